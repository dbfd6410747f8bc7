package com.garraro.android.butler.ui.user.entity;

/**
 * desc: 附近小区实体类
 */
public class NearAreaBean {

    public int id;
    public String name;//小区名
    public String areaName;//区域名

}
