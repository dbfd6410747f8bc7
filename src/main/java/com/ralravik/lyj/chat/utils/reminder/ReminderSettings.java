package com.ralravik.lyj.chat.utils.reminder;

public class ReminderSettings {

    public static final int MAX_UNREAD_SHOW_NUMBER = 99;

    public static int unreadMessageShowRule(int unRead) {
        return Math.min(MAX_UNREAD_SHOW_NUMBER, unRead);
    }
}
