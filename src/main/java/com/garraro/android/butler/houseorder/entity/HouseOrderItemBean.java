/*
 * Serializable data holder for one step of an order's process, filled through setters and read
 * through getters; status 1 is the only value the step adapter and group click handler treat
 * specially.
 */
package com.garraro.android.butler.houseorder.entity;

import java.io.Serializable;

/**
 * 订单流程的一步：名称、办理时间、经办人及电话、状态（1为已到达这一步）、所需资料和预计天数
 */
public class HouseOrderItemBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String cjId;
	/**
	 * May be null; the step adapter then shows the name alone.
	 */
	private String handleTime;
	private String workerName;
	private String workerTel;
	/**
	 * Only status == 1 lets the step open and draws it enabled; any other value keeps it closed
	 * and greyed.
	 */
	private int status;
	private String preparInfo;
	/**
	 * Kept as text and shown unparsed before the 天 suffix.
	 */
	private String estimateDay;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCjId() {
		return cjId;
	}

	public void setCjId(String cjId) {
		this.cjId = cjId;
	}

	public String getHandleTime() {
		return handleTime;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}

	public String getWorkerName() {
		return workerName;
	}

	public void setWorkerName(String workerName) {
		this.workerName = workerName;
	}

	public String getWorkerTel() {
		return workerTel;
	}

	public void setWorkerTel(String workerTel) {
		this.workerTel = workerTel;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPreparInfo() {
		return preparInfo;
	}

	public void setPreparInfo(String preparInfo) {
		this.preparInfo = preparInfo;
	}

	public String getEstimateDay() {
		return estimateDay;
	}

	public void setEstimateDay(String estimateDay) {
		this.estimateDay = estimateDay;
	}
}
