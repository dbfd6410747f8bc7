/*
 * Decides when to prompt the user to enable app notifications, and records each prompt in the
 * "NotificationTip" SharedPreferences file. The plain tip keeps a timestamp per key and is allowed
 * again once more than 24 hours have passed since setShowTip for that key. The focus tip uses keys
 * stamped with the current date: one marks that today's tip was shown, the other counts calls to
 * setShowFoucasCount today. Both checks return false while notifications are enabled. toSetting
 * opens the system notification settings and falls back to the app details screen.
 */
package com.belrario.common.utils.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.TimeUtil;

public class NotificationTipManage {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private static long jiangeTiem = 24 * 60 * 60 * 1000;

    public static final String NOTIFICATIONTIP = "notificationTip";

    public static final String ADVISORY = "advisory";

    public static final String ENTRUST = "entrust";

    public static final String MSGLIST = "msgList";

    public static final String SAVEQUESTION = "savequestion";

    /**
     * 判断是否开启通知栏权限
     *
     * @param context
     * @return
     */
    public static boolean isNotificationsEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    /**
     * 判断上次弹出时间和是否超过间隔时间
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean timeVerify(Context context, String key) {
        long time = isShowTipTime(context, key);
        // The comparison is strict. A key never shown reads 0, so the gap is the whole current
        // epoch time and the result is true. Shown at t, a check at t + 86,400,000 gives false,
        // and one millisecond later gives true.
        return ((System.currentTimeMillis() - time) > jiangeTiem);
    }

    /**
     * 设置已经显示过弹窗，并记录时间
     *
     * @param context
     * @param key
     */
    public static void setShowTip(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("NotificationTip", Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // timeVerify right after sees the new time.
        sharedPreferences.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    public static long isShowTipTime(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("NotificationTip", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, 0);
    }

    /**
     * 弹出弹窗
     *
     * @param context
     * @param key
     */
    public static void showDialog(Context context, String key, DialogUtil.onDialogCallBackListener foucasCancel, String key2) {
        // The time is saved before the dialog appears, so the 24-hour wait starts when the tip is
        // shown, whatever the user then does.
        setShowTip(context, key);
        DialogUtil.showNotificationTipDialog(context, foucasCancel, key2);
    }

    /**
     * 是否需要弹出通知栏提醒
     *
     * @return
     */

    public static boolean notificationTip(Context context, String key) {
        if (context == null) {
            return false;
        }
        boolean isShow = isNotificationsEnabled(context);
        if (!isShow) {
            // The interval check runs only when notifications are off; with them on, the tip is
            // never needed.
            return timeVerify(context, key);
        }
        return false;
    }

    /****************************************************关注弹出框弹出************************************************************/
    public static void setIsShowFoucasTip(Context context) {
        String date = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        SharedPreferences sharedPreferences = context.getSharedPreferences("NotificationTip", Context.MODE_PRIVATE);
        // Both key and value are built from today's date. Each day therefore gets a fresh key, and
        // the keys from earlier days stay in the file.
        sharedPreferences.edit().putString(date + "_focusTip", date).apply();
    }

    public static boolean isShowFoucasTip(Context context) {
        String date = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        SharedPreferences sharedPreferences = context.getSharedPreferences("NotificationTip", Context.MODE_PRIVATE);
        String time = sharedPreferences.getString(date + "_focusTip", "");
        // With no record today the result is true. Once set, the stored value equals today's date,
        // so the result is false until the date, and with it the key, changes.
        if (TextUtils.isEmpty(time)) {
            return true;
        } else {
            return !time.equals(date);
        }
    }

    public static void setShowFoucasCount(Context context) {
        String date = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        SharedPreferences sharedPreferences = context.getSharedPreferences("NotificationTip", Context.MODE_PRIVATE);
        // Read, increment, write on today's key: the first call of a day writes 1 and the next
        // writes 2, and a new day starts again from 0.
        int showFoucasCount = getShowFoucasCount(context);
        showFoucasCount++;
        sharedPreferences.edit().putInt(date + "_focusCount", showFoucasCount).apply();
    }

    public static int getShowFoucasCount(Context context) {
        String date = TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        SharedPreferences sharedPreferences = context.getSharedPreferences("NotificationTip", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(date + "_focusCount", 0);
    }

    /**
     * 关注弹窗弹出
     *
     * @param context
     */
    public static void showFocusDialog(Context context, DialogUtil.onDialogCallBackListener foucasCancel, String amount, String title) {
        setIsShowFoucasTip(context);
        DialogUtil.showFocusNotificationTipDialog(context, foucasCancel, amount, title);
    }

    /**
     * 通知栏关注弹窗弹出
     *
     * @return
     */

    public static boolean notificationFocusTip(Context context, boolean isFindNumber) {
        if (context == null) {
            return false;
        }
        if (isFindNumber) {
            boolean isFoucasTip = isNotificationsEnabled(context);
            if (!isFoucasTip) {//如果关闭通知栏权限
                boolean showFoucasStuts = isShowFoucasTip(context);
                if (showFoucasStuts) {//检查当天是否已经弹出过一次
                    int count = getShowFoucasCount(context);
                    // The count must be exactly 2, so counts 0, 1 or 3 and up give false; the
                    // branch without isFindNumber never checks the count.
                    if (count == 2) {//当天累计两次才弹出
                        return true;
                    }
                }
            }
            return false;
        } else {
            boolean isFoucasTip = isNotificationsEnabled(context);
            if (!isFoucasTip) {//如果关闭通知栏权限
                boolean showFoucasStuts = isShowFoucasTip(context);
                if (showFoucasStuts) {//检查当天是否已经弹出过一次
                    return true;
                }
            }
            return false;
        }
    }

    public static void toSetting(Context context) {
        try {
            //直接跳转通知栏设置界面
            Intent intent = new Intent();
            // If no activity handles this action, startActivity throws and the catch below opens
            // the app details screen instead.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            //跳转失败时改为打开应用详情
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package name comes from the application instance, so building the fallback
            // intent does not use the passed context.
            Uri uri = Uri.fromParts("package", BaseApplication.getInstance().getPackageName(), null);
            intent.setData(uri);
            if (context != null) {
                context.startActivity(intent);
            } else {
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application
                // context, which has no task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent);
            }
        }
    }
}
