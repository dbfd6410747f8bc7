/*
 * Starts an instant-messaging consultation or a direct chat about one listing (rental, resale
 * home, residential community or new-home project) with an agent or with customer service. An
 * instance built from one entity and a greeting records a type code. gotoConsulting and
 * startConsulting use that code to pick the matching message builder and parameter builder. The
 * resulting message entity and map go to the chat service looked up at "/im/chatinterface" and to
 * the startConsult request, whose result chooses toasts, tracking events and which chat screen
 * opens. startChatWithAgent skips the server and opens a one-to-one chat directly, while the
 * static covert methods copy card or detail data into the entity types the builders read.
 */
package com.ralravik.lyj.searchhouse.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseCardInfoEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.ralravik.lyj.searchhouse.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 封装的IM咨询工具类
 */

public class IMConsultUtil {
    private int loginType = LOGIN_TYPE_CONSULTING;
    private static final int LOGIN_TYPE_CONSULTING = 1;
    private static final int LOGIN_TYPE_CHAT = 2;

    /**
     * Public type codes; the builders hard-code the same values as strings for houseType and the
     * "type" parameter, and the tracking maps label 1 as rental, 2 as resale, 3 as community and 4
     * as new home.
     */
    public static final int TYPE_XQ = 3;
    public static final int TYPE_ZF = 1;
    public static final int TYPE_ESF = 2;
    public static final int TYPE_XF = 4;

    /**
     * Defaults to resale, so an instance from the no-arg constructor reaching startConsulting
     * builds from a null esfEntity, which yields a blank HouseMsgEntity and an empty parameter
     * map.
     */
    private int type = TYPE_ESF;

    /**
     * Leaves all four entities null and autoMessage empty, so this instance only carries data into
     * startChatWithAgent, which takes its listing and agent as arguments.
     */
    public IMConsultUtil() {

    }


    /**
     * Each entity constructor sets the type code and keeps only its own entity, so the other three
     * entity fields stay null and startConsulting reads just the one matching the code.
     */
    public IMConsultUtil(XQEntity entity, String autoMessage) {
        type = TYPE_XQ;
        this.xqEntity = entity;
        this.autoMessage = autoMessage;
    }

    public IMConsultUtil(ESFEntity entity, String autoMessage) {
        type = TYPE_ESF;
        this.esfEntity = entity;
        this.autoMessage = autoMessage;
    }
    public IMConsultUtil(XFEntity entity, String autoMessage) {
        type = TYPE_XF;
        this.xfEntity = entity;
        this.autoMessage = autoMessage;
    }


    public IMConsultUtil(ZFEntity entity, String autoMessage) {
        type = TYPE_ZF;
        this.zfEntity = entity;
        this.autoMessage = autoMessage;
    }

    private XQEntity xqEntity;
    private ESFEntity esfEntity;
    private XFEntity xfEntity;
    private ZFEntity zfEntity;
    /**
     * Becomes consultTip in the message entity; it starts as an empty string, but a constructor
     * can still store null if the caller passes null.
     */
    private String autoMessage = "";

    /**
     * If the chat service reports a logged-in user, this goes straight to startConsulting.
     * Otherwise it registers the login listener first and only then calls imLogin, so the listener
     * is in place before a result can arrive. item is used only when login fails, to dial the
     * agent; a null item dials with all-empty numbers.
     */
    public void gotoConsulting(final Activity activity, final AgentEntity item) {

        // Consulting continues only when NetWorkUtil.isNetWorkAvailable returns true; otherwise the
        // call ends here with no message, login or tracking.
        if (!NetWorkUtil.isNetWorkAvailable(BaseApplication.getInstance())) {
            return;
        }
        if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            //已经登陆 ，直接发送消息
            startConsulting(activity);
        } else {

            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                // Sends the tracking event with type "1" and the user's id and IM id, labels
                // houseType from the type code, then continues with the same activity; a type
                // outside the four codes leaves houseType out of the map.
                @Override
                public void onSucceed() {
                    //登陆成功，继续发送消息
                    //增加埋点
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("msg", "成功");
                    if (type == TYPE_ZF) {
                        map.put("houseType", "租房");
                    } else if (type == TYPE_ESF) {
                        map.put("houseType", "二手房");
                    } else if (type == TYPE_XQ) {
                        map.put("houseType", "小区");
                    } else if (type == TYPE_XF) {
                        map.put("houseType", "新房");
                    }
                    StatisticUtil.onSpecialEvent("A15904000", map);

                    startConsulting(activity);
                }

                // Sends the same event with type "0" and the error code as msg, then offers a
                // phone call instead of chat, passing workerId, main number, extension, mobile and
                // main extension in that order.
                @Override
                public void onFailure(int errerCode) {
                    //登陆失败，弹出框，进行拨打经纪人电话
                    //增加埋点
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("msg", "错误码：" + errerCode);
                    if (type == TYPE_ZF) {
                        map.put("houseType", "租房");
                    } else if (type == TYPE_ESF) {
                        map.put("houseType", "二手房");
                    } else if (type == TYPE_XQ) {
                        map.put("houseType", "小区");
                    } else if (type == TYPE_XF) {
                        map.put("houseType", "新房");
                    }
                    StatisticUtil.onSpecialEvent("A15904000", map);

                    AgentEntity agent = item;
                    if (agent != null) {
                        CommonUtils.onCallConsultPhone(activity, agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                    } else {
                        CommonUtils.onCallConsultPhone(activity, "", "", "", "", "");
                    }
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }
    }

    /**
     * 启动咨询，开始向相关经纪人发送房源信息和自动回复问候语
     */
    private void startConsulting(final Activity activity) {

        // Stops silently when the activity is null or finishing, because every later step shows
        // toasts or starts screens from it; this also covers a login success that arrives after
        // the screen has closed.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Final so the request callbacks below can read the same message entity when they open the
        // chat screen.
        final HouseMsgEntity msgEntity;
        Map<String, String> map;
        // Each branch pairs the message builder and parameter builder for the same type. The ZF
        // and ESF builders accept a null entity, but the XQ and XF branches dereference
        // xqEntity.id and xfEntity.projectId directly, so those entities must be non-null here.
        // For example, an xqEntity id of 123 gives lpId "123".
        if (type == TYPE_ZF) {
            msgEntity = getZFMsgEntity(zfEntity, autoMessage, "");
            map = getZfSendHouseParams(zfEntity, msgEntity);
        } else if (type == TYPE_ESF) {
            msgEntity = getESFMsgEntity(esfEntity, autoMessage, "");
            map = getEsfSendHouseParams(esfEntity, msgEntity);
        } else if (type == TYPE_XQ) {
            msgEntity = getXQMsgEntity(xqEntity, autoMessage, "");
            map = getXQSendHouseParams(xqEntity.id + "", msgEntity);
        } else if (type == TYPE_XF) {
            msgEntity = getXFMsgEntity(xfEntity, autoMessage);
            map = getXfSendHouseParams(xfEntity.projectId + "", msgEntity);
        } else {
            msgEntity = getESFMsgEntity(esfEntity, autoMessage, "");
            map = getEsfSendHouseParams(esfEntity, msgEntity);
        }

        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(map, msgEntity);
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);

        // The response is parsed into StartConsultingResult. Both callbacks check
        // activity.isFinishing first, since the reply can arrive after the user has left the
        // screen.
        Util.request("/stewardnew/common/startConsult", map, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {

            @Override
            public void onError(Call call, Exception e) {
                // The toast and the "false" tracking event are sent only while the activity is
                // alive; when e is null, msg is simply left out of the map.
                if (!activity.isFinishing()) {
                    CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应咨询，请稍后再试", 2);
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "false");
                    if (e != null) {
                        map.put("msg", e.toString());
                    }
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "二手房");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                }

            }

            @Override
            public void onResult(StartConsultingResult result) {
                if (activity.isFinishing()) {
                    return;
                }
                // A successful result is tracked as "true" before its error code is read, so code
                // "0005" counts as a success in tracking. That code then shows errorMsg, or the
                // default text when errorMsg is empty, instead of opening the chat. Any other
                // success opens the consult screen with the flag true.
                if (result.success) {
                    //增加埋点
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "true");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "二手房");
                    StatisticUtil.onSpecialEvent("A94907904", map);

                    if (!TextUtils.isEmpty(result.errorCode) && "0005".equalsIgnoreCase(result.errorCode)) {
                        CommonUtils.toast(BaseApplication.getInstance(), !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                        return;
                    }

                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(activity, msgEntity, true);

                } else {
                    // Failures are tracked first, then handled by code. An empty code toasts the
                    // server message, "0001" shows the default text, "0002" and "0004" show a
                    // fixed text, and "0003" routes to a chat screen. Any other code toasts
                    // errorMsg, or the default text when that is empty.
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "false");
                    map.put("errorCode", result.errorCode);
                    map.put("msg", result.errorMsg);
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "二手房");
                    StatisticUtil.onSpecialEvent("A94907904", map);

                    if (TextUtils.isEmpty(result.errorCode)) {
                        CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                        return;
                    }

                    if ("0001".equals(result.errorCode)) {
                        CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0002".equals(result.errorCode) || "0004".equals(result.errorCode)) {
                        CommonUtils.toast(BaseApplication.getInstance(), "您的咨询操作过于频繁，请稍后尝试", 2);
                        return;
                    } else if ("0003".equals(result.errorCode)) {

                        // With data present but an empty workerNo, the consult screen opens with
                        // the flag false rather than true.
                        if (result.data != null && TextUtils.isEmpty(result.data.workerNo)) {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(activity, msgEntity, false);
                            return;
                        }
                        // Nothing opens when data is null, workerNo is empty, or workerNo equals
                        // the account the chat service reports, which stops a chat with the
                        // current account itself.
                        String account = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                        if (result.data == null || TextUtils.isEmpty(result.data.workerNo) || account.equals(result.data.workerNo)) {
                            return;
                        }
                        // A locally known IM user opens the one-to-one chat after saving an
                        // IMBigDataEntity with mdType 2. An unknown worker opens the house-detail
                        // variant with only the worker number.
                        IMUserRecord userRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BaseApplication.getInstance(), result.data.workerNo);
                        if (userRecord != null) {
                            IMBigDataEntity ds = new IMBigDataEntity();
                            ds.mdType = 2;
                            SpUtil.saveBingData(BaseApplication.getInstance(), ds);

                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(activity, userRecord);
                        } else {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(activity, result.data.workerNo);
                        }

                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    }

                }
            }
        });

    }


    /**
     * 直接跟经纪人联系，经纪人信息不完整时转客服
     */
    public void startChatWithAgent(Context context, Object data, AgentEntity agentEntity, String msg) {

        // Stays null when data is null, so the chat then opens without a listing card. Every
        // listing branch sets the same sourceClient and a point-to-point sendType. The XQ branch
        // also sets textType to "1" when the community has a strategyUrl, and to "" otherwise.
        HouseMsgEntity msgEntity = null;
        if (data != null) {

            if (data instanceof XFEntity) {
                msgEntity = getXFMsgEntity((XFEntity) data, msg);
                msgEntity.sourceClient = "fang-andriod";
                msgEntity.sendType = "point-to-point";
            } else if (data instanceof ESFEntity) {
                msgEntity = getESFMsgEntity((ESFEntity) data, msg, "");
                msgEntity.sourceClient = "fang-andriod";
                msgEntity.sendType = "point-to-point";
            } else if (data instanceof ZFEntity) {
                msgEntity = getZFMsgEntity((ZFEntity) data, msg, "");
                msgEntity.sourceClient = "fang-andriod";
                msgEntity.sendType = "point-to-point";
            } else if (data instanceof XQEntity) {

                XQEntity ent = (XQEntity) data;
                msgEntity = getXQMsgEntity(ent, msg, "");
                msgEntity.sourceClient = "fang-andriod";
                msgEntity.sendType = "point-to-point";
                msgEntity.textType = !TextUtils.isEmpty(ent.strategyUrl) ? "1" : "";
            }
            // Marks the listing message so the chat service receives isOpenNewP2PActivity as true
            // alongside it.
            msgEntity.isOpenNewP2PActivity = true;
        }
        // A missing workerNo, workerId or name sends the user to customer service, carrying any
        // listing message. This check runs before the state check, so an incomplete agent never
        // gets the "cannot contact" toast.
        if (agentEntity == null || TextUtils.isEmpty(agentEntity.workerNo) || TextUtils.isEmpty(agentEntity.workerId)
                || TextUtils.isEmpty(agentEntity.name)) {
            //跟客服聊天
            chatWithKefu(context, msgEntity);
            return;
        }

        // Only state 1 allows a chat; every other value shows a toast and returns.
        if (agentEntity.state != 1) {
            CommonUtils.toast(BaseApplication.getInstance(), "暂时无法联系", 2);
            return;
        }

        // The first entry of tagsNew becomes the tag name; a null or empty list gives "".
        String tagName = agentEntity.tagsNew != null && agentEntity.tagsNew.size() > 0 ? agentEntity.tagsNew.get(0) : "";
        IMUserRecord im = new IMUserRecord(null, agentEntity.workerNo, agentEntity.workerId, agentEntity.name, agentEntity.storePlace, agentEntity.portrait, agentEntity.mobile, agentEntity.mainNum, agentEntity.extNum, agentEntity.mainExtNum, tagName);
        // With a listing message the chat opens carrying it as a card; otherwise only the agent
        // record is passed.
        if (msgEntity != null) {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(context, im, msgEntity);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(context, im);
            // Without a listing message, the consult is saved for this workerNo only when msg is
            // exactly this community greeting string.
            if (!TextUtils.isEmpty(msg) && "您好，有些关于该小区的问题需要咨询您。".equals(msg)) {
                CommonUtils.saveUserConsultInfo(agentEntity.workerNo);
            }
        }
    }

    /**
     * A null detail returns a blank entity. A room or parlor count of 0 becomes "" rather than
     * "0", so room 3 with parlor 0 gives room "3" and hall "". The url is WAPS_HOST plus the
     * resale detail path and houseId. Both callers pass "" as workerNo.
     */
    private HouseMsgEntity getESFMsgEntity(ESFEntity esfDetail, String autoMessage, String workerNo) {
        HouseMsgEntity msgEntity = new HouseMsgEntity();
        if (esfDetail != null) {
            msgEntity.houseType = "2";
            msgEntity.houseId = String.valueOf(esfDetail.houseId);
            msgEntity.price = String.valueOf(esfDetail.salePrice);
            msgEntity.houseImage = esfDetail.imageUrl;
            msgEntity.title = esfDetail.title;
            msgEntity.room = esfDetail.room == 0 ? "" : String.valueOf(esfDetail.room);
            msgEntity.hall = esfDetail.parlor == 0 ? "" : String.valueOf(esfDetail.parlor);
            msgEntity.area = String.valueOf(esfDetail.buildingArea);
            msgEntity.fitment = esfDetail.fitment;
            msgEntity.forward = esfDetail.orientation;
            msgEntity.url = Api.WAPS_HOST + "/wap/esf/detail/" + esfDetail.houseId;
            msgEntity.isVr = esfDetail.vrHouse;
            msgEntity.workerNo = workerNo;
            msgEntity.consultType = -1;
            msgEntity.consultTip = autoMessage;
            msgEntity.showOffer = esfDetail.showOffer;
            msgEntity.zjReferenceWord = esfDetail.zjReferenceWord;
            msgEntity.djReferenceWord = esfDetail.djReferenceWord;
        }
        return msgEntity;
    }


    /**
     * Puts type "2", lpId from comId and fhId from houseId. fybh is added only when houseNumber is
     * non-empty, and tgWorkerId and tgType are added together only when tgWorkerId is non-empty. A
     * null detail returns an empty map without the common user fields.
     */
    private Map<String, String> getEsfSendHouseParams(ESFEntity esfDetail, HouseMsgEntity msgEntity) {
        Map<String, String> map = new HashMap<>();
        if (esfDetail == null) {
            return map;
        }
        map.put("type", "2");
        map.put("lpId", String.valueOf(esfDetail.comId));
        map.put("fhId", String.valueOf(esfDetail.houseId));
        if (!TextUtils.isEmpty(esfDetail.houseNumber)) {
            map.put("fybh", esfDetail.houseNumber);
        }
        if (!TextUtils.isEmpty(esfDetail.tgWorkerId)) {
            map.put("tgWorkerId", esfDetail.tgWorkerId);
            map.put("tgType", esfDetail.tgType + "");
        }
        getCommonSendHouseParams(map, msgEntity);
        return map;
    }

    /**
     * Mirrors the resale builder with houseType "1", rentPrice as price and the rental detail
     * path, but does not copy showOffer or the reference words.
     */
    private static HouseMsgEntity getZFMsgEntity(ZFEntity zfDetail, String autoMessage, String workerNo) {
        HouseMsgEntity msgEntity = new HouseMsgEntity();
        if (zfDetail != null) {
            msgEntity.houseType = "1";
            msgEntity.houseId = String.valueOf(zfDetail.houseId);
            msgEntity.price = String.valueOf(zfDetail.rentPrice);
            msgEntity.houseImage = zfDetail.imageUrl;
            msgEntity.title = zfDetail.title;
            msgEntity.room = zfDetail.room == 0 ? "" : String.valueOf(zfDetail.room);
            msgEntity.hall = zfDetail.parlor == 0 ? "" : String.valueOf(zfDetail.parlor);
            msgEntity.area = String.valueOf(zfDetail.buildingArea);
            msgEntity.fitment = zfDetail.fitment;
            msgEntity.forward = zfDetail.orientation;
            msgEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + zfDetail.houseId;
            msgEntity.isVr = zfDetail.vrHouse;
            msgEntity.workerNo = workerNo;
            msgEntity.consultType = -1;
            msgEntity.consultTip = autoMessage;
        }
        return msgEntity;
    }

    /**
     * Mirrors the resale parameters with type "1", including the same optional fybh and paired tg
     * fields and the empty map on null.
     */
    private static Map<String, String> getZfSendHouseParams(ZFEntity zfDetail, HouseMsgEntity msgEntity) {
        Map<String, String> map = new HashMap<>();
        if (zfDetail == null) {
            return map;
        }
        map.put("type", "1");
        map.put("lpId", String.valueOf(zfDetail.comId));
        map.put("fhId", String.valueOf(zfDetail.houseId));
        if (!TextUtils.isEmpty(zfDetail.houseNumber)) {
            map.put("fybh", zfDetail.houseNumber);
        }
        if (!TextUtils.isEmpty(zfDetail.tgWorkerId)) {
            map.put("tgWorkerId", zfDetail.tgWorkerId);
            map.put("tgType", zfDetail.tgType + "");
        }
        getCommonSendHouseParams(map, msgEntity);
        return map;
    }


    /**
     * houseId comes from projectId while lpId and the url use id. title prefers alias and falls
     * back to name. No room, hall or workerNo is set, and a null input returns a blank entity.
     */
    private static HouseMsgEntity getXFMsgEntity(XFEntity data, String msg) {
        HouseMsgEntity msgEntity = new HouseMsgEntity();
        if (data == null) {
            return msgEntity;
        }
        msgEntity.houseType = "4";
        msgEntity.houseId = String.valueOf(data.projectId);
        msgEntity.lpId = String.valueOf(data.id);
        msgEntity.price = String.valueOf(data.avgPrice);
        msgEntity.houseImage = data.frontUrl;
        msgEntity.title = !TextUtils.isEmpty(data.alias) ? data.alias : data.name;
        msgEntity.area = String.valueOf(data.buildArea);
        msgEntity.areaName = data.districtName;
        msgEntity.placeName = data.placeName;
        msgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + data.id;
        msgEntity.consultTip = msg;
        msgEntity.consultType = -1;
        return msgEntity;
    }


    /**
     * Uses projectId for both lpId and fhId under type "4"; the second argument is the new-home
     * message entity despite its name.
     */
    private static Map<String, String> getXfSendHouseParams(String projectId, HouseMsgEntity xqDetail) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "4");
        map.put("lpId", projectId);
        map.put("fhId", projectId);
        getCommonSendHouseParams(map, xqDetail);
        return map;
    }

    /**
     * houseId comes from the community id. No url, room, hall or area is set, unlike the resale
     * and rental builders. A null detail returns a blank entity.
     */
    private static HouseMsgEntity getXQMsgEntity(XQEntity xqDetail, String autoMessage, String workerNo) {
        HouseMsgEntity msgEntity = new HouseMsgEntity();
        if (xqDetail == null) {
            return msgEntity;
        }
        msgEntity.houseType = "3";
        msgEntity.houseId = String.valueOf(xqDetail.id);
        msgEntity.price = String.valueOf(xqDetail.avgPrice);
        msgEntity.houseImage = xqDetail.imageUrl;
        msgEntity.title = xqDetail.name;
        msgEntity.areaName = xqDetail.areaName;
        msgEntity.placeName = xqDetail.placeName;
        msgEntity.workerNo = workerNo;
        msgEntity.consultTip = autoMessage;
        msgEntity.consultType = -1;
        msgEntity.showOffer = xqDetail.showOffer;
        msgEntity.zjReferenceWord = xqDetail.zjReferenceWord;
        msgEntity.djReferenceWord = xqDetail.djReferenceWord;
        return msgEntity;
    }

    /**
     * Sends type "3" and lpId only, with no fhId.
     */
    private static Map<String, String> getXQSendHouseParams(String lpId, HouseMsgEntity xqDetail) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("lpId", lpId);
        getCommonSendHouseParams(map, xqDetail);
        return map;
    }

    /**
     * Adds the current user's sex, id, name, phone and IM user name from UserInfoUtil. userName
     * falls back to the nickname when the plain name is empty, and phone and IM name become ""
     * when empty. It then sets source "1" and hands the map and message to setHouseAttachment and
     * VerifyUtil.getKeyMap.
     */
    private static void getCommonSendHouseParams(Map<String, String> map, HouseMsgEntity xqDetail) {
        map.put("sex", "" + UserInfoUtil.getUserSex(BaseApplication.getInstance()));
        map.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
        map.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(BaseApplication.getInstance())) ? UserInfoUtil.getUserInfo(BaseApplication.getInstance()).nickName : UserInfoUtil.getUserNameOnly(BaseApplication.getInstance()));
        map.put("userTel", TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance())) ? "" : UserInfoUtil.getPhone(BaseApplication.getInstance()));
        map.put("userYxid", !TextUtils.isEmpty(UserInfoUtil.getImUserName(BaseApplication.getInstance())) ? UserInfoUtil.getImUserName(BaseApplication.getInstance()) : "");

        map.put("source", "1");

        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(map, xqDetail);
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);


    }

    /**
     * A null card returns a blank XQEntity. The reference words are not copied, so getXQMsgEntity
     * passes on whatever XQEntity holds for them by default.
     */
    public static XQEntity covertCardInfo2XQEntity(HouseCardInfoEntity houseCardInfoEntity) {
        XQEntity entity = new XQEntity();
        if (houseCardInfoEntity != null) {
            entity.id = houseCardInfoEntity.comId;
            entity.avgPrice = houseCardInfoEntity.avgPriceNum;
            entity.imageUrl = houseCardInfoEntity.image;
            entity.name = houseCardInfoEntity.title;
            entity.areaName = houseCardInfoEntity.areaName;
            entity.placeName = houseCardInfoEntity.placeName;
            entity.strategyUrl = houseCardInfoEntity.strategyUrl;
            entity.showOffer = houseCardInfoEntity.showOffer;
        }
        return entity;
    }

    /**
     * Renames fields while copying: priceNum becomes salePrice, roomNum becomes room, hallNum
     * becomes parlor, areaNum becomes buildingArea and forward becomes orientation. houseNumber
     * and tgWorkerId are not set by this copy.
     */
    public static ESFEntity covertCardInfo2ESFEntity(HouseCardInfoEntity houseCardInfoEntity) {
        ESFEntity entity = new ESFEntity();
        if (houseCardInfoEntity != null) {
            entity.comId = houseCardInfoEntity.comId;
            entity.houseId = houseCardInfoEntity.houseId;
            entity.salePrice = houseCardInfoEntity.priceNum;
            entity.imageUrl = houseCardInfoEntity.image;
            entity.title = houseCardInfoEntity.title;
            entity.room = houseCardInfoEntity.roomNum;
            entity.parlor = houseCardInfoEntity.hallNum;
            entity.buildingArea = houseCardInfoEntity.areaNum;
            entity.fitment = houseCardInfoEntity.fitment;
            entity.orientation = houseCardInfoEntity.forward;
            entity.showOffer = houseCardInfoEntity.showOffer;
        }
        return entity;
    }

    /**
     * Returns a blank entity when data or baseInfo is null. projectId and houseId go to projectId
     * and id, alias prefers tgName over name, and isVrHouse is true only when vrList is non-empty.
     */
    public static XFEntity covertXFDetailInfo2XFEntity(XFDetailEntity data) {

        XFEntity entity = new XFEntity();
        if (data == null || data.baseInfo == null) {
            return entity;
        }
        entity.projectId = data.projectId;
        entity.id = data.houseId;
        entity.avgPrice = data.baseInfo.avgPriceValue;
        entity.frontUrl = data.baseInfo.frontUrl;
        entity.alias = !TextUtils.isEmpty(data.baseInfo.tgName) ? data.baseInfo.tgName : data.baseInfo.name;
        entity.buildArea = data.baseInfo.projectAreaValue;
        entity.districtName = data.baseInfo.areaName;
        entity.placeName = data.baseInfo.placeName;
        entity.isVrHouse = data.vrList != null && data.vrList.size() > 0;
        return entity;
    }

    /**
     * The worker number depends only on CommonUtils.isOnLineRelease. A stored IM user for that
     * number is used when present; otherwise a record is built from the number, a fixed name and
     * the phone string resource. The chat then opens with or without the listing message.
     */
    private void chatWithKefu(Context context, HouseMsgEntity msgEntity) {

        String workNo = "";
        if (!CommonUtils.isOnLineRelease()) {
            workNo = "000001";
        } else {
            workNo = "445396";
        }
        IMUserRecord userRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(BaseApplication.getInstance(), workNo);
        if (userRecord == null) {
            userRecord = new IMUserRecord();
            userRecord.setWorkNo(workNo);
            userRecord.setBrokerName("示例客服");
            userRecord.setBrokerMobile(context.getString(R.string.tell_phone_400));
        }
        if (msgEntity != null) {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(context, userRecord, msgEntity);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(context, userRecord);
        }
    }


}
