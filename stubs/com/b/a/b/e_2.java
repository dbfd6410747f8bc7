// Stand-in for Universal-Image-Loader's ImageLoaderConfiguration under its obfuscated name com.b.a.b.e_2: hands on to the served universal-image-loader 1.9.5.
package com.b.a.b;

import android.content.Context;

import com.b.a.b.a.g;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {

    final ImageLoaderConfiguration configuration;

    private e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /** The configuration builder. */
    public static class a_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** Priority of the loading threads. */
        public a_2 b(int threadPriority) {
            builder.threadPriority(threadPriority);
            return this;
        }

        /** Keeps one size of each image in memory. */
        public a_2 a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        /** Names of the disk cache files. */
        public a_2 b(FileNameGenerator generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        /** Size of the disk cache in bytes. */
        public a_2 f(int diskCacheSize) {
            builder.diskCacheSize(diskCacheSize);
            return this;
        }

        /** Order of the loading tasks. */
        public a_2 a(g order) {
            builder.tasksProcessingOrder(order.type);
            return this;
        }

        /** Builds the configuration. */
        public e_2 c() {
            return new e_2(builder.build());
        }
    }
}
