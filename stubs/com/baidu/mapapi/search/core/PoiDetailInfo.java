// Stand-in for the Baidu map SDK: the details of a place (distance in metres from the search centre, tag).
package com.baidu.mapapi.search.core;

public class PoiDetailInfo {
    public int distance;
    public String tag;
}
