/*
 * Binds a list of XFDianpingEntity entries into RecyclerView rows, each showing a portrait, a
 * name, optional tags, a 30-day viewing count with a score, the content text and a date. The
 * adapter keeps its own list in mList. The constructor and addItems fill that list, and
 * onBindViewHolder reads it by position. If setShowAllContent(true) is called before binding, rows
 * with long enough content get a toggle, and its state comes from each entity's isShowAll flag,
 * which this adapter never changes. Clicks on the portrait, the message and phone icons, the
 * toggle or the row go through ViewHolder.onClick to the registered OnDianpingItemClickListener
 * with the adapter position.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.XFDianpingEntity;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.List;

public class XFDianpingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnDianpingItemClickListener mOnDianpingItemClickListener;
    /**
     * Owned by the adapter: entries are copied in with addAll, so later changes to the caller's
     * list are seen only after addItems.
     */
    private List<XFDianpingEntity> mList=new ArrayList<>();
    private Context mContext;
    /**
     * False by default. When false, content is capped at two lines and onBindViewHolder never
     * touches the toggle's visibility.
     */
    private boolean showAllContent;
    /**
     * Gates the message and phone icons for entries whose state is 1. It starts true.
     */
    private boolean isShowIcon = true;

    /**
     * A null list leaves the adapter empty instead of failing.
     */
    public XFDianpingListAdapter(Context context, List<XFDianpingEntity> list) {
        mContext = context;
        if (list != null) {
            mList.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.searchhouse_item_xf_dianping, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final XFDianpingEntity entity = mList.get(position);
        // A null entry is skipped entirely, so its holder keeps whatever an earlier binding set.
        if (entity != null) {

            PictureDisplayerUtil.display(entity.portrait,viewHolder.mIvAgent, R.mipmap.default_agent, R.mipmap.default_agent);
            viewHolder.mTvName.setText(TextUtils.isEmpty(entity.name) ? "" : entity.name);
            if (!TextUtils.isEmpty(entity.headTag)) {
                viewHolder.tvAgentEdTag.setVisibility(View.VISIBLE);
                viewHolder.tvAgentEdTag.setText(entity.headTag);
            } else {
                viewHolder.tvAgentEdTag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.dutyName)) {
                viewHolder.mTvTag.setText(entity.dutyName);
                viewHolder.mTvTag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tag's space, so the row layout does not
                // shift.
                viewHolder.mTvTag.setVisibility(View.INVISIBLE);
            }
            // With seeCount 3 and score 4.5 the text carries "3" and "4.5/5.0". A seeCount of zero
            // or below uses the no-viewings wording with the score only.
            if (entity.seeCount > 0) {
                viewHolder.mTvAgentInfo.setText(String.format("近30日带看 %s 次  评分%s/5.0", String.valueOf(entity.seeCount), String.valueOf(entity.score)));
            } else {
                viewHolder.mTvAgentInfo.setText(String.format("近30日暂无带看  评分%s/5.0", String.valueOf(entity.score)));
            }
            viewHolder.mTvContent.setText(TextUtils.isEmpty(entity.content) ? "" : entity.content);
            // The hint view gets the same text because its paint is used below to measure the
            // content width.
            viewHolder.mTvContentHint.setText(TextUtils.isEmpty(entity.content) ? "" : entity.content);
            viewHolder.mTvDate.setText(TextUtils.isEmpty(entity.createTime) ? "" : entity.createTime);
            if (showAllContent){
                // v estimates the line count as text width divided by usable width, which is the
                // screen width minus 30dp. For example, 2100px of text on a 1080px screen with a
                // 90px margin gives 2100/990 ≈ 2.12, so the toggle shows. A ratio of exactly 2.0
                // hides it.
                float v = viewHolder.mTvContentHint.getPaint().measureText(TextUtils.isEmpty(entity.content) ? "" : entity.content) / (DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dpToPx(BaseApplication.getInstance(), 30));
                if (v > 2f) {//内容超过两行时才显示全文或收起
                    viewHolder.mTvSwitch.setVisibility(View.VISIBLE);
                } else
                    viewHolder.mTvSwitch.setVisibility(View.GONE);

                // Expanded entries allow up to 50 lines and show the collapse label and icon.
                // Otherwise content is cut to two lines with the full-text label.
                if (entity.isShowAll) {
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.xf_retract_icon);
                    // setCompoundDrawables draws nothing unless bounds are set, so the drawable is
                    // sized to its intrinsic minimum first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.mTvSwitch.setCompoundDrawables(null, null, drawable, null);
                    viewHolder.mTvContent.setMaxLines(50);
                    viewHolder.mTvSwitch.setText("收起");
                } else {
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.xf_fulltext_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.mTvSwitch.setCompoundDrawables(null, null, drawable, null);
                    viewHolder.mTvContent.setMaxLines(2);
                    viewHolder.mTvSwitch.setText("全文");

                }
            } else {
                viewHolder.mTvContent.setMaxLines(2);
                // Without the toggle row, the date gets 15dp of top padding.
                viewHolder.mTvDate.setPadding(0, DeviceUtil.dip2px(BaseApplication.getInstance(), 15), 0, 0);
            }
            // Contact icons appear only when state is 1 and isShowIcon is true. Every other case
            // hides both.
            if (entity.state==1){
                if(isShowIcon){
                    viewHolder.mIvMessage.setVisibility(View.VISIBLE);
                    viewHolder.mIvPhone.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.mIvMessage.setVisibility(View.GONE);
                    viewHolder.mIvPhone.setVisibility(View.GONE);
                }
            }else {
                viewHolder.mIvMessage.setVisibility(View.GONE);
                viewHolder.mIvPhone.setVisibility(View.GONE);
            }

            // Only the last row hides its divider, and INVISIBLE keeps its height. Every other row
            // shows it again, which undoes the hiding when a holder is recycled.
            if(mList.size() >= 1 && position == mList.size() -1){//list中有数据以后，最后一条数据隐藏
                viewHolder.mVline.setVisibility(View.INVISIBLE);
            }else {//否则，显示分割线
                viewHolder.mVline.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * isClear true replaces the contents and false appends. The list passed in must not be null,
     * because ArrayList.addAll throws on null. notifyDataSetChanged rebinds every row.
     */
    public void addItems(List<XFDianpingEntity> list,boolean isClear){
        if (isClear)
            mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * No notify is sent, so the flag only affects rows bound after this call.
     */
    public void setShowAllContent(boolean showAllContent) {
        this.showAllContent = showAllContent;
    }

    public void setXfStatus(int status){
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView tvAgentEdTag;
        public CircleImageView mIvAgent;
        public TextView mTvName;
        public TextView mTvTag;
        public TextView mTvAgentInfo;
        public ImageView mIvMessage;
        public ImageView mIvPhone;
        public TextView mTvContent;
        public TextView mTvContentHint;
        public TextView mTvSwitch;
        public TextView mTvDate;
        public View mVline;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            tvAgentEdTag = (TextView) rootView.findViewById(R.id.tv_education_tag);
            mIvAgent = (CircleImageView) rootView.findViewById(R.id.iv_agent);
            mTvName = (TextView) rootView.findViewById(R.id.tv_name);
            mTvTag = (TextView) rootView.findViewById(R.id.tv_tag);
            mTvAgentInfo = (TextView) rootView.findViewById(R.id.tv_agent_info);
            mIvMessage = (ImageView) rootView.findViewById(R.id.iv_message);
            mIvPhone = (ImageView) rootView.findViewById(R.id.iv_phone);
            mTvContent = (TextView) rootView.findViewById(R.id.tv_content);
            mTvContentHint = (TextView) rootView.findViewById(R.id.tv_content_hint);
            mTvSwitch = (TextView) rootView.findViewById(R.id.tv_switch);
            mTvDate = (TextView) rootView.findViewById(R.id.tv_date);
            mVline = rootView.findViewById(R.id.v_line);
            mIvAgent.setOnClickListener(this);
            mIvMessage.setOnClickListener(this);
            mIvPhone.setOnClickListener(this);
            mTvSwitch.setOnClickListener(this);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            if (mOnDianpingItemClickListener!=null){
                if (view.getId()==R.id.iv_agent){
                    mOnDianpingItemClickListener.onHeadClick(getAdapterPosition());
                } else if (view.getId()==R.id.iv_message) {
                    mOnDianpingItemClickListener.onMessage(getAdapterPosition());
                }else if (view.getId()==R.id.iv_phone) {
                    mOnDianpingItemClickListener.onMobile(getAdapterPosition());
                }else if (view.getId()==R.id.tv_switch) {
                    mOnDianpingItemClickListener.onSwitch(getAdapterPosition());
                }else {
                    mOnDianpingItemClickListener.onContentClick(getAdapterPosition());
                }
            }
        }

    }

    public void setOnDianpingItemClickListener(OnDianpingItemClickListener onDianpingItemClickListener) {
        mOnDianpingItemClickListener = onDianpingItemClickListener;
    }

    /**
     * Each callback receives only the adapter position. The receiver reads the entity from its own
     * data.
     */
    public interface OnDianpingItemClickListener{
        void onContentClick(int pos);
        void onHeadClick(int pos);
        void onSwitch(int pos);
        void onMessage(int pos);
        void onMobile(int pos);
    }
}
