/*
 * Search record that adds to the inherited search conditions the reply count, recommended house
 * count, a creation time and a broker string. It is Serializable through its parent and declares
 * its own serialVersionUID.
 */
package com.garraro.android.butler.quicksearch.entity;

/**
 * 一条找房记录：找房条件（同VoiceSearchBean），以及回复的经纪人数、推荐房源数、时间和经纪人编号（以;分隔）
 */
public class FindHouseHistoryBean extends VoiceSearchBean {
	private static final long serialVersionUID = 1L;

	private int brokerCount;
	private int houseCount;
	private long createTime;
	private String brokers;

	public int getBrokerCount() {
		return brokerCount;
	}

	public void setBrokerCount(int brokerCount) {
		this.brokerCount = brokerCount;
	}

	public int getHouseCount() {
		return houseCount;
	}

	public void setHouseCount(int houseCount) {
		this.houseCount = houseCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getBrokers() {
		return brokers;
	}

	public void setBrokers(String brokers) {
		this.brokers = brokers;
	}
}
