/*
 * Sends the user to a login screen and, once login succeeds, tells the screens that asked for it.
 * Each goToLogin or goToHalfLogin variant records the caller's class name and registers its
 * listener. It then opens the full login route or the half-screen route, or starts BaseActivity's
 * one-tap login when the activity has a SIM card and the geetest setting is 1. Two kinds of
 * listener are kept: a list of LoginResultListener and a single LoginLastResultListener. Adding a
 * list listener clears the single one. notification calls every list listener and then the single
 * one with isLast true.
 */
package com.belrario.common.utils.manager;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IntDef;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class LoginResultManager {
    /**
     * Static and shared, this holds the class name of the latest listener handed to a register or
     * goToLogin method; each such call overwrites it before notification reads it.
     */
    public static String currentLoginClass = "";
    public static final int LOGIN_QUICK = 1;
    public static final int LOGIN_COMMON = 2;
    public static final int REGISTER_LOGIN = 3;
    private static final LoginResultManager ourInstance = new LoginResultManager();
    /**
     * Holds one listener only: goToHalfLoginLastListener replaces any earlier one, and every path
     * that adds a list listener sets it to null.
     */
    private LoginLastResultListener mLoginLastResultListeners;

    public static LoginResultManager getInstance() {
        return ourInstance;
    }

    private List<LoginResultListener> mLoginResultListeners = new ArrayList<>();

    @IntDef({LOGIN_QUICK, LOGIN_COMMON, REGISTER_LOGIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {

    }

    private LoginResultManager() {
    }

    public interface LoginResultListener {
        void onLoginSuccess(int loginType, String loginClass);
    }

    public interface LoginLastResultListener {
        void onLoginSuccess(int loginType, String loginClass, boolean isLast);
    }

    public void registerObserver(LoginResultListener loginResultListener) {
        if (loginResultListener != null && !mLoginResultListeners.contains(loginResultListener)) {
            // Here the class name is recorded only for a new listener, while the goToLogin
            // variants record it even when the listener is already registered.
            currentLoginClass = loginResultListener.getClass().getName();
            mLoginResultListeners.add(loginResultListener);
            // Dropping the single listener means it receives a notification only if no list
            // registration happens between goToHalfLoginLastListener and notification.
            unregisterLastObserver();
        }
    }

    public void goToLogin(LoginResultListener loginResultListener) {
        if (loginResultListener != null) {
            currentLoginClass = loginResultListener.getClass().getName();
            if (!mLoginResultListeners.contains(loginResultListener)) {
                mLoginResultListeners.add(loginResultListener);
            }
            unregisterLastObserver();
        }
        // Navigation happens even with a null listener; then nothing is registered and
        // currentLoginClass keeps its previous value.
        ArouteGoActivityUtil.goToActivity("/login/main");

    }

    public void goToLogin(LoginResultListener loginResultListener, Bundle bundle) {
        if (loginResultListener != null) {
            currentLoginClass = loginResultListener.getClass().getName();
            if (!mLoginResultListeners.contains(loginResultListener)) {
                mLoginResultListeners.add(loginResultListener);
            }
            unregisterLastObserver();
        }
        ArouteGoActivityUtil.goToActivityWithBundle("/login/main", bundle);
    }

    /**
     * 满足条件时走一键登录（仅BaseActivity），否则打开半屏登录
     */
    public void goToHalfLogin(LoginResultListener loginResultListener, Activity activity, String comefrom, String loginHouseIdparam) {
        //一键登录统计
        StatisticUtil.onSpecialEvent("A76637440");
        if (loginResultListener != null) {
            currentLoginClass = loginResultListener.getClass().getName();
            if (!mLoginResultListeners.contains(loginResultListener)) {
                mLoginResultListeners.add(loginResultListener);
            }
            unregisterLastObserver();
        }
        // One-tap login needs all four conditions. With a null activity the && stops before
        // hasSimCard is called. The Consts statics carry comefrom and the house id to
        // startOneLogin, which takes no arguments.
        if (activity != null && CommonUtils.hasSimCard(activity) && activity instanceof BaseActivity && AppSettingUtil.getGeetestType(BaseApplication.getInstance()) == 1) { // 一键登录
            Consts.comefromWhere = comefrom;
            Consts.loginHouseId = loginHouseIdparam;
            ((BaseActivity)activity).startOneLogin();
        } else { // 保留原有的半屏登录
            // The fallback hands comefrom and the house id to the route directly instead of
            // through Consts.
            ArouteGoActivityUtil.goToActivityByBottomAnim("/login/halfmain", activity, comefrom, loginHouseIdparam);
        }
    }

    /**
     * 满足条件时走一键登录（仅BaseActivity），否则带bundle打开半屏登录
     */
    public void goToHalfLoginWithBundle(LoginResultListener loginResultListener, Activity activity, Bundle bundle) {
        //一键登录统计
        StatisticUtil.onSpecialEvent("A76637440");
        if (loginResultListener != null) {
            currentLoginClass = loginResultListener.getClass().getName();
            if (!mLoginResultListeners.contains(loginResultListener)) {
                mLoginResultListeners.add(loginResultListener);
            }
            unregisterLastObserver();
        }


        // Unlike goToHalfLogin, this variant leaves Consts untouched; the bundle is the only data
        // passed on, either to startOneLoginWithBundle or to the half-screen route.
        if (activity != null && CommonUtils.hasSimCard(activity) && activity instanceof BaseActivity && AppSettingUtil.getGeetestType(BaseApplication.getInstance()) == 1) { // 一键登录
            ((BaseActivity)activity).startOneLoginWithBundle(bundle);
        } else { // 保留原有的半屏登录
            ArouteGoActivityUtil.goToActivityWithBundle("/login/halfmain", bundle);
        }
    }

    public void goToHalfLoginLastListener(LoginLastResultListener loginResultListener, Activity activity, String comefrom, String loginHouseIdparam) {
        //一键登录统计
        StatisticUtil.onSpecialEvent("A76637440");
        if (loginResultListener != null) {
            currentLoginClass = loginResultListener.getClass().getName();
            // The listener is neither added to the list nor followed by unregisterLastObserver, so
            // any list listeners already registered are also notified.
            mLoginLastResultListeners = loginResultListener;
        }

        if (activity != null && CommonUtils.hasSimCard(activity) && activity instanceof BaseActivity && AppSettingUtil.getGeetestType(BaseApplication.getInstance()) == 1) { // 一键登录
            Consts.comefromWhere = comefrom;
            Consts.loginHouseId = loginHouseIdparam;
            ((BaseActivity)activity).startOneLogin();
        } else { // 保留原有的半屏登录
            ArouteGoActivityUtil.goToActivityByBottomAnim("/login/halfmain", activity, comefrom, loginHouseIdparam);
        }
    }


    public void notification(@LoginType int loginType) {

        // Listeners stay registered after being notified. They remain until unregisterObserver is
        // called; one that unregisters itself when notified (FindCJActivity) does so on a copy.
        for (LoginResultListener loginResultListener : new ArrayList<>(mLoginResultListeners)) {
            // Every listener gets the same currentLoginClass. If A registers and then B does, both
            // receive B's class name.
            loginResultListener.onLoginSuccess(loginType, currentLoginClass);
        }
        if (mLoginLastResultListeners != null) {
            // The single listener is not cleared here; it stays until a list registration or
            // unregisterLastObserver removes it, so it can be called again on a later login.
            mLoginLastResultListeners.onLoginSuccess(loginType, currentLoginClass, true);
        }
    }

    public void unregisterObserver(LoginResultListener loginResultListener) {
        if (!mLoginResultListeners.contains(loginResultListener)) {
            return;
        }
        mLoginResultListeners.remove(loginResultListener);
    }

    public void unregisterLastObserver() {
        mLoginLastResultListeners = null;
    }

}
