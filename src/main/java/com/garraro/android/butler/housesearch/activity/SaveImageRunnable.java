/*
 * Downloads the picture on the viewer's current page over HTTP and writes it to a timestamped JPEG
 * file, then reports to the activity's handler with message 1 and the file path, or with 0 on any
 * exception. It blocks on network and disk I/O, so it needs a worker thread.
 */
package com.garraro.android.butler.housesearch.activity;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台下载当前大图并存到图片目录，结果交给handler：what为1成功（obj为文件路径），0失败
 */
class SaveImageRunnable implements Runnable {
	private final HouseZoomInPhotoActivity activity;

	SaveImageRunnable(HouseZoomInPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String url = activity.getImageUrl(activity.imagePager.getCurrentItem());
		activity.pendingUrl = url;
		try {
			File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			// getExternalFilesDir returns null when external storage is not available; the app's
			// internal files dir is used instead.
			if (dir == null) {
				dir = activity.getFilesDir();
			}
			// Creates the folder if it is absent; an existing folder is left as it is.
			dir.mkdirs();
			// A millisecond timestamp in the name keeps each save distinct unless two happen in
			// the same millisecond.
			File file = new File(dir, "house_" + System.currentTimeMillis() + ".jpg");
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// 15 s to connect and 30 s between reads; a timeout throws and ends in the failure
			// message.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			InputStream in = connection.getInputStream();
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				// Copies in 8 KB chunks until read returns -1 at the end of the stream.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// Streams and connection are closed even when the copy throws; the exception then
				// still reaches the outer catch.
				if (out != null) {
					out.close();
				}
				in.close();
				connection.disconnect();
			}
			activity.handler.obtainMessage(1, file.getPath()).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a bad URL, an HTTP error status or a disk error, sends what
			// 0.
			activity.handler.obtainMessage(0).sendToTarget();
		}
	}
}
