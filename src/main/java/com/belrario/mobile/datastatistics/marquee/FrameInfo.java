/*
 * Plain record of one selectable element: its Activity, view, size and on-screen position.
 */
package com.belrario.mobile.datastatistics.marquee;

import android.app.Activity;
import android.view.View;

/**
 * 一个可圈选元素在屏幕上的框
 */
public class FrameInfo {

    public Activity activity;

    public View view;

    /**
     * Size in pixels as measured at collection time.
     */
    public int width;

    public int height;

    /**
     * 屏幕坐标 x、y
     */
    public int[] location = new int[2];
}
