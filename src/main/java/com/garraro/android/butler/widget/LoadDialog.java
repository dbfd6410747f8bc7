/*
 * Progress dialog with a full-screen loading style and layout, whose tip TextView is filled from
 * the content given to the three-argument constructor. That constructor also keeps the context for
 * later comparison; the other constructors leave the context null and the tip hidden.
 */
package com.garraro.android.butler.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.R;

public class LoadDialog extends ProgressDialog {
    TextView tvContent;
    String content;
    boolean isContentVisible;
    Context context;

    public LoadDialog(Context context, String content, boolean isContentVisible) {
        this(context, R.style.style_loading_dialog_full);
        this.content = content;
        this.context = context;
        this.isContentVisible = isContentVisible;
    }

    public Context getLoadDialogContext() {
        return this.context;
    }


    public LoadDialog(Context context) {
        super(context, R.style.style_loading_dialog_full);
    }

    public LoadDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        tvContent = (TextView) findViewById(R.id.tv_tip);
        // Text is applied once, when the dialog is first created; an empty content keeps the
        // layout's default tip but still shows it.
        if (isContentVisible) {
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            }
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }
}
