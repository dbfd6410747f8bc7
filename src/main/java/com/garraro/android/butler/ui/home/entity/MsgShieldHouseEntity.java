/*
 * Model for a shielded-house entry with an isSelect flag that starts false, the zf and esf house
 * records, status, source, id and price strings, and an integer houseType.
 */
package com.garraro.android.butler.ui.home.entity;

import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;

public class MsgShieldHouseEntity {

    public boolean isSelect = false;
    public ZFEntity zf;
    public ESFEntity esf;

    public String status;
    public String source;
    public String id;
    public String userId;

    public int houseType;
    public String price;
    public String priceTag;
}
