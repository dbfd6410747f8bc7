package com.ralravik.lyj.chat.utils.reminder;

// reminder id
public class ReminderId {

    public static final int INVALID = -1;

    public static final int SESSION = 0;

    public static final int CONTACT = 1;
}
