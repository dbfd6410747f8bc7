/*
 * Builds a drop-down location filter panel with three linked columns: a type column (district
 * type, plus subway type when subway lines exist), a second column of areas or subway lines, and a
 * third of places or stations. Clicks in the second and third columns write area codes, subway and
 * station ids, coordinates and list positions into one shared FilterHouseEvent; getData then
 * closes the panel and posts that event on the default EventBus. Three position fields drive row
 * highlighting in the adapters' getView, so each click updates a position and then calls
 * notifyDataSetChanged. Touch, visibility and close handling read the FilterTypeSelectView and
 * ViewFlipper stored by setRelevantView, so that call belongs before the panel becomes visible.
 * refreshUI and refreshUIbyHouseFilterEvent rebuild the lists and positions from an incoming
 * event.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.AreaRecordDao;
import com.belrario.common.db.CityRecord;
import com.belrario.common.db.CityRecordDao;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.db.SubwayRecordDao;
import com.belrario.common.db.SubwayStationRecord;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A LinearLayout that inflates its own layout as a child in init; the list-taking constructors
 * store their lists before calling init, so the initial area names come from those lists, while
 * the two XML constructors start from empty lists.
 */
public class XFDistrictView extends LinearLayout {

    public static final int TYPE_HOUSE = 1;
    public static final int TYPE_MAP = 2;
    /**
     * 选择类型
     */
    ListView lvDistrictType;
    /**
     * 区域
     */
    public ArrayAdapter<String> areaAdapter;
    /**
     * 片区/位置
     */
    public ArrayAdapter<String> placeAdapter;
    /**
     * Adapter for the type column, backed by districtStrings; its convert highlights the row whose
     * index equals districtTypePosition and forwards row clicks to onDistictTypeItemClick.
     */
    public CommonAdapter<SpannableString> districtTypeAdapter;
    /**
     * Selected row of the type column; refreshUI uses 0 for the district type and 1 for the subway
     * type, matching the order in which districtStrings is built.
     */
    public int districtTypePosition = 0;
    /**
     * Selected row of the second column, where row 0 is the leading "不限" entry and -1 means
     * nothing chosen yet; getView treats any value at or below 0 as highlighting row 0. Row n
     * corresponds to index n - 1 of mAreaInfoList or mSubwayInfoList.
     */
    public int districtAreaPosition = -1;
    /**
     * Selected row of the third column, with the same "不限" offset: row n corresponds to index n -
     * 1 of mPlaceInfoList or mStationInfoList, and values at or below 0 highlight row 0.
     */
    public int districtPlacePosition = -1;
    /**
     * Subway lines shown in the second column in subway mode; the chosen line's stations are
     * copied out of it into the third column.
     */
    private List<SubwayRecord> mSubwayInfoList = new ArrayList<>();
    /**
     * Stations of the chosen line, kept aligned so that placeNameList row n matches index n - 1
     * here.
     */
    private List<SubwayStationRecord> mStationInfoList = new ArrayList<>();
    /**
     * Area records behind the second column in district mode; updateData replaces the list object,
     * and names are rebuilt from it shifted by one for the "不限" row.
     */
    private List<AreaRecord> mAreaInfoList = new ArrayList<>();
    /**
     * Filled only from an incoming event's mPlaceInfoList; place clicks read index position - 1,
     * so it must stay aligned with placeNameList.
     */
    private List<PlaceRecord> mPlaceInfoList = new ArrayList<>();
    /**
     * Backing list of areaAdapter; it is cleared and refilled in place because the adapter holds
     * this same list object, and its content switches between area names, line names and nearby
     * distances.
     */
    private List<String> areaNameList = new ArrayList<>();
    /**
     * Backing list of placeAdapter, likewise mutated in place so the adapter sees each change
     * after notifyDataSetChanged.
     */
    private List<String> placeNameList = new ArrayList<>();
    /**
     * Filter state posted to subscribers; setFilterHouseEvent, refreshUI and
     * refreshUIbyHouseFilterEvent swap in another object, after which all clicks mutate and post
     * that replacement.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
    View llRightChildView;
    AreaRecord currentAreaBean = new AreaRecord();

    private Context mContext;
    private FilterTypeSelectView searchTypeSelectView;
    private ViewFlipper vfContainer;
    ListView lvArea;
    ListView lvPlace;
    private int mActivityType;
    /**
     * Backing list of districtTypeAdapter; holds DISTRICT and, when subway lines exist, SUBWAY.
     */
    private List<SpannableString> districtStrings = new ArrayList<>();
    /**
     * These labels serve both as type-column text and as the value compared against
     * filterHouseEvent.districtPositionName to choose how second- and third-column clicks behave.
     */
    public static final String DISTRICT = "区域";
    public static final String SUBWAY = "地铁";

    public XFDistrictView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XFDistrictView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public XFDistrictView(Context context, List<AreaRecord> areaInfoList) {
        super(context);
        mAreaInfoList = areaInfoList;
        init(context);
    }

    public XFDistrictView(Context context, List<AreaRecord> areaInfoList,
                          List<SubwayRecord> subwayInfoList, int activityType) {
        super(context);
        mAreaInfoList = areaInfoList;
        mSubwayInfoList = subwayInfoList;
        mActivityType = activityType;
        init(context);
    }

    /**
     * Inflates the layout, wires the three columns and their click handlers, and seeds the area
     * names from mAreaInfoList, which is why the constructors assign that list before calling
     * here.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mFrameView = mInflater.inflate(
                R.layout.searchhouse_view_search_xf_district, this, true);
        View vContent = mFrameView.findViewById(R.id.ly_content);
        // The content area gets at least 20% of screen height; for example a 2000 px screen gives
        // a 400 px minimum, and the int cast truncates any fraction.
        int screenHeight = DeviceUtil.getScreenHeight(BaseApplication.getInstance());
        vContent.setMinimumHeight((int) (screenHeight * 0.20));

        View vBg = mFrameView.findViewById(R.id.view_bg);
        // Touches on the background close the panel only while the flipper is showing, and
        // returning true consumes them then; otherwise the touch passes through.
        vBg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (vfContainer != null && vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
                    clearnSearchView();
                    return true;
                }
                return false;
            }
        });
        llRightChildView = mFrameView.findViewById(R.id.ll_right_child_view);
        lvDistrictType = mFrameView
                .findViewById(R.id.select_district_type);

        // Only the district type is listed until updateData or refreshUI adds the subway type.
        districtStrings.add(new SpannableString(DISTRICT));

        districtTypeAdapter = new CommonAdapter<SpannableString>(context, districtStrings, R.layout.searchhouse_item_filter_house_district) {
            @Override
            public void convert(View view, ComViewHolder holder, SpannableString item, int position) {
                TextView tvName = (TextView) holder.getView(R.id.tv_filter_name);
                tvName.setText(item);

                // The selected type is drawn in the C6 colour on white, all others in black on a
                // transparent background.
                if (districtTypePosition == position) {
                    tvName.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    view.setBackgroundColor(Color.parseColor("#FFFFFF"));
                } else {
                    tvName.setTextColor(Color.parseColor("#000000"));
                    view.setBackgroundResource(R.color.trans);
                }
            }

            @Override
            public void onItemOnClick(SpannableString spannableString, int i) {
                onDistictTypeItemClick(spannableString, i);
            }
        };

        lvDistrictType.setAdapter(districtTypeAdapter);

        // Row 0 is "不限", so area record i lands at row i + 1; click handlers undo the shift with
        // position - 1.
        areaNameList.add(0, "不限");
        for (AreaRecord areaRecord : mAreaInfoList) {
            areaNameList.add(areaRecord.getName());
        }

        lvArea = mFrameView.findViewById(R.id.select_distrct_area);
        // Rows are RelativeLayouts whose first child is the name TextView, so getView recolours
        // that child after the default binding.
        areaAdapter = new ArrayAdapter<String>(context, R.layout.searchhouse_item_filter_house, R.id.tv_filter_name, areaNameList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Row 0 is also highlighted while districtAreaPosition is -1 or 0, so the "不限" row
                // shows as selected before any choice.
                if (districtAreaPosition == position || (position == 0 && districtAreaPosition <= 0)) {
                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    view.setEnabled(true);
                } else {
                    // The two header rows inserted by updateData are drawn grey and disabled, and
                    // the click handler ignores them as well.
                    if (areaNameList.get(position).contains("市内城区")
                            || areaNameList.get(position).contains("城市周边")) {
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#CACACA"));
                        view.setEnabled(false);
                    } else {
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#515151"));
                        view.setEnabled(true);
                    }
                }
                return view;
            }
        };
        lvArea.setAdapter(areaAdapter);
        lvArea.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // Behaviour depends on the active type, stored as its label text in
                // districtPositionName.
                if (filterHouseEvent.districtPositionName.equals(DISTRICT)) {
                    // Header rows must never become the selection, so clicks on them return before
                    // any state changes.
                    if (areaNameList.get(position).contains("市内城区")
                            || areaNameList.get(position).contains("城市周边")) {
                        return;
                    }
                    districtAreaPosition = position;
                    areaAdapter.notifyDataSetChanged();
                    // Choosing an area clears subway, station and place fields so the event
                    // carries only one kind of location.
                    filterHouseEvent.subWayId = "";
                    filterHouseEvent.subStationId = "";
                    filterHouseEvent.placeCode = "";
                    filterHouseEvent.areaPosition = districtAreaPosition;
                    if (position != 0) {
                        // Areas with a father code filter by areaCode and move the map centre to
                        // the area's coordinates; records with an empty father code, such as the
                        // surrounding cities built in updateData, go into aroundCity and leave
                        // lat/lng as they were.
                        if (!TextUtils.isEmpty(mAreaInfoList.get(position - 1).getFatherCode())) {
                            filterHouseEvent.areaCode = mAreaInfoList.get(position - 1).getCode();
                            filterHouseEvent.aroundCity = "";
                            filterHouseEvent.lat = mAreaInfoList.get(position - 1).getLatitude();
                            filterHouseEvent.lng = mAreaInfoList.get(position - 1).getLongitude();
                        } else {
                            filterHouseEvent.areaCode = "";
                            filterHouseEvent.aroundCity = mAreaInfoList.get(position - 1).getCode();
                        }
                        updateSelectedViewColor(areaAdapter.getItem(position), R.color.C6);
                    } else {
                        // "不限" clears both codes and recentres on the current city's coordinates
                        // from AppSettingUtil.
                        filterHouseEvent.areaCode = "";
                        filterHouseEvent.aroundCity = "";
                        filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                        filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                        updateSelectedViewColor(DISTRICT, R.color.color_000000);
                    }

                    // Area choices take effect at once: the event is posted and the panel closes.
                    getData();
                } else if (filterHouseEvent.districtPositionName.equals(SUBWAY)) {
                    // In subway mode the second column lists lines, so a click picks a line and
                    // prepares its stations.
                    districtAreaPosition = position;
                    areaAdapter.notifyDataSetChanged();
                    filterHouseEvent.areaCode = "";
                    filterHouseEvent.placeCode = "";
                    filterHouseEvent.aroundCity = "";
                    filterHouseEvent.areaPosition = districtAreaPosition;
                    // Station selection restarts at the "不限" row of the newly chosen line.
                    districtPlacePosition = 0;
                    // Statistics reporting is wrapped so any failure there cannot stop the
                    // selection logic.
                    try {
                        HashMap<String, String> locationInfos = new HashMap<>();
                        if (position == 0) {
                            locationInfos.put("description", "不限");
                        } else {
                            locationInfos.put("description", areaNameList.get(position));
                        }
                        StatisticUtil.onSpecialEvent("A65085440", locationInfos);
                    } catch (Exception e) {

                    }
                    if (position != 0) {
                        // The line id comes from index position - 1, while its stations are found
                        // again by matching the row's display name against each line's name.
                        filterHouseEvent.subWayId = mSubwayInfoList.get(position - 1).getId() + "";
                        placeNameList.clear();
                        placeNameList.add("不限");
                        mStationInfoList.clear();
                        // The labelled break stops at the first line whose name matches, so lines
                        // sharing a name resolve to the earlier one.
                        next:
                        for (SubwayRecord subwayRecord : mSubwayInfoList) {
                            if (areaAdapter.getItem(position).equals(subwayRecord.getName())) {
                                List<SubwayStationRecord> stations = subwayRecord.getSubwayStations();
                                for (SubwayStationRecord subwayStationRecord : stations) {
                                    mStationInfoList.add(subwayStationRecord);
                                    placeNameList.add(subwayStationRecord.getName());
                                }
                                break next;
                            }
                        }
                        // Choosing a line does not post the event; the station column opens and
                        // the search waits for a station click.
                        lvPlace.setVisibility(VISIBLE);
                        if (searchTypeSelectView != null) {
                            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                            searchTypeSelectView.getDistrictDescTextView().setText(areaNameList.get(position));
                        }
                        // Station names and records are copied into the event so refreshUI can
                        // rebuild the third column from it later.
                        filterHouseEvent.stationList.clear();
                        filterHouseEvent.stationList.addAll(placeNameList);
                        filterHouseEvent.mStationInfoList.clear();
                        filterHouseEvent.mStationInfoList.addAll(mStationInfoList);
                        areaAdapter.notifyDataSetChanged();
                        placeAdapter.notifyDataSetChanged();
                    } else {
                        // Picking the "不限" line hides the station column, clears all subway fields
                        // and the radius, and posts at once with the city-centre coordinates.
                        placeNameList.clear();
                        placeNameList.add("不限");
                        lvPlace.setVisibility(GONE);
                        updateSelectedViewColor(SUBWAY, R.color.color_000000);
                        filterHouseEvent.subWayId = "";
                        filterHouseEvent.subStationId = "";
                        filterHouseEvent.radius = "";
                        filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                        filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                        getData();
                    }

                }
            }
        });

        placeNameList.add("不限");
        lvPlace = mFrameView
                .findViewById(R.id.select_distrct_pleace);
        lvPlace.setVisibility(GONE);
        // Same row layout as the area column; only highlighting differs, and no rows are disabled
        // here.
        placeAdapter = new ArrayAdapter<String>(context, R.layout.searchhouse_item_filter_house, R.id.tv_filter_name, placeNameList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // An out-of-range position is clamped to the last row, or 0 for an empty list,
                // before super.getView; for example position 5 with 3 names renders row 2.
                if (placeNameList != null && position >= placeNameList.size()) {
                    position = placeNameList.size() - 1;
                    if (position < 0) {
                        position = 0;
                    }
                }
                View view = super.getView(position, convertView, parent);

                if (districtPlacePosition == position || (position == 0 && districtPlacePosition <= 0)) {
                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                } else {
                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#515151"));
                }
                return view;
            }
        };
        lvPlace.setAdapter(placeAdapter);
        lvPlace.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // Any exception from the steps below is caught and dropped, so fields assigned
                // before it stay assigned and nothing is posted.
                try {
                    // The position is stored both for highlighting here and in the event so
                    // refreshUI can restore it.
                    districtPlacePosition = position;
                    filterHouseEvent.placePosition = position;
                    placeAdapter.notifyDataSetChanged();
                    if (filterHouseEvent.districtPositionName.equals(DISTRICT)) {
                        if (position != 0) {
                            updateSelectedViewColor(placeAdapter.getItem(position), R.color.C6);
                            // A place click also overwrites areaCode with the place's father code,
                            // so the area filter follows the chosen place.
                            filterHouseEvent.areaCode = mPlaceInfoList.get(position - 1).getFatherCode();
                            filterHouseEvent.placeCode = mPlaceInfoList.get(position - 1).getCode();
                            filterHouseEvent.lat = mPlaceInfoList.get(position - 1).getLatitude();
                            filterHouseEvent.lng = mPlaceInfoList.get(position - 1).getLongitude();
                        } else {
                            filterHouseEvent.placeCode = "";
                            filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                            filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                            // Place "不限" clears only the place code, recentres on the city and
                            // shows the selected area's name in the tab.
                            updateSelectedViewColor(areaAdapter.getItem(districtAreaPosition), R.color.C6);
                        }
                        getData();
                        // isClickedNear is reset after getData has posted the event.
                        filterHouseEvent.isClickedNear = false;
                    } else if (filterHouseEvent.districtPositionName.equals(SUBWAY)) {
                        if (position != 0) {
                            updateSelectedViewColor(placeAdapter.getItem(position), R.color.C6);
                            // The line id is taken from the station record itself, so subWayId and
                            // subStationId always refer to the same station's line.
                            filterHouseEvent.subWayId = mStationInfoList.get(position - 1).getLineId() + "";
                            filterHouseEvent.subStationId = mStationInfoList.get(position - 1).getId() + "";
                            filterHouseEvent.lat = mStationInfoList.get(position - 1).getLatitude();
                            filterHouseEvent.lng = mStationInfoList.get(position - 1).getLongitude();
                        } else {
                            filterHouseEvent.subStationId = "";
                            // Station "不限" keeps the line filter, clears only the station, and
                            // shows the line name in the tab.
                            filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                            filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                            updateSelectedViewColor(areaAdapter.getItem(districtAreaPosition), R.color.C6);
                        }
                        getData();
                        filterHouseEvent.isClickedNear = false;
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Keeps the district tab in step with the panel: while the panel shows and the district tab is
     * selected, the tab uses the C6 colour and the open arrow; otherwise colour and arrow reflect
     * the tab's current text.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (vfContainer.isShown()
                && visibility == View.VISIBLE && searchTypeSelectView != null && searchTypeSelectView.isDistrictSelect) {
            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            String tvText = searchTypeSelectView.getDistrictDescTextView().getText().toString();
            // Empty text, "不限" or a bare type label means no active filter, shown in black with
            // the plain closed arrow; any other text is an active filter, shown in C6 with the red
            // closed arrow.
            if (TextUtils.isEmpty(tvText) || "不限".equalsIgnoreCase(tvText) || DISTRICT.equalsIgnoreCase(tvText) || SUBWAY.equalsIgnoreCase(tvText)) {
                searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }
        }
    }

    /**
     * 更新城市数据信息
     *
     * @param areaListBeans
     * @param subwayInfoLists
     */
    public void updateData(List<AreaRecord> areaListBeans, List<SubwayRecord> subwayInfoLists) {
        // Looks up the current city by the code from AppSettingUtil; greenDAO's unique() yields
        // null when no row matches, and then the caller's list is used as given.
        CityRecord cityRecord = BaseApplication.getInstance().getDaoSession().getCityRecordDao().queryBuilder().where(CityRecordDao.Properties.Code.eq(AppSettingUtil.getCityNo(BaseApplication.getInstance()))).unique();
        List<AreaRecord> cityRecordList = new ArrayList<>();
        if (cityRecord != null) {
            // Around codes are '@'-separated, so "A@B" yields two codes, while a string without
            // '@' is one code.
            if (!TextUtils.isEmpty(cityRecord.getAroundCodes())) {
                List<String> aroundCodes = new ArrayList<>();
                if (cityRecord.getAroundCodes().contains("@")) {
                    String[] siteArr = cityRecord.getAroundCodes().split("@");
                    for (String area : siteArr) {
                        aroundCodes.add(area);
                    }
                } else {
                    aroundCodes.add(cityRecord.getAroundCodes());
                }

                // Each around code is matched against every stored city and the first match wins;
                // unmatched codes are skipped. Matches become AreaRecords with an empty father
                // code, which the area click handler reads as a surrounding city.
                List<CityRecord> cityAllList = BaseApplication.getInstance().getDaoSession().getCityRecordDao().queryBuilder().list();
                for (String cityAroundCode : aroundCodes) {
                    for (CityRecord cityAllRecord : cityAllList) {
                        if (cityAroundCode.equals(cityAllRecord.getCode())) {
                            AreaRecord aroundCityArea = new AreaRecord();
                            aroundCityArea.setCode(cityAllRecord.getCode());
                            aroundCityArea.setFatherCode("");
                            aroundCityArea.setName(cityAllRecord.getName());
                            cityRecordList.add(aroundCityArea);
                            break;
                        }
                    }
                }

                // Only when a surrounding city matched: the "市内城区" header goes to the front of the
                // caller's own list, then "城市周边" and the cities are appended, giving header, own
                // areas, header, nearby cities. The caller's list is modified in place.
                if (cityRecordList.size() > 0) {
                    AreaRecord inCityHeader = new AreaRecord();
                    inCityHeader.setCode("");
                    inCityHeader.setFatherCode("");
                    inCityHeader.setName("市内城区");
                    areaListBeans.add(0, inCityHeader);

                    AreaRecord aroundCityHeader = new AreaRecord();
                    aroundCityHeader.setCode("");
                    aroundCityHeader.setFatherCode("");
                    aroundCityHeader.setName("城市周边");
                    areaListBeans.add(aroundCityHeader);

                    areaListBeans.addAll(cityRecordList);
                }
            }
        }
        // When the list is null or empty none of the lists below are touched and the previous
        // areas and lines stay.
        if (areaListBeans != null && areaListBeans.size() > 0) {

            List<SpannableString> districtTypeList = new ArrayList<>();
            districtTypeList.add(new SpannableString(DISTRICT));
            // The subway type is offered only when at least one line exists.
            if (subwayInfoLists != null && subwayInfoLists.size() > 0) {
                districtTypeList.add(new SpannableString(SUBWAY));
            }

            districtStrings.clear();
            districtStrings.addAll(districtTypeList);
            districtTypeAdapter.notifyDataSetChanged();

            // Names are rebuilt with the "不限" offset so row n matches mAreaInfoList index n - 1.
            areaNameList.clear();
            mAreaInfoList = areaListBeans;
            areaNameList.add(0, "不限");
            for (AreaRecord areaRecord : mAreaInfoList) {
                areaNameList.add(areaRecord.getName());
            }
            areaAdapter.notifyDataSetChanged();
            // Subway lines are stored only on this path, after the area list passed the check
            // above.
            mSubwayInfoList = subwayInfoLists;
        }
    }


    /**
     * Closes the tab's arrow and, when the event holds no real filter text, resets the tab to the
     * active type label (DISTRICT when none is set) in black; real filter text stays as displayed.
     */
    private void clearnSearchView() {
        searchTypeSelectView.isSelectOpen = false;
        searchTypeSelectView.closeSelectArrow();

        if (TextUtils.isEmpty(filterHouseEvent.districtShowText) || "不限".equalsIgnoreCase(filterHouseEvent.districtShowText) || DISTRICT.equalsIgnoreCase(filterHouseEvent.districtShowText) || SUBWAY.equalsIgnoreCase(filterHouseEvent.districtShowText)) {
            if (!TextUtils.isEmpty(filterHouseEvent.districtPositionName)) {
                searchTypeSelectView.getDistrictDescTextView().setText(filterHouseEvent.districtPositionName);
            } else {
                searchTypeSelectView.getDistrictDescTextView().setText(DISTRICT);
            }
            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }


    /**
     * Stores the tab header and the flipper container used for closing the panel and for colouring
     * the tab's text and arrow.
     */
    public void setRelevantView(FilterTypeSelectView searchTypeSelectView, ViewFlipper vfContainer) {
        this.searchTypeSelectView = searchTypeSelectView;
        this.vfContainer = vfContainer;
    }

    /**
     * Swaps the shared event without touching any list; refreshUI also swaps it and rebuilds the
     * view.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        this.filterHouseEvent = filterHouseEvent;
    }

    /**
     * Restores the panel from an event: rebuilds the type column, copies positions from the event
     * and reloads the place or station lists it carries. Any exception is caught and dropped, so
     * steps already applied stay applied.
     */
    public void refreshUI(FilterHouseEvent filterHouseEvent) {
        try {
            this.filterHouseEvent = filterHouseEvent;

            List<SpannableString> districtTypeList = new ArrayList<>();
            districtTypeList.add(new SpannableString(DISTRICT));
            if (mSubwayInfoList != null && mSubwayInfoList.size() > 0) {
                districtTypeList.add(new SpannableString(SUBWAY));
            }

            districtStrings.clear();
            districtStrings.addAll(districtTypeList);

            // With a chosen area the area names are not rebuilt here and keep their current
            // content; with none, names are rebuilt and the place column is hidden.
            if (this.filterHouseEvent.districtPositionName.equals(DISTRICT)) {
                districtTypePosition = 0;
                districtAreaPosition = this.filterHouseEvent.areaPosition;
                if (districtAreaPosition > 0) {
                    districtPlacePosition = this.filterHouseEvent.placePosition;
                    mPlaceInfoList.clear();
                    mPlaceInfoList.addAll(this.filterHouseEvent.mPlaceInfoList);
                    placeNameList.clear();
                    placeNameList.addAll(this.filterHouseEvent.placeList);
                    placeAdapter.notifyDataSetChanged();

                    searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    searchTypeSelectView.getDistrictDescTextView().setText(this.filterHouseEvent.districtShowText);
                    searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);

                    lvArea.smoothScrollToPosition(districtAreaPosition);

                } else {
                    areaNameList.clear();
                    areaNameList.add(0, "不限");
                    if (mAreaInfoList != null) {
                        for (AreaRecord areaRecord : mAreaInfoList) {
                            areaNameList.add(areaRecord.getName());
                        }
                    }
                    areaAdapter.notifyDataSetChanged();
                    updateSelectedViewColor(DISTRICT, R.color.color_000000);

                    lvPlace.setVisibility(GONE);
                }
            } else if (this.filterHouseEvent.districtPositionName.equals(SUBWAY)) {
                // Subway sits at row 1 of the type column, matching the DISTRICT, SUBWAY order
                // built above.
                districtTypePosition = 1;
                districtAreaPosition = this.filterHouseEvent.areaPosition;
                if (districtAreaPosition > 0) {
                    districtPlacePosition = this.filterHouseEvent.placePosition;
                    mStationInfoList.clear();
                    mStationInfoList.addAll(this.filterHouseEvent.mStationInfoList);
                    placeNameList.clear();
                    placeNameList.addAll(this.filterHouseEvent.stationList);
                    placeAdapter.notifyDataSetChanged();

                    searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    searchTypeSelectView.getDistrictDescTextView().setText(this.filterHouseEvent.districtShowText);
                    searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);

                    // A stored station position of 0 or more reopens the station column and
                    // scrolls to it.
                    if (filterHouseEvent.placePosition > -1) {
                        if (searchTypeSelectView != null) {
                            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                            searchTypeSelectView.getDistrictDescTextView().setText(this.filterHouseEvent.districtShowText);
                            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);
                        }
                        lvPlace.setVisibility(VISIBLE);
                        lvPlace.smoothScrollToPosition(districtPlacePosition);
                    }
                    lvArea.smoothScrollToPosition(districtAreaPosition);
                } else {
                    // With no line chosen, the second column is refilled with line names and the
                    // tab shows the plain subway label.
                    areaNameList.clear();
                    areaNameList.add(0, "不限");
                    if (mSubwayInfoList != null) {
                        for (SubwayRecord subwayRecord : mSubwayInfoList) {
                            areaNameList.add(subwayRecord.getName());
                        }
                    }
                    areaAdapter.notifyDataSetChanged();
                    updateSelectedViewColor(SUBWAY, R.color.color_000000);

                    lvPlace.setVisibility(GONE);
                }
            } else {
                // 周边
                if (districtStrings.size() == 2) {
                    // Any other type name selects the last row of the type column: row 1 with two
                    // entries, row 2 with three; with one entry districtTypePosition keeps its old
                    // value.
                    districtTypePosition = 1;
                } else if (districtStrings.size() == 3) {
                    districtTypePosition = 2;
                }

                districtAreaPosition = this.filterHouseEvent.areaPosition;
                // The second column switches to distance rows, and the place column is hidden
                // because addNearBy empties it.
                addNearBy();
                areaAdapter.notifyDataSetChanged();
                lvPlace.setVisibility(GONE);

                if (districtAreaPosition > 0) {
                    searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    searchTypeSelectView.getDistrictDescTextView().setText(this.filterHouseEvent.districtShowText);
                    searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);
                }
            }
            // The type column is redrawn last, after districtTypePosition has its final value.
            districtTypeAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Closes the panel if it is showing, fires the shared click callback, flags the event with
     * isNeedToLoacted and posts it on the default EventBus. Area, place, station and line-reset
     * clicks all end here.
     */
    private void getData() {
        if ((vfContainer != null) && vfContainer.isShown()) {
            clearnSearchView();
        }

        OnClickCallBackListener.newInstance().notification();
        filterHouseEvent.isNeedToLoacted = true;
        EventBus.getDefault().post(filterHouseEvent);
    }

    /**
     * 刷新筛选项UI
     *
     * @param filterEvent
     */
    public void refreshUIbyHouseFilterEvent(FilterHouseEvent filterEvent) {
        // A null event is ignored and the current state kept.
        if (filterEvent == null) {
            return;
        }

        this.filterHouseEvent = filterEvent;

        try {
            // 筛选条件不属于当前城市时不刷新
            if (!TextUtils.isEmpty(filterEvent.areaCode)) {
                // An areaCode whose first matching record has a father code other than the current
                // city stops the refresh. The event was stored above, so it stays the shared event
                // even then.
                List<AreaRecord> areaRecords = BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.Code.eq(filterEvent.areaCode)).list();
                if (areaRecords != null && areaRecords.size() > 0) {
                    if (!areaRecords.get(0).getFatherCode().equals(AppSettingUtil.getCityNo(BaseApplication.getInstance()))) {
                        return;
                    }
                }
            }
            if (!TextUtils.isEmpty(filterEvent.subWayId)) {
                // A subway id with no record, or one belonging to another city, also stops the
                // refresh.
                List<SubwayRecord> subwayRecords = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.Id.eq(filterEvent.subWayId)).list();
                if (subwayRecords == null || subwayRecords.size() <= 0
                        || !subwayRecords.get(0).getCityCode().equals(AppSettingUtil.getCityNo(BaseApplication.getInstance()))) {
                    return;
                }
            }
        } catch (Exception e) {

        }

        // Errors in the city checks above are ignored and fall through to here. With no area and
        // no around city, the subway id decides the type; otherwise the district type is restored.
        if (TextUtils.isEmpty(this.filterHouseEvent.areaCode) && TextUtils.isEmpty(this.filterHouseEvent.aroundCity)) {
            if (TextUtils.isEmpty(this.filterHouseEvent.subWayId)) {
                this.filterHouseEvent.districtPositionName = DISTRICT;
                // No location at all resets the event's district data and selects the "不限" area
                // row.
                this.filterHouseEvent.setDistrictDataDefault();

                //设置UI默认状态效果
                districtAreaPosition = 0;
                areaNameList.clear();
                areaNameList.add("不限");
                for (int i = 0; i < mAreaInfoList.size(); i++) {
                    areaNameList.add(mAreaInfoList.get(i).getName());
                }
                areaAdapter.notifyDataSetChanged();
            } else {
                this.filterHouseEvent.districtPositionName = SUBWAY;
                districtAreaPosition = this.filterHouseEvent.areaPosition;
                areaNameList.clear();
                areaNameList.add("不限");
                for (int i = 0; i < mSubwayInfoList.size(); i++) {
                    areaNameList.add(mSubwayInfoList.get(i).getName());
                }
                areaAdapter.notifyDataSetChanged();

                // Stations are copied from the event only when a station was chosen; otherwise
                // placeNameList keeps its current content.
                if (!TextUtils.isEmpty(this.filterHouseEvent.subStationId)) {
                    districtPlacePosition = this.filterHouseEvent.placePosition;
                    mStationInfoList.clear();
                    mStationInfoList.addAll(this.filterHouseEvent.mStationInfoList);
                    placeNameList.clear();
                    placeNameList.addAll(this.filterHouseEvent.stationList);
                }
            }
        } else {
            this.filterHouseEvent.districtPositionName = DISTRICT;
            districtAreaPosition = this.filterHouseEvent.areaPosition;
            areaNameList.clear();
            areaNameList.add("不限");
            for (int i = 0; i < mAreaInfoList.size(); i++) {
                areaNameList.add(mAreaInfoList.get(i).getName());
            }
            areaAdapter.notifyDataSetChanged();

            // Places are copied only when a place code is set; otherwise the place column keeps
            // what it held.
            if (!TextUtils.isEmpty(this.filterHouseEvent.placeCode)) {
                districtPlacePosition = this.filterHouseEvent.placePosition;
                mPlaceInfoList.clear();
                mPlaceInfoList.addAll(this.filterHouseEvent.mPlaceInfoList);
                placeNameList.clear();
                placeNameList.addAll(this.filterHouseEvent.placeList);
            }

        }
        // refreshUI then applies positions, colours and column visibility from the normalised
        // event.
        refreshUI(this.filterHouseEvent);


    }

    /**
     * Switching type resets the event's district data and both positions to 0, hides the third
     * column and fills the second with area names or subway line names, chosen by a contains match
     * on the label text.
     */
    private void onDistictTypeItemClick(SpannableString spannableString, int pos) {
        filterHouseEvent.setDistrictDataDefault();

        areaNameList.clear();
        // Because both lists are cleared first, a label matching neither type leaves both columns
        // empty.
        placeNameList.clear();

        if (spannableString.toString().contains(DISTRICT)) {
            districtAreaPosition = 0;
            districtPlacePosition = 0;
            lvPlace.setVisibility(GONE);
            filterHouseEvent.districtPositionName = DISTRICT;
            areaNameList.clear();
            areaNameList.add(0, "不限");
            if (mAreaInfoList != null) {
                for (AreaRecord areaRecord : mAreaInfoList) {
                    areaNameList.add(areaRecord.getName());
                }
            }
        } else if (spannableString.toString().contains(SUBWAY)) {
            districtAreaPosition = 0;
            districtPlacePosition = 0;
            lvPlace.setVisibility(GONE);
            filterHouseEvent.districtPositionName = SUBWAY;
            areaNameList.clear();
            areaNameList.add(0, "不限");
            if (mSubwayInfoList != null) {
                for (SubwayRecord subwayRecord : mSubwayInfoList) {
                    areaNameList.add(subwayRecord.getName());
                }
            }
        }

        // The tab shows the new type label in C6; no event is posted until an area, line or
        // station is picked.
        districtTypePosition = pos;
        if (searchTypeSelectView != null) {
            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getDistrictDescTextView().setText(filterHouseEvent.districtPositionName);
        }
        districtTypeAdapter.notifyDataSetChanged();
        areaAdapter.notifyDataSetChanged();
        placeAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the tab's text and colour, picks the red arrow when a row beyond "不限" is selected in
     * the second column, and records the text as districtShowText for clearnSearchView and
     * refreshUI. Without a tab view nothing is recorded.
     */
    private void updateSelectedViewColor(String districtShowText, int resId) {
        if (searchTypeSelectView != null) {
            searchTypeSelectView.getDistrictDescTextView().setTextColor(getResources().getColor(resId));
            searchTypeSelectView.getDistrictDescTextView().setText(districtShowText);
            if (districtAreaPosition > 0) {
                searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            } else {
                searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
            filterHouseEvent.districtShowText = districtShowText;
        }
    }

    /**
     * Replaces the second column with "不限" plus three distance rows and empties the third; it does
     * not notify the adapters, so refreshUI calls areaAdapter.notifyDataSetChanged after it.
     */
    private void addNearBy() {
        areaNameList.clear();
        placeNameList.clear();

        areaNameList.add(0, "不限");
        areaNameList.add("1km");
        areaNameList.add("2km");
        areaNameList.add("3km");
    }

}
