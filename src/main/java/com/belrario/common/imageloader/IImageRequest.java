/*
 * Image loading contract that ImageRequestManager provides app-wide. The display variants differ
 * in placeholder type, forced pixel size or rounded corners. Other methods download a file into
 * the cache or clear the memory and disk caches.
 */
package com.belrario.common.imageloader;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载
 */
public interface IImageRequest {

    /**
     * @param path         图片地址（网址、文件、Uri 或资源 id）
     * @param defaultImage 加载中的占位图
     * @param errorImage   加载失败的图
     */
    void display(ImageView imageView, Object path, int defaultImage, int errorImage);

    /**
     * 占位图、失败图为 Drawable
     */
    void display(ImageView imageView, Object path, Drawable defaultImage, Drawable errorImage);

    /**
     * 按指定宽高（px）加载
     */
    void display(ImageView imageView, Object path, int defaultImage, int errorImage, int targetWidth, int targetHeight);

    /**
     * 圆角加载
     *
     * @param radius 圆角半径（px）
     */
    void displayRoundBitmap(ImageView imageView, Object path, int defaultImage, int errorImage, int radius);

    /**
     * 圆角加载，只有传 true 的角做圆角
     */
    void displayRoundBitmap(ImageView imageView, Object path, int defaultImage, int errorImage, int radius,
                            boolean leftTop, boolean leftBottom, boolean rightTop, boolean rightBottom);

    /**
     * 按指定宽高（px）加载本地缓存的图片
     */
    void displayVR(ImageView imageView, Uri uri, int targetWidth, int targetHeight);

    /**
     * 把图片下载进缓存，结果（缓存文件，失败为 null）交给回调
     */
    void getCacheBitmap(String url, OnCacheBitmapResult result);

    /**
     * 清除内存缓存（主线程调用）
     */
    void clearMemoryCache();

    /**
     * 清除磁盘缓存（后台线程调用）
     */
    void clearDiskCache();

    /**
     * Called once per getCacheBitmap request, with the cache file or null on failure.
     */
    interface OnCacheBitmapResult {
        void setCacheImage(File cacheFile);
    }
}
