/*
 * Shows a district filter panel: a left list with one fixed "区域" row and a right list of "不限"
 * followed by one name per AreaRecord. Tapping a right-hand row writes the area code and
 * coordinates (or the city's coordinates for "不限") into the held FilterHouseEvent. It then updates
 * the linked FilterTypeSelectView header, closes the panel and posts the event on the default
 * EventBus. The refresh methods go the other way, restoring the highlighted row and header from an
 * event or map entity without posting. setRelevantView must run before visibility changes reach
 * this view, since onVisibilityChanged uses the linked views without null checks.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.houseinfo.entity.DistrictMapEntity;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DistrictView extends LinearLayout {

    /**
     * Records are in the same order as the right-hand names, offset by one. Whenever the names are
     * built, row 0 is "不限", so name row n maps to record n - 1.
     */
    private List<AreaRecord> mAreaInfoList = new ArrayList<>();
    /**
     * Backing list of areaAdapter; updateData clears and refills it in place, so the adapter keeps
     * reading this same list object.
     */
    private List<String> areaNameList = new ArrayList<>();
    private ListView lvArea;
    /**
     * Selected right-hand row; -1 means nothing has been chosen, and getView treats any value of 0
     * or less as "不限" highlighted. Example: 3 highlights row 3, which is record index 2.
     */
    public int districtAreaPosition = -1;
    /**
     * Selected left-hand row; it starts at 0, the only row that list has.
     */
    public int districtAreaDescPosition = 0;

    public ArrayAdapter<String> areaAdapter;
    public ArrayAdapter<String> areaDescAdapter;
    private FilterTypeSelectView searchTypeSelectView;
    private ViewFlipper vfContainer;
    /**
     * Filled and posted on each area tap. setFilterHouseEvent, refreshUI and
     * refreshUIbyHouseFilterEvent replace it with the caller's object, so later taps change and
     * post that same object.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
    private Context mContext;

    public DistrictView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DistrictView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * The list is stored before init so the right-hand names are built from it; the XML
     * constructors start with an empty list and show only "不限" until updateData is called.
     */
    public DistrictView(Context context, List<AreaRecord> areaInfoList) {
        super(context);
        this.mAreaInfoList = areaInfoList;
        init(context);
    }

    private void init(final Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.searchhouse_view_filter_one_district, this, true);
        //为右侧内容最小高度赋值
        View swipe = view.findViewById(R.id.ly_content);
        // Minimum height is a fifth of the screen height; for example, a 1920 px screen gives 384.
        double height = DeviceUtil.getScreenHeight(BaseApplication.getInstance()) * 0.20;
        swipe.setMinimumHeight((int) height);

        //右侧空白区事件
        View viewBG = view.findViewById(R.id.view_bg);
        // Touches on the blank area close the panel while the flipper is on screen; returning
        // false otherwise lets the touch pass on.
        viewBG.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != vfContainer && vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
                    clearnSearchView();
                    return true; //防止穿透
                }
                return false;
            }
        });

        ListView lvAreaDesc = (ListView) view.findViewById(R.id.select_distrct_area_desc);
        areaDescAdapter = new ArrayAdapter<String>(context, R.layout.searchhouse_item_filter_house_district,
                R.id.tv_filter_name, Arrays.asList("区域")) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (districtAreaDescPosition == position) {
                    ((TextView) ((LinearLayout) view).getChildAt(0))
                            .setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    view.setBackgroundResource(R.color.color_f8f8f8);
                } else {
                    ((TextView) ((LinearLayout) view).getChildAt(0))
                            .setTextColor(Color.parseColor("#000000"));
                    view.setBackgroundResource(R.color.trans);
                }
                return view;
            }
        };
        lvAreaDesc.setAdapter(areaDescAdapter);
        lvAreaDesc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // Only the highlight changes here; choosing this row posts nothing.
                districtAreaDescPosition = position;
                areaDescAdapter.notifyDataSetChanged();
            }
        });

        lvArea = (ListView) view.findViewById(R.id.select_distrct_area);
        // "不限" goes first, which is why every lookup from a right-hand row to its record subtracts
        // one.
        areaNameList.add(0, "不限");
        for (AreaRecord info : mAreaInfoList) {
            areaNameList.add(info.getName());
        }

        areaAdapter = new ArrayAdapter<String>(context, R.layout.searchhouse_item_filter_house,
                R.id.tv_filter_name, areaNameList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (districtAreaPosition == position ||
                        (position == 0 && districtAreaPosition <= 0)) {
                    ((TextView) ((RelativeLayout) view).getChildAt(0))
                            .setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    view.setBackgroundResource(R.color.white);
                } else {
                    ((TextView) ((RelativeLayout) view).getChildAt(0))
                            .setTextColor(Color.parseColor("#000000"));
                    view.setBackgroundResource(R.color.color_f8f8f8);
                }
                return view;
            }
        };

        lvArea.setAdapter(areaAdapter);
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                districtAreaPosition = position;
                areaAdapter.notifyDataSetChanged();

                // Example: tapping row 2 stores position 2 and reads code, latitude and longitude
                // from record 1.
                filterHouseEvent.areaPosition = position;
                if (position != 0) {
                    filterHouseEvent.areaCode = mAreaInfoList.get(position - 1).getCode();
                    filterHouseEvent.lat = mAreaInfoList.get(position - 1).getLatitude();
                    filterHouseEvent.lng = mAreaInfoList.get(position - 1).getLongitude();
                    // districtShowText is only updated when a select view is linked; otherwise it
                    // keeps its previous text.
                    if (searchTypeSelectView != null) {
                        searchTypeSelectView.getDistrictDescTextView()
                                .setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                        searchTypeSelectView.getDistrictDescTextView().setText(areaAdapter.getItem(position));
                        filterHouseEvent.districtShowText = areaAdapter.getItem(position);
                    }
                } else {
                    // "不限" clears the area code and falls back to the current city's coordinates
                    // from app settings.
                    filterHouseEvent.areaCode = "";
                    filterHouseEvent.lat = AppSettingUtil.getCityLatLng(context).latitude;
                    filterHouseEvent.lng = AppSettingUtil.getCityLatLng(context).longitude;
                    if (searchTypeSelectView != null) {
                        searchTypeSelectView.getDistrictDescTextView()
                                .setTextColor(Color.parseColor("#000000"));
                        searchTypeSelectView.getDistrictDescTextView().setText("区域");
                        filterHouseEvent.districtShowText = areaAdapter.getItem(position);
                    }
                }
                // Posting comes after every field is set, so subscribers receive the whole
                // selection at once.
                getData();
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (vfContainer.isShown() && visibility == VISIBLE &&
                searchTypeSelectView.isDistrictSelect) {
            searchTypeSelectView.getDistrictDescTextView()
                    .setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_open);

        } else if (null != filterHouseEvent) {
            if (TextUtils.isEmpty(filterHouseEvent.districtShowText) ||
                    "不限".equalsIgnoreCase(filterHouseEvent.districtShowText) ||
                    "区域".equalsIgnoreCase(filterHouseEvent.districtShowText)) {
                searchTypeSelectView.getDistrictDescTextView()
                        .setTextColor(Color.parseColor("#000000"));
                searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                searchTypeSelectView.getDistrictDescTextView()
                        .setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getDistrictDescImageView()
                        .setImageResource(R.mipmap.ic_select_close_red);
            }
        } else {
            return;
        }
    }

    /**
     * The names are rebuilt with "不限" first so the position offset still holds for the new list. A
     * null list leaves the names and records empty.
     */
    public void updateData(List<AreaRecord> areaInfoList) {
        areaNameList.clear();
        mAreaInfoList = areaInfoList != null ? areaInfoList : new ArrayList<AreaRecord>();
        if (areaInfoList != null) {
            areaNameList.add(0, "不限");
            for (AreaRecord info : mAreaInfoList) {
                areaNameList.add(info.getName());
            }
        }
        // districtAreaPosition is not touched here, so the highlighted index carries over to the
        // new names unless a refresh method sets it.
        areaAdapter.notifyDataSetChanged();

    }

    /**
     * Clears the header's open flag and arrow. The label is reset to "区域" only when no real area
     * is chosen, so a chosen area name stays visible after closing.
     */
    private void clearnSearchView() {
        searchTypeSelectView.isSelectOpen = false;
        searchTypeSelectView.closeSelectArrow();

        if (TextUtils.isEmpty(filterHouseEvent.districtShowText) ||
                "不限".equalsIgnoreCase(filterHouseEvent.districtShowText) ||
                "区域".equalsIgnoreCase(filterHouseEvent.districtShowText)) {
            searchTypeSelectView.getDistrictDescTextView().setText("区域");
            searchTypeSelectView.getDistrictDescTextView().setTextColor(Color.parseColor("#000000"));
            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * The flipper's isShown state decides whether blank-area touches and area taps close the
     * panel.
     */
    public void setRelevantView(FilterTypeSelectView searchTypeSelectView, ViewFlipper viewFlipper) {
        this.searchTypeSelectView = searchTypeSelectView;
        this.vfContainer = viewFlipper;
    }

    /**
     * Swapping the event does not redraw anything; refreshUI is the call that syncs the list and
     * header to it.
     */
    public void setFilterHouseEvent(FilterHouseEvent event) {
        filterHouseEvent = event;
    }

    /**
     * Closes the panel only if it is on screen, then fires the shared click callback, then posts
     * the held event.
     */
    private void getData() {
        if (null != vfContainer && vfContainer.isShown()) {
            clearnSearchView();
        }
        OnClickCallBackListener.newInstance().notification();
        EventBus.getDefault().post(filterHouseEvent);
    }

    /**
     * A null event is ignored; otherwise it becomes the held event. A non-empty
     * districtPositionName gates the restore: areaPosition becomes the highlighted row. Above 0,
     * districtShowText is shown in C6 with the red arrow; at 0 or less, the header resets to "区域".
     * An empty districtPositionName resets the header and leaves the list highlight as it was.
     */
    public void refreshUI(FilterHouseEvent event) {
        if (null == event) {
            return;
        }
        filterHouseEvent = event;
        if (!TextUtils.isEmpty(event.districtPositionName)) {
            districtAreaPosition = event.areaPosition;
            areaAdapter.notifyDataSetChanged();
            if (districtAreaPosition > 0) {
                if (null != searchTypeSelectView) {
                    searchTypeSelectView.getDistrictDescTextView()
                            .setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    searchTypeSelectView.getDistrictDescTextView().setText(event.districtShowText);
                    searchTypeSelectView.getDistrictDescImageView()
                            .setImageResource(R.mipmap.ic_select_close_red);
                }
            } else {
                if (null != searchTypeSelectView) {
                    searchTypeSelectView.getDistrictDescTextView()
                            .setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                    searchTypeSelectView.getDistrictDescTextView().setText("区域");
                    searchTypeSelectView.getDistrictDescImageView()
                            .setImageResource(R.mipmap.ic_select_close);
                }
            }
        } else {
            if (null != searchTypeSelectView) {
                searchTypeSelectView.getDistrictDescTextView()
                        .setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                searchTypeSelectView.getDistrictDescTextView().setText("区域");
                searchTypeSelectView.getDistrictDescImageView()
                        .setImageResource(R.mipmap.ic_select_close);
            }
        }
    }

    /**
     * Matches the event's areaCode against record codes, ignoring case and taking the first match.
     * The row is index + 1, and the event's position, name and coordinates are overwritten from
     * that record; for example, a match on record 0 gives row 1. The final header look then comes
     * from refreshUI, which reads districtPositionName, a field this method does not set.
     */
    public void refreshUIbyHouseFilterEvent(FilterHouseEvent event) {
        if (event == null) {
            return;
        }
        filterHouseEvent = event;
        if (!TextUtils.isEmpty(filterHouseEvent.areaCode)) {
            for (int i = 0; i < mAreaInfoList.size(); i++) {
                AreaRecord areaRecord = mAreaInfoList.get(i);
                if (filterHouseEvent.areaCode.equalsIgnoreCase(areaRecord.getCode())) {
                    districtAreaPosition = i + 1; // 为了加上“不限”这个默认条件
                    filterHouseEvent.areaPosition = districtAreaPosition;
                    filterHouseEvent.districtShowText = areaRecord.getName();
                    filterHouseEvent.lat = areaRecord.getLatitude();
                    filterHouseEvent.lng = areaRecord.getLongitude();
                    if (null != searchTypeSelectView) {
                        searchTypeSelectView.getDistrictDescTextView()
                                .setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                        searchTypeSelectView.getDistrictDescTextView().setText(filterHouseEvent.districtShowText);
                    }
                    break;
                }
            }
        }
        refreshUI(filterHouseEvent);
    }


    /**
     * With an entity, finds the first record whose name matches areaName, ignoring case, and
     * copies its row, name, code and coordinates into the held event. No match or an empty name
     * changes nothing but a redraw. A null entity clears the highlight to -1, empties area and
     * place codes and falls back to city coordinates. Nothing is posted either way.
     */
    public void refreshUIFromMap(DistrictMapEntity entity) {
        if (null != entity) {
            if (!TextUtils.isEmpty(entity.areaName)) {
                for (int i = 0; i < mAreaInfoList.size(); i++) {
                    AreaRecord areaRecord = mAreaInfoList.get(i);
                    if (entity.areaName.equalsIgnoreCase(areaRecord.getName())) {
                        districtAreaPosition = i + 1; // 为了加上“不限”这个默认条件
                        filterHouseEvent.areaPosition = districtAreaPosition;
                        filterHouseEvent.districtShowText = areaRecord.getName();
                        filterHouseEvent.areaCode = areaRecord.getCode();
                        filterHouseEvent.lat = areaRecord.getLatitude();
                        filterHouseEvent.lng = areaRecord.getLongitude();
                        if (null != searchTypeSelectView) {
                            searchTypeSelectView.getDistrictDescTextView()
                                    .setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                            searchTypeSelectView.getDistrictDescTextView().setText(filterHouseEvent.districtShowText);
                        }
                        break;
                    }
                }
            }
        } else {
            districtAreaPosition = -1;
            areaAdapter.notifyDataSetChanged();
            if (null != searchTypeSelectView) {
                searchTypeSelectView.getDistrictDescTextView()
                        .setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                searchTypeSelectView.getDistrictDescTextView()
                        .setText("区域");
                searchTypeSelectView.getDistrictDescImageView()
                        .setImageResource(R.mipmap.ic_select_close);
                // The shown text is cleared only when a select view is linked, matching the header
                // reset just above.
                filterHouseEvent.districtShowText = "";
            }
            filterHouseEvent.areaCode = "";
            filterHouseEvent.placeCode = "";
            filterHouseEvent.lat = AppSettingUtil.getCityLatLng(getContext()).latitude;
            filterHouseEvent.lng = AppSettingUtil.getCityLatLng(getContext()).longitude;
        }
        areaAdapter.notifyDataSetChanged();
    }


}
