/*
 * Renders one chat row for an AI house search in one of three states: an error message, a loading
 * placeholder, or result content whose label and visible controls depend on the entity's type
 * string. For content, setItem builds a nested vertical list of house cards from the entity's
 * houseInfoList. Each card fills in its text, image, tags and badges, and opens a detail route
 * when tapped. The bound entities carry mutable flags that this binder clears after first use, so
 * rebinding the same entity does not replay the entry animation or report the exposure event
 * again. Taps on the result and re-find views go to the listener given at construction, along with
 * the row position.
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
import com.ralravik.lyj.chat.entity.AIFindHouseResult;

import java.util.HashMap;
import java.util.Locale;

public class AIFindHouseListViewHolderBinder extends ItemViewBinder<AIFindHouseResult.AIHouseListEntity, AIFindHouseListViewHolderBinder.ItemViewHolder> {
    /**
     * Optional callback for the result and re-find views; ItemViewHolder checks it for null before
     * calling it.
     */
    private OnAIClickListener mOnAIClickListener;
    /**
     * Used to load the entry animation, and inside the card adapter to get the image config and
     * build tag views.
     */
    private Context mContext;

    public AIFindHouseListViewHolderBinder(Context mContext, OnAIClickListener mOnAIClickListener) {
        this.mContext = mContext;
        this.mOnAIClickListener = mOnAIClickListener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.chat_item_ai_find_house_list;
    }

    @Override
    protected ItemViewHolder onCreateViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ItemViewHolder holder, AIFindHouseResult.AIHouseListEntity item, int position) {
        // The same animation instance is started on the loading view or on the content view,
        // depending on which state is bound.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.chat_anim_ai_item);
        // Error is checked before loading, so an entity with both flags set shows the error state.
        if (item.isShowError) {
            holder.mTvLabel.setVisibility(View.VISIBLE);
            // The message is chosen from connectivity at bind time: when connected, the no-match
            // text is shown; when offline, the network-problem text is shown.
            if (NetUtils.isConnected(holder.itemView.getContext())) {
                holder.mTvLabel.setText("非常抱歉！小乐虽然已经很努力了，可仍没有找到适合您的房源~");
            } else {
                holder.mTvLabel.setText("网络有点问题，请您稍后再试~");
            }
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);
            holder.mTvReFind.setVisibility(View.VISIBLE);
            holder.mTvResult.setVisibility(View.GONE);
            holder.mRvAiHouseList.setVisibility(View.GONE);
        } else if (item.isShowLoading) {
            holder.mLayoutContent.setVisibility(View.GONE);
            holder.mLoadingView.setVisibility(View.VISIBLE);
            // The flag is consumed here, so the loading animation plays only on the first bind of
            // this entity.
            if (item.isLoadingShowAnimation) {
                holder.mLoadingView.startAnimation(animation);
                item.isLoadingShowAnimation = false;
            }
        } else {
            // Type "1" shows the label, result button, re-find and list. Type "-1" shows only the
            // label and re-find. Any other type, including null, shows a fallback label with the
            // list but no result button.
            if ("1".equals(item.getType())) {
                holder.mTvLabel.setText("感谢您的耐心！以下是小乐根据您的需求为您智能推荐的房源~");
                holder.mTvReFind.setVisibility(View.VISIBLE);
                holder.mTvResult.setVisibility(View.VISIBLE);
                holder.mRvAiHouseList.setVisibility(View.VISIBLE);
            } else if ("-1".equals(item.getType())) {
                holder.mTvLabel.setText("小乐感到有点忧伤，不知为何你要拒绝我推荐给你的神奇找房功能~");
                holder.mTvReFind.setVisibility(View.VISIBLE);
                holder.mTvResult.setVisibility(View.GONE);
                holder.mRvAiHouseList.setVisibility(View.GONE);
            } else {
                holder.mTvLabel.setText("非常抱歉！小乐虽然已经很努力了，可仍没有找到适合您的房源~以下是小乐为您推荐的一些优质房源，您不妨考虑一下？");
                holder.mTvReFind.setVisibility(View.VISIBLE);
                holder.mTvResult.setVisibility(View.GONE);
                holder.mRvAiHouseList.setVisibility(View.VISIBLE);
            }
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);
            // The list is rebuilt on every content bind, after the label and visibility are
            // settled.
            setItem(holder, item);
            if (item.isContentShowAnimation) {
                holder.mLayoutContent.startAnimation(animation);
                item.isContentShowAnimation = false;
            }

            // Exposure is reported once per list entity; the flag lives on the entity, so it
            // survives view recycling.
            if (!item.isBrowse) {
                StatisticUtil.onSpecialEvent("A17393920");
                item.isBrowse = true;
            }
        }
    }

    /**
     * Returns early on a null entity and leaves the previous adapter attached. Otherwise it wraps
     * houseInfoList in a card adapter and attaches it with a new vertical LinearLayoutManager.
     */
    private void setItem(ItemViewHolder viewHolder, AIFindHouseResult.AIHouseListEntity aiHouseListEntity) {
        if (aiHouseListEntity == null) {
            return;
        }

        SimpleRecycleViewAdapter eSFAdapter = new SimpleRecycleViewAdapter<AIFindHouseResult.AIHouseEntity>(viewHolder.itemView.getContext(), R.layout.item_esf, aiHouseListEntity.houseInfoList) {
            @Override
            public void bindView(SimpleViewHolder holder, int position) {
                // Each house reports its own exposure event with its houseId, once per house
                // entity.
                final AIFindHouseResult.AIHouseEntity eSFEntity = getData(position);
                if (!eSFEntity.isBrowse) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("fhId", eSFEntity.houseId + "");
                    StatisticUtil.onSpecialEvent("A69929984", map);
                    eSFEntity.isBrowse = true;
                }
                ConstraintLayout clEsfInfo = holder.findView(R.id.cl_esf_info);
                ImageView ivEsfListPic = holder.findView(R.id.iv_esfList_pic);
                TextView tvBrowseTip = holder.findView(R.id.tv_browse_tip);
                TextView tvSubwayDistance = holder.findView(R.id.tv_subway_distance);
                ImageView ivEsfListVideo = holder.findView(R.id.iv_esfList_video);
                TextView tvEsfStatus = holder.findView(R.id.tv_esfList_status);
                TextView tvSimilarity = holder.findView(R.id.tv_esfList_similarity_degree);
                ImageView ivEsfVr = holder.findView(R.id.iv_esfList_vr);
                TextView tvEsfListPrice = holder.findView(R.id.tv_esfList_price);
                TextView tvEsfListPriceDesc = holder.findView(R.id.tv_esfList_price_desc);
                TextView tvEsfListTitle = holder.findView(R.id.tv_esfList_title);
                TextView tvEsfListBaseInfo = holder.findView(R.id.tv_esfList_base_info);
                TextView tvEsfAvgPrice = holder.findView(R.id.tv_esf_avgPrice);
                TagGroup llTag = holder.findView(R.id.ll_tag);
                View vHouseOffline = holder.findView(R.id.v_house_offline);
                TextView tvEsfLexuanHouse = holder.findView(R.id.esf_lexuan_house);
                final TextView tvAd = holder.findView(R.id.tv_ad);
                View line = holder.findView(R.id.view_esfList_line);
                View lyCollectionRemark = holder.findView(R.id.ly_collection_remark);
                TextView tvWriteRemark = holder.findView(R.id.tv_write_remark);
                TextView tvEditRemark = holder.findView(R.id.tv_edit_remark);
                View lyCollectionShadow = holder.findView(R.id.ly_collection_shadow);
                ImageView ivCollectionMenu = holder.findView(R.id.iv_collection_menu);
                ImageView ivCollectionDelete = holder.findView(R.id.iv_collection_delete);
                ImageView ivCollectionConsult = holder.findView(R.id.iv_collection_consult);
                // The status badge is always hidden here; the similarity badge is made visible and
                // then decided again further down by the list type.
                tvEsfStatus.setVisibility(View.GONE);
                tvSimilarity.setVisibility(View.VISIBLE);

                // A missing or empty imageUrl is passed as "" so the image config suffix is only
                // appended to a real URL.
                PictureDisplayerUtil.displayList(TextUtils.isEmpty(eSFEntity.imageUrl) ? "" : eSFEntity.imageUrl + HouseUtil.getImageConfig(AIFindHouseListViewHolderBinder.this.mContext), ivEsfListPic);
                tvEsfLexuanHouse.setVisibility(View.GONE);
                if (eSFEntity.starHouse) {
                    tvEsfListTitle.setText(HouseUtil.getStarHouseOrFreeCar(eSFEntity.title, true));
                } else {
                    tvEsfListTitle.setText(eSFEntity.title);
                }

                // Builds "rooms/area/community". For example, room 3, parlor 2, areaName "A" and
                // comName "B" give "3室2厅/A/B". When both room and parlor are 0, the room part is
                // skipped and the text starts with "/", as in "/A/B".
                StringBuilder builder = new StringBuilder();
                if (eSFEntity.room != 0 || eSFEntity.parlor != 0) {
                    builder.append(String.format(Locale.CHINA, "%d室%d厅", eSFEntity.room, eSFEntity.parlor));
                }
                if (!TextUtils.isEmpty(eSFEntity.areaName)) {
                    builder.append(String.format("/%s", eSFEntity.areaName));
                }
                if (!TextUtils.isEmpty(eSFEntity.comName)) {
                    builder.append(String.format("/%s", eSFEntity.comName));
                }
                tvEsfListBaseInfo.setText(builder.toString());
                tvEsfListPrice.getPaint().setFakeBoldText(true);
                // salePrice must be non-null because doubleValue() is called on it; the value is
                // paired with the "万" unit set just below.
                tvEsfListPrice.setText(HouseUtil.formantDot(eSFEntity.salePrice.doubleValue()));
                tvEsfAvgPrice.setText(String.format("%s元/m²", eSFEntity.saleUnitPrice));
                tvEsfListPriceDesc.setVisibility(View.VISIBLE);
                tvEsfListPriceDesc.setText("万");
                // Old tag views are cleared first because recycled card views still hold the
                // previous house's tags.
                llTag.removeAllViews();
                String tags = eSFEntity.tags;
                if (TextUtils.isEmpty(tags)) {
                    llTag.setVisibility(View.GONE);
                } else {
                    // Tags arrive as one "@"-separated string; for example, "a@b" yields two tags.
                    String[] array = tags.split("@");
                    if (array != null && array.length > 0) {
                        llTag.setVisibility(View.VISIBLE);
                        HouseUtil.setLargeListTag(AIFindHouseListViewHolderBinder.this.mContext, array, llTag, 1, 0);
                    } else {
                        llTag.setVisibility(View.GONE);
                    }
                }

                // The match score is shown only for type "1" lists. %.0f rounds it to a whole
                // number (87.6 becomes 88), and %% prints a literal percent sign.
                if ("1".equals(aiHouseListEntity.getType())) {
                    tvSimilarity.setVisibility(View.VISIBLE);
                    tvSimilarity.setText(String.format("匹配度：%.0f %%", eSFEntity.score));
                } else {
                    tvSimilarity.setVisibility(View.GONE);
                }
                // VR takes priority over video: a house flagged as both shows only the VR icon.
                if (eSFEntity.vrHouse) {
                    ivEsfVr.setVisibility(View.VISIBLE);
                    ivEsfListVideo.setVisibility(View.GONE);
                } else if (eSFEntity.videoHouse) {
                    ivEsfListVideo.setVisibility(View.VISIBLE);
                    ivEsfVr.setVisibility(View.GONE);
                } else {
                    ivEsfVr.setVisibility(View.GONE);
                    ivEsfListVideo.setVisibility(View.GONE);
                }
                // The divider is hidden on the last card but keeps its space; in a list of 3,
                // position 2 hides it.
                if (holder.getAdapterPosition() == aiHouseListEntity.houseInfoList.size() - 1) {
                    line.setVisibility(View.INVISIBLE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                // A tap records a click event with the houseId, then routes to the detail screen
                // with the houseId and houseType "2".
                clEsfInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);

                        HashMap<String, String> map = new HashMap<>();
                        map.put("fhId", eSFEntity.houseId + "");
                        StatisticUtil.onSpecialEvent("A78981888", map);

                        ARouter.getInstance().build("/house/esfDetail").withString("houseId",
                                String.valueOf(eSFEntity.houseId)).withString("houseType", "2").navigation();
                    }
                });
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(viewHolder.itemView.getContext());
        viewHolder.mRvAiHouseList.setLayoutManager(layoutManager);
        viewHolder.mRvAiHouseList.setAdapter(eSFAdapter);
    }

    /**
     * Gets the tapped view and the row's adapter position; the caller tells the result and re-find
     * taps apart by the view.
     */
    public interface OnAIClickListener {
        void setOnAIClickListener(View view, int position);
    }

    /**
     * Non-static inner class so its click handler can reach the binder's listener field.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View mLoadingView;
        private ConstraintLayout mLayoutContent;
        private MyRecycleView mRvAiHouseList;
        private TextView mTvLabel;
        private TextView mTvResult;
        private TextView mTvReFind;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mLoadingView = itemView.findViewById(R.id.include_view_loading);
            mLayoutContent = itemView.findViewById(R.id.layout_content);
            mRvAiHouseList = itemView.findViewById(R.id.rv_ai_house_list);
            mTvLabel = itemView.findViewById(R.id.tv_label);
            mTvResult = itemView.findViewById(R.id.tv_result);
            mTvReFind = itemView.findViewById(R.id.tv_reFind);

            // The result and re-find views share one handler, which forwards the view itself.
            mTvResult.setOnClickListener(this);
            mTvReFind.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (mOnAIClickListener != null) {
                // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) if the row is no
                // longer bound when the tap arrives.
                mOnAIClickListener.setOnAIClickListener(v, getAdapterPosition());
            }
        }
    }
}
