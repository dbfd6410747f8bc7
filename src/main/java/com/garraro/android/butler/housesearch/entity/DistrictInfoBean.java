/*
 * One node of a city and district tree: each node carries names and codes, and subCities holds
 * child nodes of the same type, so a whole region hierarchy nests under a single root.
 */
package com.garraro.android.butler.housesearch.entity;

import java.util.List;

public class DistrictInfoBean  {


	private String cityName;
	private String rootSnCode;	
	private String snCode;
	private String cityNameEn;
	/**
	 * Null until set, since nothing here creates the list; a leaf may hold null or an empty list.
	 */
	private List<DistrictInfoBean> subCities;
	public String getCityNameEn() {
		return cityNameEn;
	}
	public void setCityNameEn(String cityNameEn) {
		this.cityNameEn = cityNameEn;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getSnCode() {
		return snCode;
	}
	public void setSnCode(String snCode) {
		this.snCode = snCode;
	}
	public List<DistrictInfoBean> getSubCities() {
		return subCities;
	}
	public void setSubCities(List<DistrictInfoBean> subCities) {
		this.subCities = subCities;
	}
	public String getRootSnCode() {
		return rootSnCode;
	}
	public void setRootSnCode(String rootSnCode) {
		this.rootSnCode = rootSnCode;
	}
	
	@Override
	public String toString() {
		// Appends subCities through List.toString, which calls toString on each child, so printing
		// a root prints its whole subtree.
		return "DistrictInfoBean [cityName=" + cityName + ", rootSnCode="
				+ rootSnCode + ", snCode=" + snCode + ", cityNameEn="
				+ cityNameEn + ", subCities=" + subCities + "]";
	}
	
	
}
