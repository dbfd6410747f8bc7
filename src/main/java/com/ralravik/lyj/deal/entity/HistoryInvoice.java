/*
 * Holds one entry of an invoice history: electronic invoice URL, creation time, status code and
 * its display name, receipt id, amount and title, behind plain getters and setters that store and
 * return values unchanged.
 */
package com.ralravik.lyj.deal.entity;

public class HistoryInvoice {

    /**
     * 电子发票url地址
     */
    private String dzfpUrl;

    /**
     * 创建时间
     */
    private long insertTime;

    /**
     * 1=发票已出，2=发票被冲红，3=发票被免除
     */
    private String fpzt;
    /**
     * 发票状态名称
     */
    private String fpztStr;
    /**
     * 客户收据id
     */
    private String id;
    /**
     * 开票金额
     */
    private double kpje;
    /**
     * 房产地址&发票抬头名称
     * 在展示列表时，后端帮前端拼装好字符串返回；
     * 在查看发票详情时，后端需将该信息：客户收据名称+房产地址，在发票基础信息维护与当前一致
     */
    private String fptt;

    public String getDzfpUrl() {
        return dzfpUrl;
    }

    public void setDzfpUrl(String dzfpUrl) {
        this.dzfpUrl = dzfpUrl;
    }

    /**
     * insertTime is a primitive long, so an unset value reads 0 rather than null.
     */
    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    /**
     * Returns the status as a String, so the documented codes 1, 2 and 3 must be compared as
     * strings, e.g. "1".equals(getFpzt()), not as numbers.
     */
    public String getFpzt() {
        return fpzt;
    }

    public void setFpzt(String fpzt) {
        this.fpzt = fpzt;
    }

    public double getKpje() {
        return kpje;
    }

    public void setKpje(double kpje) {
        this.kpje = kpje;
    }

    public String getFptt() {
        return fptt;
    }

    public void setFptt(String fptt) {
        this.fptt = fptt;
    }

    public String getFpztStr() {
        return fpztStr;
    }

    public void setFpztStr(String fpztStr) {
        this.fpztStr = fpztStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
