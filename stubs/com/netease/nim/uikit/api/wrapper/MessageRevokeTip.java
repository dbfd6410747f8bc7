// Stand-in for the NIM UI kit: the text left in place of a recalled message.
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageRevokeTip {
    public static String getRevokeTipContent(IMMessage item, String revokeAccount) {
        String account = revokeAccount == null ? item.getFromAccount() : revokeAccount;
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return "你撤回了一条消息";
        }
        if (item.getSessionType() == SessionTypeEnum.P2P) {
            return "对方撤回了一条消息";
        }
        return UserInfoHelper.getUserTitleName(account, item.getSessionType()) + "撤回了一条消息";
    }
}
