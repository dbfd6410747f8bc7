/*
 * Runs a bottom-sheet dialog for choosing a house-search location filter. It has three columns: a
 * left list that switches between the DISTRICT and SUBWAY modes, a middle list of areas or lines,
 * and a right list of places or stations. onAttach copies the caller's entity from the arguments
 * into a working copy, and every tap edits only that copy. commitData writes the copy back just
 * before SelectAreaCallBack.callBack, so closing by any other path leaves the caller's fields as
 * they were. In single-select, state lives in the position fields and placeSelectedList. In
 * multi-select, it lives in the copy's mSelectedMap, where keys are middle-row indexes and values
 * are right-row indexes, with "0" meaning the whole row.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.CityRecord;
import com.belrario.common.db.CityRecordDao;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.db.SubwayStationRecord;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 找房选择区域
 */

public class FindHouseSelectAreaFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Left, middle and right columns. Their adapters read from districtStrings, areaNameList and
     * placeNameList.
     */
    ListView lvDistrictType;
    ListView lvArea;
    ListView lvPlace;
    /**
     * Highlighted left row. 0 is DISTRICT and 1 is SUBWAY, the order in which initView and
     * updateData add the entries.
     */
    public int districtTypePosition = 0;
    /**
     * Highlighted middle row. In multi-select isXF mode it is set to -1, so the area adapter
     * colours rows only from mSelectedMap keys.
     */
    public int districtAreaPosition = 0;
    /**
     * Last tapped right row, reset to 0 whenever the middle column changes. The place adapter
     * draws its checks from placeSelectedList and mSelectedMap, not from this field.
     */
    public int districtPlacePosition = 0;
    /**
     * These labels fill the left column and are also stored in districtPositionName. Every click
     * handler compares that field with them to choose between area logic and subway logic.
     */
    public static final String DISTRICT = "区域";
    public static final String SUBWAY = "地铁";
    protected Context mContext;
    /**
     * mSubwayInfoList and mAreaInfoList are built in the same order as areaNameList, so a
     * middle-row position indexes them directly.
     */
    private List<SubwayRecord> mSubwayInfoList = new ArrayList<>();
    /**
     * mStationInfoList and mPlaceInfoList are offset by one from placeNameList because the right
     * column starts with a "不限" row. Station or place i therefore sits at right-row position i+1,
     * which is why the handlers read position - 1.
     */
    private List<SubwayStationRecord> mStationInfoList = new ArrayList<>();
    /**
     * Replaced by the list passed to updateData in isXF mode, which by then has the header rows
     * and nearby cities inserted.
     */
    private List<AreaRecord> mAreaInfoList = new ArrayList<>();
    private List<PlaceRecord> mPlaceInfoList = new ArrayList<>();

    /**
     * Left-column adapter. convert and onItemOnClick are supplied below; CommonAdapter's other
     * behaviour is not shown here.
     */
    public CommonAdapter<SpannableString> districtTypeAdapter;
    public ArrayAdapter<String> areaAdapter;
    public ArrayAdapter<String> placeAdapter;
    /**
     * Backing list of areaAdapter. It is cleared and refilled in place and never reassigned,
     * because the ArrayAdapter keeps this exact list and only sees edits made to it before
     * notifyDataSetChanged.
     */
    private List<String> areaNameList = new ArrayList<>();
    /**
     * Backing list of placeAdapter. Index 0 is always "不限" after a reload, so a child record at
     * index i is shown at position i+1.
     */
    private List<String> placeNameList = new ArrayList<>();
    /**
     * Area whose child regions were last loaded into the right column in district mode.
     */
    AreaRecord currentAreaBean = new AreaRecord();
    private View rootView;
    private List<SpannableString> districtStrings = new ArrayList<>();
    View llRightChildView;
    /**
     * Read from the arguments. When true, updateData builds the district list with header rows and
     * nearby cities, the right column stays hidden in district mode, and a single-select tap on a
     * middle row commits at once.
     */
    private boolean isXF = false;
    /**
     * Names of the checked right rows, in tap order, joined with "、" to form areaShowStr. In
     * single-select, this same list object is stored on the working copy before commitData.
     */
    private List<String> placeSelectedList = new ArrayList<>();

    private SelectAreaCallBack mSelectCallBack;
    /**
     * Name of the last middle row tapped in single-select. Tapping a different name clears
     * placeSelectedList and the place and station codes. Re-tapping the same name keeps them.
     */
    private String currentSecondName = "不限";

    /**
     * Working copy that every tap edits. initData fills it from the caller's entity, and
     * commitData is the only place that writes it back.
     */
    private HelpMeFindHouseCommitEntity mTempHelpMeFindHouseCommitEntity = new HelpMeFindHouseCommitEntity();
    /**
     * The caller's entity, replaced in onAttach by the Parcelable from the arguments. This object,
     * not the working copy, is passed to the callback.
     */
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity = new HelpMeFindHouseCommitEntity();

    @Override
    public void onAttach(Context context) {
        // The fragment must be created with arguments holding both list keys and the entity.
        // addAll throws on a null list, and initData dereferences the entity.
        super.onAttach(context);
        mContext = context;
        ArrayList<AreaRecord> areaInfoList = getArguments().getParcelableArrayList("mAreaInfoList");
        ArrayList<SubwayRecord> subwayInfoList = getArguments().getParcelableArrayList("mSubwayInfoList");
        isXF = getArguments().getBoolean("isXF");
        mHelpMeFindHouseCommitEntity = getArguments().getParcelable("mHelpMeFindHouseCommitEntity");
        isAreaMoreSel = getArguments().getBoolean("isAreaMoreSel",false);
        initData();

        // The records are copied into the field lists. Rows that updateData later inserts into
        // mAreaInfoList therefore never reach the argument lists.
        mAreaInfoList.addAll(areaInfoList);
        mSubwayInfoList.addAll(subwayInfoList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Multi-select mode. Picks accumulate in mSelectedMap and become joined code strings only when
     * confirm is pressed.
     */
    private boolean isAreaMoreSel = false;
    /**
     * Cap on selections. In the place handler it counts every list entry across mSelectedMap, and
     * a whole-row "0" counts as one. The isXF middle-row check counts map keys instead.
     */
    private int maxSelSize = 10;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉头部
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full width, content height, pinned to the bottom with the bottom-dialog animation. The
        // zero decor padding and the empty ColorDrawable background let the layout reach the
        // screen edges.
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = com.belrario.uilibrary.R.style.BottomDialogAnimation;
        win.setAttributes(lp);
        win.setBackgroundDrawable(new ColorDrawable());
        // rootView must exist before initView, which looks up every child view through it.
        rootView = inflater.inflate(R.layout.searchhouse_view_findhouse_area, container, false);
        initView();
        return rootView;
    }

    /**
     * Bottom buttons. Both route to onClick, where their ids select the reset and confirm
     * branches.
     */
    private TextView tvDistrictConfirm;
    private TextView tvDistrictReset;

    /**
     * Builds the three columns and their click handlers, then seeds the right column: isXF goes
     * through updateData, otherwise the first area's places are loaded. If the working copy
     * carries an areaShowStr from an earlier choice, refreshUIByHistory then restores the
     * selection from its codes.
     */
    private void initView() {
        // A tap on the root view falls into onClick's last branch and closes the dialog without
        // committing.
        rootView.setOnClickListener(this);
        llRightChildView = rootView.findViewById(R.id.ll_right_child_view);
        lvDistrictType = (ListView) rootView.findViewById(R.id.select_district_type);
        districtStrings.add(new SpannableString(DISTRICT));
        // SUBWAY is added only when subway records exist, so the left column has one or two rows.
        if (mSubwayInfoList != null && mSubwayInfoList.size() > 0) {
            districtStrings.add(new SpannableString(SUBWAY));
        }
        districtTypeAdapter = new CommonAdapter<SpannableString>(mContext,
                districtStrings,
                R.layout.searchhouse_item_filter_house_district) {

            @Override
            public void convert(View itemView, ComViewHolder holder, SpannableString s, int position) {
                TextView tvName = (TextView) holder.getView(R.id.tv_filter_name);
                tvName.setText(s);
                // The selected row gets the C6 text colour and a light background; the other rows
                // get black text on a transparent background.
                if (districtTypePosition == position) {
                    tvName.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                    itemView.setBackgroundResource(R.color.color_f8f8f8);
                } else {
                    tvName.setTextColor(Color.parseColor("#000000"));
                    itemView.setBackgroundResource(R.color.trans);
                }
                // Row 0 replaces the background set just above with its own drawable pair, one for
                // selected and one for unselected.
                if (position == 0) {
                    if (districtTypePosition == 0) {
                        itemView.setBackgroundResource(R.drawable.bg_findhouse_area_list1_selected);
                    } else
                        itemView.setBackgroundResource(R.drawable.bg_findhouse_area_list1);
                }
            }

            @Override
            public void onItemOnClick(SpannableString spannableString, int position) {
                // A left-row tap is handled in onDistictTypeItemClick, which switches mode and
                // reloads both other columns.
                onDistictTypeItemClick(spannableString, position);
            }
        };
        lvDistrictType.setAdapter(districtTypeAdapter);
        // Initial middle names from the argument records. In isXF mode updateData rebuilds this
        // list from the enlarged record list.
        for (int i = 0; i < mAreaInfoList.size(); i++) {
            AreaRecord areaBean = mAreaInfoList.get(i);
            areaNameList.add(areaBean.getName());
        }
        lvArea = (ListView) rootView.findViewById(R.id.select_distrct_area);
        if (isXF) {
            // In isXF mode the right column starts hidden, so the middle list takes this
            // background drawable.
            lvArea.setBackgroundResource(R.drawable.bg_findhouse_area_list2);
        }
        areaAdapter = new ArrayAdapter<String>(mContext, R.layout.searchhouse_item_filter_house, R.id.tv_filter_name, areaNameList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row layout is assumed to be a RelativeLayout whose first child is the name
                // TextView; every colour change below casts along that path.
                View view = super.getView(position, convertView, parent);
                // Multi-select highlights every row keyed in mSelectedMap, plus
                // districtAreaPosition if it is not -1. Keys are String.valueOf(position), e.g.
                // row 3 is "3".
                if (isAreaMoreSel){
                    if (mTempHelpMeFindHouseCommitEntity.mSelectedMap.containsKey(String.valueOf(position)) || districtAreaPosition == position){
                        //选中状态
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                        view.setBackgroundResource(R.color.searchhouse_white);
                    }else {
                        //未选中状态
                        if (isXF) {
                            // In isXF mode, an unselected row whose name contains either header
                            // label added by updateData is greyed out and disabled. Other rows are
                            // re-enabled, because recycled views may carry a disabled state.
                            if (areaNameList.get(position).contains("市内城区") || areaNameList.get(position).contains("城市周边")) {
                                ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#CACACA"));
                                view.setEnabled(false);
                            } else {
                                ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#515151"));
                                view.setEnabled(true);
                            }
                        } else {
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                        }
                        view.setBackgroundResource(R.color.color_f8f8f8);
                    }
                }else {
                    // Single-select highlights districtAreaPosition. It also highlights row 0
                    // whenever the position is 0 or negative, so a -1 left over from multi-select
                    // still shows row 0 as chosen.
                    if (districtAreaPosition == position || (position == 0 && districtAreaPosition <= 0)) {
                        //选中状态
                        ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                        view.setBackgroundResource(R.color.searchhouse_white);
                    } else {
                        //未选中状态
                        if (isXF) {
                            if (areaNameList.get(position).contains("市内城区") || areaNameList.get(position).contains("城市周边")) {
                                ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#CACACA"));
                                view.setEnabled(false);
                            } else {
                                ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#515151"));
                                view.setEnabled(true);
                            }
                        } else {
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                        }
                        view.setBackgroundResource(R.color.color_f8f8f8);
                    }
                }
                // In isXF district mode, row 0 always takes this background, whatever its
                // selection state.
                if (position == 0 && isXF && districtTypePosition == 0) {
                    view.setBackgroundResource(R.drawable.bg_findhouse_area_list2);
                }
                return view;
            }
        };
        lvArea.setAdapter(areaAdapter);
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // Ignores positions outside areaNameList, so later get(position) calls on the name
                // and record lists stay in range.
                if (areaNameList == null || position < 0 || position >= areaNameList.size()) return;

                // In multi-select isXF mode a new row is refused once mSelectedMap has maxSelSize
                // keys. With 10 keys, tapping unkeyed row 4 shows the toast and returns. Tapping a
                // row that is already keyed, or row 0, still proceeds and can unselect it.
                if (isAreaMoreSel && isXF){
                    if(mTempHelpMeFindHouseCommitEntity.mSelectedMap != null &&
                            mTempHelpMeFindHouseCommitEntity.mSelectedMap.size()>=maxSelSize &&
                            !mTempHelpMeFindHouseCommitEntity.mSelectedMap.containsKey(String.valueOf(position))
                            && position != 0){
                        CommonUtils.toast(getActivity(), "不超过"+maxSelSize+"条", 2);
                        return;
                    }
                }

                // The empty branch keeps the current place selection. It applies in multi-select
                // or when the tapped row's name equals currentSecondName.
                if (isAreaMoreSel || currentSecondName.equals(areaAdapter.getItem(position))) {

                } else {
                    // A different row in single-select drops the place selections and all place
                    // and station codes, since they belonged to the previous row.
                    currentSecondName = areaAdapter.getItem(position);
                    placeSelectedList.clear();
                    mTempHelpMeFindHouseCommitEntity.placeCodes = "";
                    mTempHelpMeFindHouseCommitEntity.subStationIds = "";
                    mTempHelpMeFindHouseCommitEntity.subwayId = "";
                }
                if (mTempHelpMeFindHouseCommitEntity.districtPositionName.equals(DISTRICT)) {

                    // Non-isXF district mode selects the row and rebuilds the right column from
                    // its child regions, with "不限" first, so child i ends up at position i+1.
                    if (!isXF) {
                        districtAreaPosition = position;
                        districtPlacePosition = 0;
                        placeNameList.clear();
                        placeNameList.add("不限");
                        mPlaceInfoList.clear();
                        currentAreaBean = mAreaInfoList.get(position);
                        List<PlaceRecord> children = currentAreaBean.getChildRegions();
                        for (PlaceRecord info : children) {
                            mPlaceInfoList.add(info);
                            placeNameList.add(info.getName());
                        }
                        // areaCode follows the tapped area, and placeCodes starts empty until
                        // places are checked.
                        mTempHelpMeFindHouseCommitEntity.areaCode = mAreaInfoList.get(position).getCode();
                        mTempHelpMeFindHouseCommitEntity.placeCodes = "";
                        lvPlace.setVisibility(View.VISIBLE);
                        areaAdapter.notifyDataSetChanged();
                        placeAdapter.notifyDataSetChanged();
                    } else {
                        // The two header rows are skipped here by name, before any state changes.
                        // Disabling their views in getView alone does not stop this handler.
                        if (areaNameList.get(position).contains("市内城区") || areaNameList.get(position).contains("城市周边")) {
                            return;
                        }
                        mTempHelpMeFindHouseCommitEntity.subwayId="";
                        mTempHelpMeFindHouseCommitEntity.subStationIds="";
                        mTempHelpMeFindHouseCommitEntity.placeCodes = "";
                        // Multi-select toggles the tapped row as a key in mSelectedMap with the
                        // list ["0"], meaning the whole area. Tapping it again removes the key.
                        // districtAreaPosition -1 stops any single row from being highlighted.
                        if (isAreaMoreSel){
                            //多选
                            districtAreaPosition = -1;
                            if (mTempHelpMeFindHouseCommitEntity.mSelectedMap.containsKey(String.valueOf(position))){
                                //判断是取消选中
                                mTempHelpMeFindHouseCommitEntity.mSelectedMap.remove(String.valueOf(position));
                            }else {
                                //新增选中数据
                                List<String> seledList = new ArrayList<>();
                                seledList.add("0");
                                mTempHelpMeFindHouseCommitEntity.mSelectedMap.put(String.valueOf(position), seledList);
                            }
                            areaAdapter.notifyDataSetChanged();
                        }else {
                            // Single-select in isXF mode commits on this tap. The row becomes the
                            // only selection, and the dialog closes right after.
                            districtAreaPosition = position;
                            areaAdapter.notifyDataSetChanged();
                            // Records with an empty father code, which are the nearby cities built
                            // by updateData, go to aroundCityCode. All others go to areaCode, and
                            // the unused field is emptied.
                            if (TextUtils.isEmpty(mAreaInfoList.get(position).getFatherCode())) {
                                mTempHelpMeFindHouseCommitEntity.areaCode = "";
                                mTempHelpMeFindHouseCommitEntity.aroundCityCode = mAreaInfoList.get(position).getCode();
                            } else {
                                mTempHelpMeFindHouseCommitEntity.aroundCityCode = "";
                                mTempHelpMeFindHouseCommitEntity.areaCode = mAreaInfoList.get(position).getCode();
                            }
                            // Without a registered callback nothing is committed, but dismiss
                            // below still closes the dialog.
                            if (mSelectCallBack != null) {
                                mTempHelpMeFindHouseCommitEntity.placeSelectedList = placeSelectedList;
                                // Joins the checked names with "、", so ["A", "B"] gives "A、B" and
                                // there is no trailing separator.
                                if (placeSelectedList.size() > 0) {
                                    String s = "";
                                    for (int i = 0; i < placeSelectedList.size(); i++) {
                                        if (i == placeSelectedList.size() - 1) {
                                            s += placeSelectedList.get(i);
                                        } else
                                            s += placeSelectedList.get(i) + "、";
                                    }
                                    mTempHelpMeFindHouseCommitEntity.areaShowStr = s;
                                } else {
                                    // With no place checked, the display text is the name of the
                                    // tapped middle row.
                                    mTempHelpMeFindHouseCommitEntity.areaShowStr = areaNameList.get(districtAreaPosition);
                                }
                                // commitData must run first, because the callback receives the
                                // caller's entity, not the working copy.
                                commitData();
                                mSelectCallBack.callBack(mHelpMeFindHouseCommitEntity);
                            }
                            dismiss();
                        }
                    }
                } else if (mTempHelpMeFindHouseCommitEntity.districtPositionName.equals(SUBWAY)) {
                    districtAreaPosition = position;
                    areaAdapter.notifyDataSetChanged();
                    mTempHelpMeFindHouseCommitEntity.areaCode = "";
                    mTempHelpMeFindHouseCommitEntity.placeCodes = "";
                    mTempHelpMeFindHouseCommitEntity.aroundCityCode = "";
                    mTempHelpMeFindHouseCommitEntity.subStationIds = "";
                    districtPlacePosition = 0;
                    mTempHelpMeFindHouseCommitEntity.subwayId = mSubwayInfoList.get(position).getId() + "";
                    placeNameList.clear();
                    placeNameList.add("不限");
                    mStationInfoList.clear();
                    // The line is looked up by comparing the row's display name with record names.
                    // The first equal name wins, and the loop stops there.
                    for (SubwayRecord subwayRecord : mSubwayInfoList) {
                        if (!areaAdapter.getItem(position).equals(subwayRecord.getName())) {
                            continue;
                        }
                        List<SubwayStationRecord> subways = subwayRecord.getSubwayStations();
                        for (SubwayStationRecord info : subways) {
                            mStationInfoList.add(info);
                            placeNameList.add(info.getName());
                        }
                        break;
                    }
                    lvPlace.setVisibility(View.VISIBLE);
                    areaAdapter.notifyDataSetChanged();
                    placeAdapter.notifyDataSetChanged();
                }
            }
        });
        // The right column starts hidden. It is shown by the non-isXF seeding below, by tapping a
        // district row outside isXF mode, or by tapping a subway line.
        lvPlace = (ListView) rootView.findViewById(R.id.select_distrct_pleace);
        lvPlace.setVisibility(View.GONE);
        placeAdapter = new ArrayAdapter<String>(mContext, R.layout.searchhouse_item_filter_house, R.id.tv_filter_name, placeNameList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A position past the end of placeNameList is clamped to the last index, or to 0
                // when the list is empty, before ArrayAdapter looks it up.
                if (placeNameList != null && position >= placeNameList.size()){
                    position = placeNameList.size() - 1;
                    if (position < 0){
                        position = 0;
                    }
                }
                View view = super.getView(position, convertView, parent);
                // With nothing in placeSelectedList, multi-select takes the checked state from the
                // list under the current middle row's key, which holds positions as strings.
                // Single-select then highlights row 0 without an icon and shows the unchecked icon
                // on every other row.
                if (placeSelectedList.size() == 0) {
                    if (isAreaMoreSel){
                        boolean isContainSel = false;
                        if (mTempHelpMeFindHouseCommitEntity.mSelectedMap.containsKey(String.valueOf(districtAreaPosition))){
                            isContainSel = mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition)).contains(String.valueOf(position));
                        }
                        if (isContainSel) {
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(),
                                    R.mipmap.icon_list_checked);
                            // Bounds must be set explicitly because setCompoundDrawables, unlike
                            // the intrinsic-bounds variant, draws with the drawable's current
                            // bounds.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, drawable, null);
                        } else {
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(),
                                    R.mipmap.icon_list_unchecked);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, drawable, null);
                        }
                    }else {
                        if (position == 0) {
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, null, null);
                        } else {
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(),
                                    R.mipmap.icon_list_unchecked);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, drawable, null);
                        }
                    }
                } else {
                    // Otherwise each selected name is tested in turn, and the first hit draws the
                    // checked icon and stops the loop. In single-select, a name matches at its
                    // first index in placeNameList, so duplicate names all map to the first row.
                    for (int i = 0; i < placeSelectedList.size(); i++) {
                        boolean isContainSel = false;
                        // In multi-select the test does not depend on i; it checks the position
                        // against the current row's list in mSelectedMap.
                        if (isAreaMoreSel){
                            if (mTempHelpMeFindHouseCommitEntity.mSelectedMap.containsKey(String.valueOf(districtAreaPosition))){
                                isContainSel = mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition)).contains(String.valueOf(position));
                            }
                        }else {
                            if (placeNameList.indexOf(placeSelectedList.get(i)) == position)
                                isContainSel = true;
                        }
                        if (isContainSel) {
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(),
                                    R.mipmap.icon_list_checked);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, drawable, null);
                            break;
                        } else {
                            ((TextView) ((RelativeLayout) view).getChildAt(0)).setTextColor(Color.parseColor("#000000"));
                            // In single-select, row 0 never shows an icon. Every other unchecked
                            // row shows the unchecked icon.
                            if (position == 0 && !isAreaMoreSel) {
                                ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, null, null);
                            } else {
                                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(),
                                        R.mipmap.icon_list_unchecked);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                ((TextView) ((RelativeLayout) view).getChildAt(0)).setCompoundDrawables(null, null, drawable, null);
                            }
                        }
                    }
                }

                ((TextView) ((RelativeLayout) view).getChildAt(0)).setPadding(DeviceUtil.dip2px(BaseApplication.getInstance(), 15), DeviceUtil.dip2px(BaseApplication.getInstance(), 14), DeviceUtil.dip2px(BaseApplication.getInstance(), 15), DeviceUtil.dip2px(BaseApplication.getInstance(), 14));
                view.setBackgroundResource(R.drawable.bg_findhouse_area_list3);
                return view;
            }
        };
        lvPlace.setAdapter(placeAdapter);
        lvPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // Any exception is printed and the tap is otherwise ignored. Changes made before
                // the throw are kept.
                try {
                    if (isAreaMoreSel) {
                        //是否处理数据
                        int allSizeCount = 0;
                        boolean isHaveSel = false;
                        if (mTempHelpMeFindHouseCommitEntity.mSelectedMap != null && mTempHelpMeFindHouseCommitEntity.mSelectedMap.size()>0){
                            for (List<String> seledList : mTempHelpMeFindHouseCommitEntity.mSelectedMap.values()) {
                                allSizeCount += seledList == null ? 0 : seledList.size();
                            }
                            if (mTempHelpMeFindHouseCommitEntity.mSelectedMap.containsKey(String.valueOf(districtAreaPosition))){
                                List<String> itemsS = mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition));
                                isHaveSel = itemsS.contains(String.valueOf(position));
                            }
                        }

                        // Row 0 is refused at the cap only when the current middle row has no key
                        // yet. On a keyed row, choosing it either removes the key or replaces the
                        // list with ["0"], so the total never grows.
                        if (position == 0) {
                            if (allSizeCount >= maxSelSize && !isHaveSel &&
                                    !mTempHelpMeFindHouseCommitEntity.mSelectedMap.containsKey(String.valueOf(districtAreaPosition))){
                                CommonUtils.toast(getActivity(), "不超过"+maxSelSize+"条", 2);
                                return;
                            }
                        }else {
                            // A specific row is refused at the cap unless it is already checked or
                            // the current row holds the "0" marker. In that case the marker is
                            // swapped for this row: with a count of 10 and a list of ["0"],
                            // tapping row 2 gives ["2"] and the count stays 10.
                            boolean isSelSizeMore = true;
                            if (mTempHelpMeFindHouseCommitEntity.mSelectedMap.containsKey(String.valueOf(districtAreaPosition))){
                                List<String> itemsS = mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition));
                                isSelSizeMore = !itemsS.contains("0");
                            }
                            if(allSizeCount >= maxSelSize && !isHaveSel && isSelSizeMore){
                                CommonUtils.toast(getActivity(), "不超过"+maxSelSize+"条", 2);
                                return;
                            }
                        }
                    }
                    districtPlacePosition = position;
                    placeAdapter.notifyDataSetChanged();

                    // District mode never uses subway codes, so they are emptied on every place
                    // tap.
                    if (mTempHelpMeFindHouseCommitEntity.districtPositionName.equals(DISTRICT)) { //列表按区域查询
                        mTempHelpMeFindHouseCommitEntity.subwayId = "";
                        mTempHelpMeFindHouseCommitEntity.subStationIds = "";

                        // Row 0 clears the place selection. In multi-select it also toggles the
                        // whole-row marker: a missing key gets ["0"], a list containing "0" is
                        // removed, and any other list is replaced by ["0"].
                        if (position == 0){
                            mTempHelpMeFindHouseCommitEntity.placeCodes = "";
                            placeSelectedList.clear();
                            if (isAreaMoreSel){
                                if (!mTempHelpMeFindHouseCommitEntity.mSelectedMap.containsKey(String.valueOf(districtAreaPosition))){
                                    List<String> seledList = new ArrayList<>();
                                    seledList.add("0");
                                    mTempHelpMeFindHouseCommitEntity.mSelectedMap.put(String.valueOf(districtAreaPosition), seledList);
                                }else {
                                    List<String> items = mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition));
                                    if (items.contains("0")) {
                                        mTempHelpMeFindHouseCommitEntity.mSelectedMap.remove(String.valueOf(districtAreaPosition));
                                    } else {
                                        List<String> seledList = new ArrayList<>();
                                        seledList.add("0");
                                        mTempHelpMeFindHouseCommitEntity.mSelectedMap.put(String.valueOf(districtAreaPosition), seledList);
                                    }
                                }
                            }
                        }else if (isAreaMoreSel){
                            // Multi-select toggles this position in the current row's list, and an
                            // emptied list removes the key. Adding a position first drops "0", so
                            // a row holds either the whole-row marker or specific positions, never
                            // both.
                            if (mTempHelpMeFindHouseCommitEntity.mSelectedMap.containsKey(String.valueOf(districtAreaPosition))){
                                //判断是取消选中
                                if (mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition)).contains(String.valueOf(position))){
                                    mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition)).remove(String.valueOf(position));
                                    placeSelectedList.remove(placeAdapter.getItem(position));
                                    if (mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition)).size() == 0){
                                        mTempHelpMeFindHouseCommitEntity.mSelectedMap.remove(String.valueOf(districtAreaPosition));
                                    }
                                }else {
                                //新增选中数据
                                    mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition)).remove("0");
                                    mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition)).add(String.valueOf(position));
                                    placeSelectedList.add(placeAdapter.getItem(position));
                                }
                            }else {
                                List<String> seledList = new ArrayList<>();
                                seledList.add(String.valueOf(position));
                                mTempHelpMeFindHouseCommitEntity.mSelectedMap.put(String.valueOf(districtAreaPosition), seledList);
                                placeSelectedList.add(placeAdapter.getItem(position));
                            }

                        } else if (!placeSelectedList.contains(placeAdapter.getItem(position))) {
                            mTempHelpMeFindHouseCommitEntity.areaCode = mPlaceInfoList.get(position - 1).getFatherCode();
                            placeSelectedList.add(placeAdapter.getItem(position));
                            if (placeSelectedList.size() > 1)
                                mTempHelpMeFindHouseCommitEntity.placeCodes = mTempHelpMeFindHouseCommitEntity.placeCodes + "@" + mPlaceInfoList.get(position - 1).getCode();
                            else
                                mTempHelpMeFindHouseCommitEntity.placeCodes = mPlaceInfoList.get(position - 1).getCode();
                        } else {
                            // Unchecking empties placeCodes when nothing is left. Otherwise
                            // removeJoinedCode rebuilds the string without this place's code.
                            placeSelectedList.remove(placeAdapter.getItem(position));
                            if (placeSelectedList.size() == 0) {
                                mTempHelpMeFindHouseCommitEntity.placeCodes = "";
                            } else {
                                mTempHelpMeFindHouseCommitEntity.placeCodes = removeJoinedCode(mTempHelpMeFindHouseCommitEntity.placeCodes, mPlaceInfoList.get(position - 1).getCode());
                            }
                        }
                        placeAdapter.notifyDataSetChanged();
                    } else if (mTempHelpMeFindHouseCommitEntity.districtPositionName.equals(SUBWAY)) {  //地铁列表查询
                        // Subway mode never uses area codes, so they are emptied on every station
                        // tap.
                        mTempHelpMeFindHouseCommitEntity.aroundCityCode = "";
                        mTempHelpMeFindHouseCommitEntity.areaCode = "";
                        mTempHelpMeFindHouseCommitEntity.placeCodes = "";

                        // Row 0 clears the station selection and toggles the whole-line marker in
                        // multi-select, exactly as in district mode.
                        if (position == 0) {
                            mTempHelpMeFindHouseCommitEntity.subStationIds = "";
                            placeSelectedList.clear();
                            if (isAreaMoreSel){
                                if (!mTempHelpMeFindHouseCommitEntity.mSelectedMap.containsKey(String.valueOf(districtAreaPosition))){
                                    List<String> seledList = new ArrayList<>();
                                    seledList.add("0");
                                    mTempHelpMeFindHouseCommitEntity.mSelectedMap.put(String.valueOf(districtAreaPosition), seledList);
                                }else {
                                    List<String> items = mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition));
                                    if (items.contains("0")) {
                                        mTempHelpMeFindHouseCommitEntity.mSelectedMap.remove(String.valueOf(districtAreaPosition));
                                    } else {
                                        List<String> seledList = new ArrayList<>();
                                        seledList.add("0");
                                        mTempHelpMeFindHouseCommitEntity.mSelectedMap.put(String.valueOf(districtAreaPosition), seledList);
                                    }
                                }
                            }
                        }else if (isAreaMoreSel){
                            // Toggles this station position under the current line's key. As in
                            // district mode, adding drops "0" and an emptied list removes the key.
                            if (mTempHelpMeFindHouseCommitEntity.mSelectedMap.containsKey(String.valueOf(districtAreaPosition))){
                                //判断是取消选中
                                if (mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition)).contains(String.valueOf(position))){
                                    mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition)).remove(String.valueOf(position));
                                    placeSelectedList.remove(placeAdapter.getItem(position));
                                    if (mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition)).size() == 0){
                                        mTempHelpMeFindHouseCommitEntity.mSelectedMap.remove(String.valueOf(districtAreaPosition));
                                    }
                                }else {
                                    //新增选中数据
                                    mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition)).remove("0");
                                    mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(String.valueOf(districtAreaPosition)).add(String.valueOf(position));
                                    placeSelectedList.add(placeAdapter.getItem(position));
                                }
                            }else {
                                List<String> seledList = new ArrayList<>();
                                seledList.add(String.valueOf(position));
                                mTempHelpMeFindHouseCommitEntity.mSelectedMap.put(String.valueOf(districtAreaPosition), seledList);
                                placeSelectedList.add(placeAdapter.getItem(position));
                            }

                        } else if (!placeSelectedList.contains(placeAdapter.getItem(position))) {
                            // subwayId follows the line of the tapped station, and station ids are
                            // appended with "@" as place codes are.
                            mTempHelpMeFindHouseCommitEntity.subwayId = "" + mStationInfoList.get(position - 1).getLineId();
                            placeSelectedList.add(placeAdapter.getItem(position));
                            if (placeSelectedList.size() > 1)
                                mTempHelpMeFindHouseCommitEntity.subStationIds = mTempHelpMeFindHouseCommitEntity.subStationIds + "@" + mStationInfoList.get(position - 1).getId();
                            else
                                mTempHelpMeFindHouseCommitEntity.subStationIds = mStationInfoList.get(position - 1).getId() + "";
                        } else {
                            // Unchecking rebuilds subStationIds without this station's id, or
                            // empties it when no name is left.
                            placeSelectedList.remove(placeAdapter.getItem(position));
                            if (placeSelectedList.size() == 0) {
                                mTempHelpMeFindHouseCommitEntity.subStationIds = "";
                            } else {
                                mTempHelpMeFindHouseCommitEntity.subStationIds = removeJoinedCode(mTempHelpMeFindHouseCommitEntity.subStationIds, "" + mStationInfoList.get(position - 1).getId());
                            }
                        }
                        placeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvDistrictReset = (TextView) rootView.findViewById(R.id.tv_district_reset);
        tvDistrictConfirm = (TextView) rootView.findViewById(R.id.tv_district_confirm);
        tvDistrictReset.setOnClickListener(this);
        tvDistrictConfirm.setOnClickListener(this);
        // isXF mode passes mAreaInfoList itself to updateData, which inserts the header and
        // nearby-city rows into it. Otherwise the right column is filled with the places of the
        // area shown in middle row 0.
        if (isXF) {
            updateData(mAreaInfoList, mSubwayInfoList);
        } else {
            placeNameList.add("不限");

            mPlaceInfoList.clear();
            for (AreaRecord area : mAreaInfoList) {
                // The first area is found by comparing record names case-insensitively with the
                // name in middle row 0.
                if (!area.getName().equalsIgnoreCase(areaAdapter.getItem(0))) {
                    continue;
                }
                currentAreaBean = area;
                List<PlaceRecord> children = area.getChildRegions();
                for (PlaceRecord info : children) {
                    mPlaceInfoList.add(info);
                    placeNameList.add(info.getName());
                }
                break;
            }
            // A fresh dialog, with no areaShowStr, defaults areaCode to the first area. A
            // remembered selection keeps its codes for refreshUIByHistory.
            if (TextUtils.isEmpty(mTempHelpMeFindHouseCommitEntity.areaShowStr)) {
                if (mAreaInfoList.size() > 0)
                    mTempHelpMeFindHouseCommitEntity.areaCode = mAreaInfoList.get(0).getCode();
                mTempHelpMeFindHouseCommitEntity.placeCodes = "";
            }

            lvPlace.setVisibility(View.VISIBLE);
            placeAdapter.notifyDataSetChanged();
        }
        // A non-empty display string means the caller passed an earlier choice, so the columns are
        // repositioned to match its codes.
        if (!TextUtils.isEmpty(mTempHelpMeFindHouseCommitEntity.areaShowStr)) {
            refreshUIByHistory();
        }
    }


    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        if (view.getId() == R.id.tv_district_reset) {//重置
            // Reset in district mode points areaCode at the first area and empties mSelectedMap,
            // placeSelectedList and the right column, leaving only its "不限" row.
            if (mTempHelpMeFindHouseCommitEntity.districtPositionName.equals(DISTRICT)) { //列表按区域查询
                mTempHelpMeFindHouseCommitEntity.placeCodes = "";
                mTempHelpMeFindHouseCommitEntity.subStationIds = "";
                mTempHelpMeFindHouseCommitEntity.subwayId = "";
                mTempHelpMeFindHouseCommitEntity.aroundCityCode = "";
                if (mAreaInfoList.size() > 0)
                    mTempHelpMeFindHouseCommitEntity.areaCode = mAreaInfoList.get(0).getCode();
                districtAreaPosition = 0;
                districtPlacePosition = 0;
                mTempHelpMeFindHouseCommitEntity.mSelectedMap.clear();
                placeSelectedList.clear();
                placeNameList.clear();
                placeNameList.add("不限");
                areaAdapter.notifyDataSetChanged();
                placeAdapter.notifyDataSetChanged();
            } else if (mTempHelpMeFindHouseCommitEntity.districtPositionName.equals(SUBWAY)) {
                mTempHelpMeFindHouseCommitEntity.areaCode = "";
                mTempHelpMeFindHouseCommitEntity.placeCodes = "";
                mTempHelpMeFindHouseCommitEntity.aroundCityCode = "";
                mTempHelpMeFindHouseCommitEntity.subStationIds = "";
                mTempHelpMeFindHouseCommitEntity.subwayId = mSubwayInfoList != null && mSubwayInfoList.size() > 0 ? mSubwayInfoList.get(0).getId() + "" : "";
                districtAreaPosition = 0;
                districtPlacePosition = 0;
                mTempHelpMeFindHouseCommitEntity.mSelectedMap.clear();
                placeSelectedList.clear();
                placeNameList.clear();
                placeNameList.add("不限");
                areaAdapter.notifyDataSetChanged();
                placeAdapter.notifyDataSetChanged();
            } else {
                districtAreaPosition = 0;
                areaAdapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.tv_district_confirm) {//确定
            if (mSelectCallBack != null) {
                // Multi-select confirm walks mSelectedMap and builds six joined strings. Each
                // keeps a trailing separator until it is cut below. A list entry n>0 means child
                // n-1 of the keyed row, and "0" means the whole row.
                if (isAreaMoreSel){
                    StringBuilder nameBuilder = new StringBuilder();
                    StringBuilder areaIdBuilder = new StringBuilder();
                    StringBuilder subIdBuilder = new StringBuilder();
                    StringBuilder stationIdBuilder = new StringBuilder();
                    StringBuilder placeCodeBuilder = new StringBuilder();
                    StringBuilder aroundCodeBuilder = new StringBuilder();
                    if(mTempHelpMeFindHouseCommitEntity.mSelectedMap != null && mTempHelpMeFindHouseCommitEntity.mSelectedMap.size()>0){
                        // The output order follows mSelectedMap's iteration order, not the order
                        // in which rows were tapped.
                        for (String item : mTempHelpMeFindHouseCommitEntity.mSelectedMap.keySet()) {
                            List<String> seledList = mTempHelpMeFindHouseCommitEntity.mSelectedMap.get(item);
                            if (seledList == null || seledList.size() <= 0){
                                continue;
                            }
                            if (mTempHelpMeFindHouseCommitEntity.districtPositionName.equals(DISTRICT)){
                                try {
                                    // In isXF mode no child regions are read, so every pick counts
                                    // as a whole area. Records with an empty father code, which
                                    // are the nearby cities, are added to aroundCityCode instead.
                                    AreaRecord containArea = mAreaInfoList.get(Integer.parseInt(item));
                                    List<PlaceRecord> areas = new ArrayList<>();
                                    if (!isXF) {
                                        areas = containArea.getChildRegions();
                                    }else {
                                        if (TextUtils.isEmpty(containArea.getFatherCode())){
                                            aroundCodeBuilder.append(containArea.getCode()).append("@");
                                        }
                                    }
                                    // For a whole-area pick the area name is shown. If the area
                                    // has a father code, its code is paired with a place code of
                                    // -1, so areaCode and placeCodes stay aligned entry by entry.
                                    if (seledList.size() == 1 && "0".equals(seledList.get(0))){
                                        nameBuilder.append(containArea.getName()).append("、");
                                        if (!TextUtils.isEmpty(containArea.getFatherCode())){
                                            areaIdBuilder.append(containArea.getCode()).append("@");
                                            placeCodeBuilder.append(-1).append("@");
                                        }
                                    }else {
                                        // Specific picks add one areaCode and placeCode pair per
                                        // place, so the area code repeats. The list ["1","3"] on
                                        // area A gives areaCode "A@A" and the codes of A's
                                        // children 0 and 2.
                                        for (String selCode:seledList){
                                            if (areas != null && areas.size() > 0){
                                                nameBuilder.append(areas.get(Integer.parseInt(selCode) - 1).getName()).append("、");
                                                areaIdBuilder.append(containArea.getCode()).append("@");
                                                placeCodeBuilder.append(areas.get(Integer.parseInt(selCode) - 1).getCode()).append("@");
                                            }else {
                                                nameBuilder.append(containArea.getName()).append("、");
                                                areaIdBuilder.append(containArea.getCode()).append("@");
                                                placeCodeBuilder.append(-1).append("@");
                                            }
                                        }
                                    }
                                }catch (Exception e){}
                            }else {
                                try {
                                    // Line ids are collected in stationIdBuilder and stored as
                                    // subwayId, while station ids go to subIdBuilder and are
                                    // stored as subStationIds. A whole-line pick pairs the line id
                                    // with -1.
                                    SubwayRecord containSubway = mSubwayInfoList.get(Integer.parseInt(item));
                                    List<SubwayStationRecord> stations = containSubway.getSubwayStations();
                                    if (seledList.size() == 1 && "0".equals(seledList.get(0))){
                                        nameBuilder.append(containSubway.getName()).append("、");
                                        stationIdBuilder.append(containSubway.getId()).append("@");
                                        subIdBuilder.append(-1).append("@");
                                    }else {
                                        for (String selCode:seledList){
                                            if (stations != null && stations.size() > 0){
                                                nameBuilder.append(stations.get(Integer.parseInt(selCode) - 1).getName()).append("、");
                                                stationIdBuilder.append(containSubway.getId()).append("@");
                                                subIdBuilder.append(stations.get(Integer.parseInt(selCode) - 1).getId()).append("@");
                                            }else {
                                                nameBuilder.append(containSubway.getName()).append("、");
                                                stationIdBuilder.append(containSubway.getId()).append("@");
                                                subIdBuilder.append(-1).append("@");
                                            }
                                        }
                                    }
                                }catch (Exception e){}
                            }
                        }
                    }
                    // Cuts the trailing separator, so "A、B、" becomes "A、B". With nothing selected,
                    // the display text is "不限" and every code string is empty.
                    mTempHelpMeFindHouseCommitEntity.areaShowStr = nameBuilder.length() > 0 ? nameBuilder.substring(0, nameBuilder.length() - 1).toString() : "不限";
                    mTempHelpMeFindHouseCommitEntity.subStationIds = subIdBuilder.length() > 0 ? subIdBuilder.substring(0, subIdBuilder.length() - 1).toString() : "";
                    mTempHelpMeFindHouseCommitEntity.subwayId = stationIdBuilder.length() > 0 ? stationIdBuilder.substring(0, stationIdBuilder.length() - 1).toString() : "";
                    mTempHelpMeFindHouseCommitEntity.areaCode = areaIdBuilder.length() > 0 ? areaIdBuilder.substring(0, areaIdBuilder.length() - 1).toString() : "";
                    mTempHelpMeFindHouseCommitEntity.placeCodes = placeCodeBuilder.length() > 0 ? placeCodeBuilder.substring(0, placeCodeBuilder.length() - 1).toString() : "";
                    mTempHelpMeFindHouseCommitEntity.aroundCityCode = aroundCodeBuilder.length() > 0 ? aroundCodeBuilder.substring(0, aroundCodeBuilder.length() - 1).toString() : "";
                }else {
                    // Single-select confirm stores the same placeSelectedList object on the
                    // working copy and uses it as the display text source.
                    mTempHelpMeFindHouseCommitEntity.placeSelectedList = placeSelectedList;
                    if (placeSelectedList.size() > 0) {
                        String selectString = "";
                        for (int i = 0; i < placeSelectedList.size(); i++) {
                            if (i == placeSelectedList.size() - 1) {
                                selectString += placeSelectedList.get(i);
                            } else
                                selectString += placeSelectedList.get(i) + "、";
                        }
                        mTempHelpMeFindHouseCommitEntity.areaShowStr = selectString;
                    } else {
                        // With no place checked, the display text is the highlighted middle row's
                        // name.
                        mTempHelpMeFindHouseCommitEntity.areaShowStr = areaNameList.get(districtAreaPosition);
                    }
                }
                // The caller's entity is updated before the callback receives it. Without a
                // callback nothing is committed, and the dialog still closes.
                commitData();
                mSelectCallBack.callBack(mHelpMeFindHouseCommitEntity);
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Dismisses a dialog that is already showing, then adds the fragment only when no dialog
        // is showing. commitAllowingStateLoss lets this run after the host activity has saved its
        // state without throwing.
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }
        if (getDialog() == null || !getDialog().isShowing()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
            transaction.show(this);
        }
    }

    @Override
    public void dismiss() {
        // Every close path, including the click handlers, goes through dismissAllowingStateLoss,
        // so closing after state save does not throw.
        super.dismissAllowingStateLoss();
    }

    /**
     * Switching mode clears mSelectedMap, placeSelectedList and both name lists, then reloads the
     * middle column for the tapped mode and selects its default row. Cross-mode selections are
     * never kept.
     */
    private void onDistictTypeItemClick(SpannableString spannableString, int position) {
        mTempHelpMeFindHouseCommitEntity.mSelectedMap.clear();
        areaNameList.clear();
        placeNameList.clear();
        placeSelectedList.clear();
        if (spannableString.toString().contains(DISTRICT)) {
            mTempHelpMeFindHouseCommitEntity.districtPositionName = DISTRICT;
            mTempHelpMeFindHouseCommitEntity.subwayId = "";
            mTempHelpMeFindHouseCommitEntity.subStationIds = "";
            // isXF district mode hides the right column and preselects middle row 1 in
            // single-select, the same default updateData uses. Multi-select starts with no
            // highlighted row (-1).
            if (isXF) {
                if (isAreaMoreSel){
                    districtAreaPosition = -1;
                }else {
                    districtAreaPosition = 1;
                }
                districtPlacePosition = 0;
                lvPlace.setVisibility(View.GONE);
                areaNameList.clear();
                if (mAreaInfoList != null) {
                    for (AreaRecord area : mAreaInfoList) {
                        areaNameList.add(area.getName());
                    }
                }
            } else {
                // Non-isXF district mode selects the first area, loads its child regions behind
                // "不限", and points areaCode at it.
                districtAreaPosition = 0;
                districtPlacePosition = 0;
                placeNameList.clear();
                placeNameList.add("不限");
                mPlaceInfoList.clear();
                if (mAreaInfoList != null && mAreaInfoList.size() > 0) {
                    currentAreaBean = mAreaInfoList.get(0);
                    for (AreaRecord area : mAreaInfoList) {
                        areaNameList.add(area.getName());
                    }
                    List<PlaceRecord> children = mAreaInfoList.get(0).getChildRegions();
                    for (PlaceRecord info : children) {
                        mPlaceInfoList.add(info);
                        placeNameList.add(info.getName());
                    }
                    mTempHelpMeFindHouseCommitEntity.areaCode = mAreaInfoList.get(0).getCode();
                    mTempHelpMeFindHouseCommitEntity.placeCodes = "";
                    lvPlace.setVisibility(View.VISIBLE);
                }
            }
        } else if (spannableString.toString().contains(SUBWAY)) {
            // Subway mode selects the first line, fills the middle column with line names and the
            // right column with that line's stations. subwayId becomes the first line's id, or
            // empty when there are no lines.
            districtAreaPosition = 0;
            districtPlacePosition = 0;
            mTempHelpMeFindHouseCommitEntity.districtPositionName = SUBWAY;
            mTempHelpMeFindHouseCommitEntity.areaCode = "";
            mTempHelpMeFindHouseCommitEntity.placeCodes = "";
            mTempHelpMeFindHouseCommitEntity.aroundCityCode = "";
            mTempHelpMeFindHouseCommitEntity.subStationIds = "";
            mTempHelpMeFindHouseCommitEntity.subwayId = mSubwayInfoList != null && mSubwayInfoList.size() > 0 ? mSubwayInfoList.get(0).getId() + "" : "";
            areaNameList.clear();
            placeNameList.clear();
            placeNameList.add("不限");
            mStationInfoList.clear();
            if (mSubwayInfoList != null && mSubwayInfoList.size() > 0) {
                for (SubwayRecord record : mSubwayInfoList) {
                    areaNameList.add(record.getName());
                }
                List<SubwayStationRecord> subways = mSubwayInfoList.get(0).getSubwayStations();
                for (SubwayStationRecord info : subways) {
                    mStationInfoList.add(info);
                    placeNameList.add(info.getName());
                }
            }
            lvPlace.setVisibility(View.VISIBLE);
            areaAdapter.notifyDataSetChanged();
            placeAdapter.notifyDataSetChanged();
        }
        // The left highlight follows the tapped index, and all three adapters are refreshed
        // because all three backing lists may have changed.
        districtTypePosition = position;
        districtTypeAdapter.notifyDataSetChanged();
        areaAdapter.notifyDataSetChanged();
        placeAdapter.notifyDataSetChanged();
    }

    /**
     * Restores the columns from codes carried over from the caller's entity. The middle row whose
     * code equals areaCode, or whose id equals subwayId, is selected and its children are loaded.
     * placeSelectedList is then refilled from the entity's saved names.
     */
    private void refreshUIByHistory() {
        if (mTempHelpMeFindHouseCommitEntity.districtPositionName.equals(DISTRICT)) { //列表按区域查询
            districtTypePosition = 0;
            if (!TextUtils.isEmpty(mTempHelpMeFindHouseCommitEntity.areaCode)) {
                areaNameList.clear();
                String selAreaCode = mTempHelpMeFindHouseCommitEntity.areaCode;
                // In multi-select a joined code like "A@B" is cut to its first part, so only that
                // row drives the right column, while mSelectedMap still holds every row. A string
                // made only of "@" splits into an empty array, hence the length check.
                if (isAreaMoreSel){
                    if (mTempHelpMeFindHouseCommitEntity.areaCode.contains("@")){
                        String[] aresCode = mTempHelpMeFindHouseCommitEntity.areaCode.split("@");
                        if (aresCode.length == 0){
                            selAreaCode = mTempHelpMeFindHouseCommitEntity.areaCode;
                        }else {
                            //处理多个数据
                            selAreaCode = aresCode[0];
                        }
                    }
                }
                // The middle names are rebuilt in full while searching. There is no break, so with
                // duplicate codes the last matching row is selected.
                for (int i = 0; i < mAreaInfoList.size(); i++) {
                    AreaRecord areaBean = mAreaInfoList.get(i);
                    areaNameList.add(areaBean.getName());
                    if (areaBean.getCode().equals(selAreaCode)) {
                        districtAreaPosition = i;
                        // In isXF mode only the middle highlight is restored. The right column
                        // stays as it is.
                        if (!isXF) {
                            placeNameList.clear();
                            placeNameList.add("不限");
                            mPlaceInfoList.clear();
                            for (int j = 0; j < areaBean.getChildRegions().size(); j++) {
                                PlaceRecord info = areaBean.getChildRegions().get(j);
                                placeNameList.add(info.getName());
                                mPlaceInfoList.add(info);
                            }
                            placeSelectedList.clear();
                            placeSelectedList.addAll(mTempHelpMeFindHouseCommitEntity.placeSelectedList);
                            lvPlace.setVisibility(View.VISIBLE);
                        }
                    }
                }
                districtTypeAdapter.notifyDataSetChanged();
                areaAdapter.notifyDataSetChanged();
                placeAdapter.notifyDataSetChanged();
            }
        } else if (mTempHelpMeFindHouseCommitEntity.districtPositionName.equals(SUBWAY)) {
            // Subway history always selects left row 1, the SUBWAY entry.
            districtTypePosition = 1;
            if (!TextUtils.isEmpty(mTempHelpMeFindHouseCommitEntity.subwayId)) {
                areaNameList.clear();
                String selAreaCode = mTempHelpMeFindHouseCommitEntity.subwayId;
                if (isAreaMoreSel){
                    if (mTempHelpMeFindHouseCommitEntity.subwayId.contains("@")){
                        String[] subwayCodes = mTempHelpMeFindHouseCommitEntity.subwayId.split("@");
                        if (subwayCodes.length == 0){
                            selAreaCode = mTempHelpMeFindHouseCommitEntity.subwayId;
                        }else {
                            //处理多个数据
                            selAreaCode = subwayCodes[0];
                        }
                    }
                }
                // Matches on the line id converted to a string, because subwayId is stored as
                // text.
                for (int i = 0; i < mSubwayInfoList.size(); i++) {
                    SubwayRecord subwayRecord = mSubwayInfoList.get(i);
                    areaNameList.add(subwayRecord.getName());
                    if ((subwayRecord.getId() + "").equals(selAreaCode)) {
                        districtAreaPosition = i;
                        placeNameList.clear();
                        placeNameList.add("不限");
                        mStationInfoList.clear();
                        for (int j = 0; j < subwayRecord.getSubwayStations().size(); j++) {
                            SubwayStationRecord info = subwayRecord.getSubwayStations().get(j);
                            placeNameList.add(info.getName());
                            mStationInfoList.add(info);
                        }
                        placeSelectedList.clear();
                        placeSelectedList.addAll(mTempHelpMeFindHouseCommitEntity.placeSelectedList);
                        lvPlace.setVisibility(View.VISIBLE);
                    }
                }
                districtTypeAdapter.notifyDataSetChanged();
                areaAdapter.notifyDataSetChanged();
                placeAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Builds the isXF district list from the city table. It finds the current city using the
     * working copy's cityCode, or the app setting if that is not valid, and turns each of its
     * around codes into an AreaRecord with an empty father code. A header row goes to index 0, and
     * a second header plus the nearby cities are appended.
     */
    public void updateData(List<AreaRecord> areaRecords, List<SubwayRecord> subwayRecords) {
        String cityNo = null;
        if (mTempHelpMeFindHouseCommitEntity != null && TextUtil.isValidate(mTempHelpMeFindHouseCommitEntity.cityCode)) {
            cityNo = mTempHelpMeFindHouseCommitEntity.cityCode;
        } else {
            cityNo = AppSettingUtil.getCityNo(BaseApplication.getInstance());
        }
        CityRecord cityRecord = BaseApplication.getInstance().getDaoSession().getCityRecordDao().
                queryBuilder().where(CityRecordDao.Properties.Code.eq(cityNo)).unique();
        List<AreaRecord> areaRecords1 = new ArrayList<>();
        if (cityRecord != null && !TextUtils.isEmpty(cityRecord.getAroundCodes())) {
            List<String> cityCodes = new ArrayList<>();
            // Splits the around codes on "@", so "X@Y" gives two codes, looked up in that order.
            if (cityRecord.getAroundCodes().contains("@")) {
                String[] codes = cityRecord.getAroundCodes().split("@");
                for (String s : codes) {
                    cityCodes.add(s);
                }
            } else
                cityCodes.add(cityRecord.getAroundCodes());

            // All cities are loaded once and scanned for each code. Codes with no matching city
            // are dropped, and the first match ends each scan.
            List<CityRecord> cityRecords = BaseApplication.getInstance().getDaoSession().getCityRecordDao().queryBuilder().list();
            for (String code : cityCodes) {
                for (CityRecord info : cityRecords) {
                    if (code.equals(info.getCode())) {
                        AreaRecord areaRecord = new AreaRecord();
                        areaRecord.setCode(info.getCode());
                        areaRecord.setFatherCode("");
                        areaRecord.setName(info.getName());
                        areaRecords1.add(areaRecord);
                        break;
                    }
                }
            }
            // The header rows are added only when at least one nearby city was found. Both have
            // empty codes and are recognised elsewhere by their names.
            if (areaRecords1.size() > 0) {
                AreaRecord areaRecord = new AreaRecord();
                areaRecord.setCode("");
                areaRecord.setFatherCode("");
                areaRecord.setName("市内城区");
                // The passed list is modified in place. From initView that list is mAreaInfoList
                // itself.
                areaRecords.add(0, areaRecord);

                AreaRecord areaRecord1 = new AreaRecord();
                areaRecord1.setCode("");
                areaRecord1.setFatherCode("");
                areaRecord1.setName("城市周边");
                areaRecords.add(areaRecord1);
                areaRecords.addAll(areaRecords1);
            }
        }


        // With no area records, the method returns here, before the left column, the middle column
        // or mSubwayInfoList is touched.
        if (areaRecords == null || areaRecords.size() <= 0) return;
        List<SpannableString> tempSpannableStringList = new ArrayList<>();
        tempSpannableStringList.add(new SpannableString(DISTRICT));
        if (subwayRecords != null && subwayRecords.size() > 0) {
            tempSpannableStringList.add(new SpannableString(SUBWAY));
        }
        // The left column is rebuilt in place inside districtStrings, which districtTypeAdapter
        // was built with, so the adapter sees the new entries.
        districtStrings.clear();
        districtStrings.addAll(tempSpannableStringList);
        districtTypeAdapter.notifyDataSetChanged();

        areaNameList.clear();
        // From here on, mAreaInfoList refers to the passed list, so positions in areaNameList map
        // to its records.
        mAreaInfoList = areaRecords;
        for (AreaRecord area : mAreaInfoList) {
            areaNameList.add(area.getName());
        }
        // The default middle selection matches onDistictTypeItemClick's isXF district defaults: -1
        // in multi-select, row 1 otherwise.
        if (isAreaMoreSel){
            districtAreaPosition = -1;
        }else {
            districtAreaPosition = 1;
        }
        areaAdapter.notifyDataSetChanged();
        // The subway list is replaced last, and only when the area list was non-empty.
        mSubwayInfoList = subwayRecords;
    }

    /**
     * Must be set before confirm. Without it, confirm and the isXF single tap dismiss without
     * committing.
     */
    public void setSelectAreaCallBack(SelectAreaCallBack callBack) {
        mSelectCallBack = callBack;
    }

    /**
     * Receives the caller's own entity object after commitData has copied the working fields into
     * it.
     */
    public interface SelectAreaCallBack {
        void callBack(HelpMeFindHouseCommitEntity helpMeFindHouseCommitEntity);

    }


    /**
     * Copies every field the dialog edits from the caller's entity into the working copy.
     * placeSelectedList is copied by reference, and each mSelectedMap list is copied into a new
     * list.
     */
    private void initData() {
        mTempHelpMeFindHouseCommitEntity.subStationIds = mHelpMeFindHouseCommitEntity.subStationIds;
        mTempHelpMeFindHouseCommitEntity.subwayId = mHelpMeFindHouseCommitEntity.subwayId;
        mTempHelpMeFindHouseCommitEntity.areaCode = mHelpMeFindHouseCommitEntity.areaCode;
        mTempHelpMeFindHouseCommitEntity.areaShowStr = mHelpMeFindHouseCommitEntity.areaShowStr;
        mTempHelpMeFindHouseCommitEntity.aroundCityCode = mHelpMeFindHouseCommitEntity.aroundCityCode;
        mTempHelpMeFindHouseCommitEntity.placeCodes = mHelpMeFindHouseCommitEntity.placeCodes;
        mTempHelpMeFindHouseCommitEntity.placeSelectedList = mHelpMeFindHouseCommitEntity.placeSelectedList;
        mTempHelpMeFindHouseCommitEntity.districtPositionName = mHelpMeFindHouseCommitEntity.districtPositionName;
        // Each per-row list is copied, so edits to place positions stay local until confirm.
        for (String key : mHelpMeFindHouseCommitEntity.mSelectedMap.keySet()) {
            List<String> rowList = mHelpMeFindHouseCommitEntity.mSelectedMap.get(key);
            mTempHelpMeFindHouseCommitEntity.mSelectedMap.put(key, rowList == null ? null : new ArrayList<String>(rowList));
        }
        mTempHelpMeFindHouseCommitEntity.cityCode = mHelpMeFindHouseCommitEntity.cityCode;
    }

    /**
     * Writes the working fields back into the caller's entity. mSelectedMap and placeSelectedList
     * are assigned by reference, so after this the caller's entity shares those objects with the
     * working copy. cityCode is not written back.
     */
    private void commitData(){
        mHelpMeFindHouseCommitEntity.subStationIds = mTempHelpMeFindHouseCommitEntity.subStationIds;
        mHelpMeFindHouseCommitEntity.subwayId = mTempHelpMeFindHouseCommitEntity.subwayId;
        mHelpMeFindHouseCommitEntity.areaCode = mTempHelpMeFindHouseCommitEntity.areaCode;
        mHelpMeFindHouseCommitEntity.areaShowStr = mTempHelpMeFindHouseCommitEntity.areaShowStr;
        mHelpMeFindHouseCommitEntity.aroundCityCode = mTempHelpMeFindHouseCommitEntity.aroundCityCode;
        mHelpMeFindHouseCommitEntity.placeCodes = mTempHelpMeFindHouseCommitEntity.placeCodes;
        mHelpMeFindHouseCommitEntity.placeSelectedList = mTempHelpMeFindHouseCommitEntity.placeSelectedList;
        mHelpMeFindHouseCommitEntity.districtPositionName = mTempHelpMeFindHouseCommitEntity.districtPositionName;
        mHelpMeFindHouseCommitEntity.mSelectedMap = mTempHelpMeFindHouseCommitEntity.mSelectedMap;
    }

    /**
     * Splits the "@"-joined string, removes the first part equal to code, and rejoins the rest.
     * ("P1@P2@P3", "P2") gives "P1@P3", and a code that is not present leaves the string
     * unchanged.
     */
    private static String removeJoinedCode(String joined, String code) {
        List<String> parts = new ArrayList<>();
        for (String part : joined.split("@")) {
            parts.add(part);
        }
        parts.remove(code);
        return TextUtils.join("@", parts);
    }
}
