/*
 * Holds one house-finding card as saved on the server, or a local template entry, as a
 * Serializable bean. localType and couponStatus are public fields set directly, the one-int
 * constructor fills localType only, and every other field goes through its getter and setter.
 * Several text fields pack multiple choices into one string split by |, and numeric limits come
 * with separate display strings.
 */
package com.belrario.common.entity;

import java.io.Serializable;

/**
 * 帮我找房的找房卡（服务端保存的条件）
 */
public class HelpMeFindHouseRemoteEntity implements Serializable {

    /**
     * 本地列表中的模板类型：1 二手房模板，2 租房模板，其他为完整的找房卡
     */
    public int localType;
    /**
     * 找房券状态
     */
    public int couponStatus;

    /**
     * Kept as a String, so the codes compare as text such as "1", not as ints.
     */
    private String type;//类型：1 买房，2 租房
    private String cardId;//找房卡id
    private String launchId;//发起id
    private String cityCode;//城市编码
    private String cityName;//城市名称
    /**
     * To split this or the other |-separated fields in Java, escape the bar as split("\\|"), since
     * String.split takes a regular expression and a bare | splits between every character.
     */
    private String areaName;//区域，多个以|分隔
    private String priceType;//价格类型：首付/总价
    /**
     * Primitive, so an unset price reads 0.
     */
    private int minPrice;//最低价
    private int maxPrice;//最高价，999999 为不限
    /**
     * Text for display next to maxPrice; nothing here keeps the two in step.
     */
    private String maxPriceStr;//最高价文字
    private String payScale;//首付比例
    private String houseType;//户型，多个以|分隔
    private String customHouseType;//自定义户型
    private String houseArea;//面积，多个以|分隔
    /**
     * Unset area bounds read 0, as these fields are primitive.
     */
    private int minHouseArea;//最小面积
    private int maxHouseArea;//最大面积
    private String maxHouseAreaStr;//最大面积文字
    private String notAccept;//不接受，多个以|分隔
    private String customNotAccept;//自定义不接受
    private String notChange;//不可变更的条件，多个以|分隔
    private String objective;//购房目的
    /**
     * Held as a String of milliseconds; convert with Long.parseLong before date arithmetic, which
     * throws on null or non-digit text.
     */
    private String updateTime;//更新时间（毫秒）

    /**
     * Leaves localType at 0, which the localType comment counts as a full card rather than a
     * template.
     */
    public HelpMeFindHouseRemoteEntity() {
    }

    /**
     * Sets only localType, e.g. 1 or 2 for a template entry; every other field stays null or 0.
     */
    public HelpMeFindHouseRemoteEntity(int localType) {
        this.localType = localType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getLaunchId() {
        return launchId;
    }

    public void setLaunchId(String launchId) {
        this.launchId = launchId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getMaxPriceStr() {
        return maxPriceStr;
    }

    public void setMaxPriceStr(String maxPriceStr) {
        this.maxPriceStr = maxPriceStr;
    }

    public String getPayScale() {
        return payScale;
    }

    public void setPayScale(String payScale) {
        this.payScale = payScale;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getCustomHouseType() {
        return customHouseType;
    }

    public void setCustomHouseType(String customHouseType) {
        this.customHouseType = customHouseType;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public int getMinHouseArea() {
        return minHouseArea;
    }

    public void setMinHouseArea(int minHouseArea) {
        this.minHouseArea = minHouseArea;
    }

    public int getMaxHouseArea() {
        return maxHouseArea;
    }

    public void setMaxHouseArea(int maxHouseArea) {
        this.maxHouseArea = maxHouseArea;
    }

    public String getMaxHouseAreaStr() {
        return maxHouseAreaStr;
    }

    public void setMaxHouseAreaStr(String maxHouseAreaStr) {
        this.maxHouseAreaStr = maxHouseAreaStr;
    }

    public String getNotAccept() {
        return notAccept;
    }

    public void setNotAccept(String notAccept) {
        this.notAccept = notAccept;
    }

    public String getCustomNotAccept() {
        return customNotAccept;
    }

    public void setCustomNotAccept(String customNotAccept) {
        this.customNotAccept = customNotAccept;
    }

    public String getNotChange() {
        return notChange;
    }

    public void setNotChange(String notChange) {
        this.notChange = notChange;
    }

    public String getObjective() {
        return objective;
    }

    public void setObjective(String objective) {
        this.objective = objective;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
