package com.garraro.android.butler.ui.user.entity;

/**
 * desc: 附近的楼盘历史记录实体类
 */
public class NearHouseHistroyBean {

    public int id;
    public int type;
    public String comName;//楼盘名
    /**
     * comCity and comArea hold ids as strings. The readable names are in cityName and areaName.
     */
    public String comCity;//城市id
    public String comArea;//区域ID
    public String comPlace;//板块
    public String add;//地址
    public String cityName;//城市名
    public String areaName;//区域名
    public String placeName;//板块名

}
