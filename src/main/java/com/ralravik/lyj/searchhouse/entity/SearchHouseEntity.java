/*
 * Describes one search hit: name, area name, sale and rent counts, a hasVillage int and an int
 * type, next to TYPE_ constants numbered 1 to 6.
 */
package com.ralravik.lyj.searchhouse.entity;

/**
 * 找房-二手房单个提示小区,或者房源
 */
public class SearchHouseEntity {
    public static final int TYPE_ZF = 1;
    public static final int TYPE_ESF = 2;
    public static final int TYPE_XF = 3;
    public static final int TYPE_XQ = 4;
    public static final int TYPE_XX = 5;
    public static final int TYPE_CJ = 6;
    public String id = "";
    public String name;
    public String areaName;
    public int saleCount;//在售二手房数量
    public int rentCount;//在租租房数量
    public int hasVillage;//存在小区
    public int type;

}
