/*
 * Shows and hides the soft keyboard through InputMethodManager, aimed at either a given EditText
 * or whatever view has focus in an activity. Every method does nothing when the manager is null.
 * hideInput and showInput also return at once for a null activity.
 */
package com.belrario.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开与关闭
 */
public class KeyBoardUtil {

    /**
     * 打开软键盘
     */
    public static void openKeybord(EditText mEditText, Context mContext) {
        // Focus comes first because the input method shows the keyboard only for a focused view.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏当前页面的软键盘
     */
    public static void hideInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // With no focused view, the decor view's window token still names the activity window, so
        // the hide request can reach it.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示当前页面的软键盘（可在定时器线程调用，在主线程执行）
     */
    public static void showInput(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Window and input method calls must run on the main thread. When already on it,
        // runOnUiThread runs the block immediately.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Setting the window's soft input state asks for the keyboard when the window
                // gains focus, even when no view is focused and showSoftInput is skipped.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                View view = activity.getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && view != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
