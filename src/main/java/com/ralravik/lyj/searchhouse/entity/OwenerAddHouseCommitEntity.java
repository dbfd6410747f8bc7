/*
 * Collects values for a house submission: fh, dg, com and layer ids with names, city, type codes,
 * area, three wheel selections, and the current user's id, phone and phone code. The user fields
 * are filled from UserInfoUtil when an instance is created, so an instance that lives a long time
 * keeps the values from that moment.
 */
package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.WheelSelectionEntity;
import com.belrario.common.utils.UserInfoUtil;


public class OwenerAddHouseCommitEntity {

    public String fhName;
    public String dgName;
    public String comId;
    public int dgId;
    public String comName;
    public String layerName;
    public int layerId;
    public int fhId;
    /**
     * Built by string concatenation, so the id is stored in text form.
     */
    public String userId = ""+ UserInfoUtil.getId(BaseApplication.getInstance());
    public String userName;
    public String userPhone =  UserInfoUtil.getPhone(BaseApplication.getInstance());
    public String telQh =  UserInfoUtil.getUserPhoneCode(BaseApplication.getInstance());
    public String cityName;
    public String cityCode;
    public int id;
    public int entrustType;
    public int houseType;
    public int layerTotal;
    public double buildArea;
    public WheelSelectionEntity orientation;
    public WheelSelectionEntity room;
    public WheelSelectionEntity fitment;


    /**
     * Resets the fh, dg, com and layer fields, entrustType and id to empty or 0. The user fields,
     * houseType, layerTotal, buildArea and the three selections keep their values, and with false,
     * cityCode and cityName keep theirs too.
     */
    public void clear(boolean isClearCityInfo) {
        this.fhName = "";
        this.dgName = "";
        this.comId = "";
        this.dgId = 0;
        this.comName = "";
        this.layerName = "";
        this.layerId = 0;
        this.fhId = 0;
        this.entrustType = 0;
        this.id = 0;
        if (isClearCityInfo) {
            this.cityCode = "";
            this.cityName = "";
        }
    }
}
