/*
 * Bundles the flags and document links for one contract. Its boolean flags cover deposit,
 * contract, payment record, commission, down payment, service fee, seller-side (上家) upload,
 * invoicing, invoice history and progress. It also holds certify, PDF and image URLs for the
 * contract and for the broker agreement, and a list of seller-side signature URLs. Each flag reads
 * false until set, and each URL or list reads null. Every accessor stores or returns the value
 * unchanged.
 */
package com.ralravik.lyj.deal.entity;

import java.io.Serializable;
import java.util.List;

public class InvoiceBtn implements Serializable {

    /**
     * 缴付保证金
     */
    private boolean jfbzjBtn;

    /**
     * 合同按钮
     */
    private boolean htBtn;

    /**
     * 合同认证地址
     */
    private String htCertifyUrl;

    /**
     * 经纪人对接协议签名认证地址
     */
    private String jsqdCertifyUrl;

    /**
     * 合同图片地址
     */
    private String htImgUrls;

    /**
     * 经纪人对接协议签名pdf
     */
    private String jsqdPdfUrl;

    /**
     * 合同认证pdf
     */
    private String htPdfUrl;

    /**
     * 经纪人对接协议图片地址
     */
    private String jsqdImgUrls;

    /**
     * 上家电子协议签名list
     */
    private List<String> sjUrls;

    /**
     * jfbzjBtn shares its name with a field in HtDetailInfo, as do zfyjBtn, zfdjBtn and zffwfBtn
     * below; nothing here copies values between the two classes.
     */
    public boolean isJfbzjBtn() {
        return jfbzjBtn;
    }

    public void setJfbzjBtn(boolean jfbzjBtn) {
        this.jfbzjBtn = jfbzjBtn;
    }

    /**
     * 支付记录
     */
    private boolean zfjlBtn;

    public boolean isZfjlBtn() {
        return zfjlBtn;
    }

    public void setZfjlBtn(boolean zfjlBtn) {
        this.zfjlBtn = zfjlBtn;
    }

    /**
     * 付款佣金
     */
    private boolean zfyjBtn;

    public boolean isZfyjBtn() {
        return zfyjBtn;
    }

    public void setZfyjBtn(boolean zfyjBtn) {
        this.zfyjBtn = zfyjBtn;
    }

    /**
     * 支付定金
     */
    private boolean zfdjBtn;

    public boolean isZfdjBtn() {
        return zfdjBtn;
    }

    public void setZfdjBtn(boolean zfdjBtn) {
        this.zfdjBtn = zfdjBtn;
    }

    /**
     * 付款服务费
     */
    private boolean zffwfBtn;

    public boolean isZffwfBtn() {
        return zffwfBtn;
    }

    public void setZffwfBtn(boolean zffwfBtn) {
        this.zffwfBtn = zffwfBtn;
    }

    /**
     * The contract URLs (htCertifyUrl, htPdfUrl, htImgUrls) and the broker agreement URLs
     * (jsqdCertifyUrl, jsqdPdfUrl, jsqdImgUrls) form two parallel sets of three; each setter
     * changes only its own field.
     */
    public String getHtCertifyUrl() {
        return htCertifyUrl;
    }

    public void setHtCertifyUrl(String htCertifyUrl) {
        this.htCertifyUrl = htCertifyUrl;
    }

    public String getJsqdCertifyUrl() {
        return jsqdCertifyUrl;
    }

    public void setJsqdCertifyUrl(String jsqdCertifyUrl) {
        this.jsqdCertifyUrl = jsqdCertifyUrl;
    }

    public String getJsqdImgUrls() {
        return jsqdImgUrls;
    }

    public void setJsqdImgUrls(String jsqdImgUrls) {
        this.jsqdImgUrls = jsqdImgUrls;
    }

    /**
     * Returns the stored list itself, so callers share it with this object. It is null, not empty,
     * until setSjUrls is called.
     */
    public List<String> getSjUrls() {
        return sjUrls;
    }

    public void setSjUrls(List<String> sjUrls) {
        this.sjUrls = sjUrls;
    }

    public String getJsqdPdfUrl() {
        return jsqdPdfUrl;
    }

    public void setJsqdPdfUrl(String jsqdPdfUrl) {
        this.jsqdPdfUrl = jsqdPdfUrl;
    }

    /**
     * 上传上家信息
     */
    private boolean sjBtn;
    /**
     * 开发票
     */
    private boolean kfpBtn;
    /**
     * 开票历史
     */
    private boolean kplsBtn;
    /**
     * 交易进度
     */
    private boolean jyjdBtn;

    /**
     * The four flags sjBtn, kfpBtn, kplsBtn and jyjdBtn are declared after the methods above but
     * behave like the earlier flags, starting false.
     */
    public boolean isSjBtn() {
        return sjBtn;
    }

    public void setSjBtn(boolean sjBtn) {
        this.sjBtn = sjBtn;
    }

    public boolean isKfpBtn() {
        return kfpBtn;
    }

    public void setKfpBtn(boolean kfpBtn) {
        this.kfpBtn = kfpBtn;
    }

    public boolean isKplsBtn() {
        return kplsBtn;
    }

    public void setKplsBtn(boolean kplsBtn) {
        this.kplsBtn = kplsBtn;
    }

    public boolean isJyjdBtn() {
        return jyjdBtn;
    }

    public void setJyjdBtn(boolean jyjdBtn) {
        this.jyjdBtn = jyjdBtn;
    }

    public String getHtPdfUrl() {
        return htPdfUrl;
    }

    public void setHtPdfUrl(String htPdfUrl) {
        this.htPdfUrl = htPdfUrl;
    }

    public String getHtImgUrls() {
        return htImgUrls;
    }

    public void setHtImgUrls(String htImgUrls) {
        this.htImgUrls = htImgUrls;
    }

    public boolean isHtBtn() {
        return htBtn;
    }

    public void setHtBtn(boolean htBtn) {
        this.htBtn = htBtn;
    }
}
