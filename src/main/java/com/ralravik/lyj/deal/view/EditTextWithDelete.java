/*
 * An edit text that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text, and empties itself when that icon is tapped. Focus and text callbacks both drive
 * setDeleteIconVisible, and the hasFocus field tells the text callback whether to act.
 */
package com.ralravik.lyj.deal.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralravik.lyj.deal.R;

/**
 * 带删除按钮的输入框：有焦点且有内容时右侧显示删除图标，点击清空内容
 */
public class EditTextWithDelete extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable mDeleteDrawable;
    private boolean hasFocus;

    public EditTextWithDelete(Context context) {
        super(context);
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //布局中设置了右侧图标时使用它
        mDeleteDrawable = getCompoundDrawables()[2];
        // Index 2 is the right slot, so an icon set in XML wins over the bundled one.
        if (mDeleteDrawable == null) {
            mDeleteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.select_close);
        }
        if (mDeleteDrawable != null) {
            // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds
            // variant, draws nothing without them.
            mDeleteDrawable.setBounds(0, 0, mDeleteDrawable.getIntrinsicWidth(), mDeleteDrawable.getIntrinsicHeight());
        }
        setDeleteIconVisible(false);
        // If another focus listener is set on this view later, it replaces this one, and the icon
        // stops following focus.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setDeleteIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mDeleteDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            //点在删除图标上
            boolean touchDelete = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            // The icon lies between the total right padding and the plain right padding. With a
            // width of 300, a total right padding of 60 and a right padding of 10, a tap counts
            // when x is between 240 and 290.
            if (touchDelete) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setDeleteIconVisible(hasFocus && length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setDeleteIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
