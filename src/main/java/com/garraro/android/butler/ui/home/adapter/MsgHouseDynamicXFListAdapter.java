/*
 * Turns a list of new-home update records into RecyclerView rows. Each row is either a floor-plan
 * update (pushType 4, whose JSON is parsed as XFHuxingEntity) or an estate update (any other
 * pushType, parsed as XFEntity). onBindViewHolder first decides whether the row shows a time
 * header by walking the rows above it. It then fills the image, title, property type, base info,
 * prices, tags and either a status line or a price-change tip. Row taps go to an
 * OnListItemClickListener set by the caller, and shield taps reach it only after a confirm dialog.
 * The adapter owns the list: addItem replaces it wholesale, and onRemoveItem deletes one row and
 * rebinds the rest.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.HouseDontaiXFRecord;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.XFHuxingEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.imageloader.CornerTransform;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 新房版本
 */

public class MsgHouseDynamicXFListAdapter extends RecyclerView.Adapter<MsgHouseDynamicXFListAdapter.ViewHolder> {
    /**
     * Used for Glide loads, dip-to-pixel conversion and the shield confirm dialog during binding.
     */
    private Context mContext;
    /**
     * Backing list, starting empty so getItemCount returns 0 before addItem. A null entry makes
     * onBindViewHolder return early, so that row keeps whatever its recycled views last showed.
     */
    private List<HouseDontaiXFRecord> dynamicEntities = new ArrayList<>();
    /**
     * Menu view handled by closeItemMenu, which acts on it only when it is non-null and visible.
     */
    private LinearLayout mLlMenuShield;
    /**
     * Recycled and set to null at the end of each bind, on each shield tap and in closeItemMenu.
     * Nulling after recycle stops a later pass from recycling the same bitmap twice.
     */
    private Bitmap tempBitmap = null;
    private Bitmap blurBitmap = null;
    /**
     * Read when a click happens, not when the row is bound, so a listener set after binding still
     * gets clicks. While it is null, taps are only reported to DSAgent.
     */
    private OnListItemClickListener OnListItemClickListener;
    /**
     * pushTime of the latest row above the current one that showed a time header. addItem sets it
     * to 0, and each bind works it out again from scratch.
     */
    private long lastTime = 0;

    public interface OnListItemClickListener {
        /**
         * Called on a tap anywhere on the row, with the adapter position captured when the row was
         * bound.
         */
        void onToHouseDetails(int position, HouseDontaiXFRecord bean, View view);

        /**
         * Called only after the user presses the confirm button in the shield dialog, and receives
         * the row's picture view.
         */
        void onShieldHouseDynamic(ImageView ivHouseShield, int position, HouseDontaiXFRecord bean);
    }

    /**
     * Replaces any earlier listener. Passing null turns the row and shield callbacks off.
     */
    public void setOnListItemClickListener(OnListItemClickListener OnListItemClickListener) {
        this.OnListItemClickListener = OnListItemClickListener;
    }

    public MsgHouseDynamicXFListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // still passed so the layout params from the XML are honoured.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_msg_house_dynamic_xf_list, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Throws if position is outside the list. A null record leaves the row unchanged.
        final HouseDontaiXFRecord dynamicEntity = dynamicEntities.get(position);
        if (dynamicEntity == null) {
            return;
        }

        CommonUtils.setShadowDrawable(holder.clContent, 5, "#26000000", 8, 0, 0);
        // Stays empty when the header is hidden, and the text is still set in that case, but on a
        // GONE view.
        String describe = "";

        // lastTime is worked out again from the rows above, so which rows show a time header does
        // not depend on the order rows are bound. The chain starts from 0, so the first row shows
        // its time whenever pushTime is at least 300000.
        lastTime = 0;
        // Worked example with pushTimes 600000, 700000, 1000000. At i=0 the gap from 0 is 600000,
        // so lastTime becomes 600000. At i=1 the gap is 100000, so nothing changes. Row 2 then
        // sees a gap of 400000 and shows its header, while row 1 sees 100000 and hides it. Each
        // bind costs time proportional to its position.
        for (int i = 0; i < position; i++) {
            HouseDontaiXFRecord previous = dynamicEntities.get(i);
            if (previous != null && Math.abs(previous.getPushTime() - lastTime) >= 300000L) {
                lastTime = previous.getPushTime();
            }
        }
        // Only the last row gets 15dp of bottom space. The else branch resets padding because a
        // recycled holder may have been the last row before.
        if (position == dynamicEntities.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, DeviceUtil.dip2px(mContext, 15));
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        // Equal times hide the header straight away. Otherwise the gap must be at least 300000 ms
        // (five minutes) for the header to show.
        if (lastTime == dynamicEntity.getPushTime()) {
            holder.mTvShowTime.setVisibility(View.GONE);
        } else {
            // 与上一条相隔至少5分钟才显示时间
            if (Math.abs(dynamicEntity.getPushTime() - lastTime) >= 300000L) {
                holder.mTvShowTime.setVisibility(View.VISIBLE);

                // Codes 1 and 2 get only hours and minutes, with 2 adding the "昨天" prefix. Code 3
                // and any other value both get the full date and time.
                int whichday = TimeUtil.isWhichday(dynamicEntity.getPushTime());
                if (whichday == 1) {
                    describe = TimeUtil.formatTime(dynamicEntity.getPushTime(), "HH:mm");
                } else if (whichday == 2) {
                    describe = "昨天 " + TimeUtil.formatTime(dynamicEntity.getPushTime(), "HH:mm");
                } else if (whichday == 3) {
                    describe = TimeUtil.formatTime(dynamicEntity.getPushTime(), "yyyy-MM-dd HH:mm");
                } else {
                    describe = TimeUtil.formatTime(dynamicEntity.getPushTime(), "yyyy-MM-dd HH:mm");
                }

                lastTime = dynamicEntity.getPushTime();
            } else {
                holder.mTvShowTime.setVisibility(View.GONE);
            }
            holder.mTvShowTime.setText(describe + " 更新");
        }

        //标题最多两行
        holder.mTvTitle.setSingleLine(false);
        holder.mTvTitle.setMaxLines(2);

        // Source 1 shows the "关注过" badge; every other source hides it, so recycled rows don't keep
        // the badge.
        if (dynamicEntity.getSource() == 1) {
            holder.tvDynamicType.setVisibility(View.VISIBLE);
            holder.tvDynamicType.setText("关注过");
        } else {
            holder.tvDynamicType.setVisibility(View.GONE);
        }

        // pushType 4 is a floor-plan update. Every other value, including 5, goes to the estate
        // branch. If parsing yields null, the whole content block is skipped.
        if (dynamicEntity.getPushType() == 4) {
            //户型动态
            XFHuxingEntity entity = JSON.parseObject(dynamicEntity.getXfJson(), XFHuxingEntity.class);
            if (entity != null) {
                CornerTransform transform = new CornerTransform(BaseApplication.getInstance(),
                        DeviceUtil.dip2px(BaseApplication.getInstance(), 5));
                //只是绘制左上角和右上角圆角
                transform.setExceptCorner(false, false, true, true);
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.icon_focus_default_photo)
                        .transform(transform);
                // An empty imageUrl loads the local no-photo image. Otherwise the URL gets a size
                // suffix built from 350x127 dp converted to pixels. The placeholder shows while
                // the image loads.
                Glide.with(mContext).asBitmap().load(TextUtils.isEmpty(entity.imageUrl) ? R.mipmap.icon_focus_no_photo :
                        entity.imageUrl + HouseUtil.getImageConfigBySize(mContext
                                , DeviceUtil.dip2px(mContext, 350), DeviceUtil.dip2px(mContext, 127))).apply
                        (requestOptions).into(holder.mIvPic);

                // Each count is inserted with %s, so 3, 2 and 1 give "3室2厅1卫".
                holder.mTvTitle.setText(String.format("%s室%s厅%s卫", entity.room, entity.hall, entity.bathroom));

                // Keeps only the first segment, checking '@' before ','. For example, "住宅@别墅" and
                // "住宅,商铺" both give "住宅". A leading separator gives an empty first segment, which
                // the check below then hides.
                String property = "";
                if (TextUtil.isValidate(entity.property)) {
                    if (entity.property.contains("@")) {
                        property = entity.property.split("@", -1)[0];
                    } else if (entity.property.contains(",")) {
                        property = entity.property.split(",", -1)[0];
                    } else {
                        property = entity.property;
                    }
                }
                if (TextUtil.isValidate(property)) {
                    holder.mTvHouseType.setVisibility(View.VISIBLE);
                    holder.mTvHouseType.setText(property);
                } else {
                    holder.mTvHouseType.setVisibility(View.GONE);
                }

                // Builds name/area/orientation, adding each later part with a "/" only when it is
                // present. A plan with no area or orientation shows the name alone.
                StringBuilder sb = new StringBuilder();
                sb.append(entity.houseName);
                String buildSize = "";
                if (entity.buildArea > 0) {
                    buildSize = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(entity.buildArea));
                }
                if (!TextUtils.isEmpty(buildSize)) {
                    sb.append("/");
                    sb.append(buildSize);
                }

                if (!TextUtils.isEmpty(entity.forwardStr)) {
                    sb.append("/");
                    sb.append(entity.forwardStr);
                }

                holder.mtvBaseInfo.setText(sb.toString());

                // Without a positive total price the row shows "待定" and hides the "万/套" unit.
                if (entity.totalPrice > 0) {
                    String price = HouseUtil.formantDot(entity.totalPrice);
                    holder.mTvEsfTotalPrice.setText("约" + price);
                    holder.mTvEsfTotalPriceDesc.setText("万/套");
                    holder.mTvEsfTotalPriceDesc.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvEsfTotalPrice.setText("待定");
                    holder.mTvEsfTotalPriceDesc.setVisibility(View.GONE);
                }

                // These price views belong to estate rows. They are hidden here because a recycled
                // holder may have last shown an estate.
                holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
                holder.mTvEsfAvgPrice.setVisibility(View.GONE);

                // The tag list is copied into an array for setLargeListTag. The container is
                // emptied first so tags from a previous binding don't pile up.
                if (entity.tagList != null && entity.tagList.size() > 0) {
                    String[] en_tags = new String[entity.tagList.size()];
                    for (int i = 0; i < entity.tagList.size(); i++) {
                        en_tags[i] = entity.tagList.get(i);
                    }
                    holder.mLlTag.removeAllViews();
                    HouseUtil.setLargeListTag(mContext, en_tags, holder.mLlTag, 1, 0);
                } else {
                    // 需要清除视图
                    holder.mLlTag.removeAllViews();
                }
                holder.mTvOpenDateTag.setVisibility(View.GONE);

                // Floor-plan rows always show the fixed status text. The left icon is cleared
                // because an estate row may have set the deal-count dot on this holder, and the
                // price tip is hidden.
                holder.mTvMsgHouseDynamicItemState.setVisibility(View.VISIBLE);
                holder.mViewLine.setVisibility(View.VISIBLE);
                holder.mTvMsgHouseDynamicItemState.setText("楼盘动态：您关注的户型有新房源上新啦");
                holder.mTvMsgHouseDynamicItemState.setCompoundDrawables(null, null, null, null);
                holder.rlPriceTip.setVisibility(View.GONE);
            }

        } else {
            //楼盘动态
            final XFEntity entity = JSON.parseObject(dynamicEntity.getXfJson(), XFEntity.class);
            if (entity != null) {
                CornerTransform transform = new CornerTransform(BaseApplication.getInstance(),
                        DeviceUtil.dip2px(BaseApplication.getInstance(), 5));
                //只是绘制左上角和右上角圆角
                transform.setExceptCorner(false, false, true, true);

                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.mipmap.icon_focus_default_photo)
                        .transform(transform);

                // Estate images use HouseUtil.getImageConfig without an explicit size, unlike the
                // floor-plan branch.
                Glide.with(mContext).asBitmap().load(TextUtils.isEmpty(entity.frontUrl) ? R.mipmap.icon_focus_no_photo :
                        entity.frontUrl + HouseUtil.getImageConfig(mContext)).apply(requestOptions).into(holder.mIvPic);


                holder.mTvTitle.setText(entity.name);

                // Same first-segment rule as the floor-plan property, applied to proTypes.
                String property = "";
                if (TextUtil.isValidate(entity.proTypes)) {
                    if (entity.proTypes.contains("@")) {
                        property = entity.proTypes.split("@", -1)[0];
                    } else if (entity.proTypes.contains(",")) {
                        property = entity.proTypes.split(",", -1)[0];
                    } else {
                        property = entity.proTypes;
                    }
                }

                if (TextUtil.isValidate(property)) {
                    holder.mTvHouseType.setVisibility(View.VISIBLE);
                    holder.mTvHouseType.setText(property);
                } else {
                    holder.mTvHouseType.setVisibility(View.GONE);
                }

                StringBuilder sb = new StringBuilder();
                sb.append(entity.placeName);
                String buildSize = "";
                // If both bounds are positive, the text is a range such as "min-maxm²". If only
                // one is positive, that one is shown alone. If neither is, the area part is left
                // out.
                if (entity.minArea > 0 && entity.maxArea > 0) {
                    buildSize = String.format(Locale.CHINA, "%s-%sm²", HouseUtil.formantDot(entity.minArea), HouseUtil.formantDot(entity.maxArea));
                } else if (entity.minArea > 0) {
                    buildSize = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(entity.minArea));
                } else if (entity.maxArea > 0) {
                    buildSize = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(entity.maxArea));
                }
                if (!TextUtils.isEmpty(buildSize)) {
                    sb.append("/");
                    sb.append(buildSize);
                }

                String room = "";
                // Equal bounds above 0 give a single count. Example: 2 and 4 give "2-4房", and 3 and
                // 3 give "3房".
                if (entity.minRoom != entity.maxRoom) {
                    room = String.format(Locale.CHINA, "%s-%s房", HouseUtil.formantDot(entity.minRoom), HouseUtil.formantDot(entity.maxRoom));
                } else if (entity.minRoom > 0) {
                    room = String.format(Locale.CHINA, "%s房", HouseUtil.formantDot(entity.minRoom));
                }

                if (!TextUtils.isEmpty(room)) {
                    sb.append("/");
                    sb.append(room);
                }
                holder.mtvBaseInfo.setText(sb.toString());

                // The average price per square metre is the big figure here, where floor plans
                // show total price.
                if (entity.avgPrice > 0) {
                    String avgPrice = HouseUtil.formantDot(entity.avgPrice);
                    holder.mTvEsfTotalPrice.setText(avgPrice);
                    holder.mTvEsfTotalPriceDesc.setText("元/m²(均价)");
                    holder.mTvEsfTotalPriceDesc.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvEsfTotalPrice.setText("待定");
                    holder.mTvEsfTotalPriceDesc.setVisibility(View.GONE);
                }

                // The total-price range follows the same both/either/neither rule as area, and the
                // view is hidden when neither bound is positive.
                holder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                if (entity.minAllPrice > 0 && entity.maxAllPrice > 0) {
                    holder.mTvEsfAvgPrice.setText(String.format(Locale.CHINA, "%s-%s万/套", HouseUtil.formantDot(entity.minAllPrice),
                            HouseUtil.formantDot(entity.maxAllPrice)));
                    holder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                } else if (entity.minAllPrice > 0) {
                    holder.mTvEsfAvgPrice.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(entity.minAllPrice)));
                    holder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                } else if (entity.maxAllPrice > 0) {
                    holder.mTvEsfAvgPrice.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(entity.maxAllPrice)));
                    holder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvEsfAvgPrice.setVisibility(View.GONE);
                }

                holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
                // Sets the same visibility the branch above chose, after the two other price views
                // were hidden.
                holder.mTvEsfAvgPrice.setVisibility(entity.minAllPrice > 0 || entity.maxAllPrice > 0 ? View.VISIBLE : View.GONE);

                // Tags are '@'-separated, so "地铁@学区@" becomes two tags. A string without '@'
                // becomes one tag. The container is emptied before each fill.
                String tags = entity.tags;
                if (tags != null && !TextUtils.isEmpty(tags)) {
                    if (tags.contains("@")) {
                        if (tags.endsWith("@")) {
                            tags = tags.substring(0, tags.lastIndexOf("@"));
                        }
                        String[] en_tags = tags.split("@");
                        holder.mLlTag.removeAllViews();
                        HouseUtil.setLargeListTag(mContext, en_tags, holder.mLlTag, 1, 0);
                    } else {
                        String[] en_tags = new String[1];
                        en_tags[0] = tags;
                        holder.mLlTag.removeAllViews();
                        HouseUtil.setLargeListTag(mContext, en_tags, holder.mLlTag, 1, 0);
                    }

                } else {
                    // 需要清除视图
                    holder.mLlTag.removeAllViews();
                }

                // A positive openDate shows a "MM.dd" badge with "开盘" on a second line. The badge
                // is hidden otherwise, so recycled rows lose it.
                if (dynamicEntity.getOpenDate() > 0) {
                    holder.mTvOpenDateTag.setText(TimeUtil.formatTime(dynamicEntity.getOpenDate(), "MM.dd") + "\n开盘");
                    holder.mTvOpenDateTag.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvOpenDateTag.setVisibility(View.GONE);
                }

                // A priceTag of 0 means no price change, and the status line is chosen in priority
                // order. A positive deal count comes first, then a positive open date, then
                // pushType 5 with its discount text; otherwise the line and divider are hidden.
                if (dynamicEntity.getPriceTag() == 0) {//楼盘信息变化
                    holder.rlPriceTip.setVisibility(View.GONE);
                    if (dynamicEntity.getCjCount() > 0) {
                        holder.mTvMsgHouseDynamicItemState.setVisibility(View.VISIBLE);
                        holder.mViewLine.setVisibility(View.VISIBLE);
                        String cjDescribe = String.format("楼盘动态：本楼盘又有%d笔成交啦！", dynamicEntity.getCjCount());
                        holder.mTvMsgHouseDynamicItemState.setText(cjDescribe);
                        // Bounds must be set because setCompoundDrawables uses the drawable's
                        // existing bounds. Without them the dot would have zero size.
                        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_xf_dongtai_dot);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.mTvMsgHouseDynamicItemState.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        if (dynamicEntity.getOpenDate() > 0) {
                            holder.mTvMsgHouseDynamicItemState.setVisibility(View.VISIBLE);
                            holder.mViewLine.setVisibility(View.VISIBLE);
                            holder.mTvMsgHouseDynamicItemState.setText("楼盘动态：楼盘即将开盘，提前预约可优先看房！");
                            holder.mTvMsgHouseDynamicItemState.setCompoundDrawables(null, null, null, null);
                            // INVISIBLE replaces the GONE set above, so the price-tip area keeps
                            // its space in the layout without being shown.
                            holder.rlPriceTip.setVisibility(View.INVISIBLE);
                        } else {
                            if (dynamicEntity.getPushType() == 5) {
                                //最新特价
                                holder.mTvMsgHouseDynamicItemState.setVisibility(View.VISIBLE);
                                holder.mViewLine.setVisibility(View.VISIBLE);
                                holder.mTvMsgHouseDynamicItemState.setText(entity.discount);
                                holder.mTvMsgHouseDynamicItemState.setCompoundDrawables(null, null, null, null);
                                holder.rlPriceTip.setVisibility(View.INVISIBLE);
                            } else {
                                holder.mTvMsgHouseDynamicItemState.setVisibility(View.GONE);
                                holder.mViewLine.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // tvEsfPriceCanCao was set GONE earlier in this bind, so the else branch below
                    // runs and the total-price range view is made visible.
                    holder.mTvEsfTotalPrice.setVisibility(View.VISIBLE);
                    holder.mTvEsfTotalPriceDesc.setVisibility(View.VISIBLE);
                    if (holder.tvEsfPriceCanCao.getVisibility() == View.VISIBLE) {
                        holder.mTvEsfAvgPrice.setVisibility(View.GONE);
                    } else {
                        holder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                    }
                    // Resets text colours and hides the shelve overlay before the price tip is
                    // styled.
                    onDefault(holder);

                    holder.rlPriceTip.setVisibility(View.VISIBLE);
                    holder.mTvMsgHouseDynamicItemState.setVisibility(View.GONE);
                    holder.mViewLine.setVisibility(View.GONE);

                    // A positive priceTag shows a rise in red with the up icon and background. Any
                    // other non-zero value shows a fall in green. differPrice is formatted the
                    // same way in both cases.
                    if (dynamicEntity.getPriceTag() > 0) {
                        holder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_up);
                        holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                        holder.tvPriceTip.setText("上涨" + HouseUtil.formantDot(dynamicEntity.getDifferPrice()) + "元/m²");
                        holder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                    } else {
                        holder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                        holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                        holder.tvPriceTip.setText("下降" + HouseUtil.formantDot(dynamicEntity.getDifferPrice()) + "元/m²");
                        holder.tvPriceTip.setTextColor(Color.parseColor("#02B50D"));
                    }
                }
            }
        }

        // A new listener is set on every bind. It captures this bind's holder, position and
        // record, so a later bind on the same holder replaces it.
        holder.mTvMenuShield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (tempBitmap != null) {
                    tempBitmap.recycle();
                    tempBitmap = null;
                }
                if (blurBitmap != null) {
                    blurBitmap.recycle();
                    blurBitmap = null;
                }

                DialogUtil.showFocusTipDialog(mContext,
                        "屏蔽消息",
                        true, "确定屏蔽该房源的动态消息",
                        "取消", "确定",
                        true, new DialogUtil.onDialogCallBackListener() {
                            @Override
                            public void onOk() {
                                // The listener is checked only when the user confirms, so clearing
                                // it while the dialog is open drops the callback.
                                if (OnListItemClickListener != null) {
                                    OnListItemClickListener.onShieldHouseDynamic(holder.mIvPic, position, dynamicEntity);
                                }
                            }

                            @Override
                            public void onClean() {

                            }
                        });
            }
        });


        // The whole item view is the tap target for opening details. It passes the position
        // captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (OnListItemClickListener != null) {
                    OnListItemClickListener.onToHouseDetails(position, dynamicEntity, v);
                }
            }
        });

        // Runs at the end of every bind, so neither bitmap is held once a row has been bound.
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
     * 恢复默认样式（涨跌）
     */
    private void onDefault(ViewHolder holder) {
        // A null holder is ignored. Title, base info and the three price views get their default
        // colours back, and the shelve overlay is hidden.
        if (holder != null) {
            holder.rlShelve.setVisibility(View.GONE);
            holder.mTvTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            holder.mtvBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            holder.mTvEsfTotalPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            holder.mTvEsfTotalPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            holder.mTvEsfAvgPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
        }
    }


    @Override
    public int getItemCount() {

        // The null guard allows an empty count even though the field starts as a new list.
        return dynamicEntities == null ? 0 : dynamicEntities.size();
    }

    /**
     * Looks up every child view once when the holder is created, so binds don't repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RelativeLayout clContent;
        public TextView tvDynamicType;
        public ImageView mIvPic;
        public RelativeLayout rlShelve;
        public TextView mTvShelve;
        public TextView mTvTitle;
        public RelativeLayout rlPriceTip;
        public ImageView imPriceTip;
        public TextView tvPriceTip;
        public TextView mtvBaseInfo;
        public TextView mTvEsfTotalPrice;
        public TextView mTvEsfTotalPriceDesc;
        public TextView tvEsfPriceCanCao;
        public TextView tvEsfPriceTag;
        public TextView mTvEsfAvgPrice;
        public TagGroup mLlTag;
        public LinearLayout llRemark;
        public View mViewLine;
        public TextView mTvMsgHouseDynamicItemState;
        public ImageView mTvMenuShield;
        public TextView mTvShowTime;
        public TextView mTvHouseType;
        public TextView mTvOpenDateTag;

        public ViewHolder(View itemView) {
            super(itemView);
            // Same object as itemView, kept as a field under another name.
            rootView = itemView;
            clContent = itemView.findViewById(R.id.cl_content);
            tvDynamicType = itemView.findViewById(R.id.tv_dynamic_type);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            rlShelve = itemView.findViewById(R.id.ll_shelves);
            mTvShelve = itemView.findViewById(R.id.tv_shelves);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            rlPriceTip = itemView.findViewById(R.id.rl_price_tip);
            imPriceTip = itemView.findViewById(R.id.im_price_tip);
            tvPriceTip = itemView.findViewById(R.id.tv_price_tip);
            mtvBaseInfo = itemView.findViewById(R.id.tv_base_info);
            mTvEsfTotalPrice = itemView.findViewById(R.id.tv_esf_total_price);
            mTvEsfTotalPriceDesc = itemView.findViewById(R.id.tv_esf_total_price_desc);
            tvEsfPriceCanCao = itemView.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = itemView.findViewById(R.id.tv_esf_price_tag);
            mTvEsfAvgPrice = itemView.findViewById(R.id.tv_esf_avgPrice);
            mLlTag = itemView.findViewById(R.id.ll_tag);
            llRemark = itemView.findViewById(R.id.ll_remark);
            mViewLine = itemView.findViewById(R.id.line_edit_remark);
            mTvMsgHouseDynamicItemState = itemView.findViewById(R.id.tv_msg_house_dynamic_item_state);
            mTvMenuShield = itemView.findViewById(R.id.tv_msg_house_dynamic_menu_shield);
            mTvShowTime = itemView.findViewById(R.id.tv_msg_house_dynamic_time);
            mTvHouseType = itemView.findViewById(R.id.tv_type);
            mTvOpenDateTag = itemView.findViewById(R.id.tv_open_date_tag);
        }
    }


    /**
     * Replaces the whole contents instead of appending, and a null list makes ArrayList.addAll
     * throw. lastTime is reset and every visible row is rebound.
     */
    public void addItem(List<HouseDontaiXFRecord> list) {

        dynamicEntities.clear();
        dynamicEntities.addAll(list);
        lastTime = 0;
        notifyDataSetChanged();
    }

    /**
     * The guard only checks that the list is not empty. A position outside the list still makes
     * remove throw.
     */
    public void onRemoveItem(int position) {
        if (dynamicEntities != null && dynamicEntities.size() > 0) {
            dynamicEntities.remove(position);
            notifyItemRemoved(position);
            // Rebinding all remaining rows refreshes the positions captured by their click
            // listeners and re-runs the time headers. This is skipped when no rows remain.
            if (dynamicEntities.size() > 0) {
                notifyItemRangeChanged(0, dynamicEntities.size());
            }
        }

    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it show up only after a
     * notify call.
     */
    public List<HouseDontaiXFRecord> getDynamicEntities() {
        return dynamicEntities;
    }

    /**
     * Returns null for an empty list. On a non-empty list, an out-of-range position throws.
     */
    public HouseDontaiXFRecord getMsgHouseDynamicEntity(int position) {
        if (dynamicEntities != null && dynamicEntities.size() > 0) {
            return dynamicEntities.get(position);
        }
        return null;
    }

    /**
     * 关闭item菜单接口
     */
    public void closeItemMenu() {
        // Acts only when the menu view exists and is visible. The reference is then cleared, so a
        // second call does nothing, and all rows are rebound after the bitmaps are released.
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
