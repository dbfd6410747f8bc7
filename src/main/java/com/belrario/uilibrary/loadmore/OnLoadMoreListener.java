/*
 * Callback that RecyclerViewFinal posts when the list needs its next page.
 */
package com.belrario.uilibrary.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
