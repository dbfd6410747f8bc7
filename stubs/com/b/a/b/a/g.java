// Stand-in for Universal-Image-Loader's QueueProcessingType under its obfuscated name com.b.a.b.a.g: names the served universal-image-loader 1.9.5 values.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum g {
    FIFO(QueueProcessingType.FIFO),
    LIFO(QueueProcessingType.LIFO);

    public final QueueProcessingType type;

    g(QueueProcessingType type) {
        this.type = type;
    }
}
