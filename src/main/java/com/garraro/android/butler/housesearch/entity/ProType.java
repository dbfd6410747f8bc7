/*
 * Four property kinds with codes 1 to 4, plus a lookup from code to name.
 */
package com.garraro.android.butler.housesearch.entity;

public enum ProType {

	 住宅("住宅", 1),
	 别墅("别墅", 2),
	 商铺("商铺", 3),
	 写字楼("写字楼", 4); // 产品类型
	
	private String name;
	private int index;

	ProType (String name , int index){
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
	 * Returns the name of the constant whose code matches, for example 4 gives "写字楼"; unknown
	 * codes give an empty string.
	 */
	public static String getName(int index) {
		for (ProType p : ProType.values()) {
			if(p.getIndex() == index) {
				return p.name ;
			}
		}
		return "" ;
	}
	
	
}
