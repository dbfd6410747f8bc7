/*
 * Public bag of device, app and user fields sent with every event. toRequestMap turns it into
 * string key/value pairs named after the fields, leaving out any null field, for use as request
 * parameters or common headers.
 */
package com.belrario.mobile.datastatistics.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 每条统计都带的公共信息（设备、应用、用户），也作为公共请求头
 */
public class BaseInfo {

    public String ssid;
    public String uuid;
    public String appId;
    public String appVersion;
    /**
     * The only field with a default, so "os" is present in the map unless it is nulled.
     */
    public String os = "android";
    public String osVersion;
    public String brand;
    public String model;
    public String netType;
    public String carrier;
    public String channel;
    public String phone;
    public String uid;
    public String cityCode;

    /**
     * Builds a fresh HashMap on each call, so callers may change the result without affecting this
     * object.
     */
    public Map<String, String> toRequestMap() {
        Map<String, String> map = new HashMap<>();
        EventInfo.putIfNotNull(map, "ssid", ssid);
        EventInfo.putIfNotNull(map, "uuid", uuid);
        EventInfo.putIfNotNull(map, "appId", appId);
        EventInfo.putIfNotNull(map, "appVersion", appVersion);
        EventInfo.putIfNotNull(map, "os", os);
        EventInfo.putIfNotNull(map, "osVersion", osVersion);
        EventInfo.putIfNotNull(map, "brand", brand);
        EventInfo.putIfNotNull(map, "model", model);
        EventInfo.putIfNotNull(map, "netType", netType);
        EventInfo.putIfNotNull(map, "carrier", carrier);
        EventInfo.putIfNotNull(map, "channel", channel);
        EventInfo.putIfNotNull(map, "phone", phone);
        EventInfo.putIfNotNull(map, "uid", uid);
        EventInfo.putIfNotNull(map, "cityCode", cityCode);
        return map;
    }
}
