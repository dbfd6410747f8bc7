/*
 * Adapter for the brokers who replied to an entrustment. It adds nothing to WorkerListAdapter, so
 * its rows look the same.
 */
package com.garraro.android.butler.storesearch.adapter;

import android.content.Context;

import com.garraro.android.butler.storesearch.entity.AgentInfo;

import java.util.List;

/**
 * 回复委托的经纪人列表：与门店经纪人列表同样显示头像、姓名、电话、好评率
 */
public class BrokerListAdapter extends WorkerListAdapter {

	public BrokerListAdapter(Context context, List<AgentInfo> agents) {
		super(context, agents);
	}
}
