/*
 * Invoice helpers: number-to-text formatting for prices, an email pattern check, saving a Bitmap
 * as a JPEG under a fixed folder on external storage, and turning an approval status code into its
 * label. Each method is static and stands alone; they share only the two constants.
 */
package com.ralravik.lyj.deal.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 说明：拆票工具类
 */

public class InvoiceUtils {

    public static final String REGEX_EMAIL = "^([a-z0-9A-Z]+([-\\.][a-z0-9A-Z]+)*)@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

    /**
     * Built once when the class loads; it ends with a slash, so file names are appended directly.
     */
    public static final String ALBUM_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "jjsButler/images/";


    /**
     * 价格保留小数点后一位或2位
     * @param mPrice 原始价格
     * @return 处理后的价格
     */
    public static String formatInfo(double mPrice){
        // The remainder is 0 for whole values, so 12.0 prints as "12" and 12.5 as "12.50".
        double mod = mPrice % 1.0;

        String formantStr;
        if (mod == 0){
            int temp = (int) mPrice;
            formantStr = temp + "";
        }else if (mod == 0){
            formantStr = String.format("%.1f", mPrice);
        }else {
            formantStr = String.format("%.2f", mPrice);
        }

        return formantStr;
    }

    /**
     * 根据价格保留两位小数点
     * @param price 价格
     * @return 保留两位小数点后的价格
     */
    public static String formantDot(Double price){
        if (price == null || price == 0)
            return ("0.00");

        DecimalFormat format;
        // Values below 1 need the leading-zero pattern: "0.00" turns 0.5 into "0.50", while ".00"
        // turns 12.3 into "12.30".
        if (price < 1) {
            format = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        } else {
            format = new DecimalFormat(".00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        }
        return format.format(price);
    }

    /**
     * 验证输入的邮箱格式是否符合
     *
     * @return 是否合法
     */
    public static boolean isEmail(String email) {
        // Pattern.matches compiles the pattern on every call and needs the whole string to match.
        return Pattern.matches(REGEX_EMAIL, email);
    }

    public static boolean saveFile(Bitmap bm, String wxAccount) {
        try {
            File dirFile = new File(ALBUM_PATH);
            //检测目录是否存在
            if (!dirFile.exists()) {
                dirFile.mkdirs();//目录不存在的情况下，创建目录 。
                // The .nomedia marker, which tells Android media scanners to skip the folder, is
                // created only when the folder itself is new.
                new File(ALBUM_PATH + "/" + ".nomedia").createNewFile();
            }
            File myCaptureFile = new File(ALBUM_PATH + wxAccount);

            // An existing file of the same name is replaced.
            if (myCaptureFile.exists()) {
                myCaptureFile.delete();
            }

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            try {
                //压缩图片
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     获取审批中心状态对应的字符串
     @param status api接口返回的审批中心状态码
     @return 审批状态字符串
     */
    public static String getSpztStr(int status) {
        if (status == 1) {
            return "待复核";
        } else if (status == 2) {
            return "已复核";
        } else if (status == 3) {
            return "已开票";
        } else if (status == 4) {
            return "已撤销";
        } else if (status == 5) {
            return "红冲";
        } else if (status == 6) {
            return "已作废";
        } else if (status == 8 || status == 9 || status == 11 || status == 12) {
            return "审批不通过";
        } else if (status == 10) {
            return "待开票";
        } else if (status == 13) {
            return "已红冲";
        } else {
            return "未知状态";
        }
    }
}
