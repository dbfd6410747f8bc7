/*
 * Response holder for a live replay. It extends Result and adds one data object holding the
 * replay's video segments and the broadcaster's room and profile details. The classes only store
 * values through plain getters and setters; nothing here checks or derives them.
 */
package com.example.live.bean;

import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 直播回放信息
 */
public class BackviewResult extends Result {
    /**
     * Null until something assigns it; callers should check before reading.
     */
    public Backview data;

    /**
     * One replay record. Its room and agent fields share names with
     * LiveRoomInfoResult.LiveRoomInfo but it has no stream address, status or house.
     */
    public static class Backview {
        /**
         * Several URLs are played one after another in list order; the list may be null or empty
         * if never filled.
         */
        private List<String> reviewUrlList;//回放地址，按顺序播放
        private String roomName;//直播间名称
        /**
         * Room number kept as text, not as a number.
         */
        private String liveNum;//直播间ID
        /**
         * Heat is carried as text, so it is shown as given rather than computed.
         */
        private String hot;//热度
        private String workerId;//经纪人id
        private String workerName;//经纪人姓名
        private String headPic;//经纪人头像
        private String deptName;//门店
        private String city;//城市
        /**
         * A primitive, so it reads false when never set.
         */
        private boolean follow;//是否已关注

        public List<String> getReviewUrlList() {
            return reviewUrlList;
        }

        public void setReviewUrlList(List<String> reviewUrlList) {
            this.reviewUrlList = reviewUrlList;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getLiveNum() {
            return liveNum;
        }

        public void setLiveNum(String liveNum) {
            this.liveNum = liveNum;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getWorkerId() {
            return workerId;
        }

        public void setWorkerId(String workerId) {
            this.workerId = workerId;
        }

        public String getWorkerName() {
            return workerName;
        }

        public void setWorkerName(String workerName) {
            this.workerName = workerName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }
    }
}
