/*
 * Lets a house owner enter a house and save it to the server, or edit or delete a saved house when
 * the launching intent carries a "houseInfo" parcelable. The form values live in
 * mOwenerAddHouseCommitEntity, and several pickers fill it. A city picker and a routed community
 * search (read back in onActivityResult) set the location. A building/floor/room screen sends its
 * choice back as a CloseEntrustSelectEvent on EventBus. A bottom wheel fragment sets orientation,
 * fitment and house type. The submit tap validates the displayed texts, parses area and total
 * floors into the entity, and onSubmitHouse posts the entity as a string map to the save endpoint;
 * in edit mode the title-bar button confirms and then onRemoveHouse posts the house id to the
 * remove endpoint.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.entity.WheelSelectionEntity;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.entity.MyAddHouseEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.common.widget.WheelSelectorFragment;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.city.CityPicker;
import com.ralravik.lyj.searchhouse.city.adapter.OnPickListener;
import com.ralravik.lyj.searchhouse.city.entity.LocatedCity;
import com.ralravik.lyj.searchhouse.entity.OwenerAddHouseCommitEntity;
import com.ralravik.lyj.searchhouse.event.CloseEntrustSelectEvent;
import com.ralravik.lyj.searchhouse.event.OwenerAddHouseResult;
import com.ralravik.lyj.searchhouse.fragment.AddHouseTipFragment;
import com.ralravik.lyj.searchhouse.fragment.EditNoSaveTipFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 业主添加房子 或 修改房子
 */

public class OwenerAddHouseActivity extends BaseActivity implements View.OnClickListener, WheelSelectorFragment.OnItemSelectedListener {
    /**
     * Each TYPE_ value is passed to WheelSelectorFragment as its mode and comes back as the mode
     * in onItemSelected, where updateViewByType uses it to choose which field to fill.
     */
    private static final int TYPE_FORWARD = 0;// 朝向
    private static final int TYPE_FITMENT = 1;// 装修
    private static final int TYPE_HOUSETYPE = 2;// 户型

    /**
     * Tells refreshView what triggered it: a new city, which empties the community text, or a new
     * community, which shows the community name.
     */
    private static final int REFRESH_BY_CITY = 1;
    private static final int REFRESH_BY_XQ = 2;

    /**
     * Request code for the routed community search; onActivityResult matches it before reading the
     * "community" extra.
     */
    private static final int REQUEST_SELECT_COMMUNITY = 10002;

    private TextView mTvCity, mTvForward, mTvFitment, mTvSelectXq, mTvSelectDgfh,
                     mTvHouseType, mTvStartEstimate,mEtInputArea;
    private EditText mEtFloor;
    private TextView mTvTip;

    /**
     * Remembered wheel picks; getListDataByType compares their ids with the resource ids to choose
     * the wheel's start row. Only updateViewByType replaces them, so the edit-mode prefill in
     * initView leaves them at their initial values.
     */
    private WheelSelectionEntity forwardBean = new WheelSelectionEntity();
    private WheelSelectionEntity fitmentBean = new WheelSelectionEntity();
    private WheelSelectionEntity houseTypeBean = new WheelSelectionEntity();
    private WheelSelectorFragment mSelectorFragment;
    /**
     * Scratch value written by getListDataByType and read right after by showSelectFragment as the
     * wheel's initial row.
     */
    private int mCurrentPosition = 0;

    /**
     * Holds every value onSubmitHouse sends. The views mirror it, except area and total floors,
     * which are parsed from their text fields only when submit is tapped.
     */
    private OwenerAddHouseCommitEntity mOwenerAddHouseCommitEntity = new OwenerAddHouseCommitEntity();
    /**
     * Non-null only when the activity was opened with a "houseInfo" extra. It switches initView,
     * the title-bar button, the request map and the success handling into edit mode.
     */
    private MyAddHouseEntity myAddHouseEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_owener_add_house);
        // Registered here and unregistered in onDestroy so onEvent receives the
        // building/floor/room choice for as long as the activity lives.
        EventBus.getDefault().register(this);
        if(getIntent() != null && getIntent().getExtras() != null) {
            // Read before initView, which branches on it to prefill the form.
            myAddHouseEntity = getIntent().getExtras().getParcelable("houseInfo");
        }
        // initView must run before bindListener, because bindListener calls setOnClickListener on
        // the view fields that initView assigns; in the other order those fields would still be
        // null.
        initView();
        bindListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mSelectorFragment != null) {
            mSelectorFragment.setOnItemSelectedListener(null);
            mSelectorFragment = null;
        }

        // Clearing the click listeners drops the references the views hold to this activity.
        findViewById(R.id.rl_return).setOnClickListener(null);
        findViewById(R.id.tv_confirm).setOnClickListener(null);
        if(mTvCity != null) {
            mTvCity.setOnClickListener(null);
        }
        if(mTvForward != null) {
            mTvForward.setOnClickListener(null);
        }
        if(mTvFitment != null) {
            mTvFitment.setOnClickListener(null);
        }
        if(mTvSelectXq != null) {
            mTvSelectXq.setOnClickListener(null);
        }
        if(mTvSelectDgfh != null) {
            mTvSelectDgfh.setOnClickListener(null);
        }
        if(mTvHouseType != null) {
            mTvHouseType.setOnClickListener(null);
        }

        if(mTvStartEstimate != null) {
            mTvStartEstimate.setOnClickListener(null);
        }

        if(mTvTip != null) {
            mTvTip.setOnClickListener(null);
        }

        if(mSelectorFragment != null) {
            mSelectorFragment.setOnItemSelectedListener(null);
        }
        // Cancels any OkHttp calls still tagged with the remove and save paths that onRemoveHouse
        // and onSubmitHouse request.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/userHouse/remove");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/userHouse/saveAndUpdate");
    }

    // 绑定点击监听
    private void bindListener() {
        // Every clickable view routes to onClick, which dispatches on the view id.
        findViewById(R.id.rl_return).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        mTvForward.setOnClickListener(this);
        mTvFitment.setOnClickListener(this);
        mTvSelectXq.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        mTvSelectDgfh.setOnClickListener(this);
        mTvHouseType.setOnClickListener(this);
        mTvStartEstimate.setOnClickListener(this);
        mTvTip.setOnClickListener(this);
    }

    // 初始化相关view
    private void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("添加房子");

        // The title-bar confirm button acts as reset in add mode; initView relabels it as delete
        // further down when editing.
        findViewById(R.id.tv_confirm).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_confirm)).setText("重置");
        ((TextView)findViewById(R.id.tv_confirm)).setTextSize(14);
        ((TextView)findViewById(R.id.tv_confirm)).setTextColor(Color.parseColor("#333333"));
        findViewById(R.id.ly_title_bar).setBackgroundColor(Color.parseColor("#F5F5F5"));
        findViewById(R.id.title_common_lien).setVisibility(View.INVISIBLE);


        mTvCity = (TextView) findViewById(R.id.estimate_tv_selector_city);

        // A new house starts with the app's saved city name and code; edit mode overwrites both
        // from the saved house below.
        mOwenerAddHouseCommitEntity.cityName = AppSettingUtil.getCity(BaseApplication.getInstance());
        mOwenerAddHouseCommitEntity.cityCode = AppSettingUtil.getCityNo(BaseApplication.getInstance());
        mTvCity.setText(mOwenerAddHouseCommitEntity.cityName);

        mTvForward = (TextView) findViewById(R.id.estimate_tv_forward);
        mTvFitment = (TextView) findViewById(R.id.estimate_tv_fitment);
        mTvSelectXq = (TextView) findViewById(R.id.estimate_tv_selector_xq);
        mTvSelectDgfh = (TextView) findViewById(R.id.estimate_tv_selector_dgfh);
        // Typed as a TextView although it takes the area input; submit parses its text as a
        // double.
        mEtInputArea = (TextView) findViewById(R.id.estimate_et_input_area);
        TextViewUtils.setBoldText(mEtInputArea, true);
        mTvHouseType = (TextView) findViewById(R.id.estimate_tv_house_type);
        mEtFloor = (EditText) findViewById(R.id.estimate_tv_floor_num);
        TextViewUtils.setBoldText(mEtFloor, true);
        mTvTip = (TextView) findViewById(R.id.tv_add_house_tip);

        mTvStartEstimate = (TextView) findViewById(R.id.estimate_tv_start);

        // Edit mode copies each saved field into the commit entity and the views, so submitting
        // without changes sends the stored values back.
        if(myAddHouseEntity != null) {
            ((TextView) findViewById(R.id.tv_confirm)).setText("删除");
            findViewById(R.id.ly_title).setVisibility(View.GONE);
            mTvStartEstimate.setText("完成修改");
            ((TextView)findViewById(R.id.tv_title)).setText("编辑房产");
            mOwenerAddHouseCommitEntity.cityName = myAddHouseEntity.cityName;
            mOwenerAddHouseCommitEntity.cityCode = myAddHouseEntity.cityCode;
            mOwenerAddHouseCommitEntity.comId = myAddHouseEntity.comId;
            mOwenerAddHouseCommitEntity.comName = myAddHouseEntity.comName;

            mOwenerAddHouseCommitEntity.dgId = myAddHouseEntity.dgId;
            mOwenerAddHouseCommitEntity.dgName = myAddHouseEntity.dgName;
            mOwenerAddHouseCommitEntity.layerName = myAddHouseEntity.layerName;
            mOwenerAddHouseCommitEntity.layerId = myAddHouseEntity.layerId;
            mOwenerAddHouseCommitEntity.fhId = myAddHouseEntity.fhId;
            mOwenerAddHouseCommitEntity.fhName = myAddHouseEntity.fhName;
            mOwenerAddHouseCommitEntity.buildArea = myAddHouseEntity.buildArea;

            // The three wheel values are rebuilt as WheelSelectionEntity objects so onSubmitHouse
            // reads their id the same way it does for fresh wheel picks.
            WheelSelectionEntity room = new WheelSelectionEntity();
            room.id = myAddHouseEntity.room;
            room.name = myAddHouseEntity.roomName;
            mOwenerAddHouseCommitEntity.room = room;

            WheelSelectionEntity orientation = new WheelSelectionEntity();
            orientation.id = myAddHouseEntity.orientation;
            orientation.name = myAddHouseEntity.orientationName;
            mOwenerAddHouseCommitEntity.orientation = orientation;

            WheelSelectionEntity fitment = new WheelSelectionEntity();
            fitment.id = myAddHouseEntity.fitment;
            fitment.name = myAddHouseEntity.fitmentName;
            mOwenerAddHouseCommitEntity.fitment = fitment;

            mOwenerAddHouseCommitEntity.layerTotal = myAddHouseEntity.layerTotal;


            mTvCity.setText(mOwenerAddHouseCommitEntity.cityName);
            mTvSelectXq.setText(mOwenerAddHouseCommitEntity.comName);
            // Same "building floor room" text format that onEvent writes after a new choice.
            mTvSelectDgfh.setText(mOwenerAddHouseCommitEntity.dgName + " " +mOwenerAddHouseCommitEntity.layerName + " " + mOwenerAddHouseCommitEntity.fhName);
            mTvFitment.setText(myAddHouseEntity.fitmentName);
            mTvForward.setText(myAddHouseEntity.orientationName);
            mTvHouseType.setText(myAddHouseEntity.roomName);
            // Area is shown through HouseUtil.formantDot; the floor count is turned into text by
            // concatenation, so a total of 18 shows as "18".
            mEtInputArea.setText(HouseUtil.formantDot(mOwenerAddHouseCommitEntity.buildArea));
            mEtFloor.setText(""+mOwenerAddHouseCommitEntity.layerTotal);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to DSAgent before any handling.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.rl_return) {
            finish();
        } else if (id == R.id.estimate_tv_forward) {// 朝向
            showSelectFragment(TYPE_FORWARD);
        } else if (id == R.id.estimate_tv_fitment) {// 装修类型
            showSelectFragment(TYPE_FITMENT);
        } else if (id == R.id.estimate_tv_selector_xq) {// 小区
            // The chosen community comes back in onActivityResult under REQUEST_SELECT_COMMUNITY;
            // the current city code is passed to the search screen.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            bundle.putString("cityCode", mOwenerAddHouseCommitEntity.cityCode);
            ArouteGoActivityUtil.goToActivityForResult("/user/SearchXQCommon", bundle, this, REQUEST_SELECT_COMMUNITY);
        } else if (id == R.id.estimate_tv_selector_city) { // 选择城市
            // The city picker opens only when CommonUtils.isNetWorkAvailable() returns true and the
            // activity is not finishing. Otherwise the tap does nothing.
            if (CommonUtils.isNetWorkAvailable() && !isFinishing()) {
                CityPicker cityPicker = CityPicker.getInstance().setFragmentManager(getSupportFragmentManager())
                        .enableAnimation(false)
                        .setIsMainHome(false)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, CitySelectionRecord data) {
                                // A pick calls clear(true) on the entity and then stores the new
                                // city. refreshView then empties the community and building texts,
                                // so both must be chosen again before submit passes.
                                if (data != null) {
                                    mOwenerAddHouseCommitEntity.clear(true);
                                    mOwenerAddHouseCommitEntity.cityCode = data.getCode();
                                    mOwenerAddHouseCommitEntity.cityName = data.getName();
                                    refreshView(REFRESH_BY_CITY);
                                }
                            }

                            @Override
                            public void onLocate() {
                            }
                        });
                // If Consts.sCurrentLocatedCity is null or any of its getters throws, the
                // exception is swallowed and the picker still opens, just without a located city.
                try {
                    CitySelectionRecord targetCitySelectionRecord = Consts.sCurrentLocatedCity;
                    cityPicker.setLocatedCity(new LocatedCity(-1, targetCitySelectionRecord.getCode(), targetCitySelectionRecord.getFirstName(),
                            targetCitySelectionRecord.getId(), targetCitySelectionRecord.getLat(), targetCitySelectionRecord.getLng(),
                            targetCitySelectionRecord.getName(), targetCitySelectionRecord.getNameSpell(), targetCitySelectionRecord.getWapNameSpell(),
                            targetCitySelectionRecord.getStatus()));
                } catch (Exception e) {
                }
                cityPicker.show();
            }
        } else if (id == R.id.estimate_tv_selector_dgfh) { // 选择梯栋房号
            // Building, floor and room are looked up by community id, so a community must be
            // chosen first. The choice returns through onEvent, not onActivityResult.
            if (!TextUtils.isEmpty(mOwenerAddHouseCommitEntity.comId)) {
                Bundle bundle = new Bundle();
                bundle.putString("comId", mOwenerAddHouseCommitEntity.comId + "");
                bundle.putInt("select_type", 1);
                IntentUtil.gotoActivity(this, ReleaseEntrustSelectDonggeActivity.class, bundle);
            } else {
                CommonUtils.toast(BaseApplication.getInstance(), "请先选择小区", 2);
            }
        } else if (id == R.id.estimate_tv_house_type) { // 户型
            showSelectFragment(TYPE_HOUSETYPE);
        } else if (id == R.id.tv_add_house_tip) { // 添加房子提示说明
            AddHouseTipFragment.newInstance().show(getSupportFragmentManager(),"addHouseTipFragment");
        } else if (id == R.id.estimate_tv_start) { // 提交房子
            // 网络
            if (!NetWorkUtil.isNetWorkAvailable(this)) {
                return;
            }
            // 城市
            if (TextUtils.isEmpty(mTvCity.getText().toString())) {
                CommonUtils.toast(this, "请选择城市", 2);
                return;
            }
            // 小区
            if (TextUtils.isEmpty(mTvSelectXq.getText().toString())) {
                CommonUtils.toast(this, "请选择小区", 2);
                return;
            }
            // 栋号
            String xq = mTvSelectDgfh.getText().toString();
            if (TextUtils.isEmpty(xq)) {
                CommonUtils.toast(this, "请选择栋阁房号", 2);
                return;
            }
            // 面积
            if (TextUtils.isEmpty(mEtInputArea.getText().toString())) {
                CommonUtils.toast(this, "请填写面积", 2);
                return;
            }
            // If the area text does not parse as a double, a toast is shown and submission stops.
            try{
            // Parsed values go into the entity as each check passes, so a later failing check
            // still leaves them updated. For example, the text "89.5" is stored as 89.5.
            mOwenerAddHouseCommitEntity.buildArea = Double.parseDouble(mEtInputArea.getText().toString());
            }catch(Exception e){
                CommonUtils.toast(this, "请填写正确的面积", 2);
                return;
            }
            // 户型
            if (TextUtils.isEmpty(mTvHouseType.getText().toString())) {
                CommonUtils.toast(this, "请选择户型", 2);
                return;
            }
            // 朝向
            if (TextUtils.isEmpty(mTvForward.getText().toString())) {
                CommonUtils.toast(this, "请选择朝向", 2);
                return;
            }
            // 楼层
            if (TextUtils.isEmpty(mEtFloor.getText().toString())) {
                CommonUtils.toast(this, "请输入总楼层", 2);
                return;
            }
            // If the floor text does not parse as an int, a toast is shown and submission stops.
            try{
            mOwenerAddHouseCommitEntity.layerTotal = Integer.parseInt(mEtFloor.getText().toString());
            }catch (Exception e){
                CommonUtils.toast(this, "请输入正确的总楼层", 2);
                return;
            }
            // 装修
            if (TextUtils.isEmpty(mTvFitment.getText().toString())) {
                CommonUtils.toast(this, "请选择装修", 2);
                return;
            }

            // Reached only when every text is non-empty and both numbers parsed.
            onSubmitHouse();
        } else if (id == R.id.tv_confirm) {
            // In edit mode the button asks before deleting. In add mode it empties every displayed
            // field, so the submit checks fail until each one is filled again.
            if(myAddHouseEntity != null) {
                showTip();
            }else {
                mTvCity.setText("");
                mTvSelectXq.setText("");
                mTvSelectDgfh.setText("");
                mTvFitment.setText("");
                mTvForward.setText("");
                mTvHouseType.setText("");
                mEtInputArea.setText("");
                mEtFloor.setText("");
            }
        }

    }

    /**
     * Fills the delete confirmation through the fragment's own arguments bundle. The left "确定"
     * button runs onRemoveHouse, and the right button's callback is empty.
     */
    private void showTip(){
        EditNoSaveTipFragment fragment = EditNoSaveTipFragment.newInstance();
        Bundle bundle = fragment.getArguments();
        bundle.putString("title", "确认删除该房源数据？");
        bundle.putString("subTitle", "");
        bundle.putString("btnLeft", "确定");
        bundle.putString("btnRight", "取消");
        bundle.putInt("btnColor", R.color.bg_C3);
        fragment.setOnButtonClickListener(new EditNoSaveTipFragment.OnButtonClickListener() {

            @Override
            public void onRightBtnClick() {
            }

            @Override
            public void onLeftBtnClick() {
                onRemoveHouse();
            }
        });
        fragment.show(getSupportFragmentManager(),"EditNoSaveTipFragment");
    }


    // 更新城市、小区显示，并清空已选择的栋阁房号
    private void refreshView(int refreshType) {
        // The city text always follows the entity, whichever type caused the refresh.
        mTvCity.setText(mOwenerAddHouseCommitEntity.cityName);
        switch (refreshType) {
            case REFRESH_BY_CITY:
                mTvSelectXq.setText("");
                break;
            case REFRESH_BY_XQ:
                mTvSelectXq.setText(mOwenerAddHouseCommitEntity.comName);
                break;
        }
        // Both refresh types clear the building/floor/room text. The entity's dg, layer and fh
        // fields are not touched here, but the empty text stops submit until onEvent supplies a
        // new choice.
        mTvSelectDgfh.setText("");
    }

    /**
     * 接收栋阁房号选择结果
     * @param event
     */
    @Subscribe
    public void onEvent(CloseEntrustSelectEvent event) {
        // A null event or entity is ignored. Otherwise the ids and names of all three levels
        // replace the entity's values.
        if (event != null && event.entity != null) {
            mOwenerAddHouseCommitEntity.dgId = event.entity.dgId;
            mOwenerAddHouseCommitEntity.dgName = event.entity.dgname;

            mOwenerAddHouseCommitEntity.layerId = event.entity.layerId;
            mOwenerAddHouseCommitEntity.layerName = event.entity.layername;

            mOwenerAddHouseCommitEntity.fhId = event.entity.fhId;
            mOwenerAddHouseCommitEntity.fhName = event.entity.fhname;
            mTvSelectDgfh.setText(event.entity.dgname + " " + event.entity.layername + " " + event.entity.fhname);
        }
    }

    /**
     * 显示选择框
     */
    private void showSelectFragment(int type) {
        // Java evaluates arguments left to right, so getListDataByType runs and sets
        // mCurrentPosition before that field is read as the third argument. The cast holds because
        // getListDataByType always builds an ArrayList.
        mSelectorFragment = WheelSelectorFragment.newInstance((ArrayList<WheelSelectionEntity>) getListDataByType(type), type, mCurrentPosition);
        mSelectorFragment.setOnItemSelectedListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added without a container view; commitAllowingStateLoss commits even after the activity
        // state is saved, where a plain commit would throw.
        transaction.add(mSelectorFragment, "bottomSelectFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取数据源
     */
    private List<WheelSelectionEntity> getListDataByType(int selectedType) {
        // Builds one entry per id from parallel id and name resources, so each name array must be
        // at least as long as its id array.
        List<WheelSelectionEntity> list = new ArrayList<>();
        WheelSelectionEntity entity;
        boolean flag = false;
        String[] array;
        int[] arrayId;
        // A type that matches no case returns an empty list and leaves mCurrentPosition unchanged.
        switch (selectedType) {
            case TYPE_FORWARD:
                arrayId = getResources().getIntArray(R.array.searchhouse_forward_id_list);
                array = getResources().getStringArray(R.array.searchhouse_forward_list);
                for (int i = 0; i < arrayId.length; i++) {
                    entity = new WheelSelectionEntity();
                    entity.id = arrayId[i];
                    entity.name = array[i];
                    list.add(entity);
                    // Until a match is found, the position is reset to 0 on each entry, and the
                    // first id equal to the remembered pick fixes it. Example: ids {1,2,3} with a
                    // remembered id of 2 give 0 at i=0, then 1 at i=1, and flag stops later
                    // entries from changing it. No match leaves 0.
                    if (!flag) {
                        if (forwardBean.id == entity.id) {
                            mCurrentPosition = i;
                            flag = true;
                        }else{
                            mCurrentPosition = 0;
                        }
                    }

                }
                break;
            case TYPE_FITMENT:
                arrayId = getResources().getIntArray(R.array.searchhouse_fitment_id_list);
                array = getResources().getStringArray(R.array.searchhouse_fitment_list);
                for (int i = 0; i < arrayId.length; i++) {
                    entity = new WheelSelectionEntity();
                    entity.id = arrayId[i];
                    entity.name = array[i];
                    list.add(entity);
                    if (!flag) {
                        if (fitmentBean.id == entity.id) {
                            mCurrentPosition = i;
                            flag = true;
                        }else{
                            mCurrentPosition = 0;
                        }
                    }

                }
                break;
            case TYPE_HOUSETYPE:
                arrayId = getResources().getIntArray(R.array.searchhouse_house_type_id);
                array = getResources().getStringArray(R.array.searchhouse_house_type);
                for (int i = 0; i < arrayId.length; i++) {
                    entity = new WheelSelectionEntity();
                    entity.id = arrayId[i];
                    entity.name = array[i];
                    list.add(entity);

                    if (!flag) {
                        if (houseTypeBean.id == entity.id) {
                            mCurrentPosition = i;
                            flag = true;
                        }else{
                            mCurrentPosition = 0;
                        }
                    }

                }
                break;
        }
        return list;
    }

    @Override
    public void onItemSelected(int mode, WheelSelectionEntity beans, int position) {
        // Only the single-wheel callback is used; the two- and three-wheel overloads below do
        // nothing.
        updateViewByType(mode, beans);
    }

    @Override
    public void onItemSelected(int mode, WheelSelectionEntity beans1, int position1, WheelSelectionEntity beans2, int position2, WheelSelectionEntity beans3, int position3) {
    }

    @Override
    public void onItemSelected(int mode, WheelSelectionEntity beans1, int position1, WheelSelectionEntity beans2, int position2) {
    }

    /**
     * 根据type处理选择相关初始化
     */
    private void updateViewByType(int type, WheelSelectionEntity bean) {
        // Each pick sets three things: the shown text, the remembered pick used for the next
        // wheel's start row, and the entity value sent on submit.
        switch (type) {
            case TYPE_FORWARD:
                mTvForward.setText(bean.name);
                forwardBean = bean;
                mOwenerAddHouseCommitEntity.orientation = bean;
                break;
            case TYPE_FITMENT:
                mTvFitment.setText(bean.name);
                fitmentBean = bean;
                mOwenerAddHouseCommitEntity.fitment = bean;
                break;
            case TYPE_HOUSETYPE:
                mTvHouseType.setText(bean.name);
                houseTypeBean = bean;
                mOwenerAddHouseCommitEntity.room = bean;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_COMMUNITY:
                // A null data intent leaves the form unchanged.
                if (data != null) {
                    XQEntity entity = (XQEntity) data.getExtras().getParcelable("community");
                    if (entity != null) {
                        mTvSelectXq.setText(entity.name);
                        // The community also supplies the city code and name, so picking a
                        // community can change the city. refreshView then shows both and clears
                        // the building text.
                        mOwenerAddHouseCommitEntity.comId = entity.id + "";
                        mOwenerAddHouseCommitEntity.comName = entity.name;
                        mOwenerAddHouseCommitEntity.cityCode = entity.cityCode;
                        mOwenerAddHouseCommitEntity.cityName = entity.cityName;
                        refreshView(REFRESH_BY_XQ);
                    }
                    return;
                }
                break;
        }
    }

    private void onSubmitHouse(){
        // Every value is sent as a string, and numbers are turned into text by concatenation, so
        // an area of 90 is sent as "90.0".
        Map<String, String> map = new HashMap<>();
        map.put("cityCode",mOwenerAddHouseCommitEntity.cityCode);
        map.put("cityName",mOwenerAddHouseCommitEntity.cityName);
        map.put("comId",mOwenerAddHouseCommitEntity.comId);
        map.put("comName",mOwenerAddHouseCommitEntity.comName);

        map.put("dgName",mOwenerAddHouseCommitEntity.dgName);
        map.put("dgId",""+mOwenerAddHouseCommitEntity.dgId);
        map.put("fhName",mOwenerAddHouseCommitEntity.fhName);
        map.put("fhId",""+mOwenerAddHouseCommitEntity.fhId);
        map.put("layerId",""+mOwenerAddHouseCommitEntity.layerId);
        map.put("layerName",mOwenerAddHouseCommitEntity.layerName);

        map.put("buildArea",""+mOwenerAddHouseCommitEntity.buildArea);
        // room, fitment and orientation are dereferenced directly. The submit checks on their
        // texts cover this, because those texts are filled only by updateViewByType or the
        // edit-mode prefill, and both also set the entity value.
        map.put("room",""+mOwenerAddHouseCommitEntity.room.id);
        map.put("fitment",""+mOwenerAddHouseCommitEntity.fitment.id);
        map.put("orientation",""+mOwenerAddHouseCommitEntity.orientation.id);

        map.put("layerTotal",""+mOwenerAddHouseCommitEntity.layerTotal);
        // Only edit mode adds the house id to the request.
        if(myAddHouseEntity != null) {
            map.put("id", myAddHouseEntity.id + "");
        }

        // Runs on the completed map just before the request is sent.
        VerifyUtil.getKeyMap(OwenerAddHouseActivity.this, map);
        LoadDataDialog.showDialog(OwenerAddHouseActivity.this, "");
        Util.request("/stewardnew/userHouse/saveAndUpdate", map, new CommonResultCallback<OwenerAddHouseResult>(OwenerAddHouseResult.class) {
            @Override
            public void onResult(OwenerAddHouseResult result) {
                // If the activity is already finishing, the callback returns before the loading
                // dialog is closed.
                if (isFinishing()) {
                    return;
                }

                LoadDataDialog.closeDialog();
                if(result != null && result.success && result.data != null){
                    // A new house opens its detail screen with the returned id and closes this
                    // one. An edited house instead returns result code 10000 with isRemove false
                    // to the caller after 200 ms.
                    if(myAddHouseEntity == null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", result.data.id);
                        IntentUtil.gotoActivity(OwenerAddHouseActivity.this, OwenerAddHouseDetailActivity.class, bundle);
                        finish();
                    }else{
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("isRemove", false);
                                setResult(10000,intent);
                                finish();
                            }
                        },200);
                    }
                }else{
                    // The server's errorMsg is shown when present, otherwise a generic failure
                    // text.
                    if(result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(OwenerAddHouseActivity.this, result.errorMsg, 2);
                    }else{
                        CommonUtils.toast(OwenerAddHouseActivity.this, "提交失败，请稍后再试...", 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Same finishing guard as onResult, so the dialog stays open if the activity is
                // already closing.
                if (isFinishing()) {
                    return;
                }

                // A failed save closes the dialog and shows a toast, as a failed delete does.
                LoadDataDialog.closeDialog();
                CommonUtils.toast(OwenerAddHouseActivity.this, "提交失败，请稍后再试...", 2);
            }
        });
    }

    private void onRemoveHouse(){
        Map<String, String> map = new HashMap<>();
        // onRemoveHouse is reached only through showTip, which opens only in edit mode, so the id
        // is present on that path.
        if(myAddHouseEntity != null) {
            map.put("id", myAddHouseEntity.id + "");
        }

        VerifyUtil.getKeyMap(OwenerAddHouseActivity.this, map);
        LoadDataDialog.showDialog(OwenerAddHouseActivity.this, "");
        Util.request("/stewardnew/userHouse/remove", map, new CommonResultCallback<OwenerAddHouseResult>(OwenerAddHouseResult.class) {
            @Override
            public void onResult(OwenerAddHouseResult result) {
                if (isFinishing()) {
                    return;
                }

                LoadDataDialog.closeDialog();
                // Unlike save, success here needs only result.success, not result.data. The caller
                // receives result code 10000 with isRemove true after 200 ms.
                if(result != null && result.success){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("isRemove", true);
                            setResult(10000,intent);
                            finish();
                        }
                    },200);
                }else{
                    if(result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(OwenerAddHouseActivity.this, result.errorMsg, 2);
                    }else{
                        CommonUtils.toast(OwenerAddHouseActivity.this, "删除失败，请稍后再试...", 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Same finishing guard as onResult; otherwise the dialog closes and a
                // delete-failure toast appears.
                if (isFinishing()) {
                    return;
                }

                LoadDataDialog.closeDialog();
                CommonUtils.toast(OwenerAddHouseActivity.this, "删除失败，请稍后再试...", 2);

            }
        });
    }
}
