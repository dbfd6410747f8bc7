package com.ralravik.lyj.searchhouse.entity;

/**
 * Description:租房列表筛选栏实体类
 */
public class ZfListSelectionEntity {

    /**
     * 总数
     */
    public int amount;

    /**
     * 总数显示--总数
     */
    public String amountStr;

    /*------------------------筛选-------------------------------*/
    /**
     * 选中条件类型
     */
    public int type;
}
