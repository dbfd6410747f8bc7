/*
 * A plain holder for a string comId, name, placeName, areaName and an int type, with no logic.
 */
package com.belrario.common.entity;

/**
 * description :小区教育，JS区问
 */
public class JsXQQuestionEntity {
    //{"comId":2007039,"name":"桂语坊","placeName":"广州","areaName":"番禺","type":1}
    public String comId;
    public String name;
    public String placeName;
    public String areaName;
    public int type;
}
