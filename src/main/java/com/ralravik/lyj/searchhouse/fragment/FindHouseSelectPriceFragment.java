/*
 * A bottom-anchored dialog with two wheels for picking a minimum and a maximum house price, seeded
 * from a Parcelable entity passed in the arguments. The city name picks one of two price tables,
 * and the saved price strings pick where each wheel starts. Each time the minimum wheel stops, the
 * maximum list is rebuilt so it holds only the entry "不限" plus prices above the chosen minimum.
 * Submit reports both indexes and texts through the callback, and any click closes the dialog.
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

import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.widget.WheelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FindHouseSelectPriceFragment extends DialogFragment implements View.OnClickListener {
    private int height = 0;
    private View rootView;
    protected Context mContext;
    private WheelView wvMinPrice;
    private WheelView wvMaxPirce;
    private int mGravity = Gravity.CENTER;
    /**
     * Read in onAttach and used as-is afterwards; cityName must be non-null, because
     * isHighPriceCity calls equals on it.
     */
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity;
    private SelectPriceWheelViewAdapter minPriceAdapter;
    private SelectPriceWheelViewAdapter maxPriceAdapter;
    /**
     * The minimum list holds a full price table. The maximum list always starts with "不限" and is
     * cleared and refilled in place, so the adapter that holds it sees each change.
     */
    private List<String> minPriceList = new ArrayList<>();
    private List<String> maxPriceList =  new ArrayList<>();
    /**
     * Both selections are positions in their own lists, not in the price tables; position 0 of the
     * maximum list is always "不限".
     */
    private int wheelMinPriceSelect = 0;
    private int wheelmaxPriceSelect = 0;
    private static final String[] highPrices = {"0", "50万", "100万", "150万", "200万", "250万", "300万", "350万", "400万", "450万", "500万", "550万","600万","650万","700万","750万","800万","850万","900万","950万","1000万"};
    private static final String[] commonPrices = {"0", "20万", "40万", "60万", "80万", "100万", "120万", "140万", "160万", "180万", "200万", "220万", "240万", "260万", "280万", "300万", "320万", "340万", "360万", "380万", "400万","420万","440万","460万","480万","500万"};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments must carry the entity under this key before attach; every later step reads
        // its fields.
        Bundle mBundle = getArguments();
        mHelpMeFindHouseCommitEntity = mBundle.getParcelable("mHelpMeFindHouseCommitEntity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be set here, before the content view is returned, for the
        // window to accept it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        // Removing the decor padding and widening the window to MATCH_PARENT let the layout reach
        // both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (height > 0) {
            // When a height is set, it is converted from dp to pixels; at the default of 0 the
            // dialog wraps its content.
            params.height = ScreenUtil.dip2px(height);
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(params);
        // A ColorDrawable with no color is transparent, so only the inflated layout shows.
        window.setBackgroundDrawable(new ColorDrawable());

        rootView = inflater.inflate(com.ralravik.lyj.searchhouse.R.layout.searchhouse_layout_findhouse_price_selector, container, false);

        initView();

        return rootView;
    }

    private void initView() {
        wvMinPrice = (WheelView) rootView.findViewById(com.ralravik.lyj.searchhouse.R.id.wv_min_price);
        wvMaxPirce = (WheelView) rootView.findViewById(com.ralravik.lyj.searchhouse.R.id.wv_max_price);
        View tvCancel = rootView.findViewById(com.ralravik.lyj.searchhouse.R.id.tv_cancel);
        View tvSubmit = rootView.findViewById(com.ralravik.lyj.searchhouse.R.id.tv_submit);
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // A click on the root view goes to onClick like cancel does, so it only dismisses.
        rootView.setOnClickListener(this);
        initWheelData();
    }


    private void initWheelData() {
        if (isHighPriceCity()) {//高价城市展示的数据
            // With a saved minimum, its position in the table becomes the start; if no entry
            // matches, the start stays 0.
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.minPriceStr)) {
                for (int i = 0; i < highPrices.length; i++) {
                    minPriceList.add(highPrices[i]);
                    if (mHelpMeFindHouseCommitEntity.minPriceStr.equals(highPrices[i])) {
                        wheelMinPriceSelect = i;
                    }
                }
            } else {
                for (int i = 0; i < highPrices.length; i++) {
                    minPriceList.add(highPrices[i]);
                }
                wheelMinPriceSelect = 0;
            }
            //不限
            maxPriceList.add("不限");
            wheelmaxPriceSelect = 0;
            // The maximum list starts one step above the minimum, so a maximum can never equal or
            // undercut it. For example, in an ordinary city with a minimum of "40万" (position 2)
            // and a saved maximum of "100万", the list grows to "不限","60万","80万","100万", and that
            // match sets position 3.
            for (int i = wheelMinPriceSelect + 1; i < highPrices.length; i++) {
                maxPriceList.add(highPrices[i]);
                // An empty or unmatched saved maximum leaves the selection on "不限".
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.maxPriceStr)) {
                    if (mHelpMeFindHouseCommitEntity.maxPriceStr.equals(highPrices[i])) {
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
                for (int i = 0; i < commonPrices.length; i++) {
                    minPriceList.add(commonPrices[i]);
                }
                wheelMinPriceSelect = 0;
            }

            maxPriceList.add("不限");
            wheelmaxPriceSelect = 0;
            // The same steps as the branch above, using the 20万-step table that tops out at 500万.
            for (int i = wheelMinPriceSelect + 1; i < commonPrices.length; i++) {
                maxPriceList.add(commonPrices[i]);
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.maxPriceStr)) {
                    if (mHelpMeFindHouseCommitEntity.maxPriceStr.equals(commonPrices[i])) {
                        wheelmaxPriceSelect = maxPriceList.size() - 1;
                    }
                } else {
                    wheelmaxPriceSelect = 0;
                }
            }
        }
        initWheelAdpater(minPriceList, maxPriceList);
    }

    private boolean isHighPriceCity() {
        // Only these three city names use the 50万-step table up to 1000万; any other city uses the
        // common table.
        return mHelpMeFindHouseCommitEntity.cityName.equals("深圳") || mHelpMeFindHouseCommitEntity.cityName.equals("上海") || mHelpMeFindHouseCommitEntity.cityName.equals("广州");
    }

    /**
     * 刷新高价钱城市Wheel
     */
    private void refreshHighPriceWheel() {
        // The wheel can report a stop after its host activity is gone, and touching views then is
        // skipped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        wheelMinPriceSelect = wvMinPrice.getSelected();
        maxPriceList.clear();
        maxPriceList.add("不限");
        // When the last minimum is picked, nothing above it is left, so only "不限" stays
        // selectable. Otherwise position 1, the next step above the minimum, is preselected. For
        // example, with a minimum of "150万" in a high-price city, the default becomes "200万".
        if (wheelMinPriceSelect == minPriceList.size() - 1) {
            wheelmaxPriceSelect = 0;
        } else {
            wheelmaxPriceSelect = 1;
        }
        if (isHighPriceCity()) {
            for (int i = wheelMinPriceSelect + 1; i < highPrices.length; i++) {
                maxPriceList.add(highPrices[i]);
            }
        } else {
            for (int i = wheelMinPriceSelect + 1; i < commonPrices.length; i++) {
                maxPriceList.add(commonPrices[i]);
            }
        }
        // The adapter already holds this same list object, so this call and notificationData make
        // the wheel redraw from the refilled entries.
        maxPriceAdapter.setListData(maxPriceList);
        wvMaxPirce.notificationData();
        wvMaxPirce.setDefault(wheelmaxPriceSelect);
    }

    /**
     * The parameters are the same list objects as the fields. Each wheel is set up only when its
     * list has entries.
     */
    private void initWheelAdpater(List<String> minPriceList, List<String> maxPriceList) {
        if (minPriceList != null && minPriceList.size() > 0) {
            minPriceAdapter = new SelectPriceWheelViewAdapter();
            minPriceAdapter.setListData(minPriceList);
            wvMinPrice.setWheelAdapter(minPriceAdapter);
            wvMinPrice.setDefault(wheelMinPriceSelect);
            wvMinPrice.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int id, String text) {
                    if (getActivity() != null){
                        // The refresh is posted through runOnUiThread because it changes views; if
                        // the code is already on the UI thread, it runs at once.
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
        if (maxPriceList != null && maxPriceList.size() > 0) {
            maxPriceAdapter = new SelectPriceWheelViewAdapter();
            maxPriceAdapter.setListData(maxPriceList);
            wvMaxPirce.setWheelAdapter(maxPriceAdapter);
            wvMaxPirce.setDefault(wheelmaxPriceSelect);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is recorded for statistics before it is handled.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == com.ralravik.lyj.searchhouse.R.id.tv_submit) {
            // Only submit reports a choice. Cancel and the root view close the dialog without
            // calling back.
            getSelectInfo();
        }
        dismiss();
    }

    /**
     * 显示
     *
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // A dialog that is already showing is closed first, so the fragment is added again rather
        // than shown twice.
        if (getDialog() != null && getDialog().isShowing())
            dismiss();
        if (getDialog() != null && getDialog().isShowing())
            return;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // The commit allows state loss, so show can be called after the host has saved its state.
        ft.commitAllowingStateLoss();
        ft.show(this);
    }

    /**
     * 消失
     */
    @Override
    public void dismiss() {
        // Dismissal also allows state loss, matching the commit used in show.
        super.dismissAllowingStateLoss();
    }

    /**
     * 获取选择的信息
     */
    private void getSelectInfo() {
        wheelMinPriceSelect = wvMinPrice.getSelected();
        wheelmaxPriceSelect = wvMaxPirce.getSelected();
        // If a wheel reports -1, its first entry is used, so the callback always gets a valid
        // position.
        if (wheelMinPriceSelect == -1) {
            wheelMinPriceSelect = 0;
        }
        if (wheelmaxPriceSelect == -1) {
            wheelmaxPriceSelect = 0;
        }
        if (mSelectCallBack != null) {
            // For example, a minimum at position 2 and a maximum at position 3 give callBack(2, 3,
            // "40万", "100万").
            mSelectCallBack.callBack(wheelMinPriceSelect, wheelmaxPriceSelect, minPriceList.get(wheelMinPriceSelect), maxPriceList.get(wheelmaxPriceSelect));
        }
    }

    /**
     * Optional; when it is null, submit only closes the dialog.
     */
    private SelectPriceCallBack mSelectCallBack;

    public void setSelectPriceCallBack(SelectPriceCallBack mSelectCallBack) {
        this.mSelectCallBack = mSelectCallBack;
    }

    public interface SelectPriceCallBack {
        void callBack(int selectedMinPriceId, int selectedMaxPriceId, String minPrice, String maxPrice);
    }

    /**
     * The adapter keeps a reference to the caller's list instead of a copy, so changes to that
     * list show up after the wheel is told to redraw.
     */
    class SelectPriceWheelViewAdapter implements WheelView.WheelAdapter<String> {

        private List<String> mList;

        @Override
        public String getItem(int id) {
            // A position outside the list makes List.get throw.
            return mList.get(id);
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
}
