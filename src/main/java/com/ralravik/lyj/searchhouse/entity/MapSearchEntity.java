/*
 * Plain data holder with string id, value, name and parentValue, an int type, three counts, city,
 * area and place codes, and subway line and station ids.
 */
package com.ralravik.lyj.searchhouse.entity;

public class MapSearchEntity {
    public String id;
    public String value;
    public String name;
    public String parentValue;
    public int type;
    public int count;
    public int saleCount;
    public int rentCount;
    public String cityCode;
    public String areaName;
    public String areaCode;
    public String placeName;
    public String placeCode;

    public int subwayLineId;
    public int subwayStationId;
}
