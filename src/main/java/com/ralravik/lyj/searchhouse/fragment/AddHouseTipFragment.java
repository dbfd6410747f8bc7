/*
 * Dialog fragment showing a tip with a title, a close icon and an OK button; each of the two
 * controls records the click through DSAgent and then dismisses the dialog. onCreateView inflates
 * and wires the views, and onActivityCreated, which runs after the dialog and its window exist,
 * sizes that window.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

/**
 * 添加存量 - 提示弹窗
 */

public class AddHouseTipFragment extends BaseDialogFragment {

    private TextView mTvTitle;
    private ImageView mIvClose;
    private TextView mTvOK;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchhouse_fragment_add_house_tip, container, false);

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mTvOK = (TextView) view.findViewById(R.id.tv_ok);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to DSAgent before dismissing, so the event is recorded even
                // though the dialog closes right after.
                DSAgent.onClickView(v);
                dismiss();
            }
        });

        mTvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dismiss();
            }
        });

        // Tapping outside the dialog also cancels it, a third way to close besides the two
        // controls.
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    // 窗口大小与显示
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings; only width and
        // height are overridden below.
        lp.copyFrom(window.getAttributes());// 正常显示
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width is 80% of the screen width in pixels, truncated to an int: a 1080-pixel-wide
        // screen gives 864.
        int width = (int) (metrics.widthPixels * 0.80); // 设置大小80%屏幕宽度
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }

    public static AddHouseTipFragment newInstance() {
        Bundle args = new Bundle();
        AddHouseTipFragment fragment = new AddHouseTipFragment();
        fragment.setArguments(args);
        // Style 0 is STYLE_NORMAL with the theme from R.style.BaseDialog; the argument Bundle is
        // empty because the dialog reads no arguments.
        fragment.setStyle(0, R.style.BaseDialog);
        return fragment;
    }
}
