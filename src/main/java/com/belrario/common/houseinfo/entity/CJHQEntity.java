/*
 * Holds one record of prices, proportions, trends, listing counts and descriptive text as a plain
 * mutable bean whose getters and setters read and write the private fields directly. No setter
 * validates or normalises its argument, and no field is derived from another, so callers must fill
 * every value they later read. Fields never set keep Java defaults: zero for numbers, false for
 * collected, and null for the strings and agentInfo.
 */
package com.belrario.common.houseinfo.entity;

import com.belrario.common.entity.AgentEntity;

/**
 * Unlike the other entities in this package it does not implement Parcelable, so it cannot be
 * written to a Parcel as it stands.
 */
public class CJHQEntity {
    /**
     * The xq and place fields come in matching pairs for average price, proportion and trend, kept
     * as separate fields with nothing linking one to the other.
     */
    private double xqAvgPrice;
    private double placeAvgPrice;
    private double xqProportion;
    private double placeProportion;
    private String placeName;
    private int placeId;
    /**
     * Counts default to 0 when unset, so a record with no counts looks the same as one whose
     * counts are truly zero; a fresh instance returns 0 from both getRentCount and getSellCount.
     */
    private int rentCount;
    private int sellCount;
    private int prevMonth;
    /**
     * Trend values are stored as raw ints; nothing here limits their range or gives the numbers a
     * meaning.
     */
    private int placeTrend;
    private int xqTrend;
    private String imageUrl;
    private boolean collected;
    private String areaName;
    /**
     * Stored as a raw long with no unit conversion; the getter returns exactly what was set, or 0
     * if it was never set.
     */
    private long completionDate;
    private String buildingStructure;
    private int showOffer;
    private String truestring;
    private String comName;
    private int tobeReleasedCount; // 即将上市房源数目
    private AgentEntity agentInfo;
    private String zjReferenceWord;
    private String djReferenceWord;

    public String getZjReferenceWord() {
        return zjReferenceWord;
    }

    public void setZjReferenceWord(String zjReferenceWord) {
        this.zjReferenceWord = zjReferenceWord;
    }

    public String getDjReferenceWord() {
        return djReferenceWord;
    }

    public void setDjReferenceWord(String djReferenceWord) {
        this.djReferenceWord = djReferenceWord;
    }

    public int getShowOffer() {
        return showOffer;
    }

    public void setShowOffer(int showOffer) {
        this.showOffer = showOffer;
    }

    public String getTruestring() {
        return truestring;
    }

    public void setTruestring(String truestring) {
        this.truestring = truestring;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public int getTobeReleasedCount() {
        return tobeReleasedCount;
    }

    public void setTobeReleasedCount(int tobeReleasedCount) {
        this.tobeReleasedCount = tobeReleasedCount;
    }

    /**
     * Returns the stored AgentEntity reference itself, so changes made through it are seen by this
     * record too; null if never set.
     */
    public AgentEntity getAgentInfo() {
        return agentInfo;
    }

    public void setAgentInfo(AgentEntity agentInfo) {
        this.agentInfo = agentInfo;
    }

    public int getSellCount() {
        return sellCount;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPrevMonth() {
        return prevMonth;
    }

    public void setPrevMonth(int prevMonth) {
        this.prevMonth = prevMonth;
    }

    public double getXqAvgPrice() {
        return xqAvgPrice;
    }

    public void setXqAvgPrice(double xqAvgPrice) {
        this.xqAvgPrice = xqAvgPrice;
    }

    public double getPlaceProportion() {
        return placeProportion;
    }

    public void setPlaceProportion(double placeProportion) {
        this.placeProportion = placeProportion;
    }

    public int getPlaceTrend() {
        return placeTrend;
    }

    public void setPlaceTrend(int placeTrend) {
        this.placeTrend = placeTrend;
    }

    public int getXqTrend() {
        return xqTrend;
    }

    public void setXqTrend(int xqTrend) {
        this.xqTrend = xqTrend;
    }

    public double getPlaceAvgPrice() {
        return placeAvgPrice;
    }

    public void setPlaceAvgPrice(double placeAvgPrice) {
        this.placeAvgPrice = placeAvgPrice;
    }

    public double getXqProportion() {
        return xqProportion;
    }

    public void setXqProportion(double xqProportion) {
        this.xqProportion = xqProportion;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public int getRentCount() {
        return rentCount;
    }

    public void setRentCount(int rentCount) {
        this.rentCount = rentCount;
    }

    /**
     * Uses the is- prefix as a boolean bean property; it stays false until setCollected(true) is
     * called.
     */
    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public long getCompletionDate() {
        return completionDate;
    }

    public void setCompletionDate(long completionDate) {
        this.completionDate = completionDate;
    }

    public String getBuildingStructure() {
        return buildingStructure;
    }

    public void setBuildingStructure(String buildingStructure) {
        this.buildingStructure = buildingStructure;
    }
}
