/*
 * Implements the "more" filter drop-down for a housing search list: a LinearLayout holding three
 * groups of check boxes (six house-age, seven purpose and six feature boxes) plus reset and
 * confirm buttons. Confirming turns each group's checked boxes into an '@'-joined code string
 * stored in a shared FilterHouseEvent, recolours the header of the linked FilterTypeSelectView,
 * closes the panel and posts the event on the default EventBus 600 ms later. Three lists hold the
 * boxes of the last committed state, and each visibility change re-applies them unless it is the
 * first one after a confirm, so unconfirmed ticks are discarded. refreshUI parses an event's
 * strings back into those lists. setRelevantView must be called before the view changes visibility
 * or is confirmed, since those paths use the linked views without null checks.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for its own reset and confirm buttons; the check boxes use
 * MyCheckOnCheckedChangeListener instead.
 */
public class XqMoreView extends LinearLayout implements View.OnClickListener {
    private LinearLayout mLlSearchXqAge;
    private AppCompatCheckBox mCbHouseAge1;
    private AppCompatCheckBox mCbHouseAge2;
    private AppCompatCheckBox mCbHouseAge3;
    private AppCompatCheckBox mCbHouseAge4;
    private AppCompatCheckBox mCbHouseAge5;
    private AppCompatCheckBox mCbHouseAge6;
    private AppCompatCheckBox mCbPurpose1;
    private AppCompatCheckBox mCbPurpose2;
    private AppCompatCheckBox mCbPurpose3;
    private AppCompatCheckBox mCbPurpose4;
    private AppCompatCheckBox mCbPurpose5;
    private AppCompatCheckBox mCbPurpose6;
    private AppCompatCheckBox mCbPurpose7;
    private AppCompatCheckBox mCbFeature0;
    private AppCompatCheckBox mCbFeature1;
    private AppCompatCheckBox mCbFeature2;
    private AppCompatCheckBox mCbFeature3;
    private AppCompatCheckBox mCbFeature4;
    private AppCompatCheckBox mCbFeature5;
    private TextView tvReset;
    private TextView btnSubmit;
    private FilterTypeSelectView filterTypeSelectView;
    private ViewFlipper vfContainer;
    /**
     * Starts as an empty event so confirm and reset have an object to write to;
     * setFilterHouseEvent and refreshUI replace it with the caller's object, which confirm and
     * reset then modify in place, so the caller sees those changes.
     */
    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
    /**
     * Committed selection per group (LL house age, YT purpose, TS feature): the boxes checked at
     * the last confirm, reset or refreshUI. updateMoreUI re-ticks exactly these boxes.
     */
    private LinkedList<CheckBox> mSelectionLL;
    private LinkedList<CheckBox> mSelectionYT;
    private LinkedList<CheckBox> mSelectionTS;
    /**
     * Group selectors for getMoreStr; any value other than HOUSE_AGE or PURPOSE is handled as the
     * feature group.
     */
    private static final int HOUSE_AGE = 1;     //楼龄
    private static final int PURPOSE = 2;       //用途
    private static final int FEATURE = 3;       //特色

    //用途
    private static final String[] tagsYT = {"1", "6", "4", "8", "9", "10", "11"};//住宅、写字楼,商铺,工业,教育,医疗,车库
    //特色
    private static final String[] tagsTS = {"14", "8", "2", "1", "3", "4"};
    /**
     * Cleared on every onVisibilityChanged call, so a confirm only affects the first visibility
     * change after it.
     */
    private boolean isSubmitOk = false;        //是否已点击确定
    /**
     * Set while updateMoreUI changes boxes in code, so those changes are not counted as clicks.
     */
    private boolean isUpdatingUI = false;

    public XqMoreView(Context context) {
        this(context, null);
    }

    public XqMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once whichever constructor is used.
     */
    public XqMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        // Inflates the layout into this view and attaches it, then looks up every child; later
        // methods dereference these fields without null checks.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.searchhouse_xq_list_screen_more_view, this, true);
        View view_Bg = this.findViewById(R.id.view_bg);
        // A touch on the background closes the panel only while the flipper is shown: it notifies
        // the shared click callback, lowers the header arrow, hides the soft keyboard and consumes
        // the touch. Before setRelevantView, or while the flipper is hidden, it returns false so
        // the touch passes on.
        view_Bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (vfContainer != null) {
                    if (vfContainer != null && vfContainer.isShown()) {
                        OnClickCallBackListener.newInstance().notification();
                        clearnSearchView();
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //强制隐藏键盘
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        mSelectionLL = new LinkedList<>();
        mSelectionYT = new LinkedList<>();
        mSelectionTS = new LinkedList<>();

        mLlSearchXqAge = (LinearLayout) this.findViewById(R.id.ll_search_xq_age);
        mCbHouseAge1 = (AppCompatCheckBox) this.findViewById(R.id.cb_house_age1);
        mCbHouseAge2 = (AppCompatCheckBox) this.findViewById(R.id.cb_house_age2);
        mCbHouseAge3 = (AppCompatCheckBox) this.findViewById(R.id.cb_house_age3);
        mCbHouseAge4 = (AppCompatCheckBox) this.findViewById(R.id.cb_house_age4);
        mCbHouseAge5 = (AppCompatCheckBox) this.findViewById(R.id.cb_house_age5);
        mCbHouseAge6 = (AppCompatCheckBox) this.findViewById(R.id.cb_house_age6);

        mCbPurpose1 = (AppCompatCheckBox) this.findViewById(R.id.cb_purpose1);
        mCbPurpose2 = (AppCompatCheckBox) this.findViewById(R.id.cb_purpose2);
        mCbPurpose3 = (AppCompatCheckBox) this.findViewById(R.id.cb_purpose3);
        mCbPurpose4 = (AppCompatCheckBox) this.findViewById(R.id.cb_purpose4);
        mCbPurpose5 = (AppCompatCheckBox) this.findViewById(R.id.cb_purpose5);
        mCbPurpose6 = (AppCompatCheckBox) this.findViewById(R.id.cb_purpose6);
        mCbPurpose7 = (AppCompatCheckBox) this.findViewById(R.id.cb_purpose7);
        // Purpose labels are set in code; their order must match tagsYT, since getMoreStr and
        // refreshUI map a box to its code by position.
        mCbPurpose1.setText("住宅");
        mCbPurpose1.setContentDescription("住宅");
        mCbPurpose2.setText("写字楼");
        mCbPurpose2.setContentDescription("写字楼");
        mCbPurpose3.setText("商铺");
        mCbPurpose3.setContentDescription("商铺");
        mCbPurpose4.setText("工业");
        mCbPurpose4.setContentDescription("工业");
        mCbPurpose5.setText("教育");
        mCbPurpose5.setContentDescription("教育");
        mCbPurpose6.setText("医疗");
        mCbPurpose6.setContentDescription("医疗");
        mCbPurpose7.setText("车库");
        mCbPurpose7.setContentDescription("车库");

        mCbFeature0 = (AppCompatCheckBox) this.findViewById(R.id.cb_feature_0);
        mCbFeature1 = (AppCompatCheckBox) this.findViewById(R.id.cb_feature_1);
        mCbFeature2 = (AppCompatCheckBox) this.findViewById(R.id.cb_feature_2);
        mCbFeature3 = (AppCompatCheckBox) this.findViewById(R.id.cb_feature_3);
        mCbFeature4 = (AppCompatCheckBox) this.findViewById(R.id.cb_feature_4);
        mCbFeature5 = (AppCompatCheckBox) this.findViewById(R.id.cb_feature_5);

        tvReset = (TextView) this.findViewById(R.id.tv_reset);
        btnSubmit = (TextView) this.findViewById(R.id.btn_submit);
        tvReset.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Each box gets its own listener instance; the listener only reports statistics and never
        // changes filter state, which is read from the boxes at confirm time.
        this.mCbHouseAge1.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbHouseAge2.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbHouseAge3.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbHouseAge4.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbHouseAge5.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbHouseAge6.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());

        this.mCbPurpose1.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbPurpose2.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbPurpose3.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbPurpose4.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbPurpose5.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbPurpose6.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbPurpose7.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());

        this.mCbFeature0.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbFeature1.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbFeature2.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbFeature3.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbFeature4.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
        this.mCbFeature5.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
    }

    /**
     * Colours the header label: black with the plain close icon when all three filter strings are
     * empty, otherwise colour C6 with the red close icon. Needs setRelevantView to have been
     * called.
     */
    private void setDesc() {
        if (TextUtils.isEmpty(filterHouseEvent.houseAgeOr) && TextUtils.isEmpty(filterHouseEvent.propertyOrNew) && TextUtils.isEmpty(filterHouseEvent.tagsAnd)) {
            filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
        } else {
            filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close_red);
        }
    }

    /**
     * Marks the header selector as closed and turns its arrow back; used when the panel goes away
     * by a background touch or a confirm.
     */
    private void clearnSearchView() {
        filterTypeSelectView.isSelectOpen = false;
        filterTypeSelectView.closeSelectArrow();
    }

    /**
     * 设置父View
     */
    public void setRelevantView(FilterTypeSelectView filterTypeSelectView, ViewFlipper vfContainer) {
        this.filterTypeSelectView = filterTypeSelectView;
        this.vfContainer = vfContainer;
    }

    /**
     * Stores the caller's object by reference without touching the boxes; refreshUI is the call
     * that also makes the boxes reflect the event.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        this.filterHouseEvent = filterHouseEvent;
    }

    /**
     * 请求数据
     */
    private void getData() {
        // Closes the header arrow only while the flipper is shown; a null flipper skips it.
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }

        OnClickCallBackListener.newInstance().notification();

        // The Handler is bound to the calling thread's looper, here the UI thread of onClick. The
        // post runs 600 ms later and reads the filterHouseEvent field at that moment, so an event
        // swapped in by setFilterHouseEvent or refreshUI within the delay is the one posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(filterHouseEvent);
            }
        }, 600);
    }

    /**
     * Builds one group's filter string and rebuilds that group's committed list from the boxes'
     * current state. Codes come from box position i: house age uses i + 1, purpose tagsYT[i],
     * feature tagsTS[i], joined by '@' in box order. Example: purpose boxes 1 and 3 checked give
     * tagsYT[0] and tagsYT[2], that is "1@4"; house-age boxes 2 and 5 give "2@5". With no box
     * checked it returns an empty string. The number of boxes passed must not exceed the group's
     * tag array length.
     */
    private String getMoreStr(int flag, AppCompatCheckBox... args) {
        StringBuffer sb = new StringBuffer();
        StringBuffer sb1 = new StringBuffer();
        // Starts from an empty list so the list ends up holding exactly the boxes checked now.
        if (flag == HOUSE_AGE) {
            if (mSelectionLL != null) {
                mSelectionLL.clear();
            }
        } else if (flag == PURPOSE) {
            if (mSelectionYT != null) {
                mSelectionYT.clear();
            }
        } else {
            if (mSelectionTS != null) {
                mSelectionTS.clear();
            }
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i].isChecked()) {

                if (flag == HOUSE_AGE) {
                    mSelectionLL.add(args[i]);
                } else if (flag == PURPOSE) {
                    mSelectionYT.add(args[i]);
                } else {
                    mSelectionTS.add(args[i]);
                }

                // The builder's emptiness decides the separator: the first code goes in bare, each
                // later one gets a leading '@'.
                if (TextUtils.isEmpty(sb)) {
                    if (flag == FEATURE) {
                        sb.append(tagsTS[i]);
                    } else if (flag == PURPOSE) {
                        sb.append(tagsYT[i]);
                    } else {
                        // House-age codes are 1-based box positions, so the first box gives "1"
                        // and the sixth "6"; refreshUI's substring match depends on these being
                        // single digits.
                        sb.append(i + 1);
                    }
                    sb1.append(i);
                } else {
                    if (flag == FEATURE) {
                        sb.append("@");
                        sb.append(tagsTS[i]);
                    } else if (flag == PURPOSE) {
                        sb.append("@");
                        sb.append(tagsYT[i]);
                    } else {
                        sb.append("@");
                        sb.append(i + 1);
                    }
                    sb1.append("@");
                    sb1.append(i);
                }
            } else {
                if (flag == HOUSE_AGE) {
                    if (mSelectionLL != null && mSelectionLL.size() > 0) {
                        if (mSelectionLL.contains(args[i])) {
                            mSelectionLL.remove(args[i]);
                        }
                    }
                } else if (flag == PURPOSE) {
                    if (mSelectionYT != null && mSelectionYT.size() > 0) {
                        if (mSelectionYT.contains(args[i])) {
                            mSelectionYT.remove(args[i]);
                        }
                    }
                } else {
                    if (mSelectionTS != null && mSelectionTS.size() > 0) {
                        if (mSelectionTS.contains(args[i])) {
                            mSelectionTS.remove(args[i]);
                        }
                    }
                }
            }
        }
        return sb.toString();
    }


    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        // Reset clears the event strings and unticks the committed boxes, then cleanSelect unticks
        // every box. It neither recolours the header nor posts the event.
        if (id == R.id.tv_reset) {//重置
            filterHouseEvent.houseAgeOr = "";
            filterHouseEvent.propertyOrNew = "";
            filterHouseEvent.tagsAnd = "";

            if (mSelectionLL != null && mSelectionLL.size() > 0) {
                for (CheckBox cb : mSelectionLL) {
                    cb.setChecked(false);
                }
                mSelectionLL.clear();
            }
            if (mSelectionYT != null && mSelectionYT.size() > 0) {
                for (CheckBox cb : mSelectionYT) {
                    cb.setChecked(false);
                }
                mSelectionYT.clear();
            }
            if (mSelectionTS != null && mSelectionTS.size() > 0) {
                for (CheckBox cb : mSelectionTS) {
                    cb.setChecked(false);
                }
                mSelectionTS.clear();
            }

            // Lets the next visibility change run updateMoreUI, which now finds empty lists and
            // leaves every box unticked.
            isSubmitOk = false;
            cleanSelect();
        } else if (id == R.id.btn_submit) {//确定
            // Set so the next visibility change skips updateMoreUI; the lists rebuilt below
            // already match the boxes.
            isSubmitOk = true;
            // Each getMoreStr call rebuilds one committed list as a side effect, so these three
            // calls are what commit the ticks.
            filterHouseEvent.houseAgeOr = getMoreStr(HOUSE_AGE, mCbHouseAge1, mCbHouseAge2, mCbHouseAge3, mCbHouseAge4, mCbHouseAge5, mCbHouseAge6);
            filterHouseEvent.propertyOrNew = getMoreStr(PURPOSE, mCbPurpose1, mCbPurpose2, mCbPurpose3, mCbPurpose4, mCbPurpose5, mCbPurpose6, mCbPurpose7);
            filterHouseEvent.tagsAnd = getMoreStr(FEATURE, mCbFeature0, mCbFeature1, mCbFeature2, mCbFeature3, mCbFeature4, mCbFeature5);
            // Header colours follow the new strings before getData closes the panel and schedules
            // the post.
            setDesc();
            getData();
        }
    }

    //    内部类
    class MyCheckOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Counts only a box turning on. Re-checks made in code by updateMoreUI or refreshUI
            // are skipped.
            if (buttonView.isChecked() && !isUpdatingUI) {
                StatisticUtil.onClickEvent(buttonView);
            }
        }
    }

    //清空选中
    public void cleanSelect() {
        //清除选择
        mCbHouseAge1.setChecked(false);
        mCbHouseAge2.setChecked(false);
        mCbHouseAge3.setChecked(false);
        mCbHouseAge4.setChecked(false);
        mCbHouseAge5.setChecked(false);
        mCbHouseAge6.setChecked(false);
        mCbPurpose1.setChecked(false);
        mCbPurpose2.setChecked(false);
        mCbPurpose3.setChecked(false);
        mCbPurpose4.setChecked(false);
        mCbPurpose5.setChecked(false);
        mCbPurpose6.setChecked(false);
        mCbPurpose7.setChecked(false);
        mCbFeature0.setChecked(false);
        mCbFeature1.setChecked(false);
        mCbFeature2.setChecked(false);
        mCbFeature3.setChecked(false);
        mCbFeature4.setChecked(false);
        mCbFeature5.setChecked(false);
        // The committed lists are left as they were, so when cleanSelect is called alone the next
        // updateMoreUI re-ticks the last committed boxes while the strings stay empty. Unticking
        // here is never logged, since the listener reports only boxes turning on.
        filterHouseEvent.tagsAnd = "";
        filterHouseEvent.propertyOrNew = "";
        filterHouseEvent.houseAgeOr = "";
    }

    /**
     * Runs for visibility changes of this view or any ancestor. Unless the previous action was a
     * confirm, the boxes are first reset to the committed lists, discarding unconfirmed ticks.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isSubmitOk) {
            updateMoreUI();
        }
        isSubmitOk = false;
        // Restoring the boxes above happens even with a null event; only the header update is
        // skipped.
        if (filterHouseEvent == null) {
            return;
        }
        // Open state: the flipper is shown, this view became VISIBLE and the header marks the
        // house-type tab as selected, so the label gets C6 with the open icon. Both linked views
        // are dereferenced here, so setRelevantView must come first.
        if (vfContainer.isShown() && visibility == VISIBLE && filterTypeSelectView.isHouseTypeSelect) {
            filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            // Otherwise the same colour rule as setDesc applies: black and the plain close icon
            // when no string is set, C6 and the red close icon when any is.
            if (TextUtils.isEmpty(filterHouseEvent.houseAgeOr) && TextUtils.isEmpty(filterHouseEvent.propertyOrNew) && TextUtils.isEmpty(filterHouseEvent.tagsAnd)) {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                filterTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                filterTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }
        }
    }

    /**
     * Rebuilds the committed lists from the event's strings, then ticks those boxes and recolours
     * the header. A null event changes nothing; codes that match no box are ignored.
     */
    public void refreshUI(FilterHouseEvent filterHouseEvent) {
        if (filterHouseEvent == null) {
            return;
        }
        this.filterHouseEvent = filterHouseEvent;
        // House age is matched by substring: for "2@5" the test finds "2" and "5", so boxes 2 and
        // 5 are committed. This works because getMoreStr writes the single digits 1 to 6.
        mSelectionLL.clear();
        if (!TextUtils.isEmpty(this.filterHouseEvent.houseAgeOr)) {
            AppCompatCheckBox[] appCompatCheckBoxes = {mCbHouseAge1, mCbHouseAge2, mCbHouseAge3, mCbHouseAge4, mCbHouseAge5, mCbHouseAge6};
            for (int i = 0; i < appCompatCheckBoxes.length; i++) {
                if (this.filterHouseEvent.houseAgeOr.contains(String.valueOf(i + 1))) {
                    mSelectionLL.add(appCompatCheckBoxes[i]);
                }
            }
        }
        mSelectionTS.clear();
        if (!TextUtils.isEmpty(this.filterHouseEvent.tagsAnd)) {
            AppCompatCheckBox[] appCompatCheckBoxes = {mCbFeature0, mCbFeature1, mCbFeature2, mCbFeature3, mCbFeature4, mCbFeature5};
            // Feature codes are split on '@' and matched whole, since "14" contains "1" and a
            // substring test would tick both; for "14@4" entries 0 and 5 of tagsTS match,
            // committing mCbFeature0 and mCbFeature5.
            if (this.filterHouseEvent.tagsAnd.contains("@")) {
                String[] strings = this.filterHouseEvent.tagsAnd.split("@");
                for (int i = 0; i < strings.length; i++) {
                    for (int j = 0; j < tagsTS.length; j++) {
                        if (strings[i].equals(tagsTS[j])) {
                            mSelectionTS.add(appCompatCheckBoxes[j]);
                        }
                    }
                }
            } else {
                // Without '@' the whole string must equal one code; "4" commits mCbFeature5 only.
                for (int j = 0; j < tagsTS.length; j++) {
                    if (this.filterHouseEvent.tagsAnd.equals(tagsTS[j])) {
                        mSelectionTS.add(appCompatCheckBoxes[j]);
                    }
                }
            }
        }
        mSelectionYT.clear();
        if (!TextUtils.isEmpty(this.filterHouseEvent.propertyOrNew)) {
            AppCompatCheckBox[] appCompatCheckBoxes = {mCbPurpose1, mCbPurpose2, mCbPurpose3, mCbPurpose4, mCbPurpose5, mCbPurpose6, mCbPurpose7};
            // Purpose is parsed the same way, with tagsYT mapping back to mCbPurpose1 to
            // mCbPurpose7; "1@4" commits mCbPurpose1 and mCbPurpose3.
            if (this.filterHouseEvent.propertyOrNew.contains("@")) {
                String[] strings = this.filterHouseEvent.propertyOrNew.split("@");
                for (int i = 0; i < strings.length; i++) {
                    for (int j = 0; j < tagsYT.length; j++) {
                        if (strings[i].equals(tagsYT[j])) {
                            mSelectionYT.add(appCompatCheckBoxes[j]);
                        }
                    }
                }
            } else {
                for (int j = 0; j < tagsYT.length; j++) {
                    if (this.filterHouseEvent.propertyOrNew.equals(tagsYT[j])) {
                        mSelectionYT.add(appCompatCheckBoxes[j]);
                    }
                }
            }
        }
        // updateMoreUI ticks the rebuilt lists with statistics suppressed; setDesc needs
        // setRelevantView to have been called.
        updateMoreUI();
        setDesc();
    }


    /**
     * Makes the boxes show exactly the committed lists: all nineteen are unticked, then each
     * listed box is ticked.
     */
    private void updateMoreUI() {
        // Raised for the whole update so MyCheckOnCheckedChangeListener does not log these ticks
        // as user clicks.
        isUpdatingUI = true;
        //清除选择
        mCbHouseAge1.setChecked(false);
        mCbHouseAge2.setChecked(false);
        mCbHouseAge3.setChecked(false);
        mCbHouseAge4.setChecked(false);
        mCbHouseAge5.setChecked(false);
        mCbHouseAge6.setChecked(false);
        mCbPurpose1.setChecked(false);
        mCbPurpose2.setChecked(false);
        mCbPurpose3.setChecked(false);
        mCbPurpose4.setChecked(false);
        mCbPurpose5.setChecked(false);
        mCbPurpose6.setChecked(false);
        mCbPurpose7.setChecked(false);
        mCbFeature0.setChecked(false);
        mCbFeature1.setChecked(false);
        mCbFeature2.setChecked(false);
        mCbFeature3.setChecked(false);
        mCbFeature4.setChecked(false);
        mCbFeature5.setChecked(false);

        if (mSelectionLL != null && mSelectionLL.size() > 0) {
            for (CheckBox cb : mSelectionLL) {
                cb.setChecked(true);
            }
        }
        if (mSelectionYT != null && mSelectionYT.size() > 0) {
            for (CheckBox cb : mSelectionYT) {
                cb.setChecked(true);
            }
        }
        if (mSelectionTS != null && mSelectionTS.size() > 0) {
            for (CheckBox cb : mSelectionTS) {
                cb.setChecked(true);
            }
        }
        // Lowered at the end, so a tick set from code outside this method is logged like a user
        // click.
        isUpdatingUI = false;
    }

}
