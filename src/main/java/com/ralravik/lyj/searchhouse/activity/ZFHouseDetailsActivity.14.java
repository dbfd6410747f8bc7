package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.AGG0004;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.ralravik.lyj.searchhouse.event.ExamineReportHouseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;

public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {
    private Context mContext;
    private String phone = null;
    private String houseId;
    private String tgWorkerId;
    private String tgType;
    private String houseType;
    private String imageUrl;
    private int loginType;
    // 经纪人的提示信息
    private String autoAnswerMsg;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;
    ImageView ivIconConsulting;
    PositionAndZoomScrollview mPSvContainer;
    RelativeLayout rlZfConsultingGuide;

    /**
     * Logs the report-tap event before the network and login checks, so it is counted even when
     * the report flow stops early.
     */
    void toJuBao() {

        if (null != mZfBaseInfoVOEntity && null != mZfBaseInfoVOEntity.zf) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            StatisticUtil.onSpecialEvent("ARentDetail011", map);
        }
        // The report flow continues only when CommonUtils.isNetWorkError() returns true.
        if (!CommonUtils.isNetWorkError()) {
            return;
        }
        if (null != mZfBaseInfoVOEntity) {
            String phone = UserInfoUtil.getPhone(this);
            if (TextUtils.isEmpty(phone)) {
                // loginType records which action started the half-screen login: 2 for reporting, 3
                // for consulting.
                loginType = 2;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "","");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("sourceNo", "Z" + mZfBaseInfoVOEntity.zf.houseId);

            // Asks the server whether this phone may still report this listing. The listing is
            // identified as "Z" plus the house id, the same source number later passed to
            // ReportActivity.
            Util.request("/stewardnew/report/queryActualHouseReportCountLimit", params, new CommonResultCallback<ExamineReportHouseResult>(ExamineReportHouseResult.class) {

                @Override
                public void onResult(ExamineReportHouseResult result) {
                    if (isFinishing()) {
                        return;
                    }
                    if (result.success) {
                        if (null != mZfBaseInfoVOEntity) {
                            // Login is checked again here because the user's phone can change
                            // while the request is in flight.
                            if (TextUtils.isEmpty(UserInfoUtil.getPhone(mContext))) {
                                loginType = 2;
                                LoginResultManager.getInstance().goToHalfLogin(ZFHouseDetailsActivity.this, ZFHouseDetailsActivity.this, "","");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("SOURCE_NO", "Z" + mZfBaseInfoVOEntity.zf.houseId);
                            IntentUtil.gotoActivity(mContext, ReportActivity.class, bundle);
                        }
                    } else if (!TextUtils.isEmpty(result.errorMsg)){
                        CommonUtils.toast(mContext, result.errorMsg, 0);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
        }
    }

    void toMsg(Bundle bundle) {
        ArouteGoActivityUtil.goToActivity("/msg/list","bundle",bundle);
    }

    /**
     * A zero-velocity fling is issued first, so a scroll still in motion does not carry on past
     * the smooth scroll to the top.
     */
    void scrollToTop() {
        mPSvContainer.fling(0);
        mPSvContainer.smoothScrollTo(0, 0);
    }

    /**
     * The consult icon is made unclickable to block repeated taps. Every exit path that leaves
     * this screen waiting makes it clickable again: the login and network returns, IM login
     * failure, and the startConsult callbacks.
     */
    void gotoConsulting() {
        ivIconConsulting.setClickable(false);
        if (null != mZfBaseInfoVOEntity) {
            AGG0004 agg = new AGG0004();
            agg.fhId = "" + mZfBaseInfoVOEntity.zf.houseId;
            agg.rs_type = "租房";
            agg.userId = "" + UserInfoUtil.getUserInfo(mContext).id;
            StatisticUtil.onSpecialEvent("AGG0004", JSON.toJSONString(agg));
        }
        if (!UserInfoUtil.isLogin(mContext)) {
            this.loginType = 3;
            LoginResultManager.getInstance().goToHalfLogin(ZFHouseDetailsActivity.this, ZFHouseDetailsActivity.this, "","");
            ivIconConsulting.setClickable(true);
            return;
        }
        if (!NetWorkUtil.isNetWorkError(this)) {
            ivIconConsulting.setClickable(true);
            return;
        }
        //连接IM
        if (!((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("msg", "成功");
                    map.put("houseType", "租房");
                    StatisticUtil.onSpecialEvent("A15904000", map);
                    startConsulting();
                }

                @Override
                public void onFailure(int status) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("msg", "错误码：" + status);
                    map.put("houseType", "租房");
                    StatisticUtil.onSpecialEvent("A15904000", map);
                    ivIconConsulting.setClickable(true);
                    // When IM login fails, this falls back to a phone call to the first agent.
                    // With no agents, the call is made with empty strings.
                    if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                        AgentEntity agentEntity = mZfBaseInfoVOEntity.agents.get(0);
                        CommonUtils.onCallConsultPhone(ZFHouseDetailsActivity.this, agentEntity.workerId, agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile, agentEntity.mainExtNum);
                    } else {
                        CommonUtils.onCallConsultPhone(ZFHouseDetailsActivity.this, "", "", "", "", "");
                    }
                }

            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        } else {
            startConsulting();
        }
    }


    /**
     * Stores the flag as false so the guide stays hidden later, then hides it now.
     */
    void showConsultingGuide() {
        AppSettingUtil.setIsShowConsultGuide(mContext, false);
        rlZfConsultingGuide.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 from any request reloads the listing and opens the message list. Other
        // result codes are ignored.
        if (resultCode == 20) {
            onLoadZFHouseInfo(true);
            ArouteGoActivityUtil.goToActivity("/msg/list");
        }
    }


    /**
     * This can run from the IM login callback after the screen has closed, hence the isFinishing()
     * check.
     */
    private void startConsulting() {
        if (isFinishing()) {
            return;
        }

        if (mZfBaseInfoVOEntity == null) {
            CommonUtils.toast(mContext, "无房源信息，无法咨询", 0);
            ivIconConsulting.setClickable(true);
            return;
        }
        final HouseMsgEntity msgEntity = new HouseMsgEntity();
        msgEntity.houseType = "1";
        msgEntity.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
        msgEntity.price = String.valueOf(mZfBaseInfoVOEntity.zf.rentPrice);
        msgEntity.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
        msgEntity.title = mZfBaseInfoVOEntity.zf.title;
        // A zero room or hall count becomes an empty string rather than "0". For example, 2 rooms
        // and 0 halls give room "2" and hall "".
        msgEntity.room = (mZfBaseInfoVOEntity.zf.room == 0 ? "" : String.valueOf(mZfBaseInfoVOEntity.zf.room));
        msgEntity.hall = (mZfBaseInfoVOEntity.zf.parlor == 0 ? "" : String.valueOf(mZfBaseInfoVOEntity.zf.parlor));
        msgEntity.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
        msgEntity.fitment = mZfBaseInfoVOEntity.zf.fitment;
        msgEntity.forward = mZfBaseInfoVOEntity.zf.orientation;
        msgEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
        msgEntity.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
        msgEntity.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;

        // An agent auto-answer text switches the message to consultType -1 and carries that tip.
        // Without one, consultType is 3 and consultTip stays unset.
        if (!TextUtils.isEmpty(autoAnswerMsg)) {
            msgEntity.consultTip = autoAnswerMsg;
            msgEntity.consultType = -1;
        } else {
            msgEntity.consultType = 3;
        }

        // Only the first agent's workerNo is attached.
        if (mZfBaseInfoVOEntity.agents != null && !mZfBaseInfoVOEntity.agents.isEmpty()) {
            msgEntity.workerNo = mZfBaseInfoVOEntity.agents.get(0).workerNo;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("lpId", String.valueOf(mZfBaseInfoVOEntity.zf.comId));
        params.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
        params.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
        params.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.houseNumber)) {
            params.put("fybh", mZfBaseInfoVOEntity.zf.houseNumber);
        }
        // Falls back to the nickname when the user name is empty.
        params.put("userName", TextUtils.isEmpty((UserInfoUtil.getUserNameOnly(mContext))) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
        // String.valueOf turns a null phone or IM user name into the text "null", so the key is
        // still sent.
        params.put("userTel", String.valueOf(UserInfoUtil.getPhone(mContext)));
        params.put("userYxid", String.valueOf(UserInfoUtil.getImUserName(mContext)));
        params.put("tgWorkerId", "" + mZfBaseInfoVOEntity.zf.tgWorkerId);
        params.put("tgType", "" + mZfBaseInfoVOEntity.zf.tgType);
        params.put("source", "1");
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(params, msgEntity);
        VerifyUtil.getKeyMap(this, params);
        Util.request("/stewardnew/common/startConsult", params, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {

            @Override
            public void onResult(StartConsultingResult result) {
                if (isFinishing()) {
                    return;
                }
                // Re-enabled before any branch, so every server answer restores the icon.
                ivIconConsulting.setClickable(true);
                if (result.success) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "true");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "租房");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    // A successful response with error code "0005" shows a toast instead of
                    // opening the consult chat.
                    if (!TextUtils.isEmpty(result.errorCode) && "0005".equalsIgnoreCase(result.errorCode)) {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    } else {
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity, true);
                    }
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "false");
                    map.put("errorCode", result.errorCode);
                    map.put("msg", result.errorMsg);
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "租房");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    // Empty error code: the server message is shown as is. Codes 0001, 0002 and
                    // 0004 all show the same fixed text.
                    if (TextUtils.isEmpty(result.errorCode)) {
                        CommonUtils.toast(mContext, result.errorMsg, 2);
                    } else if ("0001".equals(result.errorCode)) {
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0002".equals(result.errorCode) || "0004".equals(result.errorCode)) {
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0003".equals(result.errorCode)) {

                        // Code 0003 with data but no workerNo opens the consult screen with false
                        // instead of true.
                        if (result.data != null && TextUtils.isEmpty(result.data.workerNo)) {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity, false);
                        } else {
                            String account = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();

                            // No chat is opened when data is null or when workerNo equals the
                            // current IM account.
                            if (result.data != null && !account.equals(result.data.workerNo)) {

                                IMUserRecord userRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(ZFHouseDetailsActivity.this, result.data.workerNo);
                                // With a stored IM record, the chat opens in tip-only mode. The
                                // tip list holds only consultTip, which is null when there was no
                                // auto-answer text. Without a record, the chat is opened by
                                // workerNo alone.
                                if (userRecord != null) {
                                    IMBigDataEntity data = new IMBigDataEntity();
                                    data.mdType = 2;
                                    SpUtil.saveBingData(ZFHouseDetailsActivity.this, data);
                                    msgEntity.isOnlySendTip = true;
                                    List<String> consultTips = new ArrayList<>();
                                    consultTips.add(msgEntity.consultTip);
                                    msgEntity.consultTips = consultTips;
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(ZFHouseDetailsActivity.this, userRecord, msgEntity);
                                } else {
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(ZFHouseDetailsActivity.this, result.data.workerNo);

                                }
                            }
                        }
                    } else {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // As in onResult, nothing is touched once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                ivIconConsulting.setClickable(true);
                CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "false");
                // The exception text is logged only when an exception object is present.
                if (e != null) {
                    map.put("msg", e.toString());
                }
                map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                map.put("houseType", "租房");
                StatisticUtil.onSpecialEvent("A94907904", map);
            }
        });

    }
}
