/*
 * Serializable store list item with name, phone, parent and child area names, address and
 * department number. It is shown by StoreListAdapter and passed whole to StoreDetailActivity as
 * the "store" intent extra.
 */
package com.garraro.android.butler.storesearch.entity;

import java.io.Serializable;

/**
 * 门店列表项：门店名称、电话、所在区域和地址、门店编号
 */
public class StoreListItemBean implements Serializable {
	/**
	 * A fixed serial version, so the version used when a serialized item is read does not depend
	 * on the class's current shape.
	 */
	private static final long serialVersionUID = 1L;

	private String deptName;
	private String phone;
	private String parentCityName;
	private String cityName;
	private String addr;
	/**
	 * Not shown in the list rows, but it travels with the serialized item.
	 */
	private String deptNumber;

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getParentCityName() {
		return parentCityName;
	}

	public void setParentCityName(String parentCityName) {
		this.parentCityName = parentCityName;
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

	public String getDeptNumber() {
		return deptNumber;
	}

	public void setDeptNumber(String deptNumber) {
		this.deptNumber = deptNumber;
	}
}
