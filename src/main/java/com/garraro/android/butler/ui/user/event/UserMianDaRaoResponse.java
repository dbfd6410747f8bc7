/*
 * Holds a response whose data.result is one record keyed by id and phone, with a status, reason
 * text, a selected reason option, a toOther value, and creation and modification times.
 */
package com.garraro.android.butler.ui.user.event;

import com.belrario.common.entity.Result;

/**
 * 文件名称          UserMianDaRaoResponse.java
 */
public class UserMianDaRaoResponse extends Result{

    public DataBean data;

    public static class DataBean {

        public ResultBean result;

        public static class ResultBean {

            public int id;
            public String phone;
            public int status;
            public String reason;
            public String reasonOption;
            public String toOther;
            public long createTime;
            public long modifyTime;
        }
    }
}
