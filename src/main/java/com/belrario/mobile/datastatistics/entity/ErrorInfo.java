/*
 * One error record with a type, a message, exception text and a creation timestamp. toRequestMap
 * flattens it for upload.
 */
package com.belrario.mobile.datastatistics.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条错误：类型、描述和异常信息
 */
public class ErrorInfo {

    public String errorType;

    public String errorMsg;

    public String exception;

    /**
     * Stamped when the object is created, not when it is sent.
     */
    public long time = System.currentTimeMillis();

    public ErrorInfo() {
    }

    public ErrorInfo(String errorType, String errorMsg, String exception) {
        this.errorType = errorType;
        this.errorMsg = errorMsg;
        this.exception = exception;
    }

    public Map<String, String> toRequestMap() {
        Map<String, String> map = new HashMap<>();
        EventInfo.putIfNotNull(map, "errorType", errorType);
        EventInfo.putIfNotNull(map, "errorMsg", errorMsg);
        EventInfo.putIfNotNull(map, "exception", exception);
        // Time is written unconditionally as epoch milliseconds in decimal. The text fields are
        // added only when non-null.
        map.put("time", String.valueOf(time));
        return map;
    }
}
