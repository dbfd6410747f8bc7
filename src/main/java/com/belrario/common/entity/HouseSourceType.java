/*
 * Ties each source type to a fixed int code returned by getValue. Constants are declared out of
 * numeric order, so YSL has ordinal 0 but value 3.
 */
package com.belrario.common.entity;

/**
 * description : 房源类型枚举
 */

public enum HouseSourceType {
    YSL(3),
    ESF(2),
    ZF(1),
    XQ(4),
    XX(5),
    CJ(6),
    UC(8),
    NEWXF(7);

    private int value = 0;

    HouseSourceType(int value) {
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
