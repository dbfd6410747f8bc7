/*
 * Runs as an AsyncTask. The main thread records the activity's class name. The background step
 * saves the first Bitmap argument into a cache subdirectory and lets the delegate add data to the
 * Result. onPostExecute then hands the Result to the callback on the main thread. Failures in
 * saving or in the delegate are logged, and the Result is still delivered.
 */
package com.belrario.mobile.shaky;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

/**
 * 后台保存截图，并收集页面和附加数据，完成后回调 Callback.
 */
class CollectDataTask extends AsyncTask<Bitmap, Void, Result> {

  private static final String TAG = CollectDataTask.class.getSimpleName();
  private static final String SCREENSHOT_DIRECTORY = "shaky_screenshots";

  private final Activity activity;
  private final ShakeDelegate delegate;
  private final Callback callback;
  private final int selectType;
  private final String uiPath;

  CollectDataTask(Activity activity, ShakeDelegate delegate, Callback callback, int selectType) {
    this.activity = activity;
    this.delegate = delegate;
    this.callback = callback;
    this.selectType = selectType;
    // Read on the main thread, before the task runs.
    this.uiPath = activity.getComponentName().getClassName();
  }

  @Override
  protected Result doInBackground(Bitmap... params) {
    Result result = new Result();
    result.setSelectType(selectType);
    result.setUiPath(uiPath);
    Bitmap screenshot = params != null && params.length > 0 ? params[0] : null;
    if (screenshot != null) {
      File directory = new File(activity.getCacheDir(), SCREENSHOT_DIRECTORY);
      // Every file left from an earlier run is deleted first, so the directory holds only the
      // newest screenshot; listFiles is null when the directory does not exist yet.
      File[] old = directory.listFiles();
      if (old != null) {
        for (File file : old) {
          file.delete();
        }
      }
      // Created after the cleanup and before the write. Without a screenshot argument this block
      // is skipped and the result has no screenshotUri.
      directory.mkdirs();
      File file = Utils.writeBitmapToDirectory(screenshot, directory);
      if (file != null) {
        result.setScreenshotUri(Uri.fromFile(file));
      } else {
        Log.e(TAG, "Failed to save screenshot");
      }
    }
    try {
      // Runs even when the screenshot was missing or not saved.
      delegate.collectData(activity, result);
    } catch (Exception e) {
      Log.e(TAG, "Exception while collecting data", e);
    }
    return result;
  }

  @Override
  protected void onPostExecute(Result result) {
    callback.onDataReady(result);
  }

  interface Callback {
    void onDataReady(Result result);
  }
}
