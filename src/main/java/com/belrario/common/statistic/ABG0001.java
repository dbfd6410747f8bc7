/*
 * Carries one statistics record as public fields: city, page and description strings at the top,
 * with a nested Location for area and position ids and a nested Content for item details. It has
 * no methods or checks, so callers fill the fields directly.
 */
package com.belrario.common.statistic;

public class ABG0001 {
    public String cityId;
    public String pageId;
    public String description;
    public String extension;
    public String tagGroups;
    public Location location;
    public Content content;

    public static class Location {
        public String areaId;
        public String positionId;
    }

    public static class Content {
        public String typeId;
        public String typeValue;
        public String obj;//目标信息，格式 xxx, xxx, ..
        public String tgLocationId;
        public String houseType;
        public String comId;
        public String areaCode;
        public String room;
        public String workerId;
        public String placeCode;
        public String sign;
        /**
         * These three, like searchParams below, start as empty strings, while the other Content
         * fields stay null until set.
         */
        public String recommendScore = "";
        public String uniqueKey = "";
        public String recommendReasons = "";
        public String price;
        public String description;
        public String adId;
        public String adType;

        public String searchParams = "";
    }
}
