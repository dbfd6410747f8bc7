/*
 * A dimmed modal dialog with two text buttons. A tap on either button reports a button id to one
 * optional listener and then closes the dialog. A flag decides whether the back key is swallowed.
 * The layout, the dimming and the listeners are all set up in the constructor, so the views exist
 * before show is called.
 */
package com.belrario.mobile.datastatistics.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.R;

public class StatisBasicMyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView closedialog;
    private TextView closeqx;


    private StatisBasicMyDialog.OnDialogBtnListener onDialogBtnListener;

    /**
     * When true, back key presses are consumed and cannot close the dialog; the default is false.
     */
    private boolean isEanbleBackKey = false;


    public StatisBasicMyDialog(Context context) {
        super(context, R.style.StatisMyDialogStyle);
        initDialog(context);
    }

    private void initDialog(Context context) {

        mContext = context;
        setContentView(R.layout.statis_view_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.65f;  //设置对话框的透明程度背景
        getWindow().setAttributes(params);
        // FLAG_DIM_BEHIND darkens the activity behind by dimAmount, so 0.65 leaves it at roughly a
        // third of its brightness.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        closedialog = (TextView) findViewById(R.id.closedialog);
        closeqx = (TextView) findViewById(R.id.closeqx);

        closedialog.setOnClickListener(this);

        closeqx.setOnClickListener(this);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true stops the default back handling that would cancel the dialog;
                // onKey gets both the down and the up event, and both are consumed while the flag
                // is set.
                if (keyCode == KeyEvent.KEYCODE_BACK && isEanbleBackKey) {

                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);

        // The listener gets 0 for closedialog and 1 for closeqx, and it is called before the
        // dialog is dismissed.
        if (v.getId() == R.id.closedialog) {

            if (null != onDialogBtnListener) {
                onDialogBtnListener.onClick(0, this);
            }
        }else  if (v.getId() == R.id.closeqx) {

            if (null != onDialogBtnListener) {
                onDialogBtnListener.onClick(1, this);
            }
        }
        // Runs for any click, with or without a listener, so a button tap always closes the
        // dialog.
        dismiss();
    }

    public void setOnDialogBtnListener(OnDialogBtnListener onDialogBtnListener){
        this.onDialogBtnListener = onDialogBtnListener;
    }

    public void setEanbleBackKey(boolean isEanbleBackKey) {
        this.isEanbleBackKey = isEanbleBackKey;
    }

    public interface OnDialogBtnListener{
        public void onClick(int id, StatisBasicMyDialog dialog);
    }


}
