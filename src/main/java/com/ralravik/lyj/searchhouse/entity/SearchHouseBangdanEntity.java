/*
 * Groups a titled list of XQEntity items with a type tag and city, area and place codes.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.entity.XQEntity;

import java.util.List;

/**
 * 找房-通用榜单
 */
public class SearchHouseBangdanEntity {
    public int type;
    public String title;
    public List<XQEntity> datas;
    public String cityCode;
    public String areaCode;
    public String placeCode;
}
