/*
 * Builds a simple alert dialog in code: an optional title, body text, a thin rule, then one or two
 * equal-width buttons. The Builder gathers strings, colors and listeners. create() assembles the
 * view tree, wires each button to dismiss the dialog and then invoke its callback, and forwards
 * the dialog's dismiss event to DialogDismissListener. Because a button click dismisses the
 * dialog, the dismiss callback also runs after every button press, not only on back or outside
 * touches.
 */
package com.belrario.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示框：标题、内容，一个或两个按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * 对话框构造器。按钮的点击监听在点击时才读取，create() 之后再设置也有效。
     */
    public static class Builder {
        private Context context;
        private String titleStr;
        /**
         * Always placed in the body. A null value leaves the body text empty, but the body still
         * takes up its padding.
         */
        private String bodysStr;
        private String leftbtnStr;
        private String rightbtnStr;
        /** true 只显示右边一个按钮 */
        private boolean single;
        /**
         * Color resource ids. The value 0 means unset, and createButton then falls back to its
         * default color.
         */
        private int leftBtnColor;
        private int rightBtnColor;
        private DialogOnItemClickListener onClickListener;
        private DialogDismissListener onDismissListener;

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

        public Builder isSingle(boolean single) {
            this.single = single;
            return this;
        }

        public Builder setLeftbtnStr(String leftbtnStr) {
            this.leftbtnStr = leftbtnStr;
            return this;
        }

        public Builder setRightbtnStr(String rightbtnStr) {
            this.rightbtnStr = rightbtnStr;
            return this;
        }

        /**
         * @param colorRes 左按钮文字颜色的资源 id
         */
        public Builder setLeftBtnColor(int colorRes) {
            this.leftBtnColor = colorRes;
            return this;
        }

        /**
         * @param colorRes 右按钮文字颜色的资源 id
         */
        public Builder setrRightBtnColor(int colorRes) {
            this.rightBtnColor = colorRes;
            return this;
        }

        public Builder setOnClickListener(DialogOnItemClickListener listener) {
            this.onClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Pixel size of one dp, truncated to int; every size below is a multiple of it. At
            // density 3 this is 3, giving a 36 px corner radius and an 810 px minimum width. At
            // density 1.5 it truncates to 1.
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(12 * dp);
            root.setBackground(background);
            root.setMinimumWidth(270 * dp);

            // The title is added only when non-empty; otherwise the body becomes the first row.
            if (!TextUtils.isEmpty(titleStr)) {
                TextView title = new TextView(context);
                title.setText(titleStr);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                title.setTextColor(Color.parseColor("#333333"));
                title.setGravity(Gravity.CENTER);
                title.getPaint().setFakeBoldText(true);
                title.setPadding(16 * dp, 20 * dp, 16 * dp, 0);
                root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            TextView body = new TextView(context);
            body.setText(bodysStr);
            body.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            body.setTextColor(Color.parseColor("#666666"));
            body.setGravity(Gravity.CENTER);
            body.setPadding(16 * dp, 12 * dp, 16 * dp, 20 * dp);
            root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // The rule is half a dp thick but at least 1 px. With dp = 1, the integer division
            // gives 0 and max raises it to 1.
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp / 2)));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 44 * dp));

            // In single mode only the right button is added, with no divider, so it fills the
            // whole row.
            if (!single) {
                TextView left = createButton(leftbtnStr, leftBtnColor);
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes whatever the listener does. With a null listener the
                        // click just closes it.
                        dialog.dismiss();
                        if (onClickListener != null) {
                            onClickListener.leftClick();
                        }
                    }
                });
                // Weight 1 with zero width lets the two buttons split the row evenly on either
                // side of the divider.
                buttons.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                buttons.addView(divider, new LinearLayout.LayoutParams(Math.max(1, dp / 2), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView right = createButton(rightbtnStr, rightBtnColor);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onClickListener != null) {
                        onClickListener.rightClick();
                    }
                }
            });
            buttons.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

            // The transparent window background lets the rounded white drawable on root show as
            // the dialog's shape.
            dialog.setContentView(root);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            }
            // Installed unconditionally. The builder's dismiss listener is read only when the
            // dialog actually closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (onDismissListener != null) {
                        onDismissListener.dismiss();
                    }
                }
            });
            return dialog;
        }

        /**
         * Shared styling for both buttons. colorRes is resolved through the context, so it must be
         * a color resource id, not a color value.
         */
        private TextView createButton(String text, int colorRes) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setTextColor(colorRes != 0 ? ContextCompat.getColor(context, colorRes) : Color.parseColor("#0076FF"));
            return button;
        }
    }

    /**
     * 按钮点击回调
     */
    public interface DialogOnItemClickListener {
        void leftClick();

        void rightClick();
    }

    /**
     * 对话框关闭回调
     */
    public interface DialogDismissListener {
        void dismiss();
    }
}
