// Stand-in for the NIM UI kit: paths of the files the kit writes (under the app's cache folder).
package com.netease.nim.uikit.common.util.storage;

import android.os.Environment;
import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;

import java.io.File;

public class StorageUtil {
    /** The folder where "save picture" puts images: the public pictures folder. */
    public static String getSystemImagePath() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        return pictures.getAbsolutePath() + "/";
    }

    /** A path for a new file of the given kind; its folder is created. */
    public static String getWritePath(String fileName, StorageType fileType) {
        File dir = new File(root(), fileType.getStoragePath());
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }

    private static File root() {
        String cacheDir = NimUIKit.getOptions() == null ? null : NimUIKit.getOptions().appCacheDir;
        if (!TextUtils.isEmpty(cacheDir)) {
            return new File(cacheDir);
        }
        return NimUIKit.getContext().getCacheDir();
    }
}
