/*
 * Static helpers for house-listing screens. They build image and map URLs from raw paths and a
 * settings template, and format numbers to one or two decimals. They turn string arrays into
 * styled TextView tags added to a TagGroup, build SpannableStrings carrying small icons, and slide
 * a detail button into view. Each tag builder makes one TextView per non-empty entry, picks
 * margins, padding, colors and backgrounds from the custom and fromStyle flags or from the label
 * text, and adds it to the group. Two of them share the static tagIndex counter and reset it on
 * entry. Several colors and every span icon come from BaseApplication.getInstance() rather than a
 * passed Context.
 */
package com.belrario.common.houseinfo.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.Api;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.widget.MyImageSpan;
import com.belrario.common.widget.TagGroup;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class HouseUtil {
    /**
     * Ten color resources in a fixed, non-sequential order. setLargeListAllTag picks one by the
     * entry's array index modulo 10, so index 12 gets R.color.tag_3.
     */
    private static int[] tagColor = {R.color.tag_1, R.color.tag_5, R.color.tag_3, R.color.tag_4, R.color.tag_2, R.color.tag_6, R.color.tag_10, R.color.tag_8, R.color.tag_9, R.color.tag_7};
    /**
     * Class-wide counter shared by setLargeListTagMore and setLargeListTagMoreNoJxhf. Each resets
     * it to 0 on entry, advances it once per entry that reaches the label-matching branch, and
     * wraps it to 0 on reaching tagColor.length, so no count carries over between calls.
     */
    private static int tagIndex = 0;

    /**
     * 获取 成交详情 高大上的图片url
     *
     * @param img
     * @return
     */
    public static String getDealImageUrl(String img) {
        // A null path gives an empty string; any other path is returned with its characters
        // unchanged.
        StringBuilder sb = (null == img) ? new StringBuilder("") : new StringBuilder(img);
        return sb.toString();
    }

    /**
     * 获取eshopPic接口，houseList接口图片加载大图图片url地址
     *
     * @param img
     * @return
     */
    public static String getDelImageUrl(String img) {
        // A null path yields Api.IMAGE_HOST alone. Otherwise every "_sy." is replaced by ".", so
        // "a/pic_sy.jpg" becomes "a/pic.jpg", and a path without the marker is returned as is.
        StringBuilder sb = (null == img) ? new StringBuilder(Api.IMAGE_HOST) : new StringBuilder(img.contains("_sy.") ? img.replace("_sy.", ".") : img);
        return sb.toString();
    }

    /**
     * 获取img-thumbnail的jsonString
     *
     * @param context
     * @return
     */
    public static String getImageConfig(Context context) {
        // The settings template carries {wide} and {high} placeholders, filled here with the fixed
        // 400 and 300, so a template part "{wide}x{high}" becomes "400x300". An empty or null
        // template yields "".
        String s = AppSettingUtil.getImgThumbnail(context);
        if (!TextUtils.isEmpty(s)) {
            s = s.replace("{wide}", "400").replace("{high}", "300");
        } else {
            s = "";
        }
        return s;
    }

    /**
     * 获取img-thumbnail的jsonString
     *
     * @param context
     * @return
     */
    public static String getImageConfigBySize(Context context, int imageWidth, int imageHeight) {
        // Same substitution as getImageConfig, with the caller's sizes turned into text by
        // concatenation, e.g. 640 and 480 give "640" and "480". No range check is made, so zero or
        // negative sizes are written into the template as they are.
        String s = AppSettingUtil.getImgThumbnail(context);
        if (!TextUtils.isEmpty(s)) {
            s = s.replace("{wide}", imageWidth + "").replace("{high}", imageHeight + "");
        } else {
            s = "";
        }
        return s;
    }

    /**
     * 获取新房图片img-thumbnail的jsonString
     *
     * @param context
     * @return
     */
    public static String getNewCityXFImageConfig(Context context) {
        // Same substitution with the larger fixed 800 by 600 size; an empty template yields "".
        String s = AppSettingUtil.getImgThumbnail(context);
        if (!TextUtils.isEmpty(s)) {
            s = s.replace("{wide}", "800").replace("{high}", "600");
        } else {
            s = "";
        }
        return s;
    }

    /**
     * 获取小头像图片
     *
     * @param img
     * @return
     */
    public static String getSmallUserHeadImage(String img) {
        // Empty or null input returns "" without any query suffix.
        String resultUrl = "";
        if (!TextUtils.isEmpty(img)) {
            if (!img.startsWith("http://") && !img.startsWith("https://")) {
                resultUrl = "https://imgcloud.example/" + img + "?imageView2/2/w/180/h/180";
            } else {
                resultUrl = img + "?imageView2/2/w/180/h/180";
            }
        }
        return resultUrl;
    }

    /**
     * 获取完整的图片url
     *
     * @param img
     * @return
     */
    public static String getImageUrl(String img) {
        // The check is a bare "http" prefix, so both schemes pass through unchanged. A relative
        // path is appended right after Api.IMAGE_HOST with no separator added, so the host value
        // must supply any slash. Null gives "".
        StringBuilder sb = (null == img) ? new StringBuilder("") : (!img.startsWith("http") ? new StringBuilder(Api.IMAGE_HOST).append(img) : new StringBuilder(img));
        return sb.toString();
    }

    /**
     * 四舍五入保留两位小数
     *
     * @param d
     * @return
     */
    public static String formantDot(double d) {
        // Zero short-circuits to "0" with no decimals.
        if (d == 0) {
            return "0";
        }
        DecimalFormat df;
        // Below 1, the "0.00" pattern keeps the leading zero, so 0.5 prints "0.50" rather than
        // ".50". From 1 up, ".00" is enough because the integer digits print anyway. Negative
        // values also take this first branch.
        if (d < 1) {
            // Locale.US fixes the decimal separator to '.', which the indexOf check and the
            // regexes below rely on. A locale with a comma separator would leave them matching
            // nothing.
            df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        } else {
            df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        }
        String formatted = df.format(d);

        // Strips trailing zeros, then a dangling point. For example, 2.5 formats as "2.50" and
        // becomes "2.5"; 3.0 goes "3.00", then "3.", then "3"; 3.456 gives "3.46" with nothing
        // removed.
        if (formatted.indexOf(".") > 0) {
            formatted = formatted.replaceAll("0+?$", "");
            formatted = formatted.replaceAll("[.]$", "");
        }
        return formatted;
    }

    /**
     * 四舍五入保留一位小数
     *
     * @param d
     * @return
     */
    public static String formantOneDot(double d) {
        // Same scheme as formantDot at one decimal.
        if (d == 0) {
            return "0";
        }
        DecimalFormat df;
        if (d < 1) {
            df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        } else {
            df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
        }
        String formatted = df.format(d);

        // For example, 2.0 formats as "2.0" and trims to "2", while 0.36 formats as "0.4" and
        // stays.
        if (formatted.indexOf(".") > 0) {
            formatted = formatted.replaceAll("0+?$", "");
            formatted = formatted.replaceAll("[.]$", "");
        }
        return formatted;
    }

    /***
     * 四舍五入保留1位小数（形如：1.0 ）
     * @param d
     * @return
     */
    public static String formantOnlyOneDot(double d) {
        // Unlike formantOneDot, the trailing zero is kept: zero returns "0.0" and 2 returns "2.0".
        if (d == 0) {
            return "0.0";
        }
        DecimalFormat df;
        if (d < 1) {
            // No Locale is passed, so the decimal separator follows the device's default locale.
            df = new DecimalFormat("0.0");
        } else {
            df = new DecimalFormat(".0");
        }
        return df.format(d);
    }

    /**
     * 四舍五入保留2位小数（形如：1.00 ）
     *
     * @param d
     * @return
     */
    public static String formantTwoDot(double d) {
        // Fixed two-decimal output with zeros kept: zero returns "0.00", 0.5 returns "0.50" and 2
        // returns "2.00". The separator follows the default locale.
        if (d == 0) {
            return "0.00";
        }
        DecimalFormat df;
        if (d < 1) {
            df = new DecimalFormat("0.00");
        } else {
            df = new DecimalFormat(".00");
        }
        return df.format(d);
    }

    // 添加列表标签，最多处理前三项
    public static void setLargeListTag(Context mContext, String[] arr,
                                       TagGroup tg, int custom, int fromStyle) {
        // A null array or context adds nothing, and so does an empty array. A null tg is allowed
        // and only means the built views are dropped.
        if (arr == null || mContext == null) {
            return;
        }
        int mLength = arr.length;
        if (mLength <= 0) {
            return;
        }
        // 循环添加标签的文本
        for (int i = 0; i < mLength; i++) {
            // 当数据为空时，跳过当前循环
            if (TextUtils.isEmpty(arr[i]) || ("null").equals(arr[i])) {
                // The literal "null" is treated like an empty entry, so serialized null values
                // never become tags.
                continue;

            }
            // 创建一个TextView模板
            TextView tv = new TextView(mContext);
            // 设置TextView的宽高和左、上、右、下边距
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The right margin of 7 is raw pixels, while the padding below goes through dpToPx.
            lp.setMargins(0, 0, 7, 0);
            tv.setLayoutParams(lp);
            // 设置TextView的内边距
            tv.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 2),
                    DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 2));
            // 设置显示文本大小
            tv.setTextSize(COMPLEX_UNIT_SP, DeviceUtil.pxToSp(mContext, 10));
            // 循环填充标签
            tv.setText(String.valueOf(arr[i]));
            // custom 0 overrides fromStyle: every tag then gets bg_tag with home_white text.
            // Otherwise, fromStyle 2 uses tag_view, 3 uses tag_view_type_config, 4 uses
            // bg_view_type_uc and any other value uses tag_view_type. In those last three cases,
            // the exact label "笋盘" switches to tag_view_type_red with text color #E03236.
            if (custom == 0) {
                tv.setBackgroundResource(R.drawable.bg_tag);
                tv.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.home_white));
            } else {
                if (fromStyle == 2) {
                    tv.setTextColor(Color.parseColor("#9B9B9B"));
                    tv.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.tag_view));
                } else {
                    if (fromStyle == 3) {
                        if ("笋盘".equals(arr[i])) {
                            tv.setTextColor(Color.parseColor("#E03236"));
                            tv.setBackgroundResource(R.drawable.tag_view_type_red);
                        } else {
                            tv.setTextColor(Color.parseColor("#3D5688"));
                            tv.setBackgroundResource(R.drawable.tag_view_type_config);
                        }
                    } else if (fromStyle == 4) {
                        if ("笋盘".equals(arr[i])) {
                            tv.setTextColor(Color.parseColor("#E03236"));
                            tv.setBackgroundResource(R.drawable.tag_view_type_red);
                        } else {
                            tv.setTextColor(Color.parseColor("#3D5688"));
                            tv.setBackgroundResource(R.drawable.bg_view_type_uc);
                        }
                    } else {
                        if ("笋盘".equals(arr[i])) {
                            tv.setTextColor(Color.parseColor("#E03236"));
                            tv.setBackgroundResource(R.drawable.tag_view_type_red);
                        } else {
                            tv.setTextColor(Color.parseColor("#3D5688"));
                            tv.setBackgroundResource(R.drawable.tag_view_type);
                        }
                    }
                }
            }
            // Without a group the TextView is built and discarded, yet the index limit below still
            // applies.
            if (tg != null) {
                tg.addView(tv);
            }
            // The limit counts array indexes, not added tags, and sits after the skip, so empty
            // entries shape the result. ["a","b","","c"] adds a, b and c, while
            // ["a","","","d","e"] adds only a and d and returns at index 3.
            if (i >= 2) {
                return;
            }
        }
    }

    // 添加业主列表标签，星级房源显示图标，最多处理前三项
    public static void setLargeListTagFowOwener(Context mContext, String[] arr,
                                                TagGroup tg, int custom, int fromStyle) {
        // Same guards, skip rule and index-based limit as setLargeListTag.
        if (arr == null || mContext == null) {
            return;
        }
        int mLength = arr.length;
        if (mLength <= 0) {
            return;
        }
        // 循环添加标签的文本
        for (int i = 0; i < mLength; i++) {
            // 当数据为空时，跳过当前循环
            if (TextUtils.isEmpty(arr[i]) || ("null").equals(arr[i])) {
                continue;

            }
            // 创建一个TextView模板
            TextView tv = new TextView(mContext);
            // 设置TextView的宽高和左、上、右、下边距
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 7, 0);
            tv.setLayoutParams(lp);
            // 设置TextView的内边距
            if (fromStyle == 1) {
                lp.height = DeviceUtil.dip2px(mContext, 15);
                lp.gravity = Gravity.CENTER_VERTICAL;
                tv.setPadding(DeviceUtil.dpToPx(mContext, 5), 0,
                        DeviceUtil.dpToPx(mContext, 5), 0);
            } else {
                tv.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 2),
                        DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 2));
            }
            // 设置显示文本大小
            tv.setTextSize(COMPLEX_UNIT_SP, DeviceUtil.pxToSp(mContext, 10));
            // 循环填充标签
            tv.setText(String.valueOf(arr[i]));
            // custom 0 again wins over fromStyle. With custom non-zero, fromStyle 2 gives tag_view
            // with text color #9B9B9B, and every other style, including 1, goes to the star check
            // below.
            if (custom == 0) {
                tv.setBackgroundResource(R.drawable.bg_tag);
                tv.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.home_white));
            } else {

                if (fromStyle == 2) {
                    tv.setTextColor(Color.parseColor("#9B9B9B"));
                    tv.setBackground(ContextCompat.getDrawable(BaseApplication.getInstance(), R.drawable.tag_view));
                } else {
                    // Labels ending in "星房源" become icon-only: the text is cleared and the
                    // background is chosen by prefix. So "4星房源" uses icon_star_house4, and an
                    // unmatched one such as "2星房源" falls back to icon_star_house3.
                    if (arr[i].endsWith("星房源")) {
                        tv.setText("");
                        if (arr[i].startsWith("3星")) {
                            tv.setBackgroundResource(R.mipmap.icon_star_house3);
                        } else if (arr[i].startsWith("4星")) {
                            tv.setBackgroundResource(R.mipmap.icon_star_house4);
                        } else if (arr[i].startsWith("5星")) {
                            tv.setBackgroundResource(R.mipmap.icon_star_house5);
                        } else {
                            tv.setBackgroundResource(R.mipmap.icon_star_house3);
                        }
                    } else {
                        tv.setTextColor(Color.parseColor("#3D5688"));
                        tv.setBackgroundResource(R.drawable.tag_view_type);
                    }
                }
            }
            if (tg != null) {
                tg.addView(tv);
            }
            if (i >= 2) {
                return;
            }
        }
    }

    /**
     * Adds every non-empty entry with no limit, each on tag_view_type with a text color cycled
     * from tagColor. A null array or context adds nothing, and a null tg drops the views.
     */
    public static void setLargeListAllTag(Context mContext, String[] arr,
                                          TagGroup tg) {
        if (arr == null || mContext == null) {
            return;
        }
        int mLength = arr.length;
        if (mLength <= 0) {
            return;
        }
        // 循环添加标签的文本
        for (int i = 0; i < mLength; i++) {
            // 当数据为空时，跳过当前循环
            if (TextUtils.isEmpty(arr[i]) || ("null").equals(arr[i])) {
                continue;

            }
            // 创建一个TextView模板
            TextView tv = new TextView(mContext);
            // 设置TextView的宽高和左、上、右、下边距
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 7, 0);
            tv.setLayoutParams(lp);
            // 设置TextView的内边距
            tv.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 2),
                    DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 2));
            // 设置显示文本大小
            tv.setTextSize(COMPLEX_UNIT_SP, DeviceUtil.pxToSp(mContext, 10));
            // 循环填充标签
            tv.setText(String.valueOf(arr[i]));
            // The color index is the array index, so skipped entries still advance the cycle:
            // ["a","","c"] colors a with tagColor[0] and c with tagColor[2]. This method does not
            // touch tagIndex.
            tv.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), tagColor[i % tagColor.length]));
            tv.setBackgroundResource(R.drawable.tag_view_type);
            if (tg != null) {
                tg.addView(tv);
            }
        }
    }

    /**
     * Adds a styled tag for every non-empty entry, with the caller's text size and 10dp right and
     * bottom margins. arr and tg must be non-null: arr.length is read before the context check,
     * and addView is called on tg directly.
     */
    public static void setLargeListTagMore(Context mContext, String[] arr,
                                           int textSize, TagGroup tg, int custom, int fromStyle) {
        // Reset first so the shared counter starts at zero for this call, whatever an earlier call
        // left.
        tagIndex = 0;
        int mLength = arr.length;
        if (mLength <= 0) {
            return;
        }
        if (mContext == null) {
            return;
        }
        for (int i = 0; i < mLength; i++) {
            // 当数据为空时，跳过此次循环
            if (TextUtils.isEmpty(arr[i]) || ("null").equals(arr[i])) {
                continue;
            }
            // 创建一个TextView模板
            TextView tv = new TextView(mContext);
            // 设置TextView的宽高和左、上、右、下边距
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, DeviceUtil.dpToPx(mContext, 10), DeviceUtil.dpToPx(mContext, 10));
            tv.setLayoutParams(lp);
            // 设置TextView的内边距

            if (fromStyle == 3) {
                lp.height = DeviceUtil.dip2px(mContext, 15);
                lp.gravity = Gravity.CENTER_VERTICAL;
                tv.setPadding(DeviceUtil.dpToPx(mContext, 5), 0,
                        DeviceUtil.dpToPx(mContext, 5), 0);
            } else {
                tv.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 2),
                        DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 2));
            }
            // 设置显示文本大小
            tv.setTextSize(COMPLEX_UNIT_SP, DeviceUtil.pxToSp(mContext, textSize));
            // 循环填充标签
            tv.setText(String.valueOf(arr[i]));
            // custom 0 gives bg_tag with home_white text regardless of fromStyle. Otherwise,
            // fromStyle 2 gives tag_view, and every other style maps specific labels to icons.
            if (custom == 0) {
                tv.setBackgroundResource(R.drawable.bg_tag);
                tv.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.home_white));
            } else {
                if (fromStyle == 2) {
                    tv.setTextColor(Color.parseColor("#9B9B9B"));
                    tv.setBackgroundResource(R.drawable.tag_view);
                } else {
                    // The wrap below keeps tagIndex under tagColor.length, so every entry reaching
                    // this point enters the branch.
                    if (tagIndex < tagColor.length) {

                        // "免费专车" keeps the text "免费" but with color #00000000, whose alpha byte 00
                        // makes it invisible, so only the icon background is seen. "精选好房" and the
                        // status labels 在售, 待售 and 售罄 are cleared to empty text and shown only by
                        // their icons. Any other label uses tag_13 on tag_view_type.
                        if ("免费专车".equalsIgnoreCase(arr[i])) {
                            tv.setTextColor(Color.parseColor("#00000000"));
                            tv.setText("免费");
                            tv.setBackgroundResource(R.mipmap.icon_free_car);
                        } else if ("精选好房".equalsIgnoreCase(arr[i])) {
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                            tv.setText("");
                            tv.setBackgroundResource(R.mipmap.icon_star_house);
                        } else if ("在售".equalsIgnoreCase(arr[i])) {
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                            tv.setText("");
                            tv.setBackgroundResource(R.mipmap.icon_xf_zaishou);
                        } else if ("待售".equalsIgnoreCase(arr[i])) {
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                            tv.setText("");
                            tv.setBackgroundResource(R.mipmap.icon_xf_daishou);
                        } else if ("售罄".equalsIgnoreCase(arr[i])) {
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                            tv.setText("");
                            tv.setBackgroundResource(R.mipmap.icon_xf_shouqing);
                        } else {
                            tv.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.tag_13));
                            tv.setBackgroundResource(R.drawable.tag_view_type);
                        }
                    }
                    // Counts only entries that reached this branch. After the tenth such entry the
                    // counter is back to 0.
                    tagIndex++;
                    if (tagIndex >= tagColor.length) {
                        tagIndex = 0;
                    }

                }
            }
            // No null check on tg here, unlike setLargeListTag.
            tg.addView(tv);
        }
    }

    /**
     * Same flow as setLargeListTagMore without the fixed-height style: padding is always 5dp by
     * 2dp, and the label set below differs.
     */
    public static void setLargeListTagMoreNoJxhf(Context mContext, String[] arr,
                                                 int textSize, TagGroup tg, int custom, int fromStyle) {
        // Shared counter reset, as in setLargeListTagMore.
        tagIndex = 0;
        int mLength = arr.length;
        if (mLength <= 0) {
            return;
        }
        if (mContext == null) {
            return;
        }
        for (int i = 0; i < mLength; i++) {
            // 当数据为空时，跳过此次循环
            if (TextUtils.isEmpty(arr[i]) || ("null").equals(arr[i])) {
                continue;
            }
            // 创建一个TextView模板
            TextView tv = new TextView(mContext);
            // 设置TextView的宽高和左、上、右、下边距
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, DeviceUtil.dpToPx(mContext, 10), DeviceUtil.dpToPx(mContext, 10));
            tv.setLayoutParams(lp);
            // 设置TextView的内边距
            tv.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 2),
                    DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 2));

            // 设置显示文本大小
            tv.setTextSize(COMPLEX_UNIT_SP, DeviceUtil.pxToSp(mContext, textSize));
            // 循环填充标签
            tv.setText(String.valueOf(arr[i]));
            if (custom == 0) {
                tv.setBackgroundResource(R.drawable.bg_tag);
                tv.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.home_white));
            } else {
                if (fromStyle == 2) {
                    tv.setTextColor(Color.parseColor("#9B9B9B"));
                    tv.setBackgroundResource(R.drawable.tag_view);
                } else {
                    if (tagIndex < tagColor.length) {
                        // "免费专车", "精选好房" and "实地核验" show their icons with the text drawn fully
                        // transparent, and "免费专车" also shortens its text to "免费". Here "精选好房"
                        // keeps its text, whereas setLargeListTagMore clears it.
                        if ("免费专车".equalsIgnoreCase(arr[i])) {
                            tv.setTextColor(Color.parseColor("#00000000"));
                            tv.setText("免费");
                            tv.setBackgroundResource(R.mipmap.icon_free_car);
                        } else if ("精选好房".equalsIgnoreCase(arr[i])) {
                            tv.setTextColor(Color.parseColor("#00000000"));
                            tv.setText("精选好房");
                            tv.setBackgroundResource(R.mipmap.icon_star_house);
                        } else if ("实地核验".equalsIgnoreCase(arr[i])) {
                            tv.setTextColor(Color.parseColor("#00000000"));
                            tv.setText("实地核验");
                            tv.setBackgroundResource(R.mipmap.icon_shidiheyan);
                        } else if ("笋盘".equals(arr[i])) {
                            tv.setTextColor(Color.parseColor("#E03236"));
                            tv.setBackgroundResource(R.drawable.tag_view_type_red);
                        } else if (arr[i].startsWith("降价")) {
                            tv.setTextColor(Color.parseColor("#E03236"));
                            tv.setBackgroundResource(R.drawable.tag_view_type_red);
                        } else {
                            tv.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.tag_13));
                            tv.setBackgroundResource(R.drawable.tag_view_type);
                        }
                    }
                    tagIndex++;
                    if (tagIndex >= tagColor.length) {
                        tagIndex = 0;
                    }
                }
            }
            tg.addView(tv);
        }
    }

    /**
     * Convenience overload that fixes the text size at 10 before the same pxToSp conversion.
     */
    public static void setLargeListTagMore(Context mContext, String[] arr,
                                           TagGroup tg, int custom, int fromStyle) {
        setLargeListTagMore(mContext, arr, 10, tg, custom, fromStyle);
    }

    // 设置二手房攻略的标签
    public static void setEsfGongLueTag(Context mContext, String[] arr, int textSize,
                                        TagGroup tg) {
        // arr and tg must be non-null: arr.length is read before the context check, and tg is used
        // without one. Every non-empty entry gets the same bg_esf_gonglue_tag look, with a thinner
        // 1dp vertical padding and no limit on count.
        int mLength = arr.length;
        if (mLength <= 0) {
            return;
        }
        if (mContext == null) {
            return;
        }
        for (int i = 0; i < mLength; i++) {
            // 当数据为空时，跳过此次循环
            if (TextUtils.isEmpty(arr[i]) || ("null").equals(arr[i])) {
                continue;
            }
            // 创建一个TextView模板
            TextView tv = new TextView(mContext);
            // 设置TextView的宽高和左、上、右、下边距
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, DeviceUtil.dpToPx(mContext, 10), DeviceUtil.dpToPx(mContext, 10));
            tv.setLayoutParams(lp);
            // 设置TextView的内边距
            tv.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1),
                    DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1));
            // 设置显示文本大小
            tv.setTextSize(COMPLEX_UNIT_SP, DeviceUtil.pxToSp(mContext, textSize));
            // 循环填充标签
            tv.setText(String.valueOf(arr[i]));

            tv.setBackgroundResource(R.drawable.bg_esf_gonglue_tag);
            tv.setTextColor(Color.parseColor("#3D5688"));

            tg.addView(tv);
        }
    }

    /**
     * 楼盘详情的图地址
     *
     * @param lat
     * @param lng
     * @param locationName
     * @return
     */
    public static String getDetailsMapPicUrl(double lat, double lng, String locationName) {
        // The 830 by 360 size and zoom 16 are fixed; only the center varies.
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append("https://api.map.baidu.com/staticimage?");
        sbUrl.append("&width=830&height=360&zoom=16");
        // Coordinates are used only when both are non-zero, written longitude first: lat 22.5 and
        // lng 114.1 give "&center=114.1,22.5". If either is zero, the location name becomes the
        // center, and if that is also empty no center parameter is added at all.
        if ((lat != 0 && lng != 0)) {
            sbUrl.append("&center=");
            sbUrl.append(lng);
            sbUrl.append(",");
            sbUrl.append(lat);
        } else if (!TextUtils.isEmpty(locationName)) {
            sbUrl.append("&center=");
            sbUrl.append(locationName);
        }
        return sbUrl.toString();
    }

    /***
     * 房源详情UP
     * @param view
     * @param y
     */
    public static void showDetailUpBtn(final View view, int y) {
        // A positive y shows the button; zero or negative hides it at once with no animation.
        if (y > 0) {
            // Only a GONE view starts the slide, so repeated calls while it is already VISIBLE do
            // nothing.
            if (view.getVisibility() == View.GONE) {
                ObjectAnimator anim = null;
                // Slides from translation 0 up by 51dp. The view stays GONE while this runs and
                // becomes visible only in onAnimationEnd, already at its final -51dp offset.
                anim = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, -CommonUtils.dip2px(view.getContext(), 51)});
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                anim.start();
            }
        } else {
            // Hiding leaves translationY at -51dp; the next show restarts the animation from 0.
            view.setVisibility(View.GONE);
        }
    }

    /***
     * 带一个小对号的text
     * @param text
     * @return
     */
    public static SpannableString getTextContent(String text) {
        // The check icon is spanned over character 0 only, so text needs at least one character.
        // An empty string makes setSpan fail because the span end 1 lies past the end.
        SpannableString blogContent = new SpannableString(text);
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.screen_more_gou);
        // Explicit bounds give the icon its 10 by 9dp size in the span.
        drawable.setBounds(0, 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 10), DeviceUtil.dip2px(BaseApplication.getInstance(), 9));
        blogContent.setSpan(new MyImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return blogContent;
    }

    /***
     * 用于特殊处理热门地铁，使整齐
     * @param text
     * @return
     */
    public static SpannableString getSubwayTag(String text) {
        // The icon goes on index 2, so a two-character name gets a trailing space to carry it:
        // "地铁" becomes "地铁 ". A longer name puts the icon on its third character, and a name
        // shorter than two characters makes the span run past the end.
        if (text.length() == 2) {
            text += " ";
        }
        SpannableString blogContent = new SpannableString(text);
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.subway_hot_tag);
        // Every subway tag uses the same 30 by 14dp icon size.
        drawable.setBounds(0, 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 30), DeviceUtil.dip2px(BaseApplication.getInstance(), 14));
        blogContent.setSpan(new MyImageSpan(drawable), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return blogContent;
    }

    /**
     * @param text   文本
     * @param isStar true:精选好房  false:免费专车
     * @return
     */
    public static SpannableString getStarHouseOrFreeCar(String text, boolean isStar) {

        // Null or empty text gives an empty span with no icon, so the setSpan below always has
        // characters to work on.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        // Two leading spaces are added: the first carries the icon span at 0 to 1, and the second
        // stays as a gap before the text. For example, "新盘" becomes "  新盘".
        text = "  " + text;
        SpannableString blogContent = new SpannableString(text);

        Drawable drawable;
        // Both icons get the same 50 by 15dp bounds; only the drawable differs.
        if (isStar) {
            drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_star_house);
            drawable.setBounds(0, 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 50), DeviceUtil.dip2px(BaseApplication.getInstance(), 15));
        } else {
            drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_free_car);
            drawable.setBounds(0, 0, DeviceUtil.dip2px(BaseApplication.getInstance(), 50), DeviceUtil.dip2px(BaseApplication.getInstance(), 15));
        }

        blogContent.setSpan(new MyImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return blogContent;
    }

    public static String getNoSYImageUrl(String img) {
        // Returns the input unchanged, or "" for null. No "_sy." replacement happens here, unlike
        // getDelImageUrl.
        String resultUrl = "";
        if (img != null) {
            resultUrl = img;
        }
        return resultUrl;
    }
}
