/*
 * Listens to the accelerometer and counts, within a time window, how many samples exceed the
 * acceleration threshold. The window restarts when a sample arrives more than 0.5 s after it
 * began. Once the window spans at least 0.25 s with 4 or more samples and about three quarters of
 * them accelerating, the listener hears a shake and the counts reset. start and stop register and
 * unregister with the SensorManager.
 */
package com.belrario.mobile.shaky;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 用加速度传感器检测摇动：0.5 秒内多数采样的加速度超过阈值即为一次摇动.
 */
class ShakeDetector implements SensorEventListener {

  /**
   * 加速度平方的阈值，约 1.33g.
   */
  private static final float ACCELERATION_THRESHOLD_SQUARED = (SensorManager.GRAVITY_EARTH * 1.33f) * (SensorManager.GRAVITY_EARTH * 1.33f);
  private static final long WINDOW_NS = 500_000_000L;
  private static final long MIN_WINDOW_NS = 250_000_000L;
  private static final int MIN_SAMPLES = 4;

  interface Listener {
    void hearShake();
  }

  private final Listener listener;
  private SensorManager sensorManager;
  private Sensor accelerometer;

  private long windowStart;
  private int sampleCount;
  private int acceleratingCount;

  ShakeDetector(Listener listener) {
    this.listener = listener;
  }

  /**
   * 开始监听；没有加速度传感器时返回 false.
   */
  boolean start(SensorManager sensorManager) {
    // Already registered, so it returns true without registering twice.
    if (accelerometer != null) {
      return true;
    }
    if (sensorManager == null) {
      return false;
    }
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (accelerometer != null) {
      // Kept only on success, so stop unregisters from the same manager.
      this.sensorManager = sensorManager;
      sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
    }
    return accelerometer != null;
  }

  void stop() {
    if (accelerometer != null) {
      sensorManager.unregisterListener(this, accelerometer);
      sensorManager = null;
      accelerometer = null;
    }
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    float ax = event.values[0];
    float ay = event.values[1];
    float az = event.values[2];
    // Comparing the squared magnitude with the squared threshold avoids a square root. Gravity is
    // included, so a still device at about 1g stays below the threshold.
    boolean accelerating = ax * ax + ay * ay + az * az > ACCELERATION_THRESHOLD_SQUARED;
    long timestamp = event.timestamp;
    // The first sample, or one more than 0.5 s past windowStart, opens a new window at its own
    // timestamp.
    if (sampleCount == 0 || timestamp - windowStart > WINDOW_NS) {
      windowStart = timestamp;
      sampleCount = 0;
      acceleratingCount = 0;
    }
    sampleCount++;
    if (accelerating) {
      acceleratingCount++;
    }
    if (timestamp - windowStart >= MIN_WINDOW_NS && sampleCount >= MIN_SAMPLES
        && acceleratingCount >= (sampleCount >> 1) + (sampleCount >> 2)) {
      // Resetting the counts makes the next sample open a fresh window, so the same samples never
      // trigger twice.
      sampleCount = 0;
      acceleratingCount = 0;
      listener.hearShake();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
