/*
 * Common response shape: a success flag, several error texts, operational tips, loose extras, an
 * untyped JSONObject data field and four paging counters.
 */
package com.belrario.common.entity;

import com.alibaba.fastjson.JSONObject;

public class Result {

    /**
     * 服务器extras信息，key-value结构
     */
    public Object extras;

    /**
     * 错误码
     */
    public String errorCode;

    /**
     * 错误信息
     */
    public String errorMsg;

    /**
     * 开发端错误信息，内部错误定位提供帮助，其表现形式可能随时改变
     */
    public String errorMsgDev;

    /**
     * 错误描述
     */
    public String errorInfo;
    /**
     * 运营提示，非错误情况，引导或者信息提示
     */
    public String tips;
    /**
     * 是否执行成功
     */
    public boolean success;
    /**
     * Subclasses declare their own data field, which hides this one instead of replacing it; code
     * holding a Result reference still sees this JSONObject.
     */
    public JSONObject data;
    public int pageNo;
    public int totalPage;
    public int pageSize;
    public int totalRecord;
}
