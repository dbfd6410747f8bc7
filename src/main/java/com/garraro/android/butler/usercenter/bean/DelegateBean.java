/*
 * Serializable list item for one delegation, holding only an id, title, status and creation time
 * through plain getters and setters.
 */
package com.garraro.android.butler.usercenter.bean;

import java.io.Serializable;

/**
 * 我的委托列表项：委托编号、标题、状态和委托时间
 */
public class DelegateBean implements Serializable {
	/**
	 * Fixed, so serialized copies stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Unset ints and the long createTime default to 0.
	 */
	private int id;
	private String title;
	private int status;
	private long createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
