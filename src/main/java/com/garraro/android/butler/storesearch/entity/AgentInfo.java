/*
 * Serializable summary of one agent for list display: ids, name, number, phone, picture, a
 * positive-rating figure, service area, two count strings, and the agent's store as a nested
 * StoreListItemBean. It only stores values through getters and setters, and unset numbers default
 * to 0.
 */
package com.garraro.android.butler.storesearch.entity;

import java.io.Serializable;

public class AgentInfo implements Serializable {

	private static final long serialVersionUID = -7186825768706544682L;
	private long id;
	private String workerId;
	private String workerName;
	private String workerNo;
	private String showPhone;
	private String headPic;
	private int registHx;
	/**
	 * Serializing an AgentInfo also serializes this object, so StoreListItemBean must itself be
	 * Serializable or writing a non-null dept throws NotSerializableException.
	 */
	private StoreListItemBean dept;
	private double haoRate;
    private String serviceArea;
	/**
	 * Unlike the int counts elsewhere, these two counts are kept as Strings exactly as received,
	 * so callers parse them if they need numbers.
	 */
	private String shopViewCount;
	private String fwRecordsCount;

	public String getServiceArea() {
		return serviceArea;
	}

	public void setServiceArea(String serviceArea) {
		this.serviceArea = serviceArea;
	}

	public double getHaoRate() {
		return haoRate;
	}

	public void setHaoRate(double haoRate) {
		this.haoRate = haoRate;
	}

	public String getShopViewCount() {
		return shopViewCount;
	}

	public void setShopViewCount(String shopViewCount) {
		this.shopViewCount = shopViewCount;
	}

	public String getFwRecordsCount() {
		return fwRecordsCount;
	}

	public void setFwRecordsCount(String fwRecordsCount) {
		this.fwRecordsCount = fwRecordsCount;
	}

	/**
	 * Static accessor returning the class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getWorkerId() {
		return workerId;
	}
	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}
	public String getWorkerName() {
		return workerName;
	}
	public void setWorkerName(String workerName) {
		this.workerName = workerName;
	}
	public String getWorkerNo() {
		return workerNo;
	}

	public void setWorkerNo(String workerNo) {
		this.workerNo = workerNo;
	}

	public String getShowPhone() {
		return showPhone;
	}
	public void setShowPhone(String showPhone) {
		this.showPhone = showPhone;
	}
	public String getHeadPic() {
		return headPic;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public int getRegistHx() {
		return registHx;
	}
	public void setRegistHx(int registHx) {
		this.registHx = registHx;
	}
	public StoreListItemBean getDept() {
		return dept;
	}
	public void setDept(StoreListItemBean dept) {
		this.dept = dept;
	}

}
