/*
 * Plain holder for a title's outer bounds and its content bounds, with helpers that compute width,
 * height, content width and horizontal center in integer pixels.
 */
package com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.model;

/**
 * 一个标题在导航条中的位置，以及其中内容（文字）的位置
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }

    public int horizontalCenter() {
        // Integer division drops the half pixel: left 10 and right 15 give 12.
        return mLeft + width() / 2;
    }
}
