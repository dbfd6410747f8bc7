/*
 * Parses JSON response text with fastjson into a Request, a JSONObject, a typed object or a list,
 * some of them read from the top-level "data" field.
 */
package com.belrario.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.entity.Request;

import java.util.List;

/**
 * 请求数据解析工具
 */
public class RequestUtil {

    /**
     * 将json转换成request
     */
    public static Request requestBasic(String json, String wirteName) {
        try {
            // Any parse failure yields a Request built with false and fixed error texts, carrying
            // wirteName as its last argument.
            return JSON.parseObject(json, Request.class);
        } catch (Exception e) {
        }
        return new Request(false, "错误码","错误信息", "", wirteName);
    }

    /**
     * 解析json
     */
    public static JSONObject dataJson(String json) {
        // There is no catch here, so malformed JSON throws to the caller.
        return JSON.parseObject(json);
    }
    /**
     * 解析json
     */
    public static Object dataJson(String json,Class<?> cls) {
        return JSON.parseObject(json, cls);
    }

    /**
     * 解析json中的data
     */
    public static Object dateJson(String json,Class<?> cls) {
        Object data = null;
        try {
            // Reads "data" as a string and parses it a second time into cls. A missing field or
            // any error gives null after the stack trace is printed.
            data = JSON.parseObject(dataJson(json).getString("data"), cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**解析list数据**/
    public static <T> List<T> dateArrayJson(String json,Class<T> cls) {
        List<T> data = null;
        try {
            data = JSON.parseArray(json, cls);
        } catch (Exception e) {
        }
        return data;
    }

    /**解析JsonArray数据**/
    public static List<?> strArrayJson(String json, String array, Class<?> cls) {
        List<?> data = null;
        try {
            // The path is data → the field named by array → a list of cls. Any missing level
            // throws inside the try, and the result stays null.
            data =JSON.parseArray(dataJson(json).getJSONObject("data").getString(array), cls);
        } catch (Exception e) {
        }
        return data;
    }

}
