/*
 * Shows a caller-chosen layout in a title-less dialog with a transparent window, and hands the
 * inflated view back for binding. Configure it with layoutRes and isCancelOutside and set the
 * listener, all before showing, because the values are read when the view is created.
 */
package com.belrario.common.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 通用弹框：显示传入的布局，布局生成后通过 OnViewCreatedListener 交给调用方绑定
 */
public class CommonDialogFragment extends DialogFragment {

    /**
     * Must hold a valid layout id before the dialog is shown, because onCreateView inflates it. It
     * stays 0 until layoutRes is called.
     */
    private int layoutRes;
    private boolean cancelOutside = true;
    private OnViewCreatedListener onViewCreatedListener;

    public static CommonDialogFragment newInstance() {
        return new CommonDialogFragment();
    }

    public CommonDialogFragment layoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /** 点击弹框外部是否关闭 */
    public CommonDialogFragment isCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public void setOnViewCreatedListener(OnViewCreatedListener listener) {
        this.onViewCreatedListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Applied once per view creation, so changing cancelOutside after the dialog is up
            // does not affect the current dialog.
            getDialog().setCanceledOnTouchOutside(cancelOutside);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after inflation, so the caller can find views in the given root and wire them up.
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onViewCreated(view);
        }
    }

    /**
     * 布局生成回调
     */
    public interface OnViewCreatedListener {
        void onViewCreated(View view);
    }
}
