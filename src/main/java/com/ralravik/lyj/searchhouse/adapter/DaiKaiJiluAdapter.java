/*
 * Shows viewing-record rows for agents: the list title on the first row only, then name, viewing
 * date, score, years of service, clients served and contact icons. Rows read the list held by
 * BaseRecycleViewAdapter. The contact icons work only for agents with state 1: phone dials through
 * CommonUtils and message goes to the ItemClick callback. For other agents a toast appears. The
 * card icon opens the agent's qualification page in CommonH5Activity.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class DaiKaiJiluAdapter extends BaseRecycleViewAdapter<AgentEntity> {

    /**
     * Cast to Activity when a call is placed, so it must be an Activity for dialing to work.
     */
    private Context context;
    private ItemClick mItemClick;

    public DaiKaiJiluAdapter(Context context, List<AgentEntity> list, ItemClick itemClick) {
        super(context, list);
        this.context = context;
        this.mItemClick = itemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.searchhouse_item_new_house_details_look_record_listview, viewGroup, false);
        return new DaiKanJiLuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only position 0 shows the title header; every other row hides it, so the whole list
        // reads as one titled block.
        if (position > 0) {
            ((DaiKanJiLuViewHolder) viewHolder).mLLayoutTitle.setVisibility(View.GONE);
        } else {
            ((DaiKanJiLuViewHolder) viewHolder).mLLayoutTitle.setVisibility(View.VISIBLE);
        }

        ((DaiKanJiLuViewHolder) viewHolder).mViewLien.setVisibility(View.VISIBLE);
        ((DaiKanJiLuViewHolder) viewHolder).mTxtName.setText(TextUtils.isEmpty(mList.get(position).name) ? "暂无" : mList.get(position).name + "");//姓名
        ((DaiKanJiLuViewHolder) viewHolder).mTxtDate.setText(TimeUtil.formatTime(mList.get(position).seeTime, "yyyy-MM-dd"));

        ((DaiKanJiLuViewHolder) viewHolder).mTvAgentScore.setText(mList.get(position).score + "分");
        // entryYear is text parsed as a number, so it must be numeric when present. An empty value
        // or a value below 2 shows 服务2年. For example, "1.5" gives 服务2年 and "6" gives 服务6年, because
        // the text is shown as written.
        if (!TextUtils.isEmpty(mList.get(position).entryYear)) {
            if (Double.valueOf(mList.get(position).entryYear) < 2) {
                ((DaiKanJiLuViewHolder) viewHolder).mTvWorkTime.setText("服务2年");
            } else {
                ((DaiKanJiLuViewHolder) viewHolder).mTvWorkTime.setText("服务" + mList.get(position).entryYear + "年");
            }
        } else {
            ((DaiKanJiLuViewHolder) viewHolder).mTvWorkTime.setText("服务2年");
        }
        ((DaiKanJiLuViewHolder) viewHolder).mTvWorkCount.setText("接待客户" + mList.get(position).servicePersonCount + "人");

        // state 1 marks a reachable agent, with a black name and visible contact icons; otherwise
        // the name is grey and the icons are INVISIBLE but keep their space.
        if (mList.get(position).state == 1) {
            ((DaiKanJiLuViewHolder) viewHolder).mTxtName.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            ((DaiKanJiLuViewHolder) viewHolder).mImgCallPhone.setVisibility(View.VISIBLE);
            ((DaiKanJiLuViewHolder) viewHolder).mImgMsg.setVisibility(View.VISIBLE);
        } else {
            ((DaiKanJiLuViewHolder) viewHolder).mTxtName.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            ((DaiKanJiLuViewHolder) viewHolder).mImgCallPhone.setVisibility(View.INVISIBLE);
            ((DaiKanJiLuViewHolder) viewHolder).mImgMsg.setVisibility(View.INVISIBLE);
        }
        ((DaiKanJiLuViewHolder) viewHolder).mIvAgentCard.setVisibility(View.VISIBLE);

        ((DaiKanJiLuViewHolder) viewHolder).mImgCallPhone.setOnClickListener(new View.OnClickListener() {//点击电话
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Any exception, including a failed Activity cast, is caught and ignored, so the
                // tap does nothing.
                try {
                    // Uses the position captured at bind time and checks state again before
                    // dialing; the four numbers go to CommonUtils.onCallAgentPhone unchanged.
                    if (mList.get(position).state == 1) {
                        String mainNum = mList.get(position).mainNum;
                        String extNum = mList.get(position).extNum;
                        String mobile = mList.get(position).mobile;
                        String mainExtNum = mList.get(position).mainExtNum;
                        CommonUtils.onCallAgentPhone((Activity) context, mainNum, extNum, mobile, mainExtNum);
                    } else {
                        CommonUtils.toast(mContext, "暂时无法联系", 2);
                    }

                } catch (Exception e) {

                }
            }
        });
        ((DaiKanJiLuViewHolder) viewHolder).mImgMsg.setOnClickListener(new View.OnClickListener() {//点击发信息
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                try {
                    // Only reachable agents reach onIMClick; for other agents the same toast
                    // appears as on the phone icon.
                    if (mList.get(position).state == 1) {
                        if (mItemClick != null) {
                            mItemClick.onIMClick(position, mList.get(position));
                        }
                    } else {
                        CommonUtils.toast(mContext, "暂时无法联系", 2);
                    }

                } catch (Exception e) {

                }
            }
        });
        ((DaiKanJiLuViewHolder) viewHolder).mIvAgentCard.setOnClickListener(new View.OnClickListener() {//查看经纪人执照
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The page URL is the WAPS host plus the agent's workerId; for example, workerId
                // 123 gives .../wap/agent/agentQualification/123.html. Sharing is turned off for
                // the page.
                if (mList.get(position) != null) {
                    Bundle params = new Bundle();
                    String url = String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", mList.get(position).workerId);
                    params.putString("url", url);
                    params.putString("title", "经纪人执业认证");
                    params.putBoolean("showShare", false);
                    CommonH5Activity.start(mContext, params, true);
                }
            }
        });

    }


    // *********************************** ViewHolder***********************************

    public class DaiKanJiLuViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mLLayoutTitle;
        private TextView mTxtDate;
        private TextView mTxtName;
        private TextView mTvAgentScore;
        private TextView mTvWorkTime;
        private TextView mTvWorkCount;
        private ImageView mImgMsg;
        private ImageView mImgCallPhone;
        private ImageView mIvAgentCard;
        private View mViewLien;
        private TextView mShowAll;

        /**
         * Looks up each row view once per holder, so that binding only sets values.
         */
        public DaiKanJiLuViewHolder(View convertView) {
            super(convertView);
            mLLayoutTitle = (ConstraintLayout) convertView.findViewById(R.id.lLayout_title);
            mTxtDate = (TextView) convertView.findViewById(R.id.txt_date);
            mTxtName = (TextView) convertView.findViewById(R.id.txt_name);
            mTvAgentScore = (TextView) convertView.findViewById(R.id.tv_agent_score);
            mTvWorkTime = (TextView) convertView.findViewById(R.id.tv_work_time);
            mTvWorkCount = (TextView) convertView.findViewById(R.id.tv_work_count);
            mImgMsg = (ImageView) convertView.findViewById(R.id.img_msg);
            mImgCallPhone = (ImageView) convertView.findViewById(R.id.img_call_phone);
            mIvAgentCard = (ImageView) convertView.findViewById(R.id.iv_agent_card);
            mViewLien = convertView.findViewById(R.id.view_lien);
            mShowAll = (TextView) convertView.findViewById(R.id.show_all);
        }
    }

    /**
     * Implemented by the host to open a chat; receives the row position and its entity.
     */
    public interface ItemClick {
        void onIMClick(int pos, AgentEntity entity);
    }
}
