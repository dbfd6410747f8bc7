/*
 * Lists property records, each showing a house title, sale and bid prices in 万, and payment-type,
 * viewing-time and first-payment labels decoded from integer codes. Every row uses one layout and
 * one holder. addItems either replaces the list for a refresh or appends to it for paging. The
 * holder sends taps on the house block and on the contact-agent text to separate listener methods.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.event.MsgGouFangResult;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

/**
 * 类说明：业主房产动态适配器
 */
public class YeZhuFangChanDongTaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<MsgGouFangResult.GouFangBean> mList ;
	OnItemClickListener mItemClickListener;
	private Context mContext ;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
		void onContactAgentClick(View view, int position);
	}

	public YeZhuFangChanDongTaiAdapter(Context context, List<MsgGouFangResult.GouFangBean> list) {
		mList = list;
		mContext = context;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is ignored because all rows share one layout, which lets onBindViewHolder cast
		// straight to ViewHolder.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_fcdt, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MsgGouFangResult.GouFangBean entity = mList.get(position);
		if (entity != null) {
			ViewHolder h = (ViewHolder) holder;
			h.mTvSystemTime.setText(TimeUtil.formatTime(entity.createDate, "yyyy/MM/dd HH:mm"));
			// Missing parts become empty strings. comName is followed by a space, while dgName and
			// houseName are joined directly: "A", "B", "C" gives "A BC", and all three empty gives
			// a single space.
			String houseTitle = String.format("%s %s%s", TextUtils.isEmpty(entity.comName) ? "" : entity.comName, TextUtils.isEmpty(entity.dgName) ? "" : entity.dgName, TextUtils.isEmpty(entity.houseName) ? "" : entity.houseName);
			h.mTvTitle.setText(houseTitle);
			h.mTvHousePrice.setText(HouseUtil.formantDot(entity.salePrice) + "万");
			h.mTvInfoPrice.setText(HouseUtil.formantDot(entity.bidPrice) + "万");
			// Code 1 means 全款 (full payment) and code 2 means 贷款 (loan); any other value,
			// including 0, shows 暂不确定 (undecided).
			if (entity.payType == 1) {
				h.mTvInfoPayType.setText("全款");
			} else if (entity.payType == 2) {
				h.mTvInfoPayType.setText("贷款");
			} else {
				h.mTvInfoPayType.setText("暂不确定");
			}
			// 1 is today, 2 is within three days and 3 is within two weeks; any other value is
			// undecided.
			if (entity.seeHouseTime == 1) {
				h.mTvInfoTime.setText("今天");
			} else if (entity.seeHouseTime == 2) {
				h.mTvInfoTime.setText("近三天");
			} else if (entity.seeHouseTime == 3) {
				h.mTvInfoTime.setText("两周内");
			} else {
				h.mTvInfoTime.setText("暂不确定");
			}
			// 1 is within two weeks, 2 within a month, 3 within two months and 4 within half a
			// year; any other value is undecided.
			if (entity.firstPayTime == 1) {
				h.mTvInfoFirstPay.setText("两周内");
			} else if (entity.firstPayTime == 2) {
				h.mTvInfoFirstPay.setText("一个月内");
			} else if (entity.firstPayTime == 3) {
				h.mTvInfoFirstPay.setText("两个月内");
			} else if (entity.firstPayTime == 4) {
				h.mTvInfoFirstPay.setText("半年内");
			} else {
				h.mTvInfoFirstPay.setText("暂不确定");
			}
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public void addItems(List<MsgGouFangResult.GouFangBean> list, boolean isRefresh) {
		if (!CommonUtil.isEmpty(list)) {
			// A refresh with an empty list does nothing, so the old rows stay; otherwise the
			// contents are replaced and every row rebinds.
			if (isRefresh) {
				mList.clear();
				mList.addAll(list);
				notifyDataSetChanged();
			} else {
				// An append notifies only the new range: 20 existing rows plus 10 new ones give an
				// insert at 20 for 10.
				int start = mList.size();
				mList.addAll(list);
				notifyItemRangeInserted(start, list.size());
			}

		}
	}

	//房产动态条目
	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView mTvSystemTime, mTvTitle, mTvHousePrice, mTvInfoPrice, mTvInfoPayType, mTvInfoFirstPay, mTvInfoTime, mTvContactAgent;
		View mLyHouseInfo;
		public ViewHolder(View itemView) {
			super(itemView);
			mTvSystemTime = (TextView) itemView.findViewById(R.id.tv_system_time);
			mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			mTvHousePrice = (TextView) itemView.findViewById(R.id.tv_house_price);
			mLyHouseInfo = itemView.findViewById(R.id.ly_house_info);
			mTvInfoPrice = (TextView) itemView.findViewById(R.id.tv_info_price);
			mTvInfoPayType = (TextView) itemView.findViewById(R.id.tv_info_pay_type);
			mTvInfoFirstPay = (TextView) itemView.findViewById(R.id.tv_info_first_pay);
			mTvInfoTime = (TextView) itemView.findViewById(R.id.tv_info_time);
			mTvContactAgent = (TextView) itemView.findViewById(R.id.tv_contact_agent);
			// Only the house block and the contact-agent text listen for taps; the rest of the row
			// does not respond.
			mLyHouseInfo.setOnClickListener(this);
			mTvContactAgent.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			// The tap is recorded even without a listener. The view id picks which callback runs,
			// and the position passed may be NO_POSITION during updates.
			DSAgent.onClickView(v);
			if (mItemClickListener != null) {
				if (v.getId() == R.id.ly_house_info)
					mItemClickListener.onItemClick(v, getAdapterPosition());
				else if(v.getId() == R.id.tv_contact_agent) {
					mItemClickListener.onContactAgentClick(v, getAdapterPosition());
				}
			}
		}
	}

}
