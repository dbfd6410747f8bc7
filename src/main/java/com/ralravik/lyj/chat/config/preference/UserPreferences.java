/*
 * Reads and writes the user's message-alert settings in the same preferences file as Preferences.
 * Booleans are stored under their own keys and get defaults on read: notifications and ring on,
 * ignore off. The status-bar notification config is flattened by setStatusConfig into one fastjson
 * string under a single key, and getStatusConfig rebuilds it field by field.
 */
package com.ralravik.lyj.chat.config.preference;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 用户的消息提醒设置：通知开关、提示音、忽略消息、状态栏通知配置
 */
public class UserPreferences {
    private final static String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private final static String KEY_RING_TOGGLE = "ring_toggle";
    private final static String KEY_MSG_IGNORE = "msg_ignore";
    private final static String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    public static boolean getNotificationToggle() {
        return getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setRingToggle(boolean on) {
        saveBoolean(KEY_RING_TOGGLE, on);
    }

    public static boolean getRingToggle() {
        return getBoolean(KEY_RING_TOGGLE, true);
    }

    public static boolean getMsgIgnore() {
        return getBoolean(KEY_MSG_IGNORE, false);
    }

    /**
     * 保存的状态栏通知配置，没有保存过时返回null
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        // A null or empty string means nothing was saved, so the caller gets null rather than a
        // default config.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The config is created before parsing, so if parsing fails partway the fields already set
        // stay and the object is still returned.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        try {
            JSONObject object = JSONObject.parseObject(json);
            // The *Value getters give false or 0 for a missing key, so a key absent from the
            // stored JSON yields false or 0, not the class default.
            config.ring = object.getBooleanValue("ring");
            config.notificationSound = object.getString("notificationSound");
            config.notificationSmallIconId = object.getIntValue("notificationSmallIconId");
            config.notificationColor = object.getIntValue("notificationColor");
            config.notificationFolded = object.getBooleanValue("notificationFolded");
            config.ledARGB = object.getIntValue("ledARGB");
            config.ledOnMs = object.getIntValue("ledOnMs");
            config.ledOffMs = object.getIntValue("ledOffMs");
            config.showBadge = object.getBooleanValue("showBadge");
            String entrance = object.getString("notificationEntrance");
            if (!TextUtils.isEmpty(entrance)) {
                // The entrance activity is stored by its fully qualified name; if no such class
                // exists, Class.forName throws and the catch leaves notificationEntrance unset.
                config.notificationEntrance = (Class<? extends Activity>) Class.forName(entrance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // A null config is ignored, so the previously saved JSON stays in place.
        if (config == null) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("ring", config.ring);
        object.put("notificationSound", config.notificationSound);
        object.put("notificationSmallIconId", config.notificationSmallIconId);
        object.put("notificationColor", config.notificationColor);
        object.put("notificationFolded", config.notificationFolded);
        object.put("ledARGB", config.ledARGB);
        object.put("ledOnMs", config.ledOnMs);
        object.put("ledOffMs", config.ledOffMs);
        object.put("showBadge", config.showBadge);
        // Only the class name is stored, and the key is left out when there is no entrance, which
        // matches the empty check on read.
        if (config.notificationEntrance != null) {
            object.put("notificationEntrance", config.notificationEntrance.getName());
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, object.toJSONString());
        editor.apply();
    }

    private static boolean getBoolean(String key, boolean value) {
        return getSharedPreferences().getBoolean(key, value);
    }

    private static void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return Preferences.getSharedPreferences();
    }
}
