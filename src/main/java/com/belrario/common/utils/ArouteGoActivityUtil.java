/*
 * Builds an ARouter Postcard for a route path and navigates with it, optionally adding extras, a
 * request code for a result, or a bottom slide-in animation. Every method starts from getPostcard.
 * Callers can take that Postcard themselves and add more before navigating.
 */
package com.belrario.common.utils;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belrario.common.R;

/**
 * 通过 ARouter 按路径（见 PathConstant）打开页面
 */
public class ArouteGoActivityUtil {

    public static Postcard getPostcard(String path) {
        return ARouter.getInstance().build(path);
    }

    public static void goToActivity(String path) {
        getPostcard(path).navigation();
    }

    /**
     * bundle 作为目标页面 Intent 的 extras
     */
    public static void goToActivity(String path, Bundle bundle) {
        getPostcard(path).with(bundle).navigation();
    }

    /**
     * bundle 以 key 放进目标页面 Intent 的 extras
     */
    public static void goToActivity(String path, String key, Bundle bundle) {
        getPostcard(path).withBundle(key, bundle).navigation();
    }

    /**
     * Does the same as goToActivity(path, bundle).
     */
    public static void goToActivityWithBundle(String path, Bundle bundle) {
        getPostcard(path).with(bundle).navigation();
    }

    public static void goToActivityForResult(String path, Bundle bundle, Activity activity, int requestCode) {
        // The result comes back to activity's onActivityResult with this requestCode.
        getPostcard(path).with(bundle).navigation(activity, requestCode);
    }

    /**
     * 从底部弹出的页面（如半屏登录），带来源和房源 id
     */
    public static void goToActivityByBottomAnim(String path, Activity activity, String comefromWhich, String houseId) {
        // The enter animation is anim_bottom_in. An exit animation of 0 gives the current page no
        // animation of its own.
        getPostcard(path)
                .withString("comefromWhich", comefromWhich)
                .withString("houseId", houseId)
                .withTransition(R.anim.anim_bottom_in, 0)
                .navigation(activity);
    }
}
