/*
 * Hosts a filter panel of three checkbox groups (nine orientations, nine features, two lift
 * options) and turns the checked boxes into "@"-joined ID strings on a shared FilterHouseEvent.
 * Submit reads the boxes through getTagsStr and stores tagsAnd, forwordsOr and liftOr. It then
 * restyles the panel's label on the FilterTypeSelectView and posts the event on EventBus after a
 * delay. Three lists remember which boxes were checked at the last submit or refreshUI. Unless a
 * submit just happened, updateMoreUI rebuilds the boxes from those lists on each visibility
 * change, so unsubmitted clicks are discarded. onVisibilityChanged uses vfContainer and
 * searchTypeSelectView without null checks, so setRelevantView has to run before the view's
 * visibility changes.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class TongqinMoreView extends LinearLayout implements View.OnClickListener {
    /**
     * Type codes passed to getTagsStr to pick which checkbox group it reads; the code shown only
     * compares them with each other.
     */
    private static final int ORIENTATION = 0x51;             // 朝向
    private static final int STRING = 0x50;                  // 特征
    private static final int HOUSE_LIFT = 0x55 ;             // 是否电梯房
    /**
     * Orientation IDs by position: entry i belongs to the checkbox orientation(i+1), so checking
     * orientation1 and orientation4 yields "77@71".
     */
    private static final String[] orientationsIds = {"77", "69", "70", "71", "72", "73", "74", "75", "76"};

    LinearLayout llSearchOrientation1;
    LinearLayout llSearchOrientation;
    TextView tvSearchFeature;
    LinearLayout llSearchFeature1;
    LinearLayout llSearchFeature2;
    LinearLayout llSearchFeature;
    TextView tvReset;
    Button btnSubmit;

    private FilterTypeSelectView searchTypeSelectView;
    private ViewFlipper vfContainer;

    private FilterHouseEvent filterHouseEvent = new FilterHouseEvent();

    AppCompatCheckBox orientation1, orientation2, orientation3, orientation4, orientation5, orientation6, orientation7, orientation8, orientation9;
    /**
     * Orientation boxes checked at the last submit or refreshUI; updateMoreUI rechecks exactly
     * these, so this list, not the boxes, holds the committed selection.
     */
    private LinkedList<CheckBox> mSelectionCboxCX;

    AppCompatCheckBox cbFeature0, cbFeature1, cbFeature2, cbFeature3, cbFeature4, cbFeature5, cbFeature6, cbFeature7, cbFeature8;
    /**
     * Committed feature boxes, kept the same way as mSelectionCboxCX.
     */
    private LinkedList<CheckBox> mSelectionCboxTS;
    /**
     * Feature tag IDs by position: tags[i] belongs to cbFeature i, both when building tagsAnd and
     * when parsing it back in refreshUI.
     */
    private String[] tags = {"6", "14", "9", "1", "2", "3", "4", "8", "7"};

    AppCompatCheckBox cbLift1,cbLift2;
    /**
     * Committed lift boxes; their IDs are the 1-based positions, "1" for cbLift1 and "2" for
     * cbLift2.
     */
    private LinkedList<CheckBox> mSelectionCboxLIFT;


    /**
     * Set by submit so the next visibility change skips updateMoreUI; onVisibilityChanged clears
     * it again, so only that one change is skipped.
     */
    private boolean btnSubmitOk = false;

    private Context mContext;

    /**
     * Black text with ic_select_close when tagsAnd, forwordsOr and liftOr are all empty, otherwise
     * C6 text with ic_select_close_red; a null event falls into the second case.
     */
    private void setDesc() {
        if (filterHouseEvent != null && TextUtils.isEmpty(filterHouseEvent.tagsAnd) && TextUtils.isEmpty(filterHouseEvent.forwordsOr) && TextUtils.isEmpty(filterHouseEvent.liftOr)) {
            if (searchTypeSelectView != null) {
                searchTypeSelectView.getMoreDescTextView().setTextColor(Color.parseColor("#000000"));
                searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
            }

        } else {
            if (searchTypeSelectView != null) {
                searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }
        }
    }

    /**
     * All three constructors share init, so the view is set up the same whether built in code or
     * inflated from XML.
     */
    public TongqinMoreView(Context context) {
        super(context);
        init(context);
    }

    public TongqinMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TongqinMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context c) {
        mContext = c;
        mSelectionCboxCX = new LinkedList<>();
        mSelectionCboxTS = new LinkedList<>();
        mSelectionCboxLIFT = new LinkedList<>();


        // Inflating with this as root and attachToRoot true returns this view itself, so the cast
        // holds and every lookup below searches the children just added.
        LinearLayout view = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.searchhouse_view_search_tongqin_more, this, true);

        // While the container is shown, a touch on the background calls the shared callback,
        // closes the selector and is consumed; otherwise returning false lets the touch go on to
        // other handlers.
        view.findViewById(R.id.view_bg).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (vfContainer != null && vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
                    clearnSearchView();

                    return true;
                } else {
                    return false;
                }
            }
        });


        llSearchOrientation1 = (LinearLayout) view.findViewById(R.id.ll_search_orientation_1);
        llSearchOrientation = (LinearLayout) view.findViewById(R.id.ll_search_orientation);

        tvSearchFeature = (TextView) view.findViewById(R.id.tv_search_feature);
        llSearchFeature = (LinearLayout) view.findViewById(R.id.ll_search_feature);
        tvReset = (TextView) view.findViewById(R.id.tv_reset);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);


        tvSearchOrientation = view.findViewById(R.id.tv_search_orientation);

        orientation1 = view.findViewById(R.id.orientation_1);
        orientation2 = view.findViewById(R.id.orientation_2);
        orientation3 = view.findViewById(R.id.orientation_3);
        orientation4 = view.findViewById(R.id.orientation_4);
        orientation5 = view.findViewById(R.id.orientation_5);
        orientation6 = view.findViewById(R.id.orientation_6);
        orientation7 = view.findViewById(R.id.orientation_7);
        orientation8 = view.findViewById(R.id.orientation_8);
        orientation9 = view.findViewById(R.id.orientation_9);

        cbFeature0 = view.findViewById(R.id.cb_feature_0);
        cbFeature1 = view.findViewById(R.id.cb_feature_1);
        cbFeature2 = view.findViewById(R.id.cb_feature_2);
        cbFeature3 = view.findViewById(R.id.cb_feature_3);
        cbFeature4 = view.findViewById(R.id.cb_feature_4);
        cbFeature5 = view.findViewById(R.id.cb_feature_5);
        cbFeature6 = view.findViewById(R.id.cb_feature_6);
        cbFeature7 = view.findViewById(R.id.cb_feature_7);
        cbFeature8 = view.findViewById(R.id.cb_feature_8);

        cbLift1 = view.findViewById(R.id.cb_lift1);
        cbLift2 = view.findViewById(R.id.cb_lift2);

        btnSubmit.setOnClickListener(this);
        tvReset.setOnClickListener(this);

        // Each box gets a listener that only reports the click to DSAgent; the CheckBox toggles
        // itself, and the checked states are not read until submit.
        orientation1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation5.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation6.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation7.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation8.setOnClickListener(new MyCheckOnCheckedChangeListener());
        orientation9.setOnClickListener(new MyCheckOnCheckedChangeListener());


        cbFeature0.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFeature1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFeature2.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFeature3.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFeature4.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFeature5.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFeature6.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFeature7.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbFeature8.setOnClickListener(new MyCheckOnCheckedChangeListener());


        cbLift1.setOnClickListener(new MyCheckOnCheckedChangeListener());
        cbLift2.setOnClickListener(new MyCheckOnCheckedChangeListener());

    }

    //清空view
    private void clearnSearchView() {
        //更多重置
        if (searchTypeSelectView != null) {
            // Marks the selector closed and turns its arrow back.
            searchTypeSelectView.isSelectOpen = false;
            searchTypeSelectView.closeSelectArrow();
        }

        // The label is reset to black only when no filter string is set; otherwise its styling
        // stays as it was.
        if (filterHouseEvent != null) {
            if (TextUtils.isEmpty(filterHouseEvent.forwordsOr) && TextUtils.isEmpty(filterHouseEvent.tagsAnd) && TextUtils.isEmpty(filterHouseEvent.liftOr)) {
                searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            }

        }

    }

    /**
     * 设置view视图
     *
     * @param searchTypeSelectView
     * @param vfContainer
     */
    public void setRelevantView(FilterTypeSelectView searchTypeSelectView, ViewFlipper vfContainer) {
        // Both views are read later by the touch, visibility and getData handlers.
        this.searchTypeSelectView = searchTypeSelectView;
        this.vfContainer = vfContainer;
    }

    /**
     * 设置数据
     *
     * @param filterHouseEvent
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        // Replaces the event that submit, reset and getData write to; the committed lists are not
        // rebuilt here, refreshUI does that.
        this.filterHouseEvent = filterHouseEvent;
    }

    private void getData() {
        // Closes the selector when the panel is open, then sends the event.
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        //延时发送筛选事件
        filterHouseEvent.isNeedToLoacted = false;
        // new Handler() binds to the calling thread's Looper; the runnable reads the
        // filterHouseEvent field when it runs, so an event set during the 600 ms delay is the one
        // posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(filterHouseEvent);
            }
        }, 600);
    }

    /**
     * Rebuilds the group's committed list from the boxes' checked states and returns the IDs of
     * the checked boxes in box order, joined by "@", or an empty string when none is checked.
     * Boxes must be passed in group order and number at most nine, since index i picks tags[i] or
     * orientationsIds[i].
     */
    private String getTagsStr(int type, AppCompatCheckBox... button) {
        StringBuffer forword = new StringBuffer();
        StringBuffer desc = new StringBuffer();
        StringBuffer houseIds = new StringBuffer();

        if (type == STRING) {
            if (mSelectionCboxTS != null) {
                mSelectionCboxTS.clear();
            }
            // Example: with cbFeature0 and cbFeature2 checked this returns "6@9" and sets features
            // to the two boxes' labels joined by "@".
            for (int index = 0; index < button.length; index++) {
                if (button[index].isChecked()) {
                    mSelectionCboxTS.add(button[index]);
                    String tagsName = button[index].getText().toString();
                    // An empty buffer means this is the first checked box, so no separator goes
                    // before it.
                    if (TextUtils.isEmpty(forword)) {
                        forword.append(tags[index] + "");
                        desc.append(index);
                        houseIds.append(tagsName);
                    } else {
                        forword.append("@");
                        forword.append(tags[index] + "");

                        desc.append("@");
                        desc.append(tags[index]);
                        houseIds.append("@");
                        houseIds.append(tagsName);
                    }
                } else {
                    if (mSelectionCboxTS != null && mSelectionCboxTS.size() > 0 && mSelectionCboxTS.contains(button[index])) {
                        mSelectionCboxTS.remove(button[index]);
                    }

                }
            }
            // Only the feature group writes a label string; the orientation and lift branches
            // leave features untouched.
            filterHouseEvent.features = houseIds.toString();     //设施字符串

        } else if (type == ORIENTATION) {
            if (mSelectionCboxCX != null) {
                mSelectionCboxCX.clear();
            }
            for (int i = 0; i < button.length; i++) {
                if (button[i].isChecked()) {
                    mSelectionCboxCX.add(button[i]);
                    if (TextUtils.isEmpty(forword)) {
                        forword.append(orientationsIds[i]);
                        desc.append(i);
                    } else {
                        forword.append("@");
                        forword.append(orientationsIds[i]);
                        desc.append("@");
                        desc.append(i);
                    }
                } else {
                    if (mSelectionCboxCX != null && mSelectionCboxCX.size() > 0 && mSelectionCboxCX.contains(button[i])) {
                        mSelectionCboxCX.remove(button[i]);
                    }

                }
            }
        }else if (type == HOUSE_LIFT){
            if (mSelectionCboxLIFT != null) {
                mSelectionCboxLIFT.clear();
            }
            // Lift IDs are 1-based positions: both boxes checked gives "1@2", only cbLift2 gives
            // "2".
            for (int i = 0; i < button.length; i++) {
                if (button[i].isChecked()) {
                    mSelectionCboxLIFT.add(button[i]);
                    if (TextUtils.isEmpty(forword)) {
                        forword.append(String.valueOf(i+1));
                    } else {
                        forword.append("@");
                        forword.append(String.valueOf(i+1));
                    }
                } else {
                    if (mSelectionCboxLIFT != null && mSelectionCboxLIFT.size() > 0 && mSelectionCboxLIFT.contains(button[i])) {
                        mSelectionCboxLIFT.remove(button[i]);
                    }

                }
            }
            // onClick stores the returned string in liftOr right after this call.
            filterHouseEvent.liftOr = desc.toString();
        }


        return forword.toString();
    }


    /**
     * 清空选中状态
     */
    public void cleanSelect() {
        //更多组件清空
        cbFeature0.setChecked(false);
        cbFeature1.setChecked(false);
        cbFeature2.setChecked(false);
        cbFeature3.setChecked(false);
        cbFeature4.setChecked(false);
        cbFeature5.setChecked(false);
        cbFeature6.setChecked(false);
        cbFeature7.setChecked(false);
        cbFeature8.setChecked(false);
        orientation1.setChecked(false);
        orientation2.setChecked(false);
        orientation3.setChecked(false);
        orientation4.setChecked(false);
        orientation5.setChecked(false);
        orientation6.setChecked(false);
        orientation7.setChecked(false);
        orientation8.setChecked(false);
        orientation9.setChecked(false);
        cbLift1.setChecked(false);
        cbLift2.setChecked(false);
        // Guards against setFilterHouseEvent having stored null.
        if (filterHouseEvent != null) {
            filterHouseEvent.liftOr = "";
            filterHouseEvent.tagsAnd = "";                           //设施
            filterHouseEvent.forwordsOr = "";                        //朝向
        }
        // Forgetting the committed selection means a following updateMoreUI leaves every box
        // unchecked.
        if (mSelectionCboxCX != null) {
            mSelectionCboxCX.clear();
        }
        if (mSelectionCboxTS != null) {
            mSelectionCboxTS.clear();
        }
        if (mSelectionCboxLIFT != null) {
            mSelectionCboxLIFT.clear();
        }

    }

    /**
     * 选项点击事件
     */

    class MyCheckOnCheckedChangeListener implements OnClickListener {

        public MyCheckOnCheckedChangeListener() {

        }

        /**
         * Only reports the click to DSAgent; the box's checked state is toggled by the CheckBox
         * itself.
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
        }

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // Runs when this view or an ancestor changes visibility; without a pending submit,
        // unsubmitted clicks are undone by rebuilding the boxes from the committed lists.
        super.onVisibilityChanged(changedView, visibility);
        //未点确定时按已保存的选项恢复
        if (!btnSubmitOk) {
            updateMoreUI();
        }
        btnSubmitOk = false;

        // Open styling (C6 text, ic_select_open) only while the container is shown, this view is
        // turning visible and the selector's isMoreSelect is set; otherwise the label shows
        // whether any filter is set, as setDesc does.
        if (vfContainer.isShown() && visibility == VISIBLE && searchTypeSelectView.isMoreSelect) {
            searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if (filterHouseEvent != null && TextUtils.isEmpty(filterHouseEvent.forwordsOr) && TextUtils.isEmpty(filterHouseEvent.tagsAnd) && TextUtils.isEmpty(filterHouseEvent.liftOr)) {
                searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                searchTypeSelectView.getMoreDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getMoreDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            }

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only non-empty lists are nulled, and onAttachedToWindow recreates them empty, so a
        // committed selection does not survive detaching and reattaching.
        if (mSelectionCboxCX != null && mSelectionCboxCX.size() > 0) {
            mSelectionCboxCX.clear();
            mSelectionCboxCX = null;
        }
        if (mSelectionCboxTS != null && mSelectionCboxTS.size() > 0) {
            mSelectionCboxTS.clear();
            mSelectionCboxTS = null;
        }
        if (mSelectionCboxLIFT != null && mSelectionCboxLIFT.size() > 0) {
            mSelectionCboxLIFT.clear();
            mSelectionCboxLIFT = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreates any list nulled on detach so the methods that use the lists find one again.
        if (mSelectionCboxCX == null) {
            mSelectionCboxCX = new LinkedList<>();
        }
        if (mSelectionCboxTS == null) {
            mSelectionCboxTS = new LinkedList<>();
        }
        if (mSelectionCboxLIFT == null) {
            mSelectionCboxLIFT = new LinkedList<>();
        }
    }

    TextView tvSearchOrientation;

    /**
     * 更新ui
     */
    public void refreshUI(FilterHouseEvent event) {
        // A null event is ignored and the current state stays unchanged.
        if (event == null) {
            return;
        }
        filterHouseEvent = event;
        //设施
        mSelectionCboxTS = new LinkedList<>();
        // Feature tags match whole tokens after splitting on "@": "6@9" commits cbFeature0 and
        // cbFeature2.
        if (!TextUtils.isEmpty(filterHouseEvent.tagsAnd)) {
            AppCompatCheckBox[] button = {cbFeature0, cbFeature1, cbFeature2, cbFeature3, cbFeature4, cbFeature5, cbFeature6, cbFeature7, cbFeature8};
            String[] strings = filterHouseEvent.tagsAnd.split("@");
            if (strings != null && strings.length > 0) {
                for (int index = 0; index < tags.length; index++) {
                    for (int j = 0; j < strings.length; j++) {
                        if (strings[j].equals(tags[index])) {
                            mSelectionCboxTS.add(button[index]);
                        }
                    }
                }
            }
        }
        //朝向
        mSelectionCboxCX = new LinkedList<>();
        if (!TextUtils.isEmpty(filterHouseEvent.forwordsOr)) {
            AppCompatCheckBox[] button = {orientation1, orientation2, orientation3, orientation4, orientation5, orientation6, orientation7, orientation8, orientation9};
            for (int i = 0; i < orientationsIds.length; i++) {
                // Orientation IDs match as substrings of forwordsOr: "77@71" commits orientation1
                // and orientation4.
                if (filterHouseEvent.forwordsOr.contains(orientationsIds[i])) {
                    mSelectionCboxCX.add(button[i]);
                }

            }
        }

        mSelectionCboxLIFT = new LinkedList<>();
        if (!TextUtils.isEmpty(filterHouseEvent.liftOr)) {
            AppCompatCheckBox[] button = {cbLift1,cbLift2};
            for (int i = 0; i < button.length; i++) {
                // Lift matches the digits "1" and "2" anywhere in liftOr, so "1@2" commits both
                // boxes.
                if (filterHouseEvent.liftOr.contains(String.valueOf((i+1)))) {
                    mSelectionCboxLIFT.add(button[i]);
                }

            }
        }
        //更新ui
        updateMoreUI();
        //更多显示
        setDesc();
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int id = view.getId();
        if (id == R.id.tv_reset) {//重置
            //更多清空
            filterHouseEvent.forwordsOr = "";
            filterHouseEvent.tagsAnd = "";
            filterHouseEvent.liftOr = "";
            // Each committed box is checked and its list emptied; cleanSelect below then unchecks
            // every box, so after reset all boxes are unchecked and all three strings are empty.
            if (mSelectionCboxCX != null && mSelectionCboxCX.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxCX) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxCX.clear();
            }
            if (mSelectionCboxTS != null && mSelectionCboxTS.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxTS) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxTS.clear();
            }
            if (mSelectionCboxLIFT != null && mSelectionCboxLIFT.size() > 0) {
                for (CheckBox checkBox : mSelectionCboxLIFT) {
                    checkBox.setChecked(true);
                }
                mSelectionCboxLIFT.clear();
            }
            // Cleared so the next visibility change rebuilds the boxes from the now empty lists.
            btnSubmitOk = false;
            cleanSelect();
        } else if (id == R.id.btn_submit) { //确定

            // Set before anything else so the next visibility change does not rebuild the boxes
            // over the submitted selection.
            btnSubmitOk = true;
            //设施
            filterHouseEvent.tagsAnd = getTagsStr(STRING, cbFeature0, cbFeature1, cbFeature2, cbFeature3, cbFeature4, cbFeature5, cbFeature6, cbFeature7, cbFeature8);
            //朝向
            String forword = getTagsStr(ORIENTATION, orientation1, orientation2, orientation3, orientation4, orientation5, orientation6, orientation7, orientation8, orientation9);
            // A result of exactly "0" is stored as an empty string.
            if (!"0".equalsIgnoreCase(forword)) {
                filterHouseEvent.forwordsOr = forword;
            } else
                filterHouseEvent.forwordsOr = "";

            //是否电梯
            filterHouseEvent.liftOr = getTagsStr(HOUSE_LIFT, cbLift1,cbLift2);

            // setDesc runs after all three strings are written so the label reflects the new
            // selection; getData then posts the event after its delay.
            OnClickCallBackListener.newInstance().notification();
            setDesc();
            getData();
        }
    }

    /**
     * 更新Ui
     */
    private void updateMoreUI() {
        //设施
        cbFeature0.setChecked(false);
        // Unchecks every box, then rechecks the committed ones, so the boxes end up matching the
        // three lists exactly.
        cbFeature1.setChecked(false);
        cbFeature2.setChecked(false);
        cbFeature3.setChecked(false);
        cbFeature4.setChecked(false);
        cbFeature5.setChecked(false);
        cbFeature6.setChecked(false);
        cbFeature7.setChecked(false);
        cbFeature8.setChecked(false);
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

        //电梯
        cbLift1.setChecked(false);
        cbLift2.setChecked(false);

        // A null or empty list leaves its group all unchecked.
        if (mSelectionCboxCX != null && mSelectionCboxCX.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxCX) {
                checkBox.setChecked(true);
            }
        }
        if (mSelectionCboxTS != null && mSelectionCboxTS.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxTS) {
                checkBox.setChecked(true);
            }
        }
        if (mSelectionCboxLIFT != null && mSelectionCboxLIFT.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxLIFT) {
                checkBox.setChecked(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Consumes every touch that reaches this view so it is not passed on to parents or views
        // underneath the panel.
        return true;
    }
}
