/*
 * Shows a half-height rental filter panel where the user picks a price range on a two-thumb slider
 * and one or more rent/room-type tags, then returns the choices to the calling activity as result
 * extras. onCreate builds the fixed tag list first, then reads the incoming extras, binds the
 * views, and sets up the slider and the tags. The slider callbacks snap minBudget/maxBudget and
 * copy them into priceStart/priceEnd, which the confirm handler sends back. The panel slides up on
 * first window focus and slides down before finishing on back, shadow tap or confirm.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.tagfilter.NewTagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.rangebar.DoubleSlideSeekBar;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.ZfSearchFilterEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HalfConfigZfSearchActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout mFragmeShadowLayout;
    private ImageView mBtnReturn;
    private LinearLayout llContent;
    private TextView tvPrice;
    private DoubleSlideSeekBar seekBar;
    private NewTagFilterLabelView labelView;
    private TextView tvConfirm;
    /**
     * Working values that the slider callbacks snap. They are also the default range when the
     * caller passes no price.
     */
    private int minBudget = 1000;//价格最小值
    private int maxBudget = 5000;//价格最大值
    /**
     * Slider moves are only applied in whole multiples of this step.
     */
    private int minBudgetChange = 100;//价格每次改变的值
    /**
     * barMin/barMax bound the slider. maxBudget is capped at barMax, and the label shows a
     * trailing "+" at that cap.
     */
    private int barMin = 0;
    private int barMax = 10000;
    /**
     * Values returned on confirm; each slider callback sets them equal to minBudget/maxBudget.
     */
    private int priceStart = minBudget;
    private int priceEnd = maxBudget;
    /**
     * Smallest allowed gap between low and high price. The callbacks reach it through
     * HalfConfigZfSearchActivity.this.min because their parameters shadow it.
     */
    private int min = 100;
    private String ruleUnit = "元";
    /**
     * Positions into labelList of the chosen tags.
     */
    private List<Integer> selectIndex = new ArrayList<>();
    private List<ZfSearchFilterEntity> labelList = new ArrayList<>();
    /**
     * Guards the slide-in so it runs on the first focus only.
     */
    private boolean initAnim = false;
    private Handler uiHandler = new Handler();
    /**
     * Length of the closing slide, and also the delay before finish, so the activity ends as the
     * slide completes.
     */
    private long animDuration = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.trans)
                .init();
        setContentView(R.layout.layout_half_config_zf_search);
        // Must run before getIntentData, which matches the incoming tag names against labelList;
        // an empty list would preselect nothing.
        initLabelData();
        getIntentData();
        initView();
        initSeekBar();
        initLabel();
    }

    /**
     * showHouseType is the space-joined name string that setSelLabel returns, and any label whose
     * name occurs in it is preselected. For example, "整租2居 合租不限" selects indexes 2 and 4.
     */
    private void getIntentData() {
        String showHouseType = getIntent().getStringExtra("showHouseType");
        if (TextUtil.isValidate(showHouseType)) {
            selectIndex.clear();
            for (int i = 0; i < labelList.size(); i++) {
                if (showHouseType.contains(labelList.get(i).tagName)) {
                    selectIndex.add(i);
                }
            }
        }
        priceStart = getIntent().getIntExtra("priceStart", minBudget);
        priceEnd = getIntent().getIntExtra("priceEnd", maxBudget);

        // Both prices zero is treated as no price given and falls back to the defaults; a single
        // zero is kept.
        if (priceEnd == 0 && priceStart == 0) {
            priceStart = minBudget;
            priceEnd = maxBudget;
        }
    }

    private void initView() {
        mFragmeShadowLayout = (FrameLayout) findViewById(R.id.fragme_shadow_layout);
        mBtnReturn = (ImageView) findViewById(R.id.btn_return);

        llContent = (LinearLayout) findViewById(R.id.ll_content);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        seekBar = (DoubleSlideSeekBar) findViewById(R.id.seekBar);
        labelView = (NewTagFilterLabelView) findViewById(R.id.tl_type_tag_view);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        mFragmeShadowLayout.setOnClickListener(this);
        mBtnReturn.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // Hidden until the slide-in starts, so the panel does not flash at its final position.
        llContent.setVisibility(View.INVISIBLE);
    }

    private void initSeekBar() {
        // Runs 100 ms later on the seek bar's queue; until then minBudget/maxBudget still hold the
        // defaults rather than the intent's prices.
        seekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                initBudgetData(priceStart, priceEnd);
            }
        }, 100);
        seekBar.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRangeMin(float min, float max) {
                // Moves under one step are ignored. Trace: minBudget 1000 and a thumb reported at
                // 1350 gives a difference of 350, num = floor(3.5) = 3, so minBudget becomes 1300.
                if (Math.abs(minBudget - min) >= minBudgetChange) {
                    int num = (int) Math.floor(Math.abs(min - minBudget) / minBudgetChange);
                    if (minBudget > min) {
                        minBudget = minBudget - minBudgetChange * num;
                    } else {
                        minBudget = minBudget + minBudgetChange * num;
                    }
                    if (minBudget < barMin) {
                        minBudget = barMin;
                    }
                    // Keeps the low end below the high end. Trace: maxBudget 5000 and a thumb at
                    // 4980 gives num = 39 and minBudget 4900, a gap of exactly 100, which is kept.
                    if (maxBudget - minBudget < HalfConfigZfSearchActivity.this.min) {
                        minBudget = maxBudget - minBudgetChange;
                    }
                }

                priceStart = minBudget;
                priceEnd = maxBudget;
                // For example, "3000-10000元+" once the high end reaches barMax.
                tvPrice.setText(minBudget + "-" + maxBudget + ruleUnit + (maxBudget >= barMax ? "+" : ""));
            }

            @Override
            public void onRangeBig(float min, float max) {
                // Same snapping for the high thumb. From 5000, a thumb at 9960 gives num = 49 and
                // maxBudget 9900; a thumb at 10000 reaches barMax.
                if (Math.abs(maxBudget - max) >= minBudgetChange) {
                    int num = (int) Math.floor(Math.abs(max - maxBudget) / minBudgetChange);
                    if (maxBudget > max) {
                        maxBudget = maxBudget - minBudgetChange * num;
                    } else {
                        maxBudget = maxBudget + minBudgetChange * num;
                    }
                    if (maxBudget >= barMax) {
                        maxBudget = barMax;
                    }
                    // Pushes the high end one step above the low end if the gap falls under min.
                    if (maxBudget - minBudget < HalfConfigZfSearchActivity.this.min) {
                        maxBudget = minBudget + minBudgetChange;
                    }

                }

                priceStart = minBudget;
                priceEnd = maxBudget;
                tvPrice.setText(minBudget + "-" + maxBudget + ruleUnit + (maxBudget >= barMax ? "+" : ""));
            }
        });
    }

    /**
     * Copies the start and end into the working values, dropping any fraction, and configures the
     * slider scale. setEqual receives (10000 - 0) / 4 = 2500. This initial label has no "+"
     * suffix.
     */
    private void initBudgetData(double minValue, double maxValue) {
        minBudget = (int) minValue;
        maxBudget = (int) maxValue;

        seekBar.setEqual((barMax - barMin) / 4);
        seekBar.setBigValue(barMax);
        seekBar.setSmallValue(barMin);
        seekBar.setMinXYWidth(1000);
        seekBar.setCurrentValue(minValue, maxValue);
        seekBar.postInvalidate();
        tvPrice.setText(minBudget + "-" + maxBudget + ruleUnit);
    }

    private void initLabel() {
        // Builds the tags from labelList with the positions in selectIndex preselected.
        labelView.onCreateTagByObject(labelList, selectIndex, null, true);
        labelView.setMoreSelectClickListener(new NewTagFilterLabelView.OnMoreSelectClickListener() {
            @Override
            public void onClicked(int position, String name, List<Integer> selectList, List<String> selectNames) {
                // Replaced wholesale by the view's current list, so setSelLabel sees whatever the
                // view holds when the user confirms.
                selectIndex = selectList;
            }
        });
    }

    /**
     * Each entry carries a display name and two codes. The first code is shared by the four 整租
     * entries and by the four 合租 entries; the second is empty for the 不限 entries.
     */
    private void initLabelData() {
        labelList.add(new ZfSearchFilterEntity("整租不限", "1", ""));
        labelList.add(new ZfSearchFilterEntity("整租1居", "1", "1"));
        labelList.add(new ZfSearchFilterEntity("整租2居", "1", "2"));
        labelList.add(new ZfSearchFilterEntity("整租3居", "1", "3"));
        labelList.add(new ZfSearchFilterEntity("合租不限", "2", ""));
        labelList.add(new ZfSearchFilterEntity("合租1居", "2", "1"));
        labelList.add(new ZfSearchFilterEntity("合租2居", "2", "2"));
        labelList.add(new ZfSearchFilterEntity("合租3居", "2", "3"));
    }

    /**
     * Builds three strings from the selected entries. rentTypes and houseTypes join the distinct
     * codes with "@", and tags joins the names with spaces.
     */
    private void setSelLabel(Intent intent) {
        StringBuilder houseTypes = new StringBuilder();
        StringBuilder tags = new StringBuilder();
        StringBuilder rentTypes = new StringBuilder();
        if (selectIndex != null && selectIndex.size() > 0) {
            for (int i : selectIndex) {
                ZfSearchFilterEntity zfSearchFilterEntity = labelList.get(i);
                // The duplicate test is a substring check on the joined string, so a code shared
                // by several selected entries is added once.
                if (!rentTypes.toString().contains(zfSearchFilterEntity.tagValue1)) {
                    if (TextUtil.isValidate(rentTypes.toString())) {
                        rentTypes.append("@");
                    }
                    rentTypes.append(zfSearchFilterEntity.tagValue1);
                }
                if (!houseTypes.toString().contains(zfSearchFilterEntity.tagValue2)
                        && TextUtil.isValidate(zfSearchFilterEntity.tagValue2)) {
                    if (TextUtil.isValidate(houseTypes.toString())) {
                        houseTypes.append("@");
                    }
                    houseTypes.append(zfSearchFilterEntity.tagValue2);
                }
                if (TextUtil.isValidate(tags.toString())) {
                    tags.append(" ");
                }
                tags.append(zfSearchFilterEntity.tagName);
            }
        }

        intent.putExtra("showHouseType", tags.toString());
        intent.putExtra("houseType", houseTypes.toString());
        intent.putExtra("rentType", rentTypes.toString());
        // For example, indexes 0 and 4 are sent as "[0,4]".
        intent.putExtra("selectIndex", JSON.toJSONString(selectIndex));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // By the first focus the layout has been measured, so getHeight gives the real slide
        // distance; the flag stops later focus changes from replaying it.
        if (hasFocus && !initAnim) {
            initAnim = true;

            // Starts one panel height below its place and moves up in 250 ms.
            TranslateAnimation translation = new TranslateAnimation(0, 0, llContent.getHeight(), 0);
            translation.setDuration(250);
            translation.setInterpolator(new LinearInterpolator());
            translation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    llContent.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            llContent.startAnimation(translation);
        }
    }


    private void onBack() {
        // closeActivity hides the keyboard again.
        KeyBoardUtil.hideInput(this);
        closeActivity();
    }

    private void closeActivity() {
        KeyBoardUtil.hideInput(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Slides the panel down by its own height over animDuration.
                TranslateAnimation translation = new TranslateAnimation(0, 0, 0, llContent.getHeight());
                translation.setDuration(animDuration);
                // Keeps the panel at its off-screen end position until finish, so it does not jump
                // back.
                translation.setFillAfter(true);
                translation.setInterpolator(new LinearInterpolator());
                translation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                llContent.startAnimation(translation);
            }
        });
        // Finishes after the slide. overridePendingTransition(0, 0) suppresses the system exit
        // animation, since the slide has already played.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        }, animDuration);
    }

    @Override
    public void onClick(View v) {
        // Passes every clicked view to DSAgent before dispatching on its id.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.btn_return) {
            onBack();
        } else if (id == R.id.fragme_shadow_layout) {
            onBack();
        } else if (id == R.id.tv_confirm) {
            // The result is set before closeActivity schedules finish, so the caller receives the
            // prices and tag extras with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("priceStart", priceStart);
            intent.putExtra("priceEnd", priceEnd);
            setSelLabel(intent);
            setResult(Activity.RESULT_OK, intent);
            closeActivity();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the default EventBus before the base class teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the activity pauses.
        KeyBoardUtil.hideInput(HalfConfigZfSearchActivity.this);
    }
}
