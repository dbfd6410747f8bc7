/*
 * Fetches two home-page payloads over HTTP: the home page info and a guess-you-like house list.
 * Each method builds a string parameter map from app settings, stored user data and the statistics
 * agent's common headers. It sends the map through Util.request and hands the parsed result to a
 * callback the caller supplies. Success and error both end in the same callback method, with null
 * standing for failure, so callers must check for null. One lazily created instance is shared.
 */
package com.garraro.android.butler.ui.home.data;

import android.text.TextUtils;

import com.garraro.android.butler.ui.home.entity.HomeResult;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.event.HomePagerULikeDataResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HomeRemoteDataSource {

    /**
     * Receives the parsed home result, or null when the request failed.
     */
    public interface GetHomeRemoteCallback{
        void onHomeDataLoaded(HomeResult homeResult);
    }

    /**
     * Receives the parsed guess-you-like result, or null when the request failed.
     */
    public interface GetGuessRemoteCallback{
        void onGuessDataLoaded(HomePagerULikeDataResult homePagerULikeDataResult);
    }


    private static HomeRemoteDataSource INSTANCE;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HomeRemoteDataSource getInstance(){
        if(INSTANCE == null){
            INSTANCE = new HomeRemoteDataSource();
        }
        return INSTANCE;
    }

    private HomeRemoteDataSource() {}

    /**
     * 获取首页数据
     * @param remoteCallback
     */
    public void getHomeData(final GetHomeRemoteCallback remoteCallback) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        map.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        map.put("version", DeviceUtil.getVersionCode(BaseApplication.getInstance()) + "");
        // uid takes the ssid common header when it is non-empty, otherwise an empty string.
        map.put("uid", !TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? DSAgent.getCommonHeaders().get("ssid") : "");
        Util.request("/stewardnew/common/queryHomePageInfoV2", map, new CommonResultCallback<HomeResult>(HomeResult.class) {
            @Override
            public void onResult(HomeResult response) {
                remoteCallback.onHomeDataLoaded(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Errors go through the success callback with null, so the caller handles both
                // outcomes in one place.
                remoteCallback.onHomeDataLoaded(null);
            }
        });
    }

    /**
     * 获取你猜我喜欢的数据
     * @param remoteCallback
     */
    public void getGuessData(final GetGuessRemoteCallback remoteCallback){
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceId", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));//uuid
        // cityCode falls back to an empty string when no city is set, whereas getHomeData passes
        // the city setting through as it is.
        map.put("cityCode", !TextUtils.isEmpty(AppSettingUtil.getCityNo(BaseApplication.getInstance())) ? AppSettingUtil.getCityNo(BaseApplication.getInstance()) : "");
        map.put("limit", "60");
        map.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        Util.request("/stewardnew/house/guessULike", map, new CommonResultCallback<HomePagerULikeDataResult>(HomePagerULikeDataResult.class) {
            @Override
            public void onResult(HomePagerULikeDataResult result) {
                remoteCallback.onGuessDataLoaded(result);
            }

            @Override
            public void onError(Call call, Exception e) {
                // As in getHomeData, a failed request is reported as a null result.
                remoteCallback.onGuessDataLoaded(null);
            }
        });
    }

}
