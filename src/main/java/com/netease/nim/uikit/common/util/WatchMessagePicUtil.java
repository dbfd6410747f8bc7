/*
 * Helpers for a picture viewer that pull image entries out of IM messages whose attachment JSON
 * has type "multi", format byte counts, and write images to timestamped files in the directory
 * returned by StorageUtil.getSystemImagePath. Both getMutils overloads serialize the attachment,
 * read its "msgs" array and turn each "image" entry with a non-empty file url into a WatchMessage
 * holding the source message, its time and the file's url, ext and md5. The save methods share one
 * pattern: ensure the directory exists, build a name from the current second, write, then return
 * the full path or null on failure.
 */
package com.netease.nim.uikit.common.util;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.model.WatchMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WatchMessagePicUtil {
    /**
     * Unit sizes used by bytes2kb; 1024^3 still fits in an int.
     */
    private static final int GB = 1024 * 1024 * 1024;
    private static final int MB = 1024 * 1024;
    private static final int KB = 1024;

    /**
     * Appends the image entries of every message to stickyItems itself and returns that same list,
     * so the caller's list gains the additions; a new list is created only when stickyItems is
     * null and at least one image is found, so a null stickyItems with no images returns null.
     */
    public static List<WatchMessage> getMutils(List<IMMessage> message, List<WatchMessage> stickyItems) {
        int size = message == null ? 0 : message.size();
        List<WatchMessage> muti = stickyItems;
        for (int i = 0; i < size; i++) {
            IMMessage item = message.get(i);
            // The try sits inside the loop: a message whose attachment is null, is not JSON or
            // lacks "type" throws and is skipped, while images already added from earlier entries
            // of that message stay in the list.
            try {
                JSONObject jo = JSON.parseObject(message.get(i).getAttachment().toJson(true));
                if (jo.getString("type").equals("multi")) {
                    //多条信息
                    JSONArray array = jo.getJSONArray("msgs");
                    int size_key = array == null ? 0 : array.size();
                    for (int j = 0; j < size_key; j++) {
                        JSONObject jo_index = (JSONObject) array.get(j);
                        String type = jo_index.getString("type");

                        // Only "image" entries are kept; text and any other type are passed over,
                        // and an entry with no "type" throws and ends processing of this message.
                        if (!type.equals("text")) {
                            if (type.equals("image")) {
                                // The "file" field is read as a string and parsed again as its own
                                // JSON object.
                                JSONObject file = JSON.parseObject(jo_index.getString("file"));
                                String url = file.getString("url");
                                String ext = file.getString("ext");
                                String md5 = file.getString("md5");
                                if (!TextUtils.isEmpty(url)) {
                                    WatchMessage model = new WatchMessage();
                                    model.setTime(item.getTime());
                                    model.setImMessage(item);
                                    model.setUrl(url);
                                    model.setExt(ext);
                                    model.setMd5(md5);
                                    if (muti == null) {
                                        muti = new ArrayList<>();
                                    }
                                    muti.add(model);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return muti;
    }

    /**
     * Single-message form: always returns a non-null list, empty for a null message or one that
     * yields no images, and a caught failure still returns the entries found before it.
     */
    public static List<WatchMessage> getMutils(IMMessage message) {
        List<WatchMessage> muti = new ArrayList<>();
        if (message == null) return muti;
        try {
            JSONObject jo = JSON.parseObject(message.getAttachment().toJson(true));
            if (jo.getString("type").equals("multi")) {
                //多条信息
                JSONArray array = jo.getJSONArray("msgs");
                int size_key = array == null ? 0 : array.size();
                for (int j = 0; j < size_key; j++) {
                    JSONObject jo_index = (JSONObject) array.get(j);
                    String type = jo_index.getString("type");

                    if (!type.equals("text")) {
                        if (type.equals("image")) {
                            JSONObject file = JSON.parseObject(jo_index.getString("file"));
                            String url = file.getString("url");

                            if (!TextUtils.isEmpty(url)) {
                                String ext = file.getString("ext");
                                String md5 = file.getString("md5");
                                WatchMessage model = new WatchMessage();
                                model.setTime(message.getTime());
                                model.setImMessage(message);
                                model.setUrl(url);
                                model.setExt(ext);
                                model.setMd5(md5);
                                muti.add(model);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return muti;
    }

    /**
     * Picks the largest unit the value reaches using integer division, so the fraction is always
     * .0: 1536 bytes gives kilobyte = 1 and "1.0KB", 3 * 1048576 gives "3.0MB", and 500 gives
     * "500B" with no decimal.
     */
    public static String bytes2kb(long bytes) {
        DecimalFormat format = new DecimalFormat("###.0");
        long gigabyte = bytes / GB;
        if (gigabyte >= 1) {
            return format.format(gigabyte) + "GB";
        }
        long megabyte = bytes / MB;
        if (megabyte >= 1) {
            return format.format(megabyte) + "MB";
        }
        long kilobyte = bytes / KB;
        if (kilobyte >= 1) {
            return format.format(kilobyte) + "KB";
        }
        return bytes + "B";
    }

    /**
     * 保存GIF格式文件
     */
    public static String saveGIF(InputStream is) {
        File file = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        file = new File(StorageUtil.getSystemImagePath());
        // mkdir creates only the last directory level; if it fails, the later FileOutputStream
        // constructor throws and the method returns null.
        if (!file.isDirectory()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The name has one-second resolution, so two saves in the same second produce the same
        // path and the later write replaces the earlier file.
        String fileName = file + "/" + dateFormat.format(new Date()) + ".gif";
        FileOutputStream out = null;
        try {
            // 生成byte数组用于写入文件
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int ch;
            // Copies the whole stream into memory one byte at a time before the output file is
            // opened, so a read error leaves no partial file behind.
            while ((ch = is.read()) != -1) {
                bout.write(ch);
            }
            // 将二进制流写入文件
            out = new FileOutputStream(fileName);
            out.write(bout.toByteArray());
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed here, including the caller's InputStream, whether or not the
            // copy succeeded.
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ContentValues values = new ContentValues(2);
        values.put("mime_type", "image/jpeg");
        values.put("_data", fileName);
        // A failed read or write returns null instead of the path.
        return fileName;
    }

    /**
     * Encodes the bitmap as PNG into a .png file beside the other saved images; the quality
     * argument 90 has no effect for lossless PNG.
     */
    public static String savePic(Bitmap bitmap) {
        File file = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        file = new File(StorageUtil.getSystemImagePath());
        if (!file.isDirectory()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String fileName = file + "/" + dateFormat.format(new Date()) + ".png";
        try {
            FileOutputStream fout = new FileOutputStream(fileName);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
            fout.flush();
            fout.close();
            // compress returning false means encoding failed, so null is returned even though the
            // file was already created.
            if (!ok) return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        ContentValues values = new ContentValues(2);
        values.put("mime_type", "image/jpeg");
        values.put("_data", fileName);
        return fileName;
    }

    /**
     * Same as savePic(Bitmap) except that format is appended as the file name's suffix, so the
     * caller supplies the dot, e.g. ".jpg"; the bytes written are PNG whatever suffix is given.
     */
    public static String savePic(Bitmap bitmap, String format) {
        File file = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        file = new File(StorageUtil.getSystemImagePath());
        if (!file.isDirectory()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String fileName = file + "/" + dateFormat.format(new Date()) + format;
        try {
            FileOutputStream fout = new FileOutputStream(fileName);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
            fout.flush();
            fout.close();
            if (!ok) return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        ContentValues values = new ContentValues(2);
        values.put("mime_type", "image/jpeg");
        values.put("_data", fileName);
        return fileName;
    }
}
