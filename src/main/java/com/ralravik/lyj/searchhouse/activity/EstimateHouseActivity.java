/*
 * Collects a home's details and asks a server for a price estimate, then opens a details screen
 * with the answer. Wheel pickers fill orientation, fitment and house type. A community search
 * screen, reached for a result, fills the community. Each choice is written both to its TextView
 * and to the shared valueMap, which becomes the request parameters. Pressing the start button
 * checks the visible fields in a fixed order, adds area and floors, records a statistics event and
 * sends the request. The reset button only blanks the visible fields.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.WheelSelectionEntity;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.WheelSelectorFragment;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.EstimateResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/house/estimate")
public class EstimateHouseActivity extends BaseActivity implements View.OnClickListener, WheelSelectorFragment.OnItemSelectedListener {
    /**
     * The TYPE_ values are passed into the wheel fragment and come back in onItemSelected. There
     * they choose both the option list to build and the field to update.
     */
    private static final int TYPE_FORWARD = 0; // 朝向
    private static final int TYPE_FITMENT = 1; // 装修
    private static final int TYPE_HOUSETYPE = 2; // 户型
    /**
     * Request code for the community search; onActivityResult handles only this code.
     */
    private final static int REQUEST_SELECT_COMMUNITY = 10002;

    private TextView mTvForward;
    private TextView mTvFitment;
    private TextView mTvSelectXq;
    private TextView mTvHouseType;
    private TextView mTvStartEstimate;
    private TextView mEtInputArea;
    private EditText mEtFloor, mEtTotalFloor;

    private WheelSelectorFragment mSelectorFragment;
    /**
     * The last picked entity for each wheel; getListDataByType compares its id to find the row the
     * wheel opens at. Until a pick is made it is a fresh entity with the default id.
     */
    private WheelSelectionEntity forwardBean = new WheelSelectionEntity();
    private WheelSelectionEntity fitmentBean = new WheelSelectionEntity();
    private WheelSelectionEntity houseTypeBean = new WheelSelectionEntity();
    /**
     * Request parameters for the estimate call, keyed by the server's field names. It is filled
     * step by step by the intent prefill, the community result, the wheel picks, validation and
     * onSubmitEstimateHouse.
     */
    private HashMap<String, String> valueMap = new HashMap<>();
    /**
     * Wheel start row, recomputed by getListDataByType on every showSelectFragment call; one field
     * is shared by all three wheels.
     */
    private int mCurrentPosition = 0;
    private String comId, comName, cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initView, since initView prefills the community text and
        // valueMap from comName and comId. bindListener runs last because it uses the views
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchhouse_activity_estimate_house);
        if (getIntent() != null) {
            comName = getIntent().getStringExtra("comName");
            comId = getIntent().getStringExtra("comId");
            cityCode = getIntent().getStringExtra("cityCode");
        }
        initView();
        bindListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener so the fragment no longer calls back into this activity once it is
        // destroyed.
        if (mSelectorFragment != null) {
            mSelectorFragment.setOnItemSelectedListener(null);
            mSelectorFragment = null;
        }
        // Unhooks each click listener set in bindListener; the null checks cover views never
        // found.
        findViewById(R.id.rl_return).setOnClickListener(null);
        findViewById(R.id.tv_confirm).setOnClickListener(null);

        if (mTvForward != null)
            mTvForward.setOnClickListener(null);
        if (mTvFitment != null)
            mTvFitment.setOnClickListener(null);
        if (mTvSelectXq != null)
            mTvSelectXq.setOnClickListener(null);
        if (mTvHouseType != null)
            mTvHouseType.setOnClickListener(null);
        if (mTvStartEstimate != null)
            mTvStartEstimate.setOnClickListener(null);
        if (mSelectorFragment != null) {
            mSelectorFragment.setOnItemSelectedListener(null);

        }
    }

    private void bindListener() {
        findViewById(R.id.rl_return).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        mTvForward.setOnClickListener(this);
        mTvFitment.setOnClickListener(this);
        mTvSelectXq.setOnClickListener(this);
        mTvHouseType.setOnClickListener(this);
        mTvStartEstimate.setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("房屋估价");
        findViewById(R.id.tv_confirm).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_confirm)).setText("重置");
        ((TextView) findViewById(R.id.tv_confirm)).setTextColor(Color.parseColor("#7A90B6"));
        findViewById(R.id.title_common_lien).setVisibility(View.INVISIBLE);
        findViewById(R.id.common_rLayout_title).setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.app_bg));

        mTvForward = (TextView) findViewById(R.id.estimate_tv_forward);
        mTvFitment = (TextView) findViewById(R.id.estimate_tv_fitment);
        mTvSelectXq = (TextView) findViewById(R.id.estimate_tv_selector_xq);
        // A community passed in the intent is shown and added to valueMap. No cityCode or areaCode
        // is added, unlike a pick from the search screen.
        if (!TextUtils.isEmpty(comName)) {
            mTvSelectXq.setText(comName);
            valueMap.put("comId", comId);
            valueMap.put("comName", comName);
        }
        mEtInputArea = (TextView) findViewById(R.id.estimate_et_input_area);
        mTvHouseType = (TextView) findViewById(R.id.estimate_tv_house_type);
        mEtFloor = (EditText) findViewById(R.id.estimate_tv_floor_num);
        mEtTotalFloor = (EditText) findViewById(R.id.estimate_tv_total_floor);

        mTvStartEstimate = (TextView) findViewById(R.id.estimate_tv_start);
    }


    @Override
    public void onClick(View v) {
        // Every click is reported to the statistics agent before it is handled.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.rl_return) {
            finish();
        } else if (id == R.id.estimate_tv_forward) {
            showSelectFragment(TYPE_FORWARD);
        } else if (id == R.id.estimate_tv_fitment) {
            showSelectFragment(TYPE_FITMENT);
        } else if (id == R.id.estimate_tv_selector_xq) {
            //点击选择小区
            Bundle bundle = new Bundle();
            // Opens the community search filtered to the intent's cityCode; its answer arrives in
            // onActivityResult under REQUEST_SELECT_COMMUNITY.
            bundle.putInt("type", 2);
            bundle.putString("cityCode", cityCode);
            ArouteGoActivityUtil.goToActivityForResult("/user/SearchXQCommon", bundle, this, REQUEST_SELECT_COMMUNITY);
        } else if (id == R.id.estimate_tv_house_type) {
            showSelectFragment(TYPE_HOUSETYPE);
        } else if (id == R.id.estimate_tv_start) {
            // The form goes on only when isNetWorkAvailable returns true.
            if (!NetWorkUtil.isNetWorkAvailable(this)) return;
            // Checks run in a fixed order: community, area, house type, orientation, floor, total
            // floor, floor order, fitment. Only the first failing check shows a toast and stops
            // the submit. Area and floors are copied into valueMap as each passes, so they may be
            // stored even when a later check fails.
            if (TextUtils.isEmpty(mTvSelectXq.getText().toString())) {
                CommonUtils.toast(this, "请选择小区", 2);
                return;
            }
            if (TextUtils.isEmpty(mEtInputArea.getText().toString())) {
                CommonUtils.toast(this, "请填写面积", 2);
                return;
            } else {
                valueMap.put("buildArea", mEtInputArea.getText().toString());
            }
            if (TextUtils.isEmpty(mTvHouseType.getText().toString())) {
                CommonUtils.toast(this, "请选择户型", 2);
                return;
            }
            if (TextUtils.isEmpty(mTvForward.getText().toString())) {
                CommonUtils.toast(this, "请选择朝向", 2);
                return;
            }
            if (TextUtils.isEmpty(mEtFloor.getText().toString())) {
                CommonUtils.toast(this, "请输入楼层", 2);
                return;
            }
            if (TextUtils.isEmpty(mEtTotalFloor.getText().toString())) {
                CommonUtils.toast(this, "请输入总楼层", 2);
                return;
            }
            // The values are compared as numbers. Floor 12 with total 10 gives 12 > 10, a toast
            // and no submit. Floor 5 with total 18 passes and stores layer "5" and layerTotal
            // "18".
            if (Integer.valueOf(mEtFloor.getText().toString()) > Integer.valueOf(mEtTotalFloor.getText().toString())) {
                CommonUtils.toast(this, "总楼层不能小于楼层，请重新输入", 2);
                return;
            } else {
                valueMap.put("layer", mEtFloor.getText().toString());
                valueMap.put("layerTotal", mEtTotalFloor.getText().toString());
            }
            if (TextUtils.isEmpty(mTvFitment.getText().toString())) {
                CommonUtils.toast(this, "请选择装修", 2);
                return;
            }
            // The event gets its own map with the form fields as they stand now, before
            // onSubmitEstimateHouse adds userId, propertyType and useType.
            HashMap<String, String> barHashMap = new HashMap<>();
            barHashMap.putAll(valueMap);
            StatisticUtil.onSpecialEvent("A03635200", barHashMap);
            onSubmitEstimateHouse();
        } else if (id == R.id.tv_confirm) {//重置
            //统计
            StatisticUtil.onSpecialEvent("A59684608");
            // Clears only the on-screen text. The validation above reads these texts, so every
            // field must be filled again before the next estimate.
            mTvSelectXq.setText("");
            mTvFitment.setText("");
            mTvForward.setText("");
            mEtTotalFloor.setText("");
            mEtFloor.setText("");
            mTvHouseType.setText("");
            mEtInputArea.setText("");
        }
    }

    private void showSelectFragment(int type) {
        // Java evaluates arguments left to right, so getListDataByType runs first and updates
        // mCurrentPosition before its value is read for the wheel's start row.
        mSelectorFragment = WheelSelectorFragment.newInstance((ArrayList<WheelSelectionEntity>) getListDataByType(type), type, mCurrentPosition);
        mSelectorFragment.setOnItemSelectedListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Each call adds a new fragment under the same tag. commitAllowingStateLoss lets the
        // commit go through even after the activity state has been saved, without throwing.
        fragmentTransaction.add(mSelectorFragment, "bottomSelectFragment");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Builds the option list for one wheel from paired resource arrays: the ids and the names must
     * line up by index. It also sets mCurrentPosition to the index of the previously picked id. An
     * unknown type returns an empty list and leaves the position unchanged.
     */
    private List<WheelSelectionEntity> getListDataByType(int type) {
        List<WheelSelectionEntity> list = new ArrayList<>();
        switch (type) {
            case TYPE_FORWARD:
                int[] forwardIds = getResources().getIntArray(R.array.searchhouse_forward_id_list);
                String[] forwardNames = getResources().getStringArray(R.array.searchhouse_forward_list);
                boolean findSelect = false;
                // Before a match the else resets the position to 0; after a match the flag stops
                // further changes. If the saved id equals the third id, the position stays 2. With
                // no match it ends at 0.
                for (int i = 0; i < forwardIds.length; i++) {
                    WheelSelectionEntity itemBean = new WheelSelectionEntity();
                    itemBean.id = forwardIds[i];
                    itemBean.name = forwardNames[i];
                    list.add(itemBean);
                    if (!findSelect) {
                        if (forwardBean.id == itemBean.id) {
                            mCurrentPosition = i;
                            findSelect = true;
                        } else {
                            mCurrentPosition = 0;
                        }
                    }
                }
                break;
            case TYPE_FITMENT:
                int[] fitmentIds = getResources().getIntArray(R.array.searchhouse_fitment_id_list);
                String[] fitmentNames = getResources().getStringArray(R.array.searchhouse_fitment_list);
                boolean findSelectF = false;
                // The same matching as the orientation case, against the fitment arrays and
                // fitmentBean.
                for (int i = 0; i < fitmentIds.length; i++) {
                    WheelSelectionEntity itemBean = new WheelSelectionEntity();
                    itemBean.id = fitmentIds[i];
                    itemBean.name = fitmentNames[i];
                    list.add(itemBean);
                    if (!findSelectF) {
                        if (fitmentBean.id == itemBean.id) {
                            mCurrentPosition = i;
                            findSelectF = true;
                        } else {
                            mCurrentPosition = 0;
                        }
                    }
                }
                break;
            case TYPE_HOUSETYPE:
                int[] houseTypeIds = getResources().getIntArray(R.array.searchhouse_house_type_id);
                String[] houseTypeNames = getResources().getStringArray(R.array.searchhouse_house_type);
                boolean findSelectH = false;
                // The same matching as the orientation case, against the house type arrays and
                // houseTypeBean.
                for (int i = 0; i < houseTypeIds.length; i++) {
                    WheelSelectionEntity itemBean = new WheelSelectionEntity();
                    itemBean.id = houseTypeIds[i];
                    itemBean.name = houseTypeNames[i];
                    list.add(itemBean);
                    if (!findSelectH) {
                        if (houseTypeBean.id == itemBean.id) {
                            mCurrentPosition = i;
                            findSelectH = true;
                        } else {
                            mCurrentPosition = 0;
                        }
                    }
                }
                break;
        }
        return list;
    }

    @Override
    public void onItemSelected(int type, WheelSelectionEntity entity, int position) {
        // The wheel fragment reports a single-column pick here; the position is not used, because
        // the start row is found again from the stored entity's id.
        updateViewByType(type, entity);
    }

    /**
     * Two- and three-column picks are ignored; every wheel on this screen has one column.
     */
    @Override
    public void onItemSelected(int type, WheelSelectionEntity entity1, int position1, WheelSelectionEntity entity2, int position2) {

    }

    @Override
    public void onItemSelected(int type, WheelSelectionEntity entity1, int position1, WheelSelectionEntity entity2, int position2, WheelSelectionEntity entity3, int position3) {

    }

    /**
     * Shows the picked name, keeps the entity so the wheel reopens at it, and stores its id as a
     * string under orientation, fitment or room. A type not listed changes nothing.
     */
    private void updateViewByType(int type, WheelSelectionEntity entity) {
        switch (type) {
            case TYPE_FORWARD:
                mTvForward.setText(entity.name);
                forwardBean = entity;
                valueMap.put("orientation", String.valueOf(entity.id));
                break;
            case TYPE_FITMENT:
                mTvFitment.setText(entity.name);
                fitmentBean = entity;
                valueMap.put("fitment", String.valueOf(entity.id));
                break;
            case TYPE_HOUSETYPE:
                mTvHouseType.setText(entity.name);
                houseTypeBean = entity;
                valueMap.put("room", String.valueOf(entity.id));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data leaves the current community and valueMap unchanged.
        if (requestCode == REQUEST_SELECT_COMMUNITY) {
            if (data != null) {
                //选择小区结果
                Bundle bundle = data.getExtras();
                XQEntity community = bundle.getParcelable("community");
                mTvSelectXq.setText(community.name);
                // Unlike the intent prefill, a pick here also sets cityCode and areaCode in
                // valueMap. It overwrites any earlier community.
                valueMap.put("comId", community.id + "");//小区ID
                valueMap.put("comName", community.name);//小区名字
                valueMap.put("cityCode", community.cityCode);//城市code
                valueMap.put("areaCode", community.areaCode);//区县code
            }
        }
    }

    private void onSubmitEstimateHouse() {
        // userId is added only when logged in; an id of 0 is sent as an empty string. When logged
        // out, the key keeps whatever value it had before.
        if (UserInfoUtil.isLogin(this)) {
            valueMap.put("userId", UserInfoUtil.getId(this) == 0 ? "" : UserInfoUtil.getId(this) + "");
        }
        valueMap.put("propertyType", "");//物业类型
        valueMap.put("useType", "3");//房屋用途

        // The loading dialog stays up until a callback closes it.
        LoadDataDialog.showDialog(this, "");
        // Posts valueMap to the valuation path. The callback parses the body into EstimateResult.
        Util.request("/stewardnew/gujia/priceValuate", valueMap, new CommonResultCallback<EstimateResult>(EstimateResult.class) {
            @Override
            public void onResult(EstimateResult result) {
                // Callbacks return at once if the activity is already finishing.
                if (isFinishing()) return;
                LoadDataDialog.closeDialog();
                if (result.success) {
                    Bundle bundle = new Bundle();
                    // On success, the parcelable valuation in result.data is passed to
                    // EstimateDetailsActivity under the key "Estimate".
                    bundle.putParcelable("Estimate", result.data.fangEsfGuJia);
                    IntentUtil.gotoActivity(EstimateHouseActivity.this, EstimateDetailsActivity.class, bundle);
                } else {
                    // A server error message is shown when present; otherwise a generic failure
                    // toast appears.
                    if (!TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(EstimateHouseActivity.this, result.errorMsg, 2);
                    } else {
                        CommonUtils.toast(EstimateHouseActivity.this, "估价失败，请稍后再试...", 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A transport failure only closes the dialog; no message is shown.
                if (isFinishing()) return;
                LoadDataDialog.closeDialog();
            }
        });
    }
}
