/*
 * Holds the views of one list row that shows a picture, a title, a total price with its unit and
 * type label, an average price and a tag, so an adapter can fill them without looking them up
 * again.
 */
package com.belrario.common.houseinfo.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.R;

public class XqSellRentHolder extends RecyclerView.ViewHolder {
    public TextView tvPriceAllType;
    public ImageView imPic;
    public TextView tvTitle;
    public TextView tvPrice;
    public TextView tvPriceUnit;
    public TextView tvAvgPrice;
    public TextView tvTag;

    /**
     * Looks up each view once by id. An id missing from the inflated layout leaves its field null.
     */
    public XqSellRentHolder(View itemView) {
        super(itemView);
        tvPriceAllType = itemView.findViewById(R.id.tv_all_price_type);
        imPic = itemView.findViewById(R.id.iv_pic);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvPrice = itemView.findViewById(R.id.tv_sale_price);
        tvPriceUnit = itemView.findViewById(R.id.tv_sale_price_unit);
        tvAvgPrice = itemView.findViewById(R.id.tv_single_price);
        tvTag = itemView.findViewById(R.id.tv_tag);
    }
}
