/*
 * A Result subclass whose data payload is a plain string.
 */
package com.belrario.common.entity;

public class JpushResult extends Result {
    public String data;
}
