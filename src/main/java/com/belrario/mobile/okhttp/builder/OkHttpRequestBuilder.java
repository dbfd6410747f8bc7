/*
 * Holds the url, tag, headers and params of a request. Its setters return the subclass type T, so
 * chains such as get().url(u).addParams(k, v).build() reach the subclass's build().
 */
package com.belrario.mobile.okhttp.builder;

import com.belrario.mobile.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * url、tag、params、headers 的链式设置
 */
@SuppressWarnings("unchecked")
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /**
     * Stores the caller's map itself, replacing any earlier headers; a later addHeader puts into
     * that same map.
     */
    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public T addHeader(String key, String val) {
        if (this.headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return (T) this;
    }

    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    /**
     * Creates a LinkedHashMap on first use, so params keep insertion order; a repeated key
     * replaces the earlier value.
     */
    public T addParams(String key, String val) {
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
