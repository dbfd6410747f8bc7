/*
 * Consultation card with title, status, contact number, content and prompt source, all Strings.
 */
package com.ralravik.lyj.chat.entity;

public class ConsultingWeixinEntity {

    public String title;

    public String status;

    /*
    * 微信号码
    * */
    public String wechat;

    public String content;

    /*
    * 卡片prompt
    * */
    public String source;
}
