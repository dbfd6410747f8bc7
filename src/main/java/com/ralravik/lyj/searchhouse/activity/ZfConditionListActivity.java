/*
 * Shows the saved house-search conditions for the current city as a list, and starts a new search
 * when the user taps one. onCreate reads the "type" extra, binds the views and the adapter, then
 * attaches the click handlers. onResume reloads the list each time the screen becomes visible. The
 * reload queries the DAO on a worker thread and hands the rows to the adapter on the UI thread,
 * with a loading view shown over the frame meanwhile. Tapping an item parses its stored JSON into
 * a filter event and routes it to the search result page.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.ZfConditionEntity;
import com.belrario.common.db.ZfConditionEntityDao;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.ZfConditionListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:租房筛选条件列表页面
 */
public class ZfConditionListActivity extends BaseActivity {

    private ImageView ivReturn;
    private TextView tvTitle;
    private View bottomView;
    private FrameLayout frameLayout;
    private NewTypeErrorViewUtil errorViewUtil;
    private RecyclerView recyclerView;
    /**
     * Starts empty so the adapter can be built in initView; getData later replaces this field with
     * the query result instead of filling the same list.
     */
    private List<ZfConditionEntity> zfConditionEntityList = new ArrayList<>();
    private ZfConditionListAdapter adapter;
    /**
     * 租房 esf
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zf_condition_list);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        // The intent must be read before the first getData call in onResume, because the query key
        // is built from type.
        getIntentData();
        initView();
        // Must follow initView, since it attaches handlers to the back button and adapter that
        // initView creates.
        initListener();
    }

    private void initView() {
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("找房条件");
        tvTitle.setTextColor(Color.parseColor("#000000"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        bottomView = findViewById(R.id.title_common_lien);
        bottomView.setBackgroundColor(Color.parseColor("#D4D4D4"));
        frameLayout = (FrameLayout) findViewById(R.id.frame);
        errorViewUtil = new NewTypeErrorViewUtil(this,frameLayout);

        recyclerView = (RecyclerView) findViewById(R.id.rv_condition);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ZfConditionListAdapter(this,zfConditionEntityList);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               DSAgent.onClickView(v);
                finish();
            }
        });
        adapter.setOnItemClickListener(new ZfConditionListAdapter.OnItemClickListener() {
            @Override
            public void onClick(ZfConditionEntity entity) {
                // Entries without valid condition JSON are ignored, so tapping them does nothing.
                if (TextUtil.isValidate(entity.getConditionJson())) {
                    FilterHouseEvent filterEvent = JSON.parseObject(entity.getConditionJson(), FilterHouseEvent.class);
                    Bundle bundle = new Bundle();
                    // Only the "esf" type adds the house type and the list flag; any other type
                    // sends just the origin flag and the filter.
                    if ("esf".equals(type)) {
                        bundle.putString("houseType", HouseSourceType.ESF.getValue() + "");
                        bundle.putBoolean("isEsfListTo", true);
                    }
                    bundle.putBoolean("isFormZfCondition", true);
                    // If parsing yields null, the search page still opens, but without a filter or
                    // keyword.
                    if (filterEvent != null) {
                        bundle.putParcelable("filterEvent", filterEvent);
                        if (TextUtil.isValidate(filterEvent.keyword)) {
                            bundle.putString("keyword", filterEvent.keyword);
                        }
                    }
                    ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes conditions saved or removed on other screens appear when
        // the user returns.
        getData();
    }

    private void getIntentData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
        }
    }

    private void getData() {
        errorViewUtil.onShowLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Rows match when their condition type equals type followed by the city number.
                // For example, type "esf" with city number "12" matches "esf12". Results are
                // ordered by descending id, so the newest saved condition comes first.
                zfConditionEntityList = BaseApplication.getInstance().getDaoSession().getZfConditionEntityDao().queryBuilder()
                        .where(ZfConditionEntityDao.Properties.ConditionType.eq(type + AppSettingUtil.getCityNo(ZfConditionListActivity.this)))
                        .orderDesc(ZfConditionEntityDao.Properties.Id).list();
                // The adapter and loading view are views, so they can only be updated from the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addItems(zfConditionEntityList,true);
                        errorViewUtil.onCloseLoading();
                    }
                });
            }
        }).start();
    }
}
