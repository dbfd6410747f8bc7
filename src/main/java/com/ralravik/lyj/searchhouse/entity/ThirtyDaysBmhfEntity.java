/*
 * Pairs a title string with the list of ESFEntity items under it.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.houseinfo.entity.ESFEntity;

import java.util.List;

/**
 * 找房-30天热门小区/房源
 */
public class ThirtyDaysBmhfEntity {
    public String titleStr;
    public List<ESFEntity> esfEntityList;
}
