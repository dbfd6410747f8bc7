/*
 * A login prompt dialog. It cannot be dismissed with back or an outside tap, it is centred, and
 * its width is 75% of the screen. Each of its two buttons logs the tap through DSAgent and then
 * reports a choice to the OnLoginListener: true for the OK button and false for the cancel button.
 * The caller must register the listener with setOnLoginListener before the user taps. Until then,
 * taps are only logged.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belrario.common.base.ui.BaseDialogFragment;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;

/**
 * description: 登录对话框
 */
public class LoginDialog extends BaseDialogFragment {

    /**
     * Stays null until setOnLoginListener is called. Both click handlers check it before calling.
     */
    OnLoginListener mOnLoginListener;

    /**
     * Creates the dialog with an empty arguments bundle and the BaseDialog style. Because
     * setCancelable(false) is set, the user can leave the dialog only through its buttons or
     * through code that dismisses it.
     */
    public static LoginDialog newInstance() {
        Bundle args = new Bundle();
        LoginDialog dialog = new LoginDialog();
        dialog.setArguments(args);
        dialog.setCancelable(false);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseDialog);

        return dialog;
    }

    /**
     * Sizing happens here because the dialog's Window exists by this point. getDialog() and
     * getActivity() are assumed to be non-null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        // The current window attributes are copied first, so only gravity, width and height change
        // and the style's other settings are kept.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is truncated to whole pixels. For example, a screen 1080 px wide gives (int)(1080
        // * 0.75) = 810 px. The height then wraps the content.
        wlp.width = (int) (dm.widthPixels * 0.75);
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent, so the layout's root layout parameters are not
        // applied. The window attributes set in onActivityCreated control the size instead.
        View contentView = View.inflate(getActivity(), R.layout.chat_dialog_login, null);
        contentView.findViewById(R.id.tv_login_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mOnLoginListener != null)
                    mOnLoginListener.goLogin(true);
            }
        });
        contentView.findViewById(R.id.tv_login_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mOnLoginListener != null)
                    mOnLoginListener.goLogin(false);
            }
        });
        return contentView;
    }

    public void setOnLoginListener(OnLoginListener mOnLoginListener) {
        this.mOnLoginListener = mOnLoginListener;
    }

    /**
     * The isLogin argument is true when the user chose to log in and false when they cancelled.
     */
    public interface OnLoginListener {
        void goLogin(boolean isLogin);
    }

}
