/*
 * Lets the user pick areas and the places inside them, and writes the picks into a GuideEntity
 * that is handed to an AIFindHouseCallBack. A loader started in onCreateView supplies the area
 * records; onLoadFinished runs initData on the UI thread, which builds three lists: areas, the
 * places of the current area headed by a "不限" row, and a flat list of what is picked. The picks
 * live in selectedCodeMap and selectedNameMap, keyed by area code. getSelected flattens them into
 * selectedNameList and mGuideEntity.districtSelected. setData can seed the maps from an existing
 * GuideEntity, and the close, next and previous buttons forward to the callback.
 */
package com.ralravik.lyj.chat.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.entity.CityAreaAndSubwayInfoEntity;
import com.belrario.common.loader.SyncCityAreaAndSubwayInfoLoader;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIConfigEntity;
import com.ralravik.lyj.chat.ui.ai.AIFindHouseCallBack;
import com.ralravik.lyj.chat.ui.ai.GuideEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatBottomAiFindHouseDistrictFragment extends BaseFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<CityAreaAndSubwayInfoEntity>{
    private TextView tvOk;
    private AreaRecord currentAreaBean;
    /**
     * Replaced wholesale by onLoadFinished; initData needs at least one record here, because it
     * opens on record 0.
     */
    private List<AreaRecord> mAreaInfoList = new ArrayList<>();
    /**
     * Places of currentAreaBean, offset by one against placeNameList, whose index 0 is the "不限"
     * row: place row p shows mPlaceInfoList.get(p-1).
     */
    private List<PlaceRecord> mPlaceInfoList = new ArrayList<>();
    private ConstraintLayout mLayoutSelected;
    private ListView mSelectDistrctArea;
    private ListView mSelectDistrctPleace;
    private ListView mDistrctSelected;
    private AIFindHouseCallBack mAIFindHouseCallBack;
    private AIConfigEntity mAIConfigEntity;
    private ImageView mImgClose;
    private TextView mTvChatLast;
    private GuideEntity mGuideEntity;
    private ArrayAdapter<String> areaAdapter;
    private ArrayAdapter<String> placeAdapter;
    private ArrayAdapter<String> selectedAdapter;

    private List<String> areaNameList = new ArrayList<>();
    private List<String> placeNameList = new ArrayList<>();
    private List<String> selectedNameList = new ArrayList<>();

    /**
     * Index of the highlighted row in the area list; it is updated only by area taps.
     */
    private int districtAreaPosition = 0;
    /**
     * Per area code, the picked place codes, in the same order as the names in selectedNameMap.
     * When an area holds only "不限", its name list is ["不限"] and its code list is empty, so
     * getSelected can pair name i with code i.
     */
    private Map<String, ArrayList<String>> selectedCodeMap = new HashMap<String, ArrayList<String>>();
    private Map<String, ArrayList<String>> selectedNameMap = new HashMap<String, ArrayList<String>>();

    public static ChatBottomAiFindHouseDistrictFragment newInstance(){
        return new ChatBottomAiFindHouseDistrictFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.chat_bottom_sheet_ai_find_house_district,container,false);
        initView(view);
        getLoaderManager().restartLoader(0,null,this);
        return view;
    }
    /**
     * Rebuilds both maps from the entity's districtSelected, grouping entries by area code and
     * skipping duplicate names and codes. getSelected then reads mGuideEntity and notifies
     * selectedAdapter, so the entity must be non-null and initData must already have built the
     * adapters.
     */
    public void setData(GuideEntity mGuideEntity) {
        this.mGuideEntity = mGuideEntity;
        if(mGuideEntity != null && mGuideEntity.districtSelected != null && mGuideEntity.districtSelected.size() > 0){
            if(selectedCodeMap == null){
                selectedCodeMap = new HashMap<>();
            }else{
                selectedCodeMap.clear();
            }

            if(selectedNameMap == null){
                selectedNameMap = new HashMap<>();
            }else{
                selectedNameMap.clear();
            }
            for (GuideEntity.NewDistrictInfo districtInfo : mGuideEntity.districtSelected){
                // The first entry for an area creates its list; later entries append only if the
                // name is not already there.
                if(selectedNameMap.get(districtInfo.areaCode) == null || selectedNameMap.get(districtInfo.areaCode).size() == 0){
                    ArrayList<String> tmpList = new ArrayList<>();
                    tmpList.add(districtInfo.recordName);
                    selectedNameMap.put(districtInfo.areaCode,tmpList);
                }else {
                    if(!selectedNameMap.get(districtInfo.areaCode).contains(districtInfo.recordName)){
                        selectedNameMap.get(districtInfo.areaCode).add(districtInfo.recordName);
                    }
                }

                if(selectedCodeMap.get(districtInfo.areaCode) == null || selectedCodeMap.get(districtInfo.areaCode).size() == 0){
                    ArrayList<String> tmpList = new ArrayList<>();
                    // "不限" carries no place code, so its code is left out and the code list stays
                    // empty for that area, matching what a tap on the "不限" row produces.
                    if(!"不限".equals(districtInfo.recordName)){
                        tmpList.add(districtInfo.recordCode);
                    }
                    selectedCodeMap.put(districtInfo.areaCode,tmpList);
                }else{
                    if(!"不限".equals(districtInfo.recordName) && !selectedCodeMap.get(districtInfo.areaCode).contains(districtInfo.recordCode)){
                        selectedCodeMap.get(districtInfo.areaCode).add(districtInfo.recordCode);
                    }
                }
            }
        }
        // Rebuilding districtSelected from the maps drops entries with repeated names or codes
        // that the grouping above merged.
        getSelected();
        if(placeAdapter != null){
            placeAdapter.notifyDataSetChanged();
        }
    }

    public void setAIFindHouseCallBack(AIFindHouseCallBack mAIFindHouseCallBack){
        this.mAIFindHouseCallBack = mAIFindHouseCallBack;
    }

    protected void initView(View view) {
        mImgClose = view.findViewById(R.id.img_close);
        tvOk = view.findViewById(R.id.tv_chat_ok);
        mSelectDistrctArea = view.findViewById(R.id.select_distrct_area);
        mSelectDistrctPleace = view.findViewById(R.id.select_distrct_pleace);
        mLayoutSelected = view.findViewById(R.id.layout_selected);
        mTvChatLast = view.findViewById(R.id.tv_chat_last);
        mDistrctSelected = view.findViewById(R.id.distrct_selected);
        mImgClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        mTvChatLast.setOnClickListener(this);
    }
    /**
     * Called after each load, so the name and place lists are cleared first to avoid doubling
     * rows. It wires the area list, then the place list for the first area, then the selected
     * list; the place and selected adapters read the shared maps each time they draw.
     */
    private void initData() {
        areaNameList.clear();
        placeNameList.clear();
        mPlaceInfoList.clear();
        for (AreaRecord areaRecor : mAreaInfoList) {
            areaNameList.add(areaRecor.getName());
        }
        areaAdapter = new ArrayAdapter<String>(getActivity(), R.layout.chat_view_guide_district_area, R.id.tv_filter_name, areaNameList){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tvName = view.findViewById(R.id.tv_filter_name);
                View selectView = view.findViewById(R.id.select_index);
                // Row 0 is also highlighted while districtAreaPosition is zero or below, so the
                // first area looks chosen before any tap.
                if (districtAreaPosition == position || (position == 0 && districtAreaPosition <= 0)){
                    tvName.setTextColor(Color.parseColor("#F0565B"));
                    selectView.setVisibility(View.VISIBLE);
                }else{
                    tvName.setTextColor(Color.parseColor("#333333"));
                    selectView.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        };
        mSelectDistrctArea.setAdapter(areaAdapter);
        mSelectDistrctArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                districtAreaPosition = position;
                placeNameList.clear();
                placeNameList.add("不限");
                mPlaceInfoList.clear();
                for (AreaRecord record : mAreaInfoList) {
                    if (record.getName().equalsIgnoreCase(areaAdapter.getItem(position))) {
                        currentAreaBean = record;
                        for (PlaceRecord placeInfo : record.getChildRegions()) {
                            mPlaceInfoList.add(placeInfo);
                            placeNameList.add(placeInfo.getName());
                        }
                        break;
                    }
                }
                areaAdapter.notifyDataSetChanged();
                placeAdapter.notifyDataSetChanged();
            }
        });

        placeNameList.add("不限");
        // The first area is current until the user taps another one, matching the default
        // highlight on row 0.
        currentAreaBean = mAreaInfoList.get(0);
        for (PlaceRecord placeInfo : currentAreaBean.getChildRegions()) {
            mPlaceInfoList.add(placeInfo);
            placeNameList.add(placeInfo.getName());
        }

        placeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.chat_view_guide_district_place, R.id.tv_filter_name, placeNameList){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tvName = view.findViewById(R.id.tv_filter_name);
                CheckBox cbName = view.findViewById(R.id.cb);
                // The "不限" row has no checkbox; other rows are checked when their place code is in
                // the current area's code list.
                if(position == 0){
                    cbName.setVisibility(View.GONE);
                }else{
                    cbName.setVisibility(View.VISIBLE);
                }
                ArrayList<String> codeList = selectedCodeMap.get(currentAreaBean.getCode());
                if(codeList != null && position != 0 && codeList.contains(mPlaceInfoList.get(position-1).getCode())){
                    cbName.setChecked(true);
                }else{
                    cbName.setChecked(false);
                }
                return view;
            }
        };
        mSelectDistrctPleace.setAdapter(placeAdapter);
        mSelectDistrctPleace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                try{
                    if(selectedCodeMap == null){
                        selectedCodeMap = new HashMap<String, ArrayList<String>>();
                    }

                    if(selectedNameMap == null){
                        selectedNameMap = new HashMap<String, ArrayList<String>>();
                    }
                    ArrayList<String> codeList = selectedCodeMap.get(currentAreaBean.getCode());
                    ArrayList<String> nameList = selectedNameMap.get(currentAreaBean.getCode());
                    if (codeList == null){
                        codeList = new ArrayList<>();
                    }
                    if (nameList == null) {
                        nameList = new ArrayList<>();
                    }
                    if (position != 0) {
                        // The tapped row is matched to a PlaceRecord by name, case-insensitively;
                        // the first match wins and the loop stops.
                        for (PlaceRecord placeInfo : mPlaceInfoList) {
                            if (!placeInfo.getName().equalsIgnoreCase(placeAdapter.getItem(position))) {
                                continue;
                            }
                            // A second tap on a picked place removes both its code and its name,
                            // keeping the two lists in step. An area can be left with empty lists,
                            // and getSelected then skips it.
                            if(codeList.contains(placeInfo.getCode())){
                                codeList.remove(placeInfo.getCode());
                                nameList.remove(placeInfo.getName());
                            }else {
                                // Replacing "不限" with a real place leaves the total count
                                // unchanged, so the five-entry cap is checked only when nothing is
                                // replaced. Example: five entries, none of them "不限" in this area,
                                // and a new place is tapped: the toast shows and nothing changes.
                                if(nameList.contains("不限")){
                                    nameList.remove("不限");
                                }else if(mGuideEntity.districtSelected != null && mGuideEntity.districtSelected.size() >= 5){
                                    CommonUtils.toast(getActivity(),"最多只能选择5个",2);
                                    return;
                                }
                                codeList.add(placeInfo.getCode());
                                nameList.add(placeInfo.getName());
                            }
                            break;
                        }
                    }else{
                        // Choosing "不限" replaces every picked place of this area with one entry.
                        // It is refused at the cap only when the area has no picked codes.
                        // Example: an area with three places and a total of five becomes ["不限"],
                        // leaving three entries in all.
                        if(codeList.size() == 0 && mGuideEntity.districtSelected != null && mGuideEntity.districtSelected.size() >= 5){
                            CommonUtils.toast(getActivity(),"最多只能选择5个",2);
                            return;
                        }
                        codeList.clear();
                        nameList.clear();
                        nameList.add("不限");
                    }
                    selectedCodeMap.put(currentAreaBean.getCode(),codeList);
                    selectedNameMap.put(currentAreaBean.getCode(),nameList);
                    getSelected();
                    placeAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        selectedAdapter = new ArrayAdapter<String>(getActivity(), R.layout.chat_view_guide_district_selected, R.id.tv_filter_name, selectedNameList){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };
        mDistrctSelected.setAdapter(selectedAdapter);
        // Tapping a row in the selected list removes that pick; rows line up one to one with
        // districtSelected because getSelected builds both in the same loop.
        mDistrctSelected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                reMoveSelected(position);
            }
        });
    }
    /**
     * Flattens the maps into display strings of the form "areaName-recordName" and into fresh
     * NewDistrictInfo entries, replacing districtSelected's contents. The area name is looked up
     * by code in mAreaInfoList and stays empty if no record matches. Order follows the HashMap's
     * key iteration, so areas are not listed in the order they were picked.
     */
    private void getSelected() {
        selectedNameList.clear();
        if(mGuideEntity.districtSelected == null){
            mGuideEntity.districtSelected = new ArrayList<>();
        }
        mGuideEntity.districtSelected.clear();
        if(selectedNameMap != null){
            for (String areaCode : selectedNameMap.keySet()){
                ArrayList<String> recordNames = selectedNameMap.get(areaCode);
                String areaName = "";
                for(AreaRecord bean : mAreaInfoList){
                    if(bean.getCode().equals(areaCode)){
                        areaName = bean.getName();
                        break;
                    }
                }
                if(recordNames != null && recordNames.size() > 0){
                    for(int i=0;i<recordNames.size();i++){
                        GuideEntity.NewDistrictInfo itemEntity = new GuideEntity.NewDistrictInfo();
                        itemEntity.areaCode = areaCode;
                        itemEntity.areaName = areaName;
                        String recordName = recordNames.get(i);
                        selectedNameList.add(areaName+"-"+recordName);
                        if(!"不限".equals(recordName)){
                            // Name i pairs with code i, which holds because "不限" never sits
                            // alongside real places in one area's name list.
                            itemEntity.recordCode = selectedCodeMap.get(areaCode).get(i);
                            itemEntity.recordName = recordName;
                        }else{
                            // A "不限" pick is written with a fixed code and name instead of a code
                            // from the map, since the map holds none for it.
                            itemEntity.recordCode = "000000";
                            itemEntity.recordName = "不限";
                        }
                        mGuideEntity.districtSelected.add(itemEntity);
                    }
                }
            }
        }
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the entry at the same index from the display list and from districtSelected, then
     * updates the maps in place without calling getSelected. If the area has no codes, as for a
     * "不限" pick, the whole area is dropped from both maps. Otherwise every matching code and name
     * is removed.
     */
    private void reMoveSelected(int position) {
        selectedNameList.remove(position);
        GuideEntity.NewDistrictInfo info = mGuideEntity.districtSelected.get(position);
        mGuideEntity.districtSelected.remove(position);
        String areaCode = info.areaCode;
        ArrayList<String> codeList = selectedCodeMap.get(areaCode);
        ArrayList<String> nameList = selectedNameMap.get(areaCode);
        if(codeList == null || codeList.size() == 0){
            selectedCodeMap.remove(areaCode);
            selectedNameMap.remove(areaCode);
        }else{
            Iterator<String> iter = codeList.iterator();
            while (iter.hasNext()){
                String value = iter.next();
                if(value.equals(info.recordCode)){
                    iter.remove();
                }
            }
            Iterator<String> iter2 = nameList.iterator();
            while (iter2.hasNext()){
                String value = iter2.next();
                if(value.equals(info.recordName)){
                    iter2.remove();
                }
            }
            selectedCodeMap.put(areaCode,codeList);
            selectedNameMap.put(areaCode,nameList);
        }
        selectedAdapter.notifyDataSetChanged();
        // The place list is refreshed too, so the checkbox of a removed place clears when that
        // area is on screen.
        placeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view){
        DSAgent.onClickView(view);
        // Close always forwards to the callback. Next is sent only when at least one district is
        // picked; otherwise a toast is shown. Previous passes the entity as it is.
        if(view.getId() == R.id.img_close){
            if(mAIFindHouseCallBack != null){
                mAIFindHouseCallBack.onCloseClick();
            }
        }else if(view.getId() == R.id.tv_chat_ok){
            if(mGuideEntity.districtSelected == null || mGuideEntity.districtSelected.size() == 0){
                CommonUtils.toast(getActivity(),"请先选择您的意向区域",2);
                return;
            }
            if(mAIFindHouseCallBack != null){
                mAIFindHouseCallBack.onNextClick(mGuideEntity);
            }
        }else if(view.getId() == R.id.tv_chat_last){
            if(mAIFindHouseCallBack != null){
                mAIFindHouseCallBack.onLastClick(mGuideEntity);
            }
        }
    }

    @Override
    public Loader<CityAreaAndSubwayInfoEntity> onCreateLoader(int id, Bundle args) {
        // Built with the application context; restartLoader in onCreateView creates a fresh loader
        // on every view creation, so the area data is reloaded each time the view is built.
        return new SyncCityAreaAndSubwayInfoLoader(BaseApplication.getInstance(), "");
    }

    @Override
    public void onLoadFinished(Loader<CityAreaAndSubwayInfoEntity> loader,final CityAreaAndSubwayInfoEntity data) {
        // data.areaInfo becomes the list that initData and getSelected search by name and code.
        mAreaInfoList = data.areaInfo;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<CityAreaAndSubwayInfoEntity> loader) {

    }

    private void staticData() {
        StringBuilder area = new StringBuilder();
        StringBuilder place = new StringBuilder();
        HashMap<String, String> properties = new HashMap<>();
        properties.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        properties.put("areaName", area.substring(0, area.length() - 1).toString());
        properties.put("placeName", place.substring(0, place.length() - 1).toString());
        StatisticUtil.onSpecialEvent("A37129728", properties);
    }
}
