/*
 * Stores a chat partner's IMUserRecord in the local DAO store and opens the person-to-person chat
 * screen when the app user is logged in, otherwise starting the half-login flow with the given
 * listener. The four toChatActivity overloads share this path and differ only in what extra data,
 * if any, reaches P2PMessageActivity. getIMUser reads a saved record back by work number.
 */
package com.ralravik.lyj.chat.utils;

import android.app.Activity;
import android.content.Context;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.db.IMUserRecordDao;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.OAHouseMsgEntity;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;

public class ChatUserInfo {
    public static final int CHATACTIVITY = 1;

    /**
     * insertOrReplace overwrites a saved record with the same key; any exception is swallowed, so
     * a failed save never stops the caller from going on to the chat screen.
     */
    public static void saveIMUser(Context context, IMUserRecord chatUserInfo) {
        try {
            BaseApplication.getInstance().getDaoSession()
                    .getIMUserRecordDao().insertOrReplace(chatUserInfo);
        } catch (Exception ic) {

        }
    }

    /**
     * chatUserInfo must not be null. A null portrait becomes an empty string before saving, and
     * the record is saved even when the user is not logged in and is sent to login instead.
     */
    public static void toChatActivity(LoginResultManager.LoginResultListener loginResultListener, Activity context, IMUserRecord chatUserInfo) {
        if (chatUserInfo.getBrokerPortrait() == null) {
            chatUserInfo.setBrokerPortrait("");
        }
        saveIMUser(context, chatUserInfo);
        if (UserInfoUtil.isLogin(context)) {
            P2PMessageActivity.start(context, chatUserInfo);
        } else {
            // No chat screen is opened on this path; the caller's listener is handed to the login
            // flow with two empty strings.
            LoginResultManager.getInstance().goToHalfLogin(loginResultListener, context, "", "");
        }
    }

    public static void toChatActivity(LoginResultManager.LoginResultListener loginResultListener, Activity context,
                                      IMUserRecord chatUserInfo, HouseMsgEntity houseMsgEntity) {
        if (chatUserInfo.getBrokerPortrait() == null) {
            chatUserInfo.setBrokerPortrait("");
        }
        saveIMUser(context, chatUserInfo);
        if (UserInfoUtil.isLogin(context)) {
            // A null house message falls back to the plain chat screen.
            if (houseMsgEntity != null) {
                P2PMessageActivity.start(context, chatUserInfo, houseMsgEntity);
            } else {
                P2PMessageActivity.start(context, chatUserInfo);
            }
        } else {
            LoginResultManager.getInstance().goToHalfLogin(loginResultListener, context, "", "");
        }
    }

    public static void toChatActivity(LoginResultManager.LoginResultListener loginResultListener, Activity context,
                                      IMUserRecord chatUserInfo, OAHouseMsgEntity houseMsgEntity) {
        if (chatUserInfo.getBrokerPortrait() == null) {
            chatUserInfo.setBrokerPortrait("");
        }
        saveIMUser(context, chatUserInfo);
        if (UserInfoUtil.isLogin(context)) {
            if (houseMsgEntity != null) {
                P2PMessageActivity.start(context, chatUserInfo, houseMsgEntity);
            } else {
                P2PMessageActivity.start(context, chatUserInfo);
            }
        } else {
            LoginResultManager.getInstance().goToHalfLogin(loginResultListener, context, "", "");
        }
    }

    /**
     * jump reaches the chat screen only with a non-null house message; with null it is dropped.
     */
    public static void toChatActivity(LoginResultManager.LoginResultListener loginResultListener, Activity context,
                                      IMUserRecord chatUserInfo, HouseMsgEntity houseMsgEntity, int jump) {
        if (chatUserInfo.getBrokerPortrait() == null) {
            chatUserInfo.setBrokerPortrait("");
        }
        saveIMUser(context, chatUserInfo);
        if (UserInfoUtil.isLogin(context)) {
            if (houseMsgEntity != null) {
                P2PMessageActivity.start(context, chatUserInfo, houseMsgEntity, jump);
            } else {
                P2PMessageActivity.start(context, chatUserInfo);
            }
        } else {
            LoginResultManager.getInstance().goToHalfLogin(loginResultListener, context, "", "");
        }
    }

    /**
     * A null wid returns null without querying; otherwise the record whose WorkNo equals wid is
     * returned from unique().
     */
    public static IMUserRecord getIMUser(Context context, String wid) {
        if (wid != null) {
            IMUserRecord user =
                    BaseApplication.getInstance().getDaoSession()
                            .getIMUserRecordDao().queryBuilder().where(
                            IMUserRecordDao.Properties.WorkNo.eq(wid)).unique();
            return user;
        }
        return null;
    }
}
