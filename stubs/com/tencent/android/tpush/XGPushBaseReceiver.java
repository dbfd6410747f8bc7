// Stand-in for the Tencent XG push SDK: receiver of the push service's broadcasts, handed on to the app's callbacks; no push server sends any here.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The push service broadcasts a pass-through message as ACTION_PUSH_MESSAGE (extra "content")
 * and what became of a notification as ACTION_FEEDBACK (extra FEEDBACK_TYPE: FEEDBACK_SHOWED or
 * FEEDBACK_CLICKED, extra "custom_content" and, when clicked, the NotificationAction type in
 * "action").
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";
    public static final String FEEDBACK_TYPE = "TPUSH.FEEDBACK";
    public static final int FEEDBACK_SHOWED = 1;
    public static final int FEEDBACK_CLICKED = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        String customContent = intent.getStringExtra("custom_content");
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("content")));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            int type = intent.getIntExtra(FEEDBACK_TYPE, 0);
            if (type == FEEDBACK_SHOWED) {
                onNotificationShowedResult(context, new XGPushShowedResult(customContent));
            } else if (type == FEEDBACK_CLICKED) {
                onNotificationClickedResult(context, new XGPushClickedResult(intent.getIntExtra("action", NotificationAction.clicked.getType()), customContent));
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
