/*
 * Binds one search-suggestion row with a category label, a title and an optional bracketed name,
 * colouring the first match of the keyword in each. Rows of type 6 also show an address line, a
 * sale-status badge and the average price. All other types show a count and hide those views.
 * Holders are recycled across types, so each branch sets the visibility of the views it owns. Row
 * clicks go to the OnItemClickListener given to the constructor, along with the bound entity.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.SearchXfTipEntity;

import java.util.Locale;

public class SearchEsfAboutXfViewHolderBinder extends ItemViewBinder<SearchXfTipEntity, SearchEsfAboutXfViewHolderBinder.ViewHolder> {

    private OnItemClickListener mItemClickListener;
    private Context mContext;
    private String mKeyword = "";

    public SearchEsfAboutXfViewHolderBinder(OnItemClickListener mItemClickListener, Context mContext, String mKeyword) {
        this.mItemClickListener = mItemClickListener;
        this.mContext = mContext;
        this.mKeyword = mKeyword;
    }

    /**
     * The keyword is read only while binding, so a change made here affects rows bound afterwards
     * and leaves rows already on screen as they were.
     */
    public void setmKeyword(String mKeyword) {
        this.mKeyword = mKeyword;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_search_xf;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View root) {
        return new ViewHolder(root);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, SearchXfTipEntity searchXfTipEntity, int position) {
        onBinder(holder, searchXfTipEntity, position);
    }

    private void onBinder(ViewHolder holder, SearchXfTipEntity searchTip, int position) {
        // Types 1 and 2 share the area label, and types 3 and 4 share the metro label; types 5, 6
        // and 7 each have their own label.
        switch (searchTip.type) {
            case 1:
            case 2:
                holder.mTvType.setText("区域");
                break;
            case 3:
            case 4:
                holder.mTvType.setText("地铁");
                break;
            case 5:
                holder.mTvType.setText("小区");
                break;
            case 6:
                holder.mTvType.setText("楼盘");
                break;
            case 7:
                holder.mTvType.setText("学校");
                break;
        }
        String title;
        // When an alias is present it replaces the name as the title, and the name then moves to
        // the bracketed line below.
        if (TextUtils.isEmpty(searchTip.alias)) {
            title = searchTip.name;
        } else {
            title = searchTip.alias;
        }
        if (!TextUtils.isEmpty(title)) {
            int titleStartIndex = -1;
            SpannableStringBuilder textString = new SpannableStringBuilder(title);
            if (!TextUtils.isEmpty(mKeyword)) {
                titleStartIndex = title.indexOf(mKeyword);
            }
            // Only the first match is coloured, starting at its index and running for the
            // keyword's length. For example, title "Sunrise Garden" with keyword "Garden" gives
            // index 8 and a span from 8 to 14.
            if (titleStartIndex != -1) {
                textString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)), titleStartIndex, titleStartIndex + mKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.mTvTitle.setText(textString);
        } else {
            holder.mTvTitle.setText("");
        }
        // The bracketed name is shown only when both alias and name are set, because otherwise the
        // title already shows the name.
        if (!TextUtils.isEmpty(searchTip.alias) && !TextUtils.isEmpty(searchTip.name)) {
            int titleStartIndex = -1;
            SpannableStringBuilder textString = new SpannableStringBuilder();
            // The search runs on the text that includes the full-width brackets, so the index
            // already counts the opening bracket. For example, name "AB" with keyword "B" gives
            // "（AB）", index 2 and a span from 2 to 3.
            String alias = textString.append("（").append(searchTip.name).append("）").toString();
            if (!TextUtils.isEmpty(mKeyword)) {
                titleStartIndex = alias.indexOf(mKeyword);
            }
            if (titleStartIndex != -1) {
                textString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)), titleStartIndex, titleStartIndex + mKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            holder.mTvAlias.setText(textString);
        } else {
            holder.mTvAlias.setText("");
        }


        if (searchTip.type == 6) {
            StringBuilder addressStr = new StringBuilder();

            // The bracket part appears when either the area or the place name exists, with the
            // area first. For example, area X, place Y and addr Z give "[XY]Z", while addr Z alone
            // gives "Z".
            if (!TextUtils.isEmpty(searchTip.placeName) || !TextUtils.isEmpty(searchTip.areaName)) {
                addressStr.append("[");
                addressStr
                        .append(TextUtils.isEmpty(searchTip.areaName) ? "" : searchTip.areaName)
                        .append(TextUtils.isEmpty(searchTip.placeName) ? "" : searchTip.placeName)
                        .append("]");
            }
            if (!TextUtils.isEmpty(searchTip.addr)) {
                addressStr.append(searchTip.addr);
            }
            String searchDesc = addressStr.toString();
            if (!TextUtils.isEmpty(searchDesc)) {
                int strIndex = -1;
                SpannableStringBuilder textStr = new SpannableStringBuilder(searchDesc);
                if (!TextUtils.isEmpty(mKeyword)) {
                    strIndex = searchDesc.indexOf(mKeyword);
                }
                if (strIndex != -1) {
                    textStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)), strIndex, strIndex + mKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                holder.mTvDesc.setText(textStr);
                holder.mTvDesc.setVisibility(View.VISIBLE);
            } else {
                holder.mTvDesc.setText("");
            }


            holder.mTvCount.setVisibility(View.GONE);
            holder.mTvHouseType.setVisibility(View.VISIBLE);
            holder.mTvStatus.setVisibility(View.VISIBLE);
            holder.mTvPrice.setVisibility(View.VISIBLE);
            // A saleStatus of 1 shows a blue pending-sale badge and 2 a red on-sale badge; any
            // other value, including 0, shows the grey sold-out badge.
            if (searchTip.saleStatus == 1) {//待售
                holder.mTvStatus.setText("待售");
                holder.mTvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                holder.mTvStatus.setBackgroundResource(R.drawable.bg_search_house_status_blue);
            } else if (searchTip.saleStatus == 2) {//在售
                holder.mTvStatus.setText("在售");
                holder.mTvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                holder.mTvStatus.setBackgroundResource(R.drawable.bg_search_house_status_red);
            } else {
                holder.mTvStatus.setText("售罄");
                holder.mTvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                holder.mTvStatus.setBackgroundResource(R.drawable.bg_search_house_status_gray);
            }
            holder.mTvHouseType.setVisibility(View.GONE);
            // A positive average price is formatted by HouseUtil.formantDot and followed by a
            // smaller per-square-metre unit through Html.fromHtml; zero or a negative price shows
            // the to-be-determined text.
            if (searchTip.avgPrice > 0) {
                holder.mTvPrice.setText(Html.fromHtml(String.format(Locale.CHINA, "%s<small>元/㎡</small>", HouseUtil.formantDot(searchTip.avgPrice))));
            } else {
                holder.mTvPrice.setText("待定");
            }
        } else {
            // Type 5 uses saleCount and the other types use count; for example, a count of 12
            // shows "12个楼盘".
            if (searchTip.type == 5) {
                holder.mTvCount.setText(String.format("%d个楼盘", searchTip.saleCount));
            } else {
                holder.mTvCount.setText(String.format("%d个楼盘", searchTip.count));
            }
            // These visibility settings undo anything a type 6 row may have left on a recycled
            // holder.
            holder.mTvCount.setVisibility(View.VISIBLE);
            holder.mTvHouseType.setVisibility(View.GONE);
            holder.mTvStatus.setVisibility(View.GONE);
            holder.mTvPrice.setVisibility(View.GONE);
            holder.mTvDesc.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so a click reports the entity bound most recently
        // and not one from an earlier use of the holder. With a null listener, a tap only reaches
        // DSAgent.onClickView.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, searchTip);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mTvTitle;
        public TextView mTvType;
        public TextView mTvDesc;
        public TextView mTvAlias;
        public TextView mTvCount;
        public TextView mTvHouseType;
        public TextView mTvStatus;
        public TextView mTvPrice;

        /**
         * Each view is looked up once by id; rootView is the whole row and receives the click
         * listener.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mTvTitle = rootView.findViewById(R.id.tv_search_item_title);
            mTvType = rootView.findViewById(R.id.tv_search_item_type);
            mTvDesc = rootView.findViewById(R.id.tv_search_item_desc);
            mTvAlias = rootView.findViewById(R.id.tv_search_item_alias);
            mTvCount = rootView.findViewById(R.id.tv_search_item_count);
            mTvHouseType = rootView.findViewById(R.id.tv_house_room);
            mTvStatus = rootView.findViewById(R.id.tv_house_status);
            mTvPrice = rootView.findViewById(R.id.tv_house_price);
        }
    }

    /**
     * onItemClick receives the clicked row's bound entity as its second argument.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, SearchXfTipEntity position);

        void onViewClick(View view);
    }

}
