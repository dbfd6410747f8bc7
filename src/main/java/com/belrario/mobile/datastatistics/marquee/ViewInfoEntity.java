package com.belrario.mobile.datastatistics.marquee;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 圈选到的页面或元素
 */
public class ViewInfoEntity {

    /**
     * 页面（Activity 类名）
     */
    public String page;

    /**
     * 元素路径
     */
    public String path;

    /**
     * 元素在各层列表中的位置，由外到内
     */
    public List<String> position;

    /**
     * 元素上的文字
     */
    public String obj;

    /**
     * 整个页面的截图
     */
    public Bitmap screenshotUri;

    /**
     * 元素的截图，用于显示
     */
    public Bitmap viewUri;

    /**
     * 元素的截图，用于上传
     */
    public Bitmap uploadUri;
}
