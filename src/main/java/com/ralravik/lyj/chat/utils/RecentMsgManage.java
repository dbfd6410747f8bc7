package com.ralravik.lyj.chat.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近消息管理
 */
public class RecentMsgManage {
    private static RecentMsgManage instance;

    private List<RecentMsgListener> list;

    private RecentMsgManage() {
        list = new ArrayList<>();
    }

    public static RecentMsgManage getInstance() {
        if (instance == null)
            instance = new RecentMsgManage();
        return instance;
    }

    public void addObserver(RecentMsgListener recentMsgListener) {
        list.add(recentMsgListener);
    }

    public void removeObserver(RecentMsgListener recentMsgListener) {
        list.remove(recentMsgListener);
    }

    public void cleanAllRecentMsg() {
        for (RecentMsgListener recentMsgListener : list) {
            recentMsgListener.onCleanAllRecentMsg();
        }
    }

    public void updateAllRecentMsg() {
        for (RecentMsgListener recentMsgListener : list) {
            recentMsgListener.onUpdateRecentMsg();
        }
    }
}
