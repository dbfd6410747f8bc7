package com.ralravik.lyj.searchhouse.entity;

import com.baidu.mapapi.model.LatLng;

/**
 * 搜索定位
 */

public class TongqinSearchLocationEntity {
    public String address;
    public String tag;
    public String uid;
    public String city;
    public String district;
    public String key;
    /**
     * pt is a Baidu map LatLng that holds the point's lat and lng. It stays null until assigned.
     */
    public LatLng pt;

//        city	string	城市名
//        district	string	区
//        tag	string	标签
//        address	string	地址
//        key	string	关键字
//        uid	string	UID
//        pt	object	坐标点
//        pt.lat	double	纬度
//        pt.lng	double	经度
}
