/*
 * Mutable record for one participant. The constructor sets only type, team id and account, so
 * state, flags, volume and profile fields start at zero, false or null.
 */
package com.ralravik.lyj.chat.entity;

/**
 * 多人视频的一个参会者
 */
public class TeamAVChatItem {
    public int type;
    public String teamId;
    public String account;
    /**
     * 0:连接中 1:已接通 2:未接听 3:已挂断
     */
    public int state;
    public boolean videoLive;
    public boolean microphone;
    public int volume;
    public String nickName;
    public String userHead;
    /**
     * 0:经纪人 3:客户 4:业主
     */
    public int userType;

    public TeamAVChatItem(int type, String teamId, String account) {
        this.type = type;
        this.teamId = teamId;
        this.account = account;
    }
}
