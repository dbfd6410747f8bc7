/*
 * Public-field data holder. AttributesEntity declares no fields, and isTitleItem defaults to
 * false.
 */
package com.garraro.android.butler.ui.user.entity;

public class PiaojuItemEntity {
    public String id;
    public String createTime;
    public String houseInfo;
    public AttributesEntity attributes;
    public String url;
    public String name;
    public int billType;
    public boolean isTitleItem;

    public static class AttributesEntity {

    }
}
