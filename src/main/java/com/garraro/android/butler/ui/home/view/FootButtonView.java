/*
 * Bottom-bar button built from a Lottie icon, a label, a count or tag badge, a red dot and a "new"
 * image, all inflated from view_footbtn into this RelativeLayout. The constructor reads checked
 * and unchecked colours, backgrounds, the label and the animation file from the footBtn styleable.
 * setChecked and setBtnLottieAnim switch between the two looks by playing or resetting the
 * animation and changing bold text, colour and background, and setColor reads isChecked to pick
 * which colour to apply. setMessNumber and setFocusTag show the txt_new badge, while cancelText
 * and canceFocuslText hide it.
 */
package com.garraro.android.butler.ui.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.widget.TextViewUtils;

public class FootButtonView extends RelativeLayout {

    /**
     * Kept for the dp-to-pixel conversions in the badge and icon sizing methods.
     */
    private Context mContext;
    private LottieAnimationView img_icon;
    private TextView txt_new;
    private TextView txt_content;
    private View footView, redDot;
    private String onText, lottieFile;
    /**
     * These hold resource ids, not resolved colours; each use resolves them with
     * ContextCompat.getColor, so they must stay valid resource ids.
     */
    private int onTextColor, unTextColor, onTopImage, unTopImage, onBg, unBg;
    /**
     * Only setChecked and the constructor write this; setColor reads it to choose between
     * onTextColor and unTextColor.
     */
    private boolean isChecked;

    private ImageView img_icon_new;

    public FootButtonView(Context context) {
        this(context, null);
    }

    public FootButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FootButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // attribute indices within R.styleable.footBtn
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.footBtn);
        // Each read falls back to a default resource when the attribute is absent, so a button
        // declared with no attributes still has valid colours and backgrounds.
        onTextColor = typedArray.getResourceId(2, R.color.main_foot_txt_selector_C6);
        unTextColor = typedArray.getResourceId(6, R.color.main_foot_txt_normal_C8);

        onTopImage = typedArray.getResourceId(3, R.mipmap.ic_launcher);
        unTopImage = typedArray.getResourceId(7, R.mipmap.ic_launcher);

        onBg = typedArray.getResourceId(1, R.color.transparent);
        unBg = typedArray.getResourceId(5, R.color.transparent);

        isChecked = typedArray.getBoolean(0, false);

        onText = typedArray.getString(4);
        lottieFile = typedArray.getString(8);

        // Inflated without a parent and then added, so the root attributes of view_footbtn are not
        // applied and addView supplies default layout params.
        footView = View.inflate(context, R.layout.view_footbtn, null);
        addView(footView);
        img_icon = (LottieAnimationView) footView.findViewById(R.id.foot_img_icon);
        txt_content = (TextView) footView.findViewById(R.id.foot_txt_content);
        txt_new = (TextView) footView.findViewById(R.id.foot_img_mess_new);
        img_icon_new = (ImageView) footView.findViewById(R.id.foot_img_new);
        redDot = footView.findViewById(R.id.foot_red_dot);


        // A missing or empty label hides the text view entirely rather than leaving an empty gap.
        if (TextUtils.isEmpty(onText))
            txt_content.setVisibility(View.GONE);
        else {
            txt_content.setVisibility(View.VISIBLE);
            txt_content.setText(onText);
        }

        img_icon.setAnimation(lottieFile);
        img_icon.useHardwareAcceleration(true);

        // The unchecked branch does not cancel the animation, because nothing has been played yet
        // at construction time.
        if (isChecked) {
            img_icon.playAnimation();
            txt_content.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), onTextColor));
            TextViewUtils.setBoldText(txt_content);
            setBackgroundResource(onBg);
        } else {
            txt_content.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), unTextColor));
            TextViewUtils.setUnBoldText(txt_content);
            setBackgroundResource(unBg);
        }
        setGravity(Gravity.CENTER);
        // Recycled only after every attribute has been read, since the TypedArray cannot be used
        // afterwards.
        typedArray.recycle();
    }

    /**
     * 设置操作是否被选中
     */
    public void setChecked(boolean isChecked) {
        // This method stores isChecked, so setColor reads the current state.
        this.isChecked = isChecked;
        if (isChecked) {
            img_icon.playAnimation();
            TextViewUtils.setBoldText(txt_content);
            txt_content.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), onTextColor));
            setBackgroundResource(onBg);
            txt_new.setBackgroundResource(R.drawable.bg_home_meg_reddot);
        } else {
            // Cancelling alone would leave the icon on whatever frame it reached. setFrame(0)
            // returns it to the start, so the next check plays from the beginning.
            img_icon.cancelAnimation();
            img_icon.setFrame(0);
            TextViewUtils.setUnBoldText(txt_content);
            txt_content.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), unTextColor));
            setBackgroundResource(unBg);
            txt_new.setBackgroundResource(R.drawable.bg_home_meg_reddot);
        }
    }

    /**
     * 设置消息数量
     *
     * @param messageNumber
     */
    public void setMessNumber(int messageNumber) {
        // The badge is shown for any value, including 0 and negatives.
        txt_new.setVisibility(View.VISIBLE);
        // For example, 150 shows " 99+ " and leaves the minimum width from the previous call. 42
        // gets an 18dp minimum width, and 5 gets 15dp.
        if (messageNumber > 99) {
            txt_new.setText(" 99+ ");
        } else {
            txt_new.setText(String.valueOf(messageNumber));
            if (messageNumber >= 10) {
                txt_new.setMinimumWidth(DeviceUtil.dip2px(mContext, 18));
            } else {
                txt_new.setMinimumWidth(DeviceUtil.dip2px(mContext, 15));
            }
        }
    }

    /**
     * 设置并显示关于自己标签
     *
     * @param messageNumber
     */
    public void setFocusTag(String messageNumber) {
        // A null or empty tag shows the red dot instead of the text badge.
        if (!TextUtils.isEmpty(messageNumber)) {
            txt_new.setText(messageNumber);
            // Text containing 万 gets smaller 8sp text, a 15dp left margin and no side padding on
            // footView. Other text gets 9sp, an 18dp margin and 5dp side padding.
            if (messageNumber.contains("万")) {
                txt_new.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                ((LayoutParams) txt_new.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext, 15);
                footView.setPadding(0, DeviceUtil.dip2px(mContext, 1), 0, DeviceUtil.dip2px(mContext, 6));
                txt_new.setPadding(DeviceUtil.dip2px(mContext, 4), 0, DeviceUtil.dip2px(mContext, 4), 0);
            } else {
                txt_new.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                ((LayoutParams) txt_new.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext, 18);
                footView.setPadding(DeviceUtil.dip2px(mContext, 5), DeviceUtil.dip2px(mContext, 1), DeviceUtil.dip2px(mContext, 5), DeviceUtil.dip2px(mContext, 6));
                txt_new.setPadding(DeviceUtil.dip2px(mContext, 2), 0, DeviceUtil.dip2px(mContext, 2), 0);
            }
            // Sizing depends on character count. For example, "3" gets a 15dp minimum width and
            // "12" gets 18dp.
            if (messageNumber.length() > 1) {
                txt_new.setMinimumWidth(DeviceUtil.dip2px(mContext, 18));
            } else {
                txt_new.setMinimumWidth(DeviceUtil.dip2px(mContext, 15));
            }
            txt_new.setMinimumHeight(DeviceUtil.dip2px(mContext, 15));
            redDot.setVisibility(GONE);
            txt_new.setVisibility(VISIBLE);
        }else{
            redDot.setVisibility(VISIBLE);
            txt_new.setVisibility(GONE);
        }
        // The global flag is set in both branches, including when the tag is empty.
        Consts.hasUserTag = true;
    }

    /**
     * 隐藏未读数
     */
    public void cancelText() {
        // This hides only the text badge and leaves the red dot as it was; canceFocuslText hides
        // both.
        txt_new.setVisibility(View.GONE);
    }

    public void canceFocuslText() {
        txt_new.setVisibility(View.GONE);
        redDot.setVisibility(View.GONE);
    }

    /**
     * 设置文字颜色
     *
     * @param unTextColor
     * @param onTextColor
     */
    public void setColor(int unTextColor, int onTextColor) {
        // The ids are stored so that later setChecked calls use them, and they are also applied at
        // once according to the current isChecked.
        this.onTextColor = onTextColor;
        this.unTextColor = unTextColor;
        if (isChecked) {
            txt_content.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), this.onTextColor));
        } else {
            txt_content.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), this.unTextColor));
        }
    }

    public void setNewShow() {
        img_icon_new.setVisibility(View.VISIBLE);
    }

    public void setNewHiden() {
        img_icon_new.setVisibility(View.GONE);
    }

    /**
     * 开放设置加载的文本
     *
     * @param message
     */
    public void setBtnText(String message) {
        // An empty message keeps the current label unchanged.
        if (!TextUtils.isEmpty(message)) {
            txt_content.setText(message);
        }
    }

    /**
     * 开放设置lottie动画
     *
     * @param image
     */
    public void setBtnLottieAnim(String image, boolean isCharacter, boolean isClick) {
        // Nothing changes when the stored file name is contained in the new one, not even the
        // isClick styling. For example, stored "a.json" and new "x/a.json" is treated as the same
        // animation.
        if (!image.contains(lottieFile)) {
            lottieFile = image;
            // A character animation gets a 36dp icon with the label hidden; otherwise the icon is
            // 26dp and the label is shown.
            if (isCharacter) {
                img_icon.getLayoutParams().width = DeviceUtil.dip2px(mContext, 36);
                img_icon.getLayoutParams().height = DeviceUtil.dip2px(mContext, 36);
                txt_content.setVisibility(GONE);
            } else {
                img_icon.getLayoutParams().width = DeviceUtil.dip2px(mContext, 26);
                img_icon.getLayoutParams().height = DeviceUtil.dip2px(mContext, 26);
                txt_content.setVisibility(VISIBLE);
            }
            img_icon.setAnimation(lottieFile);
            img_icon.useHardwareAcceleration(true);
            // This applies the same checked or unchecked look as setChecked but does not store
            // isChecked, so setColor still follows the last setChecked or constructor value.
            if (isClick) {
                img_icon.playAnimation();
                TextViewUtils.setBoldText(txt_content);
                txt_content.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), onTextColor));
                setBackgroundResource(onBg);
                txt_new.setBackgroundResource(R.drawable.bg_home_meg_reddot);
            } else {
                img_icon.cancelAnimation();
                img_icon.setFrame(0);
                TextViewUtils.setUnBoldText(txt_content);
                txt_content.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), unTextColor));
                setBackgroundResource(unBg);
                txt_new.setBackgroundResource(R.drawable.bg_home_meg_reddot);
            }
        }
    }
}
