/*
 * Shows a list of ESFEntity records as ranked cards in a RecyclerView. Each row is inflated from
 * item_search_bangdan_list and then filled in onBindViewHolder with a rank badge, an image, the
 * room/area text, a title and a price. The list given to the constructor is kept by reference:
 * addItems changes it in place and getItems returns that same instance, so the caller and the
 * adapter share one list. A tap on a row is logged through DSAgent and then passed to the optional
 * OnItemClickListener together with the row's adapter position.
 */
package com.ralravik.lyj.searchhouse.adapter;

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

import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;
import java.util.Locale;

public class SearchESFBangdanHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list that is shared with the caller. It must be non-null, because getItemCount and
     * addItems use it without a null check.
     */
    private List<ESFEntity> mList;
    private Context mContext;
    /**
     * Optional listener. It stays null until setItemClickListener is called, and
     * ViewHolder.onClick checks for null before calling it.
     */
    OnItemClickListener mItemClickListener;

    public SearchESFBangdanHouseAdapter(Context context, List<ESFEntity> list){
        mList = list;
        mContext =context;
    }

    public void setItemClickListener(OnItemClickListener listener){
        this.mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_bangdan_list,parent,false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ESFEntity entity = mList.get(position);
        // A null entry skips all binding for its row.
        if(entity!=null){
            // Positions 0, 1 and 2 get the top1, top2 and top3 badge images. Every other row hides
            // the badge explicitly, because a recycled holder may still show a badge from an
            // earlier bind.
            if (position == 0){
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.mIvHouseJingxuan.setImageResource(R.mipmap.icon_top1);
                viewHolder.mIvHouseJingxuan.setVisibility(View.VISIBLE);
            }else if (position == 1){
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.mIvHouseJingxuan.setImageResource(R.mipmap.icon_top2);
                viewHolder.mIvHouseJingxuan.setVisibility(View.VISIBLE);
            }else if (position == 2){
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.mIvHouseJingxuan.setImageResource(R.mipmap.icon_top3);
                viewHolder.mIvHouseJingxuan.setVisibility(View.VISIBLE);
            }else {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.mIvHouseJingxuan.setVisibility(View.GONE);
            }

            // The cast holds because rows are laid out by a RecyclerView, so their params are
            // RecyclerView.LayoutParams.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams();
            // Only the last row of a list with more than one item gets a 10dp right margin. For
            // size 5, position 4 gets it; a single item at position 0 gets 0. The else branch
            // resets the margin on recycled rows.
            if (position > 0 && position == mList.size()-1){
                lp.rightMargin = DeviceUtil.dip2px(mContext,10);
            }else {
                lp.rightMargin = 0;
            }


            // The image URL is the entity's URL followed by the suffix from
            // HouseUtil.getImageConfig, drawn with corner value 6. An empty URL shows the mini
            // no-picture placeholder with the same corner value.
            if (!TextUtils.isEmpty(entity.imageUrl)) {
                String imageUrl = entity.imageUrl + HouseUtil.getImageConfig(mContext);
                PictureDisplayerUtil.displayCirclePic(imageUrl, ((ViewHolder) holder).mIvPic, 6);
            } else {
                PictureDisplayerUtil.displayCirclePic("", ((ViewHolder) holder).mIvPic, PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI,
                        PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI, 6);
            }

            StringBuilder houseTypeStr = new StringBuilder();
            // The room/parlor part is left out only when both are 0. For example, room 2 and
            // parlor 1 give "2室1厅 " followed by the formatted area and "m²"; room 0 and parlor 0
            // give the area alone.
            if (!(entity.room == 0 && entity.parlor == 0)) {
                houseTypeStr.append(String.format(Locale.CHINA, "%d室%d厅 ", entity.room, entity.parlor));
            }
            houseTypeStr = houseTypeStr.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
            ((ViewHolder) holder).mTvContent.setText(houseTypeStr.toString());
            ((ViewHolder) holder).mTvTitle.setText(entity.title);

            // A price of 0 or less shows the fixed "待定" text and hides both price labels.
            if (entity.salePrice > 0) {
                // When showOffer is 1, the reference-word label shows the word with a trailing
                // colon, or empty text if the word is empty. The price text is the formatted
                // number followed by a smaller "万".
                if (entity.showOffer == 1) {
                    ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.VISIBLE);
                    final String zjReferenceWord = entity.zjReferenceWord;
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
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live shared list, so changes made through getItems show up after the caller
        // notifies the adapter.
        return mList.size();
    }

    /**
     * A null list does nothing. With isClear set, the contents are replaced and the whole list is
     * refreshed. Otherwise the items are appended and only the new range is announced; for
     * example, 10 existing items plus 5 new ones give notifyItemRangeInserted(10, 5).
     */
    public void addItems(List<ESFEntity> list, boolean isClear) {
        if (null != list) {
            if (isClear) {
                mList.clear();
                mList.addAll(list);
                notifyDataSetChanged();
            } else {
                // 获取加载之前最后的位置
                int lastIndex = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it also change what the
     * adapter shows.
     */
    public List<ESFEntity> getItems(){
        return mList;
    }

    /**
     * An inner (non-static) class, so onClick can read the adapter's current mItemClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView mIvPic;
        private RelativeLayout mRlType;
        private ImageView mIvHouseJingxuan;
        private TextView mTvTitle;
        private TextView mTvContent;
        private LinearLayout mLyEsfPrice;
        private TextView tvEsfPriceCanCao;
        private TextView tvEsfPriceTag;
        private TextView mTvSalePrice;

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
            // The whole row is the click target. The holder itself handles the click.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (null != mItemClickListener) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the row is no
                // longer bound to an adapter position.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * 列表 item 点击监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onContactAgentClick(View view, int position);
    }
}
