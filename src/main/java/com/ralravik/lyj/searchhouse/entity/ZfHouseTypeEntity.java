/*
 * Data holder for one configuration item on a rental detail page: an icon resource id, the item's
 * name, and whether the home has it; setters store values without checks.
 */
package com.ralravik.lyj.searchhouse.entity;

/**
 * 租房详情-房屋配置项
 */
public class ZfHouseTypeEntity {
    private int iconId;//图标
    private String content;//配置名称
    private boolean check;//是否配备

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The boolean getter uses the is-prefix, so bean-style tools see the property as check.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
