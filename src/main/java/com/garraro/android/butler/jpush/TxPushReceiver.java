package com.garraro.android.butler.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.garraro.android.butler.ui.home.activity.SystemMsgListActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.RequestUtil;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description : 腾讯推送
 */
public class TxPushReceiver extends XGPushBaseReceiver {
    /**
     * Only logs the token. It is not stored or sent anywhere here.
     */
    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
        Log.d("TPush", "onRegisterResult" + xgPushRegisterResult.getToken());
    }

    /**
     * Unregister, tag and account results are ignored, and no state here depends on them.
     */
    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    /**
     * Pass-through messages are only logged and open no screen.
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        Log.d("TPush", "onTextMessage" + xgPushTextMessage.getContent());
    }

    /**
     * Routes a tapped notification by the msgType and type fields in its custom content. Content
     * that is empty or cannot be parsed opens nothing.
     */
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        int actionType = xgPushClickedResult.getActionType();
        // Other action types, such as a dismissed notification, are ignored.
        if (actionType == NotificationAction.clicked.getType()) {//通知被点击
            String s = xgPushClickedResult.getCustomContent();
            if (s != null && s.length() > 0) {
                //统计点击消息推送，自定义字段全部上传
                HashMap<String, String> map = new HashMap<>();
                map.put("result", s);
                // The raw custom content is reported before parsing, so even content that fails to
                // parse is still counted.
                StatisticUtil.onSpecialEvent("A41563392", map);
                PushMsgBean msgBean = (PushMsgBean) RequestUtil.dataJson(s, PushMsgBean.class);
                if (msgBean != null) {
                    switch (msgBean.msgType) {
                        case 1://兑换不需要有对应的链接
                            // A positive type picks a specific page. Positive types other than 7,
                            // 8, 9 and 12 open nothing. A type of zero or less falls back to the
                            // main screen.
                            if (msgBean.type > 0) {
                                switch (msgBean.type) {
                                    case 7://兑换优惠卷跳转到奖券中心
                                        Bundle b = new Bundle();
                                        b.putString("url", Api.WAPS_HOST + "/collegeCommission/detail/");
                                        b.putString("title", "奖券中心");
                                        b.putBoolean("showShare", false);//不显示分享按钮
                                        // The coupon page has a fixed URL and ignores msgBean.url.
                                        CommonH5Activity.start(context, b, true);
                                        break;
                                    case 8://我问人答的推送
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", getYXXTUrl(msgBean.url));
                                        bundle.putString("title", "我的问答");
                                        CommonH5Activity.start(context, bundle, false);
                                        break;
                                    case 9:
                                    case 12:
                                        //跳转新房详情
                                        Bundle bundle2 = new Bundle();
                                        // Types 9 and 12 both open the new-house detail page, with
                                        // houseType fixed at "3".
                                        bundle2.putString("houseId", String.valueOf(msgBean.xfId));
                                        bundle2.putString("houseType", String.valueOf(3));
                                        ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle2);
                                        break;
                                    default:
                                        break;
                                }
                                break;

                            } else {
                                Intent mainIntent = new Intent(context, MainActivity.class);
                                // NEW_TASK is required when starting an Activity from a Context
                                // that is not an Activity, such as the one a receiver gets.
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(mainIntent);
                            }
                            break;
                        case 2:
                            // Type 8 shows the same Q&A page as msgType 1 type 8. Every other type
                            // is shown as an article detail page.
                            if (msgBean.type == 8) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", getYXXTUrl(msgBean.url));
                                bundle.putString("title", "我的问答");
                                CommonH5Activity.start(context, bundle, false);
                            } else {
                                Bundle b2 = new Bundle();
                                b2.putString("url", getYXXTUrl(msgBean.url));
                                b2.putString("title", "资讯详情");
                                CommonH5Activity.start(context, b2, true);
                            }
                            break;
                        // Any msgType other than 1 or 2, including an unset field, opens the
                        // system message list.
                        default: //先统一动态跳转
                            Intent intent = new Intent(context, SystemMsgListActivity.class);//动态跳转
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sets unread flags and posts UpdateEMMsgEvent so the UI can refresh its badges. Content that
     * is empty or null counts as a system message.
     */
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        String s = xgPushShowedResult.getCustomContent();
        if (s != null && s.length() > 0) {
            PushMsgBean msgBean = (PushMsgBean) RequestUtil.dataJson(s, PushMsgBean.class);
            if (msgBean != null) {
                // Content that parses but has type 6, 10 or higher, or zero or less, changes
                // nothing.
                if (msgBean.type > 0) {
                    switch (msgBean.type) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 8:
                        case 9:
                            StatisticUtil.onSpecialEvent("A95677696");
                            AppSettingUtil.setIsSystemPush(context, true);
                            UpdateEMMsgEvent event = new UpdateEMMsgEvent();
                            event.isUpdateMsg = true;
                            EventBus.getDefault().post(event);
                            break;
                        case 7:  //优惠卷推送
                            AppSettingUtil.setPromotionalPush(context, true);
                            UpdateEMMsgEvent event2 = new UpdateEMMsgEvent();
                            event2.isUpdatePromotional = true;
                            EventBus.getDefault().post(event2);
                            break;
                        case 5:  //楼盘动态
                            // ext must be a JSON object with a "houseType" key. If the key is
                            // missing, getString throws, and no flag or event follows. A houseType
                            // other than "0", "1" or "2" sets no flag but still posts the
                            // red-point event.
                            if (!TextUtils.isEmpty(msgBean.ext)) {
                                try {
                                    JSONObject sbuObject = new JSONObject(msgBean.ext);
                                    String houseType = sbuObject.getString("houseType");
                                    if ("1".equals(houseType)) {
                                        AppSettingUtil.setHouseDynamicZfPush(context, true);
                                    } else if ("2".equals(houseType) || "0".equals(houseType)) {
                                        AppSettingUtil.setHouseDynamicEsfPush(context, true);
                                    }
                                    UpdateEMMsgEvent event3 = new UpdateEMMsgEvent();
                                    event3.isUpdateHouseDynamicRedPoint = true;
                                    EventBus.getDefault().post(event3);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            AppSettingUtil.setIsSystemPush(context, true);
            UpdateEMMsgEvent event = new UpdateEMMsgEvent();
            event.isUpdateMsg = true;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String s) {

    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String s) {

    }

    /**
     * Returns "" for a null or empty url. Only URLs containing "yxxt=1" get the device SSID
     * appended. The parameter is added with "&", so the URL must already have a query, e.g.
     * "a?yxxt=1" becomes "a?yxxt=1&yxsid=<ssid>".
     */
    private String getYXXTUrl(String url) {
        String yxssid = "";
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            if (url.contains("yxxt=1")) {
                yxssid = "&yxsid=" + DeviceInfo.getSSID(BaseApplication.getInstance());
                return url + yxssid;
            } else {
                return url;
            }
        }
    }
}
