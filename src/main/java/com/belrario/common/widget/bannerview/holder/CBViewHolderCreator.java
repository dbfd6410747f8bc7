package com.belrario.common.widget.bannerview.holder;

import android.view.View;

/**
 * 创建轮播图每一页的 Holder
 */
public interface CBViewHolderCreator {

    /** itemView 是由 getLayoutId() 布局生成的页面 */
    Holder createHolder(View itemView);

    /** 每一页的布局 */
    int getLayoutId();
}
