package com.ralravik.lyj.chat.utils;

/**
 * 最近消息监听器
 */
public interface RecentMsgListener {
    /**
     * 更新最近对话
     */
    void onUpdateRecentMsg();

    /**
     * 清空最近对话
     */
    void onCleanAllRecentMsg();
}
