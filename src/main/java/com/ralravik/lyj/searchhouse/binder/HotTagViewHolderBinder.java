/*
 * Binds a HotTagItemEntity into a row of tags drawn by TagFilterLabelView. A bind with a non-null
 * item whose hotSeekTags list is non-empty reports a statistics event and rebuilds the tags from
 * item.tags. An empty hotSeekTags list leaves the holder as its last bind left it. Tag taps go to
 * the single-select listener given at construction.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.TagFilterLabelView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.HotTagItemEntity;

import java.util.HashMap;
import java.util.Map;

public class HotTagViewHolderBinder extends ItemViewBinder<HotTagItemEntity, HotTagViewHolderBinder.HotTagViewHolder> {
    private Context context;
    /**
     * May be null, in which case the tags are built without a tap listener.
     */
    private TagFilterLabelView.OnSingleSelectClickListener onSingleSelectClickListener;

    public HotTagViewHolderBinder(Context mContext, TagFilterLabelView.OnSingleSelectClickListener onSingleSelectClickListener){
        this.onSingleSelectClickListener = onSingleSelectClickListener;
        context = mContext;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.searchhouse_view_list_hot_tag;
    }

    @Override
    protected HotTagViewHolder onCreateViewHolder(View itemView) {
        return new HotTagViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, HotTagViewHolder holder, HotTagItemEntity item, int position) {
        if(item != null){
            // The event fires on every bind, so scrolling a row back into view reports it again.
            if(item.hotSeekTags.size() > 0){
                // The map carries the user id, a fixed page id, item.string and the current city
                // code, and is sent as one JSON string.
                Map<String, String> tmaAELMap = new HashMap<>();
                tmaAELMap.put("userId", UserInfoUtil.getId(context) + "");
                tmaAELMap.put("pageId", "310007");
                tmaAELMap.put("content", item.string);
                tmaAELMap.put("cityCode", AppSettingUtil.getCityNo(context));
                StatisticUtil.onSpecialEvent("A44649984",JSON.toJSONString(tmaAELMap));
                //热搜词
                holder.filterLabelView.onCreateTag(item.tags, true, true);
                if(onSingleSelectClickListener != null ){
                    holder.filterLabelView.setSingleSelectClickListener(onSingleSelectClickListener);
                }

            }
        }

    }

    public class HotTagViewHolder extends RecyclerView.ViewHolder {
        //热搜词
        TagFilterLabelView filterLabelView;

        public HotTagViewHolder(View itemView) {
            super(itemView);
            filterLabelView = itemView.findViewById(R.id.hot_tlv_tag);
        }
    }

}
