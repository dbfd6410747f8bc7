// Stand-in for the Qiniu cloud store SDK's ResponseInfo: the HTTP status of an upload (see UploadManager).
package com.qiniu.android.http;

public final class ResponseInfo {

    /** The status the upload path answered (200 stored, 401 a token it did not hand out); -1 no answer, -2 cancelled. */
    public final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }
}
