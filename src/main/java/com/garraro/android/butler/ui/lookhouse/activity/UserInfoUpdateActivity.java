/*
 * Lets the user edit the name, phone and viewing time of an existing booking, and submits all of
 * them in one request. onCreate reads the booking, then initView binds the views before setUpView
 * fills them, so those two calls must run in that order. The chosen date offset and time slot live
 * in two fields shared by the picker callback and commit: the picker writes them, and commit turns
 * them into seeTime and seeMark. After a failed request the submit button is enabled again so the
 * user can retry.
 */
package com.garraro.android.butler.ui.lookhouse.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.lookhouse.entity.OrderInfoEntity;
import com.garraro.android.butler.ui.lookhouse.event.UpdateUserInfoEvent;
import com.garraro.android.butler.ui.lookhouse.fragment.SelectLookhouseDateFragment;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.Result;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改预约信息: 看房人、联系电话和看房时间. 提交成功后发出UpdateUserInfoEvent, 预约详情刷新.
 * extras: "lookHouseDetailBean" 预约单(OrderInfoEntity)
 */
public class UserInfoUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Slot labels indexed by seeMark and wheelTimeSelect; the index 0 to 3 is what gets sent, not
     * the label.
     */
    private static final String[] times = new String[]{"全天", "上午", "下午", "晚上"};

    private TextView mTvTitle;
    private EditText mEtName;
    private EditText mEtPhone;
    private TextView mTvLookTime;
    private TextView mTvCommit;

    /**
     * Booking read from the intent. It is null if the extra is missing; the inputs then stay empty
     * and commit refuses to submit.
     */
    private OrderInfoEntity lookHouseDetailBean;
    /**
     * 所选日期距今天的天数(0为今天), -1为未重新选择
     */
    private int wheelDateSelect = -1;
    /**
     * 所选时段, 下标同times
     */
    private int wheelTimeSelect = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_update);
        lookHouseDetailBean = getIntent().getParcelableExtra("lookHouseDetailBean");
        // initView must run first, because setUpView writes into the views it looks up.
        initView();
        setUpView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtName = (EditText) findViewById(R.id.et_look_house_person);
        mEtPhone = (EditText) findViewById(R.id.et_look_house_tel);
        mTvLookTime = (TextView) findViewById(R.id.tv_look_house_time);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        findViewById(R.id.rl_return).setOnClickListener(this);
        mTvLookTime.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    private void setUpView() {
        mTvTitle.setText("修改预约信息");
        // Caps the typed phone at 11 characters; the format itself is checked in commit.
        mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        if (lookHouseDetailBean != null) {
            mEtName.setText(lookHouseDetailBean.userName);
            mEtPhone.setText(lookHouseDetailBean.mobile);
            // Only an in-range seeMark is adopted, so a bad value can never index past times;
            // otherwise the slot stays 0.
            if (lookHouseDetailBean.seeMark >= 0 && lookHouseDetailBean.seeMark < times.length) {
                wheelTimeSelect = lookHouseDetailBean.seeMark;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the statistics agent before handling it.
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.rl_return:
                finish();
                break;
            case R.id.tv_look_house_time:
                showSelectDate();
                break;
            case R.id.tv_commit:
                commit();
                break;
            default:
                break;
        }
    }

    private void showSelectDate() {
        SelectLookhouseDateFragment fragment = SelectLookhouseDateFragment.getInstance();
        // getArguments() is used without a null check, so getInstance must supply a bundle; a date
        // never chosen (-1) opens the picker on today (0).
        fragment.getArguments().putInt("wheelDateSelect", wheelDateSelect < 0 ? 0 : wheelDateSelect);
        fragment.getArguments().putInt("wheelTimeSelect", wheelTimeSelect);
        fragment.setSelectDateTimeCallBack(new SelectLookhouseDateFragment.SelectDateTimeCallBack() {
            @Override
            public void callBack(int dateSelect, int timeSelect, String seldate, String seltime) {
                // The picker reports the date as a day offset from today and the slot as an index
                // into times; both are kept for commit and for the next time the picker opens.
                wheelDateSelect = dateSelect;
                wheelTimeSelect = timeSelect;
                // Only this label shows the readable choice; seldate and seltime are never sent to
                // the server.
                mTvLookTime.setText(seldate + " " + seltime);
            }
        });
        fragment.show(getSupportFragmentManager(), "SelectLookhouseDateFragment");
    }

    private void commit() {
        // Without a booking there is no order id to update, so nothing is validated or sent.
        if (lookHouseDetailBean == null) {
            CommonUtil.toast(this, "暂未获取到房源信息", Toast.LENGTH_SHORT);
            return;
        }
        // Both inputs are trimmed, so a name made only of spaces counts as empty.
        final String userName = mEtName.getText().toString().trim();
        final String mobile = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            CommonUtil.toast(this, "请输入看房人姓名", Toast.LENGTH_SHORT);
            return;
        }
        // The phone must match VerifyUtil.PHONE_REG, or the request is not sent.
        if (!VerifyUtil.verifyInfo(mobile, VerifyUtil.PHONE_REG)) {
            CommonUtil.toast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(lookHouseDetailBean.id));
        params.put("userName", userName);
        params.put("mobile", mobile);
        // Without a new choice the booked day is kept.
        params.put("seeTime", String.valueOf(wheelDateSelect < 0 ? lookHouseDetailBean.seeTime : getDayStart(wheelDateSelect)));
        // seeMark is the slot index: either the booking's own value set in setUpView, a new choice
        // from the picker, or 0 when the booking's value was out of range.
        params.put("seeMark", String.valueOf(wheelTimeSelect));
        VerifyUtil.getKeyMap(getBaseContext(), params);

        // Disabling the button and showing the dialog block a second submit while this request is
        // in flight.
        mTvCommit.setEnabled(false);
        LoadDataDialog.showDialog(this, getString(R.string.login_submit_load));
        Util.request(Api.KFANG_UPDATE_USER, params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                LoadDataDialog.closeDialog();
                // The dialog is closed first; after that a finishing activity is left alone, so no
                // toast or view update runs on a closing screen.
                if (isFinishing()) {
                    return;
                }
                mTvCommit.setEnabled(true);
                if (result != null && result.success) {
                    // The event is posted before finish so that listeners can reload the changed
                    // booking.
                    EventBus.getDefault().post(new UpdateUserInfoEvent());
                    CommonUtil.toast(UserInfoUpdateActivity.this, "修改成功", Toast.LENGTH_SHORT);
                    finish();
                } else {
                    // Shows the server's errorMsg when present, and a generic failure text
                    // otherwise; a null result also takes this branch.
                    CommonUtil.toast(UserInfoUpdateActivity.this, result == null || TextUtils.isEmpty(result.errorMsg) ? "修改失败" : result.errorMsg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                if (isFinishing()) {
                    return;
                }
                mTvCommit.setEnabled(true);
                CommonUtil.toast(UserInfoUpdateActivity.this, "修改失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 今天起第days天的零点(毫秒)
     */
    private long getDayStart(int days) {
        // Clears the time fields first, then adds whole days through DAY_OF_YEAR, so months and
        // years roll over. For example, days 0 gives today's midnight and days 2 the midnight two
        // days later.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTimeInMillis();
    }
}
