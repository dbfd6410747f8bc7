/*
 * Process-wide registry of open mini-program activities, kept in the order they were added.
 * Activities register with addActivity and leave with removeActivity; close finishes every
 * registered one, and goMinappHome finishes only those added after the most recent
 * MinAppMainActivity. The single instance is created lazily on the first getInstance call, and the
 * context argument is not used.
 */
package com.ralravik.lyj.searchhouse.minapp.utils;

import android.app.Activity;
import android.content.Context;

import com.ralravik.lyj.searchhouse.minapp.activity.MinAppMainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序页面栈管理：关闭小程序、回到小程序首页
 */
public class MinAppActivityUtils {
    private static MinAppActivityUtils minAppActivityUtils;
    private List<Activity> activityList = new ArrayList<>();

    private MinAppActivityUtils() {
    }

    public static MinAppActivityUtils getInstance(Context context) {
        if (null == minAppActivityUtils) {
            minAppActivityUtils = new MinAppActivityUtils();
        }
        return minAppActivityUtils;
    }

    public void addActivity(Activity activity) {
        // Skips null and duplicates, so an activity appears at most once and is finished at most
        // once.
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭小程序：结束全部小程序页面
     */
    public void close() {
        // Works on a copy and empties the list first, so if finishing an activity triggers
        // removeActivity, the loop is not iterating the list being changed.
        List<Activity> list = new ArrayList<>(activityList);
        activityList.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 回到小程序首页：结束最近的小程序首页之上的页面
     */
    public void goMinappHome() {
        // Example: the list [Main, A, Main, B, C] gives home = 2, so C and B are removed and
        // finished, leaving [Main, A, Main]; with no Main, home stays -1 and every entry is
        // finished.
        int home = -1;
        for (int i = activityList.size() - 1; i >= 0; i--) {
            if (activityList.get(i) instanceof MinAppMainActivity) {
                home = i;
                break;
            }
        }
        for (int i = activityList.size() - 1; i > home; i--) {
            // Removing from the end keeps the lower indices valid while the loop counts down.
            Activity activity = activityList.remove(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
