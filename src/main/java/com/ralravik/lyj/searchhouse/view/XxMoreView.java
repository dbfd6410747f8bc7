/*
 * Builds a filter panel of school options as three groups of checkbox tags, created from parallel
 * label and id arrays. On submit, it joins the ids of the checked boxes in each group with '@' and
 * writes them into a shared FilterHouseEvent. It then recolours the "more" label and icon on the
 * linked FilterTypeSelectView, closes the panel and posts the event on the default EventBus. Reset
 * blanks those three fields and unchecks every box. setRelevantView must supply the select view
 * and flipper before any touch, submit or visibility change reaches code that uses them.
 */
package com.ralravik.lyj.searchhouse.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜房
 */
public class XxMoreView extends LinearLayout implements View.OnClickListener {
    /**
     * Selector values for getMoreStr; each picks which tag group and which id array are read.
     */
    private static final int TYPE_XINGZHI = 1;
    private static final int TYPE_ZHIDU = 2;
    private static final int TYPE_FEATURE = 3;
    private TextView mBtnSubmit;
    private TextView mTvReset;
    private TagGroup mLlXingzhiTag;
    private TagGroup mLlZhiduTag;
    private TagGroup mLlFeatureTag;
    /**
     * Each label array pairs with the id array below it by position, with sizes 2, 4 and 11. Child
     * i of a group is built from label i, so getMoreStr reads id i for it. Reordering or resizing
     * one array without the other mismatches the posted ids.
     */
    private static final String[] moreStr1 = {"公办", "民办"};
    private static final String[] ids1 = {"561", "562"};
    private static final String[] moreStr2 = {"九年一贯", "十二年一贯", "完全中学", "其他"};
    private static final String[] ids2 = {"803", "804", "805", "819"};
    private static final String[] moreStr3 = {"半军事化", "重点学校", "小班教学", "寄宿制", "名校附属", "语文类", "外语类", "体育类", "科技类", "艺术类", "特殊教育"};
    private static final String[] ids3 = {"558", "560", "809", "810", "811", "812", "813", "814", "815", "816", "817"};

    /**
     * Both references stay null until setRelevantView runs.
     */
    private ViewFlipper vfContainer;
    private Context mContext;
    private FilterTypeSelectView filterTypeSelectView;
    /**
     * The one event object that submit fills and posts. setFilterHouseEvent and resethUI replace
     * it, so later writes go to the caller's instance.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();

    public XxMoreView(Context context) {
        this(context, null);
    }

    public XxMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels into initView, so the layout and tags exist whatever way the view
     * is created.
     */
    public XxMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this view, and the
        // later findViewById calls on this view can reach them.
        View layout = mInflater.inflate(R.layout.searchhouse_view_search_xx_more, this, true);
        View contanierBg = layout.findViewById(R.id.view_bg);
        // While the flipper is shown, a touch on the backdrop is consumed: it notifies listeners,
        // closes the selector arrow and hides the keyboard. Otherwise it returns false, so the
        // touch passes on.
        contanierBg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != vfContainer && vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
                    clearnSearchView();
                    InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager.isActive()) {
                        inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //强制隐藏键盘
                    }
                    return true;
                }
                return false;
            }
        });


        mLlXingzhiTag = (TagGroup) findViewById(R.id.ll_xingzhi_tag);
        mLlZhiduTag = (TagGroup) findViewById(R.id.ll_zhidu_tag);
        mLlFeatureTag = (TagGroup) findViewById(R.id.ll_feature_tag);
        mTvReset = (TextView) findViewById(R.id.tv_reset);
        mBtnSubmit = (TextView) findViewById(R.id.btn_submit);

        mTvReset = (TextView) findViewById(R.id.tv_reset);
        mBtnSubmit = (TextView) findViewById(R.id.btn_submit);
        mTvReset.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);

        // Tags are added in array order, which is the index mapping that getMoreStr relies on.
        initMoreItemView(moreStr1, mLlXingzhiTag);
        initMoreItemView(moreStr2, mLlZhiduTag);
        initMoreItemView(moreStr3, mLlFeatureTag);

    }

    //根据获得的值改变desc
    private void setDesc() {
        // All three fields empty means nothing is chosen, so the label turns black with the closed
        // icon. Any non-empty field gives colour C6 and the red closed icon.
        if (TextUtils.isEmpty(filterHouseEvent.schoolMroeXingZhi) && TextUtils.isEmpty(filterHouseEvent.schoolMroeZhiDu)
                && TextUtils.isEmpty(filterHouseEvent.schoolMroeTeSe)) {
            filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
        } else {
            filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
        }
    }


    private void clearnSearchView() {
        // Clears the open flag before resetting the arrow, so the select view treats the panel as
        // closed.
        filterTypeSelectView.isSelectOpen = false;
        filterTypeSelectView.closeSelectArrow();
    }

    /**
     * Must be called before the panel is used: setDesc, clearnSearchView and onVisibilityChanged
     * dereference these without further checks.
     */
    public void setRelevantView(FilterTypeSelectView filterTypeSelectView, ViewFlipper vfContainer) {
        this.filterTypeSelectView = filterTypeSelectView;
        this.vfContainer = vfContainer;
    }

    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        this.filterHouseEvent = filterHouseEvent;
    }

    /**
     * Closes the panel only if it is visible, but always notifies and posts the current event
     * object, whatever the visibility.
     */
    private void getData() {
        if (null != vfContainer && vfContainer.isShown()) {
            clearnSearchView();
        }
        OnClickCallBackListener.newInstance().notification();
        EventBus.getDefault().post(filterHouseEvent);
    }

    /**
     * Walks the chosen group's children in order and appends the id of each checked box. '@' goes
     * before every id except the first. Example: in the second group, with children 0 and 3
     * checked, the result is "803@819". With nothing checked the result is "".
     */
    private String getMoreStr(int type) {
        StringBuffer ids = new StringBuffer();
        StringBuffer mStr = new StringBuffer();
        if (type == TYPE_XINGZHI) {
            for (int i = 0; i < mLlXingzhiTag.getChildCount(); i++) {
                AppCompatCheckBox mTv = (AppCompatCheckBox) mLlXingzhiTag.getChildAt(i);
                if (mTv.isChecked()) {
                    if (TextUtils.isEmpty(ids)) {
                        ids.append(ids1[i]);
                    } else {
                        ids.append("@");
                        ids.append(ids1[i]);
                    }
                }
            }

        } else if (type == TYPE_ZHIDU) {

            for (int i = 0; i < mLlZhiduTag.getChildCount(); i++) {
                AppCompatCheckBox mTv = (AppCompatCheckBox) mLlZhiduTag.getChildAt(i);
                if (mTv.isChecked()) {
                    if (TextUtils.isEmpty(ids)) {
                        ids.append(ids2[i]);
                    } else {
                        ids.append("@");
                        ids.append(ids2[i]);
                    }
                }
            }

        } else if (type == TYPE_FEATURE) {

            for (int i = 0; i < mLlFeatureTag.getChildCount(); i++) {
                AppCompatCheckBox mTv = (AppCompatCheckBox) mLlFeatureTag.getChildAt(i);
                if (mTv.isChecked()) {
                    if (TextUtils.isEmpty(ids)) {
                        ids.append(ids3[i]);
                    } else {
                        ids.append("@");
                        ids.append(ids3[i]);
                    }
                }
            }

        }
        // A type matching none of the constants leaves ids empty, so the result is "".
        return ids.toString();
    }


    @Override
    public void onClick(View v) {
        // Reports the click to DSAgent before the id dispatch, so both buttons are recorded.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.btn_submit) {
            // The order matters: the fields are filled first, setDesc then reads them, and getData
            // then posts the updated event.
            filterHouseEvent.schoolMroeXingZhi = getMoreStr(TYPE_XINGZHI);
            filterHouseEvent.schoolMroeZhiDu = getMoreStr(TYPE_ZHIDU);
            filterHouseEvent.schoolMroeTeSe = getMoreStr(TYPE_FEATURE);
            setDesc();
            getData();
        } else if (id == R.id.tv_reset) {
            // Reset only blanks the fields and the boxes. It neither posts the event nor calls
            // setDesc, so the label keeps its look until a later submit or visibility change.
            filterHouseEvent.schoolMroeXingZhi = "";
            filterHouseEvent.schoolMroeZhiDu = "";
            filterHouseEvent.schoolMroeTeSe = "";
            cleanSelect();
        }
    }

    /**
     * 清空选择
     */
    public void cleanSelect() {
        // Only unchecks. Each setChecked(false) fires MyCheckOnCheckedChangeListener, which
        // ignores unchecked boxes, so clearing sends no statistics.
        for (int i = 0; i < mLlXingzhiTag.getChildCount(); i++) {
            AppCompatCheckBox mTv = (AppCompatCheckBox) mLlXingzhiTag.getChildAt(i);
            if (mTv.isChecked()) {
                mTv.setChecked(false);
            }
        }
        for (int i = 0; i < mLlZhiduTag.getChildCount(); i++) {
            AppCompatCheckBox mTv = (AppCompatCheckBox) mLlZhiduTag.getChildAt(i);
            if (mTv.isChecked()) {
                mTv.setChecked(false);
            }
        }
        for (int i = 0; i < mLlFeatureTag.getChildCount(); i++) {
            AppCompatCheckBox mTv = (AppCompatCheckBox) mLlFeatureTag.getChildAt(i);
            if (mTv.isChecked()) {
                mTv.setChecked(false);
            }
        }
    }

    /**
     * Adopts the given event and blanks its three school fields, which changes the caller's
     * object. It then unchecks the boxes and refreshes the label to the empty, black state.
     */
    public void resethUI(FilterHouseEvent filterHouseEvent) {
        this.filterHouseEvent = filterHouseEvent;
        this.filterHouseEvent.schoolMroeXingZhi = "";
        this.filterHouseEvent.schoolMroeZhiDu = "";
        this.filterHouseEvent.schoolMroeTeSe = "";
        cleanSelect();
        setDesc();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility callbacks can arrive from the superclass while the event is null. They are
        // skipped here.
        if (filterHouseEvent == null) {
            return;
        }
        // While the panel is open and marked as the "more" selection, the label shows C6 with the
        // open icon. Any other case falls back to the same empty/non-empty rule that setDesc uses.
        if (vfContainer.isShown() && visibility == VISIBLE && filterTypeSelectView.isMoreSelect) {
            filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if (TextUtils.isEmpty(filterHouseEvent.schoolMroeXingZhi) && TextUtils.isEmpty(filterHouseEvent.schoolMroeZhiDu)
                    && TextUtils.isEmpty(filterHouseEvent.schoolMroeTeSe)) {
                filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                filterTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                filterTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }
        }
    }

    private void initMoreItemView(String[] moreStrArr1, TagGroup llXingzhiTag) {
        for (String moreStr1 : moreStrArr1) {
            // The item is inflated with no parent, so no layout params from its root are applied.
            // Width and height are set directly below.
            AppCompatCheckBox moreView = (AppCompatCheckBox) LayoutInflater.from(mContext).inflate(R.layout.searchhouse_view_search_xx_more_item, null);

            // Fits four tags per row with five 15dp gaps, using integer division. Example: a
            // 1080px screen where 15dp converts to 45px gives (1080 - 225) / 4 = 213.
            int itemWidth = (DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 15.0F) * 5) / 4;
            moreView.setWidth(itemWidth);
            moreView.setHeight(DeviceUtil.dip2px(mContext, 32.0F));
            moreView.setText(moreStr1);
            moreView.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
            llXingzhiTag.addView(moreView);
        }
    }

    /**
     * Sends a statistics click event only when a box becomes checked. Unchecking reports nothing.
     */
    class MyCheckOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.isChecked()) {
                StatisticUtil.onClickEvent(buttonView);
            }
        }
    }
}
