/*
 * Lists bid records, one row per ResultBean, showing the mobile, the price text or a placeholder,
 * and the creation time formatted as date and minutes. A tag comparing each price with the user's
 * own appears only once setTimes has stored 3 or more. setTimes does not refresh anything, so it
 * must run before the rows bind, or be followed by a refresh, to take effect.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.TextViewUtils;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.YiJiaResult;

import java.util.List;

public class YiJiaJiluAdapter extends BaseRecycleViewAdapter<YiJiaResult.DataBean.ResultBean> {
    private Context context;
    /**
     * Threshold for showing price tags; the default of 0 hides them, and nothing else here reads
     * it.
     */
    private int times;

    public YiJiaJiluAdapter(Context context, List<YiJiaResult.DataBean.ResultBean> mList) {
        super(context, mList);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.searchhouse_item_yijia_jilu, parent, false);
        return new YiJiaViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        YiJiaResult.DataBean.ResultBean rb = mList.get(position);
        if (rb == null)
            return;
        ((YiJiaViewHolder) holder).mTvUser.setText(rb.mobile);
        // An empty or null hidePrice shows 暂无价格 (no price yet).
        if (!TextUtils.isEmpty(rb.hidePrice)) {
            ((YiJiaViewHolder) holder).mTvPrice.setText(rb.hidePrice);
        } else {
            ((YiJiaViewHolder) holder).mTvPrice.setText("暂无价格");
        }
        ((YiJiaViewHolder) holder).mTvTime.setText(TimeUtil.formatTime(rb.createDate, "yyyy/MM/dd HH:mm"));
        // Below 3 the tag is hidden. At 3 or more, the user and price texts are bolded and the tag
        // shows 高于我 (higher than me) for priceStatus 1, 低于我 (lower than me) for 2, and is hidden
        // for any other value.
        if (times < 3) {
            ((YiJiaViewHolder) holder).mTvPriceTag.setVisibility(View.GONE);
        } else {
            TextViewUtils.setBoldText(((YiJiaViewHolder) holder).mTvUser);
            TextViewUtils.setBoldText(((YiJiaViewHolder) holder).mTvPrice);
            if (rb.priceStatus == 1) {
                ((YiJiaViewHolder) holder).mTvPriceTag.setText("高于我");
                ((YiJiaViewHolder) holder).mTvPriceTag.setTextColor(Color.parseColor("#E03026"));
                ((YiJiaViewHolder) holder).mTvPriceTag.setBackgroundResource(R.drawable.bg_esf_yijia_price_high);
                ((YiJiaViewHolder) holder).mTvPriceTag.setVisibility(View.VISIBLE);
            } else if (rb.priceStatus == 2) {
                ((YiJiaViewHolder) holder).mTvPriceTag.setText("低于我");
                ((YiJiaViewHolder) holder).mTvPriceTag.setTextColor(Color.parseColor("#9F9F9F"));
                ((YiJiaViewHolder) holder).mTvPriceTag.setBackgroundResource(R.drawable.bg_esf_yijia_price_low);
                ((YiJiaViewHolder) holder).mTvPriceTag.setVisibility(View.VISIBLE);
            } else {
                ((YiJiaViewHolder) holder).mTvPriceTag.setVisibility(View.GONE);
            }
        }
    }

    public class YiJiaViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvUser;
        private TextView mTvPriceTag;
        private TextView mTvPrice;
        private TextView mTvTime;

        public YiJiaViewHolder(View itemView) {
            super(itemView);
            mTvUser = itemView.findViewById(R.id.tv_user);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvPriceTag = itemView.findViewById(R.id.tv_price_tag);
            mTvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Only stores the value; rows already on screen keep their tags until they bind again.
     */
    public void setTimes(int times) {
        this.times = times;
    }
}
