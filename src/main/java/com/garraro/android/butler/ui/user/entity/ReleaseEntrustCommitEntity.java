/*
 * Mutable form state for submitting an entrust request. The user's phone, area code and id are
 * read from UserInfoUtil when the object is built, so they belong to whoever is logged in at that
 * moment. clear resets the location, price, entrust type and listing id fields to empty strings or
 * zero. It resets the city only when asked to. It never touches userName, userPhone, telQh, sex,
 * userId or houseType.
 */
package com.garraro.android.butler.ui.user.entity;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.UserInfoUtil;

public class ReleaseEntrustCommitEntity {

//消费者名字
    public String userName;
    //消费者电话
    public String userPhone = UserInfoUtil.getPhone(BaseApplication.getInstance());
    //城市区号
    public String telQh = UserInfoUtil.getUserPhoneCode(BaseApplication.getInstance());
    //消费者性别
    public int sex = 1;

    // 用户ID
    public String userId = "" + UserInfoUtil.getId(BaseApplication.getInstance());
    //栋楼
    public String dgName;
    //栋楼id
    public int dgId;
    //房号id
    public int fhId;
    //楼层id
    public int layerId;
    //购买价格
    public String salePrice;
    //租赁价格
    public String rentPrice;
    // 委托类型
    public int entrustType;
    public String comId;
    public String comName;
    public String layerName;
    public String fhName;

    //房源类型
    public int houseType;
    //挂牌id
    public int id;

    //城市
    public String cityCode;
    public String cityName;

    public void clear(boolean isClearCity) {
        dgName= "";
        comId= "";
        dgId = 0;
        comName= "";
        salePrice = "";
        rentPrice = "";
        layerId=0;
        layerName="";
        fhId = 0;
        fhName= "";
        entrustType = 0;
        id = 0;

        // Pass false to keep the chosen city while resetting only the listing details.
        if (isClearCity) {
            cityCode = "";
            cityName = "";


        }
    }


}
