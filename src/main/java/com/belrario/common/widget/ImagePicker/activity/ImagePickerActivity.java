/*
 * Opens the system content picker, with a MIME filter and a multi-select flag taken from the
 * ImagePicker settings, and turns the returned content URIs into files in the app cache. URIs are
 * gathered from either the clip data or the single data URI, trimmed to the remaining count, and
 * copied on a background thread. The result intent is set on the UI thread before the activity
 * finishes. A video ends the result at once; images are returned as a list of paths.
 */
package com.belrario.common.widget.ImagePicker.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrario.common.widget.ImagePicker.ImagePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片或视频：打开系统的文件选择，把选中的文件复制到应用缓存目录，
 * 再按 ImagePicker 的约定把本地路径返回给调用方
 */
public class ImagePickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker started before recreation still delivers its result here, so it is not
        // launched a second time.
        if (savedInstanceState != null) {
            return;
        }
        ImagePicker config = ImagePicker.getInstance();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Image-only and video-only modes narrow the type. Otherwise any type is requested, and
        // EXTRA_MIME_TYPES limits it to images and videos.
        if (config.showImageOnly()) {
            intent.setType("image/*");
        } else if (config.showVideoOnly()) {
            intent.setType("video/*");
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        // Multiple selection is allowed only when more than one item can still be added.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.remainCount() > 1);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled, foreign or empty results close the activity with RESULT_CANCELED for the
        // caller.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // Multi-select returns its URIs in ClipData, while a single pick may come only through
        // getData(). If neither is set, the list stays empty.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ImagePicker config = ImagePicker.getInstance();
        int remain = config.remainCount();
        // For example, 5 URIs with 3 remaining shows the tip, if one is set, and keeps the first
        // 3. With 0 remaining, none are kept.
        if (uris.size() > remain) {
            if (!TextUtils.isEmpty(config.maxCountTips())) {
                Toast.makeText(this, config.maxCountTips(), Toast.LENGTH_SHORT).show();
            }
            uris = uris.subList(0, remain);
        }

        // 复制大文件（如视频）耗时，放到子线程，结果回到主线程返回
        final List<Uri> picked = uris;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent result = new Intent();
                ArrayList<String> images = new ArrayList<>();
                for (Uri uri : picked) {
                    String type = getContentResolver().getType(uri);
                    String path = copyToCache(uri);
                    if (path == null) {
                        continue;
                    }
                    // The first video that copies successfully ends the loop. Only its path is
                    // returned, and images copied before it are left out of the result.
                    if (type != null && type.startsWith("video/")) {
                        // 视频只返回一个
                        result.putExtra(ImagePicker.EXTRA_TYPE, "video");
                        result.putExtra(ImagePicker.EXTRA_OUTPUT_PATH, path);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK, result);
                                finish();
                            }
                        });
                        return;
                    }
                    images.add(path);
                }
                result.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, images);
                // RESULT_CANCELED is used only when items were picked but none copied. An empty
                // pick still returns RESULT_OK with an empty list.
                final int resultCode = images.isEmpty() && !picked.isEmpty() ? RESULT_CANCELED : RESULT_OK;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(resultCode, result);
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * 复制到缓存目录，返回本地路径；失败时返回 null
     */
    private String copyToCache(Uri uri) {
        // Files go into a fixed subfolder of the cache directory, which is created on first use.
        File dir = new File(getCacheDir(), "image_picker");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String type = getContentResolver().getType(uri);
        // The extension follows only the MIME family, so any video is named .mp4 and every other
        // type .jpg.
        String suffix = type != null && type.startsWith("video/") ? ".mp4" : ".jpg";
        // The URI hash separates files copied within the same millisecond.
        File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + suffix);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // On any read or write failure the partially written file is removed before null is
            // returned.
            file.delete();
            return null;
        }
    }
}
