package com.ralravik.lyj.chat.utils.reminder;

/**
 * 一类未读提醒：id见ReminderId，unread为未读数
 */
public class ReminderItem {

    private int id;

    private int unread;

    public ReminderItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

}
