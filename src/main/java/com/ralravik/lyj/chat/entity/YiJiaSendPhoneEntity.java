/*
 * Phone-call card holding type and phone codes, agent name, mobile, title and content, all as
 * Strings.
 */
package com.ralravik.lyj.chat.entity;

public class YiJiaSendPhoneEntity {
    /**
     * tgType : 2
     * phoneCode : 2
     * mobile :
     * title : 拨打电话
     */

    public String tgType;
    public String workerName;
    public String phoneCode;
    public String mobile;
    public String title;
    public String content;
}
