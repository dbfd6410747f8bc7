/*
 * Callback that receives the mobile number, pop value, submit TextView, id and name.
 */
package com.ralravik.lyj.login.utils;

import android.widget.TextView;

public interface OnSubmitButtonClickListener {
    void onSubmit(String mobileNo, String pop, TextView tvSumbit,String id,String name);
}
