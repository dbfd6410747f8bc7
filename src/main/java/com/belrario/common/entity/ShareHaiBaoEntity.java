/*
 * Holds a text and a url, both plain public strings.
 */
package com.belrario.common.entity;

public class ShareHaiBaoEntity {

    public String text;
    public String url;
}
