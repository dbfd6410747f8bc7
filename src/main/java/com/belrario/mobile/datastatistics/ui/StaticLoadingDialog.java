/*
 * A progress dialog with the full-screen style that uses its own layout to show a message in one
 * text view; the message given to the constructor is applied when the dialog's view is first
 * created.
 */
package com.belrario.mobile.datastatistics.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.R;

public class StaticLoadingDialog extends ProgressDialog {

    TextView tvContent;
    String content;

    public StaticLoadingDialog(Context context,String content) {
        this(context, R.style.style_dialog_full);
        // Set after the chained constructor returns but before onCreate runs on first show, so
        // onCreate picks it up.
        this.content=content;
    }

    public void setText(String content){
        // Until onCreate has run, tvContent is null and this call does nothing; it also never
        // changes the stored content.
        if (tvContent!=null){
            tvContent.setText(content);
        }
    }
    public StaticLoadingDialog(Context context) {
        this(context, R.style.style_dialog_full);
    }

    public StaticLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.static_loading_dialog);
        tvContent=findViewById(R.id.tvContent);
        tvContent.setText(content);
    }
}
