/*
 * Renders a RecyclerView of CJEntity rows from a list the adapter owns, with an optional
 * TopSearchDisEntity summary header that only the first row can show. Callers fill the list
 * through addItem, which either replaces or appends. They can supply the header through the public
 * setHeaderView, which stores it and rebinds row 0. Each bind re-reads the stored header and the
 * login state, so the price text and the header follow whatever was last set. Row clicks go to an
 * optional OnCjItemClickBackListener, and header clicks open XQDetailsActivity with the header's
 * comId.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.entity.CJEntity;

import java.util.ArrayList;
import java.util.List;

public class CjHouseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Owned by the adapter and changed only through addItem; it starts empty, so getItemCount is 0
     * until data arrives.
     */
    private List<CJEntity> mList = new ArrayList<>();
    private OnCjItemClickBackListener cjItemClickBackListener;
    /**
     * Null means no header. Only the bind of position 0 looks at it.
     */
    private TopSearchDisEntity searchDisEntity;

    /**
     * Receives the position captured when the row was bound and the entity at that index, read at
     * click time.
     */
    public interface OnCjItemClickBackListener {
        void onClickItem(int position, CJEntity model);
    }

    public CjHouseListAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_cj_house_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns this adapter's ViewHolder and
        // there is a single view type.
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The divider is hidden on the last row. INVISIBLE keeps its space, so the last row keeps
        // the same height; with 5 items only position 4 hides it.
        if (position == mList.size() - 1) {
            viewHolder.mCjView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mCjView.setVisibility(View.VISIBLE);
        }

        // Every row other than a header-bearing row 0 must reset the header to GONE, because
        // holders are recycled between positions.
        if (position == 0 && searchDisEntity != null) {
            setHeaderView(viewHolder,searchDisEntity);
        } else {
            viewHolder.mRlHeaderView.setVisibility(View.GONE);
        }

        // A null entry skips all content binding but still gets the click listener below.
        final CJEntity model = mList.get(position);
        if (model != null) {

            // An empty imgUrl passes "" to the loader; otherwise the HouseUtil image-config suffix
            // is appended to the URL.
            PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(model.imgUrl) ? "" : model.imgUrl + HouseUtil.getImageConfig(mContext), viewHolder.mCjImgPic, 2);

            // Title example: lpName "X", room 3, hall 2 gives "X 3室 2厅". With room 0 and hall 1 it
            // gives "X1厅", and with both 0 it gives just "X".
            viewHolder.mCjTvHouseTitle.setText(model.lpName + (model.room > 0 ? " " + model.room + "室 " : "") + (model.hall > 0 ? model.hall + "厅" : ""));
            // Each part carries its own leading "/" and is dropped when empty or non-positive. For
            // example, empty forwordName, floorStr "中", totalFloor 18 and buildArea 0 give
            // "/中/共18层".
            String info = (TextUtils.isEmpty(model.forwordName) ? "" : model.forwordName) + (TextUtils.isEmpty(model.floorStr) ? "" : "/" + model.floorStr) + (model.totalFloor <= 0 ? "" : "/共" + model.totalFloor + "层") + (model.buildArea > 0 ? "/" + HouseUtil.formantDot(model.buildArea) + mContext.getString(R.string.unit) : "");
            viewHolder.mCjTvHouseInfo.setText(TextUtils.isEmpty(info) ? "" : info);

            viewHolder.mCjTvTime.setText(TextUtils.isEmpty(model.cjDateStr) ? "" : "成交日期：" + model.cjDateStr);


            // A value of 1 hides all three price views; any other value makes the total-price view
            // visible.
            if (model.canNotGoDetail == 1) {
                //隐藏成交价和均价
                viewHolder.mCjTvTotalPrice.setVisibility(View.GONE);
                viewHolder.mCjTvTotalPriceUnit.setVisibility(View.GONE);
                viewHolder.mCjTvAvgPrice.setVisibility(View.GONE);
            } else {
                viewHolder.mCjTvTotalPrice.setVisibility(View.VISIBLE);
                //成交价 xx万
                if (TextUtils.isEmpty(model.cjPriceShow)) {
                    viewHolder.mCjTvTotalPrice.setText("暂无价格");
                    viewHolder.mCjTvTotalPriceUnit.setVisibility(View.GONE);
                    viewHolder.mCjTvAvgPrice.setVisibility(View.GONE);
                } else {
                    // The login state is checked on every bind, so rows rebound after logging in
                    // switch from the prompt to the unit price.
                    if (UserInfoUtil.isLogin(mContext)) {
                        viewHolder.mCjTvTotalPrice.setText("" + model.cjPriceShow);

                        // Visibility depends on the numeric cjUnitPrice, but the displayed text
                        // comes from cjUnitPriceShow plus the price_unit string.
                        if (model.cjUnitPrice > 0) {
                            viewHolder.mCjTvAvgPrice.setText(model.cjUnitPriceShow + mContext.getString(R.string.price_unit));
                            viewHolder.mCjTvAvgPrice.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.mCjTvAvgPrice.setVisibility(View.GONE);
                        }
                    } else {
                        // When logged out, the average-price view carries a login prompt instead
                        // of a unit price.
                        viewHolder.mCjTvTotalPrice.setText(model.cjPriceShow);

                        viewHolder.mCjTvAvgPrice.setText("登录后成交价可见");
                        viewHolder.mCjTvAvgPrice.setVisibility(View.VISIBLE);
                    }
                    // The unit label is shown in both login branches whenever cjPriceShow is
                    // non-empty.
                    viewHolder.mCjTvTotalPriceUnit.setText("万");
                    viewHolder.mCjTvTotalPriceUnit.setVisibility(View.VISIBLE);
                }
            }
        }

        // A new listener is set on each bind. It holds the bind-time position and reads mList at
        // click time.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported to DSAgent whether or not a callback is registered.
                DSAgent.onClickView(v);
                if (cjItemClickBackListener != null) {
                    cjItemClickBackListener.onClickItem(position, mList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * isRefresh true replaces the contents and false appends. The list must be non-null, because
     * addAll throws on null. notifyDataSetChanged rebinds every row, including the header in row
     * 0.
     */
    public void addItem(List<CJEntity> list, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
            mList.addAll(list);
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setCjItemClickBackListener(OnCjItemClickBackListener cjItemClickBackListener) {
        this.cjItemClickBackListener = cjItemClickBackListener;
    }

    /**
     * The header is drawn inside row 0, so it only appears once the list has at least one item.
     */
    public void setHeaderView(TopSearchDisEntity searchDisEntity) {
        this.searchDisEntity = searchDisEntity;
        notifyItemChanged(0);
    }

    /**
     * Holds both the row views and the header views from the same item layout. Every row's layout
     * contains the header, but only row 0 shows it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView mCjImgPic;
        public TextView mCjTvHouseTitle;
        public TextView mCjTvTotalPriceUnit;
        public TextView mCjTvHouseInfo;
        public TextView mCjTvTime;
        public TextView mCjTvTotalPrice;
        public TextView mCjTvAvgPrice;
        public View mCjView;


        public TextView mTvTitle ;
        public TextView mTvAvgPrice ;
        public TextView mTvzf ;
        public RelativeLayout mRlHeaderView ;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mCjImgPic = rootView.findViewById(R.id.cj_img_pic);
            mCjTvHouseTitle = rootView.findViewById(R.id.cj_tv_house_title);
            mCjTvTotalPriceUnit = rootView.findViewById(R.id.cj_tv_total_price_unit);
            mCjTvHouseInfo = rootView.findViewById(R.id.cj_tv_house_info);
            mCjTvTime = rootView.findViewById(R.id.cj_tv_time);
            mCjTvTotalPrice = rootView.findViewById(R.id.cj_tv_total_price);
            mCjTvAvgPrice = rootView.findViewById(R.id.cj_tv_avg_price);
            mCjView = rootView.findViewById(R.id.cj_view);

            mTvTitle = rootView.findViewById(R.id.view_header_tv_title);
            mTvAvgPrice = rootView.findViewById(R.id.view_header_tv_avg_price);
            mTvzf = rootView.findViewById(R.id.view_header_tv_zf);
            mRlHeaderView = rootView.findViewById(R.id.view_header_rl_view);
        }
    }

    /**
     * The header is shown only when cjhqEntity is also present; otherwise it is hidden, even if
     * the outer entity is set.
     */
    private void setHeaderView(ViewHolder holder,final TopSearchDisEntity searchDisEntity) {
        if (searchDisEntity != null && searchDisEntity.cjhqEntity != null) {
            holder.mRlHeaderView.setVisibility(View.VISIBLE);
            holder.mTvTitle.setText(searchDisEntity.disTitle);
            //成交均价
            holder.mTvAvgPrice.setText(searchDisEntity.cjhqEntity.getXqAvgPrice() > 0 ? Html.fromHtml("均价<font color='#212121'>" + HouseUtil.formantDot(searchDisEntity.cjhqEntity.getXqAvgPrice()) + "</font>元/㎡") : "");
            //成交环比上升或下降
            holder.mTvzf.setText("");
            // An arrow and percentage appear only when the proportion is above 0 and the trend is
            // 0 (down arrow) or 1 (up arrow). Otherwise the text cleared just above stays empty.
            // For example, proportion 3.5 with trend 1 gives "↑" + formantDot(3.5) + "%".
            if (searchDisEntity.cjhqEntity.getXqProportion() > 0 ) {
                if (searchDisEntity.cjhqEntity.getXqTrend() == 0) {
                    holder.mTvzf.setTextColor(Color.parseColor("#7ED321"));
                    holder.mTvzf.setText("↓" + HouseUtil.formantDot(searchDisEntity.cjhqEntity.getXqProportion()) + "%");
                } else if (searchDisEntity.cjhqEntity.getXqTrend() == 1) {
                    holder.mTvzf.setTextColor(Color.parseColor("#E03236"));
                    holder.mTvzf.setText("↑"+ HouseUtil.formantDot(searchDisEntity.cjhqEntity.getXqProportion()) + "%");
                }
            }
            // The captured searchDisEntity supplies comId, passed under the key "comId" after the
            // click and the special event are recorded.
            holder.mRlHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    StatisticUtil.onSpecialEvent("A82642944");
                    //小区详情
                    Bundle bundle = new Bundle();
                    bundle.putString("comId", searchDisEntity.comId);
                    IntentUtil.gotoActivity(mContext, XQDetailsActivity.class, bundle);
                }
            });
        } else {
            holder.mRlHeaderView.setVisibility(View.GONE);
        }
    }
}
