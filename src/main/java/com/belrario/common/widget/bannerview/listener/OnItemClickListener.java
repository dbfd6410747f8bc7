package com.belrario.common.widget.bannerview.listener;

/**
 * 轮播图点击回调
 */
public interface OnItemClickListener {
    /** position 为数据中的位置 */
    void onItemClick(int position);
}
