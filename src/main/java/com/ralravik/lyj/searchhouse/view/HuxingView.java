/*
 * Presents a room-count filter panel of seven checkboxes and turns the user's picks into a
 * FilterHouseEvent. MyOnCheckedChangeListener keeps the zero box exclusive of the others, and in
 * single-select mode makes every box exclusive. On submit, the checked indices are joined with '@'
 * and written to the shared event. The linked FilterTypeSelectView header is then relabelled, the
 * filter is closed, and the event is posted on EventBus after a delay. mSelectionCboxs holds the
 * last committed selection, which onVisibilityChanged replays onto the boxes and refreshUI
 * rebuilds from an incoming event.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class HuxingView extends LinearLayout {
    /**
     * Boxes for room indices 0 to 6; index 0 is the choice that clears the others, and cbSix is
     * always encoded as 6.
     */
    AppCompatCheckBox cbZero, cbOne, cbTwo, cbThree, cbFour, cbFive, cbSix;
    private Context mContext;
    private ViewFlipper vfContainer;
    private FilterTypeSelectView searchTypeSelectView;
    /**
     * Submit edits this object in place and posts it; setFilterHouseEvent and refreshUI swap in
     * the caller's object, so that object is the one edited.
     */
    private FilterHouseEvent houseSearchEvent = new FilterHouseEvent();
    /**
     * Read by MyOnCheckedChangeListener on every change; when true, checking any box unchecks all
     * six others.
     */
    private boolean isSingleSelect = false;//是否单选
    /**
     * Only the two-argument constructor sets this; init reads it once to decide whether the
     * background is hidden.
     */
    private boolean isFromMap = false;//是否从地图进入
    /**
     * Last submitted or refreshUI-derived selection, replayed onto the boxes by
     * onVisibilityChanged and cleared on detach.
     */
    private LinkedList<CheckBox> mSelectionCboxs;//所有选中的CheckBox

    /**
     * Field initializers run before this body, so the assignment happens before init reads the
     * flag.
     */
    public HuxingView(Context context, boolean isFromMap) {
        super(context);
        this.isFromMap = isFromMap;
        init(context);
    }

    public HuxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HuxingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mSelectionCboxs = new LinkedList<>();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout directly to this LinearLayout, so the lookups below search
        // this view's own children.
        View view = inflater.inflate(R.layout.searchhouse_view_search_huxing, this, true);
        View viewBg = view.findViewById(R.id.view_bg);
        if (isFromMap) {
            viewBg.setVisibility(GONE);
        }
        // While the flipper is showing, a touch on the background closes the filter without
        // submitting and consumes the touch. Closing notifies listeners, posts the close string
        // and resets the header. Otherwise the touch passes through.
        viewBg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (vfContainer != null && vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
                    EventBus.getDefault().post("config_close_filter");
                    clearnSearchView();
                    return true;
                }
                return false;
            }
        });
        cbZero = (AppCompatCheckBox) view.findViewById(R.id.cb_huxing_zero);
        cbOne = (AppCompatCheckBox) view.findViewById(R.id.cb_huxing_one);
        cbTwo = (AppCompatCheckBox) view.findViewById(R.id.cb_huxing_two);
        cbThree = (AppCompatCheckBox) view.findViewById(R.id.cb_huxing_three);
        cbFour = (AppCompatCheckBox) view.findViewById(R.id.cb_huxing_four);
        cbFive = (AppCompatCheckBox) view.findViewById(R.id.cb_huxing_five);
        cbSix = (AppCompatCheckBox) view.findViewById(R.id.cb_huxing_six);
        // The change listeners enforce the exclusivity rules; the click listeners below only
        // report the click to DSAgent.
        cbZero.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        cbOne.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        cbTwo.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        cbThree.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        cbFour.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        cbFive.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        cbSix.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        cbZero.setOnClickListener(new MyOnClickListener());
        cbOne.setOnClickListener(new MyOnClickListener());
        cbTwo.setOnClickListener(new MyOnClickListener());
        cbThree.setOnClickListener(new MyOnClickListener());
        cbFour.setOnClickListener(new MyOnClickListener());
        cbFive.setOnClickListener(new MyOnClickListener());
        cbSix.setOnClickListener(new MyOnClickListener());
        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Example: with cbOne and cbThree checked this yields "1@3"; with nothing checked
                // it yields an empty string.
                String houseTypeStr = setHouseTypeStr(cbZero, cbOne, cbTwo, cbThree, cbFour, cbFive, cbSix);
                houseSearchEvent.roomInfo = houseTypeStr;
                // roomInfo keeps the raw string, but roomsOr is blanked when the string is exactly
                // "0", so that case sends no room constraint.
                if (!"0".equalsIgnoreCase(houseTypeStr)) {
                    houseSearchEvent.roomsOr = houseTypeStr;
                } else {
                    houseSearchEvent.roomsOr = "";
                }
                // The header is relabelled before getData, which may reset it again through
                // clearnSearchView when the flipper is showing.
                setRoomDesc(houseTypeStr);
                getData();
            }
        });
        view.findViewById(R.id.chongzhi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Checking the zero box makes the change listener uncheck boxes 1 to 6; nothing is
                // submitted until the submit button is pressed.
                cbZero.setChecked(true);
            }
        });
    }

    /**
     * Relabels the header from an '@'-joined room string. An empty string or a lone "0" restores
     * the 户型 label, black text and closed icon. A lone 1 to 5 shows that numeral plus 室, a lone 6
     * shows 五室以上, and two or more entries show 多选; e.g. "3" gives 三室 and "2@4" gives 多选. The
     * non-default branches change text and colour but leave the icon unchanged.
     */
    private void setRoomDesc(String roomInfo) {
        if (!TextUtils.isEmpty(roomInfo)) {
            String[] roomInfos = roomInfo.split("@");
            if (roomInfos.length == 1) {
                if ("0".equalsIgnoreCase(roomInfos[0])) {
                    searchTypeSelectView.getHouseTypeDescTextView().setTextColor(Color.parseColor("#000000"));
                    searchTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
                    searchTypeSelectView.getHouseTypeDescTextView().setText("户型");
                } else {
                    String number = changeNumber(roomInfos[0]);
                    // A lone "6" is shown as the five-or-more label rather than as a count.
                    if ("六".equalsIgnoreCase(number)) {
                        searchTypeSelectView.getHouseTypeDescTextView().setText("五室以上");
                    } else {
                        searchTypeSelectView.getHouseTypeDescTextView().setText(number + "室");
                    }
                    searchTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                }
            } else if (roomInfos.length > 1) {
                searchTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getHouseTypeDescTextView().setText("多选");
            }
        } else {
            searchTypeSelectView.getHouseTypeDescTextView().setTextColor(Color.parseColor("#000000"));
            searchTypeSelectView.getHouseTypeDescTextView().setText("户型");
            searchTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * Maps the digit strings "1" to "6" to Chinese numerals; anything else, including "0", yields
     * an empty string. A null argument would throw, since a String switch calls hashCode.
     */
    private String changeNumber(String str) {
        String result = "";
        switch (str) {
            case "1":
                result = "一";
                break;
            case "2":
                result = "二";
                break;
            case "3":
                result = "三";
                break;
            case "4":
                result = "四";
                break;
            case "5":
                result = "五";
                break;
            case "6":
                result = "六";
                break;
        }
        return result;
    }

    /**
     * Clears mSelectionCboxs and refills it from the current check state, then returns the checked
     * positions joined by '@' in argument order. The caller passes the boxes ordered zero to six,
     * so a box's position equals its room index.
     */
    private String setHouseTypeStr(CheckBox... cbs) {
        StringBuilder houseTypeStr = new StringBuilder();
        if (mSelectionCboxs == null) {
            mSelectionCboxs = new LinkedList<>();
        }
        mSelectionCboxs.clear();
        for (int i = 0; i < cbs.length; i++) {
            if (cbs[i].isChecked()) {
                mSelectionCboxs.add(cbs[i]);
                // The first entry is written bare and later ones get an '@' prefix, so the string
                // never starts or ends with a separator.
                if (TextUtils.isEmpty(houseTypeStr)) {
                    if (cbs[i].equals(cbSix)) {
                        houseTypeStr.append(String.valueOf(6));
                    } else {
                        houseTypeStr.append(String.valueOf(i));
                    }
                } else {
                    if (cbs[i].equals(cbSix)) {
                        houseTypeStr.append("@").append(String.valueOf(6));
                    } else {
                        houseTypeStr.append("@").append(String.valueOf(i));
                    }
                }
            } else {
                if (mSelectionCboxs.contains(cbs[i])) {
                    mSelectionCboxs.remove(cbs[i]);
                }
            }
        }
        return houseTypeStr.toString();
    }

    /**
     * 重置SearchView
     */
    private void clearnSearchView() {
        searchTypeSelectView.isSelectOpen = false;
        searchTypeSelectView.closeSelectArrow();
        // The label is reset only when nothing was submitted or the submitted string contains a
        // '0'; otherwise the label from setRoomDesc stays.
        if (TextUtils.isEmpty(houseSearchEvent.roomInfo) || houseSearchEvent.roomInfo.contains("0")) {
            searchTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            searchTypeSelectView.getHouseTypeDescTextView().setText("户型");
            searchTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * Links the header view and the flipper. setRoomDesc, clearnSearchView and onVisibilityChanged
     * use the header without a null check, and onVisibilityChanged also uses the flipper that way.
     * So this must be called before the panel becomes visible or is submitted.
     */
    public void setRelevantView(FilterTypeSelectView searchTypeSelectView, ViewFlipper vfContainer) {
        this.searchTypeSelectView = searchTypeSelectView;
        this.vfContainer = vfContainer;
    }

    /**
     * Replaces the event that submit edits and posts; with null, onVisibilityChanged returns at
     * once.
     */
    public void setFilterHouseEvent(FilterHouseEvent houseSearchEvent) {
        this.houseSearchEvent = houseSearchEvent;
    }

    /**
     * Closes the filter, then publishes the event. The header is reset when the flipper is
     * showing, listeners are notified and the close string is posted. The edited event follows 600
     * ms later.
     */
    private void getData() {
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        OnClickCallBackListener.newInstance().notification();
        EventBus.getDefault().post("config_close_filter");
        // Cleared on every submit before the delayed post, so the posted event always carries
        // false.
        houseSearchEvent.isNeedToLoacted = false;
        // A Handler created this way binds to the calling thread's Looper; this runs from a click
        // callback on the main thread, which has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(houseSearchEvent);
            }
        }, 600);
    }

    public void setSingleSelect(boolean isSingleSelect) {
        this.isSingleSelect = isSingleSelect;
    }

    /**
     * In single-select mode, checking any box unchecks the other six; the zero box does this
     * through cleanSelect. In multi-select mode, checking zero unchecks 1 to 6, and checking any
     * other box unchecks zero. Unchecking triggers no changes, so the nested setChecked(false)
     * calls stop after one level. Unchecking the last box leaves all seven empty.
     */
    class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isSingleSelect) {
                if (buttonView.getId() == R.id.cb_huxing_zero) {
                    if (isChecked) {
                        cleanSelect();
                    }
                }
                if (buttonView.getId() == R.id.cb_huxing_one) {
                    if (isChecked) {
                        cbZero.setChecked(false);
                        cbTwo.setChecked(false);
                        cbThree.setChecked(false);
                        cbFour.setChecked(false);
                        cbFive.setChecked(false);
                        cbSix.setChecked(false);
                    }
                }
                if (buttonView.getId() == R.id.cb_huxing_two) {
                    if (isChecked) {
                        cbZero.setChecked(false);
                        cbOne.setChecked(false);
                        cbThree.setChecked(false);
                        cbFour.setChecked(false);
                        cbFive.setChecked(false);
                        cbSix.setChecked(false);
                    }
                }
                if (buttonView.getId() == R.id.cb_huxing_three) {
                    if (isChecked) {
                        cbZero.setChecked(false);
                        cbOne.setChecked(false);
                        cbTwo.setChecked(false);
                        cbFour.setChecked(false);
                        cbFive.setChecked(false);
                        cbSix.setChecked(false);
                    }
                }
                if (buttonView.getId() == R.id.cb_huxing_four) {
                    if (isChecked) {
                        cbZero.setChecked(false);
                        cbOne.setChecked(false);
                        cbTwo.setChecked(false);
                        cbThree.setChecked(false);
                        cbFive.setChecked(false);
                        cbSix.setChecked(false);
                    }
                }
                if (buttonView.getId() == R.id.cb_huxing_five) {
                    if (isChecked) {
                        cbZero.setChecked(false);
                        cbOne.setChecked(false);
                        cbTwo.setChecked(false);
                        cbThree.setChecked(false);
                        cbFour.setChecked(false);
                        cbSix.setChecked(false);
                    }
                }
                if (buttonView.getId() == R.id.cb_huxing_six) {
                    if (isChecked) {
                        cbZero.setChecked(false);
                        cbOne.setChecked(false);
                        cbTwo.setChecked(false);
                        cbThree.setChecked(false);
                        cbFour.setChecked(false);
                        cbFive.setChecked(false);
                    }
                }
            } else {
                // E.g. with zero checked, checking cbTwo unchecks zero; checking zero again then
                // unchecks cbTwo.
                if (buttonView.getId() == R.id.cb_huxing_zero) {
                    if (isChecked) {
                        cleanSelect();
                    }
                } else {
                    if (isChecked) {
                        cbZero.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * 清空选中数据
     */
    public void cleanSelect() {
        cbOne.setChecked(false);
        cbTwo.setChecked(false);
        cbThree.setChecked(false);
        cbFour.setChecked(false);
        cbFive.setChecked(false);
        cbSix.setChecked(false);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (houseSearchEvent == null) {
            return;
        }
        cleanSelect();
        if (TextUtils.isEmpty(houseSearchEvent.roomInfo)) {
            this.cbZero.setChecked(true);
        } else {
            this.cbZero.setChecked(false);
        }
        if (mSelectionCboxs != null && mSelectionCboxs.size() > 0) {
            for (CheckBox cb : mSelectionCboxs) {
                if (cb != null) {
                    if (cbZero == cb) {
                        cbZero.setChecked(true);
                    } else if (cbOne == cb) {
                        cbOne.setChecked(true);
                    } else if (cbTwo == cb) {
                        cbTwo.setChecked(true);
                    } else if (cbThree == cb) {
                        cbThree.setChecked(true);
                    } else if (cbFour == cb) {
                        cbFour.setChecked(true);
                    } else if (cbFive == cb) {
                        cbFive.setChecked(true);
                    } else if (cbSix == cb) {
                        cbSix.setChecked(true);
                    }
                }
            }
        }
        // The header shows the open icon only while the flipper is showing, the changed view
        // became visible and the header reports the room filter as selected. Otherwise it shows
        // the red closed icon for a non-empty value other than "0", or the black closed icon.
        if (vfContainer.isShown() && visibility == View.VISIBLE && searchTypeSelectView.isHouseTypeSelect) {
            searchTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if (!TextUtils.isEmpty(houseSearchEvent.roomInfo) && !"0".equalsIgnoreCase(houseSearchEvent.roomInfo)) {
                searchTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            } else {
                searchTypeSelectView.getHouseTypeDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                searchTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mSelectionCboxs != null && mSelectionCboxs.size() > 0) {
            mSelectionCboxs.clear();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 根据筛选条件刷新UI
     */
    public void refreshUI(FilterHouseEvent filterHouseEvent) {
        if (filterHouseEvent == null) {
            return;
        }
        this.houseSearchEvent = filterHouseEvent;
        if (mSelectionCboxs == null) {
            mSelectionCboxs = new LinkedList<>();
        }
        if (!TextUtils.isEmpty(filterHouseEvent.roomInfo)) {
            setRoomDesc(filterHouseEvent.roomInfo);
            mSelectionCboxs.clear();
            CheckBox[] cbs = new CheckBox[7];
            cbs[0] = cbZero;
            cbs[1] = cbOne;
            cbs[2] = cbTwo;
            cbs[3] = cbThree;
            cbs[4] = cbFour;
            cbs[5] = cbFive;
            cbs[6] = cbSix;
            // Each index 0 to 6 is matched as a substring of roomInfo, so "2@5" saves cbTwo and
            // cbFive.
            for (int i = 0; i < cbs.length; i++) {
                if (filterHouseEvent.roomInfo.contains(String.valueOf(i))) {
                    mSelectionCboxs.add(cbs[i]);
                }
            }
        } else {
            mSelectionCboxs.clear();
            searchTypeSelectView.getHouseTypeDescTextView().setTextColor(Color.parseColor("#000000"));
            searchTypeSelectView.getHouseTypeDescTextView().setText("户型");
            searchTypeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
            cleanSelect();
        }
    }

    /**
     * Reports each box click to DSAgent; the checked-state rules live in
     * MyOnCheckedChangeListener.
     */
    class MyOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
        }
    }
}
