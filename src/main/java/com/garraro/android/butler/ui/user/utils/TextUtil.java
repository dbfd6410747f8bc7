/*
 * Static string checks and an input filter for user fields; each regex is compiled once into a
 * static field and shared by every call.
 */
package com.garraro.android.butler.ui.user.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 用户模块文本工具类
 */
public class TextUtil {

    //纯数字
    private static final Pattern NUMBER_PATTERN = Pattern.compile("^[0-9]+$");
    //昵称: 中文、字母、数字、下划线、减号, 1-15位
    private static final Pattern NICK_NAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z0-9_\\-]{1,15}$");
    //表情符号及杂项符号
    private static final Pattern EMOJI_PATTERN = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|[\u2600-\u27FF]");

    /**
     * null、空串或只有空白时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 非空且不是"null"
     */
    public static boolean isValidate(String str) {
        return !isEmpty(str) && !"null".equalsIgnoreCase(str.trim());
    }

    /**
     * 是否全部为数字
     */
    public static boolean isNumber(String str) {
        // An empty string fails, because the pattern needs at least one digit; only ASCII 0 to 9
        // count.
        return str != null && NUMBER_PATTERN.matcher(str).matches();
    }

    /**
     * 校验昵称格式
     */
    public static boolean cheakNickName(String nickName) {
        // The length 1 to 15 counts characters, so one Chinese character counts as one; "a_b-1"
        // passes, while "a b" fails on the space.
        return nickName != null && NICK_NAME_PATTERN.matcher(nickName).matches();
    }

    /**
     * 禁止输入表情的过滤器
     */
    public static InputFilter getInputFilterProhibitEmoji() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the inserted text as it is, which is how InputFilter
                // signals no change.
                if (source == null || start >= end) {
                    return null;
                }
                // Only the newly inserted range is checked; text already in dest is left alone.
                CharSequence input = source.subSequence(start, end);
                if (EMOJI_PATTERN.matcher(input).find()) {
                    // Returns the inserted text with the matches removed, as a plain string
                    // without spans; pasting "hi" followed by a matched symbol inserts just "hi".
                    return EMOJI_PATTERN.matcher(input).replaceAll("");
                }
                return null;
            }
        };
    }
}
