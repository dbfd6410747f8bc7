/*
 * Shows a bottom-anchored dialog with two linked wheels for choosing a rental price range, and
 * reports the chosen range through a callback. The arguments supply an entity whose city name
 * picks one of two fixed price tables and whose stored min and max strings preselect the wheels.
 * initWheelData fills the min list with the whole table, and fills the max list with a fixed label
 * followed only by the entries above the chosen min. Each time the min wheel stops,
 * refreshHighPriceWheel rebuilds the max list in place. Any click closes the dialog, and only the
 * submit button reads both wheels and invokes the callback.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.widget.WheelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FindHouseSelectPriceZfFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Dialog height in dp; when it is 0 or less, the window wraps its content instead.
     */
    private int height = 0;
    private View rootView;
    private int mGravity = Gravity.CENTER;
    private WheelView wvMinPrice;
    private WheelView wvMaxPirce;
    /**
     * Both lists are handed to the wheel adapters by reference, so later changes to them change
     * what the wheels show.
     */
    private List<String> minPriceList = new ArrayList<String>();
    private List<String> maxPriceList = new ArrayList<String>();
    /**
     * Each table is in ascending order and starts with "0". A table index equals the min wheel
     * index, while the max wheel is offset by one label plus the min index.
     */
    private static final String[] highPrices = new String[]{"0", "1000元", "2000元", "3000元", "5000元", "8000元", "10000元"};
    private static final String[] commonPrices = new String[]{"0", "500元", "800元", "1000元", "2000元", "3000元", "5000元"};
    private SelectPriceWheelViewAdapter minPriceAdapter;
    private SelectPriceWheelViewAdapter maxPriceAdapter;
    /**
     * Indices into minPriceList and maxPriceList. They start as the preselection and are
     * overwritten from the wheels on refresh and on submit.
     */
    private int wheelMinPriceSelect = 0;
    private int wheelmaxPriceSelect = 0;
    protected Context mContext;
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity;
    private SelectPriceCallBack mSelectCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires arguments holding the entity under this key; initWheelData and isHighPriceCity
        // dereference it and its cityName directly, so both must be non-null.
        mHelpMeFindHouseCommitEntity = getArguments().getParcelable("mHelpMeFindHouseCommitEntity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title removal and the window settings below run before the view is returned, so the
        // dialog opens as a full-width sheet at the bottom.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Clearing the decor padding and replacing the background with a transparent ColorDrawable
        // lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (height > 0) {
            lp.height = ScreenUtil.dip2px(height);
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable());
        rootView = inflater.inflate(com.ralravik.lyj.searchhouse.R.layout.searchhouse_layout_findhouse_price_selector, container, false);
        initView();
        return rootView;
    }
    private void initView() {
        wvMinPrice = (WheelView) rootView.findViewById(com.ralravik.lyj.searchhouse.R.id.wv_min_price);
        wvMaxPirce = (WheelView) rootView.findViewById(com.ralravik.lyj.searchhouse.R.id.wv_max_price);
        TextView mTvTitle = (TextView) rootView.findViewById(com.ralravik.lyj.searchhouse.R.id.title);
        mTvTitle.setText("租房预算");
        rootView.findViewById(com.ralravik.lyj.searchhouse.R.id.tv_cancel).setOnClickListener(this);
        rootView.findViewById(com.ralravik.lyj.searchhouse.R.id.tv_submit).setOnClickListener(this);
        // Because the root view is registered too, a tap on the dialog content outside the buttons
        // also reaches onClick and closes the dialog.
        rootView.setOnClickListener(this);
        initWheelData();
    }

    /**
     * Builds both lists from the entity. A stored min that matches a table entry is selected;
     * otherwise index 0 is kept. The max list then holds the label plus the entries after the min.
     * Example: with the high table, a min of "2000元" gives index 2, the max list becomes label,
     * 3000, 5000, 8000, 10000元, and a stored max of "5000元" selects index 2.
     */
    private void initWheelData() {
        if (isHighPriceCity()) {
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.minPriceStr)) {
                for (int i = 0; i < highPrices.length; i++) {
                    minPriceList.add(highPrices[i]);
                    if (mHelpMeFindHouseCommitEntity.minPriceStr.equals(highPrices[i])) {
                        wheelMinPriceSelect = i;
                    }
                }
            } else {
                for (String minPriceStr : highPrices) {
                    minPriceList.add(minPriceStr);
                }
                wheelMinPriceSelect = 0;
            }
            maxPriceList.add("不限");
            wheelmaxPriceSelect = 0;
            for (int j = wheelMinPriceSelect + 1; j < highPrices.length; j++) {
                maxPriceList.add(highPrices[j]);
                // A stored max outside the remaining range matches nothing and leaves the
                // selection on the label at index 0.
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.maxPriceStr)) {
                    if (mHelpMeFindHouseCommitEntity.maxPriceStr.equals(highPrices[j])) {
                        wheelmaxPriceSelect = maxPriceList.size() - 1;
                    }
                } else {
                    wheelmaxPriceSelect = 0;
                }
            }
        } else {
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.minPriceStr)) {
                for (int i = 0; i < commonPrices.length; i++) {
                    minPriceList.add(commonPrices[i]);
                    if (mHelpMeFindHouseCommitEntity.minPriceStr.equals(commonPrices[i])) {
                        wheelMinPriceSelect = i;
                    }
                }
            } else {
                for (String minPriceStr : commonPrices) {
                    minPriceList.add(minPriceStr);
                }
                wheelMinPriceSelect = 0;
            }
            maxPriceList.add("不限");
            wheelmaxPriceSelect = 0;
            for (int j = wheelMinPriceSelect + 1; j < commonPrices.length; j++) {
                maxPriceList.add(commonPrices[j]);
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.maxPriceStr)) {
                    if (mHelpMeFindHouseCommitEntity.maxPriceStr.equals(commonPrices[j])) {
                        wheelmaxPriceSelect = maxPriceList.size() - 1;
                    }
                } else {
                    wheelmaxPriceSelect = 0;
                }
            }
        }
        initWheelAdpater(minPriceList, maxPriceList);
    }

    /**
     * Compares against three fixed city names; any other name uses the common table.
     */
    private boolean isHighPriceCity() {
        return mHelpMeFindHouseCommitEntity.cityName.equals("深圳") || mHelpMeFindHouseCommitEntity.cityName.equals("上海") || mHelpMeFindHouseCommitEntity.cityName.equals("广州");
    }

    /**
     * Runs after the min wheel stops. It rereads the min selection, refills the same maxPriceList
     * object the adapter holds, and defaults the max wheel to the first price above the min, or to
     * the label when the min is the last entry. Example with the common table: min index 2
     * ("800元") gives the label plus 1000 through 5000元 and selection 1, while min index 6 leaves
     * only the label and selection 0.
     */
    private void refreshHighPriceWheel() {
        // Skips the work when the activity is gone or finishing, since this runs from a posted
        // runnable.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        wheelMinPriceSelect = wvMinPrice.getSelected();
        maxPriceList.clear();
        maxPriceList.add("不限");
        wheelmaxPriceSelect = wheelMinPriceSelect == minPriceList.size() - 1 ? 0 : 1;

        if (isHighPriceCity()) {
            for (int i = wheelMinPriceSelect + 1; i < highPrices.length; i++) {
                maxPriceList.add(highPrices[i]);
            }
        } else {
            for (int i = wheelMinPriceSelect + 1; i < commonPrices.length; i++) {
                maxPriceList.add(commonPrices[i]);
            }
        }
        // The same list is passed again and notificationData is called, so the wheel redraws from
        // the new contents before the default is applied.
        maxPriceAdapter.setListData(maxPriceList);
        wvMaxPirce.notificationData();
        wvMaxPirce.setDefault(wheelmaxPriceSelect);
    }

    /**
     * Attaches an adapter to each wheel only when its list is non-empty, then applies the index
     * chosen in initWheelData.
     */
    private void initWheelAdpater(List<String> minList, List<String> maxList) {
        if (minList != null && minList.size() > 0) {
            minPriceAdapter = new SelectPriceWheelViewAdapter();
            minPriceAdapter.setListData(minList);
            wvMinPrice.setWheelAdapter(minPriceAdapter);
            wvMinPrice.setDefault(wheelMinPriceSelect);
            wvMinPrice.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int id, String text) {
                    if (getActivity() != null) {
                        // Runs the refresh through runOnUiThread because it touches the max
                        // wheel's views.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshHighPriceWheel();
                            }
                        });
                    }
                }

                @Override
                public void selecting(int id, String text) {

                }
            });
        }

        if (maxList != null && maxList.size() > 0) {
            maxPriceAdapter = new SelectPriceWheelViewAdapter();
            maxPriceAdapter.setListData(maxList);
            wvMaxPirce.setWheelAdapter(maxPriceAdapter);
            wvMaxPirce.setDefault(wheelmaxPriceSelect);
        }
    }


    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == com.ralravik.lyj.searchhouse.R.id.tv_submit) {
            getSelectInfo();
        }
        dismiss();

    }


    /**
     * Serves items straight from the list it was given, keeping the reference rather than a copy.
     */
    class SelectPriceWheelViewAdapter implements WheelView.WheelAdapter<String> {
        private List<String> mList;

        public SelectPriceWheelViewAdapter() {
        }

        @Override
        public String getItem(int index) {
            return mList.get(index);
        }

        @Override
        public List<String> getListData() {
            return mList;
        }

        @Override
        public void setListData(List<String> list) {
            mList = list;
        }

    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        if (getDialog() != null && getDialog().isShowing()) {
            dismiss();
        }

        if (getDialog() == null || !getDialog().isShowing()) {
            FragmentTransaction ftransaction = manager.beginTransaction();
            ftransaction.add(this, tag);
            ftransaction.commitAllowingStateLoss();
            ftransaction.show(this);
        }
    }

    @Override
    public void dismiss() {
        // Uses the state-loss-tolerant dismiss, so closing after the activity has saved its state
        // does not throw.
        super.dismissAllowingStateLoss();
    }


    /**
     * Reads both wheels, maps a -1 selection to 0, and passes the indices and labels to the
     * callback if one is set. The max index refers to the max list, not the table: with min index
     * 2 and max index 1, the max string is table entry 3.
     */
    private void getSelectInfo() {
        wheelMinPriceSelect = wvMinPrice.getSelected();
        wheelmaxPriceSelect = wvMaxPirce.getSelected();
        if (wheelMinPriceSelect == -1) {
            wheelMinPriceSelect = 0;
        }
        if (wheelmaxPriceSelect == -1) {
            wheelmaxPriceSelect = 0;
        }
        if (mSelectCallBack != null) {
            mSelectCallBack.callBack(wheelMinPriceSelect, wheelmaxPriceSelect, minPriceList.get(wheelMinPriceSelect), maxPriceList.get(wheelmaxPriceSelect));
        }
    }

    public interface SelectPriceCallBack {

        /**
         * minPriceSelect indexes the full price table; maxPriceSelect indexes the max list, where
         * 0 is the fixed label.
         */
        void callBack(int minPriceSelect, int maxPriceSelect, String minPrice, String maxPrice);
    }

    /**
     * Must be set before submit; otherwise the selection is read but not delivered.
     */
    public void setSelectPriceCallBack(SelectPriceCallBack mCallBack) {
        mSelectCallBack = mCallBack;
    }

}
