/*
 * Process-wide statistics state: the application context that every other class checks before
 * recording, and the AppConfig. init stores both and, once per process, registers activity
 * lifecycle callbacks. On resume, these callbacks record the current Activity in Common, store its
 * class name as the page id and notify Navigator. On pause, they notify Navigator only.
 */
package com.belrario.mobile.datastatistics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.belrario.mobile.datastatistics.marquee.Navigator;
import com.belrario.mobile.datastatistics.utils.Common;

/**
 * 统计模块的全局状态：应用上下文和应用配置。Application 启动时调用 init
 */
public class DSManager {

    /**
     * Null until init runs, and used throughout the module as the "initialized" flag.
     */
    public static Context mContext;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DSManager mInstance;

    private AppConfig mAppConfig = new AppConfig();

    private boolean mLifecycleRegistered;

    private DSManager() {
    }

    public static DSManager getInstance() {
        // The first check avoids locking after creation. The second check, inside the lock, stops
        // two threads from both creating an instance.
        if (mInstance == null) {
            synchronized (DSManager.class) {
                if (mInstance == null) {
                    mInstance = new DSManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 保存应用上下文和配置，统计上报从此可用；并跟踪前台页面（当前页面 pId、圈选悬浮球）
     */
    public void init(Context context, AppConfig appConfig) {
        // Keeps the application context when one exists, so no Activity is held for the life of
        // the process.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null config keeps the current one, which starts as a default AppConfig.
        if (appConfig != null) {
            mAppConfig = appConfig;
        }
        // The flag keeps repeated init calls from registering duplicate callbacks. Registration
        // only happens when the stored context is an Application.
        if (mContext instanceof Application && !mLifecycleRegistered) {
            mLifecycleRegistered = true;
            ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // The page id is the full class name of the resumed Activity.
                    Common.setCurrentActivity(activity);
                    InfoSharedPref.setPId(activity.getClass().getName());
                    Navigator.getInstance().onActivityResumed(activity);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Navigator.getInstance().onActivityPaused(activity);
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
            });
        }
    }

    public AppConfig getAppConfig() {
        return mAppConfig;
    }
}
