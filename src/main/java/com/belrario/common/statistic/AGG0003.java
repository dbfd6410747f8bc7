package com.belrario.common.statistic;

/**
 * Described: 关注
 */
public class AGG0003 {
    /**
     * Every field is preset, strings to empty and ints to -1, so none is null.
     */
    public String fUid = "";//关注的用户id（目前只支持一个用户）
    public String fUName = "";//关注的用户名称（目前只支持一个用户）
    public String num = "";//通知号码
    public int fId = -1;//关注房源、小区或楼盘的id，看房关注传-1
    public String wid = "";//经纪人工号
    public int type = -1;//关注类型 -1普通关注 1300元看房关注 2为购房专享关注
    public String orderId = "";//case2的订单id
    public String orderType = "";//case2的订单类型
    public String dicId = "";//case2的红点id
}
