/*
 * Binds one chat row that holds an AI house recommendation card, and picks one of three states
 * from flags on the entity: an error message, a loading placeholder, or the content with a nested
 * vertical list of houses. In the content state, setItem builds a new SimpleRecycleViewAdapter
 * over item.result. Its bindView fills each house row and sends clicks to a rent or esf detail
 * route through ARouter, based on the house's type. Animation and statistics flags on the entities
 * are flipped after first use, so each animation plays and each event is sent once per entity
 * object, even when the row is rebound. Clicks on the update text go to the OnAIClickListener with
 * the row's adapter position.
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
import com.ralravik.lyj.chat.entity.AIHouseListResult;

import java.util.HashMap;
import java.util.Locale;

public class AIHouseListViewHolderBinder extends ItemViewBinder<AIHouseListResult.AIHouseListEntity, AIHouseListViewHolderBinder.ItemViewHolder> {
    /**
     * Used to load the item animation and, inside the nested adapter, for the image config and the
     * tag group.
     */
    private Context mContext;
    /**
     * May be null; ItemViewHolder.onClick checks it before calling.
     */
    private OnAIClickListener mOnAIClickListener;

    public AIHouseListViewHolderBinder(Context context, OnAIClickListener onAIClickListener) {
        this.mContext = context;
        this.mOnAIClickListener = onAIClickListener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.chat_item_ai_house_list;
    }

    @Override
    protected ItemViewHolder onCreateViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }

    /**
     * The flags are checked in order: isShowError wins over isShowLoading, and the content shows
     * only when both are false. Each branch sets visibility itself because a recycled holder may
     * still show the state of another item.
     */
    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, final ItemViewHolder holder, final AIHouseListResult.AIHouseListEntity item, int position) {
        //加载动画
        Animation animationTran = AnimationUtils.loadAnimation(mContext, R.anim.chat_anim_ai_item);

        if (item.isShowError) {
            holder.mTvLabel.setVisibility(View.VISIBLE);
            //错误时展示的内容显示
            if (NetUtils.isConnected(holder.itemView.getContext())) {
                // The label depends on connectivity at bind time. When connected it apologises
                // that no more suitable houses were found; otherwise it blames the network. Both
                // ask the user to try again later.
                holder.mTvLabel.setText("抱歉，小乐没能找到更多合适的优质房源，建议等等再试~");
            } else {
                holder.mTvLabel.setText("网络有点问题，请您稍后再试~");
            }
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);
            holder.mTvUpdate.setVisibility(View.GONE);
            holder.mRvAiHouseList.setVisibility(View.GONE);
        } else if (item.isShowLoading) {
            holder.mLayoutContent.setVisibility(View.GONE);
            holder.mLoadingView.setVisibility(View.VISIBLE);
            // isLoadingShowAnimation is cleared once the animation starts, so a later rebind of
            // the same entity shows the loading view without playing the animation again.
            if (item.isLoadingShowAnimation) {
                holder.mLoadingView.startAnimation(animationTran);
                item.isLoadingShowAnimation = false;
            }
        } else {
            holder.mTvLabel.setText("以下是小乐为您精心推荐的房源，请点击查看");
            holder.mTvUpdate.setVisibility(View.VISIBLE);
            holder.mLayoutContent.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.GONE);
            holder.mRvAiHouseList.setVisibility(View.VISIBLE);

            // Each content bind creates a new adapter for item.result. The nested list is rebuilt
            // even if the same entity is bound again.
            setItem(holder, item);
            if (item.isContentShowAnimation) {
                holder.mLayoutContent.startAnimation(animationTran);
                item.isContentShowAnimation = false;
            }
            //埋点
            if (!item.isBrowse) {
                // isBrowse makes sure the card exposure event is sent once per entity object, not
                // on every bind.
                StatisticUtil.onSpecialEvent("A17393920");
                item.isBrowse = true;
            }
        }
    }

    /**
     * A null item leaves the nested list with whatever adapter it already had.
     */
    private void setItem(ItemViewHolder holder, AIHouseListResult.AIHouseListEntity item) {
        if (item == null) return;

        //房源列表适配器
        final SimpleRecycleViewAdapter adapter = new SimpleRecycleViewAdapter<AIHouseListResult.AIHouseEntity>(holder.itemView.getContext(), R.layout.item_esf, item.result) {
            // Runs for each nested row. eSFEntity is final so the click listener below keeps this
            // row's own entity.
            @Override
            public void bindView(SimpleViewHolder holder, int position) {
                //埋点
                final AIHouseListResult.AIHouseEntity eSFEntity = getData(position);
                // The exposure event for each house carries its houseId as "fhId". It is sent once
                // per entity object because isBrowse is set right after.
                if (!eSFEntity.isBrowse) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("fhId", "" + eSFEntity.houseId);
                    StatisticUtil.onSpecialEvent("A69929984", map);
                    eSFEntity.isBrowse = true;
                }

                //初始化控件
                ConstraintLayout cl_esf_info = holder.findView(R.id.cl_esf_info);
                ImageView iv_esfList_pic = holder.findView(R.id.iv_esfList_pic);
                TextView tv_browse_tip = holder.findView(R.id.tv_browse_tip);
                TextView tv_subway_distance = holder.findView(R.id.tv_subway_distance);
                ImageView iv_esfList_video = holder.findView(R.id.iv_esfList_video);
                TextView tv_esfList_status = holder.findView(R.id.tv_esfList_status);
                TextView tv_esfList_similarityDegree = holder.findView(R.id.tv_esfList_similarity_degree);
                ImageView iv_esfList_vr = holder.findView(R.id.iv_esfList_vr);
                TextView tv_esfList_price = holder.findView(R.id.tv_esfList_price);
                TextView tv_esfList_priceDesc = holder.findView(R.id.tv_esfList_price_desc);
                TextView tv_esfList_title = holder.findView(R.id.tv_esfList_title);
                TextView tv_esfList_baseInfo = holder.findView(R.id.tv_esfList_base_info);
                TextView tv_esf_avgPrice = holder.findView(R.id.tv_esf_avgPrice);
                TagGroup ll_tag = holder.findView(R.id.ll_tag);
                View v_house_offline = holder.findView(R.id.v_house_offline);
                TextView esf_lexuan_house = holder.findView(R.id.esf_lexuan_house);
                TextView tv_ad = holder.findView(R.id.tv_ad);
                View view_esfList_line = holder.findView(R.id.view_esfList_line);
                View ly_collection_remark = holder.findView(R.id.ly_collection_remark);
                TextView tv_write_remark = holder.findView(R.id.tv_write_remark);
                TextView tv_edit_remark = holder.findView(R.id.tv_edit_remark);
                View ly_collection_shadow = holder.findView(R.id.ly_collection_shadow);
                ImageView iv_collection_menu = holder.findView(R.id.iv_collection_menu);
                ImageView iv_collection_delete = holder.findView(R.id.iv_collection_delete);
                ImageView iv_collection_consult = holder.findView(R.id.iv_collection_consult);

                //房源列表状态
                tv_esfList_status.setVisibility(View.GONE);
                // In this card the shared item_esf row always hides the status text and shows the
                // match rate. Views looked up above but never set here keep their layout defaults.
                tv_esfList_similarityDegree.setVisibility(View.VISIBLE);

                //加载图片
                PictureDisplayerUtil.displayList(TextUtils.isEmpty(eSFEntity.imageUrl) ? "" : (eSFEntity.imageUrl + HouseUtil.getImageConfig(AIHouseListViewHolderBinder.this.mContext)), iv_esfList_pic);

                //乐选房源
                esf_lexuan_house.setVisibility(View.GONE);

                //title
                if (eSFEntity.starHouse) {
                    // starHouse titles go through HouseUtil.getStarHouseOrFreeCar with true; other
                    // titles are set as plain text.
                    tv_esfList_title.setText(HouseUtil.getStarHouseOrFreeCar(eSFEntity.title, true));
                } else {
                    tv_esfList_title.setText(eSFEntity.title);
                }

                //baseInfo
                StringBuilder builder = new StringBuilder();
                // Parts are joined with slashes and skipped when empty. With room 2, parlor 1,
                // areaName A and comName B the result is "2室1厅/A/B". With room and parlor both 0
                // and only comName B it is "/B".
                if (eSFEntity.room != 0 || eSFEntity.parlor != 0)
                    builder.append(String.format(Locale.CHINA, "%d室%d厅", eSFEntity.room, eSFEntity.parlor));
                if (!TextUtils.isEmpty(eSFEntity.areaName)) builder.append(String.format("/%s", eSFEntity.areaName));
                if (!TextUtils.isEmpty(eSFEntity.comName)) builder.append(String.format("/%s", eSFEntity.comName));
                tv_esfList_baseInfo.setText(builder.toString());

                //price and priceDesc
                tv_esfList_price.getPaint().setFakeBoldText(true);
                tv_esfList_price.setText(HouseUtil.formantDot(eSFEntity.price));
                // Type 1 shows the price with "元/月" and clears the average-price text. Any other
                // type shows unitPrice per m² and puts "万" after the price.
                if (eSFEntity.type == 1) {
                    tv_esfList_priceDesc.setVisibility(View.VISIBLE);
                    tv_esfList_priceDesc.setText("元/月");
                    tv_esf_avgPrice.setText("");
                } else {
                    //二手房均价
                    tv_esf_avgPrice.setText(String.format("%s元/m²", eSFEntity.unitPrice));
                    tv_esfList_priceDesc.setVisibility(View.VISIBLE);
                    tv_esfList_priceDesc.setText("万");
                }

                //tag
                ll_tag.removeAllViews();
                // The tag group is emptied first so a recycled row does not keep the previous
                // house's tags.
                String tag = eSFEntity.tags;
                if (TextUtils.isEmpty(tag))
                    ll_tag.setVisibility(View.GONE);
                else {
                    // Tags arrive as one string separated by "@". split never returns null. A
                    // non-empty string yields a zero-length array only when it holds nothing but
                    // "@" characters, because trailing empty strings are dropped; that case hides
                    // the group.
                    String[] tags = tag.split("@");
                    if (tags != null && tags.length > 0) {
                        ll_tag.setVisibility(View.VISIBLE);
                        HouseUtil.setLargeListTag(AIHouseListViewHolderBinder.this.mContext, tags, ll_tag, 1, 0);
                    } else
                        ll_tag.setVisibility(View.GONE);
                }

                // matchingRate is rounded to no decimals and followed by a percent sign, so 87.6
                // shows as "匹配度：88 %".
                tv_esfList_similarityDegree.setText(String.format("匹配度：%.0f %%", eSFEntity.matchingRate));

                //分割线
                if (holder.getAdapterPosition() == (item.result.size() - 1)) { //最后一个
                    view_esfList_line.setVisibility(View.INVISIBLE);
                } else {
                    view_esfList_line.setVisibility(View.VISIBLE);
                }

                //添加监听事件
                //item
                cl_esf_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("fhId", "" + eSFEntity.houseId);
                        StatisticUtil.onSpecialEvent("A78981888", map);
                        // Every click first sends an event with the house id, then navigates. Type
                        // 1 goes to the zf detail route with houseType "1", and type 2 to the esf
                        // detail route with "2". Any other type only sends the event.
                        switch (eSFEntity.type) {
                            case 1://租房
                                ARouter.getInstance()
                                        .build("/house/zfDetail")
                                        .withString("houseId", String.valueOf(eSFEntity.houseId))
                                        .withString("houseType", "1").navigation();
                                break;
                            case 2://二手房
                                ARouter.getInstance()
                                        .build("/house/esfDetail")
                                        .withString("houseId", String.valueOf(eSFEntity.houseId))
                                        .withString("houseType", "2").navigation();
                                break;
                        }
                    }
                });
            }
        };

        //房源列表
        holder.mRvAiHouseList.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        // A new LinearLayoutManager and the new adapter replace the ones this holder had for its
        // previous item.
        holder.mRvAiHouseList.setAdapter(adapter);
    }

    /**
     * Holds the views for all three states. It is an inner class so onClick can reach the binder's
     * mOnAIClickListener; only mTvUpdate is wired to it.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MyRecycleView mRvAiHouseList;
        private View mLoadingView; //正在推荐中的布局
        private ConstraintLayout mLayoutContent; //内容布局module
        private TextView mTvUpdate;
        private TextView mTvLabel;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mLoadingView = itemView.findViewById(R.id.include_view_loading);
            mLayoutContent = itemView.findViewById(R.id.layout_content);
            mRvAiHouseList = itemView.findViewById(R.id.rv_ai_house_list);
            mTvUpdate = itemView.findViewById(R.id.tv_update);
            mTvUpdate.setOnClickListener(this);
            mTvLabel = itemView.findViewById(R.id.tv_label);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (mOnAIClickListener != null) {
                // The position is read when the click happens, so it stays correct after inserts
                // or removals. It can be RecyclerView.NO_POSITION while the row is being removed.
                mOnAIClickListener.setOnAIClickListener(v, getAdapterPosition());
            }
        }
    }

    /**
     * Gets the clicked view and the outer row position. In this binder the only caller is the
     * update text.
     */
    public interface OnAIClickListener {
        void setOnAIClickListener(View view, int position);
    }
}
