/*
 * A Result subclass whose data field holds a single string.
 */
package com.belrario.common.entity;

public class MinBasicResult extends Result {
    public String data;
}
