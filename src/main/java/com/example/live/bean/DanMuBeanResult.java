/*
 * Response holder for a page of live-chat (danmu) messages. The list sits two levels down,
 * data.barrages, and each entry carries its id, the sender and the text. The classes hold values
 * only.
 */
package com.example.live.bean;

import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 弹幕列表
 */
public class DanMuBeanResult extends Result {
    /**
     * Null until assigned; the list inside it can also be null.
     */
    public Barrages data;

    public static class Barrages {
        /**
         * Public field read directly; entries stay in the order they were stored.
         */
        public List<DanMuBean> barrages;

        public static class DanMuBean {
            /**
             * Per its note, the last id seen is sent on the next fetch so only newer messages come
             * back.
             */
            private String id;//弹幕id，下次拉取时传入
            private String userId;//发送人id
            /**
             * The broadcaster's own messages use a fixed display name here rather than a nickname.
             */
            private String user;//发送人昵称，主播为"主播"
            private String content;//内容
            /**
             * Defaults to false when never set, so unknown senders are treated as ordinary users.
             */
            private boolean manager;//是否管理员

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUser() {
                return user;
            }

            public void setUser(String user) {
                this.user = user;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public boolean isManager() {
                return manager;
            }

            public void setManager(boolean manager) {
                this.manager = manager;
            }
        }
    }
}
