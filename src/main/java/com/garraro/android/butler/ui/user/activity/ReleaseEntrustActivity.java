/*
 * Collects the user's entrust request (city, community, building, floor and unit, expected sale
 * and/or rent price, name and sex) and sends it to /stewardnew/entrustNew/applyEntrust. All input
 * lands in one ReleaseEntrustCommitEntity. initView seeds it from the intent extras: a previous
 * entrust, a house handed over by the caller, or a community id and name. After that, the click
 * handlers, the city picker, onActivityResult, the EventBus onEvent handler and the house banner
 * each overwrite parts of it. Picking a new city or community goes through refreshView, which
 * wipes the unit and price inputs. compareInfoAndRefreshUI drops houseInfoId whenever the location
 * no longer matches a preselected house. toSubmit validates through checkEmpty, builds the request
 * map and hands it to commitEntrust, which opens a success screen or shows the server's error.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.adapter.ReleaseAddHouseListViewHolder;
import com.garraro.android.butler.ui.user.event.EntrustEntity;
import com.garraro.android.butler.ui.user.event.EntrustSuccessResult;
import com.garraro.android.butler.ui.user.fragment.BanEntrustFragment;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.CitySelectionRecordDao;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.entity.MyAddHouseEntity;
import com.belrario.common.houseinfo.entity.MyAddHouseListResult;
import com.belrario.common.houseinfo.entity.ZhiDaoJiaResult;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.common.widget.bannerview.ConvenientBanner;
import com.belrario.common.widget.bannerview.holder.CBViewHolderCreator;
import com.belrario.common.widget.bannerview.holder.Holder;
import com.belrario.common.widget.bannerview.listener.OnItemClickListener;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.ralravik.lyj.searchhouse.activity.EstimateHouseActivity;
import com.ralravik.lyj.searchhouse.activity.ReleaseEntrustSelectDonggeActivity;
import com.ralravik.lyj.searchhouse.city.CityPicker;
import com.ralravik.lyj.searchhouse.city.adapter.OnPickListener;
import com.ralravik.lyj.searchhouse.city.entity.LocatedCity;
import com.ralravik.lyj.searchhouse.entity.ReleaseEntrustCommitEntity;
import com.ralravik.lyj.searchhouse.event.CloseEntrustSelectEvent;
import com.ralravik.lyj.searchhouse.fragment.EditNoSaveTipFragment;
import com.ralravik.lyj.searchhouse.fragment.QiWangPriceFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered with ARouter under this path, so callers can open the screen by path and pass the
 * type, reEntrust, houseInfo, comName and comId extras that getIntentData reads.
 */
@Route(path = "/home/ReleaseEntrust")
public class ReleaseEntrustActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 显示按城市查询的标志
     */
    private static final int REFRESH_BY_CITY = 1;
    /**
     * 显示按小区查询的标志
     */
    private static final int REFRESH_BY_XQ = 2;
    /**
     * type类型 1. 出租 2 出售 3同时出租出售
     */
    private int type = 2;
    /**
     * Banner index of the highlighted house; -1 means none. compareInfoAndRefreshUI sets it back
     * to -1 when it clears the highlight.
     */
    private int lasePosition = -1;
    /**
     * 出售期望价
     */
    public static final int EXPECTPRICECODE = 10000;
    /**
     * 出租 出售期望价
     */
    public static final int EXPECTPRICSELLENDRENTECODE = 10001;
    /**
     * Request code passed to gotoActivityForResult when the community search is opened.
     * onActivityResult tests this same value against the result code it receives before reading
     * the "community" extra.
     */
    public static final int REQUEST_SELECT_COMMUNITY = 10002;

    /**
     * Title-bar views looked up in findView. Only rlReturn and tvConfirm get click listeners in
     * bindEvent. The others are restyled once in initView.
     */
    ImageView ivReturn;
    TextView tvConfirm;
    RelativeLayout rlReturn;
    TextView tvTitle;
    RelativeLayout mTitle;
    View line;
    /**
     * 估价
     */
    TextView mTvGujia;
    /**
     * 政府指导价
     */
    TextView mTvZhiDaoJia;
    /**
     * Banner of the user's own houses returned by queryMyAddHouseList. refreshMyAddHouseList fills
     * it and makes it visible only when that list is non-empty.
     */
    private ConvenientBanner mLvHouseNomarl;
    /**
     * Single holder of every form value that toSubmit sends. initView, the watchers and listeners
     * in bindEvent, the city picker, onActivityResult, onEvent and banner taps all write into this
     * same instance, so whichever writes last wins.
     */
    private ReleaseEntrustCommitEntity mReleaseEntrustCommitEntity = new ReleaseEntrustCommitEntity();

    /**
     * mTvReleaseEntrustEtSellPrice is the tappable text that opens QiWangPriceFragment.
     * mReleaseEntrustEtSellPrice is the editable sale-price field that the fragment's priceCommit
     * fills and that checkEmpty reads.
     */
    private TextView mReleaseEntrustCity;
    private TextView mReleaseEntrustLpName;
    private TextView mReleaseEntrustDongGeHouseNo;
    private LinearLayout mReleaseEntrustLLayoutSalePrice;
    private TextView mTvReleaseEntrustEtSellPrice;
    private EditText mReleaseEntrustEtSellPrice;
    private SwitchCompat mReleaseEntrustSCompatSellAndRent;
    private LinearLayout mReleaseEntrustLLayoutRentPrice;
    private EditText mReleaseEntrustEtRentSellPrice;
    private EditText mReleaseEntrustEtUserName;
    private RadioGroup mReleaseEntrustRadiogroup;
    private RadioButton mReleaseEntrustRbSexMale;
    private RadioButton mReleaseEntrustRbSexFemale;
    private EditText mReleaseEntrustEtCellphoneNumber;
    private TextView mTvEntrustByPhone;
    private TextView mTvCommit;
    /**
     * The step texts are relabelled only for type 1. For other types they keep the layout's text.
     */
    private TextView mTvStepTitle;
    private TextView mTvStep4;
    private TextView mTvStep5;
    /**
     * Last value each price watcher accepted. It is restored into the field when a typed value has
     * seven or more digits before the decimal point. It stays null until the watcher first runs.
     */
    private String oldRentPrice;
    private String oldSellPrice;
    // 用于接收前一个页面传来的预约实体
    private EntrustEntity mEntrustListItemBean;
    /**
     * Data behind the banner. lasePosition indexes into this list, so it must stay in step with
     * what the banner shows.
     */
    private List<MyAddHouseEntity> myAddHouseEntities = new ArrayList<>();
    /**
     * The banner item tapped last. compareInfoAndRefreshUI compares it with the current form when
     * no houseInfo extra was given.
     */
    private MyAddHouseEntity myAddHouseEntity;
    //接收我的房源页面的添加委托
    private MyAddHouseEntity myTempAddHouseEntity;
    /**
     * Community id and name from the plain intent extras. initView uses them only when no
     * reEntrust bean was passed.
     */
    private String comId;
    private String comName;
    /**
     * Spacer that is hidden once the banner becomes visible.
     */
    private View mVSpace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_entrust);
        // Registration has to precede any CloseEntrustSelectEvent the unit picker may deliver.
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The order matters. initView branches on the beans that getIntentData reads and on the
        // views that findView binds. bindEvent runs last, so the programmatic setText and
        // setChecked calls in initView fire no watcher or listener.
        getIntentData();
        findView();
        initView();
        bindEvent();
        // The banner of the user's houses is fetched only when no specific house was handed in
        // through the houseInfo extra.
        if (myTempAddHouseEntity == null) {
            queryMyAddHouseList();

        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and cancels by the three request paths this activity passes to
        // Util.request, before the base class finishes teardown.
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag("/stewardnew/entrustNew/applyEntrust");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/userHouse/referencePrice");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/userHouse/houseList");
        super.onDestroy();
    }

    private void getIntentData() {
        // With no extras at all, type stays at its default 2 (sale) and every bean stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 2);
            mEntrustListItemBean = bundle.getParcelable("reEntrust");
            myTempAddHouseEntity = bundle.getParcelable("houseInfo");
            // Read through getIntent() rather than the bundle, but both come from the same extras.
            comName = getIntent().getStringExtra("comName");
            comId = getIntent().getStringExtra("comId");
        }
    }

    private void findView() {
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        rlReturn = (RelativeLayout) findViewById(R.id.rl_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mTitle = (RelativeLayout) findViewById(R.id.release_entrust_title);
        line = findViewById(R.id.title_common_lien);
        mTvGujia = (TextView) findViewById(R.id.tv_gujia);
        mTvZhiDaoJia = (TextView) findViewById(R.id.tv_zhengfu_price);
        mLvHouseNomarl = (ConvenientBanner) findViewById(R.id.list_house_nomarl);
        mVSpace = findViewById(R.id.v_top_space);

        mReleaseEntrustCity = (TextView) findViewById(R.id.release_entrust_city);
        mReleaseEntrustLpName = (TextView) findViewById(R.id.release_entrust_lpName);
        mReleaseEntrustDongGeHouseNo = (TextView) findViewById(R.id.release_entrust_dongGe_houseNo);
        mReleaseEntrustLLayoutSalePrice = (LinearLayout) findViewById(R.id.release_entrust_lLayout_salePrice);
        mTvReleaseEntrustEtSellPrice = (TextView) findViewById(R.id.tv_release_entrust_et_sell_price);
        mReleaseEntrustEtSellPrice = (EditText) findViewById(R.id.release_entrust_et_sell_price);
        TextViewUtils.setBoldText(mReleaseEntrustEtSellPrice);
        mReleaseEntrustSCompatSellAndRent = (SwitchCompat) findViewById(R.id.release_entrust_sCompat_sellAndRent);
        mReleaseEntrustLLayoutRentPrice = (LinearLayout) findViewById(R.id.release_entrust_lLayout_rentPrice);
        mReleaseEntrustEtRentSellPrice = (EditText) findViewById(R.id.release_entrust_et_rent_sell_price);
        TextViewUtils.setBoldText(mReleaseEntrustEtRentSellPrice);
        mReleaseEntrustEtUserName = (EditText) findViewById(R.id.release_entrust_et_userName);
        TextViewUtils.setBoldText(mReleaseEntrustEtUserName);
        mReleaseEntrustRadiogroup = (RadioGroup) findViewById(R.id.release_entrust_radiogroup);
        mReleaseEntrustRbSexMale = (RadioButton) findViewById(R.id.release_entrust_rb_sex_male);
        mReleaseEntrustRbSexFemale = (RadioButton) findViewById(R.id.release_entrust_rb_sex_female);
        mReleaseEntrustEtCellphoneNumber = (EditText) findViewById(R.id.release_entrust_et_cellphone_number);
        TextViewUtils.setBoldText(mReleaseEntrustEtCellphoneNumber);
        mTvEntrustByPhone = (MidBlackTextView) findViewById(R.id.tv_entrust_by_phone);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mTvStepTitle = (TextView) findViewById(R.id.tv_step_title);
        mTvStep4 = (TextView) findViewById(R.id.tv_step4);
        mTvStep5 = (TextView) findViewById(R.id.tv_step5);

    }

    private void initView() {
        // toolbar 显示黑色
        ivReturn.setImageResource(R.mipmap.black_return);
        // Adds a 15dp right margin to the "我的委托" text so it does not touch the screen edge.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvConfirm.getLayoutParams();
        params.setMargins(0, 0, DeviceUtil.dpToPx(this, 15), 0);

        line.setVisibility(View.INVISIBLE);
        tvConfirm.setText("我的委托");
        tvConfirm.setVisibility(View.VISIBLE);
        tvTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C1));

        // Defaults the city to the app-wide setting. The reEntrust and houseInfo branches below
        // overwrite it.
        mReleaseEntrustCommitEntity.cityName = AppSettingUtil.getCity(BaseApplication.getInstance());
        mReleaseEntrustCommitEntity.cityCode = AppSettingUtil.getCityNo(BaseApplication.getInstance());
        mReleaseEntrustCity.setText(mReleaseEntrustCommitEntity.cityName);


        // The phone field is display-only. It shows whatever userPhone the entity already holds,
        // and the user cannot edit it here.
        mReleaseEntrustEtCellphoneNumber.setEnabled(false);
        mReleaseEntrustEtCellphoneNumber.setText(mReleaseEntrustCommitEntity.userPhone);

        //从我的预约列表跳转
        if (mEntrustListItemBean != null) {
            // Editing a previous entrust: type, city, community, prices, sex and name all come
            // from the bean. The unit text is cleared, so checkEmpty will demand a new unit unless
            // dgName, layerName and fhName get set again.
            type = mEntrustListItemBean.type;
            mReleaseEntrustCommitEntity.cityCode = mEntrustListItemBean.cityCode;
            // When the bean has no city name, it is looked up by code in the local city table. The
            // lookup yields "" if the code is unknown.
            if (TextUtils.isEmpty(mEntrustListItemBean.cityName)) {
                mReleaseEntrustCommitEntity.cityName = getCityNameByCityCode(mReleaseEntrustCommitEntity.cityCode);
            } else {
                mReleaseEntrustCommitEntity.cityName = mEntrustListItemBean.cityName;
            }
            mReleaseEntrustCity.setText(mReleaseEntrustCommitEntity.cityName);
            // The numeric ids and prices are turned into strings by concatenating "", because the
            // commit entity stores them as text.
            mReleaseEntrustCommitEntity.comId = mEntrustListItemBean.comId + "";
            mReleaseEntrustCommitEntity.comName = mEntrustListItemBean.comName;
            mReleaseEntrustLpName.setText(mReleaseEntrustCommitEntity.comName);
            mReleaseEntrustDongGeHouseNo.setText("");
            mReleaseEntrustCommitEntity.houseType = type;
            mReleaseEntrustCommitEntity.rentPrice = mEntrustListItemBean.rentPrice + "";
            mReleaseEntrustCommitEntity.salePrice = mEntrustListItemBean.salePrice + "";

            // Type 1 shows only the rent layout. Type 2 keeps the layout's default visibility and
            // fills the sale price. Any other type shows both layouts and fills both prices.
            if (type == 1) {
                tvTitle.setText("填写出租信息");
                mTvGujia.setVisibility(View.GONE);
                mReleaseEntrustLLayoutSalePrice.setVisibility(View.GONE);
                mReleaseEntrustLLayoutRentPrice.setVisibility(View.VISIBLE);

                mReleaseEntrustEtRentSellPrice.setText(mReleaseEntrustCommitEntity.rentPrice);
                mTvStepTitle.setText("出租流程");
                mTvStep4.setText("房源上架");
                mTvStep5.setText("签约成交");
            } else if (type == 2) {
                tvTitle.setText("填写出售信息");
                mReleaseEntrustEtSellPrice.setText(mReleaseEntrustCommitEntity.salePrice);
                mTvGujia.setVisibility(View.GONE);
            } else {
                tvTitle.setText("填写出售信息");
                mTvGujia.setVisibility(View.GONE);
                mReleaseEntrustLLayoutSalePrice.setVisibility(View.VISIBLE);
                mReleaseEntrustLLayoutRentPrice.setVisibility(View.VISIBLE);
                mReleaseEntrustEtRentSellPrice.setText(mReleaseEntrustCommitEntity.rentPrice);
                mReleaseEntrustEtSellPrice.setText(mReleaseEntrustCommitEntity.salePrice);

            }
            // 性别 -1未知 0 女  1 男
            mReleaseEntrustCommitEntity.sex = mEntrustListItemBean.sex;
            // These setChecked calls run before bindEvent, so the group listener does not fire and
            // sex keeps the bean's value. 0 shows female checked; -1 leaves both unchecked.
            if (mReleaseEntrustCommitEntity.sex == 1) {
                mReleaseEntrustRbSexMale.setChecked(true);
            } else if (mReleaseEntrustCommitEntity.sex == 0) {
                mReleaseEntrustRbSexFemale.setChecked(true);
            }
            mReleaseEntrustCommitEntity.userName = mEntrustListItemBean.userName;
            if (!TextUtils.isEmpty(mReleaseEntrustCommitEntity.userName)) {
                mReleaseEntrustEtUserName.setText(mReleaseEntrustCommitEntity.userName);
            }

            // Refreshes the reference-price and expected-price views for the bean's city.
            queryPrice();
        } else {
            //从首页跳转
            if (type == 1) {
                tvTitle.setText("填写出租信息");
                mReleaseEntrustLLayoutSalePrice.setVisibility(View.GONE);
                mReleaseEntrustLLayoutRentPrice.setVisibility(View.VISIBLE);
                mTvGujia.setVisibility(View.GONE);
                mTvStepTitle.setText("出租流程");
                mTvStep4.setText("房源上架");
                mTvStep5.setText("签约成交");
            } else if (type == 2) {
                tvTitle.setText("填写出售信息");
                mTvGujia.setVisibility(View.GONE);
            }
            mReleaseEntrustCommitEntity.houseType = type;
            // A community passed by id and name pre-fills the community and queries the price
            // views for it.
            if (!TextUtils.isEmpty(comName)) {
                mReleaseEntrustCommitEntity.comId = comId;
                mReleaseEntrustCommitEntity.comName = comName;
                mReleaseEntrustLpName.setText(mReleaseEntrustCommitEntity.comName);
                queryPrice();
            }
            // A house from the houseInfo extra overrides city, community and the full unit, and
            // records houseInfoId. If comName was also passed, queryPrice runs a second time, now
            // with this house's city.
            if (myTempAddHouseEntity != null) {
                mReleaseEntrustCommitEntity.cityCode = myTempAddHouseEntity.cityCode;
                mReleaseEntrustCommitEntity.cityName = myTempAddHouseEntity.cityName;
                mReleaseEntrustCity.setText(mReleaseEntrustCommitEntity.cityName);

                mReleaseEntrustCommitEntity.comId = myTempAddHouseEntity.comId + "";
                mReleaseEntrustCommitEntity.comName = myTempAddHouseEntity.comName;
                mReleaseEntrustLpName.setText(myTempAddHouseEntity.comName);
                mReleaseEntrustCommitEntity.houseInfoId = myTempAddHouseEntity.id;
                mReleaseEntrustCommitEntity.dgId = myTempAddHouseEntity.dgId;
                mReleaseEntrustCommitEntity.dgName = myTempAddHouseEntity.dgName;
                mReleaseEntrustCommitEntity.layerId = myTempAddHouseEntity.layerId;
                mReleaseEntrustCommitEntity.layerName = myTempAddHouseEntity.layerName;
                mReleaseEntrustCommitEntity.fhId = myTempAddHouseEntity.fhId;
                mReleaseEntrustCommitEntity.fhName = myTempAddHouseEntity.fhName;

                // Shows the building, floor and unit names separated by single spaces. A null name
                // prints as "null".
                mReleaseEntrustDongGeHouseNo.setText(mReleaseEntrustCommitEntity.dgName + " "
                        + mReleaseEntrustCommitEntity.layerName + " "
                        + mReleaseEntrustCommitEntity.fhName);
                queryPrice();
            }
        }
    }

    private void bindEvent() {
        // Every click goes through onClick. The switch, sex group and three text watchers below
        // also write straight into the commit entity.
        rlReturn.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        mReleaseEntrustCity.setOnClickListener(this);
        mTvGujia.setOnClickListener(this);
        mReleaseEntrustLpName.setOnClickListener(this);
        mReleaseEntrustDongGeHouseNo.setOnClickListener(this);
        mTvEntrustByPhone.setOnClickListener(this);
        mTvReleaseEntrustEtSellPrice.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        // 出售 出租开关
        mReleaseEntrustSCompatSellAndRent.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking the switch means sell and rent (type 3) and shows the rent
                        // field. Unchecking means sell only (type 2) and hides it. The switch
                        // never produces type 1. refreshView's setChecked(false) also lands here
                        // when the switch was on.
                        if (isChecked) {
                            StatisticUtil.onClickEvent(buttonView);
                            mReleaseEntrustLLayoutRentPrice.setVisibility(View.VISIBLE);
                            type = 3;
                        } else {
                            mReleaseEntrustLLayoutRentPrice.setVisibility(View.GONE);
                            type = 2;
                        }
                        mReleaseEntrustCommitEntity.houseType = type;
                    }
                }
        );

        // 性别
        mReleaseEntrustRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known button ids change sex. Any other id, such as a cleared group,
                // leaves the current value untouched.
                switch (checkedId) {
                    // -1未知 0 女 1男
                    case R.id.release_entrust_rb_sex_male:
                        mReleaseEntrustCommitEntity.sex = 1;
                        break;
                    case R.id.release_entrust_rb_sex_female:
                        mReleaseEntrustCommitEntity.sex = 0;
                        break;
                }
            }
        });

        // 价格输入限制
        mReleaseEntrustEtRentSellPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps rent input to at most six integer digits and two decimals. Every setText
                // here re-enters this watcher with the corrected text. The outer call then
                // continues with its own s1, and both calls store the same final value. Any
                // exception is swallowed, so the entity keeps its previous rent price.
                try {
                    String s1 = s.toString();
                    // A lone "." typed into an empty field is removed. The re-entered call then
                    // sees "".
                    if (s1.length() == 1 && s1.indexOf(".") > -1) {
                        s1 = s1.substring(1);
                        mReleaseEntrustEtRentSellPrice.setText(s1);
                    }
                    if (s1.contains(".")) {
                        int position = s1.indexOf(".");
                        mReleaseEntrustEtRentSellPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        // Truncates to two decimals, for example "12.345": the dot is at 2, and 2
                        // + 3 = 5 < 6, so the text becomes "12.34" with the cursor moved to the
                        // end.
                        if (position + 3 < s1.length()) {
                            s1 = s1.substring(0, position + 3);
                            mReleaseEntrustEtRentSellPrice.setText(s1);
                            mReleaseEntrustEtRentSellPrice.setSelection(s1.length());
                        } else if (position >= 7) {
                            s1 = oldRentPrice;
                            mReleaseEntrustEtRentSellPrice.setText(s1);
                            mReleaseEntrustEtRentSellPrice.setSelection(s1.length());
                        }
                    } else {
                        mReleaseEntrustEtRentSellPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        // Without a dot, "1234567" is cut to "123456". The 9-character
                        // LengthFilter caps the total length whatever the branch.
                        if (s1.length() > 6) {
                            s1 = s1.substring(0, 6);
                            mReleaseEntrustEtRentSellPrice.setText(s1);
                            mReleaseEntrustEtRentSellPrice.setSelection(s1.length());
                        }
                    }
                    // The watcher is the source of rentPrice during editing. checkEmpty reads the
                    // field again before validating.
                    oldRentPrice = s1;
                    mReleaseEntrustCommitEntity.rentPrice = oldRentPrice;
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 价格输入限制
        mReleaseEntrustEtSellPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the same rules as the rent watcher to the sale price: a lone "." is
                // cleared, at most two decimals are kept, seven or more integer digits with a dot
                // restore oldSellPrice, and a dotless value is cut to six digits. The 9-character
                // filter is installed whatever the type. priceCommit's setText also passes through
                // here, so a fragment price gets the same trimming.
                try {
                    String s1 = s.toString();
                    if (s1.length() == 1 && s1.indexOf(".") > -1) {
                        s1 = s1.substring(1);
                        mReleaseEntrustEtSellPrice.setText(s1);
                    }
                    if (s1.contains(".")) {
                        int position = s1.indexOf(".");
                        if (type == 1) {
                            mReleaseEntrustEtSellPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        } else {
                            mReleaseEntrustEtSellPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        }

                        if (position + 3 < s1.length()) {
                            s1 = s1.substring(0, position + 3);
                            mReleaseEntrustEtSellPrice.setText(s1);
                            mReleaseEntrustEtSellPrice.setSelection(s1.length());
                        } else if (position >= 7) {
                            s1 = oldSellPrice;
                            mReleaseEntrustEtSellPrice.setText(s1);
                            mReleaseEntrustEtSellPrice.setSelection(s1.length());
                        }
                    } else {
                        if (type == 1) {
                            mReleaseEntrustEtSellPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        } else {
                            mReleaseEntrustEtSellPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                        }

                        if (s1.length() > 6) {
                            s1 = s1.substring(0, 6);
                            mReleaseEntrustEtSellPrice.setText(s1);
                            mReleaseEntrustEtSellPrice.setSelection(s1.length());
                        }
                    }
                    oldSellPrice = s1;
                    mReleaseEntrustCommitEntity.salePrice = oldSellPrice;
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 姓名
        mReleaseEntrustEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Accepts only CJK ideographs and ASCII letters. On a bad insert it removes the
                // characters just typed, the substring from start for count characters, and puts
                // the cursor back at start. String.replace removes every occurrence of that
                // substring, so typing "a" into "ab1" where "1" is rejected gives "ab". The
                // corrective setText re-enters the watcher with valid text.
                String userName = s.toString();
                // 验证合法，继续展示
                boolean verfiySuccess = true;
                // 判断格式是否正确
                if (!TextUtils.isEmpty(userName)) {
                    verfiySuccess = VerifyUtil.verifyInfo(userName, "^[\\u4e00-\\u9fa5a-zA-Z]+$");
                    if (!verfiySuccess) {
                        CommonUtil.toast(BaseApplication.getInstance(), "只能输入英文及汉字", 2);
                        String deleteStr = userName.substring(start, start + count);
                        mReleaseEntrustEtUserName.setText(userName.replace(deleteStr, ""));
                        mReleaseEntrustEtUserName.setSelection(start);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 点击事件，先上报埋点
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Every click is reported to DSAgent before the id is checked, including clicks the cases
        // below then reject.
        DSAgent.onClickView(v);
        switch (v.getId()) {
            //我的委托
            case R.id.tv_confirm:
                // Opens the user's entrust list with index 0.
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                IntentUtil.gotoActivity(this, MyEntrustRelativeActivity.class, bundle);
                break;
            //查询城市
            case R.id.release_entrust_city:
                // Goes on only when isNetWorkAvailable() returns true and the activity is not
                // finishing.
                if (!CommonUtils.isNetWorkAvailable() || isFinishing()) {
                    return;
                }
                CityPicker cityPicker = CityPicker.getInstance()
                        .setFragmentManager(getSupportFragmentManager())
                        .enableAnimation(false)
                        .setIsMainHome(false)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, CitySelectionRecord city) {
                                // Reacts only to a city different from the current code. It clears
                                // the entity through clear(true), sets the new city, then blanks
                                // the community, unit and prices through refreshView. Finally it
                                // lets compareInfoAndRefreshUI drop houseInfoId and the banner
                                // highlight. Choosing the same city changes nothing.
                                if (city != null && !mReleaseEntrustCommitEntity.cityCode.equals(city.getCode())) {
                                    mReleaseEntrustCommitEntity.clear(true);
                                    mReleaseEntrustCommitEntity.cityCode = city.getCode();
                                    mReleaseEntrustCommitEntity.cityName = city.getName();
                                    refreshView(REFRESH_BY_CITY);
                                    compareInfoAndRefreshUI();
                                }
                            }

                            @Override
                            public void onLocate() {
                            }
                        });
                try {
                    //CitySelectionRecord是使用的不同库中的类，需要转成对应的类
                    CitySelectionRecord citySelectionRecord = Consts.sCurrentLocatedCity;
                    LocatedCity locatedCity = new LocatedCity(-1L, citySelectionRecord.getCode(),
                            citySelectionRecord.getFirstName(), citySelectionRecord.getId(), citySelectionRecord.getLat(),
                            citySelectionRecord.getLng(),
                            citySelectionRecord.getName(), citySelectionRecord.getNameSpell(),
                            citySelectionRecord.getWapNameSpell(),
                            citySelectionRecord.getStatus());
                    cityPicker.setLocatedCity(locatedCity);
                } catch (Exception e) {

                }
                cityPicker.show();
                break;
            // 估价
            case R.id.tv_gujia:
                // Opens the estimate screen for the current city only. No community or unit is
                // passed.
                Bundle bundle2 = new Bundle();
                bundle2.putString("cityCode", mReleaseEntrustCommitEntity.cityCode);
                IntentUtil.gotoActivity(this, EstimateHouseActivity.class, bundle2);
                break;
            case R.id.release_entrust_lpName:
                // Passes the current type and city to the community search.
                Bundle bundle3 = new Bundle();
                bundle3.putInt("type", type);
                bundle3.putString("cityCode", mReleaseEntrustCommitEntity.cityCode);
                // The answer is handled in onActivityResult.
                IntentUtil.gotoActivityForResult(this, SearchXQForEntrustActivity.class, bundle3, REQUEST_SELECT_COMMUNITY);
                break;
            // 东、幢、号
            case R.id.release_entrust_dongGe_houseNo:
                // Choosing a unit needs a community first. The building, floor and unit fields
                // themselves are written by onEvent, the banner tap or initView, not by this case.
                if (TextUtils.isEmpty(mReleaseEntrustCommitEntity.comId)) {
                    CommonUtils.toast(BaseApplication.getInstance(), "请先选择小区", 2);
                    return;
                }
                Bundle bundle4 = new Bundle();
                bundle4.putString("comId", mReleaseEntrustCommitEntity.comId + "");
                bundle4.putInt("select_type", 1);
                IntentUtil.gotoActivity(this, ReleaseEntrustSelectDonggeActivity.class, bundle4);
                break;
            // 打400电话
            case R.id.tv_entrust_by_phone:
                // Places a call with the tell_phone_400 string. The other arguments are empty
                // strings.
                CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
                break;
            // 返回
            case R.id.rl_return:
                // Same confirmation as the hardware back key. The screen closes only through the
                // dialog's right button.
                showTip();
                break;
            // 期望总价
            case R.id.tv_release_entrust_et_sell_price:
                // Needs a community. Making the sale field unfocusable keeps typing from competing
                // with the fragment, and dismiss() restores focus.
                if (TextUtils.isEmpty(mReleaseEntrustCommitEntity.comId)) {
                    CommonUtils.toast(BaseApplication.getInstance(), "请先选择小区", 2);
                    return;
                }
                mReleaseEntrustEtSellPrice.setFocusable(false);
                //签单价格
                FragmentManager fragmentManager = getSupportFragmentManager();
                QiWangPriceFragment qiWangPriceFragment = QiWangPriceFragment.newInstance(mReleaseEntrustCommitEntity);
                qiWangPriceFragment.setOnPriceCommitListener(new QiWangPriceFragment.OnPriceCommitListener() {
                    @Override
                    public void priceCommit(String price) {
                        mReleaseEntrustCommitEntity.salePrice = price;
                        mReleaseEntrustEtSellPrice.setText(price);
                    }

                    @Override
                    public void dismiss() {
                        mReleaseEntrustEtSellPrice.setFocusable(true);
                    }
                });
                // Added over R.id.container_house and put on the back stack, so back pops the
                // fragment first. commitAllowingStateLoss avoids an exception if the state has
                // already been saved.
                fragmentManager.beginTransaction()
                        .add(R.id.container_house, qiWangPriceFragment, "QiWangPriceFragment")
                        .addToBackStack("QiWangPriceFragment")
                        .commitAllowingStateLoss();
                break;
            // 提交
            case R.id.tv_commit:
                // Validation and sending happen in toSubmit.
                toSubmit();
                break;
        }
    }

    /**
     * 刷新页面view
     *
     * @param flag
     */
    private void refreshView(int flag) {
        // REFRESH_BY_CITY blanks the community text. REFRESH_BY_XQ shows the new community and
        // refreshes the price views. Either way the unit text, both prices and the switch are
        // reset, and the price setText("") calls run the watchers, which store "" in the entity.
        mReleaseEntrustCity.setText(mReleaseEntrustCommitEntity.cityName);
        if (flag == REFRESH_BY_CITY) {
            mReleaseEntrustLpName.setText("");
        } else if (flag == REFRESH_BY_XQ) {
            mReleaseEntrustLpName.setText(mReleaseEntrustCommitEntity.comName);
            //显示均价 估值
            queryPrice();
        }
        mReleaseEntrustDongGeHouseNo.setText("");
        mReleaseEntrustEtSellPrice.setText("");
        // If the switch was on, this runs its listener, which sets type and houseType back to 2
        // and hides the rent field.
        mReleaseEntrustSCompatSellAndRent.setChecked(false);
        mReleaseEntrustEtRentSellPrice.setText("");
    }

    /**
     * 提示填写的信息尚未发布，确认后放弃委托
     */
    private void showTip() {
        // Writes into the arguments bundle that newInstance prepared, so that bundle must be
        // non-null.
        EditNoSaveTipFragment editNoSaveTipFragment = EditNoSaveTipFragment.newInstance();
        Bundle bundle = editNoSaveTipFragment.getArguments();
        bundle.putString("title", "还未发布房源，确定放弃委托？");
        bundle.putString("subTitle", "");
        bundle.putString("btnLeft", "取消");
        bundle.putString("btnRight", "确定");
        bundle.putInt("btnColor", R.color.bg_C3);
        editNoSaveTipFragment.setOnButtonClickListener(new EditNoSaveTipFragment.OnButtonClickListener() {
            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onRightBtnClick() {
                // Confirming logs the community id, user id and house type, then closes the screen
                // without sending anything. The left button does nothing in this listener.
                HashMap<String, String> eventValueMap = new HashMap<>();
                eventValueMap.put("lpId", mReleaseEntrustCommitEntity.comId);
                eventValueMap.put("userId", mReleaseEntrustCommitEntity.userId);
                eventValueMap.put("type", mReleaseEntrustCommitEntity.houseType + "");
                StatisticUtil.onSpecialEvent("ACS0001", eventValueMap);
                finish();
            }
        });
        editNoSaveTipFragment.show(getSupportFragmentManager(), "EditNoSaveTipFragment");
    }


    private void queryPrice() {
        // For the single city code "000002", the expected-price entry is hidden and the reference
        // unit price is fetched. For any other city, the reference-price text is hidden and
        // cleared, and the expected-price entry is shown.
        if (mReleaseEntrustCommitEntity.cityCode.equals("000002")) {
            mTvReleaseEntrustEtSellPrice.setVisibility(View.GONE);
            queryZhiDaoJia();
        } else {
            mTvZhiDaoJia.setVisibility(View.GONE);
            mTvZhiDaoJia.setText("");
            mTvReleaseEntrustEtSellPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交
     */
    public void toSubmit() {
        // Stops when CommonUtil.isNetWorkAvailable() returns false; commitEntrust checks the network
        // again before sending.
        if (!CommonUtil.isNetWorkAvailable()) {
            return;
        }
        // checkEmpty shows its own toast and returns false at the first missing or invalid value.
        if (!checkEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", mReleaseEntrustCommitEntity.cityCode);
        map.put("cityName", mReleaseEntrustCommitEntity.cityName);
        map.put("comId", mReleaseEntrustCommitEntity.comId);
        map.put("comName", mReleaseEntrustCommitEntity.comName);
        // A known unit (fhId > 0) adds the building, floor and unit ids and sets entrustType to
        // "2". Otherwise entrustType is "1", for example after onActivityResult reset fhId to 0.
        if (mReleaseEntrustCommitEntity.fhId > 0) {
            map.put("layerId", mReleaseEntrustCommitEntity.layerId + "");
            map.put("dgId", mReleaseEntrustCommitEntity.dgId + "");
            map.put("fhId", mReleaseEntrustCommitEntity.fhId + "");
            // 实勘单
            map.put("entrustType", "2");
        } else {
            map.put("entrustType", "1");
        }
        // The names are always sent. When fhId is 0 they go without their ids.
        map.put("layerName", mReleaseEntrustCommitEntity.layerName);
        map.put("dgName", mReleaseEntrustCommitEntity.dgName);
        map.put("fhName", mReleaseEntrustCommitEntity.fhName);
        map.put("userId", mReleaseEntrustCommitEntity.userId);
        map.put("userPhone", mReleaseEntrustCommitEntity.userPhone);
        map.put("telQh", mReleaseEntrustCommitEntity.telQh);
        map.put("userName", mReleaseEntrustCommitEntity.userName);
        map.put("sex", String.valueOf(mReleaseEntrustCommitEntity.sex));
        map.put("houseType", mReleaseEntrustCommitEntity.houseType + "");
        // 1 出租 2 出售 3 同时出租出售
        if (mReleaseEntrustCommitEntity.houseType == 1) {
            map.put("rentPrice", mReleaseEntrustCommitEntity.rentPrice);
        } else if (mReleaseEntrustCommitEntity.houseType == 2) {
            map.put("salePrice", mReleaseEntrustCommitEntity.salePrice);
        } else if (mReleaseEntrustCommitEntity.houseType == 3) {
            map.put("rentPrice", mReleaseEntrustCommitEntity.rentPrice);
            map.put("salePrice", mReleaseEntrustCommitEntity.salePrice);
        }
        // The previous entrust's id is added only when a reEntrust bean was passed.
        if (mEntrustListItemBean != null) {
            map.put("id", mEntrustListItemBean.id + "");
        }
        // houseInfoId is added only while it is positive. compareInfoAndRefreshUI sets it to 0
        // once the form stops matching the preselected house.
        if (mReleaseEntrustCommitEntity.houseInfoId > 0) {
            map.put("houseInfoId", mReleaseEntrustCommitEntity.houseInfoId + "");
        }
        // Passes the finished map to VerifyUtil.getKeyMap before sending.
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        commitEntrust(map);
    }

    /**
     * 验证楼盘名称、楼栋号、出售期望价、租售期望价、姓名、性别是否为空
     */
    private boolean checkEmpty() {
        // Checks run in a fixed order: community, then unit names, then prices by type, then name,
        // name format and sex. The user sees only the first failure.
        if (TextUtils.isEmpty(mReleaseEntrustCommitEntity.comName)) {
            CommonUtil.toast(BaseApplication.getInstance(),
                    getString(R.string.str_loupanmingcheng_hint),
                    2);
            return false;
        }

        if (TextUtils.isEmpty(mReleaseEntrustCommitEntity.dgName)
                || TextUtils.isEmpty(mReleaseEntrustCommitEntity.layerName)
                || TextUtils.isEmpty(mReleaseEntrustCommitEntity.fhName)) {
            CommonUtil.toast(BaseApplication.getInstance(),
                    getString(R.string.str_donggehao_hint),
                    2);
            return false;
        }

        // Both prices are read back from the fields whatever the type, so the entity reflects the
        // screen rather than the last watcher or fragment value.
        mReleaseEntrustCommitEntity.salePrice = mReleaseEntrustEtSellPrice.getText().toString();
        if (type == 2) {
            // The empty check runs first, so parseDouble never sees "". A value such as "0" or
            // "0.00" parses to 0 and is rejected.
            if (TextUtils.isEmpty(mReleaseEntrustCommitEntity.salePrice)
                    || Double.parseDouble(mReleaseEntrustCommitEntity.salePrice) <= 0) {
                CommonUtil.toast(BaseApplication.getInstance(),
                        getString(R.string.str_selling_price_hint),
                        2);
                return false;
            }
        }
        mReleaseEntrustCommitEntity.rentPrice = mReleaseEntrustEtRentSellPrice.getText().toString();
        if (type == 1) {
            if (TextUtils.isEmpty(mReleaseEntrustCommitEntity.rentPrice)
                    || Double.parseDouble(mReleaseEntrustCommitEntity.rentPrice) <= 0) {
                CommonUtil.toast(BaseApplication.getInstance(),
                        getString(R.string.str_rental_prices_hint),
                        2);
                return false;
            }
        }
        if (type == 3) {
            if (TextUtils.isEmpty(mReleaseEntrustCommitEntity.salePrice)
                    || Double.parseDouble(mReleaseEntrustCommitEntity.salePrice) <= 0) {
                CommonUtil.toast(BaseApplication.getInstance(),
                        getString(R.string.str_selling_price_hint),
                        2);
                return false;
            }
            if (TextUtils.isEmpty(mReleaseEntrustCommitEntity.rentPrice)
                    || Double.parseDouble(mReleaseEntrustCommitEntity.rentPrice) <= 0) {
                CommonUtil.toast(BaseApplication.getInstance(),
                        getString(R.string.str_rental_prices_hint),
                        2);
                return false;
            }
        }
        mReleaseEntrustCommitEntity.userName = mReleaseEntrustEtUserName.getText().toString();
        if (TextUtils.isEmpty(mReleaseEntrustCommitEntity.userName)) {
            CommonUtil.toast(BaseApplication.getInstance(),
                    getString(R.string.str_appellation_hint),
                    2);
            return false;
        }
        // 姓名
        boolean verfiySuccess = VerifyUtil.verifyInfo(
                mReleaseEntrustCommitEntity.userName, "^[\\u4e00-\\u9fa5a-zA-Z]{1}.*$");
        if (!verfiySuccess) {
            CommonUtil.toast(BaseApplication.getInstance(),
                    getResources().getString(R.string.login_content_commit_wrong_name),
                    2);
            return false;
        }
        // -1 means neither radio button has been chosen, for example a reEntrust bean with sex -1.
        if (mReleaseEntrustCommitEntity.sex == -1) {
            CommonUtil.toast(BaseApplication.getInstance(), "请选择性别", 2);
            return false;
        }
        return true;
    }

    /**
     * 执行预约委托
     */
    public void commitEntrust(final Map<String, String> params) {
        try {
            // The dialog is shown only after this check passes, so every early return leaves no
            // dialog open.
            if (!CommonUtils.checkNetworkStatus(this)) {
                CommonUtil.toast(this, getString(R.string.network_isnot_available), 0);
                return;
            }
            LoadDataDialog.showDialog(this, "正在处理...");
            Util.request("/stewardnew/entrustNew/applyEntrust", params,
                    new CommonResultCallback<EntrustSuccessResult>(
                            EntrustSuccessResult.class) {
                        @Override
                        public void onError(Call call, Exception e) {
                            // On error the finishing check comes before closeDialog, while
                            // onResult closes the dialog first.
                            if (isFinishing()) {
                                return;
                            }
                            LoadDataDialog.closeDialog();
                            CommonUtil.toast(ReleaseEntrustActivity.this,
                                    "操作失败",
                                    0);
                        }

                        @Override
                        public void onResult(EntrustSuccessResult result) {
                            LoadDataDialog.closeDialog();
                            if (isFinishing()) {
                                return;
                            }
                            KeyBoardUtil.hideInput(ReleaseEntrustActivity.this);
                            // Success needs a non-null result with success set. Every other
                            // outcome keeps the user on the form.
                            if (result != null && result.success) {
                                HashMap<String, String> eventValueMap = new HashMap<>();
                                eventValueMap.put("type", String.valueOf(type));
                                StatisticUtil.onSpecialEvent("A12226816", eventValueMap);
                                //此处进行缓存
                                try {
                                    // Caches the submitted name and sex for later forms. A "sex"
                                    // value that does not parse is swallowed and nothing is
                                    // cached.
                                    int gender = Integer.valueOf(params.get("sex"));
                                    String userName = params.get("userName");
                                    UserInfoUtil.setUserNameForOrderAndEntrust(ReleaseEntrustActivity.this, userName);
                                    UserInfoUtil.setUserSexForOrderAndEntrust(ReleaseEntrustActivity.this, gender);
                                } catch (Exception e) {

                                }
                                Bundle bundle = new Bundle();
                                // params.get("comId") + "" turns a missing comId into the text
                                // "null".
                                bundle.putString("comId", params.get("comId") + "");
                                if (result.data != null && result.data.result != null) {
                                    EntrustSuccessResult.EntrustSuccessInfo.ResultBean resultBean = result.data.result;
                                    // A non-empty fhId in the returned record leads to the
                                    // detailed success screen with worker, entrust, house, city
                                    // and type data. A missing record or fhId leads to the plain
                                    // success screen, which receives only comId.
                                    if (!TextUtils.isEmpty(resultBean.fhId) ) {
                                        bundle.putString("workerId", resultBean.workerId);
                                        bundle.putString("entrustId", resultBean.id + "");
                                        bundle.putString("houseId", resultBean.fhId);
                                        bundle.putString("cityCode", resultBean.cityCode);
                                        bundle.putInt("rsType", resultBean.entrustType);
                                        bundle.putInt("houseType", resultBean.houseType);
                                        IntentUtil.gotoActivity(ReleaseEntrustActivity.this, ReleaseEntrustSuccessFhIdActivity.class, bundle);
                                    } else {
                                        IntentUtil.gotoActivity(ReleaseEntrustActivity.this, ReleaseEntrustSuccessActivity.class, bundle);
                                    }
                                } else {
                                    IntentUtil.gotoActivity(ReleaseEntrustActivity.this, ReleaseEntrustSuccessActivity.class, bundle);
                                }
                                // The form closes after either success screen is started.
                                finish();
                            } else {
                                if (result != null) {
                                    // The error code "ENTRUST_XQ_CLOSE" opens BanEntrustFragment,
                                    // which offers the same phone call as the form. Other failures
                                    // show the server's errorMsg, or a generic text when it is
                                    // empty.
                                    if (!TextUtils.isEmpty(result.errorCode) && "ENTRUST_XQ_CLOSE".equals(result.errorCode)) {
                                        BanEntrustFragment mBanEntrustFragment = BanEntrustFragment.newInstance();
                                        mBanEntrustFragment.setOnButtonClickListener(new BanEntrustFragment.OnButtonClickListener() {
                                            @Override
                                            public void onPhoneEntrust() {
                                                CommonUtils.onCallAgentPhone(ReleaseEntrustActivity.this, "", "",
                                                        getString(R.string.tell_phone_400), "");
                                            }

                                            @Override
                                            public void onClose() {

                                            }
                                        });
                                        mBanEntrustFragment.show(getSupportFragmentManager(), "mBanEntrustFragment");
                                    } else {
                                        if (!TextUtils.isEmpty(result.errorMsg)) {
                                            CommonUtil.toast(ReleaseEntrustActivity.this,
                                                    result.errorMsg, 0);
                                        } else {
                                            CommonUtil.toast(ReleaseEntrustActivity.this,
                                                    "委托失败，请稍后再试！", 0);
                                        }
                                    }
                                } else {
                                    CommonUtil.toast(ReleaseEntrustActivity.this,
                                            "委托失败，请稍后再试！", 0);
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here. Callback failures
            // arrive through onError.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, when the event's own key code matches, always shows the confirmation and consumes
        // the key. Other keys fall through to the default handling.
        if ((keyCode == event.getKeyCode()) && (event.getKeyCode()
                == KeyEvent.KEYCODE_BACK)) {
            showTip();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The community is applied only when the result code equals REQUEST_SELECT_COMMUNITY and
        // data is present. The community's own city replaces the form's city.
        if (resultCode == REQUEST_SELECT_COMMUNITY && data != null) {
            XQEntity entity = data.getExtras().getParcelable("community");
            if (entity != null) {
                mReleaseEntrustCommitEntity.comId = entity.id + "";
                mReleaseEntrustCommitEntity.comName = entity.name;
                mReleaseEntrustCommitEntity.cityCode = entity.cityCode;
                mReleaseEntrustCommitEntity.cityName = entity.cityName;
                // The unit names and fhId are cleared, but dgId and layerId keep their old values.
                // Because fhId is 0, toSubmit will not send them.
                mReleaseEntrustCommitEntity.fhId = 0;
                mReleaseEntrustCommitEntity.dgName = null;
                mReleaseEntrustCommitEntity.layerName = null;
                mReleaseEntrustCommitEntity.fhName = null;
                // Shows the new community, refreshes the price views and resets the unit and
                // prices. It then checks whether the preselected house still matches.
                refreshView(REFRESH_BY_XQ);
                compareInfoAndRefreshUI();
            }
        }
    }

    @Subscribe
    public void onEvent(CloseEntrustSelectEvent event) {
        // Delivered through the registration in onCreate. All three unit levels are replaced
        // together from one event, and the text shows their names separated by spaces.
        if (event != null && event.entity != null) {
            // 选中东幢号值一起选中并赋值
            mReleaseEntrustCommitEntity.dgId = event.entity.dgId;
            mReleaseEntrustCommitEntity.dgName = event.entity.dgname;
            mReleaseEntrustCommitEntity.layerId = event.entity.layerId;
            mReleaseEntrustCommitEntity.layerName = event.entity.layername;
            mReleaseEntrustCommitEntity.fhId = event.entity.fhId;
            mReleaseEntrustCommitEntity.fhName = event.entity.fhname;
            mReleaseEntrustDongGeHouseNo.setText(event.entity.dgname + " "
                    + event.entity.layername + " " + event.entity.fhname);
            //将该页面面首页选中的房源和下拉列表是否相同进行比较
            compareInfoAndRefreshUI();
        }
    }

    /**
     * 根据cityCode获取城市名称
     *
     * @param cityCode
     * @return
     */
    private String getCityNameByCityCode(String cityCode) {
        // Looks the code up in the local CitySelectionRecord table. The first match's name is
        // returned, and no match gives "".
        List<CitySelectionRecord> list = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao()
                .queryBuilder().where(
                        CitySelectionRecordDao.Properties.Code.eq(cityCode)).list();
        if (list != null && list.size() > 0) {
            return list.get(0).getName();
        } else {
            return "";
        }
    }

    /**
     * 查询指导价
     */
    private void queryZhiDaoJia() {
        // A missing community is sent as comId "" rather than being left out.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", mReleaseEntrustCommitEntity.cityCode);
        map.put("comId",
                TextUtils.isEmpty(mReleaseEntrustCommitEntity.comId) ? ""
                        : mReleaseEntrustCommitEntity.comId);
        Util.request("/stewardnew/userHouse/referencePrice", map,
                new CommonResultCallback<ZhiDaoJiaResult>(ZhiDaoJiaResult.class) {
                    @Override
                    public void onResult(ZhiDaoJiaResult result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result != null && result.success && result.data
                                != null) {
                            // Only a positive referencePrice is shown, as text of the form
                            // "参考单价：…元/㎡". Zero, an unsuccessful result and errors all hide the
                            // view.
                            if (result.data.referencePrice > 0) {
                                mTvZhiDaoJia.setVisibility(View.VISIBLE);
                                mTvZhiDaoJia.setText(
                                        String.format("参考单价：%s元/㎡", HouseUtil.formantDot(result.data.referencePrice)));
                            } else {
                                mTvZhiDaoJia.setVisibility(View.GONE);
                            }

                        } else {
                            mTvZhiDaoJia.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Errors just hide the reference-price text, unless the activity is
                        // finishing.
                        if (isFinishing()) {
                            return;
                        }
                        mTvZhiDaoJia.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 获取我的房源房源列表
     */
    private void queryMyAddHouseList() {
        // The request carries only what VerifyUtil.getKeyMap puts into the empty map.
        HashMap<String, String> params = new HashMap<>();
        VerifyUtil.getKeyMap(this, params);
        Util.request("/stewardnew/userHouse/houseList", params, new CommonResultCallback<MyAddHouseListResult>(MyAddHouseListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResult(MyAddHouseListResult result) {
                if (isFinishing()) {
                    return;
                }
                // Errors and unsuccessful results leave the banner as the layout has it. On
                // success, the list is replaced in full before the refresh is posted.
                if (result != null && result.success && result.data != null) {
                    // 房源列表
                    myAddHouseEntities.clear();
                    myAddHouseEntities.addAll(result.data.houseInfoList);
                    // Posting to the UI thread lets the banner be touched whatever thread delivers
                    // the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshMyAddHouseList(myAddHouseEntities);
                        }
                    });
                }
            }
        });

    }

    /**
     * 刷新我的房源列表
     *
     * @param datas
     */
    private void refreshMyAddHouseList(final List<MyAddHouseEntity> datas) {
        // An empty or null list changes nothing, so the banner stays as it was and the spacer
        // keeps showing.
        if (datas != null && datas.size() > 0) {
            mLvHouseNomarl.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    // Each holder receives the item count, the same for every page.
                    return new ReleaseAddHouseListViewHolder(itemView, datas.size());
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_release_addhouse;
                }
            }, datas);
            mLvHouseNomarl.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Negative positions are ignored. Tapping the item that is already highlighted
                    // is ignored too, until compareInfoAndRefreshUI resets lasePosition.
                    if (position < 0) {
                        return;
                    }
                    if (lasePosition == position) {
                        return;
                    }
                    StatisticUtil.onSpecialEvent("A94844928");
                    // Moves the highlight: the previous item is cleared, the tapped one is
                    // flagged, and only those two pages are redrawn.
                    if (lasePosition != -1) {
                        myAddHouseEntities.get(lasePosition).isSelected = false;
                        mLvHouseNomarl.notifyItemChanged(lasePosition);
                    }
                    myAddHouseEntities.get(position).isSelected = true;
                    mLvHouseNomarl.notifyItemChanged(position);
                    lasePosition = position;
                    MyAddHouseEntity myAddHouseEntity = myAddHouseEntities.get(position);
                    // Copies the house's city, community, unit and id into the entity. The type
                    // and the prices already entered are left as they are.
                    mReleaseEntrustCommitEntity.cityCode = myAddHouseEntity.cityCode;
                    mReleaseEntrustCommitEntity.cityName = myAddHouseEntity.cityName;
                    mReleaseEntrustCommitEntity.comId = myAddHouseEntity.comId;
                    mReleaseEntrustCommitEntity.comName = myAddHouseEntity.comName;
                    mReleaseEntrustCommitEntity.dgId = myAddHouseEntity.dgId;
                    mReleaseEntrustCommitEntity.dgName = myAddHouseEntity.dgName;
                    mReleaseEntrustCommitEntity.layerId = myAddHouseEntity.layerId;
                    mReleaseEntrustCommitEntity.layerName = myAddHouseEntity.layerName;
                    mReleaseEntrustCommitEntity.fhId = myAddHouseEntity.fhId;
                    mReleaseEntrustCommitEntity.fhName = myAddHouseEntity.fhName;
                    mReleaseEntrustCommitEntity.houseInfoId = myAddHouseEntity.id;

                    // Remembered for compareInfoAndRefreshUI, which compares later location
                    // changes against this house.
                    ReleaseEntrustActivity.this.myAddHouseEntity = myAddHouseEntity;
                    mReleaseEntrustCity.setText(mReleaseEntrustCommitEntity.cityName);
                    mReleaseEntrustLpName.setText(mReleaseEntrustCommitEntity.comName);
                    mReleaseEntrustDongGeHouseNo.setText(mReleaseEntrustCommitEntity.dgName + " "
                            + mReleaseEntrustCommitEntity.layerName + " "
                            + mReleaseEntrustCommitEntity.fhName);

                    // Updates the price views for the house's city.
                    queryPrice();
                }
            });
            // The banner shows only after a non-empty list, and it takes the spacer's place.
            mLvHouseNomarl.setVisibility(View.VISIBLE);
            mVSpace.setVisibility(View.GONE);
        }
    }

    /**
     * 用来比较选中的房源信息和点击列表时选中是否有改动
     **/
    private void compareInfoAndRefreshUI() {
        // A house passed through the houseInfo extra takes precedence over any banner pick. If the
        // city, community or any unit id differs, houseInfoId becomes 0 and toSubmit stops sending
        // it.
        if (myTempAddHouseEntity != null) {
            if (!myTempAddHouseEntity.cityCode.equals(mReleaseEntrustCommitEntity.cityCode)
                    || !myTempAddHouseEntity.comId.equals(mReleaseEntrustCommitEntity.comId)
                    || myTempAddHouseEntity.dgId != mReleaseEntrustCommitEntity.dgId
                    || myTempAddHouseEntity.layerId != mReleaseEntrustCommitEntity.layerId
                    || myTempAddHouseEntity.fhId != mReleaseEntrustCommitEntity.fhId) {
                mReleaseEntrustCommitEntity.houseInfoId = 0;
            }
        } else {
            // With no passed house, the banner house is compared instead. For example, banner
            // house fhId 55 against a unit event bringing fhId 56 sets houseInfoId to 0 and clears
            // the highlight. When nothing was picked from the banner, nothing changes.
            if (myAddHouseEntity != null) {
                if (!myAddHouseEntity.cityCode.equals(mReleaseEntrustCommitEntity.cityCode)
                        || !myAddHouseEntity.comId.equals(mReleaseEntrustCommitEntity.comId)
                        || myAddHouseEntity.dgId != mReleaseEntrustCommitEntity.dgId
                        || myAddHouseEntity.layerId != mReleaseEntrustCommitEntity.layerId
                        || myAddHouseEntity.fhId != mReleaseEntrustCommitEntity.fhId) {
                    mReleaseEntrustCommitEntity.houseInfoId = 0;
                    // 取消之前高亮item
                    if (lasePosition != -1) {
                        myAddHouseEntities.get(lasePosition).isSelected = false;
                        mLvHouseNomarl.notifyItemChanged(lasePosition);
                    }
                    // Reset once the highlight is cleared, so the next banner tap is handled even on the same item.
                    lasePosition = -1;
                }
            }
        }
    }
}
