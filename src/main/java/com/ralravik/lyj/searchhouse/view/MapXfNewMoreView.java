/*
 * A filter panel for the new-home map search, built as five groups of checkboxes: type, feature,
 * area, sale status and opening time. Each group is filled in array order from parallel label and
 * id arrays, so child i of a group stands for index i. refreshUI copies a FilterHouseEvent into
 * the check states. Submit reads the checks back into the same event object, recolours the "more"
 * indicator on the FilterTypeSelectView and posts the event on EventBus after 600 ms.
 * setRelevantView must supply the selector and flipper before the panel is shown or submitted,
 * because both are dereferenced then.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import org.greenrobot.eventbus.EventBus;

public class MapXfNewMoreView extends LinearLayout implements View.OnClickListener {

    /**
     * Group selectors for getMoreStr; the values 1 to 5 follow the group numbering in its javadoc.
     */
    private static final int LX = 0x1;
    private static final int TS = 0x2;
    private static final int MJ = 0x3;
    private static final int ZT = 0x4;
    private static final int KP = 0x5;

    private static final String[] propterIds = {"1", "84", "87", "8", "12", "7", "999"};
    /**
     * Labels and ids are matched by position, so both arrays must keep the same length and order;
     * submit writes the chosen ids1 entries into proTypes.
     */
    private static final String[] moreStr1 = {"住宅", "别墅", "公寓", "商铺", "写字楼", "工业", "教育", "医疗", "车位"};
    private static final String[] ids1 = {"1", "9", "8", "3", "2", "4", "5", "6", "7"};
    /**
     * The features value is built from these labels themselves, not from ids2, and refreshUI
     * matches the labels back the same way.
     */
    public static final String[] moreStr2 = {"精选笋盘", "优惠楼盘", "免费专车", "VR看房", "楼盘航拍", "学区房", "小户型", "近地铁", "南北通透", "品牌开发商", "品牌物业", "现房", "带装修", "海景房", "低首付",};
    public static final String[] ids2 = {"1", "2", "3", "13", "14", "4", "5", "6", "7", "8", "9", "10", "11", "12", "8888"};

    private static final String[] moreStr3 = {"50㎡以下", "50-70㎡", "70-90㎡", "90-110㎡", "110-130㎡", "130-150㎡", "150-200㎡", "200㎡以上"};
    /**
     * Each id is a "min-max" range; checking the first two boxes yields "0-50@50-70" in
     * areaBuildMore.
     */
    private static final String[] ids3 = {"0-50", "50-70", "70-90", "90-110", "110-130", "130-150", "150-200", "200-9999999"};
    private static final String[] moreStr4 = {"在售", "待售", "售罄"};
    /**
     * The order differs from the labels: the first box maps to "2". saleStatus is compared against
     * these as String.valueOf of the int.
     */
    private static final String[] ids4 = {"2", "1", "3"};
    private static final String[] moreStr5 = {"最近开盘", "未来1个月", "未来3个月", "过去1个月"};
    private static final String[] ids5 = {"1", "2", "3", "4"};


    private static final int ALL_OPEN_CITY = 1;
    private static final int HALF_OPEN_CITY = 2;
    /**
     * Switched to HALF_OPEN_CITY in init when the home page model is 2.
     */
    private int cityType = ALL_OPEN_CITY;

    private Context mContext;


    private FilterTypeSelectView filterTypeSelectView;
    private ViewFlipper vfContainer;
    private TagGroup mLlLeixingTag;
    private TagGroup mLlTeseTag;
    private TagGroup mLlMianjiTag;
    private TagGroup mLlShoumaiTag;
    private TagGroup mLlKaipanTag;


    TextView tvReset;
    TextView btnSubmit;
    LinearLayout llHaofang; // 仅半开城市显示
    AppCompatCheckBox cbHaofang1;
    private AppCompatCheckBox mSelctionHP;

    /**
     * Set on submit so the visibility change that follows skips updateUI; every visibility change
     * clears it again.
     */
    private boolean isSubmitOk = false;

    /**
     * A default instance, so submit works before setFilterHouseEvent. The reference is stored, not
     * copied, so submit mutates the caller's event object.
     */
    private FilterHouseEvent houseSearchEvent = new FilterHouseEvent();

    public MapXfNewMoreView(Context context) {
        super(context);
        init(context);
    }

    public MapXfNewMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapXfNewMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Highlights the indicator when any filter is set. saleStatus and openIndex use -1 for "none",
     * which is why they are tested with > 0.
     */
    private void setDesc() {
        if (!TextUtils.isEmpty(houseSearchEvent.proTypes) || !TextUtils.isEmpty(houseSearchEvent.features)
                || !TextUtils.isEmpty(houseSearchEvent.areaBuildMore) || houseSearchEvent.openIndex > 0
                || houseSearchEvent.saleStatus > 0) {
            filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
        } else {
            filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * Must run before refreshUI or cleanSelect, which iterate the tag groups that this method
     * fills.
     */
    private void init(Context mContext) {
        this.mContext = mContext;
        LayoutInflater layoutInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view with attachToRoot true, so the findViewById calls
        // below search its children.
        LinearLayout mLLAddMoney = (LinearLayout) layoutInflater.inflate(R.layout.searchhouse_view_map_xf_new_more, this,
                true);


        tvReset = (TextView) findViewById(R.id.tv_reset);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        mLlLeixingTag = (TagGroup) findViewById(R.id.ll_leixing_tag);
        mLlTeseTag = (TagGroup) findViewById(R.id.ll_tese_tag);
        mLlMianjiTag = (TagGroup) findViewById(R.id.ll_mianji_tag);
        mLlShoumaiTag = (TagGroup) findViewById(R.id.ll_shoumai_tag);
        mLlKaipanTag = (TagGroup) findViewById(R.id.ll_kaipan_tag);

        initMoreItemView(moreStr1, mLlLeixingTag, "类型");
        initMoreItemView(moreStr2, mLlTeseTag, "特色");
        initMoreItemView(moreStr3, mLlMianjiTag, "面积");
        initMoreItemView(moreStr4, mLlShoumaiTag, "售卖状态");
        initMoreItemView(moreStr5, mLlKaipanTag, "开盘时间");

        llHaofang = (LinearLayout) findViewById(R.id.ll_search_haofang);
        cbHaofang1 = (AppCompatCheckBox) findViewById(R.id.cb_haofang_0);
        // Home page model 2 shows the extra checkbox row and marks the city as half-open.
        if (AppSettingUtil.getHomePageModel(this.mContext) == 2) {
            llHaofang.setVisibility(VISIBLE);
            cityType = HALF_OPEN_CITY;
        }

        tvReset.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        cbHaofang1.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());

    }


    /**
     * Clears the selector's open flag and resets its arrow, which closes the dropdown state.
     */
    private void clearnSearchView() {
        filterTypeSelectView.isSelectOpen = false;
        filterTypeSelectView.closeSelectArrow();
    }

    /**
     * onVisibilityChanged, setDesc and getData dereference these, so call this before the panel
     * becomes visible.
     */
    public void setRelevantView(FilterTypeSelectView filterTypeSelectView, ViewFlipper vfContainer) {
        this.filterTypeSelectView = filterTypeSelectView;
        this.vfContainer = vfContainer;
    }

    public void setFilterHouseEvent(FilterHouseEvent houseSearchEvent) {
        this.houseSearchEvent = houseSearchEvent;
    }

    /**
     * The Handler binds to the calling thread's looper, which for the click path is the UI thread;
     * the event is posted 600 ms after submit.
     */
    private void getData() {
        if (null != vfContainer && vfContainer.isShown()) {
            clearnSearchView();
        }
        // Cleared before posting so that receivers of this filter event do not re-locate.
        houseSearchEvent.isNeedToLoacted = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(houseSearchEvent);
            }
        }, 600);

    }


    /**
     * 获取各分组中选中的数据，多个以@连接
     *
     * @param type 1类型 2特色 3面积 4售卖状态 5开盘时间
     */
    private String getMoreStr(int type) {
        // A new buffer set is made for each call, so the ZT and KP cases can reuse areaBuildMore
        // without carrying values over from the MJ case.
        StringBuffer proTypes = new StringBuffer();
        StringBuffer features = new StringBuffer();
        StringBuffer areaBuildMore = new StringBuffer();
        mLlLeixingTag = (TagGroup) findViewById(R.id.ll_leixing_tag);
        mLlTeseTag = (TagGroup) findViewById(R.id.ll_tese_tag);
        mLlMianjiTag = (TagGroup) findViewById(R.id.ll_mianji_tag);

        switch (type) {
            case LX:
                for (int i = 0; i < mLlLeixingTag.getChildCount(); i++) {
                    AppCompatCheckBox childView = (AppCompatCheckBox) mLlLeixingTag.getChildAt(i);
                    if (childView.isChecked()) {
                        // "@" is added only between items. With children 0 and 2 checked the type
                        // group gives "1@8", and with nothing checked it gives "".
                        if (TextUtils.isEmpty(proTypes)) {
                            proTypes.append(ids1[i]);
                        } else {
                            proTypes.append("@");
                            proTypes.append(ids1[i]);
                        }
                    }
                }
                return proTypes.toString();
            case TS:
                for (int i = 0; i < mLlTeseTag.getChildCount(); i++) {
                    AppCompatCheckBox childView = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
                    if (childView.isChecked()) {
                        if (TextUtils.isEmpty(features)) {
                            // The label text, not an id, is joined for features.
                            features.append(moreStr2[i]);
                        } else {
                            features.append("@");
                            features.append(moreStr2[i]);
                        }
                    }
                }
                return features.toString();
            case MJ:
                for (int i = 0; i < mLlMianjiTag.getChildCount(); i++) {
                    AppCompatCheckBox childView = (AppCompatCheckBox) mLlMianjiTag.getChildAt(i);
                    if (childView.isChecked()) {
                        if (TextUtils.isEmpty(areaBuildMore)) {
                            areaBuildMore.append(ids3[i]);
                        } else {
                            areaBuildMore.append("@");
                            areaBuildMore.append(ids3[i]);
                        }
                    }
                }
                return areaBuildMore.toString();
            case ZT:
                for (int i = 0; i < mLlShoumaiTag.getChildCount(); i++) {
                    AppCompatCheckBox childView = (AppCompatCheckBox) mLlShoumaiTag.getChildAt(i);
                    if (childView.isChecked()) {
                        if (TextUtils.isEmpty(areaBuildMore)) {
                            areaBuildMore.append(ids4[i]);
                        } else {
                            areaBuildMore.append("@");
                            areaBuildMore.append(ids3[i]);
                        }
                    }
                }
                return areaBuildMore.toString();
            case KP:
                for (int i = 0; i < mLlKaipanTag.getChildCount(); i++) {
                    AppCompatCheckBox childView = (AppCompatCheckBox) mLlKaipanTag.getChildAt(i);
                    if (childView.isChecked()) {
                        if (TextUtils.isEmpty(areaBuildMore)) {
                            areaBuildMore.append(ids5[i]);
                        } else {
                            areaBuildMore.append("@");
                            areaBuildMore.append(ids5[i]);
                        }
                    }
                }
                return areaBuildMore.toString();

            default:
                break;
        }
        return "";
    }

    /**
     * Only unchecks the boxes; the event fields are cleared separately by the reset branch of
     * onClick.
     */
    public void cleanSelect() {
        for (int i = 0; i < mLlLeixingTag.getChildCount(); i++) {
            AppCompatCheckBox childView = (AppCompatCheckBox) mLlLeixingTag.getChildAt(i);
            if (childView.isChecked()) {
                childView.setChecked(false);
            }
        }
        for (int i = 0; i < mLlMianjiTag.getChildCount(); i++) {
            AppCompatCheckBox childView = (AppCompatCheckBox) mLlMianjiTag.getChildAt(i);
            if (childView.isChecked()) {
                childView.setChecked(false);
            }
        }
        for (int i = 0; i < mLlTeseTag.getChildCount(); i++) {
            AppCompatCheckBox childView = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
            if (childView.isChecked()) {
                childView.setChecked(false);
            }
        }
        for (int i = 0; i < mLlShoumaiTag.getChildCount(); i++) {
            AppCompatCheckBox childView = (AppCompatCheckBox) mLlShoumaiTag.getChildAt(i);
            if (childView.isChecked()) {
                childView.setChecked(false);
            }
        }
        for (int i = 0; i < mLlKaipanTag.getChildCount(); i++) {
            AppCompatCheckBox childView = (AppCompatCheckBox) mLlKaipanTag.getChildAt(i);
            if (childView.isChecked()) {
                childView.setChecked(false);
            }
        }
    }

    /**
     * Also runs when an ancestor's visibility changes. Whenever the panel is open and the "more"
     * tab is selected, the indicator shows the open arrow. Otherwise the indicator follows the
     * same rule as setDesc.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isSubmitOk) {
            updateUI();
        }

        isSubmitOk = false;
        if (houseSearchEvent == null) return;

        // vfContainer.isShown() is true only if the flipper and all its ancestors are visible.
        if (vfContainer.isShown() && visibility == VISIBLE && filterTypeSelectView.isMoreSelect) {
            filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if (!TextUtils.isEmpty(houseSearchEvent.proTypes) || !TextUtils.isEmpty(houseSearchEvent.features)
                    || !TextUtils.isEmpty(houseSearchEvent.areaBuildMore) || houseSearchEvent.openIndex > 0 || houseSearchEvent.saleStatus > 0) {
                filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            } else {
                filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A null event is ignored and the current state is kept. Otherwise the event replaces the
     * stored one and is mirrored into the boxes.
     */
    public void refreshUI(FilterHouseEvent houseSearchEvent) {
        if (houseSearchEvent == null) return;
        this.houseSearchEvent = houseSearchEvent;

        for (int i = 0; i < mLlLeixingTag.getChildCount(); i++) {
            AppCompatCheckBox childView = (AppCompatCheckBox) mLlLeixingTag.getChildAt(i);
            // This is a substring test on the "@"-joined string: "1@8" checks the first and third
            // boxes.
            if (!TextUtils.isEmpty(this.houseSearchEvent.proTypes) && this.houseSearchEvent.proTypes.contains(ids1[i])) {
                childView.setChecked(true);
            } else {
                childView.setChecked(false);
            }
        }

        for (int i = 0; i < mLlMianjiTag.getChildCount(); i++) {
            AppCompatCheckBox childView = (AppCompatCheckBox) mLlMianjiTag.getChildAt(i);
            if (!TextUtils.isEmpty(this.houseSearchEvent.areaBuildMore) && this.houseSearchEvent.areaBuildMore.contains(ids3[i])) {
                childView.setChecked(true);
            } else {
                childView.setChecked(false);
            }
        }

        for (int i = 0; i < mLlTeseTag.getChildCount(); i++) {
            AppCompatCheckBox childView = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
            if (!TextUtils.isEmpty(this.houseSearchEvent.features) && this.houseSearchEvent.features.contains(moreStr2[i])) {
                childView.setChecked(true);
            } else {
                childView.setChecked(false);
            }
        }

        for (int i = 0; i < mLlShoumaiTag.getChildCount(); i++) {
            AppCompatCheckBox childView = (AppCompatCheckBox) mLlShoumaiTag.getChildAt(i);
            // These are whole-value matches, so saleStatus -1 or 0 leaves every box in this group
            // unchecked.
            if (String.valueOf(this.houseSearchEvent.saleStatus).equals(ids4[i])) {
                childView.setChecked(true);
            } else {
                childView.setChecked(false);
            }
        }

        for (int i = 0; i < mLlKaipanTag.getChildCount(); i++) {
            AppCompatCheckBox childView = (AppCompatCheckBox) mLlKaipanTag.getChildAt(i);
            if (String.valueOf(this.houseSearchEvent.openIndex).equals(ids5[i])) {
                childView.setChecked(true);
            } else {
                childView.setChecked(false);
            }
        }
        updateUI();
        setDesc();
    }


    /**
     * DSAgent records the click before any branch runs.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.btn_submit) {
            isSubmitOk = true;
            houseSearchEvent.proTypes = getMoreStr(LX);
            houseSearchEvent.features = getMoreStr(TS);
            houseSearchEvent.areaBuildMore = getMoreStr(MJ);
            // Sale status and opening time are single-choice groups, so a non-empty result is one
            // id; "3" becomes 3, and an empty result becomes -1 for "none".
            String zt = getMoreStr(ZT);
            if (TextUtils.isEmpty(zt)) {
                houseSearchEvent.saleStatus = -1;
            } else {
                houseSearchEvent.saleStatus = Integer.valueOf(zt);
            }
            String kp = getMoreStr(KP);
            if (TextUtils.isEmpty(kp)) {
                houseSearchEvent.openIndex = -1;
            } else {
                houseSearchEvent.openIndex = Integer.valueOf(kp);
            }
            // The callback notification and setDesc run before getData, so the indicator updates
            // at once while the EventBus post waits 600 ms.
            OnClickCallBackListener.newInstance().notification();
            setDesc();
            getData();
        } else if (id == R.id.tv_reset) {
            houseSearchEvent.proTypes = "";
            houseSearchEvent.features = "";
            houseSearchEvent.areaBuildMore = "";
            houseSearchEvent.saleStatus = -1;
            houseSearchEvent.openIndex = -1;

            isSubmitOk = false;
            cleanSelect();
        }
    }

    /**
     * Used for the multi-choice groups and the extra checkbox; it reports a box to StatisticUtil
     * only when it turns on.
     */
    class MyCheckOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isChecked()) {
                StatisticUtil.onClickEvent(buttonView);
            }
        }
    }


    /**
     * Single-choice behaviour for the sale-status and opening-time groups. When a box turns on,
     * every sibling with different text is unchecked. Each uncheck fires this listener again, but
     * that call does nothing because the box is now off.
     */
    class MySingleCheckOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isChecked()) {
                StatisticUtil.onClickEvent(buttonView);
            }
            if (buttonView.isChecked()) {
                // The group is found from the tag that initMoreItemView set on each box.
                if ("售卖状态".equals(buttonView.getTag())) {
                    for (int i = 0; i < mLlShoumaiTag.getChildCount(); i++) {
                        AppCompatCheckBox childView = (AppCompatCheckBox) mLlShoumaiTag.getChildAt(i);
                        if (!childView.getText().equals(buttonView.getText())) {
                            childView.setChecked(false);
                        }
                    }
                } else if ("开盘时间".equals(buttonView.getTag())) {
                    for (int i = 0; i < mLlKaipanTag.getChildCount(); i++) {
                        AppCompatCheckBox childView = (AppCompatCheckBox) mLlKaipanTag.getChildAt(i);
                        if (!childView.getText().equals(buttonView.getText())) {
                            childView.setChecked(false);
                        }
                    }
                }
            }
        }
    }


    /**
     * Checks mSelctionHP only when it is non-null.
     */
    private void updateUI() {
        if (mSelctionHP != null) {
            mSelctionHP.setChecked(true);
        }
    }

    /**
     * 按顺序动态生成标签的checkbox
     *
     * @param moreStr
     * @param mTagGroup
     * @param tagStr
     */

    private void initMoreItemView(String[] moreStr, TagGroup mTagGroup, String tagStr) {
        // Boxes are added in array order. getMoreStr and refreshUI depend on that order to map
        // child i to ids[i].
        for (String i : moreStr) {
            AppCompatCheckBox mTimeTagSelection = (AppCompatCheckBox) LayoutInflater.from(mContext)
                    .inflate(R.layout.searchhouse_view_search_xx_more_item, null);
            //动态改变宽度 = （屏幕宽度 - 3 * 11dp - 3 * 15dp）/ 每行4个标签
            mTimeTagSelection.setWidth((DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 11) * 3 - DeviceUtil.dip2px(mContext, 15) * 3) / 4);
            mTimeTagSelection.setHeight(DeviceUtil.dip2px(mContext, 32));
            mTimeTagSelection.setText(i);
            mTimeTagSelection.setTag(tagStr);
            // The tag decides the listener: the sale-status and opening-time groups become
            // single-choice, and the other groups allow several checked boxes.
            if ("售卖状态".equals(tagStr) || "开盘时间".equals(tagStr)) {
                mTimeTagSelection.setOnCheckedChangeListener(new MySingleCheckOnCheckedChangeListener());
            } else {
                mTimeTagSelection.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
            }
            mTagGroup.addView(mTimeTagSelection);
        }
    }
}
