/*
 * Fills one search-suggestion row from a SearchTipEntity. onBinderViewHolder passes straight to
 * onBinder, which sets a type label from the numeric type and colours the first match of the
 * current keyword in the title, the alias and, for type 6 only, the built address line. Type 6
 * rows show sale status, price and address; every other type hides those views and shows a count
 * instead. The keyword lives in a field, so setmKeyword changes highlighting only for rows bound
 * after the call; rows already on screen keep their spans until they are rebound. A click logs a
 * statistics event with the label, position and keyword, then hands the entity to the listener.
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
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.SearchTipEntity;

import java.util.HashMap;
import java.util.Locale;

public class SearchXfViewHolderBinder extends ItemViewBinder<SearchTipEntity, SearchXfViewHolderBinder.ViewHolder> {

    /**
     * May be null; the click handler checks before calling it.
     */
    private OnItemClickListener mItemClickListener;
    private Context mContext;
    /**
     * Used both for highlighting and as the logged search key; the constructor overwrites the
     * empty default, so null is possible, and TextUtils.isEmpty treats null as empty and skips
     * highlighting.
     */
    private String mKeyword = "";

    public SearchXfViewHolderBinder(OnItemClickListener itemClickListener, Context context, String keyword) {
        this.mItemClickListener = itemClickListener;
        this.mContext = context;
        this.mKeyword = keyword;
    }

    /**
     * Only affects rows bound after this call.
     */
    public void setmKeyword(String mKeyword) {
        this.mKeyword = mKeyword;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_search_xf;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder viewHolder, SearchTipEntity item, int position) {
        onBinder(viewHolder, item, position);
    }

    private void onBinder(final ViewHolder viewHolder, final SearchTipEntity searchTip, final int position) {
        // Types 1 to 7 map to five labels; any other type leaves mTvType untouched, so a recycled
        // view keeps the label of the item it last showed.
        switch (searchTip.type) {
            case 1:
            case 2:
                viewHolder.mTvType.setText("区域");
                break;
            case 3:
            case 4:
                viewHolder.mTvType.setText("地铁");
                break;
            case 5:
                viewHolder.mTvType.setText("小区");
                break;
            case 6:
                viewHolder.mTvType.setText("楼盘");
                break;
            case 7:
                viewHolder.mTvType.setText("学校");
                break;
            default:
                break;
        }
        String title;
        // A non-empty alias takes priority over the name for the title line.
        if (TextUtils.isEmpty(searchTip.alias)) {
            title = searchTip.name;
        } else {
            title = searchTip.alias;
        }
        if (!TextUtils.isEmpty(title)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            // Only the first occurrence is coloured; for title "Green Park" and keyword "Park",
            // indexOf gives 6 and the span covers 6 to 10.
            int startIndex = -1;
            if (!TextUtils.isEmpty(mKeyword)) {
                startIndex = title.indexOf(mKeyword);
            }
            if (startIndex != -1) {
                int endIndex = startIndex + mKeyword.length();
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            viewHolder.mTvTitle.setText(builder);
        } else {
            viewHolder.mTvTitle.setText("");
        }

        if (!TextUtils.isEmpty(searchTip.aliasShow)) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The alias is wrapped in full-width brackets before searching, so the found offsets
            // already point into the text the builder holds.
            String alias = builder.append("（").append(searchTip.aliasShow).append("）").toString();
            int startIndex = -1;
            if (!TextUtils.isEmpty(mKeyword)) {
                startIndex = alias.indexOf(mKeyword);
            }
            if (startIndex != -1) {
                int endIndex = startIndex + mKeyword.length();
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            viewHolder.mTvAlias.setText(builder);
        } else {
            viewHolder.mTvAlias.setText("");
        }

        // Type 6 is the only type that gets the address, status and price views.
        if (searchTip.type == 6) {
            StringBuilder address = new StringBuilder();
            //判断相同城市
            if(AppSettingUtil.getCityNo(mContext).equals(searchTip.cityCode)){
                // Same city: the area and place go in brackets before the address, e.g. area "A",
                // place "B", addr "C" gives "[AB]C"; with neither area nor place the brackets are
                // left out.
                if (!TextUtils.isEmpty(searchTip.placeName) || !TextUtils.isEmpty(searchTip.areaName)) {
                    address.append("[");
                    address.append(TextUtils.isEmpty(searchTip.areaName) ? "" : searchTip.areaName);
                    address.append(TextUtils.isEmpty(searchTip.placeName) ? "" : searchTip.placeName);
                    address.append("]");
                }
                if (!TextUtils.isEmpty(searchTip.addr)) {
                    address.append(searchTip.addr);
                }
            }else {
                // Other city: city, area and address are joined with no brackets, and placeName is
                // not used.
                if (TextUtil.isValidate(searchTip.cityName)) {
                    address.append(searchTip.cityName);
                }
                if (TextUtil.isValidate(searchTip.areaName)) {
                    address.append(searchTip.areaName);
                }
                if (TextUtil.isValidate(searchTip.addr)) {
                    address.append(searchTip.addr);
                }
            }
            String address1 = address.toString();
            if (!TextUtils.isEmpty(address1)) {
                SpannableStringBuilder builder = new SpannableStringBuilder(address1);
                int startIndex = -1;
                if (!TextUtils.isEmpty(mKeyword)) {
                    startIndex = address1.indexOf(mKeyword);
                }
                if (startIndex != -1) {
                    int endIndex = startIndex + mKeyword.length();
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                viewHolder.mTvDesc.setText(builder);
                viewHolder.mTvDesc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvDesc.setText("");
            }

            // Visibility must be set on every bind because the other branch hides these views and
            // holders are reused.
            viewHolder.mTvCount.setVisibility(View.GONE);
            viewHolder.mTvHouseType.setVisibility(View.VISIBLE);
            viewHolder.mTvStatus.setVisibility(View.VISIBLE);
            viewHolder.mTvPrice.setVisibility(View.VISIBLE);

            //楼盘状态
            if (searchTip.saleStatus == 1) {
                viewHolder.mTvStatus.setText("待售");
                viewHolder.mTvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.mTvStatus.setBackgroundResource(R.drawable.bg_search_house_status_blue);
            } else if (searchTip.saleStatus == 2) {
                viewHolder.mTvStatus.setText("在售");
                viewHolder.mTvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.mTvStatus.setBackgroundResource(R.drawable.bg_search_house_status_red);
            } else {
                viewHolder.mTvStatus.setText("售罄");
                viewHolder.mTvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.mTvStatus.setBackgroundResource(R.drawable.bg_search_house_status_gray);
            }

            //不显示楼盘户型
            viewHolder.mTvHouseType.setVisibility(View.GONE);

            // The number is formatted by HouseUtil.formantDot and the unit sits in a small tag
            // that Html.fromHtml renders smaller; a price of zero or below shows a fixed
            // placeholder label instead.
            if (searchTip.avgPrice > 0) {
                viewHolder.mTvPrice.setText(Html.fromHtml(String.format(Locale.CHINA, "%s<small>元/㎡</small>", HouseUtil.formantDot(searchTip.avgPrice))));
            } else {
                viewHolder.mTvPrice.setText("待定");
            }
        } else {
            // Type 5 rows show saleCount while types 1 to 4, 7 and unknown types show count;
            // String.format here uses the default locale.
            if (searchTip.type == 5) {
                viewHolder.mTvCount.setText(String.format("%d个楼盘", searchTip.saleCount));
            } else {
                viewHolder.mTvCount.setText(String.format("%d个楼盘", searchTip.count));
            }
            viewHolder.mTvCount.setVisibility(View.VISIBLE);
            viewHolder.mTvHouseType.setVisibility(View.GONE);
            viewHolder.mTvStatus.setVisibility(View.GONE);
            viewHolder.mTvPrice.setVisibility(View.GONE);
            viewHolder.mTvDesc.setVisibility(View.GONE);
        }

        //设置选项点击事件
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                //埋点添加
                HashMap<String, String> map = new HashMap<>(3);
                // The logged type is whatever text the label view holds at click time, not the
                // numeric type.
                map.put("type", viewHolder.mTvType.getText().toString());
                map.put("positionId", String.valueOf(position));
                map.put("searchKey", mKeyword);
                StatisticUtil.onSpecialEvent("A91387904", map);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, searchTip);
                }
            }
        });
    }

    /**
     * Looks up the row's views once so each bind only updates them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mTvTitle, mTvType, mTvDesc, mTvAlias, mTvCount, mTvHouseType, mTvStatus, mTvPrice;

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
     * Only onItemClick is called in this binder.
     */
    public interface OnItemClickListener {
        void onViewClick(View v);

        void onItemClick(View v, SearchTipEntity searchTip);
    }

}
