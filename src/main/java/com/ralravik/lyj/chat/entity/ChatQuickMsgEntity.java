/*
 * Quick chat message text paired with an isTop boolean flag.
 */
package com.ralravik.lyj.chat.entity;

public class ChatQuickMsgEntity {
    public String msg;
    public boolean isTop;
}
