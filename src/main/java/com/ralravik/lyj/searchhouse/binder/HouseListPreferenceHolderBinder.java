/*
 * Binds a UserPreferenceItemEntity into a row of selectable preference tags with a submit button.
 * The selection lives in one binder-level list, mSelectTag, shared by every row this binder binds.
 * TagFilterLabelView receives that list when the tags are built, and the multi-select listener
 * rewrites it on each change. The submit button shows only while the list is non-empty, and it
 * hands the list and the item to the submit listener.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.widget.TagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.UserPreferenceItemEntity;

import java.util.ArrayList;
import java.util.List;

public class HouseListPreferenceHolderBinder extends ItemViewBinder<UserPreferenceItemEntity, RecyclerView.ViewHolder> {
    private OnItemSubmitCallBackListener submitCallBackListener;
    /**
     * One list for the whole binder, not one per row. The same object goes to onCreateTag and
     * onSubmit, so the submit listener gets the live list that later selections clear and refill.
     */
    private List<String> mSelectTag = new ArrayList<>();
    private Context context;
    private HouseSourceType sourceType;

    public HouseListPreferenceHolderBinder(Context context, HouseSourceType sourceType,OnItemSubmitCallBackListener listener) {
        this.sourceType = sourceType;
        this.context = context;
        this.submitCallBackListener = listener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.searchhouse_house_list_perference;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
            // Fires when a holder is created, not on each bind, so a recycled holder does not
            // report again; other source types report nothing.
            switch (sourceType){
                case ZF:
                    StatisticUtil.onSpecialEvent("A75172864");//租房偏好
                    break;
                case ESF:
                    StatisticUtil.onSpecialEvent("A48281600");//二手房偏好墙
                break;
            }
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(final CommonListAdapter adapter, final RecyclerView.ViewHolder holder, final UserPreferenceItemEntity item, final int position) {
        if (item != null) {
            // A null or empty preference list leaves the holder untouched, including any listeners
            // from an earlier bind.
            if (item.mPreferenceList != null && item.mPreferenceList.size() > 0) {
                ((ViewHolder) holder).mTlvPreference.onCreateTag(item.mPreferenceList, mSelectTag, true, true);
                ((ViewHolder) holder).mTlvPreference.setMoreSelectClickListener(new TagFilterLabelView.OnMoreSelectClickListener() {
                    @Override
                    public void onClicked(int type, String inputmsg, List<String> allTags, List<String> selectedTags) {
                        // Clear-then-copy replaces the old selection with selectedTags; a null or
                        // empty selectedTags leaves the list empty and hides the submit button.
                        mSelectTag.clear();
                        if (selectedTags != null) {
                            if (selectedTags.size() > 0)
                                mSelectTag.addAll(selectedTags);
                        }
                        if (mSelectTag != null && mSelectTag.size() > 0) {
                            ((ViewHolder) holder).tvSubmit.setVisibility(View.VISIBLE);
                        } else {
                            ((ViewHolder) holder).tvSubmit.setVisibility(View.GONE);
                        }
                    }
                });
                ((ViewHolder) holder).tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // With a null listener, submit does nothing beyond the click statistic.
                        if (submitCallBackListener != null) {
                            submitCallBackListener.onSubmit(mSelectTag,item);
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the constructor's listener; rows already bound read the field at tap time, so they
     * use the new one.
     */
    public void setSubmitCallBackListener(OnItemSubmitCallBackListener listener) {
        this.submitCallBackListener = listener;
    }

    public interface OnItemSubmitCallBackListener {
        void onSubmit(List<String> selectTags,UserPreferenceItemEntity entity);
    }

    /**
     * onCreateViewHolder always returns this type, which is why onBinderViewHolder can cast the
     * generic holder to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public LinearLayout mLlTitle;
        public TagFilterLabelView mTlvPreference;
        public TextView tvSubmit;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mLlTitle = (LinearLayout) rootView.findViewById(R.id.ll_title);
            mTlvPreference = (TagFilterLabelView) rootView.findViewById(R.id.tlv_preference);
            tvSubmit = (TextView) rootView.findViewById(R.id.tv_submit);
        }
    }
}
