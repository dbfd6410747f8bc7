/*
 * Plain data holder for one hot residential community: its numeric id, its display name and a
 * house-type number, each read and written through a getter and setter with no checks.
 */
package com.ralravik.lyj.searchhouse.entity;

/**
 * 热门楼盘(小区)
 */
public class HotLpEntity {
    /**
     * 小区id
     */
    private int comId;
    /**
     * 小区名称
     */
    private String comName;
    /**
     * 房源类型
     */
    private int houseType;

    public int getComId() {
        return comId;
    }

    public void setComId(int comId) {
        this.comId = comId;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    /**
     * The house-type number is stored as given; this class gives its codes no meaning.
     */
    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }
}
