/*
 * Serializable rental listing row shared by the detail and basic-info pages. It holds ids, title,
 * location names and address, a price, area, room and hall counts, and coded fitment and
 * orientation. It also has floor text with a total floor count, plus text for usage and payment
 * terms. It has only getters and setters, so any unit or text conversion happens where the values
 * are shown.
 */
package com.garraro.android.butler.housesearch.entity;

import java.io.Serializable;

/**
 * 租房列表项（详情页、基本信息页共用）：租金单位元/月
 */
public class RentListItemBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private long fhId;
	private String title;
	private String dicName;
	private String cityName;
	private String addr;
	/**
	 * A double with no unit conversion here; the class comment gives the unit.
	 */
	private double salePrice;
	private double buildArea;
	private int room;
	private int hall;
	/**
	 * Fitment and forward are stored as int codes with no range check, so any value is kept as
	 * given.
	 */
	private int fitment;
	private int forward;
	/**
	 * The current floor is free text, while totalFloor is a plain count.
	 */
	private String floorStr;
	private int totalFloor;
	private String managerUseStr;
	/**
	 * Payment terms arrive as ready text. ResoldListItemBean has no such field and carries price
	 * and loan figures instead.
	 */
	private String payMentStr;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getFhId() {
		return fhId;
	}

	public void setFhId(long fhId) {
		this.fhId = fhId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDicName() {
		return dicName;
	}

	public void setDicName(String dicName) {
		this.dicName = dicName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public double getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(double buildArea) {
		this.buildArea = buildArea;
	}

	public int getRoom() {
		return room;
	}

	public void setRoom(int room) {
		this.room = room;
	}

	public int getHall() {
		return hall;
	}

	public void setHall(int hall) {
		this.hall = hall;
	}

	public int getFitment() {
		return fitment;
	}

	public void setFitment(int fitment) {
		this.fitment = fitment;
	}

	public int getForward() {
		return forward;
	}

	public void setForward(int forward) {
		this.forward = forward;
	}

	public String getFloorStr() {
		return floorStr;
	}

	public void setFloorStr(String floorStr) {
		this.floorStr = floorStr;
	}

	public int getTotalFloor() {
		return totalFloor;
	}

	public void setTotalFloor(int totalFloor) {
		this.totalFloor = totalFloor;
	}

	public String getManagerUseStr() {
		return managerUseStr;
	}

	public void setManagerUseStr(String managerUseStr) {
		this.managerUseStr = managerUseStr;
	}

	public String getPayMentStr() {
		return payMentStr;
	}

	public void setPayMentStr(String payMentStr) {
		this.payMentStr = payMentStr;
	}
}
