package com.ralravik.lyj.deal.utils;

import java.io.File;

/**
 * Callbacks for fetching a token and for one upload. intProgress reports the percent done for the
 * image at url.
 */
public interface CallBackListener {

    void onTokenSuccess(String token);

    void onTokenFaild(String error);

    /**
     * 进度
     *
     * @param url  图片地址
     * @param size 完成百分比
     */
    void intProgress(String url, double size);

    /**
     * 上传成功
     *
     * @param file     上传的处理后的文件
     * @param fileID   文件ID
     * @param fileName 上传的处理后文件名
     */
    void onSuccess(File file, String fileID, String fileName);

    /**
     * 上传失败
     *
     * @param str 错误信息
     */
    void onFailed(String str);
}
