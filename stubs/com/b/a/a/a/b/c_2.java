// Stand-in for Universal-Image-Loader's Md5FileNameGenerator under its obfuscated name com.b.a.a.a.b.c_2: the served universal-image-loader 1.9.5 class.
package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c_2 extends Md5FileNameGenerator {
}
