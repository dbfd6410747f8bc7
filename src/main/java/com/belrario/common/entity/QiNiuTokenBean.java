/*
 * Response holder whose data carries a token string and its domain.
 */
package com.belrario.common.entity;

public class QiNiuTokenBean {

    public Token data;

    public static class Token {
        public String qnToken;
        public String qnDomain;
    }
}
