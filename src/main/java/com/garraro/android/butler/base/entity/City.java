/*
 * Lists the supported cities; each constant's name() is the exact string saved in the city
 * setting.
 */
package com.garraro.android.butler.base.entity;

/**
 * 支持的城市，常量名即保存在“city”设置里的城市名
 */
public enum City {
	深圳, 东莞, 惠州, 中山, 珠海, 江门
}
