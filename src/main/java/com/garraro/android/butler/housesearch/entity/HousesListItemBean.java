/*
 * Serializable row of the new-house list: id, project name, address and average price.
 * NewHouseAdapter shows the price with a per-square-metre unit.
 */
package com.garraro.android.butler.housesearch.entity;

import java.io.Serializable;

/**
 * 新房（楼盘）列表项：楼盘名、地址和均价（元/平米）
 */
public class HousesListItemBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String addr;
	/**
	 * Stored as a double; formatting happens only when ToastUtils.appendPrice writes it out.
	 */
	private double avgPrice;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public double getAvgPrice() {
		return avgPrice;
	}

	public void setAvgPrice(double avgPrice) {
		this.avgPrice = avgPrice;
	}
}
