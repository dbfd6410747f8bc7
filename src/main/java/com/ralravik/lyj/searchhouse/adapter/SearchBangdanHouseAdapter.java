/*
 * Shows a ranking list of communities. The first three positions get rank badges. Each card also
 * has an image, a name, a subtitle chosen by type, and the average price. The adapter holds the
 * caller's list itself, so addItems changes that list and getItems returns it. Clicks go to the
 * listener with the adapter position. setType must be called before binding, because the subtitle
 * depends on it.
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

public class SearchBangdanHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object the constructor received, not a copy.
     */
    private List<XQEntity> mList;
    private Context mContext;
    /**
     * Only 1 and 2 write mTvContent; any other value, including the default 0, leaves that view's
     * text as it was.
     */
    private int type;//1 显示在售套数  2 显示关注描述

    /**
     * Set through setItemClickListener; clicks are dropped while it is null.
     */
    OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public SearchBangdanHouseAdapter(Context context, List<XQEntity> houseInfo) {
        this.mList = houseInfo;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_bangdan_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final XQEntity entity = mList.get(position);
        // A null entry leaves the holder showing its previous contents.
        if (entity != null) {
            //前三名显示排名图标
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

            // Only the last item of a list longer than one gets a 10dp right margin; every other
            // bind resets it to 0 because holders are reused. A one-item list gets 0 because the
            // position > 0 test fails.
            if (position > 0 && position == mList.size() - 1) {
                ((RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams()).rightMargin =
                        DeviceUtil.dip2px(mContext, 10);
            } else {
                ((RecyclerView.LayoutParams) ((ViewHolder) holder).itemView.getLayoutParams()).rightMargin = 0;
            }

            // A null image URL becomes an empty string, so the request URL is then only the config
            // suffix.
            final String houseUrl = (entity.imageUrl == null ? "" : entity.imageUrl) + HouseUtil.getImageConfig(mContext);

            //显示图片
            PictureDisplayerUtil.displayCirclePic(houseUrl, ((ViewHolder) holder).mIvPic, 6);

            //设置楼盘标题
            if (!TextUtils.isEmpty(entity.name)) {
                ((ViewHolder) holder).mTvTitle.setText(entity.name);
            } else {
                ((ViewHolder) holder).mTvTitle.setText("暂无");

            }
            // Type 1 shows the on-sale count, for example sellCount 12 gives "12套在售"; type 2 shows
            // the attention text, blank when it is empty.
            if (type == 1) {
                ((ViewHolder) holder).mTvContent.setText(entity.sellCount + "套在售");
            } else if (type == 2) {
                if (!TextUtils.isEmpty(entity.attentionString)) {
                    ((ViewHolder) holder).mTvContent.setText(entity.attentionString);
                } else {
                    ((ViewHolder) holder).mTvContent.setText("");

                }
            }

            //设置楼盘均价
            if (entity.avgPrice == 0) {
                ((ViewHolder) holder).mTvSalePrice.setText("待定");
                ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
            } else {
                // A nonzero price, even a negative one, reaches this branch and is later written
                // by formantDot with a smaller 元/㎡; exactly 0 shows 待定 instead. showOffer equal to
                // 1 shows the label with djReferenceWord, and the tag ends up hidden on both
                // paths.
                if (entity.showOffer == 1) {
                    ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.VISIBLE);
                    //设置参考价文案
                    String djReferenceWord = entity.djReferenceWord;
                    if (!TextUtils.isEmpty(djReferenceWord)) {
                        ((ViewHolder) holder).tvEsfPriceCanCao.setText(djReferenceWord + ":");
                    } else {
                        ((ViewHolder) holder).tvEsfPriceCanCao.setText("");
                    }
                    ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);//隐藏标签
                } else {
                    ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                    ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                }

                ((ViewHolder) holder).mTvSalePrice.setText(Html.fromHtml(HouseUtil.formantDot(entity.avgPrice) + "<small>元/㎡</small>"));
            }
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Registers itself as the root view's click listener once per inflated item.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //访问控件的方式就是holder.tv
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
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                // getAdapterPosition gives the position at click time, so rows shifted by appends
                // still report correctly.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Callback type for this adapter; the ViewHolder calls only onItemClick.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onContactAgentClick(View v, int position);
    }

    /**
     * A null input is ignored. When isSetNew is true the list is replaced and fully redrawn.
     * Otherwise the items are appended and only that range is announced, for example 10 items plus
     * 5 new ones notifies an insert at index 10 with count 5.
     */
    public void addItems(List<XQEntity> houseInfo, boolean isSetNew) {
        if (houseInfo != null) {
            if (isSetNew) {
                mList.clear();
                mList.addAll(houseInfo);
                notifyDataSetChanged();//更新UI 刷新数据  保证数据的更改立即更新在UI上
            } else {
                int index = mList.size();
                mList.addAll(houseInfo);
                notifyItemRangeInserted(index, houseInfo.size());
            }
        }
    }

    /**
     * Returns the live list, so changes through it bypass the adapter's notifications.
     */
    public List<XQEntity> getItems() {
        return mList;
    }

    /**
     * Takes effect on the next bind; rows already shown keep their old subtitle until rebound.
     */
    public void setType(int type) {
        this.type = type;
    }
}
