package com.belrario.common.entity;

/**
 * 功能描述:房源卡片
 */

public class ToLookHouseInfoBean {

    /**
     * houseid(型户ID)，
     * lpid(城市id)，
     * type:// 房源状态(0正在出售，1已出售  5正在出租 6已出租)
     */
    public String houseId;
    public String lpId;
    public String fhId;
    /**
     * type is a string, so it must be compared as text, for example "5" rather than 5.
     */
    public String type;
}
