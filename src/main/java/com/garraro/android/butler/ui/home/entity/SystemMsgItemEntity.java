/*
 * Model for one system message: ids, send and message types, status flags, title, summary, content
 * and its URL, image size, times both as strings and as longs, and attached MessageExtras.
 */
package com.garraro.android.butler.ui.home.entity;

public class SystemMsgItemEntity {

    public int businessId;
    public String clickTime;
    public int sendType;
    public int imgWidth;
    public int imgHeight;
    /**
     * An int rather than a boolean, unlike isBrowse below.
     */
    public int isHtml;
    public String receiverName;
    public String summaryContent;
    public String themeCode;
    public int silId;
    public int messageSendId;
    public int status;
    public int messageType;
    public boolean isBrowse;
    public String messageTitle;
    public String insertTime;
    public String summaryImg;
    public long longClikeTime;
    public long longInsertTime;
    public String messageContent;
    public String messageContentUrl;
    public MessageExtras messageExtras;
    public String receiverId;
}
