/*
 * Serializable holder of a single head-picture value with its getter and setter.
 */
package com.garraro.android.butler.housesearch.entity;

import java.io.Serializable;

/**
 * 评论所属经纪人的门店信息
 */
public class AgentShop implements Serializable {
	private static final long serialVersionUID = 1L;

	private String headPic;

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
}
