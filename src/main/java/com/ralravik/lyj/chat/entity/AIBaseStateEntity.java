/*
 * Shared per-item display flags: a new item starts with loading and both animations on, and with
 * error and browsed off.
 */
package com.ralravik.lyj.chat.entity;

public class AIBaseStateEntity {
    //是否展示loading动画
    public boolean isShowLoading = true;
    //是否需要加载动画
    public boolean isLoadingShowAnimation = true;
    //是否需要加载内容的动画
    public boolean isContentShowAnimation = true;
    // 是否加载错误
    public boolean isShowError = false;
    //是否查看过房子
    public boolean isBrowse = false;
}
