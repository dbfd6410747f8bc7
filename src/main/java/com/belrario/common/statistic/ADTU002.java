package com.belrario.common.statistic;

/**
 * Described:
 * 地图缩放定位
 */
public class ADTU002 {
    /**
     * Both fields are ints, so unset values read as 0.
     */
    public int mapLevel;//地图层级 区域/片区/商圈
    public int houseType;//房源类型
}
