/*
 * A string wheel built on WheelView that scrolls cyclically unless setNotLoop is called. setItems
 * wraps a plain list in a WheelAdapter, and setListener adapts this package's
 * OnItemSelectedListener to the pickerview one.
 */
package com.belrario.common.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import com.belrario.common.widget.pickerview.adapter.WheelAdapter;
import com.belrario.common.widget.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字列表的滚轮，默认循环滚动
 */
public class LoopView extends WheelView {

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach this line, because the one-argument form delegates here, so
        // every new wheel starts cyclic.
        setCyclic(true);
    }

    /** 不循环滚动 */
    public void setNotLoop() {
        setCyclic(false);
    }

    public void setListener(final OnItemSelectedListener listener) {
        // A null listener is passed through as null so the wheel is left without a listener,
        // rather than getting a wrapper that would dereference null.
        setOnItemSelectedListener(listener == null ? null : new com.belrario.common.widget.pickerview.listener.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                listener.onItemSelected(index);
            }
        });
    }

    public void setItems(List<String> items) {
        // A null list becomes an empty list, so the adapter reports zero items instead of failing
        // on size().
        final List<String> list = items == null ? new ArrayList<String>() : items;
        setAdapter(new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return list.size();
            }

            @Override
            public String getItem(int index) {
                // Items are read from the list at call time, so later changes to the caller's list
                // show up in the wheel.
                return list.get(index);
            }

            @Override
            public int indexOf(String o) {
                return list.indexOf(o);
            }
        });
    }

    public void setInitPosition(int position) {
        // Only renames setCurrentItem, which keeps this wheel's API in the same terms as
        // getSelectedItem.
        setCurrentItem(position);
    }

    public int getSelectedItem() {
        return getCurrentItem();
    }
}
