/*
 * Response model extending Result for a WeChat login lookup. Its data holds the user's avatar URL,
 * nickname and sex, plus the WeChat openid, unionid, scope and access and refresh tokens with the
 * expires_in value.
 */
package com.belrario.common.event;

import com.belrario.common.entity.Result;

public class OnWeiXinOpenIdResult extends Result {

    public DataBean data;

    public static class DataBean {
        public WeiXinUserInfo user;
        public WeiXinBean weixin;

        public static class WeiXinUserInfo {
            public String headimgurl;
            public String nickname;
            public String sex;
        }

        public static class WeiXinBean {
            public String openid;
            public String unionid;
            public String access_token;
            public String scope;
            public int expires_in;
            public String refresh_token;
        }
    }
}
