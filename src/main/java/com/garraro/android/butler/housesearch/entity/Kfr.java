/*
 * Serializable visit record for one agent: id, name, head-picture URL, visit count and last visit
 * time.
 */
package com.garraro.android.butler.housesearch.entity;

import java.io.Serializable;

/**
 * 带看记录：经纪人及其带看次数、最近一次带看时间
 */
public class Kfr implements Serializable {
	private static final long serialVersionUID = 1L;

	private String workerId;
	private String workerName;
	private String headPic;
	private int seeCount;
	/**
	 * HouseKfrAdapter formats this as a date only when it is greater than 0, so 0 shows no date.
	 */
	private long lastSeeTime;

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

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

	public int getSeeCount() {
		return seeCount;
	}

	public void setSeeCount(int seeCount) {
		this.seeCount = seeCount;
	}

	public long getLastSeeTime() {
		return lastSeeTime;
	}

	public void setLastSeeTime(long lastSeeTime) {
		this.lastSeeTime = lastSeeTime;
	}
}
