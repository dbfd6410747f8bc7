/*
 * Binds the search-suggestion rows for first- and second-hand house search. Each SearchTipEntity
 * becomes a title with the typed keyword tinted, an optional gray alias in parentheses, a district
 * line and an optional 常搜 badge. addList replaces the rows and stores the keyword in one call, and
 * onBindViewHolder reads that keyword to tint each title. A row click is first logged through
 * DSAgent and then passed, with the adapter position, to the listener given to
 * setItemClickListener.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.SearchTipEntity;

import java.util.List;

/**
 * <二级房源 一级房源 搜索相关适配器>
 *
 */
public class SearchTipOldAdapter extends BaseRecycleViewAdapter<SearchTipEntity> {

    private Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Starts empty, so nothing is tinted before the first addList. A null keyword passed to
     * addList is also treated as empty by TextUtils.isEmpty.
     */
    private String mKeyword = ""; /* 关键字 */

    /**
     * Fixed at construction and only compared with HouseSourceType.CJ when choosing how the count
     * view is shown.
     */
    private HouseSourceType mHouseType;

    public SearchTipOldAdapter(Context context, List<SearchTipEntity> list, HouseSourceType type) {
        super(context, list);
        this.mContext = context;
        this.mHouseType = type;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 一级房源  二级房源  搜索提示相关item
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_old_search_tip, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SearchTipEntity entity = mList.get(position);
        // A null entry skips binding entirely, so none of the row's views are touched.
        if (entity == null) return;
        // The alias is wrapped in full-width parentheses. It is shown only when the name is
        // non-empty, so an entry with just an alias gets an empty title.
        StringBuffer sb = new StringBuffer();
        String tempKeyword = "";
        if (!TextUtils.isEmpty(entity.name)) {
            tempKeyword = entity.name;
        }

        if (!TextUtils.isEmpty(entity.alias)) {
            sb.append("（");
            sb.append(entity.alias);
            sb.append("）");
        }

        if (!TextUtils.isEmpty(tempKeyword)) {

            // Example: name 万科城, alias 东区, keyword 万科. The text is 万科城（东区）, the keyword span
            // covers 0..2 and the alias span covers 3..7.
            String result = tempKeyword + sb.toString();
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(result);
            int start = -1;
            if(!TextUtils.isEmpty(mKeyword)){
                // Only the first occurrence is tinted, and only inside the name, never inside the
                // alias.
                start = tempKeyword.indexOf(mKeyword);
            }
            int end;
            if (start != -1) {
                end = start + mKeyword.length();
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                spanBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // start is reused as the alias offset, which begins right after the name.
            start = tempKeyword.length();
            if (sb.toString().length() > 0) {
                end = start + sb.toString().length();
                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
                spanBuilder.setSpan(foregroundColorSpan1, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // The second argument true makes the 12 a dp size rather than pixels, so the alias
                // scales with screen density.
                spanBuilder.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            viewHolder.mTvTitle.setText(spanBuilder);

        } else {
            viewHolder.mTvTitle.setText("");
        }

        // 是否显示商圈
        if (TextUtils.isEmpty(entity.parentValue) && TextUtils.isEmpty(entity.areaName)) {
            viewHolder.mTvDesc.setVisibility(View.GONE);
        } else {
            viewHolder.mTvDesc.setVisibility(View.VISIBLE);
            // parentValue wins when present. Otherwise areaName is shown, followed by a space and
            // placeName when that is set. An entry with only placeName is hidden by the check
            // above.
            viewHolder.mTvDesc.setText(TextUtils.isEmpty(entity.parentValue) ? (TextUtils.isEmpty(entity.placeName)?entity.areaName : entity.areaName + " " + entity.placeName) : entity.parentValue);
        }

        /* 判断是否是常搜历史记录 */
        if (entity.isHistoryTip){
            // Both branches set both views because holders are recycled, and a row that once
            // showed the badge must hide it again.
            viewHolder.mTvType.setVisibility(View.VISIBLE);
            viewHolder.mTvType.setText("常搜");
            viewHolder.mIvMore.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mIvMore.setVisibility(View.GONE);
            viewHolder.mTvType.setVisibility(View.GONE);
        }

        /* 判断二手房 新房 有没有房源 */
        if (mHouseType == HouseSourceType.CJ) {
            viewHolder.mTvCount.setVisibility(View.INVISIBLE);
        } else if (entity.isHistoryTip){
            viewHolder.mIvMore.setVisibility(View.VISIBLE);
            viewHolder.mTvCount.setVisibility(View.INVISIBLE);
        } else if (!entity.hasVillage) {
            viewHolder.mTvCount.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mTvCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the rows rather than appending to them. A null list leaves the adapter empty, and a
     * full refresh is needed because the keyword changes the tinting of every row.
     */
    public void addList(List<SearchTipEntity> list, String keyword) {
        mList.clear();
        mKeyword = keyword;
        if (list != null)
            mList.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View rootView;
        public TextView mTvTitle;
        public TextView mTvType;
        public TextView mTvCount;
        public TextView mTvDesc;
        public ImageView mIvMore;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mIvMore = (ImageView) rootView.findViewById(R.id.tv_search_old_iv_more);
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_search_item_title);
            mTvType = (TextView) rootView.findViewById(R.id.tv_search_item_type);
            mTvCount = (TextView) rootView.findViewById(R.id.tv_search_item_count);
            mTvDesc = (TextView) rootView.findViewById(R.id.tv_search_item_desc);
            // The whole row is the click target, not any single child view.
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click is logged even when no listener is set.
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout update is
                // pending, and the listener receives that value unchanged.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
