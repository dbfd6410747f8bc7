/*
 * Performs a background chat login on its own HandlerThread and then posts an EventBus event
 * chosen by the type. The constructor starts the thread and binds a Handler to its looper;
 * getCommonTask posts one LoginRunnable, which logs in, posts the event and then quits the thread.
 */
package com.garraro.android.butler.jobs;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.garraro.android.butler.JJSApplication;
import com.belrario.common.entity.LookhouseReceiveLoginOutEvent;
import com.ralravik.lyj.chat.utils.ChatHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台登录
 */
public class LoginTask {
    private int mType;
    private Context mContext;

    /**
     * type chooses the event: 2 posts code 0, 1 posts code 1, any other value posts nothing.
     */
    public LoginTask(int type) {
        this.mType = type;
        this.mContext = JJSApplication.getInstance().getApplicationContext();
        mLoginTaskThread = new HandlerThread("LoginTaskThread", Process.THREAD_PRIORITY_BACKGROUND);
        if (!mLoginTaskThread.isAlive()) {
            mLoginTaskThread.start();
        }
        // 创建HandlerThread实例后，必须要调用该类的start()方法
        mLoginTaskHandler = new Handler(mLoginTaskThread.getLooper());

    }

    HandlerThread mLoginTaskThread;
    Handler mLoginTaskHandler;

    /**
     * The runnable quits this instance's looper, so only the first call runs; use a new LoginTask
     * for each login.
     */
    public void getCommonTask() {

        mLoginTaskHandler.post(new LoginRunnable());

    }

    class LoginRunnable implements Runnable {

        @Override
        public void run() {
            //登录
            ChatHelper.getInstance().login(false);
            if (mType == 2) {
                EventBus.getDefault().post(new LookhouseReceiveLoginOutEvent(0));
            } else if (mType == 1) {
                EventBus.getDefault().post(new LookhouseReceiveLoginOutEvent(1));
            }
            mLoginTaskThread.quitSafely();
        }

    }

}
