/*
 * Response holder for a live room's full details: status, stream address, room and agent profile,
 * and the house being presented. LiveRoomInfo is the payload under data. HouseInfo is a separate
 * nested type so DynamicDataResult can carry the same house record in its updates. The classes
 * only store values.
 */
package com.example.live.bean;

import com.belrario.common.entity.Result;

/**
 * 直播间信息
 */
public class LiveRoomInfoResult extends Result {
    /**
     * Null until something assigns it; check before reading.
     */
    public LiveRoomInfo data;

    /**
     * Everything a player screen needs to open a room. getters and setters pass values through
     * unchanged.
     */
    public static class LiveRoomInfo {
        /**
         * Three states are listed. The int defaults to 0, so an unset status reads as "not
         * started".
         */
        private int liveStatus;//直播状态 0:未开始 1:直播中 2:已结束
        /**
         * Address the player pulls the stream from.
         */
        private String pullFlowUrl;//拉流地址
        private String roomName;//直播间名称
        private String roomImage;//直播间封面
        private String liveNum;//直播间ID
        private String hot;//热度
        /**
         * The agent is identified both by this id and by a separate staff number, workerNo; keep
         * the two apart.
         */
        private String workerId;//经纪人id
        private String workerNo;//经纪人工号
        private String workerName;//经纪人姓名
        private String headPic;//经纪人头像
        private String deptName;//门店
        private String city;//城市
        /**
         * A primitive, so it reads false when never set.
         */
        private boolean follow;//是否已关注
        /**
         * Null when nothing is being presented.
         */
        private HouseInfo houseInfo;//讲解中的房源

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getPullFlowUrl() {
            return pullFlowUrl;
        }

        public void setPullFlowUrl(String pullFlowUrl) {
            this.pullFlowUrl = pullFlowUrl;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getRoomImage() {
            return roomImage;
        }

        public void setRoomImage(String roomImage) {
            this.roomImage = roomImage;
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

        public String getWorkerNo() {
            return workerNo;
        }

        public void setWorkerNo(String workerNo) {
            this.workerNo = workerNo;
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

        public HouseInfo getHouseInfo() {
            return houseInfo;
        }

        public void setHouseInfo(HouseInfo houseInfo) {
            this.houseInfo = houseInfo;
        }
    }

    /**
     * 直播中讲解的房源
     */
    public static class HouseInfo {
        /**
         * Identifier of the house; kept as text.
         */
        private String houseId;
        /**
         * Numeric type code; its values are not defined in this class.
         */
        private int houseType;
        private String houseTitle;
        private String houseDesc;
        /**
         * Price kept as display text, so no arithmetic is done on it here.
         */
        private String housePrice;
        /**
         * Image address for the house card.
         */
        private String houseImage;

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public int getHouseType() {
            return houseType;
        }

        public void setHouseType(int houseType) {
            this.houseType = houseType;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public void setHouseTitle(String houseTitle) {
            this.houseTitle = houseTitle;
        }

        public String getHouseDesc() {
            return houseDesc;
        }

        public void setHouseDesc(String houseDesc) {
            this.houseDesc = houseDesc;
        }

        public String getHousePrice() {
            return housePrice;
        }

        public void setHousePrice(String housePrice) {
            this.housePrice = housePrice;
        }

        public String getHouseImage() {
            return houseImage;
        }

        public void setHouseImage(String houseImage) {
            this.houseImage = houseImage;
        }
    }
}
