/*
 * Callback for item clicks with a position and for plain view clicks.
 */
package com.garraro.android.butler.ui.home.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
    void onViewClick(View view);
}
