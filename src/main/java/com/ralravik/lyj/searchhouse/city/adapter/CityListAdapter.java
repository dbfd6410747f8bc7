/*
 * Builds a sectioned city list for a RecyclerView: getRealCityInfo groups the flat record list by
 * section into a map plus an ordered key list, and the item count is the number of sections rather
 * than the number of records. Each row except a location row shows a three-column grid served by
 * GridListAdapter, with the hot list at positions 0 and 1 and a section's own records after that.
 * The location row's text and click behaviour follow locateState, and clicks report back through
 * InnerListener. Rebuilding the map also refills the shared keys list, so the constructor and
 * updateData keep both in step with mData.
 */
package com.ralravik.lyj.searchhouse.city.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrario.common.constant.Consts;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PermissionsUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.belrario.common.widget.GridItemDecoration;
import com.ralravik.lyj.searchhouse.city.entity.LocatedCity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.BaseViewHolder>{
    private static final int VIEW_TYPE_CURRENT = 10;

    private static final int VIEW_TYPE_HOT = 11;



    private InnerListener mInnerListener;
    /**
     * Flat record list. It is indexed by row position for view types and binding, and element 0
     * holds the located city.
     */
    private List<CitySelectionRecord> mData;
    private List<CitySelectionRecord> mHotData;
    private Context mContext;
    private int locateState;
    private List<String> keys =new ArrayList<>();//分组标题列表，按首次出现的顺序
    /**
     * Section name to the records in that section, rebuilt together with keys.
     */
    private HashMap<String,List<CitySelectionRecord>> realCity;

    public CityListAdapter(Context context, List<CitySelectionRecord> data,List<CitySelectionRecord> hotData,int currentState) {
        mData = data;
        realCity=getRealCityInfo(data);
        mContext = context;
        mHotData = hotData;
        locateState = currentState;
    }

    /**
     * Rebuilds the section map and keys before the full refresh, so rows bind against the new
     * grouping.
     */
    public void updateData(List<CitySelectionRecord> value) {
        mData = value;
        realCity=getRealCityInfo(value);
        notifyDataSetChanged();
    }

    /**
     * Replaces element 0 of mData in place, so the list must be mutable and non-empty. The section
     * map is not rebuilt, and only row 0 is redrawn.
     */
    public void updateLocateState(LocatedCity city,int currentState) {
        mData.remove(0);
        mData.add(0, city);
        locateState = currentState;
        notifyItemChanged(0);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_CURRENT:
                View view0 = LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_location_layout, parent, false);
                holder = new LocationViewHolder(view0);
                break;
            case VIEW_TYPE_HOT:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_hot_layout, parent, false);
                holder = new HotViewHolder(view1);
                break;
            default:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_default_layout, parent, false);
                holder = new DefaultViewHolder(view2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A null holder has nothing to bind.
        if (holder == null) {
            return;
        }
        if (holder instanceof DefaultViewHolder) {
            final int pos = holder.getAdapterPosition();

            final CitySelectionRecord data = mData.get(pos);
            //热门城市列表
            if (data == null) {
                return;
            }
            GridListAdapter adapter = new GridListAdapter(mContext, mHotData);
            adapter.setInnerListener(mInnerListener);
            ((HotViewHolder) holder).mRecyclerView.setAdapter(adapter);



        }
        if (holder instanceof LocationViewHolder) {
            final int pos = holder.getAdapterPosition();
            final CitySelectionRecord data = mData.get(pos);
            // The shared current-city slot is set before the null check, so a null record is
            // stored there too.
            Consts.sCurrentLocatedCity = data;
            if (data == null) {
                return;
            }
            int itemSize = mContext.getResources().getDisplayMetrics().widthPixels;
            TypedValue tv = new TypedValue();
            mContext.getTheme().resolveAttribute(R.attr.cpGridItemSpace, tv, true);
            int realSpace = mContext.getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
            int padding = mContext.getResources().getDimensionPixelSize(R.dimen.cp_default_padding);
            int index = mContext.getResources().getDimensionPixelSize(R.dimen.cp_index_bar_width);
            // Splits the remaining screen width into three cells. For example, a width of 1080
            // with padding 30, spacing 15 and an index bar of 60 gives (1080 - 30 - 30 - 60) / 3 =
            // 320 px.
            int width = (itemSize - padding - 2 * realSpace - index) / 3;
            LocationViewHolder dHolder = (LocationViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = dHolder.container.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = DeviceUtil.dip2px(mContext, 35);
            dHolder.container.setLayoutParams(layoutParams);
            switch (locateState) {
                case 123: // 定位中
                    dHolder.current.setText(R.string.cp_locating);
                    dHolder.tvTip.setVisibility(View.GONE);
                    break;
                case 132: // 定位成功
                    try {
                        if (data != null) {
                            if (TextUtils.isEmpty(data.getCode())) {
                                // 按名称从城市列表中补全定位城市的编码
                                for (int i=1;i< mData.size();i++){
                                    CitySelectionRecord record=mData.get(i);
                                    if(record.getName().equals(data.getName()) || record.getName().contains(data.getName())){
                                        data.setCode(record.getCode());
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    dHolder.current.setText(data.getName());

                    // The tip shows only when no code could be found, and such a city cannot be
                    // picked by the click handler below.
                    if (TextUtils.isEmpty(data.getCode())) {
                        dHolder.tvTip.setVisibility(View.VISIBLE);
                    } else {
                        dHolder.tvTip.setVisibility(View.GONE);
                    }

                    break;
                case 321: // 定位失败
                    dHolder.current.setText(R.string.cp_locate_failed);
                    dHolder.tvTip.setVisibility(View.GONE);
                    break;
            }
            // The listener keeps the pos and data captured at this bind, not values read at click
            // time.
            dHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // 没有位置权限时跳转到设置页
                    if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        PermissionsUtil.goToSettings((Activity) mContext);
                        return;
                    }
                    // On success the pick is forwarded only when the record has a code. While the
                    // state is locating, a click does nothing.
                    if (locateState == 132) {
                        if (mInnerListener != null && !TextUtils.isEmpty(data.getCode())) {
                            mInnerListener.dismiss(pos, data);
                        }
                    } else if (locateState == 321) {
                        // After a failure, the click switches back to locating and redraws row 0
                        // so the locating text shows before the listener starts a new attempt.
                        locateState = 123;
                        notifyItemChanged(0);
                        if (mInnerListener != null) {
                            mInnerListener.locate();
                        }
                    }
                }
            });
        }


        if (holder instanceof HotViewHolder) {
            final int pos = holder.getAdapterPosition();
            final CitySelectionRecord data = mData.get(pos);
            if (data == null) {
                return;
            }
            // Rows past 1 look up their records through keys.get(pos), so row n shows the n-th
            // section in order of first appearance.
            if(pos>1){
                GridListAdapter adapter = new GridListAdapter(mContext, realCity.get(keys.get(pos)));

                adapter.setInnerListener(mInnerListener);
                ((HotViewHolder) holder).mRecyclerView.setAdapter(adapter);
            }else{
                GridListAdapter adapter = new GridListAdapter(mContext, mHotData);
                adapter.setInnerListener(mInnerListener);
                ((HotViewHolder) holder).mRecyclerView.setAdapter(adapter);
            }

        }
    }

    @Override
    public int getItemCount() {
        // One row per distinct section. A null map gives an empty list.
        return realCity==null ? 0: realCity.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Compares only the first character of the section, so the section string must be
        // non-empty. Row 0 gets the location view only when that character matches.
        if (position == 0 && TextUtils.equals("定", mData.get(position).getSection().substring(0, 1))) {
            return VIEW_TYPE_CURRENT;
        }
        if (position == 1 && TextUtils.equals("热", mData.get(position).getSection().substring(0, 1))) {
        }
        // Every row that is not the location row uses the grid layout.
        return VIEW_TYPE_HOT;
    }

    public void setInnerListener(InnerListener l) {
        mInnerListener = l;
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class LocationViewHolder extends BaseViewHolder {

        TextView current;
        TextView tvTip;
        FrameLayout container;

        LocationViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.cp_list_item_location_layout);
            current = (TextView) itemView.findViewById(R.id.cp_list_item_location);
            tvTip = (TextView) itemView.findViewById(R.id.tv_located_tip);
        }
    }

    public static class DefaultViewHolder extends BaseViewHolder {

        TextView name;

        DefaultViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.cp_list_item_name);
        }
    }

    public static class HotViewHolder extends BaseViewHolder {

        RecyclerView mRecyclerView;

        HotViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.cp_hot_list);
            // The grid has three columns in a vertical orientation. The item decoration is given
            // the same column count and the cp_grid_item_space spacing used in the location width
            // math.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3, GridLayoutManager.VERTICAL, false));
            int realSpace = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
            mRecyclerView.addItemDecoration(new GridItemDecoration(3, realSpace));
        }
    }

    /**
     * Clears and refills the shared keys list as a side effect. Null or empty input leaves keys
     * empty and returns an empty map. Records with the same section are merged even when they are
     * not adjacent: sections A, B, A give keys [A, B], with two records under A and one under B.
     */
    public HashMap<String,List<CitySelectionRecord>> getRealCityInfo(List<CitySelectionRecord> data){
        HashMap<String,List<CitySelectionRecord>> map=new HashMap<>();
        keys.clear();
        if(data==null || data.size()<=0) return map;
        for(CitySelectionRecord record:data){
            if(!map.containsKey(record.getSection())){
                List<CitySelectionRecord> list=new ArrayList<>();
                list.add(record);
                map.put(record.getSection(),list);
                keys.add(record.getSection());
            }else{
                map.get(record.getSection()).add(record);
            }
        }

        return map;
    }

    /**
     * Returns the live list, which the next call to getRealCityInfo clears and refills.
     */
    public List<String> getKeys(){
        return keys;
    }
}
