/*
 * Starts MinAppMainActivity for a mini app and can add a home-screen shortcut to it. Each start
 * method builds an explicit Intent, sets both its action and a category to the app's id, and
 * attaches extras under the key constants below or a few literal keys, then starts it from the
 * given context. The shortcut method first fetches the icon through the shared image cache and
 * only builds and broadcasts the launcher request in its callback, so it returns before the
 * shortcut exists. Whatever extras are written here must be read with the same keys by
 * MinAppMainActivity.
 */
package com.ralravik.lyj.searchhouse.minapp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.imageloader.IImageRequest;
import com.belrario.common.imageloader.ImageRequestManager;
import com.belrario.common.utils.CommonUtils;
import com.ralravik.lyj.searchhouse.minapp.activity.MinAppMainActivity;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppList;

import java.io.File;

/**
 * 小程序启动类
 * 使用方法
 * 1、创建生产者
 * MinAppInitiate.getInstance();
 * 2、小程序列表元素实体类初始化
 * MinAppList list = new MinAppList();
 * 3、启动小程序
 * MinAppInitiate.getInstance().startMinApp(context, MinAppList list, pageId, mPageIconUrl, pageName);
 */

public class MinAppInitiate {

    /**
     * 小程序地址
     */
    public static final String MIN_APP_URL = "minAppUrl";

    public static final String MIN_APP_KEYWORD = "minAppKeyword";

    /**
     * 小程序ID
     */
    public static final String MIN_APP_KEY = "minAppKey";

    /**
     * 小程序版本号
     */
    public static final String MIN_APP_VER = "minAppVer";

    /**
     * 小程序标题
     */
    public static final String MIN_APP_NAME = "minAppName";

    /**
     * 小程序入口图标
     */
    public static final String MIN_APP_ICON = "minAppIcon";

    /**
     * 是否打开过小程序
     */
    public static final String MIN_APP_OPEN = "minAppOpen";

    /**
     * 是否创建桌面图标
     */
    public static final String ADDMINAPPLAUNCHER = "addminAppLauncher";

    private static MinAppInitiate minAppInitiate;

    /**
     * Created lazily on the first call. The class holds no other state, so each method's effect
     * depends only on its arguments.
     */
    public static MinAppInitiate getInstance() {
        if (null == minAppInitiate)
            minAppInitiate = new MinAppInitiate();
        return minAppInitiate;
    }

    /**
     * 启动小程序方法
     *
     * @param context 当前context
     * @param minApp  小程序实体
     * @param key     小程序key
     * @param icon    小程序图标
     * @param name    小程序名称
     */
    public void startMinApp(Context context, MinAppList minApp, String key, String icon, String name) {
        // The target class is explicit, so action and category do not decide which activity opens.
        // They only make intents for different ids unequal under Intent.filterEquals, which
        // ignores extras.
        Intent intent = new Intent(context,
                MinAppMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // minApp must be non-null, because its id supplies both the action and the category.
        intent.setAction(minApp.getId());
        intent.addCategory(minApp.getId());
        intent.putExtra(MIN_APP_KEY, key);
        intent.putExtra(MIN_APP_ICON, icon);
        // This uses a literal key rather than a constant. MinAppList has to be Parcelable or
        // Serializable for this putExtra overload to compile.
        intent.putExtra("minAppList", minApp);
        intent.putExtra(MIN_APP_NAME, name);
        // No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity; startActivity from
        // another kind of context throws.
        context.startActivity(intent);
    }


    /**
     * 启动小程序方法
     *
     * @param context 当前context
     * @param key     小程序key
     * @param name    小程序名称
     * @param url     小程序URL
     * @param ver     小程序版本号
     * @param icon    小程序图标
     * @param page    小程序页面
     */
    public void startMinAppDetail(Context context, String key, String name, String url, String ver, String icon,String page) {
        // Builds the launch from separate fields instead of a MinAppList. key serves as action,
        // category and the MIN_APP_KEY extra, and the URL, version and page are sent as extras.
        Intent intent = new Intent(context,
                MinAppMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.setAction(key);
        intent.addCategory(key);
        intent.putExtra(MIN_APP_KEY, key);
        intent.putExtra(MIN_APP_NAME, name);
        intent.putExtra(MIN_APP_URL, url);
        intent.putExtra(MIN_APP_VER, ver);
        intent.putExtra(MIN_APP_ICON, icon);
        intent.putExtra("minAppPage", page);
        context.startActivity(intent);
    }


    /**
     * 启动小程序方法
     *
     * @param context 当前context
     * @param minApp  小程序实体
     * @param key     小程序key
     * @param icon    小程序图标
     * @param name    小程序名称
     */
    public void startXFMinApp(Context context, MinAppList minApp, String key, String icon, String name, XFDetailEntity xfDetailEntity, String huxingId) {
        // Same launch as startMinApp, with a detail entity and huxingId added; the String overload
        // below sends only a house id in place of the entity.
        Intent intent = new Intent(context,
                MinAppMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.setAction(minApp.getId());
        intent.addCategory(minApp.getId());
        intent.putExtra(MIN_APP_KEY, key);
        intent.putExtra(MIN_APP_ICON, icon);
        intent.putExtra("minAppList", minApp);
        intent.putExtra(MIN_APP_NAME, name);
        // The literal keys "xfEntity" and "huxingId" must match what the activity reads.
        intent.putExtra("xfEntity", xfDetailEntity);
        intent.putExtra("huxingId", huxingId);
        context.startActivity(intent);
    }


    /**
     * 启动小程序方法
     *
     * @param context 当前context
     * @param minApp  小程序实体
     * @param key     小程序key
     * @param icon    小程序图标
     * @param name    小程序名称
     */
    public void startXFMinApp(Context context, MinAppList minApp, String key, String icon, String name, String xfHouseId, String huxingId) {
        Intent intent = new Intent(context,
                MinAppMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.setAction(minApp.getId());
        intent.addCategory(minApp.getId());
        intent.putExtra(MIN_APP_KEY, key);
        intent.putExtra(MIN_APP_ICON, icon);
        intent.putExtra("minAppList", minApp);
        intent.putExtra(MIN_APP_NAME, name);
        intent.putExtra("xfHouseId", xfHouseId);
        intent.putExtra("huxingId", huxingId);
        context.startActivity(intent);
    }

    /**
     * 为小程序在桌面创建快捷图标
     *
     * @param context 当前context
     * @param name    小程序名称
     * @param pageId  小程序pageid
     * @param icon    小程序图标
     */
    public void creatMinAppLauncher(final Context context, final String name, final String pageId, final String icon) {
        // 先把小程序图标下载进缓存，再创建快捷方式
        ImageRequestManager.getRequest().getCacheBitmap(icon, new IImageRequest.OnCacheBitmapResult() {
            @Override
            public void setCacheImage(File cacheFile) {
                // 添加快捷方式Action
                Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                // A missing cache file and a file BitmapFactory cannot decode both give a null
                // bitmap, which ends with a toast and no shortcut.
                Bitmap bitmap = cacheFile == null ? null : BitmapFactory.decodeFile(cacheFile.getPath());
                if (bitmap == null) {
                    CommonUtils.toast(context, "小程序图标加载失败，请稍后再试", 2);
                    return;
                }
                // Scales the icon to 144 by 144 pixels with filtering, whatever its source size,
                // so the broadcast always carries a fixed-size icon.
                bitmap = Bitmap.createScaledBitmap(bitmap, 144, 144, true);
                // 快捷方式名称
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

                // 快捷方式的图标
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                // The shortcut's intent carries only name, key and icon, with no URL, version or
                // category. The activity must therefore handle those extras being absent when it
                // is launched from the home screen.
                Intent intent = new Intent(context,
                        MinAppMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.putExtra(MIN_APP_NAME, name);
                intent.putExtra(MIN_APP_KEY, pageId);
                intent.putExtra(MIN_APP_ICON, icon);
                intent.setAction(pageId);
                // 快捷方式的动作
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                // Sent as a broadcast to whichever launcher handles the install-shortcut action.
                // No result comes back, so success is not known here.
                context.sendBroadcast(shortcut);
            }
        });
    }
}
