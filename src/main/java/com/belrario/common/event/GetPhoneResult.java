/*
 * Response model extending Result with a data object holding a mobile number string.
 */
package com.belrario.common.event;

import com.belrario.common.entity.Result;

public class GetPhoneResult extends Result {

    public DataBean data;

    public static class DataBean {
        public String mobile;
    }
}
