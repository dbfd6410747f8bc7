/*
 * Response type that extends Result and adds one data payload. Data holds a certification URL
 * string and an AuthenticationInfo block. That block carries identity strings plus two integer
 * codes for the verification channel and the third-party status.
 */
package com.ralravik.lyj.deal.entity;

import com.belrario.common.entity.Result;

public class AuthenticationInfoResponse extends Result {
    public static class Data {
        public static class AuthenticationInfo {
            public String idType;
            public String idTypeStr;
            public String name;
            public String idCard;
            public String tel;
            //鉴权渠道 1三方认证 2面访认证
            public int verifiedWay;
            //三方认证状态 0无三方认证1有三方认证
            public int threeAuthStatus;
        }
        //带验证地址
        public String certificationUrl;
        //认证基础信息
        public AuthenticationInfo authenticationInfo;
    }
    //返回数据
    public Data data;
}
