/*
 * Shows a bottom dialog listing server environments and returns the chosen entry to a listener.
 * The list is rebuilt in onCreateView with a single entry made from the current Api values and
 * displayed as its name and host. A tap passes the row position and the matching HostEntity to the
 * listener, then closes the dialog.
 */
package com.belrario.common.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrario.common.entity.HostEntity;
import com.belrario.common.http.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的服务器环境选择列表（调试用）。列表为当前设置的环境。
 */
public class HostSelectionFragment extends DialogFragment {

    /**
     * Row positions in the ListView equal indexes here, because the labels are built from this
     * list in the same order.
     */
    private final List<HostEntity> mHosts = new ArrayList<>();
    private OnHostItemSelectListener mListener;

    public static HostSelectionFragment newInstance() {
        return new HostSelectionFragment();
    }

    /**
     * Stores the listener that receives both the selection and the cancel callbacks.
     */
    public void setOnPhoneHeadSelectListener(OnHostItemSelectListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Cleared first because onCreateView can run again for the same fragment, which would
        // otherwise add the entry twice.
        mHosts.clear();
        mHosts.add(new HostEntity("当前环境", Api.HOST, Api.WAPS_HOST, Api.BUILD_TYPE));
        List<String> names = new ArrayList<>();
        for (HostEntity entity : mHosts) {
            // Each label is the name, two spaces, then the host. The other HostEntity values are
            // not shown.
            names.add(entity.name + "  " + entity.host);
        }
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onHostItemClick(position, mHosts.get(position));
                }
                // dismiss() does not trigger onCancel, so a selection is never followed by
                // onCancle.
                dismiss();
            }
        });
        return listView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached when the dialog is closed by back or an outside touch without a selection.
        super.onCancel(dialog);
        if (mListener != null) {
            mListener.onCancle();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog spans the full width at the bottom of the screen. Its height is left to
            // the window's own layout.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    /**
     * 环境选择回调
     */
    public interface OnHostItemSelectListener {
        void onHostItemClick(int position, HostEntity entity);

        /**
         * 未选择环境而关闭
         */
        void onCancle();
    }
}
