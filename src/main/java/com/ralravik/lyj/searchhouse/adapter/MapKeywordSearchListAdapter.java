/*
 * Fills a ListView of map keyword search results, coloring the first match of the typed text
 * inside each name. In drop-down mode (type 1) each row also shows an area and a house count
 * chosen by the entity's type and the adapter's houseType, and the name width is capped so all
 * three fit on one line. In the default mode only the name shows, up to the screen width.
 * setSearchDatas swaps data, mode and search text together, and deleteSingleHistroy removes one
 * row.
 */
package com.ralravik.lyj.searchhouse.adapter;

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

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.DeviceUtil;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.MapSearchEntity;

import java.util.List;

public class MapKeywordSearchListAdapter extends BaseAdapter {

    private Context context;
    private List<MapSearchEntity> mList;
    private String content;
    /**
     * The mode can change later through setSearchDatas.
     */
    private int type = 0; //0表示默认的搜索列表，1表示下拉列表
    /**
     * Value 1 makes building rows show rentCount instead of saleCount; values 3 and 4 hide the
     * count column.
     */
    private int houseType=2;//默认是二手房

    public MapKeywordSearchListAdapter(Context c, List<MapSearchEntity> l, String content, int type,int houseType) {
        context = c;
        mList = l;
        this.content = content;
        this.type = type;
        this.houseType=houseType;
    }

    @Override
    public int getCount() {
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
        // Views are looked up on every call because no holder is kept on the reused row.
        MapSearchEntity entity = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.searchhouse_item_common_house_search, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_search_name);

        if(entity!=null){
            if (!TextUtils.isEmpty(entity.name)) {
                String name = entity.name;
                int startIndex = -1;
                int endIndex = -1;
                if (!TextUtils.isEmpty(content)) {
                    // Only the first match is colored: for name "abc花园" and content "花园" the span
                    // covers indexes 3 to 5.
                    startIndex = name.indexOf(content);
                }
                if (startIndex != -1) {
                    endIndex = startIndex + content.length();
                    SpannableStringBuilder style = new SpannableStringBuilder(name);
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvName.setText(style);
                } else {
                    tvName.setText(entity.name);
                }
            }else{
                tvName.setText("");
            }
        }

        TextView tvArea = (TextView) convertView.findViewById(R.id.tv_house_search_area);
        TextView tvCount = (TextView) convertView.findViewById(R.id.tv_house_search_count);
        if (type == 1) {//如果是下拉列表
            // A null entity switches on 0, which matches no case, so the area and count keep the
            // text the reused row already had.
            switch (entity == null ? 0 : entity.type) {
                case 1://办事处 行政区域 街道 小区 市
                case 2://商业
                case 3://写字楼
                case 4://学区
                    // Types 1 to 4 show the parent region and the general count.
                    tvArea.setText(entity.parentValue);
                    tvCount.setText(entity.count+"套");
                    break;
                case 5://楼盘
                    tvArea.setText(entity.areaName);
                    if(houseType==1)
                        tvCount.setText(entity.rentCount+"套");
                    else
                        tvCount.setText(entity.saleCount+"套");
                    break;
                case 6:
                    tvArea.setText(entity.areaName);
                    tvCount.setText("");
                    break;
            }
            //名称太长处理
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tvArea.measure(w, h);
            int areaWidth = tvArea.getMeasuredWidth();

            tvCount.measure(w, h);
            int countWidth = tvCount.getMeasuredWidth();
            tvName.setMaxWidth(DeviceUtil.getScreenWidth(context) - countWidth-areaWidth-DeviceUtil.dpToPx(20));
            tvArea.setVisibility(View.VISIBLE);
            // The area stays visible, but the count is hidden for house types 3 and 4 whatever the
            // entity type set.
            if(houseType==3||houseType==4) {
                tvCount.setVisibility(View.GONE);
            }else
                tvCount.setVisibility(View.VISIBLE);
        } else {
            tvName.setMaxWidth(DeviceUtil.getScreenWidth(context));
            tvArea.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);

        }
        return convertView;
    }

    public void setSearchDatas(List<MapSearchEntity> list, String content, int type) {
        // A null list empties the current list in place; a non-null list replaces the reference,
        // so the adapter then shares the caller's list.
        if(list==null){
            if (mList != null) mList.clear();
        }else
            mList = list;
        this.type = type;
        this.content = content;
        notifyDataSetChanged();
    }

    public void deleteSingleHistroy(int position){
        // Skips when the list is null or empty or the index is negative.
        if(mList!=null&&mList.size()>0&&position>=0){
            mList.remove(position);
            this.notifyDataSetChanged();
        }
    }
}
