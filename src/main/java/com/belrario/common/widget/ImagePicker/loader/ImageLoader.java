package com.belrario.common.widget.ImagePicker.loader;

import android.widget.ImageView;

/**
 * 图片选择器加载图片的方式
 */
public interface ImageLoader {
    /** 把 imagePath 的图片加载到 imageView */
    void loadImage(ImageView imageView, String imagePath);
}
