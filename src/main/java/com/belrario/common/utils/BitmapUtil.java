/*
 * Re-encodes images as JPEG at falling quality until they fit a size limit. One method returns a
 * decoded Bitmap; the other overwrites the source file. The two limits use different units: KB in
 * compressBitmap, bytes in compressPic. Image bounds are read without loading pixels.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与信息
 */
public class BitmapUtil {

    /**
     * 按 JPEG 质量压缩，直到不超过 maxSizeKb（KB）
     */
    public static Bitmap compressBitmap(Bitmap bitmap, float maxSizeKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 100, 90, … 10, so there are at most ten encodings. At 10 the loop stops
        // even if the output is still over the limit.
        while (out.toByteArray().length / 1024f > maxSizeKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // Decoding the JPEG bytes gives a new Bitmap that carries the compression loss. The input
        // bitmap is left as it is.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * 把 path 的图片按 JPEG 质量压缩后写回原文件，直到不超过 maxSize（字节）
     */
    public static void compressPic(Context context, String path, int maxSize) {
        if (path == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // maxSize is in bytes here; for example, 200 * 1024 for 200 KB.
        while (out.size() > maxSize && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The original file is overwritten with JPEG bytes whatever its extension or earlier
        // format.
        try (FileOutputStream fos = new FileOutputStream(path)) {
            fos.write(out.toByteArray());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否为可解码的图片文件
     */
    public static boolean isImage(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight and decodes no pixels. A file that
        // can't be decoded leaves sizes that are not positive, so it gives false.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * @return {宽, 高}（px），不加载图片内容
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Same bounds-only decode as isImage. Sizes that are not positive mean the file could not
        // be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
