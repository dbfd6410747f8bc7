/*
 * Holds one row of invoice list data as mutable state behind getter and setter pairs that read or
 * write each field directly, with no checks or derived values. It implements Serializable, so the
 * InvoiceBtn and DealProgressBean objects held in btns and curYwjd must themselves be
 * serializable, or be null, whenever an instance goes through Java serialization. Amount totals
 * are stored as numbers while their breakdowns are text, and the class does not relate one to the
 * other.
 */
package com.ralravik.lyj.deal.entity;

import java.io.Serializable;

public class InvoiceList implements Serializable {
    private String picPath;
    private String cityId;
    private String cjId;
    private String gzdh;
    private String jzmj;
    private String hxStr;
    /**
     * btns and curYwjd are stored and returned by reference, so a caller that changes the object
     * it got from getBtns or getCurYwjd changes what this instance holds.
     */
    private InvoiceBtn btns;
    /**
     * cjj is a primitive double and defaults to 0.0, while its unit is kept separately in cjjDw as
     * text; nothing here formats the two together.
     */
    private double cjj;
    private String cjjDw;
    private String peopleId;//用户id
    private int cjlx;//是否独家
    private String wymc;//物业名称
    /**
     * version is a primitive int, so an unset value reads as 0.
     */
    private int version;//意向类型
    private DealProgressBean curYwjd;//成交阶段
    /**
     * 1主经纪人，2独家附近带看，3跟经经纪人，4跟经协助人
     */
    private int peopleType;
    /**
     * yhze is a boxed Double, so it can be null and getYhze then returns null; unboxing that
     * result into a double would throw NullPointerException.
     */
    private Double yhze;//优惠总额
    /**
     * dqywjd is public as well as having accessors, so code can read or write it directly and
     * bypass setDqywjd; both paths touch the same field.
     */
    public String dqywjd;//当前业务阶段

    public Double getYhze() {
        return yhze;
    }

    public void setYhze(Double yhze) {
        this.yhze = yhze;
    }

    public String getDqywjd() {
        return dqywjd;
    }

    public void setDqywjd(String dqywjd) {
        this.dqywjd = dqywjd;
    }

    public int getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(int peopleType) {
        this.peopleType = peopleType;
    }

    /**
     * payable, unpaid and prepaid are independent primitives: setting payable or prepaid does not
     * recompute unpaid, so with payable 1000 and prepaid 400, unpaid stays 0 until setUnpaid(600)
     * is called.
     */
    private double payable;//应付金额
    private double unpaid;//未付额
    private double prepaid;//预付额
    /**
     * The per-item payable and prepaid amounts below are Strings, so they are not summed into
     * payable or prepaid and carry whatever text was set, including null.
     */
    private String payableTgdj;//应付提供对接
    private String payableJfbzj;//应付交付保证金
    private String prepaidTgdj;//预付提供对接
    private String prepaidJfbzj;//预付交付保证金
    private String discount;//优惠
    private String payableYj;//应付佣金额
    private String prepaidYj;//预付佣金额
    private String payableJyfwf;//应付经营服务费
    private String prepaidJyfwf;//预付经营服务费
    private String payableDkfwf;//应付带看服务费
    private String prepaidDkfwf;//预付带看服务费
    private String cjrqStr;//成交日期
    private String jyztStr;//交易状态
    private String zlhtqx;//租赁合同期限
    public double getPayable() {
        return payable;
    }

    public void setPayable(double payable) {
        this.payable = payable;
    }

    public double getUnpaid() {
        return unpaid;
    }

    public void setUnpaid(double unpaid) {
        this.unpaid = unpaid;
    }

    public double getPrepaid() {
        return prepaid;
    }

    public void setPrepaid(double prepaid) {
        this.prepaid = prepaid;
    }

    public String getPayableTgdj() {
        return payableTgdj;
    }

    public void setPayableTgdj(String payableTgdj) {
        this.payableTgdj = payableTgdj;
    }

    public String getPayableJfbzj() {
        return payableJfbzj;
    }

    public void setPayableJfbzj(String payableJfbzj) {
        this.payableJfbzj = payableJfbzj;
    }

    public String getPrepaidTgdj() {
        return prepaidTgdj;
    }

    public void setPrepaidTgdj(String prepaidTgdj) {
        this.prepaidTgdj = prepaidTgdj;
    }

    public String getPrepaidJfbzj() {
        return prepaidJfbzj;
    }

    public void setPrepaidJfbzj(String prepaidJfbzj) {
        this.prepaidJfbzj = prepaidJfbzj;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPayableYj() {
        return payableYj;
    }

    public void setPayableYj(String payableYj) {
        this.payableYj = payableYj;
    }

    public String getPrepaidYj() {
        return prepaidYj;
    }

    public void setPrepaidYj(String prepaidYj) {
        this.prepaidYj = prepaidYj;
    }

    public String getPayableJyfwf() {
        return payableJyfwf;
    }

    public void setPayableJyfwf(String payableJyfwf) {
        this.payableJyfwf = payableJyfwf;
    }

    public String getPrepaidJyfwf() {
        return prepaidJyfwf;
    }

    public void setPrepaidJyfwf(String prepaidJyfwf) {
        this.prepaidJyfwf = prepaidJyfwf;
    }

    public String getPayableDkfwf() {
        return payableDkfwf;
    }

    public void setPayableDkfwf(String payableDkfwf) {
        this.payableDkfwf = payableDkfwf;
    }

    public String getPrepaidDkfwf() {
        return prepaidDkfwf;
    }

    public void setPrepaidDkfwf(String prepaidDkfwf) {
        this.prepaidDkfwf = prepaidDkfwf;
    }

    public String getCjrqStr() {
        return cjrqStr;
    }

    public void setCjrqStr(String cjrqStr) {
        this.cjrqStr = cjrqStr;
    }

    public String getJyztStr() {
        return jyztStr;
    }

    public void setJyztStr(String jyztStr) {
        this.jyztStr = jyztStr;
    }

    public String getZlhtqx() {
        return zlhtqx;
    }

    public void setZlhtqx(String zlhtqx) {
        this.zlhtqx = zlhtqx;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCjId() {
        return cjId;
    }

    public void setCjId(String cjId) {
        this.cjId = cjId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getGzdh() {
        return gzdh;
    }

    public void setGzdh(String gzdh) {
        this.gzdh = gzdh;
    }

    public String getJzmj() {
        return jzmj;
    }

    public void setJzmj(String jzmj) {
        this.jzmj = jzmj;
    }

    public InvoiceBtn getBtns() {
        return btns;
    }

    public void setBtns(InvoiceBtn btns) {
        this.btns = btns;
    }

    public String getHxStr() {
        return hxStr;
    }

    public void setHxStr(String hxStr) {
        this.hxStr = hxStr;
    }

    public double getCjj() {
        return cjj;
    }

    public void setCjj(double cjj) {
        this.cjj = cjj;
    }

    public String getCjjDw() {
        return cjjDw;
    }

    public void setCjjDw(String cjjDw) {
        this.cjjDw = cjjDw;
    }

    public String getPeopleId() {
        return peopleId;
    }

    public void setPeopleId(String peopleId) {
        this.peopleId = peopleId;
    }

    public int getCjlx() {
        return cjlx;
    }

    public void setCjlx(int cjlx) {
        this.cjlx = cjlx;
    }

    public String getWymc() {
        return wymc;
    }

    public void setWymc(String wymc) {
        this.wymc = wymc;
    }

    public DealProgressBean getCurYwjd() {
        return curYwjd;
    }

    public void setCurYwjd(DealProgressBean curYwjd) {
        this.curYwjd = curYwjd;
    }
}
