// Stand-in for Universal-Image-Loader's RoundedBitmapDisplayer under its obfuscated name com.b.a.b.c.c_2: the served universal-image-loader 1.9.5 class.
package com.b.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class c_2 extends RoundedBitmapDisplayer {

    public c_2(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
