/*
 * Binds a paged timeline of second-hand listing events to a RecyclerView, one row per
 * XQTimeLineEntity. addItems replaces or appends rows and records whether the last page has
 * arrived. onBindViewHolder reads that flag, the row position and the entity's type to set the
 * timeline line margins, the date caption from getTitleByType, the listing summary, the price
 * fields, the rise or fall badge and the greyed-out look. Type 1 rows take prices from the entity
 * itself, while other types take sale prices from entity.data. Row clicks pass through
 * MyViewHolder to the listener given to setItemClickListener.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.XQTimeLineEntity;

import java.util.List;
import java.util.Locale;

public class XqTimeLineAdapter extends BaseRecycleViewAdapter<XQTimeLineEntity> {

    /**
     * Written by every addItems call and read while binding the last position, where true gives
     * the line a 70dp bottom margin. It starts false, so there is no gap until a call passes true.
     */
    private boolean isEndPage = false;
    private Context mContext;

    /**
     * The raw list goes to the base class, which holds it as mList; the context is kept for
     * inflation, dp conversion and string lookup.
     */
    public XqTimeLineAdapter(Context context, List list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType; attachToRoot is false because
        // RecyclerView adds the view itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.searchhouse_item_xq_timeline, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XQTimeLineEntity entity = mList.get(position);
        // A null entry returns before anything is bound, so the holder keeps what it showed
        // before.
        if (entity == null) return;
        //末页最后一项时竖线底部留出间距
        if (position == mList.size() - 1 && isEndPage) {
            // Both branches write the margin because holders are recycled. For example, with 20
            // rows and isEndPage true only position 19 gets 70dp, and a holder reused for position
            // 5 is set back to 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((MyViewHolder) holder).mVLine.getLayoutParams();
            layoutParams.bottomMargin = DeviceUtil.dip2px(mContext, 70);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((MyViewHolder) holder).mVLine.getLayoutParams();
            layoutParams.bottomMargin = 0;
        }

        if (position != 0) {
            ((MyViewHolder) holder).mTvHouseTitle.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) ((MyViewHolder) holder).mVLine.getLayoutParams()).topMargin = 0;
        } else {
            ((MyViewHolder) holder).mTvHouseTitle.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) ((MyViewHolder) holder).mVLine.getLayoutParams()).topMargin = DeviceUtil.dip2px(mContext, 5);
        }

        ((MyViewHolder) holder).mTvDate.setText(getTitleByType(entity.time, entity.type));
        // When data is null only the date caption changes; the picture, texts, prices and colours
        // keep their earlier values.
        if (entity.data != null) {
            // An empty imageUrl is passed as an empty string; otherwise the image-config suffix
            // from HouseUtil is appended before the picture is loaded.
            PictureDisplayerUtil.displayCirclePic(!TextUtils.isEmpty(entity.data.imageUrl) ? entity.data.imageUrl + HouseUtil.getImageConfig(mContext) : "", ((MyViewHolder) holder).mIvEsfListPic, 2);
            ((MyViewHolder) holder).mTvEsfListTitle.setText(entity.data.title);

            // Builds the slash-separated summary: the optional rooms and halls, the area, the
            // optional orientation and then the community name. E.g. room 3, parlor 2, no
            // orientation and formantDot giving 89 yields "3室2厅/89m²/" followed by comName.
            StringBuilder sb = new StringBuilder();
            // The rooms part is left out only when both counts are 0; 0 rooms with 1 parlor still
            // prints "0室1厅/".
            if (entity.data.room != 0 || entity.data.parlor != 0) {
                sb.append(String.format(Locale.CHINA, "%d室%d厅/", entity.data.room, entity.data.parlor));
            }
            sb.append(String.format("%sm²", HouseUtil.formantDot(entity.data.buildingArea)));
            sb.append(!TextUtils.isEmpty(entity.data.orientation) ? String.format("/%s", entity.data.orientation) : "");
            // comName is always appended; a null value prints as "null" through %s.
            sb.append(String.format("/%s", entity.data.comName));
            ((MyViewHolder) holder).mTvEsfListBaseInfo.setText(sb.toString());
            // Deal rows (type 1) use the entity's cjUnitPrice and cjPrice; every other type uses
            // saleUnitPrice and salePrice from data.
            if (entity.type == 1) {    //成交列表
                // For cityCode "000002" both deal price lines are hidden even when the values are
                // positive.
                if (entity.cjUnitPrice > 0 && !entity.data.cityCode.equals("000002")) {
                    ((MyViewHolder) holder).mTvEsfAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(entity.cjUnitPrice)));
                    ((MyViewHolder) holder).mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).mTvEsfAvgPrice.setVisibility(View.GONE);
                }
                // If the deal price is not positive, the no-price string is set and the unit label
                // is hidden. For cityCode "000002" the price view is hidden as well, so neither a
                // number nor the placeholder shows.
                if (entity.cjPrice > 0 && !entity.data.cityCode.equals("000002")) {
                    ((MyViewHolder) holder).mTvEsfListPrice.setText(HouseUtil.formantDot(entity.cjPrice));
                    ((MyViewHolder) holder).mTvEsfListPrice.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mTvEsfListPriceDesc.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).mTvEsfListPrice.setText(mContext.getString(R.string.have_no_sold_price));
                    if (!entity.data.cityCode.equals("000002")) {
                        ((MyViewHolder) holder).mTvEsfListPrice.setVisibility(View.VISIBLE);
                    } else {
                        ((MyViewHolder) holder).mTvEsfListPrice.setVisibility(View.GONE);
                    }
                    ((MyViewHolder) holder).mTvEsfListPriceDesc.setVisibility(View.GONE);
                }
            } else {    //售单价 售价
                // The unit price line shows only for a positive value; zero or a negative value
                // hides it.
                if (entity.data.saleUnitPrice > 0) {
                    ((MyViewHolder) holder).mTvEsfAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(entity.data.saleUnitPrice)));
                    ((MyViewHolder) holder).mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).mTvEsfAvgPrice.setVisibility(View.GONE);
                }
                // This branch has no city check: a non-positive sale price always shows the
                // no-price string with the unit label hidden.
                if (entity.data.salePrice > 0) {
                    ((MyViewHolder) holder).mTvEsfListPrice.setText(HouseUtil.formantDot(entity.data.salePrice));
                    ((MyViewHolder) holder).mTvEsfListPrice.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mTvEsfListPriceDesc.setVisibility(View.VISIBLE);
                } else {
                    ((MyViewHolder) holder).mTvEsfListPrice.setText(mContext.getString(R.string.have_no_sold_price));
                    ((MyViewHolder) holder).mTvEsfListPrice.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).mTvEsfListPriceDesc.setVisibility(View.GONE);
                }
            }

            // The price block's top margin depends on the badge: 5dp when types 4 and 5 show it,
            // 25dp when it is gone.
            ConstraintLayout.LayoutParams layoutParams;
            // Type 4 shows the rise badge: a left icon, its own background and text colour, and
            // descParam in 万. The amount is masked as ** for cityCode "000002".
            if (entity.type == 4) {
                //上涨
                Drawable drawable;
                drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_xq_timeline_up);
                // setCompoundDrawables draws nothing without bounds, so the drawable's minimum
                // width and height are set first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((MyViewHolder) holder).mTvPriceUpOrDown.setCompoundDrawables(drawable, null, null, null);
                ((MyViewHolder) holder).mTvPriceUpOrDown.setBackgroundResource(R.drawable.bg_item_xq_timeline_price_up);
                ((MyViewHolder) holder).mTvPriceUpOrDown.setTextColor(Color.parseColor("#E03236"));
                ((MyViewHolder) holder).mTvPriceUpOrDown.setVisibility(View.VISIBLE);
                if (!entity.data.cityCode.equals("000002")) {
                    ((MyViewHolder) holder).mTvPriceUpOrDown.setText(String.format("上涨%s万", HouseUtil.formantDot(entity.descParam)));
                } else {
                    ((MyViewHolder) holder).mTvPriceUpOrDown.setText("上涨**万");
                }
                layoutParams = (ConstraintLayout.LayoutParams) ((MyViewHolder) holder).mLyPrice.getLayoutParams();
                layoutParams.topMargin = DeviceUtil.dip2px(mContext, 5);
            } else if (entity.type == 5) {
                //下跌
                Drawable drawable;
                drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_xq_timeline_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((MyViewHolder) holder).mTvPriceUpOrDown.setCompoundDrawables(drawable, null, null, null);
                ((MyViewHolder) holder).mTvPriceUpOrDown.setBackgroundResource(R.drawable.bg_item_xq_timeline_price_down);
                ((MyViewHolder) holder).mTvPriceUpOrDown.setTextColor(Color.parseColor("#02B50D"));
                ((MyViewHolder) holder).mTvPriceUpOrDown.setVisibility(View.VISIBLE);
                if (!entity.data.cityCode.equals("000002")) {
                    ((MyViewHolder) holder).mTvPriceUpOrDown.setText(String.format("降价%s万", HouseUtil.formantDot(entity.descParam)));
                } else {
                    ((MyViewHolder) holder).mTvPriceUpOrDown.setText("降价**万");
                }
                layoutParams = (ConstraintLayout.LayoutParams) ((MyViewHolder) holder).mLyPrice.getLayoutParams();
                layoutParams.topMargin = DeviceUtil.dip2px(mContext, 5);
            } else {
                ((MyViewHolder) holder).mTvPriceUpOrDown.setVisibility(View.GONE);
                layoutParams = (ConstraintLayout.LayoutParams) ((MyViewHolder) holder).mLyPrice.getLayoutParams();
                layoutParams.topMargin = DeviceUtil.dip2px(mContext, 25);
            }

            // Type 3 rows (taken off sale) are greyed and show the status label. The else branch
            // restores the normal colours and hides the label, because a recycled holder may have
            // been greyed for an earlier row.
            if (entity.type == 3) {   //下架
                ((MyViewHolder) holder).mTvEsfListTitle.setTextColor(Color.parseColor("#BFBFBF"));
                ((MyViewHolder) holder).mTvEsfListBaseInfo.setTextColor(Color.parseColor("#BFBFBF"));
                ((MyViewHolder) holder).mTvEsfListPrice.setTextColor(Color.parseColor("#BFBFBF"));
                ((MyViewHolder) holder).mTvEsfListPriceDesc.setTextColor(Color.parseColor("#BFBFBF"));
                ((MyViewHolder) holder).mTvEsfAvgPrice.setTextColor(Color.parseColor("#BFBFBF"));
                ((MyViewHolder) holder).mTvEsfListStatus.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).mTvEsfListTitle.setTextColor(Color.parseColor("#333333"));
                ((MyViewHolder) holder).mTvEsfListBaseInfo.setTextColor(Color.parseColor("#999999"));
                ((MyViewHolder) holder).mTvEsfListPrice.setTextColor(Color.parseColor("#E03026"));
                ((MyViewHolder) holder).mTvEsfListPriceDesc.setTextColor(Color.parseColor("#E03026"));
                ((MyViewHolder) holder).mTvEsfAvgPrice.setTextColor(Color.parseColor("#999999"));
                ((MyViewHolder) holder).mTvEsfListStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With clear, the list is replaced and fully refreshed, and null data leaves it empty. Without
     * clear, null data is ignored and other data is appended; e.g. 10 rows plus 5 gives
     * notifyItemRangeInserted(10, 5). isEndPage is updated in both cases.
     */
    @Override
    public void addItems(List<XQTimeLineEntity> data, boolean clear, boolean isEndpage) {
        this.isEndPage = isEndpage;
        if (clear) {
            mList.clear();
            if (data != null) {
                mList.addAll(data);
            }
            notifyDataSetChanged();
        } else {
            if (data != null) {
                int curSize = mList.size();
                mList.addAll(data);
                notifyItemRangeInserted(curSize, data.size());
            }
        }
    }

    /**
     * Looks up the row's views once when the holder is created and handles clicks on the whole
     * row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTvHouseTitle;//楼盘动态
        private View mVLine;//竖线
        private View mVDot;
        private TextView mTvDate;//日期及动态类型
        private View mClEsfInfo;    //二手房源Item布局
        private ImageView mIvEsfListPic;    //二手房源图片
        private TextView mTvEsfListStatus;    //二手房源状态
        private TextView mTvEsfListTitle;    //二手房源标题
        private TextView mTvEsfListBaseInfo;    //二手房源基本信息
        private LinearLayout mLyPrice;    //二手房源价格
        private TextView mTvEsfListPrice;    //二手房源售价
        private TextView mTvEsfListPriceDesc;    //二手房源售价单位
        private TextView mTvEsfAvgPrice;    //二手房源均价
        private TextView mTvPriceUpOrDown;  //上涨 下跌


        public MyViewHolder(View itemView) {
            super(itemView);
            mTvHouseTitle = itemView.findViewById(R.id.tv_house_title);
            mVLine = itemView.findViewById(R.id.v_line);
            mVDot = itemView.findViewById(R.id.v_dot);
            mTvDate = itemView.findViewById(R.id.tv_date);
            mClEsfInfo = itemView.findViewById(R.id.cl_esf_info);

            mIvEsfListPic = itemView.findViewById(R.id.iv_esfList_pic);
            mTvEsfListStatus = itemView.findViewById(R.id.tv_esfList_status);
            mTvEsfListTitle = itemView.findViewById(R.id.tv_esfList_title);
            mTvEsfListBaseInfo = itemView.findViewById(R.id.tv_esfList_base_info);

            mLyPrice = itemView.findViewById(R.id.ly_price);
            mTvEsfListPrice = itemView.findViewById(R.id.tv_esfList_price);
            mTvEsfListPriceDesc = itemView.findViewById(R.id.tv_esfList_price_desc);
            mTvEsfAvgPrice = itemView.findViewById(R.id.tv_esf_avgPrice);

            mTvPriceUpOrDown = itemView.findViewById(R.id.tv_price_up_or_down);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click is first reported to the statistics agent, then forwarded with the adapter
            // position if a listener is set.
            DSAgent.onClickView(v);
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    /**
     * Appends a label for types 1 to 5 to the time text; types 4 and 5 share 调价 because the badge
     * tells rise from fall. Other types return time unchanged. E.g. "T" with type 2 becomes "T
     * 上架", and a null time with type 1 becomes "null 成交".
     */
    private String getTitleByType(String time, int type) {
        if (type == 1) {
            time += " 成交";
        } else if (type == 2) {
            time += " 上架";
        } else if (type == 3) {
            time += " 下架";
        } else if (type == 4) {
            time += " 调价";
        } else if (type == 5) {
            time += " 调价";
        }
        return time;
    }

    /**
     * Null until setItemClickListener is called; clicks are not forwarded while it is null.
     */
    private OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
