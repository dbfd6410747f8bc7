/*
 * Volley success callback that parses the broker detail JSON and fills the
 * EntrustBrokerInfoActivity page with it. The loading view is hidden first, so it goes away on
 * every path. A response whose success flag is false shows its errorMsg and stops. Otherwise the
 * data object becomes activity.agentDetail, and the name, the three rates and counts, the latest
 * evaluation, the house counts and the head image are set in that order. Any exception along the
 * way, such as a missing success flag or data object, ends in the server-error toast, and views
 * already filled stay as they are.
 */
package com.garraro.android.butler.storesearch.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.widget.BabushkaText;
import com.garraro.android.butler.storesearch.entity.AgentDetailInfo;
import com.garraro.android.butler.ui.lookhouse.entity.AgentEvalBean;
import com.garraro.android.butler.utils.StringUtils;
import com.garraro.android.butler.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 委托经纪人详情请求成功：显示经纪人、好中差评、最近一条评价和各类房源数量
 */
class BrokerInfoResponseListener implements Response.Listener<String> {
	private final EntrustBrokerInfoActivity activity;

	BrokerInfoResponseListener(EntrustBrokerInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.loadingView.setVisibility(View.GONE);
		try {
			JSONObject jsonObject = JSON.parseObject(response);
			if (!jsonObject.getBoolean("success")) {
				ToastUtils.show(activity, jsonObject.getString("errorMsg"));
				return;
			}
			AgentDetailInfo detail = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(), AgentDetailInfo.class);
			// Stored before any view is filled, so BrokerPhoneClickListener can use the loaded
			// phone even if a later step throws.
			activity.agentDetail = detail;
			activity.brokerName.setText(detail.getWorkerName());
			// Formatted once and shown in two places, the header line and the large figure.
			String haoRate = StringUtils.formatRate(detail.getHaoRate() + "");
			activity.brokerHaoRate.setText("好评率:" + haoRate + "%");
			activity.bigGoodRate.setText(haoRate + "%");
			showRate(activity.goodRateText, activity.goodRateBar, "好评 ", detail.getHaoRate());
			showRate(activity.normalRateText, activity.normalRateBar, "中评 ", detail.getZhongRate());
			showRate(activity.badRateText, activity.badRateBar, "差评 ", detail.getChaRate());
			activity.goodCount.setText(detail.getHao() + "人");
			activity.normalCount.setText(detail.getZhong() + "人");
			activity.badCount.setText(detail.getCha() + "人");
			// 最近一条评价
			AgentEvalBean eval = detail.getEvaluationVO();
			// With no latest evaluation, the name row and the more-evaluations entry are hidden
			// instead of showing empty text.
			if (eval == null) {
				activity.evalNameFlagLayout.setVisibility(View.GONE);
				activity.moreEvalLayout.setVisibility(View.GONE);
			} else {
				activity.peopleName.setText(eval.getUserName());
				activity.gradeStr.setText(String.format(Locale.CHINA, "%.1f分", eval.getBrokenScore()));
				activity.evalContent.setText(eval.getEvalcontent());
				// A look time of zero or less leaves evalTime as it was. A positive value is a
				// millisecond timestamp shown as yyyy-MM-dd.
				if (eval.getLookTime() > 0) {
					activity.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
					activity.evalTime.setText(activity.dateFormat.format(new Date(eval.getLookTime())));
				}
			}
			activity.updateHouseCounts();
			ImageLoader.getInstance().displayImage(detail.getHeadPic(), activity.brokerImage, activity.imageOptions);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
		}
	}

	/**
	 * Adds a grey label piece and a darker percentage piece, then displays them. The bar gets the
	 * integer part of the formatted value, so a value of "87.5" sets the progress to 87. If the
	 * value cannot be parsed, the exception reaches the catch in onResponse.
	 */
	private void showRate(BabushkaText text, ProgressBar bar, String label, double rate) {
		String value = StringUtils.formatRate(rate + "");
		text.addPiece(new BabushkaText.Piece.Builder(label).textColor(Color.parseColor("#999999")).build());
		text.addPiece(new BabushkaText.Piece.Builder(value + "%").textColor(Color.parseColor("#333333")).build());
		text.display();
		bar.setProgress((int) Double.parseDouble(value));
	}
}
