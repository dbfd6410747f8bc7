/*
 * Builds a GET request by appending params to the url's query string with Uri.Builder, then wraps
 * it with the headers in a RequestCall.
 */
package com.belrario.mobile.okhttp.builder;

import android.net.Uri;

import com.belrario.mobile.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;

/**
 * GET 请求，params 拼接到 url 的查询串
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        String fullUrl = url;
        if (params != null && !params.isEmpty()) {
            // Entries are appended after any query already in the url and are encoded by
            // Uri.Builder; e.g. url h/p?a=1 with params b=2 becomes h/p?a=1&b=2.
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            fullUrl = builder.build().toString();
        }
        Request.Builder builder = new Request.Builder().url(fullUrl).tag(tag).get();
        return new RequestCall(builder, headers);
    }
}
