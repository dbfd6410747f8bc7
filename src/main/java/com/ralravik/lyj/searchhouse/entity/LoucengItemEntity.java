/*
 * Plain holder with public id and layerNum ints and a dgId string.
 */
package com.ralravik.lyj.searchhouse.entity;

public class LoucengItemEntity {
    public int id ;
    public int layerNum;
    public String dgId;
}
