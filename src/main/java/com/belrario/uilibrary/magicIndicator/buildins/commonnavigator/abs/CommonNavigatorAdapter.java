/*
 * Supplies the title count, each title view and the optional indicator for a CommonNavigator. It
 * also carries an observable so the navigator can rebuild when notifyDataSetChanged is called.
 */
package com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * CommonNavigator 的数据：标题个数、每个标题和指示器
 */
public abstract class CommonNavigatorAdapter {

    /**
     * CommonNavigator registers its observer here when given this adapter and removes it when the
     * adapter is replaced.
     */
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * 返回 null 表示没有指示器
     */
    public abstract IPagerIndicator getIndicator(Context context);

    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
