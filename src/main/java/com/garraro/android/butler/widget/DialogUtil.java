/*
 * Builds and shows small confirm dialogs on AlertDialog windows with a custom inflated layout,
 * each with a confirm and a cancel text button. Each method inflates a layout and finds its three
 * TextViews, creates the dialog, shows it with the inflated view as the window content, wires both
 * buttons, then fills in text. Every button click logs the view to the statistics agent, dismisses
 * the dialog, then calls onOk or onClean on the listener if one was given. The variants differ in
 * layout, window size, cancel rules and which texts they set.
 */
package com.garraro.android.butler.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;

public class DialogUtil {
    /**
     * Shows the dial confirmation: tel is parsed as HTML and its plain text is inserted into a
     * fixed prompt in the content view, while both button labels come from the layout.
     */
    public static void showTelDialDialog(Context context, String tel, onDialogCallBackListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dial_comfirm, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_comfirm = (TextView) view.findViewById(R.id.tv_comfirm);
        TextView tv_conten = (TextView) view.findViewById(R.id.tv_conten);

        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        // Touching outside cancels the dialog, and no cancel listener is set, so neither onOk nor
        // onClean runs in that case.
        alert.setCanceledOnTouchOutside(true);


        // show() comes before setLayout and setContentView because the AlertDialog installs its
        // own content when first shown; replacing the window content afterwards keeps the inflated
        // view on screen.
        alert.show();
        alert.getWindow().setGravity(Gravity.CENTER);

        // Width is two thirds of the screen and height a quarter: on a 1080x1920 screen that is
        // 1080 - 360 = 720 wide and 960 - 480 = 480 tall.
        alert.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 3, DeviceUtil.getScreenHeight(context) / 2 - DeviceUtil.getScreenHeight(context) / 4);
        alert.getWindow().setContentView(view);



        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closed.
                alert.dismiss();
                if (listener!=null) {
                    listener.onOk();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                alert.dismiss();
                if (listener!=null) {
                    listener.onClean();
                }
            }
        });
        // Html.fromHtml returns a Spanned, and the %s conversion turns it into a plain string, so
        // markup in tel is removed and entities are decoded rather than styled.
        tv_conten.setText(String.format("拨打电话：%s", Html.fromHtml(tel)));
    }

    /**
     * Same window, size and outside-touch behaviour as showTelDialDialog, but the caller supplies
     * the message and both button labels, which are set as given.
     */
    public static void showNoTitleDialog(Context context,String title,String ok,String cancel, onDialogCallBackListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dial_comfirm, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_comfirm = (TextView) view.findViewById(R.id.tv_comfirm);
        TextView tv_conten = (TextView) view.findViewById(R.id.tv_conten);

        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        alert.setCanceledOnTouchOutside(true);


        alert.show();
        alert.getWindow().setGravity(Gravity.CENTER);

        alert.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 3, DeviceUtil.getScreenHeight(context) / 2 - DeviceUtil.getScreenHeight(context) / 4);
        alert.getWindow().setContentView(view);



        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                alert.dismiss();
                if (listener!=null) {
                    listener.onOk();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                alert.dismiss();
                if (listener!=null) {
                    listener.onClean();
                }
            }
        });
        tv_comfirm.setText(ok);
        tv_cancel.setText(cancel);
        tv_conten.setText(title);
    }
    /**
     * Shows a half-screen dialog with the voice verify layout that only its buttons can close,
     * with the confirm label tinted from a color resource.
     */
    public static void showDialog(Context context, String tel, onDialogCallBackListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_voice_verify, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_comfirm = (TextView) view.findViewById(R.id.tv_comfirm);
        TextView tv_conten = (TextView) view.findViewById(R.id.tv_conten);

        final AlertDialog alert = new AlertDialog.Builder(context).create();
        // With cancelable false, neither the back key nor an outside touch dismisses it, so
        // closing it from the UI goes through a button and its callback.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        // Here the size is set before show(): half the screen width by half the screen height,
        // e.g. 540x960 on a 1080x1920 screen.
        alert.getWindow().setLayout(DeviceUtil.getScreenWidth(context)/2, DeviceUtil.getScreenHeight(context)/2);
        alert.show();
        alert.getWindow().setContentView(view);
        // The color is resolved against the application instance from BaseApplication rather than
        // the dialog's context.
        tv_comfirm.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.C6));
        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                alert.dismiss();
                if (listener!=null) {
                    listener.onOk();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                alert.dismiss();
                if (listener!=null) {
                    listener.onClean();
                }
            }
        });
        // tel is shown as plain text here, without HTML parsing.
        tv_conten.setText(tel);
    }

    /**
     * Overload with the picture view layout and a half-screen window; only the content text can be
     * set, and an empty or null tel leaves the layout's own text.
     */
    public static void showNoTitleDialog(Context context, String tel, onDialogCallBackListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pic_view, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_comfirm = (TextView) view.findViewById(R.id.tv_comfirm);
        TextView tv_conten = (TextView) view.findViewById(R.id.tv_conten);

        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        // On the platform Dialog, enabling cancel on outside touch also makes the dialog
        // cancelable again, so back and outside touches both close it, with no callback.
        alert.setCanceledOnTouchOutside(true);

        alert.getWindow().setLayout(DeviceUtil.getScreenWidth(context)/2, DeviceUtil.getScreenHeight(context)/2);
        alert.show();
        alert.getWindow().setContentView(view);



        tv_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                alert.dismiss();
                if (listener!=null) {
                    listener.onOk();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                alert.dismiss();
                if (listener!=null) {
                    listener.onClean();
                }
            }
        });
        if (!TextUtils.isEmpty(tel)) {
            tv_conten.setText(tel);
        }
    }

    /**
     * Callback for the dialogs above: onOk follows the confirm button and onClean the cancel
     * button, each after the dialog is dismissed.
     */
    public interface onDialogCallBackListener {
        void onOk();

        void onClean();
    }



}
