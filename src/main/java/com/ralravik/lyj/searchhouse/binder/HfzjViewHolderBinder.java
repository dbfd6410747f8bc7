/*
 * Binds a ButtonsEntity into a list row with a prompt panel holding a go button and a cancel
 * button, and a heading row with a "more" link. The constructors only store the statistics keyword
 * and community id, the click listener and two mode flags. fromConfig is read when each holder is
 * created, and isOnlyHfzj is read on every bind. Each bind resets visibility, rewires the three
 * click listeners, and in isOnlyHfzj mode replaces the prompt area with a titled heading. Both
 * prompt buttons send a statistics event, built from the current keyword, id and logged-in user,
 * before they act.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.AEL0001;
import com.belrario.common.statistic.AEL0002;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

public class HfzjViewHolderBinder extends ItemViewBinder<ButtonsEntity, HfzjViewHolderBinder.HfzjViewHolder> {
    /**
     * Receives the go and "more" taps; when null, those taps only reach DSAgent and the statistics
     * call.
     */
    private OnItemClickListener mItemClickListener;

    private String mAELKeyword;
    private String mAELComId;
    private Context mContext;
    /**
     * Read only in the holder constructor, so it styles every holder this binder creates; only the
     * constructors set it.
     */
    private boolean fromConfig = false;
    private boolean isOnlyHfzj = false;
    /**
     * Fallback heading for isOnlyHfzj mode when the item has no usable title; it stays empty
     * unless the labelStr constructor is used.
     */
    private String labelStr = "";


    public HfzjViewHolderBinder(Context context, OnItemClickListener itemClickListener, String mAELKeyword, String mAELComId){
        this.mAELKeyword = mAELKeyword;
        this.mAELComId = mAELComId;
        this.mContext = context;
        this.mItemClickListener = itemClickListener;
    }

    public HfzjViewHolderBinder(Context context, OnItemClickListener itemClickListener, String mAELKeyword, String mAELComId, boolean fromConfig){
        this.mAELKeyword = mAELKeyword;
        this.mAELComId = mAELComId;
        this.mContext = context;
        this.fromConfig = fromConfig;
        this.mItemClickListener = itemClickListener;
    }

    /**
     * 只展示会发嘴甲
     */
    public HfzjViewHolderBinder(Context context, OnItemClickListener itemClickListener, String mAELKeyword, String mAELComId, boolean isOnlyHfzj, String labelStr){
        // This constructor leaves fromConfig false, so rows keep the layout's own background.
        this.mAELKeyword = mAELKeyword;
        this.mAELComId = mAELComId;
        this.mContext = context;
        this.isOnlyHfzj = isOnlyHfzj;
        this.mItemClickListener = itemClickListener;
        this.labelStr = labelStr;
    }

    /**
     * Leaves labelStr empty, so in isOnlyHfzj mode a missing item title falls straight through to
     * the fixed default heading.
     */
    public HfzjViewHolderBinder(Context context, OnItemClickListener itemClickListener, String mAELKeyword, String mAELComId, boolean fromConfig, boolean isOnlyHfzj){
        this.mAELKeyword = mAELKeyword;
        this.mAELComId = mAELComId;
        this.mContext = context;
        this.fromConfig = fromConfig;
        this.isOnlyHfzj = isOnlyHfzj;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_house_list_hfzj;
    }

    @Override
    protected HfzjViewHolder onCreateViewHolder(View itemView) {
        return new HfzjViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, HfzjViewHolder holder, ButtonsEntity item, int position) {
        setHfzjItem(holder,item);
    }

    /**
     * Every visibility and listener is set again on each bind because holders are recycled. A row
     * hidden by cancel shows its panel again when rebound with an id above zero, since cancel does
     * not change the item.
     */
    private void setHfzjItem(HfzjViewHolder holder,ButtonsEntity item) {
        holder.esfDisRLayoutNoData.setVisibility(View.VISIBLE);
        // Only positive ids show the prompt panel, e.g. id 0 or -1 gives GONE.
        if(item.getId()>0) {
            holder.mLlayoutViewHfzj.setVisibility(View.VISIBLE);
        }else {
            holder.mLlayoutViewHfzj.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind so they refer to the holder being bound; they read
        // mAELKeyword and mAELComId at tap time, not at bind time.
        holder.mTvToCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                AEL0002 ael0002 = new AEL0002();
                ael0002.keyWord = mAELKeyword;
                ael0002.comId = mAELComId;
                ael0002.mobile = UserInfoUtil.getPhone(mContext);
                ael0002.userId = UserInfoUtil.getId(mContext) + "";
                StatisticUtil.onSpecialEvent("AEL0002", JSON.toJSONString(ael0002));
                //不显示咨询
                holder.mLlayoutViewHfzj.setVisibility(View.GONE);
            }
        });
        holder.mTvToHfzj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                AEL0001 ael0001 = new AEL0001();
                ael0001.keyWord = mAELKeyword;
                ael0001.comId = mAELComId;
                ael0001.mobile = UserInfoUtil.getPhone(mContext);
                ael0001.userId = UserInfoUtil.getId(mContext) + "";
                StatisticUtil.onSpecialEvent("AEL0001", JSON.toJSONString(ael0001));

                //去咨询嘴甲
                if(mItemClickListener != null) {
                    // Passes the tapped view so the shared listener can tell this button apart
                    // from the "more" link, which uses the same callback.
                    mItemClickListener.onViewClick(holder.mTvToHfzj);
                }
            }
        });
        holder.esfDisLabelMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // 跳转到更多
                if(mItemClickListener != null) {
                    mItemClickListener.onViewClick(holder.esfDisLabelMore);
                }
            }
        });

        //只显示会发嘴甲
        if (isOnlyHfzj){
            // The heading is the item title if it passes TextUtil.isValidate, otherwise labelStr,
            // and a fixed default text if that also fails. For example, an empty title with
            // labelStr "Nearby" shows "Nearby".
            String hfztTitle;
            if (TextUtil.isValidate(item.getTitle())) {
                hfztTitle = item.getTitle();
            } else {
                hfztTitle = labelStr;
            }
            holder.esfDisRLayoutNoData.setVisibility(View.GONE);
            // Outside this mode the padding, heading text and root background are never touched,
            // so they keep the layout's values.
            holder.clEsfDisLabel.setPadding(DimensionUtil.dpToPx(12),DimensionUtil.dpToPx(25),0,DimensionUtil.dpToPx(5));
            holder.esfDisLabel.setText(TextUtil.isValidate(hfztTitle)?hfztTitle:"为您推荐");
            // Clearing the background also drops the transparent colour the holder set when
            // fromConfig is true.
            holder.root.setBackground(null);
            if (TextUtil.isValidate(item.getTitleTip())) {
                holder.esfDisLabelMore.setText(item.getTitleTip());
                holder.esfDisLabelMore.setVisibility(View.VISIBLE);
            } else {
                holder.esfDisLabelMore.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Changes what later taps report, including taps on rows already bound, because the listeners
     * read these fields when clicked.
     */
    public void setmAELValue(String mAELKeyword, String mAELComId){
        this.mAELKeyword = mAELKeyword;
        this.mAELComId = mAELComId;
    }

    /**
     * Declared as an inner (non-static) class so its constructor can read the binder's fromConfig.
     */
    public class HfzjViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout root;
        RelativeLayout esfDisRLayoutNoData;
        LinearLayout mLlayoutViewHfzj;
        TextView mTvToHfzj;
        TextView mTvToCancel;

        ConstraintLayout clEsfDisLabel;
        TextView esfDisLabel;
        TextView esfDisLabelMore;

        public HfzjViewHolder(View itemView) {
            super(itemView);

            root  = itemView.findViewById(R.id.hfzj_root);
            if (fromConfig) {
                // An alpha of 00 makes the root fully transparent whatever the colour channels
                // hold.
                root.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            esfDisRLayoutNoData = itemView.findViewById(R.id.esf_dis_rLayout_no_data);
            mLlayoutViewHfzj = itemView.findViewById(R.id.view_esf_list_hfzj);
            mTvToHfzj = itemView.findViewById(R.id.tv_esf_list_to_hfzj);
            mTvToCancel = itemView.findViewById(R.id.tv_esf_list_no);
            clEsfDisLabel = itemView.findViewById(R.id.cl_esf_dis_label);
            esfDisLabel = itemView.findViewById(R.id.esf_dis_label);
            esfDisLabelMore = itemView.findViewById(R.id.esf_dis_label_see_more);
            // The heading is made bold once at creation rather than on every bind.
            TextUtil.setBoldText(esfDisLabel);
        }
    }


}
