/*
 * Turns search-suggestion entries into rows of the item_search_esf layout, within a RecyclerView
 * list built on ItemViewBinder. onCreateViewHolder looks up the row's four TextViews once.
 * onBinderViewHolder passes each entity to onBinder, which fills a type label, a
 * keyword-highlighted title, a description line and a listing count, then installs a click
 * handler. mKeyword and mHouseType are shared fields, read while binding and again inside the
 * click handler. The setters therefore change how rows look on the next bind, and change what a
 * click reports right away.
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
import com.ralravik.lyj.searchhouse.entity.SearchTipEntity;

import java.util.HashMap;
import java.util.Locale;

public class SearchEsfViewHolderBinder extends ItemViewBinder<SearchTipEntity, SearchEsfViewHolderBinder.ViewHolder> {

    private OnItemClickListener  mItemClickListener;
    private Context              mContext;
    /**
     * The constructor replaces this empty default with whatever it is passed. Every highlight
     * check goes through TextUtils.isEmpty, so a null or empty keyword simply turns highlighting
     * off.
     */
    private String               mKeyword  = "";
    /**
     * Chooses which visibility, description and count rules onBinder applies, and which statistics
     * event a click sends.
     */
    private HouseSourceType      mHouseType;

    public SearchEsfViewHolderBinder(OnItemClickListener mItemClickListener, Context mContext, String searchKey, HouseSourceType houseType){
        this.mItemClickListener = mItemClickListener;
        this.mContext = mContext;
        this.mKeyword = searchKey;
        this.mHouseType = houseType;
    }

    /**
     * Rows already on screen keep their old highlight spans until they are bound again.
     */
    public void setmKeyword(String searchKey){
        this.mKeyword = searchKey;
    }

    public void setHouseType(HouseSourceType houseType){
        this.mHouseType = houseType;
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
    protected void onBinderViewHolder(CommonListAdapter mListAdapter, ViewHolder viewHolder, SearchTipEntity searchTip, int position){

        onBinder(viewHolder, searchTip, position);
    }

    /**
     * Rows are recycled, so each visibility check sets the view state in both branches; otherwise
     * a row would keep a previous row's state.
     */
    private void onBinder(final ViewHolder viewHolder, final SearchTipEntity searchTip, final int position){

        String location = "";
        // History entries always get this fixed label, whatever their type code.
        if(searchTip.isHistoryTip){
            viewHolder.mTvType.setText("常搜");

        }else{
            // Codes 3 and 4 share one label, and so do 5 and 6. A type outside 1 to 7 leaves the
            // label text unchanged here.
            switch(searchTip.type){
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

        // Under XX only history rows show the label. GONE also removes the space the label would
        // take.
        if(mHouseType == HouseSourceType.XX){
            if(searchTip.isHistoryTip){
                viewHolder.mTvType.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mTvType.setVisibility(View.GONE);
            }
        }else{
            viewHolder.mTvType.setVisibility(View.VISIBLE);
        }

        StringBuffer strBuffer = new StringBuffer();
        String title = "";
        if(!TextUtils.isEmpty(searchTip.name)){
            title = searchTip.name;
        }
        // The alias is wrapped in full-width parentheses and drawn after the name, in grey and at
        // a smaller size.
        if(!TextUtils.isEmpty(searchTip.alias)){
            strBuffer.append("（");
            strBuffer.append(searchTip.alias);
            strBuffer.append("）");
        }
        // When the name is empty, the title is cleared even if an alias exists, so the alias is
        // never shown alone.
        if(!TextUtils.isEmpty(title)){
            SpannableStringBuilder style = new SpannableStringBuilder(title + strBuffer.toString());
            int index = -1;
            // Only the first occurrence of the keyword in the name is highlighted. Example: name
            // "ABC" and keyword "B" give index 1 and a span over 1 to 2.
            if(!TextUtils.isEmpty(mKeyword))
               index = title.indexOf(mKeyword);
            if(index != -1){
                final int textColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6);
                style.setSpan(new ForegroundColorSpan(textColor), index, index + mKeyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // index1 is where the bracketed alias starts in the full text, and index2 is its
            // length including both brackets. Example: name "ABC" and alias "D" make "ABC（D）", so
            // index1 = 3, index2 = 3, and the span covers 3 to 6.
            int index1 = title.length();
            int index2 = strBuffer.toString().length();
            if(index2 > 0){
                final int textColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999);
                style.setSpan(new ForegroundColorSpan(textColor), index1, index1 + index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // 如果是匹配别名，则高亮
                int aliasIndex = -1;
                // The match is checked against the alias, but its position is searched in
                // strBuffer, whose leading bracket is counted. Adding index1 turns that into a
                // position in the full text. Example: keyword "D" is at 1 in "（D）", and 1 + 3 = 4,
                // so the span covers 4 to 5.
                if(!TextUtils.isEmpty(mKeyword) && searchTip.alias.contains(mKeyword))
                    aliasIndex = strBuffer.indexOf(mKeyword) + index1;
                if(aliasIndex != -1){
                    final int aliasTextColor = ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6);
                    style.setSpan(new ForegroundColorSpan(aliasTextColor), aliasIndex, aliasIndex + mKeyword.length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // The second argument true makes 12 a size in dip rather than in pixels.
                style.setSpan(new AbsoluteSizeSpan(12, true), index1, index1 + index2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            viewHolder.mTvTitle.setText(style);
        }else{
            viewHolder.mTvTitle.setText("");
        }

        String desc = "";
        // placeName alone does not make the description visible; parentValue or areaName must be
        // non-empty.
        if(TextUtils.isEmpty(searchTip.parentValue) && TextUtils.isEmpty(searchTip.areaName)){
            viewHolder.mTvDesc.setVisibility(View.GONE);
        }else{
            viewHolder.mTvDesc.setVisibility(View.VISIBLE);
            // The condition type >= 5 also covers school entries (type 7). Example: areaName "X"
            // and addr "Y" give "X/Y". With an empty areaName, the address alone is shown.
            if((mHouseType == HouseSourceType.XQ && searchTip.type >= 5)){//在小区查询下，显示小区地址
                if(!TextUtils.isEmpty(searchTip.addr)){
                    desc = TextUtils.isEmpty(searchTip.areaName) ? searchTip.addr : searchTip.areaName + "/" + searchTip.addr;
                    viewHolder.mTvDesc.setText(desc);
                }else{
                    // The line can be visible here yet empty, when only parentValue passed the
                    // visibility check.
                    desc = searchTip.areaName;
                    viewHolder.mTvDesc.setText(desc);
                }
            }else{
                // parentValue takes priority. Otherwise the text is areaName, followed by a space
                // and placeName when placeName is present.
                if(TextUtils.isEmpty(searchTip.parentValue)){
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

        // INVISIBLE, unlike GONE, keeps the count's space, so the title and description stay in
        // the same place.
        if(mHouseType == HouseSourceType.XX || searchTip.type == 7){
            viewHolder.mTvCount.setVisibility(View.INVISIBLE);
        }else{
            if(searchTip.isHistoryTip){
                viewHolder.mTvCount.setVisibility(View.INVISIBLE);
            }else{
                // Under XQ the count is always shown for non-history rows, including rows with
                // zero counts.
                if(mHouseType == HouseSourceType.XQ){
                    // Both counters are printed on two lines, even when they are zero. Example:
                    // saleCount 3 and rentCount 0 give "3套在售\n0套在租".
                    if(searchTip.type == 6 || searchTip.type == 5){
                        viewHolder.mTvCount.setVisibility(View.VISIBLE);
                        String desc2 = String.format(Locale.CHINESE, "%d套在售", searchTip.saleCount);
                        desc2 += "\n";
                        desc2 += String.format(Locale.CHINESE, "%d套在租", searchTip.rentCount);
                        viewHolder.mTvCount.setText(desc2);
                    }else{
                        viewHolder.mTvCount.setVisibility(View.VISIBLE);
                        if(searchTip.count > 0){
                            viewHolder.mTvCount.setText(String.format(Locale.CHINESE, "%d个小区", searchTip.count));
                        }else{
                            viewHolder.mTvCount.setText("暂无小区");
                        }
                    }
                }else{
                    // If any of the three counters is positive, a number is shown. Otherwise the
                    // row falls back to the fixed no-listing text.
                    if((searchTip.count > 0) || (searchTip.saleCount > 0) || (searchTip.rentCount > 0)){
                        viewHolder.mTvCount.setVisibility(View.VISIBLE);
                        // For these types the shown counter depends on the house type: ZF uses
                        // rentCount and every other type uses saleCount. If the chosen counter is
                        // zero, the no-listing text is shown even when another counter passed the
                        // check above.
                        if((searchTip.type == 6 || searchTip.type == 5)){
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
                        }else{
                            // For other types the template depends on the house type, but the
                            // number is always taken from count.
                            viewHolder.mTvCount.setText(String.format(mHouseType == HouseSourceType.ZF ? "在租%d套" : "%d套在售", searchTip.count));
                        }
                    }else{
                        viewHolder.mTvCount.setVisibility(View.VISIBLE);
                        viewHolder.mTvCount.setText("暂无房源");
                    }
                }
            }
        }

        // The listener is replaced on every bind, so it always captures this bind's holder, entity
        // and position.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                DSAgent.onClickView(v);
                HashMap<String, String> parasMap = new HashMap<>(3);
                // The value is read from the label's current text, so it is recorded even when the
                // label is hidden under XX.
                parasMap.put("type", viewHolder.mTvType.getText().toString());
                parasMap.put("positionId", String.valueOf(position));
                parasMap.put("searchKey", mKeyword);
                // Only ESF and ZF send a statistics event; other house types only get the DSAgent
                // click record.
                if(mHouseType == HouseSourceType.ESF){
                    StatisticUtil.onSpecialEvent("A53694208", parasMap);
                }else if(mHouseType == HouseSourceType.ZF){
                    StatisticUtil.onSpecialEvent("A51532288", parasMap);
                }

                // Statistics are sent before this check, so a click is counted even without a
                // listener.
                if(mItemClickListener != null){
                    mItemClickListener.onItemClick(v, searchTip);
                }
            }
        });
    }

    /**
     * Caches the four TextViews when the holder is created, so a bind does not search the view
     * tree again.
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
     * onItemClick receives the clicked row's root view and the entity that was bound to it.
     */
    public interface OnItemClickListener{
        void onItemClick(View itemView, SearchTipEntity data);

        void onViewClick(View view);
    }

}
