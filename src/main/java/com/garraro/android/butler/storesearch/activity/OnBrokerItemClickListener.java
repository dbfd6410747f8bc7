/*
 * Item click handler shared by two screens, and the constructor used decides which. From
 * BrokersListActivity, an AgentInfo item opens BrokerInfoActivity as "brokerInfo". From
 * BrokerHouseListActivity, a resale item opens HouseBasicInfoActivity as "mItem" and a rental item
 * as "zfmItem". Items of any other type, including null items for header rows, do nothing.
 */
package com.garraro.android.butler.storesearch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garraro.android.butler.housesearch.activity.HouseBasicInfoActivity;
import com.garraro.android.butler.housesearch.entity.RentListItemBean;
import com.garraro.android.butler.housesearch.entity.ResoldListItemBean;
import com.garraro.android.butler.storesearch.entity.AgentInfo;

/**
 * 经纪人列表的点击：打开经纪人详情（brokerInfo）。
 * 经纪人房源列表的点击：二手房、租房打开房源基本信息（mItem、zfmItem）。
 */
class OnBrokerItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Only one of these two fields is set. The non-null one tells which screen owns the listener.
	 */
	private BrokersListActivity brokersListActivity;
	private BrokerHouseListActivity houseListActivity;

	OnBrokerItemClickListener(BrokersListActivity activity) {
		this.brokersListActivity = activity;
	}

	OnBrokerItemClickListener(BrokerHouseListActivity activity) {
		this.houseListActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the parent's own adapter at this position, so no header offset is
		// computed here. The instanceof checks skip rows with no matching item.
		Object item = parent.getItemAtPosition(position);
		// Once the broker list owns the listener, non-AgentInfo items are ignored and never tried
		// as house items.
		if (brokersListActivity != null) {
			if (item instanceof AgentInfo) {
				Intent intent = new Intent(brokersListActivity, BrokerInfoActivity.class);
				intent.putExtra("brokerInfo", (AgentInfo) item);
				brokersListActivity.startActivity(intent);
			}
		} else if (item instanceof ResoldListItemBean) {
			Intent intent = new Intent(houseListActivity, HouseBasicInfoActivity.class);
			intent.putExtra("mItem", (ResoldListItemBean) item);
			houseListActivity.startActivity(intent);
		} else if (item instanceof RentListItemBean) {
			Intent intent = new Intent(houseListActivity, HouseBasicInfoActivity.class);
			intent.putExtra("zfmItem", (RentListItemBean) item);
			houseListActivity.startActivity(intent);
		}
	}
}
