/*
 * Event carrying which option was tapped on a failed consultation prompt.
 */
package com.ralravik.lyj.chat.event;

/**
 * 咨询失败提示的点击 1:联系经纪人 2:致电客服
 */
public class ConsultingFaultEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
