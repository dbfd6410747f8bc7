/*
 * Binds a ranked list of mixed listing entries: each item in the list is checked with instanceof
 * as ESFEntity, XFEntity, XQEntity or the HomeBangDanListMoreEntity end tile, and all of them
 * share one item layout whose sections are shown, hidden or filled by type. The first three
 * positions get a rank badge. addItems fills the list and, on a full reload of at least three
 * entries, appends the end tile. The list object passed to the constructor is the one mutated by
 * addItems and returned by getItems. Clicks go through the holder to
 * OnItemClickListener.onItemClick with the adapter position.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.content.Context;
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

import com.garraro.android.butler.R;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.HomeBangDanListMoreEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;
import java.util.Locale;

public class HomeJingXuanHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Typed as Object so several entity types can share one adapter; the constructor stores the
     * caller's list without copying, so the caller and this adapter see the same changes.
     */
    private List<Object> mList;
    /**
     * Package-private and may be null; clicks reach no listener until setItemClickListener
     * supplies one.
     */
    OnItemClickListener mItemClickListener;
    private Context mContext;

    public HomeJingXuanHouseAdapter(Context context, List<Object> list) {
        mList = list;
        mContext = context;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every entry, the end tile included, uses this one layout, so there is a single view type
        // and onBindViewHolder toggles sections instead of choosing layouts.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jingxuan_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry binds nothing, so a recycled holder keeps whatever it showed before.
        Object data = mList.get(position);
        if (data != null) {
            // Holders are recycled, so every position after the third must hide the badge
            // explicitly; otherwise a badge from an earlier bind at position 0, 1 or 2 could
            // reappear.
            if (position == 0) {
                ((ViewHolder) holder).mIvHouseJingxuan.setImageResource(R.mipmap.icon_top1);
                ((ViewHolder) holder).mIvHouseJingxuan.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                ((ViewHolder) holder).mIvHouseJingxuan.setImageResource(R.mipmap.icon_top2);
                ((ViewHolder) holder).mIvHouseJingxuan.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                ((ViewHolder) holder).mIvHouseJingxuan.setImageResource(R.mipmap.icon_top3);
                ((ViewHolder) holder).mIvHouseJingxuan.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).mIvHouseJingxuan.setVisibility(View.GONE);
            }
            // Only the last item of a list with more than one entry gets a 10 dp right margin, and
            // not when that item is the end tile; every other case resets the margin to 0 for
            // recycled holders. Example: two houses give position 1 a 10 dp margin, while three
            // houses plus the tile leave the tile at position 3 with 0.
            if (position > 0 && position == mList.size() - 1) {
                if (data instanceof HomeBangDanListMoreEntity) {
                    ((RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams()).rightMargin = 0;
                } else {
                    ((RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams()).rightMargin = DeviceUtil.dip2px(mContext, 10);
                }
            } else {
                ((RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams()).rightMargin = 0;
            }
            ((ViewHolder) holder).tvMore.setVisibility(View.GONE);
            ((ViewHolder) holder).lyHouse.setVisibility(View.VISIBLE);
            // The tile text has just been hidden and the house block shown, so only the end-tile
            // branch below has to swap them.
            if (data instanceof ESFEntity) {
                ESFEntity entity = (ESFEntity) data;
                if (!TextUtils.isEmpty(entity.imageUrl)) {
                    // The image URL gets the suffix from HouseUtil.getImageConfig; with no URL an
                    // empty address is passed together with the NO_HOUSE_PICTURE_MINI images
                    // instead.
                    PictureDisplayerUtil.displayCirclePic(entity.imageUrl + HouseUtil.getImageConfig(mContext), ((ViewHolder) holder).mIvPic, 6);
                } else {
                    PictureDisplayerUtil.displayCirclePic("", ((ViewHolder) holder).mIvPic, PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI, PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI, 6);
                }
                StringBuilder stringBuilder = new StringBuilder();
                // The room and parlor label is added only when either count is non-zero, followed
                // by a space, while the area is always appended. Example: room 2 and parlor 1,
                // with formantDot returning 89, give "2室1厅 89m²"; with both counts 0 the text is
                // just "89m²".
                if (entity.room != 0 || entity.parlor != 0) {
                    stringBuilder.append(String.format(Locale.CHINA, "%d室%d厅", entity.room, entity.parlor) + " ");
                }
                stringBuilder.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
                ((ViewHolder) holder).mTvContent.setText(stringBuilder.toString());
                ((ViewHolder) holder).mTvTitle.setText(entity.title);
                // A salePrice of 0 or less shows the fixed placeholder text and hides both price
                // labels instead of a number.
                if (entity.salePrice > 0) {
                    // A showOffer of exactly 1 turns on the reference label, which reads
                    // zjReferenceWord followed by a colon.
                    if (entity.showOffer == 1) {
                        ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.VISIBLE);
                        String zjReferenceWord = entity.zjReferenceWord;
                        // An empty zjReferenceWord clears the reference label text.
                        if (!TextUtils.isEmpty(zjReferenceWord)) {
                            ((ViewHolder) holder).tvEsfPriceCanCao.setText(zjReferenceWord + ":");
                        } else {
                            ((ViewHolder) holder).tvEsfPriceCanCao.setText("");
                        }
                        ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                    } else {
                        ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                        ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                    }
                    ((ViewHolder) holder).mTvSalePrice.setText(Html.fromHtml(HouseUtil.formantDot(entity.salePrice) + "<small>万</small>"));
                    ((ViewHolder) holder).mTvSalePrice.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).mTvSalePrice.setText("待定");
                    ((ViewHolder) holder).mTvSalePrice.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                    ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                }
            } else if (data instanceof XFEntity) {
                XFEntity entity = (XFEntity) data;
                if (!TextUtils.isEmpty(entity.frontUrl)) {
                    PictureDisplayerUtil.displayCirclePic(entity.frontUrl + HouseUtil.getImageConfig(mContext), ((ViewHolder) holder).mIvPic, 6);
                } else {
                    PictureDisplayerUtil.displayCirclePic("", ((ViewHolder) holder).mIvPic, PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI, PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI, 6);
                }
                StringBuilder stringBuilder = new StringBuilder();
                // The area text depends on which bounds are positive: both give a min-max range,
                // one gives that single value, and neither leaves the text empty. Example: minArea
                // 80 and maxArea 120 give a range from 80 to 120 after formantDot.
                if (entity.minArea > 0 && entity.maxArea > 0) {
                    stringBuilder.append(String.format(Locale.CHINA, "建面 %s-%sm²", HouseUtil.formantDot(entity.minArea), HouseUtil.formantDot(entity.maxArea)));
                } else if (entity.minArea > 0) {
                    stringBuilder.append(String.format(Locale.CHINA, "建面 %sm²", HouseUtil.formantDot(entity.minArea)));
                } else if (entity.maxArea > 0) {
                    stringBuilder.append(String.format(Locale.CHINA, "建面 %sm²", HouseUtil.formantDot(entity.maxArea)));
                }
                ((ViewHolder) holder).mTvContent.setText(stringBuilder.toString());
                ((ViewHolder) holder).mTvTitle.setText(entity.name);
                // Only an avgPrice of exactly 0 shows the placeholder; otherwise the formatted
                // price is followed by the per-square-metre unit in small HTML text.
                if (entity.avgPrice == 0) {
                    ((ViewHolder) holder).mTvSalePrice.setText("待定");
                } else {
                    ((ViewHolder) holder).mTvSalePrice.setText(Html.fromHtml(HouseUtil.formantDot(entity.avgPrice) + "<small>元/㎡</small>"));
                }
                ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
            } else if (data instanceof XQEntity) {
                XQEntity entity = (XQEntity) data;
                // A null imageUrl becomes an empty string so the config suffix can still be
                // appended; unlike the other two house types, no placeholder image is passed here.
                PictureDisplayerUtil.displayCirclePic((entity.imageUrl == null ? "" : entity.imageUrl) + HouseUtil.getImageConfig(mContext), ((ViewHolder) holder).mIvPic, 6);
                // An empty name falls back to fixed placeholder text.
                if (!TextUtils.isEmpty(entity.name)) {
                    ((ViewHolder) holder).mTvTitle.setText(entity.name);
                } else {
                    ((ViewHolder) holder).mTvTitle.setText("暂无");
                }
                // An empty attentionString clears the line so a recycled holder shows no old text.
                if (!TextUtils.isEmpty(entity.attentionString)) {
                    ((ViewHolder) holder).mTvContent.setText(entity.attentionString);
                } else {
                    ((ViewHolder) holder).mTvContent.setText("");
                }
                if (entity.avgPrice == 0) {
                    ((ViewHolder) holder).mTvSalePrice.setText("待定");
                    ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                } else {
                    // Same reference-label rule as the ESF branch, but the label reads
                    // djReferenceWord.
                    if (entity.showOffer == 1) {
                        ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.VISIBLE);
                        String djReferenceWord = entity.djReferenceWord;
                        if (!TextUtils.isEmpty(djReferenceWord)) {
                            ((ViewHolder) holder).tvEsfPriceCanCao.setText(djReferenceWord + ":");
                        } else {
                            ((ViewHolder) holder).tvEsfPriceCanCao.setText("");
                        }
                        ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                    } else {
                        ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                        ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                    }
                    ((ViewHolder) holder).mTvSalePrice.setText(Html.fromHtml(HouseUtil.formantDot(entity.avgPrice) + "<small>元/㎡</small>"));
                }
            } else if (data instanceof HomeBangDanListMoreEntity) {
                ((ViewHolder) holder).tvMore.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).lyHouse.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A list that CommonUtil.isEmpty reports as empty is ignored and the current items stay. With
     * isClear the items are replaced and, when the new list has three or more entries, an end tile
     * is appended, so three houses become four items; the whole view is then redrawn. Without
     * isClear the entries go after the old count, only that inserted range is reported, and no end
     * tile is added.
     */
    public void addItems(List<Object> list, boolean isClear) {
        if (!CommonUtil.isEmpty(list)) {
            if (isClear) {
                mList.clear();
                mList.addAll(list);
                if (list.size() >= 3) {
                    mList.add(new HomeBangDanListMoreEntity());
                }
                notifyDataSetChanged();
            } else {
                int oldCount = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(oldCount, list.size());
            }
        }
    }

    /**
     * Inner rather than static so onClick can read the adapter's mItemClickListener; it looks up
     * each view once and registers itself as the click handler of the whole item.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mIvPic;
        private RelativeLayout mRlType;
        private ImageView mIvHouseJingxuan;
        private TextView mTvTitle;
        private TextView mTvContent;
        private LinearLayout mLyEsfPrice;
        private TextView tvEsfPriceCanCao;
        private TextView mTvSalePrice;
        private TextView tvEsfPriceTag;
        private TextView tvMore;
        private View lyHouse;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mRlType = itemView.findViewById(R.id.rl_type);
            mIvHouseJingxuan = itemView.findViewById(R.id.iv_house_jingxuan);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mLyEsfPrice = itemView.findViewById(R.id.ly_esf_price);
            tvEsfPriceCanCao = itemView.findViewById(R.id.tv_esfList_price_cankao);
            mTvSalePrice = itemView.findViewById(R.id.tv_sale_price);
            tvEsfPriceTag = itemView.findViewById(R.id.tv_esf_price_tag);
            tvMore = itemView.findViewById(R.id.tv_more);
            lyHouse = itemView.findViewById(R.id.ly_house);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each click is logged through DSAgent, even when no listener is set.
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                // getAdapterPosition gives the position at click time, so the listener indexes the
                // list as it is now rather than as it was at bind time.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onContactAgentClick(View view, int position);
    }

    /**
     * Returns the live list, not a copy; changes made through it are not reported to the
     * RecyclerView.
     */
    public List<Object> getItems() {
        return mList;
    }
}
