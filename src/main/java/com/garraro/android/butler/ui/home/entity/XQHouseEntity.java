/*
 * Model for a house entry that can sit inside a group. It carries several prices as doubles, an
 * ESFEntity in data, a push time and a time string, and groupCount, groupPosition and isFirstItem,
 * which starts false.
 */
package com.garraro.android.butler.ui.home.entity;

import com.belrario.common.houseinfo.entity.ESFEntity;

public class XQHouseEntity {

    public double cjPriceDouble;
    public int groupCount;

    public XQHouseEntity() {
    }

    public int type;
    public String cjId;
    public String houseId;
    public ESFEntity data;
    public double cjPrice;
    public double cjUnitPrice;
    public double cjUnitPriceDouble;

    public long pushTime;

    public String time;
    public boolean isFirstItem = false;// 是否是组的第一个item
    public String comName;
    public String comId;
    public String descParam;
    public int dataType;
    public int groupPosition;
}
