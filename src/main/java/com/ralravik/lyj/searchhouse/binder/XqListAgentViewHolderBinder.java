/*
 * Binds one AgentEntity into an agent card row of a list adapter. The adapter inflates the layout
 * from getItemViewId and wraps it in XqViewHolder, whose constructor looks up the child views
 * once. For each position, onBinderViewHolder hands off to setXqItem. setXqItem fires one
 * statistics event chosen by houseType and sends message and phone icon clicks to the supplied
 * listener. It also fills in the name, store, service area and portrait, and shows a badge icon
 * that getTageRes resolves from the first entry of the agent's tag list.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class XqListAgentViewHolderBinder extends ItemViewBinder<AgentEntity, XqListAgentViewHolderBinder.XqViewHolder> {

    private Context mContext;
    /**
     * Checked on every bind: only the exact value "zf" selects the first statistics event, and
     * null, empty or any other value selects the second.
     */
    private String houseType;
    /**
     * May be null; both click handlers check it before calling, so a click then does nothing
     * beyond the DSAgent call.
     */
    private XqListAgentViewHolderBinder.XqAgentOnItemClickListener mItemClickListener;

    public interface XqAgentOnItemClickListener {
        void onViewClick(View view, AgentEntity agentEntity);
    }

    public XqListAgentViewHolderBinder(Context mContext, String houseType, XqListAgentViewHolderBinder.XqAgentOnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        this.houseType = houseType;
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.searchhouse_item_xq_list_top_agent;
    }

    @Override
    protected XqViewHolder onCreateViewHolder(View itemView) {
        return new XqViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, XqViewHolder holder, AgentEntity entity, int position) {
        setXqItem(holder, entity);
    }

    private void setXqItem(XqViewHolder holder, AgentEntity entity) {
        // The isEmpty test runs first, so a null houseType never reaches equals.
        if (!TextUtils.isEmpty(houseType) && houseType.equals("zf")) {
            StatisticUtil.onSpecialEvent("A58213888");
        } else {
            StatisticUtil.onSpecialEvent("A27625216");
        }

        // Listeners are set again on each bind because holders are reused, and each one captures
        // this bind's entity. A click therefore reports the agent now shown, and the clicked view
        // tells the receiver whether message or phone was pressed.
        holder.agentMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在线咨询
                DSAgent.onClickView(v);
                if (mItemClickListener != null) {
                    mItemClickListener.onViewClick(v, entity);
                }
            }
        });
        holder.agentTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);

                if (mItemClickListener != null) {
                    mItemClickListener.onViewClick(v, entity);
                }
            }
        });
        holder.linelable.setVisibility(View.VISIBLE);
        holder.agentlayout.setVisibility(View.VISIBLE);

        // A null or empty name becomes an empty string, so the view is cleared rather than keeping
        // a reused holder's old text.
        holder.tvAgentName.setText(TextUtils.isEmpty(entity.name) ? "" : entity.name);
        holder.storePlace.setText(!TextUtils.isEmpty(entity.storePlace) ? entity.storePlace : "");
        List<String> tagsNews = entity.tagsNew;
        // The badge is hidden when the tag list is null or empty, or when getTageRes returns 0.
        // Setting GONE here is needed because a reused holder may still show a previous agent's
        // badge.
        if (null == tagsNews || tagsNews.size() == 0) {
            holder.agentTag.setVisibility(View.GONE);
        } else {
            int tagRes = getTageRes(tagsNews);
            if (tagRes == 0) {
                holder.agentTag.setVisibility(View.GONE);
            } else {
                holder.agentTag.setImageResource(tagRes);
                holder.agentTag.setVisibility(View.VISIBLE);
            }
        }

        // Adds the label prefix "服务范围：" to the service area by string concatenation.
        holder.tvXqArea.setText("服务范围：" + entity.serviceArea);
        PictureDisplayerUtil.display(entity.portrait, holder.userImage, PictureDisplayerUtil.USER_HEAD_LOAD_IMAGE, PictureDisplayerUtil.USER_HEAD_LOAD_IMAGE);

    }

    /**
     * Holds the view references looked up once at creation, so binding does not repeat
     * findViewById.
     */
    public class XqViewHolder extends RecyclerView.ViewHolder {
        TextView tvXqArea;
        TextView tvAgentName;
        TextView storePlace;
        ImageView userImage, agentMsg, agentTel, agentTag;
        View linelable;
        RelativeLayout agentlayout;


        public XqViewHolder(View itemView) {
            super(itemView);
            tvXqArea = (TextView) itemView.findViewById(R.id.tv_xq_area);
            tvAgentName = (TextView) itemView.findViewById(R.id.tv_agent_name);
            storePlace = (TextView) itemView.findViewById(R.id.storePlace);
            userImage = (ImageView) itemView.findViewById(R.id.user_image);

            agentMsg = (ImageView) itemView.findViewById(R.id.agent_msg);
            agentTel = (ImageView) itemView.findViewById(R.id.agent_tel);

            linelable = itemView.findViewById(R.id.linelable);
            agentlayout = (RelativeLayout) itemView.findViewById(R.id.agentlayout);
            agentTag = itemView.findViewById(R.id.agent_tag);
        }
    }

    /**
     * Reads only the first tag and maps six fixed strings to mipmap ids, returning 0 for anything
     * else; the caller treats 0 as no badge. For example, ["小区专家", "年度精英"] yields
     * xiaoqu_zj_user_icon and the second tag is ignored. The list must be non-empty, which the
     * caller checks before calling.
     */
    private int getTageRes(List<String> list) {
        int res = 0;
        String tag = list.get(0);
        if ("年度精英".equals(tag)) {
            res = R.mipmap.niandu_user_icon;
        } else if ("小区专家".equals(tag)) {
            res = R.mipmap.xiaoqu_zj_user_icon;
        } else if ("片区专家".equals(tag)) {
            res = R.mipmap.pianqu_user_icon;
        } else if ("学区专家".equals(tag)) {
            res = R.mipmap.xuqu_user_icon;
        } else if ("正能量之星".equals(tag)) {
            res = R.mipmap.znl_user_icon;
        } else if ("片区之星".equals(tag)) {
            res = R.mipmap.pianqu_zhixing;
        }
        return res;
    }
}
