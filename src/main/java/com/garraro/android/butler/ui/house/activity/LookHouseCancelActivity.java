/*
 * Lets the user cancel either a house viewing order or an entrust, depending on the "cancelType"
 * intent extra. That extra decides the title, subtitle, option labels and which server path is
 * called. The six radio buttons share onCheckedChanged, which keeps at most one picked reason in
 * checkList, marks it with the selected icon, and shows the free-text box only for the sixth
 * option. Tapping submit disables the button and runs onCancelLookHouse or onCancelEntrust; each
 * validates the choice, builds reportReason and sends the request. On success it posts a
 * LookHouseCancelSuccessEvent and closes the screen after 2000 ms, while every validation or
 * request failure re-enables the button so the user can retry.
 */
package com.garraro.android.butler.ui.house.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.lookhouse.event.LookHouseCancelSuccessEvent;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class LookHouseCancelActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    TextView tvTitle;
    RadioButton reportHouseOne;
    RadioButton reportHouseTwo;
    RadioButton reportHouseThree;
    RadioButton reportHouseFour;

    RadioButton reportHouseFive;
    RadioButton reportHouseSix;
    /**
     * Free-text reason; it is visible only while the sixth option is the pick, but its text is
     * kept while it is hidden.
     */
    EditText reportContent;
    LinearLayout lLayoutSelector;
    TextView reportCommit;

    /**
     * Shown and hidden together with reportContent.
     */
    TextView tvWordsCount;

    /* 标题底部装饰线 */
    View titleCommonLien;
    /* 标题背景 */
    RelativeLayout titleRLayout;
    // 下标题
    TextView tvSubtitle;
    View vDivideLine5;

    /**
     * Picked reason, keyed by the button's view id with its label as value; onCheckedChanged
     * clears it before each put, so it holds zero or one entry and the submit methods read
     * valueAt(0).
     */
    private SparseArray<String> checkList = new SparseArray<>();

    /**
     * Both ids come from the intent extras and stay 0 when absent; only orderId is sent when
     * cancelling a viewing, and only entrustId when cancelling an entrust.
     */
    private int orderId;
    private int entrustId;
    /**
     * Final reason text, written just before a request and read again by the success callback to
     * fill the event's cancelContent.
     */
    private String reportReason;

    // 取消类型 查看 委托  默认0 查看
    private int cancelType = 0;
    /**
     * Values of the "cancelType" extra; any other value skips both title branches in onInitView,
     * and submit then only disables the button without sending anything.
     */
    public static final int CANCEL_TYPE_LOOK_HOUSE = 0;
    public static final int CANCEL_TYPE_ENTRUST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before onInitView because it branches on cancelType; without extras both
        // ids stay 0 and the screen acts as a viewing cancel.
        if (getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getInt("orderId");
            entrustId = getIntent().getExtras().getInt("entrustId");
            cancelType = getIntent().getExtras().getInt("cancelType", CANCEL_TYPE_LOOK_HOUSE);
        }
        setContentView(R.layout.activity_look_house_cancel);
        onInitView();
    }

    /**
     * Binds every view, applies the mode-specific texts, then wires the listeners; it must run
     * after setContentView because every lookup uses that layout.
     */
    private void onInitView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        reportHouseOne = (RadioButton) findViewById(R.id.report_house_one);
        reportHouseTwo = (RadioButton) findViewById(R.id.report_house_two);
        reportHouseThree = (RadioButton) findViewById(R.id.report_house_three);
        reportHouseFour = (RadioButton) findViewById(R.id.report_house_four);
        reportHouseFive = (RadioButton) findViewById(R.id.report_house_five);
        reportHouseSix = (RadioButton) findViewById(R.id.report_house_six);
        reportContent = (EditText) findViewById(R.id.report_content);
        tvWordsCount = (TextView) findViewById(R.id.tv_words_count);
        lLayoutSelector = (LinearLayout) findViewById(R.id.lLayout_selector);
        reportCommit = (TextView) findViewById(R.id.report_commit);
        titleCommonLien = findViewById(R.id.title_common_lien);
        titleRLayout = (RelativeLayout) findViewById(R.id.title);
        tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        vDivideLine5 = findViewById(R.id.v_divide_line_5);

        findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });

        // Viewing mode keeps the option labels from the layout and only sets the title and
        // subtitle.
        if (cancelType == CANCEL_TYPE_LOOK_HOUSE) {
            tvTitle.setText("取消看房");
            tvSubtitle.setText(getResources().getString(R.string.cancel_lookhouse_subtittle));
        } else if (cancelType == CANCEL_TYPE_ENTRUST) {
            tvTitle.setText("取消委托");
            tvSubtitle.setText(getResources().getString(R.string.cancel_entrust_subtittle));
            // Entrust mode relabels the first four buttons and the sixth, and hides the fifth with
            // its divider, so five reasons show and the sixth button remains the free-text option.
            reportHouseOne.setText(getResources().getString(R.string.cancel_entrust_reason_one));
            reportHouseTwo.setText(getResources().getString(R.string.cancel_entrust_reason_two));
            reportHouseThree.setText(getResources().getString(R.string.cancel_entrust_reason_three));
            reportHouseFour.setText(getResources().getString(R.string.cancel_entrust_reason_four));
            // 取消委托只需要5个选项
            reportHouseFive.setVisibility(View.GONE);
            vDivideLine5.setVisibility(View.GONE);
            reportHouseSix.setText(getResources().getString(R.string.cancel_entrust_reason_five));
        }

        titleCommonLien.setVisibility(View.INVISIBLE);
        titleRLayout.setBackgroundColor(
                ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_f7f7f7));

        // All six buttons report to this activity's onCheckedChanged, which keeps the selection
        // down to one.
        reportHouseOne.setOnCheckedChangeListener(this);
        reportHouseTwo.setOnCheckedChangeListener(this);
        reportHouseThree.setOnCheckedChangeListener(this);
        reportHouseFour.setOnCheckedChangeListener(this);
        reportHouseFive.setOnCheckedChangeListener(this);
        reportHouseSix.setOnCheckedChangeListener(this);

        reportCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Disabled first so a second tap cannot send a duplicate request; every path that
                // does not end in success enables it again, while a success leaves it disabled
                // until finish.
                reportCommit.setEnabled(false);
                if (cancelType == CANCEL_TYPE_LOOK_HOUSE) {
                    onCancelLookHouse();
                } else if (cancelType == CANCEL_TYPE_ENTRUST) {
                    onCancelEntrust();
                }
            }
        });
    }

    /**
     * 取消看房
     */
    private void onCancelLookHouse() {

        // When offline it returns with no toast from this method, only re-enabling the button.
        if (!CommonUtil.isNetWorkAvailable()) {
            reportCommit.setEnabled(true);
            return;
        }

        // Kept untrimmed for the empty check; the length check below trims, so whitespace-only
        // text passes the empty test but fails the length test, e.g. "   ab  " trims to 2
        // characters and gets the 7-character toast.
        String trimContent = reportContent.getText().toString();
        if (checkList.size() < 1) {
            reportCommit.setEnabled(true);
            CommonUtil.toast(LookHouseCancelActivity.this, "请选择取消理由", Toast.LENGTH_SHORT);
            return;
        }
        UserInfoUtil.getPhone(LookHouseCancelActivity.this);

        reportReason = checkList.valueAt(0);

        // Free text is required only when the picked label equals the sixth button's trimmed text,
        // and it must then have at least 7 characters after trimming.
        if (reportReason.equals(reportHouseSix.getText().toString().trim())) {
            if (TextUtils.isEmpty(trimContent)) {
                reportCommit.setEnabled(true);
                CommonUtil.toast(LookHouseCancelActivity.this, "请填写取消原因", Toast.LENGTH_SHORT);
                return;
            } else if (trimContent.trim().length() < 7) {
                reportCommit.setEnabled(true);
                CommonUtil.toast(LookHouseCancelActivity.this, "取消信息至少7个字", Toast.LENGTH_SHORT);
                return;
            }
        }

        // Any non-empty text is appended, even for reasons one to five, because hiding the box
        // does not clear what was typed earlier; e.g. label "A" with text "xyz" is sent as
        // "A-xyz".
        String cancelReason = reportContent.getText().toString().trim();
        if (!TextUtils.isEmpty(cancelReason)) {
            reportReason = reportReason + "-" + cancelReason;
        }

        Map<String, String> parmMap = new HashMap<>();
        parmMap.put("orderId", String.valueOf(orderId));
        parmMap.put("cancelReason", reportReason);
        // The map goes to VerifyUtil.getKeyMap only after all request fields are in it, so any new
        // field must be put before this call.
        VerifyUtil.getKeyMap(getBaseContext(), parmMap);

        // Shown before the call and closed first in both callbacks, even when the activity is
        // already finishing.
        LoadDataDialog.showDialog(LookHouseCancelActivity.this, getString(R.string.login_submit_load));
        Consts.starttime = System.currentTimeMillis();
        // The callback ends in onResult, where the result may be null, or in onError.
        Util.request("/stewardnew/kfang/cancelOrder", parmMap, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                LoadDataDialog.closeDialog();

                // A finishing activity skips the toasts and button updates.
                if (LookHouseCancelActivity.this.isFinishing()) {
                    return;
                }

                if (result != null) {
                    if (result.success) {

                        // cancelFlag 1 and the composed reason reach subscribers of the default
                        // EventBus.
                        LookHouseCancelSuccessEvent event = new LookHouseCancelSuccessEvent();
                        event.cancelFlag = 1;
                        event.cancelContent = reportReason;
                        EventBus.getDefault().post(event);

                        CommonUtil.toast(LookHouseCancelActivity.this, "已取消看房，乐乐期待您的下次预约", Toast.LENGTH_LONG);

                        // The Timer runs the task on its own thread after 2000 ms; cancelling it
                        // inside the task ends that thread once the screen is closed.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                LookHouseCancelActivity.this.finish();
                            }
                        }, 2000);
                    } else {
                        // A refusal from the server shows its errorMsg; a null result and onError
                        // both show the generic retry message.
                        reportCommit.setEnabled(true);
                        CommonUtil.toast(LookHouseCancelActivity.this, "抱歉，取消失败：" + result.errorMsg, Toast.LENGTH_SHORT);
                    }
                } else {
                    reportCommit.setEnabled(true);
                    CommonUtil.toast(LookHouseCancelActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                if (LookHouseCancelActivity.this.isFinishing()) {
                    return;
                }

                reportCommit.setEnabled(true);
                CommonUtil.toast(LookHouseCancelActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 取消委托请求
     */
    private void onCancelEntrust() {

        if (!CommonUtil.isNetWorkAvailable()) {
            reportCommit.setEnabled(true);
            return;
        }

        // Same validation and reason building as onCancelLookHouse; only the endpoint, the id sent
        // and the parameter names differ.
        String trimContent = reportContent.getText().toString();
        if (checkList.size() < 1) {
            reportCommit.setEnabled(true);
            CommonUtil.toast(LookHouseCancelActivity.this, "请选择取消理由", Toast.LENGTH_SHORT);
            return;
        }
        UserInfoUtil.getPhone(LookHouseCancelActivity.this);

        reportReason = checkList.valueAt(0);

        if (reportReason.equals(reportHouseSix.getText().toString().trim())) {
            if (TextUtils.isEmpty(trimContent)) {
                reportCommit.setEnabled(true);
                CommonUtil.toast(LookHouseCancelActivity.this, "请填写取消原因", Toast.LENGTH_SHORT);
                return;
            } else if (trimContent.trim().length() < 7) {
                reportCommit.setEnabled(true);
                CommonUtil.toast(LookHouseCancelActivity.this, "取消信息至少7个字", Toast.LENGTH_SHORT);
                return;
            }
        }

        String cancelReason = reportContent.getText().toString().trim();
        if (!TextUtils.isEmpty(cancelReason)) {
            reportReason = reportReason + "-" + cancelReason;
        }

        Map parmMap = new HashMap();
        // The id is sent as "entrustId" and the text as "reason", unlike "orderId" and
        // "cancelReason" for a viewing.
        parmMap.put("entrustId", "" + entrustId);
        parmMap.put("reason", reportReason);
        VerifyUtil.getKeyMap(mContext, parmMap);

        LoadDataDialog.showDialog(LookHouseCancelActivity.this, getString(R.string.login_submit_load));
        Consts.starttime = System.currentTimeMillis();
        Util.request("/stewardnew/kfang/cancelEntrust", parmMap, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                LoadDataDialog.closeDialog();

                if (LookHouseCancelActivity.this.isFinishing()) {
                    return;
                }

                if (result != null) {
                    if (result.success) {
                        LookHouseCancelSuccessEvent event = new LookHouseCancelSuccessEvent();
                        event.cancelFlag = 1;
                        event.cancelContent = reportReason;
                        EventBus.getDefault().post(event);

                        CommonUtil.toast(LookHouseCancelActivity.this, "已取消委托，乐乐期待您的下次委托", Toast.LENGTH_LONG);

                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                // Result code 10000 is set before finishing so a caller that
                                // started this screen for a result can tell an entrust was
                                // cancelled; the viewing path sets no result.
                                setResult(10000);
                                LookHouseCancelActivity.this.finish();
                            }
                        }, 2000);
                    } else {
                        reportCommit.setEnabled(true);
                        CommonUtil.toast(LookHouseCancelActivity.this, "抱歉，取消失败：" + result.errorMsg, Toast.LENGTH_SHORT);
                    }
                } else {
                    reportCommit.setEnabled(true);
                    CommonUtil.toast(LookHouseCancelActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                if (LookHouseCancelActivity.this.isFinishing()) {
                    return;
                }

                reportCommit.setEnabled(true);
                CommonUtil.toast(LookHouseCancelActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // On check, checkList is replaced with this button's id and label, and then every button,
        // the one just checked included, is set back to unchecked, so a later tap on the same
        // option checks it again and reruns this method; the pick is marked only by the selected
        // icon that setState puts on the right.
        if (isChecked) {
            checkList.clear();
            checkList.put(buttonView.getId(), buttonView.getText().toString());

            // The cases differ only in which button gets menu_check_sel; only report_house_six
            // makes reportContent and tvWordsCount visible.
            switch (buttonView.getId()) {
                case R.id.report_house_one:
                    reportHouseOne.setChecked(false);
                    reportHouseTwo.setChecked(false);
                    reportHouseThree.setChecked(false);
                    reportHouseFour.setChecked(false);
                    reportHouseFive.setChecked(false);
                    reportHouseSix.setChecked(false);

                    setState(reportHouseOne, R.mipmap.menu_check_sel);
                    setState(reportHouseTwo, R.mipmap.menu_check_def);
                    setState(reportHouseThree, R.mipmap.menu_check_def);
                    setState(reportHouseFour, R.mipmap.menu_check_def);
                    setState(reportHouseFive, R.mipmap.menu_check_def);
                    setState(reportHouseSix, R.mipmap.menu_check_def);

                    reportContent.setVisibility(View.GONE);
                    tvWordsCount.setVisibility(View.GONE);
                    break;

                case R.id.report_house_two:
                    reportHouseOne.setChecked(false);
                    reportHouseTwo.setChecked(false);
                    reportHouseThree.setChecked(false);
                    reportHouseFour.setChecked(false);
                    reportHouseFive.setChecked(false);
                    reportHouseSix.setChecked(false);

                    setState(reportHouseOne, R.mipmap.menu_check_def);
                    setState(reportHouseTwo, R.mipmap.menu_check_sel);
                    setState(reportHouseThree, R.mipmap.menu_check_def);
                    setState(reportHouseFour, R.mipmap.menu_check_def);
                    setState(reportHouseFive, R.mipmap.menu_check_def);
                    setState(reportHouseSix, R.mipmap.menu_check_def);

                    reportContent.setVisibility(View.GONE);
                    tvWordsCount.setVisibility(View.GONE);
                    break;

                case R.id.report_house_three:
                    reportHouseOne.setChecked(false);
                    reportHouseTwo.setChecked(false);
                    reportHouseThree.setChecked(false);
                    reportHouseFour.setChecked(false);
                    reportHouseFive.setChecked(false);
                    reportHouseSix.setChecked(false);

                    setState(reportHouseOne, R.mipmap.menu_check_def);
                    setState(reportHouseTwo, R.mipmap.menu_check_def);
                    setState(reportHouseThree, R.mipmap.menu_check_sel);
                    setState(reportHouseFour, R.mipmap.menu_check_def);
                    setState(reportHouseFive, R.mipmap.menu_check_def);
                    setState(reportHouseSix, R.mipmap.menu_check_def);

                    reportContent.setVisibility(View.GONE);
                    tvWordsCount.setVisibility(View.GONE);
                    break;

                case R.id.report_house_four:
                    reportHouseOne.setChecked(false);
                    reportHouseTwo.setChecked(false);
                    reportHouseThree.setChecked(false);
                    reportHouseFour.setChecked(false);
                    reportHouseFive.setChecked(false);
                    reportHouseSix.setChecked(false);

                    setState(reportHouseOne, R.mipmap.menu_check_def);
                    setState(reportHouseTwo, R.mipmap.menu_check_def);
                    setState(reportHouseThree, R.mipmap.menu_check_def);
                    setState(reportHouseFour, R.mipmap.menu_check_sel);
                    setState(reportHouseFive, R.mipmap.menu_check_def);
                    setState(reportHouseSix, R.mipmap.menu_check_def);

                    reportContent.setVisibility(View.GONE);
                    tvWordsCount.setVisibility(View.GONE);
                    break;

                case R.id.report_house_five:
                    reportHouseOne.setChecked(false);
                    reportHouseTwo.setChecked(false);
                    reportHouseThree.setChecked(false);
                    reportHouseFour.setChecked(false);
                    reportHouseFive.setChecked(false);
                    reportHouseSix.setChecked(false);

                    setState(reportHouseOne, R.mipmap.menu_check_def);
                    setState(reportHouseTwo, R.mipmap.menu_check_def);
                    setState(reportHouseThree, R.mipmap.menu_check_def);
                    setState(reportHouseFour, R.mipmap.menu_check_def);
                    setState(reportHouseFive, R.mipmap.menu_check_sel);
                    setState(reportHouseSix, R.mipmap.menu_check_def);
                    reportContent.setVisibility(View.GONE);
                    tvWordsCount.setVisibility(View.GONE);
                    break;

                case R.id.report_house_six:
                    reportHouseOne.setChecked(false);
                    reportHouseTwo.setChecked(false);
                    reportHouseThree.setChecked(false);
                    reportHouseFour.setChecked(false);
                    reportHouseFive.setChecked(false);
                    reportHouseSix.setChecked(false);

                    setState(reportHouseOne, R.mipmap.menu_check_def);
                    setState(reportHouseTwo, R.mipmap.menu_check_def);
                    setState(reportHouseThree, R.mipmap.menu_check_def);
                    setState(reportHouseFour, R.mipmap.menu_check_def);
                    setState(reportHouseFive, R.mipmap.menu_check_def);
                    setState(reportHouseSix, R.mipmap.menu_check_sel);

                    reportContent.setVisibility(View.VISIBLE);
                    tvWordsCount.setVisibility(View.VISIBLE);
                    break;

                // An id other than the six still replaces checkList but leaves the icons and
                // visibility unchanged.
                default:
                    break;
            }
        } else {
            // Unchecking turns the label white and drops its id from checkList, leaving it empty
            // when that button was the pick.
            buttonView.setTextColor(Color.parseColor("#ffffff"));
            checkList.remove(buttonView.getId());
        }
    }

    /**
     * Puts the icon on the right of the button; the bounds are set from the drawable's minimum
     * size because setCompoundDrawables draws with the bounds already on the drawable, and with
     * empty bounds it would not appear.
     */
    private void setState(RadioButton radioButton, int resId) {
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        radioButton.setCompoundDrawables(null, null, drawable, null);
    }
}
