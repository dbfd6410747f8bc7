/*
 * Plain holder for a push message's fields, with no methods; all fields are public and are set
 * directly.
 */
package com.garraro.android.butler.jpush;

public class PushMsgBean {
    public String content;
    public String ext;
    public String msgId;
    public int type;
    public String url;   //跳转地址
    public int dynamicType;
    public int id;
    public int xfId;
    public String lpName;
    public int msgType;
    public String workerNo;
    public String workerId;
}
