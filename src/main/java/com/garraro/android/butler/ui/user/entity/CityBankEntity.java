/*
 * Name and extra text for one city or bank choice; toString never returns null, so a picker that
 * prints its items shows an empty entry instead of the text "null".
 */
package com.garraro.android.butler.ui.user.entity;

/**
 * 城市或开户银行 (/stewardnew/report/searchCode, type 1 城市, type 2 银行).
 * explain1 为城市所属省份. toString 返回名称, 选择器滚轮显示该文字.
 */
public class CityBankEntity {

    private String name;
    private String explain1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExplain1() {
        return explain1;
    }

    public void setExplain1(String explain1) {
        this.explain1 = explain1;
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
