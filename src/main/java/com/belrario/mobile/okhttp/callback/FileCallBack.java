/*
 * Streams a response body into destFileDir/destFileName, creating the directory when missing, and
 * posts download progress to the main thread after each chunk. It runs inside RequestCall's
 * worker-thread parse step, so the IOException thrown for a bad status code becomes the error that
 * RequestCall reports.
 */
package com.belrario.mobile.okhttp.callback;

import com.belrario.mobile.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 把响应体写入 destFileDir/destFileName，并把该文件交给 onResponse；非2xx不写文件，交给 onError
 */
public abstract class FileCallBack extends Callback<File> {

    private String destFileDir;

    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        if (!response.isSuccessful()) {
            throw new IOException("request failed, response's code is : " + response.code());
        }
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // contentLength is -1 when the size is unknown, and the total > 0 check below then
            // posts no progress at all.
            final long total = response.body().contentLength();
            fos = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            long sum = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // Each read of up to 2048 bytes posts one Runnable; e.g. with a total of
                    // 10000, three full reads give 6144 / 10000 = 0.6144.
                    final float progress = sum * 1.0f / total;
                    // Goes through the singleton's main-looper Handler, so inProgress runs on the
                    // UI thread even though this loop does not.
                    OkHttpUtils.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress);
                        }
                    });
                }
            }
            fos.flush();
            return file;
        } finally {
            // Both streams are closed here on success and on exception; RequestCall also closes
            // the body afterwards.
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }
}
