package com.ralravik.lyj.chat.ui.adapter;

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

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.FlowLayout;
import com.ralravik.lyj.chat.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.List;

/**
 * Binds agent entries into item_new_agent. Each row shows an avatar, name, store, up to three
 * tags, a title tag and an info row.
 */
public class RecommendAgentListAdapter extends BaseRecycleViewAdapter<AgentEntity> {

    private Context mContext;

    public RecommendAgentListAdapter(Context context, List list) {
        super(context, list);
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_agent, parent, false);
        return new RecommendAgentListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AgentEntity entity = mList.get(position);
        if (entity != null) {
            String portrait = entity.portrait;
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The default avatar is used both while loading and on failure.
            PictureDisplayerUtil.display(portrait, myViewHolder.mIvAgent, R.mipmap.default_agent, R.mipmap.default_agent);
            myViewHolder.mTvName.setText(TextUtils.isEmpty(entity.name) ? "暂无" : entity.name);
            myViewHolder.mTvAgentDepartment.setText(TextUtils.isEmpty(entity.storePlace) ? "" : entity.storePlace);

            // Old tag views are removed first because holders are recycled. The tag matching
            // headTag is skipped, since it shows in tvEducationTag instead. At most 3 tag views
            // are added. For example, tags A, B, C, D with headTag B give A, C, D.
            if (entity.tagsNew != null && entity.tagsNew.size() > 0) {
                myViewHolder.flTag.removeAllViews();
                myViewHolder.flTag.setVisibility(View.VISIBLE);
                for (String tag : entity.tagsNew) {
                    if (TextUtil.isValidate(entity.headTag) && tag.equals(entity.headTag))
                        continue;
                    myViewHolder.flTag.addView(getTag(tag));
                    if (myViewHolder.flTag.getChildCount() >= 3) {
                        break;
                    }
                }
            } else {
                myViewHolder.flTag.setVisibility(View.GONE);
            }
            initAgentInfo(myViewHolder, entity);

            // 中介头衔标签
            String headTag = entity.headTag;
            if (TextUtil.isValidate(headTag)) {
                myViewHolder.tvEducationTag.setVisibility(View.VISIBLE);
                myViewHolder.tvEducationTag.setText(headTag);
            } else {
                myViewHolder.tvEducationTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加数据
     *
     * @param itemList 数据集
     * @param isReload 是否重新加载
     */
    @Override
    public void addItems(List<AgentEntity> itemList, boolean isReload) {
        // A reload always clears the list, even when itemList is null. An append with a null
        // itemList does nothing.
        if (isReload) {
            mList.clear();
            if (itemList != null) {
                mList.addAll(itemList);
            }
            notifyDataSetChanged();
        } else if (itemList != null) {
            // 在添加前计算插入的起始位置
            int startPosition = mList.size();
            mList.addAll(itemList);
            notifyItemRangeInserted(startPosition, itemList.size());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private HeadImageView mIvAgent;
        private TextView mTvName;
        private TextView mTvAgentDepartment;
        private ImageView ivSf;
        private FlowLayout flTag;
        private LinearLayout llInfo;
        private TextView tvData;
        private TextView mTvTochat;
        private LinearLayout llContent;
        private TextView tvEducationTag;

        /**
         * These visibilities are set once here, and binding never changes them.
         */
        MyViewHolder(View convertView) {
            super(convertView);

            mIvAgent = (HeadImageView) convertView.findViewById(R.id.img_head);
            mTvName = (TextView) convertView.findViewById(R.id.tv_nickname);
            mTvAgentDepartment = (TextView) convertView.findViewById(R.id.tv_agent_apartment);
            mTvTochat = (TextView) convertView.findViewById(R.id.tv_chat);
            mTvTochat.setVisibility(View.VISIBLE);
            tvData = convertView.findViewById(R.id.tv_date_time);
            tvData.setVisibility(View.GONE);
            llContent = convertView.findViewById(R.id.content_layout);
            llContent.setVisibility(View.GONE);
            llInfo = convertView.findViewById(R.id.ll_agent_info);
            llInfo.setVisibility(View.VISIBLE);
            flTag = convertView.findViewById(R.id.fl_tag);
            tvEducationTag = convertView.findViewById(R.id.tv_agent_tag);
            ivSf = convertView.findViewById(R.id.iv_sf);
            ivSf.setVisibility(View.VISIBLE);
            // Only the avatar and the chat button respond to clicks. The row itself does not.
            mIvAgent.setOnClickListener(this);
            mTvTochat.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // Without a listener, clicks are only recorded by DSAgent.
            if (mItemClickListener != null) {
                if (v.getId() == R.id.img_head) {
                    mItemClickListener.agentClick(v, getAdapterPosition());
                } else if (v.getId() == R.id.tv_chat) {
                    mItemClickListener.tochat(v, getAdapterPosition());
                }
            }
        }

    }

    private OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void agentClick(View view, int position);
        void tochat(View view, int position);
    }

    private TextView getTag(String text) {
        // The tag is built on the application context rather than mContext.
        TextView tag = new TextView(BaseApplication.getInstance());
        tag.setTextColor(Color.parseColor("#3D5688"));
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // The padding is 5dp left and right and 1dp top and bottom.
        tag.setPadding(DimensionUtil.dpToPx(5), DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(5), DimensionUtil.dpToPx(1));
        tag.setText(text);
        tag.setBackgroundResource(com.netease.nim.uikit.R.drawable.agent_apartment_bg);
        return tag;
    }

    /**
     * Rebuilds the info row on every bind as "服务N年 | N分", plus "| 主营X" only when serviceArea is
     * valid. For example, workerYear 3, score 4.8 and serviceArea X give "服务3年 | 4.8分 | 主营X".
     */
    private void initAgentInfo(MyViewHolder myViewHolder, AgentEntity entity) {
        // Clearing first stops recycled holders from piling up views from earlier binds.
        myViewHolder.llInfo.removeAllViews();
        // 服务年限
        TextView workerYear = new TextView(mContext);
        workerYear.setText("服务" + entity.workerYear + "年");
        workerYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        workerYear.setTextColor(Color.parseColor("#999999"));
        myViewHolder.llInfo.addView(workerYear);
        // 分隔线
        View yearDivider = new View(mContext);
        // Each separator is 1dp wide and 8dp tall, with 5dp on each side.
        RelativeLayout.LayoutParams yearDividerParams = new RelativeLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(8));
        yearDividerParams.leftMargin = DimensionUtil.dpToPx(5);
        yearDividerParams.rightMargin = DimensionUtil.dpToPx(5);
        yearDivider.setBackgroundColor(Color.parseColor("#D4D4D4"));
        yearDivider.setLayoutParams(yearDividerParams);
        myViewHolder.llInfo.addView(yearDivider);
        // 评分
        TextView score = new TextView(mContext);
        score.setText(entity.score + "分");
        score.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        score.setTextColor(Color.parseColor("#999999"));
        myViewHolder.llInfo.addView(score);
        // 分隔线
        if (TextUtil.isValidate(entity.serviceArea)) {
            View scoreDivider = new View(mContext);
            RelativeLayout.LayoutParams scoreDividerParams = new RelativeLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(8));
            scoreDividerParams.leftMargin = DimensionUtil.dpToPx(5);
            scoreDividerParams.rightMargin = DimensionUtil.dpToPx(5);
            scoreDivider.setBackgroundColor(Color.parseColor("#D4D4D4"));
            scoreDivider.setLayoutParams(scoreDividerParams);
            myViewHolder.llInfo.addView(scoreDivider);
            // 主营
            TextView serviceArea = new TextView(mContext);
            serviceArea.setText("主营" + entity.serviceArea);
            // As the last item, the service area is kept to one line and ends with an ellipsis if
            // it is too long.
            serviceArea.setSingleLine();
            serviceArea.setEllipsize(TextUtils.TruncateAt.END);
            serviceArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            serviceArea.setTextColor(Color.parseColor("#999999"));
            myViewHolder.llInfo.addView(serviceArea);
        }
    }
}
