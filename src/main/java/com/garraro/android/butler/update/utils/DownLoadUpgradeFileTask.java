/*
 * Downloads the upgrade package on a background thread into a temporary file, then renames it to
 * the fixed package name, so a partial download is never renamed into place. The outcome travels
 * as the File returned by doInBackground. onPostExecute shows a failure toast on null and
 * otherwise starts installation when asked. Installation goes through UnknownAppInstallActivity
 * when the app may not yet install packages, and through a view intent otherwise.
 */
package com.garraro.android.butler.update.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.garraro.android.butler.ui.base.UnknownAppInstallActivity;
import com.garraro.android.butler.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包到升级目录, 下载完成后安装.
 * 8.0及以上版本未授权安装未知应用时, 转到UnknownAppInstallActivity由用户授权后安装.
 */
public class DownLoadUpgradeFileTask extends AsyncTask<Void, Void, File> {

    /**
     * Fixed name, so each download replaces the previous package in the same directory.
     */
    private static final String APK_NAME = "upgrade.apk";

    private Context mContext;
    private String mUrl;
    private String mDir;
    private boolean isInstall;

    /**
     * @param context   上下文, 保存application context
     * @param url       安装包下载地址
     * @param dir       保存目录
     * @param isInstall 下载完成后是否安装
     */
    public DownLoadUpgradeFileTask(Context context, String url, String dir, boolean isInstall) {
        // Keeps the application context, since the task can outlive the screen that started it;
        // the activities it starts later therefore need FLAG_ACTIVITY_NEW_TASK.
        this.mContext = context.getApplicationContext();
        this.mUrl = url;
        this.mDir = dir;
        this.isInstall = isInstall;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the download starts.
        CommonUtil.toast(mContext, "正在下载新版本...", 0);
    }

    @Override
    protected File doInBackground(Void... params) {
        File dir = new File(mDir);
        // The result of mkdirs is ignored; if the directory cannot be made, opening the output
        // stream throws and the catch returns null.
        dir.mkdirs();
        File file = new File(dir, APK_NAME);
        File tmp = new File(dir, APK_NAME + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            // Allows 15 s to connect and 30 s between reads; a timeout throws, so the catch
            // returns null.
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Any status other than 200 counts as failure; the finally block still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Cancellation is checked once per 8 KB chunk. A cancelled task returns null, and
                // AsyncTask then calls onCancelled instead of onPostExecute, so no failure toast
                // appears.
                if (isCancelled()) {
                    return null;
                }
                out.write(buffer, 0, len);
            }
            out.flush();
            // Closing the stream and setting it to null before the rename ensures the bytes are
            // written, and keeps finally from closing the stream a second time.
            out.close();
            out = null;
            // The old package is deleted first, because File.renameTo may fail when the target
            // already exists.
            if (file.exists()) {
                file.delete();
            }
            // A failed rename gives null, which onPostExecute treats as a failed download.
            return tmp.renameTo(file) ? file : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Errors while closing are only logged; they cannot change the file already chosen for
            // return.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // null stands for every failure in doInBackground: a bad status, an exception or a failed
        // rename.
        if (file == null) {
            CommonUtil.toast(mContext, "下载失败", 0);
            return;
        }
        // Without isInstall the task ends silently after a successful download, leaving the file
        // in place.
        if (isInstall) {
            install(file);
        }
    }

    /**
     * 安装下载好的安装包
     */
    private void install(File file) {
        // 8.0及以上版本必须用户授权后才能安装
        if (Build.VERSION.SDK_INT >= 26 && !mContext.getPackageManager().canRequestPackageInstalls()) {
            // Passes the package path to UnknownAppInstallActivity as appUrl; NEW_TASK is needed
            // because the context is not an activity.
            Intent intent = new Intent(mContext, UnknownAppInstallActivity.class);
            intent.putExtra("appUrl", file.getAbsolutePath());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 a file URI may not be exposed to another app, so the package is shared
        // through FileProvider with a temporary read grant; this authority must match the provider
        // the app declares.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.garraro.android.butler.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Below API 24 a plain file URI is accepted.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }
}
