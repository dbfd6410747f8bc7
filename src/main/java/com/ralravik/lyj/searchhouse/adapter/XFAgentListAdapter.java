/*
 * Shows a list of agents in a RecyclerView, one row per AgentEntity, with a portrait, name,
 * optional tag, a line of counts and a message icon. Rows are built from one layout in
 * onCreateViewHolder and filled in onBindViewHolder from the adapter's own list, which the
 * constructor and addItems fill. Taps on the portrait, message, phone and card views go to one
 * ViewHolder onClick. That method reports the tap to DSAgent and then forwards the row position to
 * the optional OnXFAgentItemClickListener.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.List;

public class XFAgentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The adapter's own list; the constructor and addItems only copy entries into it, so later
     * changes to a caller's list show nowhere until addItems is called.
     */
    private List<AgentEntity> mList = new ArrayList<>();
    /**
     * Optional; while it is null, taps are still reported to DSAgent but reach nothing else.
     */
    private OnXFAgentItemClickListener mOnXFAgentItemClickListener;

    public XFAgentListAdapter(Context context, List<AgentEntity> list) {
        this.mContext = context;
        if (list != null) {
            this.mList.addAll(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params while leaving
        // attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.searchhouse_item_xf_agent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mholder = (ViewHolder) holder;
        AgentEntity entity = mList.get(position);
        // A null entry is skipped, so its row keeps whatever an earlier bind put into the recycled
        // views.
        if (entity != null) {
            PictureDisplayerUtil.display(entity.portrait, mholder.mIvAgent, R.mipmap.default_agent, R.mipmap.default_agent);
            mholder.mTvName.setText(TextUtils.isEmpty(entity.name) ? "" : entity.name);
            // Visibility is set in both branches because rows are recycled: a tag shown for one
            // agent must be hidden again for an agent without one.
            if (!TextUtils.isEmpty(entity.headTag)) {
                mholder.tvAgentEdTag.setVisibility(View.VISIBLE);
                mholder.tvAgentEdTag.setText(entity.headTag);
            } else {
                mholder.tvAgentEdTag.setVisibility(View.GONE);
            }
            // With servicePersonCount 12, seeCount 5 and historyTotalRecord 3, the three
            // placeholders read 12, 5 and 3 in that order; the last two become strings through
            // concatenation with "".
            mholder.mTvAgentInfo.setText(String.format("%s次服务，%s次带看，%s套成交", entity.servicePersonCount, entity.seeCount + "", entity.historyTotalRecord + ""));
            // State 1 shows the message icon and any other state hides it; the phone icon is
            // hidden in both branches.
            if (entity.state == 1) {
                mholder.mIvMessage.setVisibility(View.VISIBLE);
                mholder.mIvPhone.setVisibility(View.GONE);
            } else {
                mholder.mIvMessage.setVisibility(View.GONE);
                mholder.mIvPhone.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CircleImageView mIvAgent;
        public TextView tvAgentEdTag;
        public TextView mTvName;
        public TextView tvScroce;
        public ImageView ivCard;
        public TextView mTvAgentInfo;
        public ImageView mIvMessage;
        public ImageView mIvPhone;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tvAgentEdTag = (TextView) rootView.findViewById(R.id.tv_education_tag);
            mIvAgent = (CircleImageView) rootView.findViewById(R.id.iv_agent);
            mTvName = (TextView) rootView.findViewById(R.id.tv_name);
            tvScroce = (TextView) rootView.findViewById(R.id.tv_scroce);
            ivCard = (ImageView) rootView.findViewById(R.id.iv_card);
            mTvAgentInfo = (TextView) rootView.findViewById(R.id.tv_agent_info);
            mIvMessage = (ImageView) rootView.findViewById(R.id.iv_message);
            mIvPhone = (ImageView) rootView.findViewById(R.id.iv_phone);
            // All five click targets share the one onClick below, which tells them apart by view
            // id.
            mIvAgent.setOnClickListener(this);
            mIvMessage.setOnClickListener(this);
            mIvPhone.setOnClickListener(this);
            ivCard.setOnClickListener(this);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each tap is reported here first, whether or not a listener is set.
            DSAgent.onClickView(v);
            if (mOnXFAgentItemClickListener != null) {
                // A tap on rootView matches none of these ids, so it is only reported to DSAgent.
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
                // being removed or the data has changed before the next layout.
                if (v.getId() == R.id.iv_agent) {
                    mOnXFAgentItemClickListener.onHeadClick(getAdapterPosition());
                } else if (v.getId() == R.id.iv_message) {
                    mOnXFAgentItemClickListener.onMessage(getAdapterPosition());
                } else if (v.getId() == R.id.iv_phone) {
                    mOnXFAgentItemClickListener.onMobile(getAdapterPosition());
                } else if (v.getId() == R.id.iv_card) {
                    mOnXFAgentItemClickListener.onCard(getAdapterPosition());
                }

            }
        }
    }

    /**
     * With isclear true the list is replaced, otherwise the new agents are appended. The list must
     * not be null, because addAll throws NullPointerException on null. notifyDataSetChanged then
     * rebinds every visible row.
     */
    public void addItems(List<AgentEntity> list, boolean isclear) {
        if (isclear) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnXFAgentItemClickListener(OnXFAgentItemClickListener mOnXFAgentItemClickListener) {
        this.mOnXFAgentItemClickListener = mOnXFAgentItemClickListener;
    }

    /**
     * Each callback receives the adapter position of the tapped row, which indexes the adapter's
     * own list.
     */
    public interface OnXFAgentItemClickListener {
        void onHeadClick(int position);

        void onMobile(int position);

        void onMessage(int position);

        void onCard(int position);

    }
}
