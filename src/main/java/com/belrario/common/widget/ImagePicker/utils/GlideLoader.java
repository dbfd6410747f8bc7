/*
 * Implements the picker's image-loading interface with Glide, binding the request to the view's
 * context and center-cropping the image at the given path to fill the view.
 */
package com.belrario.common.widget.ImagePicker.utils;

import android.widget.ImageView;

import com.belrario.common.widget.ImagePicker.loader.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 加载图片
 */
public class GlideLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(new RequestOptions().centerCrop())
                .into(imageView);
    }
}
