// Stand-in for the Qiniu cloud store SDK's UpProgressHandler: the share of the file sent (see UploadManager).
package com.qiniu.android.storage;

public interface UpProgressHandler {

    void progress(String key, double percent);
}
