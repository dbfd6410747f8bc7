/*
 * Three string filters plus a price range held as doubles.
 */
package com.belrario.common.entity;

/**
 * 功能描述:单价 面积 房龄 居室
 */

public class ToEsfListPdBean {
    public String roomsOr;
    public String houseAgeOr;
    public String areaOr;
    public double priceStart;
    public double priceEnd;
}
