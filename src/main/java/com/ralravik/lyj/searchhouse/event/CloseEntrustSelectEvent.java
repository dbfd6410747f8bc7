package com.ralravik.lyj.searchhouse.event;

import com.ralravik.lyj.searchhouse.entity.GonggeSelectedEntity;

/**
 * 关闭委托流程选择房源界面
 */

public class CloseEntrustSelectEvent {
    /**
     * 公盘登录页面点击关闭公盘房源时，此对象不为空
     */
    public GonggeSelectedEntity entity;

}
