/*
 * Builds a POST whose body is a form made from params, tagged with tag, and hands it with the
 * headers to RequestCall.
 */
package com.belrario.mobile.okhttp.builder;

import com.belrario.mobile.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * POST 表单请求，params 作为表单字段
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        // Null or empty params still give an empty form body, not a missing one; entries with a
        // null key or value are skipped.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url).tag(tag).post(form.build());
        return new RequestCall(builder, headers);
    }
}
