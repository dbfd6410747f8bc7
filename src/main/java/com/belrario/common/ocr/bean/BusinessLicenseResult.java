/*
 * Bean holding the text recognized from a business license photo: company name, license number,
 * social credit code, legal person, address and term of validity. Each field has a plain getter
 * and setter with no checks, so any field that recognition did not set stays null.
 */
package com.belrario.common.ocr.bean;

/**
 * 营业执照识别结果
 */
public class BusinessLicenseResult {
    private String companyName;//单位名称
    private String companyNo;//证件编号
    private String companyCode;//社会信用代码
    private String legalPerson;//法人
    private String companyAddress;//地址
    private String termOfValidity;//有效期

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getTermOfValidity() {
        return termOfValidity;
    }

    public void setTermOfValidity(String termOfValidity) {
        this.termOfValidity = termOfValidity;
    }
}
