/*
 * Binds a list of shielded house entries, each either a sale listing (houseType 2, read from esf)
 * or a rental (houseType 1, read from zf), into recycled rows showing a picture, summary text,
 * price and tags. onBindViewHolder fills the shared text views, switches which price views are
 * shown by type, then restyles the row through onSoldOut or onDefault depending on whether the
 * listing state is 0. setCheckedState combines the listing state with isDeleteMode to decide
 * whether the selection checkbox appears. Checkbox taps update each entity's isSelect and the
 * running selectNum count, which removeItem also adjusts, and report both through
 * OnItemClickListener. setDeleteMode only stores the flag, so rows already on screen change only
 * when they are bound again.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.entity.MsgShieldHouseEntity;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

public class MsgHouseDynamicShieldListAdapter extends RecyclerView.Adapter<MsgHouseDynamicShieldListAdapter.ViewHolder> {

    private List<MsgShieldHouseEntity> msgShieldHouseEntities = new ArrayList<>();
    private Context mContext;
    /**
     * Running count of rows ticked through the checkbox, passed to onSelected; addItem leaves it
     * unchanged when the list is replaced.
     */
    private int selectNum = 0;
    private boolean isDeleteMode;

    public MsgHouseDynamicShieldListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public MsgHouseDynamicShieldListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_msg_house_dynamic_shield_list, parent, false);
        return new MsgHouseDynamicShieldListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MsgHouseDynamicShieldListAdapter.ViewHolder holder, final int position) {
        // The divider is hidden on every row, and the shield view is shown only above the first
        // row; both are set on each bind because holders are recycled.
        holder.mVChildDivider.setVisibility(View.GONE);
        if(position==0){
            holder.mViewShield.setVisibility(View.VISIBLE);
        }else{
            holder.mViewShield.setVisibility(View.GONE);
        }

        final MsgShieldHouseEntity entity = msgShieldHouseEntities.get(position);
        if (entity != null) {
            // Titles may wrap to at most two lines.
            holder.mTvTitle.setSingleLine(false);
            holder.mTvTitle.setMaxLines(2);
            // 2表示二手房
            if (entity.houseType == 2 && entity.esf != null) {
                // A non-empty image URL gets HouseUtil.getImageConfig appended; an empty URL
                // passes "" to the image loader.
                PictureDisplayerUtil.displayList(!TextUtils.isEmpty(entity.esf.imageUrl) ?
                        entity.esf.imageUrl + HouseUtil.getImageConfig(mContext) : "", holder.mIvPic);
                holder.mTvTitle.setText(entity.esf.title);
                // Room and parlor counts fill the layout text, e.g. room 3 and parlor 2 give
                // "3室2厅".
                holder.mTvHall.setText(String.format("%d室%d厅", entity.esf.room, entity.esf.parlor));
                // Area, orientation and community name each get a leading "/" only when present,
                // so a missing value adds no separator; a buildingArea of 0 or less yields empty
                // text.
                holder.mTvArea.setText(entity.esf.buildingArea > 0 ? String.format("/%sm\u00B2", HouseUtil.formantDot((float) entity.esf.buildingArea)) : "");
                holder.mTvDirection.setText(TextUtils.isEmpty(entity.esf.orientation) ? "" : "/" + entity.esf.orientation);
                holder.mTvDic.setText(!TextUtils.isEmpty(entity.esf.comName) ? "/" + entity.esf.comName : "");

                // Total price is shown with the unit label 万, and the unit price with 元/m², both
                // formatted through HouseUtil.formantDot.
                String totalPrice = HouseUtil.formantDot((float) entity.esf.salePrice);
                holder.mTvEsfTotalPrice.setText(totalPrice);
                holder.mTvEsfTotalPriceDesc.setText("万");
                holder.mTvEsfAvgPrice.setText(String.format("%s元/m\u00B2", HouseUtil.formantDot((float) entity.esf.saleUnitPrice)));
                // Sale-price views are made visible and the rental price is hidden, because the
                // recycled holder may last have shown a rental row.
                holder.mLlEsfTotalPrice.setVisibility(View.VISIBLE);
                holder.mTvEsfTotalPrice.setVisibility(View.VISIBLE);
                holder.mTvEsfTotalPriceDesc.setVisibility(View.VISIBLE);
                holder.mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                holder.mTvZfPrice.setVisibility(View.GONE);

                String tags = entity.esf.tags;
                if (tags != null && !TextUtils.isEmpty(tags)) {
                    // 判断是否包含"@"标志:有则截取每一个，去掉"@",渲染字符串
                    if (tags.contains("@")) {
                        // A trailing "@" is cut before splitting, e.g. "A@B@" becomes "A@B" and
                        // then the tags ["A", "B"].
                        if (tags.endsWith("@")) {
                            tags = tags.substring(0, tags.lastIndexOf("@"));
                        }
                        String[] mTags = tags.split("@");
                        // The tag group is emptied before the new tags are added, otherwise tags
                        // from the holder's previous row would remain.
                        holder.mLlTag.removeAllViews();
                        HouseUtil.setLargeListTag(mContext, mTags, holder.mLlTag, 1, 0);
                    } else {
                        // A tag string with no "@" is treated as one tag.
                        String[] mTags = new String[]{tags};
                        holder.mLlTag.removeAllViews();
                        HouseUtil.setLargeListTag(mContext, mTags, holder.mLlTag, 1, 0);
                    }
                } else {
                    holder.mLlTag.removeAllViews();
                }
                // State 0 hides the three price views (the container stays visible) and applies
                // the greyed sold-out styling; any other state restores normal styling.
                if (entity.esf.state == 0) {
                    holder.mTvEsfTotalPrice.setVisibility(View.GONE);
                    holder.mTvEsfTotalPriceDesc.setVisibility(View.GONE);
                    holder.mTvEsfAvgPrice.setVisibility(View.GONE);
                    onSoldOut(holder);
                } else {
                    onDefault(holder);
                }
                setCheckedState(holder, entity.esf.state);
            }
            // 1表示租房
            else if (entity.houseType == 1 && entity.zf != null) {
                PictureDisplayerUtil.displayList(!TextUtils.isEmpty(entity.zf.imageUrl) ?
                        entity.zf.imageUrl + HouseUtil.getImageConfig(mContext) : "", holder.mIvPic);
                holder.mTvTitle.setText(entity.zf.title);

                holder.mTvHall.setText(String.format("%d室%d厅", entity.zf.room, entity.zf.parlor));
                holder.mTvArea.setText(entity.zf.buildingArea > 0 ? String.format("/%sm\u00B2", HouseUtil.formantDot((float) entity.zf.buildingArea)) : "");
                holder.mTvDirection.setText(TextUtils.isEmpty(entity.zf.orientation) ? "" : "/" + entity.zf.orientation);
                holder.mTvDic.setText(!TextUtils.isEmpty(entity.zf.comName) ? "/" + entity.zf.comName : "");

                // The formatted rent is followed by a closing strong tag and a small red "元/月",
                // and Html.fromHtml renders that suffix with the markup styling.
                String price = HouseUtil.formantDot((float) entity.zf.rentPrice) + "</strong><small><font color=\"#E03236\">元/月</font></small>";
                holder.mTvZfPrice.setText(Html.fromHtml(price));
                // The sale price container and unit price are hidden so only the rental price
                // shows.
                holder.mLlEsfTotalPrice.setVisibility(View.GONE);
                holder.mTvEsfAvgPrice.setVisibility(View.GONE);
                holder.mTvZfPrice.setVisibility(View.VISIBLE);
                String tags = entity.zf.tags;
                if (tags != null && !TextUtils.isEmpty(tags)) {
                    // 判断是否包含"@"标志:有则截取每一个，去掉"@",渲染字符串
                    if (tags.contains("@")) {
                        if (tags.endsWith("@")) {
                            tags = tags.substring(0, tags.lastIndexOf("@"));
                        }
                        String[] mTags = tags.split("@");
                        holder.mLlTag.removeAllViews();
                        HouseUtil.setLargeListTag(mContext, mTags, holder.mLlTag, 1, 0);
                    } else {
                        String[] mTags = new String[]{tags};
                        holder.mLlTag.removeAllViews();
                        HouseUtil.setLargeListTag(mContext, mTags, holder.mLlTag, 1, 0);
                    }
                } else {
                    holder.mLlTag.removeAllViews();
                }
                // The checkbox visibility depends only on zf.state and isDeleteMode, so it does
                // not matter that here it runs before the sold-out styling.
                setCheckedState(holder, entity.zf.state);
                if (entity.zf.state == 0) {
                    holder.mTvZfPrice.setVisibility(View.GONE);
                    onSoldOut(holder);
                } else {
                    onDefault(holder);
                }
            }

            // The checkbox image and selected flag are restored from entity.isSelect on each bind,
            // so a recycled holder never keeps another row's tick.
            if (entity.isSelect) {
                holder.mCheckOrNot.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_sel));
                holder.mCheckOrNot.setSelected(true);
            } else {
                holder.mCheckOrNot.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def));
                holder.mCheckOrNot.setSelected(false);
            }
            /**
             * 点击屏蔽图标
             */
            holder.mCheckOrNot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // Without a listener a tap changes nothing. Unticking lowers selectNum but
                    // never below 0, and ticking raises it; e.g. with two rows ticked, unticking
                    // one gives onSelected(position, 1, entity).
                    if (itemClickListener != null) {
                        entity.isSelect = !entity.isSelect;
                        if (!entity.isSelect) {
                            if (selectNum <= 0) {
                                selectNum = 0;
                            } else {
                                selectNum--;
                            }
                            holder.mCheckOrNot.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_def));
                            holder.mCheckOrNot.setSelected(false);
                        } else {
                            selectNum++;
                            holder.mCheckOrNot.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.menu_check_sel));
                            holder.mCheckOrNot.setSelected(true);
                        }
                        // position is the index captured when this row was bound; removeItem
                        // rebinds the following rows so the captured value stays current.
                        itemClickListener.onSelected(position, selectNum, entity);
                    }
                }
            });
            /**
             * 点击item
             */
            holder.mRlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // A listing in state 0 only shows a toast and does not reach onItemClick; the
                    // rental object is checked before the sale object.
                    if (entity.zf != null && 0 == entity.zf.state) {
                        CommonUtil.toast(mContext, "房源已售或不存在", 2);
                        return;
                    } else if (entity.esf != null && 0 == entity.esf.state) {
                        CommonUtil.toast(mContext, "房源已售或不存在", 2);
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, entity);
                    }
                }
            });
        }
    }

    /**
     * Outside delete mode, any state other than 1 hides the checkbox (INVISIBLE keeps its space),
     * disables it and shows the unusable-house label; in delete mode the checkbox is shown and
     * enabled whatever the state. E.g. state 0 hides it normally but shows it in delete mode.
     */
    private void setCheckedState(ViewHolder holder, int state) {
        if (!isDeleteMode && 1 != state) {
            holder.mCheckOrNot.setVisibility(View.INVISIBLE);
            holder.mCheckOrNot.setEnabled(false);
            holder.mTvUnusefulHouse.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckOrNot.setVisibility(View.VISIBLE);
            holder.mCheckOrNot.setEnabled(true);
            holder.mTvUnusefulHouse.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // 返回数据的总个数
        return msgShieldHouseEntities == null ? 0 : msgShieldHouseEntities.size();
    }

    /**
     * With isDelAll the list held so far is cleared in place, which is the list passed by the
     * previous call, and then the field is pointed at itemList itself, so later changes to
     * itemList by the caller show up here. A null itemList is stored as is, which getItemCount
     * treats as empty.
     */
    public void addItem(List<MsgShieldHouseEntity> itemList, boolean isDelAll) {
        if (isDelAll) {
            this.msgShieldHouseEntities.clear();
        }
        this.msgShieldHouseEntities = itemList;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (msgShieldHouseEntities != null && msgShieldHouseEntities.size() > 0) {
            // The count drops by one while above zero only when the removed row was selected.
            if (selectNum > 0 && msgShieldHouseEntities.get(position) != null
                    && msgShieldHouseEntities.get(position).isSelect) {
                selectNum--;
            }
            // A position outside the list throws IndexOutOfBoundsException from List.get.
            msgShieldHouseEntities.remove(position);
            // The removal is announced first; if the removed row was not the last, all remaining
            // rows are rebound so their captured positions and the first-row shield view are
            // refreshed. E.g. removing index 1 of 4 leaves size 3, and rows 0 to 2 are rebound.
            notifyItemRemoved(position);
            if (position != msgShieldHouseEntities.size()) {
                notifyItemRangeChanged(0, msgShieldHouseEntities.size());
            }
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it are not announced to the
     * RecyclerView.
     */
    public List<MsgShieldHouseEntity> getMsgShieldHouseEntities() {
        return msgShieldHouseEntities;
    }

    /**
     * Callbacks for row taps and checkbox toggles; number in onSelected is the updated selectNum.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, MsgShieldHouseEntity entity);

        void onSelected(int position, int number, MsgShieldHouseEntity entity);
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Read by setCheckedState during binding, so the caller must refresh the adapter for visible
     * rows to change.
     */
    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
    }

    /**
     * Looks up each child view once when the row layout is inflated, so binding does no view
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView mIvPic;
        public TextView mTvTitle;
        public TextView mTvHall;
        public TextView mTvArea;
        public TextView mTvDirection;
        public TextView mTvDic;
        public LinearLayout mLlInfo;
        /**
         * Sale listing total price.
         */
        public TextView mTvEsfTotalPrice; //二手房总价
        /**
         * Unit label shown next to the sale total price.
         */
        public TextView mTvEsfTotalPriceDesc; //二手房总价单位描述
        /**
         * Container holding the sale total price views.
         */
        public LinearLayout mLlEsfTotalPrice; //二手房总价容器
        /**
         * Sale listing average (unit) price.
         */
        public TextView mTvEsfAvgPrice; //二手房均价
        /**
         * Rental price; for rentals the unit is shown inside this view.
         */
        public TextView mTvZfPrice; //租房租价，是租价时单位在这显示
        public FrameLayout mFlPrice;
        public LinearLayout mLlDic;
        public TextView mTvTag;
        /**
         * Tag group that holds the listing's tags.
         */
        public TagGroup mLlTag;  //标签
        public RelativeLayout mLkHouseOrderLxLl;
        public TextView mLkHouseEsfLexuanHouse;
        public RelativeLayout mRlayout;
        public View mVChildDivider;
        public ImageView mCheckOrNot;
        public TextView mTvUnusefulHouse;
        public TextView mTvMsgHouseDynamicItemState;
        public View mViewShield;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mCheckOrNot = (ImageView) itemView.findViewById(R.id.check_or_not);
            mTvUnusefulHouse = (TextView) itemView.findViewById(R.id.tv_unuseful_house);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mTvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mLkHouseEsfLexuanHouse = (TextView) itemView.findViewById(R.id.lk_house_esf_lexuan_house);
            mLkHouseOrderLxLl = (RelativeLayout) itemView.findViewById(R.id.lk_house_order_lx_ll);
            mTvHall = (TextView) itemView.findViewById(R.id.tv_hall);
            mTvArea = (TextView) itemView.findViewById(R.id.tv_area);
            mTvDirection = (TextView) itemView.findViewById(R.id.tv_direction);
            mTvDic = (TextView) itemView.findViewById(R.id.tv_dic);
            mLlInfo = (LinearLayout) itemView.findViewById(R.id.ll_info);
            mTvEsfTotalPrice = (TextView) itemView.findViewById(R.id.tv_esf_total_price);
            mTvEsfTotalPriceDesc = (TextView) itemView.findViewById(R.id.tv_esf_total_price_desc);
            mLlEsfTotalPrice = (LinearLayout) itemView.findViewById(R.id.ll_esf_total_price);
            mTvEsfAvgPrice = (TextView) itemView.findViewById(R.id.tv_esf_avgPrice);
            mTvZfPrice = (TextView) itemView.findViewById(R.id.tv_zf_price);
            mFlPrice = (FrameLayout) itemView.findViewById(R.id.fl_price);
            mLlDic = (LinearLayout) itemView.findViewById(R.id.ll_dic);
            mLlTag = (TagGroup) itemView.findViewById(R.id.ll_tag);
            mRlayout = (RelativeLayout) itemView.findViewById(R.id.rlayout);
            mVChildDivider = itemView.findViewById(R.id.v_child_divider);
            mTvMsgHouseDynamicItemState = (TextView) itemView.findViewById(R.id.tv_msg_house_dynamic_item_state);
            mViewShield = itemView.findViewById(R.id.view_shield);
        }
    }

    /**
     * Shows the "已下架" tag and greys every text view with color_C6c5c7; onDefault undoes this, and
     * one of the two runs on each bind so recycled holders never keep the wrong styling.
     */
    private void onSoldOut(ViewHolder holder) {
        if (null != holder) {
            holder.mTvTag.setVisibility(View.VISIBLE);
            holder.mTvTag.setText("已下架");
            holder.mTvTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvHall.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvArea.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvDirection.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvDic.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvEsfTotalPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvEsfTotalPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvEsfAvgPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
        }
    }

    /**
     * Hides the sold-out tag and restores the normal colours; the average price keeps color_C6c5c7
     * here as well as in onSoldOut.
     */
    private void onDefault(ViewHolder holder) {
        if (null != holder) {
            holder.mTvTag.setVisibility(View.GONE);
            holder.mTvTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            holder.mTvHall.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            holder.mTvArea.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            holder.mTvDirection.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            holder.mTvDic.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            holder.mTvEsfTotalPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            holder.mTvEsfTotalPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            holder.mTvEsfAvgPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));

        }
    }

}
