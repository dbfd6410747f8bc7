/*
 * A WheelAdapter backed by a caller-owned List. The count and lookups read the list live, so later
 * edits show after WheelView.refresh.
 */
package com.belrario.uilibrary.pickerview.adapter;

import java.util.List;

/**
 * 以 List 为数据的 WheelAdapter，直接引用传入的 List
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public T getItem(int index) {
        // An out-of-range index returns null, which WheelView draws as empty text.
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
        // Matches with equals and returns -1 when the item is absent.
        return items.indexOf(o);
    }
}
