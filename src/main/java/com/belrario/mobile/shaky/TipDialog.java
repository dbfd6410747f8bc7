/*
 * Shows the first-shake tip as a dialog three quarters of the screen wide, with an animated
 * TipView inside. Only its OK button can close it, and building its view records the tip as shown
 * in Shaky's preferences.
 */
package com.belrario.mobile.shaky;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;

/**
 * @Description: 首次摇一摇提示框
 */
public class TipDialog extends DialogFragment implements View.OnClickListener  {
    private TipView tipView;
    private TextView tvFeedbackTipOk;
    public static final String TIP_FEEDBACK_TAG = "tip_dialog_tag";
    public static TipDialog newInstance() {
        Bundle args = new Bundle();
        TipDialog dialog = new TipDialog();
        dialog.setArguments(args);
        dialog.setStyle(0, R.style.BaseDialog);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        //设置宽度为屏幕宽度的75%
        params.width = (int) (outMetrics.widthPixels * 0.75);
        window.setAttributes(params);
        //点击Dialog外的区域不关闭,也不可取消
        getDialog().setCanceledOnTouchOutside(false);
        // With cancel also disabled, neither the back key nor an outside touch dismisses the
        // dialog, which leaves the OK button as the only way out.
        getDialog().setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_dialog_shaky_tip, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tipView = (TipView) view.findViewById(R.id.tipv_feedback_tip);
        // Starts the ring animation as soon as the view is inflated.
        tipView.setAngel();
        tvFeedbackTipOk = (TextView) view.findViewById(R.id.tv_feedback_tip_ok);
        tvFeedbackTipOk.setOnClickListener(this);
        // Stored when the view is built rather than on OK, so the tip counts as shown even if the
        // dialog is torn down before the user taps OK.
        Shaky.setShowTip(getActivity(), false);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Other clicks are reported to DSAgent but change nothing.
        if (v.getId() == R.id.tv_feedback_tip_ok) {
            dismissAllowingStateLoss();
        }
    }

}
