// Stand-in for the NIM UI kit: picks a picture through the system's gallery or camera and writes it to the path given.
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class PickImageActivity {
    public static final int FROM_CAMERA = 2;

    /** Output path of each pick still waiting for its result, by request code. */
    private static final Map<Integer, String> pendingOutputs = new HashMap<>();

    public static void start(Activity activity, int requestCode, int from, String outPath, boolean multiSelect, int maxCount,
                             boolean isSupportOriginal, boolean crop, int outX, int outY) {
        Intent intent;
        if (from == FROM_CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        pendingOutputs.put(requestCode, outPath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picked picture written to the output path of its request, or null when the result is not
     * of a pick started here, was cancelled, or could not be read.
     */
    public static File onResult(Context context, int requestCode, int resultCode, Intent data) {
        String outPath = pendingOutputs.remove(requestCode);
        if (outPath == null || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        File file = new File(outPath);
        try {
            if (data.getData() != null) {
                InputStream in = context.getContentResolver().openInputStream(data.getData());
                if (in == null) {
                    return null;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return file;
    }
}
