/*
 * Plain result holder with a success flag, error code and message, a string payload and a
 * wirteName value, set by the full constructor or field by field.
 */
package com.belrario.common.entity;

/**
 * 请求结果
 */
public class Request {
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String data;
    public String wirteName;

    public Request() {
    }

    public Request(boolean success, String errorCode, String errorMsg, String data, String wirteName) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
        this.wirteName = wirteName;
    }
}
