/*
 * A TextWatcher whose three callbacks do nothing, so an anonymous instance overrides only the
 * callback it needs.
 */
package com.ralravik.lyj.login.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher的空实现，只需重写用到的方法
 */
public class TextChangedListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
