/*
 * Shows a bottom sheet of text options built in code: one row per setData entry, then a cancel
 * row. The caller sets the options and the listener on the instance before showing it.
 * onCreateView builds the rows, and each click reports to the listener and then dismisses. onStart
 * turns the dialog window into a full-width strip at the screen bottom.
 */
package com.belrario.common.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表，最下面是“取消”
 */
public class PublicOptionFragment extends DialogFragment {

    /**
     * setData copies into this list, so later changes to the caller's list do not affect it. A
     * null list leaves it empty.
     */
    private final List<String> mData = new ArrayList<>();
    private OnMyItemClickListener mListener;

    public static PublicOptionFragment getInstance() {
        return new PublicOptionFragment();
    }

    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    public void setItemListance(OnMyItemClickListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 系统重建（如旋转屏幕）时选项和回调都已丢失，直接关闭
        if (mListener == null) {
            // setItemListance must be called before showing. Otherwise the sheet closes at once
            // and builds no rows.
            dismiss();
            return null;
        }
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F5F5F5"));
        for (int i = 0; i < mData.size(); i++) {
            // position is the index in mData, so it matches the order of the list passed to
            // setData.
            final int position = i;
            TextView item = createItem(mData.get(i));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onOk(position);
                    }
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
            // The 1 px bottom margin lets the grey root background show through as a divider line
            // between rows.
            lp.bottomMargin = 1;
            root.addView(item, lp);
        }
        TextView cancel = createItem("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // An 8 dp grey gap separates the cancel row from the options.
        lp.topMargin = dp(8);
        root.addView(cancel, lp);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // A transparent window background drops the default dialog frame, so only the rows
            // show. Full width with bottom gravity docks the sheet to the screen bottom. This runs
            // in onStart, when the dialog window exists.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    private TextView createItem(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setBackgroundColor(Color.WHITE);
        return item;
    }

    /**
     * Converts dp to pixels and truncates the result. At density 3, 50 dp gives 150 px; at density
     * 1.5, 1 dp gives 1 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 选项点击回调
     */
    public interface OnMyItemClickListener {
        /** position 为 setData 列表中的位置 */
        void onOk(int position);

        void onCancel();
    }
}
