// Stand-in for the NIM UI kit: turns emoji texts ("[smile]") in a message into their pictures.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoonUtil {
    private static final Pattern EMOJI = Pattern.compile("\\[[^\\[\\]]+\\]");
    private static final float DEFAULT_SCALE = 0.6f;

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(makeSpannable(context, value, align, DEFAULT_SCALE));
        }
    }

    /** Like identifyFaceExpression; links written as &lt;a href&gt; tags are shown as clickable links too. */
    public static void identifyFaceExpressionAndATags(Context context, View textView, String value, int align) {
        if (!(textView instanceof TextView)) {
            return;
        }
        TextView text = (TextView) textView;
        if (value != null && value.contains("<a")) {
            Spanned html = Html.fromHtml(value);
            SpannableString spannable = new SpannableString(html);
            addEmojiSpans(context, spannable, align, DEFAULT_SCALE);
            text.setText(spannable);
            text.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            text.setText(makeSpannable(context, value, align, DEFAULT_SCALE));
        }
    }

    /** The digest of a conversation with its emoji as pictures scaled to the text. */
    public static SpannableString getRecentVHFaceExpressionAndTags(Context context, String value, int align, float scale) {
        return makeSpannable(context, value, align, scale);
    }

    private static SpannableString makeSpannable(Context context, String value, int align, float scale) {
        SpannableString spannable = new SpannableString(value == null ? "" : value);
        addEmojiSpans(context, spannable, align, scale);
        return spannable;
    }

    private static void addEmojiSpans(Context context, SpannableString spannable, int align, float scale) {
        if (TextUtils.isEmpty(spannable)) {
            return;
        }
        Matcher matcher = EMOJI.matcher(spannable);
        while (matcher.find()) {
            Drawable drawable = EmojiManager.getDrawable(context, matcher.group());
            if (drawable == null) {
                continue;
            }
            float textSize = 48 * scale;
            int size = (int) (textSize * context.getResources().getDisplayMetrics().density / 2);
            drawable.setBounds(0, 0, size, size);
            int spanAlign = align == ImageSpan.ALIGN_BASELINE ? ImageSpan.ALIGN_BASELINE : ImageSpan.ALIGN_BOTTOM;
            spannable.setSpan(new ImageSpan(drawable, spanAlign), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
