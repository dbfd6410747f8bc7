/*
 * Singleton that broadcasts a logout. notification first runs the shared commonLoginOut step,
 * which is empty for now, and then calls onLoginOut on each registered listener in registration
 * order.
 */
package com.belrario.common.utils.manager;

import java.util.ArrayList;
import java.util.List;

public class LoginOutManager {
    private static final LoginOutManager ourInstance = new LoginOutManager();
    private List<LoginOutListener> mLoginResultListeners = new ArrayList<>();

    public static LoginOutManager getInstance() {
        return ourInstance;
    }

    private LoginOutManager() {
    }

    public interface LoginOutListener {
        void onLoginOut();
    }

    public void notification() {
        commonLoginOut();
        for (LoginOutListener loginResultListener : mLoginResultListeners) {
            loginResultListener.onLoginOut();
        }
    }

    public void registerObserver(LoginOutListener loginResultListener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per notification.
        if (loginResultListener != null && !mLoginResultListeners.contains(loginResultListener)) {
            mLoginResultListeners.add(loginResultListener);
        }
    }

    public void unregisterObserver(LoginOutListener loginResultListener) {
        if (!mLoginResultListeners.contains(loginResultListener)) {
            return;
        }
        mLoginResultListeners.remove(loginResultListener);
    }

    /**
     * 共用登出处理，当前为空
     */
    private void commonLoginOut() {
    }


}
