/*
 * Holds input patterns for phone, password, code, name, email, price and symbol checks, plus
 * helpers that build request credentials. verifyInfo tests a string against any of the patterns.
 * getToken encrypts the corrected current time with the login public key kept by UserInfoUtil, so
 * setLoginPublicKeyString and setDiffTime must have run first. getKeyMap adds the stored id and
 * session token instead.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belrario.common.security.RSAUtil;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Title 民用房系列输入正则表达式处理工具类
 * <p>
 */
public class VerifyUtil {
    //电话号码输入验证正则表达式
    public static final String PHONE_REG = "^(1(([3456789][0-9])))\\d{8}$";
    //密码输入验证正则表达式
    public static final String PWD_REG = "^[-\\da-zA-Z`=\\[\\];',./~!@#$%^&*()_+|{}:\"<>?]{6,16}$";
    /**
     * Unlike PWD_REG, this accepts 1 to 16 characters from a smaller symbol set.
     */
    public static final String PWD_REG2 = "^[a-zA-Z0-9,./~!@#$%^&*()_+|{}:]{1,16}$";
    //验证码输入验证正则表达式
    public static final String VERIFY_CODE_REG = "^\\d{6}$";
    //用户名输入验证正则表达式
    public static final String NAME_REG = "^[\\u4e00-\\u9fa5a-zA-Z]{1}.*$";
    //邮箱验证地址正则表达式
    public static final String E_MAIL_REG = "^([a-z0-9A-Z]+[-|\\_.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    //价格输入规则
    public static final String PRICE_REG = "^(\\d+)(\\.\\d{1})?$";

    public static final String RELEASE_ENTRUST_NAME_REG = "^[\\u4e00-\\u9fa5a-zA-Z]+$";//只允许输入中文或者字母

    //匹配表情符号及杂项符号
    public static final String RELEASE_ENTRUST_INPUT_DONGGE
            = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";

    public static boolean verifyInfo(String str, String regRexp) {
        // The pattern is compiled on each call, and find() is used, so an unanchored pattern such
        // as the symbol pattern matches anywhere in the string.
        Pattern pattern = Pattern.compile(regRexp);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    //用登录公钥加密校正后的当前时间，生成token
    public static String getToken(Context mContext) {
        String token = "";
        try {
            String str = String.valueOf(System.currentTimeMillis() - UserInfoUtil.getDiffTime(mContext));
            // The token stays empty when no public key is stored or when encryption throws.
            if (!TextUtils.isEmpty(UserInfoUtil.getLoginPublicKeyString(mContext)))
                token = RSAUtil.encryptByKey(str, RSAUtil.getPublicKeyFromString(UserInfoUtil.getLoginPublicKeyString(mContext)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    public static Map<String, String> getKeyMap(Context mContext, Map<String, String> map) {
        if (map != null) {
            // These are the stored id and the stored session token from UserInfoUtil, not the
            // encrypted token built above; a null map is returned as null.
            map.put("userId", UserInfoUtil.getId(mContext) + "");
            map.put("token", UserInfoUtil.getToken(mContext));
        }
        return map;
    }
}
