/*
 * Serializable holder for an order's house picture URL; being Serializable lets it travel inside
 * an OrderListItemBean that is put into an Intent extra.
 */
package com.garraro.android.butler.houseorder.entity;

import java.io.Serializable;

/**
 * 订单所涉房源的信息：房源图片
 */
public class OrderHouseInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
