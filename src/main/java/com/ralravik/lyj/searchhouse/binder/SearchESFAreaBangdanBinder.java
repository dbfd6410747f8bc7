/*
 * Creates and fills a second-hand-house ranking card with a title, a more link and a horizontal
 * list of houses. onCreateViewHolder gives each holder its own adapter, layout manager and click
 * handlers, and onBinderViewHolder later stores the entity on the holder and fills that adapter.
 * Tapping a house routes to the detail screen by path and saves a viewing record, and the more
 * link opens the entity's own link in a web page.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.SearchESFBangdanHouseAdapter;
import com.ralravik.lyj.searchhouse.entity.SearchESFHouseBangdanEntity;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;

import java.util.ArrayList;

public class SearchESFAreaBangdanBinder extends ItemViewBinder<SearchESFHouseBangdanEntity, SearchESFAreaBangdanBinder.ViewHolder> {
    /**
     * These fields are overwritten on each create or bind and hold only the latest values; the
     * handlers use the holder's fields or the captured houseAdapter instead.
     */
    private SearchESFBangdanHouseAdapter mAdapter;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private String title;
    private int type;
    private SearchESFHouseBangdanEntity entity;

    public SearchESFAreaBangdanBinder(Context context) {
        this.mContext = context;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.layout_search_bangdan;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View root) {
        final ViewHolder holder = new ViewHolder(root);
        // Kept in a final local so that the item-click handler reads this holder's own adapter,
        // not whatever mAdapter points at when the click happens.
        final SearchESFBangdanHouseAdapter houseAdapter = new SearchESFBangdanHouseAdapter(mContext, new ArrayList<>());
        mAdapter = houseAdapter;
        holder.adapter = houseAdapter;
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mListJixuanHouse.setLayoutManager(mLayoutManager);
        holder.mListJixuanHouse.setHasFixedSize(true);
        holder.mListJixuanHouse.setFocusableInTouchMode(false);
        holder.mListJixuanHouse.setFocusable(false);
        holder.mListJixuanHouse.setAdapter(mAdapter);
        holder.mListJixuanHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

            }
        });
        mAdapter.setItemClickListener(new SearchESFBangdanHouseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Negative positions are skipped, because List.get would throw for them.
                if (position >= 0) {
                    ESFEntity esfEntity = houseAdapter.getItems().get(position);
                    if (esfEntity != null) {
                        Bundle bundle = new Bundle();
                        // The houseType code 2 marks the second-hand category, the same code
                        // passed to the SeeHouseRecord below; collected is sent as "1" or "0".
                        bundle.putString("houseId", "" + esfEntity.houseId);
                        bundle.putString("houseType", String.valueOf(2));//二手房
                        bundle.putString("imageUrl", esfEntity.imageUrl);
                        bundle.putString("collectioned", esfEntity.collected ? "1" : "0");
                        bundle.putParcelable("AndroidHouse", esfEntity);
                        // Navigation starts before the viewing record is saved. The record holds
                        // the house id, the current time in milliseconds, the entity serialised by
                        // fastjson, and the category 2.
                        ArouteGoActivityUtil.goToActivity("/house/esfDetail", bundle);
                        SeeHouseRecordUtils.saveSeeHouseRecord(mContext, new SeeHouseRecord(Long.valueOf(esfEntity.houseId), System.currentTimeMillis(), JSON.toJSONString(esfEntity), 2));
                    }
                }
            }

            @Override
            public void onContactAgentClick(View v, int position) {

            }
        });
        holder.mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Nothing happens until a bind has set holder.entity; after that, the link of the
                // last bound entity is opened as it is.
                if (holder.entity == null)
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("url", holder.entity.link);
                bundle.putString("title", "");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(mContext, bundle, true);
            }
        });
        return holder;
    }


    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, SearchESFHouseBangdanEntity bangdanEntity, int position) {
        entity = bangdanEntity;
        holder.entity = bangdanEntity;
        title = bangdanEntity.title;
        type = bangdanEntity.type;
        holder.adapter.addItems(bangdanEntity.datas, true);
        // The suffix is the same for every type, so title A always shows "A好房捡漏榜".
        holder.mTvTitle.setText(title + "好房捡漏榜");

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvMore;
        private RecyclerViewFinal mListJixuanHouse;
        private SearchESFBangdanHouseAdapter adapter;
        private SearchESFHouseBangdanEntity entity;

        /**
         * Each view is found once here; the adapter and entity fields are assigned later by the
         * binder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_bangdan_title);
            mTvMore = (TextView) itemView.findViewById(R.id.tv_bangdan_more);
            mListJixuanHouse = (RecyclerViewFinal) itemView.findViewById(R.id.list_bangdan_house);
        }
    }

}
