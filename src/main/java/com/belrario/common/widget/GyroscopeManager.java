/*
 * Turns gyroscope readings into a left-right tilt value for the registered XImageView instances.
 * onSensorChanged integrates the Y-axis angular speed over time, clamps the angle to plus or minus
 * MAX_ROTATE_RADIAN, and sends each view the angle as a fraction from -1 to 1. register must run
 * before readings arrive, and unregister stops them.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 陀螺仪管理：注册陀螺仪传感器，把手机左右转动的角度分发给 XImageView（全景图随手机转动）
 */
public class GyroscopeManager implements SensorEventListener {

    /**
     * Sensor timestamps are in nanoseconds; this factor converts a timestamp difference to
     * seconds.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    /** 转动角度的最大值（弧度），超过后不再移动 */
    static final double MAX_ROTATE_RADIAN = Math.PI / 9;

    private SensorManager sensorManager;
    private long lastTimestamp;
    /**
     * Accumulated angle in radians. It is not reset by register or unregister.
     */
    private double rotateRadianY;
    private final List<XImageView> views = new ArrayList<>();

    public void register(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
        // Zero marks the next reading as a fresh starting point, so time spent unregistered is not
        // integrated.
        lastTimestamp = 0;
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    void addView(XImageView view) {
        // A view already in the list is ignored, so it is never updated twice per reading.
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (lastTimestamp != 0) {
            // For example, 0.5 rad/s over 20 ms adds 0.01 rad. At the clamp of PI/9, about 0.349
            // rad, each view gets progress 1.
            float dT = (event.timestamp - lastTimestamp) * NS2S;
            rotateRadianY += event.values[1] * dT;
            rotateRadianY = Math.max(-MAX_ROTATE_RADIAN, Math.min(MAX_ROTATE_RADIAN, rotateRadianY));
            for (XImageView view : views) {
                view.updateProgress((float) (rotateRadianY / MAX_ROTATE_RADIAN));
            }
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
