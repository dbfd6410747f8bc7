/*
 * Builds the "more" filter panel of a rental house search as a LinearLayout of check boxes in ten
 * groups, and turns the checked boxes into fields of a shared FilterHouseEvent. When the submit
 * button is pressed, onClick calls getTagsStr once per group; each call returns an "@"-joined id
 * string and leaves an "@"-joined display string in one of the StringBuilder fields, and onClick
 * copies both into the event. onClick then recolors the host FilterTypeSelectView label and posts
 * the event on EventBus 600 ms later. The mSelectionCbox lists remember which boxes were last
 * committed, so onVisibilityChanged and refreshUI can redraw the boxes from them and drop clicks
 * that were never submitted. onVisibilityChanged and onClick use the views and event held in
 * fields, so setRelevantView should run before the panel's visibility first changes.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * Doubles as the click listener for the submit and reset buttons; clicks on the check boxes go to
 * MyCheckOnCheckedChangeListener instead.
 */
public class ZfMoreView extends LinearLayout implements View.OnClickListener {

    TextView tvSearchOrientation;
    /**
     * Nine orientation boxes, passed to getTagsStr in this order, so box n takes its id from
     * orientationsIds[n - 1].
     */
    AppCompatCheckBox orientation1;
    AppCompatCheckBox orientation2;
    AppCompatCheckBox orientation3;
    AppCompatCheckBox orientation4;
    AppCompatCheckBox orientation5;
    AppCompatCheckBox orientation6;
    AppCompatCheckBox orientation7;
    AppCompatCheckBox orientation8;
    AppCompatCheckBox orientation9;
    LinearLayout llSearchOrientation1;
    LinearLayout llSearchOrientation;

    TextView tvSearchFitment;
    /**
     * Four fitment boxes, numbered from 2 in their names but matched by position to fitments[0]
     * through fitments[3].
     */
    AppCompatCheckBox cbFitment2;
    AppCompatCheckBox cbFitment3;
    AppCompatCheckBox cbFitment4;
    AppCompatCheckBox cbFitment5;
    LinearLayout llSearchFitment;
    /**
     * Holds one check box per entry of tagNames, created by initMoreItemView, so child j always
     * stands for tags[j].
     */
    private TagGroup mLlTeseTag;
    TextView tvSearchFeature;
    LinearLayout llSearchFeature;
    LinearLayout llSearchFeature1;
    LinearLayout llSearchFeature2;
    /**
     * Reset and submit controls; both route to this view's onClick.
     */
    TextView tvReset, btnSubmit;
    /**
     * Eight area boxes; refreshUI matches them by position to its own range list, from "0-30" for
     * mCbMj1 up to "200-1000000" for mCbMj8.
     */
    AppCompatCheckBox mCbMj1, mCbMj2, mCbMj3, mCbMj4, mCbMj5, mCbMj6, mCbMj7, mCbMj8;
    private Context mContext;

    /**
     * Per-group list of the boxes that were committed by the last submit or rebuilt from an event
     * by refreshUI; updateMoreUI re-checks exactly these, so they decide what the panel shows when
     * it reappears.
     */
    private LinkedList<CheckBox> mSelectionCboxMJ;
    private LinkedList<CheckBox> mSelectionCboxCX;
    private LinkedList<CheckBox> mSelectionCboxZX;
    private LinkedList<CheckBox> mSelectionCboxTS;
    private LinkedList<CheckBox> mSelectionCboxLL;
    private LinkedList<CheckBox> mSelectionCboxLIFT;
    private LinkedList<CheckBox> mSelectionCboxPURPOSE;
    /**
     * Filled by the HOUSE_JIEGOU branch of getTagsStr and matched against jiegouIds in refreshUI.
     */
    private LinkedList<CheckBox> mSelectionCboxJIEGOU;
    /**
     * Belongs to the rental-way group (cbWay1, cbWay2), not to any exclusion list.
     */
    private LinkedList<CheckBox> mSelectionCboxEXCLUDE;
    private LinkedList<CheckBox> mSelectionCboxLOUCENG;

    /**
     * Host selector whose "more" label text and icon this panel recolors; null until
     * setRelevantView is called.
     */
    private FilterTypeSelectView searchTypeSelectView;
    /**
     * Flipper that holds this panel; its isShown state decides whether getData and
     * onVisibilityChanged treat the panel as open.
     */
    private ViewFlipper vfContainer;

    /**
     * Starts as a fresh event so the panel works on its own, but setFilterHouseEvent and refreshUI
     * replace it by reference, after which submits write straight into the caller's object.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();

    /**
     * 匹配 tagsId
     */
    private String[] tags = new String[]{"6", "14", "9", "1", "2", "3", "4", "8"};
    /**
     * Same order as tags, so tagNames[j] is the label of the box whose id is tags[j]; for example
     * "拎包入住" at index 3 pairs with tag "1".
     */
    private String[] tagNames = new String[]{"随时可看", "VR看房", "视频看房", "拎包入住", "带家私", "带家电", "可上网", "近地铁"};

    /**
     * Type codes that only pick a branch inside getTagsStr; the numbers themselves are never
     * written into the event.
     */
    private static final int STRING = 80;    //特色标签
    private static final int ORIENTATION = 81;     //朝向
    private static final int FITMENT = 82;     //装修
    private static final int HOUSE_TYPE = 83;     //房屋类型
    private static final int HOUSE_AGE = 84;     //房龄
    private static final int HOUSE_LIFT = 85;     //电梯
    private static final int HOUSE_PURPOSE = 86;     //用途
    private static final int HOUSE_WAY = 87;     //方式
    private static final int HOUSE_AREA = 88;     //面积
    private static final int HOUSE_LOUCENG = 89;     //楼层
    private static final int HOUSE_JIEGOU = 96;      //房屋结构


    /**
     * Set true by submit just before the panel hides, so the next onVisibilityChanged skips
     * updateMoreUI once; onVisibilityChanged resets it to false after every call.
     */
    private boolean btnSubmitOk = false;
    /**
     * Position i of each id array is the value written for the i-th box handed to getTagsStr, so
     * each array must be at least as long as its box list: 9 orientations, 7 purposes, 5
     * structures and 4 fitments here.
     */
    private static final String[] orientationsIds = {"77", "69", "70", "71", "72", "73", "74", "75", "76"};//朝向
    private static final String[] propterIds = {"1", "2", "3", "4", "5", "6", "7"};//用途
    private static final String[] jiegouIds = {"64", "65", "66", "67", "68"};//房屋结构
    private static final String[] fitments = {"46", "47", "48", "49"};//装修
    /**
     * Display strings of the group handled by the latest getTagsStr call; every call recreates all
     * nine builders, so onClick reads the matching one right after each call.
     */
    StringBuilder forwordsOrShow;//朝向
    StringBuilder fitmentsOrShow;//装修
    StringBuilder liftOrShow;//有电梯
    StringBuilder areaOrShow;//面积
    StringBuilder floorsShow;//楼层
    StringBuilder houseAgeOrShow;//房龄
    StringBuilder propertyOrNewShow;//用途
    StringBuilder jiegouOrNewShow;//房屋结构
    StringBuilder rentalWayShow;//租赁方式

    /**
     * Container of the purpose boxes; setShopXzl hides it as a whole.
     */
    View lyPurpose;//用途
    AppCompatCheckBox cbPurpose1, cbPurpose2, cbPurpose3, cbPurpose4, cbPurpose5, cbPurpose6, cbPurpose7;//用途

    AppCompatCheckBox cbJieGou1, cbJieGou2, cbJieGou3, cbJieGou4, cbJieGou5;//房屋结构


    /**
     * The two rental-way boxes; their 1-based positions, not ids, become rentalWay.
     */
    AppCompatCheckBox cbWay1, cbWay2; //租赁方式

    /**
     * House-age boxes; like lift, rental way and floor, they are encoded by 1-based position, so
     * "3" means mHouseAge3.
     */
    AppCompatCheckBox mHouseAge1, mHouseAge2, mHouseAge3, mHouseAge4, mHouseAge5, mHouseAge6;//房龄
    AppCompatCheckBox cbLift1, cbLift2;//电梯

    AppCompatCheckBox cbLouCeng1, cbLouCeng2, cbLouCeng3;//楼层

    /**
     * Each of the three constructors ends in init, so the panel is built the same way whether code
     * or a layout inflater creates it.
     */
    public ZfMoreView(Context context) {
        super(context);
        init(context);
    }

    public ZfMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZfMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Creates the selection lists, inflates the panel, looks up every box by id, fills the feature
     * tag group and attaches listeners; everything later assumes these views exist, since none of
     * the lookups is null-checked.
     */
    private void init(Context context) {
        this.mContext = context;

        // The lists start empty, meaning no box is committed; onAttachedToWindow and refreshUI may
        // replace them later.
        this.mSelectionCboxMJ = new LinkedList<>();
        this.mSelectionCboxCX = new LinkedList<>();
        this.mSelectionCboxZX = new LinkedList<>();
        this.mSelectionCboxTS = new LinkedList<>();
        this.mSelectionCboxLL = new LinkedList<>();
        this.mSelectionCboxLIFT = new LinkedList<>();
        this.mSelectionCboxPURPOSE = new LinkedList<>();
        this.mSelectionCboxJIEGOU = new LinkedList<>();
        this.mSelectionCboxEXCLUDE = new LinkedList<>();
        this.mSelectionCboxLOUCENG = new LinkedList<>();

        LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns its root argument, so rootLayout is this view
        // and its findViewById calls search the same tree as the plain findViewById used below.
        LinearLayout rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.searchhouse_view_search_zf_more, this, true);
        //朝向
        tvSearchOrientation = (TextView) rootLayout.findViewById(R.id.tv_search_orientation);
        orientation1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_1);
        orientation2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_2);
        orientation3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_3);
        orientation4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_4);
        orientation5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_5);
        orientation6 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_6);
        orientation7 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_7);
        orientation8 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_8);
        orientation9 = (AppCompatCheckBox) rootLayout.findViewById(R.id.orientation_9);
        llSearchOrientation1 = (LinearLayout) rootLayout.findViewById(R.id.ll_search_orientation_1);
        llSearchOrientation = (LinearLayout) rootLayout.findViewById(R.id.ll_search_orientation);

        //装修
        tvSearchFitment = (TextView) rootLayout.findViewById(R.id.tv_search_fitment);
        cbFitment2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_fitment2);
        cbFitment3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_fitment3);
        cbFitment4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_fitment4);
        cbFitment5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_fitment5);
        llSearchFitment = (LinearLayout) rootLayout.findViewById(R.id.ll_search_fitment);

        //特色
        tvSearchFeature = (TextView) rootLayout.findViewById(R.id.tv_search_feature);
        // The tag group is filled right after lookup so that child order matches tagNames and tags
        // before any submit or refreshUI reads it.
        mLlTeseTag = (TagGroup) findViewById(R.id.ll_tese_tag);
        initMoreItemView(tagNames, mLlTeseTag, "特色");

        llSearchFeature = (LinearLayout) rootLayout.findViewById(R.id.ll_search_feature);

        tvReset = (TextView) rootLayout.findViewById(R.id.tv_reset);
        btnSubmit = (TextView) rootLayout.findViewById(R.id.btn_submit);

        //面积
        mCbMj1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj1);
        mCbMj2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj2);
        mCbMj3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj3);
        mCbMj4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj4);
        mCbMj5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj5);
        mCbMj6 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj6);
        mCbMj7 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj7);
        mCbMj8 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_mj8);

        //房龄
        mHouseAge1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_house_age1);
        mHouseAge2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_house_age2);
        mHouseAge3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_house_age3);
        mHouseAge4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_house_age4);
        mHouseAge5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_house_age5);
        mHouseAge6 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_house_age6);

        //电梯
        cbLift1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_lift1);
        cbLift2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_lift2);

        //用途
        lyPurpose = rootLayout.findViewById(R.id.ll_search_purpose); //租房：用途
        cbPurpose1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose1);
        cbPurpose2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose2);
        cbPurpose3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose3);
        cbPurpose4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose4);
        cbPurpose5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose5);
        cbPurpose6 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose6);
        cbPurpose7 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_purpose7);

        //房屋结构
        cbJieGou1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_jiegou1);
        cbJieGou2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_jiegou2);
        cbJieGou3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_jiegou3);
        cbJieGou4 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_jiegou4);
        cbJieGou5 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_jiegou5);

        //租赁方式
        cbWay1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_way1);
        cbWay2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_way2);

        //楼层
        cbLouCeng1 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_louceng_0);
        cbLouCeng2 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_louceng_1);
        cbLouCeng3 = (AppCompatCheckBox) rootLayout.findViewById(R.id.cb_louceng_2);


        //监听事件
        btnSubmit.setOnClickListener(this);
        tvReset.setOnClickListener(this);


        // A separate listener per box; it only reports the click to DSAgent, while CheckBox still
        // toggles its own checked state when clicked, so selection keeps working.
        orientation1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation5.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation6.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation7.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation8.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation9.setOnClickListener(new MyCheckOnCheckedChangeListener());


        cbFitment2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFitment3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFitment4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFitment5.setOnClickListener(new MyCheckOnCheckedChangeListener());


        cbLift1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbLift2.setOnClickListener(new MyCheckOnCheckedChangeListener());

        //用途
        cbPurpose1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbPurpose2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbPurpose3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbPurpose4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbPurpose5.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbPurpose6.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbPurpose7.setOnClickListener(new MyCheckOnCheckedChangeListener());

        //房屋结构
        cbJieGou1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbJieGou2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbJieGou3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbJieGou4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbJieGou5.setOnClickListener(new MyCheckOnCheckedChangeListener());


        //租赁方式
        cbWay1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbWay2.setOnClickListener(new MyCheckOnCheckedChangeListener());


        cbLouCeng1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbLouCeng2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbLouCeng3.setOnClickListener(new MyCheckOnCheckedChangeListener());


        mHouseAge1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mHouseAge2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mHouseAge3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mHouseAge4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mHouseAge5.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mHouseAge6.setOnClickListener(new MyCheckOnCheckedChangeListener());

        mCbMj1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj5.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj6.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj7.setOnClickListener(new MyCheckOnCheckedChangeListener());
        mCbMj8.setOnClickListener(new MyCheckOnCheckedChangeListener());


    }


    /**
     * Colors the host's "more" label from the event: black text with the closed icon when all ten
     * filter fields are empty, the C6 color with the red closed icon as soon as any one is set.
     */
    private void setDesc() {
        // The ten fields checked here are the same ten that reset and cleanSelect empty; features
        // and the display strings play no part in the decision.
        if (filterHouseEvent != null && TextUtils.isEmpty(filterHouseEvent.tagsAnd) && TextUtils.isEmpty(filterHouseEvent.areaOr) && TextUtils.isEmpty(filterHouseEvent.forwordsOr) && TextUtils.isEmpty(filterHouseEvent.fitmentsOr) && TextUtils.isEmpty(filterHouseEvent.houseAgeOr)
                && TextUtils.isEmpty(filterHouseEvent.propertyOrNew) && TextUtils.isEmpty(filterHouseEvent.jiegouOrNew) && TextUtils.isEmpty(filterHouseEvent.liftOr) && TextUtils.isEmpty(filterHouseEvent.rentalWay) && TextUtils.isEmpty(filterHouseEvent.floors)) {
            // The host may not be set yet, in which case only the check is made and nothing is
            // drawn.
            if (null != searchTypeSelectView) {
                searchTypeSelectView.getMoreDescTextView().setTextColor(Color.parseColor("#000000"));
                searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        } else {
            if (null != searchTypeSelectView) {
                searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }
        }
    }

    //清除搜索框
    private void clearnSearchView() {
        // Closes the host's dropdown arrow first, then turns the label black only when all ten
        // filter fields are empty; it leaves the label alone otherwise, unlike setDesc.
        if (null != searchTypeSelectView) {
            searchTypeSelectView.isSelectOpen = false;
            searchTypeSelectView.closeSelectArrow();
        }
        if (null != filterHouseEvent) {
            if (TextUtils.isEmpty(filterHouseEvent.areaOr) && TextUtils.isEmpty(filterHouseEvent.houseAgeOr) && TextUtils.isEmpty(filterHouseEvent.forwordsOr) && TextUtils.isEmpty(filterHouseEvent.fitmentsOr)
                    && TextUtils.isEmpty(filterHouseEvent.tagsAnd) && TextUtils.isEmpty(filterHouseEvent.liftOr) && TextUtils.isEmpty(filterHouseEvent.propertyOrNew) && TextUtils.isEmpty(filterHouseEvent.jiegouOrNew) && TextUtils.isEmpty(filterHouseEvent.rentalWay) && TextUtils.isEmpty(filterHouseEvent.floors)) {
                searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            }
        }
    }


    /**
     * Stores the host selector and flipper that setDesc, clearnSearchView, getData and
     * onVisibilityChanged read; nothing else sets these fields.
     */
    public void setRelevantView(FilterTypeSelectView mSearchTypeSelectView, ViewFlipper mVfContainer) {
        this.searchTypeSelectView = mSearchTypeSelectView;
        this.vfContainer = mVfContainer;
    }

    /**
     * Keeps the given object itself, so later submits and resets change the caller's event
     * directly.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        this.filterHouseEvent = filterHouseEvent;
    }

    /**
     * Closes the host's dropdown when the flipper is visible, clears isNeedToLoacted and posts the
     * event, so subscribers receive the filters just written by onClick.
     */
    private void getData() {
        // When the flipper is not shown there is no open dropdown, so the arrow and label are left
        // untouched.
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        filterHouseEvent.isNeedToLoacted = false;
        // The Handler is bound to the thread that calls getData, which is the UI thread when it
        // comes from onClick; the posted object is the same event reference, so any field changed
        // during the 600 ms delay is what subscribers see.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(filterHouseEvent);//回调
            }
        }, 600);


    }

    /**
     * 1.获取中文字符串
     * 2.获取tag
     *
     * @param type     类型
     * @param tagViews 选项
     */
    private String getTagsStr(int type, AppCompatCheckBox... tagViews) {
        // buffer collects the ids returned to the caller, idsBuffer the 0-based positions some
        // branches store, and locationBuffer the box texts for the feature branch; all use "@"
        // between items.
        StringBuffer buffer = new StringBuffer();
        StringBuffer idsBuffer = new StringBuffer();
        StringBuffer locationBuffer = new StringBuffer();
        // All nine display builders are replaced on every call, whatever the type, so a group's
        // display text is valid only until the next call.
        forwordsOrShow = new StringBuilder();
        fitmentsOrShow = new StringBuilder();
        liftOrShow = new StringBuilder();
        areaOrShow = new StringBuilder();
        houseAgeOrShow = new StringBuilder();
        jiegouOrNewShow = new StringBuilder();
        propertyOrNewShow = new StringBuilder();
        floorsShow = new StringBuilder();
        rentalWayShow = new StringBuilder();
        // Feature tags: ids come from tags by box position and the box texts go to features.
        if (type == STRING) {
            if (mSelectionCboxTS != null) {
                // The list is emptied and rebuilt from the current check state, so after the loop
                // it holds exactly the checked boxes.
                mSelectionCboxTS.clear();
            }
            for (int i = 0; i < tagViews.length; i++) {
                if (tagViews[i].isChecked()) {
                    mSelectionCboxTS.add(tagViews[i]);

                    String key = tagViews[i].getText().toString();
                    if (TextUtils.isEmpty(buffer)) {
                        // Example: with boxes 0 and 3 checked the result is "6@1" and features
                        // becomes "随时可看@拎包入住".
                        buffer.append("" + tags[i]);
                        idsBuffer.append(i);
                        locationBuffer.append(key);
                    } else {
                        buffer.append("@");
                        buffer.append(tags[i] + "");

                        idsBuffer.append("@");
                        idsBuffer.append(tags[i]);

                        locationBuffer.append("@").append(key);
                    }
                } else {
                    if (mSelectionCboxTS != null && mSelectionCboxTS.size() > 0) {
                        if (mSelectionCboxTS.contains(tagViews[i])) {
                            mSelectionCboxTS.remove(tagViews[i]);
                        }
                    }
                }
            }
            // Only features is written here; onClick stores the returned id string in tagsAnd.
            filterHouseEvent.features = locationBuffer.toString();
        } else if (type == ORIENTATION) {//朝向
            // Orientation: with boxes 1 and 3 checked the result is "77@70" and forwordsOrShow
            // holds both box texts joined by "@"; the event is not touched here, onClick writes
            // it.
            if (mSelectionCboxCX != null) {
                mSelectionCboxCX.clear();
            }
            for (int i = 0; i < tagViews.length; i++) {
                if (tagViews[i].isChecked()) {
                    mSelectionCboxCX.add(tagViews[i]);

                    if (TextUtils.isEmpty(buffer)) {
                        buffer.append(orientationsIds[i]);
                        idsBuffer.append(i);
                        forwordsOrShow.append(tagViews[i].getText().toString());

                    } else {
                        buffer.append("@");
                        buffer.append(orientationsIds[i]);

                        idsBuffer.append("@");
                        idsBuffer.append(i);

                        forwordsOrShow.append("@").append(tagViews[i].getText().toString());
                    }
                } else {
                    if (mSelectionCboxCX != null && mSelectionCboxCX.size() > 0) {
                        if (mSelectionCboxCX.contains(tagViews[i])) {
                            mSelectionCboxCX.remove(tagViews[i]);
                        }
                    }
                }
            }

        } else if (type == FITMENT) {//装修

            // Fitment works the same way with the fitments array; boxes 1 and 4 give "46@49".
            if (mSelectionCboxZX != null) {
                mSelectionCboxZX.clear();
            }
            for (int i = 0; i < tagViews.length; i++) {
                if (tagViews[i].isChecked()) {
                    mSelectionCboxZX.add(tagViews[i]);
                    if (TextUtils.isEmpty(buffer)) {
                        buffer.append(fitments[i]);
                        idsBuffer.append(i);
                        fitmentsOrShow.append(tagViews[i].getText().toString());
                    } else {
                        buffer.append("@");
                        buffer.append(fitments[i]);

                        idsBuffer.append("@");
                        idsBuffer.append(i);

                        fitmentsOrShow.append("@").append(tagViews[i].getText().toString());
                    }
                } else {
                    if (mSelectionCboxZX != null && mSelectionCboxZX.size() > 0) {
                        if (mSelectionCboxZX.contains(tagViews[i])) {
                            mSelectionCboxZX.remove(tagViews[i]);
                        }
                    }
                }
            }

        } else if (type == HOUSE_AREA) {//面积

            // Area ranges are built from the box text itself, not from an id table, in the form
            // "low-high".
            if (mSelectionCboxMJ != null) {
                mSelectionCboxMJ.clear();
            }

            for (int i = 0; i < tagViews.length; i++) {
                if (tagViews[i].isChecked()) {
                    mSelectionCboxMJ.add(tagViews[i]);
                    String key = tagViews[i].getText().toString();
                    if (TextUtils.isEmpty(buffer)) {
                        // A text such as "50以下" becomes "0-50" and displays as "50㎡以下".
                        if (key.contains("以下")) {
                            buffer.append("0-");
                            buffer.append(key.replace("以下", ""));

                            areaOrShow.append(key.replace("以下", "㎡以下"));
                        } else if (key.contains("以上")) {
                            // A text such as "200以上" becomes "200-1000000", the open top end being
                            // fixed at 1000000, and displays as "200㎡以上".
                            buffer.append(key.replace("以上", "").trim());
                            buffer.append("-" + 1000000);

                            areaOrShow.append(key.replace("以上", "㎡以上"));
                        } else {
                            // Any other text, such as "50-80", is sent unchanged and displays as
                            // "50-80㎡"; refreshUI later finds these strings by substring match.
                            buffer.append(key);//其它

                            areaOrShow.append(key).append("㎡");
                        }

                    } else {
                        if (key.contains("以下")) {
                            buffer.append("@");
                            buffer.append("0-");
                            buffer.append(key.replace("以下", ""));

                            areaOrShow.append("@").append(key.replace("以下", "㎡以下"));
                        } else if (key.contains("以上")) {
                            buffer.append("@");
                            buffer.append(key.replace("以上", "").trim());
                            buffer.append("-" + 1000000);

                            areaOrShow.append("@").append(key.replace("以上", "㎡以上"));
                        } else {
                            buffer.append("@");
                            buffer.append(key);//其它

                            areaOrShow.append("@").append(key).append("㎡");
                        }
                    }
                } else {
                    if (mSelectionCboxMJ != null && mSelectionCboxMJ.size() > 0) {
                        if (mSelectionCboxMJ.contains(tagViews[i])) {
                            mSelectionCboxMJ.remove(tagViews[i]);
                        }
                    }
                }
            }

            // onClick writes the same returned string into areaOr again, so both assignments
            // agree.
            filterHouseEvent.areaOr = buffer.toString();

        } else if (type == HOUSE_AGE) {

            if (mSelectionCboxLL != null) {
                mSelectionCboxLL.clear();
            }

            // House age encodes the 1-based box position: mHouseAge2 and mHouseAge5 give "2@5".
            for (int i = 0; i < tagViews.length; i++) {
                if (tagViews[i].isChecked()) {
                    mSelectionCboxLL.add(tagViews[i]);
                    if (TextUtils.isEmpty(buffer)) {
                        buffer.append(String.valueOf(i + 1));

                        houseAgeOrShow.append(tagViews[i].getText().toString());
                    } else {
                        buffer.append("@");
                        buffer.append(String.valueOf(i + 1));
                        houseAgeOrShow.append("@").append(tagViews[i].getText().toString());
                    }
                } else {
                    if (mSelectionCboxLL != null && mSelectionCboxLL.size() > 0) {
                        if (mSelectionCboxLL.contains(tagViews[i])) {
                            mSelectionCboxLL.remove(tagViews[i]);
                        }
                    }
                }
            }
            // idsBuffer is never appended in this branch, so houseAgeOr is empty here; onClick
            // overwrites it with the returned "2@5"-style string straight afterwards.
            filterHouseEvent.houseAgeOr = idsBuffer.toString();

        } else if (type == HOUSE_PURPOSE) {//用途

            if (mSelectionCboxPURPOSE != null) {
                mSelectionCboxPURPOSE.clear();
            }

            // Purpose: ids come from propterIds, while idsBuffer collects 0-based positions, so
            // boxes 1 and 3 return "2@4" with idsBuffer "1@3".
            for (int i = 0; i < tagViews.length; i++) {
                if (tagViews[i].isChecked()) {
                    mSelectionCboxPURPOSE.add(tagViews[i]);
                    if (TextUtils.isEmpty(buffer)) {
                        buffer.append(propterIds[i]);
                        idsBuffer.append(i);

                        propertyOrNewShow.append(tagViews[i].getText().toString());
                    } else {
                        buffer.append("@");
                        buffer.append(propterIds[i]);
                        idsBuffer.append("@");
                        idsBuffer.append(i);

                        propertyOrNewShow.append("@").append(tagViews[i].getText().toString());
                    }

                } else {
                    if (mSelectionCboxPURPOSE != null && mSelectionCboxPURPOSE.size() > 0) {
                        if (mSelectionCboxPURPOSE.contains(tagViews[i])) {
                            mSelectionCboxPURPOSE.remove(tagViews[i]);
                        }
                    }
                }
            }

            // propertyOrNew briefly holds the positions; onClick then replaces it with the
            // returned id string, which is what refreshUI later matches against propterIds.
            filterHouseEvent.propertyOrNew = idsBuffer.toString();
        } else if (type == HOUSE_JIEGOU) {//房屋结构
            if (mSelectionCboxJIEGOU != null) {
                mSelectionCboxJIEGOU.clear();
            }

            // Recreates the list if it is null, so the structure branch can run even without
            // onAttachedToWindow.
            if (mSelectionCboxJIEGOU == null) {
                mSelectionCboxJIEGOU = new LinkedList<>();
            }

            // Structure: boxes 0 and 4 return "64@68" with idsBuffer "0@4".
            for (int i = 0; i < tagViews.length; i++) {
                if (tagViews[i].isChecked()) {
                    mSelectionCboxJIEGOU.add(tagViews[i]);
                    if (TextUtils.isEmpty(buffer)) {
                        buffer.append(jiegouIds[i]);
                        idsBuffer.append(i);

                        jiegouOrNewShow.append(tagViews[i].getText().toString());
                    } else {
                        buffer.append("@");
                        buffer.append(jiegouIds[i]);

                        idsBuffer.append("@");
                        idsBuffer.append(i);

                        jiegouOrNewShow.append("@").append(tagViews[i].getText().toString());
                    }

                } else {
                    if (mSelectionCboxJIEGOU != null && mSelectionCboxJIEGOU.size() > 0) {
                        if (mSelectionCboxJIEGOU.contains(tagViews[i])) {
                            mSelectionCboxJIEGOU.remove(tagViews[i]);
                        }
                    }
                }
            }
            // As with purpose, the position string stored here is replaced by onClick with the
            // returned id string.
            filterHouseEvent.jiegouOrNew = idsBuffer.toString();
        } else if (type == HOUSE_LIFT) {

            if (mSelectionCboxLIFT != null) {
                mSelectionCboxLIFT.clear();
            }

            // Lift uses the 1-based position, so only cbLift2 checked gives "2".
            for (int i = 0; i < tagViews.length; i++) {
                if (tagViews[i].isChecked()) {
                    mSelectionCboxLIFT.add(tagViews[i]);
                    if (TextUtils.isEmpty(buffer)) {
                        buffer.append(String.valueOf(i + 1));
                        liftOrShow.append(tagViews[i].getText().toString());
                    } else {
                        buffer.append("@");
                        buffer.append(String.valueOf(i + 1));

                        liftOrShow.append("@").append(tagViews[i].getText().toString());
                    }
                } else {
                    if (mSelectionCboxLIFT != null && mSelectionCboxLIFT.size() > 0) {
                        if (mSelectionCboxLIFT.contains(tagViews[i])) {
                            mSelectionCboxLIFT.remove(tagViews[i]);
                        }
                    }
                }
            }
            // idsBuffer is empty in this branch; onClick overwrites liftOr with the returned
            // position string.
            filterHouseEvent.liftOr = idsBuffer.toString();

        } else if (type == HOUSE_WAY) {//租赁方式

            if (mSelectionCboxEXCLUDE != null) {
                mSelectionCboxEXCLUDE.clear();
            }

            // Rental way uses the 1-based position, so both boxes checked give "1@2".
            for (int i = 0; i < tagViews.length; i++) {
                if (tagViews[i].isChecked()) {
                    mSelectionCboxEXCLUDE.add(tagViews[i]);
                    if (TextUtils.isEmpty(buffer)) {
                        buffer.append(String.valueOf(i + 1));
                        rentalWayShow.append(tagViews[i].getText().toString());
                    } else {
                        buffer.append("@");
                        buffer.append(String.valueOf(i + 1));
                        rentalWayShow.append("@").append(tagViews[i].getText().toString());
                    }
                } else {
                    if (mSelectionCboxEXCLUDE != null && mSelectionCboxEXCLUDE.size() > 0) {
                        if (mSelectionCboxEXCLUDE.contains(tagViews[i])) {
                            mSelectionCboxEXCLUDE.remove(tagViews[i]);
                        }
                    }
                }
            }
            // Empty at this point; onClick replaces rentalWay with the returned value.
            filterHouseEvent.rentalWay = idsBuffer.toString();
        } else if (type == HOUSE_LOUCENG) {//楼层

            if (mSelectionCboxLOUCENG != null) {
                mSelectionCboxLOUCENG.clear();
            }

            // Floor uses the 1-based position, so cbLouCeng1 and cbLouCeng3 give "1@3".
            for (int i = 0; i < tagViews.length; i++) {
                if (tagViews[i].isChecked()) {
                    mSelectionCboxLOUCENG.add(tagViews[i]);
                    if (TextUtils.isEmpty(buffer)) {
                        buffer.append(String.valueOf(i + 1));
                        floorsShow.append(tagViews[i].getText().toString());
                    } else {
                        buffer.append("@");
                        buffer.append(String.valueOf(i + 1));
                        floorsShow.append("@").append(tagViews[i].getText().toString());
                    }
                } else {
                    if (mSelectionCboxLOUCENG != null && mSelectionCboxLOUCENG.size() > 0) {
                        if (mSelectionCboxLOUCENG.contains(tagViews[i])) {
                            mSelectionCboxLOUCENG.remove(tagViews[i]);
                        }
                    }
                }
            }
            // Empty at this point; onClick replaces floors with the returned value.
            filterHouseEvent.floors = idsBuffer.toString();

        }
        // Returns the ids of the checked boxes, or an empty string when none of them is checked.
        return buffer.toString();
    }

    //清屏
    public void cleanSelect() {
        // Unchecks every box, empties the ten filter fields of the event and clears every
        // selection list, so a later updateMoreUI also shows nothing checked; it neither posts the
        // event nor recolors the label.
        for (int i = 0; i < mLlTeseTag.getChildCount(); i++) {
            AppCompatCheckBox mCheckBox = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
            if (mCheckBox.isChecked()) {
                mCheckBox.setChecked(false);
            }
        }


        orientation1.setChecked(false);
        orientation2.setChecked(false);
        orientation3.setChecked(false);
        orientation4.setChecked(false);
        orientation5.setChecked(false);
        orientation6.setChecked(false);
        orientation7.setChecked(false);
        orientation8.setChecked(false);
        orientation9.setChecked(false);


        cbFitment2.setChecked(false);
        cbFitment3.setChecked(false);
        cbFitment4.setChecked(false);
        cbFitment5.setChecked(false);

        mCbMj1.setChecked(false);
        mCbMj2.setChecked(false);
        mCbMj3.setChecked(false);
        mCbMj4.setChecked(false);
        mCbMj5.setChecked(false);
        mCbMj6.setChecked(false);
        mCbMj7.setChecked(false);
        mCbMj8.setChecked(false);

        mHouseAge1.setChecked(false);
        mHouseAge2.setChecked(false);
        mHouseAge3.setChecked(false);
        mHouseAge4.setChecked(false);
        mHouseAge5.setChecked(false);
        mHouseAge6.setChecked(false);

        cbLift1.setChecked(false);
        cbLift2.setChecked(false);


        cbPurpose1.setChecked(false);
        cbPurpose2.setChecked(false);
        cbPurpose3.setChecked(false);
        cbPurpose4.setChecked(false);
        cbPurpose5.setChecked(false);
        cbPurpose6.setChecked(false);
        cbPurpose7.setChecked(false);

        cbJieGou1.setChecked(false);
        cbJieGou2.setChecked(false);
        cbJieGou3.setChecked(false);
        cbJieGou4.setChecked(false);
        cbJieGou5.setChecked(false);


        cbWay1.setChecked(false);
        cbWay2.setChecked(false);


        cbLouCeng1.setChecked(false);
        cbLouCeng2.setChecked(false);
        cbLouCeng3.setChecked(false);

        // The display strings and features keep their old text; only the ten fields that setDesc
        // checks are emptied.
        if (null != filterHouseEvent) {
            filterHouseEvent.areaOr = "";
            filterHouseEvent.houseAgeOr = "";
            filterHouseEvent.propertyOrNew = "";
            filterHouseEvent.jiegouOrNew = "";
            filterHouseEvent.liftOr = "";
            filterHouseEvent.rentalWay = "";
            filterHouseEvent.tagsAnd = "";
            filterHouseEvent.forwordsOr = "";
            filterHouseEvent.fitmentsOr = "";
            filterHouseEvent.floors = "";
        }

        // Clearing the lists matters because onVisibilityChanged redraws from them; otherwise the
        // old boxes would come back checked.
        if (mSelectionCboxMJ != null) {
            mSelectionCboxMJ.clear();
        }
        if (mSelectionCboxCX != null) {
            mSelectionCboxCX.clear();
        }
        if (mSelectionCboxZX != null) {
            mSelectionCboxZX.clear();
        }
        if (mSelectionCboxTS != null) {
            mSelectionCboxTS.clear();
        }
        if (mSelectionCboxLL != null) {
            mSelectionCboxLL.clear();
        }
        if (mSelectionCboxLIFT != null) {
            mSelectionCboxLIFT.clear();
        }
        if (mSelectionCboxPURPOSE != null) {
            mSelectionCboxPURPOSE.clear();
        }
        if (mSelectionCboxJIEGOU != null) {
            mSelectionCboxJIEGOU.clear();
        }
        if (mSelectionCboxEXCLUDE != null) {
            mSelectionCboxEXCLUDE.clear();
        }
        if (mSelectionCboxLOUCENG != null) {
            mSelectionCboxLOUCENG.clear();
        }

    }


    /**
     * Runs whenever this view or an ancestor changes visibility: it redraws the boxes from the
     * committed lists unless a submit just happened, then updates the host's label color and icon.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Redrawing here drops boxes the user clicked but never submitted, so reopening the panel
        // shows the last committed state.
        if (!btnSubmitOk) {
            updateMoreUI();
        }
        // The submit skip lasts for one visibility change only.
        btnSubmitOk = false;

        // While the flipper is showing this panel and the host is in its "more" state, the label
        // shows the C6 color with the open icon.
        if (vfContainer.isShown() && visibility == VISIBLE && searchTypeSelectView.isMoreSelect) {
            searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            // Otherwise the label is black with the closed icon when all ten filter fields are
            // empty, and C6 with the red closed icon when any one is set, as in setDesc.
            if (filterHouseEvent != null && TextUtils.isEmpty(filterHouseEvent.areaOr) && TextUtils.isEmpty(filterHouseEvent.houseAgeOr) && TextUtils.isEmpty(filterHouseEvent.forwordsOr) && TextUtils.isEmpty(filterHouseEvent.fitmentsOr) && TextUtils.isEmpty(filterHouseEvent.tagsAnd) && TextUtils.isEmpty(filterHouseEvent.liftOr) && TextUtils.isEmpty(filterHouseEvent.propertyOrNew) && TextUtils.isEmpty(filterHouseEvent.jiegouOrNew) && TextUtils.isEmpty(filterHouseEvent.rentalWay) && TextUtils.isEmpty(filterHouseEvent.floors)) {
                searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }
        }
    }

    /**
     * Lists are cleared and set to null only if they hold boxes; an empty list stays as it is, and
     * onAttachedToWindow creates new ones for any that were set to null.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSelectionCboxMJ != null && mSelectionCboxMJ.size() > 0) {
            mSelectionCboxMJ.clear();
            mSelectionCboxMJ = null;
        }

        if (mSelectionCboxCX != null && mSelectionCboxCX.size() > 0) {
            mSelectionCboxCX.clear();
            mSelectionCboxCX = null;
        }

        if (mSelectionCboxZX != null && mSelectionCboxZX.size() > 0) {
            mSelectionCboxZX.clear();
            mSelectionCboxZX = null;
        }

        if (mSelectionCboxTS != null && mSelectionCboxTS.size() > 0) {
            mSelectionCboxTS.clear();
            mSelectionCboxTS = null;
        }

        if (mSelectionCboxLL != null && mSelectionCboxLL.size() > 0) {
            mSelectionCboxLL.clear();
            mSelectionCboxLL = null;
        }

        if (mSelectionCboxLIFT != null && mSelectionCboxLIFT.size() > 0) {
            mSelectionCboxLIFT.clear();
            mSelectionCboxLIFT = null;
        }

        if (mSelectionCboxPURPOSE != null && mSelectionCboxPURPOSE.size() > 0) {
            mSelectionCboxPURPOSE.clear();
            mSelectionCboxPURPOSE = null;
        }

        if (mSelectionCboxJIEGOU != null && mSelectionCboxJIEGOU.size() > 0) {
            mSelectionCboxJIEGOU.clear();
            mSelectionCboxJIEGOU = null;
        }

        if (mSelectionCboxEXCLUDE != null && mSelectionCboxEXCLUDE.size() > 0) {
            mSelectionCboxEXCLUDE.clear();
            mSelectionCboxEXCLUDE = null;
        }

        if (mSelectionCboxLOUCENG != null && mSelectionCboxLOUCENG.size() > 0) {
            mSelectionCboxLOUCENG.clear();
            mSelectionCboxLOUCENG = null;
        }
    }

    /**
     * Recreates any selection list that onDetachedFromWindow set to null.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSelectionCboxMJ == null) {
            mSelectionCboxMJ = new LinkedList<>();
        }
        if (mSelectionCboxCX == null) {
            mSelectionCboxCX = new LinkedList<>();
        }
        if (mSelectionCboxZX == null) {
            mSelectionCboxZX = new LinkedList<>();
        }
        if (mSelectionCboxTS == null) {
            mSelectionCboxTS = new LinkedList<>();
        }
        if (mSelectionCboxLL == null) {
            mSelectionCboxLL = new LinkedList<>();
        }
        if (mSelectionCboxLIFT == null) {
            mSelectionCboxLIFT = new LinkedList<>();
        }
        if (mSelectionCboxPURPOSE == null) {
            mSelectionCboxPURPOSE = new LinkedList<>();
        }
        if (mSelectionCboxJIEGOU == null) {
            mSelectionCboxJIEGOU = new LinkedList<>();
        }
        if (mSelectionCboxEXCLUDE == null) {
            mSelectionCboxEXCLUDE = new LinkedList<>();
        }
        if (mSelectionCboxLOUCENG == null) {
            mSelectionCboxLOUCENG = new LinkedList<>();
        }
    }

    /**
     * 更新UI
     */
    public void refreshUI(FilterHouseEvent filterHouse) {
        // A null event is ignored and the panel keeps its current event and check state.
        if (null == filterHouse) {
            return;
        }
        // Takes the given event by reference, then rebuilds each group's committed list from its
        // string field and redraws the boxes from those lists.
        filterHouseEvent = filterHouse;


        //面积
        mSelectionCboxMJ = new LinkedList<>();
        // Example: areaOr "30-50@200-1000000" selects mCbMj2 and mCbMj8, because each range in
        // mjTag is looked for as a substring.
        if (!TextUtils.isEmpty(filterHouseEvent.areaOr)) {
            // These ranges must equal the strings getTagsStr builds from the area box texts, or
            // the boxes are not found again.
            String[] mjTag = new String[]{"0-30", "30-50", "50-80", "80-100", "100-120", "120-150", "150-200", "200-" + 1000000};
            AppCompatCheckBox[] mjCb = new AppCompatCheckBox[]{mCbMj1, mCbMj2, mCbMj3, mCbMj4, mCbMj5, mCbMj6, mCbMj7, mCbMj8};
            for (int i = 0; i < mjTag.length; i++) {
                if (filterHouseEvent.areaOr.contains(mjTag[i])) {
                    mSelectionCboxMJ.add(mjCb[i]);
                }
            }
        }


        //房龄
        mSelectionCboxLL = new LinkedList<>();
        // House age is matched by 1-based position: houseAgeOr "2@5" selects mHouseAge2 and
        // mHouseAge5.
        if (!TextUtils.isEmpty(filterHouseEvent.houseAgeOr)) {
            AppCompatCheckBox[] llCb = new AppCompatCheckBox[]{mHouseAge1, mHouseAge2, mHouseAge3, mHouseAge4, mHouseAge5, mHouseAge6};

            for (int i = 0; i < llCb.length; i++) {
                if (filterHouseEvent.houseAgeOr.contains(String.valueOf(i + 1))) {
                    mSelectionCboxLL.add(llCb[i]);
                }
            }
        }


        //特色
        mSelectionCboxTS = new LinkedList<>();
        if (!TextUtils.isEmpty(filterHouseEvent.tagsAnd)) {
            // With several tags, each "@" piece must equal a tag id exactly: "14@1" selects tag
            // children 1 and 3; a single tag is compared as a whole.
            if (filterHouseEvent.tagsAnd.contains("@")) {
                String[] tagStr = filterHouseEvent.tagsAnd.split("@");
                for (int i = 0; i < tagStr.length; i++) {
                    for (int j = 0; j < tags.length; j++) {
                        if (tagStr[i].equals(tags[j])) {
                            mSelectionCboxTS.add((AppCompatCheckBox) mLlTeseTag.getChildAt(j));
                        }
                    }
                }
            } else {
                for (int i = 0; i < tags.length; i++) {
                    if (filterHouseEvent.tagsAnd.equals(tags[i])) {
                        mSelectionCboxTS.add((AppCompatCheckBox) mLlTeseTag.getChildAt(i));
                    }
                }
            }
        }

        //朝向
        mSelectionCboxCX = new LinkedList<>();
        if (!TextUtils.isEmpty(filterHouseEvent.forwordsOr)) {
            // Orientation ids are looked for as substrings: forwordsOr "77@70" selects
            // orientation1 and orientation3.
            AppCompatCheckBox[] cxCb = new AppCompatCheckBox[]{orientation1, orientation2, orientation3,
                    orientation4, orientation5, orientation6, orientation7, orientation8,
                    orientation9};

            for (int i = 0; i < orientationsIds.length; i++) {
                if (filterHouseEvent.forwordsOr.contains(orientationsIds[i])) {
                    mSelectionCboxCX.add(cxCb[i]);
                }
            }
        }


        //装修
        mSelectionCboxZX = new LinkedList<>();
        if (!TextUtils.isEmpty(filterHouseEvent.fitmentsOr)) {

            // Fitment ids map to cbFitment2 through cbFitment5 by position, so "47" selects
            // cbFitment3.
            AppCompatCheckBox[] zxCb = new AppCompatCheckBox[]{cbFitment2, cbFitment3,
                    cbFitment4, cbFitment5};

            for (int i = 0; i < fitments.length; i++) {
                if (filterHouseEvent.fitmentsOr.contains(fitments[i])) {
                    mSelectionCboxZX.add(zxCb[i]);
                }
            }
        }


        //电梯
        mSelectionCboxLIFT = new LinkedList<>();
        if (!TextUtils.isEmpty(filterHouseEvent.liftOr)) {
            // Lift is matched by 1-based position, so liftOr "2" selects cbLift2.
            AppCompatCheckBox[] liftCb = new AppCompatCheckBox[]{cbLift1, cbLift2};
            for (int i = 0; i < liftCb.length; i++) {
                if (filterHouseEvent.liftOr.contains(String.valueOf(i + 1))) {
                    mSelectionCboxLIFT.add(liftCb[i]);
                }
            }
        }


        //用途
        mSelectionCboxPURPOSE = new LinkedList<>();
        if (!TextUtils.isEmpty(filterHouseEvent.propertyOrNew)) {
            // Purpose ids from propterIds are looked for as substrings of propertyOrNew, so "2@4"
            // selects cbPurpose2 and cbPurpose4.
            AppCompatCheckBox[] purposeCb = new AppCompatCheckBox[]{cbPurpose1, cbPurpose2, cbPurpose3,
                    cbPurpose4, cbPurpose5, cbPurpose6, cbPurpose7};

            for (int i = 0; i < propterIds.length; i++) {
                if (filterHouseEvent.propertyOrNew.contains(propterIds[i])) {
                    mSelectionCboxPURPOSE.add(purposeCb[i]);
                }
            }
        }

        //房屋结构
        mSelectionCboxJIEGOU = new LinkedList<>();
        if (!TextUtils.isEmpty(filterHouseEvent.jiegouOrNew)) {
            // Structure ids map by position to cbJieGou1 through cbJieGou5, so "64@68" selects
            // cbJieGou1 and cbJieGou5.
            AppCompatCheckBox[] purposeCb = new AppCompatCheckBox[]{cbJieGou1, cbJieGou2, cbJieGou3,
                    cbJieGou4, cbJieGou5,};

            for (int i = 0; i < jiegouIds.length; i++) {
                if (filterHouseEvent.jiegouOrNew.contains(jiegouIds[i])) {
                    mSelectionCboxJIEGOU.add(purposeCb[i]);
                }
            }
        }


        //方式
        mSelectionCboxEXCLUDE = new LinkedList<>();
        if (!TextUtils.isEmpty(filterHouseEvent.rentalWay)) {
            // Rental way is matched by 1-based position, so "1@2" selects both boxes.
            AppCompatCheckBox[] excludeCb = new AppCompatCheckBox[]{cbWay1, cbWay2};
            for (int i = 0; i < excludeCb.length; i++) {
                if (filterHouseEvent.rentalWay.contains(String.valueOf(i + 1))) {
                    mSelectionCboxEXCLUDE.add(excludeCb[i]);
                }
            }
        }


        //楼层
        mSelectionCboxLOUCENG = new LinkedList<>();
        if (!TextUtils.isEmpty(filterHouseEvent.floors)) {
            // Floor is matched by 1-based position, so floors "1@3" selects cbLouCeng1 and
            // cbLouCeng3.
            AppCompatCheckBox[] loucengCb = new AppCompatCheckBox[]{cbLouCeng1, cbLouCeng2, cbLouCeng3};
            for (int i = 0; i < loucengCb.length; i++) {
                if (filterHouseEvent.floors.contains(String.valueOf(i + 1))) {
                    mSelectionCboxLOUCENG.add(loucengCb[i]);
                }
            }
        }


        // The boxes have to be redrawn after all lists are rebuilt, because updateMoreUI unchecks
        // everything first and then checks only the listed boxes.
        updateMoreUI();//更新-更多页面
        setDesc();//更多显示文字


    }

    @Override
    public void onClick(View view) {
        // Every click on the two buttons is reported to DSAgent before it is handled.
        DSAgent.onClickView(view);
        int i = view.getId();
        // Reset empties the ten filter fields, clears the selection lists and then calls
        // cleanSelect to uncheck every box; it does not post the event, so subscribers only learn
        // of it on the next submit.
        if (i == R.id.tv_reset) {//重置
            filterHouseEvent.fitmentsOr = ""; //装修
            filterHouseEvent.forwordsOr = "";//朝向
            filterHouseEvent.tagsAnd = "";//特色
            filterHouseEvent.rentalWay = "";//出租方式
            filterHouseEvent.houseAgeOr = "";//房龄
            filterHouseEvent.areaOr = "";//面积
            filterHouseEvent.liftOr = "";//电梯
            filterHouseEvent.propertyOrNew = "";//用途
            filterHouseEvent.jiegouOrNew = "";//结构
            filterHouseEvent.floors = "";//楼层

            //面积
            if (null != mSelectionCboxMJ && mSelectionCboxMJ.size() > 0) {
                for (CheckBox cb : mSelectionCboxMJ) {
                    cb.setChecked(true);
                }
                mSelectionCboxMJ.clear();
            }

            //朝向
            if (null != mSelectionCboxCX && mSelectionCboxCX.size() > 0) {
                for (CheckBox cb : mSelectionCboxCX) {
                    cb.setChecked(true);
                }
                mSelectionCboxCX.clear();
            }

            //装修
            if (null != mSelectionCboxZX && mSelectionCboxZX.size() > 0) {
                for (CheckBox cb : mSelectionCboxZX) {
                    cb.setChecked(true);
                }
                mSelectionCboxZX.clear();
            }


            if (null != mSelectionCboxTS && mSelectionCboxTS.size() > 0) {
                for (CheckBox cb : mSelectionCboxTS) {
                    cb.setChecked(true);
                }
                mSelectionCboxTS.clear();
            }


            //房龄
            if (null != mSelectionCboxLL && mSelectionCboxLL.size() > 0) {
                for (CheckBox cb : mSelectionCboxLL) {
                    cb.setChecked(true);
                }
                mSelectionCboxLL.clear();
            }

            //电梯
            if (null != mSelectionCboxLIFT && mSelectionCboxLIFT.size() > 0) {
                for (CheckBox cb : mSelectionCboxLIFT) {
                    cb.setChecked(true);
                }
                mSelectionCboxLIFT.clear();
            }


            //用途
            if (null != mSelectionCboxPURPOSE && mSelectionCboxPURPOSE.size() > 0) {
                for (CheckBox cb : mSelectionCboxPURPOSE) {
                    cb.setChecked(true);
                }
                mSelectionCboxPURPOSE.clear();
            }

            //结构
            if (null != mSelectionCboxJIEGOU && mSelectionCboxJIEGOU.size() > 0) {
                for (CheckBox cb : mSelectionCboxJIEGOU) {
                    cb.setChecked(true);
                }
                mSelectionCboxJIEGOU.clear();
            }

            //租赁方式
            if (null != mSelectionCboxEXCLUDE && mSelectionCboxEXCLUDE.size() > 0) {
                for (CheckBox cb : mSelectionCboxEXCLUDE) {
                    cb.setChecked(true);
                }
                mSelectionCboxEXCLUDE.clear();
            }

            //楼层
            if (null != mSelectionCboxLOUCENG && mSelectionCboxLOUCENG.size() > 0) {
                for (CheckBox cb : mSelectionCboxLOUCENG) {
                    cb.setChecked(true);
                }
                mSelectionCboxLOUCENG.clear();
            }


            // With btnSubmitOk false the next visibility change redraws from the now empty lists,
            // so the panel stays fully unchecked.
            btnSubmitOk = false;
            cleanSelect();
        } else if (i == R.id.btn_submit) {//确定
            // Marks the submit so the visibility change that follows does not redraw the boxes
            // from the lists that getTagsStr has just rebuilt.
            btnSubmitOk = true;
            //特色标签
            AppCompatCheckBox[] etagViews = new AppCompatCheckBox[mLlTeseTag.getChildCount()];
            for (int j = 0; j < etagViews.length; j++) {
                etagViews[j] = (AppCompatCheckBox) mLlTeseTag.getChildAt(j);
            }
            // tagsAnd receives the feature ids, while getTagsStr itself has already written the
            // tag texts into features.
            String tagStr = getTagsStr(STRING, etagViews);
            filterHouseEvent.tagsAnd = tagStr;

            //朝向
            String orientationStr = getTagsStr(ORIENTATION, orientation1, orientation2, orientation3, orientation4, orientation5, orientation6, orientation7, orientation8, orientation9);
            // A result of "0" empties both orientation fields; any other result, the empty string
            // included, is stored together with the display text of this call.
            if (!"0".equalsIgnoreCase(orientationStr)) {
                filterHouseEvent.forwordsOr = orientationStr;
                filterHouseEvent.forwordsOrShow = forwordsOrShow.toString();
            } else {
                filterHouseEvent.forwordsOr = "";
                filterHouseEvent.forwordsOrShow = "";
            }


            //装修
            String fitmentStr = getTagsStr(FITMENT, cbFitment2, cbFitment3, cbFitment4, cbFitment5);
            // Fitment follows the same rule as orientation: "0" empties both fields, anything else
            // is copied.
            if (!"0".equalsIgnoreCase(fitmentStr)) {
                filterHouseEvent.fitmentsOr = fitmentStr;
                filterHouseEvent.fitmentsOrShow = fitmentsOrShow.toString();
            } else {
                filterHouseEvent.fitmentsOr = "";
                filterHouseEvent.fitmentsOrShow = "";
            }

            //面积
            filterHouseEvent.areaOr = getTagsStr(HOUSE_AREA, mCbMj1, mCbMj2, mCbMj3, mCbMj4, mCbMj5, mCbMj6, mCbMj7, mCbMj8);
            // Read right after its own call, because the next getTagsStr call replaces every
            // display builder.
            filterHouseEvent.areaOrShow = areaOrShow.toString();


            //房龄
            filterHouseEvent.houseAgeOr = getTagsStr(HOUSE_AGE, mHouseAge1, mHouseAge2, mHouseAge3, mHouseAge4, mHouseAge5, mHouseAge6);
            // The returned 1-based position string replaces the empty value that getTagsStr wrote
            // into houseAgeOr.
            filterHouseEvent.houseAgeOrShow = houseAgeOrShow.toString();

            //电梯
            filterHouseEvent.liftOr = getTagsStr(HOUSE_LIFT, cbLift1, cbLift2);
            // Lift's returned positions replace the empty value getTagsStr left in liftOr.
            filterHouseEvent.liftOrShow = liftOrShow.toString();


            //用途
            filterHouseEvent.propertyOrNew = getTagsStr(HOUSE_PURPOSE, cbPurpose1, cbPurpose2, cbPurpose3, cbPurpose4, cbPurpose5, cbPurpose6, cbPurpose7);
            // The returned ids replace the 0-based positions getTagsStr stored in propertyOrNew.
            filterHouseEvent.propertyOrNewShow = propertyOrNewShow.toString();

            //房屋结构
            filterHouseEvent.jiegouOrNew = getTagsStr(HOUSE_JIEGOU, cbJieGou1, cbJieGou2, cbJieGou3, cbJieGou4, cbJieGou5);
            // The returned ids replace the 0-based positions getTagsStr stored in jiegouOrNew.
            filterHouseEvent.jiegouOrNewShow = jiegouOrNewShow.toString();

            //租赁 方式
            filterHouseEvent.rentalWay = getTagsStr(HOUSE_WAY, cbWay1, cbWay2);
            // Rental way's returned positions replace the empty value getTagsStr left in
            // rentalWay.
            filterHouseEvent.rentalWayShow = rentalWayShow.toString();

            //楼层
            filterHouseEvent.floors = getTagsStr(HOUSE_LOUCENG, cbLouCeng1, cbLouCeng2, cbLouCeng3);

            // The floor display text has to be read before anything else calls getTagsStr.
            filterHouseEvent.floorsShow = floorsShow.toString();
            // Called once all groups are written, so the notification comes after the event holds
            // every new value.
            OnClickCallBackListener.newInstance().notification();
            // Recolors the host label from the values just written, then getData closes the
            // dropdown and posts the event.
            setDesc();
            getData();
        }
    }

    /**
     * 隐藏拎包入住，带家私，带家电，可上网
     */
    public void setShopXzl() {
        // Unchecks and hides the four feature tags whose text matches the listed names, and hides
        // the purpose section; the hidden boxes stay in the tag group, so tag positions do not
        // shift.
        for (int j = 0; j < mLlTeseTag.getChildCount(); j++) {
            AppCompatCheckBox tagCheck = (AppCompatCheckBox) mLlTeseTag.getChildAt(j);
            // Matching is by box text, so renaming an entry in tagNames means changing these
            // strings too.
            if (tagCheck.getText().equals("拎包入住") || tagCheck.getText().equals("带家私") || tagCheck.getText().equals("带家电") || tagCheck.getText().equals("可上网")) {
                tagCheck.setChecked(false);
                tagCheck.setVisibility(View.GONE);
            }
        }
        //用途
        lyPurpose.setVisibility(View.GONE);
    }


    /**
     * Redraws in two steps: first every box is unchecked, then each box in a committed list is
     * checked, so the screen ends up matching the lists exactly.
     */
    private void updateMoreUI() {
        //特色标签
        for (int j = 0; j < mLlTeseTag.getChildCount(); j++) {
            AppCompatCheckBox tagCheck = (AppCompatCheckBox) mLlTeseTag.getChildAt(j);
            if (tagCheck.isChecked()) {
                tagCheck.setChecked(false);
            }
        }

        //朝向
        orientation1.setChecked(false);
        orientation2.setChecked(false);
        orientation3.setChecked(false);
        orientation4.setChecked(false);
        orientation5.setChecked(false);
        orientation6.setChecked(false);
        orientation7.setChecked(false);
        orientation8.setChecked(false);
        orientation9.setChecked(false);

        //装修
        cbFitment2.setChecked(false);
        cbFitment3.setChecked(false);
        cbFitment4.setChecked(false);
        cbFitment5.setChecked(false);

        //面积
        mCbMj1.setChecked(false);
        mCbMj2.setChecked(false);
        mCbMj3.setChecked(false);
        mCbMj4.setChecked(false);
        mCbMj5.setChecked(false);
        mCbMj6.setChecked(false);
        mCbMj7.setChecked(false);
        mCbMj8.setChecked(false);

        //房龄
        mHouseAge1.setChecked(false);
        mHouseAge2.setChecked(false);
        mHouseAge3.setChecked(false);
        mHouseAge4.setChecked(false);
        mHouseAge5.setChecked(false);
        mHouseAge6.setChecked(false);

        //电梯
        cbLift1.setChecked(false);
        cbLift2.setChecked(false);

        //用途
        cbPurpose1.setChecked(false);
        cbPurpose2.setChecked(false);
        cbPurpose3.setChecked(false);
        cbPurpose4.setChecked(false);
        cbPurpose5.setChecked(false);
        cbPurpose6.setChecked(false);
        cbPurpose7.setChecked(false);

        //房屋结构
        cbJieGou1.setChecked(false);
        cbJieGou2.setChecked(false);
        cbJieGou3.setChecked(false);
        cbJieGou4.setChecked(false);
        cbJieGou5.setChecked(false);

        //租赁方式
        cbWay1.setChecked(false);
        cbWay2.setChecked(false);

        //楼层
        cbLouCeng1.setChecked(false);
        cbLouCeng2.setChecked(false);
        cbLouCeng3.setChecked(false);

        //面积
        if (null != mSelectionCboxMJ && mSelectionCboxMJ.size() > 0) {
            // A null or empty list leaves its whole group unchecked.
            for (CheckBox cb : mSelectionCboxMJ) {
                cb.setChecked(true);
            }
        }

        //朝向
        if (null != mSelectionCboxCX && mSelectionCboxCX.size() > 0) {
            for (CheckBox cb : mSelectionCboxCX) {
                cb.setChecked(true);
            }
        }

        //装修
        if (null != mSelectionCboxZX && mSelectionCboxZX.size() > 0) {
            for (CheckBox cb : mSelectionCboxZX) {
                cb.setChecked(true);
            }
        }

        //特色
        if (null != mSelectionCboxTS && mSelectionCboxTS.size() > 0) {
            for (CheckBox cb : mSelectionCboxTS) {
                cb.setChecked(true);
            }
        }

        //房龄
        if (null != mSelectionCboxLL && mSelectionCboxLL.size() > 0) {
            for (CheckBox cb : mSelectionCboxLL) {
                cb.setChecked(true);
            }
        }

        //电梯
        if (null != mSelectionCboxLIFT && mSelectionCboxLIFT.size() > 0) {
            for (CheckBox cb : mSelectionCboxLIFT) {
                cb.setChecked(true);
            }
        }


        //用途
        if (null != mSelectionCboxPURPOSE && mSelectionCboxPURPOSE.size() > 0) {
            for (CheckBox cb : mSelectionCboxPURPOSE) {
                cb.setChecked(true);
            }
        }


        //房屋结构
        if (null != mSelectionCboxJIEGOU && mSelectionCboxJIEGOU.size() > 0) {
            for (CheckBox cb : mSelectionCboxJIEGOU) {
                cb.setChecked(true);
            }
        }

        //租赁方式
        if (null != mSelectionCboxEXCLUDE && mSelectionCboxEXCLUDE.size() > 0) {
            for (CheckBox cb : mSelectionCboxEXCLUDE) {
                cb.setChecked(true);
            }
        }

        //楼层
        if (null != mSelectionCboxLOUCENG && mSelectionCboxLOUCENG.size() > 0) {
            for (CheckBox cb : mSelectionCboxLOUCENG) {
                cb.setChecked(true);
            }
        }

    }


    /**
     * 初始化更多view-条目
     */
    private void initMoreItemView(String[] texts, TagGroup layout, String tag) {
        // Creates one check box per text in array order and appends it to the group, so child j
        // stands for texts[j].
        for (String text : texts) {
            AppCompatCheckBox checkBox = (AppCompatCheckBox) LayoutInflater.from(mContext).inflate(
                    R.layout.searchhouse_view_search_xx_more_item, null);
            // Four boxes fit per row: the screen width minus two 15 dp side margins and three 10
            // dp gaps, split by four; with a 1080 px screen and dip2px giving 45 and 30, each box
            // is (1080 - 90 - 90) / 4 = 225 px wide.
            checkBox.setWidth((DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 15) * 2 - DeviceUtil.dip2px(mContext, 10) * 3) / 4);
            checkBox.setHeight(DeviceUtil.dip2px(mContext, 32));
            checkBox.setText(text);
            // Each box is tagged with the group label passed in, "特色" for the feature tags.
            checkBox.setTag(tag);
            layout.addView(checkBox);
        }
    }


    /**
     * Returning true consumes every touch that reaches the panel itself, so taps on empty areas of
     * the panel stop here instead of passing on to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * Only forwards box clicks to DSAgent; checking and unchecking is done by the CheckBox itself,
     * and the state is read later by getTagsStr.
     */
    class MyCheckOnCheckedChangeListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
        }
    }
}
