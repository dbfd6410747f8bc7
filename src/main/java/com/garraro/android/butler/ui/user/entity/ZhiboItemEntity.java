/*
 * Holds public fields for one live room entry, as listed by ZhiboListResult, with no logic of its
 * own.
 */
package com.garraro.android.butler.ui.user.entity;

public class ZhiboItemEntity {
    public String workerName;
    public String roomName;
    public int id;
    public String roomImage;
    public String headPic;
    public String workerId;
    public int hot;
    public int liveStatus;//直播状态(1:直播中,2:已结束,3:已关闭,4:创建中,5:已过期)
    public String liveStatusStr;
}
