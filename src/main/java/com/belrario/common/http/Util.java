/*
 * Builds request headers and sends signed POST requests through OkHttpUtils. Each request method
 * resolves the endpoint address and computes a clientSign by double MD5 over the client id, the
 * unresolved url, a millisecond timestamp and the sorted, lower-cased parameters. It merges that
 * signature into the device and login headers from getJJSHeaders, applies any caller headers on
 * top, sets a 10-second connect timeout and posts the parameters. The two full request variants
 * differ in callback type, in how url is resolved, and in turning parameter values into strings.
 */
package com.belrario.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.MD5;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.InfoSharedPref;
import com.belrario.mobile.okhttp.OkHttpUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class Util {

    /**
     * Joins entries as key=value pairs separated by '&' in the map's iteration order, so a map
     * iterating a=1 then b=2 gives a=1&b=2. A null map gives an empty string, and so does an empty
     * map, because deleteCharAt(-1) throws and the catch returns an empty string.
     */
    public static String conectParams(Map<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                Set<String> set = params.keySet();
                for (String userId : set) {
                    String phone = params.get(userId);
                    sb.append(userId).append("=").append(phone).append("&");
                }
                sb.deleteCharAt(sb.toString().lastIndexOf("&"));
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 通用配置ua toke uid  设备属性
     */
    public static Map<String, String> getJJSHeaders() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        Map<String, String> params = new HashMap<>();
        // Device headers from DSAgent come first; mobile, userId and token are added only when
        // logged in, overwriting any same-named device header.
        Map<String, String> headers = DSAgent.getCommonHeaders();
        params.putAll(headers);
        //设置用户信息
        if (UserInfoUtil.isLogin(context)) {
            params.put("mobile", UserInfoUtil.getPhone(context));
            params.put("userId", String.valueOf(UserInfoUtil.getId(context)));
            params.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
        }
        return params;
    }

    /**
     * Same as getJJSHeaders plus clientId, an empty clientSign and the current timestamp for
     * logged-in users; the request methods here use getJJSHeaders and set those three themselves.
     */
    public static Map<String, String> getHeaders() {
        Context context = BaseApplication.getInstance().getApplicationContext();
        Map<String, String> params = new HashMap<>();
        //设备信息
        Map<String, String> headers = DSAgent.getCommonHeaders();
        params.putAll(headers);
        if (UserInfoUtil.isLogin(context)) {
            params.put("mobile", UserInfoUtil.getPhone(context));
            params.put("userId", String.valueOf(UserInfoUtil.getId(context)));
            params.put("clientId", InfoSharedPref.getUUID());
            params.put("clientSign", "");
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            params.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
        }
        return params;
    }

    /**
     * 发起请求
     *
     * @param url            接口地址
     * @param params         参数
     * @param commonCallback 结果回调
     */
    public static void request(final String url, Map<String, String> params, CommonResultCallback commonCallback) {
        request(url, params, null, commonCallback);
    }

    /**
     * Model-callback variant: url is always resolved through Api.getCommonURL, but the signature
     * uses url as passed.
     */
    public static void request(final String url, Map<String, String> params, Map<String,
            String> headers, CommonResultCallback commonCallback) {
        String serviceUrl = Api.getCommonURL(url);
        /**
         * 依次拼接 clientId字段值、url地址、时间戳（单位毫秒），
         * 再拼接按ASCII排序（优先使用大写字母进行排序）的参数（小写的 key 与 value 直接相连），
         * 再进行两次MD5加密32位；
         */
        String timeStamp = String.valueOf(System.currentTimeMillis());
        StringBuilder encodeStringBuilder = new StringBuilder();
        // The signed string starts with the client id, then the unresolved url, then the same
        // timestamp that is later sent as the timestamp header.
        encodeStringBuilder.append(InfoSharedPref.getUUID()).append(url).append(timeStamp);
        //封装参数
        StringBuilder paramsStringBuilder = new StringBuilder();
        if (params != null && params.size() > 0) {
            // Orders keys by raw char values, so uppercase sorts before lowercase ('Name' before
            // 'age', 78 < 97) and keys differing only in case stay distinct in the TreeMap. If o1
            // runs out first, the lower-cased compareTo puts the shorter key first ('id' before
            // 'idx') or returns 0 for equal keys; if o2 runs out first the result is 1.
            Map<String, String> sortedParameters = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    int flag = 0;
                    for (int i = 0; i < o1.length(); ) {
                        //遍历完o1或o2为止
                        if (i > o2.length() - 1) {
                            flag = 1;
                            break;
                        }
                        //如果两个字符相等，遍历下一个，否则跳到最后
                        if (o1.charAt(i) == o2.charAt(i)) {
                            i++;
                        } else if (o1.charAt(i) < o2.charAt(i)) {
                            flag = -1;
                            break;
                        } else {
                            flag = 1;
                            break;
                        }
                    }
                    //如果flag==0表示已经遍历完所有字符且不存在不相等的。此时为o2长度大于o1
                    if (flag == 0) {
                        flag = o1.toLowerCase().compareTo(o2.toLowerCase());
                    }
                    return flag;
                }
            });
            sortedParameters.putAll(params);
            StringBuilder sb = new StringBuilder(20);
            Set<String> set = sortedParameters.keySet();
            for (String key : set) {
                // token and empty keys are left out of the signature but still sent; each kept key
                // and its value are lower-cased and joined with no separator. Example: client id
                // C, url /x, timestamp T and params {b=Y, a=X, token=t} sign the string C/xTaxby;
                // a null or empty value contributes the key alone.
                if ("token".equalsIgnoreCase(key) || TextUtils.isEmpty(key)) {
                    continue;
                }
                if (!TextUtils.isEmpty(sortedParameters.get(key))) {
                    sb.append(key.toLowerCase());
                    sb.append(sortedParameters.get(key).toLowerCase());
                } else {
                    sb.append(key.toLowerCase());
                    sb.append("");
                }
            }
            paramsStringBuilder.append(sb.toString());
        }
        // A null params becomes an empty map so the request builder is never handed null.
        if (params == null) {
            params = new HashMap<>();
        }
        String encodeStr = encodeStringBuilder.append(paramsStringBuilder).toString();
        // Two rounds of MD5.encode32 over the assembled string give the clientSign header.
        String sign = MD5.encode32(MD5.encode32(encodeStr));
        Map<String, String> map = getJJSHeaders();
        map.put("clientId", InfoSharedPref.getUUID());
        map.put("clientSign", sign);
        map.put("timestamp", timeStamp);
        // Caller headers are applied last, so they can override the device, login, clientId,
        // clientSign and timestamp headers. The connect timeout is then set on
        // OkHttpUtils.getInstance() on every call, and the request is tagged with url as passed
        // rather than the resolved address.
        if (headers != null && headers.size() > 0){
            map.putAll(headers);
        }
        //修改超时时间
        OkHttpUtils.getInstance().setConnectTimeout(10, TimeUnit.SECONDS);
        //请求网络
        OkHttpUtils.post().url(serviceUrl).tag(url).params(params).headers(map).build().execute(commonCallback);
    }

    /**
     * StringCallback variant: a url starting with http is used unchanged, and anything else,
     * including empty, goes through Api.getCommonURL; paramsMap is merged into the headers, not
     * the parameters.
     */
    public static void request(final String url,
                               Map<String, String> params, Map<String, String> paramsMap, final StringCallback callBack) {
        String serviceUrl = url;
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            serviceUrl = Api.getCommonURL(url);
        }
        /**
         * 依次拼接 clientId字段值、url地址、时间戳（单位毫秒），
         * 再拼接按ASCII排序（优先使用大写字母进行排序）的参数（小写的 key 与 value 直接相连），
         * 再进行两次MD5加密32位；
         */
        String timeStamp = String.valueOf(System.currentTimeMillis());
        StringBuilder encodeStringBuilder = new StringBuilder();
        encodeStringBuilder.append(InfoSharedPref.getUUID()).append(url).append(timeStamp);
        //封装参数
        StringBuilder paramsStringBuilder = new StringBuilder();
        if (params != null && params.size() > 0) {
            Map<String, String> sortedParameters = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    int flag = 0;
                    for (int i = 0; i < o1.length(); ) {
                        //遍历完o1或o2为止
                        if (i > o2.length() - 1) {
                            flag = 1;
                            break;
                        }
                        //如果两个字符相等，遍历下一个，否则跳到最后
                        if (o1.charAt(i) == o2.charAt(i)) {
                            i++;
                        } else if (o1.charAt(i) < o2.charAt(i)) {
                            flag = -1;
                            break;
                        } else {
                            flag = 1;
                            break;
                        }
                    }
                    //如果flag==0表示已经遍历完所有字符且不存在不相等的。此时为o2长度大于o1
                    if (flag == 0) {
                        flag = o1.toLowerCase().compareTo(o2.toLowerCase());
                    }
                    return flag;
                }
            });
            // Copying first keeps the caller's map unchanged; overwriting existing keys inside the
            // keySet loop is not a structural change, so it does not throw
            // ConcurrentModificationException.
            params = new HashMap<>(params);
            Set<String> keySet = params.keySet();
            for (String str : keySet) {
                if (TextUtils.isEmpty(str)) continue;
                // Works on a copy of the caller's map, so a null value becomes the string "null".
                // That string is then both signed and sent.
                params.put(str, String.valueOf(params.get(str)));
            }
            sortedParameters.putAll(params);
            StringBuilder sb = new StringBuilder(20);
            Set<String> set = sortedParameters.keySet();
            for (String key : set) {
                if ("token".equalsIgnoreCase(key) || TextUtils.isEmpty(key)) {
                    continue;
                }
                String parameterValue = String.valueOf(sortedParameters.get(key));
                if (!TextUtils.isEmpty(parameterValue)) {
                    sb.append(key.toLowerCase());
                    sb.append(parameterValue.toLowerCase());
                } else {
                    sb.append(key.toLowerCase());
                    sb.append("");
                }
            }
            paramsStringBuilder.append(sb.toString());
        }
        if (params == null) {
            params = new HashMap<>();
        }
        String encodeStr = encodeStringBuilder.append(paramsStringBuilder).toString();
        String sign = MD5.encode32(MD5.encode32(encodeStr));
        Map<String, String> map = getJJSHeaders();
        map.put("clientId", InfoSharedPref.getUUID());
        map.put("clientSign", sign);
        map.put("timestamp", timeStamp);
        // As in the other variant, paramsMap entries override the signing and login headers.
        if (paramsMap != null && paramsMap.size() > 0){
            map.putAll(paramsMap);
        }

        //修改超时时间
        OkHttpUtils.getInstance().setConnectTimeout(10, TimeUnit.SECONDS);
        //请求网络
        OkHttpUtils.post().url(serviceUrl)
                .tag(url)
                .params(params)
                .headers(map)
                .build()
                .execute(callBack);
    }

}
