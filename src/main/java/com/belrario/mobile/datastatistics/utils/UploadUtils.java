/*
 * Uploads a screenshot file with the Qiniu UploadManager and reports the outcome through an
 * UploadListener. When the caller supplies a token, the upload starts at once. Otherwise a token
 * is fetched from the server first, and only a successful response with a non-empty token goes on
 * to upload.
 */
package com.belrario.mobile.datastatistics.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belrario.common.entity.QiNiuTokenResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 圈选截图上传到七牛，回调存储后的文件路径
 */
public class UploadUtils {

    /**
     * complete carries the file and the key the upload returned; the other three callbacks mark
     * the step at which the chain stopped.
     */
    public interface UploadListener {
        void complete(File file, String imgUrl);

        void noToken();

        void serverError();

        void error();
    }

    /**
     * token 为空时先向服务端取七牛 token（取不到回调 noToken，请求失败回调 serverError），
     * 上传后以返回的 key 回调 complete，没有 key 回调 error
     */
    public static void getUploadUrl(Context context, final File file, String token, final UploadListener listener) {
        if (!TextUtils.isEmpty(token)) {
            upload(file, token, listener);
            return;
        }
        Util.request("/stewardnew/common/queryQnInfo", new HashMap<String, String>(), new CommonResultCallback<QiNiuTokenResult>(QiNiuTokenResult.class) {
            @Override
            public void onResult(QiNiuTokenResult result) {
                // A null result, success false, missing data or an empty token all end in noToken,
                // not serverError.
                if (result != null && result.success && result.data != null && !TextUtils.isEmpty(result.data.qnToken)) {
                    upload(file, result.data.qnToken, listener);
                } else {
                    listener.noToken();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                listener.serverError();
            }
        });
    }

    private static void upload(final File file, String token, final UploadListener listener) {
        // A null key is passed to put. The callback reads the stored key from the response JSON
        // and ignores its own key argument.
        new UploadManager().put(file, null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                String path = null;
                if (response != null) {
                    path = response.optString("key", null);
                }
                // A missing or empty "key" in the response counts as a failure, so error is
                // called.
                if (TextUtils.isEmpty(path)) {
                    listener.error();
                } else {
                    listener.complete(file, path);
                }
            }
        }, null);
    }
}
