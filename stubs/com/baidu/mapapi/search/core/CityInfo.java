// Stand-in for the Baidu map SDK: a city where a search has results.
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
    public int num;
}
