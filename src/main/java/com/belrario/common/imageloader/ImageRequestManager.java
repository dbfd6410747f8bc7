/*
 * Lazily creates one shared Glide-backed IImageRequest on the first call, using the application
 * instance. The method is synchronized, so concurrent first calls still create only one.
 */
package com.belrario.common.imageloader;

import com.belrario.common.base.ui.BaseApplication;

/**
 * 提供全局的图片加载实现
 */
public class ImageRequestManager {

    private static IImageRequest request;

    public static synchronized IImageRequest getRequest() {
        if (request == null) {
            request = new GlideImageRequest(BaseApplication.getInstance());
        }
        return request;
    }
}
