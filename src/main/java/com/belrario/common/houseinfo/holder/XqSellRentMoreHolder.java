/*
 * Holder for a row that binds no views and only wraps its item view.
 */
package com.belrario.common.houseinfo.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class XqSellRentMoreHolder extends RecyclerView.ViewHolder {
    public XqSellRentMoreHolder(View itemView) {
        super(itemView);
    }
}
