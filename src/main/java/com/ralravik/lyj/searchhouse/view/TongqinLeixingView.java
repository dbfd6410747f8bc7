/*
 * Filter panel for the rental type, with three check boxes where the first one (index 0) means no
 * restriction and excludes the other two. On submit, the indices of the checked boxes are encoded
 * into FilterHouseEvent.rentalWay, the header label of the linked FilterTypeSelectView is updated,
 * and the event is posted on EventBus after a delay. mSelectionCboxs holds the last submitted or
 * restored selection: onVisibilityChanged replays it onto the boxes, and refreshUI rebuilds it
 * from an incoming event. setRelevantView must be called before any submit or visibility change,
 * because the header view is used there without a null check.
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
 * 出租方式选择
 */
public class TongqinLeixingView extends LinearLayout {
    AppCompatCheckBox cbZero;
    AppCompatCheckBox cbOne;
    AppCompatCheckBox cbTwo;
    private Context mContext;
    /**
     * Boxes that were checked at the last submit or derived by refreshUI, and cleared on detach;
     * when the panel is shown again, the check states are restored from this list rather than kept
     * from the live boxes.
     */
    private LinkedList<CheckBox> mSelectionCboxs;
    /**
     * Shared filter state; setFilterHouseEvent and refreshUI replace it with the caller's
     * instance, so later submits write into that object.
     */
    private FilterHouseEvent houseSearchEvent = new FilterHouseEvent();
    private FilterTypeSelectView searchTypeSelectView;
    private ViewFlipper vfContainer;
    /**
     * Keeps the no-restriction box exclusive: checking box 0 clears boxes 1 and 2, and checking
     * either of those clears box 0. Unchecking does nothing, so all three boxes can end up
     * unchecked.
     */
    class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (compoundButton.getId() == R.id.cb_huxing_zero) {
                if (b)
                    cleanSelect();
            }else {
                if (b)
                    cbZero.setChecked(false);
            }
        }
    }
    /**
     * Only reports the click to DSAgent; the CheckBox toggles itself, and the checked-change
     * listener handles the exclusivity.
     */
    class MyOnClickListener implements OnClickListener{

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
        }
    }

    public TongqinLeixingView(Context context) {
        super(context);
        init(context);
    }

    public TongqinLeixingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TongqinLeixingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout attached to this view, then wires the box listeners and the submit,
     * reset and background-touch handlers.
     */
    private void init(final Context context) {
        this.mContext = context;
        mSelectionCboxs = new LinkedList<>();
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.searchhouse_view_search_tongqin_leixing, this, true);
        // A touch on the background while the container is showing closes the panel and consumes
        // the touch; otherwise the touch is not handled here.
        view.findViewById(R.id.view_bg).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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

        cbZero.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        cbOne.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        cbTwo.setOnCheckedChangeListener(new MyOnCheckedChangeListener());

        cbZero.setOnClickListener(new MyOnClickListener());
        cbOne.setOnClickListener(new MyOnClickListener());
        cbTwo.setOnClickListener(new MyOnClickListener());

        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // With boxes 1 and 2 checked this gives "1@2", with only box 0 it gives "0", and
                // with no box checked it gives an empty string.
                String rentalType = setHouseTypeStr(cbZero, cbOne, cbTwo);
                houseSearchEvent.rentalWay = rentalType;
                // "0" is stored as empty so that no rental-way condition is applied; an empty
                // string from no checked box is stored as empty too.
                if (!"0".equalsIgnoreCase(rentalType)) {
                    houseSearchEvent.rentalWay = rentalType;
                } else {
                    houseSearchEvent.rentalWay = "";
                }
                // The header is labelled from the raw string, so both "0" and "" reset it to the
                // default label.
                setRoomDesc(rentalType);
                getData();
            }
        });
        View reset = view.findViewById(R.id.chongzhi);
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // Checking box 0 fires the checked-change listener, which clears boxes 1 and 2;
                // nothing is posted until submit is pressed.
                cbZero.setChecked(true);
            }
        });
    }

    /**
     * Header label rules: a single "0" or an empty value gives the default "类型" in black with the
     * closed icon; a single "1" or "2" gives the name from changeNumber in color C6; more than one
     * index gives "多选" in C6.
     */
    private void setRoomDesc(String rentalType) {
        if (!TextUtils.isEmpty(rentalType)) {
            String[] split = rentalType.split("@");
            if (split.length == 1) {
                if ("0".equalsIgnoreCase(split[0])) {
                    searchTypeSelectView.getDistrictDescTextView().setTextColor(Color.parseColor("#000000"));
                    searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
                    searchTypeSelectView.getDistrictDescTextView().setText("类型");
                } else {
                    String rest = changeNumber(split[0]);
                    searchTypeSelectView.getDistrictDescTextView().setText(rest);
                    searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                }
            } else if (split.length > 1) {
                searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                searchTypeSelectView.getDistrictDescTextView().setText("多选");
            }
        } else {
            searchTypeSelectView.getDistrictDescTextView().setTextColor(Color.parseColor("#000000"));
            searchTypeSelectView.getDistrictDescTextView().setText("类型");
            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * Maps a single index to its label, "1" to 整租 and "2" to 合租; any other value gives an empty
     * string, which becomes the header text as is.
     */
    private String changeNumber(String number) {
        String rest = "";
        switch (number) {
            case "1":
                rest = "整租";
                break;
            case "2":
                rest = "合租";
                break;
        }
        return rest;
    }

    /**
     * 封装户型
     *
     * @param cboxs 结果CheckBox形参数组
     * @return 户型
     */
    private String setHouseTypeStr(CheckBox... cboxs) {
        // Indices are positions in the argument list, not box ids, so the call order cbZero,
        // cbOne, cbTwo fixes the encoding; with boxes 0 and 2 checked the result is "0@2". The
        // method also refills mSelectionCboxs with the checked boxes as a side effect.
        StringBuilder houseType = new StringBuilder();
        if (mSelectionCboxs == null)
            mSelectionCboxs = new LinkedList<>();
        mSelectionCboxs.clear();
        for (int j = 0; j < cboxs.length; j++) {
            if (cboxs[j].isChecked()) {
                mSelectionCboxs.add(cboxs[j]);
                // The first checked index is written bare, and each later one gets an "@"
                // separator.
                if (TextUtils.isEmpty(houseType)) {
                    houseType.append(j);
                } else {
                    houseType.append("@").append(j);
                }
            } else {
                if (mSelectionCboxs.contains(cboxs[j])) {
                    mSelectionCboxs.remove(cboxs[j]);
                }
            }
        }
        return houseType.toString();
    }

    /**
     * Closes the dropdown arrow, and resets the header to the default label only when no type is
     * stored or the value contains "0"; otherwise the label set on submit stays.
     */
    private void clearnSearchView() {
        searchTypeSelectView.isSelectOpen = false;
        searchTypeSelectView.closeSelectArrow();
        if (TextUtils.isEmpty(houseSearchEvent.rentalWay) || houseSearchEvent.rentalWay.contains("0")) {
            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            searchTypeSelectView.getDistrictDescTextView().setText("类型");
            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * @param searchTypeSelectView 在主页面中选的view
     * @param vfContainer          装载此view的容器
     */
    public void setRelevantView(final FilterTypeSelectView searchTypeSelectView, ViewFlipper vfContainer) {
        this.searchTypeSelectView = searchTypeSelectView;
        this.vfContainer = vfContainer;
    }

    /**
     * 设置房源纵向维度搜索页面，各个类型房源 条件保存
     * @param houseSearchEvent 各条件集合
     */
    public void setFilterHouseEvent(FilterHouseEvent houseSearchEvent) {
        this.houseSearchEvent = houseSearchEvent;
    }
    /**
     * Closes the panel if it is showing, notifies the shared callback, and then posts the event
     * 600 ms later through a Handler bound to the current thread's looper, which is the main
     * thread when called from a click.
     */
    private void getData() {
        if (vfContainer != null && vfContainer.isShown()) {
            clearnSearchView();
        }
        OnClickCallBackListener.newInstance().notification();
        houseSearchEvent.isNeedToLoacted = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(houseSearchEvent);
            }
        }, 600);
    }

    /**
     * 清除选择
     */
    public void cleanSelect() {
        // Leaves box 0 untouched, so callers decide whether to check it; the listener calls this
        // when box 0 becomes checked.
        cbOne.setChecked(false);
        cbTwo.setChecked(false);
    }

    /**
     * 可见性变化时按已选条件恢复勾选状态和标题样式
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (houseSearchEvent == null)
            return;
        // Resets the boxes first: box 0 is checked only when no type is stored, and checking it
        // also clears boxes 1 and 2 through the listener.
        cleanSelect();
        if (TextUtils.isEmpty(houseSearchEvent.rentalWay)) {
            cbZero.setChecked(true);
        } else {
            cbZero.setChecked(false);
        }
        // Replays the stored selection; checking box 1 or 2 here fires the listener, which
        // unchecks box 0 again.
        if (mSelectionCboxs != null && mSelectionCboxs.size() > 0) {
            for (CheckBox checkBox : mSelectionCboxs) {
                if (checkBox == null) continue;
                if (cbZero == checkBox) {
                    cbZero.setChecked(true);
                    continue;
                }
                if (cbOne == checkBox) {
                    cbOne.setChecked(true);
                    continue;
                }
                if (cbTwo == checkBox) {
                    cbTwo.setChecked(true);
                }
            }
        }
        // Header style: C6 with the open icon while the panel is showing and isDistrictSelect is
        // set; C6 with the red closed icon when a real type is stored; otherwise black with the
        // plain closed icon.
        if (vfContainer.isShown() && visibility == View.VISIBLE && searchTypeSelectView.isDistrictSelect) {
            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else if (!TextUtils.isEmpty(houseSearchEvent.rentalWay) && !"0".equalsIgnoreCase(houseSearchEvent.rentalWay)) {
            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close_red);
        } else {
            searchTypeSelectView.getDistrictDescTextView().setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_000000));
            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After a re-attach, the boxes are restored only from rentalWay (box 0 checked when it is
        // empty, none otherwise) until the next submit or refreshUI.
        if (mSelectionCboxs != null && mSelectionCboxs.size() > 0)
            mSelectionCboxs.clear();
        super.onDetachedFromWindow();
    }

    /**
     * Syncs from an outside event by rebuilding mSelectionCboxs from rentalWay; the boxes
     * themselves change on the next visibility change. An empty value clears the stored selection,
     * resets the header and unchecks boxes 1 and 2.
     */
    public void refreshUI(FilterHouseEvent event) {
        if (event == null) return;
        houseSearchEvent=event;
        if (mSelectionCboxs == null)
            mSelectionCboxs = new LinkedList<>();
        if (!TextUtils.isEmpty(houseSearchEvent.rentalWay)) {
            setRoomDesc(houseSearchEvent.rentalWay);
            mSelectionCboxs.clear();
            CheckBox cboxs[] = {cbZero, cbOne, cbTwo};
            for (int j = 0; j < cboxs.length; j++) {
                // Uses a plain substring test on each index digit, which fits because the indices
                // are the single digits 0 to 2; for example, "1@2" adds boxes 1 and 2.
                if (houseSearchEvent.rentalWay.contains(String.valueOf(j))) {
                    mSelectionCboxs.add(cboxs[j]);
                }
            }
        } else {
            mSelectionCboxs.clear();
            searchTypeSelectView.getDistrictDescTextView().setTextColor(Color.parseColor("#000000"));
            searchTypeSelectView.getDistrictDescTextView().setText("类型");
            searchTypeSelectView.getDistrictDescImageView().setImageResource(R.mipmap.ic_select_close);
            cleanSelect();
        }
    }
}
