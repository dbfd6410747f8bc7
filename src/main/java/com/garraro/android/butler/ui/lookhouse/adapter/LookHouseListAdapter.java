/*
 * Binds a list of viewing-order records to RecyclerView rows. Each row shows the visit date, a
 * house summary chosen by house type (1, 2 or 3, backed by the zf, esf or xf entity), the order
 * status with its action buttons, an agent or contact block, and a tag for the house's listing
 * state. onBindViewHolder fills a row in three passes: one on house type, one on operateState, and
 * a second one on house type for the tag. The status pass calls setAgentInfo, which can hide areas
 * that the status pass just made visible. Rows come from addItems, and every click goes through
 * HouseViewHolder to the one listener set with setItemClickListener.
 */
package com.garraro.android.butler.ui.lookhouse.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.lookhouse.entity.OrderInfoEntity;
import com.garraro.android.butler.ui.user.utils.TextUtil;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every row uses the same layout and holder class. Because holders are recycled across orders of
 * any type or status, each bind sets the visibility, text and colors it depends on instead of
 * relying on layout defaults.
 */
public class LookHouseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_ITEM = 1;
    protected static final int TYPE_FOOTER = 2;
    protected Context mContext;
    protected boolean isEndPage = false;
    protected ArrayList<OrderInfoEntity> mList = new ArrayList<>();
    /**
     * The pattern has only month and day, with no year, and it uses the default locale and time
     * zone. One instance is reused for every bind.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
    /**
     * Suffix appended to each house image URL before loading. It is read once in the constructor.
     */
    protected String imageConfig;
    /**
     * Indexed by OrderInfoEntity.seeMark. Index 0 is also the fallback when seeMark is above 3.
     */
    private String[] times = new String[]{"全天", "上午", "下午", "晚上"};

    /**
     * imageConfig is fetched here only, so a later change in its source is not seen by an existing
     * adapter.
     */
    public LookHouseListAdapter(Context context) {
        this.mContext = context;
        imageConfig = HouseUtil.getImageConfig(mContext);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lookhouse_list, parent, false);
        return new HouseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This is always true here, since onCreateViewHolder returns only HouseViewHolder.
        if (holder instanceof HouseViewHolder) {
            OrderInfoEntity entity = mList.get(position);
            // A null entry returns before any view is touched.
            if (entity == null) {
                return;
            }
            String timeStr;

            // A positive seeTime shows the booked date plus a time-of-day label. Otherwise the
            // order's createTime is shown with no label.
            if (entity.seeTime > 0) {
                // Values above 3 are reset to 0 before indexing times. The write goes into the
                // entity held in mList, so the reset value persists for later binds.
                if (entity.seeMark > 3) {//保护修改
                    entity.seeMark = 0;
                }
                // For example, seeMark 2 gives the formatted date, a space, then times[2].
                timeStr = formatter.format(new Date(entity.seeTime)) + " " + times[entity.seeMark];
                ((HouseViewHolder) holder).tvLookHouseTime.setText(timeStr);
            } else {
                timeStr = formatter.format(new Date(entity.createTime));
                ((HouseViewHolder) holder).tvLookHouseTime.setText(timeStr);
            }


            // Each case sets area, price and price-tag visibility and the hall text style
            // explicitly. Case 3 enlarges and recolors the hall text, and cases 1 and 2 restore
            // it. A houseType outside 1..3 leaves all of these as the recycled holder had them.
            switch (entity.houseType) {
                case 1://租房
                    ((HouseViewHolder) holder).tvLookHouseArea.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).tvLookHousePrice.setVisibility(View.VISIBLE);
                    //取消新价格

                    ((HouseViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                    if (entity != null && entity.zf != null) {

                        ZFEntity houseEntity = entity.zf;
                        // With an empty imageUrl, getNoSYImageUrl is still called with an empty
                        // string, and imageConfig is still appended.
                        if (!TextUtil.isEmpty(houseEntity.imageUrl)) {
                            // Only this case loads through displayList. The other house types use
                            // display.
                            PictureDisplayerUtil.displayList(HouseUtil.getNoSYImageUrl(houseEntity.imageUrl) + imageConfig, ((HouseViewHolder) holder).ivLookHousePic);
                        } else {
                            PictureDisplayerUtil.displayList(HouseUtil.getNoSYImageUrl("") + imageConfig, ((HouseViewHolder) holder).ivLookHousePic);
                        }
                        ((HouseViewHolder) holder).tvLookHouseTitle.setText(houseEntity.comName);
                        // Room and parlor counts fill the pattern. For example, room 3 and parlor
                        // 2 give "3室2厅".
                        String hall = String.format("%d室%d厅", houseEntity.room, houseEntity.parlor);
                        ((HouseViewHolder) holder).tvLookHouseHall.setText(hall);
                        // The formantDot result of buildingArea is followed directly by the unit
                        // "m²".
                        String area = String.format("%sm²", HouseUtil.formantDot(houseEntity.buildingArea));
                        ((HouseViewHolder) holder).tvLookHouseArea.setText(area);
                        // The amount is plain text and the monthly unit is a small colored span.
                        // Html.fromHtml turns this markup into styled text for the TextView.
                        String rentPrice = HouseUtil.formantDot(houseEntity.rentPrice) +
                                "<small><font color=\"#E03236\"> 元/月</font></small>";
                        ((HouseViewHolder) holder).tvLookHousePrice.setText(Html.fromHtml(rentPrice));
                    } else {
                        ((HouseViewHolder) holder).tvLookHouseTitle.setText("");
                        ((HouseViewHolder) holder).tvLookHouseHall.setText("");
                        ((HouseViewHolder) holder).tvLookHouseArea.setText("");
                        ((HouseViewHolder) holder).tvLookHousePrice.setText("");
                    }

                    ((HouseViewHolder) holder).tvLookHouseHall.setTextColor(Color.parseColor("#515151"));
                    ((HouseViewHolder) holder).tvLookHouseHall.setTextSize(12);

                    break;
                case 2://二手房
                    ((HouseViewHolder) holder).tvLookHouseArea.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).tvLookHousePrice.setVisibility(View.VISIBLE);
                    if (entity != null && entity.esf != null) {
                        //标题
                        ESFEntity houseEntity = entity.esf;
                        if (!TextUtil.isEmpty(houseEntity.imageUrl)) {
                            PictureDisplayerUtil.display(HouseUtil.getNoSYImageUrl(houseEntity.imageUrl) + imageConfig, ((HouseViewHolder) holder).ivLookHousePic);
                        } else {
                            PictureDisplayerUtil.display(HouseUtil.getNoSYImageUrl("") + imageConfig, ((HouseViewHolder) holder).ivLookHousePic);
                        }
                        ((HouseViewHolder) holder).tvLookHouseTitle.setText(houseEntity.comName);
                        String hall = String.format("%d室%d厅", houseEntity.room, houseEntity.parlor);
                        ((HouseViewHolder) holder).tvLookHouseHall.setText(hall);
                        String area = String.format("%sm²", HouseUtil.formantDot(houseEntity.buildingArea));
                        ((HouseViewHolder) holder).tvLookHouseArea.setText(area);
                        //小红标,售价
                        String priceStr = HouseUtil.formantDot(houseEntity.salePrice) +
                                "<small><font color=\"#E03236\"> 万</font></small>";
                        // The price prefix and the tag appear only when showOffer is 1 and
                        // salePrice is positive. Otherwise priceStr keeps the plain
                        // amount-plus-unit form built just above, and the tag is hidden.
                        if (houseEntity.showOffer == 1 && houseEntity.salePrice > 0) {
                            //展示参考价
                            String zjReferenceWord = houseEntity.zjReferenceWord;
                            // A non-empty zjReferenceWord becomes the colored prefix before the
                            // colon. Otherwise the fixed prefix text is used.
                            if (!TextUtils.isEmpty(zjReferenceWord)) {
                                priceStr = "<small><font color=\"#E03236\">"+zjReferenceWord + ":</font></small>"
                                        + HouseUtil.formantDot(houseEntity.salePrice) +
                                        "<small><font color=\"#E03236\"> 万</font></small>";
                            } else {
                                priceStr = "<small><font color=\"#E03236\">参考价:</font></small>"
                                        + HouseUtil.formantDot(houseEntity.salePrice) +
                                        "<small><font color=\"#E03236\"> 万</font></small>";
                            }

                            // Tag text comes from the application's settings. When it is empty,
                            // the tag keeps whatever text it already had, either from the layout
                            // or from an earlier bind.
                            String guidePriceEsfTagName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                            if (!TextUtils.isEmpty(guidePriceEsfTagName)) {
                                ((HouseViewHolder) holder).tvEsfPriceTag.setText(guidePriceEsfTagName);
                            }
                            ((HouseViewHolder) holder).tvEsfPriceTag.setVisibility(View.VISIBLE);
                        } else {
                            ((HouseViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                        }
                        ((HouseViewHolder) holder).tvLookHousePrice.setText(Html.fromHtml(priceStr));
                    } else {
                        ((HouseViewHolder) holder).tvLookHouseTitle.setText("");
                        ((HouseViewHolder) holder).tvLookHouseHall.setText("");
                        ((HouseViewHolder) holder).tvLookHouseArea.setText("");
                        ((HouseViewHolder) holder).tvLookHousePrice.setText("");
                        ((HouseViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                        // Without esf data, the image request is imageConfig alone, not passed
                        // through getNoSYImageUrl.
                        PictureDisplayerUtil.display("" + imageConfig, ((HouseViewHolder) holder).ivLookHousePic);
                    }

                    ((HouseViewHolder) holder).tvLookHouseHall.setTextColor(Color.parseColor("#515151"));
                    ((HouseViewHolder) holder).tvLookHouseHall.setTextSize(12);
                    break;
                // Area, price and the price tag are all hidden. The hall view shows the average
                // price instead, in larger colored text.
                case 3://新房
                    ((HouseViewHolder) holder).tvLookHouseArea.setVisibility(View.GONE);
                    ((HouseViewHolder) holder).tvLookHousePrice.setVisibility(View.GONE);
                    ((HouseViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                    ((HouseViewHolder) holder).tvLookHouseHall.setTextColor(Color.parseColor("#E03236"));
                    ((HouseViewHolder) holder).tvLookHouseHall.setTextSize(16);
                    if (entity != null && entity.xf != null) {
                        XFEntity houseEntity = entity.xf;
                        // This case reads frontUrl rather than imageUrl for the picture.
                        if (!TextUtil.isEmpty(houseEntity.frontUrl)) {
                            PictureDisplayerUtil.display(HouseUtil.getNoSYImageUrl(houseEntity.frontUrl) + imageConfig, ((HouseViewHolder) holder).ivLookHousePic);
                        } else {
                            PictureDisplayerUtil.display(HouseUtil.getNoSYImageUrl("") + imageConfig, ((HouseViewHolder) holder).ivLookHousePic);
                        }
                        ((HouseViewHolder) holder).tvLookHouseTitle.setText(TextUtils.isEmpty(houseEntity.alias) ? houseEntity.name : houseEntity.alias);
                        // The cast drops the fraction without rounding. For example, an avgPrice
                        // of 12345.9 shows as 12345, followed by the small unit span.
                        String hall = (int) houseEntity.avgPrice + "<small><font color=\"#E03236\"> 元/m²起</font></small>";
                        ((HouseViewHolder) holder).tvLookHouseHall.setText(Html.fromHtml(hall));
                    } else {
                        ((HouseViewHolder) holder).tvLookHouseTitle.setText("");
                        ((HouseViewHolder) holder).tvLookHouseHall.setText("");
                        PictureDisplayerUtil.display("" + imageConfig, ((HouseViewHolder) holder).ivLookHousePic);
                    }
                    break;
            }
            //订单状态
            ((HouseViewHolder) holder).tvLookHouseStatus.setTextColor(((HouseViewHolder) holder).defaultStatusColors);
            // Each state sets which of the eval, phone and ask buttons are visible, then calls
            // setAgentInfo. setAgentInfo can hide rlLookHouseOther or the contact block again. An
            // operateState outside 0..4 leaves status text and buttons as the recycled holder had
            // them.
            switch (entity.operateState) {
                case 0://待联系
                    ((HouseViewHolder) holder).tvLookHouseStatus.setText("待联系");
                    ((HouseViewHolder) holder).rlLookHouseOther.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).tvLookHouseAgentEval.setVisibility(View.GONE);
                    ((HouseViewHolder) holder).tvLookHouseAgentPhone.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).tvLookHouseAgentAsk.setVisibility(View.VISIBLE);
                    setAgentInfo(entity, holder);
                    break;
                case 1://待看房
                    ((HouseViewHolder) holder).tvLookHouseStatus.setText("待看房");
                    ((HouseViewHolder) holder).rlLookHouseOther.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).tvLookHouseAgentEval.setVisibility(View.GONE);
                    ((HouseViewHolder) holder).tvLookHouseAgentPhone.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).tvLookHouseAgentAsk.setVisibility(View.VISIBLE);
                    setAgentInfo(entity, holder);
                    break;
                // This is the only state where the eval button is shown, and phone and ask are
                // hidden.
                case 2://待评价
                    ((HouseViewHolder) holder).tvLookHouseStatus.setText("待评价");
                    ((HouseViewHolder) holder).tvLookHouseAgentEval.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).rlLookHouseOther.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).tvLookHouseAgentEval.setText("匿名评价");
                    ((HouseViewHolder) holder).tvLookHouseAgentPhone.setVisibility(View.GONE);
                    ((HouseViewHolder) holder).tvLookHouseAgentAsk.setVisibility(View.GONE);
                    setAgentInfo(entity, holder);
                    break;
                case 3://已完成
                    ((HouseViewHolder) holder).tvLookHouseStatus.setText("已完成");
                    ((HouseViewHolder) holder).tvLookHouseAgentEval.setVisibility(View.GONE);
                    ((HouseViewHolder) holder).rlLookHouseOther.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).tvLookHouseAgentEval.setText("查看评价");
                    ((HouseViewHolder) holder).tvLookHouseAgentPhone.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).tvLookHouseAgentAsk.setVisibility(View.VISIBLE);
                    setAgentInfo(entity, holder);
                    break;
                // This is the only state that overrides the status color. The reset above undoes
                // it on the next bind of this holder.
                case 4:
                    ((HouseViewHolder) holder).tvLookHouseStatus.setText("已取消");
                    ((HouseViewHolder) holder).tvLookHouseStatus.setTextColor(Color.parseColor("#B2B2B2"));
                    ((HouseViewHolder) holder).tvLookHouseAgentEval.setVisibility(View.GONE);
                    ((HouseViewHolder) holder).rlLookHouseOther.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).tvLookHouseAgentPhone.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).tvLookHouseAgentAsk.setVisibility(View.VISIBLE);
                    setAgentInfo(entity, holder);
                    break;
            }

            //房源状态
            switch (entity.houseType) {
                case 1://租房
                    // A missing zf falls to the showStopHouse tag, the same as a non-1 state.
                    if (entity.zf != null) {
                        if (entity.zf.state == 1) {
                            if (entity.orderFlag == 0) {
                                ((HouseViewHolder) holder).tvLookHouseTag.setVisibility(View.GONE);
                            } else {
                                showMyYuyueHouse(holder);
                            }
                        } else {
                            showStopHouse(holder);
                        }
                    } else {
                        showStopHouse(holder);
                    }
                    break;
                case 2://二手房
                    if (entity.esf != null) {
                        if (entity.esf.state == 1) {
                            if (entity.orderFlag == 0) {
                                ((HouseViewHolder) holder).tvLookHouseTag.setVisibility(View.GONE);
                            } else {
                                showMyYuyueHouse(holder);
                            }
                        } else {
                            showStopHouse(holder);
                        }
                    } else {
                        showStopHouse(holder);
                    }
                    break;
                case 3://新房
                    if (entity.xf != null) {
                        // For this type the listing state is read from houseState instead of
                        // state.
                        if (entity.xf.houseState == 1) {
                            if (entity.orderFlag == 0) {
                                ((HouseViewHolder) holder).tvLookHouseTag.setVisibility(View.GONE);
                            } else {
                                showMyYuyueHouse(holder);
                            }
                        } else {
                            showStopHouse(holder);
                        }
                    } else {
                        showStopHouse(holder);
                    }
                    break;
            }
        }
    }


    /**
     * Sets text and background on the shared tag view. It differs from showStopHouse only in the
     * text.
     */
    private void showMyYuyueHouse(RecyclerView.ViewHolder holder) {
        ((HouseViewHolder) holder).tvLookHouseTag.setVisibility(View.VISIBLE);

        ((HouseViewHolder) holder).tvLookHouseTag.setText("我预约");
        ((HouseViewHolder) holder).tvLookHouseTag.setBackgroundResource(R.color.trans5);
    }

    /**
     * Uses the same background resource as showMyYuyueHouse, so the two tags differ in text only.
     */
    private void showStopHouse(RecyclerView.ViewHolder holder) {
        ((HouseViewHolder) holder).tvLookHouseTag.setVisibility(View.VISIBLE);

        ((HouseViewHolder) holder).tvLookHouseTag.setText("未上架");
        ((HouseViewHolder) holder).tvLookHouseTag.setBackgroundResource(R.color.trans5);
    }

    /**
     * First picks a layout from the agent data. An agent with a non-empty name shows the agent
     * card. An agent without a name, or no agent at all, shows the contact block with its
     * in-progress title. Two later checks can then hide both blocks, and they run after the
     * choice, so they take precedence.
     */
    private void setAgentInfo(OrderInfoEntity entity, RecyclerView.ViewHolder holder) {
        if (entity != null && entity.agent != null) {//确认经纪人
            if (!TextUtils.isEmpty(entity.agent.name)) {
                // The portrait goes through HouseUtil.getImageUrl. It loads with the head
                // placeholder and the error image.
                String photo = HouseUtil.getImageUrl(entity.agent.portrait);
                PictureDisplayerUtil.display(photo, ((HouseViewHolder) holder).ivLookHouseAgent, PictureDisplayerUtil.HEAD_LOAD_IMAGE, PictureDisplayerUtil.HEAD_LOAD_ERROR);
                ((HouseViewHolder) holder).tvLookHouseAgentName.setText(entity.agent.name);
                // A non-positive score shows "5.0" as text. The rating bar still gets
                // CommonUtil.getStarLevel of the actual score, so text and stars can differ. A
                // score of 4.36 prints as "4.4"; the decimal separator follows the default locale.
                if (entity.agent.score > 0) {
                    ((HouseViewHolder) holder).tvLookHouseAgentRate.setText(String.format("%.1f", entity.agent.score));

                } else {
                    ((HouseViewHolder) holder).tvLookHouseAgentRate.setText(String.format("%.1f", 5.0f));
                }
                ((HouseViewHolder) holder).ratingbar.setRating(CommonUtil.getStarLevel((float) entity.agent.score));

                ((HouseViewHolder) holder).llLookHouseContact.setVisibility(View.GONE);
                ((HouseViewHolder) holder).rlLookHouseOther.setVisibility(View.VISIBLE);
            } else {//确认运营
                ((HouseViewHolder) holder).rlLookHouseOther.setVisibility(View.GONE);
                ((HouseViewHolder) holder).llLookHouseContact.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvLookHouseAgentTitleStop.setVisibility(View.GONE);
                ((HouseViewHolder) holder).lyLookHouseAgentTitleGoing.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvLookHouseAgentTitleGoing.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvLookHouseAgentSubTitleGoing.setVisibility(View.GONE);
            }
        } else {//无经纪人
            ((HouseViewHolder) holder).rlLookHouseOther.setVisibility(View.GONE);
            ((HouseViewHolder) holder).llLookHouseContact.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvLookHouseAgentTitleStop.setVisibility(View.GONE);
            ((HouseViewHolder) holder).lyLookHouseAgentTitleGoing.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvLookHouseAgentTitleGoing.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvLookHouseAgentSubTitleGoing.setVisibility(View.GONE);
        }

        //已取消
        if (entity.operateState == 4) {
            // For a cancelled order with no agent, both the contact block and the agent card are
            // hidden, instead of the contact block shown above.
            if (entity == null || entity.agent == null) {
                showAgentNone(holder);
            }
        }

        //房源数据缺失时隐藏经纪人区域
        switch (entity.houseType) {
            // Missing house data for the order's type hides both the agent card and the contact
            // block. This applies whatever agent data the order has and whatever the status pass
            // showed. houseType values outside 1..3 skip this check.
            case 1://租房
                if (entity.zf == null) {
                    showAgentNone(holder);
                }
                break;
            case 2://二手房
                if (entity.esf == null) {
                    showAgentNone(holder);
                }

                break;
            case 3://新房
                if (entity.xf == null) {
                    showAgentNone(holder);
                }
                break;
        }
    }

    /**
     * Hides only the two containers. Visibility of the phone, ask and eval buttons set by the
     * status pass is left as it was.
     */
    private void showAgentNone(RecyclerView.ViewHolder holder) {
        ((HouseViewHolder) holder).llLookHouseContact.setVisibility(View.GONE);
        ((HouseViewHolder) holder).rlLookHouseOther.setVisibility(View.GONE);
    }

    /**
     * Clears any running animation when the row leaves the window, so a recycled view does not
     * carry an animation over to its next bind.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();// when the Item is scrolled beyond 停止动画
    }

    /**
     * Inner, non-static class, so onClick reads the adapter's current mItemClickListener when the
     * click happens. A listener set after holders exist still receives clicks.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvLookHouseTime;//时间
        TextView tvLookHouseStatus;//状态
        TextView tvLookHouseTag;//商品标签
        ImageView ivLookHousePic;
        TextView tvLookHouseTitle;
        TextView tvLookHouseHall;
        TextView tvLookHouseArea;
        TextView tvLookHousePrice;
        TextView tvEsfPriceTag;
        ImageView ivLookHouseAgent;
        TextView tvLookHouseAgentName;
        TextView tvLookHouseAgentRate;
        RatingBar ratingbar;
        TextView tvLookHouseAgentAsk;
        TextView tvLookHouseAgentPhone;
        TextView tvLookHouseAgentEval;
        LinearLayout llLookHouseContact;
        RelativeLayout rlLookHouseOther;
        RelativeLayout lyAgentClick;
        TextView tvLookHouseAgentTitleStop;
        TextView tvLookHouseAgentTitleGoing;
        View lyLookHouseAgentTitleGoing;
        TextView tvLookHouseAgentSubTitleGoing;
        /**
         * Text colors the status view had from the layout. Each bind restores them before applying
         * status-specific colors.
         */
        ColorStateList defaultStatusColors;

        public HouseViewHolder(View itemView) {
            super(itemView);
            tvLookHouseTime = itemView.findViewById(R.id.tv_lookHouse_time);
            tvLookHouseStatus = itemView.findViewById(R.id.tv_lookHouse_status);
            // Read before any bind can change the status color, so it reflects the layout's
            // original colors.
            defaultStatusColors = tvLookHouseStatus.getTextColors();
            tvLookHouseTag = itemView.findViewById(R.id.tv_lookHouse_tag);
            ivLookHousePic = itemView.findViewById(R.id.iv_lookHouse_pic);
            tvLookHouseTitle = itemView.findViewById(R.id.tv_lookHouse_title);
            tvLookHouseHall = itemView.findViewById(R.id.tv_lookHouse_hall);
            tvLookHouseArea = itemView.findViewById(R.id.tv_lookHouse_area);
            tvLookHousePrice = itemView.findViewById(R.id.tv_lookHouse_price);
            tvEsfPriceTag = itemView.findViewById(R.id.tv_esf_price_tag);//新价格标签
            ivLookHouseAgent = itemView.findViewById(R.id.iv_lookHouse_agent);
            tvLookHouseAgentName = itemView.findViewById(R.id.tv_lookHouse_agent_name);
            tvLookHouseAgentRate = itemView.findViewById(R.id.tv_lookHouse_agent_rate);
            ratingbar = itemView.findViewById(R.id.ratingbar);
            tvLookHouseAgentAsk = itemView.findViewById(R.id.tv_lookHouse_agent_ask);
            tvLookHouseAgentPhone = itemView.findViewById(R.id.tv_lookHouse_agent_phone);
            tvLookHouseAgentEval = itemView.findViewById(R.id.tv_lookHouse_agent_eval);
            llLookHouseContact = itemView.findViewById(R.id.ll_lookHouse_contact);
            rlLookHouseOther = itemView.findViewById(R.id.rl_lookHouse_other);
            lyAgentClick = itemView.findViewById(R.id.ly_agent_click);
            tvLookHouseAgentTitleStop = itemView.findViewById(R.id.tv_lookHouse_agent_title_stop);
            tvLookHouseAgentTitleGoing = itemView.findViewById(R.id.tv_lookHouse_agent_title_going);
            lyLookHouseAgentTitleGoing = itemView.findViewById(R.id.ly_lookHouse_agent_title_going);
            tvLookHouseAgentSubTitleGoing = itemView.findViewById(R.id.tv_lookHouse_agent_subtitle_going);

            // The holder is the single listener for the whole row and four child views. onClick
            // tells them apart by view id.
            itemView.setOnClickListener(this);
            tvLookHouseAgentPhone.setOnClickListener(this);
            tvLookHouseAgentEval.setOnClickListener(this);
            lyAgentClick.setOnClickListener(this);
            tvLookHouseAgentAsk.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Runs for every click before dispatch, even when no item listener is set.
            DSAgent.onClickView(v);
            if (v.getId() == R.id.tv_lookHouse_agent_phone) {
                if (mItemClickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION when the holder has no
                    // current position. That value is passed to the listener unchanged.
                    mItemClickListener.phoneClick(v, getAdapterPosition());
                }
            } else if (v.getId() == R.id.tv_lookHouse_agent_eval) {
                if (mItemClickListener != null) {
                    mItemClickListener.evalClick(v, getAdapterPosition());
                }
            } else if (v.getId() == R.id.ly_agent_click) {
                if (mItemClickListener != null) {
                    mItemClickListener.agentClick(v, getAdapterPosition());
                }
            } else if (v.getId() == R.id.tv_lookHouse_agent_ask) {
                if (mItemClickListener != null) {
                    mItemClickListener.agentAskClick(v, getAdapterPosition());
                }
            } else {
                // Clicks on the row itself, outside the four buttons, end up here.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size only; no extra footer row is added.
        return mList.size();
    }

    /**
     * Returns the adapter's live list, not a copy. Changes made through it reach the screen only
     * after a notify call.
     */
    public List<OrderInfoEntity> getAdapterData() {
        return mList;
    }

    public void setIsEndPage(boolean isEndPage) {
        this.isEndPage = isEndPage;
    }


    /**
     * A refresh replaces the whole list and redraws every row. Otherwise the new items are
     * appended, and only the inserted range is announced, starting at the old size. For example,
     * 10 existing items plus 5 new ones give notifyItemRangeInserted(10, 5).
     */
    public void addItems(List<OrderInfoEntity> mList_, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
            mList.addAll(mList_);
            notifyDataSetChanged();
        } else {
            int start = mList.size();
            mList.addAll(mList_);
            notifyItemRangeInserted(start, mList_.size());
        }
    }

    /**
     * Each callback receives the clicked view and the holder's adapter position at click time.
     * phoneClick, evalClick, agentClick and agentAskClick match the four child views, and
     * onItemClick covers the row.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

        public void phoneClick(View view, int position);

        public void evalClick(View view, int position);

        public void agentClick(View view, int position);

        public void agentAskClick(View view, int position);
    }

    /**
     * Null until setItemClickListener is called. Clicks before that reach DSAgent only.
     */
    OnItemClickListener mItemClickListener;

    /**
     * Replaces any earlier listener. There is one listener for all rows.
     */
    public void setItemClickListener(
            OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
