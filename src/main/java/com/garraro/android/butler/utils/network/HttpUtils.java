/*
 * Sends blocking GET, form POST and multipart POST requests through one shared OkHttp client and
 * returns the body text; it also checks and reports connectivity. Every request goes through
 * execute, which turns any non-2xx status, missing body or exception during the call into
 * SERVER_ERROR, so callers compare the result with that string. The many same-shaped names forward
 * to get, post or showNetworkUnavailable.
 */
package com.garraro.android.butler.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.garraro.android.butler.R;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 旧版的网络请求（同步，在后台线程调用）和网络状态。
 * 请求失败或服务器返回非2xx时，结果为"serverError"。
 */
public class HttpUtils {
	/**
	 * Callers tell failure from a real body by comparing with this exact text.
	 */
	public static final String SERVER_ERROR = "serverError";

	/**
	 * One client serves all calls, so connections and threads are pooled; it allows 15 s to
	 * connect and 30 s per read.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.build();

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/** 提示网络不可用 */
	public static void showNetworkUnavailable(Context context) {
		// The text comes from the network_error string resource.
		Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	public static void showNetworkError(Context context) {
		showNetworkUnavailable(context);
	}

	public static void showNetworkTip(Context context) {
		showNetworkUnavailable(context);
	}

	public static void showNoNetwork(Context context) {
		showNetworkUnavailable(context);
	}

	public static void notifyNoNetwork(Context context) {
		showNetworkUnavailable(context);
	}

	public static String get(String url) {
		return execute(new Request.Builder().url(url).get().build());
	}

	public static String doGet(String url) {
		return get(url);
	}

	/** 以表单提交params，值为null的参数不提交 */
	public static String post(String url, Map<String, ?> params) {
		FormBody.Builder form = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					// Values are sent as String.valueOf text; for example, Integer 3 is sent as
					// "3".
					form.add(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}
		return execute(new Request.Builder().url(url).post(form.build()).build());
	}

	public static String doPost(String url, Map<String, ?> params) {
		return post(url, params);
	}

	public static String httpPost(String url, Map<String, ?> params) {
		return post(url, params);
	}

	public static String postRequest(String url, Map<String, ?> params) {
		return post(url, params);
	}

	public static String request(String url, Map<String, ?> params) {
		return post(url, params);
	}

	/** 以multipart提交params，filePath不为空时附上名为file的文件 */
	public static String postFile(String url, String filePath, Map<String, ?> params) {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
		}
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			// The file is streamed from disk as application/octet-stream under the part name
			// "file"; a missing file fails during execute and gives SERVER_ERROR.
			body.addFormDataPart("file", file.getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), file));
		} else if (params == null || params.isEmpty()) {
			body.addFormDataPart("file", "");
		}
		return execute(new Request.Builder().url(url).post(body.build()).build());
	}

	private static String execute(Request request) {
		try {
			// Blocks until the response arrives; on the main thread Android throws, and the catch
			// turns that into SERVER_ERROR.
			Response response = CLIENT.newCall(request).execute();
			try {
				if (!response.isSuccessful() || response.body() == null) {
					return SERVER_ERROR;
				}
				// Reads the whole body into memory as a string before the finally closes it.
				return response.body().string();
			} finally {
				// Closing frees the connection for reuse, even on the error path.
				response.close();
			}
		} catch (Exception e) {
			// The exception is only logged; its cause is not passed to the caller.
			e.printStackTrace();
			return SERVER_ERROR;
		}
	}
}
