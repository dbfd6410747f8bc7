/*
 * File helpers for recognition: a fixed photo path in app-private storage and an existence check.
 */
package com.belrario.common.ocr.util;

import android.content.Context;

import java.io.File;

/**
 * 证件识别用到的文件
 */
public class FileUtil {

    /**
     * 拍照识别的图片文件
     */
    public static File getSaveFile(Context context) {
        // Always the same file, so each capture overwrites the previous one.
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * A null path makes the File constructor throw; that and any other exception return false.
     */
    public static boolean fileIsExists(String path) {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }
}
