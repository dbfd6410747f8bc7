/*
 * Holds the channel for the first-activation event.
 */
package com.belrario.mobile.datastatistics.entity.extra;

/**
 * 首次激活事件的附加信息
 */
public class JH0001 {

    public String channel;
}
