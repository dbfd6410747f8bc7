// Stand-in for the Qiniu cloud store SDK's UploadManager (a server: the store's upload hosts can't be had here).
// It is part of the app's process, so it reads the app's own setting Api.HOST and sends each file, with its token
// and key, to that backend's upload path (POST {Api.HOST}/files/, multipart: token, key, file), which keeps the
// file under /files/ and answers {"key": ...} (401 with {"error": ...} for a token it did not hand out). As the SDK,
// it sends off the main thread and calls the handlers back on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.belrario.common.http.Api;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler main = new Handler(Looper.getMainLooper());

    /** Uploads the file under the key (null: the store names it) with the upload token. */
    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                    done(key, -2, null);
                    return;
                }
                MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", token == null ? "" : token);
                if (key != null) {
                    form.addFormDataPart("key", key);
                }
                if (options != null && options.params != null) {
                    for (Map.Entry<String, String> param : options.params.entrySet()) {
                        form.addFormDataPart(param.getKey(), param.getValue());
                    }
                }
                String type = options == null || options.mimeType == null ? "application/octet-stream" : options.mimeType;
                form.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(type), file));
                Request request = new Request.Builder().url(Api.HOST + "/files/").post(form.build()).build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    JSONObject answer = new JSONObject(response.body().string());
                    done(key != null ? key : answer.optString("key", null), response.code(), response.isSuccessful() ? answer : null);
                } catch (Exception e) {
                    done(key, -1, null);
                }
            }

            /** Reports the end of the upload on the main thread: progress 1 when stored, then the completion. */
            private void done(final String storedKey, final int status, final JSONObject answer) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null && options != null && options.progressHandler != null) {
                            options.progressHandler.progress(storedKey, 1.0);
                        }
                        handler.complete(storedKey, new ResponseInfo(status), answer);
                    }
                });
            }
        }, "upload " + file.getName()).start();
    }
}
