/*
 * List adapter that shows house-price search entries by name and colours the first occurrence of
 * the current keyword. The list and keyword are set together, in the constructor or in
 * setSearchDatas. Each getView reads both of them, so both must stay in step, followed by a
 * notify, for rows to redraw correctly.
 */
package com.garraro.android.butler.ui.house.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.entity.HousePriceSearchItemEntity;

import java.util.List;

/**
 * 查房价搜索列表: 搜索历史或关键字联想结果, 名称中的关键字高亮
 */
public class HousePriceSearchListAdapter extends BaseAdapter {

    private Context context;
    private List<HousePriceSearchItemEntity> mList;
    /**
     * Substring to highlight; null or empty turns highlighting off.
     */
    private String keyWord;

    public HousePriceSearchListAdapter(Context context, List<HousePriceSearchItemEntity> list, String keyWord) {
        this.context = context;
        this.mList = list;
        this.keyWord = keyWord;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HousePriceSearchItemEntity entity = mList.get(position);
        // Rows are recycled: an existing convertView is reused, so every view below is reset on
        // each bind, or a recycled row would keep its old text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.searchhouse_item_common_house_search, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_search_name);
        TextView tvArea = (TextView) convertView.findViewById(R.id.tv_house_search_area);
        TextView tvCount = (TextView) convertView.findViewById(R.id.tv_house_search_count);
        // Area and count are hidden on every bind; this list shows names only.
        tvArea.setVisibility(View.GONE);
        tvCount.setVisibility(View.GONE);
        if (entity != null && !TextUtils.isEmpty(entity.name)) {
            String name = entity.name;
            // indexOf is case-sensitive and finds only the first match. For example, the name
            // "abcab" with keyword "ab" colours indices 0 to 1, and the second "ab" stays plain.
            int startIndex = TextUtils.isEmpty(keyWord) ? -1 : name.indexOf(keyWord);
            if (startIndex != -1) {
                //高亮第一个匹配的关键字
                SpannableStringBuilder style = new SpannableStringBuilder(name);
                // The span runs from startIndex to startIndex plus the keyword length, which stays
                // within the name because indexOf matched the whole keyword.
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C6)), startIndex, startIndex + keyWord.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvName.setText(style);
            } else {
                tvName.setText(name);
            }
        } else {
            tvName.setText("");
        }
        return convertView;
    }

    /**
     * 设置搜索结果; list为null时清空当前列表
     */
    public void setSearchDatas(List<HousePriceSearchItemEntity> list, String keyWord) {
        // A null list clears the current list object in place, so a list the caller passed in
        // earlier is emptied too. Otherwise the new list replaces the reference without copying.
        if (list == null) {
            if (mList != null) {
                mList.clear();
            }
        } else {
            mList = list;
        }
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }
}
