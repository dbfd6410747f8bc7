// Part of the stand-in for the app's backend server (see BackendServer): one request as the server reads it.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request: its path, its parameters (query, form, multipart fields and the top-level fields of
 * a JSON body), its headers (lower-case names), its uploaded files and, for a JSON body, the body.
 */
public class Request {

    /** One uploaded file of a multipart body. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    public final Map<String, String> params;
    public final Map<String, String> headers;
    public final List<Upload> files;
    /** The body when it was JSON, else null. */
    public final JSONObject body;
    private final Db db;

    Request(String method, String path, Map<String, String> params, Map<String, String> headers,
            List<Upload> files, JSONObject body, Db db) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.headers = headers;
        this.files = files;
        this.body = body;
        this.db = db;
    }

    /** The parameter, or null when it is absent or blank. */
    public String str(String name) {
        String value = params.get(name);
        return value == null || value.trim().isEmpty() || "null".equals(value) ? null : value.trim();
    }

    public String str(String name, String fallback) {
        String value = str(name);
        return value == null ? fallback : value;
    }

    /** The first of the names that is present. */
    public String any(String... names) {
        for (String name : names) {
            String value = str(name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public int intParam(String name, int fallback) {
        try {
            String value = str(name);
            return value == null ? fallback : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The number, or null when absent or not a number. */
    public Double number(String name) {
        try {
            String value = str(name);
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int pageNo() {
        return Math.max(1, intParam("pageNo", intParam("pageIndex", intParam("page", 1))));
    }

    public int pageSize() {
        int size = intParam("pageSize", intParam("size", intParam("rows", 10)));
        return size > 0 ? size : 10;
    }

    /** A header (names are matched without case). */
    public String header(String name) {
        String value = headers.get(name.toLowerCase());
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * The signed-in user's record in the table "users": found by the token (header or parameter)
     * that sign-in handed out. Null when signed out (no token, or one that no user holds).
     */
    public JSONObject user() {
        String token = header("token") != null ? header("token") : str("token");
        return token == null ? null : db.find("users", "token", token);
    }

    @Override
    public String toString() {
        Map<String, String> shown = new LinkedHashMap<>(params);
        return method + " " + path + " " + shown;
    }
}
