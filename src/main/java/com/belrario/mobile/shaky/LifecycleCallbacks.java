/*
 * Only resume and pause are used. Each resumed activity is passed to Shaky and pause passes null,
 * so between one activity's pause and the next one's resume Shaky has no activity; e.g. moving
 * from A to B gives null, then B.
 */
package com.belrario.mobile.shaky;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 把前台页面交给 Shaky：页面可见时开始监听摇动，离开时停止.
 */
class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

  private final Shaky shaky;

  LifecycleCallbacks(Shaky shaky) {
    this.shaky = shaky;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
    shaky.setActivity(activity);
  }

  @Override
  public void onActivityPaused(Activity activity) {
    shaky.setActivity(null);
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }
}
