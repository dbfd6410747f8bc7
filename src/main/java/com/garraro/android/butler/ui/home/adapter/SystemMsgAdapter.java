/*
 * Shows system notification messages in a RecyclerView with two row layouts: plain text rows, and
 * link rows with an optional summary and image. getItemViewType picks the layout for each entity,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it after checking
 * the holder's class. Binding also sends a statistics event once per message and marks the entity
 * as browsed. Only link rows pass clicks to the registered listener.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.entity.SystemMsgItemEntity;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 类说明：系统通知消息适配器
 */
public class SystemMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final  static int TYPE_CONTENT = 1;
	private static final int TYPE_URL = 2 ;
	/**
	 * The adapter keeps the caller's list instance, and addItems changes it in place, so the
	 * caller and the adapter share its contents. It must be non-null because getItemCount reads
	 * its size.
	 */
	private List<SystemMsgItemEntity> mList ;
	/**
	 * Package-private so the inner holders can read it when a click happens; if it is null, clicks
	 * are only recorded for statistics.
	 */
	OnItemClickListener mItemClickListener;
	private Context mContext ;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public SystemMsgAdapter(Context context, List<SystemMsgItemEntity> list) {
		mList = list;
		mContext = context;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case TYPE_CONTENT:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_msg_content, parent, false);
				holder = new SystemContentHolder(view);
				break;
			case  TYPE_URL:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_msg_url, parent, false);
				holder = new SystemURLHolder(view);
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SystemMsgItemEntity entity = mList.get(position);
		if (entity != null) {
			if (holder instanceof SystemContentHolder) {
				SystemContentHolder h = (SystemContentHolder) holder;
				h.mTvSystemTime.setText(TimeUtil.formatTime(entity.longInsertTime, "yyyy-MM-dd HH:mm"));
				// Text that contains a newline is shown as is, because Html.fromHtml would fold
				// line breaks into spaces; any other text is parsed so its tags render.
				if (entity.messageContent.contains("\n")) {
					h.mTvSystemTitle.setText(entity.messageContent);
				} else {
					h.mTvSystemTitle.setText(Html.fromHtml(entity.messageContent));
				}
				// The first row gets 20dp of top padding and every other row gets 2dp; both
				// branches set padding because holders are recycled between positions.
				if (position == 0) {
					h.mTvSystemTime.setPadding(0, DeviceUtil.dip2px(BaseApplication.getInstance(), 20), 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 2));
				} else {
					h.mTvSystemTime.setPadding(0,  DeviceUtil.dip2px(BaseApplication.getInstance(), 2), 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 2));
				}
			}
			if (holder instanceof SystemURLHolder) {
				SystemURLHolder h = (SystemURLHolder) holder;
				h.mTvSystemTime.setText(TimeUtil.formatTime(entity.longInsertTime, "yyyy-MM-dd HH:mm"));
				//摘要
				if (!TextUtils.isEmpty(entity.summaryContent)) {
					if (entity.summaryContent.contains("\n")) {
						h.mTxtSumariar.setText(entity.summaryContent);
					} else {
						h.mTxtSumariar.setText(Html.fromHtml(entity.summaryContent));
					}
					h.mTxtSumariar.setVisibility(View.VISIBLE);
				} else {
					h.mTxtSumariar.setVisibility(View.GONE);
				}
				//标题
				if (!TextUtils.isEmpty(entity.summaryImg)) {
					h.mTvSystemTitle.setText(Html.fromHtml(entity.messageTitle));
					h.mImgSumariar.setVisibility(View.VISIBLE);
					int wide = DeviceUtil.getWidthAndHight(mContext)[0] - DeviceUtil.dip2px(mContext, 30);
					int fmpltuanLength = wide * 3 / 4;
					if (entity.imgWidth > 0 && entity.imgHeight > 0) {
						fmpltuanLength = wide * entity.imgHeight / entity.imgWidth;
					}
					// Size is set on every bind because a recycled holder may still carry the size
					// of an earlier image.
					h.mImgSumariar.getLayoutParams().width = wide;
					h.mImgSumariar.getLayoutParams().height = fmpltuanLength;
					// The thumbnail setting is a template; its {wide} and {high} placeholders get
					// the pixel box, and the result is appended to the image address, so the
					// request carries the view's size.
					String imgs = AppSettingUtil.getImgThumbnail(mContext);
					imgs = imgs.replace("{wide}", wide + "").replace("{high}", fmpltuanLength + "");
					String imgPath = entity.summaryImg == null ? "" : entity.summaryImg;
					imgPath += imgs ;
					PictureDisplayerUtil.display(imgPath, h.mImgSumariar);
				} else {
					// String concatenation turns the parsed Spanned into a plain String, so the
					// title shows with tags removed but no styling, followed by " >>".
					h.mTvSystemTitle.setText(Html.fromHtml(entity.messageTitle) + " >>");
					h.mImgSumariar.setVisibility(View.GONE);
				}
				if (position == 0) {
					h.mTvSystemTime.setPadding(0, DeviceUtil.dip2px(BaseApplication.getInstance(), 20), 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 2));
				} else {
					h.mTvSystemTime.setPadding(0,  DeviceUtil.dip2px(BaseApplication.getInstance(), 2), 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 2));
				}
			}
			// isBrowse is stored on the entity, so the event fires once per message while the list
			// is held, not on every rebind during scrolling.
			if (!entity.isBrowse) {
				HashMap<String, String> maps = new HashMap<>();
				maps.put("userId", "" + UserInfoUtil.getId(mContext));
				maps.put("cityCode", AppSettingUtil.getCityNo(mContext));
				maps.put("sysMsgId", "" + entity.silId);//消息ID
				StatisticUtil.onSpecialEvent("A89506048", maps);
				entity.isBrowse = true;
			}
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public void addItems(List<SystemMsgItemEntity> list) {
		if (!CommonUtil.isEmpty(list)) {
			// Insertion starts at the old size: 10 rows plus 5 new ones notify an insert at 10 for
			// 5 items. When CommonUtil.isEmpty reports true, nothing changes.
			int start = mList.size();
			mList.addAll(list);
			notifyItemRangeInserted(start, list.size());
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A non-empty messageExtras.type forces the link layout. Otherwise messageType picks the
		// layout, and any type other than TYPE_URL uses TYPE_CONTENT.
		SystemMsgItemEntity entity = mList.get(position);
		// A null entity still gets a content row, and onBindViewHolder then leaves that row
		// unfilled.
		if (entity == null)
			return TYPE_CONTENT;
		if (entity.messageExtras != null && !TextUtils.isEmpty(entity.messageExtras.type))
			return TYPE_URL;
		return entity.messageType == TYPE_URL ? TYPE_URL : TYPE_CONTENT;
	}

	//正常通知内容
	class SystemContentHolder extends RecyclerView.ViewHolder {
		TextView mTvSystemTime;
		TextView mTvSystemTitle;
		public SystemContentHolder(View itemView) {
			super(itemView);
			mTvSystemTime = (TextView) itemView.findViewById(R.id.tv_system_time);
			mTvSystemTitle = (TextView)itemView.findViewById(R.id.tv_system_title);
		}
	}
	//带链接通知内容
	class SystemURLHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView mTvSystemTime, mTvSystemTitle, mTxtSumariar;
		ImageView mImgSumariar;
		public SystemURLHolder(View itemView) {
			super(itemView);
			mTvSystemTime = (TextView) itemView.findViewById(R.id.tv_system_time);
			mTvSystemTitle = (TextView)itemView.findViewById(R.id.tv_system_title);
			mImgSumariar = (ImageView) itemView.findViewById(R.id.img_sumariar);
			mTxtSumariar = (TextView)itemView.findViewById(R.id.txt_sumariar);
			// Only link rows make the whole row clickable; content holders register no listener.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The click is recorded before the listener check, so it is counted even without a
			// listener. The position can be RecyclerView.NO_POSITION while the adapter is
			// updating.
			DSAgent.onClickView(v);
			if (mItemClickListener != null) {
				mItemClickListener.onItemClick(v, getAdapterPosition());
			}
		}
	}
}
