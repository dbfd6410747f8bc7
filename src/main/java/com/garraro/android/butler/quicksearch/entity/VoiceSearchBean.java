/*
 * Serializable search or delegation conditions. It holds ids, a user name, district and sub-area
 * codes with a text description, a price range as start and end strings plus display text, a room
 * count, and the type and houseType codes.
 */
package com.garraro.android.butler.quicksearch.entity;

import java.io.Serializable;

/**
 * 语音找房/委托租售的条件：区域、价格、户型，type为找房(1、2)或委托(3、4)，houseType为1新房、2二手房、3租房
 */
public class VoiceSearchBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String findId;
	private String username;
	private String areaCode;
	private String placeCode;
	private String districtDesc;
	/**
	 * The price bounds are strings, so numeric comparison needs parsing first.
	 */
	private String priceStart;
	private String priceEnd;
	private String priceDesc;
	private int room;
	/**
	 * Neither setter checks the code ranges, so any int is stored.
	 */
	private int type;
	private int houseType;

	public String getFindId() {
		return findId;
	}

	public void setFindId(String findId) {
		this.findId = findId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public String getDistrictDesc() {
		return districtDesc;
	}

	public void setDistrictDesc(String districtDesc) {
		this.districtDesc = districtDesc;
	}

	public String getPriceStart() {
		return priceStart;
	}

	public void setPriceStart(String priceStart) {
		this.priceStart = priceStart;
	}

	public String getPriceEnd() {
		return priceEnd;
	}

	public void setPriceEnd(String priceEnd) {
		this.priceEnd = priceEnd;
	}

	public String getPriceDesc() {
		return priceDesc;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	public int getRoom() {
		return room;
	}

	public void setRoom(int room) {
		this.room = room;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getHouseType() {
		return houseType;
	}

	public void setHouseType(int houseType) {
		this.houseType = houseType;
	}
}
