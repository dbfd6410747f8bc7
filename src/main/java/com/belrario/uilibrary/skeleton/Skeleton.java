/*
 * Entry point: bind wraps a RecyclerView in a new skeleton Builder; chain the options, then call
 * show.
 */
package com.belrario.uilibrary.skeleton;

import android.support.v7.widget.RecyclerView;

/**
 * 骨架屏入口：Skeleton.bind(recyclerView).adapter(..).load(layout).show()
 */
public class Skeleton {

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
