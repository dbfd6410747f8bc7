/*
 * Unpacks a mini-program resource package from a zip file into a directory. UnZipFolder reads
 * entries one at a time, creates directories for directory entries, copies each file's bytes
 * through a 1 KB buffer, and throws an IOException as soon as an entry's resolved path lies
 * outside the output directory.
 */
package com.ralravik.lyj.searchhouse.minapp.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 小程序资源包解压
 */
public class ZipUtils {

    /**
     * 解压zip到指定目录
     *
     * @param zipFileString zip文件路径
     * @param outPathString 解压目录
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        File outDir = new File(outPathString);
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            ZipEntry zipEntry;
            byte[] buffer = new byte[1024];
            // The output directory's canonical path is resolved once and compared against every
            // entry.
            String outCanonical = outDir.getCanonicalPath();
            while ((zipEntry = inZip.getNextEntry()) != null) {
                File target = new File(outDir, zipEntry.getName());
                String targetCanonical = target.getCanonicalPath();
                // Canonical paths resolve ".." and symbolic links, and the added separator stops a
                // sibling such as /out2 from matching the prefix /out. Example: entry ../x under
                // /data/out resolves to /data/x and is rejected. A rejected entry stops
                // extraction, and files already written stay on disk.
                if (!targetCanonical.equals(outCanonical)
                        && !targetCanonical.startsWith(outCanonical + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                }
                if (zipEntry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent directories are created because a zip can list a file before its
                    // directory entry, or without one.
                    target.getParentFile().mkdirs();
                    // Opening the stream truncates any existing file at the same path, so
                    // extraction overwrites earlier contents.
                    FileOutputStream out = new FileOutputStream(target);
                    try {
                        int len;
                        // read on ZipInputStream returns -1 at the end of the current entry, not
                        // of the whole archive, so each file receives only its own bytes.
                        while ((len = inZip.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            inZip.close();
        }
    }
}
