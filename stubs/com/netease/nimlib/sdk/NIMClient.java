// Stand-in for the NIM IM SDK: entry point; its services work in this process (see impl.LocalIM).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.impl.LocalIM;

public class NIMClient {
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        LocalIM.get().init(context, info, options);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) LocalIM.get().service(clazz);
    }

    public static StatusCode getStatus() {
        return LocalIM.get().getStatus();
    }

    public static void toggleNotification(boolean on) {
        LocalIM.get().setNotificationEnabled(on);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        LocalIM.get().setNotificationConfig(config);
    }
}
