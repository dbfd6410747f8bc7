/*
 * Groups a titled, linked list of ESFEntity items with an int type tag.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.houseinfo.entity.ESFEntity;

import java.util.List;

/**
 * 找房-通用榜单
 */
public class SearchESFHouseBangdanEntity {
    public int type;
    public String title;
    public String link;
    public List<ESFEntity> datas;
}
