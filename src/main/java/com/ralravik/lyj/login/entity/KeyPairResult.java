/*
 * Result response whose data holds a public and private key pair as strings.
 */
package com.ralravik.lyj.login.entity;

import com.belrario.common.entity.Result;

/**
 * 功能描述:接口返回密钥对
 */

public class KeyPairResult extends Result {

    public KeyPairEntity data;

    public static class KeyPairEntity {

        public String publicKeyString;
        public String privateKeyString;

    }

}
