/*
 * Captures a WebView into a bitmap and writes it as a JPEG into the public Pictures folder, then
 * asks the media scanner to index the file and shows a toast on success or failure. captureWebView
 * returns the bitmap that saveImageToGallery takes; a null bitmap makes the save a silent no-op.
 */
package com.ralravik.lyj.searchhouse.minapp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.belrario.common.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 小程序截屏：截取WebView内容并保存到相册
 */
public class ScreenShot {

    /**
     * 截取WebView当前显示的内容
     */
    public static Bitmap captureWebView(WebView webView) {
        // Width and height are clamped to at least 1 because createBitmap rejects zero sizes,
        // which a WebView has before layout; only the currently visible area is drawn.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(webView.getWidth(), 1), Math.max(webView.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到相册
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        // Creates the Pictures directory under external storage if it is missing; a failed mkdirs
        // shows up later as an exception when the file is opened.
        File appDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // A millisecond timestamp name keeps repeated screenshots from overwriting each other,
        // unless two saves land in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            // Quality 100 is the highest JPEG setting; try-with-resources closes the stream before
            // the scanner broadcast, so the file is complete when it is indexed.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            // 通知相册更新
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            CommonUtils.toast(context, "截图已保存到相册", 2);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.toast(context, "截图保存失败", 2);
        }
    }
}
