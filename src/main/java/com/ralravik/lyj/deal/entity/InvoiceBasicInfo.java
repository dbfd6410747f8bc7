/*
 * Carries the basic data for issuing an invoice: amount, a list of Fplxs type options, content
 * type code and name, project name, customer level code and text, and a phone number. It also
 * holds the company's tax number, bank, account, address and phone. Private fields are exposed
 * through plain getters and setters with no validation, so any value, including null or an
 * out-of-range code, is stored as given.
 */
package com.ralravik.lyj.deal.entity;

import java.io.Serializable;
import java.util.List;

public class InvoiceBasicInfo implements Serializable {

    /**
     * 发票金额，保留两位小数
     */
    private double fpje;

    /**
     * 发票类型和内容
     */
    private List<Fplxs> fplxs;
    /**
     * 开票内容类型
     */
    private String kjnrlx;
    /**
     * 开票内容类型中文名称
     */
    private String kjnrlxStr;
    /**
     * 项目名称
     */
    private String ppName;

    /**
     * 客户等级 （1：新；2老）
     */
    private int ppYzkhLx;
    /**
     * 客户等级 的 展示文字
     */
    private String ppYzkhLxStr;

    /**
     * 样功电话
     */
    private String yxgdrDh;

    /**
     * 税号
     */
    private String nsrsbh;

    /**
     * 开户行
     */
    private String khh;

    /**
     * 开户账号
     */
    private String khzh;

    /**
     * 地址
     */
    private String companyAdd;

    /**
     * 公司电话
     */
    private String companyTel;

    /**
     * Returns the amount as a double, which cannot hold most two-decimal values exactly; for
     * example, 0.1 + 0.2 gives 0.30000000000000004, so round to two places when displaying.
     */
    public double getFpje() {
        return fpje;
    }

    public void setFpje(double fpje) {
        this.fpje = fpje;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes are visible here. It
     * is null until setFplxs is called.
     */
    public List<Fplxs> getFplxs() {
        return fplxs;
    }

    public void setFplxs(List<Fplxs> fplxs) {
        this.fplxs = fplxs;
    }

    public String getKjnrlx() {
        return kjnrlx;
    }

    public void setKjnrlx(String kjnrlx) {
        this.kjnrlx = kjnrlx;
    }

    public String getKjnrlxStr() {
        return kjnrlxStr;
    }

    public void setKjnrlxStr(String kjnrlxStr) {
        this.kjnrlxStr = kjnrlxStr;
    }

    public String getPpName() {
        return ppName;
    }

    public void setPpName(String ppName) {
        this.ppName = ppName;
    }

    /**
     * Returns 0 when never set, a value outside the documented codes 1 and 2.
     */
    public int getPpYzkhLx() {
        return ppYzkhLx;
    }

    public void setPpYzkhLx(int ppYzkhLx) {
        this.ppYzkhLx = ppYzkhLx;
    }

    public String getPpYzkhLxStr() {
        return ppYzkhLxStr;
    }

    public void setPpYzkhLxStr(String ppYzkhLxStr) {
        this.ppYzkhLxStr = ppYzkhLxStr;
    }

    public String getYxgdrDh() {
        return yxgdrDh;
    }

    public void setYxgdrDh(String yxgdrDh) {
        this.yxgdrDh = yxgdrDh;
    }

    public String getNsrsbh() {
        return nsrsbh;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public String getKhh() {
        return khh;
    }

    public void setKhh(String khh) {
        this.khh = khh;
    }

    public String getKhzh() {
        return khzh;
    }

    public void setKhzh(String khzh) {
        this.khzh = khzh;
    }

    public String getCompanyAdd() {
        return companyAdd;
    }

    public void setCompanyAdd(String companyAdd) {
        this.companyAdd = companyAdd;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }
}
