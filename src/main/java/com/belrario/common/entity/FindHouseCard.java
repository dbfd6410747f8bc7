/*
 * Plain data holder for a house-finding card. It carries user and city ids, subway and property
 * choices, preferences and free-text demands, and a block of exclusion limits on price, first
 * payment and area.
 */
package com.belrario.common.entity;

/**
 * 找房卡片
 */

public class FindHouseCard {

    public int id;
    public String ssid;
    public String uuid;
    public String createDate;
    public String updateDate;
    public int userId;
    public String cityCode;
    public int type;
    public String subwayLineId;
    public String subwayStationIds;
    public String propertyType;
    public String sortType;
    public String preference;
    public String cantStand;
    public String otherDemand;
    public String remark;
    /**
     * status is a string that holds "1" or "0", while buyHouseTimes is an int that holds 1 or 2.
     */
    public String status;  // 期望状态   1=正常开启;0=关闭
    public int buyHouseTimes;// 购房次数 1=首套;2=2套及以上
    public String roomNum;
    public int firstPayRate;// 以下6个字段排斥条件
    public String areasCode;
    public String placeCode;
    public int exceptType; // 首付或者总价
    /**
     * The price and first-payment bounds are plain ints in low/high pairs, and the code gives no
     * unit for them.
     */
    public int exceptPriceLow;
    public int exceptPriceHigh;
    public int exceptFirstPayLow;
    public int exceptFirstPayHigh;
    public String exceptAreaCode; // 以上6个字段排斥条件
    public String aroundCityCode; // 环绕城市
    public String attributes;     // 基础需求


}
