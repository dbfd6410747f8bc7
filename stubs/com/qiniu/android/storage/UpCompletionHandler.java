// Stand-in for the Qiniu cloud store SDK's UpCompletionHandler: told once an upload has ended (see UploadManager).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {

    /** key: the key given, else the one the store named; response: the store's answer, null when the upload failed. */
    void complete(String key, ResponseInfo info, JSONObject response);
}
