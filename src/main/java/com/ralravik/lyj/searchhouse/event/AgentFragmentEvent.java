/*
 * Event object holding a show flag and a Context, both set once by the constructor and read
 * through public fields.
 */
package com.ralravik.lyj.searchhouse.event;

import android.content.Context;

/**
 * 查找经纪人   选择地址返回事件
 */
public class AgentFragmentEvent {
    public boolean show;
    public Context activity;

    public AgentFragmentEvent(boolean show, Context activity) {
        this.show = show;
        this.activity = activity;
    }
}
