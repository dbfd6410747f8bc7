/*
 * Resolves a Uri to a filesystem path. File Uris are read directly, and content Uris are looked up
 * through the ContentResolver by querying the _data column.
 */
package com.belrario.mobile.datastatistics.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri 转本地文件路径
 */
public class PathUtils {

    /**
     * file:// 取路径，content:// 查询 _data 列，其他返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // Only the first row is read; a null or empty cursor leads to null.
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws when the provider lacks the column; the catch
                    // logs it and the method returns null.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                DataLog.logExc(e);
            } finally {
                // The cursor is closed in finally, including after the early return of a found
                // path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
