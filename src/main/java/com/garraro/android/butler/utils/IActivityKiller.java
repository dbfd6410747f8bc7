package com.garraro.android.butler.utils;

import android.os.Message;

/**
 * usage: activity life cycle done Activity
 */
public interface IActivityKiller {
    /**
     * 完成每一个启动着的activity
     */
    void finishLaunchActivity(Message msg);

    /**
     * 完成每一个暂停的activity
     */
    void finishPauseActivity(Message msg);

    /**
     * 完成每一个恢复的activity
     */
    void finishResumeActivity(Message msg);

    /**
     * 完成每一个停止的activity
     */
    void finishStopActivity(Message msg);
}
