package com.belrario.common.statistic;

/**
 * Described:
 * id 事件
 */
public class ASY0002 {
    //userId
    public String userId;
    /**
     * id and houseType are Strings here, not ints as in ADTU classes.
     */
    public String id;
    public String houseType;
}
