/*
 * Binds a list of house-dynamic messages to RecyclerView rows. Each row gets a time header, a
 * listing card and two click handlers. onBindViewHolder picks the card layout from the entity's
 * houseType and the presence of its esf or zf object. It shows a time header only when a row's
 * createTime is at least five minutes from the last header shown above it, and it works that
 * header out again from position 0 on every bind. Row clicks and shield confirmations go to the
 * single OnListItemClickListener, with the position captured at bind time, which is why
 * onRemoveItem rebinds the remaining rows.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.entity.MsgHouseDynamicEntity;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.imageloader.CornerTransform;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

public class MsgHouseDynamicListAdapter extends RecyclerView.Adapter<MsgHouseDynamicListAdapter.ViewHolder> {

    /**
     * Holds the list instance passed to addItem, not a copy, so onRemoveItem removes from the
     * caller's list too; getItemCount treats null as empty.
     */
    private List<MsgHouseDynamicEntity> dynamicEntities = new ArrayList<>();
    /**
     * Used for Glide requests, dp conversion, tag views, dialogs and toasts; inflation instead
     * uses the parent's context.
     */
    private Context mContext;
    /**
     * Read only by closeItemMenu, which acts only when this is non-null and visible.
     */
    private LinearLayout mLlMenuShield;
    /**
     * Bitmap fields shared by all rows; each bind, each shield click and closeItemMenu recycle any
     * non-null bitmap and null the field.
     */
    private Bitmap tempBitmap = null;
    private Bitmap blurBitmap = null;
    /**
     * Time of the last shown header above the row being bound. Each bind works it out again from
     * the rows above, so the headers do not depend on the order rows are bound.
     */
    private long lastTime = 0L;

    /**
     * The list starts empty, so getItemCount is 0 until addItem supplies data.
     */
    public MsgHouseDynamicListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public MsgHouseDynamicListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent still
        // supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_msg_house_dynamic_list, parent, false);
        MsgHouseDynamicListAdapter.ViewHolder holder = new MsgHouseDynamicListAdapter.ViewHolder(view);
        return holder;
    }

    /**
     * Rows are recycled, so every view this method touches on one path is also set on the other
     * path for the same kind of card; otherwise a row would keep state from an earlier entity.
     */
    @Override
    public void onBindViewHolder(final MsgHouseDynamicListAdapter.ViewHolder holder, final int position) {
        // 设置房源动态数据
        final MsgHouseDynamicEntity dynamicEntity = dynamicEntities.get(position);
        // A null entry binds nothing, so its recycled views keep whatever the previous entity
        // showed and get no new listeners.
        if (dynamicEntity == null) {
            return;
        }
        // The shadow is reapplied on every bind rather than once in onCreateViewHolder.
        CommonUtils.setShadowDrawable(holder.clContent, 5, "#26000000", 8, 0, 0);
        // lastTime is worked out again from the rows above, so the time headers do not depend on
        // the order rows are bound.
        lastTime = 0;
        // Example: createTimes 1,000,000, 1,100,000 and 1,400,000 ms for rows 0 to 2. Binding row
        // 2, row 0 moves lastTime from 0 to 1,000,000, and row 1 is only 100,000 away so it is
        // skipped. Row 2 is 400,000 away and gets a header, while row 1 gets none.
        for (int i = 0; i < position; i++) {
            MsgHouseDynamicEntity previous = dynamicEntities.get(i);
            if (previous != null && Math.abs(previous.createTime - lastTime) >= 300000) {
                lastTime = previous.createTime;
            }
        }
        // The last row alone gets 15dp of bottom padding; the else resets padding for a recycled
        // view that was last bound as the final row.
        if (position == dynamicEntities.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, DeviceUtil.dip2px(mContext, 15f));
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
        // An equal time means the nearest header above already shows this exact moment, so this
        // row shows none.
        if (lastTime == dynamicEntity.createTime) {
            holder.mTvShowTime.setVisibility(View.GONE);
        } else {
            String time = "";
            //大于5分钟显示时间（5*60*1000=300000）
            if (Math.abs(dynamicEntity.createTime - lastTime) >= 300000) {
                holder.mTvShowTime.setVisibility(View.VISIBLE);
                // Cases 3 and default produce the same full date format; only 1 and 2 use the
                // short time-of-day form.
                switch (TimeUtil.isWhichday(dynamicEntity.createTime)) {
                    case 1://今天
                        time = TimeUtil.formatTime(dynamicEntity.createTime, "HH:mm");
                        break;
                    case 2://昨天
                        time = "昨天 " + TimeUtil.formatTime(dynamicEntity.createTime, "HH:mm");
                        break;
                    case 3:
                        time = TimeUtil.formatTime(dynamicEntity.createTime, "yyyy-MM-dd HH:mm");
                        break;
                    default://其他
                        time = TimeUtil.formatTime(dynamicEntity.createTime, "yyyy-MM-dd HH:mm");
                        break;
                }
                // Records the header just shown; the next bind resets lastTime and recomputes it
                // anyway.
                lastTime = dynamicEntity.createTime;
            } else {
                holder.mTvShowTime.setVisibility(View.GONE);
            }
            // The text is set even when the header is hidden, so a hidden header holds the empty
            // time plus the suffix.
            holder.mTvShowTime.setText(time + " 更新");
        }
        //是否单行显示
        holder.mTvTitle.setSingleLine(false);
        holder.mTvTitle.setMaxLines(2);
        // The source label is hidden when sourceStr is null or empty, otherwise it shows the text
        // as given.
        if (TextUtils.isEmpty(dynamicEntity.sourceStr)) {
            holder.tvDynamicType.setVisibility(View.GONE);
        } else {
            holder.tvDynamicType.setVisibility(View.VISIBLE);
            holder.tvDynamicType.setText(dynamicEntity.sourceStr);
        }
        // The esf card. It is used only when houseType is 2 and the esf object is present; a
        // missing object falls through to the zf check and then to no card binding at all.
        if (dynamicEntity.houseType == 2 && null != dynamicEntity.esf) {
            // Rounded-corner transform of 5dp; setExceptCorner chooses which corners stay square.
            CornerTransform transformation = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), 5));
            transformation.setExceptCorner(false, false, true, true);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.icon_focus_default_photo).transform(transformation);
            // An empty image URL loads the local no-photo resource; otherwise the URL gets a size
            // suffix for a 350x127dp target from HouseUtil.
            Glide.with(mContext)
                    .asBitmap()
                    .load(TextUtils.isEmpty(dynamicEntity.esf.imageUrl) ? R.mipmap.icon_focus_no_photo : dynamicEntity.esf.imageUrl + HouseUtil.getImageConfigBySize(mContext, DeviceUtil.dip2px(mContext, 350), DeviceUtil.dip2px(mContext, 127)))
                    .apply(requestOptions)
                    .into(holder.mIvPic);
            // Star listings get their title passed through HouseUtil.getStarHouseOrFreeCar, others
            // show the plain title.
            if (dynamicEntity.esf.starHouse) {//明星盘
                holder.mTvTitle.setText(HouseUtil.getStarHouseOrFreeCar(dynamicEntity.esf.title, true));
            } else {
                holder.mTvTitle.setText(dynamicEntity.esf.title);
            }
            // Each optional part adds a slash prefix only when present. Example: room 3, parlor 2,
            // area 0, empty orientation and comName X give "3室2厅/X".
            StringBuilder sbmtvBaseInfo = new StringBuilder();
            sbmtvBaseInfo.append(String.format("%d室%d厅", dynamicEntity.esf.room, dynamicEntity.esf.parlor))
                    .append(dynamicEntity.esf.buildingArea > 0 ? String.format("/%sm²", HouseUtil.formantDot((float) (dynamicEntity.esf.buildingArea))) : "")
                    .append(TextUtils.isEmpty(dynamicEntity.esf.orientation) ? "" : "/" + dynamicEntity.esf.orientation)
                    .append(TextUtils.isEmpty(dynamicEntity.esf.comName) ? "" : "/" + dynamicEntity.esf.comName);
            holder.mtvBaseInfo.setText(sbmtvBaseInfo.toString());

            // A non-empty entity.price wins over the formatted esf.salePrice; the unit is always
            // 万.
            String esfPrice = HouseUtil.formantDot((float) dynamicEntity.esf.salePrice);
            holder.mTvEsfTotalPrice.setText(!TextUtils.isEmpty(dynamicEntity.price) ? dynamicEntity.price : esfPrice);

            holder.mTvEsfTotalPriceDesc.setText("万");

            // Likewise a non-empty entity.unitPrice wins over the formatted esf.saleUnitPrice.
            holder.mTvEsfAvgPrice.setText(String.format("%s元/m²", TextUtils.isEmpty(dynamicEntity.unitPrice) ? HouseUtil.formantDot((float) dynamicEntity.esf.saleUnitPrice) : dynamicEntity.unitPrice));
            holder.mTvEsfTotalPrice.setVisibility(View.VISIBLE);
            holder.mTvEsfTotalPriceDesc.setVisibility(View.VISIBLE);
            holder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);

            // State 0 hides all price views and greys the card through onSoldOut; any other state
            // shows them with default colours. The later steps can still change both.
            if (dynamicEntity.esf.state == 0) {//已下架
                holder.mTvEsfTotalPrice.setVisibility(View.GONE);
                holder.mTvEsfTotalPriceDesc.setVisibility(View.GONE);
                holder.mTvEsfAvgPrice.setVisibility(View.GONE);
                holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
                onSoldOut(holder);
            } else {
                holder.mTvEsfTotalPrice.setVisibility(View.VISIBLE);
                holder.mTvEsfTotalPriceDesc.setVisibility(View.VISIBLE);
                holder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                onDefault(holder);
            }
            // With showOffer 1, the reference word and tag replace the per-square-metre price,
            // even when the state check above hid them. An empty reference word clears the label,
            // and an empty tag setting keeps the tag's current text.
            if (dynamicEntity.esf.showOffer == 1) {
                String referenceWordStr = dynamicEntity.esf.zjReferenceWord;
                if (!TextUtils.isEmpty(referenceWordStr)) {
                    holder.tvEsfPriceCanCao.setText(referenceWordStr + ":");
                } else {
                    holder.tvEsfPriceCanCao.setText("");
                }
                holder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                String referenceTagStr = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(referenceTagStr)) {
                    holder.tvEsfPriceTag.setText(referenceTagStr);
                }
                holder.tvEsfPriceTag.setVisibility(View.VISIBLE);
                holder.mTvEsfAvgPrice.setVisibility(View.GONE);
            } else {
                holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
                holder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);
            }
            // Type 6 puts a red closed-deal badge over the state result; for cityCode "000002" it
            // also hides all three price views.
            if (dynamicEntity.type == 6) {
                holder.rlShelve.setVisibility(View.VISIBLE);
                holder.mTvShelve.setBackgroundResource(R.drawable.focus_shelves_red_bg);
                holder.mTvShelve.setTextColor(Color.parseColor("#FFFFFF"));
                holder.mTvShelve.setText("已成交");
                // Applies only inside type 6; it runs after the showOffer step, so it hides the
                // per-square-metre price even when showOffer 0 had shown it.
                if ("000002".equals(dynamicEntity.esf.cityCode)) {
                    holder.mTvEsfTotalPrice.setVisibility(View.GONE);
                    holder.mTvEsfTotalPriceDesc.setVisibility(View.GONE);
                    holder.mTvEsfAvgPrice.setVisibility(View.GONE);
                }
                holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
            }
            // Tags are "@"-separated. A single trailing "@" is cut first, so "a@b@" becomes "a@b"
            // and splits to ["a","b"]; text with no "@" becomes a one-element array.
            String labelStr = dynamicEntity.esf.tags;
            if (null != labelStr && !TextUtils.isEmpty(labelStr)) {
                if (labelStr.contains("@")) {
                    if (labelStr.endsWith("@")) {
                        labelStr = labelStr.substring(0, labelStr.lastIndexOf("@"));
                    }
                    String[] arrList = labelStr.split("@");
                    // Old tag views are removed before adding, since the TagGroup comes from a
                    // recycled row.
                    holder.mLlTag.removeAllViews();
                    HouseUtil.setLargeListTag(mContext, arrList, holder.mLlTag, 1, 0);
                } else {
                    String[] arrList = {labelStr};
                    holder.mLlTag.removeAllViews();
                    HouseUtil.setLargeListTag(mContext, arrList, holder.mLlTag, 1, 0);
                }
            } else {
                holder.mLlTag.removeAllViews();
            }
            //价格变动标签 及 显示
            if (dynamicEntity.priceTag == 0) {
                holder.rlPriceTip.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(dynamicEntity.typeStr)) {
                    holder.mTvMsgHouseDynamicItemState.setVisibility(View.VISIBLE);
                    holder.mViewLine.setVisibility(View.VISIBLE);
                    holder.mTvMsgHouseDynamicItemState.setText("房源动态：" + dynamicEntity.typeStr);
                } else {
                    holder.mTvMsgHouseDynamicItemState.setVisibility(View.GONE);
                    holder.mViewLine.setVisibility(View.GONE);
                }
            } else {
                // A non-zero priceTag is the last step. It shows the total price again and calls
                // onDefault, which hides the badge and restores normal colours even for state 0 or
                // type 6. Example: state 0 with priceTag 5 ends with the price shown in default
                // colours and no badge.
                holder.mTvEsfTotalPrice.setVisibility(View.VISIBLE);
                holder.mTvEsfTotalPriceDesc.setVisibility(View.VISIBLE);
                // Keeps the showOffer rule: the per-square-metre price stays hidden while the
                // reference label is visible.
                if (holder.tvEsfPriceCanCao.getVisibility() == View.VISIBLE) {
                    holder.mTvEsfAvgPrice.setVisibility(View.GONE);
                } else {
                    holder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                }
                onDefault(holder);
                holder.rlPriceTip.setVisibility(View.VISIBLE);
                holder.mTvMsgHouseDynamicItemState.setVisibility(View.GONE);
                holder.mViewLine.setVisibility(View.GONE);
                //上涨
                if (dynamicEntity.priceTag > 0) {
                    holder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_up);
                    holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                    holder.tvPriceTip.setText("上涨" + dynamicEntity.priceTag + "万");
                    holder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                }
                //降低
                else {
                    holder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                    holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                    // Negative values are shown without sign: priceTag -3 shows "下降3万" in green
                    // with the down icon.
                    holder.tvPriceTip.setText("下降" + Math.abs(dynamicEntity.priceTag) + "万");
                    holder.tvPriceTip.setTextColor(Color.parseColor("#02B50D"));
                }
            }
        } else if (dynamicEntity.houseType == 1 && null != dynamicEntity.zf) {
            // The zf card, used when houseType is 1 and the zf object is present. Its image,
            // title, base-info and tag steps match the esf card.
            CornerTransform transformation = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), 5));
            transformation.setExceptCorner(false, false, true, true);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.icon_focus_default_photo).transform(transformation);
            Glide.with(mContext)
                    .asBitmap()
                    .load(TextUtils.isEmpty(dynamicEntity.zf.imageUrl) ? R.mipmap.icon_focus_no_photo : dynamicEntity.zf.imageUrl + HouseUtil.getImageConfigBySize(mContext, DeviceUtil.dip2px(mContext, 350), DeviceUtil.dip2px(mContext, 127)))
                    .apply(requestOptions)
                    .into(holder.mIvPic);
            if (dynamicEntity.zf.starHouse) {//明星盘
                holder.mTvTitle.setText(HouseUtil.getStarHouseOrFreeCar(dynamicEntity.zf.title, true));
            } else {
                holder.mTvTitle.setText(dynamicEntity.zf.title);
            }
            StringBuilder sbmtvBaseInfo = new StringBuilder();
            sbmtvBaseInfo.append(String.format("%d室%d厅", dynamicEntity.zf.room, dynamicEntity.zf.parlor))
                    .append(dynamicEntity.zf.buildingArea > 0 ? String.format("/%sm²", HouseUtil.formantDot((float) (dynamicEntity.zf.buildingArea))) : "")
                    .append(TextUtils.isEmpty(dynamicEntity.zf.orientation) ? "" : "/" + dynamicEntity.zf.orientation)
                    .append(TextUtils.isEmpty(dynamicEntity.zf.comName) ? "" : "/" + dynamicEntity.zf.comName);
            holder.mtvBaseInfo.setText(sbmtvBaseInfo.toString());

            StringBuilder sbmPrice = new StringBuilder();
            String zfPrice = HouseUtil.formantDot((float) dynamicEntity.zf.rentPrice);
            sbmPrice.append(TextUtils.isEmpty(dynamicEntity.price) ? zfPrice : dynamicEntity.price)
                    .append("</strong><small><font color=\"#E03236\">元/月</font></small>");

            // Rentals never show the per-square-metre price, the reference price or a price
            // change. The total field holds the monthly rent.
            holder.mTvEsfAvgPrice.setVisibility(View.GONE);
            holder.tvEsfPriceCanCao.setVisibility(View.GONE);
            holder.tvEsfPriceTag.setVisibility(View.GONE);
            holder.rlPriceTip.setVisibility(View.GONE);
            // A non-empty entity.price wins over the formatted zf.rentPrice, with 元/月 as the unit.
            holder.mTvEsfTotalPrice.setText(TextUtils.isEmpty(dynamicEntity.price) ? zfPrice : dynamicEntity.price);
            holder.mTvEsfTotalPriceDesc.setText("元/月");
            // Same "@" tag parsing as the esf card.
            String labelStr = dynamicEntity.zf.tags;
            if (null != labelStr && !TextUtils.isEmpty(labelStr)) {
                if (labelStr.contains("@")) {
                    if (labelStr.endsWith("@")) {
                        labelStr = labelStr.substring(0, labelStr.lastIndexOf("@"));
                    }
                    String[] arrList = labelStr.split("@");
                    holder.mLlTag.removeAllViews();
                    HouseUtil.setLargeListTag(mContext, arrList, holder.mLlTag, 1, 0);
                } else {
                    String[] arrList = {labelStr};
                    holder.mLlTag.removeAllViews();
                    HouseUtil.setLargeListTag(mContext, arrList, holder.mLlTag, 1, 0);
                }
            } else {
                holder.mLlTag.removeAllViews();
            }
            // State 0 hides the rent and greys the card; otherwise the rent is shown in default
            // colours.
            if (dynamicEntity.zf.state == 0) {//已下架
                holder.mTvEsfTotalPrice.setVisibility(View.GONE);
                holder.mTvEsfTotalPriceDesc.setVisibility(View.GONE);
                onSoldOut(holder);
            } else {
                holder.mTvEsfTotalPrice.setVisibility(View.VISIBLE);
                holder.mTvEsfTotalPriceDesc.setVisibility(View.VISIBLE);
                onDefault(holder);
            }
            // Type 6 hides the rent and greys the card even when state is non-zero, then replaces
            // the badge text that onSoldOut set.
            if (dynamicEntity.type == 6) {
                holder.mTvEsfTotalPrice.setVisibility(View.GONE);
                holder.mTvEsfTotalPriceDesc.setVisibility(View.GONE);
                onSoldOut(holder);
                holder.mTvShelve.setText("已出租");
            }
            // Unlike the esf card, the typeStr line here does not depend on priceTag.
            if (!TextUtils.isEmpty(dynamicEntity.typeStr)) {
                holder.mTvMsgHouseDynamicItemState.setVisibility(View.VISIBLE);
                holder.mViewLine.setVisibility(View.VISIBLE);
                holder.mTvMsgHouseDynamicItemState.setText("房源动态：" + dynamicEntity.typeStr);
            } else {
                holder.mTvMsgHouseDynamicItemState.setVisibility(View.GONE);
                holder.mViewLine.setVisibility(View.GONE);
            }
        }

        //设置屏蔽消息点击事件
        holder.mTvMenuShield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Shared bitmaps are released before the dialog opens.
                if (tempBitmap != null) {
                    tempBitmap.recycle();
                    tempBitmap = null;
                }
                if (blurBitmap != null) {
                    blurBitmap.recycle();
                    blurBitmap = null;
                }
                // Only the confirm button acts; cancel does nothing.
                DialogUtil.showFocusTipDialog(mContext, "屏蔽消息", true, "确定屏蔽该房源的动态消息", "取消", "确定", true, new DialogUtil.onDialogCallBackListener() {
                    @Override
                    public void onOk() {
                        // position and dynamicEntity are the values captured when this row was
                        // last bound.
                        if (OnListItemClickListener != null) {
                            OnListItemClickListener.onShieldHouseDynamic(holder.mIvPic, position, dynamicEntity);//此处为屏蔽该房源动态显示
                        }
                    }

                    @Override
                    public void onClean() {
                    }
                });
            }
        });

        //列表条目点击跳转详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Rows in state 0 show a toast instead of opening details, except type 6 rows,
                // which open details even in state 0. zf is checked before esf.
                if (null != dynamicEntity.zf && dynamicEntity.zf.state == 0 && dynamicEntity.type != 6) {
                    CommonUtil.toast(mContext, "房源已租或不存在", 2);
                    return;
                }
                if (null != dynamicEntity.esf && dynamicEntity.esf.state == 0 && dynamicEntity.type != 6) {
                    CommonUtil.toast(mContext, "房源已售或不存在", 2);
                    return;
                }
                // With no listener set, a click that passes both checks does nothing.
                if (OnListItemClickListener != null) {
                    OnListItemClickListener.onToHouseDetails(position, dynamicEntity, v);
                }
            }
        });
        // Releases the shared bitmaps at the end of every bind.
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }
        if (blurBitmap != null) {
            blurBitmap.recycle();
            blurBitmap = null;
        }

    }

    /**
     * Shows the greyed badge and greys the title, base info and all price texts; onDefault undoes
     * each of these colour changes.
     */
    private void onSoldOut(ViewHolder holder) {
        if (null != holder) {
            holder.rlShelve.setVisibility(View.VISIBLE);
            holder.mTvShelve.setText("已下架");
            holder.rlShelve.setBackgroundResource(R.drawable.bg_focus_shelves);
            holder.mTvShelve.setTextColor(Color.parseColor("#333333"));
            holder.mTvTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mtvBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvEsfTotalPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvEsfTotalPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvEsfAvgPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
        }
    }

    /**
     * Hides the badge and restores the normal text colours; the per-square-metre price stays in
     * the same grey colour in both states.
     */
    private void onDefault(ViewHolder holder) {
        if (null != holder) {
            holder.rlShelve.setVisibility(View.GONE);
            holder.mTvTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            holder.mtvBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            holder.mTvEsfTotalPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            holder.mTvEsfTotalPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            holder.mTvEsfAvgPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
        }
    }

    /**
     * Callbacks for row clicks and shield confirmations; each receives the bound position and
     * entity.
     */
    public interface OnListItemClickListener {
        void onToHouseDetails(int position, MsgHouseDynamicEntity dynamicEntity, View v);

        void onShieldHouseDynamic(ImageView iv_pic, int position, MsgHouseDynamicEntity dynamicEntity);///屏蔽的房源

        void onToYuYue(int position, MsgHouseDynamicEntity dynamicEntity);
    }

    /**
     * The field has the same name as the interface; in expressions inside this class the name
     * refers to the field.
     */
    private OnListItemClickListener OnListItemClickListener;

    /**
     * Replaces any earlier listener; null turns the click callbacks off.
     */
    public void setOnListItemClickListener(MsgHouseDynamicListAdapter.OnListItemClickListener onListItemClickListener) {
        this.OnListItemClickListener = onListItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list, possible through addItem(null), counts as zero rows.
        return dynamicEntities == null ? 0 : dynamicEntities.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated; the casts must match the view
     * types in view_item_msg_house_dynamic_list.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RelativeLayout clContent;
        public TextView mTvShowTime;//时间描述
        public TextView tvDynamicType;//房源来源
        public ImageView mIvPic;//展示的图片
        public RelativeLayout rlShelve;//已下架flag 背景
        public TextView mTvShelve;//已下架flag
        public TextView mTvTitle;//房源名字
        public RelativeLayout rlPriceTip;//价格变动标签
        public ImageView imPriceTip;//价格标签图片（上涨或下降）
        public TextView tvPriceTip;//标签文字描述
        public TextView mtvBaseInfo;//房间、面积、小区等信息
        public TextView mTvEsfTotalPrice;//总价或租金
        public TextView tvEsfPriceCanCao;//参考价
        public TextView mTvEsfAvgPrice;//元每平方
        public TextView mTvEsfTotalPriceDesc;//价格单位
        public TextView tvEsfPriceTag;//参考价标签
        public TagGroup mLlTag;//标签
        public LinearLayout llRemark;//备注
        public View mViewLine;//房源动态上方的横线
        public TextView mTvMsgHouseDynamicItemState;//房源动态
        public ImageView mTvMenuShield;//屏蔽消息

        /**
         * rootView and itemView are the same view.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            clContent = (RelativeLayout) rootView.findViewById(R.id.cl_content);
            tvDynamicType = (TextView) rootView.findViewById(R.id.tv_dynamic_type);
            mIvPic = (ImageView) rootView.findViewById(R.id.iv_pic);
            rlShelve = (RelativeLayout) rootView.findViewById(R.id.ll_shelves);
            mTvShelve = (TextView) rootView.findViewById(R.id.tv_shelves);
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            rlPriceTip = (RelativeLayout) rootView.findViewById(R.id.rl_price_tip);
            imPriceTip = (ImageView) rootView.findViewById(R.id.im_price_tip);
            tvPriceTip = (TextView) rootView.findViewById(R.id.tv_price_tip);
            mtvBaseInfo = (TextView) rootView.findViewById(R.id.tv_base_info);
            mTvEsfTotalPrice = (TextView) rootView.findViewById(R.id.tv_esf_total_price);
            mTvEsfTotalPriceDesc = (TextView) rootView.findViewById(R.id.tv_esf_total_price_desc);
            tvEsfPriceCanCao = (TextView) rootView.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = (TextView) rootView.findViewById(R.id.tv_esf_price_tag);
            mTvEsfAvgPrice = (TextView) rootView.findViewById(R.id.tv_esf_avgPrice);
            mLlTag = (TagGroup) rootView.findViewById(R.id.ll_tag);
            llRemark = (LinearLayout) rootView.findViewById(R.id.ll_remark);
            mViewLine = rootView.findViewById(R.id.line_edit_remark);
            mTvMsgHouseDynamicItemState = (TextView) rootView.findViewById(R.id.tv_msg_house_dynamic_item_state);
            mTvMenuShield = (ImageView) rootView.findViewById(R.id.tv_msg_house_dynamic_menu_shield);
            mTvShowTime = (TextView) rootView.findViewById(R.id.tv_msg_house_dynamic_time);
        }
    }

    /**
     * Replaces the whole list rather than appending to it, then rebinds every row.
     */
    public void addItem(List<MsgHouseDynamicEntity> dynamicEntities) {
        this.dynamicEntities = dynamicEntities;
        lastTime = 0;
        notifyDataSetChanged();
    }

    /**
     * An index outside the list makes List.remove throw; an empty or null list makes this a no-op.
     */
    public void onRemoveItem(int index) {
        if (dynamicEntities != null && dynamicEntities.size() > 0) {
            dynamicEntities.remove(index);
            notifyItemRemoved(index);
            if (dynamicEntities.size() > 0) {
                // Rebinds every remaining row so the click listeners capture their new positions
                // and the time headers are recomputed from position 0. This is skipped when no
                // rows remain.
                notifyItemRangeChanged(0, dynamicEntities.size());
            }
        }
    }

    /**
     * Returns the live list, so changes made through it bypass the adapter's notify calls.
     */
    public List<MsgHouseDynamicEntity> getDynamicEntities() {
        return dynamicEntities;
    }

    /**
     * Returns null for a null or empty list; an out-of-range pos on a non-empty list still throws.
     */
    public MsgHouseDynamicEntity getMsgHouseDynamicEntity(int pos) {
        if (dynamicEntities != null && dynamicEntities.size() > 0) {
            return dynamicEntities.get(pos);
        }
        return null;
    }

    /**
     * Acts only when the menu view is set and visible; it hides and forgets that view, releases
     * the shared bitmaps, and rebinds every row.
     */
    public void closeItemMenu() {
        if (mLlMenuShield != null && mLlMenuShield.getVisibility() == View.VISIBLE) {
            mLlMenuShield.setVisibility(View.GONE);
            mLlMenuShield = null;
            if (tempBitmap != null) {
                tempBitmap.recycle();
                tempBitmap = null;
            }
            if (blurBitmap != null) {
                blurBitmap.recycle();
                blurBitmap = null;
            }
            notifyDataSetChanged();
        }
    }
}
