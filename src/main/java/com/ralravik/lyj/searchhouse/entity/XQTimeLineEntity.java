package com.ralravik.lyj.searchhouse.entity;

import com.belrario.common.houseinfo.entity.ESFEntity;

/**
 * 找房-二手房-小区详情-售卖方参考价明细实体
 */
public class XQTimeLineEntity {
    public String time; // 时间标题 年月份
    /**
     * data stays null until assigned, so check it before use whatever dataType says.
     */
    public ESFEntity data;  // 房源数据
    public int dataType;    // 房源分类 3 出售中 2 出租中  1 下架  0 无房源
    public int type;   // 价格变动 1降低 / 2上升 / -1默认 / 0无记录
    public double descParam;    // 变动
    /**
     * cjPriceDouble and cjUnitPriceDouble are separate fields from cjPrice and cjUnitPrice;
     * setting one pair does not fill the other.
     */
    public double cjPriceDouble;
    public double cjUnitPriceDouble;
    public String cjId; // 成交id
    public double cjPrice; // 成交price
    public String attributes; // 成交attributes
    public double cjUnitPrice; // 成交unitPriice
    public int houseId;
}
