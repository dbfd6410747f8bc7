/*
 * Creates and fills a community ranking card. onCreateViewHolder sets up each holder once, with
 * its own adapter, horizontal layout manager and click handlers. onBinderViewHolder then stores
 * the bound entity on that holder, passes the entity's type and rows to the holder's adapter, and
 * sets the title. A community tap opens XQDetailsActivity, and the more link opens a web page
 * chosen by the entity type.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.utils.IntentUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.adapter.SearchBangdanHouseAdapter;
import com.ralravik.lyj.searchhouse.entity.SearchHouseBangdanEntity;

import java.util.ArrayList;

/**
 * Renders one community ranking card: a title, a "more" link to a web page, and a horizontal list
 * of communities. Each holder keeps its own adapter and entity, so every click handler acts on
 * the values bound to its own card.
 */
public class SearchAreaBangdanBinder extends ItemViewBinder<SearchHouseBangdanEntity, SearchAreaBangdanBinder.ViewHolder> {
    /**
     * These binder-level fields are overwritten on every create or bind, so they hold only the
     * latest card's values; the click handlers below use the holder's fields instead.
     */
    private SearchBangdanHouseAdapter mAdapter;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private String title;
    private int type;
    private SearchHouseBangdanEntity entity;

    public SearchAreaBangdanBinder(Context context) {
        this.mContext = context;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.layout_search_bangdan;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View root) {
        final ViewHolder holder = new ViewHolder(root);
        mAdapter = new SearchBangdanHouseAdapter(mContext, new ArrayList<>());
        holder.mAdapter = mAdapter;
        // Each holder gets a new layout manager, since a RecyclerView cannot share its layout
        // manager with another list.
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mListJixuanHouse.setLayoutManager(mLayoutManager);
        holder.mListJixuanHouse.setHasFixedSize(true);
        // Turning focus off keeps the nested horizontal list from taking focus inside the outer
        // list.
        holder.mListJixuanHouse.setFocusableInTouchMode(false);
        holder.mListJixuanHouse.setFocusable(false);
        holder.mListJixuanHouse.setAdapter(mAdapter);
        holder.mListJixuanHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {

            }
        });
        mAdapter.setItemClickListener(new SearchBangdanHouseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Negative positions are skipped, because List.get would throw for them.
                if (position >= 0) {
                    // Reads from holder.mAdapter, not the binder field, because by the time of the
                    // click that field may point at another card's adapter.
                    XQEntity entity = holder.mAdapter.getItems().get(position);
                    if (entity != null) {
                        Bundle b = new Bundle();
                        b.putString("comId", String.valueOf(entity.id));
                        b.putParcelable("XqEntity", entity);
                        IntentUtil.gotoActivity(mContext, XQDetailsActivity.class, b);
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
                // The entity is read from the holder at click time; it stays null until
                // onBinderViewHolder has run for this holder.
                final SearchHouseBangdanEntity entity = holder.mEntity;
                if (entity == null)
                    return;
                final int type = entity.type;
                String url = "";
                // Type 1 builds the list2 page with an empty placeCode, and type 2 builds the
                // list1 page with the entity's placeCode; any other type leaves url empty. For
                // example, type 2 with city A, area B and place C gives WAPS_HOST +
                // "/wap/xq-ranking/list1?cityCode=A&areaCode=B&placeCode=C".
                if (type == 1) {
                    url = String.format("%s/wap/xq-ranking/list2?cityCode=%s&areaCode=%s&placeCode=", Api.WAPS_HOST, entity.cityCode, entity.areaCode);
                } else if (type == 2) {
                    url = String.format("%s/wap/xq-ranking/list1?cityCode=%s&areaCode=%s&placeCode=%s", Api.WAPS_HOST, entity.cityCode, entity.areaCode, entity.placeCode);
                }

                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(mContext, bundle, true);
            }
        });
        // Returns the holder whose views and adapter were set up above.
        return holder;
    }


    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, SearchHouseBangdanEntity bangdanEntity, int position) {
        entity = bangdanEntity;
        title = bangdanEntity.title;
        type = bangdanEntity.type;
        holder.mEntity = bangdanEntity;
        // The type is set on the adapter before the rows are added, so the adapter already has
        // this card's type when the rows arrive.
        holder.mAdapter.setType(type);
        holder.mAdapter.addItems(bangdanEntity.datas, true);
        // Type 1 gets the deal-ranking suffix, and every other type, not only 2, gets the
        // popularity suffix; for example, title A with type 2 shows "A小区人气榜".
        if (type == 1) {
            holder.mTvTitle.setText(title + "小区成交榜");
        } else {
            holder.mTvTitle.setText(title + "小区人气榜");
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private TextView mTvMore;
        private RecyclerViewFinal mListJixuanHouse;
        private SearchBangdanHouseAdapter mAdapter;
        private SearchHouseBangdanEntity mEntity;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_bangdan_title);
            mTvMore = (TextView) itemView.findViewById(R.id.tv_bangdan_more);
            mListJixuanHouse = (RecyclerViewFinal) itemView.findViewById(R.id.list_bangdan_house);
        }
    }

}
