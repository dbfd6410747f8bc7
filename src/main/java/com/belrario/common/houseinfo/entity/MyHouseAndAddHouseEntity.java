/*
 * Pairs a MyHouseEntity and a MyAddHouseEntity with a type code and a timestamp.
 */
package com.belrario.common.houseinfo.entity;

public class MyHouseAndAddHouseEntity{
    public long updateTime; //最新修改时间
    public int type;
    public MyHouseEntity entrustEntity;
    public MyAddHouseEntity houseInfoEntity;
}
