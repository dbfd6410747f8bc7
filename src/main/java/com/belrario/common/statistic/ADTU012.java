package com.belrario.common.statistic;

/**
 * Described: 小区用户点击事件
 */
public class ADTU012 {
    public int houseType;//房源类型
    public String userId; //用户Id
    /**
     * comId is an int here, unlike the String comId in AEL classes.
     */
    public int comId; //小区Id
}
