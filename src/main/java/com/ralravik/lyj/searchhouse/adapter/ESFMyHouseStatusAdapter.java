/*
 * Shows a house's status history as a vertical timeline, one row per ESFTimeLine entry with its
 * description and formatted operate time. The row at position 0 is styled as the most recent step,
 * with a taller connector above its ball and its own ball drawable. The isESFDetail flag decides
 * whether that top connector is drawn.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.entity.ESFTimeLine;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.TimeUtil;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class ESFMyHouseStatusAdapter extends BaseRecycleViewAdapter<ESFTimeLine> {

    private Context mContext;
    /**
     * When true, the first row's top connector is INVISIBLE, so it keeps its space but is not
     * drawn.
     */
    private boolean isESFDetail = false;

    /**
     * @param context 上下文
     * @param list    房源状态数据集合
     */
    public ESFMyHouseStatusAdapter(Context context, List list) {
        // The list is passed raw, so its elements are taken to be ESFTimeLine when each row is
        // bound.
        super(context, list);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.searchhouse_item_myhouse_status, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ESFTimeLine item = mList.get(position);
        if (item != null) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.vMyHouseStatusDesc.setText(item.desc);
            myViewHolder.vMyHouseStatusDescTime.setText("(" + TimeUtil.formatTime2(item.operateTime) + ")");
            // Each branch sets height, background and visibility, so a recycled holder that moves
            // between the first row and later rows is fully restyled. The heights are 19dp and
            // 4dp, converted to pixels.
            if (position == 0) {
                myViewHolder.vBallUp.getLayoutParams().height = DeviceUtil.dip2px(mContext, 19.0F);
                myViewHolder.vMyHouseStatusBall.setBackgroundResource(R.drawable.ball_esf_myhouse_status_recent);
                //第一个球上面的线
                if (isESFDetail) {
                    myViewHolder.vBallUp.setVisibility(View.INVISIBLE);
                } else {
                    myViewHolder.vBallUp.setVisibility(View.VISIBLE);
                }
            } else {
                myViewHolder.vBallUp.getLayoutParams().height = DeviceUtil.dip2px(mContext, 4.0F);
                myViewHolder.vBallUp.setVisibility(View.VISIBLE);
                myViewHolder.vMyHouseStatusBall.setBackgroundResource(R.drawable.ball_esf_myhouse_status_previous);
            }
        }
    }

    /**
     * Read only at bind time, so set it before rows are bound or rebind them afterwards.
     */
    public void setIsEsfDetail(boolean isESFDetail) {
        this.isESFDetail = isESFDetail;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public View vBallUp;
        public View vMyHouseStatusBall;
        public TextView vMyHouseStatusDesc;
        public TextView vMyHouseStatusDescTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            vMyHouseStatusBall = itemView.findViewById(R.id.v_myhouse_ball);
            vMyHouseStatusDesc = itemView.findViewById(R.id.tv_myhouse_status_desc);
            vMyHouseStatusDescTime = itemView.findViewById(R.id.tv_myhouse_status_desc_time);
            vBallUp = itemView.findViewById(R.id.v_ball_up);
        }
    }
}
