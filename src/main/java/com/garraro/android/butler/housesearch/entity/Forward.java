/*
 * Ten house orientations, each with a display name and a code from 1 to 10, plus a lookup from
 * code to name.
 */
package com.garraro.android.butler.housesearch.entity;

public enum Forward {

	朝东("朝东", 1),
	朝南("朝南", 2),
	朝西("朝西", 3),
	朝北("朝北", 4),
	东南("东南", 5),
	东北("东北", 6), 
	西南("西南", 7),
	西北("西北", 8), 
	南北通透("南北通透", 9),
	东西向("东西向", 10); //房屋朝向
	
	private String name;
	private int index;

	Forward (String name , int index){
		this.name = name ;
		this.index = index ;
	}
	
	public String getName() {
		return name ;
	}
	
	public int getIndex() {
		return index ;
	}
	
	/**
	 * Scans values() in order; for example 9 returns "南北通透", and any code outside 1 to 10 returns
	 * an empty string.
	 */
	public static String getName(int index) {
		for (Forward p : Forward.values()) {
			if(p.getIndex() == index) {
				return p.name ;
			}
		}
		return "" ;
	}
	
	
}
