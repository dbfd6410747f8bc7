/*
 * Holds one place: a Baidu map LatLng, name, address, tag and city strings, and distance, footTime
 * and footDistance numbers.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.baidu.mapapi.model.LatLng;

public class MapPoiEntity {
    public LatLng latLng;
    public String name;
    public String address;
    public String tag;
    public String city;
    public double distance;
    public int footTime;
    public double footDistance;
}
