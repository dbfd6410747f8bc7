/*
 * Bottom sheet that lets the user pick a sort order for a house list, then opens a
 * BottomHouseInfoFragment built with that order. newInstance packs the current sort code, the
 * house source type and a DistrictMapEntity into the arguments, and onAttach reads them back.
 * onCreateView labels the options and highlights the current one. clickSort maps the tapped view
 * back to a code. ESF uses seven options with codes 0 to 6, while any other type relabels the
 * first five views and uses codes 0 to 4. The view-to-code mapping in clickSort must stay the
 * exact inverse of the highlight switches in onCreateView.
 */
package com.ralravik.lyj.maphouse.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.common.houseinfo.entity.DistrictMapEntity;
import com.ralravik.lyj.maphouse.R;
import com.ralravik.lyj.maphouse.ui.activity.MapMainActivity;

public class BottomSortDialogFragment extends BaseDialogFragment implements View.OnClickListener{

    LinearLayout lyMapsortSingleprice;
    private TextView mTvSort0;
    private TextView mTvSort1;
    private TextView mTvSort2;
    private TextView mTvSort3;
    private TextView mTvSort4;
    private TextView mTvSort5;
    private TextView mTvSort6;
    private HouseSourceType sortType;
    /**
     * Current sort code as passed in. See the switches in onCreateView for which view each code
     * highlights.
     */
    private int sort;// esf 0,1,2,3,4,5,6;  chz 0,1,2,3,4
    //跳转下一页使用
    private DistrictMapEntity lpInfo;

    /**
     * Stores the values as arguments so they survive fragment recreation. onAttach reads them back
     * under the same keys: sortType, sort and lpInfo.
     */
    public static BottomSortDialogFragment newInstance(int sort, HouseSourceType type, DistrictMapEntity lpInfo) {
        BottomSortDialogFragment f = new BottomSortDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("sortType", type);
        args.putInt("sort", sort);
        args.putParcelable("lpInfo", lpInfo);
        f.setArguments(args);
        f.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        return f;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing type falls back to ESF, which shows the seven-option layout.
        sortType = getArguments().getSerializable("sortType") == null ? HouseSourceType.ESF : (HouseSourceType) getArguments().getSerializable("sortType");
        lpInfo = getArguments().getParcelable("lpInfo");
        // getInt returns 0 when the key is absent, which highlights the first option.
        sort = getArguments().getInt("sort");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window win = getDialog().getWindow();
        win.setGravity(Gravity.BOTTOM);
        // This runs after onCreateView, so its true overrides the false set there, and a tap
        // outside dismisses the sheet.
        getDialog().setCanceledOnTouchOutside(true);
        // Copies the current window attributes first, so only gravity, width and height change.
        // The sheet ends up pinned to the bottom at full width and content height.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(win.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        win.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog can be null when the fragment is not shown as a dialog, so the call is
        // guarded.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        View v = inflater.inflate(R.layout.map_fragment_bottom_sort, container, false);
        lyMapsortSingleprice = (LinearLayout) v.findViewById(R.id.ly_mapsort_singleprice);
        mTvSort6 = (TextView) v.findViewById(R.id.tv_sort_6);
        mTvSort5 = (TextView) v.findViewById(R.id.tv_sort_5);
        mTvSort4 = (TextView) v.findViewById(R.id.tv_sort_4);
        mTvSort3 = (TextView) v.findViewById(R.id.tv_sort_3);
        mTvSort2 = (TextView) v.findViewById(R.id.tv_sort_2);
        mTvSort1 = (TextView) v.findViewById(R.id.tv_sort_1);
        mTvSort0 = (TextView) v.findViewById(R.id.tv_sort_0);

        mTvSort0.setOnClickListener(this);
        mTvSort1.setOnClickListener(this);
        mTvSort2.setOnClickListener(this);
        mTvSort3.setOnClickListener(this);
        mTvSort4.setOnClickListener(this);
        mTvSort5.setOnClickListener(this);
        mTvSort6.setOnClickListener(this);

        // Non-ESF types reuse the first five views with rent and area labels and hide the
        // single-price block.
        if (sortType != HouseSourceType.ESF) {
            mTvSort0.setText("综合排序");
            mTvSort1.setText("租金由高到低");
            mTvSort2.setText("租金由低到高");
            mTvSort3.setText("面积由大到小");
            mTvSort4.setText("面积由小到大");
            lyMapsortSingleprice.setVisibility(View.GONE);

            // Colors the view for the current code with C6. Each code's view is the one clickSort
            // maps back to that code. For example, code 1 highlights tv_sort_2 because tapping
            // tv_sort_2 yields 1. A code outside 0 to 4 highlights nothing.
            switch (sort) {
                case 0:
                    mTvSort0.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
                    break;
                case 1:
                    mTvSort2.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
                    break;
                case 2:
                    mTvSort1.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
                    break;
                case 3:
                    mTvSort4.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
                    break;
                case 4:
                    mTvSort3.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
                    break;

            }
        } else {
            lyMapsortSingleprice.setVisibility(View.VISIBLE);
            // Same scheme over seven codes. Codes 3 to 6 map to tv_sort_6 down to tv_sort_3, so
            // code 5 highlights tv_sort_4.
            switch (sort) {
                case 0:
                    mTvSort0.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
                    break;
                case 1:
                    mTvSort2.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
                    break;
                case 2:
                    mTvSort1.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
                    break;
                case 3:
                    mTvSort6.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
                    break;
                case 4:
                    mTvSort5.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
                    break;
                case 5:
                    mTvSort4.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
                    break;
                case 6:
                    mTvSort3.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
                    break;

            }
        }

        return v;
    }


    @Override
    public void onClick(View v) {
        // Reports the click to the statistics agent before handling it.
        DSAgent.onClickView(v);
        clickSort(v);
    }


    // 按点击的选项换算排序值，打开房源列表
    private void clickSort(View v) {
        // Pops the whole back stack first, so the new list fragment does not pile on top of an
        // earlier one.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Stays 0, the first option, when the view matches none of the ids below. That happens for
        // tv_sort_5 or tv_sort_6 with a non-ESF type.
        int newSort = 0;
        // In each label pair the upper view gets the higher code. For example, tv_sort_1 gives 2
        // and tv_sort_2 gives 1, which is the inverse of the highlight switch.
        if (sortType != HouseSourceType.ESF) {
            if (v.getId() == R.id.tv_sort_0) {
                newSort = 0;
            } else if (v.getId() == R.id.tv_sort_1) {
                newSort = 2;
            } else if (v.getId() == R.id.tv_sort_2) {
                newSort = 1;

            } else if (v.getId() == R.id.tv_sort_3) {
                newSort = 4;
            } else if (v.getId() == R.id.tv_sort_4) {
                newSort = 3;
            }
        } else {

            // ESF keeps the same first three codes, then maps tv_sort_3 through tv_sort_6 onto
            // codes 6 down to 3.
            if (v.getId() == R.id.tv_sort_0) {
                newSort = 0;
            } else if (v.getId() == R.id.tv_sort_1) {
                newSort = 2;
            } else if (v.getId() == R.id.tv_sort_2) {
                newSort = 1;

            } else if (v.getId() == R.id.tv_sort_3) {
                newSort = 6;
            } else if (v.getId() == R.id.tv_sort_4) {
                newSort = 5;

            } else if (v.getId() == R.id.tv_sort_5) {
                newSort = 4;
            } else if (v.getId() == R.id.tv_sort_6) {
                newSort = 3;
            }
        }

        // Adds the list fragment into container_house under the tag HouseInfoFragment and puts it
        // on the back stack. It casts the host to MapMainActivity to read mHouseSearchEvent and
        // hide the title, so it throws under any other host activity. commitAllowingStateLoss lets
        // the commit proceed even after state has been saved, but then the change can be lost on
        // restore.
        getFragmentManager().beginTransaction()
                .add(R.id.container_house, BottomHouseInfoFragment.newInstance(newSort, sortType, lpInfo, ((MapMainActivity) getActivity()).mHouseSearchEvent, false), "HouseInfoFragment")
                .addToBackStack("HouseInfoFragment").commitAllowingStateLoss();
        ((MapMainActivity) getActivity()).hiddenTitle();
        dismiss();
    }
}
