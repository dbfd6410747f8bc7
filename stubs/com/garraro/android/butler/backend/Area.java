// Part of the stand-in for the app's backend server (see BackendServer): the base of one area of its paths.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One area of the server's paths (one part of the app): it registers a handler for each path it
 * answers and works on the tables of the shared {@link Db}. The helpers here build the app's
 * envelope (success, errorCode, errorMsg, data, pageNo, totalPage, pageSize, totalRecord); a
 * handler may end a request with a {@link Refused} answer (signedIn, required), which the server sends.
 */
public abstract class Area {

    /** Answers one request with the whole envelope (see ok, fail, page). */
    public interface Handler {
        JSONObject handle(Request request) throws Exception;
    }

    /** A request that the rules refuse, with the answer the app gets. */
    static class Refused extends RuntimeException {
        final JSONObject answer;

        Refused(JSONObject answer) {
            super(answer.getString("errorMsg"));
            this.answer = answer;
        }
    }

    public static final String FEATURE = "/stewardnew";

    protected final BackendServer server;
    protected final Db db;

    protected Area(BackendServer server) {
        this.server = server;
        this.db = server.db();
    }

    /** Puts a handler for each path of the area into routes (path -> handler). */
    protected abstract void register(Map<String, Handler> routes);

    /** Success with the data. */
    public static JSONObject ok(Object data) {
        JSONObject result = new JSONObject(true);
        result.put("success", true);
        result.put("errorCode", null);
        result.put("errorMsg", null);
        result.put("data", data);
        result.put("pageNo", 1);
        result.put("totalPage", data == null ? 0 : 1);
        result.put("pageSize", 0);
        result.put("totalRecord", data instanceof List ? ((List<?>) data).size() : (data == null ? 0 : 1));
        return result;
    }

    /** Failure with the message that the app shows. */
    public static JSONObject fail(String message) {
        JSONObject result = ok(null);
        result.put("success", false);
        result.put("errorCode", "FAILED");
        result.put("errorMsg", message);
        return result;
    }

    /** A signed-out caller of a path that needs the user: the app's 461-style answer in the body. */
    public static JSONObject notSignedIn() {
        JSONObject result = fail("请先登录");
        result.put("errorCode", "NOT_LOGIN");
        return result;
    }

    /** The signed-in user of the request; a signed-out caller is refused with notSignedIn(). */
    public static JSONObject signedIn(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            throw new Refused(notSignedIn());
        }
        return user;
    }

    /** The record; where there is none, the request is refused with the message. */
    public static JSONObject required(JSONObject row, String message) {
        if (row == null) {
            throw new Refused(fail(message));
        }
        return row;
    }

    /** The table of the house with the id: the homes' table (zf or esf) when it holds it, else its shops and offices (zfShops, esfShops). */
    String houses(String table, Object id) {
        return db.find(table, "id", id) != null ? table : table + "Shops";
    }

    /** The house with the id, a home or a shop or office (see houses). */
    JSONObject house(String table, Object id) {
        return db.find(houses(table, id), "id", id);
    }

    /** The rows of the requested page (pageNo and pageSize of the request). */
    public static <T> List<T> slice(List<T> rows, Request request) {
        int from = Math.min(rows.size(), (request.pageNo() - 1) * request.pageSize());
        int to = Math.min(rows.size(), from + request.pageSize());
        return new ArrayList<>(rows.subList(from, to));
    }

    /** Success with data = the requested page of the rows, and the totals of all rows. */
    public static JSONObject page(List<?> rows, Request request) {
        return paged(new JSONArray(new ArrayList<Object>(slice(rows, request))), rows.size(), request);
    }

    /** Success with the data (a page built by the caller) and the totals of total rows. */
    public static JSONObject paged(Object data, int total, Request request) {
        return counted(ok(data), total, request);
    }

    /** A page as the app's list classes hold it: the list under "data", with the totals of total rows. */
    public static JSONObject pageOf(List<?> list, int total, Request request) {
        JSONObject page = new JSONObject(true);
        page.put("data", list);
        return counted(page, total, request);
    }

    /** The requested page of the rows as the app's list classes hold it, with the totals of all rows. */
    public static JSONObject pageOf(List<?> rows, Request request) {
        return pageOf(slice(rows, request), rows.size(), request);
    }

    /** Puts the totals of a page of total rows (pageNo, pageSize, totalRecord, totalPage) into the object. */
    private static JSONObject counted(JSONObject page, int total, Request request) {
        page.put("pageNo", request.pageNo());
        page.put("pageSize", request.pageSize());
        page.put("totalRecord", total);
        page.put("totalPage", (total + request.pageSize() - 1) / request.pageSize());
        return page;
    }

    /** An object of one field. */
    public static JSONObject wrap(String name, Object value) {
        JSONObject object = new JSONObject(true);
        object.put(name, value);
        return object;
    }

    /** A copy of a record, so that an answer can add fields without changing the table. */
    public static JSONObject copy(JSONObject row) {
        return row == null ? null : new JSONObject(new java.util.LinkedHashMap<String, Object>(row));
    }

    /** Distance in metres between two points (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** Inside the map bounds sent (leftTop = north-east corner, rightBottom = south-west), when sent. */
    public static boolean inBounds(JSONObject row, Request request) {
        Double north = request.number("leftTopLatitude");
        Double east = request.number("leftTopLongitude");
        Double south = request.number("rightBottomLatitude");
        Double west = request.number("rightBottomLongitude");
        if (north == null || east == null || south == null || west == null) {
            return true;
        }
        double lat = row.getDoubleValue("lat");
        double lng = row.getDoubleValue("lng");
        return lat >= Math.min(north, south) && lat <= Math.max(north, south) && lng >= Math.min(east, west) && lng <= Math.max(east, west);
    }

    /** Values of an "@" (or ",") separated parameter (none: empty). */
    public static List<String> split(String value) {
        List<String> parts = new ArrayList<>();
        if (value != null) {
            for (String part : value.split("[@,]")) {
                if (!part.trim().isEmpty()) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    /** Whether the number in the row's field lies in [min, max] (a null bound is open). */
    public static boolean between(JSONObject row, String field, Double min, Double max) {
        Double value = row.getDouble(field);
        return value != null && (min == null || value >= min) && (max == null || value <= max);
    }

    /** Whether the row's text fields contain the keyword (null keyword: every row). */
    public static boolean matches(JSONObject row, String keyword, String... fields) {
        if (keyword == null) {
            return true;
        }
        for (String field : fields) {
            String value = row.getString(field);
            if (value != null && value.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
