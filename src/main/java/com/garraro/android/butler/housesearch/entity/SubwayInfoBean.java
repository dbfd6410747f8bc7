/*
 * Plain name-and-code pair. It is not Serializable, so it cannot be passed as a Serializable
 * Intent extra.
 */
package com.garraro.android.butler.housesearch.entity;


/**
 * 地铁线路（站点同样用此类）：名称和编号
 */
public class SubwayInfoBean {
	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
