/*
 * Holds the fields shared by listing images and declares both Parcelable and Serializable, but
 * leaves the Parcel methods to subclasses. The fields are package-private, so a subclass in this
 * package such as HouseImages sets them directly while unparcelling. Each subclass must write and
 * read them in the same order.
 */
package com.garraro.android.butler.housesearch.entity;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * 房源图片的公共字段；子类按各自的房源id写入和读出Parcel
 */
public abstract class BaseHouseImages implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	long createTime;
	long modifyTime;
	int version;
	String update;
	int id;
	String name;
	/**
	 * HouseImageAdapter loads this URL into its grid cells.
	 */
	String url;
	/** 图片分类（室内、户型、小区等） */
	int type;
	String workerId;
	int status;

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
