/*
 * Backs an AdapterView of search-suggestion rows: each shows a SearchHouseEntity name with its
 * first match of the query text colored. When type is 1, a row also shows an area label and a rent
 * or sale count. In that mode, the name's maximum width is the screen width minus the measured
 * widths of the two labels and a 20dp margin, so all three fit on one line. setSearchDatas swaps
 * the list, query and mode together, and deleteSingleHistroy removes one row.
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
import com.ralravik.lyj.searchhouse.entity.SearchHouseEntity;

import java.util.List;

public class CommonSearchListAdapter extends BaseAdapter {
    private Context context;
    private List<SearchHouseEntity> mList;
    /**
     * The query whose first occurrence in each name is colored; null or empty disables
     * highlighting.
     */
    private String content ;
    //为1时显示区域和套数
    private int type = 0 ;
    /**
     * When true, the count label is hidden in type 1 whatever model.type is.
     */
    private boolean isCJ;

    public CommonSearchListAdapter(Context context, List<SearchHouseEntity> mList, String content, int type, boolean isCJ) {
        this.context = context;
        this.mList = mList;
        this.content = content ;
        this.type = type ;
        this.isCJ = isCJ;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not reached in that state.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchHouseEntity model = mList.get(position);
        // A recycled convertView is reused and a new one is inflated only when it is null. Child
        // views are looked up on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.searchhouse_item_common_house_search, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_search_name);
        TextView tv_search_area = convertView.findViewById(R.id.tv_house_search_area) ;
        TextView tv_search_count = convertView.findViewById(R.id.tv_house_search_count) ;
        if (model != null) {
            if (!TextUtils.isEmpty(model.name)) {
                String name = model.name ;
                int start = -1 ;
                    // indexOf is case-sensitive and finds only the first match. For name "阳光花园"
                    // and content "花园", start is 2 and end is 4, so characters 2–3 are colored.
                    if (!TextUtils.isEmpty(content)) {
                        start = name.indexOf(content);
                    }
                if (start != -1) {
                    int end = start + content.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(name);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.getInstance() , R.color.C6));
                    builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_name.setText(builder);
                }else{
                    tv_name.setText(model.name);
                }
            } else {
                tv_name.setText("");
            }
            // Only mode 1 shows the side labels. Any other mode hides them and lets the name use
            // the full screen width.
            if (type == 1){
                if (!TextUtils.isEmpty(model.areaName)) {
                    tv_search_area.setText(model.areaName);
                } else {
                    tv_search_area.setText("");
                }
                // model.type 1 shows rentCount; every other type shows saleCount.
                if (model.type == 1){
                    tv_search_count.setText(model.rentCount + "套");
                }else{
                    tv_search_count.setText(model.saleCount + "套");
                }
                tv_search_area.setVisibility(View.VISIBLE);
                //类型为3、4、5或成交时隐藏套数
                if (model.type != 3 && model.type != 4 && model.type != 5 && !isCJ) {
                    tv_search_count.setVisibility(View.VISIBLE);
                }else{
                    tv_search_count.setVisibility(View.GONE);
                }
                // UNSPECIFIED specs let each label report its natural width for the text just set
                // on this row.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                tv_search_area.measure(w , h);
                int tvAreaW = tv_search_area.getMeasuredWidth() ;
                tv_search_count.measure(w , h);
                int tvCountW = tv_search_count.getMeasuredWidth() ;
                // Example: a 1080px screen, a 120px count, a 200px area and 20dp at 3x (60px) give
                // a maximum width of 700px.
                tv_name.setMaxWidth(DeviceUtil.getScreenWidth(context) - tvCountW - tvAreaW - DeviceUtil.dpToPx(20));
            }else{
                tv_name.setMaxWidth(DeviceUtil.getScreenWidth(context));
                tv_search_area.setVisibility(View.GONE);
                tv_search_count.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * A null list clears the list currently held, which is the caller's own instance because lists
     * are stored by reference. A non-null list replaces it outright.
     */
    public void setSearchDatas(List<SearchHouseEntity> mList ,String content, int type){
        if (mList == null) {
            if (this.mList != null) {
                this.mList.clear();
            }
        }else{
            this.mList = mList ;
        }
        this.type = type ;
        this.content = content ;
        notifyDataSetChanged();
    }

    /**
     * Only a negative position and an empty or null list are rejected; the position must also be
     * below the size, or remove throws.
     */
    public void deleteSingleHistroy(int position){
        if (this.mList!=null&&this.mList.size()>0&&position>=0){
            this.mList.remove(position);
            notifyDataSetChanged();
        }
    }
}
