/*
 * A LinearLayoutManager with auto-measure turned on in both constructors, so a wrap_content
 * RecyclerView is measured by laying out its items.
 */
package com.belrario.uilibrary.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 在外层滚动容器中完整展开所有项的 LinearLayoutManager（按内容测量高度）
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
