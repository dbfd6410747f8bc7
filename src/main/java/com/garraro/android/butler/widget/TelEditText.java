/*
 * Edit text that regroups typed digits as a phone number in groups of three, four and four
 * separated by single spaces, and returns the number without spaces. On each change the watcher
 * strips spaces, rebuilds the grouped text, writes it back and moves the cursor, using a flag to
 * skip the change event that its own setText causes.
 */
package com.garraro.android.butler.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class TelEditText extends AppCompatEditText {

    /**
     * When false, the watcher leaves the text as typed.
     */
    public boolean isTel = true;
    private String addString = " ";
    private boolean isRun = false;
    /**
     * Last formatted text, used to tell whether an edit made the text longer.
     */
    private String afterText = "";

    public TelEditText(Context context) {
        super(context);
        init();
    }

    public TelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.addTextChangedListener(new TextWatcher() {
            /**
             * 把输入内容按 3-4-4 的格式插入空格
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // setText inside this method fires onTextChanged again; the flag set on the
                    // user's change makes that nested call clear it and return, so each edit is
                    // reformatted once.
                    if (isRun) {
                        isRun = false;
                        return;
                    } else {
                        isRun = true;
                    }
                    //记录当前光标位置
                    int current = getSelectionStart();
                    //判断是否是手机号
                    if (isTel) {
                        //过滤空格的操作
                        String filter = "";
                        String digits = s.toString();
                        digits = digits.replace(" ", "");
                        int groupStart = 0;
                        // For 13812345678 the first three digits give "138 ", then "1234 " while
                        // more than four digits remain after the group, then the rest, giving "138
                        // 1234 5678"; seven digits give "138 1234", so a space follows a group
                        // only when more digits come after it.
                        if (3 < digits.length()) {
                            filter += digits.substring(0, 3) + addString;
                            groupStart = 3;
                        }
                        while (groupStart + 4 < digits.length()) {
                            filter += digits.substring(groupStart, groupStart + 4) + addString;
                            groupStart += 4;
                        }
                        filter += digits.substring(groupStart);

                        //更新数据
                        setText(filter);
                        //更新光标的位置
                        if (afterText.length() < filter.length()) {
                            // After growth the cursor goes to the end, but only up to 13
                            // characters, the length of a fully grouped 11-digit number.
                            if (filter.length() <= 13) {
                                setSelection(filter.length());
                            }
                        } else {
                            // The expression equals current, the cursor position read before
                            // setText; it is kept when it lies in the new text and is at most 13,
                            // otherwise the end is used if that is at most 13.
                            int index = filter.length() - (filter.length() - current);
                            if (index > 0 && index <= filter.length()) {
                                if (index <= 13) {
                                    setSelection(index);
                                }
                            } else if (filter.length() <= 13) {
                                setSelection(filter.length());
                            }
                        }
                        afterText = filter;
                        return;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }


            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * 获取电话字符串
     *
     * @return
     */
    public String getTelString() {
        // Strips surrounding whitespace and every space, so "138 1234 5678" yields 13812345678.
        return getText().toString().trim().replace(" ", "");
    }
}
