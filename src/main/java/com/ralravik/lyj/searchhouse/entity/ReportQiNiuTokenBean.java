/*
 * Wraps a nested Token holding uploadToken and uploadImageUrl strings; data is null until set.
 */
package com.ralravik.lyj.searchhouse.entity;

public class ReportQiNiuTokenBean {
    public Token data;

    public static class Token{
        public String uploadToken;
        public String uploadImageUrl;
    }
}
