/*
 * Binds rental-listing items from a home module into RecyclerView rows built from the item_zf
 * layout. onCreateViewHolder makes a HouseViewHolder that caches the row's subviews and sets one
 * click listener per row, which reports to DSAgent and then passes the row's current layout
 * position to the item listener. onBinderViewHolder takes the item's zf entity, and setHouseItem
 * fills the row from it: it sends an exposure event once per entity, then sets colours, media
 * badges, base info, price, tags, district and recommendation text according to the listing state
 * and whether the listing was viewed. One exposure statistic object is created on first use and
 * shared by all rows, and each send overwrites its per-house fields.
 */
package com.garraro.android.butler.ui.home.binder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleZfEntity;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;

import java.util.Locale;

/**
 * 租房列表
 */
public class ZFHomeViewBinder extends ItemViewBinder<HomeModuleZfEntity, ZFHomeViewBinder.HouseViewHolder> {

    /**
     * Gets taps on any row; when null, taps are still reported to DSAgent but go nowhere else.
     */
    private OnItemClickListener mItemClickListener;

    private OnItemLongClickListener itemLongClickListener;

    private Context mContext;

    /**
     * Built on the first bind, with the city number read at that moment and fixed page, area and
     * type values. Later binds only rewrite the per-house content and position fields, so the city
     * id stays as first read.
     */
    private ABG0001 houseExposureStat;

    /**
     * Optional. When set, VR rows play list_vr_anim through it; otherwise the animation drawable
     * is only set as the badge background.
     */
    private MyAnimationDrawable mMyAnimationDrawable;

    /**
     * When true, setHouseItem also fills the collection-list controls at its end; when false those
     * views keep whatever state the layout or an earlier bind gave them.
     */
    private boolean isCollectionAdapter = false;

    /**
     * The context is used later for the city number, the image size suffix, string resources and
     * dp-to-pixel conversion.
     */
    public ZFHomeViewBinder(Context context, OnItemClickListener itemClickListener) {

        this.mContext = context;
        mItemClickListener = itemClickListener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_zf;
    }

    @NonNull
    @Override
    protected ZFHomeViewBinder.HouseViewHolder onCreateViewHolder(@NonNull View itemView) {

        HouseViewHolder holder = new HouseViewHolder(itemView);
        // The listener is attached once per holder, not on each bind, so it reads
        // getLayoutPosition at click time rather than the position that was passed when the row
        // was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    protected void onBinderViewHolder(@NonNull CommonListAdapter adapter, @NonNull HouseViewHolder holder, @NonNull HomeModuleZfEntity item, @NonNull int position) {
        // If item.zf is null, setHouseItem returns without changing any view.
        setHouseItem(holder, item.zf, position);
    }


    private void setHouseItem(HouseViewHolder holder, ZFEntity entity, final int position) {

        if (entity == null) {
            return;
        }
        // Lazy creation means the statistic object is allocated only once for the whole binder.
        if (houseExposureStat == null) {
            houseExposureStat = new ABG0001();
            houseExposureStat.cityId = AppSettingUtil.getCityNo(mContext);
            houseExposureStat.content = new ABG0001.Content();
            houseExposureStat.content.typeId = "5";
            houseExposureStat.location = new ABG0001.Location();
            houseExposureStat.pageId = "300000";
            houseExposureStat.location.areaId = "3001";
        }
        // isBrowse is stored on the entity, so rebinding the same entity while scrolling does not
        // send the event again. A recommendScore of 0 or less is sent as "", and 87 is sent as
        // "87". Empty strings replace null or empty text fields.
        if (!entity.isBrowse) {
            houseExposureStat.content.typeValue = String.valueOf(entity.houseId);
            houseExposureStat.content.sign = TextUtils.isEmpty(entity.sign) ? "" : entity.sign;
            houseExposureStat.content.recommendScore = entity.recommendScore <= 0 ? "" : entity.recommendScore + "";
            houseExposureStat.content.uniqueKey = TextUtils.isEmpty(entity.uniqueKey) ? "" : entity.uniqueKey;
            houseExposureStat.content.recommendReasons = TextUtils.isEmpty(entity.recommendReasons) ? "" : entity.recommendReasons;
            houseExposureStat.location.positionId = String.valueOf(position);
            // The object is turned into JSON at the moment of sending, so overwriting its fields
            // on the next bind does not change events already sent.
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(houseExposureStat));
            entity.isBrowse = true;
        }

        // The three style checks run in order, and the state != 1 block comes last so it overrides
        // the others. For example, a viewed listing with state 2 first gets #AAAAAA text, then the
        // grey C6c5c7 colours and the "未上架" status. A viewed listing with state 1 keeps a red
        // price with a grey title.
        if (!entity.isLook && entity.state == 1) {
            holder.mTvZfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            holder.tvZfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfStatus.setVisibility(View.GONE);
        }
        //已浏览

        if (entity.isLook) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#AAAAAA"));
            holder.tvZfBaseInfo.setTextColor(Color.parseColor("#AAAAAA"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfStatus.setVisibility(View.GONE);
        }
        //下架房源
        if (entity.state != 1) {

            holder.mTvZfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.tvZfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvZfStatus.setVisibility(View.VISIBLE);
            holder.mTvZfStatus.setText("未上架");
        }

        // With no image URL an empty string is passed; otherwise the size suffix from HouseUtil is
        // appended to the URL.
        PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(entity.imageUrl) ? "" : entity.imageUrl + HouseUtil.getImageConfig(mContext), holder.mIvZfPic, 2);

        // Media badges appear only when state is 1. VR takes precedence over video, so a house
        // with both flags shows only the VR badge and its label.
        if (entity.state == 1) {
            if (entity.vrHouse) {
                if (mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, holder.mIvZfVr, null, null);
                } else {
                    holder.mIvZfVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                holder.mIvZfVr.setVisibility(View.VISIBLE);
                holder.mTvZfVr.setVisibility(View.VISIBLE);
                holder.mIvZfVedio.setVisibility(View.GONE);
            } else {
                holder.mIvZfVr.setVisibility(View.GONE);
                holder.mTvZfVr.setVisibility(View.GONE);
                if (entity.videoHouse) {
                    holder.mIvZfVedio.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvZfVedio.setVisibility(View.GONE);
                }
            }
        } else {
            holder.mIvZfVr.setVisibility(View.GONE);
            holder.mTvZfVr.setVisibility(View.GONE);
            holder.mIvZfVedio.setVisibility(View.GONE);
        }
        holder.mTvZfTitle.setText(entity.title);
        // Example: room 2, parlor 1, orientation 南 and comName X give "2室1厅/<area>m²/南/X". When
        // room and parlor are both 0, the room part is left out, and an empty orientation drops
        // its segment.
        StringBuilder stringBuilder = new StringBuilder();
        if (entity.room != 0 || entity.parlor != 0) {
            stringBuilder.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
        }
        stringBuilder.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)))
                .append(!TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "")
                .append(String.format("/%s", entity.comName));
        holder.tvZfBaseInfo.setText(stringBuilder.toString());
        // Fake bold is set on each bind, so a recycled view always has it.
        holder.mTvZfPrice.getPaint().setFakeBoldText(true);
        // A price of zero or below shows the have_no_rent_price text and hides the price unit
        // label. The block below may still override this visibility.
        if (entity.rentPrice > 0) {
            holder.mTvZfPrice.setText(HouseUtil.formantDot(entity.rentPrice));
            holder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            holder.mTvZfPrice.setText(mContext.getString(R.string.have_no_rent_price));
            holder.mTvZfPriceDesc.setVisibility(View.GONE);
        }

        TagGroup mTgZfTag = holder.mTgZfTag;
        // Views from the previous item are removed first because the row is recycled.
        mTgZfTag.removeAllViews();

        String tags = entity.tags;
        if (TextUtils.isEmpty(tags)) {
            mTgZfTag.setVisibility(View.GONE);
        } else {
            // "a@b" gives two tags. Because String.split drops trailing empty strings, a value
            // made only of separators, such as "@@", gives an empty array and hides the group.
            String[] tagStrArray = tags.split("@");
            if (tagStrArray != null && tagStrArray.length > 0) {
                mTgZfTag.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tagStrArray, mTgZfTag, 1, 1);
            } else {
                mTgZfTag.setVisibility(View.GONE);
            }
        }

        // This second pass decides price visibility last. An offline listing hides the price and
        // its unit even when rentPrice is positive, and gets the translucent overlay; an online
        // one gets a transparent overlay.
        if (entity.state != 1) {
            holder.vHouseOffline.setBackgroundResource(R.color.color_65FFFFFF);
            holder.mTvZfPrice.setVisibility(View.GONE);
            holder.mTvZfPriceDesc.setVisibility(View.GONE);
        } else {
            holder.vHouseOffline.setBackgroundResource(R.color.trans);
            holder.mTvZfPrice.setVisibility(View.VISIBLE);
            if (entity.rentPrice > 0) {
                holder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                holder.mTvZfPriceDesc.setVisibility(View.GONE);
            }
        }

        // The text is shown as "areaName·placeName", for example "A·B".
        holder.tvHouseDistrict.setText(String.format("%s·%s", entity.areaName, entity.placeName));
        holder.tvHouseDistrict.setVisibility(View.VISIBLE);

        // 推荐理由 标签
        if (!TextUtils.isEmpty(entity.recommendReasons)) {
            // This is the same recommendReasons field that is sent in the exposure event.
            holder.tvHouseTag.setText(entity.recommendReasons);
            holder.tvHouseTag.setVisibility(View.VISIBLE);
        } else {
            holder.tvHouseTag.setVisibility(View.GONE);
        }

        // In the collection branch a saved remark is shown as editable text; otherwise the
        // write-remark prompt is shown.
        if (isCollectionAdapter) {
            holder.vHouseDivideLine.setVisibility(View.GONE);
            holder.vCollectionLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.remark)) {
                holder.tvCollectionEdit.setText(entity.remark);
                holder.tvCollectionEdit.setVisibility(View.VISIBLE);
                holder.tvCollectionWrite.setVisibility(View.GONE);
            } else {
                holder.tvCollectionWrite.setVisibility(View.VISIBLE);
                holder.tvCollectionEdit.setVisibility(View.GONE);
            }
            holder.ivCollectionMenu.setVisibility(View.VISIBLE);

            // An offline listing hides the consult button and clears the delete button's margins.
            // An online one gives delete a 70dp right margin so it sits to the left of consult.
            // The margins are changed in place on the existing params object.
            if (entity.state != 1) {
                holder.ivCollectionConsult.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ivCollectionDelete.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
            } else {
                holder.ivCollectionConsult.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ivCollectionDelete.getLayoutParams();
                lp.setMargins(0, 0, DeviceUtil.dip2px(mContext, 70f), 0);
            }
        }
    }

    /**
     * This affects only rows bound after the call; rows already bound keep their VR badge as set.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable mMyAnimationDrawable) {
        this.mMyAnimationDrawable = mMyAnimationDrawable;
    }

    /**
     * Looks up each subview once, when the row is created, so binds reuse the cached views instead
     * of searching the view tree again.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvZfPic;
        ImageView mIvZfVedio;
        ImageView mIvZfVr;
        TextView mTvZfVr;
        TextView mTvZfStatus;
        TextView mTvZfTitle;
        TextView tvZfBaseInfo;
        TagGroup mTgZfTag;
        TextView mTvZfPriceDesc;
        TextView mTvZfPrice;
        TextView tvHouseDistrict;
        TextView tvHouseTag;
        View vHouseOffline;
        View vHouseDivideLine;
        //收藏列表
        View vCollectionLayout;
        TextView tvCollectionWrite;
        TextView tvCollectionEdit;
        TextView tvAd;
        View vCollectionShadowLayout;//遮罩
        ImageView ivCollectionMenu;
        ImageView ivCollectionDelete;
        ImageView ivCollectionConsult;

        public HouseViewHolder(View itemView) {
            super(itemView);
            mIvZfPic = (ImageView) itemView.findViewById(R.id.iv_zf_pic);
            mIvZfVedio = (ImageView) itemView.findViewById(R.id.iv_zf_video);
            mIvZfVr = (ImageView) itemView.findViewById(R.id.iv_zf_vr);
            mTvZfVr = (TextView) itemView.findViewById(R.id.tv_zf_vr);
            mTvZfStatus = (TextView) itemView.findViewById(R.id.tv_zf_status);
            mTvZfTitle = (TextView) itemView.findViewById(R.id.tv_zf_title);
            tvZfBaseInfo = (TextView) itemView.findViewById(R.id.tv_zf_base_info);
            mTgZfTag = (TagGroup) itemView.findViewById(R.id.tg_zf_tag);
            mTvZfPriceDesc = (TextView) itemView.findViewById(R.id.tv_zf_price_desc);
            mTvZfPrice = (TextView) itemView.findViewById(R.id.tv_zf_price);
            tvHouseDistrict = (TextView) itemView.findViewById(R.id.tv_esfList_base_district);
            tvHouseTag = (TextView) itemView.findViewById(R.id.tv_house_tag);
            vHouseOffline = itemView.findViewById(R.id.v_house_offline);
            vHouseDivideLine = itemView.findViewById(R.id.zf_lien);

            vCollectionLayout = itemView.findViewById(R.id.ly_collection_remark);
            tvCollectionWrite = (TextView) itemView.findViewById(R.id.tv_write_remark);
            tvCollectionEdit = (TextView) itemView.findViewById(R.id.tv_edit_remark);
            tvAd = (TextView) itemView.findViewById(R.id.tv_ad);
            vCollectionShadowLayout = itemView.findViewById(R.id.ly_collection_shadow);
            ivCollectionMenu = (ImageView) itemView.findViewById(R.id.iv_collection_menu);
            ivCollectionDelete = (ImageView) itemView.findViewById(R.id.iv_collection_delete);
            ivCollectionConsult = (ImageView) itemView.findViewById(R.id.iv_collection_consult);
        }
    }
}
