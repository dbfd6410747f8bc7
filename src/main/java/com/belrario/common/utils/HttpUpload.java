/*
 * Builds a multipart form from string parameters and the files that exist, all under the field
 * "file". It posts the form synchronously with one shared OkHttpClient and returns the response
 * body text, or null.
 */
package com.belrario.common.utils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步上传文件（须在子线程调用）
 */
public class HttpUpload {

    /**
     * One client for all calls, so its connection pool and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 以 multipart/form-data POST 参数和文件（字段名 file）
     *
     * @return 服务端返回的内容，失败时为 null
     */
    public static String uploadFile(String url, Map<String, String> params, String[] filePaths) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are sent as empty strings.
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        if (filePaths != null) {
            for (String path : filePaths) {
                if (path == null) {
                    continue;
                }
                File file = new File(path);
                // Null or missing paths are skipped without notice. Every file uses the field name
                // "file", so several files arrive as repeated parts.
                if (file.exists()) {
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // execute() blocks until the response arrives, and try-with-resources closes it. A non-2xx
        // status or any exception gives null.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // string() reads the whole body into memory.
            return response.body().string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
