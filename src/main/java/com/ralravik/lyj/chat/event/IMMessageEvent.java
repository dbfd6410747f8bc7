/*
 * Event pairing an IM message with an int type. Both are set once in the constructor and are only
 * read afterwards.
 */
package com.ralravik.lyj.chat.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 待聊天页发送的消息，聊天页按会话id接收后发送
 */
public class IMMessageEvent {
    private IMMessage imMessage;
    private int type;

    public IMMessageEvent(IMMessage imMessage, int type) {
        this.imMessage = imMessage;
        this.type = type;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public int getType() {
        return type;
    }
}
