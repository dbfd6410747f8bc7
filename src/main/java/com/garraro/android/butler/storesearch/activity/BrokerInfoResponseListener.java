package com.garraro.android.butler.storesearch.activity;

import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.b.a.b.d_2;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.widget.BabushkaText;
import com.garraro.android.butler.storesearch.entity.AgentDetailInfo;
import com.garraro.android.butler.ui.lookhouse.entity.AgentEvalBean;
import com.garraro.android.butler.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 经纪人详情返回：显示头像、姓名、好/中/差评的比例和人数、最新一条评价及三类房源数量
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
			if (!jsonObject.getBooleanValue("success")) {
				ToastUtils.show(activity, jsonObject.getString("errorMsg"));
				return;
			}
			AgentDetailInfo detail = JSON.parseObject(jsonObject.getJSONObject("data").toJSONString(),
					AgentDetailInfo.class);
			activity.agentDetail = detail;
			d_2.a().a(detail.getHeadPic(), activity.brokerImage, activity.imageOptions);
			activity.brokerName.setText(detail.getWorkerName());
			activity.brokerHaoRate.setText("好评率:" + percent(detail.getHaoRate()));
			activity.bigGoodRate.setText(percent(detail.getHaoRate()));
			showRate(activity.goodRateText, "好评 ", detail.getHaoRate());
			showRate(activity.normalRateText, "中评 ", detail.getZhongRate());
			showRate(activity.badRateText, "差评 ", detail.getChaRate());
			activity.goodRateBar.setProgress((int) Math.round(rate(detail.getHaoRate())));
			activity.normalRateBar.setProgress((int) Math.round(rate(detail.getZhongRate())));
			activity.badRateBar.setProgress((int) Math.round(rate(detail.getChaRate())));
			activity.goodCount.setText(detail.getHao() + "人");
			activity.normalCount.setText(detail.getZhong() + "人");
			activity.badCount.setText(detail.getCha() + "人");
			AgentEvalBean eval = detail.getEvaluationVO();
			if (eval != null) {
				activity.evalNameFlagLayout.setVisibility(View.VISIBLE);
				activity.peopleName.setText(eval.getUserName());
				activity.gradeStr.setText(String.format(Locale.CHINA, "%.1f分", eval.getBrokenScore()));
				activity.evalContent.setText(eval.getEvalcontent());
				activity.evalTime.setText(eval.getLookTime() > 0
						? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(eval.getLookTime())) : "");
			} else {
				activity.evalNameFlagLayout.setVisibility(View.GONE);
			}
			activity.updateHouseCounts();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
		}
	}

	/** 比例可能是0~1的小数或已是百分数 */
	private static double rate(double value) {
		return value <= 1 ? value * 100 : value;
	}

	private static String percent(double value) {
		return String.format(Locale.CHINA, "%.0f%%", rate(value));
	}

	private static void showRate(BabushkaText text, String label, double value) {
		text.addPiece(new BabushkaText.Piece.Builder(label).textColor(Color.parseColor("#999999")).build());
		text.addPiece(new BabushkaText.Piece.Builder(percent(value)).textColor(Color.parseColor("#333333")).build());
		text.display();
	}
}
