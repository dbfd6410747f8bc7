/*
 * Turns a shake report into one suggestion request. It tags the subject with the user id, joins
 * the report text with the phone, device model and app version into content, and sends the UI path
 * as value. The reply is only logged; nothing is shown to the user.
 */
package com.garraro.android.butler.ui.user.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.JLog;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.shaky.ShakeDelegate;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 摇一摇反馈: 提交时把反馈作为"shake"意见反馈发到 /stewardnew/report/suggest (与意见反馈页同一接口).
 * 摇一摇开关由设置页通过 Shaky.setShake 保存. 在Application中 Shaky.with(application, new AppShakeDelegate()).
 */
public class AppShakeDelegate extends ShakeDelegate {

    @Override
    public void submit(Activity activity, com.belrario.mobile.shaky.Result result) {
        // Uses the application context, so nothing below keeps a reference to the activity.
        Context context = activity.getApplicationContext();
        Map<String, String> params = new HashMap<>();
        int userId = UserInfoUtil.getId(context);
        // A user id of 0 is treated as no user, giving the subject "shake"; an id of 42 gives
        // "shake,42".
        params.put("subject", userId != 0 ? "shake," + userId : "shake");
        params.put("systemCode", "fcw_app");
        params.put("moduCode", "android");
        // Both extras fall back to an empty string when the result bundle lacks them.
        String content = result.getData().getString("content", "");
        String houseId = result.getData().getString("houseId", "");
        // Parts are joined with commas in a fixed order: text, phone, model, version, then houseId
        // only when present. For example, text "slow" with no houseId becomes
        // "slow,<phone>,<model>,<version>".
        content = content + "," + UserInfoUtil.getPhone(context) + "," + Build.MODEL + "," + DeviceUtil.getVersionName(context);
        if (!TextUtils.isEmpty(houseId)) {
            content = content + "," + houseId;
        }
        params.put("content", content);
        // The UI path from the shake result goes in its own parameter, apart from the text.
        params.put("value", result.getUiPath());
        Util.request("/stewardnew/report/suggest", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result response) {
                JLog.d(response.success);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }
        });
    }
}
