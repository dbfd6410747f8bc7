/*
 * Plain data holder with public fields and a nested account model, with no behaviour and no
 * Parcelable support. The boxed Long time fields can be null, while the int fields default to 0.
 */
package com.garraro.android.butler.ui.user.entity;

public class JuBaoItemEntity {
    public AccoutModel accoutModel;
    public String comId;
    public String comName;
    public String reasons;
    public String reportMsg;
    public Long lastRemindTime;
    public String createTimeStr;
    public Long createTime;
    public int fhId;
    public int flag;
    public int infoId;
    public int rsType;
    public int status;

    public static class AccoutModel {
        public String accountBankName;
        public String accountBankNumber;
        public String accountCity;
        public String accountName;
        public String accountProvince;
        public int infoId;
    }
}
