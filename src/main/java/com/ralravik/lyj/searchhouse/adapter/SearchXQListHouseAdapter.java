/*
 * Shows residential-complex cards built from XQEntity: a rounded picture, a name, on-sale and
 * on-rent counts, and an average price with an optional reference label. addItems either replaces
 * the list on pull-down refresh or appends to it with a range-insert notification, and getItems
 * returns the same backing list. Clicks are logged through DSAgent and then passed to the
 * adapter's own OnItemClickListener with the adapter position.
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

import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.List;

public class SearchXQListHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list passed to the constructor directly, so the caller, addItems and getItems all
     * work on one list. It must not be null, because getItemCount calls size() on it.
     */
    private List<XQEntity> mList;
    OnItemClickListener mItemClickListener;
    private Context mContext;
    private int type;

    public SearchXQListHouseAdapter(Context context, List<XQEntity> list) {
        this.mList = list;
        this.mContext = context;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_xq_esf_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XQEntity entity = mList.get(position);
        if (entity == null) return;
        // Every card after the first gets a 10dp left gap. Both branches write the margin because
        // the layout params travel with a recycled view.
        if(position>0){
            ((RecyclerView.LayoutParams)((ViewHolder) holder).itemView.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext, 10);
        } else {
            ((RecyclerView.LayoutParams)((ViewHolder) holder).itemView.getLayoutParams()).leftMargin = 0;
        }
        // A null imageUrl becomes empty so that only the HouseUtil.getImageConfig suffix is used,
        // never the text null.
        String img_url = entity.imageUrl == null ? "" : entity.imageUrl;
        img_url += HouseUtil.getImageConfig(mContext);
        PictureDisplayerUtil.displayCirclePic(img_url, ((ViewHolder) holder).mIvPic, 6);
        // An empty name shows 暂无 so a recycled title never keeps the previous complex's name.
        if (!TextUtils.isEmpty(entity.name)) {
            ((ViewHolder) holder).mTvTitle.setText(entity.name);
        } else {
            ((ViewHolder) holder).mTvTitle.setText("暂无");
        }
        ((ViewHolder) holder).mTvContent.setText(String.format("在售%s套 | 在租%s套", entity.sellCount + "", entity.rentCount));
        // An average price of exactly 0.0 shows 待定 and hides the reference label, leaving the tag
        // view as it was.
        if(entity.avgPrice == 0.0){
            ((ViewHolder) holder).mTvSalePrice.setText("待定");
            ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
        } else {
            // Only showOffer 1 shows the reference label; its text is cleared when
            // djReferenceWord is empty.
            if(entity.showOffer == 1){
                ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.VISIBLE);
                String canCaoString = entity.djReferenceWord;
                if (!TextUtils.isEmpty(canCaoString)) {
                    ((ViewHolder) holder).tvEsfPriceCanCao.setText((canCaoString+":"));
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
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 添加数据
     * @param list
     * @param hasPulldown 是否下拉刷新
     */
    public void addItems(List<XQEntity> list, boolean hasPulldown) {
        // A null list is ignored entirely, even on pull-down, so the old rows stay on screen.
        if(list != null){
            if(hasPulldown){
                mList.clear();
                mList.addAll(list);
                notifyDataSetChanged();
            }else{
                // The old size is read before addAll so the inserted range starts at the old end.
                // For example, 10 rows plus 5 new ones give notifyItemRangeInserted(10, 5).
                int preSize = mList.size();
                mList.addAll(list);
                notifyItemRangeInserted(preSize, list.size());
            }
        }
    }

    public List<XQEntity> getItems(){
        return mList;
    }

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

        public ViewHolder(View itemView) {
            super(itemView);

            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mRlType = (RelativeLayout) itemView.findViewById(R.id.rl_type);
            mIvHouseJingxuan = (ImageView) itemView.findViewById(R.id.iv_house_jingxuan);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mLyEsfPrice = (LinearLayout) itemView.findViewById(R.id.ly_esf_price);
            tvEsfPriceCanCao = (TextView) itemView.findViewById(R.id.tv_esfList_price_cankao);
            mTvSalePrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
            tvEsfPriceTag = (TextView) itemView.findViewById(R.id.tv_esf_price_tag);

            // The whole card is the click target.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Only onItemClick is called from this adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onContactAgentClick(View v, int position);
    }

    public void setType(int type) {
        this.type = type;
    }
}
