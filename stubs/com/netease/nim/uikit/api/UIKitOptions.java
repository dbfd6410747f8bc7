// Stand-in for the NIM UI kit: options handed to NimUIKit.init.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Folder of the kit's own files (temporary pictures, ...). */
    public String appCacheDir;
}
