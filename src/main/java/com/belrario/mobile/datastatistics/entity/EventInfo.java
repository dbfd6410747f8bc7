/*
 * One statistics event. Custom events fill eventId and label, and click events also fill the page,
 * the view path, the position and the text. toRequestMap flattens it into string parameters,
 * skipping null fields, and always adds the creation time.
 */
package com.belrario.mobile.datastatistics.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条事件：自定义事件只有 eventId 和 label，点击事件另有页面、控件路径、位置和文字
 */
public class EventInfo {

    public String eventId;

    public String label;

    /**
     * 页面（Activity 类名）
     */
    public String page;

    /**
     * 控件路径
     */
    public String eid;

    /**
     * 列表中的位置，多层列表用逗号连接
     */
    public String position;

    /**
     * 控件上的文字
     */
    public String obj;

    /**
     * Epoch milliseconds at construction, so events built ahead of sending keep their original
     * time.
     */
    public long time = System.currentTimeMillis();

    public EventInfo() {
    }

    public EventInfo(String eventId, String label) {
        this.eventId = eventId;
        this.label = label;
    }

    /**
     * 只放入非空字段
     */
    public Map<String, String> toRequestMap() {
        Map<String, String> map = new HashMap<>();
        putIfNotNull(map, "eventId", eventId);
        putIfNotNull(map, "label", label);
        putIfNotNull(map, "page", page);
        putIfNotNull(map, "eid", eid);
        putIfNotNull(map, "position", position);
        putIfNotNull(map, "obj", obj);
        // Time is always present, unlike the other keys.
        map.put("time", String.valueOf(time));
        return map;
    }

    /**
     * Package-private so that BaseInfo and ErrorInfo can share the same null-skipping rule.
     */
    static void putIfNotNull(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
