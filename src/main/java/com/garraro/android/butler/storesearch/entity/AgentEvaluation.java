/*
 * Serializable evaluation tally: a total, three counts and three rates, each stored as set, with a
 * toString that prints all seven values. It can be passed wherever Java serialization is used,
 * such as an Intent extra.
 */
package com.garraro.android.butler.storesearch.entity;

import java.io.Serializable;

public class AgentEvaluation implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable while the field layout remains compatible;
	 * changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 6915051239463839504L;
	private int total;
	private int hao;
	private int zhong;
	private int cha;
	private double haoRate;
	private double zhongRate;
	private double chaRate;
	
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
	@Override
	public String toString() {
		// Lists every field in declaration order, which is handy in log output.
		return "AgentEvaluation [total=" + total + ", hao=" + hao + ", zhong=" + zhong + ", cha=" + cha + ", haoRate=" + haoRate
				+ ", zhongRate=" + zhongRate + ", chaRate=" + chaRate + "]";
	}
	
	

}
