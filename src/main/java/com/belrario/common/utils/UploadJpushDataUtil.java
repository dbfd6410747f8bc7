/*
 * Sends the device's JPush registration to the server and decides when that upload is needed.
 * uploadData builds a form on a new background thread with session id, user or fallback id,
 * registration id, phone alias and action type. It posts the form through Util.request and only
 * logs the reply. isUploadData compares saved settings with the registration ID JPush reports now.
 * One shared instance is reached through the nested holder class.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.belrario.common.entity.JpushResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 上传注册信息
 */

public class UploadJpushDataUtil {

    /**
     * These codes are sent as the type field. UNBIND also resets the stored id.
     */
    public static final int DEVICE_REGISTER = 1;//设备注册
    public static final int UNBIND = 3;//解绑
    public static final int BIND_ALIS = 2;//绑定别名

    public static UploadJpushDataUtil getUploadJpushDataUtil() {
        return UploadJpushDataUtilBaen.jpushDataUtil;
    }


    /**
     * This holder's static field is created when the holder is first initialised, i.e. on the
     * first getUploadJpushDataUtil call.
     */
    public static class UploadJpushDataUtilBaen {
        private static final UploadJpushDataUtil jpushDataUtil = new UploadJpushDataUtil();
    }

    public void uploadData(final Context mContext, final String registrationId, final int type) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("ssid", DSAgent.getCommonHeaders().get("ssid"));
                // uid is the user id when non-zero. Otherwise it is the id from
                // AppSettingUtil.getJId when non-zero, else an empty string.
                stringMap.put("uid", UserInfoUtil.getId(mContext) == 0 ? AppSettingUtil.getJId(mContext) == 0 ? "" : AppSettingUtil.getJId(mContext) + "" : UserInfoUtil.getId(mContext) + "");
                stringMap.put("registrationId", registrationId);
                stringMap.put("deviceToken", "");
                stringMap.put("alias", UserInfoUtil.getPhone(mContext));
                stringMap.put("type", type + "");//设备注册，绑定别名，解绑
                stringMap.put("clientType", "2");
                // On unbind the stored id becomes -1 only after uid was read into the map, so this
                // request still carries the old id.
                if (type == UNBIND){
                    AppSettingUtil.setJId(mContext,-1);
                }
                Util.request("/stewardnew/common/jgPushDeviceBinding", stringMap, new CommonResultCallback<JpushResult>(JpushResult.class) {

                    @Override
                    public void onResult(JpushResult result) {
                        Log.d("TAG", result.data +"--"+ stringMap.toString());
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.d("TAG", call.toString());
                    }
                });
            }
        });
        thread.start();
    }

    public boolean isUploadData(Context context) {
        boolean upload = AppSettingUtil.getJPushUpLoad(context);
        String registerId = AppSettingUtil.getJPushRegisterId(context);
        String registrationID = JPushInterface.getRegistrationID(context);
        // An upload is needed when no upload is recorded or the saved ID differs, ignoring case,
        // from JPush's current one. The saved ID is dereferenced, so it must be non-null.
        if (!upload || !registerId.equalsIgnoreCase(registrationID)) {
            //未注册，或者RegisterID改变的时候才要upload
            return true;
        } else {
            return false;
        }
    }

}
