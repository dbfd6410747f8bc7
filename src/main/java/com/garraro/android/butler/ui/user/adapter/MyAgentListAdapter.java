/*
 * Binds a RecyclerView of agent cards from a list of AgentEntity, one card per item inflated from
 * item_my_agent. onBindViewHolder fills the portrait, name, highest-education tag, up to three
 * extra tag chips and a divider-separated info row built by addAgentInfo. addItems either replaces
 * the list or appends to it, then notifies the view. Taps on the portrait, phone and message
 * icons, and on the rest of the card, go through one OnClickListener in MyViewHolder that picks a
 * method on the single OnItemClickListener set through setItemClickListener.
 */
package com.garraro.android.butler.ui.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.belrario.uilibrary.common.FlowLayout;

import java.util.List;

public class MyAgentListAdapter extends BaseRecycleViewAdapter<AgentEntity> {
    private OnItemClickListener mItemClickListener;
    /**
     * Kept here and used to inflate rows and to build the info-row views in addAgentInfo.
     */
    private Context mContext;

    public MyAgentListAdapter(Context context, List<AgentEntity> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_agent, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry is skipped entirely, so a recycled holder keeps whatever the previous item
        // showed.
        AgentEntity agentEntity = mList.get(position);
        if (null != agentEntity) {
            String portrait = agentEntity.portrait;
            MyViewHolder myHolder = (MyViewHolder) holder;
            // The same default_agent image is passed for both fallback slots, so a missing or
            // failing portrait shows the default avatar.
            PictureDisplayerUtil.display(portrait, myHolder.mIvAgent,
                    R.mipmap.default_agent, R.mipmap.default_agent);
            myHolder.mTvName.setText(TextUtils.isEmpty(agentEntity.name) ? "暂无" : agentEntity.name);
            String headTag = agentEntity.headTag;
            if (TextUtil.isValidate(headTag)) {
                myHolder.tvEducationTag.setVisibility(View.VISIBLE);
                myHolder.tvEducationTag.setText(headTag);//如果返回经纪人最高学历，则显示；
            } else {//没有则隐藏
                myHolder.tvEducationTag.setVisibility(View.GONE);
            }
            // Chips are cleared before being re-added because holders are recycled; without
            // removeAllViews a reused card would pile up the old agent's tags.
            if (agentEntity.tagsNew != null && agentEntity.tagsNew.size() > 0) {//标签
                myHolder.flTag.setVisibility(View.VISIBLE);
                myHolder.flTag.removeAllViews();
                // Example: tagsNew ["本科","A","B","C","D"] with headTag "本科" skips "本科", adds A, B
                // and C, and stops once the third chip is in, so D is never shown.
                for (String string : agentEntity.tagsNew) {
                    //如果有学历标签，并且在tagsNew中也有该标签，则过滤掉
                    if (TextUtil.isValidate(agentEntity.headTag) && string.equals(agentEntity.headTag)) {
                        continue;
                    }
                    myHolder.flTag.addView(getTag(string));
                    //标签最多显示三个
                    if (myHolder.flTag.getChildCount() >= 3) {
                        break;
                    }
                }
            } else {
                myHolder.flTag.setVisibility(View.GONE);
            }
            // addAgentInfo keeps argument order, so the store comes first and "主营"+serviceArea
            // second; with no service area only the store entry is built.
            if (TextUtil.isValidate(agentEntity.serviceArea)) {//主营版块，如果主营版块和门店都存在，门店优先
                addAgentInfo(myHolder, agentEntity.storePlace, "主营" + agentEntity.serviceArea);//门店
            } else {
                addAgentInfo(myHolder, agentEntity.storePlace);//门店
            }

        }
    }

    @Override
    public void addItems(List<AgentEntity> mlist, boolean isRefresh) {
        // On refresh a null list simply empties the adapter, and a full notifyDataSetChanged
        // redraws everything.
        if (isRefresh) {
            this.mList.clear();
            if (mlist != null) {
                this.mList.addAll(mlist);
            }
            this.notifyDataSetChanged();
        } else {
            if (mlist != null) {
                // The old size is the start of the inserted range: with 10 items and 5 new ones,
                // the call reports 5 inserted at index 10, so existing rows are not rebound.
                int cursor = mList.size();
                this.mList.addAll(mlist);
                this.notifyItemRangeInserted(cursor, mlist.size());
            }
        }
    }

    /**
     * 设置点击事件监听器
     *
     * @param listener
     */
    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * 点击事件集合
     */
    public interface OnItemClickListener {
        /**
         * 头像点击
         *
         * @param view
         * @param position
         */
        void agentClick(View view, int position);

        void onItemClick(View view, int position);

        /**
         * 拨打电话
         *
         * @param view
         * @param position
         */
        void phoneClick(View view, int position);

        /**
         * 在线沟通
         *
         * @param view
         * @param position
         */
        void agentConsultClick(View view, int position);
    }

    /**
     * Holds one card's views and is the click listener for the portrait, message and phone icons
     * and the whole item view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout llInfo;
        FlowLayout flTag;
        TextView tvEducationTag;
        CircleImageView mIvAgent;
        TextView mTvName;
        ImageView mIvMessage;
        ImageView mIvPhone;

        MyViewHolder(View view) {
            super(view);
            llInfo = (LinearLayout) view.findViewById(R.id.ll_agent_info);
            flTag = (FlowLayout) view.findViewById(R.id.fl_tag);
            tvEducationTag = (TextView) view.findViewById(R.id.tv_agent_tag);
            mIvAgent = (CircleImageView) view.findViewById(R.id.iv_agent);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mIvMessage = (ImageView) view.findViewById(R.id.iv_message);
            mIvPhone = (ImageView) view.findViewById(R.id.iv_phone);

            mIvAgent.setOnClickListener(this);
            mIvMessage.setOnClickListener(this);
            mIvPhone.setOnClickListener(this);
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Every tap is passed to DSAgent.onClickView first, even when no listener is set.
            DSAgent.onClickView(view);
            if (mItemClickListener != null) {
                // Dispatch is by view id; any id other than the three icons, which here is the
                // item view itself, falls through to onItemClick.
                if (view.getId() == R.id.iv_agent) {
                    // getAdapterPosition is read at tap time rather than cached, so it reflects
                    // inserts made by addItems after binding.
                    mItemClickListener.agentClick(view, getAdapterPosition());
                } else if (view.getId() == R.id.iv_phone) {
                    mItemClickListener.phoneClick(view, getAdapterPosition());
                } else if (view.getId() == R.id.iv_message) {
                    mItemClickListener.agentConsultClick(view, getAdapterPosition());
                } else {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }

            }

        }
    }

    private void addAgentInfo(MyViewHolder holder, String... infos) {
        holder.llInfo.removeAllViews();
        for (String s : infos) {
            if (holder.llInfo.getChildCount() > 0) {
                View view = new View(mContext);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(8));
                params.leftMargin = DimensionUtil.dpToPx(5);
                params.rightMargin = DimensionUtil.dpToPx(5);
                view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                view.setLayoutParams(params);
                holder.llInfo.addView(view);
            }
            TextView textView = new TextView(mContext);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(s);
            holder.llInfo.addView(textView);
        }
        holder.llInfo.postInvalidate();
    }

    /**
     * 获取标签视图
     */
    private TextView getTag(String text) {
        // Builds one 10sp tag chip with 5dp horizontal and 1dp vertical padding on the
        // agent_apartment_bg background; the view is created from the application instance rather
        // than mContext.
        TextView textView = new TextView(BaseApplication.getInstance());
        textView.setTextColor(Color.parseColor("#3D5688"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setPadding(DimensionUtil.dpToPx(5), DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(5), DimensionUtil.dpToPx(1));
        textView.setText(text);
        textView.setBackgroundResource(R.drawable.agent_apartment_bg);
        return textView;
    }
}
