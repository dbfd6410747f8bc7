/*
 * Listens for device shakes while an activity is current and, when a shake is accepted, shows
 * SelectFeedbackDialog in that activity. Choosing a type in the dialog sends a local broadcast
 * back here. For map pages the receiver opens the feedback route directly; otherwise it captures
 * the window, runs CollectDataTask with the delegate, and starts FeedbackActivity with the result.
 * The current activity is held in a field set through setActivity, and the enable and tip flags
 * live both in a static field and in the "Shaky" preference file.
 */
package com.belrario.mobile.shaky;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;

import java.util.concurrent.TimeUnit;

/**
 * @Description: 摇一摇反馈建议处理功能
 */
public class Shaky implements ShakeDetector.Listener {

  private static final String SELECT_FEEDBACK_TAG = "selectFeedback";
  /**
   * 两次摇动之间的最短间隔.
   */
  private static final long SHAKE_COOLDOWN_MS = TimeUnit.SECONDS.toMillis(1); // 1 second
  private final ShakeDetector shakeDetector;
  private final ShakeDelegate delegate;
  private Activity activity;
  private CollectDataTask collectDataTask;
  /**
   * Wall-clock time of the last shake that passed the cooldown; it starts at 0, so the first shake
   * passes.
   */
  private long lastShakeTime;

  /**
   * 共享可用sp来缓存是否是暂停状态
   */
  private static boolean isShake = true;


  public static Shaky with(Application application, ShakeDelegate delegate) {
    Context appContext = application.getApplicationContext();
    Shaky shaky = new Shaky(appContext, delegate);
    // The returned instance is shared with LifecycleCallbacks, which receives the application's
    // activity lifecycle events.
    application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(shaky));
    return shaky;
  }

  Shaky(Context context, ShakeDelegate delegate) {
    context = context.getApplicationContext();
    this.delegate = delegate;
    this.shakeDetector = new ShakeDetector(this);

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(SelectFeedbackDialog.ACTION_START_FEEDBACK_FLOW);
    LocalBroadcastManager.getInstance(context).registerReceiver(createReceiver(), intentFilter);
  }

  @Override
  public void hearShake() {
    // Re-reads the preference on every shake, so a value written by setShake anywhere takes effect
    // on the next shake.
    isShake = isShake(activity);

    // shouldIgnoreShake runs first and records the time whenever it passes, so the cooldown
    // restarts even if the later checks fail. Example: shakes at 1000, 1500 and 2100 ms are
    // accepted, ignored (1500 < 2000), then accepted (2100 >= 2000).
    if (!shouldIgnoreShake() && canStartFeedbackFlow() && isShake) {
      // 这里只显示提示框,点击选择反馈类型之后再截屏
      Fragment selectFragment = activity.getFragmentManager().findFragmentByTag(SELECT_FEEDBACK_TAG);
      // The tag lookup keeps repeated shakes from stacking a second dialog while one is already
      // showing.
      if (selectFragment == null) {
        SelectFeedbackDialog selectFeedbackDialog = SelectFeedbackDialog.newInstance();
        selectFeedbackDialog.show(activity.getFragmentManager(), SELECT_FEEDBACK_TAG);
      }
    }
  }

  /**
   * INTERNAL METHOD.
   */
  void setActivity(Activity activity) {
    this.activity = activity;
    if (activity != null) {
      // SplashActivity never starts the detector. A null activity stops it, while moving to
      // another activity just calls start again.
      if (!"SplashActivity".equals(activity.getClass().getSimpleName())) {
        start();
      }
    } else {
      stop();
    }
  }

  private BroadcastReceiver createReceiver() {
    return new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (SelectFeedbackDialog.ACTION_START_FEEDBACK_FLOW.equals(intent.getAction()) && activity != null) {
          // Matching is by substring of the full class name, so any class whose name contains one
          // of these fragments skips the screenshot.
          String className = activity.getComponentName().getClassName();
          // 地图类页面不截屏,直接打开反馈页
          if (className.contains("BaiduMapActivity")
                  || className.contains("SchoolMapActivity")
                  || className.contains("MapMainActivity")
                  || className.contains("MapHousePriceActivity")
                  || className.contains("NearbyShopActivity")
                  || className.contains("MapCircumInfoActivity")) {
            ArouteGoActivityUtil.goToActivity("/user/feedback");
          } else {
            doStartFeedbackFlow(intent.getIntExtra("selectType", 11));
          }

        }
      }
    };
  }

  private void doStartFeedbackFlow(int selectType) {
    // The task is kept in a field so the callback can tell whether the flow is still pending. The
    // screenshot argument is captured on this thread before execute is called.
    collectDataTask = new CollectDataTask(activity, delegate, createCallback(), selectType);
    collectDataTask.execute(getScreenshotBitmap());
  }

  private CollectDataTask.Callback createCallback() {
    return new CollectDataTask.Callback() {
      @Override
      public void onDataReady(Result result) {
        // The feedback screen starts only if an activity is still set and the task field has not
        // been cleared. Clearing the field first means a second callback does nothing, and a null
        // result becomes an empty Result.
        final boolean shouldStartFeedbackActivity =
            activity != null && collectDataTask != null;
        collectDataTask = null;
        if (shouldStartFeedbackActivity) {
          startFeedbackActivity(result != null ? result : new Result());
        }
      }
    };
  }

  /**
   * INTERNAL METHOD.
   */
  private Bitmap getScreenshotBitmap() {
    final View rootView = activity.getWindow().getDecorView().getRootView();
    return Utils.capture(rootView);
  }

  private void startFeedbackActivity(Result result) {
    // For these detail pages, the house id stored in AppSettingUtil is added to the result data
    // before it is passed to FeedbackActivity.
    if (result.getUiPath().contains("ESFHouseDetailsActivity")
        || result.getUiPath().contains("ZFHouseDetailsActivity")
        || result.getUiPath().contains("XFHouseDetailsActivity")
        || result.getUiPath().contains("XQDetailsActivity")
        || result.getUiPath().contains("OwenerOperateHouseActivity")) {
      result.getData().putString("houseId", AppSettingUtil.getShakyHouseId());
    }
    final Intent intent =
        FeedbackActivity.newIntent(activity, result.getScreenshotUri(), result.getData(), result.getSelectType(), result.getUiPath());
    activity.startActivity(intent);
    activity.overridePendingTransition(0, 0);
  }

  private void start() {
    // Checked each time an activity comes forward, so the delegate can give a different answer for
    // each activity.
    if (!delegate.isEnabled()) {
      return;
    }
    final SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    shakeDetector.start(sensorManager);
  }

  private void stop() {
    shakeDetector.stop();
  }

  /**
   * Checks whether we should ignore the shaked ui event.
   */
  /* VisibleForTesting */ boolean shouldIgnoreShake() {
    long now = System.currentTimeMillis();
    if (now < lastShakeTime + SHAKE_COOLDOWN_MS) {
      return true;
    } else {
      lastShakeTime = now;
      return false;
    }
  }

  /**
   * 我们是否可以启动以显示UI反馈流。
   */
  /* VisibleForTesting */ boolean canStartFeedbackFlow() {
    return activity != null && !(activity instanceof FeedbackActivity);
  }

  /**
   * 设置是否摇一摇
   */
  public static void setShake(Context context, boolean isShake) {
    Shaky.isShake = isShake;
    context.getSharedPreferences("Shaky", Context.MODE_PRIVATE).edit()
        .putBoolean("isShake", isShake).apply();
  }


  /**
   * 是否摇一摇
   */
  public static boolean isShake(Context context) {
    // A null context, or no stored value, reads as enabled.
    if (context != null) {
      return context.getSharedPreferences("Shaky", Context.MODE_PRIVATE).getBoolean("isShake",
          true);
    }
    return true;
  }

  /**
   * 设置是否显示首次摇一摇提示
   */
  public static void setShowTip(Context context, boolean isTip) {
    Shaky.isShake = isTip;
    context.getSharedPreferences("Shaky", Context.MODE_PRIVATE).edit()
        .putBoolean("isShowTip", isTip).apply();
  }

  /**
   * 是否显示首次摇一摇提示
   */
  public static boolean isShowTip(Context context) {
    // Defaults to true, so the tip counts as not yet shown until setShowTip stores false.
    return context.getSharedPreferences("Shaky", Context.MODE_PRIVATE).getBoolean("isShowTip",
        true);
  }

}
