/*
 * Message model for a house dynamic record: ids, type, status, prices, timestamps, the linked esf
 * and zf house records, and a local isDownClick flag that starts false.
 */
package com.garraro.android.butler.ui.home.entity;

import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;

public class MsgHouseDynamicEntity {

    public int id;
    public String interestedId;
    public String typeStr;
    public int type;
    public String unitPrice;
    public int status;
    public long createTime;
    public int houseId;
    public int houseType;
    public int priceTag;
    public String price;
    public String cjId;
    public int userId;
    public String sourceStr;

    public boolean isDownClick = false;

    public ESFEntity esf;
    public ZFEntity zf;
}
