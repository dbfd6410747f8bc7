/*
 * Card tip with text, button label, prompt source and id, all Strings.
 */
package com.ralravik.lyj.chat.entity;

public class CommentTipEntity {
    /*
    * 卡片提示内容
    * */
    public String text;

    /*
    * 卡片按钮内容
    * */
    public String buttonText;

    /*
    * 卡片prompt
    * */
    public String source;

    /*
    * 卡片id
    * */
    public String id;
}
