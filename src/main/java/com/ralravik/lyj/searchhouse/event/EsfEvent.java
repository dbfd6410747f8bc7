package com.ralravik.lyj.searchhouse.event;

/**
 * 二手房事件通知
 */

public class EsfEvent {
    /*刷新收藏状态*/
    public int type;

}
