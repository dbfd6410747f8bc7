/*
 * Shows agents' comments on a house in a RecyclerView, one row per HouseCommentEntity, with the
 * agent's portrait, tag, name, score, served-client count and the comment text. onBindViewHolder
 * reads each comment and its agent from the inherited mList, which addList replaces or extends
 * before refreshing every row. The expanded or collapsed state comes from agent.isShowAll at bind
 * time, so a row changes height only when that flag changes and the row is bound again. Clicks
 * from each row go through its ViewHolder to one OnAgentItemClickListener as adapter positions.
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

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.HouseCommentEntity;

import java.util.List;

public class AgentEvaluateAdapter extends BaseRecycleViewAdapter<HouseCommentEntity> {
    /**
     * One listener shared by every row; while it is null, clicks are still reported to DSAgent but
     * otherwise do nothing.
     */
    private OnAgentItemClickListener mOnAgentItemClickListener;

    /**
     * With isClear true the new list replaces the old content, and with false it is appended; a
     * null list fails in addAll, and notifyDataSetChanged rebinds all rows either way.
     */
    public void addList(boolean isClear, List<HouseCommentEntity> list) {
        if (isClear) mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public AgentEvaluateAdapter(Context context, List<HouseCommentEntity> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving it to RecyclerView to attach the row.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_agent_house_evaluate_list, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null or empty list binds nothing, and a null comment or a comment without an agent
        // returns early, so a recycled row keeps whatever it showed from its previous bind.
        if (mList != null && mList.size() != 0) {
            HouseCommentEntity houseCommentEntity = mList.get(position);
            if(houseCommentEntity == null){
                return;
            }
            AgentEntity agent = houseCommentEntity.agent;
            if(agent == null){
                return;
            }
            String img = agent.portrait;
            ViewHolder holder1 = (ViewHolder) holder;
            // default_agent is passed for both fallback image arguments, so a missing or failed
            // portrait shows the same default picture.
            PictureDisplayerUtil.display(img, holder1.ivDkAgent, R.mipmap.default_agent, R.mipmap.default_agent);

            if (!TextUtils.isEmpty(agent.headTag)) {
                holder1.tvAgentEdTag.setVisibility(View.VISIBLE);
                holder1.tvAgentEdTag.setText(agent.headTag);
            } else {
                holder1.tvAgentEdTag.setVisibility(View.GONE);
            }
            holder1.tvDkName.setText(agent.name);
            // A score of zero or less is shown as "5.0分"; any positive score is concatenated
            // unchanged with "分".
            holder1.tvDkScroce.setText(agent.score > 0 ? agent.score + "分" : "5.0分");

            // A null, empty or "0" count shows the no-viewings text; any other string is put into
            // the sentence as it is.
            if (TextUtils.isEmpty(agent.servicePersonCount) || agent.servicePersonCount.equals("0")) {
                holder1.tvDkContent.setText("该经纪人暂无带看");
            } else {
                holder1.tvDkContent.setText(String.format("总接待客户%s人", agent.servicePersonCount));
            }

            // Null content becomes "" so the replace and trailing-newline steps below never work
            // on null.
            String content = houseCommentEntity.content == null ? "" : houseCommentEntity.content;
            // Only this exact "<br />" spelling is turned into a newline; a form such as "<br/>"
            // passes through unchanged.
            if (content.contains("<br />")) {
                content = content.replaceAll("<br />", "\n");
            }

            // Removes just one trailing newline, so "a\n\n" becomes "a\n".
            if (content.endsWith("\n")) {
                content = content.substring(0, content.lastIndexOf("\n"));
            }

            holder1.tvDkDesc.setText(TextUtils.isEmpty(houseCommentEntity.content) ? "" : content);
            // The hint view gets the same cleaned text, because its paint is used below to measure
            // how wide that text is.
            holder1.mTvContentHint.setText(TextUtils.isEmpty(houseCommentEntity.content) ? "" : content);

            // A state of 1 shows the message and phone icons; any other value makes them
            // INVISIBLE, so they still keep their space in the row.
            if (agent.state == 1) {
                holder1.ivDkMessage.setVisibility(View.VISIBLE);
                holder1.ivDkPhone.setVisibility(View.VISIBLE);
            } else {
                holder1.ivDkMessage.setVisibility(View.INVISIBLE);
                holder1.ivDkPhone.setVisibility(View.INVISIBLE);
            }

            // show the expand switch when the text needs more than three lines
            if (holder1.mTvContentHint.getPaint().measureText(content) / (DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 30)) > 3) {
                // The ratio estimates lines as text width over screen width minus 30dp; on a
                // 1080px screen where 30dp is 90px, a 2000px text gives about 2.02 and the switch
                // stays hidden.
                holder1.mTvSwitch.setVisibility(View.VISIBLE);
            } else {
                holder1.mTvSwitch.setVisibility(View.GONE);
            }

            // Expanded rows allow 50 lines and collapsed rows 3; the switch label follows the flag
            // even when the switch itself is hidden.
            if (agent.isShowAll) {
                holder1.tvDkDesc.setMaxLines(50);
                holder1.mTvSwitch.setText("收起");
            } else {
                holder1.tvDkDesc.setMaxLines(3);
                holder1.mTvSwitch.setText("全文");
            }

            // The card icon is shown on every bound row, whatever the agent data holds.
            holder1.ivDkCard.setVisibility(View.VISIBLE);
        }
    }


    /**
     * An inner (non-static) class, so onClick reads the adapter's current listener at click time
     * rather than one captured when the holder was built.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvAgentEdTag;
        ImageView ivDkAgent;
        ImageView ivFpTag;
        TextView tvDkName;
        TextView tvDkScroce;
        TextView tvDkContent;
        ImageView ivDkMessage;
        ImageView ivDkPhone;
        ImageView ivDkCard;
        TextView tvDkDesc; //内容
        TextView mTvContentHint; //隐藏的 控制高度
        TextView mTvSwitch;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAgentEdTag = (TextView) itemView.findViewById(R.id.tv_education_tag);
            ivDkAgent = (ImageView) itemView.findViewById(R.id.iv_dk_agent);
            ivFpTag = (ImageView) itemView.findViewById(R.id.im_fp_tag);
            tvDkName = (TextView) itemView.findViewById(R.id.tv_dk_name);
            tvDkScroce = (TextView) itemView.findViewById(R.id.tv_dk_scroce);
            tvDkContent = (TextView) itemView.findViewById(R.id.tv_dk_content);
            ivDkMessage = (ImageView) itemView.findViewById(R.id.iv_dk_message);
            ivDkPhone = (ImageView) itemView.findViewById(R.id.iv_dk_phone);
            ivDkCard = (ImageView) itemView.findViewById(R.id.iv_dk_card);
            tvDkDesc = (TextView) itemView.findViewById(R.id.tv_dk_desc);
            mTvContentHint = (TextView) itemView.findViewById(R.id.tv_content_hint);
            mTvSwitch = (TextView) itemView.findViewById(R.id.tv_switch);

            // Eight views share this holder's onClick; the tag, the desc text and ivFpTag are not
            // registered.
            ivDkAgent.setOnClickListener(this);
            ivDkMessage.setOnClickListener(this);
            ivDkPhone.setOnClickListener(this);
            tvDkName.setOnClickListener(this);
            tvDkScroce.setOnClickListener(this);
            ivDkCard.setOnClickListener(this);
            mTvSwitch.setOnClickListener(this);
            tvDkContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each click is reported to DSAgent first, even when no listener is set.
            DSAgent.onClickView(v);
            // Portrait, name, score and served-count clicks all go to onAgent; getAdapterPosition
            // can return RecyclerView.NO_POSITION (-1) while a row is being removed, and that
            // value is passed on unchanged.
            if (v.getId() == R.id.iv_dk_agent || v.getId() == R.id.tv_dk_name
                    || v.getId() == R.id.tv_dk_scroce || v.getId() == R.id.tv_dk_content) {
                if (mOnAgentItemClickListener != null) {
                    mOnAgentItemClickListener.onAgent(getAdapterPosition());
                }
            } else if (v.getId() == R.id.iv_dk_message) {
                if (mOnAgentItemClickListener != null) {
                    mOnAgentItemClickListener.onMessage(getAdapterPosition());
                }
            } else if (v.getId() == R.id.iv_dk_phone) {
                if (mOnAgentItemClickListener != null) {
                    mOnAgentItemClickListener.onPhone(getAdapterPosition());
                }
            } else if (v.getId() == R.id.iv_dk_card) {
                if (mOnAgentItemClickListener != null) {
                    mOnAgentItemClickListener.onCard(getAdapterPosition());
                }
            } else if (v.getId() == R.id.tv_switch) {
                if (mOnAgentItemClickListener != null) {
                    mOnAgentItemClickListener.onSwitch(getAdapterPosition());
                }
            }
        }
    }

    public void setOnAgentItemClickListener(OnAgentItemClickListener onAgentItemClickListener) {
        this.mOnAgentItemClickListener = onAgentItemClickListener;
    }

    /**
     * Each callback gets only the adapter position, so the caller looks up the item in the list it
     * gave the adapter.
     */
    public interface OnAgentItemClickListener {
        void onAgent(int position);

        void onMessage(int position);

        void onPhone(int position);

        void onCard(int position);

        void onSwitch(int position);
    }
}
