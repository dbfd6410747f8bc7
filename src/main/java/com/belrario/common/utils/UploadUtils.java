/*
 * Holds a global cancel flag and the callback interface through which a file upload reports
 * completion, cancellation or failure.
 */
package com.belrario.common.utils;

import java.io.File;

public class UploadUtils {

    public static boolean isCancelled = false;

    /**
     * 上传文件回调接口
     */
    public interface UploadListener {
        void complete(File file, String filePathWeb);
        void cancel();
        void error();
        void serverError();
        void noToken();
    }
}
