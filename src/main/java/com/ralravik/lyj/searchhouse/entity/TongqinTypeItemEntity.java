/*
 * Holds one commute-mode choice: a label, default and checked icon resource ids, a checked flag
 * and default commute times.
 */
package com.ralravik.lyj.searchhouse.entity;

/**
 * Description：通勤时选择交通方式item数据实体
 */
public class TongqinTypeItemEntity {

    /**
     * 条目显示文字
     */
    public String name;

    /**
     * 默认图标id
     */
    public int defaultresId;

    /**
     * 选中时的图标id
     */
    public int checkedresId;

    /**
     * 是否选中
     */
    public boolean isChecked;

    /**
     * 默认通勤时长
     */
    public int[] times;

    /**
     * The times array is stored by reference, so later changes to the caller's array show up here
     * too.
     */
    public TongqinTypeItemEntity(String name, int defaultresId, int checkedresId, boolean isChecked, int[] times) {
        this.name = name;
        this.defaultresId = defaultresId;
        this.checkedresId = checkedresId;
        this.isChecked = isChecked;
        this.times = times;
    }
}
