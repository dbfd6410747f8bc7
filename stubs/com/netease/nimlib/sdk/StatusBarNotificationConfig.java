// Stand-in for the NIM IM SDK: status bar notification settings (kept, shown by nothing here).
package com.netease.nimlib.sdk;

import android.app.Activity;

import java.io.Serializable;

public class StatusBarNotificationConfig implements Serializable {
    public boolean ring = true;
    public String notificationSound;
    public int notificationSmallIconId;
    public int notificationColor;
    public boolean notificationFolded = true;
    public Class<? extends Activity> notificationEntrance;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean showBadge = true;
}
