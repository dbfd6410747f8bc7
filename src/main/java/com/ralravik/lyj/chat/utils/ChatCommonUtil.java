/*
 * Static helpers for the chat module. Two methods check through ActivityManager whether the app is
 * in front, one opens the dialer, and the rest send requests to backend paths through
 * Util.request. The request helpers build a string map, some pass it through VerifyUtil.getKeyMap,
 * and send it with a callback that does nothing with the result or the error, so callers never
 * learn the outcome. The static xqGuideMessage is the only shared state. It must be assigned
 * before comfirmXqGuide, which marks that message as confirmed and then calls sendXqGuideInfo.
 */
package com.ralravik.lyj.chat.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIBusinessCardResult;
import com.ralravik.lyj.chat.entity.XqGuideShowEntity;
import com.ralravik.lyj.chat.session.extension.XqGuideAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChatCommonUtil {
    /**
     * Returns true only when this app's package is found to be the foreground one. Before Lollipop
     * it checks the top task; from Lollipop on it checks process state.
     */
    public static boolean isAppForground(Context mContext) {
        String packageName = null;
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) asks only for the most recent task, and the package of that
            // task's top activity is compared with this app's package.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            if (tasks != null) {
                ComponentName topActivity = tasks.get(0).topActivity;
                packageName = topActivity.getPackageName();
            } else return false;
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            return packageName.equals(mContext.getPackageName());
        } else {
            // From Lollipop on, process state is read by reflection on the hidden processState
            // field. If the lookup fails the field stays null, no process can match, and the
            // method returns false.
            Field processStateField = null;
            try {
                processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            ActivityManager.RunningAppProcessInfo currentInfo = null;
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo app : appList) {
                // A process qualifies only if it has foreground importance, no importance reason
                // and processState 2. The loop stops at the first process that qualifies.
                if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && app.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
                    Integer state = null;
                    try {
                        if (processStateField != null) {
                            state = processStateField.getInt(app);
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    if (state != null && state == 2) {
                        //state 是前台进程根据状态过滤出的进程 state 2：前台进程
                        currentInfo = app;
                        break;
                    }
                }
            }
            if (currentInfo == null) {
                return false;
            }
            // processName equals the package name only when the process uses the default name. A
            // qualifying process with its own separate name therefore gives false.
            packageName = currentInfo.processName;
        }
        return packageName.equals(mContext.getPackageName());
    }

    /**
     * Finds the process whose name equals the package name. Any importance other than
     * IMPORTANCE_FOREGROUND, such as IMPORTANCE_VISIBLE or IMPORTANCE_SERVICE, returns true.
     */
    public static boolean isBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                    .getRunningAppProcesses();
            for (RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    Log.d(context.getPackageName(), "此appimportace ="
                            + appProcess.importance
                            + ",context.getClass().getName()="
                            + context.getClass().getName());
                    if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        Log.d(context.getPackageName(), "处于后台"
                                + appProcess.processName);
                        return true;
                    } else {
                        Log.d(context.getPackageName(), "处于前台"
                                + appProcess.processName);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Three cases end here with false: any exception caught above, including a
        // NullPointerException from a null process list, and a scan that finds no matching
        // process.
        return false;
    }


    /**
     * Must be assigned before comfirmXqGuide runs, and that method casts its attachment to
     * XqGuideAttachment.
     */
    public static IMMessage xqGuideMessage;//接收到的消息
    //拨打券商电话，无记录时拨打400电话
    public static void toCallAgent(IMUserRecord mUserRecord, Context mContext) {
        // mContext must be an Activity because both branches cast it. Without a record, the worker
        // fields are empty strings and the tell_phone_400 string goes in the broker-mobile
        // position.
        if (mUserRecord != null) {
            CommonUtils.onCallAgentPhone((Activity) mContext, mUserRecord.getWorkerMainNum(),
                    mUserRecord.getWorkerExtNum(), mUserRecord.getBrokerMobile(), mUserRecord.getWorkerMainExtNum());
        } else {
            CommonUtils.onCallAgentPhone((Activity) mContext, "",
                    "", mContext.getString(R.string.tell_phone_400), "");
        }
    }

    /*** 感谢回复
     * userYxId 云信id
     workerNo 券商
     type 发送感谢信息: 1
     * ***/
    public static void sendThankInfo(String faId) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        // getKeyMap sees only mobile. userYxId, workerNo and type are added afterwards to the map
        // it returns, so they are sent but getKeyMap never processed them.
        mParams = VerifyUtil.getKeyMap(BaseApplication.getInstance(), mParams);
        mParams.put("userYxId", UserInfoUtil.getUserHxId(BaseApplication.getInstance()));
        mParams.put("workerNo", faId);
        mParams.put("type", "1");
        // sendNoResponseInfo uses the same path and key layout. The only difference is type, which
        // is fixed at "1" here.
        Util.request("/stewardnew/common/postSendImMsg", mParams,
                new CommonResultCallback<Result>(Result.class) {
                    @Override
                    public void onResult(Result response) {
                        // Both the result and the error are turned into strings and thrown away.
                        response.toString();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.toString();
                    }


                });
    }

    /*** 发送自定义消息
     *
     **/
    public static void sendCustmorMessages(String stringInJSON) {
        Map<String, String> mParams = new HashMap<>();
        // The caller's JSON string is sent unchanged, with no getKeyMap step.
        mParams.put("businessType", "android");
        mParams.put("stringInJSON", stringInJSON);
        Util.request("/stewardnew/common/postSendCustomerMsg", mParams,
                new CommonResultCallback<Result>(Result.class) {
                    @Override
                    public void onResult(Result response) {
                        response.toString();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.toString();
                    }


                });
    }

    /*** 未回复信息
     * userYxId 云信id
     workerNo 券商
     type 信息类型
     * ***/
    public static void sendNoResponseInfo(String faId, int faStatus) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        mParams = VerifyUtil.getKeyMap(BaseApplication.getInstance(), mParams);
        mParams.put("userYxId", UserInfoUtil.getUserHxId(BaseApplication.getInstance()));
        mParams.put("workerNo", faId);
        // faStatus is sent as its decimal string, so 2 becomes "2".
        mParams.put("type", String.valueOf(faStatus));
        Util.request("/stewardnew/common/postSendImMsg", mParams,
                new CommonResultCallback<Result>(Result.class) {
                    @Override
                    public void onResult(Result response) {
                        response.toString();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.toString();
                    }
                });
    }


    /*** 传给后台一个参数，表示客户同意互推电话号码
     */
    public static void agreePublicMobile(String workerNo, String userId) {
        Map<String, String> mParams = new HashMap<>();
        mParams.put("workerNo", workerNo);
        mParams.put("userId", userId);
        // Unlike sendThankInfo, getKeyMap runs after both keys are in place, so it sees workerNo
        // and userId.
        mParams = VerifyUtil.getKeyMap(BaseApplication.getInstance(), mParams);
        Util.request("/stewardnew/agent/agreePublicMobile", mParams, new
                CommonResultCallback<AIBusinessCardResult>(AIBusinessCardResult.class) {
                    @Override
                    public void onResult(AIBusinessCardResult response) {
                        //do nothing
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        //do nothing
                    }
                });
    }

    /*** 通知手机号和小区
     */
    public static void sendXqGuideInfo(String workerNo, String comId) {
        Map<String, String> mParams = new HashMap<>();
        // There is no getKeyMap step here. When called from comfirmXqGuide, workerNo is the
        // message's session id and comId is the attachment's lpId.
        mParams.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        mParams.put("phoneCode", UserInfoUtil.getUserPhoneCode(BaseApplication.getInstance()));
        mParams.put("source", "fcw-app");
        mParams.put("workerNo", workerNo);
        mParams.put("comId", comId);
        Util.request("/stewardnew/community/sendStrategyCardMsg", mParams,
                new CommonResultCallback<Result>(Result.class) {
                    @Override
                    public void onResult(Result response) {
                        response.toString();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.toString();
                    }


                });
    }


    /***
     * 发送手机号和区号，每条消息只确认一次
     */
    public static void comfirmXqGuide() {
        // Does nothing while xqGuideMessage is null.
        if (xqGuideMessage != null) {
            Map<String, Object> localExtension = xqGuideMessage.getLocalExtension();
            // The isConfirmPhone key makes this run once per message: the first call stores the
            // key, and later calls find it and skip the request.
            if (localExtension == null || localExtension.get("isConfirmPhone") == null) {
                XqGuideAttachment xqGuideAttachment = (XqGuideAttachment) xqGuideMessage.getAttachment();
                XqGuideShowEntity xqGuideShowEntity = xqGuideAttachment.getXqGuideShowEntity();
                Map<String, Object> mapbb = new HashMap<>();
                mapbb.put("isConfirmPhone", true);
                // The new map holds only isConfirmPhone. It is saved through updateIMMessage
                // before the request, so the flag is stored even if the request then fails.
                xqGuideMessage.setLocalExtension(mapbb);
                NIMClient.getService(MsgService.class).updateIMMessage(xqGuideMessage);
                ChatCommonUtil.sendXqGuideInfo(xqGuideMessage.getSessionId(), xqGuideShowEntity.lpId);
            }
        }
    }

    public static void sendXLQuestion(String houseId, String houseType, String qusetiontContent, String hxId, String xlGlId, String idServerType) {
        Map<String, String> mParams = new HashMap<>();
        // A null or empty argument is sent as an empty string, so a null houseId gives houseId
        // with an empty value.
        mParams.put("houseId", TextUtils.isEmpty(houseId) ? "" : houseId);//关联房源ID
        mParams.put("houseType", TextUtils.isEmpty(houseType) ? "" : houseType);//关联房源类型
        mParams.put("content", TextUtils.isEmpty(qusetiontContent) ? "" : qusetiontContent);//问题
        mParams.put("hxId", TextUtils.isEmpty(hxId) ? "" : hxId);//机器人云信id
        mParams.put("workerNo", TextUtils.isEmpty(xlGlId) ? "" : xlGlId);//所属券商账号
        mParams.put("msgIdServer", TextUtils.isEmpty(idServerType) ? "" : idServerType);//问题消息id
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), mParams);
        // The callback does nothing with either the result or the error.
        Util.request("/stewardnew/common/sendAiAnswer", mParams, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    public static void sendXlAiTrain(String xxRobotId, String xlYxid, String houseId, String houseType, String srId) {
        Map<String, String> mParams = new HashMap<>();
        // Parameter names differ from the keys: xxRobotId goes out as glId, xlYxid as accids,
        // houseId as fhId and srId as fromId. Each null or empty value becomes an empty string.
        mParams.put("glId", TextUtils.isEmpty(xxRobotId) ? "" : xxRobotId);//信息员云信账号
        mParams.put("accids", TextUtils.isEmpty(xlYxid) ? "" : xlYxid);//券商云信ID
        mParams.put("fhId", TextUtils.isEmpty(houseId) ? "" : houseId);//关联房源id
        mParams.put("houseType", TextUtils.isEmpty(houseType) ? "" : houseType);//关联房源类型
        mParams.put("fromId", TextUtils.isEmpty(srId) ? "" : srId);//SRID
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), mParams);
        Util.request("/stewardnew/redirect/getManualAnser", mParams, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

}
