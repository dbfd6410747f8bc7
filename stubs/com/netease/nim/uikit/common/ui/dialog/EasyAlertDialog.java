// Stand-in for the NIM UI kit: a plain dialog with a message and up to two buttons.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EasyAlertDialog extends Dialog {
    /** Passed as color: keep the button's own text color. */
    public static final int NO_TEXT_COLOR = -99999999;
    /** Passed as size: keep the button's own text size. */
    public static final float NO_TEXT_SIZE = -100000000;

    private CharSequence message;
    private Button negativeButton;
    private Button positiveButton;

    public EasyAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void addNegativeButton(CharSequence title, int color, float size, View.OnClickListener listener) {
        negativeButton = button(title, color, size, listener);
    }

    public void addPositiveButton(CharSequence title, int color, float size, View.OnClickListener listener) {
        positiveButton = button(title, color, size, listener);
    }

    private Button button(CharSequence title, int color, float size, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(title);
        if (color != NO_TEXT_COLOR) {
            button.setTextColor(color);
        }
        if (size != NO_TEXT_SIZE) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(getContext());
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (negativeButton != null) {
            buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (positiveButton != null) {
            buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
    }
}
