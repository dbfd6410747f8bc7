/*
 * Result variant that types data as the same Token pair, hiding Result.data.
 */
package com.belrario.common.entity;

public class QiNiuTokenResult extends Result {
    public QiNiuTokenBean.Token data;
}
