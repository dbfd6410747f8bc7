/*
 * Binds a list of AgentEntity to agent cards in a RecyclerView. onCreateViewHolder inflates a row,
 * and its ViewHolder looks up the child views and registers itself as their click listener.
 * onBindViewHolder fills in the portrait, name, store place, score and contact icons, plus up to
 * three tag chips built by getTag. A click first goes to DSAgent.onClickView, then is routed by
 * view id to one of the four callbacks of the listener given to setOnAgentItemClickListener, along
 * with the holder's adapter position.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.FlowLayout;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class XQZhuanJiaAdapter extends BaseRecycleViewAdapter<AgentEntity> {

    private Context mContext;

    public XQZhuanJiaAdapter(Context context, List<AgentEntity> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xqzhuanjia_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null or empty list binds nothing, so a recycled holder keeps whatever it showed
        // before.
        if (mList == null || mList.size() == 0) return;

        final AgentEntity info = mList.get(position);
        // A null entry likewise leaves the holder's earlier content in place.
        if (info == null) return;

        String mAgentUrl = info.portrait;
        ViewHolder mHolder = (ViewHolder) holder;
        // default_agent serves both as the image shown while loading and as the fallback when
        // loading fails.
        PictureDisplayerUtil.display(mAgentUrl, mHolder.ivAgent, R.mipmap.default_agent, R.mipmap.default_agent);
        mHolder.tvName.setText(info.name);
        // A null or empty storePlace shows a fixed placeholder text instead.
        mHolder.tvContent.setText(TextUtils.isEmpty(info.storePlace)?"暂无分行信息":info.storePlace);
        // A positive score is shown followed by 分, while a score of zero or below shows 5.0分, so
        // an agent with score 0 displays 5.0分.
        mHolder.tvScroce.setText(info.score>0?info.score+"分":"5.0分");
        // Only state 1 shows the message and phone icons; INVISIBLE rather than GONE keeps their
        // space, so the rest of the row does not move.
        if (info.state == 1) {
            mHolder.ivMessage.setVisibility(View.VISIBLE);
            mHolder.ivPhone.setVisibility(View.VISIBLE);
        } else {
            mHolder.ivMessage.setVisibility(View.INVISIBLE);
            mHolder.ivPhone.setVisibility(View.INVISIBLE);
        }
        // The card icon is made visible on every bind, whatever the entry holds.
        mHolder.ivCard.setVisibility(View.VISIBLE);
        // The avatar label shows headTag only when TextUtil.isValidate accepts it; otherwise the
        // label is removed with GONE.
        if (TextUtil.isValidate(info.headTag)) {
            mHolder.tvAgentTag.setVisibility(View.VISIBLE);
            mHolder.tvAgentTag.setText(info.headTag);
        } else {
            mHolder.tvAgentTag.setVisibility(View.GONE);
        }
        // Recycled holders still carry the chips of an earlier agent, so they are cleared before
        // new ones are added; without this, chips would pile up across binds.
        mHolder.flTag.removeAllViews();
        if (info.tagsNew != null && info.tagsNew.size() > 0) { //组成标签
            mHolder.flTag.setVisibility(View.VISIBLE);
            for (int i = 0; i < info.tagsNew.size(); i++) {
                // A tag equal to a valid headTag is skipped, so the label on the avatar is not
                // repeated as a chip.
                String tag = info.tagsNew.get(i);
                //去除头像上的标签
                if(TextUtil.isValidate(info.headTag) && tag.equals(info.headTag)) continue;
                mHolder.flTag.addView(getTag(tag));
                // Stops at three chips. For example, tags [A, B, C, D, E] with headTag B give the
                // chips A, C and D.
                if (mHolder.flTag.getChildCount() >= 3) break;
            }
            // If every tag matched headTag, no chip was added, so the row is hidden and the name
            // gets a 10dp top margin. The margin is written in both branches because a reused
            // holder would otherwise keep the previous value.
            if (mHolder.flTag.getChildCount() == 0) {
                mHolder.flTag.setVisibility(View.GONE);
                ((ConstraintLayout.LayoutParams) mHolder.tvName.getLayoutParams()).topMargin = DeviceUtil.dip2px(mContext, 10);
            }else {
                ((ConstraintLayout.LayoutParams) mHolder.tvName.getLayoutParams()).topMargin = 0;
            }
        }else {
            // With no tags at all, the layout matches the case where every tag was skipped.
            mHolder.flTag.setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) mHolder.tvName.getLayoutParams()).topMargin = DeviceUtil.dip2px(mContext, 10);
        }
    }

    /**
     * Builds a new chip on each call, using the application context, a fixed text colour, 10sp
     * text and 5dp by 1dp padding.
     */
    private TextView getTag(String tag) {
        TextView mTag = new TextView(BaseApplication.getInstance());
        mTag.setTextColor(Color.parseColor("#3D5688"));
        mTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mTag.setPadding(DimensionUtil.dpToPx(5), DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(5), DimensionUtil.dpToPx(1));
        mTag.setText(tag);
        mTag.setBackgroundResource(R.drawable.agent_apartment_bg);
        return mTag;
    }

    /**
     * Looks up the row views once, and acts as the single click handler for seven of them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private FlowLayout flTag;
        private ImageView ivAgent;
        private TextView tvAgentTag;
        private TextView tvName;
        private TextView tvScroce;
        private ImageView ivCard;
        private TextView tvContent;
        private ImageView ivMessage;
        private ImageView ivPhone;

        public ViewHolder(View view) {
            super(view);
            flTag = view.findViewById(R.id.fl_tag);
            ivAgent = view.findViewById(R.id.iv_agent);
            tvAgentTag = view.findViewById(R.id.tv_agent_tag);
            tvName = view.findViewById(R.id.tv_name);
            tvScroce = view.findViewById(R.id.tv_scroce);
            ivCard = view.findViewById(R.id.iv_card);
            tvContent = view.findViewById(R.id.tv_content);
            ivMessage = view.findViewById(R.id.iv_message);
            ivPhone = view.findViewById(R.id.iv_phone);

            ivAgent.setOnClickListener(this);
            tvName.setOnClickListener(this);
            tvScroce.setOnClickListener(this);
            ivCard.setOnClickListener(this);
            tvContent.setOnClickListener(this);
            ivMessage.setOnClickListener(this);
            ivPhone.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Every click is reported to DSAgent first, even when no listener is set.
            DSAgent.onClickView(v);
            if (mOnAgentItemClickListener != null){
                // The portrait, name, score and store text all lead to onAgent. getAdapterPosition
                // can return RecyclerView.NO_POSITION (-1) while the item is being removed or the
                // data is changing.
                if (v.getId() == R.id.iv_agent || v.getId() == R.id.tv_name || v.getId()==R.id.tv_scroce || v.getId() == R.id.tv_content || v.getId() == R.id.tv_agent_tag){
                    if (mOnAgentItemClickListener != null) mOnAgentItemClickListener.onAgent(getAdapterPosition());
                }else if (v.getId() == R.id.iv_message){
                    if (mOnAgentItemClickListener != null) mOnAgentItemClickListener.onMessage(getAdapterPosition());
                }else if (v.getId() == R.id.iv_phone){
                    if (mOnAgentItemClickListener != null)  mOnAgentItemClickListener.onPhone(getAdapterPosition());
                }else if (v.getId() == R.id.iv_card){
                    if (mOnAgentItemClickListener != null) mOnAgentItemClickListener.onCard(getAdapterPosition());
                }
            }
        }
    }

    /**
     * The listener is null until it is set. Holders read this field at click time, so replacing it
     * affects rows that already exist.
     */
    private OnAgentItemClickListener mOnAgentItemClickListener;
    public void setOnAgentItemClickListener(OnAgentItemClickListener onAgentItemClickListener) {
        this.mOnAgentItemClickListener = onAgentItemClickListener;
    }
    /**
     * Each callback gets the adapter position, which the caller maps back to its own list.
     */
    public interface OnAgentItemClickListener{//经纪人卡片
        void onAgent(int position);
        void onMessage(int position);
        void onPhone(int position);
        void onCard(int position);
    }
}
