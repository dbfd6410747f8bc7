package com.belrario.mobile.shaky;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Final collection of helper utilities.
 */
final class Utils {

  private static final String TAG = Utils.class.getSimpleName();

  private static final String BITMAP_PREFIX = "bitmap";
  private static final String FILE_NAME_TEMPLATE = "%s_%s.png";
  private static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

  private Utils() {}

  /**
   * Creates a unique filename
   *
   * @param prefix a common prefix for the file name
   * @return a unique filename
   */
  static String createUniqueFilename(String prefix) {
    // Name is the prefix plus the current time in milliseconds, e.g. "bitmap" at 1500000000000
    // gives "bitmap_1500000000000.png".
    String timestamp = Long.toString(System.currentTimeMillis());
    return String.format(Locale.US, FILE_NAME_TEMPLATE, prefix, timestamp);
  }

  /**
   * Writes the provided {@link Bitmap} object to a {@link File} in the specified directory.
   *
   * @param bitmap    {@link Bitmap} to save to file.
   * @param directory where to save the {@link Bitmap}.
   * @return saved {@link Bitmap} file.
   */
  static File writeBitmapToDirectory(Bitmap bitmap, File directory) {
    // mkdirs() returns false when the directory already exists, so exists() separates that case
    // from a real failure; on failure the caller gets null.
    if (!directory.mkdirs() && !directory.exists()) {
      Log.e(TAG, "Failed to create directory for bitmap.");
      return null;
    }

    File file = new File(directory, createUniqueFilename(BITMAP_PREFIX));
    return writeBitmapToFile(bitmap, file);
  }

  /**
   * Writes the provided {@link Bitmap} object to a {@link File}.
   *
   * @param bitmap {@link Bitmap} to save
   * @param file   where to save the {@link Bitmap}
   * @return saved {@link Bitmap} file {@link Bitmap}
   */
  static File writeBitmapToFile(Bitmap bitmap, File file) {
    FileOutputStream fos = null;
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // The whole image is encoded in memory first, so the file is opened only once encoding is
      // done. PNG is lossless and ignores the quality argument.
      bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
      fos = new FileOutputStream(file);
      fos.write(bos.toByteArray());
      // Returned even if close() later fails; close errors are only logged. Any IOException from
      // opening or writing gives null.
      return file;
    } catch (IOException e) {
      Log.e(TAG, e.getMessage(), e);
      return null;
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          Log.e(TAG, e.getMessage(), e);
        }
      }
    }
  }

  /**
   * Takes a {@link View} and returns a {@link Bitmap} representation of it.
   *
   * @param viewToCapture {@link View} to capture into a {@link Bitmap}
   * @return {@link Bitmap} of the current {@link View}
   */
  static Bitmap capture(View viewToCapture) {
    // A view with zero width or height has nothing to draw, and createBitmap rejects zero sizes,
    // so null is returned instead.
    if (viewToCapture.getWidth() != 0 && viewToCapture.getHeight() != 0) {
      // RGB_565 has no alpha and uses 2 bytes per pixel, e.g. 1080x1920 takes 4,147,200 bytes.
      Bitmap bitmap =
              Bitmap.createBitmap(viewToCapture.getWidth(), viewToCapture.getHeight(),
                      Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(bitmap);
      viewToCapture.draw(canvas);
      return bitmap;
    }
    return null;
  }

  /**
   * Returns Uri that can be used by an external application.
   */
  static Uri getProviderUri(Context context, File file) {
    // The authority is the package name plus ".fileprovider" and must match a FileProvider
    // declared with that authority.
    return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX,
            file);
  }

  /**
   * Returns Uri that can be used by an external application.
   */
  static Uri getProviderUri(Context context, Uri uri) {
    // Only the path is used, so the scheme and authority of the given Uri are dropped.
    return getProviderUri(context, new File(uri.getPath()));
  }

  /**
   * dp转px
   *
   * @param context 上下文
   * @param dpValue dp的值
   * @return int px值
   */
  public static int dip2px(Context context, float dpValue) {
    // The cast truncates, e.g. 3dp at density 1.5 is 4.5px, which becomes 4.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
        context.getResources().getDisplayMetrics());
  }
}
