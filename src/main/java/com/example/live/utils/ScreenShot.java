/*
 * Captures the current activity window into a bitmap and saves bitmaps as PNG in a per-app folder
 * under the public Pictures directory. The usual path is takeScreenShot, then savePic with the
 * result; savePic accepts a null bitmap, so a failed capture comes out as an empty path. After
 * writing, a media-scanner broadcast lets the gallery list the file.
 */
package com.example.live.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏并保存到相册
 */
public class ScreenShot {

    /**
     * 截取当前页面
     */
    public static Bitmap takeScreenShot(Activity activity) {
        // The decor view covers the whole window, including system-drawn decoration areas.
        View view = activity.getWindow().getDecorView();
        // Before the first layout the size is 0, and creating a 0-sized bitmap would fail, so null
        // is returned instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // Four bytes per pixel: 1080x1920 needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view tree in software onto the bitmap.
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * 保存图片到相册目录并通知图库，返回保存的路径，失败时返回空串
     */
    public static String savePic(Bitmap bitmap, Context context) {
        // An empty string is the failure value for every path in this method.
        if (bitmap == null) {
            return "";
        }
        // The package name becomes the folder name, so each app gets its own subfolder.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
        // Fails only if the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // Names use the current time in milliseconds; two saves in the same millisecond share one
        // name.
        File file = new File(dir, "live_" + System.currentTimeMillis() + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // A failure while closing is logged but does not change the result; the path is still
            // returned.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Asks the media scanner to index the new file so the gallery can show it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
