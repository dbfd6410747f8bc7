/*
 * Shows a bottom dialog listing the sort options for one house source type and reports the tapped
 * row's position to a listener. newInstance packs the type and the currently chosen position into
 * arguments, and onAttach reads them back. setupView loads the option strings for that type and
 * highlights the chosen row. Tapping a row stores the position, notifies the listener and closes
 * the dialog.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.Arrays;

public class HouseSortFragment extends BaseDialogFragment {

    /**
     * -1 matches no row, so no option is highlighted unless a position is passed in.
     */
    private int sortClickPosition = -1;
    private OnSortClickListener mOnSortClickListener;
    private HouseSourceType houseType = HouseSourceType.ESF;

    /**
     * The clickPosition passed here is the row drawn highlighted when the dialog opens; pass -1
     * for none.
     */
    public static HouseSortFragment newInstance(HouseSourceType houseType, int clickPosition) {
        Bundle args = new Bundle();
        args.putSerializable("houseType", houseType);
        args.putInt("clickPosition", clickPosition);
        HouseSortFragment fragment = new HouseSortFragment();
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NORMAL, R.style.BaseDialog);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The window is adjusted here, once the dialog exists, to pin it to the bottom at full
        // width. Copying the current attributes first keeps the other window settings.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM); //可设置dialog的位置
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Overwrites the field defaults with the arguments set in newInstance, so instances need
        // to be created through it.
        sortClickPosition = getArguments().getInt("clickPosition");
        houseType = (HouseSourceType) getArguments().getSerializable("houseType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.searchhouse_dialog_house_sort, container, false);
        setupView(mView);
        return mView;
    }

    private void setupView(View mView) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_sort_list, R.id.tv_sort) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Rows are recycled, so both branches set the color: the highlighted row uses C6
                // and every other row uses C1.
                if (sortClickPosition == position) {
                    ((TextView) view).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                } else {
                    ((TextView) view).setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C1));
                }
                return view;
            }
        };
        // Each of the four handled types loads its own string array; a type not matched here
        // leaves the list empty.
        switch (houseType) {
            case YSL:
                arrayAdapter.addAll(Arrays.asList(getResources().getStringArray(R.array.searchhouse_xf_sort)));
                break;
            case ESF:
                arrayAdapter.addAll(Arrays.asList(getResources().getStringArray(R.array.searchhouse_esf_sort_sale)));
                break;
            case ZF:
                arrayAdapter.addAll(Arrays.asList(getResources().getStringArray(R.array.searchhouse_zf_sort_Rent)));
                break;
            case XQ:
                arrayAdapter.addAll(Arrays.asList(getResources().getStringArray(R.array.searchhouse_xq_sort)));
                break;
        }

        ListView lvSort = (ListView) mView.findViewById(R.id.lv_house_sort);
        lvSort.setAdapter(arrayAdapter);
        lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position reported is the index into the string array loaded for this house
                // type.
                DSAgent.onAdapterClickView(parent, view, position);
                sortClickPosition = position;
                if (null != mOnSortClickListener) {
                    mOnSortClickListener.onClick(position);
                }
                dismiss();
            }
        });
    }


    /**
     * Without a listener, a tap only records the position and closes the dialog.
     */
    public void setOnSortClickListener(OnSortClickListener listener) {
        mOnSortClickListener = listener;
    }

    public interface OnSortClickListener {
        void onClick(int position);
    }
}
