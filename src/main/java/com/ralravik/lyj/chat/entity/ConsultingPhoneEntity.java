/*
 * Phone consultation card with title, status, phone number, content and prompt source Strings.
 */
package com.ralravik.lyj.chat.entity;

public class ConsultingPhoneEntity {
    public String title;

    public String status;

    public String phone;

    public String content;

    /*
    * 卡片prompt
    */
    public String source;
}
