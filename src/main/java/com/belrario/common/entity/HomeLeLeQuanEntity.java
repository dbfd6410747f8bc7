package com.belrario.common.entity;

/**
 * Plain data holder, neither Parcelable nor Serializable, so it cannot go into an Intent extra
 * directly.
 */
public class HomeLeLeQuanEntity {
    public String bh;
    public int ticketType;//1、现金券
    public int money;//券价值额
    public String name;//券名字
    public String cityCodes;//城市编码。多地区隔开(注：空时，全部城市城市)
    public int restNum;//剩余量
    public String citys;//城市名称。多个城市分割
    public int quantity;//剩余总量
    public int status;//1:正常
    public String suitTradeTypes;//适用产品 0 不限 1 新房 2 二手房 3 租房 4 海外
    public String grantUsers;//适用用户1、未注册 10、会员（废弃0 0、普通用户）,2、无效会员
}
