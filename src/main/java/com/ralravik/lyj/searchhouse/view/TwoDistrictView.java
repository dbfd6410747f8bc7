/*
 * Builds and drives a cascading location filter panel for house searches. A left column picks the
 * tab (DISTRICT, SUBWAY or NEARBY). A middle column lists areas, subway lines or 1–3 km radii, and
 * a right column lists the places or stations of the chosen middle row. Click handlers turn row
 * positions into codes, ids, radius and coordinates on a shared FilterHouseEvent and keep the
 * label and arrow of the attached FilterTypeSelectView in step; getData then closes the panel and
 * posts that same event on EventBus 600 ms later. In multi-select mode, right-column picks pile up
 * as "@"-joined codes until the confirm button calls getData, while refreshUI,
 * refreshUIbyHouseFilterEvent and refreshUIFromMap rebuild the columns from a stored event or a
 * map callback. setRelevantView must run before the view is shown, because the visibility and
 * location callbacks read the flipper and select view it stores.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.AreaRecordDao;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.db.SubwayRecordDao;
import com.belrario.common.db.SubwayStationRecord;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.houseinfo.entity.DistrictMapEntity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.LocationService;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends LinearLayout and inflates its own layout into itself during init. All selection state
 * lives in the fields below and in the FilterHouseEvent held in filterHouseEvent. That event is
 * edited in place by the handlers and is the object getData posts.
 */
public class TwoDistrictView extends LinearLayout {

    /**
     * Activity mode passed to the list-taking constructors; constructors without a type keep
     * TYPE_HOUSE. TYPE_MAP and TYPE_CONFIGZF hide the background view that closes the panel on
     * touch, TYPE_MAP also gives the SUBWAY tab its hot icon, and setRelevantView uses TYPE_HOUSE
     * to pick column weights.
     */
    public static final int TYPE_HOUSE = 1;
    public static final int TYPE_MAP = 2;
    public static final int TYPE_CONFIGZF = 3;
    // 区域
    public static final String DISTRICT = "区域";
    // 地铁
    public static final String SUBWAY = "地铁";
    // 附近
    public static final String NEARBY = "附近";
    /**
     * Selected row of the left column; the tab adapter highlights the row whose index equals this
     * value, and refreshUI sets it to 0, 1 or 2 from the restored tab.
     */
    public int districtTypePosition = 0;
    /**
     * Selected middle row. Row 0 is the leading "不限" row and row n maps to element n - 1 of
     * mAreaInfoList or mSubwayInfoList; -1 means nothing picked yet, and the area adapter paints
     * row 0 as selected for any value up to 0.
     */
    public int districtAreaPosition = -1;
    /**
     * Selected right-column row, indexed like districtAreaPosition against mPlaceInfoList or
     * mStationInfoList; it drives highlighting only when multi-select is off.
     */
    public int districtPlacePosition = -1;
    View llRightChildView;
    ListView lvDistrictType;
    ListView lvArea;
    public ArrayAdapter<String> areaAdapter;
    ListView lvPlace;
    public ArrayAdapter<String> placeAdapter;
    public CommonAdapter<SpannableString> districtTypeAdapter;
    private FilterTypeSelectView searchTypeSelectView;
    /**
     * Record lists behind the columns. Each is kept parallel to its name list shifted by one,
     * because the name lists carry an extra "不限" row at index 0.
     */
    private List<SubwayRecord> mSubwayInfoList = new ArrayList<>();
    private List<SubwayStationRecord> mStationInfoList = new ArrayList<>();
    private List<AreaRecord> mAreaInfoList = new ArrayList<>();
    private List<PlaceRecord> mPlaceInfoList = new ArrayList<>();
    /**
     * Backing lists of areaAdapter and placeAdapter; they are cleared and refilled in place, so
     * the matching adapter has to be notified after each rebuild for the ListView to redraw.
     */
    private List<String> areaNameList = new ArrayList<>();
    private List<String> placeNameList = new ArrayList<>();
    private Context mContext;
    /**
     * Event that every handler writes into. setFilterHouseEvent, refreshUI and
     * refreshUIbyHouseFilterEvent swap in the caller's object, after which edits land directly on
     * that object.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
    AreaRecord currentAreaBean = new AreaRecord();
    private List<SpannableString> districtStrings = new ArrayList<>();
    /**
     * Page flags. When any of isCJ, isXF, isXQ or isConfigZf is true, the NEARBY tab is not
     * offered; isXF also turns a DISTRICT area click into a one-level choice with no place column,
     * and isXQ narrows the right side in setRelevantView.
     */
    private boolean isXQ = false;
    private boolean isXF = false;
    private boolean isCJ = false;
    /**
     * On config pages getData posts "config_close_case2_filter" instead of the usual close
     * message, and background touches skip the callback and label reset.
     */
    private boolean isConfigZf = false;
    private int mActivityType = TYPE_HOUSE;
    private ViewFlipper vfContainer;
    // 多选集合
    private List<String> placeSelectedList = new ArrayList<>();
    /**
     * Label of the last clicked middle row. A click on a different label empties the
     * multi-selection and the joined codes, so picks made under one area or line are not carried
     * into another.
     */
    private String currentSecondName = "不限";
    protected MyBDLocationListener mLocationListener = new MyBDLocationListener();
    private MaxMinHeightLayout lyContent;
    /**
     * Cap on checked rows in multi-select; -1 turns the cap off, and the place click handler
     * enforces it.
     */
    private int maxSel = -1;
    private LinearLayout lyList;
    private LinearLayout lyDistrictBottom;
    private TextView tvDistrictReset;
    private TextView tvDistrictConfirm;
    private View bottomLine;
    /**
     * Multi-select mode set by setShowBottomLayout. Right-column clicks then toggle checks and
     * wait for the confirm button instead of calling getData at once.
     */
    private boolean showBottomLayout;
    private LocationService locationService;
    /**
     * Label prepared by clicks in multi-select mode. getData copies it into the select view and
     * districtShowText and then empties it; an empty value leaves the label as it is.
     */
    private String tempShowText;
    boolean isRequestData = false;


    /**
     * Constructors used from XML start with empty area and subway lists and TYPE_HOUSE, so the
     * panel shows only the "不限" rows until updateData supplies records.
     */
    public TwoDistrictView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TwoDistrictView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Fields are assigned before init because init reads mActivityType to hide the background and
     * loops over mAreaInfoList to build the middle column; a null area list would make that loop
     * throw.
     */
    public TwoDistrictView(Context context, List<AreaRecord> mAreaInfoList, List<SubwayRecord> mSubwayInfoList, int activityType, boolean isXQ, boolean isXF) {
        super(context);
        this.mAreaInfoList = mAreaInfoList;
        this.mSubwayInfoList = mSubwayInfoList;
        this.mActivityType = activityType;
        this.isXQ = isXQ;
        this.isXF = isXF;
        init(context);
    }

    /**
     * Same as the six-argument constructor plus isConfigZf. That flag keeps NEARBY out of the tab
     * lists built by updateData and refreshUI and switches the close message getData posts.
     */
    public TwoDistrictView(Context context, List<AreaRecord> mAreaInfoList, List<SubwayRecord> mSubwayInfoList, int activityType, boolean isXQ, boolean isXF, boolean isConfigZf) {
        super(context);
        this.mAreaInfoList = mAreaInfoList;
        this.mSubwayInfoList = mSubwayInfoList;
        this.mActivityType = activityType;
        this.isXQ = isXQ;
        this.isXF = isXF;
        this.isConfigZf = isConfigZf;
        init(context);
    }

    /**
     * Area-only variant: the subway list starts empty, so SUBWAY appears only if a later
     * updateData passes lines, and isCJ keeps the NEARBY tab out.
     */
    public TwoDistrictView(Context context, List<AreaRecord> mAreaInfoList, boolean isCJ) {
        super(context);
        this.mAreaInfoList = mAreaInfoList;
        this.isCJ = isCJ;
        init(context);
    }

    /**
     * Inflates the layout, binds the three ListViews to adapters over the shared name lists and
     * installs all click logic. It runs once from each constructor and relies on the fields those
     * constructors set.
     */
    private void init(final Context context) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.searchhouse_view_search_two_district, this, true);
        // 内容区
        lyContent = (MaxMinHeightLayout) layout.findViewById(R.id.ly_content);
        // The content area is given half the screen height; for example, a 1920 px tall screen
        // gives 960 px. The existing params object is edited in place.
        ViewGroup.LayoutParams lp = lyContent.getLayoutParams();
        lp.height = (int) (DeviceUtil.getScreenHeight(BaseApplication.getInstance()) * 0.5);
        // 背景 点击事件
        View viewBg = layout.findViewById(R.id.view_bg);
        // Map and config pages show the panel without the background view whose touch handler
        // closes it.
        if (mActivityType == TYPE_MAP || mActivityType == TYPE_CONFIGZF) {
            viewBg.setVisibility(View.GONE);
        }

        viewBg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are consumed only while the filter flipper is on screen. On other pages
                // the touch notifies OnClickCallBackListener and resets the select label, and
                // every page posts "config_close_filter"; otherwise the touch falls through.
                if (vfContainer != null && vfContainer.isShown()) {
                    // 关闭所有filtr 打开 遮盖
                    if (!isConfigZf) {
                        OnClickCallBackListener.newInstance().notification();
                        clearnSearchView();
                    }
                    // 刷新相关筛选控件状态
                    EventBus.getDefault().post("config_close_filter");
                    return true;
                }
                return false;
            }
        });
        llRightChildView = layout.findViewById(R.id.ll_right_child_view);

        // The left column starts with DISTRICT only; updateData and refreshUI rebuild
        // districtStrings with SUBWAY and NEARBY when they apply.
        lvDistrictType = (ListView) layout.findViewById(R.id.select_district_type);
        districtStrings.add(new SpannableString(DISTRICT));
        districtTypeAdapter = new CommonAdapter<SpannableString>(context, districtStrings, R.layout.searchhouse_item_filter_house_district) {
            // Highlights the row at districtTypePosition with C6 text on f8f8f8, others black on
            // transparent. On map pages the SUBWAY row swaps the select icon for the hot icon and
            // gets an 8 dp left padding, while other rows get zero left padding and an invisible
            // select icon; both use 15 dp top and bottom.
            @Override
            public void convert(View view, ComViewHolder helper, SpannableString item, int position) {
                TextView tvName = (TextView) helper.getView(R.id.tv_filter_name);
                ImageView ivSelect = (ImageView) helper.getView(R.id.image_select);
                ImageView imageSubwayHot = (ImageView) helper.getView(R.id.image_subway_hot);
                tvName.setText(item);
                if (districtTypePosition == position) {
                    tvName.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    view.setBackgroundResource(R.color.color_f8f8f8);
                } else {
                    tvName.setTextColor(Color.parseColor("#000000"));
                    view.setBackgroundResource(R.color.trans);
                }
                if (mActivityType == TYPE_MAP) {
                    if (tvName.getText().toString().equals(SUBWAY)) {
                        ivSelect.setVisibility(GONE);
                        imageSubwayHot.setVisibility(VISIBLE);
                        tvName.setPadding(DeviceUtil.dip2px(BaseApplication.getInstance(), 8), DeviceUtil.dip2px(BaseApplication.getInstance(), 15), 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 15));
                    } else {
                        ivSelect.setVisibility(INVISIBLE);
                        imageSubwayHot.setVisibility(GONE);
                        tvName.setPadding(0, DeviceUtil.dip2px(BaseApplication.getInstance(), 15), 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 15));
                    }
                }
            }

            @Override
            public void onItemOnClick(SpannableString item, int position) {
                // Tab clicks go to onDistictTypeItemClick, which only rebuilds the columns and
                // sends no request.
                onDistictTypeItemClick(item, position);
            }
        };
        lvDistrictType.setAdapter(districtTypeAdapter);

        // Row 0 is "不限", so area row n corresponds to mAreaInfoList.get(n - 1). Every later
        // rebuild of areaNameList keeps this leading row so the offset stays valid.
        areaNameList.add(0, "不限");
        for (AreaRecord bean : mAreaInfoList) {
            areaNameList.add(bean.getName());
        }
        lvArea = (ListView) layout.findViewById(R.id.select_distrct_area);
        areaAdapter = new ArrayAdapter<String>(context, R.layout.searchhouse_item_filter_house, R.id.tv_filter_name, areaNameList) {
            // Expects the item layout's root to be a RelativeLayout whose first child is the name
            // TextView. The selected row gets C6 text on white and others black on f8f8f8; row 0
            // also counts as selected while districtAreaPosition is 0 or -1.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (districtAreaPosition == position || (position == 0 && districtAreaPosition <= 0)) {
                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    view.setBackgroundResource(R.color.searchhouse_white);
                } else {
                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                    view.setBackgroundResource(R.color.color_f8f8f8);
                }
                return view;
            }
        };
        lvArea.setAdapter(areaAdapter);
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Handles a middle-column click for the tab named in districtPositionName. DISTRICT
            // and SUBWAY rows fill the right column and wait for a further click, except row 0 and
            // isXF areas, which call getData at once. NEARBY rows set a radius and start location,
            // and the location callback makes the request.
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                if (areaNameList == null) {
                    return;
                }
                // Drops clicks whose position no longer fits areaNameList, e.g. after the list was
                // rebuilt under the ListView.
                if (position < 0 || position >= areaNameList.size()) {
                    return;
                }
                // Labels are compared rather than positions, so re-clicking the same row keeps the
                // current multi-selection; moving to another row clears it together with
                // placeCodes and subStationIds.
                if (!currentSecondName.equals(areaAdapter.getItem(position))) {
                    currentSecondName = areaAdapter.getItem(position);
                    // 如果为多选的话 二级菜单点击之后 清空三级  再对三级进行相关操作
                    placeSelectedList.clear();
                    filterHouseEvent.placeCodes = "";
                    filterHouseEvent.subStationIds = "";
                }
                if (filterHouseEvent.districtPositionName.equals(DISTRICT)) {
                    // On isXF pages the area itself is the final choice, handled in the else
                    // branch below.
                    if (!isXF) {
                        districtAreaPosition = position;
                        // The place column restarts at its "不限" row for every area click.
                        districtPlacePosition = 0;
                        filterHouseEvent.areaPosition = position;
                        placeNameList.clear();
                        // Row 0 clears every area-level code and the radius, recentres on the city
                        // coordinates from AppSettingUtil, hides the place column and requests
                        // data immediately.
                        if (position == 0) {
                            placeNameList.add("不限");
                            lvPlace.setVisibility(GONE);
                            updateSelectedViewColor(DISTRICT, R.color.color_666666);
                            filterHouseEvent.areaCode = "";
                            filterHouseEvent.placeCode = "";
                            filterHouseEvent.placeCodes = "";
                            filterHouseEvent.radius = "";
                            tempShowText = "";
                            // 重置为城市中心
                            filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                            filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                            getData();
                        } else {
                            placeNameList.add("不限");
                            mPlaceInfoList.clear();
                            // The place column is filled by matching the clicked name
                            // case-insensitively against mAreaInfoList, while areaCode below is
                            // read by index position - 1. Both depend on areaNameList having the
                            // same order as mAreaInfoList. If no name matches, the place column
                            // holds only "不限".
                            for (AreaRecord bean : mAreaInfoList) {
                                if (bean.getName().equalsIgnoreCase(areaAdapter.getItem(position))) {
                                    currentAreaBean = bean;
                                    List<PlaceRecord> childAreas = bean.getChildRegions();
                                    for (PlaceRecord child : childAreas) {
                                        mPlaceInfoList.add(child);
                                        placeNameList.add(child.getName());
                                    }
                                    break;
                                }
                            }
                            filterHouseEvent.areaCode = mAreaInfoList.get(position - 1).getCode();
                            filterHouseEvent.placeCode = "";
                            filterHouseEvent.radius = "";
                            // 重置为城市中心
                            filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                            filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                            lvPlace.setVisibility(VISIBLE);
                            // Pending label for multi-select mode; getData shows the area name
                            // unless a later place click replaces it.
                            tempShowText = areaNameList.get(position);
                        }

                        // Copies of the place names and records go onto the event so refreshUI can
                        // rebuild the place column when the panel is opened again with this event.
                        filterHouseEvent.placeList.clear();
                        filterHouseEvent.placeList.addAll(placeNameList);
                        filterHouseEvent.mPlaceInfoList.clear();
                        filterHouseEvent.mPlaceInfoList.addAll(mPlaceInfoList);

                        areaAdapter.notifyDataSetChanged();
                        placeAdapter.notifyDataSetChanged();
                    } else {
                        districtAreaPosition = position;
                        areaAdapter.notifyDataSetChanged();
                        filterHouseEvent.subWayId = "";
                        filterHouseEvent.subStationId = "";
                        filterHouseEvent.placeCode = "";
                        filterHouseEvent.areaPosition = position;
                        if (position != 0) {
                            filterHouseEvent.areaCode = mAreaInfoList.get(position - 1).getCode();
                            filterHouseEvent.lat = mAreaInfoList.get(position - 1).getLatitude();
                            filterHouseEvent.lng = mAreaInfoList.get(position - 1).getLongitude();
                            updateSelectedViewColor(areaAdapter.getItem(position), R.color.C6);
                        } else {
                            filterHouseEvent.areaCode = "";
                            filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                            filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                            updateSelectedViewColor(DISTRICT, R.color.color_666666);
                        }
                        getData();
                    }
                } else if (filterHouseEvent.districtPositionName.equals(SUBWAY)) {
                    // Subway lines reuse the middle column: row n is mSubwayInfoList.get(n - 1).
                    // Area and place codes are cleared so the line filter stands alone.
                    districtAreaPosition = position;
                    areaAdapter.notifyDataSetChanged();
                    filterHouseEvent.areaCode = "";
                    filterHouseEvent.placeCode = "";
                    filterHouseEvent.areaPosition = position;
                    districtPlacePosition = 0;

                    // Sends the picked line name, or "不限" for row 0, as a statistics event whose
                    // id depends on houseType. Any exception here is caught, so a statistics
                    // failure does not stop the selection.
                    try {
                        if (filterHouseEvent.houseType == HouseSourceType.ESF) {
                            HashMap<String, String> map = new HashMap<>();
                            if (position == 0) {
                                map.put("description", "不限");
                            } else {
                                map.put("description", areaNameList.get(position));
                            }
                            StatisticUtil.onSpecialEvent("A42074368", map);
                        } else if (filterHouseEvent.houseType == HouseSourceType.ZF) {
                            HashMap<String, String> map = new HashMap<>();
                            if (position == 0) {
                                map.put("description", "不限");
                            } else {
                                map.put("description", areaNameList.get(position));
                            }
                            StatisticUtil.onSpecialEvent("A41614848", map);
                        } else if (filterHouseEvent.houseType == HouseSourceType.YSL) {
                            HashMap<String, String> map = new HashMap<>();
                            if (position == 0) {
                                map.put("description", "不限");
                            } else {
                                map.put("description", areaNameList.get(position));
                            }
                            StatisticUtil.onSpecialEvent("A65085440", map);
                        } else if (filterHouseEvent.houseType == HouseSourceType.NEWXF) {
                            HashMap<String, String> map = new HashMap<>();
                            if (position == 0) {
                                map.put("description", "不限");
                            } else {
                                map.put("description", areaNameList.get(position));
                            }
                            StatisticUtil.onSpecialEvent("A65085440", map);
                        } else if (filterHouseEvent.houseType == HouseSourceType.XQ) {
                            HashMap<String, String> map = new HashMap<>();
                            if (position == 0) {
                                map.put("description", "不限");
                            } else {
                                map.put("description", areaNameList.get(position));
                            }
                            StatisticUtil.onSpecialEvent("A08840704", map);
                        }
                    } catch (Exception e) {
                    }

                    // Row 0 clears line, station and radius, recentres on the city and requests
                    // data at once with the station column hidden.
                    if (position == 0) {
                        placeNameList.clear();
                        placeNameList.add("不限");
                        lvPlace.setVisibility(GONE);
                        updateSelectedViewColor(SUBWAY, R.color.color_666666);
                        filterHouseEvent.subWayId = "";
                        filterHouseEvent.subStationId = "";
                        filterHouseEvent.radius = "";
                        tempShowText = "";
                        // 重置为城市中心
                        filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                        filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                        getData();

                    } else {
                        // Guards the get(position - 1) below. With 5 lines, rows 1 to 5 are valid,
                        // and a stale row 6 returns before the line id is read.
                        if (position > mSubwayInfoList.size()) {
                            return;
                        }
                        filterHouseEvent.subWayId = "" + mSubwayInfoList.get(position - 1).getId();
                        placeNameList.clear();
                        placeNameList.add("不限");
                        mStationInfoList.clear();

                        // Stations come from the line whose name equals the clicked label exactly;
                        // this match is case-sensitive, unlike the area lookup.
                        for (SubwayRecord bean : mSubwayInfoList) {
                            if (areaAdapter.getItem(position).equals(bean.getName())) {
                                List<SubwayStationRecord> childAreas = bean.getSubwayStations();
                                for (SubwayStationRecord child : childAreas) {
                                    mStationInfoList.add(child);
                                    placeNameList.add(child.getName());
                                }
                                break;
                            }
                        }
                        lvPlace.setVisibility(VISIBLE);
                        tempShowText = areaNameList.get(position);

                        // Station names and records are kept on the event for refreshUI, as places
                        // are for DISTRICT.
                        filterHouseEvent.stationList.clear();
                        filterHouseEvent.stationList.addAll(placeNameList);
                        filterHouseEvent.mStationInfoList.clear();
                        filterHouseEvent.mStationInfoList.addAll(mStationInfoList);
                        areaAdapter.notifyDataSetChanged();
                        placeAdapter.notifyDataSetChanged();
                    }
                } else {
                    // NEARBY rows come from addNearBy, so rows 1 to 3 map to radius "1" to "3" and
                    // row 0 clears it. For row 0 updateSelectedViewColor runs twice, and the label
                    // ends as NEARBY.
                    districtAreaPosition = position;
                    filterHouseEvent.areaPosition = position;
                    areaAdapter.notifyDataSetChanged();
                    updateSelectedViewColor(areaAdapter.getItem(position), R.color.C6);
                    if (position == 0) {
                        filterHouseEvent.radius = "";
                        updateSelectedViewColor(NEARBY, R.color.color_666666);
                        tempShowText="";
                    } else if (position == 1) {
                        filterHouseEvent.radius = "1";
                    } else if (position == 2) {
                        filterHouseEvent.radius = "2";
                    } else if (position == 3) {
                        filterHouseEvent.radius = "3";
                    }
                    // Marks the pending request as a nearby search. The request itself is sent
                    // from the location callback once a result arrives; no request is made here if
                    // locationService is null.
                    filterHouseEvent.isClickedNear = true;
                    if (locationService != null) {
                        locationService.start();
                    }
                }
            }
        });

        // The right column starts with only "不限" and hidden; an area or line click fills it and
        // shows it.
        placeNameList.add("不限");
        lvPlace = (ListView) layout.findViewById(R.id.select_distrct_pleace);
        lvPlace.setVisibility(GONE);
        placeAdapter = new ArrayAdapter<String>(context, R.layout.searchhouse_item_filter_house, R.id.tv_filter_name, placeNameList) {
            // Draws a place or station row. A position past the end is clamped to the last index,
            // e.g. size 3 and position 5 gives 2, so a shrunk list is not read out of range; an
            // empty list clamps to 0.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // 位置越界时取最后一项
                if (placeNameList != null && position >= placeNameList.size()) {
                    position = placeNameList.size() - 1;
                    if (position < 0) {
                        position = 0;
                    }
                }
                View view = super.getView(position, convertView, parent);
                // Multi-select drawing. A row whose name is in placeSelectedList ends with C6 text
                // and the checked icon, since the loop stops at the first match. Rows matching no
                // checked name get black text and the unchecked icon, except row 0, which gets no
                // icon.
                if (showBottomLayout) {
                    // 区域+三级 多选
                    // 多选设置颜色
                    if (placeSelectedList.size() != 0) {
                        for (int i = 0; i < placeSelectedList.size(); i++) {
                            int index = placeNameList.indexOf(placeSelectedList.get(i));
                            if (index == position) {
                                ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_list_checked);
                                //注意这里是先设置好状态值，再设置给对应的端点上
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 对应的是左上右下
                                ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, drawable, null);
                                break;
                            } else {
                                ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                                if (position != 0) {
                                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_list_unchecked);
                                    //注意这里是先设置好状态值，再设置给对应的端点上
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 对应的是左上右下
                                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, drawable, null);
                                } else {
                                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, null, null);
                                }
                            }
                        }
                    } else if (position == 0) {
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, null, null);
                    } else {
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_list_unchecked);
                        //注意这里是先设置好状态值，再设置给对应的端点上
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());// 对应的是左上右下
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, drawable, null);
                    }
                    ((TextView) ((RelativeLayout) view).getChildAt(0)).setPadding(DeviceUtil.dip2px(BaseApplication.getInstance(), 15), DeviceUtil.dip2px(BaseApplication.getInstance(), 14), DeviceUtil.dip2px(BaseApplication.getInstance(), 15), DeviceUtil.dip2px(BaseApplication.getInstance(), 14));
                } else {
                    // Single-select highlights one row; row 0 is highlighted while
                    // districtPlacePosition is 0 or -1.
                    if (districtPlacePosition == position || (position == 0 && districtPlacePosition <= 0)) {
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    } else {
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                    }
                }
                view.setBackgroundResource(R.color.white);
                return view;
            }
        };
        lvPlace.setAdapter(placeAdapter);
        lvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Handles a right-column click for DISTRICT places or SUBWAY stations, single- or
            // multi-select by showBottomLayout. The whole body sits in one try whose catch ignores
            // exceptions, so a failure midway keeps whatever fields were already written.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                try {
                    // Cap check. With maxSel 3 and three names checked, clicking a fourth
                    // unchecked row shows the toast and returns. Clicking a checked row to uncheck
                    // it, or row 0, is still allowed, and maxSel -1 skips the check.
                    if (!placeSelectedList.contains(placeAdapter.getItem(position)) && maxSel != -1 && placeSelectedList.size() >= maxSel && position != 0) {
                        CommonUtils.toast(mContext, "最多选择" + maxSel + "项", 2);
                        return;
                    }

                    // Position is recorded and the row redrawn before branching; the multi-select
                    // paths notify again after changing placeSelectedList.
                    districtPlacePosition = position;
                    filterHouseEvent.placePosition = position;
                    placeAdapter.notifyDataSetChanged();
                    if (filterHouseEvent.districtPositionName.equals(DISTRICT)) {
                        // 区域+三级 多选
                        if (showBottomLayout) {
                            // In multi-select mode the single placeCode is cleared; picks travel
                            // in the "@"-joined placeCodes instead.
                            filterHouseEvent.placeCode = "";
                            // Row 0 drops all checks and requests data at once. getData hands
                            // placeSelectedList to the event before the clear below and posts 600
                            // ms later, so the posted event sees the emptied list and
                            // isClickedNear false.
                            if (position == 0) {
                                filterHouseEvent.placeCodes = "";
                                filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                                filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                                updateSelectedViewColor(areaAdapter.getItem(districtAreaPosition), R.color.C6);
                                getData();
                                filterHouseEvent.isClickedNear = false;
                                placeSelectedList.clear();
                                placeAdapter.notifyDataSetChanged();
                                if (searchTypeSelectView != null) {
                                    searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                                    searchTypeSelectView.getDistrictDescTextView().setText(areaNameList.get(districtAreaPosition));
                                }
                            } else {
                                // Checking a place moves areaCode and the coordinates to that
                                // place. The first check sets placeCodes to its code, and each
                                // further check appends "@" plus the code, e.g. "a" then "a@b";
                                // with two or more checks the label becomes "多选".
                                if (!placeSelectedList.contains(placeAdapter.getItem(position))) {
                                    // 多选
                                    filterHouseEvent.areaCode = mPlaceInfoList.get(position - 1).getFatherCode();
                                    filterHouseEvent.lat = mPlaceInfoList.get(position - 1).getLatitude();
                                    filterHouseEvent.lng = mPlaceInfoList.get(position - 1).getLongitude();
                                    placeSelectedList.add(placeAdapter.getItem(position));
                                    if (placeSelectedList.size() > 1) {
                                        tempShowText = "多选";
                                        filterHouseEvent.placeCodes += "@" + mPlaceInfoList.get(position - 1).getCode();
                                    } else {
                                        tempShowText = placeSelectedList.get(0);
                                        filterHouseEvent.placeCodes = mPlaceInfoList.get(position - 1).getCode();
                                    }
                                } else {
                                    // 取消选中
                                    placeSelectedList.remove(placeAdapter.getItem(position));
                                    // 如果集合为空则选中区域
                                    if (placeSelectedList.size() == 0) {
                                        // Unchecking the last place falls back to the area label
                                        // and clears placeCodes. Otherwise removeJoinedCode drops
                                        // that code, e.g. "a@b@c" minus "b" gives "a@c", and the
                                        // label becomes the single remaining name or "多选".
                                        tempShowText = areaAdapter.getItem(districtAreaPosition);
                                        filterHouseEvent.placeCodes = "";
                                    } else {
                                        tempShowText = (placeSelectedList.size() > 1 ? "多选" : placeSelectedList.get(0));
                                        // 去掉该编码时连同分隔符@一起去掉
                                        filterHouseEvent.placeCodes = removeJoinedCode(filterHouseEvent.placeCodes, mPlaceInfoList.get(position - 1).getCode());
                                    }
                                }
                                // 多选 不刷新数据
                                filterHouseEvent.isClickedNear = false;

                                // Multi-select clicks only update state and redraw; the request
                                // waits for the confirm button.
                                placeAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Single-select DISTRICT. Row 0 keeps the area, clears placeCode and
                            // recentres on the city; a place sets areaCode from its father code,
                            // its own placeCode and its coordinates. getData runs in both cases.
                            if (position == 0) {
                                filterHouseEvent.placeCode = "";
                                filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                                filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                                updateSelectedViewColor(areaAdapter.getItem(districtAreaPosition), R.color.C6);
                            } else {
                                updateSelectedViewColor(placeAdapter.getItem(position), R.color.C6);
                                filterHouseEvent.areaCode = mPlaceInfoList.get(position - 1).getFatherCode();
                                filterHouseEvent.placeCode = mPlaceInfoList.get(position - 1).getCode();
                                filterHouseEvent.lat = mPlaceInfoList.get(position - 1).getLatitude();
                                filterHouseEvent.lng = mPlaceInfoList.get(position - 1).getLongitude();
                            }
                            // 直接刷新数据
                            getData();
                            // Set after getData but before the delayed post, so the posted event
                            // carries false.
                            filterHouseEvent.isClickedNear = false;
                        }
                    } else if (filterHouseEvent.districtPositionName.equals(SUBWAY)) {
                        // 地铁+三级 多选
                        if (showBottomLayout) {
                            // Subway multi-select follows the same scheme as places, with station
                            // ids in subStationIds.
                            filterHouseEvent.placeCode = "";
                            // Row 0 clears the station ids, recentres on the city and requests
                            // data at once, then empties the checks as in the DISTRICT case.
                            if (position == 0) {
                                filterHouseEvent.subStationIds = "";
                                filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                                filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                                updateSelectedViewColor(areaAdapter.getItem(districtAreaPosition), R.color.C6);
                                getData();
                                filterHouseEvent.isClickedNear = false;
                                placeSelectedList.clear();
                                placeAdapter.notifyDataSetChanged();
                            } else {
                                // Stations are reloaded from the line at districtAreaPosition - 1
                                // so indices match the right column. If that lookup throws, the
                                // previous mStationInfoList is kept.
                                try {
                                    List<SubwayStationRecord> subwayStations = mSubwayInfoList.get(districtAreaPosition - 1).getSubwayStations();
                                    mStationInfoList.clear();
                                    mStationInfoList.addAll(subwayStations);
                                } catch (Exception e) {

                                }
                                // Checking a station sets subWayId to the station's line id and
                                // moves the coordinates there. subStationIds grows as "id1" then
                                // "id1@id2", and the label turns to "多选" from the second check.
                                if (!placeSelectedList.contains(placeAdapter.getItem(position))) {
                                    // 多选
                                    filterHouseEvent.subWayId = mStationInfoList.get(position - 1).getLineId() + "";
                                    filterHouseEvent.lat = mStationInfoList.get(position - 1).getLatitude();
                                    filterHouseEvent.lng = mStationInfoList.get(position - 1).getLongitude();
                                    placeSelectedList.add(placeAdapter.getItem(position));
                                    if (placeSelectedList.size() > 1) {
                                        tempShowText = "多选";
                                        filterHouseEvent.subStationIds += "@" + mStationInfoList.get(position - 1).getId();
                                    } else {
                                        tempShowText = placeSelectedList.get(0);
                                        filterHouseEvent.subStationIds = mStationInfoList.get(position - 1).getId() + "";
                                    }
                                } else {
                                    // 取消选中
                                    placeSelectedList.remove(placeAdapter.getItem(position));
                                    // 如果集合为空则选中区域
                                    if (placeSelectedList.size() == 0) {
                                        // Unchecking the last station falls back to the line label
                                        // and clears subStationIds; otherwise only that id is
                                        // removed from the joined string.
                                        tempShowText = areaAdapter.getItem(districtAreaPosition);
                                        filterHouseEvent.subStationIds = "";
                                    } else {
                                        tempShowText = (placeSelectedList.size() > 1 ? "多选" : placeSelectedList.get(0));
                                        // 去掉该编码时连同分隔符@一起去掉
                                        filterHouseEvent.subStationIds = removeJoinedCode(filterHouseEvent.subStationIds, mStationInfoList.get(position - 1).getId() + "");
                                    }
                                }
                            }
                        } else {
                            // Single-select SUBWAY. Row 0 clears the station but keeps subWayId
                            // from the line click; a station sets the line and station ids and its
                            // coordinates. getData runs in both cases.
                            if (position == 0) {
                                filterHouseEvent.subStationId = "";
                                updateSelectedViewColor(areaAdapter.getItem(districtAreaPosition), R.color.C6);
                                filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                                filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                            } else {
                                updateSelectedViewColor(placeAdapter.getItem(position), R.color.C6);
                                filterHouseEvent.subWayId = mStationInfoList.get(position - 1).getLineId() + "";
                                filterHouseEvent.subStationId = mStationInfoList.get(position - 1).getId() + "";
                                // 填充经纬度
                                filterHouseEvent.lat = mStationInfoList.get(position - 1).getLatitude();
                                filterHouseEvent.lng = mStationInfoList.get(position - 1).getLongitude();

                            }
                            getData();
                            filterHouseEvent.isClickedNear = false;

                        }
                    }
                } catch (Exception e) {

                }
            }
        });


        // Bottom bar with reset and confirm, shown only after setShowBottomLayout(true).
        lyList = (LinearLayout) layout.findViewById(R.id.ly_list);
        bottomLine = layout.findViewById(R.id.v_bottom_divide);
        lyDistrictBottom = (LinearLayout) layout.findViewById(R.id.ly_district_bottom);
        tvDistrictReset = (TextView) layout.findViewById(R.id.tv_district_reset);
        tvDistrictConfirm = (TextView) layout.findViewById(R.id.tv_district_confirm);
        // Reset changes only the panel: positions go back to row 0, checks and the place list are
        // cleared. The event's codes stay as they are until confirm, where getData sees
        // districtAreaPosition 0 in multi-select mode and clears that tab's codes or NEARBY's
        // radius.
        tvDistrictReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (filterHouseEvent.districtPositionName.equals(DISTRICT)) {
                    districtAreaPosition = 0;
                    districtPlacePosition = 0;
                    placeSelectedList.clear();
                    placeNameList.clear();
                    placeNameList.add("不限");
                    lvPlace.setVisibility(GONE);
                    areaAdapter.notifyDataSetChanged();
                    placeAdapter.notifyDataSetChanged();
                } else if (filterHouseEvent.districtPositionName.equals(SUBWAY)) {
                    districtAreaPosition = 0;
                    districtPlacePosition = 0;
                    placeSelectedList.clear();
                    placeNameList.clear();
                    placeNameList.add("不限");
                    lvPlace.setVisibility(GONE);
                    areaAdapter.notifyDataSetChanged();
                    placeAdapter.notifyDataSetChanged();
                } else {
                    districtAreaPosition = 0;
                    areaAdapter.notifyDataSetChanged();
                }
            }
        });
        // Confirm sends the collected multi-select state; getData applies the pending label and
        // posts the event.
        tvDistrictConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                getData();
            }
        });
    }

    /**
     * Keeps the select view's label colour and arrow in step with the panel. While the flipper is
     * shown and this view turns visible, an open district select gets C6 text and the open arrow.
     * Otherwise a real choice (not empty, "不限" or a tab name) gets C6 and the red close arrow, and
     * a placeholder gets black and the plain close arrow. vfContainer and searchTypeSelectView are
     * used without null checks on these paths, so setRelevantView must come first.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (vfContainer.isShown() && visibility == VISIBLE) {
            if (searchTypeSelectView != null && searchTypeSelectView.isDistrictSelect) {
                searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_open);
            } else {
                String districtText = searchTypeSelectView.getDistrictDescTextView().getText().toString();
                if (!TextUtils.isEmpty(districtText) && !"不限".equalsIgnoreCase(districtText) && !"区域".equalsIgnoreCase(districtText) && !"地铁".equalsIgnoreCase(districtText) && !"附近".equalsIgnoreCase(districtText)) {
                    searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);
                } else {
                    searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                    searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
                }
            }
        } else {
            String districtText = searchTypeSelectView.getDistrictDescTextView().getText().toString();
            if (!TextUtils.isEmpty(districtText) && !"不限".equalsIgnoreCase(districtText) && !"区域".equalsIgnoreCase(districtText) && !"地铁".equalsIgnoreCase(districtText) && !"附近".equalsIgnoreCase(districtText)) {
                searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            } else {
                searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }
    }

    /**
     * The location listener stays registered while the view is attached; locating itself starts
     * only from a NEARBY row click.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initLocation();
    }

    /**
     * Unregisters the listener and stops the service on detach, so no further results reach this
     * view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLocation();
    }

    /**
     * Replaces the area and subway data and does nothing when the area list is null or empty. The
     * tabs become DISTRICT, plus SUBWAY when lines exist, plus NEARBY when a current location is
     * known and no page flag is set; lines present, a known location and a plain page give three
     * tabs. The middle column is reset to "不限" plus the area names, whichever tab is active.
     */
    public void updateData(List<AreaRecord> mAreaInfoList, List<SubwayRecord> mSubwayInfoList) {
        if (mAreaInfoList != null && mAreaInfoList.size() > 0) {
            List<SpannableString> strings = new ArrayList<>();
            strings.add(new SpannableString(DISTRICT));
            if (mSubwayInfoList != null && mSubwayInfoList.size() > 0) {
                strings.add(new SpannableString(SUBWAY));
            }
            if (Consts.sCurrentLatLng != null && !isCJ && !isXF && !isXQ && !isConfigZf) {
                strings.add(new SpannableString(NEARBY));
            }
            districtStrings.clear();
            districtStrings.addAll(strings);
            districtTypeAdapter.notifyDataSetChanged();
            areaNameList.clear();
            this.mAreaInfoList = mAreaInfoList;
            areaNameList.add(0, "不限");
            for (AreaRecord bean : this.mAreaInfoList) {
                areaNameList.add(bean.getName());
            }
            areaAdapter.notifyDataSetChanged();
            // The subway list is stored as given, even when null or empty.
            this.mSubwayInfoList = mSubwayInfoList;
        }
    }


    /**
     * Closes the select arrow. When districtShowText is empty, "不限" or a tab name, the label
     * resets to the current tab name (DISTRICT if none) in black with the plain close arrow; a
     * real choice keeps its label. searchTypeSelectView must already be set.
     */
    private void clearnSearchView() {
        searchTypeSelectView.isSelectOpen = false;
        searchTypeSelectView.closeSelectArrow();
        if (TextUtils.isEmpty(filterHouseEvent.districtShowText) || "不限".equalsIgnoreCase(filterHouseEvent.districtShowText) || "区域".equalsIgnoreCase(filterHouseEvent.districtShowText) || "地铁".equalsIgnoreCase(filterHouseEvent.districtShowText) || "附近".equalsIgnoreCase(filterHouseEvent.districtShowText)) {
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
     * Stores the select view and flipper used by the label updates, the touch handler and the
     * location callback, and sets column weights. The left list gets 1 part and the right side 4
     * on non-XQ house pages and 3 otherwise, i.e. 1/5 versus 1/4 of the width.
     */
    public void setRelevantView(FilterTypeSelectView views, ViewFlipper viewFlipper) {
        searchTypeSelectView = views;
        vfContainer = viewFlipper;
        if (mActivityType == TYPE_HOUSE) {
            if (isXQ) {
                ((LayoutParams) lvDistrictType.getLayoutParams()).weight = 1;
                ((LayoutParams) llRightChildView.getLayoutParams()).weight = 3;
            } else {
                ((LayoutParams) lvDistrictType.getLayoutParams()).weight = 1;
                ((LayoutParams) llRightChildView.getLayoutParams()).weight = 4;
            }
        } else {
            ((LayoutParams) lvDistrictType.getLayoutParams()).weight = 1;
            ((LayoutParams) llRightChildView.getLayoutParams()).weight = 3;
        }
    }

    /**
     * Adopts the caller's event object. In multi-select mode its selectedPlaceOrStationList
     * becomes placeSelectedList itself, so setShowBottomLayout(true) has to be called before this
     * for earlier checks to be restored.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        this.filterHouseEvent = filterHouseEvent;
        if (showBottomLayout && this.filterHouseEvent.selectedPlaceOrStationList != null) {
            placeSelectedList = this.filterHouseEvent.selectedPlaceOrStationList;
        }
    }

    /**
     * Makes the given event current and rebuilds the tabs, positions, lists and select label from
     * it. Any exception is caught and ignored, leaving whatever was applied up to that point.
     */
    public void refreshUI(FilterHouseEvent filterHouse) {
        try {
            this.filterHouseEvent = filterHouse;
            List<SpannableString> strings = new ArrayList<>();
            strings.add(new SpannableString(DISTRICT));
            if (mSubwayInfoList != null && mSubwayInfoList.size() > 0) {
                strings.add(new SpannableString(SUBWAY));
            }
            if (Consts.sCurrentLatLng != null && !isCJ && !isXF && !isXQ && !isConfigZf) {
                strings.add(new SpannableString(NEARBY));
            }
            districtStrings.clear();
            districtStrings.addAll(strings);

            // DISTRICT with an area chosen refills the place column from the copies saved on the
            // event by the click and refresh methods. With no area, the middle column is rebuilt
            // from mAreaInfoList and the place column is hidden.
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

                    // The place column is shown and scrolled to the restored row when
                    // placePosition is at least 0 on non-XF pages; multi-select mode shows it
                    // regardless.
                    if (this.filterHouseEvent.placePosition > -1 && !isXF) {
                        if (searchTypeSelectView != null) {
                            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                            searchTypeSelectView.getDistrictDescTextView().setText(this.filterHouseEvent.districtShowText);
                            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);
                        }
                        lvPlace.setVisibility(VISIBLE);
                        lvPlace.smoothScrollToPosition(districtPlacePosition);
                    }
                    if (showBottomLayout) {
                        lvPlace.setVisibility(VISIBLE);
                    }
                    // Scrolls the middle column to the restored row.
                    lvArea.smoothScrollToPosition(districtAreaPosition);
                } else {
                    areaNameList.clear();
                    areaNameList.add(0, "不限");
                    if (mAreaInfoList != null) {
                        for (AreaRecord bean : mAreaInfoList) {
                            areaNameList.add(bean.getName());
                        }
                    }
                    areaAdapter.notifyDataSetChanged();
                    // Besides resetting the label, updateSelectedViewColor writes "区域" into
                    // districtShowText when a select view is set.
                    updateSelectedViewColor("区域", R.color.color_000000);
                    lvPlace.setVisibility(GONE);
                }
            } else if (this.filterHouseEvent.districtPositionName.equals(SUBWAY)) {
                // SUBWAY mirrors the DISTRICT case with lines and stations. On config pages the
                // middle column is also rebuilt from mSubwayInfoList before the station list is
                // redrawn.
                districtTypePosition = 1;
                districtAreaPosition = this.filterHouseEvent.areaPosition;
                if (districtAreaPosition > 0) {
                    districtPlacePosition = this.filterHouseEvent.placePosition;
                    mStationInfoList.clear();
                    mStationInfoList.addAll(this.filterHouseEvent.mStationInfoList);
                    placeNameList.clear();
                    placeNameList.addAll(this.filterHouseEvent.stationList);
                    if (isConfigZf) {
                        areaNameList.clear();
                        areaNameList.add(0, "不限");
                        if (mSubwayInfoList != null) {
                            for (SubwayRecord bean : mSubwayInfoList) {
                                areaNameList.add(bean.getName());
                            }
                        }
                        areaAdapter.notifyDataSetChanged();
                    }
                    placeAdapter.notifyDataSetChanged();
                    searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    searchTypeSelectView.getDistrictDescTextView().setText(this.filterHouseEvent.districtShowText);
                    searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);
                    if (this.filterHouseEvent.placePosition > -1) {
                        if (searchTypeSelectView != null) {
                            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                            searchTypeSelectView.getDistrictDescTextView().setText(this.filterHouseEvent.districtShowText);
                            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);
                        }
                        lvPlace.setVisibility(VISIBLE);
                        lvPlace.smoothScrollToPosition(districtPlacePosition);
                    }
                    if (showBottomLayout) {
                        lvPlace.setVisibility(VISIBLE);
                    }
                    lvArea.smoothScrollToPosition(districtAreaPosition);
                } else {
                    areaNameList.clear();
                    areaNameList.add(0, "不限");
                    if (mSubwayInfoList != null) {
                        for (SubwayRecord bean : mSubwayInfoList) {
                            areaNameList.add(bean.getName());
                        }
                    }
                    areaAdapter.notifyDataSetChanged();
                    updateSelectedViewColor(SUBWAY, R.color.color_000000);
                    lvPlace.setVisibility(GONE);
                }
            } else {
                // NEARBY is the last tab, so its index is 1 with two tabs and 2 with three. The
                // middle column becomes the radius rows, and the label is set only when a radius
                // row is chosen.
                if (districtStrings.size() == 2) {
                    districtTypePosition = 1;
                } else if (districtStrings.size() == 3) {
                    districtTypePosition = 2;
                }
                districtAreaPosition = this.filterHouseEvent.areaPosition;
                addNearBy();
                areaAdapter.notifyDataSetChanged();
                lvPlace.setVisibility(GONE);
                if (districtAreaPosition > 0) {
                    searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    searchTypeSelectView.getDistrictDescTextView().setText(this.filterHouseEvent.districtShowText);
                    searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);
                }

            }
            // Redraws the left column once districtStrings and districtTypePosition are final.
            districtTypeAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }

    }


    /**
     * Completes a selection. In multi-select mode it first applies the pending label and, if no
     * middle row is chosen, clears that tab's codes. It then closes the filter through the
     * callback and EventBus message (or the config variant), resets the select label and posts
     * filterHouseEvent 600 ms later. The same instance is posted, so changes made in those 600 ms,
     * such as isClickedNear set right after a call, are included.
     */
    private void getData() {

        if (showBottomLayout) {
            filterHouseEvent.placeCode = "";
            if (!TextUtils.isEmpty(tempShowText)) {
                updateSelectedViewColor(tempShowText, R.color.C6);
                filterHouseEvent.districtShowText = tempShowText;
                tempShowText = "";
            }
            if (filterHouseEvent.districtPositionName.equals(DISTRICT)) {
                // DISTRICT at row 0 or -1 clears area, place and multi codes and the radius,
                // recentres on the city and saves the current place lists for refreshUI.
                if (districtAreaPosition <= 0) {
                    // 这里相当于重置到主城区
                    updateSelectedViewColor(DISTRICT, R.color.color_000000);
                    filterHouseEvent.areaPosition = 0;
                    filterHouseEvent.areaCode = "";
                    filterHouseEvent.placeCode = "";
                    filterHouseEvent.placeCodes = "";
                    filterHouseEvent.radius = "";
                    // 重置为城市中心
                    filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                    filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                    filterHouseEvent.placeList.clear();
                    filterHouseEvent.placeList.addAll(placeNameList);
                    filterHouseEvent.mPlaceInfoList.clear();
                    filterHouseEvent.mPlaceInfoList.addAll(mPlaceInfoList);
                }
            } else if (filterHouseEvent.districtPositionName.equals(SUBWAY)) {
                // SUBWAY at row 0 or -1 clears area and place codes and line and station ids the
                // same way and saves the station lists.
                if (districtAreaPosition <= 0) {
                    filterHouseEvent.areaCode = "";
                    filterHouseEvent.placeCode = "";
                    filterHouseEvent.placeCodes = "";
                    filterHouseEvent.areaPosition = 0;
                    updateSelectedViewColor(SUBWAY, R.color.color_000000);
                    filterHouseEvent.subWayId = "";
                    filterHouseEvent.subStationId = "";
                    filterHouseEvent.radius = "";
                    // 重置为城市中心
                    filterHouseEvent.lat = AppSettingUtil.getCityLatLng(mContext).latitude;
                    filterHouseEvent.lng = AppSettingUtil.getCityLatLng(mContext).longitude;
                    filterHouseEvent.stationList.clear();
                    filterHouseEvent.stationList.addAll(placeNameList);
                    filterHouseEvent.mStationInfoList.clear();
                    filterHouseEvent.mStationInfoList.addAll(mStationInfoList);
                }
            } else {
                // NEARBY at row 0 clears the radius but still flags the request as a nearby one.
                if (districtAreaPosition <= 0) {
                    // 这里相当于重置到主城区
                    filterHouseEvent.areaPosition = 0;
                    filterHouseEvent.radius = "";
                    updateSelectedViewColor(NEARBY, R.color.color_000000);
                    filterHouseEvent.isClickedNear = true;
                }
            }

        }
        // Set to true on every request made here.
        isRequestData = true;
        if (!isConfigZf) {
            OnClickCallBackListener.newInstance().notification();
            // 刷新相关筛选控件状态
            EventBus.getDefault().post("config_close_filter");
        } else {
            EventBus.getDefault().post("config_close_case2_filter");
        }
        filterHouseEvent.isNeedToLoacted = true;
        // 填充选中的子集
        filterHouseEvent.selectedPlaceOrStationList = placeSelectedList;
        // The select label is reset only while the filter flipper is on screen.
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        // Delays the post by 600 ms on a Handler bound to the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(filterHouseEvent);
            }
        }, 600);
    }

    // 根据地图回调信息 设置区域和子区域
    public void refreshUIFromMap(DistrictMapEntity districtMapEntity) {
        // Applies a district picked on the map. The area is found by case-insensitive name, so
        // index i gives middle row i + 1, and a matching place j gives right row j + 1; codes,
        // coordinates and label come from the deepest match. Every path copies the place lists to
        // the event and ends in refreshUI.
        if (districtMapEntity != null) {
            // 是一个区域
            if (!TextUtils.isEmpty(districtMapEntity.areaName)) {
                for (int i = 0; i < mAreaInfoList.size(); i++) {
                    AreaRecord areaBean = mAreaInfoList.get(i);
                    if (districtMapEntity.areaName.equalsIgnoreCase(areaBean.getName())) {
                        districtAreaPosition = i + 1;
                        filterHouseEvent.areaPosition = districtAreaPosition;
                        filterHouseEvent.districtShowText = areaBean.getName();
                        filterHouseEvent.areaCode = areaBean.getCode();
                        filterHouseEvent.lat = areaBean.getLatitude();
                        filterHouseEvent.lng = areaBean.getLongitude();
                        if (searchTypeSelectView != null) {
                            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                            searchTypeSelectView.getDistrictDescTextView().setText(filterHouseEvent.districtShowText);
                        }
                        // 如果存在placeName 则表明要点中子集
                        if (!TextUtils.isEmpty(districtMapEntity.placeName)) {
                            // With a place name, that area's full place list is loaded while
                            // matching it; for example, area index 2 with place index 0 gives rows
                            // 3 and 1. If no place matches, the area selection stands.
                            List<PlaceRecord> placeRecords = areaBean.getChildRegions();
                            mPlaceInfoList.clear();
                            mPlaceInfoList.addAll(placeRecords);
                            placeNameList.clear();
                            // 加上不限
                            placeNameList.add("不限");
                            for (int j = 0; j < placeRecords.size(); j++) {
                                PlaceRecord recordBean = placeRecords.get(j);
                                placeNameList.add(recordBean.getName());
                                if (districtMapEntity.placeName.equalsIgnoreCase(recordBean.getName())) {
                                    districtAreaPosition = i + 1;
                                    districtPlacePosition = j + 1;
                                    filterHouseEvent.placePosition = districtPlacePosition;
                                    filterHouseEvent.districtShowText = recordBean.getName();
                                    filterHouseEvent.areaCode = areaBean.getCode();
                                    filterHouseEvent.placeCode = recordBean.getCode();
                                    filterHouseEvent.lat = recordBean.getLatitude();
                                    filterHouseEvent.lng = recordBean.getLongitude();
                                    if (searchTypeSelectView != null) {
                                        searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                                        searchTypeSelectView.getDistrictDescTextView().setText(filterHouseEvent.districtShowText);
                                    }
                                }
                            }
                            // Stops at the first area whose name matches, whether or not a place
                            // matched.
                            break;
                        } else {
                            List<PlaceRecord> placeRecords = areaBean.getChildRegions();
                            mPlaceInfoList.clear();
                            mPlaceInfoList.addAll(placeRecords);
                            placeNameList.clear();
                            // 加上不限
                            placeNameList.add("不限");
                            // Without a place name the place column is loaded but left on "不限".
                            districtPlacePosition = 0;
                            filterHouseEvent.placePosition = districtPlacePosition;
                            for (int j = 0; j < placeRecords.size(); j++) {
                                PlaceRecord recordBean = placeRecords.get(j);
                                placeNameList.add(recordBean.getName());
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            // 默认选项  重置到城市中心
            districtAreaPosition = -1;
            // The -1 only lasts until refreshUI below, which sets districtAreaPosition from
            // filterHouseEvent.areaPosition; this branch leaves that field unchanged.
            areaAdapter.notifyDataSetChanged();
            updateSelectedViewColor(DISTRICT, R.color.color_000000);
            filterHouseEvent.areaCode = "";
            filterHouseEvent.placeCode = "";
            filterHouseEvent.lat = AppSettingUtil.getCityLatLng(getContext()).latitude;
            filterHouseEvent.lng = AppSettingUtil.getCityLatLng(getContext()).longitude;
        }
        // The place lists on the event are replaced even when no area matched, so refreshUI
        // restores whatever the panel currently holds.
        filterHouseEvent.placeList.clear();
        filterHouseEvent.placeList.addAll(placeNameList);
        filterHouseEvent.mPlaceInfoList.clear();
        filterHouseEvent.mPlaceInfoList.addAll(mPlaceInfoList);
        refreshUI(filterHouseEvent);
    }

    /**
     * Restores the panel from an event built elsewhere; a null event is ignored. placeSelectedList
     * becomes the event's list from here on. It then picks the tab from the first non-empty of
     * areaCode, subWayId and radius, resolves positions and the label from the codes, and calls
     * refreshUI.
     */
    public void refreshUIbyHouseFilterEvent(FilterHouseEvent filterHouse) {
        if (filterHouse == null) {
            return;
        }
        this.filterHouseEvent = filterHouse;
        // 填充选中的子集
        placeSelectedList = this.filterHouseEvent.selectedPlaceOrStationList;
        // 非当前城市的数据 不生效
        try {
            // City check. An areaCode found in the database whose father code differs from the
            // current city number returns early, while an areaCode not found passes. A subWayId
            // must be found and belong to the current city, otherwise it returns. Exceptions from
            // the queries are ignored and the restore continues.
            if (!TextUtils.isEmpty(filterHouse.areaCode)) {
                List<AreaRecord> areaInfoBeanDao = BaseApplication.getInstance().getDaoSession().getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.Code.eq(filterHouse.areaCode)).list();
                if (areaInfoBeanDao != null && areaInfoBeanDao.size() > 0 && !areaInfoBeanDao.get(0).getFatherCode().equals(AppSettingUtil.getCityNo(BaseApplication.getInstance()))) {
                    return;
                }
            }
            if (!TextUtils.isEmpty(filterHouse.subWayId)) {
                List<SubwayRecord> areaInfoBeanDao = BaseApplication.getInstance().getDaoSession().getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.Id.eq(filterHouse.subWayId)).list();
                if (areaInfoBeanDao == null || areaInfoBeanDao.size() <= 0 || !areaInfoBeanDao.get(0).getCityCode().equals(AppSettingUtil.getCityNo(BaseApplication.getInstance()))) {
                    return;
                }
            }
        } catch (Exception e) {

        }

        // areaCode takes priority, so an event carrying both areaCode and subWayId restores as
        // DISTRICT.
        if (!TextUtils.isEmpty(this.filterHouseEvent.areaCode)) {
            this.filterHouseEvent.districtPositionName = DISTRICT;
            districtAreaPosition = this.filterHouseEvent.areaPosition;
            // 这里的面板上展示文本 自己控制刷到
            areaNameList.clear();
            areaNameList.add("不限");
            // The area whose code matches sets the middle row to i + 1 and the label. If none
            // matches, the event's stored areaPosition stays in use.
            for (int i = 0; i < mAreaInfoList.size(); i++) {
                areaNameList.add(mAreaInfoList.get(i).getName());
                try {
                    if (this.filterHouseEvent.areaCode.equals(mAreaInfoList.get(i).getCode())) {
                        districtAreaPosition = i + 1;
                        this.filterHouseEvent.areaPosition = districtAreaPosition;
                        this.filterHouseEvent.districtShowText = mAreaInfoList.get(i).getName();
                    }
                } catch (Exception e) {

                }
            }
            areaAdapter.notifyDataSetChanged();
            // Multi-select places restore the saved lists. The label is "多选" when placeCodes
            // contains "@", otherwise the name of the single matching place.
            if (!TextUtils.isEmpty(this.filterHouseEvent.placeCodes)) {
                districtPlacePosition = this.filterHouseEvent.placePosition;
                mPlaceInfoList.clear();
                mPlaceInfoList.addAll(this.filterHouseEvent.mPlaceInfoList);
                placeNameList.clear();
                placeNameList.addAll(this.filterHouseEvent.placeList);
                if (mPlaceInfoList != null) {
                    if (this.filterHouseEvent.placeCodes.contains("@")) {
                        this.filterHouseEvent.districtShowText = "多选";
                    } else {
                        for (int i = 0; i < mPlaceInfoList.size(); i++) {
                            try {
                                if (this.filterHouseEvent.placeCodes.equals(mPlaceInfoList.get(i).getCode())) {
                                    this.filterHouseEvent.districtShowText = mPlaceInfoList.get(i).getName();
                                    break;
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(this.filterHouseEvent.placeCode) && this.filterHouseEvent.placePosition < 0 && districtAreaPosition > 0) {
                // A single placeCode is resolved only while placePosition is still below 0 and an
                // area row is chosen.
                List<PlaceRecord> placeRecords = mAreaInfoList.get(districtAreaPosition - 1).getChildRegions();
                mPlaceInfoList.clear();
                mPlaceInfoList.addAll(placeRecords);
                placeNameList.clear();
                // 加上不限
                placeNameList.add("不限");
                for (int j = 0; j < placeRecords.size(); j++) {
                    PlaceRecord recordBean = placeRecords.get(j);
                    placeNameList.add(recordBean.getName());
                    // A matching code sets the right row to j + 1 and rewrites areaCode from the
                    // place's father code.
                    if (this.filterHouseEvent.placeCode.equalsIgnoreCase(recordBean.getCode())) {
                        districtPlacePosition = j + 1;
                        this.filterHouseEvent.placePosition = districtPlacePosition;
                        this.filterHouseEvent.districtShowText = recordBean.getName();
                        this.filterHouseEvent.areaCode = recordBean.getFatherCode();
                        this.filterHouseEvent.placeCode = recordBean.getCode();
                        if (searchTypeSelectView != null) {
                            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                            searchTypeSelectView.getDistrictDescTextView().setText(this.filterHouseEvent.districtShowText);
                        }
                    }
                }
                // Saved back to the event so refreshUI finds the rebuilt place column.
                this.filterHouseEvent.placeList.clear();
                this.filterHouseEvent.placeList.addAll(placeNameList);
                this.filterHouseEvent.mPlaceInfoList.clear();
                this.filterHouseEvent.mPlaceInfoList.addAll(mPlaceInfoList);
            }
        } else if (!TextUtils.isEmpty(this.filterHouseEvent.subWayId)) {
            this.filterHouseEvent.districtPositionName = SUBWAY;
            districtAreaPosition = this.filterHouseEvent.areaPosition;
            // 这里的面板上展示文本 自己控制刷到
            areaNameList.clear();
            areaNameList.add("不限");
            // Holds the matched line's name; it becomes the label when no station is set.
            String subWayShowName = "";
            for (int i = 0; i < mSubwayInfoList.size(); i++) {
                areaNameList.add(mSubwayInfoList.get(i).getName());
                try {
                    if (this.filterHouseEvent.subWayId.equals(mSubwayInfoList.get(i).getId() + "")) {
                        districtAreaPosition = i + 1;
                        this.filterHouseEvent.areaPosition = districtAreaPosition;
                        subWayShowName = mSubwayInfoList.get(i).getName();
                    }
                } catch (Exception e) {

                }
            }
            areaAdapter.notifyDataSetChanged();
            // Multi-select stations restore the saved lists; the label is "多选" for joined ids,
            // otherwise the matching station's name.
            if (!TextUtils.isEmpty(this.filterHouseEvent.subStationIds)) {
                districtPlacePosition = this.filterHouseEvent.placePosition;
                mStationInfoList.clear();
                mStationInfoList.addAll(this.filterHouseEvent.mStationInfoList);
                placeNameList.clear();
                placeNameList.addAll(this.filterHouseEvent.stationList);
                if (mStationInfoList != null) {
                    if (this.filterHouseEvent.subStationIds.contains("@")) {
                        this.filterHouseEvent.districtShowText = "多选";
                    } else {
                        for (int i = 0; i < mStationInfoList.size(); i++) {
                            try {
                                if (this.filterHouseEvent.subStationIds.equals(mStationInfoList.get(i).getId() + "")) {
                                    this.filterHouseEvent.districtShowText = mStationInfoList.get(i).getName();
                                    break;
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(this.filterHouseEvent.subStationId)) {
                // A single subStationId is resolved only while placePosition is below 0, using the
                // line at districtAreaPosition - 1. If no line matched above, that index comes
                // from the event's stored areaPosition.
                if (this.filterHouseEvent.placePosition < 0) {
                    List<SubwayStationRecord> stationRecords = mSubwayInfoList.get(districtAreaPosition - 1).getSubwayStations();
                    mStationInfoList.clear();
                    mStationInfoList.addAll(stationRecords);
                    placeNameList.clear();
                    // 加上不限
                    placeNameList.add("不限");
                    for (int i = 0; i < stationRecords.size(); i++) {
                        SubwayStationRecord recordBean = stationRecords.get(i);
                        placeNameList.add(recordBean.getName());
                        if (this.filterHouseEvent.subStationId.equalsIgnoreCase(recordBean.getId() + "")) {
                            districtPlacePosition = i + 1;
                            this.filterHouseEvent.placePosition = districtPlacePosition;
                            this.filterHouseEvent.districtShowText = recordBean.getName();
                            if (searchTypeSelectView != null) {
                                searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                                searchTypeSelectView.getDistrictDescTextView().setText(this.filterHouseEvent.districtShowText);
                            }
                        }
                    }
                    this.filterHouseEvent.stationList.clear();
                    this.filterHouseEvent.stationList.addAll(placeNameList);
                    this.filterHouseEvent.mStationInfoList.clear();
                    this.filterHouseEvent.mStationInfoList.addAll(stationRecords);
                }
            } else {
                // Line without a station: the label is the line name, or empty if no line matched.
                this.filterHouseEvent.districtShowText = subWayShowName;
            }
        } else if (!TextUtils.isEmpty(this.filterHouseEvent.radius)) {
            this.filterHouseEvent.districtPositionName = NEARBY;
            // 面板上的显示交给刷新UI
            districtAreaPosition = this.filterHouseEvent.areaPosition;
            addNearBy();
        } else {
            // 这里相当于重置到主城区
            this.filterHouseEvent.districtPositionName = DISTRICT;
            // No area, line or radius: back to DISTRICT at "不限", after setDistrictDataDefault is
            // applied to the event.
            this.filterHouseEvent.setDistrictDataDefault();
            districtAreaPosition = 0;
            areaNameList.clear();
            areaNameList.add("不限");
            for (int i = 0; i < mAreaInfoList.size(); i++) {
                areaNameList.add(mAreaInfoList.get(i).getName());
            }
            areaAdapter.notifyDataSetChanged();
        }
        refreshUI(this.filterHouseEvent);
    }

    /**
     * Switches tab. The event's district data is reset with setDistrictDataDefault, positions go
     * to row 0, the place column is hidden, and the middle column is refilled with areas, subway
     * lines or radius rows. The tab is chosen with contains() on the row text, checking DISTRICT
     * first; the label then shows the tab name in C6. No request is sent.
     */
    private void onDistictTypeItemClick(SpannableString item, final int position) {
        filterHouseEvent.setDistrictDataDefault();
        areaNameList.clear();
        placeNameList.clear();
        if (item.toString().contains(DISTRICT)) {
            districtAreaPosition = 0;
            districtPlacePosition = 0;
            lvPlace.setVisibility(GONE);
            filterHouseEvent.districtPositionName = DISTRICT;
            areaNameList.clear();
            areaNameList.add(0, "不限");
            if (mAreaInfoList != null) {
                for (AreaRecord bean : mAreaInfoList) {
                    areaNameList.add(bean.getName());
                }
            }
        } else if (item.toString().contains(SUBWAY)) {
            districtAreaPosition = 0;
            districtPlacePosition = 0;
            lvPlace.setVisibility(GONE);
            filterHouseEvent.districtPositionName = SUBWAY;
            areaNameList.clear();
            areaNameList.add(0, "不限");
            if (mSubwayInfoList != null) {
                for (SubwayRecord bean : mSubwayInfoList) {
                    areaNameList.add(bean.getName());
                }
            }
        } else {
            districtAreaPosition = 0;
            districtPlacePosition = 0;
            lvPlace.setVisibility(GONE);
            filterHouseEvent.districtPositionName = NEARBY;
            addNearBy();
        }
        districtTypePosition = position;
        if (searchTypeSelectView != null) {
            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getDistrictDescTextView().setText(filterHouseEvent.districtPositionName);
        }
        districtTypeAdapter.notifyDataSetChanged();
        areaAdapter.notifyDataSetChanged();
        placeAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the text into the select view label and into districtShowText, with color_000000 text
     * and the closed arrow. Nothing is written, districtShowText included, when no select view is
     * set.
     */
    private void updateSelectedViewColor(String districtShowText, int colopResId) {
        if (searchTypeSelectView != null) {
            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            searchTypeSelectView.getDistrictDescTextView().setText(districtShowText);
            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
            filterHouseEvent.districtShowText = districtShowText;
        }
    }

    /**
     * Middle rows for NEARBY: row 0 "不限" and rows 1 to 3, which the area click reads as radius "1"
     * to "3". The place list is emptied too; callers redraw the adapters.
     */
    private void addNearBy() {
        areaNameList.clear();
        placeNameList.clear();
        areaNameList.add(0, "不限");
        areaNameList.add("1km");
        areaNameList.add("2km");
        areaNameList.add("3km");
    }

    /**
     * Switches multi-select on or off. True shows the bottom bar and divider and splits the middle
     * and right columns 3:4; false sets them 1:1 and leaves the bar's visibility unchanged.
     */
    public void setShowBottomLayout(boolean showBottomLayout) {
        this.showBottomLayout = showBottomLayout;
        if (showBottomLayout) {
            lyDistrictBottom.setVisibility(VISIBLE);
        }
        if (showBottomLayout) {
            ((LayoutParams) lvArea.getLayoutParams()).weight = 3;
            ((LayoutParams) lvPlace.getLayoutParams()).weight = 4;
            bottomLine.setVisibility(VISIBLE);
        } else {
            ((LayoutParams) lvArea.getLayoutParams()).weight = 1;
            ((LayoutParams) lvPlace.getLayoutParams()).weight = 1;
        }
    }

    /**
     * A value of 0 blocks every new check, since a selected count of at least 0 always meets the
     * cap.
     */
    public void setMaxSel(int maxSel) {
        this.maxSel = maxSel;
    }

    /**
     * Rebuilds an "@"-joined list without every entry equal to code. For example, "a@b@a" minus
     * "a" gives "b" and "a@b@c" minus "b" gives "a@c"; an empty input gives an empty string.
     */
    private String removeJoinedCode(String codes, String code) {
        StringBuilder sb = new StringBuilder();
        for (String c : codes.split("@")) {
            if (!c.equals(code)) {
                if (sb.length() > 0) {
                    sb.append("@");
                }
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Sets the content area's background from a resource id; nothing happens before the layout is
     * inflated.
     */
    public void setContentBg(int colorId) {
        if (lyContent != null) {
            lyContent.setBackgroundResource(colorId);
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Reuses the application's LocationService when one exists, otherwise creates one. Only
        // the listener and default options are set here; the service is started by a NEARBY row
        // click.
        locationService = BaseApplication.getInstance().locationService;
        if (locationService == null) {
            locationService = new LocationService(BaseApplication.getInstance());
        }
        //注册监听函数
        locationService.registerListener(mLocationListener);
        //通过LocationService设置定位参数
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());

    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        //取消监听函数
        if (locationService != null) {
            // Unregisters before stopping so this listener gets no further results.
            locationService.unregisterListener(mLocationListener);
            locationService.stop();
        }
    }

    /**
     * 定位SDK监听函数
     */
    class MyBDLocationListener extends BDAbstractLocationListener {


        /**
         * 定位请求回调函数
         *
         * @param location 定位结果
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 附近
            if (vfContainer.isShown() && searchTypeSelectView != null && searchTypeSelectView.isDistrictSelect) {
                // Results are used only while the filter flipper is on screen and the district
                // select is open; vfContainer is read without a null check. A null location still
                // stops the service and sends the request with the coordinates already on the
                // event.
                if (location == null) {
                    locationService.stop();
                    getData();
                    return;
                }
                // The fix goes into the global Consts.sCurrentLatLng, which updateData and
                // refreshUI test when deciding whether to offer NEARBY. The event's lat and lng
                // are not changed here.
                Consts.sCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                locationService.stop();
                getData();
            }
        }
    }
}
