// Stand-in for the NIM UI kit: the name shown for an account.
package com.netease.nim.uikit.business.uinfo;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class UserInfoHelper {
    /** "我" for the signed-in account; any other account by the name the IM service holds for it, else by its id. */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return "我";
        }
        String name = LocalIM.getUserName(account);
        return name != null ? name : account;
    }
}
