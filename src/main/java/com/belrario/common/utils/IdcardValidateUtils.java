/*
 * Checks an 18-character ID number through three gates in order, returning false at the first that
 * fails. The first 17 characters must be digits. Characters 7 to 14 must parse as a real yyyyMMdd
 * date no later than now. The last character must match a weighted checksum of the first 17
 * digits.
 */
package com.belrario.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验
 */
public class IdcardValidateUtils {

    /**
     * Weight for each of the first 17 digits. The sum of digit times weight, modulo 11, indexes
     * CHECK_CODE.
     */
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验 18 位身份证号：格式、出生日期、校验码
     */
    public static boolean validateIdCard18(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return false;
        }
        String code17 = idCard.substring(0, 17);
        if (!code17.matches("\\d{17}")) {
            return false;
        }
        String birthday = code17.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible days, such as day 31 in a 30-day month, instead of
        // rolling them into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            if (date.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (code17.charAt(i) - '0') * POWER[i];
        }
        // The last character is upper-cased first, so a lower-case 'x' matches 'X'.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODE[sum % 11];
    }
}
