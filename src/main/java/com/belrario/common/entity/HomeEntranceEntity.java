/*
 * Serializable data for one home recommendation entry; entries sort by ascending order.
 */
package com.belrario.common.entity;

import java.io.Serializable;

/**
 * 首页推荐模块的入口
 */
public class HomeEntranceEntity implements Serializable {
    public String title;//标题
    public String content;//副标题
    public int order;//排序，小的在前
}
