/*
 * Base holder for one banner page: the constructor hands the page view to initView before any
 * subclass constructor code or field initializers run.
 */
package com.belrario.common.widget.bannerview.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 轮播图的一页
 *
 * @param <T> 这一页的数据
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /** 找到这一页的各个控件 */
    protected abstract void initView(View itemView);

    /** 用数据刷新这一页 */
    public abstract void updateUI(T data);
}
