/*
 * Callback that receives the long-pressed view together with its item position.
 */
package com.belrario.common.houseinfo.callback;

import android.view.View;

public interface OnItemLongClickListener {
    void onLongClick(View view, int position);
}
