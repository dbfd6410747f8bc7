/*
 * Holds a long sysTime and three PriceEntity lists, cityMarket, placeMarket and lpMarket, each
 * null until assigned.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.houseinfo.entity.PriceEntity;

import java.util.List;

public class MarkerInfoEntity {
    public long sysTime;
    public List<PriceEntity> cityMarket;
    public List<PriceEntity> placeMarket;
    public List<PriceEntity> lpMarket;
}
