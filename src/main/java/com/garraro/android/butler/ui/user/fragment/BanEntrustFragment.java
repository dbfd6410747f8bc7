/*
 * Shows a non-cancelable dialog with a close icon and a phone-entrust button. newInstance builds
 * it with the BaseDialog style, and onCreateView routes both views to onClick. onClick dismisses
 * the dialog first and then passes the choice to the listener set through
 * setOnButtonClickListener, if there is one.
 */
package com.garraro.android.butler.ui.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.mobile.datastatistics.DSAgent;

/**
 * 禁止委托信息弹框
 */
public class BanEntrustFragment extends BaseDialogFragment implements View.OnClickListener {
    private ImageView mIvClose;
    private Button mBtnPhoneEntrust;
    /**
     * Stays null until setOnButtonClickListener is called; while null, both clicks only dismiss
     * the dialog.
     */
    private OnButtonClickListener mOnButtonClickListener;

    /**
     * Both callbacks run after dismiss() has already been called.
     */
    public interface OnButtonClickListener {
        void onPhoneEntrust();

        void onClose();
    }

    public static BanEntrustFragment newInstance() {
        Bundle args = new Bundle();
        BanEntrustFragment fragment = new BanEntrustFragment();
        fragment.setArguments(args);
        fragment.setStyle(STYLE_NORMAL, R.style.BaseDialog);
        // Back presses and outside taps do not close it, so the close icon and the phone button
        // are the only ways out.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ban_entrust, container, false);
        mIvClose = view.findViewById(R.id.iv_close);
        mBtnPhoneEntrust = view.findViewById(R.id.btn_phone_entrust);
        mIvClose.setOnClickListener(this);
        mBtnPhoneEntrust.setOnClickListener(this);
        return view;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mOnButtonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Passes the clicked view to the statistics agent before any handling.
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onClose();
                }
                break;
            case R.id.btn_phone_entrust:
                dismiss();
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onPhoneEntrust();
                }
                break;
            default:
                break;
        }
    }
}
