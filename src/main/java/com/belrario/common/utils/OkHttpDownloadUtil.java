/*
 * Downloads over one shared OkHttpClient. Every request is queued asynchronously, and listeners
 * are called on OkHttp's background threads. download streams a response into a .tmp file in an
 * app-owned directory and renames it into place only when complete. The word-list flow takes two
 * steps. First, checkFileUpdate sends a HEAD request and calls onUpdate when the server's
 * Last-Modified differs from the stored value or the stored list is empty. The caller then calls
 * downloadMinGanCi, which saves the body and records the new Last-Modified.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrario.common.base.ui.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载（开屏/弹窗广告图片、敏感词库）
 */
public class OkHttpDownloadUtil {
    /**
     * Preferences file that holds the last recorded Last-Modified header of the word list.
     */
    private static final String PREFS = "okhttp_download";
    private static final String KEY_MIN_GAN_CI_MODIFIED = "minGanCiLastModified";

    /**
     * Lazily created by the synchronized get(), so every download shares one client and its
     * connection pool.
     */
    private static OkHttpDownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private OkHttpDownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public static synchronized OkHttpDownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new OkHttpDownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * 异步下载 url 到 saveDir 目录，文件名取自 url
     *
     * @param listener 可为 null
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        // A null or empty url fails at once on the calling thread, without any request.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onDownloadFailed();
            }
            return;
        }
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The file name comes from the url. Example: a url ending in /splash.png?v=2 is
                // written to splash.png.tmp in saveDir, then renamed to splash.png.
                File file = new File(getExistDir(saveDir), getNameFromUrl(url));
                File temp = new File(file.getAbsolutePath() + ".tmp");
                boolean success = false;
                try (InputStream is = response.body().byteStream(); OutputStream fos = new FileOutputStream(temp)) {
                    // The status check sits inside the try, so a non-2xx response still closes
                    // both streams and ends in the failure branch, where the opened temp file is
                    // deleted.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. Progress is then not
                    // reported, though the download still proceeds.
                    long total = response.body().contentLength();
                    byte[] buf = new byte[2048];
                    long sum = 0;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (listener != null && total > 0) {
                            // Example: 1024 of 4096 bytes gives (int)(0.25 * 100) = 25. The value
                            // reaches 100 only when every byte has arrived.
                            listener.onDownloading((int) (sum * 1.0f / total * 100));
                        }
                    }
                    fos.flush();
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
                // 下载完整后才换成正式文件，避免留下半个文件
                if (success && (!file.exists() || file.delete()) && temp.renameTo(file)) {
                    if (listener != null) {
                        listener.onDownloadSuccess();
                    }
                } else {
                    temp.delete();
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                }
            }
        });
    }

    /**
     * 检查敏感词库是否有更新（按服务端的 Last-Modified），有更新或从未下载时回调 onUpdate
     */
    public void checkFileUpdate(String url, final OnCheckDownloadListener listener) {
        // HEAD fetches only the headers. An empty or malformed url makes Request.Builder.url throw
        // on the calling thread before anything is queued.
        Request request = new Request.Builder().url(url).head().build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // Network failures are ignored: no callback runs, so no update is triggered.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    // A missing header reads as "", which is still compared with the stored value.
                    String lastModified = response.header("Last-Modified", "");
                    String saved = getPrefs().getString(KEY_MIN_GAN_CI_MODIFIED, null);
                    // Example: stored "A" and server "B" triggers onUpdate. Both "A" triggers it
                    // only if the stored word list is empty. A null stored value means the list
                    // was never downloaded.
                    if (saved == null || !saved.equals(lastModified)
                            || TextUtils.isEmpty(AppSettingUtil.getMinGanCi(BaseApplication.getInstance()))) {
                        if (listener != null) {
                            listener.onUpdate();
                        }
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * 下载敏感词库并保存
     */
    public void downloadMinGanCi(String url) {
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    String content = response.body().string();
                    // The list is saved before the Last-Modified value. If saving fails, the stamp
                    // stays old and the next check asks for an update again.
                    AppSettingUtil.setMinGanCi(BaseApplication.getInstance(), content);
                    getPrefs().edit().putString(KEY_MIN_GAN_CI_MODIFIED, response.header("Last-Modified", "")).apply();
                } finally {
                    response.close();
                }
            }
        });
    }

    private SharedPreferences getPrefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 应用文件目录下的 saveDir，不存在时创建
     *
     * @return 目录的绝对路径
     */
    public String getExistDir(String saveDir) {
        // Uses the app-specific external files directory, falling back to internal storage when
        // getExternalFilesDir returns null. Example: saveDir "ad" becomes <root>/ad.
        Context context = BaseApplication.getInstance();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File downloadFile = new File(root, saveDir);
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
        return downloadFile.getAbsolutePath();
    }

    /**
     * url 最后一个 / 之后、? 之前的部分
     */
    public String getNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        // Example: "a/b/c.jpg?x=1" gives "c.jpg". A url without "/" is kept whole, because
        // lastIndexOf returns -1 and substring(0) is the full string.
        String name = url.substring(url.lastIndexOf("/") + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    /**
     * onDownloading can fire once per buffer read while the length is known. A download ends with
     * onDownloadSuccess or onDownloadFailed.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        /**
         * @param progress 下载进度（0-100）
         */
        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public interface OnCheckDownloadListener {
        void onUpdate();
    }
}
