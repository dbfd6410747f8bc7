/*
 * Result response whose data holds one Base64 string, yzmBase64, for a graphic captcha.
 */
package com.ralravik.lyj.login.event;

import com.belrario.common.entity.Result;

/**
 * 功能描述:图形验证码的网络请求
 */

public class CaptchaEvent extends Result {


    public DataBean data;

    public static class DataBean {
        public String yzmBase64;
    }

}
