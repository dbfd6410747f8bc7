package com.belrario.common.widget.pickerview.adapter;

/**
 * 滚轮的数据
 */
public interface WheelAdapter<T> {
    /** 数据个数 */
    int getItemsCount();

    /** 第 index 项 */
    T getItem(int index);

    /** o 的位置，没有时为 -1 */
    int indexOf(T o);
}
