/*
 * A Result subclass carrying the login payload: a check flag, user info, server time, a new-user
 * flag and a token.
 */
package com.belrario.common.entity;

public class LoginResult extends Result {
    public LoginEntity data;

    public static class LoginEntity {
        public boolean checkSuccess;
        public UserInfoEntity userInfo;
        public long serverTime;//	服务器当前时间时间戳，us
        public int newUser;//	是否是新用户。1是新用户，0不是新用户
        public String token;
    }

}
