// Stand-in for the old Easemob chat SDK: kinds of a chat message.
package com.easemob.chat;

public class EMMessage {
    public enum Type {
        TXT,
        IMAGE,
        LOCATION,
        VOICE
    }
}
