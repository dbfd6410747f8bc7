/*
 * Configures Glide for the whole app. The disk cache goes in a "glide" folder, on external cache
 * storage when possible, at Glide's default size.
 */
package com.belrario.common.imageloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 配置；Glide 的注解处理器据此在本包生成 GlideApp
 */
@GlideModule
public class BelrarioGlideModule extends AppGlideModule {

    /**
     * 磁盘缓存放在外部缓存目录的 glide 下，设置页按这个目录计算和清除图片缓存
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // ExternalPreferredCacheDiskCacheFactory falls back to the internal cache directory when
        // external storage is not available.
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "glide", DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE));
    }

    /**
     * Only this annotated module configures Glide; modules declared in the manifest are not read.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
