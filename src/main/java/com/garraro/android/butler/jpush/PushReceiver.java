/*
 * Handles the JPush SDK's broadcasts and turns them into app actions, choosing a path by the
 * intent action. When a registration id arrives, it is stored and uploaded. When a notification
 * arrives, its extras are parsed into a PushMsgBean, and bean.type decides which flags in
 * AppSettingUtil are set, which house records are saved, which UpdateEMMsgEvent is posted on
 * EventBus and which statistics are reported. When a notification is opened, a click is reported
 * and a screen chosen by type is started; if that screen needs a signed-in user, a target code is
 * stored in LOGIN_RESULT_CODE and the half login flow starts with this receiver as listener, so
 * onLoginSuccess can open the same target afterwards. The context, bean and currentHouseType
 * fields carry state between onReceive, the to* helpers and that callback, so they must be
 * assigned before any helper runs.
 */
package com.garraro.android.butler.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.garraro.android.butler.ui.home.activity.MsgHouseDynamicActivity;
import com.garraro.android.butler.ui.home.activity.OwenFangChanDongTaiListActivity;
import com.garraro.android.butler.ui.home.activity.SystemMsgListActivity;
import com.garraro.android.butler.ui.lookhouse.activity.AgentEvaluationActivity;
import com.garraro.android.butler.ui.lookhouse.entity.AgentEvalBean;
import com.garraro.android.butler.ui.user.activity.MyEntrustRelativeActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.BwzfDyHouseEntity;
import com.belrario.common.db.HouseDontaiXFRecord;
import com.belrario.common.db.HouseDontaiXQRecord;
import com.belrario.common.entity.BwzfRemoteResult;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.RequestUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UploadJpushDataUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;
import com.ralravik.lyj.chat.utils.ChatCommonUtil;
import com.ralravik.lyj.searchhouse.activity.HelpMeFindHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.RegionListActivity;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义推送广播接收器
 */
public class PushReceiver extends BroadcastReceiver implements LoginResultManager.LoginResultListener {
    /**
     * Log tag for the Log calls in onReceive and printBundle.
     */
    public static final String TAG = "JJSPushReceiver";
    /**
     * Pending screen to open once login succeeds. It is set in the opened-notification branch
     * before the login check and read by onLoginSuccess. It starts at 0, which matches none of the
     * PUSH_MSG_* codes, so a login result that arrives before any target was set opens nothing.
     */
    private int LOGIN_RESULT_CODE = 0;
    /**
     * Target codes stored in LOGIN_RESULT_CODE. Each one maps to exactly one to* helper in
     * onLoginSuccess, so the values only need to be distinct from each other and from 0.
     */
    public static final int PUSH_MSG_TO_MY_ENTRUST_LIST_CODE = 0x2710;//10000
    public static final int PUSH_MSG_TO_MY_HOUSE_LIST_CODE = 0x2711;//10001
    public static final int PUSH_MSG_TO_EVALUATION_CODE = 0x2712;//10002
    public static final int PUSH_MSG_HOUSE_DYNAMIC_CODE = 0x2713;//10003
    public static final int PUSH_MSG_FANGCHAN_DYNAMIC_CODE = 0x2714;//10004
    /**
     * Bwzf target. When replayed, it passes bean.ext to toBwzf, so bean must still hold the opened
     * message when login finishes.
     */
    public static final int PUSH_MSG_BWZF_CODE = 0x2715;//10005

    /**
     * Context of the most recent onReceive call. The to* helpers, getYXXTUrl and the toBwzf
     * callback all start activities or read settings through it.
     */
    private Context context;
    /**
     * Last PushMsgBean parsed in onReceive, replaced on every non-empty payload. The helpers and
     * onLoginSuccess read its ext, url, id, xfId and worker fields after the switch has run.
     */
    private PushMsgBean bean = null;


    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent has no action or extras, so it is dropped before the context field is
        // overwritten.
        if (null == intent) {
            return;
        }
        // Stored before the action checks so that every helper called further down can reach it.
        this.context = context;
        // Extras of the JPush broadcast. The notification, rich-push and fallback list branches
        // read EXTRA_EXTRA from this bundle or forward it.
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // Registration is handled only when UploadJpushDataUtil reports an upload is due. The
            // upload flag is set first, then the id is fetched, saved in settings and sent.
            if (UploadJpushDataUtil.getUploadJpushDataUtil().isUploadData(context)) {
                AppSettingUtil.setJPushUpLoad(context, true);
                String regid = JPushInterface.getRegistrationID(context);
                AppSettingUtil.setJPushRegisterId(context, regid);
                UploadJpushDataUtil.getUploadJpushDataUtil().uploadData(context, regid, 1);
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//通知栏消息
            // Called for its side effect. If the extras JSON has a content key, that text and the
            // current time are stored as the latest system push. The log string it returns is
            // discarded.
            printBundle(context, bundle);
            // EXTRA_EXTRA holds the custom JSON payload. Whether it is empty decides between the
            // typed switch and the plain system-message path at the end of this branch.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (extras != null && extras.length() > 0) {
                // RequestUtil.dataJson maps the payload onto PushMsgBean. The result goes into the
                // bean field, replacing the message from any earlier broadcast.
                bean = (PushMsgBean) RequestUtil.dataJson(extras, PushMsgBean.class);
                // A type of 0 or less, or a type with no case here (6, 10, 11 or 12), passes
                // through with no effect when the notification arrives.
                if (bean != null && bean.type > 0) {
                    // On arrival, each type only sets flags, stores data, posts events and
                    // reports; no screen opens until the user taps the notification.
                    switch (bean.type) {
                        case 1:
                        case 2:
                        case 3://经纪人评价
                        case 4:
                        case 8://问答模块
                        case 9:
                            // Types 1, 2, 3, 4, 8 and 9 share one path: report receipt, set the
                            // system-push flag, and post an UpdateEMMsgEvent with isUpdateMsg set
                            // for EventBus subscribers.
                            StatisticUtil.onSpecialEvent("A95677696");//收到推送消息上报
                            AppSettingUtil.setIsSystemPush(context, true);
                            UpdateEMMsgEvent msgEvent = new UpdateEMMsgEvent();
                            msgEvent.isUpdateMsg = true;
                            EventBus.getDefault().post(msgEvent);
                            break;
                        case 5:
                            //新消息通知
                            if (!TextUtils.isEmpty(bean.ext)) {
                                // ext is JSON text. getString throws when houseType is missing,
                                // and the catch then skips both the flag and the event.
                                try {
                                    JSONObject jsonObj = new JSONObject(bean.ext);
                                    String houseType = jsonObj.getString("houseType");
                                    // houseType "1" sets the Zf dynamic flag and "2" or "0" sets
                                    // the Esf flag. Any other value, for example "3", sets
                                    // neither, but the red-dot event below is still posted.
                                    if ("1".equals(houseType)) {
                                        AppSettingUtil.setHouseDynamicZfPush(context, true);
                                    } else if ("2".equals(houseType) || "0".equals(houseType)) {
                                        AppSettingUtil.setHouseDynamicEsfPush(context, true);
                                    }
                                    // Posted whenever ext parsed and had a houseType, even when
                                    // neither flag changed.
                                    UpdateEMMsgEvent msgEvent1 = new UpdateEMMsgEvent();
                                    msgEvent1.isUpdateHouseDynamicRedPoint = true;
                                    EventBus.getDefault().post(msgEvent1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 7://发送优惠卷
                            // Sets the promotional flag and posts an event with
                            // isUpdatePromotional set.
                            AppSettingUtil.setPromotionalPush(context, true);
                            UpdateEMMsgEvent meEvent = new UpdateEMMsgEvent();
                            meEvent.isUpdatePromotional = true;
                            EventBus.getDefault().post(meEvent);
                            break;
                        case 14:
                            // Raw map of report parameters. fhId is added only when ext parses and
                            // contains fhId, and a blank value is stored as "". userId is added in
                            // every case, so the report always has at least one entry.
                            HashMap map1 = new HashMap();
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    JSONObject jsonObj = new JSONObject(bean.ext);
                                    String fhId = jsonObj.getString("fhId");
                                    map1.put("fhId", TextUtils.isEmpty(fhId) ? "" : fhId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Reads the user id through the application instance rather than the
                            // receiver context. Concatenating with "" turns it into a String for
                            // the map.
                            map1.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                            StatisticUtil.onSpecialEvent("A28006144", map1);
                            // Sets the FangChan dynamic Esf flag, then posts the event with
                            // isUpdatePromotional, the same field type 7 sets, not
                            // isUpdateHouseDynamicRedPoint.
                            AppSettingUtil.setFangChanDynamicEsfPush(context, true);
                            UpdateEMMsgEvent fcEvent = new UpdateEMMsgEvent();
                            fcEvent.isUpdatePromotional = true;
                            EventBus.getDefault().post(fcEvent);
                            break;
                        case 13:
                            // Same flag choice as type 5, with houseType also reported. A missing
                            // houseType throws and skips the flag, report and event together.
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    JSONObject jsonObj = new JSONObject(bean.ext);
                                    String houseType = jsonObj.getString("houseType");
                                    if ("1".equals(houseType)) {
                                        AppSettingUtil.setHouseDynamicZfPush(context, true);
                                    } else if ("2".equals(houseType) || "0".equals(houseType)) {
                                        AppSettingUtil.setHouseDynamicEsfPush(context, true);
                                    }
                                    // The report value is the houseType text exactly as received,
                                    // for example "1" or "2".
                                    HashMap<String,String> map = new HashMap<>() ;
                                    map.put("houseType",houseType);
                                    StatisticUtil.onSpecialEvent("A74453248",map);
                                    UpdateEMMsgEvent msgEvent2 = new UpdateEMMsgEvent();
                                    msgEvent2.isUpdateHouseDynamicRedPoint = true;
                                    EventBus.getDefault().post(msgEvent2);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 15:
                            // ext is parsed with fastjson directly into a HouseDontaiXFRecord and
                            // saved through SeeHouseRecordUtils; then the Xf flag, red-dot event
                            // and report follow. An exception at any step silently stops the steps
                            // after it.
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    HouseDontaiXFRecord xfRecord = JSON.parseObject(bean.ext, HouseDontaiXFRecord.class);
                                    if (xfRecord != null) {
                                        SeeHouseRecordUtils.saveHouseDontaiXFRecord(xfRecord);
                                        AppSettingUtil.setHouseDynamicXfPush(context, true);
                                        UpdateEMMsgEvent meEvent1 = new UpdateEMMsgEvent();
                                        meEvent1.isUpdateHouseDynamicRedPoint = true;
                                        EventBus.getDefault().post(meEvent1);
                                        HashMap map2 = new HashMap();
                                        // pushType is concatenated with "" so that the report
                                        // value is its text form.
                                        map2.put("type", xfRecord.getPushType() + "");
                                        StatisticUtil.onSpecialEvent("A40749312", map2);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case 18:
                            // Same as type 15 but for HouseDontaiXQRecord: save the record, set
                            // the XQ flag, post the red-dot event and report the record's
                            // pushType.
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    HouseDontaiXQRecord xqRecord = JSON.parseObject(bean.ext, HouseDontaiXQRecord.class);
                                    if (xqRecord != null) {
                                        SeeHouseRecordUtils.saveHouseDontaiXQRecord(xqRecord);
                                        AppSettingUtil.setHouseDynamicXQPush(context, true);
                                        UpdateEMMsgEvent meEvent2 = new UpdateEMMsgEvent();
                                        meEvent2.isUpdateHouseDynamicRedPoint = true;
                                        EventBus.getDefault().post(meEvent2);
                                        HashMap map6 = new HashMap();
                                        map6.put("type", xqRecord.getPushType() + "");
                                        StatisticUtil.onSpecialEvent("A67911936", map6);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case 16://帮我找房 推送
                            // ext must hold houseType, userId and pushTime. If any of them is
                            // missing, the outer catch is reached and nothing is saved or posted.
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    JSONObject jsonObj = new JSONObject(bean.ext);
                                    String houseType = jsonObj.getString("houseType");
                                    String userId = jsonObj.getString("userId");
                                    // pushTime is read as a long and becomes the create time of
                                    // every row saved from this push.
                                    long pushTime = jsonObj.getLong("pushTime");
                                    // json defaults to "", so when the json key is missing the
                                    // inner catch only logs and the save call still runs with the
                                    // empty text.
                                    String json = "";
                                    // houseType "3" goes to the Xf save and flag, and "2" or "0"
                                    // to the Esf save and flag. Any other value saves nothing, but
                                    // the red-dot event below is still posted once the three
                                    // fields have parsed.
                                    if ("3".equals(houseType)) {
                                        try {
                                            json = jsonObj.getString("json");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        saveBwzfHouseDataXf(houseType, json, userId, pushTime);
                                        // The flag is set only after the save returns, so an
                                        // exception while parsing or inserting leaves it unset and
                                        // jumps to the outer catch.
                                        AppSettingUtil.setIsShowBwzfHouseDynamicXf(context, true);
                                    } else if ("2".equals(houseType) || "0".equals(houseType)) {
                                        try {
                                            json = jsonObj.getString("json");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // For houseType "0" the save stores nothing, because
                                        // saveBwzfHouseDataEsf parses only when houseType is "2".
                                        // The Esf flag is still set.
                                        saveBwzfHouseDataEsf(houseType, json, userId, pushTime);
                                        AppSettingUtil.setIsShowBwzfHouseDynamicEsf(context, true);
                                    }
                                    UpdateEMMsgEvent meEvent1 = new UpdateEMMsgEvent();
                                    meEvent1.isUpdateHouseDynamicRedPoint = true;
                                    EventBus.getDefault().post(meEvent1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case 17:
                        case 19:
                            // Types 17 and 19 only report on arrival, using the message url as the
                            // value, which can be null.
                            HashMap map = new HashMap();
                            map.put("msg", bean.url);
                            StatisticUtil.onSpecialEvent("A77051648", map);
                            break;
                        case 20:
                            // houseType and houseId must both be present, or getString throws and
                            // the report is skipped.
                            if (!TextUtils.isEmpty(bean.ext)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(bean.ext);
                                    String houseType = jsonObject.getString("houseType");
                                    String houseId = jsonObject.getString("houseId");
                                    HashMap map5 = new HashMap();
                                    map5.put("type", houseType);
                                    StatisticUtil.onSpecialEvent("A76495104", map5);
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case 21:
                            // Reports the user id, read here through the receiver context.
                            HashMap map3 = new HashMap();
                            map3.put("userId", UserInfoUtil.getId(context) + "");
                            StatisticUtil.onSpecialEvent("A81943296", map3);
                            break;
                        case 22:
                            if (!TextUtils.isEmpty(bean.ext)) {//ext拿参数  "ext":"{'houseType':'1','houseId':'1237928908345','type':'6','comId':'10019786','cityCode':'061001','comName':''})",
                                try {
                                    // Both houseType and type must be present. getInt accepts the
                                    // quoted '6' of the sample payload because org.json converts
                                    // numeric strings, and the report stores the number back as
                                    // text.
                                    JSONObject jsonObj = new JSONObject(bean.ext);
                                    String houseType = jsonObj.getString("houseType");
                                    int type = jsonObj.getInt("type");
                                    HashMap map4 = new HashMap();
                                    map4.put("houseType", houseType);
                                    map4.put("type", type + "");
                                    StatisticUtil.onSpecialEvent("A72895488", map4);
                                } catch (Exception e) {

                                }
                            }
                            break;
                    }
                }
            } else {
                // A missing or empty payload is still treated as a system message: the system-push
                // flag is set and an event with isUpdateMsg is posted.
                AppSettingUtil.setIsSystemPush(context, true);
                UpdateEMMsgEvent msgEvent = new UpdateEMMsgEvent();
                msgEvent.isUpdateMsg = true;
                EventBus.getDefault().post(msgEvent);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//打开自定义的Activity
            // Every non-empty payload is first reported as a click with the raw extras text. Only
            // then is it parsed again into bean.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (extras != null && extras.length() > 0) {
                HashMap<String, String> pushMap = new HashMap<>();
                pushMap.put("result", extras);
                StatisticUtil.onSpecialEvent("A41563392", pushMap);//极光推送点击事件上报
                // Parsed again here because this is a separate broadcast; the bean from the
                // arrival broadcast is not reused.
                bean = (PushMsgBean) RequestUtil.dataJson(extras, PushMsgBean.class);
                if (bean != null) {
                    // A positive type picks a destination below. A type of 0 or less falls back to
                    // the url, or to MainActivity when there is no url.
                    if (bean.type > 0) {
                        switch (bean.type) {
                            case 1:
                            case 4:
                                // The target code is set before the login check, so that when
                                // login is needed, onLoginSuccess can open this same list
                                // afterwards.
                                LOGIN_RESULT_CODE = PUSH_MSG_TO_MY_ENTRUST_LIST_CODE;
                                if (UserInfoUtil.isLogin(context)) {
                                    toMyEntrustList();
                                } else {
                                    // Registers this receiver instance as the login listener.
                                    // Navigation then waits for onLoginSuccess, which reads
                                    // LOGIN_RESULT_CODE and the fields set above.
                                    LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                                }
                                break;
                            case 2:
                                LOGIN_RESULT_CODE = PUSH_MSG_TO_MY_HOUSE_LIST_CODE;
                                if (UserInfoUtil.isLogin(context)) {
                                    toMyHouseList();
                                } else {
                                    LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                                }
                                break;
                            case 3://经纪人评价
                                LOGIN_RESULT_CODE = PUSH_MSG_TO_EVALUATION_CODE;
                                if (UserInfoUtil.isLogin(context)) {
                                    toEvaluation();
                                } else {
                                    LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                                }
                                break;
                            case 5://新消息通知
                                LOGIN_RESULT_CODE = PUSH_MSG_HOUSE_DYNAMIC_CODE;
                                if (UserInfoUtil.isLogin(context)) {
                                    toHouseDynamic("");
                                } else {
                                    LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                                }
                                break;
                            case 7://发送优惠卷
                                Bundle b3 = new Bundle();
                                // Opens an H5 page at a fixed path under Api.WAPS_HOST, with
                                // sharing turned off. No login check is made.
                                b3.putString("url", Api.WAPS_HOST + "/collegeCommission/detail/");
                                b3.putString("title", "奖券中心");
                                b3.putBoolean("showShare", false);
                                CommonH5Activity.start(context, b3, true);
                                break;
                            case 8://问答模块
                                Bundle b7 = new Bundle();
                                // bean.url goes through getYXXTUrl, which may append yxsid. A null
                                // or empty url becomes "".
                                b7.putString("url", getYXXTUrl(bean.url));
                                b7.putString("title", "我的问答");
                                CommonH5Activity.start(context, b7, false);
                                break;
                            case 9://新房预约
                            case 12:
                                Bundle b9 = new Bundle();
                                // Types 9 and 12 route to /house/xfDetail with bean.xfId as
                                // houseId and houseType "3". String.valueOf gives the id's text
                                // form.
                                b9.putString("houseId", String.valueOf(bean.xfId));
                                b9.putString("houseType", String.valueOf(3));
                                ArouteGoActivityUtil.goToActivity("/house/xfDetail", b9);
                                break;
                            case 13:
                                // If the app is in the background, any running task whose top
                                // activity is in this app's package is moved to the front before
                                // navigating. getRunningTasks is asked for at most 100 tasks.
                                if (ChatCommonUtil.isBackground(context)) {
                                    //如果针对当前APP在跑,先从后台弹前台
                                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                    List<ActivityManager.RunningTaskInfo> appTaskList = activityManager.getRunningTasks(100);
                                    for (ActivityManager.RunningTaskInfo appTask : appTaskList) {
                                        // topActivity can be null, so it is checked before the
                                        // package name is read. Every matching task is moved, not
                                        // just the first.
                                        if (appTask.topActivity != null && "com.garraro.android.butler".equals(appTask.topActivity.getPackageName())) {
                                            activityManager.moveTaskToFront(appTask.id, 0);
                                        }
                                    }
                                }
                                // Without ext, type 13 opens nothing: the target code, houseType
                                // and navigation all sit inside this block.
                                if (!TextUtils.isEmpty(bean.ext)) {
                                    try {
                                        JSONObject jsonObj = new JSONObject(bean.ext);
                                        // Set before houseType is read. If the payload has no
                                        // houseType, this code is left pending but no navigation
                                        // happens.
                                        LOGIN_RESULT_CODE = PUSH_MSG_HOUSE_DYNAMIC_CODE;
                                        // Kept in a field rather than a local because
                                        // onLoginSuccess passes it to toHouseDynamic after login.
                                        currentHouseType = jsonObj.getString("houseType");
                                        HashMap map = new HashMap();
                                        map.put("houseType", currentHouseType);
                                        StatisticUtil.onSpecialEvent("A64524800", map);
                                        if (UserInfoUtil.isLogin(context)) {
                                            toHouseDynamic(currentHouseType);
                                        } else {
                                            LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case 15://新房访问 推送
                                if (ChatCommonUtil.isBackground(context)) {
                                    //如果针对当前APP在跑,先从后台弹前台
                                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                    List<ActivityManager.RunningTaskInfo> appTaskList = activityManager.getRunningTasks(100);
                                    for (ActivityManager.RunningTaskInfo appTask : appTaskList) {
                                        if (appTask.topActivity != null && "com.garraro.android.butler".equals(appTask.topActivity.getPackageName())) {
                                            activityManager.moveTaskToFront(appTask.id, 0);
                                        }
                                    }
                                }
                                // Here ext only feeds a report. A parse failure is swallowed, and
                                // navigation below still goes ahead.
                                if (!TextUtils.isEmpty(bean.ext)) {
                                    try {
                                        HouseDontaiXFRecord xfRecord = JSON.parseObject(bean.ext, HouseDontaiXFRecord.class);
                                        if (xfRecord != null) {
                                            HashMap map7 = new HashMap();
                                            map7.put("type", xfRecord.getPushType() + "");
                                            StatisticUtil.onSpecialEvent("A22454016", map7);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                LOGIN_RESULT_CODE = PUSH_MSG_HOUSE_DYNAMIC_CODE;
                                // Type 15 always opens the dynamic screen with houseType "3",
                                // whatever ext holds.
                                currentHouseType = "3";
                                if (UserInfoUtil.isLogin(context)) {
                                    toHouseDynamic(currentHouseType);
                                } else {
                                    LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                                }
                                break;
                            case 18:
                                if (ChatCommonUtil.isBackground(context)) {
                                    //如果针对当前APP在跑,先从后台弹前台
                                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                    List<ActivityManager.RunningTaskInfo> appTaskList = activityManager.getRunningTasks(100);
                                    for (ActivityManager.RunningTaskInfo appTask : appTaskList) {
                                        if (appTask.topActivity != null && "com.garraro.android.butler".equals(appTask.topActivity.getPackageName())) {
                                            activityManager.moveTaskToFront(appTask.id, 0);
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(bean.ext)) {
                                    try {
                                        HouseDontaiXQRecord xqRecord = JSON.parseObject(bean.ext, HouseDontaiXQRecord.class);
                                        if (xqRecord != null) {
                                            HashMap map8 = new HashMap();
                                            map8.put("type", xqRecord.getPushType() + "");
                                            StatisticUtil.onSpecialEvent("A28491008", map8);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                LOGIN_RESULT_CODE = PUSH_MSG_HOUSE_DYNAMIC_CODE;
                                // Type 18 opens the same screen with houseType "4". The value is
                                // kept in the field in case login is needed first.
                                currentHouseType = "4";
                                if (UserInfoUtil.isLogin(context)) {
                                    toHouseDynamic(currentHouseType);
                                } else {
                                    LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                                }
                                break;
                            case 14:
                                HashMap map4 = new HashMap();
                                if (!TextUtils.isEmpty(bean.ext)) {//ext拿参数  "ext":"{'contractNo':'10016442','fhId':'1113597'}"
                                    try {
                                        JSONObject jsonObj = new JSONObject(bean.ext);
                                        String fhId = jsonObj.getString("fhId");
                                        map4.put("fhId", TextUtils.isEmpty(fhId) ? "" : fhId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                map4.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                                StatisticUtil.onSpecialEvent("A72912896", map4);
                                // Unlike types 13, 15 and 18, there is no background check here;
                                // the FangChan list opens directly or after login.
                                LOGIN_RESULT_CODE = PUSH_MSG_FANGCHAN_DYNAMIC_CODE;
                                if (UserInfoUtil.isLogin(context)) {
                                    toFangChanDongtaiList();
                                } else {
                                    LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                                }
                                break;
                            case 16:
                                if (ChatCommonUtil.isBackground(context)) {
                                    //如果针对当前APP在跑,先从后台弹前台
                                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                    List<ActivityManager.RunningTaskInfo> appTaskList = activityManager.getRunningTasks(100);
                                    for (ActivityManager.RunningTaskInfo appTask : appTaskList) {
                                        if (appTask.topActivity != null && "com.garraro.android.butler".equals(appTask.topActivity.getPackageName())) {
                                            activityManager.moveTaskToFront(appTask.id, 0);
                                        }
                                    }
                                }
                                // bean.ext is passed to toBwzf now or, after login, read again
                                // from the bean field. A later push that replaces bean before
                                // login finishes changes which ext is used.
                                LOGIN_RESULT_CODE = PUSH_MSG_BWZF_CODE;
                                if (UserInfoUtil.isLogin(context)) {
                                    toBwzf(bean.ext);
                                } else {
                                    LoginResultManager.getInstance().goToHalfLogin(this, null, "", "");
                                }
                                break;
                            case 17:
                            case 19:
                                if (ChatCommonUtil.isBackground(context)) {
                                    //如果针对当前APP在跑,先从后台弹前台
                                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                    List<ActivityManager.RunningTaskInfo> appTaskList = activityManager.getRunningTasks(100);
                                    for (ActivityManager.RunningTaskInfo appTask : appTaskList) {
                                        if (appTask.topActivity != null && "com.garraro.android.butler".equals(appTask.topActivity.getPackageName())) {
                                            activityManager.moveTaskToFront(appTask.id, 0);
                                        }
                                    }
                                }
                                // The click is reported before choosing between the H5 page and
                                // the message list.
                                HashMap map = new HashMap();
                                map.put("msg", bean.url);
                                StatisticUtil.onSpecialEvent("A94446592", map);
                                // A non-empty url opens in H5, with yxsid added where it applies.
                                // Otherwise SystemMsgListActivity starts with the original push
                                // extras.
                                if (!TextUtils.isEmpty(bean.url)) {//url地址
                                    Bundle b = new Bundle();
                                    b.putString("url", getYXXTUrl(bean.url));
                                    b.putString("title", "资讯详情");
                                    CommonH5Activity.start(context, b, true);
                                } else {
                                    Intent i = new Intent(context, SystemMsgListActivity.class);
                                    i.putExtras(bundle);
                                    // NEW_TASK is needed because a receiver context is not an
                                    // activity. CLEAR_TOP clears any activities above an existing
                                    // instance of the list.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(i);
                                }
                                break;
                            case 20:
                                if (!TextUtils.isEmpty(bean.ext)) {//ext拿参数  "ext":"{'houseType'：'3','houseId':'1237943925747890177'})"
                                    // The background check sits inside the ext test, so a type 20
                                    // push without ext neither brings the app forward nor opens
                                    // anything.
                                    if (ChatCommonUtil.isBackground(context)) {
                                        //如果针对当前APP在跑,先从后台弹前台
                                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                        List<ActivityManager.RunningTaskInfo> appTaskList = activityManager.getRunningTasks(100);
                                        for (ActivityManager.RunningTaskInfo appTask : appTaskList) {
                                            if (appTask.topActivity != null && "com.garraro.android.butler".equals(appTask.topActivity.getPackageName())) {
                                                activityManager.moveTaskToFront(appTask.id, 0);
                                            }
                                        }
                                    }
                                    try {
                                        JSONObject jsonObject = new JSONObject(bean.ext);
                                        String houseType = jsonObject.getString("houseType");
                                        String houseId = jsonObject.getString("houseId");
                                        HashMap map6 = new HashMap();
                                        map6.put("type", houseType);
                                        StatisticUtil.onSpecialEvent("A43094784", map6);
                                        // houseType picks the detail route: "3" goes to xfDetail,
                                        // "2" to esfDetail and "1" to zfDetail. Any other value is
                                        // reported only.
                                        if ("3".equals(houseType)) {
                                            Bundle b2 = new Bundle();
                                            b2.putString("houseId", houseId);
                                            b2.putString("houseType", String.valueOf(3));
                                            ArouteGoActivityUtil.goToActivity("/house/xfDetail", b2);
                                        } else if ("2".equals(houseType)) {
                                            Bundle b2 = new Bundle();
                                            b2.putString("houseType", "2");
                                            b2.putString("houseId", houseId);
                                            ArouteGoActivityUtil.goToActivity("/house/esfDetail", b2);
                                        } else if ("1".equals(houseType)) {
                                            Bundle b2 = new Bundle();
                                            b2.putString("houseType", "1");
                                            b2.putString("houseId", houseId);
                                            ArouteGoActivityUtil.goToActivity("/house/zfDetail", b2);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case 21:
                                if (!TextUtils.isEmpty(bean.ext)) {//ext拿参数
                                    if (ChatCommonUtil.isBackground(context)) {
                                        //如果针对当前APP在跑,先从后台弹前台
                                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                        List<ActivityManager.RunningTaskInfo> appTaskList = activityManager.getRunningTasks(100);
                                        for (ActivityManager.RunningTaskInfo appTask : appTaskList) {
                                            if (appTask.topActivity != null && "com.garraro.android.butler".equals(appTask.topActivity.getPackageName())) {
                                                activityManager.moveTaskToFront(appTask.id, 0);
                                            }
                                        }
                                    }
                                    try {
                                        // The report is sent before ext is parsed, so it still
                                        // goes out when the url key is missing.
                                        HashMap map9 = new HashMap();
                                        map9.put("userId", UserInfoUtil.getId(context) + "");
                                        StatisticUtil.onSpecialEvent("A84290304", map9);

                                        JSONObject jsonObject = new JSONObject(bean.ext);
                                        // The url in ext is a path appended to Api.WAPS_HOST. For
                                        // example, a path "/a" becomes WAPS_HOST + "/a". A missing
                                        // url key throws into the catch and no page opens.
                                        String url = Api.WAPS_HOST + jsonObject.getString("url");
                                        Bundle b = new Bundle();
                                        b.putString("url", url);
                                        b.putString("title", "");
                                        b.putBoolean("showShare", true);
                                        CommonH5Activity.start(context, b, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case 22:
                                if (!TextUtils.isEmpty(bean.ext)) {//ext拿参数  "ext":"{'houseType':'1','houseId':'1237928908345','type':'6','comId':'10019786','cityCode':'061001','comName':''})",
                                    if (ChatCommonUtil.isBackground(context)) {
                                        //如果针对当前APP在跑,先从后台弹前台
                                        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                        List<ActivityManager.RunningTaskInfo> appTaskList = activityManager.getRunningTasks(100);
                                        for (ActivityManager.RunningTaskInfo appTask : appTaskList) {
                                            if (appTask.topActivity != null && "com.garraro.android.butler".equals(appTask.topActivity.getPackageName())) {
                                                activityManager.moveTaskToFront(appTask.id, 0);
                                            }
                                        }
                                    }
                                    try {
                                        // All five string keys and type must be present. comName
                                        // is read even when only the esf route is used, so if any
                                        // key is missing, both the report and the navigation are
                                        // skipped.
                                        JSONObject jsonObject = new JSONObject(bean.ext);
                                        String houseType = jsonObject.getString("houseType");
                                        String houseId = jsonObject.getString("houseId");
                                        String comId = jsonObject.getString("comId");
                                        String cityCode = jsonObject.getString("cityCode");
                                        String comName = jsonObject.getString("comName");
                                        int type = jsonObject.getInt("type");

                                        HashMap map6 = new HashMap();
                                        map6.put("houseType", houseType);
                                        map6.put("type", type + "");
                                        StatisticUtil.onSpecialEvent("A53190144", map6);

                                        // houseType "2" opens esfDetail. "1" with type 6 opens
                                        // RegionListActivity, and "1" with any other type opens
                                        // zfDetail. Other house types are reported only.
                                        if ("2".equals(houseType)) {
                                            Bundle b2 = new Bundle();
                                            b2.putString("houseType", "2");
                                            b2.putString("houseId", houseId);
                                            ArouteGoActivityUtil.goToActivity("/house/esfDetail", b2);
                                        } else if ("1".equals(houseType)) {
                                            if (type == 6) {
                                                Bundle b = new Bundle();
                                                try {
                                                    b.putString("disName", comName);
                                                } catch (Exception e) {
                                                    b.putString("disName", "");
                                                }
                                                b.putString("disId", comId);
                                                // Passes the fixed values type 1 and showType 2,
                                                // with comId as disId and comName as disName.
                                                b.putInt("type", 1);
                                                b.putInt("showType", 2);
                                                IntentUtil.gotoActivity(context, RegionListActivity.class, b);
                                            } else {
                                                Bundle b2 = new Bundle();
                                                b2.putString("houseType", "1");
                                                b2.putString("houseId", houseId);
                                                ArouteGoActivityUtil.goToActivity("/house/zfDetail", b2);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                // Any other positive type, including 6, 10 and 11, which have no
                                // case of their own, brings the app forward and then opens the url
                                // or the system message list.
                                if (ChatCommonUtil.isBackground(context)) {
                                    //如果针对当前APP在跑,先从后台弹前台
                                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                    List<ActivityManager.RunningTaskInfo> appTaskList = activityManager.getRunningTasks(100);
                                    for (ActivityManager.RunningTaskInfo appTask : appTaskList) {
                                        if (appTask.topActivity != null && "com.garraro.android.butler".equals(appTask.topActivity.getPackageName())) {
                                            activityManager.moveTaskToFront(appTask.id, 0);
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(bean.url)) {//有url地址,跳转加载链接
                                    Bundle b = new Bundle();
                                    b.putString("url", getYXXTUrl(bean.url));
                                    b.putString("title", "资讯详情");
                                    CommonH5Activity.start(context, b, true);
                                } else {
                                    Intent i = new Intent(context, SystemMsgListActivity.class);
                                    i.putExtras(bundle);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(i);
                                }
                                break;
                        }
                    } else if (!TextUtils.isEmpty(bean.url)) {//有url地址,跳转加载链接
                        // Pushes without a positive type open their url in H5 after getYXXTUrl.
                        Bundle b = new Bundle();
                        b.putString("url", getYXXTUrl(bean.url));
                        b.putString("title", "详情");
                        CommonH5Activity.start(context, b, true);
                    } else {
                        // With neither a type nor a url, MainActivity starts with the push extras
                        // attached.
                        Intent i = new Intent(context, MainActivity.class);
                        i.putExtras(bundle);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            // Rich-push callbacks are only logged, together with their extras.
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Connection changes are logged with the connected flag, which defaults to false when
            // the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 是否添加yxsid
     */
    private String getYXXTUrl(String url) {
        // A null or empty url gives "", so callers always receive a non-null string.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Only urls containing yxxt=1 gain the yxsid parameter. For example, "p?yxxt=1" becomes
        // "p?yxxt=1&yxsid=" followed by DeviceInfo.getSSID for the current context field.
        if (url.contains("yxxt=1")) {
            return url + "&yxsid=" + DeviceInfo.getSSID(context);
        }
        return url;
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Context context, Bundle bundle) {
        // Builds one text line per bundle entry. The only lasting effect is storing the system
        // push content and time.
        StringBuilder sb = new StringBuilder();
        // Each key is read with the getter for its JPush type: int for the notification id,
        // boolean for the connection flag, parsed JSON for the extra, and a string for everything
        // else.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra is skipped before parsing, so it produces no line and stores
                // nothing.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    continue;
                }
                try {
                    // Every top-level key of the extra JSON becomes its own line, written as the
                    // outer key followed by the inner key and value.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                        // A content key stores its text and the current time in milliseconds as
                        // the latest system push, overwriting the previous values.
                        if ("content".equals(myKey)) {
                            AppSettingUtil.setSystemPushContent(context, json.optString(myKey));
                            AppSettingUtil.setSystemPushTime(context, String.valueOf(System.currentTimeMillis()));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed extra is logged, and the lines already built for other keys stay
                    // in the output.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // Returns the collected text; the caller in onReceive ignores it.
        return sb.toString();
    }

    @Override
    public void onLoginSuccess(int requestLoginCode, String classCallBack) {
        // Only login results addressed to this class name are handled, compared without regard to
        // case. Results for other classes are ignored.
        if (classCallBack.equalsIgnoreCase(getClass().getName())) {
            // Opens the target stored before goToHalfLogin. The initial 0, or any code not listed,
            // opens nothing.
            switch (LOGIN_RESULT_CODE) {
                case PUSH_MSG_TO_MY_ENTRUST_LIST_CODE:
                    toMyEntrustList();
                    break;
                case PUSH_MSG_TO_MY_HOUSE_LIST_CODE:
                    toMyHouseList();
                    break;
                case PUSH_MSG_TO_EVALUATION_CODE:
                    toEvaluation();
                    break;
                case PUSH_MSG_HOUSE_DYNAMIC_CODE:
                    // Uses the currentHouseType field, which only types 13, 15 and 18 set. For
                    // type 5 it may still be null or hold an earlier value; when it is null,
                    // toHouseDynamic falls back to bean.ext.
                    toHouseDynamic(currentHouseType);
                    break;
                case PUSH_MSG_FANGCHAN_DYNAMIC_CODE:
                    toFangChanDongtaiList();
                    break;
                case PUSH_MSG_BWZF_CODE:
                    toBwzf(bean.ext);
                    break;
            }
        }
    }

    /**
     * House type for the dynamic screen, carried from the opened push to onLoginSuccess. It is
     * null until types 13, 15 or 18 assign it.
     */
    private String currentHouseType;

    /**
     * 房源动态
     */
    private void toHouseDynamic(String currentHouseType) {
        // Opens only when a house type is given or bean has an ext. The argument wins; otherwise
        // houseType is read from bean.ext. Type 5 passes "", so ext {"houseType":"2"} gives the
        // extra "2".
        if (!TextUtils.isEmpty(currentHouseType) || (null != bean && !TextUtils.isEmpty(bean.ext))) {
            try {
                Intent intent = new Intent(context, MsgHouseDynamicActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (!TextUtils.isEmpty(currentHouseType)) {
                    intent.putExtra("houseType", currentHouseType);
                } else {
                    // A missing houseType in ext throws JSONException, and no screen starts.
                    intent.putExtra("houseType", new JSONObject(bean.ext).getString("houseType"));
                }
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 经纪人评价
     */
    private void toEvaluation() {
        // Builds an AgentEvalBean from the pushed lpName, id, workerNo and workerId, plus the
        // logged-in user's id and name. The order type is fixed at 2.
        Intent agentEvaluationIntent = new Intent(context, AgentEvaluationActivity.class);
        AgentEvalBean agent = new AgentEvalBean();
        agent.setBuildingName(bean.lpName);
        agent.setOrderId(bean.id + "");
        agent.setOrderType(2);
        agent.setUserId(UserInfoUtil.getUserInfo(context).id);
        agent.setUserName(UserInfoUtil.getUserName(context));
        agent.setWorkerNo(bean.workerNo);
        agent.setWorkerId(bean.workerId);

        Bundle bundle = new Bundle();
        bundle.putParcelable("agent", agent);
        // The Parcelable agent goes with fixed values type 1 and isSystemMsgListFrom true.
        bundle.putInt("type", 1);
        bundle.putBoolean("isSystemMsgListFrom", true);
        agentEvaluationIntent.putExtras(bundle);
        agentEvaluationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(agentEvaluationIntent);
    }

    /**
     * 我的委托列表
     */
    private void toMyEntrustList() {
        Intent myHouseIntent = new Intent(context, MyEntrustRelativeActivity.class);
        Bundle mypushBundle = new Bundle();
        // Opens the same activity as toMyHouseList; the two differ only in the index extra, 0 here
        // and 1 there.
        mypushBundle.putInt("index", 0);
        myHouseIntent.putExtras(mypushBundle);
        myHouseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(myHouseIntent);
    }

    /**
     * 我的房源
     */
    private void toMyHouseList() {
        Intent myHouseIntent = new Intent(context, MyEntrustRelativeActivity.class);
        Bundle mypushBundle = new Bundle();
        mypushBundle.putInt("index", 1);
        myHouseIntent.putExtras(mypushBundle);
        myHouseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(myHouseIntent);
    }

    /**
     * 房产动态
     */
    private void toFangChanDongtaiList() {
        Intent myHouseIntent = new Intent(context, OwenFangChanDongTaiListActivity.class);
        // NEW_TASK is required because the context comes from a receiver, not an activity.
        // CLEAR_TOP clears any activities above an existing instance.
        myHouseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(myHouseIntent);
    }

    /**
     * Turns a JSON array of ESFEntity items into one BwzfDyHouseEntity row per item, each tagged
     * with userId, houseType and pushTime, and writes them in one transaction. Only houseType "2"
     * with valid text is parsed, so an array of 3 items gives 3 rows and houseType "0" gives none.
     */
    private void saveBwzfHouseDataEsf(String houseType, String bwzfData, String userId, long pushTime) {
        List<BwzfDyHouseEntity> entities = new ArrayList<>();
        if ("2".equals(houseType) && TextUtil.isValidate(bwzfData)) {
            List<ESFEntity> bwzfList = JSON.parseArray(bwzfData, ESFEntity.class);
            if (null != bwzfList) {
                for (ESFEntity esfEntity : bwzfList) {
                    BwzfDyHouseEntity entity = new BwzfDyHouseEntity();
                    entity.setUserId(userId);
                    entity.setHouseType(houseType);
                    entity.setEsfJson(JSON.toJSONString(esfEntity));
                    entity.setCreateTime(pushTime);
                    entities.add(entity);
                }
            }
        }
        // An empty list skips the database call entirely.
        if (entities.size() > 0) {
            // insertOrReplaceInTx writes all rows in one transaction, replacing existing rows with
            // the same key instead of failing on duplicates.
            BaseApplication.getInstance().getDaoSession().getBwzfDyHouseEntityDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * Same as saveBwzfHouseDataEsf but for houseType "3": each XFEntity item is stored as xfJson.
     */
    private void saveBwzfHouseDataXf(String houseType, String bwzfData, String userId, long pushTime) {
        List<BwzfDyHouseEntity> entities = new ArrayList<>();
        if ("3".equals(houseType) && TextUtil.isValidate(bwzfData)) {
            List<XFEntity> bwzfList = JSON.parseArray(bwzfData, XFEntity.class);
            if (null != bwzfList) {
                for (XFEntity esfEntity : bwzfList) {
                    BwzfDyHouseEntity entity = new BwzfDyHouseEntity();
                    entity.setUserId(userId);
                    entity.setHouseType(houseType);
                    entity.setXfJson(JSON.toJSONString(esfEntity));
                    entity.setCreateTime(pushTime);
                    entities.add(entity);
                }
            }
        }
        if (entities.size() > 0) {
            BaseApplication.getInstance().getDaoSession().getBwzfDyHouseEntityDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * 帮我找房
     */
    private void toBwzf(final String ext) {
        // Returns at once when TextUtil rejects ext, before any remote request is made.
        if (!TextUtil.isValidate(ext)) {
            return;
        }
        String houseType = "";
        try {
            // Both callers pass bean.ext, so parsing the field reads the same text as the
            // argument. A parse failure leaves houseType empty; the remote data is still fetched,
            // but nothing opens.
            JSONObject jsonObject = new JSONObject(bean.ext);
            houseType = jsonObject.getString("houseType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Copied into a final local so the anonymous listener can read it.
        final String finalHouseType = houseType;
        // The result arrives through OnListener. Navigation happens inside the callback, using
        // whatever the context field holds at that moment.
        BwzfRemoteUtil.getBwzfFromRemote(context, new BwzfRemoteUtil.OnListener() {
            @Override
            public void onResult(BwzfRemoteResult bwzfRemoteResult, Object... params) {
                // data is parsed into a list of HelpMeFindHouseRemoteEntity, and entries of type
                // "1" are searched for. If there are several, the last one wins.
                List<HelpMeFindHouseRemoteEntity> votes = JSON.parseArray(bwzfRemoteResult.data, HelpMeFindHouseRemoteEntity.class);
                if (votes.size() > 0) {
                    HelpMeFindHouseRemoteEntity secHand = null;
                    for (HelpMeFindHouseRemoteEntity entity : votes) {
                        if ("1".equals(entity.getType())) {
                            secHand = entity;
                        }
                    }

                    // Only houseType "2" leads anywhere. With a match, the result screen receives
                    // ext and the entity; without one, the main Bwzf H5 page from
                    // getNewBwzfMainUrl(null, 2) opens. Other types, including "3", open nothing.
                    if ("2".equals(finalHouseType)) {
                        if (null != secHand) {
                            Intent intent = new Intent();
                            intent.setClass(context, HelpMeFindHouseResultActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("ext",ext);
                            mBundle.putSerializable("mHelpMeFindHouseRemoteEntity", secHand);
                            intent.putExtras(mBundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                        } else {
                            Bundle b = new Bundle();
                            b.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(null, 2));
                            b.putString("title", "帮我找房");
                            b.putString("submitSource", "toResult");
                            CommonH5Activity.start(context, b, false);
                        }
                    }
                }
            }
        });
    }
}
