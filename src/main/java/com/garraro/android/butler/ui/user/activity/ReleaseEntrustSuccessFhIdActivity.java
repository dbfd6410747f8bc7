/*
 * Shows the screen that follows submitting an entrust that carries a house id, and guides the
 * owner through identity verification and then property verification. onCreate reads ids and types
 * from the intent extras, records a view event and picks the current step. If the static
 * Consts.isShimingRenzheng is already true, refreshUI marks identity as done. Otherwise
 * getUserShimingInfo asks the server, saves certificationUrl, and sets that flag when the status
 * is 2. The card button then opens either the property verification mini-app page or the identity
 * H5 page at certificationUrl, depending on the same flag, while Back and the return icon both
 * open the entrust list and close this screen.
 */
package com.garraro.android.butler.ui.user.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.event.ShimingRenzhengInfoResult;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.h5.FaceH5Activity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ReleaseEntrustSuccessFhIdActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvTitle,tvSuccessTittle,tvSuccessSubTittle,tvShenfenRenzheng,tvChanquanRenzheng,tvCardTitle,tvCardContent,tvCardSubmit;
    private ImageView mIvClose,ivSuccess,ivCardShipingRenzheng;
    private RelativeLayout lyTopTip;
    private ImageView ivTopClose;
    private TextView tvTopTip,tvQianshuWeituo;
    /**
     * All but certificationUrl come from intent extras in onCreate. certificationUrl comes from
     * getUserShimingInfo and stays null until a response with data arrives.
     */
    private String certificationUrl,comId,houseId,entrustId,workerId,cityCode;
    /**
     * getInt yields 0 when the extra is missing.
     */
    private int rsType,houseType;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_release_entrust_success_fhid);
        mIvClose = findViewById(R.id.iv_return);
        mTvTitle = findViewById(R.id.tv_title);

        lyTopTip = findViewById(R.id.ly_top_tip);
        tvTopTip = findViewById(R.id.tv_top_tip);
        ivTopClose = findViewById(R.id.iv_top_close);

        ivSuccess = findViewById(R.id.iv_success);
        tvSuccessTittle = findViewById(R.id.tv_success_tittle);
        tvSuccessSubTittle = findViewById(R.id.tv_success_subtittle);
        tvShenfenRenzheng = findViewById(R.id.tv_shenfen_renzheng);
        tvChanquanRenzheng = findViewById(R.id.tv_chanquan_renzheng);
        tvQianshuWeituo = findViewById(R.id.tv_qianshu_weituo);

        ivCardShipingRenzheng = findViewById(R.id.iv_card_shiping_renzheng);
        tvCardTitle = findViewById(R.id.tv_card_title);
        tvCardContent = findViewById(R.id.tv_card_content);
        tvCardSubmit = findViewById(R.id.tv_card_submit);

        mIvClose.setOnClickListener(this);
        ivTopClose.setOnClickListener(this);
        tvTopTip.setOnClickListener(this);
        tvCardSubmit.setOnClickListener(this);

        mTvTitle.setText("提交成功");
        // The intent must carry extras, since every field below is read from this bundle without a
        // null check.
        Bundle bundle = getIntent().getExtras();
        comId = bundle.getString("comId");
        workerId = bundle.getString("workerId");
        houseId = bundle.getString("houseId");
        entrustId = bundle.getString("entrustId");
        rsType = bundle.getInt("rsType");
        houseType = bundle.getInt("houseType");
        cityCode = bundle.getString("cityCode");
        showNotifiView(comId);

        // The label changes only when cityCode equals "000002" and houseType is not 1. The isEmpty
        // check keeps a null cityCode from reaching equals.
        if (!TextUtils.isEmpty(cityCode) && cityCode.equals("000002") && houseType != 1){
            tvQianshuWeituo.setText("签署委卖");
        }

        // Consts.isShimingRenzheng is static, so a verification detected earlier in the process
        // skips the server query here.
        if (Consts.isShimingRenzheng){
            refreshUI();
        }else{
            // Bold marks identity verification as the current step until a response shows it has
            // passed.
            TextViewUtils.setBoldText(tvShenfenRenzheng);
            getUserShimingInfo();
        }

        // Page-view statistics event with the house id, comId and user id.
        Map<String,String> map = new HashMap<>();
        map.put("fhId",houseId);
        map.put("comId",comId);
        map.put("userId", ""+UserInfoUtil.getId(BaseApplication.getInstance()));
        StatisticUtil.onSpecialEvent("A45924096",map);
    }

    /**
     * Moves the progress display from the identity step to the property step. Identity gets the
     * done icon and normal weight, property gets the in-progress icon and bold, and the card text
     * switches to property verification.
     */
    private void refreshUI(){
        Drawable drawableGreen = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_progress_done);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first. Without this the icon has empty bounds and does not show.
        drawableGreen.setBounds(0, 0, drawableGreen.getMinimumWidth(), drawableGreen.getMinimumHeight());
        tvShenfenRenzheng.setCompoundDrawables(drawableGreen, null, null, null);
        TextViewUtils.setUnBoldText(tvShenfenRenzheng);

        Drawable drawableBlue = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_progress_doing);
        drawableBlue.setBounds(0, 0, drawableBlue.getMinimumWidth(), drawableBlue.getMinimumHeight());
        tvChanquanRenzheng.setCompoundDrawables(drawableBlue, null, null, null);
        TextViewUtils.setBoldText(tvChanquanRenzheng);

        tvCardTitle.setText("房本产权认证");
        tvCardSubmit.setText("房本产权认证");
        tvSuccessSubTittle.setText("完成委托书签署后才可上架推广哦~");
    }

    /**
     * Back does not return to the previous screen. Like the return icon, it opens the entrust list
     * with index 0 and finishes this one.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putInt("index", 0);
        IntentUtil.gotoActivity(ReleaseEntrustSuccessFhIdActivity.this, MyEntrustRelativeActivity.class, bundle);
        finish();
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()){
            case R.id.iv_return:
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                IntentUtil.gotoActivity(ReleaseEntrustSuccessFhIdActivity.this, MyEntrustRelativeActivity.class, bundle);
                finish();
                break;
            case R.id.iv_top_close:
                lyTopTip.setVisibility(View.GONE);
                break;
            case R.id.tv_top_tip:
                // The mini-app id depends on CommonUtils.isOnLineRelease(): "21" when it returns
                // false, "18" when it returns true. The help page is the same in both cases.
                if (!CommonUtils.isOnLineRelease()){
                    MinAppInitiate.getInstance().startMinAppDetail(this, "21", "", "", "", "", "glfyHelp.html");
                }else{
                    MinAppInitiate.getInstance().startMinAppDetail(this, "18", "", "", "", "", "glfyHelp.html");
                }
                break;
            case R.id.tv_card_submit:
                // The flag is read at tap time, so a verification result that arrived after
                // onCreate already sends the user to the property step.
                if (Consts.isShimingRenzheng){
                    Map<String,String> map = new HashMap<>();
                    map.put("fhId",houseId);
                    map.put("comId",comId);
                    map.put("userId", ""+UserInfoUtil.getId(BaseApplication.getInstance()));
                    StatisticUtil.onSpecialEvent("A78903040",map);
                    if (!CommonUtils.isOnLineRelease()){
                        // Builds the page path by appending houseId, entrustId, rsType, workerId,
                        // the current user id and DSAgent's ssid header as query parameters.
                        MinAppInitiate.getInstance().startMinAppDetail(this, "21", "", "", "", "", "cqrz.html" +
                                "?houseId=" + houseId +
                                "&entrustId=" + entrustId +
                                "&rsType=" + rsType +
                                "&workerId=" + workerId +
                                "&userId=" + UserInfoUtil.getId(BaseApplication.getInstance()) +
                                "&ssid=" + DSAgent.getCommonHeaders().get("ssid"));
                    }else{
                        MinAppInitiate.getInstance().startMinAppDetail(this, "18", "", "", "", "", "cqrz.html" +
                                "?houseId=" + houseId +
                                "&entrustId=" + entrustId +
                                "&rsType=" + rsType +
                                "&workerId=" + workerId +
                                "&userId=" + UserInfoUtil.getId(BaseApplication.getInstance()) +
                                "&ssid=" + DSAgent.getCommonHeaders().get("ssid"));
                    }
                }else{
                    Map<String,String> map = new HashMap<>();
                    map.put("fhId",houseId);
                    map.put("comId",comId);
                    map.put("userId", ""+UserInfoUtil.getId(BaseApplication.getInstance()));
                    StatisticUtil.onSpecialEvent("A25980928",map);
                    // certificationUrl is set only after getUserShimingInfo returns data. A tap
                    // before that, or after a failed query, repeats the query instead.
                    if (TextUtils.isEmpty(certificationUrl)){
                        getUserShimingInfo();
                        break;
                    }
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("url", certificationUrl);
                    bundle1.putString("title", "实名认证");
                    bundle1.putBoolean("showShare", false);
                    // Opens the server-provided verification URL under the title 实名认证 with sharing
                    // turned off.
                    FaceH5Activity.start(this, bundle1, true);
                }
                break;
        }
    }

    /**
     * Notification prompt for the "entrust" key, shown only when
     * NotificationTipManage.notificationTip allows it. One event is recorded when it is shown and
     * one on each button, and OK also opens the settings screen.
     */
    private void showNotifiView(String comId) {
        if (NotificationTipManage.notificationTip(this,"entrust")){
            final Map<String,String> map = new HashMap<>();
            map.put("userId",""+ UserInfoUtil.getUserInfo(this).id);
            map.put("comId", comId);
            NotificationTipManage.showDialog(this, "entrust", new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onClean() {
                    StatisticUtil.onSpecialEvent("A90361088",map);
                }

                @Override
                public void onOk() {
                    StatisticUtil.onSpecialEvent("A71291392",map);
                    NotificationTipManage.toSetting(ReleaseEntrustSuccessFhIdActivity.this);
                }
            },"为了第一时间获知房源售卖进度，建议您打开消息通知");
            StatisticUtil.onSpecialEvent("A40045824",map);
        }
    }

    /**
     * Fetches the owner's verification info by phone number. Any successful response with data
     * updates certificationUrl, even if verification has not passed. Only threeAuthStatus 2 sets
     * the static flag and calls refreshUI.
     */
    public void getUserShimingInfo() {
        Map<String,String> params = new HashMap<>();
        params.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        VerifyUtil.getKeyMap(this, params);//得到verify
        Util.request("/stewardnew/owner/getAuthenticationInfo", params, new CommonResultCallback<ShimingRenzhengInfoResult>(ShimingRenzhengInfoResult.class) {
            @Override
            public void onResult(ShimingRenzhengInfoResult response) {
                // Dropped once the screen is finishing, so neither the static flag nor the views
                // change after the screen closes.
                if (isFinishing())
                    return;

                if(response != null &&response.success && response.data!=null) {
                    certificationUrl = response.data.certificationUrl;

                    if (response.data.authenticationInfo != null && response.data.authenticationInfo.threeAuthStatus==2){//2为认证通过
                        Consts.isShimingRenzheng = true;//更新是否实名认证
                        refreshUI();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }
}
