/*
 * Runs a batch of startup jobs for the app. execute() hands three Runnables to a thread pool and
 * then, on the caller's thread, requests city, subway and city-selection data. SetInitInfoRunnable
 * fetches server init data and rewrites the static hosts in Api and several AppSettingUtil
 * preferences, falling back to the saved hosts when the request fails; it also sends a user usage
 * record and checks the sensitive-word file for updates. Statistic fills the DSAgent extra config
 * and reports one event per runtime permission and one for notification state. All three Runnables
 * are inner classes sharing mContext.
 */
package com.garraro.android.butler.jobs;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.ui.home.entity.AppInitResult;
import com.garraro.android.butler.utils.SyncCityInfoUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.Result;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.OkHttpDownloadUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.ExtraConfig;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 后台运行在自定义工作线程中
 */
public class DailyTask {
    /**
     * Holds the application context rather than the caller's, so an Activity passed to the
     * constructor is not retained by the pooled jobs.
     */
    private Context mContext;

    public DailyTask(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public void execute() {
        // The pool is sized to the processor count, e.g. 8 threads on an 8-core device, but only
        // three jobs are submitted, so at most three threads ever work; the jobs run in no
        // guaranteed order relative to each other.
        ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        //系统配置项
        executorService.execute(new SetInitInfoRunnable());
        executorService.execute(new Statistic());
        executorService.execute(new syncFilterData());
        // shutdown() still lets the queued jobs run but rejects new ones and does not wait, so
        // execute() returns before they finish.
        executorService.shutdown();
        // Runs on the calling thread, at the same time as the pooled jobs.
        syncCityInfo();
    }

    private void syncCityInfo() {
        // Reads the city number through BaseApplication's instance rather than mContext; the city
        // and subway requests both use the same stored value.
        SyncCityInfoUtil.getCityInfo(AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        SyncCityInfoUtil.getSubwayInfo(AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        SyncCityInfoUtil.getCitySelectionInfo();
    }

    //同步敏感词库
    public class syncFilterData implements Runnable {
        @Override
        public void run() {
            CommonUtils.syncFilterData(mContext);
        }
    }

    public class Statistic implements Runnable {


        @Override
        public void run() {
            StatisticUtil.onSpecialEvent("ST0001");

            ExtraConfig extraConfig = new ExtraConfig();
            extraConfig.setChannel(StatisticUtil.getChannel());
            extraConfig.setPhone(UserInfoUtil.getPhone(mContext));
            // A user id of 0 is treated as no user and leaves uid unset; any other id, e.g. 1234,
            // is sent as the string "1234".
            if (UserInfoUtil.getId(mContext) != 0) {
                extraConfig.setUid(UserInfoUtil.getId(mContext) + "");
            }

            // The city code is set only when a non-empty city number is stored; TextUtils.isEmpty
            // treats null as empty too.
            if (!TextUtils.isEmpty(AppSettingUtil.getCityNo(mContext))) {
                extraConfig.setCityCode(AppSettingUtil.getCityNo(mContext));
            }
            DSAgent.setExtraConfig(extraConfig);

            //统计手机是否开启存储权限
            HashMap<String, String> map1 = new HashMap<>();
            // Each block below reports its own event with "type" 1 when the permission is granted
            // and 0 otherwise, using a fresh map per event.
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                map1.put("type", "1");
            } else {
                map1.put("type", "0");
            }
            StatisticUtil.onSpecialEvent("AAndroidImpower001", map1);
            HashMap<String, String> map2 = new HashMap<>();
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                map2.put("type", "1");
            } else {
                map2.put("type", "0");
            }
            StatisticUtil.onSpecialEvent("AAndroidImpower002", map2);
            HashMap<String, String> map3 = new HashMap<>();
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.CAMERA)) {
                map3.put("type", "1");
            } else {
                map3.put("type", "0");
            }
            StatisticUtil.onSpecialEvent("AAndroidImpower003", map3);
            HashMap<String, String> map4 = new HashMap<>();
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.RECORD_AUDIO)) {
                map4.put("type", "1");
            } else {
                map4.put("type", "0");
            }
            StatisticUtil.onSpecialEvent("AAndroidImpower004", map4);
            HashMap<String, String> map5 = new HashMap<>();
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.CALL_PHONE)) {
                map5.put("type", "1");
            } else {
                map5.put("type", "0");
            }
            StatisticUtil.onSpecialEvent("AAndroidImpower005", map5);
            HashMap<String, String> map6 = new HashMap<>();
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.SEND_SMS)) {
                map6.put("type", "1");
            } else {
                map6.put("type", "0");
            }
            StatisticUtil.onSpecialEvent("AAndroidImpower006", map6);
            HashMap<String, String> map7 = new HashMap<>();
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_PHONE_STATE)) {
                map7.put("type", "1");
            } else {
                map7.put("type", "0");
            }
            StatisticUtil.onSpecialEvent("AAndroidImpower007", map7);


            HashMap<String, String> map8 = new HashMap<>();
            //判断通知是否打开
            NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
            // Notification state is reported the same way, "type" 1 when enabled and 0 when not.
            boolean isOpened = manager.areNotificationsEnabled();
            if (isOpened) {
                map8.put("type", "1");
            } else {
                map8.put("type", "0");
            }
            StatisticUtil.onSpecialEvent("A87508224", map8);

        }
    }

    public class SetInitInfoRunnable implements Runnable {

        @Override
        public void run() {
            // mobileType is always sent as "1"; the other three values come from the device and
            // its SIM operator.
            Map<String, String> params = new HashMap<>();
            params.put("mobileType", "1");
            params.put("brand", DeviceInfo.getMobileBrand());//手机厂商
            params.put("mobileModel", DeviceInfo.getMobileModel());//手机型号
            params.put("carrier", DeviceInfo.getSimOperatorInfo(mContext));//运营商
            // On success the hosts are taken from the response and saved; on failure they are
            // restored from the values saved by an earlier success.
            Util.request("/stewardnew/common/queryAppInitData", params, new CommonResultCallback<AppInitResult>(AppInitResult.class) {
                @Override
                public void onError(Call call, Exception e) {
                    //A44091392：app-启动时获取后台初始化数据接口统计
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    map.put("data", "");
                    StatisticUtil.onSpecialEvent("A44091392", map);


                    // The main host is restored only in an online release build and only when a
                    // non-empty value was saved; otherwise Api.HOST keeps its current value.
                    String baseUrl = AppSettingUtil.getHostUrl(mContext);
                    if (!TextUtils.isEmpty(baseUrl) && CommonUtils.isOnLineRelease()
                            && !TextUtils.isEmpty(baseUrl)) {
                        Api.HOST = baseUrl;
                    }
                    String imageUrl = AppSettingUtil.getImageHostUrl(mContext);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        Api.IMAGE_HOST = imageUrl;
                    }
                    String wapsHost = AppSettingUtil.getWapHostUrl(mContext);
                    if (!TextUtils.isEmpty(wapsHost)) {
                        Api.WAPS_HOST = wapsHost;
                    }
                    String shundouWapUrl = AppSettingUtil.getShundouWapHostUrl(mContext);
                    if (!TextUtils.isEmpty(shundouWapUrl)) {
                        Api.SHUNDOU_WAP_URL = shundouWapUrl;
                    }
                    // A failed request resets the Geetest login type to 0, whereas a successful
                    // one writes the server's jyLoginType.
                    AppSettingUtil.setGeetestType(mContext, 0);
                }

                @Override
                public void onResult(AppInitResult result) {
                    if (result != null && result.success && result.data != null) {
                        // The statistic is wrapped so that a failure serializing result.data or
                        // reporting it does not stop the host and setting updates below.
                        try {
                            //A44091392：app-启动时获取后台初始化数据接口统计
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "1");
                            map.put("data", JSON.toJSONString(result.data));
                            StatisticUtil.onSpecialEvent("A44091392", map);
                        } catch (Exception e) {

                        }
                        String domain_app_https = result.data.domain_app_https;
                        if (!TextUtils.isEmpty(domain_app_https)) {
                            // Outside an online release Api.HOST is left unchanged, yet the next
                            // line still saves Api.HOST, so the stored host becomes whatever
                            // Api.HOST already held.
                            if (CommonUtils.isOnLineRelease()) {
                                Api.HOST = domain_app_https;
                            }
                            AppSettingUtil.setHostUrl(mContext, Api.HOST);
                        }
                        String domain_image_https = result.data.domain_image_https;
                        if (!TextUtils.isEmpty(domain_image_https)) {
                            AppSettingUtil.setImageHostUrl(mContext, domain_image_https);
                            Api.IMAGE_HOST = domain_image_https;
                        }
                        String shunDouShangCheng = result.data.shunDouShangCheng;
                        if (!TextUtils.isEmpty(shunDouShangCheng)) {
                            AppSettingUtil.setShundouWapHostUrl(mContext, shunDouShangCheng);
                            Api.SHUNDOU_WAP_URL = shunDouShangCheng;
                        }
                        // The WAP host is applied and saved only in an online release build;
                        // otherwise both stay as they were.
                        if (CommonUtils.isOnLineRelease()) {
                            String domain_wap_https = result.data.domain_wap_https;
                            if (!TextUtils.isEmpty(domain_wap_https)) {
                                AppSettingUtil.setWapHostUrl(mContext, domain_wap_https);
                                Api.WAPS_HOST = domain_wap_https;
                            }
                        }
                        String imgThumbnail = result.data.imageView;
                        // Only null is skipped here, so an empty imageView string is still saved,
                        // unlike the isEmpty checks around it.
                        if (imgThumbnail != null) {
                            AppSettingUtil.setImgThumbnail(mContext, imgThumbnail);
                        }
                        //400拨打是否加逗号设置
                        String commons = result.data.comma;
                        if (!TextUtils.isEmpty(commons)) {
                            AppSettingUtil.set400Comma(mContext, commons);
                        }
                        //极验登录类型
                        AppSettingUtil.setGeetestType(mContext, result.data.jyLoginType);
                        //帮我找房设置
                        AppSettingUtil.setZhaoFangSwitchBtn(mContext, result.data.bangwozhaofang);
                        //获取关注状态 customerConfig
                        AppSettingUtil.setFocusStatus(mContext, result.data.customerConfig);
                        //是否展示【定价参谋】入口 guidePriceButtonSwitch
                        AppSettingUtil.setGuidePriceButtonSwitch(mContext, result.data.guidePriceButtonSwitch);
                        //【定价参谋】标签文字内容 guidePriceEsfTagName
                        AppSettingUtil.setGuidePriceEsfTagName(mContext, result.data.guidePriceEsfTagName);
                    } else {
                        // A null result, success false or missing data only reports failure;
                        // unlike onError, it neither restores the saved hosts nor resets the
                        // Geetest type.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "0");
                        map.put("data", "");
                        StatisticUtil.onSpecialEvent("A44091392", map);
                    }
                }
            });
            //统计用户使用信息
            Map<String, String> userRecordParams = new HashMap<>();
            // ssid and uuid fall back to "" when the DSAgent header is missing or empty, so both
            // keys are always sent.
            userRecordParams.put("ssid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
            userRecordParams.put("uuid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("uuid")) ? "" : DSAgent.getCommonHeaders().get("uuid"));
            // Phone and userId are added only for a logged-in user; otherwise the record carries
            // just ssid and uuid.
            if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                userRecordParams.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
                userRecordParams.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
            }
            // The response to the usage record is ignored in both callbacks.
            Util.request("/stewardnew/user/saveUserRecord", userRecordParams, new CommonResultCallback<Result>(Result.class) {
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResult(Result result) {

                }
            });
            //同步敏感词库
            OkHttpDownloadUtil.get().checkFileUpdate(String.format("https://files.example/keyword/keywordsfilter.txt?t=%s", System.currentTimeMillis() + ""),
                    new OkHttpDownloadUtil.OnCheckDownloadListener() {
                        @Override
                        public void onUpdate() {
                            // The update check and this download each append the current time in
                            // milliseconds as the t parameter, so every request URL differs from
                            // the last; the download starts only when checkFileUpdate calls
                            // onUpdate.
                            OkHttpDownloadUtil.get().downloadMinGanCi(String.format("https://files.example/keyword/keywordsfilter.txt?t=%s", System.currentTimeMillis() + ""));
                        }
                    });
        }

    }

}
