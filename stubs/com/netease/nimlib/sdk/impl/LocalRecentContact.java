// Stand-in for the NIM IM SDK: a recent conversation derived from the kept messages.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Map;

/**
 * One recent conversation, built from its latest message and unread count; with no message it
 * gives empty content, type undef and the time kept in Extras. Tag, extension and status live in
 * the shared Extras, so they carry over to each rebuilt contact.
 */
class LocalRecentContact implements RecentContact {
    /** What stays with a conversation between derivations: tag, extension, an empty entry's time. */
    static class Extras {
        long tag;
        long time;
        Map<String, Object> extension;
        MsgStatusEnum status;
        /** Set by createEmptyRecentContact: listed until the conversation has a message. */
        LocalRecentContact emptyContact;
    }

    private final String contactId;
    private final SessionTypeEnum sessionType;
    private final IMMessage latest;
    private final int unreadCount;
    private final Extras extras;

    LocalRecentContact(String contactId, SessionTypeEnum sessionType, IMMessage latest, int unreadCount, Extras extras) {
        this.contactId = contactId;
        this.sessionType = sessionType;
        this.latest = latest;
        this.unreadCount = unreadCount;
        this.extras = extras;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public String getFromAccount() {
        return latest == null ? null : latest.getFromAccount();
    }

    @Override
    public String getFromNick() {
        return latest == null ? null : latest.getFromNick();
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getRecentMessageId() {
        return latest == null ? null : latest.getUuid();
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return latest == null ? MsgTypeEnum.undef : latest.getMsgType();
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        // A status set through setMsgStatus takes precedence over the latest message's own status.
        if (extras.status != null) {
            return extras.status;
        }
        return latest == null ? null : latest.getStatus();
    }

    @Override
    public void setMsgStatus(MsgStatusEnum status) {
        extras.status = status;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getContent() {
        return latest == null ? "" : latest.getContent();
    }

    @Override
    public long getTime() {
        return latest == null ? extras.time : latest.getTime();
    }

    @Override
    public MsgAttachment getAttachment() {
        return latest == null ? null : latest.getAttachment();
    }

    @Override
    public void setTag(long tag) {
        extras.tag = tag;
    }

    @Override
    public long getTag() {
        return extras.tag;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extras.extension;
    }

    @Override
    public void setExtension(Map<String, Object> extension) {
        extras.extension = extension;
    }
}
