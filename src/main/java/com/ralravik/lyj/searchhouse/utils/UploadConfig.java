/*
 * MAX_PHOTO_SIZE is 10 × 1024 × 1024 = 10,485,760 bytes, and the MSG_VALUE constants are the
 * integers 1 to 8.
 */
package com.ralravik.lyj.searchhouse.utils;

public class UploadConfig {

    //图片大小上限: 10M
    public static long MAX_PHOTO_SIZE = 10*1024*1024;
    public static final int MSG_VALUE_01 = 1;
    public static final int MSG_VALUE_02 = 2;
    public static final int MSG_VALUE_03 = 3;
    public static final int MSG_VALUE_04 = 4;
    public static final int MSG_VALUE_05 = 5;
    public static final int MSG_VALUE_06 = 6;
    public static final int MSG_VALUE_07 = 7;
    public static final int MSG_VALUE_08 = 8;


}
