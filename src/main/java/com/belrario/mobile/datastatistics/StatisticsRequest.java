/*
 * One upload request: a GET to an already-built URL with caching off and a single retry. The
 * response body is ignored, and only the status code is logged.
 */
package com.belrario.mobile.datastatistics;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.belrario.mobile.datastatistics.utils.DataLog;

/**
 * 一次埋点上报：GET 带参数的地址，不关心返回内容
 */
public class StatisticsRequest extends Request<String> {

    public StatisticsRequest(String url) {
        // Passes no error listener, so failures are not reported back through this request.
        super(Method.GET, url, null);
        setShouldCache(false);
        // 10000 ms timeout, one retry, and a backoff multiplier of 1, so the retry keeps the same
        // timeout.
        setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The result string is just the HTTP status code. For example, a 200 response delivers
        // "200".
        return Response.success(String.valueOf(response.statusCode), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Delivery only logs the URL and the status, because uploads need no result handling.
        DataLog.d("upload " + getUrl() + " : " + response);
    }
}
