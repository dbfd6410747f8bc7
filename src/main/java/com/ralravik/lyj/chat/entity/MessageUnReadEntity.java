/*
 * Unread summary: each entry holds content, a long date, a type code and an unread count. msgList
 * is null until set.
 */
package com.ralravik.lyj.chat.entity;

import java.util.List;

public class MessageUnReadEntity {

    /**
     * msgList : [{"msgContent":"哈哈哈","msgDate":1489029938000,"type":2,"unreadNum":1}]
     */

    public List<MsgListEntity> msgList;

    public static class MsgListEntity {
        /**
         * msgContent : 哈哈哈
         * msgDate : 1489029938000
         * type : 2
         * unreadNum : 1
         */

        public String msgContent;
        public long msgDate;
        public int type;
        public int unreadNum;
    }
}
