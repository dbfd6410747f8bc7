/*
 * Works out where a mini app's downloaded files live on the device and whether they are already
 * present. The path joins the download base folder, the app name, a minApp folder, and the page id
 * with its version's dots removed.
 */
package com.ralravik.lyj.searchhouse.minapp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.belrario.common.utils.AppInfo;
import com.belrario.common.utils.FileUtil;

import java.io.File;

/**
 * 小程序管理类，可用于小程序下载管理、目录管理
 */
public class MinAppManage {
    private static MinAppManage minAppManage;
    public static MinAppManage getInstance(){
        if (null==minAppManage){
            minAppManage=new MinAppManage();
        }
        return minAppManage;
    }

    public String getMinAppUrl(Context context, String pageId,String ver){
        String mAppName = AppInfo.getInstance(context).getAppName();
        StringBuffer sbFullFileName = new StringBuffer();
        // Example: pageId "home" with ver "1.2.0" gives <base>/<appName>/minApp/home120. ver must
        // be non-null for replace to run.
        sbFullFileName.append(FileUtil.getDownMiniFileLoacation(context)).append("/").append(mAppName).append("/").append("minApp/").append(pageId).append(ver.replace(".",""));
        return sbFullFileName.toString();

    }

    public boolean isDownLoad(Context context,String pageId, String ver){
        return  isFileExist(getMinAppUrl(context, pageId, ver));
    }

    //文件是否存在
    public static boolean isFileExist(String strFile) {
        // A null or empty path counts as absent without touching the file system.
        return !TextUtils.isEmpty(strFile) && new File(strFile).exists();
    }

}
