// Stand-in for the Qiniu cloud store SDK's UpCancellationSignal: asked whether an upload is to stop (see UploadManager).
package com.qiniu.android.storage;

public interface UpCancellationSignal {

    boolean isCancelled();
}
