/*
 * Holds the filter values for a rental listing search as strings, with defaults that describe an
 * open search, so a new instance is usable before any setter runs. Every field starts non-null:
 * codes and ids start empty, the price range runs from "0" to "1000000", the area range from "0"
 * to "100000", and sort and decoration level start at "0". Being Serializable, an instance can be
 * passed whole as one value.
 */
package com.garraro.android.butler.housesearch.entity;

import java.io.Serializable;

public class RentHouseSelectBean  implements Serializable {
    /**
     * Fixed stream version; changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Location codes start as empty strings, so an unset code reads as "" rather than null.
     */
    private String cityCode = "";
    private String areaCode = "";
    private String placeCode = "";
	private String houseType = "";		//房子类型
	/**
	 * Bounds are plain strings: nothing here checks that they parse as numbers or that the start
	 * is not above the end. With the defaults the range is 0 to 1000000.
	 */
	private String startTotalPrice = "0";	//价格
	private String endTotalPrice = "1000000";
	private String sort = "0";
    /**
     * Same string-bounded range as the price, defaulting to 0 to 100000.
     */
    private String startMJ = "0";	//面积
    private String endMJ = "100000";
	/**
	 * Starts at "0" rather than empty, unlike the codes above.
	 */
	private String houseDecorate = "0";//装修级别


	private String type = "";
	private String tag = "";
	private String context = "";

    private String lpId = "";		//楼盘id
    /**
     * These four start empty rather than with a numeric default, so an unset radius is "" and not
     * "0".
     */
    private String ditieQuery = "";
    private String subWayId = "";
    private String subStationId = "";
    private String radius = "";

	public String getCityCode() {
		return cityCode;
	}

	/**
	 * Setters store the value as given, null included; a null replaces the non-null default and is
	 * what later getters return.
	 */
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getLpId() {
		return lpId;
	}

	public void setLpId(String lpId) {
		this.lpId = lpId;
	}

	public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getStartTotalPrice() {
		return startTotalPrice;
	}

	public void setStartTotalPrice(String startTotalPrice) {
		this.startTotalPrice = startTotalPrice;
	}

	public String getEndTotalPrice() {
		return endTotalPrice;
	}

	public void setEndTotalPrice(String endTotalPrice) {
		this.endTotalPrice = endTotalPrice;
	}

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

	public String getStartMJ() {
		return startMJ;
	}

	public void setStartMJ(String startMJ) {
		this.startMJ = startMJ;
	}

	public String getEndMJ() {
		return endMJ;
	}

	public void setEndMJ(String endMJ) {
		this.endMJ = endMJ;
	}

	public String getHouseDecorate() {
		return houseDecorate;
	}

	public void setHouseDecorate(String houseDecorate) {
		this.houseDecorate = houseDecorate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

    public String getDitieQuery() {
        return ditieQuery;
    }

    public void setDitieQuery(String ditieQuery) {
        this.ditieQuery = ditieQuery;
    }

    public String getSubWayId() {
        return subWayId;
    }

    public void setSubWayId(String subWayId) {
        this.subWayId = subWayId;
    }

    public String getSubStationId() {
        return subStationId;
    }

    public void setSubStationId(String subStationId) {
        this.subStationId = subStationId;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }
}
