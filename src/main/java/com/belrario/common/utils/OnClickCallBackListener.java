/*
 * Process-wide singleton from newInstance that holds a list of callbacks. onBindListener clears
 * the list before adding the new callback. notification calls each callback in the list, for
 * example to collapse a filter menu.
 */
package com.belrario.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享的点击回调：绑定的回调在 notification() 时被调用（如收起筛选菜单）
 */
public class OnClickCallBackListener {

    private static OnClickCallBackListener instance;

    private final List<OnShowCallBack> callBacks = new ArrayList<>();

    public static synchronized OnClickCallBackListener newInstance() {
        if (instance == null) {
            instance = new OnClickCallBackListener();
        }
        return instance;
    }

    /**
     * 绑定回调，替换之前绑定的回调
     */
    public void onBindListener(OnShowCallBack callBack) {
        callBacks.clear();
        if (callBack != null) {
            callBacks.add(callBack);
        }
    }

    /**
     * 解绑回调；传 null 时清空所有回调
     */
    public void onUnBindListener(OnShowCallBack callBack) {
        if (callBack == null) {
            callBacks.clear();
        } else {
            callBacks.remove(callBack);
        }
    }

    public void notification() {
        // Iterating a copy lets a callback unbind itself or bind another during notification
        // without a ConcurrentModificationException.
        for (OnShowCallBack callBack : new ArrayList<>(callBacks)) {
            callBack.onShowCallBack();
        }
    }

    public List<OnShowCallBack> getCallBacks() {
        // Returns the live list, so a caller's changes affect later notifications.
        return callBacks;
    }

    public interface OnShowCallBack {
        void onShowCallBack();
    }
}
