/*
 * A routing provider contract for the instant-messaging feature. It covers login, logout and
 * login-state listeners, unread counts, and opening consultation or one-to-one chat screens with
 * optional house-message attachments. It also covers looking up IM users by account and refreshing
 * or clearing recent messages. Callers obtain an implementation through the router and see only
 * these signatures.
 */
package com.belrario.common.callback;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.OAHouseMsgEntity;
import com.belrario.common.utils.manager.LoginResultManager;

import java.util.Map;

public interface ImChatCallback extends IProvider {
    /**
     * 登录
     */
    void imLogin();
    /**
     * 退出登录
     */
    void imLogout();

    /**
     * 获取所有未读消息
     */
    int getTotalUnreadCount();

    /**
     * 添加监听
     */
    void setHxLoginListener(ImLoginSucceedCallBack callBack);
    /**
     * Takes no argument, unlike setHxLoginListener.
     */
    void removeHxLoginListener();

    /**
     * 是否登录
     */
    boolean isLoginIn();

    String getAccount();

    /**
     * 进入IM消息页面
     */
    void consultActivityStart(Context context, String nameTrue, boolean hasUserSayHello);
    /**
     * The overloads differ only in whether a house message, a display name, or both are passed.
     */
    void consultActivityStart(Context context, HouseMsgEntity msg, boolean hasUserSayHello);
    void consultActivityStart(Context context, HouseMsgEntity msg, String nameTrue, boolean hasUserSayHello);

    /**
     * 进入p2p单聊页面
     */
    void p2pMessageActivityStart(Context context, IMUserRecord record);
    void p2pMessageActivityStart(Context context, IMUserRecord record, HouseMsgEntity msg);

    void p2pMessageActivityStartForHouseDetail(Context context, String account);

    IMUserRecord getIMUser(Context context, String account);

    void updateAllRecentMsg();

    void cleanAllRecentMsg();

    /**
     * The three toAgentCouslt overloads successively drop the trailing from and houseMsg
     * arguments. Each one takes a LoginResultListener and an Activity.
     */
    void toAgentCouslt(LoginResultManager.LoginResultListener callBackListener, Activity context,
                       IMUserRecord agent, HouseMsgEntity houseMsg, int from);

    void toAgentCouslt(LoginResultManager.LoginResultListener callBackListener, Activity context,
                       IMUserRecord agent, HouseMsgEntity houseMsg);

    void toAgentCouslt(LoginResultManager.LoginResultListener callBackListener, Activity context,
                       IMUserRecord agent);

    /**
     * Same shape as toAgentCouslt but takes the OA house message type.
     */
    void toAgentOACouslt(LoginResultManager.LoginResultListener callBackListener, Activity context,
                       IMUserRecord agent, OAHouseMsgEntity houseMsg);

    void setHouseAttachment(Map<String, String> map, HouseMsgEntity msg);

    void setOAHouseAttachment(Map<String, String> map, OAHouseMsgEntity msg);
}
