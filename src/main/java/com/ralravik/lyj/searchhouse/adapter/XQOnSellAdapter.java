/*
 * Binds a horizontal list of house listings for one of three list sources, chosen by the type
 * given at construction. On each bind, an entity not yet flagged is reported as a browse event
 * through one lazily built ABG0001 object that all rows share, and the entity is then flagged so
 * it is not reported again. The type decides the picture size and how the title is built. The
 * showOffer and salePrice values decide which price and reference-price views are visible. Tapping
 * a row reports a click event that carries the host house id and the tapped id, then opens the
 * detail screen for the tapped listing.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class XQOnSellAdapter extends BaseRecycleViewAdapter<ESFEntity> {

    /**
     * Any of the three constants gives the 167x110dp picture with a fallback image. Only
     * TYPE_ESF_XQ gets the composed room/area/orientation title, and only it fills the page ids of
     * the browse event. Any other value gets the larger picture and the entity's own title.
     */
    public static final int TYPE_ESF_XQ = 1;
    public static final int TYPE_ESF_PQ = 2;
    public static final int TYPE_ESF_CNXH = 3;

    /**
     * Built on the first bind and reused for every row. Each browse report overwrites its per-row
     * fields before serialising, so after a report they hold the values of the last reported row.
     */
    private ABG0001 pageStatisticEvent;
    private boolean needBrowse = false;
    private Context mContext;
    /**
     * Id of the house the list belongs to, not of any row. It is sent as fhId in the click event.
     */
    private String houseId;

    /**
     * One of the TYPE_ constants, fixed at construction. It is read both while binding and inside
     * the click handler.
     */
    private int type;

    public XQOnSellAdapter(Context mContext, List<ESFEntity> list, int type, String houseId) {
        super(mContext, list);
        this.mContext = mContext;
        this.type = type;
        this.houseId = houseId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_onsell_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Returning early on a null or empty list keeps mList.get(position) below from being
        // reached.
        if (mList == null || mList.size() == 0) {
            return;
        }
        final ESFEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }

        // These fields are the same for every row, so they are set once. pageId, areaId and typeId
        // are filled only for TYPE_ESF_XQ and stay unset for the other types.
        if (pageStatisticEvent == null) {
            pageStatisticEvent = new ABG0001();
            pageStatisticEvent.cityId = AppSettingUtil.getCityNo(mContext);
            pageStatisticEvent.content = new ABG0001.Content();
            pageStatisticEvent.location = new ABG0001.Location();
            if (type == TYPE_ESF_XQ) {
                pageStatisticEvent.pageId = "310001";//小区
                pageStatisticEvent.location.areaId = "3004";
                pageStatisticEvent.content.typeId = "3";
            }
        }

        //有值不传
        if (!entity.isBrowse) {
            // Reached only for entities not yet flagged, so scrolling a row back into view sends
            // no second browse event for the same entity.
            pageStatisticEvent.content.typeValue = String.valueOf(entity.houseId);
            pageStatisticEvent.location.positionId = String.valueOf(position);
            // A tgId of zero or below is reported as "0". For example, tgId 0 gives "0" and tgId
            // 12 gives "12".
            if (entity.tgId > 0) {
                pageStatisticEvent.content.adId = String.valueOf(entity.tgId);
            } else {
                pageStatisticEvent.content.adId = "0";
            }
            //广告类别
            pageStatisticEvent.content.adType = String.valueOf(entity.tgType);

            // 投广地址,没有默认给0
            if (!TextUtils.isEmpty(entity.tgLocationId)) {
                pageStatisticEvent.content.tgLocationId = entity.tgLocationId;
            } else {
                pageStatisticEvent.content.tgLocationId = "0";
            }

            //上报浏览行为
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(pageStatisticEvent));
            // The flag lives on the entity object rather than on the holder, so it survives view
            // recycling but not a new list of entities.
            entity.isBrowse = true;
        }

        //设置间距
        if (position == 0) {
            // The first row gets 16dp on its left and the last row 16dp on its right. Every other
            // side gets 5dp, so neighbouring rows are 10dp apart. A one-row list takes this first
            // branch: 16dp left, 5dp right.
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 16), 0, DeviceUtil.dip2px(mContext, 5), 0);
        } else if (position == mList.size() - 1) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0, DeviceUtil.dip2px(mContext, 16), 0);
        } else {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0, DeviceUtil.dip2px(mContext, 5), 0);
        }

        if (type == TYPE_ESF_XQ || type == TYPE_ESF_PQ || type == TYPE_ESF_CNXH) {
            if (!TextUtils.isEmpty(entity.imageUrl)) {
                // The image config string from HouseUtil is appended to the URL. The picture is
                // drawn with rounded corners, passing 4 as the last argument.
                PictureDisplayerUtil.displayCirclePic(entity.imageUrl + HouseUtil.getImageConfig(mContext), ((ViewHolder) holder).mIvPic, 4);
            } else {
                PictureDisplayerUtil.displayCirclePic("", ((ViewHolder) holder).mIvPic,
                        PictureDisplayerUtil.NO_HOUSE_PICTURE_HENGXIANG, PictureDisplayerUtil.NO_HOUSE_PICTURE_HENGXIANG, 4);
            }
            //房源，横图
            ((ViewHolder) holder).mIvPic.getLayoutParams().width = DeviceUtil.dip2px(mContext, 167);
            ((ViewHolder) holder).mIvPic.getLayoutParams().height = DeviceUtil.dip2px(mContext, 110);
        } else {
            // Any type outside the three constants lands here: a plain display with a loading
            // placeholder, and a 230x170dp size.
            String imageConfig = HouseUtil.getImageConfig(mContext);
            String fullImageUrl = entity.imageUrl + imageConfig;
            PictureDisplayerUtil.display(fullImageUrl, ((ViewHolder) holder).mIvPic,
                    PictureDisplayerUtil.load_image, PictureDisplayerUtil.load_image);
            ((ViewHolder) holder).mIvPic.getLayoutParams().width = DeviceUtil.dip2px(mContext, 230);
            ((ViewHolder) holder).mIvPic.getLayoutParams().height = DeviceUtil.dip2px(mContext, 170);
        }

        //小区在售，标题格式单独处理
        if (type == TYPE_ESF_XQ) {
            StringBuilder builder = new StringBuilder();
            // The room/parlor prefix is dropped only when both counts are zero. For example, room
            // 2 and parlor 1 give the prefix "2室1厅/", while 0 and 0 start the title with the area.
            if (entity.room != 0 || entity.parlor != 0) {
                builder.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
            }
            builder.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
            // The orientation is added with a leading slash only when it is non-empty.
            builder.append(!TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "");

            ((ViewHolder) holder).mTvTitle.setText(builder.toString());
            // The unit price shows only when it is positive and showOffer is not 1. Otherwise the
            // view is hidden, and a zero or negative price leaves the no-price text behind it.
            if (entity.saleUnitPrice > 0) {
                ((ViewHolder) holder).mTvSinglePrice.setText(String.format("%s元/m²", HouseUtil.formantDot(entity.saleUnitPrice)));
                //单价-参考价处理
                if (entity.showOffer == 1) {
                    ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.VISIBLE);
                }
            } else {
                ((ViewHolder) holder).mTvSinglePrice.setText(mContext.getString(R.string.have_no_price));
                ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.GONE);
            }

            ((ViewHolder) holder).mTvHouseType.setVisibility(View.GONE);
            // starHouse alone decides whether the badge view is shown. The house-type view is
            // always hidden for this source.
            if (entity.starHouse) {
                ((ViewHolder) holder).mTvHouseJingxuan.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).mTvHouseJingxuan.setVisibility(View.GONE);
            }

        } else {
            ((ViewHolder) holder).mTvTitle.setText(entity.title);
            // For the other types this same TextView shows the building area rather than a unit
            // price. A zero or negative area shows the no-price text, which is then hidden when
            // showOffer is 1.
            if (entity.buildingArea > 0)
                ((ViewHolder) holder).mTvSinglePrice.setText(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
            else
                ((ViewHolder) holder).mTvSinglePrice.setText(mContext.getString(R.string.have_no_price));
            //面积-参考价处理
            if (entity.showOffer == 1) {
                ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.VISIBLE);
            }

            ((ViewHolder) holder).mTvHouseType.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).mTvHouseType.setText(entity.propertyType);
        }

        // A positive salePrice shows the amount followed by a small 万 unit through Html.fromHtml.
        // When showOffer is also 1, both reference labels are shown. Otherwise the no-price text
        // shows and both labels are hidden.
        if (entity.salePrice > 0) {
            //价格-参考价处理
            if (entity.showOffer == 1) {
                ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.VISIBLE);
                String msgCanCao = entity.zjReferenceWord;
                // When the reference word is empty, the label's existing text is left unchanged.
                // The same holds for the tag below.
                if (!TextUtils.isEmpty(msgCanCao))
                    ((ViewHolder) holder).tvEsfPriceCanCao.setText(msgCanCao + ":");

                // The tag name comes from app settings, not from the entity, so it is the same for
                // every row.
                String msgTag = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(msgTag))
                    ((ViewHolder) holder).tvEsfPriceTag.setText(msgTag);
            } else {
                ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
            }

            ((ViewHolder) holder).mTvSalePrice.setText(Html.fromHtml(HouseUtil.formantDot(entity.salePrice) + "<small>万</small>"));
            ((ViewHolder) holder).mTvSalePrice.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder).mTvSalePrice.setText(mContext.getString(R.string.have_no_sold_price));
            ((ViewHolder) holder).mTvSalePrice.setVisibility(View.VISIBLE);
            //没有值参考价都要隐藏
            ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
            ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind and captures this row's entity. A tap therefore
        // acts on the entity most recently bound to the holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                HashMap<String, String> map = new HashMap<>();
                map.put("fhId",houseId);
                map.put("tofhId",String.valueOf(entity.houseId));
                // The "type" entry gets one label per source. A type outside the three constants
                // sends the event without a "type" entry.
                if(type == TYPE_ESF_XQ){
                    map.put("type","小区在售");   //来源类型，小区在售，同片区在售，看了又看
                }else if(type == TYPE_ESF_PQ){
                    map.put("type","同片区在售");   //来源类型，小区在售，同片区在售，看了又看
                }else if(type == TYPE_ESF_CNXH){
                    map.put("type","看了又看");   //来源类型，小区在售，同片区在售，看了又看
                }
                StatisticUtil.onSpecialEvent("A62240768",map);
                Bundle bundle = new Bundle();
                bundle.putString("houseId", entity.houseId + "");
                // The tapped house id goes to the detail screen as a string, together with a fixed
                // houseType of "2".
                bundle.putString("houseType", "2");
                IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * Looks up every view once per inflated item, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvSalePrice;
        TextView mTvSinglePrice;
        TextView mTvHouseType;
        TextView mTvHouseJingxuan;
        TextView tvEsfPriceCanCao;
        TextView tvEsfPriceTag;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSalePrice = itemView.findViewById(R.id.tv_sale_price);
            mTvSinglePrice = itemView.findViewById(R.id.tv_single_price);
            tvEsfPriceCanCao = itemView.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = itemView.findViewById(R.id.tv_esf_price_tag);
            mTvHouseType = itemView.findViewById(R.id.tv_house_type);
            mTvHouseJingxuan = itemView.findViewById(R.id.tv_house_jingxuan);
        }
    }
}
