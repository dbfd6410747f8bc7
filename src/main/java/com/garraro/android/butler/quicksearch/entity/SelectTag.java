/*
 * Integer tags, 1 through 6, that tell the quick-search selection controls apart.
 */
package com.garraro.android.butler.quicksearch.entity;

/**
 * 选择控件的tag
 */
public interface SelectTag {
    int HOUSE_TYPE_TAG=1;
    int HOUSE_ROOM_TYPE=2;
    int PRICE_TYPE=3;
    int MJ_TYPE=4;
    int RENT_PRICE_TYPE=6;
    int TOTAL_PRICE_TYPE=5;
}
