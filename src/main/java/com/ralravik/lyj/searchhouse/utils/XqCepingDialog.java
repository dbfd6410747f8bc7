/*
 * Provides a single-button dialog built through its nested Builder. The Builder collects the
 * title, body, button text, button color and click listener. create then inflates the layout,
 * shows only the parts that have text, wires the button and returns a non-cancelable dialog
 * registered with the statistics helper. A button click is reported to DSAgent and, when a click
 * listener is set, calls leftClick and dismisses the dialog. dismiss is overridden so that a
 * DialogDismissListener hears each call to dismiss.
 */
package com.ralravik.lyj.searchhouse.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belrario.common.statistic.StatisticUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

public class XqCepingDialog extends Dialog {


    public XqCepingDialog(Context context) {
        super(context);
    }

    private DialogDismissListener dismissListener;

    protected XqCepingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public XqCepingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * This does not override Dialog.setOnDismissListener, which takes a different listener type.
     * The listener set here is called from the dismiss override below.
     */
    public void setOnDismissListener(DialogDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        // The listener runs only after the window has been dismissed.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    /**
     * 点击事件传递接口
     */
    public interface DialogOnItemClickListener {
        public void leftClick();

    }

    public interface DialogDismissListener {
        public void dismiss();
    }

    public static class Builder implements View.OnClickListener {
        private Context context;
        private TextView title;
        private Button leftbtn;
        private TextView bodys;

        private XqCepingDialog dialog;
        /**
         * 0 means no color was set, so the layout's own button color is kept.
         */
        private int leftbtnColorId = 0;
        private DialogOnItemClickListener mItemClickListener;

        private String titleStr;
        private String leftbtnStr;
        private String bodysStr;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleStr(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }
        public Builder setBodysStr(String bodysStr) {
            this.bodysStr = bodysStr;
            return this;
        }

        public Builder setLeftbtnStr(String leftbtnStr) {
            this.leftbtnStr = leftbtnStr;
            return this;
        }
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLeftBtnColor(Integer colorId) {
            this.leftbtnColorId = colorId;
            return this;
        }

        public Builder setOnClickListener(DialogOnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
            return this;
        }

        /**
         * This takes effect only after create has run, because before that dialog is null and the
         * listener is dropped.
         */
        public Builder setOnDismissListener(DialogDismissListener dismissListener) {
            if (null != dialog)
                dialog.setOnDismissListener(dismissListener);

            return this;
        }

        public XqCepingDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Each create call makes a new dialog, replacing the one the Builder held.
            dialog = new XqCepingDialog(context, R.style.AlertDialogStyle);
            // instantiate the dialog with the custom Theme
            View layout = inflater.inflate(R.layout.searchhouse_dialog_xq_ceping, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The views must be bound first, because initView and initListener read these fields.
            findViewById(layout);
            initView();
            initListener();

            dialog.setContentView(layout);
            // Because the dialog is not cancelable, back presses and outside touches do not close
            // it.
            dialog.setCancelable(false);
            //统计：初始化弹窗统计参数
            StatisticUtil.initDialog(dialog);
            return dialog;
        }

        private void findViewById(View layout) {
            title = (TextView) layout.findViewById(R.id.tv_title);
            leftbtn = (Button) layout.findViewById(R.id.btn_ok);
            bodys=(TextView)layout.findViewById(R.id.tv_body);
        }

        private void initView() {
            // Each text part is shown only when its string is non-empty, so an unset title, body
            // or button text leaves that view GONE.
            if (!TextUtils.isEmpty(titleStr)) {
                title.setVisibility(View.VISIBLE);
                title.setText(titleStr);
            } else {
                title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bodysStr)) {
                bodys.setVisibility(View.VISIBLE);
                bodys.setText(bodysStr);
            } else {
                bodys.setVisibility(View.GONE);
            }
            if (leftbtnColorId != 0) {
                leftbtn.setTextColor(ContextCompat.getColor(context, leftbtnColorId));
            }
            if (!TextUtils.isEmpty(leftbtnStr)) {
                leftbtn.setVisibility(View.VISIBLE);
                leftbtn.setText(leftbtnStr);
                leftbtn.setBackgroundResource(R.drawable.alertdialog_btn_bg);
            } else {
                leftbtn.setVisibility(View.GONE);
            }
        }

        private void initListener() {

            leftbtn.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // The dialog is dismissed only when a click listener is set; without one, the click is
            // just recorded and the dialog stays open.
            if (v.getId() == R.id.btn_ok) {
                if (mItemClickListener != null) {
                    mItemClickListener.leftClick();
                    dialog.dismiss();
                }
            }
        }

    }


}
