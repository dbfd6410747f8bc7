/*
 * Chat-module implementation of ImChatCallback, registered under an ARouter path so other modules
 * can get it by that path without a compile-time dependency. Most methods pass straight through to
 * one of three places: the ChatHelper singleton for login state and login callbacks, ChatUserInfo
 * for user lookup and agent chat entry, and the activities' static start methods for opening
 * screens. The only logic of its own is the team-id parsing for house-detail chats and the packing
 * of house attachments into JSON.
 */
package com.ralravik.lyj.chat.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.OAHouseMsgEntity;
import com.belrario.common.utils.manager.LoginResultManager;
import com.ralravik.lyj.chat.session.SessionHelper;
import com.ralravik.lyj.chat.session.extension.HouseAttachment;
import com.ralravik.lyj.chat.session.extension.OAHouseAttachment;
import com.ralravik.lyj.chat.ui.activity.ConsultingMessageActivity;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;
import com.ralravik.lyj.chat.utils.ChatHelper;
import com.ralravik.lyj.chat.utils.ChatUserInfo;
import com.ralravik.lyj.chat.utils.DemoCache;

import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The route string is the lookup key callers use, so changing it breaks every caller that
 * navigates by it.
 */
@Route(path = "/im/chatinterface")
public class ImChatImpl implements ImChatCallback {
    @Override
    public void imLogout() {
        ChatHelper.getInstance().logout();
    }

    @Override
    public void imLogin() {
        // Login, logout, login state and the login callback all go through the same ChatHelper
        // instance, so they share one login state.
        ChatHelper.getInstance().login(true);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isLoginIn() {
        return ChatHelper.getInstance().isLoggedIn();
    }

    @Override
    public void toAgentCouslt(LoginResultManager.LoginResultListener listener, Activity activity, IMUserRecord imUserRecord) {
        // The three toAgentCouslt overloads differ only in how much context they pass to
        // ChatUserInfo.toChatActivity: none, a house message, or a house message plus an entry
        // value.
        ChatUserInfo.toChatActivity(listener, activity, imUserRecord);
    }

    @Override
    public void toAgentCouslt(LoginResultManager.LoginResultListener listener, Activity activity, IMUserRecord imUserRecord, HouseMsgEntity mHouseMsgEntity) {
        ChatUserInfo.toChatActivity(listener, activity, imUserRecord, mHouseMsgEntity);
    }

    @Override
    public void toAgentCouslt(LoginResultManager.LoginResultListener listener, Activity activity, IMUserRecord imUserRecord, HouseMsgEntity houseMsgEntity, int entry) {
        ChatUserInfo.toChatActivity(listener, activity, imUserRecord,houseMsgEntity,entry);
    }

    @Override
    public void toAgentOACouslt(LoginResultManager.LoginResultListener listener, Activity activity, IMUserRecord imUserRecord, OAHouseMsgEntity mHouseMsgEntity) {
        // Java overload resolution on the OAHouseMsgEntity argument selects the OA variant of
        // toChatActivity, even though the method name is the same.
        ChatUserInfo.toChatActivity(listener, activity, imUserRecord, mHouseMsgEntity);
    }


    @Override
    public void cleanAllRecentMsg() {

    }

    @Override
    public int getTotalUnreadCount() {
        return 0;
    }

    @Override
    public void updateAllRecentMsg() {

    }

    @Override
    public void consultActivityStart(Context context, String accid, boolean needSet) {
        ConsultingMessageActivity.start(context, accid, needSet);
    }

    @Override
    public void consultActivityStart(Context context, HouseMsgEntity mHouseMsgEntity, boolean needSet) {
        ConsultingMessageActivity.start(context, mHouseMsgEntity, needSet);
    }

    @Override
    public void consultActivityStart(Context context, HouseMsgEntity mHouseMsgEntity, String accid, boolean needSet) {
        ConsultingMessageActivity.start(context, mHouseMsgEntity, accid, needSet);
    }


    @Override
    public void p2pMessageActivityStart(Context context, IMUserRecord employeeId) {
        P2PMessageActivity.start(context, employeeId);
    }

    @Override
    public void p2pMessageActivityStart(Context context, IMUserRecord employeeId, HouseMsgEntity houseMsg) {
        P2PMessageActivity.start(context, employeeId, houseMsg);
    }

    @Override
    public void p2pMessageActivityStartForHouseDetail(Context context, String contactId) {
        // contains matches "team:" anywhere in the id, not just as a prefix, and replace then
        // removes every occurrence; for example "team:123" gives teamId "123", and the session is
        // marked with sessionType 1.
        if(!TextUtils.isEmpty(contactId)&&contactId.contains("team:")){
            HouseMsgEntity mHouseMsgEntity = new HouseMsgEntity();
            mHouseMsgEntity.sessionType=1;
            mHouseMsgEntity.teamId = contactId.replace("team:","");
            P2PMessageActivity.start(context, mHouseMsgEntity.teamId, SessionHelper.getP2pCustomization(),
                    mHouseMsgEntity);
        }else{
            // An empty or null contactId also comes here and is passed on unchanged, with no
            // customization and no house message.
            P2PMessageActivity.start(context, contactId, null, null);
        }

    }

    @Override
    public String getAccount() {
        return DemoCache.getAccount();
    }

    @Override
    public IMUserRecord getIMUser(Context context, String account) {
        return ChatUserInfo.getIMUser(context, account);
    }

    @Override
    public void setHouseAttachment(Map<String, String> map, HouseMsgEntity mHouseMsgEntity) {
        HouseAttachment mHouseAttachment = new HouseAttachment();
        mHouseAttachment.setHouseMsg(mHouseMsgEntity);
        // Both attachment setters write under the same "houseJson" key and overwrite any value
        // already there, so calling both on one map keeps only the last.
        map.put("houseJson", mHouseAttachment.toJson(true));
    }

    @Override
    public void setOAHouseAttachment(Map<String, String> map, OAHouseMsgEntity mHouseMsgEntity) {
        OAHouseAttachment mHouseAttachment = new OAHouseAttachment();
        mHouseAttachment.setHouseMsg(mHouseMsgEntity);
        map.put("houseJson", mHouseAttachment.toJson(true));
    }

    @Override
    public void setHxLoginListener(ImLoginSucceedCallBack callBack) {
        // The callback is stored on the shared ChatHelper singleton, so it persists across screens
        // until removeHxLoginListener clears it.
        ChatHelper.getInstance().setImLoginSucceedCallBack(callBack);
    }

    @Override
    public void removeHxLoginListener() {
        ChatHelper.getInstance().removeImLoginSucceedCallBack();
    }
}
