/*
 * Shows a full-screen launch image. On start it sets up several third-party SDKs, clears the
 * external files directory once after an upgrade from an older build, and records the current
 * version code. Two background threads run alongside each other. One fetches a configuration from
 * ApiUrls.AD_CONFIG_URL and stores the raw response in the private file adjson. The other waits
 * SPLASH_DELAY_MS, then opens MainActivity and closes this screen. Both threads hold the activity
 * only through a WeakReference, so a pending thread does not keep it alive.
 */
package com.garraro.android.butler.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChat;
import com.garraro.android.butler.R;
import com.garraro.android.butler.task.InitThread;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.FileUtils;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {

    private static final int SPLASH_DELAY_MS = 2000;
    private int cacheClearVersion = 18; // 缓存清除版本号，version小于这个版本号将在升级后清除缓存
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.launch_bg);
        setContentView(imageView);
    }

    @Override
    protected void onStart() {
        super.onStart();

        initThirdPartySdks();

        new Thread(new AdConfigLoader(this)).start();

        int curVersion = ToastUtils.getVersionCode(this);
        // A missing stored version reads as "0", which marks a first install; a stored value that
        // is not a number makes Integer.valueOf throw.
        int oldVersion = Integer.valueOf(PreferenceUtils.get(this, "appVersion", "0"));
        // Example: a stored 17 with cacheClearVersion 18 deletes the external files directory; a
        // stored 18 or above, or 0, keeps it.
        if (oldVersion < cacheClearVersion && oldVersion != 0 && getExternalFilesDir("/") != null) { // 更新过后首次启动程序时清除本地缓存
            FileUtils.deleteDirectory(getExternalFilesDir("/").getPath());
        }
        // Saved after the check so the next start compares against this build and does not clear
        // the cache again.
        PreferenceUtils.save(this, "appVersion", String.valueOf(curVersion));

        loadAd();
    }

    private void initThirdPartySdks() {
        ShareSDK.initSDK(this);
        com.umeng.a.f.d(false);
        new com.umeng.fb.k(context).c();

        new InitThread().start();

        EMChat.getInstance().setDebugMode(false);
    }

    private void loadAd() {
        new Thread(new AdLoaderTask(this)).start();
    }

    /**
     * 尝试获取广告配置，并缓存到 adjson 文件
     */
    static class AdConfigLoader implements Runnable {
        private final WeakReference<SplashActivity> activityRef;

        public AdConfigLoader(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void run() {
            SplashActivity activity = activityRef.get();
            String resultStr = HttpUtils.get(ApiUrls.AD_CONFIG_URL);
            try {
                JSONObject jo = JSON.parseObject(resultStr);
                // Only a response whose success field is true is cached; parse failures and a
                // missing field end in the outer catch and leave any earlier adjson untouched.
                if (jo.getBoolean("success")) {
                    try {
                        //写出到本地
                        FileOutputStream output = activity.openFileOutput("adjson", Context.MODE_PRIVATE);
                        try {
                            output.write(resultStr.getBytes());
                        } finally {
                            output.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 闪屏停留SPLASH_DELAY_MS后进入首页，并关闭闪屏页
     */
    static class AdLoaderTask implements Runnable {
        private final WeakReference<SplashActivity> activityRef;

        public AdLoaderTask(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void run() {
            try {
                Thread.sleep(SPLASH_DELAY_MS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            final SplashActivity activity = activityRef.get();
            // If the user leaves the splash screen during the wait, MainActivity is not started.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // startActivity and finish are posted to the main thread because this code runs on a
            // background thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
            });
        }
    }
}
