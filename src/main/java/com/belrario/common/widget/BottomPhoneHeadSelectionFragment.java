/*
 * Shows a bottom dialog listing phone area codes fetched from the server and reports the picked
 * entry to a listener. onCreateView builds a ListView whose adapter wraps mList, then starts the
 * request. When the response arrives, mList is refilled in place and the adapter is told to
 * redraw, so the list and the adapter must keep sharing the same list object. onStart sizes the
 * window once it exists, and the listener hears either a selection or a cancel.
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
import android.widget.ListView;

import com.belrario.common.adapter.PhoneHeadAdaper;
import com.belrario.common.entity.PhoneCodeEntity;
import com.belrario.common.entity.PhoneCodeEvent;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 底部弹出的手机号区号选择列表，区号列表从服务端获取
 */
public class BottomPhoneHeadSelectionFragment extends DialogFragment {

    /**
     * Filled only by loadPhoneCodes. The adapter holds this same instance, so it is cleared and
     * refilled rather than replaced.
     */
    private final List<PhoneCodeEntity> mList = new ArrayList<>();
    private PhoneHeadAdaper mAdapter;
    private OnPhoneHeadSelectListener mListener;

    public static BottomPhoneHeadSelectionFragment newInstance() {
        return new BottomPhoneHeadSelectionFragment();
    }

    public void setOnPhoneHeadSelectListener(OnPhoneHeadSelectListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature is requested here because a window feature has to be set before the
        // dialog's content is added.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        mAdapter = new PhoneHeadAdaper(getContext(), mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly, which matches the adapter because both read the
                // same list.
                PhoneCodeEntity entity = mList.get(position);
                if (mListener != null) {
                    mListener.onPhoneHeadItemClick(entity.area, entity.code);
                }
                // Closing through dismiss() does not go through onCancel, so a pick is never also
                // reported as onCancle.
                dismiss();
            }
        });
        loadPhoneCodes();
        return listView;
    }

    /**
     * Runs when the user backs out or taps outside, closing the dialog without picking.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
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
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The sheet is half the screen height, pinned to the bottom at full width. For
            // example, a 1920 px tall screen gives a 960 px sheet.
            params.height = getResources().getDisplayMetrics().heightPixels / 2;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    private void loadPhoneCodes() {
        Util.request(Api.LOGIN_PHONE_CODE, new HashMap<String, String>(), new CommonResultCallback<PhoneCodeEvent>(PhoneCodeEvent.class) {
            @Override
            public void onResult(PhoneCodeEvent result) {
                // Drops the response if any level is missing or the fragment is no longer
                // attached, since the view may be gone by the time the reply arrives.
                if (result == null || result.data == null || result.data.phoneCodes == null || !isAdded()) {
                    return;
                }
                mList.clear();
                mList.addAll(result.data.phoneCodes);
                mAdapter.notifyDataSetChanged();
            }

            // Failures are ignored. The list stays as it was, which is empty on the first load.
            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 区号选择回调
     */
    public interface OnPhoneHeadSelectListener {
        /**
         * @param name      国家或地区名
         * @param phoneHead 区号，不带“+”
         */
        void onPhoneHeadItemClick(String name, String phoneHead);

        /**
         * 未选择区号而关闭
         */
        void onCancle();
    }
}
