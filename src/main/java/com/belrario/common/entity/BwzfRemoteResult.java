/*
 * Response with paging counts and error fields; here data is a raw String and extras is an untyped
 * Object.
 */
package com.belrario.common.entity;

public class BwzfRemoteResult extends Result {

    public boolean success;
    public String errorCode;
    public String errorMsg;
    public String errorMsgDev;
    public String errorInfo;
    public  Object extras;
    public int pageNo;
    public int pageSize;
    public int totalPage;
    public int totalRecord;
    public String data;
    public String tips;
}
