/*
 * Holds layoutId and xfId as strings, with no logic of its own.
 */
package com.belrario.common.entity;

public class MiniRequestParamEntity {
    //{"layoutId":458085214,"xfId":300064179}
    public String layoutId;
    public String xfId;
}
