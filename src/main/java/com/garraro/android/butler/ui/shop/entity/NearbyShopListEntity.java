/*
 * A plain shop record for the paged list. Unlike NearbyShopEntity, distance is an int, lat and lng
 * are strings, it embeds an agent, and it is not Parcelable.
 */
package com.garraro.android.butler.ui.shop.entity;

import com.belrario.common.entity.AgentEntity;

public class NearbyShopListEntity {

    public String addr;
    public AgentEntity agent;
    public String area;
    public String city;
    public String deptName;
    public String deptNumber;
    /**
     * Meters: NearbyShopListAdapter hides negative values and shows km from 1000.
     */
    public int distance;
    public int id;
    public String lat;
    public String lng;
    public String managerId;
    public String managerName;
    public String managerPhone;
    public String phone;
    public String place;
    public String province;
    public String status;
    public String subDeptNumber;
    public long updateDate;


    public NearbyShopListEntity() {

    }


}
