/*
 * Draws a two-bar chart for each floor plan: a red bar for on-sale count and a blue bar for deal
 * count. Both counts also appear as text. The constructor's maxCount picks the scaling, which aims
 * for the largest count to reach about 82dp. Each item is one fifth of the screen width less 32dp,
 * so five items fit across.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.DeviceUtil;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.HuxingDealEntity;

import java.util.List;

/**
 * 类描述：小区详情 户型成交/在售数量柱状图
 */

public class XQHouseTypeDealAdapter extends BaseRecycleViewAdapter<HuxingDealEntity> {
    private Context mContext;
    private static final int MAX_HEIGHT = 82;
    /**
     * The target height in dp for the largest bar and the threshold that picks the scaling mode.
     */
    private static final int MAX_COUNT = 82;

    private int maxCount;
    /**
     * The integer dp per count used when maxCount is between 1 and 81. It stays 1 for zero or
     * negative maxCount.
     */
    private int rate = 1;

    public XQHouseTypeDealAdapter(Context context, List<HuxingDealEntity> resultList, int maxCount) {
        super(context, resultList);
        this.mContext = context;
        // The integer quotient truncates. For example, maxCount 10 gives rate 8, so the largest
        // bar is 80dp, and maxCount 30 gives rate 2, so the largest bar is 60dp.
        if (maxCount > 0 && maxCount < MAX_COUNT) {
            rate = MAX_COUNT / maxCount;
        }
        this.maxCount = maxCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xq_huxing_deal, parent, false);
        // (screen width − 32dp)/5 is applied to each inflated item.
        view.getLayoutParams().width = (DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 32f)) / 5;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mList == null || mList.size() == 0)
            return;
        HuxingDealEntity entity = mList.get(position);
        if (entity == null)
            return;
        ((ViewHolder) holder).mTvHuxing.setText(entity.name);
        ((ViewHolder) holder).mTvBlueCount.setText(entity.dealCount + "");
        ((ViewHolder) holder).mTvRedCount.setText(entity.saleCount + "");

        // Bars stay within 82dp only while no count exceeds maxCount. A zero count gets a 1dp
        // stub.
        if (entity.saleCount > 0) {
            // For maxCount of 82 or more, the height is count*82/maxCount. For example, with
            // maxCount 200, count 3 gives 1dp, and count 1 gives 0, which is raised to 1dp so the
            // bar stays visible.
            if (maxCount >= MAX_COUNT) {
                int height = entity.saleCount * MAX_COUNT / maxCount;
                if (height == 0) {
                    height = 1;
                }
                ((ViewHolder) holder).mVRed.getLayoutParams().height = DeviceUtil.dip2px(BaseApplication.getInstance(), height);
            } else {
                ((ViewHolder) holder).mVRed.getLayoutParams().height = DeviceUtil.dip2px(BaseApplication.getInstance(), entity.saleCount * rate);
            }
        } else {
            ((ViewHolder) holder).mVRed.getLayoutParams().height = DeviceUtil.dip2px(BaseApplication.getInstance(), 1f);
        }
        // The blue deal-count bar uses the same scaling rules as the red bar.
        if (entity.dealCount > 0) {
            if (maxCount >= MAX_COUNT) {
                int height = entity.dealCount * MAX_COUNT / maxCount;
                if (height == 0) {
                    height = 1;
                }
                ((ViewHolder) holder).mVBlue.getLayoutParams().height = DeviceUtil.dip2px(BaseApplication.getInstance(), height);
            } else {
                ((ViewHolder) holder).mVBlue.getLayoutParams().height = DeviceUtil.dip2px(BaseApplication.getInstance(), entity.dealCount * rate);
            }
        } else {
            ((ViewHolder) holder).mVBlue.getLayoutParams().height = DeviceUtil.dip2px(BaseApplication.getInstance(), 1f);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvHuxing;
        private View mVBlue;
        private View mVRed;
        private TextView mTvBlueCount;
        private TextView mTvRedCount;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mTvHuxing = itemView.findViewById(R.id.tv_huxing);
            this.mVBlue = itemView.findViewById(R.id.v_blue);
            this.mVRed = itemView.findViewById(R.id.v_red);
            this.mTvBlueCount = itemView.findViewById(R.id.tv_blue_count);
            this.mTvRedCount = itemView.findViewById(R.id.tv_red_count);
        }
    }
}
