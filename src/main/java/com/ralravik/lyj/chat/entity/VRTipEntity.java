/*
 * VR session tip carrying a long room id, an int user type, and account, house, agent, URL and
 * name Strings.
 */
package com.ralravik.lyj.chat.entity;

public class VRTipEntity {
    /*
    * 房间id
    * */
    public long roomId;
    /*
    * 房间名称
    * */
    public String roomName;
    /*
    * 用户类型  客户端发送id0   c端1   经纪人2
    * */
    public int userType;

    public String userAccount;

    public String fhId;

    public String workerNo;

    public String workerName;

    public String vrUrl;

    public String houseName;
}
