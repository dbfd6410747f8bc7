/*
 * Fetches the current user's saved house-finding cards from the server. It then opens either the
 * result page for the first card of type "1" or an H5 page whose URL is built here. It also sends
 * an agent-reply request. The user is identified by phone when logged in, or by the statistics
 * uuid otherwise, together with the city code from app settings. The generic getBwzfFromRemote
 * hands successful results to an OnListener along with the caller's extra params, and the Activity
 * overload uses that to choose the page.
 */
package com.belrario.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.BwzfRemoteResult;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 帮我找房：服务端保存的找房卡、找房卡 H5 页面地址
 */
public class BwzfRemoteUtil {

    /**
     * 帮我找房 H5 页面
     */
    private static final String BWZF_MAIN_PATH = "/wap/taofang/index";

    /**
     * 当前用户的参数：登录用户以手机号（objectType 2），未登录以统计 uuid（objectType 3）
     */
    private static Map<String, String> userParams(Context context) {
        Map<String, String> params = new HashMap<>();
        if (UserInfoUtil.isLogin(context)) {
            params.put("object", UserInfoUtil.getPhone(context));
            params.put("objectType", "2");
        } else {
            // A missing uuid is sent as an empty string, so the request always carries an "object"
            // field.
            String uuid = DSAgent.getCommonHeaders().get("uuid");
            params.put("object", uuid == null ? "" : uuid);
            params.put("objectType", "3");
        }
        return params;
    }

    /**
     * 取当前用户在服务端保存的找房卡；成功时把结果和 params 交给 listener
     */
    public static void getBwzfFromRemote(final Context context, final OnListener listener, final Object... params) {
        Map<String, String> map = userParams(context);
        // The city code is read from app settings when the request is made.
        map.put("cityCode", AppSettingUtil.getCityNo(context));
        Util.request(Api.BWZF_FROM_REMOTE, map, new CommonResultCallback<BwzfRemoteResult>(BwzfRemoteResult.class) {
            @Override
            public void onResult(BwzfRemoteResult result) {
                // On an Activity that is finishing, neither the listener nor the toast runs, so
                // nothing opens on a closing screen. Non-Activity contexts always go on.
                if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                // Only a non-null result with success reaches the listener. Otherwise the server's
                // errorMsg is toasted, or the default text when it is empty.
                if (result != null && result.success) {
                    if (listener != null) {
                        // The varargs given to the call come back unchanged, so callers can carry
                        // data through to the callback.
                        listener.onResult(result, params);
                    }
                } else {
                    CommonUtils.toast(context, result != null && !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "获取找房卡失败", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Same finishing-Activity guard as onResult, so a network error on a closing
                // screen shows nothing.
                if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
                    CommonUtils.toast(context, "获取找房卡失败", 2);
                }
            }
        });
    }

    /**
     * 进入帮我找房：有买房找房卡时打开找房结果页，没有时打开帮我找房 H5 页面
     *
     * @param source 来源
     */
    public static void getBwzfFromRemote(final Activity activity, final int source) {
        getBwzfFromRemote(activity, new OnListener() {
            @Override
            public void onResult(BwzfRemoteResult result, Object... params) {
                HelpMeFindHouseRemoteEntity buyCard = null;
                // At this point result is non-null and successful. data is a JSON array string; an
                // empty one means no cards.
                List<HelpMeFindHouseRemoteEntity> cards = TextUtils.isEmpty(result.data) ? null : JSON.parseArray(result.data, HelpMeFindHouseRemoteEntity.class);
                if (cards != null) {
                    for (HelpMeFindHouseRemoteEntity card : cards) {
                        // The first card with type "1" is taken. Other types, or no cards, lead to
                        // the H5 page instead.
                        if ("1".equals(card.getType())) {
                            buyCard = card;
                            break;
                        }
                    }
                }
                if (buyCard != null) {
                    try {
                        // The class is loaded by name at runtime. If it can't be found, the stack
                        // trace is printed and no page opens.
                        Class<?> resultClass = Class.forName("com.ralravik.lyj.searchhouse.activity.HelpMeFindHouseResultActivity");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mHelpMeFindHouseRemoteEntity", buyCard);
                        IntentUtil.gotoActivity(activity, resultClass, bundle);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    // With a null entity, the URL carries only source and cityCode.
                    bundle.putString("url", getNewBwzfMainUrl(null, source));
                    bundle.putString("title", "帮我找房");
                    bundle.putString("submitSource", "toResult");
                    CommonH5Activity.start(activity, bundle, false);
                }
            }
        });
    }

    /**
     * 帮我找房 H5 页面地址（已带查询参数）
     *
     * @param entity 已有的找房卡，可为 null；带上其类型和卡 id
     * @param source 来源
     */
    public static String getNewBwzfMainUrl(HelpMeFindHouseRemoteEntity entity, int source) {
        // For example, source 3 and city "010" give WAPS_HOST +
        // "/wap/taofang/index?source=3&cityCode=010". "&type=…" and "&cardId=…" are added when the
        // entity has them.
        StringBuilder url = new StringBuilder(Api.WAPS_HOST).append(BWZF_MAIN_PATH)
                .append("?source=").append(source)
                .append("&cityCode=").append(AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getType())) {
                url.append("&type=").append(entity.getType());
            }
            if (!TextUtils.isEmpty(entity.getCardId())) {
                url.append("&cardId=").append(entity.getCardId());
            }
        }
        return url.toString();
    }

    /**
     * 经纪人回复找房卡（发送给用户）
     */
    public static void sendWorkerReply(final Context context, String workerNo, String yxId) {
        Map<String, String> params = new HashMap<>();
        // Null ids are sent as empty strings.
        params.put("workerNo", workerNo == null ? "" : workerNo);
        params.put("yxId", yxId == null ? "" : yxId);
        // Both callbacks are empty, so the outcome of the request is not acted on.
        Util.request(Api.sendWorkerReply, params, new CommonResultCallback<BwzfRemoteResult>(BwzfRemoteResult.class) {
            @Override
            public void onResult(BwzfRemoteResult result) {
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * Called by getBwzfFromRemote only after a non-null, successful result.
     */
    public interface OnListener {
        void onResult(BwzfRemoteResult result, Object... params);
    }
}
