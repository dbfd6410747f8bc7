/*
 * Binds a list of house timeline rows, each an XQHouseEntity with nested house data, into cards
 * built from view_item_msg_house_dynamic_xq_list. addItem swaps in the whole list and rebinds
 * everything. For each row, onBindViewHolder scans the rows above to decide whether to show a time
 * header. It shapes the card from groupCount and groupPosition, then picks the price, tag,
 * VR/video and price-change views by type. The lastTime field is shared scratch state: addItem
 * resets it and each bind recomputes it. Each ViewHolder forwards clicks on its more link and
 * content area to the listener given to the constructor.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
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

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.entity.XQHouseEntity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区过来的房源动态列表
 */
public class MsgHouseDynamicXQListAdapter extends RecyclerView.Adapter<MsgHouseDynamicXQListAdapter.ItemHouseViewHolder> {

    /**
     * Used for dp-to-px conversion and string lookups while binding.
     */
    private Context mContext;
    /**
     * This is the common houseinfo callback type, not the OnItemClickListener declared in this
     * package; it may be null, and then clicks are only recorded by DSAgent.
     */
    private com.belrario.common.houseinfo.callback.OnItemClickListener mItemClickListener;
    /**
     * May be null; the VR badge then falls back to a static background resource instead of the
     * animated one.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    /**
     * Holds the pushTime of the latest row above that showed a time header, or 0 if none did, so
     * the first row gets a header whenever its pushTime is at least 300000.
     */
    private long lastTime = 0;

    /**
     * Stored by reference, so addItem can replace it with the caller's list or with null.
     */
    private List<XQHouseEntity> dynamicEntities = new ArrayList<XQHouseEntity>();

    public MsgHouseDynamicXQListAdapter(Context context, com.belrario.common.houseinfo.callback.OnItemClickListener onItemClickListener, MyAnimationDrawable animationDrawable) {
        this.mContext = context;
        this.mItemClickListener = onItemClickListener;
        this.mMyAnimationDrawable = animationDrawable;
    }

    @Override
    public ItemHouseViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The parent is passed so layout params come from the RecyclerView, and attachToRoot is
        // false because the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_msg_house_dynamic_xq_list, parent, false);
        return new ItemHouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHouseViewHolder holder, final int position) {
        // A row whose entity or data is null skips all of the binding below.
        XQHouseEntity entity = dynamicEntities.get(position);
        if (entity != null && entity.data != null) {
            // lastTime is worked out again from the rows above, so the time headers do not depend
            // on the order rows are bound.
            lastTime = 0;
            // Example with five-minute steps: pushTimes T, T+2min, T+6min. Row 1 loops over row 0,
            // so lastTime becomes T, and 2min is under five minutes, so its header is hidden. Row
            // 2 loops and lastTime stays T, since row 1 is only 2min on. It then sees 6min and
            // shows its header. Each bind costs a scan of all earlier rows.
            for (int i = 0; i < position; i++) {
                XQHouseEntity previous = dynamicEntities.get(i);
                // The threshold 5 * 1 * 60 * 1000 is 300000 ms, five minutes in pushTime's
                // millisecond units.
                if (previous != null && previous.data != null && Math.abs(previous.pushTime - lastTime) >= 5 * 1 * 60 * 1000) {
                    lastTime = previous.pushTime;
                }
            }

            // Only the last row gets 15dp bottom padding; every other row resets to 0 because
            // holders are reused at other positions.
            if (position == dynamicEntities.size() - 1) {
                holder.itemView.setPadding(0, 0, 0, DeviceUtil.dip2px(mContext, 15));
            } else {
                holder.itemView.setPadding(0, 0, 0, 0);
            }

            /**
             * 时间处理
             * 超过5分钟显示时间
             */
            if (lastTime == entity.pushTime) {
                holder.mTvMsgHouseDynamicTime.setVisibility(View.GONE);
            } else {
                if (Math.abs(entity.pushTime - lastTime) >= 5 * 1 * 60 * 1000) {
                    holder.mTvMsgHouseDynamicTime.setVisibility(View.VISIBLE);
                    String time = "";
                    // whichday 1 gets only HH:mm and 2 gets the 昨天 prefix; 3 and any other value
                    // share the full date format.
                    int whichday = TimeUtil.isWhichday(entity.pushTime);
                    if (whichday == 1) {
                        time = TimeUtil.formatTime(entity.pushTime, "HH:mm");
                    } else if (whichday == 2) {
                        time = "昨天" + " " + TimeUtil.formatTime(entity.pushTime, "HH:mm");
                    } else if (whichday == 3) {
                        time = TimeUtil.formatTime(entity.pushTime, "yyyy-MM-dd HH:mm");
                    } else {
                        time = TimeUtil.formatTime(entity.pushTime, "yyyy-MM-dd HH:mm");
                    }
                    lastTime = entity.pushTime;
                    // For example, a row from whichday 2 at 08:30 reads "昨天 08:30 更新".
                    holder.mTvMsgHouseDynamicTime.setText(time + " 更新");
                } else {
                    holder.mTvMsgHouseDynamicTime.setVisibility(View.GONE);
                    // The hidden view's text is also reset, so a reused holder does not keep an
                    // old time.
                    holder.mTvMsgHouseDynamicTime.setText("" + " 更新");
                }
            }

            /**
             * 设置 XQHouseEntity title 内容
             */
            holder.mTvCardTitle.setText(getTitleByType(entity.comName, entity.type));
            // The title is shown by default and hidden just below unless this row is the first
            // item of its card.
            holder.mLyCardTitle.setVisibility(View.VISIBLE);
            // This overrides the header visibility chosen above, so only first items can show the
            // time header.
            if (!entity.isFirstItem) {
                holder.mTvMsgHouseDynamicTime.setVisibility(View.GONE);
                holder.mLyCardTitle.setVisibility(View.GONE);
            }

            /**
             * 通过字段  groupCount 判断是否是一个小分组的数据
             *
             */
            if (entity.groupCount > 1) {

                // With three or more rows, the card has a top piece, a bottom piece and plain
                // middle pieces. Each branch sets both margins because recycled holders keep
                // whatever the previous position set.
                if (entity.groupCount > 2) {

                    //第一条数据
                    if (entity.groupPosition == 0) {
                        ((RelativeLayout.LayoutParams) holder.mRoot.getLayoutParams()).topMargin = DeviceUtil.dip2px(mContext, 5);
                        ((RelativeLayout.LayoutParams) holder.mRoot.getLayoutParams()).bottomMargin = 0;
                        holder.mRoot.setBackgroundResource(R.drawable.bg_item_config_esf_top);

                    } else if (entity.groupPosition == entity.groupCount - 1) {
                        //最后一条数据
                        ((RelativeLayout.LayoutParams) holder.mRoot.getLayoutParams()).topMargin = 0;
                        ((RelativeLayout.LayoutParams) holder.mRoot.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(mContext, 5);
                        holder.mRoot.setBackgroundResource(R.drawable.bg_item_config_esf_bottom);
                    } else {
                        ((RelativeLayout.LayoutParams) holder.mRoot.getLayoutParams()).topMargin = 0;
                        ((RelativeLayout.LayoutParams) holder.mRoot.getLayoutParams()).bottomMargin = 0;
                        // Middle rows have no margins and a white fill, so the top and bottom
                        // pieces join into one card.
                        holder.mRoot.setBackgroundResource(R.color.white);
                    }
                } else {
                    // With exactly two rows, position 0 takes the top shape and any other position
                    // takes the bottom shape.
                    if (entity.groupPosition == 0) {
                        ((RelativeLayout.LayoutParams) holder.mRoot.getLayoutParams()).topMargin = DeviceUtil.dip2px(mContext, 5);
                        ((RelativeLayout.LayoutParams) holder.mRoot.getLayoutParams()).bottomMargin = 0;
                        holder.mRoot.setBackgroundResource(R.drawable.bg_item_config_esf_top);
                    } else {
                        ((RelativeLayout.LayoutParams) holder.mRoot.getLayoutParams()).topMargin = 0;
                        ((RelativeLayout.LayoutParams) holder.mRoot.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(mContext, 5);
                        holder.mRoot.setBackgroundResource(R.drawable.bg_item_config_esf_bottom);
                    }
                }

                // The divider spans the full width on a card's first row and is inset 12dp on both
                // sides for later rows. Ungrouped rows get a full-width divider and 5dp margins
                // above and below.
                if (entity.groupPosition == 0) {
                    ((LinearLayout.LayoutParams) holder.vLine.getLayoutParams()).leftMargin = 0;
                    ((LinearLayout.LayoutParams) holder.vLine.getLayoutParams()).rightMargin = 0;
                } else {
                    ((LinearLayout.LayoutParams) holder.vLine.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext, 12);
                    ((LinearLayout.LayoutParams) holder.vLine.getLayoutParams()).rightMargin = DeviceUtil.dip2px(mContext, 12);
                }

            } else {
                ((LinearLayout.LayoutParams) holder.vLine.getLayoutParams()).leftMargin = 0;
                ((LinearLayout.LayoutParams) holder.vLine.getLayoutParams()).rightMargin = 0;

                ((RelativeLayout.LayoutParams) holder.mRoot.getLayoutParams()).topMargin = DeviceUtil.dip2px(mContext, 5);
                ((RelativeLayout.LayoutParams) holder.mRoot.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(mContext, 5);

            }

            // An empty imageUrl is passed as "" without the image config suffix, which is appended
            // only to a real URL.
            PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(entity.data.imageUrl) ? "" : entity.data.imageUrl + HouseUtil.getImageConfig(mContext), holder.ivEsfPic, 2);

            // The VR and video badges are shown only when state is 1. VR takes precedence, and
            // the video icon is shown only for non-VR houses.
            if (entity.data.state == 1) {
                // The animated VR drawable goes through the shared MyAnimationDrawable when one
                // was supplied.
                if (entity.data.vrHouse) {
                    if (mMyAnimationDrawable != null) {
                        this.mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, holder.ivEsfListVr, null, null);
                    } else {
                        holder.ivEsfListVr.setBackgroundResource(R.drawable.list_vr_anim);
                    }

                    holder.ivEsfListVr.setVisibility(View.VISIBLE);
                    holder.tvEsfListVr.setVisibility(View.VISIBLE);
                    holder.ivEsfVideo.setVisibility(View.GONE);
                } else {
                    holder.ivEsfListVr.setVisibility(View.GONE);
                    holder.tvEsfListVr.setVisibility(View.GONE);

                    if (entity.data.videoHouse) {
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

            TextViewUtils.setBoldText(holder.tvEsfTitle);

            // Star houses get their title wrapped by HouseUtil.getStarHouseOrFreeCar with true.
            if (entity.data.starHouse) {
                holder.tvEsfTitle.setText(HouseUtil.getStarHouseOrFreeCar(entity.data.title, true));
            } else {
                holder.tvEsfTitle.setText(entity.data.title);
            }

            /**
             * 户型 面积 方向 小区
             *
             */
            StringBuilder builder = new StringBuilder();
            // Each part after room and parlor is added only when present. For example, 3 rooms and
            // 2 parlors with buildingArea 0, an empty orientation and an empty comName yields just
            // "3室2厅".
            builder.append(String.format("%d室%d厅", entity.data.room, entity.data.parlor)).append(
                    entity.data.buildingArea > 0 ? String.format("/%sm²", HouseUtil.formantDot((float) entity.data.buildingArea)) : "")
                    .append(TextUtils.isEmpty(entity.data.orientation) ? "" : ("/" + entity.data.orientation))
                    .append(TextUtils.isEmpty(entity.data.comName) ? "" : ("/" + entity.data.comName));
            holder.mTvHouseBaseInfo.setText(builder.toString());

            // The price is drawn with fake bold on every bind, whichever branch below fills its
            // text.
            holder.tvEsfPrice.getPaint().setFakeBoldText(true);

            /**
             * 设置房源标签
             */
            TagGroup group = holder.llTags;
            // Old tag views are cleared first because the holder may have shown another house's
            // tags.
            group.removeAllViews();

            String tagsStr = entity.data.tags;
            if (TextUtils.isEmpty(tagsStr)) {
                group.setVisibility(View.GONE);

            } else {
                // The tags string is split on "@", so "a@b" yields two tags passed to
                // HouseUtil.setLargeListTag with 1 and 4.
                String[] tags = tagsStr.split("@");
                if (tags != null && tags.length > 0) {
                    group.setVisibility(View.VISIBLE);
                    HouseUtil.setLargeListTag(holder.itemView.getContext(), tags, group, 1, 4);
                } else {
                    group.setVisibility(View.GONE);
                }
            }

            /**
             * 成交线索
             */
            if (entity.type == 1) {
                // For type 1 the tags are hidden even if set above. The prices come from
                // entity.cjUnitPrice and entity.cjPrice instead of the house data, and neither is
                // shown when data.cityCode equals "000002".
                group.setVisibility(View.GONE);
                //成交时间
                holder.mTvHouseBaseCjDate.setVisibility(View.VISIBLE);
                // entity.time is shown as given, with no formatting.
                holder.mTvHouseBaseCjDate.setText("成交日期：" + entity.time);
                //成交均价
                if (entity.cjUnitPrice > 0 && !entity.data.cityCode.equals("000002")) {
                    holder.tvEsfAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(entity.cjUnitPrice)));
                    holder.tvEsfAvgPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.tvEsfAvgPrice.setVisibility(View.GONE);
                }
                //成交价
                if (entity.cjPrice > 0 && !entity.data.cityCode.equals("000002")) {
                    holder.tvEsfPrice.setText(HouseUtil.formantDot(entity.cjPrice));
                    holder.tvEsfPrice.setVisibility(View.VISIBLE);
                    holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
                } else {
                    // With no positive cjPrice, the have_no_sold_price text shows instead, unless
                    // the city code is "000002", where the price view is hidden.
                    holder.tvEsfPrice.setText(mContext.getString(R.string.have_no_sold_price));
                    if (!entity.data.cityCode.equals("000002")) {
                        holder.tvEsfPrice.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvEsfPrice.setVisibility(View.GONE);
                    }
                    holder.tvEsfPriceDesc.setVisibility(View.GONE);
                }
            } else {
                //成交时间
                holder.mTvHouseBaseCjDate.setVisibility(View.GONE);
                //售价 均价
                if (entity.data.saleUnitPrice > 0) {
                    // Other types use the house's sale prices; the unit price hides when not
                    // positive.
                    holder.tvEsfAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(entity.data.saleUnitPrice)));
                    holder.tvEsfAvgPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.tvEsfAvgPrice.setVisibility(View.GONE);
                }
                //售价
                holder.tvEsfPrice.setVisibility(View.VISIBLE);
                // The price view is always visible here and falls back to have_no_sold_price text
                // when salePrice is not positive, with its description hidden.
                if (entity.data.salePrice > 0) {
                    holder.tvEsfPrice.setText(HouseUtil.formantDot(entity.data.salePrice));
                    holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
                } else {
                    holder.tvEsfPrice.setText(mContext.getString(R.string.have_no_sold_price));
                    holder.tvEsfPriceDesc.setVisibility(View.GONE);
                }
            }
            // Both views are hidden for every row in this list.
            holder.tvEsfPriceCanCao.setVisibility(View.GONE);
            holder.tvEsfPriceTag.setVisibility(View.GONE);


            /**
             * type   1 成交 ； 2 新上房源 ； 3 新上筹盘 ； 4 涨价房源 ；5 降价房源
             *
             */
            if (entity.type == 4) {
                // setCompoundDrawables uses the drawable's own bounds, so without setBounds the
                // icon would have zero size and not appear.
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_xq_timeline_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTvPriceUpOrDown.setCompoundDrawables(drawable, null, null, null);
                holder.mTvPriceUpOrDown.setBackgroundResource(R.drawable.bg_item_xq_timeline_price_up);
                holder.mTvPriceUpOrDown.setTextColor(Color.parseColor("#E03236"));
                holder.mTvPriceUpOrDown.setVisibility(View.VISIBLE);
                // For example, descParam "10" reads "上涨10万"; type 5 uses the 降价 prefix the same
                // way.
                holder.mTvPriceUpOrDown.setText(String.format("上涨%s万", entity.descParam) );

            } else if (entity.type == 5) {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_xq_timeline_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTvPriceUpOrDown.setCompoundDrawables(drawable, null, null, null);
                holder.mTvPriceUpOrDown.setBackgroundResource(R.drawable.bg_item_xq_timeline_price_down);
                holder.mTvPriceUpOrDown.setTextColor(Color.parseColor("#02B50D"));
                holder.mTvPriceUpOrDown.setVisibility(View.VISIBLE);
                holder.mTvPriceUpOrDown.setText(String.format("降价%s万", entity.descParam));

            } else if (entity.type == 3 && !TextUtils.isEmpty(entity.descParam)) {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_bwzf_q);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mTvPriceUpOrDown.setCompoundDrawables(drawable, null, null, null);
                holder.mTvPriceUpOrDown.setBackgroundResource(R.drawable.bg_item_xq_timeline_price_up);
                holder.mTvPriceUpOrDown.setTextColor(Color.parseColor("#E03236"));
                holder.mTvPriceUpOrDown.setVisibility(View.VISIBLE);
                holder.mTvPriceUpOrDown.setText(entity.descParam);
            } else {
                // Types 1 and 2, and type 3 without descParam, hide the badge.
                holder.mTvPriceUpOrDown.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Guards against addItem having stored a null list.
        if (dynamicEntities == null) {
            return 0;
        } else {
            return dynamicEntities.size();
        }
    }

    public class ItemHouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * These field initializers run after super(view), so itemView is already set when
         * findViewById is called.
         */
        TextView mTvMsgHouseDynamicTime = (TextView) itemView.findViewById(R.id.tv_msg_house_dynamic_time);

        RelativeLayout mLyCardTitle = (RelativeLayout) itemView.findViewById(R.id.ly_card_title);
        TextView mTvCardTitle = (TextView) itemView.findViewById(R.id.tv_card_title);
        TextView mTvHouseMore = (TextView) itemView.findViewById(R.id.tv_house_more);

        LinearLayout mRoot;
        View vLine;
        ConstraintLayout clContent;
        ImageView ivEsfPic;
        ImageView ivEsfVideo;
        TextView tvEsfStatus;
        TextView tvEsfListVr;
        ImageView ivEsfListVr;
        TextView tvEsfPrice;
        //房源标签
        TagGroup llTags;
        TextView tvEsfPriceCanCao;
        TextView tvEsfPriceTag;
        TextView tvEsfPriceDesc;
        TextView tvEsfTitle;
        TextView tvEsfAvgPrice;
        TextView mTvHouseBaseInfo = (TextView) itemView.findViewById(R.id.tv_base_info);
        TextView mTvHouseBaseCjDate = (TextView) itemView.findViewById(R.id.tv_base_cj_date);
        TextView mTvPriceUpOrDown;


        public ItemHouseViewHolder(View view) {
            super(view);
            mRoot = (LinearLayout) view.findViewById(R.id.root);
            vLine = view.findViewById(R.id.v_divide);
            clContent = (ConstraintLayout) view.findViewById(R.id.cl_content);
            ivEsfPic = (ImageView) view.findViewById(R.id.iv_esfList_pic);
            ivEsfVideo = (ImageView) view.findViewById(R.id.iv_esfList_video);
            tvEsfStatus = (TextView) view.findViewById(R.id.tv_esfList_status);
            tvEsfListVr = (TextView) view.findViewById(R.id.tv_esfList_vr);
            ivEsfListVr = (ImageView) view.findViewById(R.id.iv_esfList_vr);
            tvEsfPrice = (TextView) view.findViewById(R.id.tv_esfList_price);
            tvEsfPriceCanCao = (TextView) view.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = (TextView) view.findViewById(R.id.tv_esf_price_tag);
            tvEsfPriceDesc = (TextView) view.findViewById(R.id.tv_esfList_price_desc);
            tvEsfTitle = (TextView) view.findViewById(R.id.tv_esfList_title);
            tvEsfAvgPrice = (TextView) view.findViewById(R.id.tv_esf_avgPrice);
            llTags = (TagGroup) view.findViewById(R.id.ll_tag);
            mTvPriceUpOrDown = (TextView) view.findViewById(R.id.tv_price_up_or_down);

            // Both the more link and the content area go to the same onClick, so the listener
            // tells them apart by the view it receives.
            mTvHouseMore.setOnClickListener(this);
            clContent.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The click is recorded by DSAgent before the listener is called.
            DSAgent.onClickView(view);
            if (mItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
                // current position, so the listener may receive -1.
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Replaces the list instead of appending to it, resets lastTime and rebinds every row; later
     * changes to the caller's list show after the next notify.
     */
    public void addItem(List<XQHouseEntity> xqHouseEntities) {
        this.dynamicEntities = xqHouseEntities;
        lastTime = 0;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<XQHouseEntity> getDynamicEntities() {
        return dynamicEntities;
    }

    /**
     * Returns null for a null or empty list; otherwise position must be within the list.
     */
    public XQHouseEntity getMsgHouseDynamicEntity(int position) {
        if (dynamicEntities != null && dynamicEntities.size() > 0) {
            return dynamicEntities.get(position);
        }
        return null;
    }

    /**
     * 设置 XQHouseEntity title 内容
     *
     * @param commName
     * @param type
     */
    private String getTitleByType(String commName, int type) {
        // For example, comName "A" with type 2 gives "A-新上房源"; any type outside 1 to 5 returns
        // comName unchanged.
        String title = commName;
        // type   1 成交 ； 2 新上房源 ； 3 新上筹盘 ； 4 涨价房源 ；5 降价房源
        if (type == 1) {
            title += "-成交房源";
        } else if (type == 2) {
            title += "-新上房源";
        } else if (type == 3) {
            title += "-新上筹盘";
        } else if (type == 4) {
            title += "-涨价房源";
        } else if (type == 5) {
            title += "-降价房源";
        }

        return title;
    }

}
