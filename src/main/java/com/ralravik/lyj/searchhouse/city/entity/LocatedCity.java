/*
 * Marks the located city so that it forms its own group, the first row of the city list, while
 * keeping every field of a stored city record.
 */
package com.ralravik.lyj.searchhouse.city.entity;

import com.belrario.common.db.CitySelectionRecord;

/**
 * 城市选择列表第一行的定位城市
 */
public class LocatedCity extends CitySelectionRecord {

    public LocatedCity(long dbId, String code, String firstName, long id, double lat, double lng,
                       String name, String nameSpell, String wapNameSpell, int status) {
        super(dbId, code, firstName, id, lat, lng, name, nameSpell, wapNameSpell, status);
    }

    /**
     * 定位城市单独成组，列表据此显示定位行
     */
    @Override
    public String getSection() {
        return "定位城市";
    }
}
