/*
 * A drop-down room-count filter panel: seven check boxes, where box 0 means no limit and boxes 1
 * to 6 mean room counts, and box 0 cannot be checked together with the others. On confirm, the
 * checked indexes are joined with "@" into the shared FilterHouseEvent. The label and icon of the
 * linked FilterTypeSelectView are updated, the panel is closed, and the event is posted on
 * EventBus after a 600 ms delay. mSelectionCboxs remembers the last applied boxes, and every
 * visibility change rebuilds the check states from it, so unconfirmed clicks are dropped.
 * setRelevantView must supply both linked views before touches, confirms or visibility changes
 * reach this view, because those paths dereference them.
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

/**
 * 搜索通勤view
 * 0.不限
 */
public class TongqinHuxingView extends LinearLayout {
    private Context mContext;
    private ViewFlipper vfContainer;
    private FilterTypeSelectView searchTypeSelectView;
    /**
     * Event that confirm mutates and posts. setFilterHouseEvent and refreshUI replace it with the
     * caller's instance, so changes land in that shared object.
     */
    private FilterHouseEvent houseSearchEvent = new FilterHouseEvent();

    private boolean isSingleSelect = false;

    public TongqinHuxingView(Context context) {
        super(context);
        init(context);
    }

    public TongqinHuxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TongqinHuxingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A box's position in the order zero to six is also the index written into the room string, so
     * one box stands for one room count and six is shown as more than five rooms.
     */
    AppCompatCheckBox cbZero, cbOne, cbTwo, cbThree, cbFour, cbFive, cbSix;

    private void init(Context context) {
        mContext = context;
        mSelectionCboxs = new LinkedList<>();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.searchhouse_view_search_huxing, this, true);

        // Tapping the area outside the choices while the flipper is shown closes the panel without
        // applying anything. The touch is consumed so it does not reach views underneath.
        view.findViewById(R.id.view_bg).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (vfContainer != null && vfContainer.isShown()) {
                    OnClickCallBackListener.newInstance().notification();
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

        // Each box gets its own listener instance, but they share the exclusivity rule between box
        // zero and the others.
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

        Button btnOK = (Button) view.findViewById(R.id.btn_submit);

        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);

                // Builds the room string from the checked boxes. For example, boxes one and three
                // give "1@3", only box zero gives "0", and nothing checked gives "".
                String houseType = setHouseTypeStr(cbZero, cbOne, cbTwo, cbThree, cbFour, cbFive, cbSix);
                houseSearchEvent.roomInfo = houseType;
                // roomsOr carries the real filter: "0" and "" both leave it empty, while roomInfo
                // keeps the raw string for later restores and labels.
                if (!"0".equalsIgnoreCase(houseType)) {
                    houseSearchEvent.roomsOr = houseType;
                } else {
                    houseSearchEvent.roomsOr = "";
                }

                setRoomDesc(houseType);

                //筛选数据
                getData();
            }
        });

        view.findViewById(R.id.chongzhi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Only checks box zero, which through MyOnCheckedChangeListener unchecks the
                // others. Nothing is written to the event until confirm is pressed.
                cbZero.setChecked(true);
            }
        });
    }

    /**
     * Picks the filter-bar label from the room string. Empty or exactly "0" gives the default "户型"
     * in black with the closed icon, one count gives its numeral plus "室", "6" gives "五室以上", and
     * more than one count gives "多选".
     */
    private void setRoomDesc(String houseType) {
        if (!TextUtils.isEmpty(houseType)) {
            String[] roomType = houseType.split("@");

            if (roomType.length == 1) {

                if ("0".equalsIgnoreCase(roomType[0])) {
                    searchTypeSelectView.getPriceDescTextView().setTextColor(Color.parseColor("#000000"));
                    searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
                    searchTypeSelectView.getPriceDescTextView().setText("户型");
                } else {
                    // For example, "3" becomes "三" and the label reads "三室". Any value outside 1
                    // to 6 maps to an empty string here.
                    String room = changeNumber(roomType[0]);
                    if ("六".equalsIgnoreCase(room)) {
                        room = "五室以上";
                        searchTypeSelectView.getPriceDescTextView().setText(room);
                    } else {
                        searchTypeSelectView.getPriceDescTextView().setText(room + "室");
                    }
                    searchTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                }
            } else if (roomType.length > 1) {
                searchTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getPriceDescTextView().setText("多选");
            }

        } else {
            searchTypeSelectView.getPriceDescTextView().setTextColor(Color.parseColor("#000000"));
            searchTypeSelectView.getPriceDescTextView().setText("户型");
            searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * Maps a single digit string "1" to "6" to its Chinese numeral, and returns "" for anything
     * else.
     */
    private String changeNumber(String houseType) {

        String houseTypeChange = "";

        switch (houseType) {
            case "1":
                houseTypeChange = "一";
                break;

            case "2":
                houseTypeChange = "二";
                break;

            case "3":
                houseTypeChange = "三";
                break;

            case "4":
                houseTypeChange = "四";
                break;

            case "5":
                houseTypeChange = "五";
                break;

            case "6":
                houseTypeChange = "六";
                break;
        }
        return houseTypeChange;
    }

    /**
     * Boxes that were checked when the selection was last applied by confirm or refreshUI.
     * onVisibilityChanged rebuilds the check states from it, and it is emptied when the view is
     * detached.
     */
    private LinkedList<CheckBox> mSelectionCboxs;

    /**
     * Walks the boxes in the given order and records each checked one in mSelectionCboxs. It
     * appends its index, with "@" before every index except the first. The list is cleared first,
     * so it reflects only this call.
     */
    private String setHouseTypeStr(CheckBox... boxs) {
        StringBuilder houseType = new StringBuilder();
        if (null == mSelectionCboxs) {
            mSelectionCboxs = new LinkedList<>();
        }
        mSelectionCboxs.clear();
        for (int i = 0; i < boxs.length; i++) {
            if (boxs[i].isChecked()) {
                mSelectionCboxs.add(boxs[i]);
                if (TextUtils.isEmpty(houseType)) {
                    // The last box is written as 6, which equals its index when the boxes are
                    // passed in order zero to six.
                    if (boxs[i].equals(cbSix)) {
                        houseType.append(String.valueOf(6));
                    } else {
                        houseType.append(String.valueOf(i));
                    }
                } else {

                    if (boxs[i].equals(cbSix)) {
                        houseType.append("@");
                        houseType.append(String.valueOf(6));
                    } else {
                        houseType.append("@");
                        houseType.append(String.valueOf(i));
                    }

                }
            } else {
                if (mSelectionCboxs.contains(boxs[i])) {
                    mSelectionCboxs.remove(boxs[i]);
                }
            }
        }
        return houseType.toString();
    }

    /**
     * Closes the drop-down arrow. The label is reset to the default only when no real room filter
     * is set; "0" only ever comes from box zero, so contains("0") catches the no-limit choice.
     */
    private void clearnSearchView() {
        searchTypeSelectView.isSelectOpen = false;
        searchTypeSelectView.closeSelectArrow();
        if (TextUtils.isEmpty(houseSearchEvent.roomInfo) || houseSearchEvent.roomInfo.contains("0")) {
            searchTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            searchTypeSelectView.getPriceDescTextView().setText("户型");
            searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * 设置关联view以做关闭浮层
     */
    public void setRelevantView(FilterTypeSelectView view, ViewFlipper viewFlipper) {
        this.searchTypeSelectView = view;
        this.vfContainer = viewFlipper;
    }

    /**
     * 传入值类
     */
    public void setFilterHouseEvent(FilterHouseEvent houseSearchEvent) {
        this.houseSearchEvent = houseSearchEvent;
    }


    /**
     * The panel closes and the callback listener is notified before the event is posted. The 600
     * ms delay means the same event object is sent later, so any change made to it in that window
     * is what subscribers receive.
     */
    private void getData() {
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        OnClickCallBackListener.newInstance().notification();
        houseSearchEvent.isNeedToLoacted = false;//筛选后设置
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(houseSearchEvent);
            }
        }, 600);
    }

    /**
     * Unchecks boxes one to six but leaves box zero alone. Unchecking fires the change listener
     * with false, which does nothing, so there is no feedback loop.
     */
    public void cleanSelect() {
        cbOne.setChecked(false);
        cbTwo.setChecked(false);
        cbThree.setChecked(false);
        cbFour.setChecked(false);
        cbFive.setChecked(false);
        cbSix.setChecked(false);
    }

    class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Checking box zero clears boxes one to six, and checking any other box clears box
            // zero. Unchecks pass false and are ignored, so these nested setChecked calls stop
            // after one level.
            if (compoundButton.getId() == R.id.cb_huxing_zero) {
                if (b) {
                    cleanSelect();
                }
            } else if (b) {
                cbZero.setChecked(false);
            }
        }
    }

    class MyOnClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restore order matters: first clear all, then set box zero from whether roomInfo is
        // empty, then re-check the remembered boxes. Re-checking any box from one to six unchecks
        // box zero through the listener.
        if (houseSearchEvent == null) {
            return;
        }
        cleanSelect();
        if (TextUtils.isEmpty(houseSearchEvent.roomInfo)) {
            cbZero.setChecked(true);
        } else {
            cbZero.setChecked(false);
        }
        if (null != mSelectionCboxs && mSelectionCboxs.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxs) {
                if (checkBox == null) {
                    continue;
                }
                if (cbZero == checkBox) {
                    cbZero.setChecked(true);
                } else if (cbOne == checkBox) {
                    cbOne.setChecked(true);
                } else if (cbTwo == checkBox) {
                    cbTwo.setChecked(true);
                } else if (cbThree == checkBox) {
                    cbThree.setChecked(true);
                } else if (cbFour == checkBox) {
                    cbFour.setChecked(true);
                } else if (cbFive == checkBox) {
                    cbFive.setChecked(true);
                } else if (cbSix == checkBox) {
                    cbSix.setChecked(true);
                }

            }
        }
        // While the panel is open and this type is the active selection, the label is highlighted
        // with the open icon. Otherwise the closed icon is red when a real room filter is applied
        // and plain when it is not.
        if (vfContainer.isShown() && visibility == View.VISIBLE && searchTypeSelectView.isPriceSelect) {
            searchTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if (!TextUtils.isEmpty(houseSearchEvent.roomInfo) && !"0".equalsIgnoreCase(houseSearchEvent.roomInfo)) {
                searchTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close_red);
            } else {
                searchTypeSelectView.getPriceDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
                searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the remembered boxes means a later visibility change restores only from whether
        // roomInfo is empty.
        if (null != mSelectionCboxs && mSelectionCboxs.size() > 0) {
            mSelectionCboxs.clear();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 刷新界面
     */
    public void refreshUI(FilterHouseEvent houseSearchEvent) {
        // A null event is ignored, and the current event and check states are kept.
        if (houseSearchEvent == null) {
            return;
        }
        this.houseSearchEvent = houseSearchEvent;
        if (mSelectionCboxs == null) {
            mSelectionCboxs = new LinkedList<>();
        }
        if (!TextUtils.isEmpty(houseSearchEvent.roomInfo)) {
            setRoomDesc(houseSearchEvent.roomInfo);

            mSelectionCboxs.clear();
            // Rebuilds the remembered boxes from the room string by digit lookup. For example,
            // "1@3" contains "1" and "3", so boxes one and three are stored and shown on the next
            // visibility change.
            AppCompatCheckBox[] boxs = new AppCompatCheckBox[]{cbZero,cbOne,cbTwo,cbThree,cbFour,cbFive,cbSix};
            for (int i = 0; i < boxs.length; i++) {
                if (houseSearchEvent.roomInfo.contains(String.valueOf(i))) {
                    mSelectionCboxs.add(boxs[i]);
                }
            }
        } else {
            // With no room filter, the remembered boxes and boxes one to six are cleared and the
            // label returns to the default. Box zero is left as it is until the next visibility
            // change checks it.
            mSelectionCboxs.clear();
            searchTypeSelectView.getPriceDescTextView().setTextColor(Color.parseColor("#000000"));
            searchTypeSelectView.getPriceDescTextView().setText("户型");
            searchTypeSelectView.getPriceDescImageView().setImageResource(R.mipmap.ic_select_close);
            cleanSelect();
        }


    }

}
