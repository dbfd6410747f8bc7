/*
 * Bottom dialog with two wheels: the next seven days starting today, and four day parts (all day,
 * morning, afternoon, evening). getInstance hands out one static instance, which onDestroy clears;
 * onAttach reads the starting wheel positions from the "wheelDateSelect" and "wheelTimeSelect"
 * arguments, each defaulting to 0. Confirming reads both wheels, maps -1 to 0, and passes the
 * indices and texts to the registered SelectDateTimeCallBack before the dialog is dismissed.
 */
package com.garraro.android.butler.ui.lookhouse.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garraro.android.butler.R;
import com.belrario.common.widget.WheelView;
import com.belrario.mobile.datastatistics.DSAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @description :带看日期选择
 */
public class SelectLookhouseDateFragment extends DialogFragment implements View.OnClickListener {

    private WheelView wvDate;
    private WheelView wvTime;
    private SelectDateWheelViewAdapter dateAdapter;
    private SelectDateWheelViewAdapter timeAdapter;
    private List<String> dateList = new ArrayList<>();
    private List<String> timeList = new ArrayList<>();
    private int wheelDateSelect = 0, wheelTimeSelect = 0;
    /**
     * Shared instance; every getInstance call returns the same dialog, with its arguments and
     * callback, until onDestroy nulls it.
     */
    private static SelectLookhouseDateFragment selectLookhouseDateFragment;
    /**
     * Index order here is the wheelTimeSelect value that the callback reports.
     */
    private static final String[] times = new String[]{"全天", "上午", "下午", "晚上"};
    private SelectDateTimeCallBack mSelectCallBack;

    public static SelectLookhouseDateFragment getInstance() {
        if (selectLookhouseDateFragment == null) {
            selectLookhouseDateFragment = new SelectLookhouseDateFragment();
            selectLookhouseDateFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
            // An empty Bundle keeps getArguments() non-null in onAttach; missing selection keys
            // default to 0 there.
            Bundle args = new Bundle();
            selectLookhouseDateFragment.setArguments(args);
        }
        return selectLookhouseDateFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        wheelDateSelect = getArguments().getInt("wheelDateSelect", 0);
        wheelTimeSelect = getArguments().getInt("wheelTimeSelect", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectLookhouseDateFragment != null) {
            selectLookhouseDateFragment = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog window exists and pins it to the bottom at full width with wrapped
        // height.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // A tap outside the dialog closes it.
            getDialog().setCanceledOnTouchOutside(true);
        }
        View view = View.inflate(getActivity(), R.layout.layout_lookhouse_time_popwindow, null);
        findViewById(view);
        initWheelData();
        return view;
    }

    private void findViewById(View view) {
        wvDate = (WheelView) view.findViewById(R.id.wv_date);
        wvTime = (WheelView) view.findViewById(R.id.wv_time);
        view.findViewById(R.id.lookhouse_pop_tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.lookhouse_pop_tv_submit).setOnClickListener(this);
    }

    private void initWheelData() {
        // Pattern "E" adds the weekday; when the output contains 星期, it is shortened to 周 below.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 E");
        long nowMillis = System.currentTimeMillis();
        // Builds today plus six more days, stepping 86,400,000 ms (24 hours) each time, which
        // still fits in an int.
        for (int i = 0; i < 7; ++i) {
            Date date = new Date(nowMillis);
            String finalDate = format.format(date);
            if (finalDate.contains("星期")) finalDate = finalDate.replaceAll("星期", "周");
            dateList.add(finalDate);
            nowMillis += 24 * 60 * 60 * 1000;
        }
        for (int i = 0; i < times.length; ++i) {
            timeList.add(times[i]);
        }
        initWheelAdpater(wvDate, wvTime, dateList, timeList);
    }

    /**
     * Each wheel gets an adapter only when its list is non-empty, and starts at the position read
     * in onAttach.
     */
    private void initWheelAdpater(WheelView wvDate, WheelView wvTime, List<String> dateList, List<String> timeList) {
        if (dateList != null && dateList.size() > 0) {
            dateAdapter = new SelectDateWheelViewAdapter();
            dateAdapter.setListData(dateList);
            wvDate.setWheelAdapter(dateAdapter);
            wvDate.setDefault(wheelDateSelect);
        }
        if (timeList != null && timeList.size() > 0) {
            timeAdapter = new SelectDateWheelViewAdapter();
            timeAdapter.setListData(timeList);
            wvTime.setWheelAdapter(timeAdapter);
            wvTime.setDefault(wheelTimeSelect);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.lookhouse_pop_tv_cancel:
                dismiss();
                break;
            case R.id.lookhouse_pop_tv_submit:
                getSelectInfo();
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    private void getSelectInfo() {
        // A -1 from either wheel is treated as the first entry, so the list lookups below stay in
        // range.
        wheelDateSelect = wvDate.getSelected();
        wheelTimeSelect = wvTime.getSelected();
        if (wheelDateSelect == -1) wheelDateSelect = 0;
        if (wheelTimeSelect == -1) wheelTimeSelect = 0;
        // The callback is optional; without it the choice is dropped, but the dialog is still
        // dismissed.
        if (mSelectCallBack != null)
            mSelectCallBack.callBack(wheelDateSelect, wheelTimeSelect, dateList.get(wheelDateSelect), timeList.get(wheelTimeSelect));
    }

    public void setSelectDateTimeCallBack(SelectDateTimeCallBack selectCallBack) {
        mSelectCallBack = selectCallBack;
    }

    public interface SelectDateTimeCallBack {
        void callBack(int wheelDateSelect, int wheelTimeSelect, String seldate, String seltime);
    }

    /**
     * Keeps the given list by reference, so items are read straight from dateList or timeList.
     */
    class SelectDateWheelViewAdapter implements WheelView.WheelAdapter<String> {
        private List<String> mList;

        @Override
        public String getItem(int position) {
            return mList.get(position);
        }

        @Override
        public List<String> getListData() {
            return mList;
        }

        @Override
        public void setListData(List<String> listData) {
            this.mList = listData;
        }

    }

}
