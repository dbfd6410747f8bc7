/*
 * Callbacks for one upload: progress fraction, success with the file and two strings, failure
 * text, and the upload-token outcome.
 */
package com.ralravik.lyj.searchhouse.utils;

import java.io.File;

public interface CallBackListener {
    //上传进度
    void intProgress(String key, double percent);
    //上传成功回调
    void onSuccess(File file, String key, String skkeyUrl);
    //上传失败回调
    void onFailed(String errorMsg);
    //获取token成功
    void onTokenSuccess(String token);
    //获取token失败
    void onTokenFaild(String token);
}
