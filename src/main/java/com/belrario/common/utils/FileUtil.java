/*
 * Resolves app-specific directories for shares, downloads, mini-program packages and cache,
 * creating them on demand. It also writes, copies, deletes and measures files. Directory getters
 * prefer external app storage and fall back to internal storage when it is unavailable. The save
 * and write methods put files in the share directory and return the path, or null on an
 * IOException.
 */
package com.belrario.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件与目录
 */
public class FileUtil {

    /**
     * 外部存储根目录
     */
    public static final String DIR_BASE = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 应用的外部文件目录（不可用时为内部文件目录）下的子目录，不存在时创建
     */
    private static File getAppDir(Context context, String name) {
        // getExternalFilesDir(null) returns null when shared storage is unavailable, hence the
        // fallback to internal files.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        // Created here so callers can write straight into the returned directory.
        mkdirs(dir);
        return dir;
    }

    /**
     * 分享、拍照等临时图片的目录
     */
    public static File getShareFileLocation(Context context) {
        return getAppDir(context, "share");
    }

    /**
     * 下载文件（合同、发票等 PDF）的目录
     */
    public static File getDownFileLoacation(Context context) {
        return getAppDir(context, "download");
    }

    /**
     * 小程序包的下载目录，与解压根目录相同：MinAppManage 在这里查找已解压的小程序
     */
    public static File getDownMiniFileLoacation(Context context) {
        return getMiniFileRootLocation(context);
    }

    /**
     * 小程序包解压后的根目录
     */
    public static File getMiniFileRootLocation(Context context) {
        return getAppDir(context, "mini");
    }

    /**
     * 缓存目录下的子目录，不存在时创建
     */
    public static File getCacheDirectory(Context context, String dirName) {
        // Same fallback as getAppDir, using cache directories instead.
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, dirName);
        mkdirs(dir);
        return dir;
    }

    /**
     * 创建目录（含上级目录）；目录已存在或创建成功时为 true
     */
    public static boolean mkdirs(File dir) {
        // exists() comes first because mkdirs() returns false for a directory that already exists.
        // An existing plain file at that path also gives true.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * 把图片以 JPEG 存到分享目录
     *
     * @return 文件路径，失败时为 null
     */
    public static String saveFile(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A file with the same name is overwritten.
        File file = new File(getShareFileLocation(context), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // Transparent pixels lose their alpha, since JPEG has none.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把数据写到分享目录下的 fileName
     *
     * @return 文件路径，失败时为 null
     */
    public static String writeExternalFile(Context context, String fileName, byte[] data) {
        File file = new File(getShareFileLocation(context), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // A null data array throws NullPointerException, which is not caught here.
            out.write(data);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 复制文件；成功为 true
     */
    public static boolean copy(File source, File target) {
        if (source == null || !source.exists()) {
            return false;
        }
        // The target's parent folders are created first, so copying into a new subfolder works.
        File parent = target.getParentFile();
        if (parent != null) {
            mkdirs(parent);
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            // 8 KB chunks; only the len bytes actually read are written, which matters for the
            // last partial chunk.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件或目录（含其中所有内容）
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete() fails on a directory that isn't empty.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 文件或目录的大小（字节）
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles() returns null for an unreadable directory, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数转成 B、K、M、G 表示
     */
    public static String FormetFileSize(long fileS) {
        // The thresholds are 1024, 1024² and 1024³. For example, 500 gives "500.00B" and 1536
        // gives "1.50K". DecimalFormat follows the default locale, so the decimal mark may be a
        // comma.
        DecimalFormat df = new DecimalFormat("#0.00");
        if (fileS < 1024) {
            return df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "M";
        } else {
            return df.format((double) fileS / 1073741824) + "G";
        }
    }
}
