/*
 * Turns second-hand, rental and new-project house detail results into a HouseMsgEntity card and
 * delivers it to an IM contact. Each Send* method builds a card only when a recipient is given. It
 * then either hands the card to the chat module's agent-consult flow or passes it to
 * sendHouseCard. sendHouseCard checks the sender and recipient ids, asks the chat module to
 * serialize the card into houseJson, wraps it in a JSON envelope and posts it through
 * sendHouseCardMsg. The get* methods build the same cards without sending them, and no state is
 * kept between calls.
 */
package com.ralravik.lyj.searchhouse.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SendHouseCardUtils {
    /*
     * 二手房发送房源卡片
     */
    public static void SendHouseCardESF(Activity context, IMUserRecord toUserRecord, NewEsHouseDetailsInfoResult.ESFDetail ESFdetailInfo, int type, LoginResultManager.LoginResultListener loginResultListener, boolean isRobot) {
        // A null recipient makes the call a no-op. The detail argument is not null-checked, so a
        // null ESFdetailInfo or esf member throws on the lines below.
        if (toUserRecord != null) {
            HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
            // Cards built from second-hand detail use type code 2. The rental builders use 1 and
            // the new-project builders use 4.
            houseMsgEntity.houseType = "2";
            // Numeric fields become strings by concatenation, e.g. houseId 12345 becomes "12345".
            houseMsgEntity.houseId = ESFdetailInfo.esf.houseId + "";
            houseMsgEntity.price = ESFdetailInfo.esf.salePrice + "";
            houseMsgEntity.houseImage = ESFdetailInfo.esf.imageUrl;
            houseMsgEntity.title = ESFdetailInfo.esf.title;
            houseMsgEntity.room = ESFdetailInfo.esf.room + "";
            houseMsgEntity.hall = ESFdetailInfo.esf.parlor + "";
            houseMsgEntity.area = ESFdetailInfo.esf.buildingArea + "";
            houseMsgEntity.fitment = ESFdetailInfo.esf.fitment;
            houseMsgEntity.forward = ESFdetailInfo.esf.orientation;
            // The link is the host plus the detail path and house id, e.g. WAPS_HOST +
            // "/wap/esf/detail/12345".
            houseMsgEntity.url = Api.WAPS_HOST + "/wap/esf/detail/" + ESFdetailInfo.esf.houseId;
            // This Send variant takes the consult type from its caller, while getHouseCardESF
            // fixes it at 3.
            houseMsgEntity.consultType = type;
            // Non-positive tgId and tgType values become empty strings, e.g. tgId 0 gives "" and
            // tgId 88 gives "88".
            houseMsgEntity.tgId = ESFdetailInfo.esf.tgId <= 0 ? "" : String.valueOf(ESFdetailInfo.esf.tgId);
            houseMsgEntity.tgType = ESFdetailInfo.esf.tgType <= 0 ? "" : String.valueOf(ESFdetailInfo.esf.tgType);
            houseMsgEntity.sourceClient = "fang-andriod";
            houseMsgEntity.sendType = "point-to-point";
            // The price-reference fields come from the outer detail object, while the card fields
            // above come from its esf member.
            houseMsgEntity.zhidaoJunjia = ESFdetailInfo.referencePrice;
            houseMsgEntity.zhidaoJia = ESFdetailInfo.zhidaoJia;
            houseMsgEntity.chengjiaoJunjia = ESFdetailInfo.chengjiaoJunjia;
            houseMsgEntity.maxChengjiaoPrice = ESFdetailInfo.maxChengjiaoPrice;
            houseMsgEntity.showOffer = ESFdetailInfo.esf.showOffer;
            houseMsgEntity.zjReferenceWord = ESFdetailInfo.esf.zjReferenceWord;
            houseMsgEntity.djReferenceWord = ESFdetailInfo.esf.djReferenceWord;
            // Robot chats go through the chat module's toAgentCouslt with the login listener and
            // code 2. Other chats are posted directly by sendHouseCard.
            if (isRobot)
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(loginResultListener, context, toUserRecord, houseMsgEntity, 2);
            else
                sendHouseCard(context, toUserRecord, houseMsgEntity);
        }
    }

    /*
     * 二手房发送房源卡片
     */
    public static HouseMsgEntity getHouseCardESF(NewEsHouseDetailsInfoResult.ESFDetail ESFdetailInfo) {
        // Builds the same card as SendHouseCardESF but neither checks a recipient nor sends it, so
        // the caller decides how to deliver it. It throws if ESFdetailInfo or its esf member is
        // null.
        HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        houseMsgEntity.houseType = "2";
        houseMsgEntity.houseId = ESFdetailInfo.esf.houseId + "";
        houseMsgEntity.price = ESFdetailInfo.esf.salePrice + "";
        houseMsgEntity.houseImage = ESFdetailInfo.esf.imageUrl;
        houseMsgEntity.title = ESFdetailInfo.esf.title;
        houseMsgEntity.room = ESFdetailInfo.esf.room + "";
        houseMsgEntity.hall = ESFdetailInfo.esf.parlor + "";
        houseMsgEntity.area = ESFdetailInfo.esf.buildingArea + "";
        houseMsgEntity.fitment = ESFdetailInfo.esf.fitment;
        houseMsgEntity.forward = ESFdetailInfo.esf.orientation;
        houseMsgEntity.url = Api.WAPS_HOST + "/wap/esf/detail/" + ESFdetailInfo.esf.houseId;
        // The consult type is fixed at 3 here, unlike SendHouseCardESF, which takes it from its
        // caller.
        houseMsgEntity.consultType = 3;
        houseMsgEntity.tgId = ESFdetailInfo.esf.tgId <= 0 ? "" : String.valueOf(ESFdetailInfo.esf.tgId);
        houseMsgEntity.tgType = ESFdetailInfo.esf.tgType <= 0 ? "" : String.valueOf(ESFdetailInfo.esf.tgType);
        houseMsgEntity.sourceClient = "fang-andriod";
        houseMsgEntity.sendType = "point-to-point";
        houseMsgEntity.zhidaoJunjia = ESFdetailInfo.referencePrice;
        houseMsgEntity.zhidaoJia = ESFdetailInfo.zhidaoJia;
        houseMsgEntity.chengjiaoJunjia = ESFdetailInfo.chengjiaoJunjia;
        houseMsgEntity.maxChengjiaoPrice = ESFdetailInfo.maxChengjiaoPrice;
        houseMsgEntity.showOffer = ESFdetailInfo.esf.showOffer;
        houseMsgEntity.zjReferenceWord = ESFdetailInfo.esf.zjReferenceWord;
        houseMsgEntity.djReferenceWord = ESFdetailInfo.esf.djReferenceWord;
        return houseMsgEntity;
    }

    /*
     * 租房发送房源卡片
     */
    public static void SendHouseCardZF(Activity context, IMUserRecord toUserRecord, NewZFHouseDetailsInfoResult.ZFDetail ZFdetailInfo, int type, LoginResultManager.LoginResultListener loginResultListener, boolean isRobot) {
        // Follows the same flow as SendHouseCardESF but reads the rental detail, using rentPrice
        // as the price and adding no price-reference fields.
        if (toUserRecord != null) {
            HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
            houseMsgEntity.houseType = "1";
            houseMsgEntity.houseId = ZFdetailInfo.zf.houseId + "";
            houseMsgEntity.price = ZFdetailInfo.zf.rentPrice + "";
            houseMsgEntity.houseImage = ZFdetailInfo.zf.imageUrl;
            houseMsgEntity.title = ZFdetailInfo.zf.title;
            houseMsgEntity.room = ZFdetailInfo.zf.room + "";
            houseMsgEntity.hall = ZFdetailInfo.zf.parlor + "";
            houseMsgEntity.area = ZFdetailInfo.zf.buildingArea + "";
            houseMsgEntity.fitment = ZFdetailInfo.zf.fitment;
            houseMsgEntity.forward = ZFdetailInfo.zf.orientation;
            houseMsgEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + ZFdetailInfo.zf.houseId;
            houseMsgEntity.consultType = type;
            // tgId is already a string here, so emptiness decides instead of sign: null or ""
            // become "", and anything else is copied as is.
            houseMsgEntity.tgId = TextUtils.isEmpty(ZFdetailInfo.zf.tgId) ? "" : ZFdetailInfo.zf.tgId;
            houseMsgEntity.tgType = ZFdetailInfo.zf.tgType <= 0 ? "" : String.valueOf(ZFdetailInfo.zf.tgType);
            houseMsgEntity.sourceClient = "fang-andriod";
            houseMsgEntity.sendType = "point-to-point";
            if (isRobot)
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(loginResultListener, context, toUserRecord, houseMsgEntity, 2);
            else
                sendHouseCard(context, toUserRecord, houseMsgEntity);
        }
    }

    /*
     * 租房发送房源卡片
     */
    public static HouseMsgEntity getHouseCardZF(NewZFHouseDetailsInfoResult.ZFDetail ZFdetailInfo) {
        // Builds the rental card without sending it, matching SendHouseCardZF except that
        // consultType is fixed at 3.
        HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        houseMsgEntity.houseType = "1";
        houseMsgEntity.houseId = ZFdetailInfo.zf.houseId + "";
        houseMsgEntity.price = ZFdetailInfo.zf.rentPrice + "";
        houseMsgEntity.houseImage = ZFdetailInfo.zf.imageUrl;
        houseMsgEntity.title = ZFdetailInfo.zf.title;
        houseMsgEntity.room = ZFdetailInfo.zf.room + "";
        houseMsgEntity.hall = ZFdetailInfo.zf.parlor + "";
        houseMsgEntity.area = ZFdetailInfo.zf.buildingArea + "";
        houseMsgEntity.fitment = ZFdetailInfo.zf.fitment;
        houseMsgEntity.forward = ZFdetailInfo.zf.orientation;
        houseMsgEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + ZFdetailInfo.zf.houseId;
        houseMsgEntity.consultType = 3;
        houseMsgEntity.tgId = TextUtils.isEmpty(ZFdetailInfo.zf.tgId) ? "" : ZFdetailInfo.zf.tgId;
        houseMsgEntity.tgType = ZFdetailInfo.zf.tgType <= 0 ? "" : String.valueOf(ZFdetailInfo.zf.tgType);
        houseMsgEntity.sourceClient = "fang-andriod";
        houseMsgEntity.sendType = "point-to-point";
        return houseMsgEntity;
    }

    /*
     * 新房发送房源卡片
     */
    public static void SendHouseCardXF(Activity context, IMUserRecord toUserRecord, XFDetailEntity entity, LoginResultManager.LoginResultListener loginResultListener, boolean isRobot) {
        // New-project cards take no consult-type argument, and the type is set to 4 below.
        if (toUserRecord != null) {
            HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
            houseMsgEntity.houseType = "4";
            // Both houseId and lpId take projectId, while the link below is built from
            // entity.houseId.
            houseMsgEntity.houseId = entity.projectId + "";
            houseMsgEntity.lpId = entity.projectId + "";
            houseMsgEntity.price = entity.baseInfo.avgPriceValue + "";
            houseMsgEntity.houseImage = entity.baseInfo.frontUrl;
            // The title prefers tgName and falls back to name when tgName is null or empty.
            houseMsgEntity.title = !TextUtils.isEmpty(entity.baseInfo.tgName) ? entity.baseInfo.tgName : entity.baseInfo.name;
            houseMsgEntity.area = entity.baseInfo.projectAreaValue + "";
            houseMsgEntity.areaName = entity.baseInfo.areaName;
            houseMsgEntity.placeName = entity.baseInfo.placeName;
            houseMsgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + entity.houseId;
            houseMsgEntity.xfStatus = entity.xfStatus;
            houseMsgEntity.consultType = 4;
            houseMsgEntity.consultTip = "";
            houseMsgEntity.tgId = entity.tgId <= 0 ? "" : String.valueOf(entity.tgId);
            houseMsgEntity.tgType = entity.tgType <= 0 ? "" : String.valueOf(entity.tgType);
            houseMsgEntity.sourceClient = "fang-andriod";
            houseMsgEntity.sendType = "point-to-point";
            houseMsgEntity.tgWorkerId = TextUtils.isEmpty(entity.tgWorkerId) ? "" : entity.tgWorkerId;
            // The signed-in user's id is read through the application instance, not the passed
            // Activity.
            houseMsgEntity.userId = UserInfoUtil.getId(BaseApplication.getInstance()) + "";
            if (isRobot)
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(loginResultListener, context, toUserRecord, houseMsgEntity, 2);
            else
                sendHouseCard(context, toUserRecord, houseMsgEntity);
        }
    }

    /*
     * 新房发送房源卡片
     */
    public static HouseMsgEntity getHouseCardXF(XFDetailEntity entity) {
        // Builds the same new-project card as SendHouseCardXF and returns it instead of sending
        // it.
        HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        houseMsgEntity.houseType = "4";
        houseMsgEntity.houseId = entity.projectId + "";
        houseMsgEntity.lpId = entity.projectId + "";
        houseMsgEntity.price = entity.baseInfo.avgPriceValue + "";
        houseMsgEntity.houseImage = entity.baseInfo.frontUrl;
        houseMsgEntity.title = !TextUtils.isEmpty(entity.baseInfo.tgName) ? entity.baseInfo.tgName : entity.baseInfo.name;
        houseMsgEntity.area = entity.baseInfo.projectAreaValue + "";
        houseMsgEntity.areaName = entity.baseInfo.areaName;
        houseMsgEntity.placeName = entity.baseInfo.placeName;
        houseMsgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + entity.houseId;
        houseMsgEntity.xfStatus = entity.xfStatus;
        houseMsgEntity.consultType = 4;
        houseMsgEntity.consultTip = "";
        houseMsgEntity.tgId = entity.tgId <= 0 ? "" : String.valueOf(entity.tgId);
        houseMsgEntity.tgType = entity.tgType <= 0 ? "" : String.valueOf(entity.tgType);
        houseMsgEntity.sourceClient = "fang-andriod";
        houseMsgEntity.sendType = "point-to-point";
        houseMsgEntity.tgWorkerId = TextUtils.isEmpty(entity.tgWorkerId) ? "" : entity.tgWorkerId;
        houseMsgEntity.userId = UserInfoUtil.getId(BaseApplication.getInstance()) + "";
        return houseMsgEntity;
    }

    /*
     * 发送
     */
    public static void sendHouseCardMsg(String str) {
        // Posts the serialized envelope as the stringInJSON form field with an empty businessType.
        // Neither callback nor the catch passes anything back, so the caller learns nothing of the
        // outcome.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("businessType", "");
            params.put("stringInJSON", str);
            Util.request("/stewardnew/common/postSendCustomerMsg", params, new CommonResultCallback<Result>(Result.class) {
                @Override
                public void onResult(Result result) {
                    result.toString();
                }

                @Override
                public void onError(Call call, Exception e) {
                    e.toString();
                }
            });
        } catch (Exception e) {
        }
    }

    /*
     * 组装并发送房源卡片消息
     */
    public static void sendHouseCard(Context context, IMUserRecord toUserRecord, HouseMsgEntity entity) {
        // Returns silently when anything needed to address the message is missing: the recipient
        // or its work number, the current IM user name or HX id, the card, or a house id that is
        // empty or "0".
        if (toUserRecord == null || TextUtils.isEmpty(toUserRecord.getWorkNo()) || TextUtils.isEmpty(UserInfoUtil.getImUserName(context)) || entity == null || TextUtils.isEmpty(UserInfoUtil.getUserHxId(context)) || TextUtils.isEmpty(entity.houseId) || "0".equals(entity.houseId)) {
            return;
        }
        // The chat module fills this map from the card, and only its houseJson entry is read
        // below.
        Map<String, String> valueMap = new HashMap<>();
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(valueMap, entity);

        // The recipient list is a JSON array holding the single work number of toUserRecord.
        JSONArray array = new JSONArray();
        array.add(toUserRecord.getWorkNo());

        JSONObject sendParam = new JSONObject();
        JSONObject extra = new JSONObject();
        extra.put("userType", "");
        extra.put("houseId", TextUtils.isEmpty(entity.houseId) ? "" : entity.houseId);
        // The resulting envelope looks like
        // {"fromAccid":"me","toAccids":["w1"],"group":"fcw","ext":{"userType":"","houseId":"12345"},"body":houseJson}.
        sendParam.put("fromAccid", UserInfoUtil.getImUserName(context));
        sendParam.put("toAccids", array);
        sendParam.put("group", "fcw");
        sendParam.put("ext", extra);
        // The body is added only when the chat module produced a non-empty houseJson; otherwise
        // the envelope is sent without one.
        if (valueMap.size() > 0 && !TextUtils.isEmpty(valueMap.get("houseJson"))) {
            sendParam.put("body", valueMap.get("houseJson"));
        }
        String str = sendParam.toJSONString();
        if (!TextUtils.isEmpty(str)) {
            sendHouseCardMsg(str);
        }
    }

}
