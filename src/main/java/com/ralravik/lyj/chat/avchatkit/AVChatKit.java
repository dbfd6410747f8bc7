/*
 * Static entry point for video meetings: it stores the current chat account and opens the team
 * video screen for a room.
 */
package com.ralravik.lyj.chat.avchatkit;

import android.content.Context;

import com.ralravik.lyj.chat.ui.activity.TeamAVChatActivity;

/**
 * 视频商谈入口：保存当前云信帐号，发起多人视频
 */
public class AVChatKit {

    /**
     * Static, so there is one account for the whole process, null until setAccount is called.
     */
    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        AVChatKit.account = account;
    }

    /**
     * 进入多人视频房间
     *
     * @param roomId   房间名
     * @param creater  主持人帐号
     * @param userType 参会身份 3:客户 4:业主
     */
    public static void outgoingTeamCall(Context context, String roomId, String creater, int userType) {
        // Passes the three values straight to TeamAVChatActivity.startActivity.
        TeamAVChatActivity.startActivity(context, roomId, creater, userType);
    }
}
