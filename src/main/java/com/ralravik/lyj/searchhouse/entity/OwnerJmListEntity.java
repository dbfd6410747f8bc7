/*
 * Wraps a single esfList of ESFEntity items, which stays null until assigned.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.houseinfo.entity.ESFEntity;

import java.util.List;


public class OwnerJmListEntity {

    public List<ESFEntity> esfList;

}
