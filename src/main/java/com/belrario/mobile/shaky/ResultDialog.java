/*
 * Confirmation dialog shown once feedback is sent. It carries the screenshot URI in its arguments
 * and takes 75% of the screen width. A tap outside does not close it, and its single button
 * finishes the activity that hosts it.
 */
package com.belrario.mobile.shaky;

import android.app.DialogFragment;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belrario.mobile.datastatistics.DSAgent;

/**
 * 提交反馈结果
 */

public class ResultDialog extends DialogFragment implements View.OnClickListener{

    public static final String RESULT_DIALOG_TAG = "result_dialog_tag";

    /**
     * The URI goes into the fragment arguments under "imageUri", so it survives fragment
     * recreation; the BaseDialog style is set before the dialog is shown.
     */
    public static ResultDialog newInstance(Uri imageUri) {
        Bundle args = new Bundle();
        args.putParcelable("imageUri", imageUri);
        ResultDialog fragment = new ResultDialog();
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置dialog的宽度
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // copyFrom keeps the window's other attributes, so only the width changes; a
        // 1080-pixel-wide display gives a width of 810.
        lp.copyFrom(dialogWindow.getAttributes());
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        lp.width = (int) (d.widthPixels * 0.75);
        dialogWindow.setAttributes(lp);

        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_dialog_shaky_result, null);
        view.findViewById(R.id.tv_feedback_result_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v); // 数据统计
        // Any click on the button finishes the hosting activity, which closes the feedback screen
        // together with this dialog.
        getActivity().finish();
    }
}
