/*
 * Restricts an EditText to a money amount as it is typed: no leading dot, at most one dot, at most
 * two decimal digits, a capped length, and no leading zero before other digits. Each rule rewrites
 * the view's text in onTextChanged, and afterTextChanged only notifies the optional
 * ContentCallback.
 */
package com.ralravik.lyj.deal.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 监听EditText 一般用于输入金额 禁止前端输入非法字符
 */
public class DelPriceTextWatcher implements TextWatcher {

    /**
     * Total length allowed once a dot is present; INTLENGTH is three less, leaving room for the
     * dot and two decimals, so the defaults give 14 + 1 + 2 = 17.
     */
    private int MAXLENGTH = 17;
    private int INTLENGTH = 14;
    private EditText view;
    private ContentCallback contentCallback;

    public DelPriceTextWatcher(EditText view) {
        this.view = view;
    }

    public DelPriceTextWatcher(EditText view, int MAXLENGTH) {
        this.view = view;
        this.MAXLENGTH = MAXLENGTH;
        this.INTLENGTH = MAXLENGTH - 3;
    }

    public DelPriceTextWatcher(EditText view, int MAXLENGTH, ContentCallback contentCallback) {
        this.view = view;
        this.MAXLENGTH = MAXLENGTH;
        this.INTLENGTH = MAXLENGTH - 3;
        this.contentCallback = contentCallback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().startsWith(".")) {
            view.setText("");
            return;
        }
        if (s.toString().contains(".")) {
            // setFilters replaces the view's filter list, so this length cap only applies after a
            // dot has been typed.
            view.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAXLENGTH)});
            // A second dot is undone by removing the characters just entered.
            String text = s.toString();
            if (count > 0 && text.indexOf(".", text.indexOf(".") + 1) > 0) {
                view.setText(text.substring(0, start) + text.substring(start + count));
                view.setSelection(Math.min(start, view.getText().length()));
                return;
            }
            // Index just past two decimal digits: for "12.345" the dot is at 2, so index 5 cuts
            // the text to "12.34".
            int index = s.toString().indexOf(".") + 3;
            if (index < s.toString().length()) {
                s = s.toString().substring(0, index);
                view.setText(s.toString());
                view.setSelection(s.toString().length());
            }
            if (view.getText().toString().indexOf(".") >= 0) {
                int index1 = view.getText().toString().indexOf(".", view.getText().toString().indexOf(".") + 1);
                if (index1 > 0) {
                    s = view.getText().toString().substring(0, view.getText().toString().length() - 1);
                    view.setText(s.toString());
                    view.setSelection(view.getText().toString().length());
                }
            }
        } else if (s.toString().length() > INTLENGTH) {
            view.setText(s.toString().substring(0, INTLENGTH));
            view.setSelection(view.getText().toString().length());
        }

        // Uses s, which may already be the truncated text; "05" becomes "0" while "0.5" is kept.
        if (s.toString().startsWith("0") && s.toString().length() > 1 && !s.toString().startsWith("0.")) {
            view.setText("0".toString());
            view.setSelection(view.getText().toString().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The callback is optional and receives no text, so it must read the view itself.
        if (null != contentCallback)
            contentCallback.onContentCallback();
    }

    public interface ContentCallback{
        void onContentCallback();
    }
}
