/*
 * Holds the signing state of one contract: ids and number, name, view, PDF, image and certify
 * URLs, expiry, sign status with its text, signer with its text, and a separate status. Private
 * fields sit behind plain getters and setters that store and return values unchanged.
 */
package com.ralravik.lyj.deal.entity;

/**
 * 查询合同签约状态 实体
 */
public class HtSchedule {
    /**
     * expireDate is a Long, so it can be null; assigning getExpireDate() to a long unboxes it and
     * throws NullPointerException when it is unset.
     */
    private Long expireDate;

    private String pdfUrl;

    private String htId;

    private String imgUrls;

    private String htbh;

    private String htCertifyUrl;

    private String htmc;

    /**
     * signStatus and status are distinct ints, both 0 until set. signStatusStr carries display
     * text for signStatus and is never derived from it here.
     */
    private int signStatus;

    private String signStatusStr;

    /**
     * signerId and signerStr are set independently; neither setter updates the other.
     */
    private String signerId;

    private String signerStr;

    private int status;

    private String viewUrl;

    public Long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Long expireDate) {
        this.expireDate = expireDate;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getHtId() {
        return htId;
    }

    public void setHtId(String htId) {
        this.htId = htId;
    }

    public String getHtbh() {
        return htbh;
    }

    public void setHtbh(String htbh) {
        this.htbh = htbh;
    }

    public String getHtCertifyUrl() {
        return htCertifyUrl;
    }

    public void setHtCertifyUrl(String htCertifyUrl) {
        this.htCertifyUrl = htCertifyUrl;
    }

    public String getHtmc() {
        return htmc;
    }

    public void setHtmc(String htmc) {
        this.htmc = htmc;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public String getSignerId() {
        return signerId;
    }

    public void setSignerId(String signerId) {
        this.signerId = signerId;
    }

    public String getSignerStr() {
        return signerStr;
    }

    public void setSignerStr(String signerStr) {
        this.signerStr = signerStr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getSignStatusStr() {
        return signStatusStr;
    }

    public void setSignStatusStr(String signStatusStr) {
        this.signStatusStr = signStatusStr;
    }
}
