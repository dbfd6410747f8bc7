package com.ralravik.lyj.deal.entity;

public class BasicAccount {

    /**
     * cityName : 武汉市
     * accountNumber : **** **** **** 1234
     * accountName : ***
     * bankName : 招商银行
     * bankShortName : 招商银行
     * branchName : 湖北省武汉市武广支行
     */

    public String cityName;
    /**
     * Kept as a String because the sample value above is masked and space-grouped.
     */
    public String accountNumber;
    public String accountName;
    public String bankName;
    public String bankShortName;
    public String branchName;
}
