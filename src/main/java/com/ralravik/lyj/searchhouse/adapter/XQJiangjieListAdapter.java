/*
 * Lists a community's agent explanation entries in a RecyclerView. Each row shows the agent's
 * portrait, name, score and tags, plus a text summary of the entry's sub-items and a horizontal
 * list of those sub-items that have a video URL. It also shows the sell count, the publish date
 * and a "useful" like toggle. Taps on the agent parts go to an OnAgentItemClickListener by adapter
 * position, and a video tap opens the video screen with the entry and community data. A like tap
 * sends a status request and, on success, updates the entry's like fields and redraws the row only
 * if the holder still shows that entry.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.XqJiangjieVedioActivity;
import com.ralravik.lyj.searchhouse.entity.XQJiangjieEntity;
import com.ralravik.lyj.searchhouse.entity.XQJiangjieVedioEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class XQJiangjieListAdapter extends BaseRecycleViewAdapter<XQJiangjieEntity> {
    private Context mContext;
    private OnAgentItemClickListener mOnAgentItemClickListener;
    /**
     * Rows are bound from this private copy, not from the list given to the superclass; addList
     * changes only this copy.
     */
    private List<XQJiangjieEntity> mList = new ArrayList<>();
    /**
     * Sent with every statistics event raised from this adapter.
     */
    private String comId;
    //小区数据
    private XQDetailsResult.XQInfo.CommunityBean mCommunityBean;

    public XQJiangjieListAdapter(Context context, List<XQJiangjieEntity> list, String comId, XQDetailsResult.XQInfo.CommunityBean communityBean) {
        super(context, list);
        this.mContext = context;
        // Copies the caller's entries, so later changes to the caller's list are not seen here.
        mList.clear();
        mList.addAll(list);
        this.comId = comId;
        mCommunityBean=communityBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xq_jiangjie_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // An empty list, a null entry or an entry without an agent leaves the row unbound.
        if (mList == null || mList.size() == 0) return;
        final XQJiangjieEntity xqJiangjieEntity = mList.get(position);
        if (xqJiangjieEntity == null) return;

        final AgentEntity agentEntity;
        agentEntity = xqJiangjieEntity.agent;
        if (agentEntity == null) return;
        String portrait = agentEntity.portrait;
        ViewHolder vh = (ViewHolder) holder;

        PictureDisplayerUtil.display(portrait, vh.ivDkAgent, R.mipmap.default_agent, R.mipmap.default_agent);
        vh.tvDkName.setText(agentEntity.name);
        // A positive score is shown with its unit, so 4.8 becomes "4.8分", while zero or less shows
        // the default "5.0分".
        vh.tvDkScroce.setText(agentEntity.score > 0 ? agentEntity.score + "分" : "5.0分");

        if (!TextUtils.isEmpty(agentEntity.headTag)) {
            vh.tvEducationTag.setVisibility(View.VISIBLE);
            vh.tvEducationTag.setText(agentEntity.headTag);
        } else {
            vh.tvEducationTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(agentEntity.deptName)) {
            vh.tvDkContent.setText(agentEntity.deptName);
        } else {
            vh.tvDkContent.setText("暂无");
        }

        // The summary is built from every sub-item, including those without a video, so it can
        // list more items than the video strip.
        vh.xqJiangjieContent.setText(getContentByType(xqJiangjieEntity.subInfoList));

        // State 1 shows the message and phone icons; INVISIBLE keeps their space so the row layout
        // does not shift.
        vh.ivDkMessage.setVisibility(agentEntity.state == 1 ? View.VISIBLE : View.INVISIBLE);
        vh.ivDkPhone.setVisibility(agentEntity.state == 1 ? View.VISIBLE : View.INVISIBLE);

        vh.ivDkCard.setVisibility(View.VISIBLE);

        // A new layout manager and nested adapter are made on every bind, so a recycled row never
        // keeps another entry's videos.
        if (xqJiangjieEntity.subInfoList != null && xqJiangjieEntity.subInfoList.size() > 0) {
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
            layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            vh.rvJiangjieVedio.setLayoutManager(layoutManager1);

            vh.rvJiangjieVedio.setHasFixedSize(true);
            vh.rvJiangjieVedio.setItemAnimator(new DefaultItemAnimator());
            // Only sub-items with a non-empty video URL are kept, so indices here can differ from
            // subInfoList: for [A without URL, B with URL], position 0 means B.
            final List<XQJiangjieVedioEntity> showList = new ArrayList<>();
            for (XQJiangjieVedioEntity vedioEntity : xqJiangjieEntity.subInfoList) {
                if (!TextUtils.isEmpty(vedioEntity.videoSyUrl)) {
                    showList.add(vedioEntity);
                }
            }

            final XqJiangjieVedioAdapter adapter = new XqJiangjieVedioAdapter(mContext, showList, false);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (position < 0) {
                        return;
                    }

                    // The loop stops at the clicked index, so mCurrentPosition equals position
                    // when it lies inside showList; for position 2 in a list of five it ends at 2.
                    int mCurrentPosition = 0;

                    for (int i = 0; i < showList.size(); i++) {
                        if (i == position) {
                            break;
                        }
                        mCurrentPosition++;
                    }

                    // Any failure while building the statistics map, such as an index out of
                    // range, is swallowed so that the video screen still opens.
                    try{
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("comId", comId);
                        maps.put("workerId", xqJiangjieEntity.agent.workerId);
                        maps.put("cSubId", showList.get(position).id + "");
                        maps.put("explainId", xqJiangjieEntity.id + "");
                        StatisticUtil.onSpecialEvent("A84289536", maps);
                    }catch (Exception e){}

                    Bundle bundle = new Bundle();
                    // The whole entry is passed, while both position values refer to the filtered
                    // showList.
                    bundle.putParcelable("videos", xqJiangjieEntity);
                    bundle.putParcelable("xqBaseInfo", mCommunityBean);
                    bundle.putInt("mCurrentPosition", mCurrentPosition);
                    bundle.putInt("mCurrentType", position);
                    IntentUtil.gotoActivity(mContext, XqJiangjieVedioActivity.class, bundle);
                }

                @Override
                public void onViewClick(View v) {

                }

                @Override
                public void onViewClick(View v, int position) {

                }
            });
            vh.rvJiangjieVedio.setAdapter(adapter);
            vh.rvJiangjieVedio.setVisibility(View.VISIBLE);

        } else {
            vh.rvJiangjieVedio.setVisibility(View.GONE);
        }


        // The sell-count area is also a click target that goes to onSellHouse.
        vh.tvSellCount.setText(xqJiangjieEntity.sellCount + "套");
        //发布时间大于0才显示
        if (xqJiangjieEntity.createTime > 0) {
            vh.tvDkData.setVisibility(View.VISIBLE);
            vh.tvDkData.setText(TimeUtil.formatTime(xqJiangjieEntity.createTime, "yyyy/MM/dd") + "发布");
        } else {
            vh.tvDkData.setVisibility(View.INVISIBLE);
        }

        int likCount = xqJiangjieEntity.likeCount;
        if (likCount > 0) {
            // Black text marks entries with at least one like, grey marks zero.
            vh.tvDkYy.setTextColor(Color.parseColor("#000000"));
        } else {
            vh.tvDkYy.setTextColor(Color.parseColor("#666666"));
        }
        // followLikeUpdate writes the count back in this same "有用(n)" format after a like.
        vh.tvDkYy.setText("有用(" + likCount + ")");

        // A likeStatus of 1 means the entry is already liked.
        boolean dzFlag = xqJiangjieEntity.likeStatus == 1;
        if (dzFlag) {
            vh.ivDkDz.setBackgroundResource(R.mipmap.icon_dk_dz);
        } else {
            vh.ivDkDz.setBackgroundResource(R.mipmap.icon_dk_dz_defalut);
        }
        // The like event is recorded only when liking, and the request asks for status "0" to
        // unlike or "1" to like. The holder is passed so the callback can check it still shows
        // this entry.
        vh.clDkDz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(xqJiangjieEntity.likeStatus!=1){
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("comId", comId);
                    maps.put("workerId", xqJiangjieEntity.agent.workerId);
                    maps.put("explainId", xqJiangjieEntity.id + "");
                    StatisticUtil.onSpecialEvent("A07383296", maps);
                }
                followLikeUpdate(xqJiangjieEntity.likeStatus == 1 ? "0" : "1", xqJiangjieEntity, xqJiangjieEntity.id + "", holder);
            }
        });
    }

    /**
     * When isAdd is true the current rows are replaced; otherwise the new rows are appended.
     */
    public void addList(boolean isAdd, List<XQJiangjieEntity> list) {
        if (isAdd) {
            mList.clear();
        }
        mList.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * Each position comes from getAdapterPosition, which is RecyclerView.NO_POSITION (-1) when the
     * holder is not bound.
     */
    public interface OnAgentItemClickListener {
        void onAgent(int position);

        void onSellHouse(int position);

        void onMessage(int position);

        void onPhone(int position);

        void onCard(int position);
    }

    public void setOnAgentItemClickListener(OnAgentItemClickListener onAgentItemClickListener) {
        mOnAgentItemClickListener = onAgentItemClickListener;
    }

    /**
     * Handles taps on the agent-related views by view id and forwards them to the listener set on
     * the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivDkAgent;
        private TextView tvEducationTag;
        private TextView tvDkName;
        private TextView tvDkScroce;
        private ImageView ivDkCard;
        private TextView tvDkContent;
        private ImageView ivDkMessage;
        private ImageView ivDkPhone;
        private TextView xqJiangjieContent;

        private RecyclerView rvJiangjieVedio;
        private View lySellCount;
        private TextView tvSellCount;
        private TextView tvDkData;
        private TextView tvDkYy;
        private ImageView ivDkDz;
        private ConstraintLayout clDkDz;

        public ViewHolder(View view) {
            super(view);
            ivDkAgent = view.findViewById(R.id.iv_dk_agent);
            tvEducationTag = view.findViewById(R.id.tv_education_tag);
            tvDkName = view.findViewById(R.id.tv_dk_name);
            tvDkScroce = view.findViewById(R.id.tv_dk_scroce);
            ivDkCard = view.findViewById(R.id.iv_dk_card);
            tvDkContent = view.findViewById(R.id.tv_dk_content);
            ivDkMessage = view.findViewById(R.id.iv_dk_message);
            ivDkPhone = view.findViewById(R.id.iv_dk_phone);
            xqJiangjieContent = view.findViewById(R.id.xq_jiangjie_content);
            rvJiangjieVedio = view.findViewById(R.id.rv_jiangjie_vedio);
            lySellCount = view.findViewById(R.id.ly_sell_count);
            tvSellCount = view.findViewById(R.id.tv_sell_count);
            tvDkData = view.findViewById(R.id.tv_dk_data);
            clDkDz = view.findViewById(R.id.cl_dk_dz);
            tvDkYy = view.findViewById(R.id.tv_dk_yy);
            ivDkDz = view.findViewById(R.id.iv_dk_dz);

            // The avatar, name and score all go to onAgent; the sell-count area goes to
            // onSellHouse.
            ivDkAgent.setOnClickListener(this);
            ivDkMessage.setOnClickListener(this);
            ivDkPhone.setOnClickListener(this);
            tvDkName.setOnClickListener(this);
            tvDkScroce.setOnClickListener(this);
            ivDkCard.setOnClickListener(this);
            lySellCount.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (v.getId() == R.id.iv_dk_agent || v.getId() == R.id.tv_dk_name || v.getId() == R.id.tv_dk_scroce) {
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
            } else if (v.getId() == R.id.ly_sell_count) {
                if (mOnAgentItemClickListener != null) {
                    mOnAgentItemClickListener.onSellHouse(getAdapterPosition());
                }
            }
        }
    }

    /**
     * Nothing changes before the server answers: on a successful result the entry's likeStatus and
     * likeCount are updated, and a failure or error leaves everything as it was.
     */
    private void followLikeUpdate(final String oper, final XQJiangjieEntity xqJiangjieEntity, String id, final RecyclerView.ViewHolder viewHolder) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("status", oper);
        param.put("id", id);
        // request interface
        Util.request("/stewardnew/community/likeCommentUpdate", param, new CommonResultCallback<Result>(Result.class) {

            @Override
            public void onResult(Result response) {
                if (null != response && response.success) {
                    // Once the row is recycled to another entry, or its position goes past mList,
                    // only the entry object is updated, and the next bind shows the new values.
                    int pos = viewHolder.getAdapterPosition();
                    // Views are updated only while the holder still shows this entry.
                    boolean bound = pos >= 0 && pos < mList.size() && mList.get(pos) == xqJiangjieEntity;
                    // Starts from likeCount, which is kept in step with each successful response.
                    int value = xqJiangjieEntity.likeCount;
                    // For likeCount 3, liking gives 4 and unliking gives 2; unliking at 0 stays at
                    // 0.
                    if ("1".equals(oper)) {
                        value++;
                        xqJiangjieEntity.likeStatus = 1;
                        if (bound) ((ViewHolder) viewHolder).ivDkDz.setBackgroundResource(R.mipmap.icon_dk_dz);
                    } else {
                        if (value > 0) {
                            value--;
                        }
                        xqJiangjieEntity.likeStatus = 0;
                        if (bound) ((ViewHolder) viewHolder).ivDkDz.setBackgroundResource(R.mipmap.icon_dk_dz_defalut);
                    }
                    // Storing the new count back keeps the next toggle and the next bind in step
                    // with the server.
                    xqJiangjieEntity.likeCount = value;
                    if (bound) ((ViewHolder) viewHolder).tvDkYy.setText("有用(" + value + ")");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }

        });
    }

    /**
     * Builds one line per sub-item as "【type】desc", for example "【A】d1\n【B】d2" for two items, or
     * "暂无" for a null or empty list.
     */
    private String getContentByType(List<XQJiangjieVedioEntity> subs1) {
        String result = "暂无";
        if (subs1 == null || subs1.size() == 0) {
            return result;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < subs1.size(); i++) {
            XQJiangjieVedioEntity xqJiangjieVedioEntity = subs1.get(i);
            // Null sub-items are skipped; if every item is null the result is an empty string
            // rather than the placeholder.
            if (xqJiangjieVedioEntity == null)
                continue;
            stringBuilder.append(String.format("【%s】", xqJiangjieVedioEntity.typeName));
            stringBuilder.append(xqJiangjieVedioEntity.desc);
            // The newline is decided by index, so a skipped null last item leaves a trailing
            // newline after the item before it.
            if (i != subs1.size() - 1) {
                stringBuilder.append("\n");
            }
        }

        return stringBuilder.toString();
    }
}
