/*
 * Wraps Android activity navigation. Each entry builds an explicit Intent for the target class,
 * copies an optional Bundle into its extras, and starts it either plainly or for a result. Some
 * variants add a step after the start call: overridePendingTransition(0, 0) to drop the animation,
 * a fade pair, or finish() to close the caller. overridePendingTransition has to follow the start
 * call immediately to apply to that switch.
 */
package com.belrario.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

/**
 * 页面跳转
 */
public class IntentUtil {

    public static void gotoActivity(Context context, Class<?> clazz) {
        gotoActivity(context, clazz, null);
    }

    public static void gotoActivity(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A non-Activity context, such as the Application, has no task of its own. Starting an
        // activity from it needs FLAG_ACTIVITY_NEW_TASK or the platform rejects the call.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void gotoActivityForResult(Activity activity, Class<?> clazz, int requestCode) {
        gotoActivityForResult(activity, clazz, null, requestCode);
    }

    public static void gotoActivityForResult(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 无切换动画
     */
    public static void gotoActivityNoAnim(Activity activity, Class<?> clazz, Bundle bundle) {
        gotoActivity(activity, clazz, bundle);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * context 须为 Activity
     */
    public static void gotoActivityNoAnimForResult(Context context, Class<?> clazz, Bundle bundle, int requestCode) {
        // The cast throws ClassCastException when context is not an Activity.
        Activity activity = (Activity) context;
        gotoActivityForResult(activity, clazz, bundle, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 跳转后关闭当前页面
     */
    public static void gotoActivityAndFinish(Activity activity, Class<?> clazz, Bundle bundle) {
        gotoActivity(activity, clazz, bundle);
        activity.finish();
    }

    /**
     * 淡入淡出跳转并关闭当前页面；sourceIntent 的 data 和 extras 一并带给目标页面
     */
    public static void gotoAlphaActivity(Activity activity, Class<?> clazz, Bundle bundle, Intent sourceIntent) {
        // Extras are applied in two passes, the source intent's first and then bundle, so a key
        // present in both keeps the bundle's value. The source data URI is copied only when it is
        // non-null.
        Intent intent = new Intent(activity, clazz);
        if (sourceIntent != null) {
            if (sourceIntent.getData() != null) {
                intent.setData(sourceIntent.getData());
            }
            if (sourceIntent.getExtras() != null) {
                intent.putExtras(sourceIntent.getExtras());
            }
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // The fade is set right after startActivity so it covers this switch. finish() then
        // removes the caller from the back stack.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }

    /**
     * 从相册选图
     */
    public static void openPicIntent(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照；存储卡不可用时提示
     */
    public static void tackPicIntent(Activity activity, int requestCode, String sdcardState) {
        // Only the exact MEDIA_MOUNTED state starts the camera. Any other value, including null,
        // shows the toast and starts nothing.
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            activity.startActivityForResult(intent, requestCode);
        } else {
            Toast.makeText(activity, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }
}
