/*
 * Four plain strings: a name, an id, a theme and a target id.
 */
package com.belrario.common.entity;

/**
 * 功能描述:小区详情需要的参数
 */

public class ToHouseDetailBean {
    public String comName;
    public String comId;
    public String theme;
    public String targetId;
}
