/*
 * Dialog whose whole layout is built in code: a title, a horizontal progress bar with a percentage
 * label under it, and a cancel text. The cancel text calls the listener and then dismisses the
 * dialog. The window background is made transparent so only the white rounded root shows. The
 * dialog starts at 0%. Back is always consumed and closes the dialog only after
 * setEanbleBackKey(true).
 */
package com.belrario.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带进度条和取消按钮的进度框
 */
public class BasicProgressDialog extends Dialog {

    private final TextView mTitleView;
    private final ProgressBar mProgressBar;
    private final TextView mProgressText;
    /**
     * False by default, so the back key does nothing until it is enabled.
     */
    private boolean mEnableBackKey;
    private OnDialogBtnListener mOnDialogBtnListener;

    public BasicProgressDialog(Context context) {
        super(context);
        // Has to come before setContentView, since window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pixel size of one dp, multiplied for every size below. At density 3 it is 3, so 20 * dp
        // padding is 60px. The cast truncates, so density 1.5 gives 1.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20 * dp, 20 * dp, 20 * dp, 12 * dp);
        root.setMinimumWidth(270 * dp);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * dp);
        root.setBackground(background);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        root.addView(mTitleView);

        // The horizontal style attribute makes a determinate bar. A plain ProgressBar would be an
        // indeterminate spinner.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a max of 100, setProgress values map straight to percentages.
        mProgressBar.setMax(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = 12 * dp;
        root.addView(mProgressBar, barParams);

        mProgressText = new TextView(context);
        mProgressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mProgressText.setTextColor(Color.parseColor("#999999"));
        mProgressText.setGravity(Gravity.END);
        root.addView(mProgressText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setTextColor(Color.parseColor("#0076FF"));
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 12 * dp, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDialogBtnListener != null) {
                    // The listener runs before dismiss, so it still sees the dialog showing.
                    mOnDialogBtnListener.onClick(BasicProgressDialog.this);
                }
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            // Clears the default window frame so only the rounded background is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Sets the label to "0%" before the dialog is first shown.
        setProgress(0);
    }

    /**
     * 是否允许返回键关闭
     */
    public void setEanbleBackKey(boolean enable) {
        mEnableBackKey = enable;
    }

    public void setMytitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * @param progress 0 到 100
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        // Example: 42 fills 42 of 100 and shows "42%". ProgressBar clamps values outside 0–100,
        // but the label prints the raw number.
        mProgressText.setText(progress + "%");
    }

    public void setOnDialogBtnListener(OnDialogBtnListener listener) {
        mOnDialogBtnListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mEnableBackKey) {
                dismiss();
            }
            // Consuming back even when disabled stops Dialog's default handling from cancelling
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取消按钮回调
     */
    public interface OnDialogBtnListener {
        void onClick(BasicProgressDialog dialog);
    }
}
