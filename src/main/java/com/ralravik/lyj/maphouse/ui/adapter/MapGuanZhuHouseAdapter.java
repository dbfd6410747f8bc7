/*
 * Binds a RecyclerView of house cards. Each list item is a JSON string that is parsed into one of
 * four entity classes, chosen by the HouseSourceType passed to addItems. addItems replaces the
 * list and the type together and redraws everything. onBindViewHolder then parses the string at
 * each position and fills the single shared ViewHolder layout. Its type branches switch off the
 * optional views they do not fill, because recycled holders keep whatever an earlier row set.
 * setPicture loads images through Glide with a rounded-corner transform and a size suffix, and
 * getLouCeng turns a floor code into a label. Taps go from ViewHolder.onClick to the listener
 * given to setItemClickListener.
 */
package com.ralravik.lyj.maphouse.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.imageloader.CornerTransform;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.maphouse.R;

import java.util.List;
import java.util.Locale;

public class MapGuanZhuHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read in ViewHolder.onClick; while it is null, taps are only recorded by DSAgent.
     */
    OnItemClickListener mItemClickListener;
    /**
     * The list passed to the constructor is stored as is, and addItems clears and refills that
     * same object, so the caller's list changes too; getItems hands it back out.
     */
    private List<String> mList;
    private Context mContext;
    /**
     * Stays null until addItems sets it, and applies to every row; while it is null, no row is
     * parsed or bound.
     */
    private HouseSourceType houseType;
    /**
     * Gates the ESF price tip. It defaults to false, and setShowYiJia does not notify, so a change
     * only reaches rows bound afterwards.
     */
    private boolean showYiJia = false;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }



    public MapGuanZhuHouseAdapter(Context context, List<String> data) {
        this.mList = data;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves all four types, so viewType is ignored. attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_guanzhu_house_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each entry is a JSON document for one house, not a plain address.
        String address = mList.get(position);

        // An empty or null string returns before any view is touched, so the holder keeps whatever
        // it was last bound with.
        if (TextUtils.isEmpty(address)) {
            return;
        }

        // YSL rows are parsed as XFEntity. A type outside these four leaves houseItem null, and
        // the row is skipped like an empty string.
        Object houseItem = null;
        if (houseType == HouseSourceType.ESF) {
            houseItem = JSON.parseObject(address, ESFEntity.class);
        } else if (houseType == HouseSourceType.ZF) {
            houseItem = JSON.parseObject(address, ZFEntity.class);
        } else if (houseType == HouseSourceType.YSL) {
            houseItem = JSON.parseObject(address, XFEntity.class);
        } else if (houseType == HouseSourceType.XQ) {
            houseItem = JSON.parseObject(address, XQEntity.class);
        }

        if (houseItem != null) {

            StringBuilder sbBaseInfo;//户型（基本信息）

            int defaultImageId = R.mipmap.icon_focus_default_photo;

            if (houseItem instanceof ESFEntity) {
                // ESF and ZF cards are the screen width minus 76dp; XF and XQ cards use minus
                // 10dp. For example, a 720px screen at density 2 gives 720 - 152 = 568px. The
                // layout params are changed in place.
                holder.itemView.getLayoutParams().width = DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 76);
                ESFEntity esfEntity = (ESFEntity) houseItem;

                String url = esfEntity.imageUrl;
                // The cast holds because onCreateViewHolder only ever creates this adapter's
                // ViewHolder.
                ViewHolder historyHolder = (ViewHolder) holder;
                setPicture(url, historyHolder.mIvPic, true);
                sbBaseInfo = new StringBuilder();
                // Builds area (or "暂无"), then placeName with no separator, then the floor part and
                // orientation. For example, areaName A, placeName B, layerHeight 2, surfaceLayer
                // 18 and orientation 南 give "AB | 中楼层 共18层 | 南".
                if (!TextUtils.isEmpty(esfEntity.areaName)) {
                    sbBaseInfo.append(esfEntity.areaName);
                } else {
                    sbBaseInfo.append("暂无");
                }
                if (!TextUtils.isEmpty(esfEntity.placeName)) {
                    sbBaseInfo.append(esfEntity.placeName);
                }
                sbBaseInfo.append(String.format(" | %1$s 共%2$s层 | ", getLouCeng(esfEntity.layerHeight), String.valueOf(esfEntity.surfaceLayer == 0 ? 0 : esfEntity.surfaceLayer)));
                if (!TextUtils.isEmpty(esfEntity.orientation)) {
                    sbBaseInfo.append(esfEntity.orientation);
                } else {
                    sbBaseInfo.append("暂无");
                }
                historyHolder.mTvBaseInfo.setText(sbBaseInfo.toString());


                // Locale.CHINA fixes the digits; room 3, parlor 2 and toilet 1 give "3室2厅1卫".
                String houseTypeStr = String.format(Locale.CHINA, "%d室%d厅%d卫", esfEntity.room, esfEntity.parlor, esfEntity.toilet);
                StringBuilder sb = new StringBuilder();
                sb.append(esfEntity.comName).append(" ").append(houseTypeStr);
                // The "/area㎡" suffix is added only for a positive building area; 0 or less leaves
                // the title as name plus layout.
                if (esfEntity.buildingArea > 0) {

                    String extText = "/" + HouseUtil.formantDot(esfEntity.buildingArea) + "㎡";
                    sb.append(extText);
                }
                historyHolder.mTvTitle.setText(sb.toString());

                // Any state other than 1 shows the "已下架" banner; only 1 hides it.
                if (esfEntity.state != 1) {
                    historyHolder.mLlShelves.setVisibility(View.VISIBLE);
                    historyHolder.mTvShelves.setText("已下架");
                } else {
                    historyHolder.mLlShelves.setVisibility(View.GONE);
                }

                // A positive salePrice shows the amount with a smaller 万 unit. Zero or less shows
                // "价格待定" and hides the reference label and the tag.
                if (esfEntity.salePrice > 0) {

                    // With showOffer 1, the reference label shows zjReferenceWord plus a colon.
                    // When the word is empty, the label stays visible with no text.
                    if (esfEntity.showOffer == 1) {
                        historyHolder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                        historyHolder.tvEsfPriceTag.setVisibility(View.VISIBLE);

                        String zjReferenceWord = esfEntity.zjReferenceWord;
                        if (!TextUtils.isEmpty(zjReferenceWord)) {
                            historyHolder.tvEsfPriceCanCao.setText(zjReferenceWord + ":");
                        } else {
                            historyHolder.tvEsfPriceCanCao.setText("");
                        }

                        // The tag was made visible just above and is hidden here, so with
                        // showOffer 1 only the reference label stays shown.
                        historyHolder.tvEsfPriceTag.setVisibility(View.GONE);
                    } else {
                        historyHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                        historyHolder.tvEsfPriceTag.setVisibility(View.GONE);
                    }

                    // Html.fromHtml renders the small tag, so the unit is drawn smaller than the
                    // number.
                    historyHolder.mTvSalePrice.setText(Html.fromHtml(HouseUtil.formantDot(esfEntity.salePrice) + "<small>万</small>"));
                    historyHolder.mTvSalePrice.setVisibility(View.VISIBLE);
                } else {
                    historyHolder.mTvSalePrice.setText("价格待定");
                    historyHolder.mTvSalePrice.setVisibility(View.VISIBLE);
                    historyHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                    historyHolder.tvEsfPriceTag.setVisibility(View.GONE);
                }


                historyHolder.mTvEsfAvgPrice.setVisibility(View.GONE);
                historyHolder.mTvEsfTotalPriceDesc.setVisibility(View.GONE);

                // The tip needs both non-empty recommendReasons and showYiJia. Type 1 uses the
                // green down style, types 2 and 3 share the red up style, and any other type hides
                // it.
                if (!TextUtils.isEmpty(esfEntity.recommendReasons) && showYiJia) {

                    if (esfEntity.recommendType == 1) {
                        historyHolder.mRlPriceTip.setVisibility(View.VISIBLE);
                        historyHolder.mImPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                        historyHolder.mRlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                        historyHolder.mTvPriceTip.setTextColor(Color.parseColor("#009A3B"));
                        historyHolder.mTvPriceTip.setText(esfEntity.recommendReasons);
                    } else if (esfEntity.recommendType == 2) {
                        historyHolder.mRlPriceTip.setVisibility(View.VISIBLE);
                        historyHolder.mImPriceTip.setBackgroundResource(R.mipmap.icon_bwzf_q);
                        historyHolder.mRlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                        historyHolder.mTvPriceTip.setTextColor(Color.parseColor("#E03236"));
                        historyHolder.mTvPriceTip.setText(esfEntity.recommendReasons);
                    } else if (esfEntity.recommendType == 3) {
                        historyHolder.mRlPriceTip.setVisibility(View.VISIBLE);
                        historyHolder.mImPriceTip.setBackgroundResource(R.mipmap.icon_bwzf_q);
                        historyHolder.mRlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                        historyHolder.mTvPriceTip.setTextColor(Color.parseColor("#E03236"));
                        historyHolder.mTvPriceTip.setText(esfEntity.recommendReasons);
                    } else {
                        historyHolder.mRlPriceTip.setVisibility(View.GONE);
                    }
                } else {
                    historyHolder.mRlPriceTip.setVisibility(View.GONE);
                }
            } else if (houseItem instanceof ZFEntity) {
                holder.itemView.getLayoutParams().width = DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 76);
                ZFEntity zfEntity = (ZFEntity) houseItem;
                String url = zfEntity.imageUrl;
                ViewHolder historyHolder = (ViewHolder) holder;
                defaultImageId = R.mipmap.icon_focus_default_photo;

                setPicture(url, historyHolder.mIvPic, true);
                sbBaseInfo = new StringBuilder();
                if (!TextUtils.isEmpty(zfEntity.areaName)) {
                    sbBaseInfo.append(zfEntity.areaName);
                } else {
                    sbBaseInfo.append("暂无");
                }
                if (!TextUtils.isEmpty(zfEntity.placeName)) {
                    sbBaseInfo.append(zfEntity.placeName);
                }
                sbBaseInfo.append(String.format(" | %1$s 共%2$s层 | ", getLouCeng(zfEntity.layerHeight), String.valueOf(zfEntity.surfaceLayer == 0 ? 0 : zfEntity.surfaceLayer)));
                if (!TextUtils.isEmpty(zfEntity.orientation)) {
                    sbBaseInfo.append(zfEntity.orientation);
                } else {
                    sbBaseInfo.append("暂无");
                }

                historyHolder.mTvBaseInfo.setText(sbBaseInfo.toString());
                // jointRent 1 adds "整租·" and 2 adds "合租·"; any other value adds no prefix. For
                // example, jointRent 2, comName C, one room, one parlor and one toilet give "合租·C
                // 1室1厅1卫" before the area suffix.
                String jointText = "";
                if (zfEntity.jointRent == 1) {
                    jointText = "整租·";
                } else if (zfEntity.jointRent == 2) {
                    jointText = "合租·";
                }

                String houseTypeStr = String.format(Locale.CHINA, "%d室%d厅%d卫", zfEntity.room, zfEntity.parlor, zfEntity.toilet);
                StringBuilder sb = new StringBuilder();
                sb.append(jointText).append(zfEntity.comName).append(" ").append(houseTypeStr);
                if (zfEntity.buildingArea > 0) {

                    String extText = "/" + HouseUtil.formantDot(zfEntity.buildingArea) + "㎡";
                    sb.append(extText);
                }
                historyHolder.mTvTitle.setText(sb.toString());

                if (zfEntity.state != 1) {
                    historyHolder.mLlShelves.setVisibility(View.VISIBLE);
                    historyHolder.mTvShelves.setText("已下架");
                } else {
                    historyHolder.mLlShelves.setVisibility(View.GONE);
                }

                // A positive rent shows with a smaller 元/月 unit; otherwise the text is "待定".
                // Either way the price view is made visible.
                if (zfEntity.rentPrice > 0) {
                    historyHolder.mTvSalePrice.setText(Html.fromHtml(HouseUtil.formantDot(zfEntity.rentPrice) + "<small>元/月</small>"));
                    historyHolder.mTvSalePrice.setVisibility(View.VISIBLE);

                } else {
                    historyHolder.mTvSalePrice.setText(("待定"));
                    historyHolder.mTvSalePrice.setVisibility(View.VISIBLE);
                }

                // Rent cards never show the reference label, tag, total description, average price
                // or price tip.
                historyHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                historyHolder.tvEsfPriceTag.setVisibility(View.GONE);
                historyHolder.mTvEsfTotalPriceDesc.setVisibility(View.GONE);
                historyHolder.mTvEsfAvgPrice.setVisibility(View.GONE);

                historyHolder.mRlPriceTip.setVisibility(View.GONE);

            } else if (houseItem instanceof XFEntity) {
                // setPicture is called with false here, which selects the wider 350dp size config.
                holder.itemView.getLayoutParams().width = DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 10);
                XFEntity xfEntity = (XFEntity) houseItem;

                String url = xfEntity.frontUrl;
                ViewHolder historyHolder = (ViewHolder) holder;
                setPicture(url, historyHolder.mIvPic, false);
                sbBaseInfo = new StringBuilder();
                // Uses districtName where the ESF and ZF branches use areaName.
                if (!TextUtils.isEmpty(xfEntity.districtName)) {
                    sbBaseInfo.append(xfEntity.districtName);
                } else {
                    sbBaseInfo.append("暂无");
                }
                if (!TextUtils.isEmpty(xfEntity.placeName)) {
                    sbBaseInfo.append(xfEntity.placeName);
                }
                // Both bounds positive give a range, one positive bound gives a single value, and
                // none appends nothing. For example, min 89 and max 143 give " | 建面 " +
                // formantDot(89) + "-" + formantDot(143) + "m²".
                if (xfEntity.minArea > 0 && xfEntity.maxArea > 0) {
                    sbBaseInfo.append(String.format(Locale.CHINA, " | 建面 %s-%sm²", HouseUtil.formantDot(xfEntity.minArea), HouseUtil.formantDot(xfEntity.maxArea)));
                } else if (xfEntity.minArea > 0) {
                    sbBaseInfo.append(String.format(Locale.CHINA, " | 建面 %sm²", HouseUtil.formantDot(xfEntity.minArea)));
                } else if (xfEntity.maxArea > 0) {
                    sbBaseInfo.append(String.format(Locale.CHINA, " | 建面 %sm²", HouseUtil.formantDot(xfEntity.maxArea)));
                }
                historyHolder.mTvBaseInfo.setText(sbBaseInfo.toString());
                historyHolder.mTvTitle.setText(xfEntity.name);

                // Only the exact strings "售罄" and "待售" show the banner, as "已售罄" and "待开盘"; any
                // other or empty status hides it.
                if (!TextUtils.isEmpty(xfEntity.status)) {
                    if ("售罄".equals(xfEntity.status)) {
                        historyHolder.mLlShelves.setVisibility(View.VISIBLE);
                        historyHolder.mTvShelves.setText("已售罄");
                    } else if ("待售".equals(xfEntity.status)) {
                        historyHolder.mLlShelves.setVisibility(View.VISIBLE);
                        historyHolder.mTvShelves.setText("待开盘");
                    } else {
                        historyHolder.mLlShelves.setVisibility(View.GONE);
                    }
                } else {
                    historyHolder.mLlShelves.setVisibility(View.GONE);
                }

                // Only an exact 0 shows "待定"; every other value, negative included, is formatted
                // with the 元/㎡ unit.
                if (xfEntity.avgPrice == 0) {
                    historyHolder.mTvSalePrice.setText(("待定"));

                } else {
                    historyHolder.mTvSalePrice.setText(Html.fromHtml(HouseUtil.formantDot(xfEntity.avgPrice) + "<small>元/㎡</small>"));
                }

                // The per-unit total price range follows the same one-or-both-bounds rule as the
                // area, shown in mTvEsfAvgPrice.
                if (xfEntity.minAllPrice > 0 && xfEntity.maxAllPrice > 0) {
                    historyHolder.mTvEsfAvgPrice.setText(String.format(Locale.CHINA, "(%s-%s万/套)", HouseUtil.formantDot(xfEntity.minAllPrice), HouseUtil.formantDot(xfEntity.maxAllPrice)));
                    historyHolder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                } else if (xfEntity.minAllPrice > 0) {
                    historyHolder.mTvEsfAvgPrice.setText(String.format(Locale.CHINA, "(%s万/套)", HouseUtil.formantDot(xfEntity.minAllPrice)));
                    historyHolder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                } else if (xfEntity.maxAllPrice > 0) {
                    historyHolder.mTvEsfAvgPrice.setText(String.format(Locale.CHINA, "(%s万/套)", HouseUtil.formantDot(xfEntity.maxAllPrice)));
                    historyHolder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                } else {
                    historyHolder.mTvEsfAvgPrice.setVisibility(View.GONE);
                }

                historyHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                historyHolder.tvEsfPriceTag.setVisibility(View.GONE);
                historyHolder.mTvEsfTotalPriceDesc.setVisibility(View.GONE);

                historyHolder.mRlPriceTip.setVisibility(View.GONE);
            } else if (houseItem instanceof XQEntity) {
                holder.itemView.getLayoutParams().width = DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 10);
                XQEntity xqEntity = (XQEntity) houseItem;

                String url = xqEntity.imageUrl;
                ViewHolder historyHolder = (ViewHolder) holder;
                defaultImageId = R.mipmap.icon_focus_default_photo;

                setPicture(url, historyHolder.mIvPic, false);
                if (!TextUtils.isEmpty(xqEntity.name)) {
                    historyHolder.mTvTitle.setText(xqEntity.name);
                } else {
                    historyHolder.mTvTitle.setText("暂无");
                }

                // Area name or "暂无", with placeName appended directly, forms the prefix of the
                // base info line.
                String str = "";
                if (!TextUtils.isEmpty(xqEntity.areaName)) {
                    str = xqEntity.areaName;
                } else {
                    str = "暂无";
                }
                if (!TextUtils.isEmpty(xqEntity.placeName)) {
                    str += xqEntity.placeName;
                }

                String baseInfo = "";
                // A positive completionDate is formatted with the pattern yyyy and shown as
                // "<year>年建成"; zero or less shows "暂无" in that place.
                if (xqEntity.completionDate > 0) {
                    String completionStr = TimeUtil.formatTime(xqEntity.completionDate, "yyyy");
                    baseInfo = !TextUtils.isEmpty(str) ? str + " | " + completionStr + "年建成" : completionStr + "年建成";
                } else {
                    baseInfo = !TextUtils.isEmpty(str) ? str + " | 暂无" : str + "暂无";
                }

                historyHolder.mTvBaseInfo.setText(baseInfo);
                // Zero shows "待定" and hides the reference label. Any other price follows the ESF
                // showOffer rule, using djReferenceWord instead of zjReferenceWord.
                if (xqEntity.avgPrice == 0) {
                    historyHolder.mTvSalePrice.setText(("待定"));
                    historyHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                } else {
                    if (xqEntity.showOffer == 1) {
                        historyHolder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                        historyHolder.tvEsfPriceTag.setVisibility(View.VISIBLE);

                        String djReferenceWord = xqEntity.djReferenceWord;

                        if (!TextUtils.isEmpty(djReferenceWord)) {
                            historyHolder.tvEsfPriceCanCao.setText(djReferenceWord + ":");
                        } else {
                            historyHolder.tvEsfPriceCanCao.setText("");
                        }

                        historyHolder.tvEsfPriceTag.setVisibility(View.GONE);
                    } else {
                        historyHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                        historyHolder.tvEsfPriceTag.setVisibility(View.GONE);
                    }
                    historyHolder.mTvSalePrice.setText(Html.fromHtml(HouseUtil.formantDot(xqEntity.avgPrice) + "<small>元/㎡</small>"));
                }

                // Community cards never show the average total, the total description or the price
                // tip.
                historyHolder.mTvEsfAvgPrice.setVisibility(View.GONE);
                historyHolder.mTvEsfTotalPriceDesc.setVisibility(View.GONE);
                historyHolder.mRlPriceTip.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // mList must not be null, since the constructor stores it unchecked and it is read here on
        // every layout pass.
        return mList.size();
    }

    /**
     * An inner class, so onClick can read the adapter's current mItemClickListener. Each holder is
     * the click listener of its own whole item view.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout mLyCard;
        private android.widget.ImageView mIvPic;
        private android.widget.RelativeLayout mLlShelves;
        private android.widget.TextView mTvShelves;
        private android.widget.TextView mTvTitle;
        private android.widget.TextView mTvBaseInfo;
        private LinearLayout mLayoutPrice;
        private TextView tvEsfPriceCanCao;
        private android.widget.TextView mTvSalePrice;
        private android.widget.TextView mTvEsfTotalPriceDesc;
        private TextView tvEsfPriceTag;
        private android.widget.TextView mTvEsfAvgPrice;
        private android.widget.RelativeLayout mRlPriceTip;
        private android.widget.ImageView mImPriceTip;
        private android.widget.TextView mTvPriceTip;


        public ViewHolder(View itemView) {
            super(itemView);
            // Each cast must match the view type declared for that id in map_guanzhu_house_list.
            mLyCard = (ConstraintLayout) itemView.findViewById(R.id.ly_card);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mLlShelves = (RelativeLayout) itemView.findViewById(R.id.ll_shelves);
            mTvShelves = (TextView) itemView.findViewById(R.id.tv_shelves);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvBaseInfo = (TextView) itemView.findViewById(R.id.tv_base_info);
            mLayoutPrice = (LinearLayout) itemView.findViewById(R.id.layout_price);
            tvEsfPriceCanCao = (TextView) itemView.findViewById(R.id.tv_esfList_price_cankao);
            mTvSalePrice = (TextView) itemView.findViewById(R.id.tv_esf_total_price);
            mTvEsfTotalPriceDesc = (TextView) itemView.findViewById(R.id.tv_esf_total_price_desc);
            tvEsfPriceTag = (TextView) itemView.findViewById(R.id.tv_esf_price_tag);
            mTvEsfAvgPrice = (TextView) itemView.findViewById(R.id.tv_esf_avgPrice);
            mRlPriceTip = (RelativeLayout) itemView.findViewById(R.id.rl_price_tip);
            mImPriceTip = (ImageView) itemView.findViewById(R.id.im_price_tip);
            mTvPriceTip = (TextView) itemView.findViewById(R.id.tv_price_tip);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The click is recorded before dispatch, even when no listener is set.
            DSAgent.onClickView(view);
            if (mItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while the adapter is
                // updating, so the listener has to accept -1.
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }


    /**
     * A null list is ignored and leaves the type unchanged as well. An empty list clears the rows.
     * Any non-null list replaces both the content and the type before a full redraw.
     */
    public void addItems(List<String> asList, HouseSourceType type) {

        if (asList != null) {
            houseType = type;
            mList.clear();
            mList.addAll(asList);
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the same list object the adapter binds from, not a copy.
     */
    public List<String> getItems() {

        return mList;
    }
    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their current tip state.
     */
    public void setShowYiJia(boolean showYiJia){
        this.showYiJia = showYiJia;
    }

    /**
     * 设置图片
     *
     * @param url 图片地址
     * @param iv 目标控件
     * @param isEsf true：二手房/租房，false：新房/小区
     */
    private void setPicture(String url, ImageView iv, boolean isEsf) {
        // A new transform and new options are built on every call, with a radius of 4dp converted
        // through the application context.
        CornerTransform transform = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), 4));
        transform.setExceptCorner(false, false, true, true);
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_focus_default_photo)
                .transform(transform);

        // An empty or null url loads the placeholder resource itself through the same options, so
        // it gets the same transform.
        if (TextUtils.isEmpty(url)) {
            Glide.with(mContext).asBitmap().load(R.mipmap.icon_focus_default_photo).apply(options).into(iv);
        } else {

            // The config is computed for 288 by 127dp and then replaced with 350 by 127dp when
            // isEsf is false. The result is appended directly to the url string.
            String cs = HouseUtil.getImageConfigBySize(mContext, DeviceUtil.dip2px(mContext, 288), DeviceUtil.dip2px(mContext, 127));
            if (!isEsf) {
                cs = HouseUtil.getImageConfigBySize(mContext, DeviceUtil.dip2px(mContext, 350), DeviceUtil.dip2px(mContext, 127));
            }
            Glide.with(mContext).asBitmap().load(url + cs)
                    .apply(options)
                    .into(iv);
        }
    }

    /**
     * 获取楼层描述
     */
    private String getLouCeng(int louCengType) {
        // Codes 1 to 3 map to low, middle and high floor labels. Any other code returns an empty
        // string, so a floor part reads " |  共18层 | ".
        if (louCengType == 1) {
            return "低楼层";
        } else if (louCengType == 2) {
            return "中楼层";
        } else if (louCengType == 3) {
            return "高楼层";
        }
        return "";
    }
}
