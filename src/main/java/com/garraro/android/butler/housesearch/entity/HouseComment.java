/*
 * Serializable record of one review tied to an agent and a listing. It holds the review text,
 * status and type codes, the listing's id, kind and title, and agent details both as flat fields
 * and as nested AgentShop and AgentInfo objects. Accessors only store and return values; the
 * numeric codes noted beside the fields are not checked anywhere here.
 */
package com.garraro.android.butler.housesearch.entity;

import com.garraro.android.butler.storesearch.entity.AgentInfo;

import java.io.Serializable;

public class HouseComment implements Serializable {

	private int id;
	
	private String workerId;//经纪人ID
    
	private String workerName;//经纪人姓名
    
	private String reviewsInfo;//评论内容
    
	/**
	 * A long with no unit fixed by this class; it stays 0 when never set.
	 */
	private long reviewsDate;//评论时间
    
	/**
	 * Stored as a raw int; setReviewsStatus accepts any value, so codes other than 1 or 2 pass
	 * through unchanged.
	 */
	private int reviewsStatus;//评论状态：1-有效 2-无效
    
	private int fhId;//房源ID
    
	private int attributable;//房源类型1.待售 2.在售 3.自营二手房 4.自营租房
    
	private String title;//房源楼盘名称+房间名称
    
	private int type;//评论类型 1.自动评论所有服务结束后 2.用户自己写评论
    
	private String reviewsInfoFormat;//评论格式
	
	/**
	 * Serializing a HouseComment also serializes this object and agentInfo when they are non-null,
	 * so both types must be serializable for that to succeed.
	 */
	private AgentShop agentShop;
	
	private AgentInfo agentInfo;
	
	/**
	 * Flat agent fields kept beside the nested agentInfo; this class does not keep the two in
	 * step, so they can disagree.
	 */
	private String headPic;
	
	private String salePhone;
	
	private int registHx;  // 从业年限
	
	private String workerNo;
	
	/**
	 * The field is named isDefAgent but its accessors are isDefAgent and setDefAgent, so
	 * accessor-based mapping sees the property "defAgent" while field-based mapping sees
	 * "isDefAgent".
	 */
	private boolean isDefAgent; 


	public boolean isDefAgent() {
		return isDefAgent;
	}

	public void setDefAgent(boolean isDefAgent) {
		this.isDefAgent = isDefAgent;
	}

	public String getWorkerNo() {
		return workerNo;
	}

	public void setWorkerNo(String workerNo) {
		this.workerNo = workerNo;
	}

	public int getRegistHx() {
		return registHx;
	}

	public void setRegistHx(int registHx) {
		this.registHx = registHx;
	}

	public String getSalePhone() {
		return salePhone;
	}

	public void setSalePhone(String salePhone) {
		this.salePhone = salePhone;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public AgentShop getAgentShop() {
		return agentShop;
	}

	public void setAgentShop(AgentShop agentShop) {
		this.agentShop = agentShop;
	}

	public AgentInfo getAgentInfo() {
		return agentInfo;
	}

	public void setAgentInfo(AgentInfo agentInfo) {
		this.agentInfo = agentInfo;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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

	public String getReviewsInfo() {
		return reviewsInfo;
	}

	public void setReviewsInfo(String reviewsInfo) {
		this.reviewsInfo = reviewsInfo;
	}

	public long getReviewsDate() {
		return reviewsDate;
	}

	public void setReviewsDate(long reviewsDate) {
		this.reviewsDate = reviewsDate;
	}

	public int getReviewsStatus() {
		return reviewsStatus;
	}

	public void setReviewsStatus(int reviewsStatus) {
		this.reviewsStatus = reviewsStatus;
	}

	public int getFhId() {
		return fhId;
	}

	public void setFhId(int fhId) {
		this.fhId = fhId;
	}

	public int getAttributable() {
		return attributable;
	}

	public void setAttributable(int attributable) {
		this.attributable = attributable;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getReviewsInfoFormat() {
		return reviewsInfoFormat;
	}

	public void setReviewsInfoFormat(String reviewsInfoFormat) {
		this.reviewsInfoFormat = reviewsInfoFormat;
	}
}
