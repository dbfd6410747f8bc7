/*
 * Callback for a click on an item at a list position, plus a click with no position.
 */
package com.belrario.common.houseinfo.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
    void onViewClick(View view);
}
