/*
 * A Serializable news-list entry that fastjson fills from the server's JSON through its setters.
 * id and createTime are longs, and the list shows no date when createTime is 0.
 */
package com.garraro.android.butler.favorablenews.entity;

import java.io.Serializable;

/**
 * 优惠资讯列表项：资讯编号、标题、摘要、图片和发布时间
 */
public class NewsListItemBean implements Serializable {
	/**
	 * Fixed so serialized forms stay compatible when the class changes.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String summary;
	private String imageUrl;
	private long createTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
