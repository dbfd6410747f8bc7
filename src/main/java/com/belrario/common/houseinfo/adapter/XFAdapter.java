/*
 * Binds a RecyclerView list of new-home entries. Rows whose entity flagType is 1 show a banner
 * view supplied by the caller, and every other row inflates a house card. For each card,
 * setHouseItem sends a one-time browse statistic and picks text colours from the viewed and listed
 * states. It then fills the image, name, area, price and tags, and in collection mode also shows
 * remark and action controls. Callers supply the banner view, banner list and filter view through
 * the setters before banner rows are created or bound. Clicks from a card and its controls reach
 * one item listener with the adapter position, and the adapter tracks one open shadow overlay
 * across all cards.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.R;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

public class XFAdapter extends BaseRecycleViewAdapter<XFEntity> {
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * The adapter owns this list instance and hands it to the banner when the banner holder is
     * created; setTopBannerList refills this same instance instead of replacing it.
     */
    private List<HomeBannerEntity> topBannerList = new ArrayList<HomeBannerEntity>();
    private FilterTypeSelectView selectView;
    private BannerView bannerView;

    // 是否是收藏Adapter
    private boolean isCollectionAdapter = false;

    /**
     * The shadow overlay currently shown on some card. It is shared by all holders, so opening the
     * menu on one card first hides an overlay left open on another.
     */
    private View lastShadView;

    private Context mContext;
    /**
     * Built on the first bind and then reused. Only content.typeValue and location.positionId
     * change per send, and the event is serialized to JSON immediately, so later changes do not
     * alter events already sent.
     */
    private ABG0001 statisticEvent;

    /**
     * The context is kept for inflating rows, reading the city number, building the image suffix
     * and converting dp. The list goes to the base adapter, whose mList is read here by position.
     */
    public XFAdapter(Context context, List list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the entry's flagType, so a banner row takes a list
        // slot backed by its own XFEntity.
        return mList.get(position).flagType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // view type 1 is the banner
        if (viewType == 1) {
            // A banner holder is built only after setBannerView has supplied a view; otherwise
            // this returns null for type 1.
            if(bannerView != null) {
                holder = new XfBannerViewHolder(bannerView);
            }
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_xf, parent, false);
            holder = new HouseViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof XfBannerViewHolder) {
            // The banner refreshes its filter UI on every bind once setSelectView has supplied a
            // filter view.
            if(selectView != null)
                ((XfBannerViewHolder) holder).bannerView.refreshFilterUI(selectView);
        } else if (holder instanceof HouseViewHolder) {
            setHouseItem(holder, position);
        }
    }

    /**
     * Holders are recycled, so most blocks below set a view both ways. For example, the tag group
     * is emptied and its visibility reset on every bind, so no state from a previous entry
     * remains.
     */
    private void setHouseItem(RecyclerView.ViewHolder holder, int position) {
        XFEntity entity = mList.get(position);
        // The city number is read only on this first bind and then cached in the reused event, so
        // a later city change is not picked up by this adapter instance.
        if(statisticEvent == null) {
            statisticEvent = new ABG0001();
            statisticEvent.cityId = AppSettingUtil.getCityNo(mContext);
            statisticEvent.pageId = "320000";
            statisticEvent.content = new ABG0001.Content();
            statisticEvent.content.typeId = "1";
            statisticEvent.location = new ABG0001.Location();
            statisticEvent.location.areaId = "3005";
        }

        // isBrowse is stored on the entry itself, so each entry object is reported once even when
        // it scrolls back into view. The position sent is the adapter position, which counts any
        // banner row placed before it.
        if (!entity.isBrowse) {
            statisticEvent.content.typeValue = String.valueOf(entity.id);
            statisticEvent.location.positionId = String.valueOf(position);
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(statisticEvent));

            entity.isBrowse = true;
        }


        // The three colour blocks run in order, and later ones override earlier ones. A listed
        // entry that has not been viewed gets normal colours. A viewed entry gets #AAAAAA text
        // with a red price. houseState 0 overrides both with color_C6c5c7 and shows the status
        // label, even when isLook is true.
        if (!entity.isLook && entity.houseState != 0) {
            ((HouseViewHolder) holder).mTvXfLp.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            ((HouseViewHolder) holder).mTvXfMianji.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            ((HouseViewHolder) holder).mTvXfAddress.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            ((HouseViewHolder) holder).mTvXfPriceHead.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            ((HouseViewHolder) holder).mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            ((HouseViewHolder) holder).mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            ((HouseViewHolder) holder).mTvXfStatus.setVisibility(View.GONE);
        }
        if (entity.isLook) {
            ((HouseViewHolder) holder).mTvXfLp.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder) holder).mTvXfMianji.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder) holder).mTvXfAddress.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder) holder).mTvXfPriceHead.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder) holder).mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            ((HouseViewHolder) holder).mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            ((HouseViewHolder) holder).mTvXfStatus.setVisibility(View.GONE);
        }
        if (entity.houseState == 0) {//新房下架 灰色
            ((HouseViewHolder) holder).mTvXfLp.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            ((HouseViewHolder) holder).mTvXfMianji.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            ((HouseViewHolder) holder).mTvXfAddress.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            ((HouseViewHolder) holder).mTvXfPriceHead.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            ((HouseViewHolder) holder).mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            ((HouseViewHolder) holder).mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            ((HouseViewHolder) holder).mTvXfStatus.setVisibility(View.VISIBLE);

            ((HouseViewHolder) holder).mTvXfStatus.setText("未上架");

        }
        // An image is loaded from frontUrl plus the HouseUtil.getImageConfig suffix; a null or
        // empty URL shows the fixed placeholder. After that, the name falls back to name when
        // alias is empty. The area placeholder appears only when both bounds are 0, so 0 and 120
        // still show a range. A zero avgPrice shows the price placeholder and hides the price
        // description.
        if (!TextUtils.isEmpty(entity.frontUrl)) {
            PictureDisplayerUtil.displayList(entity.frontUrl + HouseUtil.getImageConfig(mContext), ((HouseViewHolder) holder).mIvXfPic, entity);
        } else {
            ((HouseViewHolder) holder).mIvXfPic.setImageResource(PictureDisplayerUtil.load_image);
        }
        ((HouseViewHolder) holder).mTvXfLp.setText(!TextUtils.isEmpty(entity.alias) ? entity.alias : entity.name);
        ((HouseViewHolder) holder).mTvXfAddress.setText(entity.address);
        // 面积
        if ((entity.minArea == 0) && (entity.maxArea == 0))
            ((HouseViewHolder) holder).mTvXfMianji.setText("暂无面积");
        else
            ((HouseViewHolder) holder).mTvXfMianji.setText(String.format("%s-%sm²", HouseUtil.formantDot(entity.minArea),
                    HouseUtil.formantDot(entity.maxArea)));
        // 价格
        if (entity.avgPrice == 0) {
            ((HouseViewHolder) holder).mTvXfPrice.setText("暂无均价");
            ((HouseViewHolder) holder).mTvXfPriceDesc.setVisibility(View.GONE);
            ((HouseViewHolder) holder).mTvXfPriceHead.setVisibility(View.GONE);
        } else {
            ((HouseViewHolder) holder).mTvXfPriceDesc.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).mTvXfPriceHead.setVisibility(View.GONE);
            ((HouseViewHolder) holder).mTvXfPrice.setText(HouseUtil.formantDot(entity.avgPrice));
        }


        // Old tag views are removed first because the holder may still carry the previous entry's
        // tags. Tags are separated by '@': "a@b" gives two tags. "@" splits to an empty array
        // because Java drops trailing empty strings, so it takes the hidden branch below.
        TagGroup tagGroup = ((HouseViewHolder) holder).llXfTags;
        tagGroup.removeAllViews();
        String tagStr = entity.tags;
        if (TextUtils.isEmpty(tagStr)) {
            tagGroup.setVisibility(View.GONE);
        } else {
            String[] tagsTmp = tagStr.split("@");
            if (tagsTmp != null && tagsTmp.length > 0) {
                tagGroup.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tagsTmp, tagGroup, 1, 0);

            } else {
                tagGroup.setVisibility(View.GONE);
            }

        }

        // Offline entries get the color_65FFFFFF overlay and lose every price view. Listed entries
        // clear the overlay to transparent and restore the price. The avgPrice rule is repeated
        // here because a recycled holder may have had its price hidden by an offline entry. The
        // price head stays hidden in every case.
        if (entity.houseState == 0) {
            ((HouseViewHolder) holder).vHouseOffline.setBackgroundResource(R.color.color_65FFFFFF);

            ((HouseViewHolder) holder).mTvXfPrice.setVisibility(View.GONE);
            ((HouseViewHolder) holder).mTvXfPriceDesc.setVisibility(View.GONE);
            ((HouseViewHolder) holder).mTvXfPriceHead.setVisibility(View.GONE);
        } else {
            ((HouseViewHolder) holder).vHouseOffline.setBackgroundResource(R.color.trans);
            ((HouseViewHolder) holder).mTvXfPrice.setVisibility(View.VISIBLE);

            if (entity.avgPrice == 0) {
                ((HouseViewHolder) holder).mTvXfPriceDesc.setVisibility(View.GONE);
                ((HouseViewHolder) holder).mTvXfPriceHead.setVisibility(View.GONE);
            } else {
                ((HouseViewHolder) holder).mTvXfPriceDesc.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).mTvXfPriceHead.setVisibility(View.GONE);
            }
        }

        // 收藏
        if (isCollectionAdapter) {
            ((HouseViewHolder) holder).vHouseDivideLine.setVisibility(View.GONE);
            ((HouseViewHolder) holder).vCollectionLayout.setVisibility(View.VISIBLE);

            // Shows the saved remark when there is one, otherwise the prompt to write one. Both
            // views are clickable and report to the item listener.
            if (!TextUtils.isEmpty(entity.remark)) {
                ((HouseViewHolder) holder).tvCollectionEdit.setText(entity.remark);
                ((HouseViewHolder) holder).tvCollectionEdit.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvCollectionWrite.setVisibility(View.GONE);
            } else {
                ((HouseViewHolder) holder).tvCollectionWrite.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvCollectionEdit.setVisibility(View.GONE);
            }

            ((HouseViewHolder) holder).ivCollectionMenu.setVisibility(View.VISIBLE);

            // whetherFetch only chooses between two icons for the same consult button. The
            // listener receives the same view id either way.
            if (entity.whetherFetch)
                ((HouseViewHolder) holder).ivCollectionConsult.setImageResource(R.mipmap.ic_collection_cosult);
            else {
                ((HouseViewHolder) holder).ivCollectionConsult.setImageResource(R.mipmap.ic_collection_order);
            }

            // Offline entries hide the consult button and set the delete button's right margin to
            // 0. Listed entries show the consult button and give the delete button a 70dp right
            // margin, converted to pixels with DeviceUtil.dip2px.
            if (entity.houseState == 0) {
                ((HouseViewHolder) holder).ivCollectionConsult.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((HouseViewHolder) holder).ivCollectionDelete.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                ((HouseViewHolder) holder).ivCollectionConsult.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((HouseViewHolder) holder).ivCollectionDelete.getLayoutParams();
                layoutParams.setMargins(0, 0, DeviceUtil.dip2px(mContext, 70), 0);
            }

        }
    }

    /**
     * Finds the views once. The item and six child controls share one click handler, so the
     * listener tells them apart by the clicked view's id.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView mIvXfPic;
        TextView mTvXfLp;
        TextView mTvXfAddress;
        TextView mTvXfMianji;
        TextView mTvXfPriceHead;
        TextView mTvXfPrice;
        TextView mTvXfPriceDesc;
        TagGroup llXfTags;
        View vHouseOffline;
        TextView mTvXfStatus;
        private View vHouseDivideLine, vCollectionLayout, vCollectionShadowLayout;
        private TextView tvCollectionWrite, tvCollectionEdit;
        private ImageView ivCollectionMenu, ivCollectionDelete, ivCollectionConsult;


        public HouseViewHolder(View itemView) {
            super(itemView);
            mIvXfPic = (ImageView) itemView.findViewById(R.id.iv_xf_pic);
            mTvXfLp = (TextView) itemView.findViewById(R.id.tv_xf_lp);
            mTvXfAddress = (TextView) itemView.findViewById(R.id.tv_xf_address);
            mTvXfMianji = (TextView) itemView.findViewById(R.id.tv_xf_mianji);
            mTvXfPriceDesc = (TextView) itemView.findViewById(R.id.tv_xf_price_desc);
            mTvXfPriceHead = (TextView) itemView.findViewById(R.id.tv_xf_price_head);
            mTvXfPrice = (TextView) itemView.findViewById(R.id.tv_xf_price);
            llXfTags = (TagGroup) itemView.findViewById(R.id.ll_xf_tag);
            vHouseOffline = itemView.findViewById(R.id.v_house_offline);
            mTvXfStatus = (TextView) itemView.findViewById(R.id.tv_xfList_status);
            // 收藏的View
            vHouseDivideLine = itemView.findViewById(R.id.v_divide);
            vCollectionLayout = itemView.findViewById(R.id.ly_collection_remark);
            tvCollectionWrite = (TextView) itemView.findViewById(R.id.tv_write_remark);
            tvCollectionEdit = (TextView) itemView.findViewById(R.id.tv_edit_remark);
            vCollectionShadowLayout = itemView.findViewById(R.id.ly_collection_shadow);
            ivCollectionMenu = (ImageView) itemView.findViewById(R.id.iv_collection_menu);
            ivCollectionDelete = (ImageView) itemView.findViewById(R.id.iv_collection_delete);
            ivCollectionConsult = (ImageView) itemView.findViewById(R.id.iv_collection_consult);


            itemView.setOnClickListener(this);

            tvCollectionWrite.setOnClickListener(this);
            tvCollectionEdit.setOnClickListener(this);
            vCollectionShadowLayout.setOnClickListener(this);
            ivCollectionMenu.setOnClickListener(this);
            ivCollectionDelete.setOnClickListener(this);
            ivCollectionConsult.setOnClickListener(this);

            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The click is logged with DSAgent before dispatch, even when no listener is set.
            DSAgent.onClickView(v);
            int pos = getAdapterPosition();

            // With no listener set, nothing more happens: an open shadow stays open and a menu
            // click shows no shadow.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, pos);

                // Any click hides the last shadow first. Clicking the shadow itself therefore
                // closes it, and a menu click on a second card moves the shadow there.
                if (lastShadView != null)
                    lastShadView.setVisibility(View.GONE);

                if (v.getId() == R.id.iv_collection_menu) {
                    // The shadow takes the card's current height so it covers the whole card. The
                    // height is set before the shadow is made visible so the next layout pass uses
                    // it.
                    vCollectionShadowLayout.getLayoutParams().height = itemView.getHeight();
                    vCollectionShadowLayout.setVisibility(View.VISIBLE);
                    lastShadView = vCollectionShadowLayout;
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns true even without a listener, so the long press is consumed and no ordinary
            // click follows it.
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(view, getAdapterPosition());
            }
            return true;
        }
    }

    /**
     * The holder uses the BannerView from setBannerView as its item view. The constructor assigns
     * BANNERVIEWID and initializes the banner with topBannerList, so the banner list should be set
     * before this holder is created.
     */
    class XfBannerViewHolder extends RecyclerView.ViewHolder {
        BannerView bannerView;

        public XfBannerViewHolder(View itemView) {
            super(itemView);
            this.bannerView = (BannerView)itemView;
            this.bannerView.setId(BANNERVIEWID);
            this.bannerView.initBannerView(topBannerList);
        }
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * A one-way switch with no reset. setHouseItem reads it on every bind, so call it before rows
     * are bound.
     */
    public void setIsCollectionAdapter() {
        isCollectionAdapter = true;
    }


    public void setSelectView(FilterTypeSelectView selectView) {
        this.selectView = selectView;
    }

    /**
     * Clears the list, then copies the given entries; null or an empty list leaves it empty. No
     * banner refresh or adapter notification happens here.
     */
    public void setTopBannerList(List<HomeBannerEntity> list) {
        topBannerList.clear();
        if (list != null && list.size() > 0) {
            topBannerList.addAll(list);
        }
    }

    /**
     * Call this before RecyclerView asks for a type-1 holder. This single instance becomes the
     * item view of the banner holder.
     */
    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
    }
}
