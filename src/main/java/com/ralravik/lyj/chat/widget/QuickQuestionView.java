/*
 * Shows a scrollable list of quick chat messages kept as a JSON string in app settings, seeding
 * that setting from a string-array resource when it is empty. setupView, run from onFinishInflate,
 * looks up the child views and installs the adapter. onAttachedToWindow and updateData then load
 * showList, set the root height and switch between the list and the empty-text view. The adapter
 * reads the shared showList field on every call, so replacing the list and notifying the adapter
 * refreshes the rows. Add, manage and row clicks are passed to the OnQuestionListener, and adding
 * is refused once maxQuickMsgSize entries exist.
 */
package com.ralravik.lyj.chat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.ChatQuickMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * description：  视图
 */
public class QuickQuestionView extends LinearLayout {
	/**
	 * Kept from init for the settings reads, the resource lookups and the toast shown by the add
	 * button.
	 */
	private Context context;
	private ListView mLvListview;
	private QuestionAdapter mQuestionAdapter;
	private OnQuestionListener listener;
	/**
	 * Set by the first call to show; later calls to show return early.
	 */
	private boolean loaded = false;
	private RelativeLayout root;
	private TextView tvNoData;
	private TextView tvAddQuickMsg, tvMangeQuickMsg;

	/**
	 * Shared by the adapter and the click handlers; it is replaced when the setting holds JSON and
	 * appended to when the defaults are seeded.
	 */
	private List<ChatQuickMsgEntity> showList = new ArrayList<>();
    /**
     * Cap checked by the add button: with 100 entries the size check is true and a toast is shown
     * instead of calling onAddQuickMsg.
     */
    private int maxQuickMsgSize = 100;

	public QuickQuestionView(Context context) {
		super(context);
		init(context);
	}

	public QuickQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuickQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's children directly under this
		// LinearLayout.
		inflater.inflate(R.layout.chat_message_common_view, this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// An empty or missing setting seeds the list from the resource array and writes it back,
		// so the next load takes the parse branch.
		String chatQuickMsgList = AppSettingUtil.getChatQuickMsgList(context);
		if (TextUtils.isEmpty(chatQuickMsgList)) {
			String[] strings = getResources().getStringArray(R.array.chat_esf_question);
			for (String str : strings) {
				ChatQuickMsgEntity msgEntity = new ChatQuickMsgEntity();
				msgEntity.msg = str;
				showList.add(msgEntity);
			}
			AppSettingUtil.setChatQuickMsgList(context, JSON.toJSONString(showList));
		} else {
			// parseArray builds a new list; the adapter sees it because it reads the field, not a
			// copy.
			showList = JSON.parseArray(chatQuickMsgList, ChatQuickMsgEntity.class);
		}
		// Fixes the panel at 245 dp converted to pixels, whatever the number of messages.
		root.getLayoutParams().height = DimensionUtil.dpToPx(245);
		// With no messages the text view is shown in place of the list.
		if (showList.size() == 0) {
			tvNoData.setVisibility(View.VISIBLE);
			mLvListview.setVisibility(View.GONE);
		} else {
			tvNoData.setVisibility(View.GONE);
			mLvListview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Repeats the load in onAttachedToWindow, but null checks let it run before setupView has
	 * looked up the views.
	 */
	public void updateData() {
		String chatQuickMsgList = AppSettingUtil.getChatQuickMsgList(context);
		if (TextUtils.isEmpty(chatQuickMsgList)) {
			String[] strings = getResources().getStringArray(R.array.chat_esf_question);
			for (String str : strings) {
				ChatQuickMsgEntity msgEntity = new ChatQuickMsgEntity();
				msgEntity.msg = str;
				showList.add(msgEntity);
			}
			AppSettingUtil.setChatQuickMsgList(context, JSON.toJSONString(showList));
		} else {
			showList = JSON.parseArray(chatQuickMsgList, ChatQuickMsgEntity.class);
		}
		if (mLvListview != null) {
			root.getLayoutParams().height = DimensionUtil.dpToPx(245);
			if (showList.size() == 0) {
				tvNoData.setVisibility(View.VISIBLE);
				mLvListview.setVisibility(View.GONE);
			} else {
				tvNoData.setVisibility(View.GONE);
				mLvListview.setVisibility(View.VISIBLE);
			}
		}
		// notifyDataSetChanged makes the adapter re-query showList, and setSelection(0) scrolls
		// back to the first row.
		if (mQuestionAdapter != null) {
			mQuestionAdapter.notifyDataSetChanged();
			mLvListview.setSelection(0);
		}
	}

	/**
	 * Only the listener is applied each time; the loaded flag makes every call after the first
	 * return early.
	 */
	public void show(OnQuestionListener listener, String houseClass) {
		setListener(listener);
		if (loaded) {
			return;
		}
		loaded = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setupView();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * A null argument is ignored, so any listener already set stays in place.
	 */
	public void setListener(OnQuestionListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
	}

	/**
	 * Must run before onAttachedToWindow, which uses root, tvNoData and mLvListview without null
	 * checks.
	 */
	protected void setupView() {
		root = (RelativeLayout) findViewById(R.id.ll_quick_root);
		mLvListview = (ListView) findViewById(R.id.lv_listview);
		tvNoData = (TextView) findViewById(R.id.text);
		tvAddQuickMsg = (TextView) findViewById(R.id.tv_add_quick_msg);
		tvMangeQuickMsg = (TextView) findViewById(R.id.tv_manage_quick_msg);
		mQuestionAdapter = new QuestionAdapter();
		mLvListview.setAdapter(mQuestionAdapter);
		tvAddQuickMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DSAgent.onClickView(v);
				StatisticUtil.onSpecialEvent("A65453312");
                // The size is read when the button is clicked, so it reflects the list from the
                // most recent load.
                if (showList.size() >= maxQuickMsgSize) {
                    CommonUtils.toast(context, "常用语添加条数已达上线", 2);
                } else {
                    if (listener != null) {
                        listener.onAddQuickMsg();
                    }
                }
			}
		});
		tvMangeQuickMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DSAgent.onClickView(v);
				StatisticUtil.onSpecialEvent("A89003776");
				if (listener != null) {
					listener.onMangeQuickMsg();
				}
			}
		});
	}

	/**
	 * onQuestion receives the row position and that row's message text.
	 */
	public interface OnQuestionListener {
		void onAddQuickMsg();

		void onMangeQuickMsg();

		void onQuestion(int position, String content);
	}

	/**
	 * Caches the row's text view on the recycled view through setTag, so findViewById runs only
	 * when a row is first inflated.
	 */
	public class ViewHolder {
		public TextView tvContent;
	}

	public class QuestionAdapter extends BaseAdapter {
		public int getCount() {
			return showList.size();
		}

		public Object getItem(int position) {
			return showList.get(position);
		}

		/**
		 * The row position serves as the id, so ids are not stable when the list changes.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means there is no recycled row, so a new row is inflated and its
			// holder attached.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_message_common_item, null);
				holder = new ViewHolder();
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvContent.setText(showList.get(position).msg);
			// A new listener is set on every bind and captures the final position, so a recycled
			// row reports the row it now shows.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DSAgent.onClickView(v);
					if (listener != null) {
						// The message is read from showList at click time.
						listener.onQuestion(position, showList.get(position).msg);
					}
				}
			});
			return convertView;
		}
	}
}
