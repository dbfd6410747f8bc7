package com.ralravik.lyj.chat.utils.reminder;

import android.util.SparseArray;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.AppSettingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数管理：保存各类未读数并通知观察者(底部消息角标、消息页顶部tab)
 */
public class ReminderManager {

    private static ReminderManager instance;

    private SparseArray<ReminderItem> items = new SparseArray<>();

    private List<UnreadNumChangedCallback> unreadNumChangedCallbacks = new ArrayList<>();

    public static synchronized ReminderManager getInstance() {
        if (instance == null) {
            instance = new ReminderManager();
        }
        return instance;
    }

    private ReminderManager() {
    }

    /**
     * 更新会话(聊天)未读数，观察者从AppSettingUtil读取聊天未读数，所以先保存
     */
    public final void updateSessionUnreadNum(int unreadNum) {
        AppSettingUtil.setTotalChat1UnReadCount(BaseApplication.getInstance(), unreadNum);
        updateUnreadNum(ReminderId.SESSION, unreadNum);
    }

    private void updateUnreadNum(int reminderId, int unreadNum) {
        ReminderItem item = items.get(reminderId);
        if (item == null) {
            item = new ReminderItem(reminderId);
            items.put(reminderId, item);
        }
        item.setUnread(unreadNum);
        // 回调中可能注销自己，遍历副本
        for (UnreadNumChangedCallback callback : new ArrayList<>(unreadNumChangedCallbacks)) {
            callback.onUnreadNumChanged(item);
        }
    }

    public void registerUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        if (unreadNumChangedCallbacks.contains(cb)) {
            return;
        }
        unreadNumChangedCallbacks.add(cb);
    }

    public void unregisterUnreadNumChangedCallback(UnreadNumChangedCallback cb) {
        unreadNumChangedCallbacks.remove(cb);
    }

    public interface UnreadNumChangedCallback {
        void onUnreadNumChanged(ReminderItem item);
    }
}
