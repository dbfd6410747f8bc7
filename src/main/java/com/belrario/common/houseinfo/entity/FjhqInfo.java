/*
 * Plain holder for a set of price-trend values. Every figure, rate and chart field is a String, so
 * a caller must parse values before doing arithmetic. houseIds is the only list, and it holds
 * boxed Integers that may be null.
 */
package com.belrario.common.houseinfo.entity;

import java.util.List;

public class FjhqInfo {
    public String customZsData;
    public String levelAmount;
    public String lastWeekAvgPrice;
    public String order;
    public String code;
    public String customRate;
    public String yearRate;
    public String weekZsData;
    public String monthZsData;
    public String monthRate;
    public String weekRate;
    public String parentCode;
    public String lastMonthAvgPrice;
    public List<Integer> houseIds;
    public String attributes;
    //指数对比
    public String echatMonthInfo;
    public String echatWeekInfo;

}
