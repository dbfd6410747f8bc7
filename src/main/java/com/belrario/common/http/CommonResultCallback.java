/*
 * Callback base for requests returning a Result model: it parses the body with fastjson, reacts to
 * session and server status codes, shows the result's tips or error text as toasts, then hands the
 * model to the subclass's onResult. Network failures are reported to DSAgent, printed, and
 * forwarded to the two-argument onError.
 */
package com.belrario.common.http;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.Result;
import com.belrario.common.utils.CommonUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 返回 model 类的 {@link Callback}
 *
 * @param <T> model类
 */
public abstract class CommonResultCallback<T extends Result> extends Callback<T> {

    private Class<T> mClass;

    /**
     * 是否展示 error msg 信息
     */
    private boolean mIsShowInfo = false;

    /**
     * @param cls model类
     */
    public CommonResultCallback(Class<T> cls) {
        this.mClass = cls;
    }

    /**
     * @param cls        model类
     * @param isShowInfo 是否Toast error info
     */
    public CommonResultCallback(Class<T> cls, boolean isShowInfo) {
        this.mClass = cls;
        this.mIsShowInfo = isShowInfo;
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        String result = response.body().string();
        // The status code is checked only for side effects: 460 and 461 log the user out and 480
        // shows a toast, but the body is still parsed and returned for every code.
        switch (response.code()) {
            case 460:
            case 461://未登录或者token失效
                CommonUtils.loginOut(true);
                break;
            case 480:
                CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", Toast.LENGTH_SHORT);
                break;
        }
        return JSON.parseObject(result, mClass);
    }

    @Override
    public void onResponse(T object) {
        try {
            // A null model or success false takes the error branch; errorMsg is toasted only when
            // isShowInfo was true, while errorMsgDev is only logged.
            if (object != null && object.success) {
                if (!TextUtils.isEmpty(object.tips)) {
                    CommonUtils.toast(BaseApplication.getInstance(), object.tips, 2);
                }
            } else {
                if (object != null && !TextUtils.isEmpty(object.errorMsg) && mIsShowInfo) {
                    CommonUtils.toast(BaseApplication.getInstance(), object.errorMsg, Toast.LENGTH_SHORT);
                }
                if (object != null && !TextUtils.isEmpty(object.errorMsgDev)) {
                    Log.d("errorMsgDev", object.errorMsgDev);
                }
            }
            // onResult runs on both branches, including with null, so subclasses must check null
            // and success themselves.
            onResult(object);
        } catch (Exception e) {
            // Any exception from onResult is caught and logged, never rethrown; offline builds log
            // only the message.
            if (Api.BUILD_TYPE != null && "offline".equalsIgnoreCase(Api.BUILD_TYPE)) {
                Log.e("LYJ ERROR", !TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "接口访问异常");
            } else {
                Log.e("CommonResultCallback", "接口访问异常", e);
            }
        }
    }

    /**
     * 网络成功处理
     *
     * @param object model object
     */
    public abstract void onResult(T object);


    @Override
    public void onError(Call call, Exception e, String errorMsg) {
        DSAgent.onNetError(errorMsg, e);
        e.printStackTrace();
        onError(call, e);


    }

    /**
     * 网络失败
     *
     * @param call
     * @param e
     */
    public abstract void onError(Call call, Exception e);

}
