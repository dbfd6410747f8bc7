// Part of the stand-in for the app's backend server (see BackendServer): the core paths of messages, house dynamics, tickets, do-not-disturb, uploads, the mall and the common chat paths.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registered by {@link CoreArea}. System messages are read per receiver (the mobile, or the
 * device's uuid when signed out) and marked read when listed; a message's category is the list it
 * belongs to (the type the app asks for), its messageType the row's layout (1 text, 2 link); house dynamics (pushMessages) belong
 * to a user; tickets are claimed once per user while any are left, those granted to users not registered
 * (grantUsers 1) only by a user that this server registered in this run; uploads are kept by the server.
 */
class CoreMessages extends Area {

    /** Key of the upload tokens that queryQnInfo signs. */
    private static final byte[] UPLOAD_SECRET = "butler-upload-secret".getBytes(StandardCharsets.UTF_8);

    CoreMessages(BackendServer server) {
        super(server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        routes.put(FEATURE + "/redirect/queryNoReadInfo", this::unread);
        routes.put(FEATURE + "/redirect/queryReceiveListByType", this::messages);
        routes.put(FEATURE + "/push/queryPushMsgList", this::dynamics);
        routes.put(FEATURE + "/push/queryNotPushList", this::shielded);
        routes.put(FEATURE + "/push/updatePushStatus", this::updateDynamics);
        routes.put(FEATURE + "/push/updateXfPushStatus", this::updateProjectDynamics);
        routes.put(FEATURE + "/common/getCollectionTips", this::collectionTips);
        routes.put(FEATURE + "/common/jgPushDeviceBinding", this::pushDevice);
        routes.put("/happyTicket/tickets", this::tickets);
        routes.put("/happyTicket/registerTicket", req -> claim(req, 1));
        routes.put("/happyTicket/findHouseTicket", req -> claim(req, "1".equals(req.str("type")) ? 2 : 3));
        routes.put("/happyTicket/pullUserTask", this::ticketPush);
        routes.put("/happyTicket/noIntentionConsult", req -> record(req, "findHouseConsults", "customerJson"));
        routes.put(FEATURE + "/disturb/info", this::disturbInfo);
        routes.put(FEATURE + "/disturb/set", this::disturbSet);
        routes.put(FEATURE + "/common/queryQnInfo", this::uploadToken);
        routes.put(FEATURE + "/redirect/uploadFileToPlatform", this::upload);
        routes.put(FEATURE + "/shopping/mall/queryCommodities", this::commodities);
        routes.put(FEATURE + "/common/saveUserPreferenceLabels", this::preferenceLabels);
        routes.put(FEATURE + "/common/postSendCustomerMsg", this::customerMessage);
        routes.put(FEATURE + "/common/postSendSession", req -> record(req, "chatRecords", "stringInJSON"));
        routes.put(FEATURE + "/common/postSendImMsg", req -> record(req, "chatRecords", "workerNo"));
        routes.put(FEATURE + "/common/sendAiAnswer", req -> record(req, "chatRecords", "content"));
        routes.put(FEATURE + "/redirect/getManualAnser", req -> record(req, "chatRecords", "fhId"));
        routes.put(FEATURE + "/common/sendNoticeForVr", req -> record(req, "chatRecords", "workerNo"));
        routes.put(FEATURE + "/common/saveConsultRecord", req -> record(req, "consultRecords", "workerNo"));
    }

    /** Who reads the messages: the mobile sent as receiverId, else the device's uuid. */
    private static String reader(Request req) {
        return req.str("receiverId") != null ? req.str("receiverId") : "uuid:" + req.str("userUuid", "");
    }

    /** The system messages of the business codes asked for, addressed to everyone or to the reader. */
    private List<JSONObject> visible(Request req) {
        List<String> codes = Arrays.asList(req.str("businessCode", "").split(","));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : db.rows("messages")) {
            if (codes.contains(message.getString("businessCode"))
                    && (message.get("receiverId") == null || Db.same(message.get("receiverId"), req.str("receiverId")))) {
                found.add(message);
            }
        }
        found.sort(Comparator.comparing((JSONObject message) -> message.getString("insertTime")).reversed());
        return found;
    }

    private static boolean readBy(JSONObject message, String reader) {
        synchronized (message) {
            JSONArray readers = message.getJSONArray("readBy");
            return readers != null && readers.contains(reader);
        }
    }

    /** Unread count and newest text of each message type; type 9 counts the user's unread house dynamics. */
    private JSONObject unread(Request req) throws Exception {
        String reader = reader(req);
        Map<Integer, JSONObject> byType = new LinkedHashMap<>();
        for (JSONObject message : visible(req)) {
            JSONObject entry = byType.get(message.getInteger("category"));
            if (entry == null) {
                entry = new JSONObject(true);
                entry.put("type", message.getInteger("category"));
                entry.put("msgContent", message.getString("summaryContent"));
                entry.put("msgDate", time(message.getString("insertTime")));
                entry.put("unreadNum", 0);
                byType.put(message.getInteger("category"), entry);
            }
            if (!readBy(message, reader)) {
                entry.put("unreadNum", entry.getIntValue("unreadNum") + 1);
            }
        }
        JSONObject user = req.user();
        if (user != null) {
            List<JSONObject> dynamics = ownDynamics(user, null, 0, 1);
            if (!dynamics.isEmpty()) {
                JSONObject entry = new JSONObject(true);
                entry.put("type", 9);
                entry.put("msgContent", describe(dynamics.get(0)));
                entry.put("msgDate", dynamics.get(0).getLongValue("createTime"));
                entry.put("unreadNum", ownDynamics(user, null, 0).size());
                byType.put(9, entry);
            }
        }
        List<JSONObject> list = new ArrayList<>(byType.values());
        list.sort(Comparator.comparingLong((JSONObject entry) -> entry.getLongValue("msgDate")).reversed());
        return ok(wrap("msgList", list));
    }

    /** One type's messages for the reader, newest first, paged; listing marks them read. */
    private JSONObject messages(Request req) throws Exception {
        String reader = reader(req);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : visible(req)) {
            if (!Db.same(message.get("category"), req.str("type"))) {
                continue;
            }
            JSONObject item = copy(message);
            item.remove("readBy");
            item.remove("businessCode");
            item.put("status", readBy(message, reader) ? 1 : 0);
            item.put("longInsertTime", time(message.getString("insertTime")));
            item.put("isHtml", 0);
            list.add(item);
        }
        List<JSONObject> shown = slice(list, req);
        for (JSONObject message : db.rows("messages")) {
            for (JSONObject item : shown) {
                if (Db.same(item.get("messageSendId"), message.get("messageSendId"))) {
                    synchronized (message) {
                        if (message.getJSONArray("readBy") == null) {
                            message.put("readBy", new JSONArray());
                        }
                        if (!message.getJSONArray("readBy").contains(reader)) {
                            message.getJSONArray("readBy").add(reader);
                        }
                    }
                }
            }
        }
        return paged(new JSONArray(new ArrayList<Object>(shown)), list.size(), req);
    }

    private static long time(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
    }

    /** The user's house dynamics of a type (null: any) whose status is one of those given, newest first. */
    private List<JSONObject> ownDynamics(JSONObject user, String houseType, int... statuses) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : db.where("pushMessages", "userId", user.get("id"))) {
            if ((houseType == null || Db.same(row.get("houseType"), houseType))
                    && Arrays.stream(statuses).anyMatch(status -> status == row.getIntValue("status"))) {
                found.add(row);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("createTime")).reversed());
        return found;
    }

    private String describe(JSONObject dynamic) {
        JSONObject house = CoreHouses.house(db, dynamic.getIntValue("houseType"), dynamic.get("houseId"));
        return (house == null ? "您关注的房源" : house.getString("title")) + " " + dynamic.getString("typeStr");
    }

    /**
     * The dynamic's figures from its house: the current price and unit price and, for a price change
     * (type 1), the change from the house's original price (priceTag, in 万; cut, the drop); the house
     * under esf or zf.
     */
    private JSONObject figures(JSONObject row) {
        JSONObject item = copy(row);
        JSONObject house = CoreHouses.house(db, row.getIntValue("houseType"), row.get("houseId"));
        item.put(row.getIntValue("houseType") == 1 ? "zf" : "esf", house);
        if (house != null) {
            boolean rental = row.getIntValue("houseType") == 1;
            double price = house.getDoubleValue(rental ? "rentPrice" : "salePrice");
            item.put("price", EsfArea.text(price));
            item.put("unitPrice", EsfArea.text(house.getDoubleValue(rental ? "rentUnitPrice" : "saleUnitPrice")));
            double change = row.getIntValue("type") == 1 && house.get("originalPrice") != null ? price - house.getDoubleValue("originalPrice") : 0;
            item.put("priceTag", (int) Math.round(change));
            item.put("cut", Math.max(0, -change));
        }
        return item;
    }

    /** A dynamic with its figures, its house under esf or zf and its own id as interestedId, as the app's MsgHouseDynamicEntity. */
    private JSONObject dynamicItem(JSONObject row) {
        JSONObject item = figures(row);
        item.remove("cut");
        item.put("interestedId", row.getString("id"));
        return item;
    }

    /** The user's house dynamics of the house type (1 rental, 2 second-hand); listing marks them read. */
    private JSONObject dynamics(Request req) {
        JSONObject user = signedIn(req);
        JSONArray list = new JSONArray();
        for (JSONObject row : ownDynamics(user, req.str("houseType"), 0, 1)) {
            list.add(dynamicItem(row));
            row.put("status", 1);
        }
        JSONObject data = new JSONObject(true);
        data.put("notPushCount", ownDynamics(user, null, -1).size());
        data.put("msgList", list);
        return ok(data);
    }

    private JSONObject shielded(Request req) {
        JSONObject user = signedIn(req);
        JSONArray list = new JSONArray();
        for (JSONObject row : ownDynamics(user, null, -1)) {
            JSONObject item = dynamicItem(row);
            item.put("id", row.getString("id"));
            item.put("status", row.getString("status"));
            item.put("source", row.getString("sourceStr"));
            list.add(item);
        }
        return ok(wrap("houseList", list));
    }

    /** status -1 shields, -2 deletes, 1 restores the user's dynamics whose id or house id is in ids. */
    private JSONObject updateDynamics(Request req) {
        JSONObject user = signedIn(req);
        int status = req.intParam("status", 0);
        if (status != -1 && status != -2 && status != 1) {
            return fail("状态有误");
        }
        List<String> ids = Arrays.asList(req.str("ids", "").split(","));
        int changed = 0;
        for (JSONObject row : db.where("pushMessages", "userId", user.get("id"))) {
            if (ids.contains(row.getString("id")) || ids.contains(row.getString("houseId"))) {
                row.put("status", status);
                changed++;
            }
        }
        if (changed == 0) {
            return fail("房源动态不存在");
        }
        return ok(wrap("notPushCount", ownDynamics(user, null, -1).size()));
    }

    /** New-home dynamics are kept by the app; the server keeps which projects the user shielded. */
    private JSONObject updateProjectDynamics(Request req) {
        JSONObject user = signedIn(req);
        if (req.str("ids") == null) {
            return fail("请选择楼盘");
        }
        for (String id : req.str("ids").split(",")) {
            JSONObject row = new JSONObject(true);
            row.put("userId", user.get("id"));
            row.put("projectId", id);
            row.put("status", req.intParam("status", -1));
            db.insert("projectPushStatus", row);
        }
        return ok(null);
    }

    /** The focus tab's tags from the user's unread dynamics: 1 second-hand price cut (with the cut), 3 rental price cut. */
    private JSONObject collectionTips(Request req) {
        JSONObject user = signedIn(req);
        List<Integer> tips = new ArrayList<>();
        double cut = 0;
        for (JSONObject row : ownDynamics(user, null, 0)) {
            if (row.getIntValue("type") == 1) {
                int tip = row.getIntValue("houseType") == 1 ? 3 : 1;
                if (!tips.contains(tip)) {
                    tips.add(tip);
                }
                if (tip == 1) {
                    cut = Math.max(cut, figures(row).getDoubleValue("cut"));
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("tips", tips);
        data.put("cutPrice", cut);
        return ok(data);
    }

    /** type 1 registers the device, 2 binds the alias (the mobile), 3 unbinds it. */
    private JSONObject pushDevice(Request req) {
        String id = req.str("registrationId");
        if (id == null) {
            return fail("缺少设备标识");
        }
        JSONObject device = db.find("pushDevices", "registrationId", id);
        if (device == null) {
            device = new JSONObject(true);
            device.put("registrationId", id);
            db.insert("pushDevices", device);
        }
        int type = req.intParam("type", 1);
        device.put("ssid", req.str("ssid"));
        JSONObject user = req.user();
        device.put("uid", type == 3 || user == null ? null : user.getString("id"));
        device.put("alias", type == 3 ? null : req.str("alias"));
        return ok(id);
    }

    /** The city's tickets (cityCodes empty: every city). */
    private List<JSONObject> cityTickets(Request req) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject ticket : db.rows("tickets")) {
            String cities = ticket.getString("cityCodes");
            if (cities == null || cities.isEmpty() || Arrays.asList(cities.split(",")).contains(req.str("cityCode", "000002"))) {
                found.add(ticket);
            }
        }
        return found;
    }

    private boolean claimed(JSONObject ticket, JSONObject user) {
        for (JSONObject claim : db.where("ticketClaims", "bh", ticket.get("bh"))) {
            if (Db.same(claim.get("userId"), user.get("id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the ticket is the user's: one granted to users not registered (grantUsers 1) is for a
     * user that this server registered in this run (UserArea marks it), not for the data set's users.
     */
    private static boolean grantedTo(JSONObject ticket, JSONObject user) {
        return !"1".equals(ticket.getString("grantUsers")) || user.getBooleanValue("registeredHere");
    }

    /** The city's tickets: to a signed-out user all, status 0; to a signed-in user those granted to it, status 0 to claim and 1 claimed. */
    private JSONObject tickets(Request req) {
        JSONArray list = new JSONArray();
        JSONObject user = req.user();
        for (JSONObject ticket : cityTickets(req)) {
            if (user != null && !grantedTo(ticket, user)) {
                continue;
            }
            JSONObject item = copy(ticket);
            item.put("status", user != null && claimed(ticket, user) ? 1 : 0);
            list.add(item);
        }
        return ok(wrap("result", list));
    }

    /** Claims the city's ticket of the type granted to the user, once, while any are left; answers its value. */
    private JSONObject claim(Request req, int ticketType) {
        JSONObject user = signedIn(req);
        for (JSONObject ticket : cityTickets(req)) {
            if (ticket.getIntValue("ticketType") != ticketType || !grantedTo(ticket, user)) {
                continue;
            }
            synchronized (ticket) {
                if (claimed(ticket, user)) {
                    return fail("您已经领取过了");
                }
                if (ticket.getIntValue("restNum") <= 0) {
                    return fail("乐乐券已领完");
                }
                ticket.put("restNum", ticket.getIntValue("restNum") - 1);
                JSONObject claim = new JSONObject(true);
                claim.put("bh", ticket.get("bh"));
                claim.put("userId", user.get("id"));
                claim.put("ticketType", ticketType);
                claim.put("money", ticket.get("money"));
                claim.put("suitTradeTypes", ticket.get("suitTradeTypes"));
                claim.put("claimTime", System.currentTimeMillis());
                db.insert("ticketClaims", claim);
            }
            return ok(wrap("value", ticket.getIntValue("money")));
        }
        return fail("暂无可领取的乐乐券");
    }

    /** Tells the signed-in user once of a ticket granted to it still to claim. */
    private JSONObject ticketPush(Request req) {
        JSONObject user = req.user();
        JSONObject data = new JSONObject(true);
        data.put("result", null);
        if (user == null) {
            return ok(data);
        }
        for (JSONObject ticket : cityTickets(req)) {
            boolean told = false;
            for (JSONObject push : db.where("ticketPushes", "bh", ticket.get("bh"))) {
                told |= Db.same(push.get("userId"), user.get("id"));
            }
            if (!told && grantedTo(ticket, user) && !claimed(ticket, user) && ticket.getIntValue("restNum") > 0) {
                JSONObject push = new JSONObject(true);
                push.put("bh", ticket.get("bh"));
                push.put("userId", user.get("id"));
                db.insert("ticketPushes", push);
                JSONObject result = new JSONObject(true);
                result.put("ticketType", ticket.get("ticketType"));
                result.put("desc", "您有一张" + ticket.get("money") + "元" + ticket.get("name") + "待领取");
                data.put("result", result);
                break;
            }
        }
        return ok(data);
    }

    private JSONObject disturbInfo(Request req) {
        JSONObject user = signedIn(req);
        JSONObject result = new JSONObject(true);
        result.put("id", user.get("id"));
        result.put("phone", user.get("mobile"));
        result.put("status", user.getIntValue("disturbStatus"));
        return ok(wrap("result", result));
    }

    private JSONObject disturbSet(Request req) {
        JSONObject user = signedIn(req);
        String operation = req.str("operationType");
        if (!"open".equals(operation) && !"close".equals(operation)) {
            return fail("操作类型有误");
        }
        user.put("disturbStatus", "open".equals(operation) ? 1 : 0);
        return ok(null);
    }

    /** An upload token in the cloud store's form (access key, signature, policy with a one-hour deadline), kept for the upload path. */
    private JSONObject uploadToken(Request req) throws Exception {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", "butler");
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(UPLOAD_SECRET, "HmacSHA1"));
        String sign = Base64.getUrlEncoder().encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8)));
        JSONObject data = new JSONObject(true);
        data.put("qnToken", server.keepUploadToken("butler:" + sign + ":" + encoded));
        data.put("qnDomain", server.url() + "/files/");
        return ok(data);
    }

    /** Keeps the uploaded file and answers the URL at which this server serves it. */
    private JSONObject upload(Request req) {
        if (req.files.isEmpty()) {
            return fail("没有收到文件");
        }
        Request.Upload file = req.files.get(0);
        String url = server.storeFile(file.fileName == null || file.fileName.isEmpty() ? "upload" : file.fileName, file.bytes);
        JSONObject row = new JSONObject(true);
        row.put("fileURL", url);
        row.put("fileName", file.fileName);
        row.put("projectType", req.str("projectType"));
        db.insert("uploads", row);
        return ok(copy(row));
    }

    /** The mall's commodities, paged inside commodityPageInfo; needLimitedCommodity 0 leaves out the limited ones. */
    private JSONObject commodities(Request req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.rows("commodities")) {
            if (!"0".equals(req.str("needLimitedCommodity")) || row.getIntValue("limited") == 0) {
                rows.add(row);
            }
        }
        JSONObject page = page(rows, req);
        JSONObject info = new JSONObject(true);
        for (String field : new String[]{"pageSize", "pageNo", "totalPage", "totalRecord"}) {
            info.put(field, page.get(field));
        }
        info.put("data", page.get("data"));
        return ok(wrap("commodityPageInfo", info));
    }

    /** Keeps the last labels of a device (uuid) for a list type. */
    private JSONObject preferenceLabels(Request req) {
        if (req.str("uuid") == null) {
            return fail("缺少设备标识");
        }
        for (JSONObject row : db.where("preferenceLabels", "uuid", req.str("uuid"))) {
            if (Db.same(row.get("type"), req.str("type"))) {
                db.delete("preferenceLabels", row);
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("uuid", req.str("uuid"));
        row.put("type", req.str("type"));
        row.put("cityCode", req.str("cityCode"));
        row.put("labels", req.str("labels"));
        db.insert("preferenceLabels", row);
        return ok(null);
    }

    /** Keeps what the app posted (path, user, parameters) in the table; the field named is required. */
    /**
     * common/postSendCustomerMsg: kept, and its body (a custom message such as the house card) sent
     * from fromAccid into the conversation with each of toAccids through the IM service.
     */
    private JSONObject customerMessage(Request req) {
        JSONObject answer = record(req, "chatRecords", "stringInJSON");
        JSONObject message;
        try {
            message = JSON.parseObject(req.str("stringInJSON", "{}"));
        } catch (RuntimeException e) {
            return fail("消息格式不正确");
        }
        Object body = message.get("body");
        JSONArray to = message.getJSONArray("toAccids");
        if (answer.getBooleanValue("success") && body != null && to != null && message.getString("fromAccid") != null) {
            String attachment = body instanceof String ? (String) body : JSON.toJSONString(body);
            String type = JSON.parseObject(attachment).getString("type");
            for (Object account : to) {
                LocalIM.get().deliverCustom(message.getString("fromAccid"), String.valueOf(account), SessionTypeEnum.P2P,
                        "5".equals(type) ? "[房源]" : "", attachment);
            }
        }
        return answer;
    }

    private JSONObject record(Request req, String table, String required) {
        if (req.str(required) == null) {
            return fail("缺少参数" + required);
        }
        JSONObject user = req.user();
        JSONObject row = new JSONObject(true);
        row.put("path", req.path);
        row.put("userId", user == null ? null : user.get("id"));
        JSONObject params = new JSONObject(new LinkedHashMap<String, Object>(req.params));
        params.remove("token");
        row.put("params", params);
        row.put("time", System.currentTimeMillis());
        db.insert(table, row);
        return ok(null);
    }
}
