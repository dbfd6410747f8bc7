/*
 * Two id and name string pairs, set by the caller.
 */
package com.belrario.common.entity;

/**
 * 功能描述: 学区搜索结果页入参
 */

public class ToEFListBean {
    public String comId;
    public String comName;
    public String schoolId;
    public String schoolName;
}
