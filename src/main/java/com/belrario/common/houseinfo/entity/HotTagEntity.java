/*
 * Plain holder for one hot-search tag, with name, value and type strings and an isSelect flag that
 * starts false.
 */
package com.belrario.common.houseinfo.entity;

/**
 * 热搜标签
 */

public class HotTagEntity {
    public String name;
    public String value;
    public String type;
    public boolean isSelect;
}
