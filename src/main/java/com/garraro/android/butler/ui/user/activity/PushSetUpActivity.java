/*
 * Lets the user set three notification options: IM voice alerts, push delivery as a whole, and
 * house-news messages. The first two are read from local settings and ChatHelper when the screen
 * opens, and saved locally when they change. Turning push off needs confirmation in a dialog and
 * then stops JPush. The house-news setting is kept on the server: onCreate builds the views and
 * then starts querySwitchStatus. That result is applied only if the user has not touched the
 * switch first, and each user change is sent through updateSwitchStatus. isQuery and applyingQuery
 * coordinate those two requests with the switch listener.
 */
package com.garraro.android.butler.ui.user.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.event.UserHouseSwitchResponse;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.CustomDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.utils.ChatHelper;
import com.ralravik.lyj.searchhouse.event.BaseWillingAddResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 消息推送设置
 */

public class PushSetUpActivity extends BaseActivity{
    /**
     * Used only for the dialog built when push is switched off; each such change creates a new
     * builder here.
     */
    private CustomDialog.Builder builder;
    private TextView tvTitle;
    private SwitchCompat mVoiceSwitch,mPushSwitch,mHouseDongtaiSwitch;
    /**
     * Stays true until the first status query settles or the user changes the house-news switch.
     * While true, the query result is applied to the switch.
     */
    private boolean isQuery = true;
    /**
     * True only while the query result is being applied, so that change is not sent back.
     */
    private boolean applyingQuery = false;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_push_setup);
        initView();
        querySwitchStatus();
    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mVoiceSwitch = (SwitchCompat) findViewById(R.id.chat_tips);
        mPushSwitch = (SwitchCompat) findViewById(R.id.jpush_open_or_close);
        mHouseDongtaiSwitch = findViewById(R.id.house_dongtai);

        // Set before any listener is attached, so this default of on sends no update. It stays on
        // if the status query fails or returns no type 1 entry.
        mHouseDongtaiSwitch.setChecked(true);

        tvTitle.setText("消息推送设置");
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });

        // Stored push preference, on when nothing has been saved. Like the other switches, its
        // state is set before its listener is attached, so opening the screen never shows the
        // confirm dialog or calls JPush.
        if(AppSettingUtil.getIsIMPush(PushSetUpActivity.this,true)){//默认是打开的
            mPushSwitch.setChecked(true);
        }else{
            mPushSwitch.setChecked(false);
        }


        // The IM row is hidden when ChatHelper reports IM notifications as closed. The voice
        // switch inside it is still initialised.
        if(!ChatHelper.getInstance().isIMNotificationOpen()){
            findViewById(R.id.rl_im).setVisibility(View.GONE);
        }

        if(ChatHelper.getInstance().isIMVoiceOpen()){
            mVoiceSwitch.setChecked(true);
        }else{
            mVoiceSwitch.setChecked(false);
        }

        mVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ChatHelper.getInstance().setVoice(isChecked);
            }
        });

        mPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Only turning push off asks first. Nothing is saved until the user confirms, so
                // the switch shows off while the stored setting is still on.
                if(!isChecked){
                    builder = new CustomDialog.Builder(PushSetUpActivity.this);
                    builder.setTitleStr("提示");
                    builder.setBodysStr("此设置会导致全天都处于免打扰模式，不会再收到推送消息。是否继续？");
                    builder.isSingle(false);
                    builder.setLeftbtnStr("取消");
                    builder.setRightbtnStr("确定");
                    builder.setLeftBtnColor(R.color.color_666666);
                    builder.setrRightBtnColor(R.color.color_666666);
                    builder.setOnClickListener(new CustomDialog.DialogOnItemClickListener() {
                        @Override
                        public void leftClick() {
                            // Cancel flips the switch back on. This re-enters the listener with
                            // isChecked true and runs the else branch, so the preference is saved
                            // as true and resumePush is called.
                            mPushSwitch.setChecked(!mPushSwitch.isChecked());
                        }
                        @Override
                        public void rightClick() {
                            // isChecked is false here, captured from the change that opened the
                            // dialog.
                            AppSettingUtil.setIsIMPush(PushSetUpActivity.this,isChecked);
                            JPushInterface.stopPush(PushSetUpActivity.this);
                        }
                    });
                    builder.create().show();
                }else{
                    AppSettingUtil.setIsIMPush(PushSetUpActivity.this,isChecked);
                    JPushInterface.resumePush(PushSetUpActivity.this);
                }
            }
        });

        mHouseDongtaiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made while applying the query result are not sent back. A user change
                // ends the wait for the query, so a later result does not override it.
                if (applyingQuery){
                    return;
                }
                isQuery = false;

                // On maps to status "1" and off to "0", the codes the update request sends.
                updateSwitchStatus(isChecked?"1":"0");
            }
        });
    }


    /**
     * Posts the house-news status for the current user. Any operationType other than "1" gets the
     * closing toast on success.
     */
    private void updateSwitchStatus(final String operationType){
        Map<String,String> params = new HashMap<>();
        params.put("status", operationType);//状态：1开启0关闭
        params.put("userId", ""+ UserInfoUtil.getId(this));
        params.put("mobile", UserInfoUtil.getPhone(this));
        params.put("type", "1");//1房产动态
        VerifyUtil.getKeyMap(BaseApplication.getInstance(),params);//得到verify
        Util.request("/stewardnew/user/updateSwitch", params, new CommonResultCallback<BaseWillingAddResponse>(BaseWillingAddResponse.class) {
            @Override
            public void onResult(BaseWillingAddResponse response) {
                // Results that arrive after the screen starts finishing are dropped, so no toast
                // appears for a closing screen.
                if (isFinishing())
                    return;

                if(response != null&&response.success) {
                    if (operationType.equals("1")){
                        CommonUtils.toast(mContext, "已成功开启房产动态消息", 2);
                    }else{
                        CommonUtils.toast(mContext, "已成功关闭房产动态消息", 2);
                    }
                } else if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                    CommonUtils.toast(mContext, response.errorMsg, 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing())
                    return;
                CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), 2);
            }
        });
    }


    /**
     * Reads the user's switch list from the server and applies the entry of type 1 to the
     * house-news switch.
     */
    private void querySwitchStatus(){
        Map<String,String> params = new HashMap();
        params.put("userId", ""+UserInfoUtil.getId(this));
        VerifyUtil.getKeyMap(BaseApplication.getInstance(),params);//得到verify
        Util.request("/stewardnew/user/getSwitchInfo", params, new CommonResultCallback<UserHouseSwitchResponse>(UserHouseSwitchResponse.class) {
            @Override
            public void onResult(UserHouseSwitchResponse response) {
                // Ignored once isQuery is false, for example when the user toggled the switch
                // before this result arrived.
                if (isFinishing() || !isQuery)
                    return;

                applyingQuery = true;
                if(response != null && response.success && response.data!=null && response.data.list != null && response.data.list.size()>0) {
                    // Entries of other types are skipped, and if several have type 1 the last one
                    // decides. Any status other than 1, such as 0 or 2, turns the switch off.
                    for (UserHouseSwitchResponse.DataBean.ListBean bean : response.data.list){
                        if (bean.type == 1){
                            if (bean.status == 1){ //状态：1开启/0关闭
                                mHouseDongtaiSwitch.setChecked(true);
                            }else{
                                mHouseDongtaiSwitch.setChecked(false);
                            }
                        }
                    }
                }
                applyingQuery = false;
                // The flag is cleared after every result and on error, so the query is applied
                // at most once.
                isQuery = false;
            }

            @Override
            public void onError(Call call, Exception e) {
                // Ends the wait without touching the switch, which keeps its current state.
                isQuery = false;
            }
        });
    }

}
