/*
 * Lets the user pick a commute mode from four options and a maximum travel time from five preset
 * minute values for that mode. The user picks a destination on a separate search screen, then the
 * conditions are saved as JSON and the house list opens. The mode adapter's click callback, the
 * seek bar listener and the activity result all write into one shared search entity and the
 * current mode index. The time labels and headline are rebuilt from whichever mode is current, so
 * the mode must be updated before the bar's progress is read.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.TongqinTypeAdapter;
import com.ralravik.lyj.searchhouse.entity.TongqinSearchEntity;
import com.ralravik.lyj.searchhouse.entity.TongqinTypeItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TongqinTypeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivReturn;
    private TextView tvTitle;
    private TextView tvSearch;
    private TextView tvTimeShow;
    private RecyclerView rvTongqinType;
    private SeekBar seekBarTime;
    private TextView tvTime1;
    private TextView tvTime2;
    private TextView tvTime3;
    private TextView tvTime4;
    private TextView tvTime5;
    private TextView tvSearchHouse;

    /**
     * Each mode has five preset minute values. Seek bar progress is used directly as the index, so
     * progress must stay within 0 to 4. Index 1 is the default on start and after every mode
     * switch.
     */
    private static final int[] busTime = new int[]{15, 30, 40, 50, 60};
    private static final int[] carTime = new int[]{15, 30, 40, 50, 60};
    private static final int[] bikeTime = new int[]{10, 15, 25, 30, 45};
    private static final int[] footTime = new int[]{10, 15, 20, 25, 30};

    private List<TongqinTypeItemEntity> typeItems;
    /**
     * Position of the selected mode in typeItems; it picks which times array the seek bar and
     * labels read.
     */
    private int currentType = 0;
    /**
     * Accumulates the mode, time, progress and destination that are serialized when the user
     * starts the house search.
     */
    private TongqinSearchEntity tongqinSearchEntity = new TongqinSearchEntity();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.searchhouse_activity_tongqing_type);
        initView();
    }

    private void initView() {
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvTimeShow = (TextView) findViewById(R.id.tv_time_show);

        tvTitle.setText("通勤找房");


        rvTongqinType = (RecyclerView) findViewById(R.id.rv_tongqin_type);
        seekBarTime = (SeekBar) findViewById(R.id.seekbar_time);
        tvTime1 = (TextView) findViewById(R.id.tv_time1);
        tvTime2 = (TextView) findViewById(R.id.tv_time2);
        tvTime3 = (TextView) findViewById(R.id.tv_time3);
        tvTime4 = (TextView) findViewById(R.id.tv_time4);
        tvTime5 = (TextView) findViewById(R.id.tv_time5);
        tvSearchHouse = (TextView) findViewById(R.id.tv_search_house);

        ivReturn.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvSearchHouse.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTongqinType.setLayoutManager(manager);
        rvTongqinType.setHasFixedSize(true);
        rvTongqinType.setItemAnimator(new DefaultItemAnimator());
        rvTongqinType.setNestedScrollingEnabled(false);

        typeItems = new ArrayList<>();
        // Only the first item starts checked, matching currentType being 0.
        typeItems.add(new TongqinTypeItemEntity("公交", R.mipmap.icon_tongqing_bus_gray,
                R.mipmap.icon_tongqing_bus_red, true, busTime));
        typeItems.add(new TongqinTypeItemEntity("驾车", R.mipmap.icon_tongqing_car_gray,
                R.mipmap.icon_tongqing_car_red, false, carTime));
        typeItems.add(new TongqinTypeItemEntity("骑行", R.mipmap.icon_tongqing_bike_gray,
                R.mipmap.icon_tongqing_bike_red, false, bikeTime));
        typeItems.add(new TongqinTypeItemEntity("步行", R.mipmap.icon_tongqing_people_gray,
                R.mipmap.icon_tongqing_people_red, false, footTime));

        final TongqinTypeAdapter mTongqinTypeAdapter = new TongqinTypeAdapter(this, typeItems);
        rvTongqinType.setAdapter(mTongqinTypeAdapter);
        mTongqinTypeAdapter.setOnTypeClickListener(new TongqinTypeAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(TongqinTypeItemEntity typeItem, int position) {
                // Tapping the already selected mode returns early, so the chosen time is not reset
                // to the default.
                if (position == currentType) {
                    return;
                }
                currentType = position;

                // Exactly one item stays checked, so the adapter redraws a single selected icon
                // after notifyDataSetChanged.
                for (int i = 0; i < typeItems.size(); i++) {
                    TongqinTypeItemEntity entity = typeItems.get(i);
                    if (i == position) {
                        entity.isChecked = true;
                    } else {
                        entity.isChecked = false;
                    }
                }

                // Switching mode resets the time to that mode's second value. For example,
                // choosing the third mode gives bikeTime[1] = 15 at progress 1.
                tongqinSearchEntity.name = typeItem.name;
                tongqinSearchEntity.type = position;
                tongqinSearchEntity.time = typeItem.times[1];
                tongqinSearchEntity.timeProgress = 1;
                mTongqinTypeAdapter.notifyDataSetChanged();

                // Moving the bar to 1 fires onProgressChanged, which refreshes the headline and
                // labels from the new currentType.
                if (seekBarTime.getProgress() != 1) {
                    seekBarTime.setProgress(1);
                } else {
                    // setProgress would not fire onProgressChanged here, so refresh the UI directly
                    tvTimeShow.setText(String.format(Locale.CHINESE, "%s %d 分钟内到达", tongqinSearchEntity.name, tongqinSearchEntity.time));
                    updateTimeUI(seekBarTime.getProgress());
                }

                // Reports the newly chosen mode name.
                HashMap<String, String> params = new HashMap<>();
                params.put("description ", tongqinSearchEntity.name);
                StatisticUtil.onSpecialEvent("A34030848", params);

            }
        });
        seekBarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the minute value for the current mode at the bar's position. For example,
                // the fourth mode at progress 3 gives footTime[3] = 25, shown in the headline with
                // that mode's name.
                tongqinSearchEntity.time = typeItems.get(currentType).times[seekBar.getProgress()];
                tvTimeShow.setText(String.format(Locale.CHINESE, "%s %d 分钟内到达", tongqinSearchEntity.name, tongqinSearchEntity.time));
                tongqinSearchEntity.timeProgress = seekBar.getProgress();
                updateTimeUI(seekBar.getProgress());

                //数据上报
                HashMap<String, String> hashMap = new HashMap<>();
                // This report runs on every progress change, including the programmatic
                // setProgress calls on start and on mode switch, not only on user drags.
                hashMap.put("description ", tongqinSearchEntity.time + "");
                StatisticUtil.onSpecialEvent("A11752960",hashMap);


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Initial state uses the first mode at index 1. The setProgress call then fills the
        // headline and labels through the listener when it changes the bar's value.
        currentType = 0;
        tongqinSearchEntity.name = typeItems.get(0).name;
        tongqinSearchEntity.type = currentType;
        tongqinSearchEntity.time = typeItems.get(0).times[1];
        seekBarTime.setProgress(1);
    }

    /**
     * Relabels all five ticks from the current mode's array and colors the tick at progress with
     * the first color and the others with the second. Progress 0 to 4 maps to tvTime1 through
     * tvTime5.
     */
    private void updateTimeUI(int progress) {
        tvTime1.setText(String.format(Locale.CHINESE, "%d分", typeItems.get(currentType).times[0]));
        tvTime2.setText(String.format(Locale.CHINESE, "%d分", typeItems.get(currentType).times[1]));
        tvTime3.setText(String.format(Locale.CHINESE, "%d分", typeItems.get(currentType).times[2]));
        tvTime4.setText(String.format(Locale.CHINESE, "%d分", typeItems.get(currentType).times[3]));
        tvTime5.setText(String.format(Locale.CHINESE, "%d分", typeItems.get(currentType).times[4]));

        tvTime1.setTextColor(progress == 0 ? Color.parseColor("#E03236") : Color.parseColor("#999999"));
        tvTime2.setTextColor(progress == 1 ? Color.parseColor("#E03236") : Color.parseColor("#999999"));
        tvTime3.setTextColor(progress == 2 ? Color.parseColor("#E03236") : Color.parseColor("#999999"));
        tvTime4.setTextColor(progress == 3 ? Color.parseColor("#E03236") : Color.parseColor("#999999"));
        tvTime5.setTextColor(progress == 4 ? Color.parseColor("#E03236") : Color.parseColor("#999999"));

    }

    @Override
    public void onClick(View v) {
        // Every click is passed to the statistics agent before being handled.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.iv_return) {
            finish();
        } else if (id == R.id.tv_search) {
            // Request code 3 is the one onActivityResult checks to read back the chosen
            // destination.
            IntentUtil.gotoActivityForResult(this, TongqinSearchActivity.class, 3);
        } else if (id == R.id.tv_search_house) {
            //数据上报--找房
            StatisticUtil.onSpecialEvent("A96384512");
            // A destination name is required. It is only set from the search screen's result, so
            // the search cannot start before the user has picked a destination.
            if (TextUtils.isEmpty(tongqinSearchEntity.companyName)) {
                CommonUtils.toast(BaseApplication.getInstance(), "请填写地址", 2);
                return;
            }
            // The full entity is stored as JSON in app settings before the list screen opens.
            AppSettingUtil.setTongqinTiaojian(BaseApplication.getInstance(),
                    JSON.toJSONString(tongqinSearchEntity));
            Bundle bundle = new Bundle();
            bundle.putBoolean("isComeFromList", false);
            IntentUtil.gotoActivity(this, TongqinHouseListActivity.class, bundle);
            // This screen is closed after launching the list, so going back skips it.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with data under code 3 is accepted, whatever the resultCode. A missing
        // companyName extra leaves the field null, which blocks the search check.
        if (requestCode == 3 && data != null) {
            tongqinSearchEntity.companyName = data.getStringExtra("companyName");
            tongqinSearchEntity.address = data.getStringExtra("address");
            // Missing coordinates default to 0.0.
            tongqinSearchEntity.lat = data.getDoubleExtra("lat", 0.0);
            tongqinSearchEntity.lng = data.getDoubleExtra("lng", 0.0);

            // The button text is replaced with the chosen name and the text color is changed.
            tvSearch.setText(tongqinSearchEntity.companyName);
            tvSearch.setTextColor(Color.parseColor("#000000"));

        }
    }
}
