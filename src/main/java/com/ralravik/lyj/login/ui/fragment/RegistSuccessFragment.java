/*
 * Shows a dialog after registration that offers two choices, and the back key or an outside touch
 * cannot close it. Each button click is first reported to DSAgent, then closes the dialog, then
 * reaches the optional listener as a left or right button event. Without a listener, both buttons
 * only close the dialog.
 */
package com.ralravik.lyj.login.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.login.R;

public class RegistSuccessFragment extends BaseDialogFragment implements View.OnClickListener {

    private Button mBtnNoSetPwd;
    private Button mBtnSetPwd;
    private OnButtonClickListener mOnButtonClickListener;

    public static RegistSuccessFragment newInstance() {
        Bundle bundle = new Bundle();
        RegistSuccessFragment fragment = new RegistSuccessFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);
        // Since the dialog cannot be cancelled, the two buttons are the only way it closes.
        fragment.setCancelable(false);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment_succeed, container, false);
        mBtnNoSetPwd = view.findViewById(R.id.btn_no_set_pwd);
        mBtnSetPwd = view.findViewById(R.id.btn_set_pwd);
        mBtnNoSetPwd.setOnClickListener(this);
        mBtnSetPwd.setOnClickListener(this);
        return view;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    @Override
    public void onClick(View v) {
        // Every click is reported before the button id is checked, including ids neither branch
        // handles.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.btn_no_set_pwd) {
            // Dismisses first, so the listener runs with the dialog already closing;
            // AllowingStateLoss keeps this from throwing after the host has saved its state.
            dismissAllowingStateLoss();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onLeftBtnClick();
            }
        } else if (id == R.id.btn_set_pwd) {
            dismissAllowingStateLoss();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onRightBtnClick();
            }
        }
    }


    public interface OnButtonClickListener {
        /**
         * 左边按钮点击
         */
        void onLeftBtnClick();

        /**
         * 右边按钮点击
         */
        void onRightBtnClick();
    }
}
