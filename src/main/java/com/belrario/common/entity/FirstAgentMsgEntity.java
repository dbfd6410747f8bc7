/*
 * Plain holder of a message text, a phone string and a highlight text.
 */
package com.belrario.common.entity;

public class FirstAgentMsgEntity {
    public String text;
    public String phone;
    public String hilightText;

}
