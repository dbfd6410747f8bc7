/*
 * Plain data holder for one agent's detail record: identity fields, three activity counts, an
 * evaluation tally with three rates, and a nested AgentEvalBean. It has no logic. Each field is
 * filled and read only through its getter and setter pair, and any unset int or double stays 0.
 */
package com.garraro.android.butler.storesearch.entity;

import com.garraro.android.butler.ui.lookhouse.entity.AgentEvalBean;

public class AgentDetailInfo {
	private String workerId;//员工id
	private String workerName;//员工姓名
	private String headPic;//员工头像url
	private String serviceArea;//服务区域
	private int registHx;
	private int yslCount;//验收量
	private int esfCount;//二手房量
	private int zfCount;//租房量
	/**
	 * The counts total, hao, zhong and cha and the three rates are stored exactly as set. Nothing
	 * here checks that the counts add up to total or derives a rate from them, so a caller
	 * computing a share must handle a total of 0 itself.
	 */
	private int total;//评价总数
	private int hao;//好评数
	private int zhong;//中评数
	private int cha;//差评数
	private double haoRate;//好评率
	private double zhongRate;//中评率
	private double chaRate;//差评率
	private String deptName;//员工所在店铺
	private String workerNo;//员工工号
	private String showPhone;//员工手机号码
	/**
	 * Stays null until setEvaluationVO is called. It is not linked to the flat count and rate
	 * fields above, so the two can hold different values.
	 */
	private AgentEvalBean evaluationVO;//经纪人评价信息

	public AgentEvalBean getEvaluationVO() {
		return evaluationVO;
	}

	public void setEvaluationVO(AgentEvalBean evaluationVO) {
		this.evaluationVO = evaluationVO;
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

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public int getRegistHx() {
		return registHx;
	}

	public void setRegistHx(int registHx) {
		this.registHx = registHx;
	}

	public String getServiceArea() {
		return serviceArea;
	}

	public void setServiceArea(String serviceArea) {
		this.serviceArea = serviceArea;
	}

	public int getYslCount() {
		return yslCount;
	}

	public void setYslCount(int yslCount) {
		this.yslCount = yslCount;
	}

	public int getEsfCount() {
		return esfCount;
	}

	public void setEsfCount(int esfCount) {
		this.esfCount = esfCount;
	}

	public int getZfCount() {
		return zfCount;
	}

	public void setZfCount(int zfCount) {
		this.zfCount = zfCount;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getHao() {
		return hao;
	}

	public void setHao(int hao) {
		this.hao = hao;
	}

	public int getZhong() {
		return zhong;
	}

	public void setZhong(int zhong) {
		this.zhong = zhong;
	}

	public int getCha() {
		return cha;
	}

	public void setCha(int cha) {
		this.cha = cha;
	}

	public double getHaoRate() {
		return haoRate;
	}

	public void setHaoRate(double haoRate) {
		this.haoRate = haoRate;
	}

	public double getZhongRate() {
		return zhongRate;
	}

	public void setZhongRate(double zhongRate) {
		this.zhongRate = zhongRate;
	}

	public double getChaRate() {
		return chaRate;
	}

	public void setChaRate(double chaRate) {
		this.chaRate = chaRate;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getWorkerNo() {
		return workerNo;
	}

	public void setWorkerNo(String workerNo) {
		this.workerNo = workerNo;
	}

	public String getShowPhone() {
		return showPhone;
	}

	public void setShowPhone(String showPhone) {
		this.showPhone = showPhone;
	}

}
