/*
 * Bridges JavaScript running in a WebView to native code. Each @JavascriptInterface method can be
 * called from page script once the shared instance is registered with the WebView, and it forwards
 * its arguments to the single OnInJavaScriptListener held in mOnInJavaScriptListener. Every bridge
 * method checks that listener first, so calls made before setOnItemClickListener, or after it is
 * given null, are dropped without error. The two request overloads are the only methods that
 * change their input: they turn JSON strings for parameters and headers into string maps before
 * calling post. Because the instance is a process-wide singleton, whichever screen last set the
 * listener receives all calls from every WebView using it.
 */
package com.ralravik.lyj.searchhouse.minapp.utils;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS 跟应用交互
 */

public class MinAppInJavaScript {

    /**
     * Lazily created by getInstance and shared by every caller, so the listener it holds is shared
     * as well.
     */
    private static MinAppInJavaScript instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MinAppInJavaScript getInstance() {
        if (null == instance)
            instance = new MinAppInJavaScript();
        return instance;
    }

    /**
     * The one receiver of all bridge calls. It is public, so it can also be assigned directly, and
     * a null value means calls are ignored.
     */
    public OnInJavaScriptListener mOnInJavaScriptListener;

    /**
     * 设置 JS 调用回调
     *
     * @param mOnInJavaScriptListener
     */
    public void setOnItemClickListener(OnInJavaScriptListener mOnInJavaScriptListener) {
        // Replaces any previous listener rather than adding a second one; passing null stops
        // forwarding.
        this.mOnInJavaScriptListener = mOnInJavaScriptListener;
    }

    @JavascriptInterface
    public void webAppShare(String share, String content, String image, String url) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.onShare(share, content, image, url);
        }
    }

    /**
     * The int argument is passed to onBack untouched; its meaning is left to the listener.
     */
    @JavascriptInterface
    public void webAppBack(int s) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.onBack(s);
        }
    }

    /**
     * Forwards to the listener's getTitle, which receives the title string rather than returning
     * one.
     */
    @JavascriptInterface
    public void loadBarTitle(String s) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.getTitle(s);
        }
    }

    @JavascriptInterface
    public void loadbarColor(String s) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.setbarColor(s);
        }
    }

    @JavascriptInterface
    public void loadUserInfo() {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.setUserInfo();
        }
    }

    @JavascriptInterface
    public void loadLocation() {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.setLocation();
        }
    }

    @JavascriptInterface
    public void webAppTel(String number) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.showTelNo(number);
        }
    }

    /**
     * Parses params and header, each a JSON object string, into String-to-String maps and hands
     * them to the three-argument post. If either argument is null or empty it yields an empty map,
     * so the listener never sees null maps. Example: params '{"page":"1","size":"20"}' becomes
     * {page=1, size=20}. Malformed JSON makes fastjson throw before post is reached, so the
     * listener is not called.
     */
    @JavascriptInterface
    public void request(String url, String params, String header) {
        if (null != mOnInJavaScriptListener) {
            Map<String, String> paramsMap = new HashMap<>();
            Map<String, String> headerMap = new HashMap<>();

            if (!TextUtils.isEmpty(params)) {
                // Parsing to a JSONObject first, then re-serialising it and parsing again with a
                // TypeReference, produces a typed Map<String, String> for the listener.
                JSONObject tempParams = JSON.parseObject(params);
                paramsMap = JSONObject.parseObject(tempParams.toJSONString(), new TypeReference<Map<String, String>>() {
                });
            }
            if (!TextUtils.isEmpty(header)) {
                JSONObject tempHeader = JSON.parseObject(header);
                headerMap = JSONObject.parseObject(tempHeader.toJSONString(), new TypeReference<Map<String, String>>() {
                });
            }
            // The url is passed through unchecked, so it may be null or empty.
            mOnInJavaScriptListener.post(url, paramsMap, headerMap);

        }
    }


    @JavascriptInterface
    public void webAppSMG(String con, String mo) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.showSmg(con, mo);
        }
    }

    @JavascriptInterface
    public void loadDate() {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.setDate();
        }
    }

    @JavascriptInterface
    public void loadAddress() {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.setAddress();
        }
    }

    @JavascriptInterface
    public void webtoChat(String s) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.showIM(s);
        }
    }

    @JavascriptInterface
    public void loadPhoto() {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.setPhoto();
        }
    }

    @JavascriptInterface
    public void loadFile(int s) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.setFile(s);
        }
    }

    @JavascriptInterface
    public void showAlbum(List<String> l, int s) {
        if (null != mOnInJavaScriptListener) {
        }
    }

    /**
     * Both this method and reloadCurrentPage reach a listener method named webReload; the int and
     * String overloads keep the two calls apart.
     */
    @JavascriptInterface
    public void webReload(int s) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.webReload(s);
        }
    }

    @JavascriptInterface
    public void reloadCurrentPage(String url) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.webReload(url);
        }
    }

    @JavascriptInterface
    public void openApp(String packageNameAndroid, String scheme) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.openApp(packageNameAndroid, scheme);
        }
    }


    @JavascriptInterface
    public void screenshot() {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.screenshot();
        }
    }

    /**
     * Only a class name and JSON text cross the bridge; resolving activityClass and parsing json
     * are left to the listener.
     */
    @JavascriptInterface
    public void toAppactivity(String activityClass, String json) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.toAppactivity(activityClass, json);
        }
    }

    /**
     * Same as the two-argument form, plus an identifier passed through unchanged.
     */
    @JavascriptInterface
    public void toAppactivity(String activityClass, String json, String identifier) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.toAppactivity(activityClass, json, identifier);
        }
    }

    /**
     * Same parsing as the three-argument request, but the headers are copied into a fresh HashMap
     * and identifier is forwarded unchanged to the four-argument post.
     */
    @JavascriptInterface
    public void request(String url, String params, String header, String identifier) {
        if (null != mOnInJavaScriptListener) {
            Map<String, String> paramsMap = new HashMap<>();
            HashMap<String, String> headerMap = new HashMap<>();
            if (!TextUtils.isEmpty(params)) {
                JSONObject tempParams = JSON.parseObject(params);
                paramsMap = JSONObject.parseObject(tempParams.toJSONString(), new TypeReference<Map<String, String>>() {
                });
            }
            if (!TextUtils.isEmpty(header)) {
                JSONObject tempHeader = JSON.parseObject(header);
                // putAll copies the parsed entries into the HashMap created above, so headerMap
                // stays that same object whether or not header was given.
                headerMap.putAll(JSONObject.parseObject(tempHeader.toJSONString(), new TypeReference<Map<String, String>>() {
                }));
            }
            mOnInJavaScriptListener.post(url, paramsMap, headerMap, identifier);

        }
    }


    @JavascriptInterface
    public void imConsulting(String houseId, String communityId, String houseType, String houseName) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.imConsulting(houseId, communityId, houseType, houseName);
        }
    }


    @JavascriptInterface
    public void imWithAgent(String houseId, String communityId, String houseType, String agentInfo, String houseName) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.imWithAgent(houseId, communityId, houseType, agentInfo, houseName);
        }
    }

    @JavascriptInterface
    public void goToXfDetail(String jsonString) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToXfDetail(jsonString);
        }
    }

    @JavascriptInterface
    public void loadStarupData(String province, String city, String cityEng) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.loadStarupData(province, city, cityEng);
        }
    }

    @JavascriptInterface
    public void loadRequestParams() {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.loadRequestParams();
        }
    }

    @JavascriptInterface
    public void changeRequestParams(String requestParams) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.changeRequestParams(requestParams);
        }
    }

    @JavascriptInterface
    public void share(String shareInfo) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.share(shareInfo);
        }
    }

    @JavascriptInterface
    public void login(String json) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.login(json);
        }
    }

    @JavascriptInterface
    public void webGoBack(String json) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.webGoBack(json);
        }
    }

    @JavascriptInterface
    public void refreshHomeHouseCards(String cardsInfo) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.refreshHomeHouseCards(cardsInfo);
        }
    }

    @JavascriptInterface
    public void goToNativeXqDetail(String communityInfo) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToNativeXqDetail(communityInfo);
        }
    }

    @JavascriptInterface
    public void goToNativeXXDetail(String houseDetailJsonString) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToNativeXXDetail(houseDetailJsonString);
        }
    }

    @JavascriptInterface
    public void goToNativeEsfDetail(String houseDetailJsonString) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToNativeEsfDetail(houseDetailJsonString);
        }
    }

    /**
     * Distinct from goToXfDetail: the two JavaScript names reach two different listener methods.
     */
    @JavascriptInterface
    public void goToNativeXfDetail(String houseDetailJsonString) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToNativeXfDetail(houseDetailJsonString);
        }
    }

    @JavascriptInterface
    public void goToNativeZfDetail(String houseDetailJsonString) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToNativeZfDetail(houseDetailJsonString);
        }
    }

    @JavascriptInterface
    public void goToBaodian(String jsonStr) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToBaodian(jsonStr);
        }
    }

    @JavascriptInterface
    public void goToXQPrice(String jsonStr) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToXQPrice(jsonStr);
        }
    }

    @JavascriptInterface
    public void minAppHome() {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.minAppHome();
        }
    }

    @JavascriptInterface
    public void minAppErrorPage() {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.minAppErrorPage();
        }
    }

    @JavascriptInterface
    public void goToWebView(String json) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToWebView(json);
        }
    }

    @JavascriptInterface
    public void goToHouseCardsPage(String json) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToHouseCardsPage(json);
        }
    }


    /**
     * The JavaScript name differs from the listener method it calls, goToGuFangJia, so renaming
     * either side must keep this mapping.
     */
    @JavascriptInterface
    public void goToEstimateHouse(String json) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToGuFangJia(json);
        }
    }

    /**
     * Likewise mapped to goToChaCJ, not to a listener method with the bridge's own name.
     */
    @JavascriptInterface
    public void goToFindCJ(String json) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToChaCJ(json);
        }
    }

    @JavascriptInterface
    public void goToZhiNengXiaoLe(String json) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToZhiNengXiaoLe(json);
        }
    }

    @JavascriptInterface
    public void goBackAppHome(String json) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goBackAppHome(json);
        }
    }

    @JavascriptInterface
    public void goToInvitePage(String json) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.goToInvitePage(json);
        }
    }

    /**
     * Receives one JSON string and returns nothing to the script, so any saving or handing back of
     * values happens in the listener.
     */
    @JavascriptInterface
    public void saveAndGetVarForMini(String json) {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.saveAndGetVarForMini(json);
        }
    }

    /**
     * Like the other no-argument load methods, this returns nothing to JavaScript; any reply has
     * to come from the listener.
     */
    @JavascriptInterface
    public void loadHeaderParamsInfo() {
        if (null != mOnInJavaScriptListener) {
            mOnInJavaScriptListener.loadHeaderParamsInfo();
        }
    }

    /**
     * 定义 JS 调用回调接口
     */
    public interface OnInJavaScriptListener {

        /**
         * Each method here matches a bridge call above and receives that call's arguments as
         * given, except the two post methods, whose maps come from parsed JSON.
         */
        void onShare(String share, String content, String image, String url);

        void onBack(int s);

        void getTitle(String s);

        void setbarColor(String color);

        void setUserInfo();

        void setLocation();

        void showTelNo(String number);

        /**
         * When called from request, map and headers are never null, though they may be empty.
         */
        void post(String url, Map<String, String> map, Map<String, String> headers);

        void showSmg(String con, String mo);

        void setDate();

        void setAddress();

        void showIM(String s);

        void setPhoto();

        void setFile(int s);

        void webReload(int s);

        void webReload(String url);

        void openApp(String packageName, String scheme);

        void screenshot();

        void toAppactivity(String activityClass, String json);

        void toAppactivity(String activityClass, String json, String identifier);

        /**
         * Called only from the four-argument request, which always passes a HashMap for headers.
         */
        void post(String url, Map<String, String> map, Map<String, String> headers, String identifier);

        void imConsulting(String houseId, String communityId, String houseType, String houseName);

        void imWithAgent(String houseId, String communityId, String houseType, String agentInfo, String houseName);

        void goToXfDetail(String jsonString);

        void loadStarupData(String province, String city, String cityEng);

        void loadRequestParams();

        void changeRequestParams(String requestParams);

        void share(String shareInfo);

        void login(String json);

        void webGoBack(String json);

        void refreshHomeHouseCards(String cardsInfo);

        void goToNativeXqDetail(String communityInfo);

        void goToNativeXXDetail(String houseDetailJsonString);

        void goToNativeEsfDetail(String houseDetailJsonString);

        void goToNativeXfDetail(String houseDetailJsonString);

        void goToNativeZfDetail(String houseDetailJsonString);

        void goToBaodian(String jsonStr);

        void goToXQPrice(String jsonStr);

        void minAppHome();

        void minAppErrorPage();

        void goToWebView(String json);

        void goToHouseCardsPage(String json);

        void goToGuFangJia(String json);

        void goToChaCJ(String json);

        void goToZhiNengXiaoLe(String json);

        void goBackAppHome(String json);

        void goToInvitePage(String json);

        void saveAndGetVarForMini(String json);

        void loadHeaderParamsInfo();

    }
}
