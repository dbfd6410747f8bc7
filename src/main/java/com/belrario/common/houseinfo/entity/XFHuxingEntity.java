package com.belrario.common.houseinfo.entity;

import java.util.List;

/**
 * 新房户型
 */
public class XFHuxingEntity {
    /**
     * Plain holder of public fields. Unlike XFLayoutEntity, this class does not implement
     * Parcelable, so it cannot go into a Parcel as it is. Money values here are double, while
     * XFEntity keeps firstPay and monthPay as int.
     */
    public int houseId; // 户型ID
    public String houseName; // 户型名称
    public double buildArea; // 建筑面积
    public String imageUrl; // imageUrl
    public int source; // 户型来源
    public int layoutType; // 户型类型
    public String layoutTypeStr; // 户型类型名称
    public int proType; // 期房现房状态
    public String tags; // tags
    public double allPrice; // allPrice
    public double monthPay; // 月供
    public double avgPrice; // 单价
    public double totalPrice; // 总价
    public double firstPay; // 首付
    public double realRatio; // 实际首付比例
    public int yearLimit; // year_limit
    public double indoorArea; // indoor_area
    public String name; // 户型标题
    public String forwardStr; // 朝向
    public int room; // 室
    public int hall; // 厅
    public int kitchen; // 厨
    public int bathroom; // 卫
    public int balcony; // 阳台
    public List<String> tagList; // 标签列表
    public String property; // 户型其它属性
    public int sysLayoutId; // sys_layout_id
    public int isVr; // is_vr
    public double firstPayRate; // firstPayRate
    public int type; // 品质类型
    public int prodId; // 楼栋ID
}
