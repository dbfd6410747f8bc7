/*
 * Decoration levels, each pairing a display name with a code from 1 to 5, plus a lookup from a
 * stored code back to its name.
 */
package com.garraro.android.butler.housesearch.entity;

public enum Fitment {

	 毛坯("毛坯", 1),
	 简单装修("简单装修", 2),
	 中等装修("中等装修", 3),
	 精装修("精装修", 4),
	 豪华装修("豪华装修", 5); //装修程度；
	
	private String name;
	private int index;

	Fitment (String name , int index){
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
	 * Linear scan over values(); for example 3 gives "中等装修", while 0 or 6 gives an empty string,
	 * never null.
	 */
	public static String getName(int index) {
		for (Fitment p : Fitment.values()) {
			if(p.getIndex() == index) {
				return p.name ;
			}
		}
		return "" ;
	}
	
	
}
