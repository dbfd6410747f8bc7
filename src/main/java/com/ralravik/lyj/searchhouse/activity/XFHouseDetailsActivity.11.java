package com.ralravik.lyj.searchhouse.activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.BaseWillingAddResponse;
import java.util.HashMap;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 楼盘详情
 */

public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {
    private String houseId;
    private XFDetailEntity mXFBaseInfoVOEntity;
    private AgentEntity bottomAgent, houseCardAgent;
    private TextView tvLpDingyue;
    private FrameLayout flLpDingyue;

    private TextView mTvMsgUnRead;
    //跳转消息列表
    private void goToMsg() {
        if (mXFBaseInfoVOEntity == null || mXFBaseInfoVOEntity.baseInfo == null)
            return;
        HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        houseMsgEntity.houseType = "4";
        houseMsgEntity.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
        // The message entity's houseId carries projectId and its lpId carries this detail's
        // houseId.
        houseMsgEntity.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
        houseMsgEntity.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
        houseMsgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
        houseMsgEntity.title = !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name;
        houseMsgEntity.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.landAreaValue);
        houseMsgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
        houseMsgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
        houseMsgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;

        houseMsgEntity.isVr = mXFBaseInfoVOEntity.vrList != null && mXFBaseInfoVOEntity.vrList.size() > 0;
        if (houseMsgEntity.isVr) {
            houseMsgEntity.vrPath = mXFBaseInfoVOEntity.vrList.get(0).linkUrl;
        }

        // workerNo is taken from bottomAgent, and only when the detail lists at least one agent.
        if (mXFBaseInfoVOEntity.agentList != null && !mXFBaseInfoVOEntity.agentList.isEmpty()) {
            houseMsgEntity.workerNo = bottomAgent.workerNo;
        }
        houseMsgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;
        Bundle bundle = new Bundle();
        bundle.putParcelable("houseMsgEntity", houseMsgEntity);
        ArouteGoActivityUtil.goToActivity("/msg/list", "bundle", bundle);

    }

    private void onTelPhone() {
        // The house-card agent is preferred over the bottom agent.
        AgentEntity agent = houseCardAgent;
        if (agent == null)
            agent = bottomAgent;
        if (agent != null) {
            try {
                String agentMainNum = agent.mainNum;
                String agentExtNum = agent.extNum;
                String agentMobile = agent.mobile;
                // Only an agent in state 1 can be called; any other state shows a toast and no
                // call is placed.
                if (agent.state != 1) {
                    CommonUtils.toast(mContext, "暂时无法联系", 2);
                    return;
                }
                CommonUtils.onCallAgentPhone(this, agentMainNum, agentExtNum, agentMobile, agent.mainExtNum);
            } catch (Exception e) {

            }
        } else {
            // With no agent at all, the 400 hotline string resource is dialled.
            CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
        }
    }

    private void setRedDot() {
        // The badge shows the sum of both chat unread counts, e.g. 3 + 2 shows "5"; zero or less
        // hides it.
        int newMessageNum = AppSettingUtil.getTotalChat1UnReadCount(this) + AppSettingUtil.getTotalChat2UnReadCount(this);

        if (newMessageNum > 0) {
            mTvMsgUnRead.setVisibility(View.VISIBLE);
            mTvMsgUnRead.setText(newMessageNum + "");
        } else {
            mTvMsgUnRead.setVisibility(View.GONE);
        }
    }

    private TextView mTvBasicRemindOpen, mTvBasicRemindPrice;
    private void refreshSubscribeUI() {
        // A missing entity or privateInfo falls back to the subscribe labels.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.openNotice) {
            mTvBasicRemindOpen.setText("取消开盘提醒");
        } else {
            mTvBasicRemindOpen.setText("开盘提醒");
        }

        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.changeNotice) {
            mTvBasicRemindPrice.setText("取消变价提醒");
        } else {
            mTvBasicRemindPrice.setText("变价提醒");
        }
    }

    private void refreshSubscribeDynamicUI() {
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.dynamicStatus) {
            tvLpDingyue.setText("取消楼盘动态");
            tvLpDingyue.setTextColor(Color.parseColor("#666666"));
            Drawable drawableLeft = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.xf_dongtai_cancel);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set first or the icon has no size.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvLpDingyue.setCompoundDrawables(drawableLeft, null, null, null);
            flLpDingyue.setBackgroundResource(R.drawable.bg_xf_detail_dongtai);
        } else {
            tvLpDingyue.setText("订阅楼盘动态");
            tvLpDingyue.setTextColor(Color.parseColor("#E03236"));
            Drawable drawableLeft = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.xf_dongtai_normal);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvLpDingyue.setCompoundDrawables(drawableLeft, null, null, null);
            flLpDingyue.setBackgroundResource(R.drawable.bg_xf_detail_consult);
        }
    }

    // type: 1-开盘通知, 2-变价通知；status 1订阅，其他取消
    private void subScribeOrNo(final int type, final int status) {
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
            map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
            map.put("status", String.valueOf(status));
            if (type == 1) {
                StatisticUtil.onSpecialEvent("A88274176", map);
            } else {
                StatisticUtil.onSpecialEvent("A95634176", map);
            }
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // From here on the entity is used without a null check, so callers must have a loaded
        // detail. The statistics block above is skipped when baseInfo is missing, but the request
        // still goes out.
        map.put("xfId", String.valueOf(mXFBaseInfoVOEntity.houseId));
        map.put("type", String.valueOf(type));
        map.put("status", String.valueOf(status));
        map.put("userId", UserInfoUtil.getId(this) + "");
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/xf/subscribeXfNotice", map, new CommonResultCallback<BaseWillingAddResponse>(BaseWillingAddResponse.class) {
            @Override
            public void onResult(BaseWillingAddResponse entity) {
                // A reply can arrive after the page is closing; skip dialogs and view updates
                // then.
                if (isFinishing()) {
                    return;
                }
                if (entity != null && entity.success) {

                    if (status == 1) {
                        String tip = "";
                        // Only types 1 and 2 have a tip; any other type shows the success dialog
                        // with an empty message.
                        if (type == 1)
                            tip = "本楼盘开盘时，将提前通过APP系统消息通知您，助您不再错过买房好时机";
                        else if (type == 2)
                            tip = "本楼盘均价变动时，将第一时间通过APP系统消息推给您，助您不再错过买房好时机";
                        DialogUtil.showFocusTipDialog(XFHouseDetailsActivity.this, "订阅成功", false, tip, "", "我知道了", true, new DialogUtil.onDialogCallBackListener() {
                            @Override
                            public void onOk() {
                                showNotifiView("", "为了第一时间获知楼盘动态消息，建议您打开消息通知");
                            }

                            @Override
                            public void onClean() {

                            }
                        });
                    } else {
                        // On cancel, the server's errorMsg is shown when present, otherwise a
                        // fixed "取消成功".
                        if (!TextUtils.isEmpty(entity.errorMsg))
                            CommonUtils.toast(mContext, entity.errorMsg, Toast.LENGTH_LONG);
                        else
                            CommonUtils.toast(mContext, "取消成功", Toast.LENGTH_LONG);
                    }
                    if (type == 1) {
                        if (status == 1) {
                            // Local flags change only after the server reports success, so the
                            // labels follow the server state. privateInfo must be non-null here.
                            // Any type other than 1 updates changeNotice.
                            mXFBaseInfoVOEntity.privateInfo.openNotice = true;
                        } else {
                            mXFBaseInfoVOEntity.privateInfo.openNotice = false;
                        }
                    } else {
                        if (status == 1) {
                            mXFBaseInfoVOEntity.privateInfo.changeNotice = true;
                        } else {
                            mXFBaseInfoVOEntity.privateInfo.changeNotice = false;
                        }
                    }
                    refreshSubscribeUI();

                } else if (entity != null) {
                    CommonUtils.toast(mContext, entity.errorMsg, Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                // Uses the application context, so the toast still works if the activity has gone.
                CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
            }
        });
    }

    // status 1订阅，其他取消
    private void subScribeDynamicOrNo(final int status) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Needs a loaded detail; mXFBaseInfoVOEntity is read without a null check.
        map.put("xfId", String.valueOf(mXFBaseInfoVOEntity.houseId));
        map.put("userPhone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        map.put("status", String.valueOf(status));
        map.put("userId", UserInfoUtil.getId(this) + "");
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/xf/subscribeXfDynamic", map, new CommonResultCallback<BaseWillingAddResponse>(BaseWillingAddResponse.class) {
            @Override
            public void onResult(BaseWillingAddResponse entity) {
                if (isFinishing()) {
                    return;
                }
                if (entity != null && entity.success) {
                    if (status == 1) {
                        // An absent or empty name gives an empty string, so the format call always
                        // gets an argument.
                        String houseName = mXFBaseInfoVOEntity.baseInfo != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.name) ? mXFBaseInfoVOEntity.baseInfo.name : "";
                        String tip = String.format("您已订阅了%s楼盘动态提醒服务，我们将通过APP推送及时告知您楼盘最新动态。", houseName);
                        DialogUtil.showFocusTipDialog(XFHouseDetailsActivity.this, "订阅成功", false, tip, "", "我知道了", true, new DialogUtil.onDialogCallBackListener() {
                            @Override
                            public void onOk() {
                                showNotifiView("", "为了第一时间获知楼盘动态消息，建议您打开消息通知");
                            }

                            @Override
                            public void onClean() {

                            }
                        });
                    } else {
                        if (!TextUtils.isEmpty(entity.errorMsg))
                            CommonUtils.toast(mContext, entity.errorMsg, Toast.LENGTH_LONG);
                        else
                            CommonUtils.toast(mContext, "取消成功", Toast.LENGTH_LONG);

                    }

                    if (status == 1) {
                        // privateInfo must be non-null here; it is set only after a successful
                        // reply.
                        mXFBaseInfoVOEntity.privateInfo.dynamicStatus = true;
                    } else {
                        mXFBaseInfoVOEntity.privateInfo.dynamicStatus = false;
                    }
                    refreshSubscribeDynamicUI();

                } else if (entity != null) {
                    CommonUtils.toast(mContext, entity.errorMsg, Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
            }
        });
    }

    private void showCancelSubscribeDialog(int type, final int status) {
        if (isFinishing())
            return;

        // This event is logged before the user confirms, so it fires even if the dialog is
        // dismissed. Every type other than 1, including 3, logs A95634176.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
            map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
            map.put("status", String.valueOf(status));
            if (type == 1) {
                StatisticUtil.onSpecialEvent("A88274176", map);
            } else {
                StatisticUtil.onSpecialEvent("A95634176", map);
            }
        }

        // Copy of type captured by the listener below.
        final int finalType = type;
        String tip = "";

        // Type 3 means the project-dynamic subscription and is sent to subScribeDynamicOrNo; other
        // types go to subScribeOrNo. An unknown type gets an empty tip.
        if (type == 3) {
            tip = "取消后将无法获得楼盘动态提醒";
        } else if (type == 2) {
            tip = "取消后将无法获得变价提醒";
        } else if (type == 1) {
            tip = "取消后将无法获得开盘提醒";
        }

        DialogUtil.showFocusTipDialog(this, "取消订阅", true, tip, "取消", "确定", true, new DialogUtil.onDialogCallBackListener() {
            @Override
            public void onOk() {
                if (finalType == 3) {
                    subScribeDynamicOrNo(status);
                } else {
                    subScribeOrNo(finalType, status);
                }
            }

            @Override
            public void onClean() {

            }
        });
    }

}
