/*
 * Binds a mixed list of house records into one shared card layout for a RecyclerView.
 * onBindViewHolder picks the path by item type. Second-hand records go to initEsfItem and
 * new-house records go to initXfItem. Wrapper records first decide whether to show a time header,
 * then parse their stored JSON into one of those two types and pass it to the same method. Both
 * init methods rewrite the views of a recycled HouseViewHolder and replace its click listeners
 * with ones that open a detail screen or a similar-house list. Rows enter only through addItems,
 * while the budget flag, the price-change flag and the animation helper are read at bind time.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.BwzfDyHouseEntity;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.imageloader.CornerTransform;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.LikeHouseListActivity;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BwzfDyHouseAdapter extends RecyclerView.Adapter<BwzfDyHouseAdapter.HouseViewHolder> {

    /**
     * Raw list that mixes ESFEntity, XFEntity and BwzfDyHouseEntity records, indexed by adapter
     * position. Only addItems changes it, and headerTimeBefore reads it by position.
     */
    private List list = new ArrayList();
    /**
     * Context used to inflate rows, load images through Glide, read string resources and start the
     * detail and similar-house activities.
     */
    private Context mContext;
    /**
     * Optional helper that animates the VR badge. When it is null, the badge gets the animation
     * drawable as a plain background instead.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    /**
     * Create time of the last item that showed a time header. It is rebuilt from the rows before
     * the bound one, so whether a header shows does not depend on bind order.
     */
    private long lastTime = 0;
    /**
     * When true, an ESF row with a non-empty budget shows the down-payment line in tvSf. New-house
     * rows always hide that line, whatever this flag says.
     */
    private boolean showBudget = false;
    /**
     * When true, an ESF row may show the price-change tip. New-house rows show their tip without
     * checking this flag.
     */
    private boolean showYiJia = false;

    public BwzfDyHouseAdapter(Context context) {
        mContext = context;
    }

    /**
     * No notify call follows any of these setters, so a new value shows only on rows bound after
     * the call.
     */
    public void setShowBudget(boolean showBudget) {
        this.showBudget = showBudget;
    }

    public void setShowYiJia(boolean showYiJia) {
        this.showYiJia = showYiJia;
    }

    public void setMyAnimationDrawable(MyAnimationDrawable mMyAnimationDrawable) {
        this.mMyAnimationDrawable = mMyAnimationDrawable;
    }

    @Override
    public BwzfDyHouseAdapter.HouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item type uses this one layout. Each bind must therefore set the visibility of
        // each optional view it touches, or a recycled holder keeps what the previous row showed.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bwzf_dy_house, parent, false);
        return new HouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HouseViewHolder holder, int position) {
        Object obj = list.get(position);
        // The type checks run in order: ESF first, then XF, then the wrapper. Any other object
        // type sets nothing on the holder.
        if (obj instanceof ESFEntity) {
            initEsfItem(holder, (ESFEntity) obj, position);
        } else if (obj instanceof XFEntity) {
            initXfItem(holder, (XFEntity) obj, position);
        } else if (obj instanceof BwzfDyHouseEntity) {
            BwzfDyHouseEntity bean = (BwzfDyHouseEntity) obj;
            // The first row always shows its header unless its create time is 0.
            lastTime = headerTimeBefore(position);
            // A row whose create time equals the last header time counts as part of that group and
            // hides its own header. Example: rows created at 10:00, 10:03 and 10:06 show headers
            // on 10:00 and 10:06 only. 10:03 is three minutes after 10:00, while 10:06 is six
            // minutes after it.
            if (lastTime == bean.getCreateTime()) {
                holder.mTvShowTime.setVisibility(View.GONE);
            } else {
                String update = "";
                // The threshold is five minutes in milliseconds, which is 300000. headerTimeBefore
                // uses the same threshold. The two must stay equal, or whether a header shows
                // would depend on which rows were scanned.
                if (Math.abs(bean.getCreateTime() - lastTime) >= 5 * 60 * 1000) {
                    holder.mTvShowTime.setVisibility(View.VISIBLE);
                    // TimeUtil returns a day bucket. A value of 1 gives only hour and minute, 2
                    // puts 昨天 before the hour and minute, and 3 or any other value gives the full
                    // date and time.
                    int which = TimeUtil.isWhichday(bean.getCreateTime());
                    if (which == 1) {
                        update = TimeUtil.formatTime(bean.getCreateTime(), "HH:mm");
                    } else if (which == 2) {
                        update = "昨天 " + TimeUtil.formatTime(bean.getCreateTime(), "HH:mm");
                    } else if (which == 3) {
                        update = TimeUtil.formatTime(bean.getCreateTime(), "yyyy-MM-dd HH:mm");
                    } else {
                        update = TimeUtil.formatTime(bean.getCreateTime(), "yyyy-MM-dd HH:mm");
                    }
                    // Keeps the field equal to the header just shown. The next bind recomputes it
                    // from the list anyway.
                    lastTime = bean.getCreateTime();
                } else {
                    holder.mTvShowTime.setVisibility(View.GONE);
                }
                // The text is set even when the header is hidden. A hidden header then holds only
                // the 更新 suffix with an empty time.
                holder.mTvShowTime.setText(update + " 更新");
            }
            // The ESF JSON wins when both strings are valid. If neither passes
            // TextUtil.isValidate, this bind sets only the header and none of the card fields.
            if (TextUtil.isValidate(bean.getEsfJson())) {
                initEsfItem(holder, JSON.parseObject(bean.getEsfJson(), ESFEntity.class), position);
            } else if (TextUtil.isValidate(bean.getXfJson())) {
                initXfItem(holder, JSON.parseObject(bean.getXfJson(), XFEntity.class), position);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replays the header rule over rows 0 to position-1 and returns the create time of the last
     * row that would show a header, or 0 if none did. Rows that are not wrappers are skipped, so
     * they never split a time group. Each call walks every earlier row, so binding row n takes n
     * steps.
     */
    private long headerTimeBefore(int position) {
        long last = 0;
        for (int i = 0; i < position; i++) {
            Object o = list.get(i);
            if (o instanceof BwzfDyHouseEntity) {
                long time = ((BwzfDyHouseEntity) o).getCreateTime();
                // The equality test matches the hide rule in onBindViewHolder, and the five-minute
                // test matches its show rule.
                if (last != time && Math.abs(time - last) >= 5 * 60 * 1000) {
                    last = time;
                }
            }
        }
        return last;
    }

    /**
     * Holds the views of the shared card. ESF and XF binds both write into these same fields,
     * which is why each bind resets the views the other type may have changed.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvSf;
        public TextView mTvShowTime;
        RelativeLayout clContent;
        TextView tvCollectionEdit;
        TextView tvFocusNumber;
        RelativeLayout rlFocusNumber;
        TextView tvPriceCanKao;

        ImageView ivEsfPic;
        ImageView ivEsfVideo;
        ImageView ivEsfListVr;
        TextView tvEsfListVr;
        TextView tvEsfPrice;
        TextView tvEsfPriceDesc;
        TextView tvEsfTitle;
        TextView tvEsfBaseInfo;
        TextView tvEsfAvgPrice;
        TextView tvXfType;
        TagGroup llTags;
        RelativeLayout rlShelves;
        TextView tvShelves;
        TextView tvEsfPriceTag;
        TextView tvSeeLikeHouse;
        RelativeLayout rlPriceTip;
        ImageView imPriceTip;
        TextView tvPriceTip;
        View lineRemark;

        public HouseViewHolder(View view) {
            super(view);
            tvSf = view.findViewById(R.id.tv_sf);
            mTvShowTime = view.findViewById(R.id.tv_update_time);
            tvXfType = view.findViewById(R.id.tv_xf_tag);
            tvEsfPriceTag = view.findViewById(R.id.tv_esf_price_tag);
            clContent = view.findViewById(R.id.cl_content);
            rlShelves = view.findViewById(R.id.ll_shelves);
            tvShelves = view.findViewById(R.id.tv_shelves);
            ivEsfPic = view.findViewById(R.id.iv_esfList_pic);
            ivEsfVideo = view.findViewById(R.id.iv_esfList_video);
            ivEsfListVr = view.findViewById(R.id.iv_esfList_vr);
            tvEsfListVr = view.findViewById(R.id.tv_esfList_vr);
            tvEsfPrice = view.findViewById(R.id.tv_esfList_price);
            tvEsfPriceDesc = view.findViewById(R.id.tv_esfList_price_desc);
            tvEsfTitle = view.findViewById(R.id.tv_esfList_title);
            tvEsfBaseInfo = view.findViewById(R.id.tv_esfList_base_info);
            tvEsfAvgPrice = view.findViewById(R.id.tv_esf_avgPrice);
            lineRemark = view.findViewById(R.id.line_edit_remark);
            llTags = view.findViewById(R.id.ll_tag);
            tvPriceCanKao = view.findViewById(R.id.tv_esfList_price_cankao);
            tvSeeLikeHouse = view.findViewById(R.id.tv_see_like_house);
            rlPriceTip = view.findViewById(R.id.rl_price_tip);
            imPriceTip = view.findViewById(R.id.im_price_tip);
            tvPriceTip = view.findViewById(R.id.tv_price_tip);
            tvCollectionEdit = view.findViewById(R.id.tv_edit_remark);
            rlFocusNumber = view.findViewById(R.id.rl_focus_number);
            tvFocusNumber = view.findViewById(R.id.tv_focus_number);
            // These listeners only report the click to DSAgent. Binding replaces the listeners on
            // clContent and tvSeeLikeHouse with navigation listeners. rlFocusNumber and
            // tvCollectionEdit keep this reporting-only listener.
            rlFocusNumber.setOnClickListener(this);
            clContent.setOnClickListener(this);
            tvCollectionEdit.setOnClickListener(this);
            tvSeeLikeHouse.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
        }

    }

    /**
     * 二手房
     *
     * @param holder
     * @param entity
     */
    private void initEsfItem(BwzfDyHouseAdapter.HouseViewHolder holder, ESFEntity entity, int position) {
        CommonUtils.setShadowDrawable(holder.clContent, 5, "#26000000", 8, 0, 0);//设置阴影
        holder.tvSeeLikeHouse.setVisibility(View.VISIBLE);
        // The listener captures this row's entity, so it is set again on every bind and follows
        // the recycled holder to its new data.
        holder.tvSeeLikeHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                //帮我选房
                String json = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), entity.cityCode, "esf");
                String proportion = "";//首付比例
                if (!TextUtils.isEmpty(json)) {
                    HelpMeFindHouseCommitEntity bean = JSON.parseObject(json, HelpMeFindHouseCommitEntity.class);
                    if (bean != null) {
                        proportion = bean.firstPayRate;
                    }
                }
                Bundle bundle1 = new Bundle();
                // Type 5 marks the ESF request to LikeHouseListActivity. initXfItem sends 6 with
                // the new-house id.
                bundle1.putInt("type", 5);
                bundle1.putInt("houseId", entity.houseId);
                bundle1.putString("firstPayRate", TextUtils.isEmpty(proportion) ? "" : proportion);
                IntentUtil.gotoActivity(mContext, LikeHouseListActivity.class, bundle1);
            }
        });
        // Title and price colours are set in these two branches, so a recycled holder never keeps
        // the colours of its previous bind.
        if (!entity.isLook) {
            holder.tvEsfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            holder.tvEsfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            holder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.rlShelves.setVisibility(View.GONE);
        }
        if (entity.isLook) {
            holder.tvEsfTitle.setTextColor(Color.parseColor("#AAAAAA"));
            holder.tvEsfBaseInfo.setTextColor(Color.parseColor("#AAAAAA"));
            holder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.rlShelves.setVisibility(View.GONE);
        }
        // An unlisted house gets the shelf badge here. The final badge text is set again after the
        // price block.
        if (entity.state != 1) {
            holder.rlShelves.setVisibility(View.VISIBLE);
            holder.tvShelves.setText("未上架");
        }
        // Corners are rounded by 5 dp converted to pixels, and setExceptCorner chooses which
        // corners stay square. The placeholder shows until Glide finishes the load.
        CornerTransform cornerTransform = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), 5.0F));
        cornerTransform.setExceptCorner(false, false, true, true);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_focus_default_photo)
                .transform(cornerTransform);
        // An empty URL loads the local no-photo image. Otherwise the HouseUtil.getImageConfig
        // output is added to the end of the URL before loading.
        if (TextUtils.isEmpty(entity.imageUrl)) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(R.mipmap.icon_focus_no_photo)
                    .apply(options)
                    .into(holder.ivEsfPic);
        } else {
            Glide.with(mContext)
                    .asBitmap()
                    .load(entity.imageUrl + HouseUtil.getImageConfig(mContext))
                    .apply(options)
                    .into(holder.ivEsfPic);
        }
        // VR and video icons are shown only for listed houses. When state != 1 they are hidden.
        if (entity.state == 1) {
            // VR takes priority over video. A VR house hides the video icon even when videoHouse
            // is also true.
            if (entity.vrHouse) {
                if (mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, holder.ivEsfListVr, null, null);
                } else {
                    holder.ivEsfListVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                holder.ivEsfListVr.setVisibility(View.VISIBLE);
                holder.tvEsfListVr.setVisibility(View.VISIBLE);
                holder.ivEsfVideo.setVisibility(View.GONE);
            } else {
                holder.ivEsfListVr.setVisibility(View.GONE);
                holder.tvEsfListVr.setVisibility(View.GONE);
                if (entity.videoHouse) {
                    holder.ivEsfVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.ivEsfVideo.setVisibility(View.GONE);
                }
            }
        } else {
            holder.ivEsfListVr.setVisibility(View.GONE);
            holder.tvEsfListVr.setVisibility(View.GONE);
            holder.ivEsfVideo.setVisibility(View.GONE);
        }
        // For star houses, HouseUtil.getStarHouseOrFreeCar builds the title text from the plain
        // title.
        if (entity.starHouse) {
            holder.tvEsfTitle.setText(HouseUtil.getStarHouseOrFreeCar(entity.title, true));
        } else {
            holder.tvEsfTitle.setText(entity.title);
        }
        StringBuilder info = new StringBuilder();
        // The room part is dropped only when both counts are 0. For example, room 2 and parlor 1
        // give the prefix 2室1厅/. The area follows, then /orientation and /community name when each
        // is present.
        if (entity.room != 0 || entity.parlor != 0) {
            info.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
        }
        info.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
        info.append(!TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "");
        if (TextUtil.isValidate(entity.comName))
            info.append(String.format("/%s", entity.comName));
        holder.tvEsfBaseInfo.setText(info.toString());
        // A positive unit price is always written into tvEsfAvgPrice, but the view shows only when
        // showOffer is not 1. With no unit price, the placeholder text is set and the view is
        // hidden.
        if (entity.saleUnitPrice > 0) {
            holder.tvEsfAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(entity.saleUnitPrice)));
            if (entity.showOffer == 1) {
                holder.tvEsfAvgPrice.setVisibility(View.GONE);
            } else {
                holder.tvEsfAvgPrice.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvEsfAvgPrice.setText(mContext.getString(R.string.have_no_price));
            holder.tvEsfAvgPrice.setVisibility(View.GONE);
        }
        // Bold is set on the view's own paint, so it stays on the holder for later binds without
        // being set again.
        TextPaint tp = holder.tvEsfPrice.getPaint();
        tp.setFakeBoldText(true);
        if (entity.salePrice > 0) {
            // The reference word and tag are shown only for listed houses. If the text is empty
            // the label is cleared.
            if (entity.showOffer == 1 && entity.state == 1) {
                holder.tvPriceCanKao.setVisibility(View.VISIBLE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
                String guideWord = entity.zjReferenceWord;
                if (!TextUtils.isEmpty(guideWord)) {
                    holder.tvPriceCanKao.setText(guideWord + ":");
                } else {
                    holder.tvPriceCanKao.setText("");
                }
                String guidePriceTage = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(guidePriceTage)) {
                    holder.tvEsfPriceTag.setText(guidePriceTage);
                }
            } else {
                holder.tvPriceCanKao.setVisibility(View.GONE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
            }
            // A positive sale price shows its number with the unit view. A zero or negative price
            // shows the no-price string and hides the unit, the reference word and the tag.
            holder.tvEsfPrice.setText(HouseUtil.formantDot(entity.salePrice));
            holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            holder.tvEsfPrice.setText(mContext.getString(R.string.have_no_sold_price));
            holder.tvEsfPriceDesc.setVisibility(View.GONE);
            holder.tvPriceCanKao.setVisibility(View.GONE);
            holder.tvEsfPriceTag.setVisibility(View.GONE);
        }
        // ESF rows never use the tag group or the new-house type label, so both are hidden here,
        // which clears what an earlier XF bind showed.
        holder.llTags.setVisibility(View.GONE);
        holder.tvXfType.setVisibility(View.GONE);
        // This block sets the final shelf state. An unlisted row shows the badge. A listed row
        // hides it and shows the price, and shows the unit only when the sale price is positive.
        if (entity.state != 1) {
            holder.rlShelves.setVisibility(View.VISIBLE);
            holder.tvShelves.setText("已下架");
        } else {
            holder.rlShelves.setVisibility(View.GONE);
            holder.tvEsfPrice.setVisibility(View.VISIBLE);
            if (entity.salePrice > 0) {
                holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                holder.tvEsfPriceDesc.setVisibility(View.GONE);
            }
        }
        // The remark line and its divider are shown or hidden together.
        if (!TextUtils.isEmpty(entity.remark)) {
            holder.tvCollectionEdit.setText("备注：" + entity.remark);
            holder.tvCollectionEdit.setVisibility(View.VISIBLE);
            holder.lineRemark.setVisibility(View.VISIBLE);
        } else {
            holder.lineRemark.setVisibility(View.GONE);
            holder.tvCollectionEdit.setVisibility(View.GONE);
        }
        //价格变动、关注人数显示
        if (entity.attributes != null) {
            String bargainStr = entity.attributes.bargainStr;
            // The follower count decides the label. For example, 1500 shows 999+人关注, 42 shows
            // 42人关注, and 0 hides the whole focus block.
            int focusNumber = 0 + entity.attributes.followerCount;
            String bargainMark = entity.attributes.bargainMark;
            // The tip needs a valid mark, valid text and showYiJia. A mark of up picks the red
            // rising style, and any other mark picks the green falling style.
            if (TextUtil.isValidate(bargainMark) && TextUtil.isValidate(bargainStr) && showYiJia) {
                holder.rlPriceTip.setVisibility(View.VISIBLE);
                if ("up".equals(bargainMark)) {
                    holder.imPriceTip.setBackgroundResource(R.mipmap.icon_bwzf_q);
                    holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                    holder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                } else {
                    holder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                    holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                    holder.tvPriceTip.setTextColor(Color.parseColor("#02B50D"));
                }
                holder.tvPriceTip.setText(bargainStr);
            } else {
                holder.rlPriceTip.setVisibility(View.GONE);
            }

            holder.rlFocusNumber.setVisibility(View.VISIBLE);
            String focus = "";
            if (focusNumber > 999) {
                focus = "999+";
            } else if (focusNumber == 0) {
                holder.rlFocusNumber.setVisibility(View.GONE);
            } else {
                focus = String.valueOf(focusNumber);
            }
            holder.tvFocusNumber.setText(focus + "人关注");

        }
        // An unlisted house only shows a toast and stops. A listed house opens the ESF detail
        // screen. Its bundle carries the id, the collected flag and the position as strings, with
        // houseType 2, and the whole entity as a Parcelable. The position is the one captured at
        // bind time.
        holder.clContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (entity != null && entity.state != 1) {
                    CommonUtils.toast(mContext, "房源已售或不存在", Toast.LENGTH_SHORT);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("houseId", entity == null ? "" : String.valueOf(entity.houseId));
                bundle.putString("houseType", String.valueOf(2));
                bundle.putString("imageUrl", entity == null ? "" : entity.imageUrl);
                bundle.putString("collectioned", entity == null ? "" : entity.collected ? "1" : "0");
                bundle.putString("position", String.valueOf(position));
                bundle.putParcelable("AndroidHouse", entity);
                IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
            }
        });
        // The down-payment line needs both a non-empty budget and showBudget.
        if (!TextUtils.isEmpty(entity.budget) && showBudget) {
            holder.tvSf.setVisibility(View.VISIBLE);
            holder.tvSf.setText("首付预计" + entity.budget + "万");
        } else {
            holder.tvSf.setVisibility(View.GONE);
        }

    }

    /**
     * 新房
     *
     * @param holder
     * @param entity
     */
    private void initXfItem(BwzfDyHouseAdapter.HouseViewHolder holder, XFEntity entity, int position) {
        CommonUtils.setShadowDrawable(holder.clContent, 5, "#26000000", 8, 0, 0);//设置阴影
        // New-house rows hide every ESF-only element at the start, so a holder recycled from an
        // ESF row shows none of them.
        holder.tvSf.setVisibility(View.GONE);
        holder.tvSeeLikeHouse.setVisibility(View.GONE);
        holder.ivEsfListVr.setVisibility(View.GONE);
        holder.tvEsfListVr.setVisibility(View.GONE);
        holder.ivEsfVideo.setVisibility(View.GONE);
        holder.tvPriceCanKao.setVisibility(View.GONE);
        holder.tvEsfPriceTag.setVisibility(View.GONE);
        holder.tvSeeLikeHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                //帮我选房
                String json = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), entity.cityCode, "xf");
                String proportion = "";//首付比例
                if (!TextUtils.isEmpty(json)) {
                    HelpMeFindHouseCommitEntity bean = JSON.parseObject(json, HelpMeFindHouseCommitEntity.class);
                    if (bean != null) {
                        proportion = bean.firstPayRate;
                    }
                }
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 6);
                bundle1.putInt("houseId", entity.id);
                bundle1.putString("firstPayRate", TextUtils.isEmpty(proportion) ? "" : proportion);
                IntentUtil.gotoActivity(mContext, LikeHouseListActivity.class, bundle1);
            }
        });
        // Colours follow the same isLook rule as ESF. xfStatus == -1 further down overrides them
        // with grey.
        if (!entity.isLook) {
            holder.tvEsfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            holder.tvEsfAvgPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            holder.tvEsfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            holder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.rlShelves.setVisibility(View.GONE);
        }
        if (entity.isLook) {
            holder.tvEsfTitle.setTextColor(Color.parseColor("#AAAAAA"));
            holder.tvEsfAvgPrice.setTextColor(Color.parseColor("#AAAAAA"));
            holder.tvEsfBaseInfo.setTextColor(Color.parseColor("#AAAAAA"));
            holder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.rlShelves.setVisibility(View.GONE);
        }
        // Same rounded-corner and placeholder setup as the ESF image. Here the URL comes from
        // frontUrl.
        CornerTransform cornerTransform = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), 5.0F));
        cornerTransform.setExceptCorner(false, false, true, true);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_focus_default_photo)
                .transform(cornerTransform);
        if (TextUtils.isEmpty(entity.frontUrl)) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(R.mipmap.icon_focus_no_photo)
                    .apply(options)
                    .into(holder.ivEsfPic);
        } else {
            Glide.with(mContext)
                    .asBitmap()
                    .load(entity.frontUrl + HouseUtil.getImageConfig(mContext))
                    .apply(options)
                    .into(holder.ivEsfPic);
        }
        // The alias is used when it is non-empty. Otherwise the project name is shown.
        holder.tvEsfTitle.setText(TextUtils.isEmpty(entity.alias) ? entity.name : entity.alias);
        StringBuilder info = new StringBuilder();
        // For example, district A, place B and areas 80 and 120 give A/B/80-120m². An invalid
        // district makes the text start with /B. When both areas are 0, the area part is dropped.
        info.append(TextUtil.isValidate(entity.districtName) ? entity.districtName : "");
        info.append(TextUtil.isValidate(entity.placeName) ? "/" + entity.placeName : "");
        if (entity.minArea != 0 || entity.maxArea != 0) {
            info.append("/");
            info.append(entity.minArea);
            info.append("-");
            info.append(entity.maxArea);
            info.append("m²");
        }
        holder.tvEsfBaseInfo.setText(info.toString());
        // The average-price view is cleared because new-house rows put their price in tvEsfPrice.
        holder.tvEsfAvgPrice.setText("");
        // An avgPrice of 0 shows 待定 and hides the unit.
        if (entity.avgPrice != 0) {
            holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
            holder.tvEsfPrice.setText(HouseUtil.formantDot(entity.avgPrice));
        } else {
            holder.tvEsfPrice.setText("待定");
            holder.tvEsfPriceDesc.setVisibility(View.GONE);
        }
        TagGroup flTag = holder.llTags;
        // Old tag views are removed first, because the group keeps its children across binds.
        flTag.removeAllViews();

        String tagStr = entity.tags;
        if (TextUtils.isEmpty(tagStr)) {
            flTag.setVisibility(View.GONE);
        } else {
            // split drops trailing empty pieces. A tag string made only of @ signs therefore gives
            // a zero-length array, and the group is hidden.
            String[] arrTags = tagStr.split("@");
            if (null != arrTags && arrTags.length > 0) {
                flTag.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), arrTags, flTag, 1, 0);
            } else {
                flTag.setVisibility(View.GONE);
            }
        }
        // The unit text is set before the status checks, so the sold-out branch can replace it
        // with the historical-price wording.
        holder.tvEsfPriceDesc.setText("元/㎡（均价）");

        holder.rlShelves.setVisibility(View.GONE);
        int focusNumber = 0;
        if (entity.attributes != null) {
            focusNumber = 0 + entity.attributes.followerCount;
            String remark = entity.attributes.remark;
            if (!TextUtils.isEmpty(remark)) {
                holder.tvCollectionEdit.setText("备注：" + remark);
                holder.tvCollectionEdit.setVisibility(View.VISIBLE);
                holder.lineRemark.setVisibility(View.VISIBLE);
            } else {
                holder.lineRemark.setVisibility(View.GONE);
                holder.tvCollectionEdit.setVisibility(View.GONE);
            }
            // The checks run in order. xfStatus -1 turns the text grey and shows the unlisted
            // badge. Next, the sold-out and pending status strings each pick their badge. Only the
            // last branch makes the price visible. When attributes is null, none of this runs and
            // the remark is hidden.
            if (entity.attributes.xfStatus == -1) {
                holder.tvEsfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                holder.tvEsfAvgPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                holder.tvEsfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                holder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                holder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                holder.rlShelves.setVisibility(View.VISIBLE);
                holder.tvShelves.setText("未上架");
            } else if ("售罄".equals(entity.status)) {
                holder.rlShelves.setVisibility(View.VISIBLE);
                holder.tvShelves.setText("已售罄");
                holder.tvEsfPriceDesc.setText("元/㎡（历史均价）");
            } else if ("待售".equals(entity.status)) {
                holder.rlShelves.setVisibility(View.VISIBLE);
                holder.tvShelves.setText("待开盘");
            } else {
                holder.tvEsfPrice.setVisibility(View.VISIBLE);
                if (entity.avgPrice == 0) {
                    holder.tvEsfPriceDesc.setVisibility(View.GONE);
                } else {
                    holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.lineRemark.setVisibility(View.GONE);
            holder.tvCollectionEdit.setVisibility(View.GONE);
        }

        // Same focus rule as ESF. A count over 999 shows 999+, and 0 hides the block. The count
        // stays 0 when attributes is null.
        holder.rlFocusNumber.setVisibility(View.VISIBLE);
        String focus = "";
        if (focusNumber > 999) {
            focus = "999+";
        } else if (focusNumber == 0) {
            holder.rlFocusNumber.setVisibility(View.GONE);
        } else {
            focus = String.valueOf(focusNumber);
        }
        holder.tvFocusNumber.setText(focus + "人关注");
        String type = "";
        // Only the first product type is shown, with @ tried before the comma. For example, 住宅@商业
        // and 住宅,商业 both give 住宅. A leading separator gives an empty first piece, and that hides
        // the label.
        if (TextUtil.isValidate(entity.proTypes)) {
            if (entity.proTypes.contains("@")) {
                type = entity.proTypes.split("@", -1)[0];
            } else {
                if (entity.proTypes.contains(",")) {
                    type = entity.proTypes.split(",", -1)[0];
                } else {
                    type = entity.proTypes;
                }
            }
        }

        if (TextUtil.isValidate(type)) {
            holder.tvXfType.setVisibility(View.VISIBLE);
            holder.tvXfType.setText(type);
        } else {
            holder.tvXfType.setVisibility(View.GONE);
        }
        //价格变动显示
        String bargainMark = entity.attributes == null ? "" : entity.attributes.bargainMark;
        String bargainStr = entity.attributes == null ? "" : entity.attributes.bargainStr;
        if (TextUtil.isValidate(bargainMark) && TextUtil.isValidate(bargainStr)) {
            holder.rlPriceTip.setVisibility(View.VISIBLE);
            if ("up".equals(bargainMark)) {
                holder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_up);
                holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                holder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
            } else {
                holder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                holder.tvPriceTip.setTextColor(Color.parseColor("#02B50D"));
            }
            holder.tvPriceTip.setText(bargainStr);
        } else {
            holder.rlPriceTip.setVisibility(View.GONE);
        }
        holder.clContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Only xfStatus -1 blocks navigation. Sold-out and pending houses still open the
                // detail screen. This bundle stores collectioned and position as ints, while the
                // ESF bundle uses strings.
                if (entity != null && entity.attributes != null && entity.attributes.xfStatus == -1) {
                    CommonUtils.toast(mContext, "房源已售或不存在", Toast.LENGTH_SHORT);
                    return;
                }
                Bundle bundle = new Bundle();
                if (entity != null) {
                    bundle.putInt("collectioned", entity.collectioned);
                }
                bundle.putInt("position", position);
                bundle.putString("houseId", entity == null ? "" : String.valueOf(entity.id));
                bundle.putString("houseType", String.valueOf(3));
                IntentUtil.gotoActivity(mContext, XFHouseDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * A true flag replaces the whole list and redraws every row. A null datas then just empties
     * the list. A false flag appends and notifies only the inserted range, starting at the old
     * size, and a null datas changes nothing. For example, adding 5 rows to 10 notifies positions
     * 10 to 14.
     */
    public void addItems(List datas, boolean flag) {
        if (flag) {
            list.clear();
            if (datas != null) {
                list.addAll(datas);
            }
            notifyDataSetChanged();
        } else {
            if (datas != null) {
                int startPosition = list.size();
                list.addAll(datas);
                notifyItemRangeInserted(startPosition, datas.size());
            }
        }
    }
}
