/*
 * Turns search-suggestion entries into rows of the item_search_esf layout, within a RecyclerView
 * list built on ItemViewBinder. onCreateViewHolder caches the row's TextViews. onBinderViewHolder
 * passes each entity to onBinder, which sets a type label, a keyword-highlighted title, a
 * description and a listing count, then attaches a click handler. The handler reports statistics
 * and forwards the entity to the listener. mHouseType can only be set in the constructor, but
 * mKeyword can change through setmKeyword and is read again whenever a row is clicked.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.SearchEsfTipEntity;

import java.util.HashMap;

public class SearchXfAboutEsfViewHolderBinder extends ItemViewBinder<SearchEsfTipEntity, SearchXfAboutEsfViewHolderBinder.ViewHolder> {

    private OnItemClickListener  mItemClickListener;
    private Context              mContext;
    /**
     * A null or empty keyword turns highlighting off, because every highlight check goes through
     * TextUtils.isEmpty.
     */
    private String               mKeyword  = "";
    /**
     * Set only by the constructor. It selects the label, description and count rules, and the
     * statistics event a click sends.
     */
    private HouseSourceType      mHouseType;

    public SearchXfAboutEsfViewHolderBinder(OnItemClickListener mItemClickListener, Context mContext, String searchKey, HouseSourceType houseType){
        this.mItemClickListener = mItemClickListener;
        this.mContext = mContext;
        this.mKeyword = searchKey;
        this.mHouseType = houseType;
    }

    /**
     * Already-bound rows keep their old highlight until they are rebound, but clicks report the
     * new keyword straight away.
     */
    public void setmKeyword(String searchKey){
        this.mKeyword = searchKey;
    }

    @Override
    protected int getItemViewId(){
        return R.layout.item_search_esf;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View rootView){
        return new ViewHolder(rootView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter mListAdapter, ViewHolder viewHolder, SearchEsfTipEntity searchTip, int position){

        onBinder(viewHolder, searchTip, position);
    }

    /**
     * Rows are recycled, so each visibility check sets the state in both branches; otherwise a
     * previous row's state would remain.
     */
    private void onBinder(final ViewHolder viewHolder, final SearchEsfTipEntity searchTip, final int position){

        String location = "";
        if (searchTip.isHistoryTip) {
            viewHolder.mTvType.setText("常搜");

        } else {
            // Codes 3 and 4 share one label, and so do 5 and 6. Other codes leave the label text
            // as it was.
            switch (searchTip.type) {
                case 1:
                    location = "区域";
                    viewHolder.mTvType.setText(location);
                    break;
                case 2:
                    location = "商圈";
                    viewHolder.mTvType.setText(location);
                    break;
                case 3:
                case 4:
                    location = "地铁";
                    viewHolder.mTvType.setText(location);
                    break;
                case 5:
                case 6:
                    location = "小区";
                    viewHolder.mTvType.setText(location);
                    break;
                case 7:
                    location = "学校";
                    viewHolder.mTvType.setText(location);
                    break;
            }
        }
        // Under XX only history rows keep the label, and GONE also removes its space.
        if(mHouseType == HouseSourceType.XX){
            if (searchTip.isHistoryTip) {
                viewHolder.mTvType.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mTvType.setVisibility(View.GONE);
            }
        }else{
            viewHolder.mTvType.setVisibility(View.VISIBLE);
        }

        StringBuffer strBuffer = new StringBuffer();
        String title = "";
        if (!TextUtils.isEmpty(searchTip.name)) {
            title = searchTip.name;
        }
        // The alias is placed after the name inside full-width parentheses.
        if (!TextUtils.isEmpty(searchTip.alias)) {
            strBuffer.append("（");
            strBuffer.append(searchTip.alias);
            strBuffer.append("）");
        }
        // An empty name clears the whole title, so an alias is never shown on its own.
        if (!TextUtils.isEmpty(title)) {
            SpannableStringBuilder style = new SpannableStringBuilder(title + strBuffer.toString());
            int index = -1;
            // Only the first match in the name is highlighted. Example: name "ABC" and keyword "B"
            // give a span over 1 to 2.
            if (!TextUtils.isEmpty(mKeyword))
                index = title.indexOf(mKeyword);
            if (index != -1) {
                final int textColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6);
                style.setSpan(new ForegroundColorSpan(textColor), index, index+mKeyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // index1 is where the alias starts and index2 is its length including both brackets.
            // Example: "ABC" plus alias "D" gives "ABC（D）", so the span covers 3 to 6.
            int index1 = title.length();
            int index2 = strBuffer.toString().length();
            if (index2 > 0) {
                final int textColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999);
                style.setSpan(new ForegroundColorSpan(textColor), index1, index1+index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // 如果是匹配别名，则高亮
                int aliasIndex = -1;
                // The position is found in strBuffer, which includes the leading bracket, then
                // shifted by index1. Example: keyword "D" gives 1 + 3 = 4, a span over 4 to 5.
                if(!TextUtils.isEmpty(mKeyword) && searchTip.alias.contains(mKeyword))
                    aliasIndex = strBuffer.indexOf(mKeyword)+index1;
                if(aliasIndex != -1){
                    final int aliasTextColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6);
                    style.setSpan(new ForegroundColorSpan(aliasTextColor), aliasIndex, aliasIndex+mKeyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // The value 12 is in dip, because the second argument is true.
                style.setSpan(new AbsoluteSizeSpan(12, true), index1, index1 + index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            viewHolder.mTvTitle.setText(style);
        } else {
            viewHolder.mTvTitle.setText("");
        }

        String desc = "";
        // A non-empty placeName does not make the description visible by itself.
        if (TextUtils.isEmpty(searchTip.parentValue) && TextUtils.isEmpty(searchTip.areaName))
            viewHolder.mTvDesc.setVisibility(View.GONE);
        else {
            viewHolder.mTvDesc.setVisibility(View.VISIBLE);
            // type >= 5 covers schools too, and this path uses parentValue only when areaName is empty.
            if((mHouseType == HouseSourceType.XQ && searchTip.type >= 5)){//在小区查询下，显示小区地址
                // Example: empty areaName, parentValue "P" and addr "A" give "P/A". With no addr
                // the text is just "P".
                String area = TextUtils.isEmpty(searchTip.areaName) ? searchTip.parentValue : searchTip.areaName;
                if(!TextUtils.isEmpty(searchTip.addr)){
                    desc = area + "/" + searchTip.addr;
                    viewHolder.mTvDesc.setText(desc);
                }else{
                    desc = area;
                    viewHolder.mTvDesc.setText(desc);
                }
            }else{
                // Outside that case parentValue wins. Otherwise the text is areaName, followed by
                // a space and placeName when placeName is present.
                if (TextUtils.isEmpty(searchTip.parentValue)){
                    if(TextUtils.isEmpty(searchTip.placeName)){
                        desc = searchTip.areaName;
                    }else{
                        desc = searchTip.areaName + " " + searchTip.placeName;
                    }
                }else{
                    desc = searchTip.parentValue;
                }
                viewHolder.mTvDesc.setText(desc);
            }
        }

        // INVISIBLE keeps the count's space, so the other texts do not shift.
        if(mHouseType == HouseSourceType.XX || searchTip.type == 7){
            viewHolder.mTvCount.setVisibility(View.INVISIBLE);
        }else{
            if (searchTip.isHistoryTip) {
                viewHolder.mTvCount.setVisibility(View.INVISIBLE);
            }else{
                // XQ rows follow the same count rules as other house types here.
                if((searchTip.count > 0) || (searchTip.saleCount > 0) || (searchTip.rentCount > 0)){
                    viewHolder.mTvCount.setVisibility(View.VISIBLE);
                    // ZF shows rentCount and all other types show saleCount. A zero in the chosen
                    // counter shows the no-listing text, even if another counter was positive.
                    if (searchTip.type == 6 || searchTip.type == 5) {
                        if(mHouseType == HouseSourceType.ZF){
                            if(searchTip.rentCount > 0){
                                viewHolder.mTvCount.setText(String.format("在租%d套", searchTip.rentCount));
                            }else{
                                viewHolder.mTvCount.setText("暂无房源");
                            }
                        }else{
                            if(searchTip.saleCount > 0){
                                viewHolder.mTvCount.setText(String.format("%d套在售", searchTip.saleCount));
                            }else{
                                viewHolder.mTvCount.setText("暂无房源");
                            }
                        }
                    } else {
                        // For non-community types the number always comes from count, and the
                        // house type picks the template.
                        viewHolder.mTvCount.setText(String.format(mHouseType == HouseSourceType.ZF ? "在租%d套" : "%d套在售", searchTip.count));
                    }
                }else {
                    viewHolder.mTvCount.setVisibility(View.VISIBLE);
                    viewHolder.mTvCount.setText("暂无房源");
                }
            }
        }

        // Each bind replaces the listener, so it always captures this bind's holder, entity and
        // position.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                HashMap<String, String> parasMap = new HashMap<>(3);
                // This reads the label's current text, so the value is recorded even when the
                // label is hidden.
                parasMap.put("type", viewHolder.mTvType.getText().toString());
                parasMap.put("positionId", String.valueOf(position));
                parasMap.put("searchKey", mKeyword);
                // Only ESF and ZF send an event; other house types get only the DSAgent record.
                if(mHouseType == HouseSourceType.ESF){
                    StatisticUtil.onSpecialEvent("A53694208", parasMap);
                }else if(mHouseType == HouseSourceType.ZF){
                    StatisticUtil.onSpecialEvent("A51532288", parasMap);
                }

                // The statistics above are sent even when no listener was given.
                if(mItemClickListener != null){
                    mItemClickListener.onItemClick(v, searchTip);
                }
            }
        });
    }

    /**
     * Looks up the four TextViews once per created row and reuses them on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        public View     rootView;
        public TextView mTvTitle;
        public TextView mTvType;
        public TextView mTvDesc;
        public TextView mTvCount;

        public ViewHolder(View rootView){
            super(rootView);
            this.rootView = rootView;
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_search_item_title);
            mTvType = (TextView) rootView.findViewById(R.id.tv_search_item_type);
            mTvDesc = (TextView) rootView.findViewById(R.id.tv_search_item_desc);
            mTvCount = (TextView) rootView.findViewById(R.id.tv_search_item_count);
        }
    }

    /**
     * onItemClick receives the clicked root view and the entity bound to that row.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, SearchEsfTipEntity data);

        void onViewClick(View view);
    }

}
