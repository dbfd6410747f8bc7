/*
 * Response wrapper carrying one property detail record in its data field.
 */
package com.belrario.common.entity;

/**
 * 楼盘详情
 */

public class XFDetailResult extends Result {
    public XFDetailEntity data;
}
