/*
 * Shared integer message codes one through eight, plus a photo upload size limit in bytes that any
 * caller can reassign because it is not final.
 */
package com.ralravik.lyj.deal.utils;

public class UploadConfig {
    public static final int MSG_VALUE_01 = 1;
    public static final int MSG_VALUE_02 = 2;
    public static final int MSG_VALUE_03 = 3;
    public static final int MSG_VALUE_04 = 4;
    public static final int MSG_VALUE_05 = 5;
    public static final int MSG_VALUE_06 = 6;
    public static final int MSG_VALUE_07 = 7;
    public static final int MSG_VALUE_08 = 8;



    /**
     * 10*1024*1024 evaluates to 10,485,760 bytes; the arithmetic fits in int before widening to
     * long.
     */
    public static long MAX_PHOTO_SIZE = 10*1024*1024;//上传图片默认限制在10M以下

}
