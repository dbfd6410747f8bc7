/*
 * Wheel picker adapter that answers count, item and index queries straight from the List it was
 * given.
 */
package com.garraro.android.butler.utils;

import com.belrario.common.widget.pickerview.adapter.WheelAdapter;

import java.util.List;

/**
 * 以 List 为数据的滚轮适配器, 直接引用传入的 List
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    /**
     * The same List the caller passed, so later changes to it show in the wheel.
     */
    private List<T> items;
    /** 最大可见条目数 */
    private int length;

    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public T getItem(int index) {
        // Out-of-range indexes, negative or past the end, return null instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(T o) {
        // Matches with equals and gives -1 when the item is absent.
        return items.indexOf(o);
    }
}
