/*
 * Shows the choice that appears after a shake: report a problem, turn shake feedback off, or
 * cancel. Each button dismisses the dialog. The problem button also sends a local
 * ACTION_START_FEEDBACK_FLOW broadcast carrying selectType 11, which the receiver in Shaky turns
 * into a screenshot and feedback screen. The close button stores the disabled flag through
 * Shaky.setShake and sends ACTION_STOP_SHAKE.
 */
package com.belrario.mobile.shaky;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrario.common.utils.JJSToast;
import com.belrario.mobile.datastatistics.DSAgent;

/**
 * @Description: 选择反馈类型提示框
 */
public class SelectFeedbackDialog extends DialogFragment implements View.OnClickListener  {
    TextView mTvProblem;
    TextView mTvCancel;
    TextView mTvClose;

    /**
     * Value sent as the selectType extra; Shaky's receiver also falls back to 11 when the extra is
     * absent.
     */
    public static final int SELECT_TYPE_PROBLEM = 11;

    public static final String ACTION_START_FEEDBACK_FLOW = "StartFeedbackFlow";
    public static final String ACTION_STOP_SHAKE = "StopShake";

    public static SelectFeedbackDialog newInstance() {
        Bundle args = new Bundle();
        SelectFeedbackDialog dialog = new SelectFeedbackDialog();
        dialog.setArguments(args);
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the BaseDialog theme shapes the look.
        dialog.setStyle(0, R.style.BaseDialog);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreateView because the dialog window must already exist.
        // Params are copied from the window so only the width changes; for example, a 1080 px wide
        // screen gives (int)(1080 * 0.75) = 810 px.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        //设置宽度为屏幕宽度的75%
        params.width = (int) (outMetrics.widthPixels * 0.75);
        window.setAttributes(params);
        //点击Dialog外的区域不关闭
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_dialog_shaky_select, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTvProblem = (TextView) view.findViewById(R.id.tv_feedback_problem);
        mTvCancel = (TextView) view.findViewById(R.id.tv_feedback_cancel);
        mTvClose = (TextView) view.findViewById(R.id.tv_feedback_close);
        mTvProblem.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to DSAgent before the branch, cancel included.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.tv_feedback_problem) {
            dismissAllowingStateLoss();
            Intent intent = new Intent(ACTION_START_FEEDBACK_FLOW);
            intent.putExtra("selectType", SELECT_TYPE_PROBLEM);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } else if (v.getId() == R.id.tv_feedback_close) {
            // Writes false to both the preference and the static flag, so hearShake ignores later
            // shakes until setShake(..., true) is called.
            Shaky.setShake(getActivity(), false);
            final Intent intent = new Intent(ACTION_STOP_SHAKE);

            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            dismissAllowingStateLoss();
            JJSToast.makeText(getActivity(), "已屏蔽摇一摇反馈功能", 2, 1500).show(0);
        } else if (v.getId() == R.id.tv_feedback_cancel) {
            dismissAllowingStateLoss();
        }
    }

}
