/*
 * Spaces RecyclerView grid items evenly across columns and adds a top gap to every row after the
 * first.
 */
package com.belrario.common.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 列数
     */
    private int mSpanCount;
    /**
     * 间距
     */
    private int mSpace;

    public GridItemDecoration(int spanCount, int space) {
        mSpanCount = spanCount;
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //获取子view位置
        int position = parent.getChildAdapterPosition(view);

        int column = position % mSpanCount;

        // With 3 columns and space 30, left/right come out 0/20, 10/10, 20/0, so every item loses
        // 20 and each inner gap is 30.
        outRect.left = column * mSpace / mSpanCount;
        outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
        if (position >= mSpanCount) {
            outRect.top = mSpace;
        }
    }
}
