/*
 * Shows agent evaluations in a RecyclerView, one row per AgentEvaluateEntity, with the reviewer
 * name, date, user type, text and tags. onBindViewHolder takes each entity from the inherited
 * mList and writes its fields into the row's cached views, hiding the divider on the last row.
 * Tags come in as one '@'-separated string, and HouseUtil uses it to fill a TagGroup.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.uilibrary.common.CircleImageView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.AgentEvaluateEntity;

import java.util.List;

public class AgentEvaluateLiseAdapter extends BaseRecycleViewAdapter<AgentEvaluateEntity>{
    /**
     * Passed to HouseUtil.setLargeListAllTag when tag views are built for a row.
     */
    private Context mContext;
    public AgentEvaluateLiseAdapter(Context context, List<AgentEvaluateEntity> list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_agent_evaluate_list, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        AgentEvaluateEntity entity = mList.get(position);
        // The divider is INVISIBLE on the last row, so it keeps its space; the VISIBLE branch is
        // needed because a recycled last-row holder can be reused higher up.
        if (position == mList.size() - 1) {
            vh.mLien.setVisibility(View.INVISIBLE);
        }else{
            vh.mLien.setVisibility(View.VISIBLE);
        }
        // A null entity leaves every field except the divider as the previous bind left it.
        if (entity != null) {
            // An empty or null name is shown as "****".
            if (TextUtils.isEmpty(entity.peopleName))
                vh.mTvTitle.setText("****");
            else
                vh.mTvTitle.setText(entity.peopleName);
            // The time is only written when positive; otherwise the time text is cleared.
            if (entity.evaluationTime > 0) {
               vh.mTvTime.setText(TimeUtil.formatTime(entity.evaluationTime, "yyyy-MM-dd"));
            } else {
                vh.mTvTime.setText("");
            }
            // An empty user type hides its view with GONE, so the view takes no space.
            if (!TextUtils.isEmpty(entity.userType)) {
                vh.mTvUserType.setVisibility(View.VISIBLE);
                vh.mTvUserType.setText(entity.userType);
            } else {
                vh.mTvUserType.setVisibility(View.GONE);
            }

            vh.mTvContent.setText(entity.content);


            if (!TextUtils.isEmpty(entity.tags)) {
                // Trailing empty pieces are dropped, so "a@b" gives two tags and "a@" gives one,
                // while "@" alone gives an empty array and the tag group is hidden.
                String[] array = entity.tags.split("@");
                if(array!=null&&array.length>0){
                    // Clearing first keeps a recycled row from adding new tags next to the ones
                    // from its previous bind.
                    vh.mTag.removeAllViews();
                    vh.mTag.setVisibility(View.VISIBLE);
                    HouseUtil.setLargeListAllTag(mContext, array, vh.mTag);
                }else {
                    vh.mTag.setVisibility(View.GONE);
                }
            } else {
                vh.mTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views are looked up once when the holder is built, and binding reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        public View rootView;
        public CircleImageView mPri;
        public TextView mTvTitle;
        public TextView mTvUserType;
        public TextView mTvTime;
        public RatingBar mRatingbar;
        public TextView mTvContent;
        public TagGroup mTag;
        public View mLien;
        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            mPri = (CircleImageView)this.rootView.findViewById(R.id.agent_evaluate_pri);
            mTvTitle = (TextView)this.rootView.findViewById(R.id.agent_evaluate_tv_title);
            mTvUserType = (TextView)this.rootView.findViewById(R.id.agent_evaluate_tv_user_type);
            mTvTime = (TextView)this.rootView.findViewById(R.id.agent_evaluate_tv_time);
            mRatingbar = (RatingBar)this.rootView.findViewById(R.id.agent_evaluate_ratingbar);
            mTvContent = (TextView)this.rootView.findViewById(R.id.agent_evaluate_tv_content);
            mTag = (TagGroup) this.rootView.findViewById(R.id.agent_evaluate_tag);
            mLien = this.rootView.findViewById(R.id.agent_evaluate_lien);
        }

    }
}
