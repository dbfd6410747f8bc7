/*
 * Plain holder of a message text and the part of it to highlight.
 */
package com.belrario.common.entity;

public class GenderMsgEntity {
    public String text;
    public String highlightText;

}
