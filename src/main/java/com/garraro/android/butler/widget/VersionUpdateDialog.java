/*
 * Dialog with a top image, title, body and one or two buttons, assembled through the nested
 * Builder. Builder setters only store texts, colors, the single-button flag and the listener;
 * create() then inflates the layout, binds the views, applies the stored values, wires the buttons
 * and sizes the window. Button clicks are logged, passed to the listener and close the dialog in
 * two-button mode. The dialog is not cancelable, so the buttons are the only way the UI closes it.
 */
package com.garraro.android.butler.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;

/**
 * 版本更新dialog
 */
public class VersionUpdateDialog extends Dialog {
    public VersionUpdateDialog(Context context) {
        super(context);
    }

    public VersionUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VersionUpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Button callbacks: lefrClick for the left button, rightClick for the right one.
     */
    public interface DialogOnItemClickListener {
        void lefrClick();

        void rightClick();
    }

    /**
     * Collects settings before create(), and keeps the last dialog it created so its own click
     * handler can dismiss it.
     */
    public static class Builder implements View.OnClickListener {
        private Context context;
        private VersionUpdateDialog dialog;
        private ImageView ivTop;//顶部图片
        private TextView title;//dialog标题
        private TextView leftbtn, rightbtn;//dialog左侧，右侧按钮
        private TextView bodys;//dialog body
        private String rightbtnStr, leftbtnStr, titleStr, bodysStr;
        /**
         * A value of 0 means no color was given and the layout color stays; any other value is
         * used as a color resource id.
         */
        private int leftbtnColorId = 0;
        private int rightbtnColorId = 0;

        private DialogOnItemClickListener mItemClickListener;
        /**
         * In single mode the left button is hidden and button clicks do not dismiss the dialog.
         */
        private boolean isSingle = false;//dialog只有一个按钮时或者两个按钮

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置dialog右侧按钮文字
         *
         * @param rightbtnStr
         */
        public Builder setRightbtnStr(String rightbtnStr) {
            this.rightbtnStr = rightbtnStr;
            return this;
        }

        /**
         * 设置dialog标题
         *
         * @param titleStr
         */
        public Builder setTitleStr(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }

        /**
         * 设置dialog内容
         *
         * @param bodysStr
         */
        public Builder setBodysStr(String bodysStr) {
            this.bodysStr = bodysStr;
            return this;
        }

        /**
         * 设置dialog左侧按钮文字
         */
        public Builder setLeftbtnStr(String leftbtnStr) {
            this.leftbtnStr = leftbtnStr;
            return this;
        }

        /**
         * 设置dialog上下文
         */
        public Builder setContext(Context context) {
            // Replaces the context that create() uses for inflating, theming and measuring the
            // screen.
            this.context = context;
            return this;
        }

        /**
         * 是否是单个按钮
         */
        public Builder isSingle(boolean isSingle) {
            this.isSingle = isSingle;
            return this;
        }

        /**
         * 设置左侧按钮颜色
         *
         * @param colorId -
         */
        public Builder setLeftBtnColor(Integer colorId) {
            this.leftbtnColorId = colorId;
            return this;
        }

        /**
         * 设置右侧按钮颜色
         *
         * @param colorId -
         */
        public Builder setrRightBtnColor(Integer colorId) {
            this.rightbtnColorId = colorId;
            return this;
        }

        /**
         * 设置按钮的点击事件
         *
         * @param mItemClickListener
         * @return
         */
        public Builder setOnClickListener(DialogOnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
            return this;
        }

        /**
         * 创建dialog
         *
         * @return
         */
        public VersionUpdateDialog create() {
            // Order matters here: the views must be found before initView and initListener use the
            // fields, and the window attributes are adjusted after the content is set.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new VersionUpdateDialog(context, R.style.AlertDialogStyle);
            View layout = inflater.inflate(R.layout.view_version_update_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            findViewById(layout);
            initView();
            initListener();
            dialog.setContentView(layout);
            // The back key and outside touches do not close the dialog.
            dialog.setCancelable(false);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is 74 percent of the screen and the top image keeps a 280:155 ratio: on a
            // 1080-pixel screen the width is 799 and the image is 799 * 155 / 280 = 442 pixels
            // tall.
            lp.width = (int) (DeviceUtil.getScreenWidth(context) * 0.74);
            ivTop.getLayoutParams().width = lp.width;
            ivTop.getLayoutParams().height = lp.width * 155 / 280;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTop.getLayoutParams();
            dialogWindow.setAttributes(lp);
            // The finished dialog is passed to the statistics helper and returned without being
            // shown, so the caller must call show().
            StatisticUtil.initDialog(dialog);
            return dialog;
        }

        private void findViewById(View v) {
            ivTop = (ImageView) v.findViewById(R.id.iv_top);
            title = (TextView) v.findViewById(R.id.title);
            leftbtn = (TextView) v.findViewById(R.id.leftbtn);
            rightbtn = (TextView) v.findViewById(R.id.rightbtn);
            bodys = (TextView) v.findViewById(R.id.bodys);
        }

        /**
         * 初始化dialog的数据
         */
        private void initView() {
            // An empty title or body hides that view entirely instead of leaving a blank line.
            if (!TextUtils.isEmpty(titleStr)) {
                title.setVisibility(View.VISIBLE);
                title.setText(titleStr);
            } else {
                title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bodysStr)) {
                bodys.setVisibility(View.VISIBLE);
                bodys.setText(bodysStr);
                // LinkMovementMethod makes link spans in the body respond to taps.
                bodys.setMovementMethod(LinkMovementMethod.getInstance());//加载超链接
            } else {
                bodys.setVisibility(View.GONE);
            }
            if (isSingle) {
                // 只有一个按钮
                leftbtn.setVisibility(View.GONE);
            } else
                leftbtn.setVisibility(View.VISIBLE);
            // Empty button labels keep the layout's own text.
            if (!TextUtils.isEmpty(leftbtnStr)) {
                leftbtn.setText(leftbtnStr);
            }
            if (!TextUtils.isEmpty(rightbtnStr)) {
                rightbtn.setText(rightbtnStr);
            }
            if (leftbtnColorId != 0) {
                // The stored id is resolved through the builder's context resources.
                leftbtn.setTextColor(context.getResources().getColor(leftbtnColorId));
            }
            if (rightbtnColorId != 0) {
                rightbtn.setTextColor(context.getResources().getColor(rightbtnColorId));
            }

        }

        /**
         * 初始化dialog的点击事件
         */
        private void initListener() {
            leftbtn.setOnClickListener(this);
            rightbtn.setOnClickListener(this);
        }

        /**
         * dialog的点击事件
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // With no listener set, a click is only logged and the dialog stays open; with one,
            // the listener runs first and the dialog is then dismissed unless in single mode,
            // where closing is left to the caller.
            if (v.getId() == R.id.leftbtn) {
                if (mItemClickListener != null) {
                    mItemClickListener.lefrClick();
                    if (!isSingle)
                        dialog.dismiss();
                }
            } else if (v.getId() == R.id.rightbtn) {
                if (mItemClickListener != null) {
                    mItemClickListener.rightClick();
                    if (!isSingle)
                        dialog.dismiss();
                }
            }
        }
    }
}
