/*
 * Serializable record of one appointment or entrust, read and written only through its getters and
 * setters. Which of esHouse and zfHouse carries the listing depends on houseType. The three step
 * times, the evaluation fields and the worker fields describe the progress, the review and the
 * assigned adviser.
 */
package com.garraro.android.butler.usercenter.bean;

import com.garraro.android.butler.housesearch.entity.RentListItemBean;
import com.garraro.android.butler.housesearch.entity.ResoldListItemBean;

import java.io.Serializable;

/**
 * 预约/委托记录：房源（houseType为1时是租房zfHouse，否则二手房esHouse）、状态(1预约成功、2联系看房、3已实地看房)、专属顾问和评价
 */
public class AppointmentInfo implements Serializable {
	/**
	 * Fixed, so serialized copies keep matching this class while its fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Unset int, long and double fields keep Java's default of 0. A status of 0 is none of the
	 * three listed states, and a time of 0 is what an unset step holds.
	 */
	private int id;
	private String title;
	private int houseType;
	private int status;
	/**
	 * Because the class is Serializable, this bean and zfHouse must be Serializable too. Otherwise
	 * serializing a record with a non-null listing throws NotSerializableException.
	 */
	private ResoldListItemBean esHouse;
	private RentListItemBean zfHouse;
	private String area;
	private String address;
	private String workerId;
	private String workerNo;
	private String workerName;
	private String headPic;
	private String phone;
	/**
	 * An int code whose values are not spelled out in this class.
	 */
	private int onlineStatus;
	/**
	 * Kept as a double, while StringUtils.formatRate expects the rate as text.
	 */
	private double goodRate;
	/**
	 * The three step times are longs, one per status step. appointContactTime and
	 * entrustContactTime below are kept as text, as given.
	 */
	private long successTime;
	private long contactLookTime;
	private long operSdkfTime;
	private String appointContactTime;
	private String entrustContactTime;
	/**
	 * An int flag kept beside the evaluation fields.
	 */
	private int evaluateFlag;
	/**
	 * The grade is text, not a number.
	 */
	private String evaluationGrade;
	private String evaluationContent;
	private long evaluationTime;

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

	public int getHouseType() {
		return houseType;
	}

	public void setHouseType(int houseType) {
		this.houseType = houseType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ResoldListItemBean getEsHouse() {
		return esHouse;
	}

	public void setEsHouse(ResoldListItemBean esHouse) {
		this.esHouse = esHouse;
	}

	public RentListItemBean getZfHouse() {
		return zfHouse;
	}

	public void setZfHouse(RentListItemBean zfHouse) {
		this.zfHouse = zfHouse;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWorkerId() {
		return workerId;
	}

	public void setWorkerId(String workerId) {
		this.workerId = workerId;
	}

	public String getWorkerNo() {
		return workerNo;
	}

	public void setWorkerNo(String workerNo) {
		this.workerNo = workerNo;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public double getGoodRate() {
		return goodRate;
	}

	public void setGoodRate(double goodRate) {
		this.goodRate = goodRate;
	}

	public long getSuccessTime() {
		return successTime;
	}

	public void setSuccessTime(long successTime) {
		this.successTime = successTime;
	}

	public long getContactLookTime() {
		return contactLookTime;
	}

	public void setContactLookTime(long contactLookTime) {
		this.contactLookTime = contactLookTime;
	}

	public long getOperSdkfTime() {
		return operSdkfTime;
	}

	public void setOperSdkfTime(long operSdkfTime) {
		this.operSdkfTime = operSdkfTime;
	}

	public String getAppointContactTime() {
		return appointContactTime;
	}

	public void setAppointContactTime(String appointContactTime) {
		this.appointContactTime = appointContactTime;
	}

	public String getEntrustContactTime() {
		return entrustContactTime;
	}

	public void setEntrustContactTime(String entrustContactTime) {
		this.entrustContactTime = entrustContactTime;
	}

	public int getEvaluateFlag() {
		return evaluateFlag;
	}

	public void setEvaluateFlag(int evaluateFlag) {
		this.evaluateFlag = evaluateFlag;
	}

	public String getEvaluationGrade() {
		return evaluationGrade;
	}

	public void setEvaluationGrade(String evaluationGrade) {
		this.evaluationGrade = evaluationGrade;
	}

	public String getEvaluationContent() {
		return evaluationContent;
	}

	public void setEvaluationContent(String evaluationContent) {
		this.evaluationContent = evaluationContent;
	}

	public long getEvaluationTime() {
		return evaluationTime;
	}

	public void setEvaluationTime(long evaluationTime) {
		this.evaluationTime = evaluationTime;
	}
}
