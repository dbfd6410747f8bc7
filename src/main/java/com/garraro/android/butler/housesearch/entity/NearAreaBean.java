/*
 * Serializable community entry with its name, a city code, and codes with names for its district
 * and sub-area.
 */
package com.garraro.android.butler.housesearch.entity;

import java.io.Serializable;

/**
 * 附近（或按关键字搜到）的小区：小区名、所在区域和片区及其编号
 */
public class NearAreaBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String comName;
	private String cityCode;
	/**
	 * The area and place codes sit beside their display names, so a screen can show the name and
	 * send the code.
	 */
	private String areaCode;
	private String areaName;
	private String placeCode;
	private String placeName;

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getPlaceCode() {
		return placeCode;
	}

	public void setPlaceCode(String placeCode) {
		this.placeCode = placeCode;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}
}
