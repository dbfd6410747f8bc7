/*
 * Pairs an id string with a value string, both null until assigned.
 */
package com.belrario.common.statistic;

public class ASY0007 {
    public String id;
    public String value;
}
