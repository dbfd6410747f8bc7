// Part of the stand-in for the app's backend server (see BackendServer): the new-home paths (xf/*) of RentArea.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * New-home projects (table "xf": the fields of the app's XFEntity plus the shared id, districtId,
 * areaId, lat, lng), their layouts, dynamics ("xfDynamics"), agents' comments ("xfComments") and
 * deals ("xfDeals"). A signed-in user's subscriptions are kept in "xfSubscriptions" (userId,
 * xfId, kind: open, change or dynamic), so that the detail shows them. The list's 更多 filters by
 * the ids the app sends: saleStatus (2 在售, 1 待售, 3 售罄), features (the 特色 ids a project holds in
 * featureIds) and openIndex (its openDate against today).
 */
class RentNewHomePaths extends Area {

    private static final String XF = FEATURE + "/xf/";
    /** Total-price buckets of the app's new-home price view (万), by allPriceIds. */
    private static final double[][] TOTAL_PRICES = {{0, 99999999}, {0, 100}, {100, 150}, {150, 200}, {200, 300},
            {300, 500}, {500, 1000}, {1000, 99999999}};
    /** Names of the layout tabs by room count. */
    private static final String[] ROOM_NAMES = {"一居", "二居", "三居", "四居", "五居"};

    private final RentArea rent;

    RentNewHomePaths(BackendServer server, RentArea rent) {
        super(server);
        this.rent = rent;
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        routes.put(XF + "queryXfListByES", this::list);
        routes.put(XF + "queryXfDetailV2", this::detail);
        routes.put(XF + "queryXfMapHouseByES", request -> ok(rent.mapGroups(projects(request), request, "avgPrice", "name", "id")));
        routes.put(XF + "queryXfMapList", this::mapList);
        routes.put(XF + "queryPlaceGuessLike", this::placeGuessLike);
        routes.put(XF + "queryRankingList", this::ranking);
        routes.put(XF + "selectNewXf", this::newest);
        routes.put(XF + "getXfMakeDealRecords", this::deals);
        routes.put(XF + "queryXfFollowCommentList", this::comments);
        routes.put(XF + "xfDynamicList", this::dynamicCounts);
        routes.put(XF + "xfDynamicListData", this::dynamics);
        routes.put(XF + "subscribeXfNotice", this::subscribeNotice);
        routes.put(XF + "subscribeXfDynamic", request -> subscribe(request, "dynamic"));
    }

    /** The project list: the projects the filter bar's parameters select, sorted and paged. */
    private JSONObject list(Request request) {
        List<JSONObject> rows = projects(request);
        JSONObject xfs = new JSONObject(true);
        xfs.put("list", slice(rows, request));
        xfs.put("pages", (rows.size() + request.pageSize() - 1) / request.pageSize());
        xfs.put("pageNo", request.pageNo());
        xfs.put("pageSize", request.pageSize());
        xfs.put("total", rows.size());
        JSONObject data = new JSONObject(true);
        data.put("xfs", xfs);
        JSONObject comment = db.rows("xfComments").isEmpty() ? null : db.rows("xfComments").get(0);
        if (comment != null) {
            data.put("agent", rent.agent(comment.get("agentId"), agentNames(comment)));
            data.put("consultingTitle", "想了解" + (rows.isEmpty() ? "新房" : rows.get(0).getString("name")) + "的最新优惠？");
        }
        return ok(data);
    }

    /** The projects that match every condition of the request, in the requested order. */
    private List<JSONObject> projects(Request request) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : db.rows("xf")) {
            if (matchesProject(row, request)) {
                found.add(view(row));
            }
        }
        String sort = request.str("sort");
        Comparator<JSONObject> byPrice = Comparator.comparingDouble(row -> row.getDoubleValue("avgPrice"));
        if ("1".equals(sort)) {
            found.sort(byPrice);
        } else if ("2".equals(sort)) {
            found.sort(byPrice.reversed());
        } else if ("3".equals(sort)) {
            found.sort(Comparator.comparing((JSONObject row) -> row.getString("openDate")).reversed());
        }
        return found;
    }

    private boolean matchesProject(JSONObject row, Request request) {
        String city = request.str("cityCode");
        if (city != null && !city.equals(row.getString("cityCode"))) {
            return false;
        }
        if (!matches(row, request.str("keyword"), "name", "alias", "address", "placeName", "areaName")
                || !rent.placeMatches(row, request.str("areaCode"), request.str("placeCode"))
                || !RentArea.subwayMatches(row, request.str("subwayLineId"), request.str("subwayStationId"))) {
            return false;
        }
        Double min = request.number("minAvgPrice");
        Double max = request.number("maxAvgPrice");
        if ((min != null || max != null) && !between(row, "avgPrice", min, max)) {
            return false;
        }
        int bucket = request.intParam("allPriceIds", 0);
        if (bucket > 0 && bucket < TOTAL_PRICES.length && (row.getDoubleValue("maxAllPrice") < TOTAL_PRICES[bucket][0]
                || row.getDoubleValue("minAllPrice") > TOTAL_PRICES[bucket][1])) {
            return false;
        }
        String rooms = request.str("roomMore");
        boolean roomFound = rooms == null;
        for (Object layout : row.getJSONArray("layouts")) {
            roomFound |= RentArea.roomsMatch(((JSONObject) layout).getIntValue("rooms"), rooms);
        }
        if (!roomFound || !overlaps(row, request.str("areaBuildMore"))) {
            return false;
        }
        String status = request.str("saleStatus");
        if (status != null && !status.equals(row.getString("saleStatus"))) {
            return false;
        }
        String types = request.str("proTypes");
        if (types != null && !split(types).contains(row.getString("proTypes")) && !RentArea.oneOf(row, "proTypeId", types)) {
            return false;
        }
        return RentArea.allOf(row, "featureIds", request.str("features")) && opens(row, request.intParam("openIndex", 0));
    }

    /**
     * Whether the project opens (openDate) in the time of the 开盘时间 box sent: 1 最近开盘 within a
     * month either side of today, 2 未来1个月 and 3 未来3个月 from today on, 4 过去1个月 up to today.
     */
    private static boolean opens(JSONObject row, int openIndex) {
        if (openIndex < 1 || openIndex > 4) {
            return true;
        }
        LocalDate today = Db.today();
        LocalDate open = LocalDate.parse(row.getString("openDate").substring(0, 10));
        LocalDate from = openIndex == 2 || openIndex == 3 ? today : today.minusMonths(1);
        LocalDate to = openIndex == 4 ? today : today.plusMonths(openIndex == 3 ? 3 : 1);
        return !open.isBefore(from) && !open.isAfter(to);
    }

    /** Whether the project's sizes meet one of the "min-max" area ranges sent (none sent: true). */
    private static boolean overlaps(JSONObject row, String ranges) {
        if (ranges == null) {
            return true;
        }
        for (String range : split(ranges)) {
            String[] ends = range.split("-");
            double min = ends[0].isEmpty() ? 0 : Double.parseDouble(ends[0]);
            double max = ends.length < 2 ? Double.MAX_VALUE : Double.parseDouble(ends[1]);
            if (row.getDoubleValue("maxArea") >= min && row.getDoubleValue("minArea") <= max) {
                return true;
            }
        }
        return false;
    }

    /** A project as the list reads it, with its follower count and latest dynamic. */
    JSONObject view(JSONObject row) {
        JSONObject item = copy(row);
        JSONObject attributes = new JSONObject(true);
        attributes.put("followerCount", row.getIntValue("followerCount"));
        attributes.put("xfStatus", row.getIntValue("saleStatus"));
        item.put("attributes", attributes);
        List<JSONObject> dynamics = dynamicsOf(row.get("id"), 0);
        if (!dynamics.isEmpty()) {
            item.put("xfXmDynamic", dynamics.get(0).getString("title"));
        }
        JSONArray discounts = row.getJSONArray("discountList");
        if (discounts != null && !discounts.isEmpty()) {
            item.put("discount", discounts.getJSONObject(0).getString("content"));
        }
        return item;
    }

    private JSONObject project(Request request) {
        String id = request.any("houseId", "xfId", "projectId", "id");
        JSONObject row = db.find("xf", "id", id);
        return row != null ? row : db.find("xf", "projectId", id);
    }

    // ---------------------------------------------------------------- detail

    /** The detail of one project: base info, images, layouts, offers, dynamics, comments, agents, the user's subscriptions. */
    private JSONObject detail(Request request) {
        JSONObject row = required(project(request), "楼盘不存在");
        Object id = row.get("id");
        JSONObject data = new JSONObject(true);
        data.put("houseId", row.getIntValue("id"));
        data.put("projectId", row.getIntValue("projectId"));
        data.put("source", 1);
        data.put("xfStatus", row.getIntValue("saleStatus"));
        data.put("baseInfo", baseInfo(row));
        JSONObject advantage = new JSONObject(true);
        advantage.put("plan", Arrays.asList(row.getString("placeName") + "核心地段", "临近" + row.getString("areaName") + "商圈"));
        List<String> traffic = new ArrayList<>();
        for (Object line : row.getJSONArray("trafficList")) {
            JSONObject station = (JSONObject) line;
            traffic.add(String.format("距%s%s约%d米", station.getString("lineName"), station.getString("name"), station.getIntValue("distance")));
        }
        advantage.put("traffic", traffic);
        advantage.put("loupan", split(row.getString("features")));
        advantage.put("layout", Arrays.asList(String.format("%d-%d居，%.0f-%.0f㎡", row.getIntValue("minRoom"),
                row.getIntValue("maxRoom"), row.getDoubleValue("minArea"), row.getDoubleValue("maxArea"))));
        data.put("advantage", advantage);
        data.put("makeDealInfo", dealInfo(id));
        data.put("privateInfo", privateInfo(request.user(), id));
        List<Object> images = new ArrayList<>();
        for (Object url : row.getJSONArray("images")) {
            JSONObject image = new JSONObject(true);
            image.put("url", url);
            image.put("type", 1);
            image.put("typeName", "效果图");
            images.add(image);
        }
        data.put("imageList", images);
        data.put("discountList", row.get("discountList"));
        data.put("layoutList", layoutGroups(row));
        List<JSONObject> comments = db.where("xfComments", "xfId", id);
        List<Object> agents = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (JSONObject comment : comments) {
            if (!seen.contains(comment.get("agentId"))) {
                seen.add(comment.get("agentId"));
                agents.add(rent.agent(comment.get("agentId"), agentNames(comment)));
            }
        }
        data.put("agentList", agents);
        List<JSONObject> dynamics = dynamicsOf(id, 0);
        data.put("fangXfxmDynamicList", dynamics.subList(0, Math.min(3, dynamics.size())));
        data.put("dynamicNum", dynamics.size());
        data.put("followCommentList", comments.subList(0, Math.min(2, comments.size())));
        data.put("followCommentNum", comments.size());
        data.put("trafficList", row.get("trafficList"));
        List<Object> vrs = new ArrayList<>();
        if (row.getBooleanValue("vrHouse") && row.getString("vrUrl") != null) {
            JSONObject vr = new JSONObject(true);
            vr.put("desc", row.getString("name") + " VR看房");
            vr.put("imageUrl", row.getString("frontUrl"));
            vr.put("linkUrl", row.getString("vrUrl"));
            vrs.add(vr);
        }
        data.put("vrList", vrs);
        // the project's place in its city's popularity ranking (followers), linking to the ranking page
        List<JSONObject> city = db.where("xf", "cityCode", row.getString("cityCode"));
        city.sort(Comparator.comparingInt((JSONObject other) -> other.getIntValue("followerCount")).reversed());
        data.put("rankStr", String.format("%s新房人气榜第%d名", row.getString("cityName"), city.indexOf(row) + 1));
        data.put("rankUrl", "{host}/wap/xf-ranking/list1?cityCode=" + row.getString("cityCode"));
        return ok(data);
    }

    private static JSONObject baseInfo(JSONObject row) {
        JSONObject base = new JSONObject(true);
        for (String field : new String[]{"name", "frontUrl", "cityCode", "areaCode", "placeCode", "cityName", "areaName",
                "placeName", "openDate", "address", "devCompany", "minArea", "maxArea"}) {
            base.put(field, row.get(field));
        }
        int price = row.getIntValue("avgPrice");
        base.put("proType", row.getString("proTypes"));
        base.put("avgPrice", price + "元/㎡");
        base.put("avgPriceValue", price);
        base.put("totalPrice", String.format("约%d-%d万/套", row.getIntValue("minAllPrice"), row.getIntValue("maxAllPrice")));
        base.put("totalPriceValue", row.getIntValue("minAllPrice"));
        base.put("layoutNumber", row.getJSONArray("layouts").size() + "种");
        base.put("checkInDate", row.getString("liveDate"));
        base.put("rightTime", row.getIntValue("rightLife") + "年");
        base.put("saleStatus", row.getString("status"));
        int firstPay = (int) Math.round(row.getDoubleValue("minAllPrice") * 0.3);
        base.put("firstPay", "约" + firstPay + "万");
        base.put("firstPayValue", firstPay);
        base.put("firstPayScope", "首付3成");
        int monthPay = (int) Math.round(row.getDoubleValue("minAllPrice") * 0.7 * 10000 * 0.0053);
        base.put("monthPay", "约" + monthPay + "元");
        base.put("monthPayValue", monthPay);
        base.put("monthPayScope", "商贷30年");
        base.put("loanCalculate", String.format("{host}/wap/tools/loanCalculator?totalPrice=%d&firstPay=%d&cityCode=%s",
                row.getIntValue("minAllPrice"), firstPay, row.getString("cityCode")));
        base.put("introduce", row.getString("lpIntroduction"));
        base.put("landProperty", "住宅用地");
        base.put("archStructure", "框架剪力墙");
        base.put("greenRate", Math.round(row.getDoubleValue("greenRatio") * 100) + "%");
        base.put("plotRate", String.valueOf(row.getDoubleValue("plotRatio")));
        base.put("projectArea", row.getIntValue("buildArea") + "㎡");
        base.put("projectAreaValue", row.getDoubleValue("buildArea"));
        base.put("landArea", row.getIntValue("totalArea") + "㎡");
        base.put("landAreaValue", row.getDoubleValue("totalArea"));
        base.put("manageCompany", row.getString("propCompany"));
        base.put("managePrice", row.getString("manageFeeString"));
        base.put("parkingNumber", row.getIntValue("carport") + "个");
        base.put("longitudeValue", row.getDoubleValue("lng"));
        base.put("latitudeValue", row.getDoubleValue("lat"));
        // the panorama of the surroundings (the 周边 section's more)
        base.put("vrUrl", String.format("{host}/wap/xf/around/%s?lat=%s&lng=%s", row.getString("id"), row.getString("lat"), row.getString("lng")));
        base.put("features", split(row.getString("features")));
        return base;
    }

    /** The layouts of a project grouped by room count ("三居"...), as the detail's layout tabs read them. */
    private static List<Object> layoutGroups(JSONObject row) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Object item : row.getJSONArray("layouts")) {
            JSONObject layout = copy((JSONObject) item);
            int rooms = layout.getIntValue("rooms");
            layout.put("buildArea", layout.getString("buildArea") + "㎡");
            layout.put("isvr", 0);
            layout.put("hasCollection", 0);
            groups.computeIfAbsent(ROOM_NAMES[Math.max(0, Math.min(rooms, 5) - 1)], key -> new ArrayList<>()).add(layout);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> group : groups.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("typeName", group.getKey());
            item.put("layouts", group.getValue());
            list.add(item);
        }
        return list;
    }

    private JSONObject dealInfo(Object xfId) {
        List<JSONObject> deals = db.where("xfDeals", "xfId", xfId);
        JSONObject info = new JSONObject(true);
        info.put("count", deals.size());
        info.put("list", deals);
        return info;
    }

    private JSONObject privateInfo(JSONObject user, Object xfId) {
        JSONObject info = new JSONObject(true);
        info.put("collected", rent.collected(user, xfId));
        info.put("openNotice", subscribed(user, xfId, "open"));
        info.put("changeNotice", subscribed(user, xfId, "change"));
        info.put("dynamicStatus", subscribed(user, xfId, "dynamic"));
        return info;
    }

    private JSONObject subscription(JSONObject user, Object xfId, String kind) {
        if (user == null) {
            return null;
        }
        for (JSONObject row : db.where("xfSubscriptions", "userId", user.get("id"))) {
            if (Db.same(row.get("xfId"), xfId) && kind.equals(row.getString("kind"))) {
                return row;
            }
        }
        return null;
    }

    private boolean subscribed(JSONObject user, Object xfId, String kind) {
        return subscription(user, xfId, kind) != null;
    }

    // ---------------------------------------------------------------- subscriptions

    /** Opening (type 1) or price-change (type 2) notices: status 1 subscribes, other values cancel. */
    private JSONObject subscribeNotice(Request request) {
        return subscribe(request, "1".equals(request.str("type")) ? "open" : "change");
    }

    private JSONObject subscribe(Request request, String kind) {
        JSONObject user = signedIn(request);
        JSONObject row = required(db.find("xf", "id", request.any("xfId", "xinfangId")), "楼盘不存在");
        JSONObject existing = subscription(user, row.get("id"), kind);
        if ("1".equals(request.str("status"))) {
            if (existing == null) {
                JSONObject subscription = new JSONObject(true);
                subscription.put("userId", user.get("id"));
                subscription.put("xfId", row.get("id"));
                subscription.put("kind", kind);
                subscription.put("mobile", request.any("userPhone", "mobile"));
                db.insert("xfSubscriptions", subscription);
            }
        } else if (existing != null) {
            db.delete("xfSubscriptions", existing);
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- dynamics, comments, deals

    /** The dynamics of a project of one type (1 deals, 2 prices, 3 openings, 4 layouts, 5 offers; 0 all), newest first. */
    private List<JSONObject> dynamicsOf(Object xfId, int type) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.where("xfDynamics", "xfId", xfId)) {
            if (type == 0 || row.getIntValue("type") == type) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("insertTime")).reversed());
        return rows;
    }

    private JSONObject dynamicCounts(Request request) {
        JSONObject row = required(project(request), "楼盘不存在");
        JSONObject data = new JSONObject(true);
        data.put("total", dynamicsOf(row.get("id"), 0).size());
        data.put("cjCount", dynamicsOf(row.get("id"), 1).size());
        data.put("priceCount", dynamicsOf(row.get("id"), 2).size());
        data.put("newCount", dynamicsOf(row.get("id"), 3).size());
        data.put("hotLayoutCount", dynamicsOf(row.get("id"), 4).size());
        data.put("discountCount", dynamicsOf(row.get("id"), 5).size());
        return ok(data);
    }

    private JSONObject dynamics(Request request) {
        JSONObject row = required(project(request), "楼盘不存在");
        return ok(wrap("pageInfo", pageOf(dynamicsOf(row.get("id"), request.intParam("type", 0)), request)));
    }

    private JSONObject comments(Request request) {
        JSONObject row = required(project(request), "楼盘不存在");
        List<JSONObject> comments = db.where("xfComments", "xfId", row.get("id"));
        JSONObject data = new JSONObject(true);
        data.put("pages", (comments.size() + request.pageSize() - 1) / request.pageSize());
        data.put("list", slice(comments, request));
        return ok(data);
    }

    private JSONObject deals(Request request) {
        JSONObject row = project(request);
        return row == null ? fail("楼盘不存在") : ok(dealInfo(row.get("id")));
    }

    // ---------------------------------------------------------------- map, rankings and suggestions

    private JSONObject mapList(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : projects(request)) {
            if (inBounds(row, request)) {
                rows.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("xfList", slice(rows, request));
        return ok(data);
    }

    /** Projects of the place (else the district) sent, for the second-hand list's "new homes here". */
    private JSONObject placeGuessLike(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.rows("xf")) {
            if (rent.placeMatches(row, request.str("areaCode"), request.str("placeCode"))) {
                rows.add(view(row));
            }
        }
        return ok(wrap("result", rows));
    }

    /** Rankings of the search page: 1 most deals, 2 best offers, 3 most followed, 4 newest opening. */
    private JSONObject ranking(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.rows("xf")) {
            rows.add(view(row));
        }
        String type = request.str("dataType", "1");
        if ("1".equals(type)) {
            rows.sort(Comparator.comparingInt((JSONObject row) -> db.where("xfDeals", "xfId", row.get("id")).size()).reversed());
        } else if ("2".equals(type)) {
            rows.sort(Comparator.comparingInt((JSONObject row) -> row.getJSONArray("discountList").size()).reversed());
        } else if ("3".equals(type)) {
            rows.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("followerCount")).reversed());
        } else {
            rows.sort(Comparator.comparing((JSONObject row) -> row.getString("openDate")).reversed());
        }
        JSONObject data = new JSONObject(true);
        data.put("showStatus", !rows.isEmpty());
        data.put("result", rows.subList(0, Math.min(rows.size(), request.intParam("limit", 5))));
        return ok(data);
    }

    /** The newest projects on sale. */
    private JSONObject newest(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.rows("xf")) {
            if (row.getIntValue("saleStatus") != 3) {
                rows.add(view(row));
            }
        }
        rows.sort(Comparator.comparing((JSONObject row) -> row.getString("openDate")).reversed());
        return page(rows, request);
    }

    private static JSONObject agentNames(JSONObject comment) {
        JSONObject names = new JSONObject();
        names.put("agentName", comment.getString("name"));
        names.put("agentMobile", comment.getString("mobile"));
        return names;
    }
}
