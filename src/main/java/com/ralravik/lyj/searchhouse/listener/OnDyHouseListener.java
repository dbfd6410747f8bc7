/*
 * Declares a callback with four hooks; three of them pass an object, its position and a boolean
 * flag.
 */
package com.ralravik.lyj.searchhouse.listener;

public interface OnDyHouseListener {
    void onDy();
    void onZlc(Object object , int position,boolean isLasdt);
    void onBk(Object object, int position,boolean isLasdt);
    void onSc(Object object,int postion,boolean cancel);
}
