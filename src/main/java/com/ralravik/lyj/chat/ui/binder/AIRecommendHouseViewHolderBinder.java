/*
 * Binds one chat list item that recommends houses, switching among an error message, a loading
 * view and a nested house list from flags on the bound entity. onBinderViewHolder chooses the
 * state and, for content, calls setItem. setItem builds an adapter whose rows show picture, title,
 * layout and location, price, tags and match rate. Tapping a row records a statistic and opens a
 * detail page chosen by the house type. The holder's mTvUpdate view reports the item's position to
 * the OnAIClickListener. Animation flags on the entity are cleared after first use so rebinding
 * does not replay them.
 */
package com.ralravik.lyj.chat.ui.binder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.adapter.SimpleRecycleViewAdapter;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.MyRecycleView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIRecommendHouseResult;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The context loads the item animation and is passed to HouseUtil for image settings and tag
 * views. The callback is read at click time by the inner holder.
 */
public class AIRecommendHouseViewHolderBinder extends ItemViewBinder<AIRecommendHouseResult.AIHouseListEntity, AIRecommendHouseViewHolderBinder.ItemViewHolder> {

    private Context context;

    public AIRecommendHouseViewHolderBinder(Context context, OnAIClickListener onAIClickListener) {
        this.context = context;
        this.mOnAIClickListener = onAIClickListener;
    }

    private OnAIClickListener mOnAIClickListener;


    @Override
    protected int getItemViewId() {
        return R.layout.chat_item_ai_recommend_house;
    }

    @Override
    protected ItemViewHolder onCreateViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter commonListAdapter, ItemViewHolder holder, AIRecommendHouseResult.AIHouseListEntity itemOne, int position) {
        // Loaded again on every bind and applied to either the loading view or the content layout,
        // depending on the branch below.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.chat_anim_ai_item);
        // Error takes priority over loading and content. The label depends on connectivity at bind
        // time, and mTvUpdate is hidden so only the message remains.
        if (itemOne.isShowError) {
            holder.mTvLabel.setVisibility(View.VISIBLE);
            if (NetUtils.isConnected(holder.itemView.getContext())) {
                holder.mTvLabel.setText("抱歉，小乐没能找到更多合适的优质房源，建议等等再试~");

            } else {
                holder.mTvLabel.setText("网络有点问题，请您稍后再试~");
            }
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);
            holder.mTvUpdate.setVisibility(View.GONE);
            return;
        }
        if (itemOne.isShowLoading) {
            holder.mLayoutContent.setVisibility(View.GONE);
            holder.mLoadingView.setVisibility(View.VISIBLE);
            // The loading animation plays once per entity; clearing the flag stops scroll-driven
            // rebinds from replaying it.
            if (itemOne.isLoadingShowAnimation) {
                holder.mLoadingView.startAnimation(animation);
                itemOne.isLoadingShowAnimation = false;
            }
        } else {
            holder.mTvLabel.setText("以下是小乐为您精心推荐的房源，请点击查看");
            // mTvUpdate is visible only in the content state; its clicks reach OnAIClickListener
            // with this item's position.
            holder.mTvUpdate.setVisibility(View.VISIBLE);
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);
            setItem(holder, itemOne);
            // Runs after setItem so the nested rows are already filled when the content animation
            // starts.
            if (itemOne.isContentShowAnimation) {
                holder.mLayoutContent.startAnimation(animation);
                itemOne.isContentShowAnimation = false;
            }
        }

    }


    /**
     * set item data
     */
    private void setItem(ItemViewHolder holder, AIRecommendHouseResult.AIHouseListEntity itemOne) {
        // Returns without touching the nested list when the entity is null.
        if (itemOne == null) {
            return;
        }
        // A new adapter over the entity's result list is created on every content bind using the
        // item_esf row layout; rows are filled lazily by bindView.
        SimpleRecycleViewAdapter<AIRecommendHouseResult.AIHouseEntity> adapter = new SimpleRecycleViewAdapter<AIRecommendHouseResult.AIHouseEntity>(holder.itemView.getContext(), R.layout.item_esf, itemOne.result) {
            @Override
            public void bindView(final SimpleViewHolder viewHolder, int i) {
                ConstraintLayout clEsfInfo = viewHolder.findView(R.id.cl_esf_info);
                final AIRecommendHouseResult.AIHouseEntity eSFEntity = getData(i);
                ImageView ivEsfPic = viewHolder.findView(R.id.iv_esfList_pic);
                TextView tvLabel = viewHolder.findView(R.id.tv_browse_tip);
                TextView tvStation = viewHolder.findView(R.id.tv_subway_distance);
                ImageView ivVideo = viewHolder.findView(R.id.iv_esfList_video);
                TextView tvStatus = viewHolder.findView(R.id.tv_esfList_status);
                TextView tvSimilarDegree = viewHolder.findView(R.id.tv_esfList_similarity_degree);
                ImageView ivVR = viewHolder.findView(R.id.iv_esfList_vr);
                TextView tvPrice = viewHolder.findView(R.id.tv_esfList_price);
                TextView tvPriceType = viewHolder.findView(R.id.tv_esfList_price_desc);
                TextView tvTitle = viewHolder.findView(R.id.tv_esfList_title);
                TextView tvInfo = viewHolder.findView(R.id.tv_esfList_base_info);
                TextView tvAvgPirce = viewHolder.findView(R.id.tv_esf_avgPrice);
                TagGroup tagGroup = viewHolder.findView(R.id.ll_tag);
                View tvOffLineHouse = viewHolder.findView(R.id.v_house_offline);
                TextView tvLexuan = viewHolder.findView(R.id.esf_lexuan_house);
                TextView lyjZhai = viewHolder.findView(R.id.tv_ad);
                View lastItemLine = viewHolder.findView(R.id.view_esfList_line);
                View llCollectionRemark = viewHolder.findView(R.id.ly_collection_remark);
                TextView tvWriteRemark = viewHolder.findView(R.id.tv_write_remark);
                TextView tvEditRemark = viewHolder.findView(R.id.tv_edit_remark);
                View clCollectionShadow = viewHolder.findView(R.id.ly_collection_shadow);
                ImageView ivCollectionMenu = viewHolder.findView(R.id.iv_collection_menu);
                ImageView ivCollectionDelete = viewHolder.findView(R.id.iv_collection_delete);
                ImageView ivCollectionConsult = viewHolder.findView(R.id.iv_collection_consult);
                // Every row in this list hides the status label and shows the match-rate label,
                // whatever the house data.
                tvStatus.setVisibility(View.GONE);
                tvSimilarDegree.setVisibility(View.VISIBLE);
                // An empty image URL is passed on as an empty string; otherwise the HouseUtil
                // image-config suffix for this context is appended to the URL.
                PictureDisplayerUtil.displayList(TextUtils.isEmpty(eSFEntity.imageUrl) ? "" : eSFEntity.imageUrl + HouseUtil.getImageConfig(AIRecommendHouseViewHolderBinder.this.context), ivEsfPic);
                tvLexuan.setVisibility(View.GONE);
                // Star houses get their title decorated by HouseUtil; other houses show the plain
                // title.
                if (eSFEntity.starHouse) {
                    tvTitle.setText(HouseUtil.getStarHouseOrFreeCar(eSFEntity.title, true));
                } else {
                    tvTitle.setText(eSFEntity.title);
                }
                // Parts are joined with "/", for example room 2, parlor 1, area "A" and community
                // "C" give "2室1厅/A/C". When both counts are 0 the room part is skipped, so the
                // text starts with "/A".
                StringBuilder sb = new StringBuilder();
                if (eSFEntity.room != 0 || eSFEntity.parlor != 0) {
                    sb.append(String.format(Locale.CHINA, "%d室%d厅", eSFEntity.room, eSFEntity.parlor));
                }
                if (!TextUtils.isEmpty(eSFEntity.areaName)) {
                    sb.append(String.format("/%s", eSFEntity.areaName));
                }
                if (!TextUtils.isEmpty(eSFEntity.comName)) {
                    sb.append(String.format("/%s", eSFEntity.comName));
                }
                tvInfo.setText(sb.toString());
                tvPrice.getPaint().setFakeBoldText(true);
                tvPrice.setText(HouseUtil.formantDot(eSFEntity.price));
                // Type 1 is priced per month, so the unit "元/月" is shown and the average-price
                // text is cleared. Any other type shows "万" and the unit price per square metre.
                if (eSFEntity.type == 1) {
                    tvPriceType.setVisibility(View.VISIBLE);
                    tvPriceType.setText("元/月");
                    tvAvgPirce.setText("");
                } else {
                    tvAvgPirce.setText(String.format("%s元/m²", eSFEntity.unitPrice));
                    tvPriceType.setVisibility(View.VISIBLE);
                    tvPriceType.setText("万");
                }
                // Old tag views are removed first because a recycled row may still hold tags from
                // an earlier house.
                tagGroup.removeAllViews();
                String tags = eSFEntity.tags;
                if (TextUtils.isEmpty(tags)) {
                    tagGroup.setVisibility(View.GONE);
                } else {
                    // Tags are separated by "@". split drops trailing empty strings, so "a@b"
                    // gives two tags while "@" gives an empty array and hides the group through
                    // the else branch.
                    String[] tagList = tags.split("@");
                    if (tagList != null && tagList.length > 0) {
                        tagGroup.setVisibility(View.VISIBLE);
                        HouseUtil.setLargeListTag(AIRecommendHouseViewHolderBinder.this.context, tagList, tagGroup, 1, 0);
                    } else {
                        tagGroup.setVisibility(View.GONE);
                    }
                }
                // The rate is rounded to a whole number, so 87.6 shows as "匹配度：88 %"; the doubled
                // percent sign prints a literal "%".
                tvSimilarDegree.setText(String.format("匹配度：%.0f %%", eSFEntity.matchingRate));
                // The divider under the final row is made INVISIBLE, which keeps its space. With
                // three results, position 2 hides it and positions 0 and 1 show it.
                if (viewHolder.getAdapterPosition() == itemOne.result.size() - 1) {
                    lastItemLine.setVisibility(View.INVISIBLE);
                } else {
                    lastItemLine.setVisibility(View.VISIBLE);
                }
                // Every tap first records the statistic with the house id. Type 1 then opens the
                // /house/zfDetail route and type 2 opens the /house/esfDetail route; any other
                // type only records the event.
                clEsfInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        Map<String, String> param = new HashMap<>();
                        // Concatenating with an empty string turns the numeric id into the String
                        // the parameter map needs.
                        param.put("fhId", "" + eSFEntity.houseId);
                        StatisticUtil.onSpecialEvent("A78981888", param);
                        switch (eSFEntity.type) {
                            case 1:
                                ARouter.getInstance()
                                        .build("/house/zfDetail")
                                        .withString("houseId", String.valueOf(eSFEntity.houseId))
                                        .withString("houseType", "1")
                                        .navigation();
                                break;
                            case 2:
                                ARouter.getInstance()
                                        .build("/house/esfDetail")
                                        .withString("houseId", String.valueOf(eSFEntity.houseId))
                                        .withString("houseType", "2")
                                        .navigation();
                                break;
                        }
                    }
                });
            }
        };
        // A new vertical LinearLayoutManager is set alongside each new adapter.
        holder.mRvAiHouseList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        holder.mRvAiHouseList.setAdapter(adapter);
    }


    /**
     * A non-static inner class, so its click handler can read the binder's mOnAIClickListener. It
     * listens only on mTvUpdate, wired once in the constructor.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View mLoadingView;
        private ConstraintLayout mLayoutContent;
        private MyRecycleView mRvAiHouseList;
        private TextView mTvUpdate;
        private TextView mTvLabel;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mLoadingView = itemView.findViewById(R.id.include_view_loading);
            mLayoutContent = itemView.findViewById(R.id.layout_content);
            mRvAiHouseList = itemView.findViewById(R.id.rv_ai_house_list);
            mTvUpdate = itemView.findViewById(R.id.tv_update);
            mTvLabel = itemView.findViewById(R.id.tv_label);
            mTvUpdate.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (mOnAIClickListener != null) {
                // The adapter position is read at click time, so it reflects moves since binding;
                // it is RecyclerView.NO_POSITION if the holder is no longer bound.
                mOnAIClickListener.setOnAIClickListener(v, getAdapterPosition());
            }

        }
    }

    /**
     * Receives the tapped mTvUpdate view and the position of its item in the outer chat list.
     */
    public interface OnAIClickListener {
        public void setOnAIClickListener(View view, int position);
    }
}
