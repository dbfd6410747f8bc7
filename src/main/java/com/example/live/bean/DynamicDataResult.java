/*
 * Response holder for the room state that changes during a broadcast: live status, heat and the
 * house being presented. It nests as data.dynamicData and reuses LiveRoomInfoResult.HouseInfo, so
 * updates carry the same house shape as the initial room info.
 */
package com.example.live.bean;

import com.belrario.common.entity.Result;

/**
 * 直播间动态数据：直播状态、热度、讲解中的房源
 */
public class DynamicDataResult extends Result {
    /**
     * Null until assigned, and dynamicData inside it may be null too.
     */
    public Data data;

    public static class Data {
        public DynamicData dynamicData;
    }

    public static class DynamicData {
        /**
         * Only 1 and 2 are listed here. An unset value reads 0, which LiveRoomInfo lists as "not
         * started".
         */
        private int liveStatus;//直播状态 1:直播中 2:已结束
        private String hot;//热度
        /**
         * May be null when no house is being presented.
         */
        private LiveRoomInfoResult.HouseInfo houseInfo;

        public int getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(int liveStatus) {
            this.liveStatus = liveStatus;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public LiveRoomInfoResult.HouseInfo getHouseInfo() {
            return houseInfo;
        }

        public void setHouseInfo(LiveRoomInfoResult.HouseInfo houseInfo) {
            this.houseInfo = houseInfo;
        }
    }
}
