/*
 * Fetches page 1 of the appointment list for the phone number saved in preferences and posts it to
 * MyAppointmentActivity's handler. The response's datas array is parsed into HousesListItemBean
 * objects. They are sent as a serializable list under the key housesListItemBean, in a message
 * whose what is 0.
 */
package com.garraro.android.butler.usercenter.activity;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.housesearch.entity.HousesListItemBean;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的预约：在后台按保存的手机号取预约列表的第一页，交给页面的handler（what为0，列表在housesListItemBean里）
 */
class AppointmentLoadRunnable implements Runnable {
	private final MyAppointmentActivity activity;

	AppointmentLoadRunnable(MyAppointmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userTel", PreferenceUtils.getString(activity.getApplicationContext(), "phone"));
		params.put("pageNum", "1");
		String result = HttpUtils.request(ApiUrls.APPOINTMENT_LIST_URL, params);
		try {
			JSONObject jsonObject = JSON.parseObject(result);
			// When success is false no message is sent, and any exception while parsing is only
			// printed, so the page receives nothing in either case.
			if (jsonObject.getBoolean("success")) {
				// Copied into an ArrayList because putSerializable needs a Serializable, while
				// parseArray is declared to return a List.
				ArrayList<HousesListItemBean> houses = new ArrayList<HousesListItemBean>(
						JSON.parseArray(jsonObject.getJSONArray("datas").toString(), HousesListItemBean.class));
				Bundle data = new Bundle();
				data.putSerializable("housesListItemBean", houses);
				// obtainMessage(0) takes a pooled Message that already has what set to 0 and this
				// handler as its target.
				Message msg = activity.handler.obtainMessage(0);
				msg.setData(data);
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
