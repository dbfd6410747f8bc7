/*
 * Plain holder of an area name and a URL string.
 */
package com.belrario.common.entity;

public class CommonH5IMExtEntity {

    public String areaName;
    public String url;
}
