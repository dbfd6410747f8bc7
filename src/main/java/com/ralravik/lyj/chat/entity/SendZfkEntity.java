/*
 * Serializable search-request form whose fields pair comma-separated id strings with display
 * strings, such as juShiIds "1,2,3" with juShiShowStr. The constructor fills the defaults. Every
 * other field stays null or 0 until set.
 */
package com.ralravik.lyj.chat.entity;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.AppSettingUtil;

import java.io.Serializable;

public class SendZfkEntity implements Serializable{

    /**
     * cityCode : 110000
     * pianHaoIds : 1
     * minPrice : 1111
     * districtPositionName : 区域
     * cityName : 北京
     * maxPrice : 2222
     * beizhuShowStr :
     * chengshuShowStr :
     * type : esf
     * areaCode : 110114
     * areaShowStr : 昌平
     * juShiIds : 1,2,3
     * juShiShowStr : 一室,二室,三室
     * pianHaoShowStr : 公寓
     * demandShowStr : 年租,证满五年
     * mianJiIds : 1
     * mianJiShowStr : 45㎡以下
     * demandIds : 1,2
     */

    public String cityCode;
    public String pianHaoIds;

    /**
     * minPrice and maxPrice are ints that default to 0, unlike the String id fields.
     */
    public int minPrice;
    public String districtPositionName;
    public String ssid;
    public String cityName;
    public int maxPrice;
    public String beizhuShowStr;
    public String chengshuShowStr;
    public String type;
    public String areaCode;
    public String areaShowStr;
    public String juShiIds;
    public String juShiShowStr;
    public String pianHaoShowStr;
    public String demandShowStr;
    public String mianJiIds;
    public String mianJiShowStr;
    public String demandIds;
    public String firstPayRate;

    public String userId;
    public int ysType;
    public String aroundCityCode;
    public String subStationIds;
    public String placeCodes;
    public String subwayId;

    public SendZfkEntity() {
        //设置默认城市
        cityCode =AppSettingUtil.getCityNo( BaseApplication.getInstance());
        cityName = AppSettingUtil.getCity(BaseApplication.getInstance());
        districtPositionName="区域";
        type="esf";
        ysType=2;
    }
}
