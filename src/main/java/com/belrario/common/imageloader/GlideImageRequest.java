/*
 * Implements image loading on Glide. Each display call starts a request tied to the ImageView's
 * lifecycle, with the given placeholder and error image, and an optional forced size or
 * CornerTransform. Cache download and cache clearing use the application context kept from
 * construction.
 */
package com.belrario.common.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * 用 Glide 实现的图片加载
 */
public class GlideImageRequest implements IImageRequest {

    private final Context context;

    public GlideImageRequest(Context context) {
        // The application context does not keep an activity alive. It is used where no view is
        // available.
        this.context = context.getApplicationContext();
    }

    @Override
    public void display(ImageView imageView, Object path, int defaultImage, int errorImage) {
        Glide.with(imageView).load(path)
                .apply(new RequestOptions().placeholder(defaultImage).error(errorImage))
                .into(imageView);
    }

    @Override
    public void display(ImageView imageView, Object path, Drawable defaultImage, Drawable errorImage) {
        Glide.with(imageView).load(path)
                .apply(new RequestOptions().placeholder(defaultImage).error(errorImage))
                .into(imageView);
    }

    @Override
    public void display(ImageView imageView, Object path, int defaultImage, int errorImage, int targetWidth, int targetHeight) {
        // override fixes the decoded size to targetWidth by targetHeight pixels instead of the
        // view's measured size.
        Glide.with(imageView).load(path)
                .apply(new RequestOptions().placeholder(defaultImage).error(errorImage).override(targetWidth, targetHeight))
                .into(imageView);
    }

    @Override
    public void displayRoundBitmap(ImageView imageView, Object path, int defaultImage, int errorImage, int radius) {
        // Passing true for all four flags rounds every corner.
        displayRoundBitmap(imageView, path, defaultImage, errorImage, radius, true, true, true, true);
    }

    @Override
    public void displayRoundBitmap(ImageView imageView, Object path, int defaultImage, int errorImage, int radius,
                                   boolean leftTop, boolean leftBottom, boolean rightTop, boolean rightBottom) {
        // A new transform is made on each call. Equal settings still hit the same cache entries,
        // because equality and keys come from the values.
        CornerTransform transform = new CornerTransform(context, radius);
        // The interface names the corners to round, while CornerTransform takes the corners to
        // leave square, so each flag is inverted. The argument order also differs, with leftBottom
        // and rightTop swapped. For example, leftTop true and the rest false gives
        // setExceptCorner(false, true, true, true), so only the top-left corner is rounded.
        transform.setExceptCorner(!leftTop, !rightTop, !leftBottom, !rightBottom);
        Glide.with(imageView).load(path)
                .apply(new RequestOptions().placeholder(defaultImage).error(errorImage).transform(transform))
                .into(imageView);
    }

    @Override
    public void displayVR(ImageView imageView, Uri uri, int targetWidth, int targetHeight) {
        // No placeholder or error image is used here.
        Glide.with(imageView).load(uri)
                .apply(new RequestOptions().override(targetWidth, targetHeight))
                .into(imageView);
    }

    @Override
    public void getCacheBitmap(String url, final OnCacheBitmapResult result) {
        // downloadOnly fetches the original file into the disk cache without decoding it. Glide
        // delivers the callbacks on the main thread.
        Glide.with(context).downloadOnly().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // A null callback is allowed; the download still runs.
                if (result != null) {
                    result.setCacheImage(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (result != null) {
                    // Failure is reported as a null file.
                    result.setCacheImage(null);
                }
            }
        });
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearDiskCache() {
        Glide.get(context).clearDiskCache();
    }
}
