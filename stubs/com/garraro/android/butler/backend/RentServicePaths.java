// Part of the stand-in for the app's backend server (see BackendServer): viewings, live, articles and loans of RentArea.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.avchat.AVChatManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The signed-in user's viewing orders (kfang/*, table "viewings", with the agents' follow records
 * "viewingFollows"), the live rooms (live/*, "lives" and their barrages "liveBarrages"), the
 * articles of the news tab (article/*, "articles") and the loan service (sdb/*, "loans",
 * "loanAgents"; consultations are kept in "loanConsults").
 */
class RentServicePaths extends Area {

    private static final String KFANG = FEATURE + "/kfang/";
    private static final String LIVE = FEATURE + "/live/";
    private static final String[] LIVE_STATES = {"预告", "直播中", "回放"};

    private final RentArea rent;
    /** Article feeds: how many articles each reader (path and uuid) has been given since a clean start. */
    private final Map<String, Integer> served = new ConcurrentHashMap<>();

    RentServicePaths(BackendServer server, RentArea rent) {
        super(server);
        this.rent = rent;
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        routes.put(KFANG + "queryOrderInfoList", this::orders);
        routes.put(KFANG + "queryOrderDetail", this::orderDetail);
        routes.put(KFANG + "cancelOrder", this::cancelOrder);
        routes.put(KFANG + "updateOrderInfo", this::updateOrder);
        routes.put(KFANG + "cancelEntrust", this::cancelEntrust);
        routes.put(KFANG + "queryFollowRecordsV2", this::followRecords);
        routes.put(KFANG + "saveVrOrderInfoByWorkerInfo", this::saveVrOrder);
        routes.put(LIVE + "list", this::lives);
        routes.put(LIVE, this::liveRoom);
        routes.put(LIVE + "backview/", this::backview);
        routes.put(LIVE + "barrage/", this::barrages);
        routes.put(LIVE + "sendBarrage", this::sendBarrage);
        routes.put(LIVE + "getDynamic", this::liveDynamic);
        routes.put(LIVE + "updatePraiseCount", this::praise);
        routes.put(LIVE + "addUserNotice", this::addNotice);
        routes.put(FEATURE + "/article/recommendList", this::recommendArticles);
        routes.put(FEATURE + "/article/zxList", request -> ok(articlePage(request, "zx")));
        routes.put(FEATURE + "/article/thematicList", request -> ok(articlePage(request, "topic")));
        routes.put(FEATURE + "/sdb/list", this::loans);
        routes.put(FEATURE + "/sdb/loanConsult", this::loanConsult);
    }

    // ---------------------------------------------------------------- viewings

    /** The user's viewing orders, of one state (0 to contact, 1 to view, 2 to evaluate; -1 or none: all). */
    private JSONObject orders(Request request) {
        JSONObject user = signedIn(request);
        int state = request.intParam("operateState", -1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.where("viewings", "userId", user.get("id"))) {
            if (state < 0 || (row.getIntValue("operateState") == state && row.getIntValue("cancelFlag") == 0)) {
                rows.add(order(row));
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("createTime")).reversed());
        return ok(wrap("orderInfos", pageOf(rows, request)));
    }

    /** An order as the app's OrderInfoEntity: with its agent and the house (zf, esf or xf by houseType). */
    private JSONObject order(JSONObject row) {
        JSONObject order = copy(row);
        order.put("agent", rent.agent(row.get("agentId"), row));
        int type = row.getIntValue("houseType");
        JSONObject house = db.find(type == 1 ? "zf" : type == 2 ? "esf" : "xf", "id", row.get("houseId"));
        if (house != null) {
            order.put(type == 1 ? "zf" : type == 2 ? "esf" : "xf", copy(house));
            JSONObject seen = new JSONObject(true);
            seen.put("id", house.getIntValue("id"));
            seen.put("houseType", type);
            seen.put("houseId", house.getIntValue("id"));
            seen.put("room", house.getIntValue("room"));
            seen.put("parlor", house.getIntValue("parlor"));
            seen.put("price", house.getDoubleValue(type == 1 ? "rentPrice" : type == 2 ? "salePrice" : "avgPrice"));
            seen.put("area", house.getDoubleValue("buildingArea"));
            seen.put("imageUrl", house.getString(type == 3 ? "frontUrl" : "imageUrl"));
            seen.put("comId", house.getIntValue(type == 3 ? "id" : "communityId"));
            seen.put("comName", house.getString(type == 3 ? "name" : "comName"));
            seen.put("houseState", 1);
            List<Object> houses = new ArrayList<>();
            houses.add(seen);
            order.put("realLookHouses", houses);
            order.put("houseInfo", house.getString(type == 3 ? "name" : "title"));
        }
        return order;
    }

    /** One of the user's orders, or null. */
    private JSONObject ownOrder(Request request, JSONObject user) {
        JSONObject row = db.find("viewings", "id", request.str("orderId"));
        return row != null && Db.same(row.get("userId"), user.get("id")) ? row : null;
    }

    private JSONObject orderDetail(Request request) {
        JSONObject user = signedIn(request);
        JSONObject row = required(ownOrder(request, user), "看房订单不存在");
        return ok(wrap("orderInfo", order(row)));
    }

    private JSONObject cancelOrder(Request request) {
        JSONObject user = signedIn(request);
        JSONObject row = required(ownOrder(request, user), "看房订单不存在");
        if (row.getIntValue("cancelFlag") == 1) {
            return fail("该订单已取消");
        }
        row.put("cancelFlag", 1);
        row.put("state", 0);
        row.put("operateState", 4);
        row.put("cancelRemark", request.str("cancelReason", ""));
        return ok(null);
    }

    /** The viewer's name, mobile, day (seeTime) and time of day (seeMark) of an order. */
    private JSONObject updateOrder(Request request) {
        JSONObject user = signedIn(request);
        JSONObject row = required(ownOrder(request, user), "看房订单不存在");
        if (request.str("userName") != null) {
            row.put("userName", request.str("userName"));
        }
        if (request.str("mobile") != null) {
            row.put("mobile", request.str("mobile"));
        }
        Double seeTime = request.number("seeTime");
        if (seeTime != null) {
            row.put("seeTime", seeTime.longValue());
        }
        if (request.str("seeMark") != null) {
            row.put("seeMark", request.intParam("seeMark", row.getIntValue("seeMark")));
        }
        return ok(null);
    }

    /** Cancels one of the user's entrusts (table "entrusts"): state 4, with the reason shown in the list. */
    private JSONObject cancelEntrust(Request request) {
        JSONObject user = signedIn(request);
        JSONObject row = db.find("entrusts", "id", request.str("entrustId"));
        if (row == null || (row.containsKey("userId") && !Db.same(row.get("userId"), user.get("id")))) {
            return fail("委托不存在");
        }
        row.put("operateState", 4);
        row.put("cancelMessage", request.str("reason", ""));
        return ok(null);
    }

    /** The agents who showed a house, with the time and their note, newest first. */
    private JSONObject followRecords(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject follow : db.where("viewingFollows", "houseId", request.str("houseId"))) {
            JSONObject agent = rent.agent(follow.get("agentId"), names(follow.get("agentId")));
            agent.put("seeTime", follow.getLongValue("seeTime"));
            agent.put("comment", follow.getString("comment"));
            rows.add(agent);
        }
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("seeTime")).reversed());
        return ok(pageOf(rows, request));
    }

    /**
     * A VR viewing: an order of the user for the home that houseJson names, taken by the agent of
     * the home or city (see vrAgent), who joins the user's room. One order a room: the page's later
     * calls in the same room (vrJson: room id, chat id, URL) keep the order they made.
     */
    private JSONObject saveVrOrder(Request request) {
        JSONObject user = request.user();
        JSONObject data = new JSONObject(true);
        JSONObject order = new JSONObject(true);
        JSONObject home = vrHome(request, order);
        Object agentId = vrAgent(request, home);
        if (user == null || agentId == null) {
            data.put("success", false);
            data.put("errorMsg", user == null ? "请先登录" : "暂无经纪人响应带看");
            return ok(data);
        }
        String[] vr = request.str("vrJson", "").split(",", 3);
        JSONObject kept = null;
        for (JSONObject row : db.where("viewings", "userId", user.get("id"))) {
            kept = String.valueOf(row.get("vrJson")).startsWith(vr[0] + ",") ? row : kept;
        }
        if (kept != null) {
            agentId = kept.get("agentId");
        } else {
            order.put("id", db.nextId("viewings", "id"));
            order.put("userId", user.get("id"));
            order.put("mobile", request.str("userTel", user.getString("mobile")));
            order.put("userName", request.str("userName", user.getString("nickName")));
            order.put("agentId", agentId);
            order.put("title", "VR带看");
            order.put("operateState", 1);
            order.put("seeTime", System.currentTimeMillis());
            order.put("state", 1);
            order.put("cancelFlag", 0);
            order.put("createTime", System.currentTimeMillis());
            order.put("addType", 2);
            order.put("vrJson", request.str("vrJson"));
            db.insert("viewings", order);
        }
        // the agent's IM account joins the user's room that vrJson names (room id, chat id, URL)
        JSONObject agent = rent.agentRecord(agentId);
        if (vr.length == 3 && vr[1].matches("\\d+") && agent != null) {
            AVChatManager.getInstance().serverJoin(vr[0], Long.parseLong(vr[1]), agent.getString("imAccount"));
        }
        data.put("success", true);
        return ok(data);
    }

    /**
     * The home that houseJson (the house card sent to the agent) names: houseType 1 rental, 2
     * second-hand, 4 new (by its projectId); put into the order as its houseType (1, 2, 3) and
     * houseId. Null (houseType 0 in the order) when the card names no home of the data set.
     */
    private JSONObject vrHome(Request request, JSONObject order) {
        JSONObject home = null;
        int type = 0;
        try {
            JSONObject named = JSON.parseObject(request.str("houseJson", "{}"));
            String card = named.getString("houseType");
            type = "1".equals(card) ? 1 : "2".equals(card) ? 2 : "4".equals(card) ? 3 : 0;
            home = type == 3 ? db.find("xf", "projectId", named.getString("houseId"))
                    : type > 0 ? house(type == 1 ? "zf" : "esf", named.getString("houseId")) : null;
        } catch (RuntimeException e) {
            // not a house card: no home
        }
        order.put("houseType", home == null ? 0 : type);
        order.put("houseId", home == null ? null : home.get("id"));
        return home;
    }

    /**
     * The agent of a VR viewing: the own agent of the home (a rental or second-hand home), else
     * the agent of the city sent (by the agent's shop) with the fewest orders.
     */
    private Object vrAgent(Request request, JSONObject home) {
        if (home != null && rent.agentRecord(home.get("agentId")) != null) {
            return home.get("agentId");
        }
        Object agentId = null;
        int fewest = Integer.MAX_VALUE;
        for (JSONObject agent : db.rows("agents")) {
            JSONObject shop = db.find("shops", "id", agent.get("shopId"));
            int open = db.where("viewings", "agentId", agent.get("id")).size();
            if (shop != null && Db.same(shop.get("cityCode"), request.str("cityCode", "000002")) && open < fewest) {
                fewest = open;
                agentId = agent.get("id");
            }
        }
        return agentId;
    }

    private JSONObject names(Object agentId) {
        JSONObject names = new JSONObject();
        for (JSONObject rental : db.where("zf", "agentId", agentId)) {
            names.put("agentName", rental.getString("agentName"));
            names.put("agentMobile", rental.getString("agentMobile"));
        }
        return names;
    }

    // ---------------------------------------------------------------- live

    /** Live rooms by name and type (liveType), hottest first, paged by pageNum. */
    private JSONObject lives(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.rows("lives")) {
            String type = request.str("liveType");
            if (matches(row, request.str("roomName"), "roomName", "workerName")
                    && (type == null || "0".equals(type) || type.equals(row.getString("liveType")))) {
                JSONObject item = copy(row);
                item.put("liveStatusStr", LIVE_STATES[row.getIntValue("liveStatus")]);
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("hot")).reversed());
        int size = request.pageSize();
        int pageNo = Math.max(1, request.intParam("pageNum", 1));
        JSONObject data = new JSONObject(true);
        data.put("list", rows.subList(Math.min(rows.size(), (pageNo - 1) * size), Math.min(rows.size(), pageNo * size)));
        data.put("pages", (rows.size() + size - 1) / size);
        return ok(data);
    }

    /** The live room of the id at the end of the path (or the liveId sent). */
    private JSONObject live(Request request) {
        String path = request.path;
        String id = path.substring(path.lastIndexOf('/') + 1);
        return db.find("lives", "id", id.isEmpty() ? request.str("liveId") : id);
    }

    private JSONObject liveRoom(Request request) {
        JSONObject row = required(live(request), "直播间不存在");
        JSONObject data = roomInfo(row, request);
        data.put("liveStatus", row.getIntValue("liveStatus"));
        data.put("pullFlowUrl", row.getString("pullFlowUrl"));
        data.put("roomImage", row.getString("roomImage"));
        data.put("workerNo", row.getString("workerNo"));
        data.put("houseInfo", houseInfo(row));
        return ok(data);
    }

    private JSONObject roomInfo(JSONObject row, Request request) {
        JSONObject data = new JSONObject(true);
        data.put("roomName", row.getString("roomName"));
        data.put("liveNum", row.getString("id"));
        data.put("hot", row.getString("hot"));
        data.put("workerId", row.getString("workerId"));
        data.put("workerName", row.getString("workerName"));
        data.put("headPic", row.getString("headPic"));
        data.put("deptName", row.getString("deptName"));
        data.put("city", row.getString("city"));
        boolean follow = false;
        JSONObject user = request.user();
        for (JSONObject notice : db.where("liveNotices", "workerId", row.get("workerId"))) {
            follow |= user != null && Db.same(notice.get("userId"), user.get("id"));
        }
        data.put("follow", follow);
        return data;
    }

    /** The house the agent shows in the room. */
    private JSONObject houseInfo(JSONObject row) {
        int type = row.getIntValue("houseType");
        JSONObject house = db.find(type == 1 ? "zf" : "xf", "id", row.get("houseId"));
        if (house == null) {
            return null;
        }
        JSONObject info = new JSONObject(true);
        info.put("houseId", house.getString("id"));
        info.put("houseType", type);
        info.put("houseTitle", house.getString(type == 1 ? "title" : "name"));
        info.put("houseDesc", type == 1 ? house.getString("houseType") + " " + house.getString("buildingArea") + "㎡"
                : house.getString("placeName") + " " + house.getString("status"));
        info.put("housePrice", type == 1 ? house.getIntValue("rentPrice") + "元/月" : house.getIntValue("avgPrice") + "元/㎡");
        info.put("houseImage", house.getString(type == 1 ? "imageUrl" : "frontUrl"));
        return info;
    }

    private JSONObject backview(Request request) {
        JSONObject row = live(request);
        if (row == null || row.getJSONArray("reviewUrlList") == null) {
            return fail("暂无回放");
        }
        JSONObject data = roomInfo(row, request);
        data.put("reviewUrlList", row.getJSONArray("reviewUrlList"));
        return ok(data);
    }

    /** The room's barrages after the barrageId sent, oldest first. */
    private JSONObject barrages(Request request) {
        JSONObject row = required(live(request), "直播间不存在");
        long after = request.intParam("barrageId", 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject barrage : db.where("liveBarrages", "liveId", row.get("id"))) {
            if (barrage.getLongValue("id") > after) {
                JSONObject item = copy(barrage);
                item.put("id", barrage.getString("id"));
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparingLong(barrage -> barrage.getLongValue("id")));
        return ok(wrap("barrages", rows));
    }

    private JSONObject sendBarrage(Request request) {
        JSONObject row = required(db.find("lives", "id", request.str("liveId")), "直播间不存在");
        if (request.str("content") == null) {
            return fail("请输入弹幕内容");
        }
        JSONObject barrage = new JSONObject(true);
        barrage.put("id", db.nextId("liveBarrages", "id"));
        barrage.put("liveId", row.get("id"));
        JSONObject user = request.user();
        barrage.put("userId", user == null ? null : user.getString("id"));
        barrage.put("user", request.str("user", "游客"));
        barrage.put("content", request.str("content"));
        barrage.put("manager", false);
        db.insert("liveBarrages", barrage);
        // result 1: sent (the room fetches its barrages at once)
        return ok(wrap("result", 1));
    }

    private JSONObject liveDynamic(Request request) {
        JSONObject row = required(db.find("lives", "id", request.str("liveId")), "直播间不存在");
        JSONObject dynamic = new JSONObject(true);
        dynamic.put("liveStatus", row.getIntValue("liveStatus"));
        dynamic.put("hot", row.getString("hot"));
        dynamic.put("houseInfo", houseInfo(row));
        return ok(wrap("dynamicData", dynamic));
    }

    /** Adds the praises sent to the room's count; each praise also warms the room. */
    private JSONObject praise(Request request) {
        JSONObject row = required(db.find("lives", "id", request.str("liveId")), "直播间不存在");
        int count = Math.max(0, request.intParam("count", 0));
        synchronized (row) {
            row.put("praiseCount", row.getIntValue("praiseCount") + count);
            row.put("hot", row.getIntValue("hot") + count);
        }
        return ok(null);
    }

    /** The user follows the room's agent, to be told of the agent's next live. */
    private JSONObject addNotice(Request request) {
        JSONObject user = signedIn(request);
        JSONObject notice = new JSONObject(true);
        notice.put("userId", user.getString("id"));
        notice.put("workerId", request.any("workerId", "liveId"));
        db.insert("liveNotices", notice);
        return ok(null);
    }

    // ---------------------------------------------------------------- articles

    /** The recommended feed: banners on a clean start, and the next articles this reader has not had. */
    private JSONObject recommendArticles(Request request) {
        JSONObject data = new JSONObject(true);
        if ("1".equals(request.str("cleanCache"))) {
            List<Object> banners = new ArrayList<>();
            for (JSONObject article : CoreArea.inCity(db.rows("articles"), request)) {
                if (article.getBooleanValue("banner")) {
                    JSONObject banner = new JSONObject(true);
                    banner.put("frontImage", article.getJSONArray("images").getJSONObject(0).getString("imageUrl"));
                    banner.put("type", article.getIntValue("type"));
                    banner.put("title", article.getString("title"));
                    banner.put("relationId", article.getString("id"));
                    banners.add(banner);
                }
            }
            data.put("bannerRecommends", banners);
        }
        data.put("recommendArticle", articlePage(request, null).get("result"));
        return ok(data);
    }

    /** The next articles of a kind (null: every kind) of the city sent (none sent: every city) for this reader; cleanCache=1 starts again. */
    private JSONObject articlePage(Request request, String kind) {
        String reader = request.path + "|" + request.str("uuid", "");
        int from = "1".equals(request.str("cleanCache")) ? 0 : served.getOrDefault(reader, 0);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject article : CoreArea.inCity(db.rows("articles"), request)) {
            if (kind == null || kind.equals(article.getString("kind"))) {
                rows.add(article);
            }
        }
        List<JSONObject> next = new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + request.pageSize())));
        served.put(reader, from + next.size());
        JSONObject page = new JSONObject(true);
        page.put("data", next);
        return wrap("result", page);
    }

    // ---------------------------------------------------------------- loans

    /** Loans of the city: mortgage loans (type 1), credit loans (type 2), and an agent to call. */
    private JSONObject loans(Request request) {
        List<JSONObject> mortgage = new ArrayList<>();
        List<JSONObject> credit = new ArrayList<>();
        String city = request.str("cityCode");
        for (JSONObject loan : db.rows("loans")) {
            if (city == null || city.equals(loan.getString("cityCode"))) {
                (loan.getIntValue("type") == 1 ? mortgage : credit).add(loan);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("result1", mortgage);
        data.put("result2", credit);
        for (JSONObject agent : db.rows("loanAgents")) {
            if (city == null || city.equals(agent.getString("cityCode"))) {
                data.put("randomOne", agent);
                break;
            }
        }
        return ok(data);
    }

    /** Keeps a consultation about a loan and counts it on the loan. */
    private JSONObject loanConsult(Request request) {
        JSONObject loan = required(db.find("loans", "id", request.str("productId")), "贷款产品不存在");
        JSONObject user = request.user();
        String mobile = request.str("mobile", user == null ? null : user.getString("mobile"));
        if (mobile == null) {
            return notSignedIn();
        }
        JSONObject consult = new JSONObject(true);
        consult.put("id", db.nextId("loanConsults", "id"));
        consult.put("productId", loan.get("id"));
        consult.put("mobile", mobile);
        consult.put("userName", request.str("userName"));
        consult.put("money", request.str("money"));
        consult.put("cityCode", request.str("cityCode"));
        consult.put("createTime", System.currentTimeMillis());
        db.insert("loanConsults", consult);
        synchronized (loan) {
            loan.put("consultCount", loan.getIntValue("consultCount") + 1);
        }
        return ok(null);
    }
}
