/*
 * Plain holder of four Strings, with type kept as text, not int.
 */
package com.belrario.common.entity;

public class ConsultH5Entity {

    public String type;
    public String targetId;
    public String appendMsg;
    public String alertContent;
}
