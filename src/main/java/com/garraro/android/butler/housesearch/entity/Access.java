/*
 * Serializable holder for an agent's evaluation of a listing: agent name, head picture, text and a
 * creation time kept as a long.
 */
package com.garraro.android.butler.housesearch.entity;

import java.io.Serializable;

/**
 * 经纪人对房源的评测：经纪人、评测内容和时间
 */
public class Access implements Serializable {
	private static final long serialVersionUID = 1L;

	private String workerName;
	private String headPic;
	private String content;
	private long createTime;

	public String getWorkerName() {
		return workerName;
	}

	public void setWorkerName(String workerName) {
		this.workerName = workerName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
