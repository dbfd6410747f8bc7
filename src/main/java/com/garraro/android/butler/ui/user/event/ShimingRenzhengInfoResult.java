/*
 * Models a verification-info response: data carries an authenticationInfo record with the person's
 * name, contact, ID document fields, audit outcome and timestamps, plus URLs and flags alongside
 * it. Values are only stored; nothing is checked or converted.
 */
package com.garraro.android.butler.ui.user.event;

import com.belrario.common.entity.Result;

/**
 * 文件名称          ShimingRenzhengInfoResult.java
 */
public class ShimingRenzhengInfoResult extends Result {

    public DataBean data;

    public static class DataBean {

        public AuthenticationInfoBean authenticationInfo;
        public String certificationUrl;
        public String businessAuthenticationInfo;
        public String businessUrl;
        public boolean entrustUser;

        public static class AuthenticationInfoBean {

            public String id;
            public String systemSn;
            public String systemSnName;
            public int verifiedWay;
            public String configId;
            public String auditFailReason;
            /**
             * authenticationPass and auditFailReason are separate fields; nothing here ties one to
             * the other, so readers should consult both.
             */
            public boolean authenticationPass;
            public long auditorTime;
            public String customerId;
            public String name;
            public String tel;
            public String idCard;
            public String idType;
            public String idTypeStr;
            public int threeAuthStatus;
            public long insertTime;
            public long updateTime;
        }
    }
}
