/*
 * Builds and shows the app's modal pop-ups as static helpers. Each show method inflates its own
 * layout, creates an empty AlertDialog, calls show(), and only then sizes and positions the window
 * and installs the inflated view as its content. Button handlers first record the click through
 * DSAgent, then usually dismiss the dialog and report the choice through one of the nested
 * listener interfaces, each checked for null before use. The weixin and worker-number input
 * dialogs also send a request through Util.request and stay open until the server reports success.
 * The static isClickBtnDismiss flag is the only shared state, and only the rating dialog reads it.
 */
package com.belrario.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.R;
import com.belrario.common.adapter.EsfLeaveHouseListAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.UserInfoEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DialogUtil {
    /**
     * The rating dialog sets this false when it opens, and each of its buttons sets it true before
     * dismissing. Its dismiss listener reads the flag, so onClose reaches the caller once rather
     * than twice. Because the field is static, every rating dialog shares one flag, and two open
     * at the same time would overwrite each other's value.
     */
    private static boolean isClickBtnDismiss;

    /**
     * 弹出die窗------取消拨打电话
     */
    public static void showTelDialDialog(Context context, String comment, final onDialogCallBackListener listener) {
        // Dial-confirm dialog. Confirm reports onOk and cancel reports onClean. A tap outside or
        // the back key closes it without any callback, so the caller only hears about button
        // presses.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dial_comfirm, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.tv_comfirm);
        TextView content = (TextView) view.findViewById(R.id.tv_conten);
        // Builder.create() with nothing else set gives a dialog with no title, message or buttons
        // of its own, so everything the user sees comes from the inflated view installed below.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        // The window is sized and given the inflated view only after show(). By then the
        // AlertDialog has built its own window content, and setContentView replaces it with this
        // layout.
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Width is two thirds of the screen and height a quarter of it. On a 1080 by 1920 screen
        // that is 1080 - 360 = 720 wide and 960 - 480 = 480 high, both in pixels.
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 3,
                DeviceUtil.getScreenHeight(context) / 2 - DeviceUtil.getScreenHeight(context) / 4);
        dialog.getWindow().setContentView(view);
        // Hands the now-showing dialog to the statistics helper. Most show methods here make this
        // call right after the content view is installed.
        StatisticUtil.initAlertDialog(dialog);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // dismiss() runs before the callback, so this dialog is already closing when onOk
                // runs. Most handlers in this class use the same order, which lets a listener open
                // a follow-up dialog without two being on screen.
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        // comment is passed through Html.fromHtml and then into String.format. Format takes its
        // plain text, so tags are removed and any styling they carried is lost. Example: a number
        // wrapped in bold tags shows as the bare number after the prefix.
        content.setText(String.format("拨打电话：%s", Html.fromHtml(comment)));
    }

    /**
     * 弹出die窗------400电话弹窗
     */
    public static void show400Dialog(Context context, String phoneNum, final String workerNo, final onDialogCallBackListener listener) {
        // Call dialog for a 400 number. The tip row with workerNo is shown only when workerNo is
        // non-empty. Otherwise the whole row is set to GONE, so it takes no space in the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dial_400, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_400_cancel);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_400_ok);
        TextView noPhoneNum = (TextView) view.findViewById(R.id.tv_400_no);
        LinearLayout llTip = (LinearLayout) view.findViewById(R.id.ll_400_tip);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_400_tip);
        if (TextUtils.isEmpty(workerNo)) {
            llTip.setVisibility(View.GONE);
        } else {
            llTip.setVisibility(View.VISIBLE);
            tvTip.setText(workerNo);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Three quarters of the screen wide, with the height following the content. Example: 1080
        // - 270 = 810 pixels on a 1080-wide display.
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });

        // phoneNum goes through Html.fromHtml and then String.format, so only its plain text
        // appears after the prefix.
        noPhoneNum.setText(String.format("正在拨打：%s", Html.fromHtml(phoneNum)));
    }

    /**
     * 弹出咨询的400电话弹窗，只能点确定
     */
    public static void showConsult400Dialog(Context context, String workerNo, final onDialogCallBackListener listener) {
        // Consult variant of the 400 dialog with only a confirm button and a close icon. Confirm
        // reports onOk and the close icon reports onClean.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_consult_dial_400, null);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_400_ok);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_400_tip);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_400_close);

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Seven eighths of the screen wide. Example: 1080 - 135 = 945 pixels.
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 8,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        // This overrides the setCanceledOnTouchOutside(true) call above, so outside taps do
        // nothing. The back key can still cancel the dialog, and that path dismisses it without
        // any callback.
        dialog.setCanceledOnTouchOutside(false);
        StatisticUtil.initAlertDialog(dialog);

        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        // The tip is formatted first and hidden afterwards when workerNo is empty. A null workerNo
        // would format as the text null, but that text is never shown.
        tvTip.setText(String.format("（需拨分机号：%s）", workerNo));
        if (TextUtils.isEmpty(workerNo)) {
            tvTip.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出die窗------有标题
     */
    public static void showDialog(Context context, String comment,
                                  final onDialogCallBackListener listener) {
        // Titled confirm dialog. setCancelable(false) below turns off both the back key and
        // outside taps, so the two buttons are the user's only way to close it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.tv_comfirm);
        TextView content = (TextView) view.findViewById(R.id.tv_conten);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.show();
        // Half the screen in each direction. Example: 540 by 960 pixels on a 1080 by 1920 screen.
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) / 2,
                DeviceUtil.getScreenHeight(context) / 2);
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);
        // The confirm colour is resolved through BaseApplication's context rather than the context
        // passed in, so it comes from application resources.
        confirm.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        content.setText(comment);
    }

    /**
     * 自定义弹窗
     */
    public static void showDialog(Context context, String title, String comment,
                                  String cancelStr, String confirmStr, String cancelColor, String confirmColor, final onDialogCallBackListener listener) {
        // Same layout and cancel rules as the shorter showDialog overload, but every text and both
        // button colours are supplied by the caller.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) view.findViewById(R.id.textView2);
        TextView confirm = (TextView) view.findViewById(R.id.tv_comfirm);
        TextView content = (TextView) view.findViewById(R.id.tv_conten);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.show();
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) / 2,
                DeviceUtil.getScreenHeight(context) / 2);
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);
        // This colour is replaced a few lines below by confirmColor before anything is drawn, so
        // the caller's colour is the one the user sees.
        confirm.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        cancel.setText(cancelStr);
        // Both colour strings must be in a form Color.parseColor accepts, such as #RRGGBB or one
        // of the colour names it knows. Any other value throws IllegalArgumentException, and the
        // texts set after this line are then never applied.
        cancel.setTextColor(android.graphics.Color.parseColor(cancelColor));
        confirm.setTextColor(android.graphics.Color.parseColor(confirmColor));
        confirm.setText(confirmStr);
        content.setText(comment);
        tvTitle.setText(title);
    }

    /**
     * 弹出die窗------无标题
     */
    public static void showNoTitleDialog(Context context, String comment,
                                         final onDialogCallBackListener listener) {
        // Untitled confirm dialog, 300 dp wide. On an Android Dialog,
        // setCanceledOnTouchOutside(true) also makes a non-cancelable dialog cancelable again.
        // After the two lines below, outside taps and the back key both close it with no callback.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_notitle, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.tv_comfirm);
        TextView content = (TextView) view.findViewById(R.id.tv_conten);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // DeviceUtil.dip2px converts 300 dp to pixels, so the width follows screen density rather
        // than screen width.
        dialog.getWindow().setLayout(DeviceUtil.dip2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        // With an empty or null comment, the text already in the layout is kept.
        if (!TextUtils.isEmpty(comment)) {
            content.setText(comment);
        }
    }

    /**
     * 弹出没有开通通知tip
     */
    public static void showNotificationTipDialog(Context context,
                                                 final onDialogCallBackListener listener, String conment) {
        // Notification tip whose body text is set before the dialog is even created. Confirm maps
        // to onOk and cancel to onClean. Outside taps and the back key close it silently.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notification_tip,
                null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.tv_comfirm);
        TextView content = (TextView) view.findViewById(R.id.tv_conten);
        content.setText(conment);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Two thirds of the screen wide, with the height following the content. Example: 720
        // pixels on a 1080-wide display.
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
    }

    /**
     * 弹出关注列表的没有开通通知tip
     */
    public static void showFocusNotificationTipDialog(Context context,
                                                      final onDialogCallBackListener listener, String title, String conment) {
        // Same flow as the notification tip, plus an optional title. The title view is made
        // visible and filled only for a non-empty title. Otherwise it keeps whatever visibility
        // the layout gives it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notification_focus_tip,
                null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.tv_comfirm);
        TextView titleTxt = (TextView) view.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(title);
        }
        TextView content = (TextView) view.findViewById(R.id.tv_conten);
        content.setText(conment);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Three quarters of the screen wide, for example 810 pixels out of 1080.
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
    }

    /**
     * 房源详情专家弹窗
     */
    public static void showXqZhuanJiaDialog(Context context, final onDialogCallBackListener listener, AgentEntity agent) {
        // Agent card dialog. agent must be non-null, since its fields are read straight away. Only
        // the first entry of tagsNew is shown, and the tag view is removed when the list is null
        // or empty.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_xq_zhuanjia,
                null);
        ImageView iv_portrait = view.findViewById(R.id.iv_portrait);
        TextView tv_agent_tag = view.findViewById(R.id.tv_agent_tag);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_agent_name = view.findViewById(R.id.tv_agent_name);
        TextView tv_agent_content = view.findViewById(R.id.tv_agent_content);
        TextView tv_agent_consult = view.findViewById(R.id.tv_agent_consult);

        PictureDisplayerUtil.display(agent.portrait, iv_portrait, R.mipmap.default_agent, R.mipmap.default_agent);
        if (null != agent.tagsNew && agent.tagsNew.size() > 0) {
            tv_agent_tag.setVisibility(View.VISIBLE);
            tv_agent_tag.setText(agent.tagsNew.get(0));
        } else {
            tv_agent_tag.setVisibility(View.GONE);
        }
        // The name is inserted with String.format, so a null name shows as the text null.
        tv_agent_name.setText(String.format("您好，我是%s", agent.name));
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Five sixths of the screen wide. Example: 1080 - 180 = 900 pixels.
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 6,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        tv_agent_consult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
    }

    /**
     * 弹出拨打电话带看卡片
     */
    public static void showHouseCardDialDialog(Context context, HouseMsgEntity houseMsgEntity,
                                               final onDialogCallBackListener listener) {
        // A null entity shows nothing and fires no callback, so the caller gets neither onOk nor
        // onClean.
        if (houseMsgEntity == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_view_house_card, null);
        ViewHolder holder = new ViewHolder(view);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        // The suffix is appended to the image address as a resize query asking for 400 by 300 dp,
        // converted to pixels. It is added only when houseImage is non-empty; otherwise an empty
        // address is passed to the loader.
        String suffix = "?imageView2/2/w/" + DeviceUtil.dpToPx(400) + "/h/" + DeviceUtil.dpToPx(300);
        PictureDisplayerUtil.displayList(TextUtils.isEmpty(houseMsgEntity.houseImage) ? "" : houseMsgEntity.houseImage + suffix, holder.mIvPic);
        holder.mTvTitle.setText(houseMsgEntity.title);
        // houseType picks the info line. Types 3 and 4 show areaName-placeName. Every other value
        // builds a summary from room, hall, area, forward and lpName.
        if ("3".equals(houseMsgEntity.houseType)) {
            holder.mTvInfo.setText(houseMsgEntity.areaName + "-" + houseMsgEntity.placeName);
        } else if ("4".equals(houseMsgEntity.houseType)) {
            holder.mTvInfo.setText(houseMsgEntity.areaName + "-" + houseMsgEntity.placeName);
        } else {
            // A missing room becomes an empty string and a missing hall becomes 0. Because of the
            // fixed characters in the format, basInfo is never empty, so each later step takes the
            // branch that adds a slash. Example: room 3, empty hall, area 89.5, forward F and
            // lpName L give 3室0厅/89.5m²/F/L.
            String basInfo = String.format("%s室%s厅", TextUtils.isEmpty(houseMsgEntity.room) ? "" : houseMsgEntity.room, TextUtils.isEmpty(houseMsgEntity.hall) ? "0" : houseMsgEntity.hall);
            // A non-empty area must parse as a double, or parseDouble throws
            // NumberFormatException. An area of 0 or less is left out of the summary.
            if (!TextUtils.isEmpty(houseMsgEntity.area) && Double.parseDouble(houseMsgEntity.area) > 0) {
                basInfo = TextUtils.isEmpty(basInfo) ? basInfo + String.format("%sm²", houseMsgEntity.area) : basInfo + "/" + String.format("%sm²", houseMsgEntity.area);
            }
            //二手房 朝向
            if (!TextUtils.isEmpty(houseMsgEntity.forward)) {
                basInfo = TextUtils.isEmpty(basInfo) ? basInfo + String.format("%s", houseMsgEntity.forward) : basInfo + "/" + String.format("%s", houseMsgEntity.forward);
            }
            if (!TextUtils.isEmpty(houseMsgEntity.lpName)) {
                basInfo = TextUtils.isEmpty(basInfo) ? basInfo + String.format("%s", houseMsgEntity.lpName) : basInfo + "/" + String.format("%s", houseMsgEntity.lpName);
            }
            holder.mTvInfo.setText(basInfo);
        }

        // Makes the price text render bold through its paint, whatever typeface the layout sets.
        holder.mTvPrice.getPaint().setFakeBoldText(true);
        // Commas are removed only for the numeric check, and the original string is what gets
        // shown. Example: 1,200 parses as 1200 and passes, and 1,200 is displayed. A price that
        // still fails to parse once commas are gone throws NumberFormatException.
        if (!TextUtils.isEmpty(houseMsgEntity.price) && Double.parseDouble(houseMsgEntity.price.replace(",", "")) > 0) {
            holder.mTvPrice.setText(houseMsgEntity.price);
            // Unit by type: 1 per month, 2 in 万, 3 and 4 per square metre. Any other type keeps
            // the unit text from the layout, which is still made visible below.
            if ("1".equals(houseMsgEntity.houseType)) {
                holder.mTvPriceDesc.setText("元/月");
            } else if ("2".equals(houseMsgEntity.houseType)) {
                holder.mTvPriceDesc.setText("万");
            } else if ("3".equals(houseMsgEntity.houseType)) {
                holder.mTvPriceDesc.setText("元/㎡");
            } else if ("4".equals(houseMsgEntity.houseType)) {
                holder.mTvPriceDesc.setText("元/㎡");
            }
            holder.mTvPriceDesc.setVisibility(View.VISIBLE);
        } else {
            // An empty, zero or negative price shows the placeholder text and hides the unit.
            holder.mTvPrice.setText("暂无");
            holder.mTvPriceDesc.setVisibility(View.GONE);
        }
        holder.mTvComfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        holder.mTvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        StatisticUtil.initAlertDialog(dialog);
    }

    /**
     * Finds every view of the house card layout once in its constructor, so
     * showHouseCardDialDialog can fill the card by field name. Each cast assumes the id points to
     * a view of the declared type.
     */
    public static class ViewHolder {
        public View rootView;
        public ImageView mIvPic;
        public TextView mTvStatus;
        public TextView mTvTitle;
        public TextView mTvInfo;
        public TextView mTvPrice;
        public TextView mTvPriceDesc;
        public LinearLayout mTvLlyoutPrice;
        public TextView mTvCancel;
        public TextView mTvComfirm;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            mIvPic = (ImageView) rootView.findViewById(R.id.dialog_iv_pic);
            mTvStatus = (TextView) rootView.findViewById(R.id.dialog_tv_status);
            mTvTitle = (TextView) rootView.findViewById(R.id.dialog_tv_title);
            mTvInfo = (TextView) rootView.findViewById(R.id.dialog_tv_info);
            mTvPrice = (TextView) rootView.findViewById(R.id.dialog_tv_price);
            mTvPriceDesc = (TextView) rootView.findViewById(R.id.dialog_tv_price_desc);
            mTvLlyoutPrice = (LinearLayout) rootView.findViewById(R.id.dialog_tv_llyout_price);
            mTvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
            mTvComfirm = (TextView) rootView.findViewById(R.id.tv_comfirm);
        }
    }

    /**
     * 下载提示
     */
    public static void showInvoicelDialog(Context context, final String num, final onDialogCallBackListener listener) {
        // Confirm dialog whose body text is num. Confirm reports onOk and cancel reports onClean.
        // An outside tap or the back key closes it silently.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invoice_comfirm, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.tv_comfirm);
        TextView content = (TextView) view.findViewById(R.id.tv_conten);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        content.setText(num);
        StatisticUtil.initAlertDialog(dialog);
    }

    /**
     * 下载提示风险
     */
    public static void showInvoicelFengxianDialog(Context context, final String num) {
        // One-button notice. The button is relabelled 知道了, coloured red, and only dismisses the
        // dialog. There is no listener, so the caller cannot learn how the notice was closed.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invoice_fengxian, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);

        TextView content = (TextView) view.findViewById(R.id.tv_conten);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        cancel.setText("知道了");
        cancel.setTextColor(Color.parseColor("#F54949"));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
            }
        });
        content.setText(num);
        StatisticUtil.initAlertDialog(dialog);
    }

    /**
     * 费用提示
     */
    public static void showInvoicelPriceDialog(Context context, final String title, final String num) {
        // Reuses the notice layout of showInvoicelFengxianDialog and adds a title. An empty title
        // hides the title view, although its text is still set.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invoice_fengxian, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView titleview = (TextView) view.findViewById(R.id.tv_title);
        TextView content = (TextView) view.findViewById(R.id.tv_conten);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        cancel.setText("知道了");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
            }
        });
        if (TextUtils.isEmpty(title)) {
            titleview.setVisibility(View.GONE);
        }
        titleview.setText(title);
        content.setText(num);
        StatisticUtil.initAlertDialog(dialog);
    }

    /**
     * 下载成功
     */
    public static void showInvoicelDownDialog(Context context, final onDialogCallBackListener listener) {
        // Both button labels are set here, so the layout's own texts for them are replaced.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invoice_down, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.tv_comfirm);
        TextView content = (TextView) view.findViewById(R.id.tv_conten);
        cancel.setText("取消");
        confirm.setText("确定");
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        StatisticUtil.initAlertDialog(dialog);
    }

    /**
     * 等待提示
     */
    public static void showInvoicelWaitDialog(Context context, final String num, final onDialogCallBackListener listener) {
        // Waiting notice with only a cancel button, which reports onClean. Outside taps are off,
        // but the back key still closes it without a callback. Nothing in this method calls onOk.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invoice_wait, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView content = (TextView) view.findViewById(R.id.tv_conten);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);


        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        // num is rendered as HTML, so markup in it styles the text directly instead of being
        // flattened by a format call.
        content.setText(Html.fromHtml(num));
        StatisticUtil.initAlertDialog(dialog);
    }

    /**
     * 切换host更新弹窗
     */
    public static void showHostUpdateDialog(Context context, final onHostDialogCallBackListener listener) {
        // Host switch dialog. When the saved setting says a host was entered before, both fields
        // are prefilled from AppSettingUtil and the cursor is placed at the end of the host text.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_host_update,
                null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.tv_comfirm);
        EditText edHost = (EditText) view.findViewById(R.id.ed_host);
        EditText edWapHost = (EditText) view.findViewById(R.id.ed_wap_host);
        if (AppSettingUtil.getIsHostInput(BaseApplication.getInstance())) {
            edHost.setText(AppSettingUtil.getHostUrl(BaseApplication.getInstance()));
            edHost.setSelection(AppSettingUtil.getHostUrl(BaseApplication.getInstance()).length());
            edWapHost.setText(AppSettingUtil.getWapHostUrl(BaseApplication.getInstance()));
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // AlertDialog marks its window as not needing the input method when its own content has no
        // text field. Clearing these flags lets the EditTexts in the inflated view bring up the
        // keyboard, and the soft-input mode asks for it to open as soon as the dialog shows.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // 85 percent of the screen width, cut to an int. Example: 1080 * 0.85 = 918 pixels.
        dialog.getWindow().setLayout((int) (DeviceUtil.getScreenWidth(context) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String host = edHost.getText().toString();
                String wapHost = edWapHost.getText().toString();
                // Each field must be non-empty and start with http, which also accepts https. If a
                // check fails, a toast is shown and the dialog stays open for another try, with no
                // callback.
                if (TextUtils.isEmpty(host) || !host.startsWith("http")) {
                    CommonUtils.toast(BaseApplication.getInstance(), "大哥，填个正确的host再提交吧", 2);
                    return;
                }
                if (TextUtils.isEmpty(wapHost) || !wapHost.startsWith("http")) {
                    CommonUtils.toast(BaseApplication.getInstance(), "大哥，填个正确的wapHost再提交吧", 2);
                    return;
                }
                // The dialog is closed and onOk is given the two strings only after both checks
                // pass. The strings are passed exactly as typed, without trimming.
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk(host, wapHost);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
    }

    /**
     * 应用评价弹窗
     */
    public static void showEvalDialog(Context context, final onEvalDialogCallBackListener listener) {
        // Rating dialog with four buttons. Cancel reports onFeedback, confirm reports onOk, the
        // never-show text reports onNoshow and the close icon reports onClose. Any other
        // dismissal, such as the back key or an outside tap, also ends in onClose through the
        // dismiss listener.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_app_eval, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_400_cancel);
        TextView confirm = (TextView) view.findViewById(R.id.tv_400_ok);
        TextView noshow = (TextView) view.findViewById(R.id.tv_noshow);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ImageView ivTop = (ImageView) view.findViewById(R.id.iv_top);
        // Reset before the dialog is built, so a true value left by an earlier rating dialog
        // cannot suppress this one's onClose.
        isClickBtnDismiss = false;
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog is three quarters of the screen wide, and the top image keeps an 840:440
        // ratio. Example: with 1080 pixels, width is 810 and height is 810 * 440 / 840 = 424 after
        // integer division.
        int width = DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 4;
        ivTop.getLayoutParams().width = width;
        ivTop.getLayoutParams().height = (width) * 440 / 840;
        dialog.getWindow().setLayout(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The buttons set the flag before calling dismiss, and dismiss is what runs this
                // listener. They therefore skip this branch and send their own callback instead,
                // so each way out produces exactly one callback.
                if (!isClickBtnDismiss) {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            }
        });
        StatisticUtil.initAlertDialog(dialog);

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The flag must be set before dismiss(), because dismiss triggers the listener
                // above and that listener reads the flag.
                isClickBtnDismiss = true;
                dialog.dismiss();
                if (listener != null) {
                    listener.onFeedback();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                isClickBtnDismiss = true;
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        noshow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                isClickBtnDismiss = true;
                dialog.dismiss();
                if (listener != null) {
                    listener.onNoshow();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The close icon also sets the flag and then reports onClose itself, so this path
                // gives one onClose, not two.
                isClickBtnDismiss = true;
                dialog.dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /**
     * 免费看房服务弹窗
     */
    public static void showServiceDialog(Context context, final onEvalDialogCallBackListener listener) {
        // Free-service dialog covering the whole screen, with a confirm button and a close icon.
        // It has no statistics registration and uses the onEvalDialogCallBackListener callbacks.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_zixun_free_service, null);
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_black70);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The window is sized to the full screen width and height, so the layout itself positions
        // the visible card within it.
        int width = DeviceUtil.getScreenWidth(context) ;
        dialog.getWindow().setLayout(width,DeviceUtil.getScreenHeight(context));
        dialog.getWindow().setContentView(view);
        // This dialog has no flag, so onClose runs on every dismissal. That includes the dismissal
        // right after onOk. The close icon removes this listener and reports onClose itself.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (listener != null) {
                    listener.onOk();
                }
                // Here onOk runs before dismiss, the reverse of most dialogs in this class, so the
                // listener runs while the dialog is still on screen.
                dialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The dismiss listener is removed first, so onClose is reported once, by this call.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }


    /**
     * 免费看房服务弹窗   未登陆
     */
    public static void showServiceNoLoginDialog(Context context, String portrait, String educationTag,String name,
                                                int count,double score,final onEvalDialogCallBackListener listener) {
        // Not-logged-in variant of the free-service dialog. It also shows an agent's portrait,
        // tag, name, deal count and rating, and follows the same callback rules as
        // showServiceDialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_zixun_free_service_no_login, null);
        CircleImageView iv_agent =  view.findViewById(R.id.iv_agent);
        TextView tv_education_tag =  view.findViewById(R.id.tv_education_tag);
        TextView tv_name =  view.findViewById(R.id.name);
        TextView info1 =  view.findViewById(R.id.info1);
        TextView info2 =  view.findViewById(R.id.info2);
        TextView confirm = (TextView) view.findViewById(R.id.tv_confirm);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        // The image configuration string from HouseUtil is appended only to a non-empty portrait.
        // An empty portrait passes an empty address to the loader, with the default agent image as
        // the placeholder.
        PictureDisplayerUtil.display(TextUtils.isEmpty(portrait) ? "" : portrait + HouseUtil.getImageConfig(context), iv_agent, R.mipmap.default_agent, R.mipmap.default_agent);
        if(!TextUtils.isEmpty(educationTag)){
            tv_education_tag.setVisibility(View.VISIBLE);
            tv_education_tag.setText(educationTag);
        }else{
            tv_education_tag.setVisibility(View.GONE);
        }
        // String concatenation writes a null name as the text null.
        tv_name.setText("您好，我叫"+name);
        info1.setText("历史成交："+ count+"笔");
        // A score of 0 or less is shown as 5. String.valueOf of a double keeps a decimal point, so
        // the default reads 5.0, and 4.8 reads 4.8.
        info2.setText("服务评价："+ String.valueOf(score>0? score:5)+"分");
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_black70);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        int width = DeviceUtil.getScreenWidth(context) ;
        dialog.getWindow().setLayout(width,DeviceUtil.getScreenHeight(context));
        dialog.getWindow().setContentView(view);
        // As in showServiceDialog, onClose runs on every dismissal, including after onOk. The close
        // icon removes this listener and reports onClose itself.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (listener != null) {
                    listener.onOk();
                }
                // Like showServiceDialog, onOk runs before dismiss, and the dismiss listener then
                // adds an onClose.
                dialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }



    /**
     * Callbacks for the rating and free-service dialogs. The free-service dialogs only call onOk
     * and onClose. onFeedback and onNoshow come only from the rating dialog's own buttons.
     */
    public interface onEvalDialogCallBackListener {
        /**
         * 点击OK
         */
        void onOk();

        /**
         * 点击意见反馈
         */
        void onFeedback();

        /**
         * 点击从不显示
         */
        void onNoshow();

        void onClose();
    }

    /**
     * 关注提示弹窗
     */
    public static void showFocusTipDialog(Context context, String title, boolean isCenter, String comment, String cancelTxt, String confirmTxt,boolean showCloseberg,
                                          final onDialogCallBackListener listener) {
        // General tip dialog built on HouseDialogStyle. An empty title or cancelTxt removes that
        // view, and the close icon is shown only when showCloseberg is true. comment is rendered
        // as HTML and centred either fully or only vertically, depending on isCenter.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_focus_tip, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView title_txt = (TextView) view.findViewById(R.id.title);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        if(showCloseberg){
            close.setVisibility(View.VISIBLE);
        }else{
            close.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(title)){
            title_txt.setVisibility(View.GONE);
        }else{
            title_txt.setVisibility(View.VISIBLE);
            title_txt.setText(title);
        }

        // An empty comment clears the text, so the layout's placeholder never shows.
        if (TextUtils.isEmpty(comment)) {
            content.setText("");
        } else {
            content.setText(Html.fromHtml(comment));
        }
        if (isCenter) {
            content.setGravity(Gravity.CENTER);
        } else {
            content.setGravity(Gravity.CENTER_VERTICAL);
        }
        if(TextUtils.isEmpty(cancelTxt)){
            cancel.setVisibility(View.GONE);
        }else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(cancelTxt);
        }
        // confirmTxt is applied without a check, so the confirm button is always visible, even
        // with an empty label.
        confirm.setText(confirmTxt);

        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.HouseDialogStyle).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 8,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        // Outside taps are turned off again after show, so only the buttons, the close icon or the
        // back key can close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        StatisticUtil.initAlertDialog(dialog);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        // The close icon dismisses without any listener call, so the caller cannot tell it apart
        // from a back-key dismissal.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Two-button callback shared by most dialogs here. Close icons and single-button sheets such
     * as showShiDiHeYan report onClean. Dismissals that do not come from a handler call neither
     * method.
     */
    public interface onDialogCallBackListener {
        /**
         * 点击OK
         */
        void onOk();

        /**
         * 点击取消
         */
        void onClean();

    }

    /**
     * Used only by the host switch dialog. onOk receives two non-empty strings that both start
     * with http.
     */
    public interface onHostDialogCallBackListener {
        /**
         * 点击OK
         */
        void onOk(String host, String wapHost);

        /**
         * 点击取消
         */
        void onClean();

    }

    /**
     * Avatar choice dialog. The current portrait is compared with two fixed image addresses to
     * preselect the female or male option. Confirm returns the address of the checked option
     * through onOk(String).
     */
    public static void updatePortrait(Context mContext, final onDialogWqCallBackListener listener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_user_portrait, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);

        RadioButton cb_female = (RadioButton) view.findViewById(R.id.cb_female);
        RadioButton cb_male = (RadioButton) view.findViewById(R.id.cb_male);
        // The result of getUserInfo is dereferenced directly, so it must be non-null when this
        // dialog opens.
        UserInfoEntity userInfo = UserInfoUtil.getUserInfo(mContext);
        String portrait = userInfo.portrait;
        if (!TextUtils.isEmpty(portrait)) {
            if ("https://front.company.example/h5/images/woman.png".equals(portrait)) {
                cb_female.setChecked(true);
            } else if ("https://front.company.example/h5/images/man.png".equals(portrait)) {
                cb_male.setChecked(true);
            }
        }
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.HouseDialogStyle).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(mContext) - DeviceUtil.getScreenWidth(mContext) / 8,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        // Turns off outside taps after show, as in showFocusTipDialog. The back key can still
        // close the dialog silently.
        dialog.setCanceledOnTouchOutside(false);
        StatisticUtil.initAlertDialog(dialog);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // With neither option checked, a toast asks for a choice and the dialog stays open
                // with no callback.
                if (!cb_female.isChecked() && !cb_male.isChecked()) {
                    CommonUtils.toast(mContext, "您还没选择头像", 2);
                    return;
                }
                // The female option wins the check, and the two radio buttons are expected to be
                // in one group so at most one is checked.
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk(cb_female.isChecked() ? "https://front.company.example/h5/images/woman.png"
                            : "https://front.company.example/h5/images/man.png");
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });

    }

    /**
     * 输入微信号弹窗
     */
    public static void showInputWeixin(Context context, boolean needgivetips, final onDialogCallBackListener listener) {
        // weixin input dialog. The last saved value in Consts.userWeixin is prefilled with the
        // cursor at its end. needgivetips swaps the title and tip text for the send-confirmation
        // wording.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_weixin,
                null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        EditText edtInputWeixin = (EditText) view.findViewById(R.id.edt_input_weixin);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        view.findViewById(R.id.v_400_div);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_400_cancel);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_400_ok);
        if (!TextUtils.isEmpty(Consts.userWeixin)) {
            edtInputWeixin.setText(Consts.userWeixin);
            edtInputWeixin.setSelection(Consts.userWeixin.length());
        }
        if (needgivetips) {
            tvTitle.setText("确认发送微信号");
            tvTip.setText("本次输入后，如需修改，可在个人资料中进行微信号修改。");
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // As in the host dialog, clearing these window flags lets the EditText bring up the
        // keyboard, and the soft-input mode opens it on show.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context) - DeviceUtil.getScreenWidth(context) / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                String weixin = edtInputWeixin.getText().toString();
                // A value that passes CommonUtils.isWeiXin is sent to the server. The dialog stays
                // open until saveUserInfo sees success, so onOk only follows a confirmed save.
                if (CommonUtils.isWeiXin(weixin)) {
                    // 保存
                    saveUserInfo(weixin, dialog, listener);
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), "请输入正确的微信号", 2);
                    return;
                }
            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
    }

    /**
     * Sends weiXin to the update endpoint with the key map from VerifyUtil. On success it stores
     * the value in Consts.userWeixin, so the next input dialog prefills it, then dismisses and
     * reports onOk. A failed result or a request error only shows a toast, leaving the dialog open
     * for a retry.
     */
    private static void saveUserInfo(String weixin, AlertDialog dialog, onDialogCallBackListener listener) {
        Map<String, String> request = new HashMap<>();
        request.put("weiXin", weixin);
        Util.request("/stewardnew/user/updateWeiXin", VerifyUtil.getKeyMap(BaseApplication.getInstance(), request), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (result != null && result.success) {
                    Consts.userWeixin = weixin;
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onOk();
                    }
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), "保存失败", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(BaseApplication.getInstance(), "保存失败", 2);
            }
        });
    }


    /**
     * 自定义弹窗
     */
    public static void showDialogPicture(Context mContext, String url, String base64, boolean isHide, final onDialogWqCallBackListener listener) {
        // Image viewer. A non-empty url is loaded through PictureDisplayerUtil; otherwise a base64
        // string is decoded in place. isHide true gives a framed window without the return bar.
        // isHide false gives a full-screen black view with a return icon and an opaque status bar,
        // which the dismiss listener makes transparent again.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_picture, null);
        View returnView = view.findViewById(R.id.ly_return);
        ImageView iv_return = (ImageView) view.findViewById(R.id.iv_return);
        ImageView content = view.findViewById(R.id.iv_content);
        if (!TextUtils.isEmpty(url)) {
            PictureDisplayerUtil.display(url, content);
        } else if (!TextUtils.isEmpty(base64)) {
            // Only a PNG data-URI prefix is stripped. Any other prefix stays in the string and
            // goes into the decoder as it is.
            if (base64.contains("data:image/png;base64,")) {
                base64 = base64.replace("data:image/png;base64,", "");
            }
            // Base64.decode throws IllegalArgumentException on malformed input. Bytes that are not
            // an image make decodeByteArray return null, and the view is then given no bitmap.
            byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            content.setImageBitmap(bmp);
        }
        ImageView close = (ImageView) view.findViewById(R.id.iv_close);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Runs on every dismissal and sets the status bar alpha back to 0. The cast fails for a
        // context that is not an Activity, and the empty catch lets the dialog close anyway.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    ImmersionBar.with((Activity) mContext).statusBarAlpha(0.0f).init();
                } catch (Exception e) {

                }
            }
        });
        if (isHide) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
            // Three quarters of the screen wide and two thirds of the screen width high. Example:
            // 810 by 720 pixels on a 1080-wide screen.
            dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(mContext) - DeviceUtil.getScreenWidth(mContext) / 4,
                    (DeviceUtil.getScreenWidth(mContext) - DeviceUtil.getScreenWidth(mContext) / 3));
        } else {
            // Raises the status bar alpha to 1 while the full-screen viewer is open. A context
            // that is not an Activity is skipped by the empty catch.
            try {
                ImmersionBar.with((Activity) mContext).statusBarAlpha(1.0f).init();
            } catch (Exception e) {

            }
            // Clearing the decor padding and giving the decor a black background lets the
            // full-screen image reach every edge of the window.
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            dialog.getWindow().getDecorView().setBackground(mContext.getResources().getDrawable(R.drawable.bg_dialog_black));
            dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(mContext),
                    DeviceUtil.getScreenHeight(mContext));
        }
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        if (isHide) {
            returnView.setVisibility(View.GONE);
            content.setBackgroundResource(0);
        } else {
            returnView.setVisibility(View.VISIBLE);
            content.setBackgroundResource(R.color.bg_black);
            iv_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    dialog.dismiss();
                }
            });
        }
        // A single tap on the image closes the viewer and reports onClean in both modes. In
        // full-screen mode the return icon closes it without a callback.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });

        // base64 may have been reassigned above, and a lambda or anonymous class can only capture
        // effectively final locals, so the value is copied into a new local for the listener.
        String finalBase64 = base64;
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    // A long press hands back the url when present, otherwise the base64 with its
                    // prefix already removed. Returning true consumes the press, so the single-tap
                    // handler does not also fire and the viewer stays open.
                    listener.onOk(!TextUtils.isEmpty(url) ? url : finalBase64);
                }
                return true;
            }
        });
    }

    /**
     * Callback with a string result, used by the image viewer and the avatar dialog. onOk receives
     * a url, a base64 string or a portrait address, depending on which dialog calls it.
     */
    public interface onDialogWqCallBackListener {
        /**
         * 点击OK
         */
        void onOk(String url);

        /**
         * 点击取消
         */
        void onClean();

    }

    /**
     * 首页乐乐券弹窗
     */
    public static void showHomeDialogLeLeQuan(Context context, String imageUrl, final onDialogCallBackListener listener) {
        // Full-screen promotion image. An empty imageUrl leaves the image view as the layout
        // defines it. The v_btn area reports onOk and the close icon onClean, while the back key
        // or an outside tap closes it silently.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_show_lelequan, null);
        ImageView ivContent = view.findViewById(R.id.iv_content);
        View vBtn = view.findViewById(R.id.v_btn);
        ImageView ivClose = view.findViewById(R.id.iv_close);

        if (!TextUtils.isEmpty(imageUrl)) {
            PictureDisplayerUtil.display(imageUrl, ivContent);
        }

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_black70);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context), DeviceUtil.getScreenHeight(context));
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        vBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    /**
     * 群解散提示弹窗
     */
    public static void showGroupJieSanDialog(Context mContext, final onDialogCallBackListener listener) {
        // Group notice, 300 dp wide. The commit text reports onOk and the close icon onClean.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_group_jiesan, null);
        TextView tvCommit = view.findViewById(R.id.tv_commit);
        ImageView ivClose = view.findViewById(R.id.iv_dialog_close);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_black70);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DeviceUtil.dip2px(mContext, 300),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
    }

    /**
     * 微估的输入工号弹窗
     */
    public static void showInputWorkerNo(Context mContext, final onDialogCallBackListener listener) {
        // Worker-number check. The user's stored phone is shown, and the commit button is enabled
        // only while the input has exactly six characters. A successful server check marks the
        // saved user info as authenticated.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_worker_number, null);
        TextView tvPhone = view.findViewById(R.id.tv_mobile);
        EditText edtInputWorkerNum = view.findViewById(R.id.edt_input_worker_num);
        TextView tvError = view.findViewById(R.id.tv_error);
        TextView tvCommit = view.findViewById(R.id.tv_commit);
        ImageView ivClose = view.findViewById(R.id.iv_dialog_close);

        tvPhone.setText(UserInfoUtil.getPhone(mContext));
        // Only afterTextChanged does any work; the other two methods are required by TextWatcher.
        edtInputWorkerNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString().toString();
                if (!TextUtils.isEmpty(str)) {
                    TextViewUtils.setBoldText(edtInputWorkerNum, true);
                } else {
                    TextViewUtils.setBoldText(edtInputWorkerNum, false);
                }
                // Exactly six characters enable commit and switch its background, while 12345 or
                // 1234567 leave it disabled. Every edit also hides an earlier error message, so
                // stale errors disappear as soon as the user types.
                if (TextUtils.isEmpty(str) || str.length() != 6) {
                    tvCommit.setBackgroundResource(R.drawable.bg_dialog_workno_input_commit_default);
                    tvCommit.setEnabled(false);
                } else {
                    tvCommit.setBackgroundResource(R.drawable.bg_dialog_workno_input_commit);
                    tvCommit.setEnabled(true);
                }
                tvError.setVisibility(View.GONE);
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_black70);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Same window flag changes as the other input dialogs, so the worker-number field can open
        // the keyboard on show.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DeviceUtil.dip2px(mContext, 280),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The keyboard is hidden before dismissing, because the window asked for it to be
                // visible when the dialog opened.
                KeyBoardUtil.closeKeybord(edtInputWorkerNum, mContext);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                //微估认证功能
                StatisticUtil.onSpecialEvent("A81454592");
                String workerNo = edtInputWorkerNum.getText().toString();
                if (TextUtils.isEmpty(workerNo) || workerNo.length() < 6) {
                    CommonUtils.toast(BaseApplication.getInstance(), "请输入6位数的工号", 2);
                    return;
                }
                // The dialog stays open while the request runs. The outcome arrives as a JSON
                // string, which is parsed back into a Result here.
                queryWorkerInfo(workerNo, new CommonUtils.OnRequestCallBack() {
                    @Override
                    public void onResult(String result) {
                        // TextUtil.isValidate screens the string before parsing. A null or
                        // rejected string shows the generic failure text.
                        if (TextUtil.isValidate(result)) {
                            Result entity = JSON.parseObject(result, Result.class);
                            if (null != entity && entity.success) {
                                KeyBoardUtil.closeKeybord(edtInputWorkerNum, mContext);
                                CommonUtils.toast(BaseApplication.getInstance(), "认证成功", 2);
                                dialog.dismiss();
                                UserInfoEntity userInfo = UserInfoUtil.getUserInfo(mContext);
                                // On success, workerAuth is set to 1 on the user info read again
                                // from UserInfoUtil and saved back. The listener is not told of
                                // success, so callers learn the outcome from the saved user info.
                                userInfo.workerAuth = 1;
                                UserInfoUtil.saveUserInfo(mContext, userInfo);
                            } else if (null != entity && !TextUtils.isEmpty(entity.errorMsg)) {
                                if (tvError != null) {
                                    tvError.setText(entity.errorMsg);
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            } else if (tvError != null) {
                                tvError.setText("认证失败");
                                tvError.setVisibility(View.VISIBLE);
                            }
                        } else if (tvError != null) {
                            tvError.setText("认证失败");
                            tvError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (tvError != null) {
                            tvError.setText("认证失败");
                            tvError.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the stored phone together with workerNo to the authentication endpoint. The Result is
     * turned back into a JSON string, or null when there is none, so it fits the string-based
     * CommonUtils.OnRequestCallBack.
     */
    private static void queryWorkerInfo(String workerNo, final CommonUtils.OnRequestCallBack callBack) {
        Map<String, String> phoneRequest = new HashMap<>();
        phoneRequest.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        phoneRequest.put("workerNo", workerNo);
        Util.request("/stewardnew/user/workerAuthentication", VerifyUtil.getKeyMap(BaseApplication.getInstance(), phoneRequest), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (null != callBack) {
                    callBack.onResult(null != result ? JSON.toJSONString(result) : null);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (null != callBack) {
                    callBack.onError(call, e);
                }
            }
        });
    }


    /**
     * 底部弹出的实地核验弹窗
     */
    public static void showShiDiHeYan(Context context, final onDialogCallBackListener listener) {
        // Bottom sheet 390 dp high across the full width. Its commit button is the only handler,
        // and it reports onClean, never onOk.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shidiheyan, null);
        TextView tvCommit = view.findViewById(R.id.tv_commit);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_black70);
        dialog.setCanceledOnTouchOutside(true);
        // Window animations are set before show() so the opening animation already uses the popup
        // style.
        dialog.getWindow().setWindowAnimations(R.style.PopupAnimation);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context),
                DeviceUtil.dip2px(context, 390));
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
    }

    /**
     * 日常优惠
     */
    public static void showYouHui(Context mContext, boolean hasGetLeLeQuan, final onYouHuiDialogCallBackListener listener) {
        // Offer sheet 360 dp high. Without a claimed coupon, a logged-in user who is not flagged
        // new gets a new-users-only label on a wider button, and anyone else gets the red style
        // with a claim label. When hasGetLeLeQuan is true, the layout's own look is kept.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_zfdetail_youhui, null);
        TextView tvCommit = view.findViewById(R.id.tv_commit);
        View vBg1 = view.findViewById(R.id.v_bg1);
        TextView tvTitle1 = view.findViewById(R.id.tv_title1);
        TextView tvUnit1 = view.findViewById(R.id.tv_unit1);
        TextView tvSubtitle1 = view.findViewById(R.id.tv_subtitle1);
        TextView tvContent1 = view.findViewById(R.id.tv_content1);
        TextView tvSubcontent1 = view.findViewById(R.id.tv_subcontent1);
        ImageView ivHot = view.findViewById(R.id.iv_hot);
        TextView tvGet1 = view.findViewById(R.id.tv_get1);
        TextView tvGet2 = view.findViewById(R.id.tv_get2);
        if (!hasGetLeLeQuan) {
            //未领取乐乐券
            if (UserInfoUtil.isLogin(mContext) && !AppSettingUtil.getLeLeQuanNewUserTag()) {
                //已登录的非新用户
                tvGet1.setText("仅新人领取");
                // The params object is changed in place before the view is attached to the window,
                // so the new width and margin take effect on its first layout.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvGet1.getLayoutParams();
                layoutParams.width = DeviceUtil.dip2px(mContext, 72);
                layoutParams.rightMargin = DeviceUtil.dip2px(mContext, 8);
            } else {
                vBg1.setBackgroundResource(R.drawable.bg_zf_lele_dialog_red);
                tvTitle1.setTextColor(Color.parseColor("#E03236"));
                tvUnit1.setTextColor(Color.parseColor("#E03236"));
                tvSubtitle1.setTextColor(Color.parseColor("#E03236"));
                tvContent1.setTextColor(Color.parseColor("#000000"));
                ivHot.setImageResource(R.mipmap.icon_zf_hot_red);
                tvGet1.setText("立即领取");
                tvGet1.setBackgroundResource(R.drawable.bg_btn_zf_youhui_red);
            }
        }
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_black70);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.PopupAnimation);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(mContext),
                DeviceUtil.dip2px(mContext, 360));
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        // tvGet1 does not dismiss. onYouHui1 receives the live dialog and its view, so the caller
        // can update or close them. A logged-in user who already has the coupon or is not new gets
        // no callback, while a logged-out user always does.
        tvGet1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (listener != null) {
                    if (UserInfoUtil.isLogin(mContext)) {
                        if (hasGetLeLeQuan || !AppSettingUtil.getLeLeQuanNewUserTag()) {
                            return;
                        }
                    }
                    //如果没有登录，或者登录了并且为新人就去领取
                    listener.onYouHui1(dialog, view);
                }
            }
        });
        tvGet2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // tvGet2 dismisses first, so onYouHui2 receives a dialog that is already closing
                // along with its view.
                dialog.dismiss();
                if (listener != null) {
                    listener.onYouHui2(dialog, view);
                }
            }
        });
    }

    /**
     * Callbacks for showYouHui: onYouHui1 with the dialog still open, onYouHui2 after dismiss, and
     * onClose from the commit button. The back key and outside taps call none of them.
     */
    public interface onYouHuiDialogCallBackListener {
        void onYouHui1(AlertDialog alertDialog, View view);

        void onYouHui2(AlertDialog alertDialog, View view);

        void onClose();
    }

    /**
     * 底部弹出的二手房房源列表弹窗，列表为空时直接回调onClean
     */
    public static void showEsfLeaveListDialog(Context context, List<ESFEntity> houseList, final onEsfLeaveListDialogListener listener) {
        // A null or empty list skips the sheet, the statistics event and the saved date, and
        // reports onClean straight away.
        if (null == houseList || houseList.size() == 0) {
            if (listener != null) {
                listener.onClean();
            }
            return;
        }
        StatisticUtil.onSpecialEvent("A51367936");
        // Saves today's date as an eight-digit yyyyMMdd string, recording when this list was last
        // shown.
        AppSettingUtil.setLeaveEsfListTime(context, TimeUtil.formatTime(Calendar.getInstance().getTimeInMillis(), "yyyyMMdd"));
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_esf_leave_list, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets the list as it was passed in. setHasFixedSize tells RecyclerView that
        // changes to its items do not change the RecyclerView's own size.
        recyclerView.setAdapter(new EsfLeaveHouseListAdapter(context, houseList));
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_black70);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.PopupAnimation);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Three or more houses get a fixed 476 dp height, so the list scrolls inside it. One or
        // two houses let the sheet wrap its content.
        dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(context),
                houseList.size() >= 3 ? DeviceUtil.dip2px(context, 476) : ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setContentView(view);
        StatisticUtil.initAlertDialog(dialog);

        // onClean runs on every dismissal. The close icon removes this listener first and calls
        // onClean from its own handler, so it is reported once.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClean();
                }
            }
        });
    }

    /**
     * onClean is the only callback. It fires for an empty list, on any dismissal and once from the
     * close icon.
     */
    public interface onEsfLeaveListDialogListener {
        void onClean();
    }
}
