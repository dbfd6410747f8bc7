/*
 * Six public strings, set by the caller and read directly; the comma-separated code lists are not
 * split or checked here.
 */
package com.belrario.common.entity;

/**
 * 功能描述:跳房源列表的参数
 */

public class ToHouseListBean {
    /**
     * placeCode：所在区域(可多个，逗号分隔)   areaCode: 板块code(可多个，逗号分隔)
     * cityName:城市名称  city:房天下内部城市编码
     */
    public String placeCode;
    public String city;
    public String cityName;
    public String comName;
    public String comId;
    public String areaCode;
}
