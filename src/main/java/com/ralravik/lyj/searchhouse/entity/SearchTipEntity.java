package com.ralravik.lyj.searchhouse.entity;

public class SearchTipEntity {

    public String cityCode;//城市code
    public String cityName;
    public String placeCode;//版块code
    public String placeName;//版块名称
    public int count;
    public int rentCount;
    /**
     * radius is a String here too, so it must be parsed before any numeric use.
     */
    public String radius;//扩大半径
    public float avgPrice;//均价
    public String roomStr;//房间型
    public int saleStatus;//售卖状态
    public String subwayLineId;//地铁线路ID
    public int subwayStationId;//地铁站点ID
    public String areaCode;//区域code
    public String areaName;//区域名称
    public String name;//名称
    public String aliasShow;//区域别名
    public int id;//id
    public String addr;//地址
    public String parentValue;
    public int saleCount;
    public int type;
    /**
     * hasVillage is a boolean here but an int in SearchHouseEntity.
     */
    public boolean hasVillage;

    public boolean isHistoryTip = false;// 是不是历史数据
    public boolean isBrowse = false;// 是浏览数据
    public boolean isXqHotSearch = false;// 是二手房热搜下面的小区列表
    /**
     * This class has both alias and aliasShow. The other tip classes have only alias.
     */
    public String alias;//区域别名
}
