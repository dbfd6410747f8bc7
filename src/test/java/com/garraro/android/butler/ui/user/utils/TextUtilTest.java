/*
 * Unit checks of TextUtil's nickname rules and of its emoji-blocking input filter.
 */
package com.garraro.android.butler.ui.user.utils;

import android.app.Application;
import android.text.InputFilter;
import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs on a plain Application, so these checks do not depend on the app's own start-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextUtilTest {

    @Test
    public void nicknameRules() {
        // All digits are refused before the format check.
        assertTrue(TextUtil.isNumber("123456"));
        assertFalse(TextUtil.isNumber("12a"));
        assertTrue(TextUtil.cheakNickName("乐乐_Home1"));
        assertFalse(TextUtil.cheakNickName("有 空格"));
        // Sixteen characters are refused.
        assertFalse(TextUtil.cheakNickName("一二三四五六七八九十一二三四五六"));
        // A string of spaces counts as empty.
        assertTrue(TextUtil.isEmpty("   "));
    }

    @Test
    public void emojiFilterDropsEmojiAndKeepsText() {
        InputFilter filter = TextUtil.getInputFilterProhibitEmoji();
        SpannableString dest = new SpannableString("");
        // A null from an InputFilter keeps the source as typed.
        assertNull(filter.filter("好房子", 0, 3, dest, 0, 0));
        String withEmoji = "好\uD83D\uDE00房";
        // The two-char surrogate pair is dropped, leaving 2 of the 4 chars.
        assertEquals("好房", filter.filter(withEmoji, 0, withEmoji.length(), dest, 0, 0).toString());
    }
}
