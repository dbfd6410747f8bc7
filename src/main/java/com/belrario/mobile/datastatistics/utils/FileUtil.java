/*
 * Saves a bitmap as a PNG file inside a given folder, creating the folder when needed and naming
 * the file by the current time in milliseconds.
 */
package com.belrario.mobile.datastatistics.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 统计模块的文件操作
 */
public class FileUtil {

    /**
     * 把图片以 PNG 写入目录，返回写好的文件，失败时返回 null
     */
    public static File writeBitmapToDirectory(Bitmap bitmap, File directory) {
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        // Two writes in the same millisecond get the same name, so the second overwrites the
        // first.
        File file = new File(directory, System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file;
        } catch (Exception e) {
            DataLog.logExc(e);
            return null;
        } finally {
            // The stream is closed on both paths, and a failure to close is ignored so it cannot
            // replace the result.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
