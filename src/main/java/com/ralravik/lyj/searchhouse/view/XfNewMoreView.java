/*
 * A "more" filter panel: five groups of check boxes (type, features, area, sale status, opening
 * time) are built in init, read into the shared FilterHouseEvent when the submit button is
 * pressed, and the event is then posted on EventBus after a delay. refreshUI goes the other way,
 * ticking boxes from an event's stored values. The FilterTypeSelectView and ViewFlipper passed to
 * setRelevantView must be set before the panel changes visibility or is submitted, since
 * onVisibilityChanged, setDesc and getData use them to collapse the panel and restyle its "more"
 * label. Sale status and opening time act as single-choice groups through their own listener; the
 * other groups allow many choices.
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

/**
 * 更多
 */
public class XfNewMoreView extends LinearLayout implements View.OnClickListener {

    /**
     * Labels for the type group; the box at index i of the group is read with moreStr1[i] and
     * ids1[i], so the three must keep the same order.
     */
    private static final String[] moreStr1 = {"住宅", "别墅", "公寓", "商铺", "写字楼", "工业", "教育", "医疗", "车位"};
    private static final String[] propterIds = {"1", "84", "87", "8", "12", "7", "999"};
    private static final String[] ids1 = {"1", "9", "8", "3", "2", "4", "5", "6", "7"};
    /**
     * Feature labels are written into features as the labels themselves, not ids, and refreshUI
     * matches them back by substring.
     */
    public static final String[] moreStr2 = {"精选笋盘", "优惠楼盘", "免费专车", "VR看房", "楼盘航拍", "学区房", "小户型", "近地铁", "南北通透", "品牌开发商", "品牌物业", "现房", "带装修","海景房","低首付"};
    /**
     * Kept index-aligned with moreStr2. The panel keeps the labels; the list and map screens send
     * them as these ids (getTagValueByName).
     */
    public static final String[] ids2 = {"1", "2", "3", "13", "14", "4", "5", "6", "7", "8", "9", "10", "11", "12", "8888"};
    private static final String[] moreStr3 = {"50㎡以下", "50-70㎡", "70-90㎡", "90-110㎡", "110-130㎡", "130-150㎡", "150-200㎡", "200㎡以上"};
    /**
     * Area values are "min-max" strings, the last range using a large upper bound; checking 50-70
     * and 90-110 yields "50-70@90-110".
     */
    private static final String[] ids3 = {"0-50", "50-70", "70-90", "90-110", "110-130", "130-150", "150-200", "200-9999999"};
    private static final String[] moreStr4 = {"在售", "待售", "售罄"};
    /**
     * Index-aligned with moreStr4, so the first label maps to "2", not "1".
     */
    private static final String[] ids4 = {"2", "1", "3"};
    private static final String[] moreStr5 = {"最近开盘", "未来1个月", "未来3个月", "过去1个月"};
    private static final String[] ids5 = {"1", "2", "3", "4"};


    /**
     * Group selectors passed to getMoreStr to choose which TagGroup is read.
     */
    private final static int LX = 1;
    private final static int TS = 2;
    private final static int MJ = 3;
    private final static int ZT = 4;
    private final static int KP = 5;

    private Context mContext;
    /**
     * Display strings are recreated empty by every getMoreStr call, so each must be read right
     * after the call for its own group.
     */
    private StringBuilder proTypesShow;
    private StringBuilder areaBuildMoreShow;
    private StringBuilder saleStatusShow;
    private StringBuilder openIndexShow;
    private AppCompatCheckBox mSelctionHP;
    private TagGroup mLlLeixingTag;
    private TagGroup mLlTeseTag;
    private TagGroup mLlMianjiTag;
    private TagGroup mLlShoumaiTag;
    private TagGroup mLlKaipanTag;

    TextView tvReset;
    TextView btnSubmit;
    /**
     * Shared filter state; onClick writes into this object in place and posts the same reference,
     * so any holder of it sees the new values.
     */
    private FilterHouseEvent houseSearchEvent;
    private FilterTypeSelectView filterTypeSelectView;
    private ViewFlipper vfContainer;
    //是否有点击确定按钮
    private boolean isSubmitOk = false;

    private final static int ALL_OPEN_CITY = 1; // 全部开放城市
    private final static int HALF_OPEN_CITY = 2; // 半开放城市

    /**
     * Set to HALF_OPEN_CITY in init when the home page model is 2.
     */
    private int cityType = ALL_OPEN_CITY;

    LinearLayout llHaofang;
    AppCompatCheckBox cbHaofang1;
    /**
     * Each constructor creates a default event before init, so submit or reset work even if
     * setFilterHouseEvent is never called.
     */
    public XfNewMoreView(Context context) {
        super(context);
        houseSearchEvent = new FilterHouseEvent();
        init(context);
    }

    public XfNewMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        houseSearchEvent = new FilterHouseEvent();
        init(context);
    }

    public XfNewMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        houseSearchEvent = new FilterHouseEvent();
        init(context);
    }

    /**
     * The label is black with the closed icon only when all three strings are empty and both ints
     * are zero or below; otherwise it uses C6 with the red closed icon.
     */
    private void setDesc() {
        if (TextUtils.isEmpty(houseSearchEvent.proTypes) && TextUtils.isEmpty(houseSearchEvent.features) && TextUtils.isEmpty(houseSearchEvent.areaBuildMore)
                && houseSearchEvent.openIndex <= 0 && houseSearchEvent.saleStatus <= 0) {
            filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
        } else {
            filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
        }
    }

    private void init(final Context context) {
        mContext = context;
        // Inflating with attachToRoot true makes the layout a child of this view, which is what
        // lets the findViewById calls below find the groups.
        LinearLayout layout = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.searchhouse_view_search_xf_new_more, this, true);

        tvReset = (TextView) findViewById(R.id.tv_reset);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        mLlLeixingTag = (TagGroup)findViewById(R.id.ll_leixing_tag);
        mLlTeseTag = (TagGroup)findViewById(R.id.ll_tese_tag);
        mLlMianjiTag = (TagGroup)findViewById(R.id.ll_mianji_tag);
        mLlShoumaiTag = (TagGroup)findViewById(R.id.ll_shoumai_tag);
        mLlKaipanTag = (TagGroup)findViewById(R.id.ll_kaipan_tag);

        // The tag text given here decides in initMoreItemView which listener a box gets, and
        // MySingleCheckOnCheckedChangeListener compares against the same texts, so they must stay
        // identical.
        initMoreItemView(moreStr1, mLlLeixingTag, "类型");
        initMoreItemView(moreStr2, mLlTeseTag, "特色");
        initMoreItemView(moreStr3, mLlMianjiTag, "面积");
        initMoreItemView(moreStr4, mLlShoumaiTag, "售卖状态");
        initMoreItemView(moreStr5, mLlKaipanTag, "开盘时间");
        llHaofang = (LinearLayout) findViewById(R.id.ll_search_haofang);
        cbHaofang1 = (AppCompatCheckBox) findViewById(R.id.cb_haofang_0);

        if(AppSettingUtil.getHomePageModel(mContext) ==2 ){  // 半开放城市
            llHaofang.setVisibility(View.VISIBLE);
            cityType = HALF_OPEN_CITY;
        }

        tvReset.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // This listener only records a statistics event when the box is checked.
        cbHaofang1.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
    }

    /**
     * 收起筛选
     */
    private void clearnSearchView() {
        // The flag is cleared before closeSelectArrow so the select view treats itself as closed.
        filterTypeSelectView.isSelectOpen = false;
        filterTypeSelectView.closeSelectArrow();
    }

    /**
     * 设置相关联view
     *
     * @param view
     * @param vf
     */
    public void setRelevantView(FilterTypeSelectView view, ViewFlipper vf) {
        // Must run before the panel becomes visible or is submitted; otherwise onVisibilityChanged
        // and setDesc dereference null views.
        filterTypeSelectView = view;
        vfContainer = vf;
    }

    /**
     * 设置数据实体类
     *
     * @param houseSearchEvent
     */
    public void setFilterHouseEvent(FilterHouseEvent houseSearchEvent) {
        this.houseSearchEvent = houseSearchEvent;
    }

    /**
     * 收起筛选并延时发送筛选条件
     */
    private void getData() {
        // Collapses only when the flipper is on screen; the event is sent either way.
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        houseSearchEvent.isNeedToLoacted = false;
        // The Handler binds to the calling thread's looper (the UI thread for clicks), and run
        // reads houseSearchEvent when it fires, so changes made in those 600 ms are included.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                EventBus.getDefault().post(houseSearchEvent);
            }
        }, 600);

    }

    /**
     * 获取更多位置的值
     *
     * @param type
     * @return
     */
    private String getMoreStr(final int type) {
        // Joins the ids of checked boxes in one group with "@"; for LX with boxes 0 and 2 checked
        // it returns "1@8" and sets proTypesShow to "住宅@公寓". Only the matching Show builder is
        // filled.
        StringBuffer sb = new StringBuffer();
        final StringBuffer sbId = new StringBuffer();
        proTypesShow = new StringBuilder();
        areaBuildMoreShow = new StringBuilder();
        saleStatusShow = new StringBuilder();
        openIndexShow = new StringBuilder();
        mLlLeixingTag = (TagGroup)findViewById(R.id.ll_leixing_tag);
        mLlTeseTag = (TagGroup)findViewById(R.id.ll_tese_tag);
        mLlMianjiTag = (TagGroup)findViewById(R.id.ll_mianji_tag);
        if (type == LX) {
            for (int i = 0; i < mLlLeixingTag.getChildCount(); i++) {
                AppCompatCheckBox cb = (AppCompatCheckBox) mLlLeixingTag.getChildAt(i);
                if (cb.isChecked()) {
                    // The first checked value is added without a separator; later ones are
                    // prefixed with "@".
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(ids1[i]);
                        proTypesShow.append(moreStr1[i]);
                    } else {
                        sb.append("@").append(ids1[i]);
                        proTypesShow.append("@").append(moreStr1[i]);
                    }
                }
            }
        } else if (type == TS) {
            // The features branch returns labels and fills no Show builder.
            for (int i = 0; i < mLlTeseTag.getChildCount(); i++) {
                AppCompatCheckBox cb = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
                if (cb.isChecked()) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(moreStr2[i]);
                    } else {
                        sb.append("@").append(moreStr2[i]);
                    }
                }
            }
        } else if (type == MJ) {
            for (int i = 0; i < mLlMianjiTag.getChildCount(); i++) {
                AppCompatCheckBox cb = (AppCompatCheckBox) mLlMianjiTag.getChildAt(i);
                if (cb.isChecked()) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(ids3[i]);
                        areaBuildMoreShow.append(moreStr3[i]);
                    } else {
                        sb.append("@").append(ids3[i]);
                        areaBuildMoreShow.append("@").append(moreStr3[i]);
                    }
                }
            }
        } else if (type == ZT) {
            for (int i = 0; i < mLlShoumaiTag.getChildCount(); i++) {
                AppCompatCheckBox cb = (AppCompatCheckBox) mLlShoumaiTag.getChildAt(i);
                if (cb.isChecked()) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(ids4[i]);
                        saleStatusShow.append(moreStr4[i]);
                    } else {
                        sb.append("@").append(ids3[i]);
                        saleStatusShow.append("@").append(moreStr4[i]);
                    }
                }
            }

        } else if (type == KP) {
            for (int i = 0; i < mLlKaipanTag.getChildCount(); i++) {
                AppCompatCheckBox cb = (AppCompatCheckBox) mLlKaipanTag.getChildAt(i);
                if (cb.isChecked()) {
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(ids5[i]);
                        openIndexShow.append(moreStr5[i]);
                    } else {
                        sb.append("@").append(ids5[i]);
                        openIndexShow.append("@").append(moreStr5[i]);
                    }
                }
            }
        }


        return sb.toString();
    }

    /**
     * 全部清空
     */
    public void cleanSelect() {
        // Only checked boxes are changed; unchecking fires their listeners, but both listeners act
        // only on a checked state, so no statistics are sent.
        for (int i = 0; i < mLlLeixingTag.getChildCount(); i++) {
            AppCompatCheckBox cb = (AppCompatCheckBox) mLlLeixingTag.getChildAt(i);
            if (cb.isChecked()) {
                cb.setChecked(false);
            }
        }
        for (int i = 0; i < mLlMianjiTag.getChildCount(); i++) {
            AppCompatCheckBox cb = (AppCompatCheckBox) mLlMianjiTag.getChildAt(i);
            if (cb.isChecked()) {
                cb.setChecked(false);
            }
        }
        for (int i = 0; i < mLlTeseTag.getChildCount(); i++) {
            AppCompatCheckBox cb = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
            if (cb.isChecked()) {
                cb.setChecked(false);
            }
        }
        for (int i = 0; i < mLlShoumaiTag.getChildCount(); i++) {
            AppCompatCheckBox cb = (AppCompatCheckBox) mLlShoumaiTag.getChildAt(i);
            if (cb.isChecked()) {
                cb.setChecked(false);
            }
        }
        for (int i = 0; i < mLlKaipanTag.getChildCount(); i++) {
            AppCompatCheckBox cb = (AppCompatCheckBox) mLlKaipanTag.getChildAt(i);
            if (cb.isChecked()) {
                cb.setChecked(false);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // updateUI is skipped once right after a submit; the flag is then cleared so later
        // visibility changes do run it.
        super.onVisibilityChanged(changedView, visibility);
        if (!isSubmitOk) {
            updateUI();
        }
        isSubmitOk = false;
        if (houseSearchEvent == null) {
            return;
        }
        // While the flipper is shown, this panel is visible and the select view marks "more" as
        // selected, the label shows the open icon in C6.
        if (vfContainer.isShown() && visibility == View.VISIBLE && filterTypeSelectView.isMoreSelect) {
            filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            // Otherwise the same empty-or-set rule as setDesc chooses between the black and red
            // closed styles.
            if (TextUtils.isEmpty(houseSearchEvent.proTypes) && TextUtils.isEmpty(houseSearchEvent.features) && TextUtils.isEmpty(houseSearchEvent.areaBuildMore)
                    && houseSearchEvent.openIndex <= 0 && houseSearchEvent.saleStatus <= 0) {
                filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 刷新UI
     *
     * @param houseSearchEvent
     */
    public void refreshUI(FilterHouseEvent houseSearchEvent) {
        // A null event is ignored and the previous one is kept.
        if (houseSearchEvent == null) {
            return;
        }
        this.houseSearchEvent = houseSearchEvent;
        for (int i = 0; i < mLlLeixingTag.getChildCount(); i++) {
            AppCompatCheckBox cb = (AppCompatCheckBox) mLlLeixingTag.getChildAt(i);
            // Multi-choice groups are matched by substring of the stored "@"-joined string, e.g.
            // proTypes "1@8" ticks boxes 0 and 2.
            if (!TextUtils.isEmpty(this.houseSearchEvent.proTypes) && this.houseSearchEvent.proTypes.contains(ids1[i])) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
        for (int i = 0; i < mLlMianjiTag.getChildCount(); i++) {
            AppCompatCheckBox cb = (AppCompatCheckBox) mLlMianjiTag.getChildAt(i);
            if (!TextUtils.isEmpty(this.houseSearchEvent.areaBuildMore) && this.houseSearchEvent.areaBuildMore.contains(ids3[i])) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
        for (int i = 0; i < mLlTeseTag.getChildCount(); i++) {
            AppCompatCheckBox cb = (AppCompatCheckBox) mLlTeseTag.getChildAt(i);
            if (!TextUtils.isEmpty(this.houseSearchEvent.features) && this.houseSearchEvent.features.contains(moreStr2[i])) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
        for (int i = 0; i < mLlShoumaiTag.getChildCount(); i++) {
            AppCompatCheckBox cb = (AppCompatCheckBox) mLlShoumaiTag.getChildAt(i);
            // Single-choice groups compare the int as text with the id: saleStatus 2 ticks box 0,
            // and -1 ticks none.
            if (String.valueOf(this.houseSearchEvent.saleStatus).equals(ids4[i])) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
        for (int i = 0; i < mLlKaipanTag.getChildCount(); i++) {
            AppCompatCheckBox cb = (AppCompatCheckBox) mLlKaipanTag.getChildAt(i);
            if (String.valueOf(this.houseSearchEvent.openIndex).equals(ids5[i])) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
        }
        updateUI();
        setDesc();
    }

    @Override
    public void onClick(View v) {
        // The click is reported to DSAgent before it is handled.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.btn_submit) {
            isSubmitOk = true;
            // Each getMoreStr call resets all Show builders, so every Show field is copied right
            // after its own call; reordering these lines would store empty display strings.
            houseSearchEvent.proTypes = getMoreStr(LX);
            houseSearchEvent.proTypesShow = proTypesShow.toString();
            houseSearchEvent.features = getMoreStr(TS);
            houseSearchEvent.areaBuildMore = getMoreStr(MJ);
            houseSearchEvent.areaBuildMoreShow = areaBuildMoreShow.toString();
            String zt = getMoreStr(ZT);
            // The single-choice listener leaves at most one box checked, so zt is one id such as
            // "2"; nothing checked gives -1, which setDesc counts as unset.
            houseSearchEvent.saleStatus = !TextUtils.isEmpty(zt) ? Integer.parseInt(zt) : -1;
            houseSearchEvent.saleStatusShow = saleStatusShow.toString();
            String kp = getMoreStr(KP);
            houseSearchEvent.openIndex = !TextUtils.isEmpty(kp) ? Integer.parseInt(kp) : -1;
            houseSearchEvent.openIndexShow = openIndexShow.toString();
            OnClickCallBackListener.newInstance().notification();
            setDesc();
            // setDesc restyles the label before getData collapses the panel and schedules the
            // post.
            getData();
        } else if (id == R.id.tv_reset) {
            // Reset clears the event's values and the boxes but neither posts the event nor
            // restyles the label; the Show fields keep their values.
            houseSearchEvent.proTypes = "";
            houseSearchEvent.features = "";
            houseSearchEvent.areaBuildMore = "";
            houseSearchEvent.saleStatus = -1;
            houseSearchEvent.openIndex = -1;
            isSubmitOk = false;
            cleanSelect();
        }
    }

    private void updateUI() {
        if (mSelctionHP != null) {
            mSelctionHP.setChecked(true);
        }
    }

    private void initMoreItemView(String[] content, TagGroup tg,String tag) {
        for (String aMoreData : content) {
            // Inflated without a parent, so width and height are set here and the box is attached
            // by tg.addView.
            AppCompatCheckBox cb = (AppCompatCheckBox) LayoutInflater.from(mContext).inflate(R.layout.searchhouse_view_search_xx_more_item, null);
            // Four boxes per row: screen width minus five 15 dp gaps, divided by four; at 1080 px
            // and density 3 that is (1080 - 225) / 4 = 213 px.
            cb.setWidth((DeviceUtil.getScreenWidth(mContext) - (DeviceUtil.dip2px(mContext, 15) * 5)) / 4);
            cb.setHeight(DeviceUtil.dip2px(mContext, 32));
            cb.setText(aMoreData);
            cb.setTag(tag);
            if ("售卖状态".equals(tag) || "开盘时间".equals(tag)) {
                cb.setOnCheckedChangeListener(new MySingleCheckOnCheckedChangeListener());
            } else {
                cb.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
            }
            tg.addView(cb);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so it does not reach views behind the panel.
        return true;
    }

    class MyCheckOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a change to checked is recorded.
            if (buttonView.isChecked()) {
                StatisticUtil.onClickEvent(buttonView);
            }
        }
    }

    // 售卖状态和开盘时间单选处理
    class MySingleCheckOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isChecked()) {
                StatisticUtil.onClickEvent(buttonView);
            }
            // When a box becomes checked, every other box in its group with different text is
            // unchecked; those unchecks re-enter this listener but do nothing, as they are not
            // checked.
            if(buttonView.isChecked()) {
                if ("售卖状态".equals(buttonView.getTag())) {
                    for (int i = 0; i < mLlShoumaiTag.getChildCount(); i++) {
                        AppCompatCheckBox cb = (AppCompatCheckBox) mLlShoumaiTag.getChildAt(i);
                        if (!cb.getText().equals(buttonView.getText())) {
                            cb.setChecked(false);
                        }
                    }
                } else if ("开盘时间".equals(buttonView.getTag())) {
                    for (int i = 0; i < mLlKaipanTag.getChildCount(); i++) {
                        AppCompatCheckBox cb = (AppCompatCheckBox) mLlKaipanTag.getChildAt(i);
                        if (!cb.getText().equals(buttonView.getText())) {
                            cb.setChecked(false);
                        }
                    }
                }
            }
        }
    }
}
