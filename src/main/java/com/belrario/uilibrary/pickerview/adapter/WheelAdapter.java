/*
 * Data source for WheelView: an item count, positional lookup and reverse index lookup.
 */
package com.belrario.uilibrary.pickerview.adapter;

/**
 * WheelView 的数据
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
