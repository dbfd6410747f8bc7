/*
 * A plain message dialog with a title, a message and cancel/OK buttons, built from
 * basic_view_dialog in the constructor. Setters change the texts, colours and gravity after
 * construction. Either button reports to an optional OnDialogBtnListener (0 for cancel, 1 for OK)
 * and then always dismisses. A flag decides whether Back is swallowed.
 */
package com.belrario.uilibrary.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.marquee.Navigator;
import com.belrario.uilibrary.R;

/**
 * 普通提示Dialog
 */
public class BasicMyDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private OnDialogBtnListener onDialogBtnListener;
    private TextView mDialogTvMsg, mDialogTvCancel, mDialogTvOk, mDialogTvTitle;
    private View v_line;
    private boolean isEanbleBackKey = false;

    public BasicMyDialog(Context context) {
        super(context, R.style.MyBasicDialogStyle);
        initDialog(context);
    }

    private void initDialog(Context context) {
        mContext = context;
        setContentView(R.layout.basic_view_dialog);
        mDialogTvMsg = findViewById(R.id.dialog_tv_msg);
        mDialogTvCancel = findViewById(R.id.dialog_tv_cancel);
        mDialogTvOk = findViewById(R.id.dialog_tv_ok);
        mDialogTvTitle = findViewById(R.id.dialog_tv_title);
        v_line = findViewById(R.id.v_line);
        // Fake bold is set on the title's paint and used instead of a bold typeface.
        mDialogTvTitle.getPaint().setFakeBoldText(true);
        mDialogTvCancel.setOnClickListener(this);
        mDialogTvOk.setOnClickListener(this);
        setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // When the flag is true, Back is consumed and the dialog stays open. When it is
                // false, the event passes on to the default cancel handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && isEanbleBackKey) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        Navigator.initDialog(this);
    }

    public void setMsg(String msg) {
        // A null or empty message hides the message view instead of clearing it. A later non-empty
        // call sets the text but does not make the view visible again.
        if (!TextUtils.isEmpty(msg)) {
            mDialogTvMsg.setText(msg);
        } else {
            mDialogTvMsg.setVisibility(View.GONE);
        }
    }

    public void setMsgColor(int color) {
        mDialogTvMsg.setTextColor(color);
    }

    public void setHtmlMsg(String msg) {
        // An empty HTML message leaves the current text and visibility unchanged.
        if (!TextUtils.isEmpty(msg)) {
            mDialogTvMsg.setText(Html.fromHtml(msg));
        }
    }

    public void setMsgGravity(int gravity) {
        mDialogTvMsg.setGravity(gravity);
    }

    public void setMytitle(String msg) {
        // The title is made visible only for a non-empty string. Empty input leaves its visibility
        // as the layout defines it.
        if (!TextUtils.isEmpty(msg)) {
            mDialogTvTitle.setVisibility(View.VISIBLE);
            mDialogTvTitle.setText(msg);
        }
    }

    public void setTitleColor(int color) {
        mDialogTvTitle.setTextColor(color);
    }

    public void setMytitleGravity(int gravity) {
        mDialogTvTitle.setGravity(gravity);
    }

    public void setMsgGone() {
        mDialogTvMsg.setVisibility(View.GONE);
    }

    public void setOnDialogBtnListener(OnDialogBtnListener onDialogBtnListener) {
        this.onDialogBtnListener = onDialogBtnListener;
    }

    public void setCancelText(String msg) {
        // Empty strings are ignored, so the layout's default button text stays.
        if (!TextUtils.isEmpty(msg)) {
            mDialogTvCancel.setText(msg);
        }
    }

    public void setOkText(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            mDialogTvOk.setText(msg);
        }
    }

    public void setOkTextColor(int color) {
        mDialogTvOk.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        mDialogTvCancel.setTextColor(color);

    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // The button is identified by view id. Clicks on any other view skip the listener but
        // still reach dismiss.
        if (v.getId() == R.id.dialog_tv_cancel) {
            if (onDialogBtnListener != null) {
                onDialogBtnListener.onClick(0, this);
            }
        } else if (v.getId() == R.id.dialog_tv_ok) {
            if (onDialogBtnListener != null) {
                onDialogBtnListener.onClick(1, this);
            }
        }
        // The dismiss runs after the listener returns, whether or not a listener is set.
        dismiss();
    }


    /**
     * 只有一个取消按钮和没有取消按钮的情况
     */
    public void setSingleBtn(boolean isSingle) {
        // Passing false changes nothing, so this cannot bring back a cancel button hidden by an
        // earlier call.
        if (isSingle) {
            mDialogTvCancel.setVisibility(View.GONE);
            v_line.setVisibility(View.GONE);
            mDialogTvOk.setText("确定");
        }
    }

    public interface OnDialogBtnListener {
        void onClick(int which, BasicMyDialog dialog);
    }

    public void setEanbleBackKey(boolean isEanbleBackKey) {
        this.isEanbleBackKey = isEanbleBackKey;
    }

    /**
     * This sets the message view's gravity, the same as setMsgGravity.
     */
    public void setTextGravity(int gravity) {
        mDialogTvMsg.setGravity(gravity);
    }
}
