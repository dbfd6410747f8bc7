// Part of the stand-in for the app's backend server (see BackendServer): second-hand homes, communities, schools, market data, price estimates and owners' homes.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The second-hand home paths, over data/esf.json: the esf/*, house/* and layout/*
 * paths here; communities and schools in CommunityPaths, market data and price estimates in
 * EsfMarketPaths, the owners' own homes and bids in EsfOwnerPaths. Tables: communities, esf
 * (second-hand homes), esfTags, schools, layouts, transactions, communityComments,
 * communityVideos, communityQuestions, esfFollows, subwayPlans, userHouses, and the ones written
 * at run time (estimates, bids, ownerContracts).
 */
class EsfArea extends Area {

    EsfArea(BackendServer server) {
        super(server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        String esf = FEATURE + "/esf/";
        routes.put(esf + "queryEsfList", this::esfList);
        routes.put(esf + "queryEsfShopList", this::shopList);
        routes.put(esf + "queryEsfMapHouse", this::mapHouse);
        routes.put(esf + "queryEsfMapList", this::mapList);
        routes.put(esf + "queryEsfDetailV2", this::detail);
        routes.put(esf + "queryEsfDetailV2Extend", this::detailExtend);
        routes.put(esf + "queryEsfDetailRecommend", this::lookedAlsoLooked);
        routes.put(esf + "houseLookerLike", this::lookedAlsoLooked);
        routes.put(esf + "getQa", this::questions);
        routes.put(esf + "queryRecommendEsfList", this::recommendList);
        routes.put(esf + "queryCommunityGuessLike", this::communityGuessLike);
        routes.put(esf + "queryPlaceGuessLike", this::placeGuessLike);
        routes.put(esf + "queryRankingList", this::ranking);
        routes.put(esf + "esfMgs", this::fiveYearsOnly);
        routes.put(esf + "recentCutPrice", this::recentCutPrice);
        routes.put(esf + "highIntentHouses", this::highIntent);
        routes.put(esf + "urgentHouse", this::urgent);
        routes.put(esf + "ownerUrgentSale", this::urgent);
        routes.put(esf + "queryPlaceAgentInfo", this::placeAgentInfo);
        routes.put(esf + "followFeedback", this::followFeedback);
        routes.put(esf + "followLikeUpdate", this::followLike);
        routes.put(esf + "queryNearbySchoolNew", this::nearbySchools);
        routes.put(esf + "querySubwayPlanning", this::subwayPlanning);
        String house = FEATURE + "/house/";
        routes.put(house + "queryKeywordRelationV2", this::keywordTips);
        routes.put(house + "queryShopKeywordRelation", this::keywordTips);
        routes.put(house + "queryKeywordRelation", this::mapKeywordTips);
        routes.put(house + "queryComboBoxInfo", this::comboBox);
        routes.put(house + "guessULike", this::guessULike);
        routes.put(house + "queryHouseComment", this::houseComments);
        routes.put(house + "queryHouseImage", this::houseImages);
        routes.put(FEATURE + "/layout/queryLayoutAnalysis", this::layoutAnalysis);
        new CommunityPaths(this).register(routes);
        new EsfMarketPaths(this).register(routes);
        new EsfOwnerPaths(this).register(routes);
    }

    // ---- lists ----

    /** esf/queryEsfList: the filtered, sorted page under data.esfs. */
    private JSONObject esfList(Request req) {
        List<JSONObject> rows = sort(homes(req), req.any("orderField", "sort"));
        JSONObject data = new JSONObject(true);
        data.put("esfs", pageOf(entities(slice(rows, req)), rows.size(), req));
        data.put("areaCode", req.str("areaCode"));
        data.put("placeCode", req.any("placeCodeOr", "placeCode"));
        data.put("comId", req.str("comId"));
        JSONObject com = community(req.str("comId"));
        data.put("cfjAvgPrice", com == null ? null : com.getString("avgPrice"));
        JSONArray hot = new JSONArray();
        for (JSONObject tag : db.rows("esfTags")) {
            JSONObject item = new JSONObject(true);
            item.put("name", tag.getString("name"));
            item.put("value", tag.getString("id"));
            item.put("type", "tags");
            hot.add(item);
        }
        data.put("hotSeekTags", hot);
        return paged(data, rows.size(), req);
    }

    /**
     * esf/queryEsfShopList: the shops and offices for sale (table esfShops, apart from the homes)
     * that the filters select (propertyTypes 4 shops, 6 offices), sorted, a page under data.esfs.
     */
    private JSONObject shopList(Request req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.rows("esfShops")) {
            if (passes(row, req)) {
                rows.add(row);
            }
        }
        rows = sort(rows, req.any("orderField", "sort"));
        return paged(wrap("esfs", pageOf(entities(slice(rows, req)), rows.size(), req)), rows.size(), req);
    }

    /** The homes that pass every filter the list, map and search screens send. */
    List<JSONObject> homes(Request req) {
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> rows = db.rows("esf");
        if (req.str("propertyTypes") != null) {
            // a use asked for (用途: 4 shops, 6 offices) takes in the shops and offices for sale too
            rows.addAll(db.rows("esfShops"));
        }
        for (JSONObject row : rows) {
            if (passes(row, req)) {
                found.add(row);
            }
        }
        return found;
    }

    private boolean passes(JSONObject row, Request req) {
        JSONObject com = community(row.get("communityId"));
        String keyword = req.str("keyword");
        if (keyword != null && !matches(row, keyword, "title", "comName", "areaName", "placeName", "houseNumber")
                && !(com != null && matches(com, keyword, "alias", "address", "stationName"))) {
            return false;
        }
        if (!same(req.str("cityCode"), row.get("cityCode")) || !same(req.str("comId"), row.get("communityId")) || !same(req.str("workerId"), row.get("agentId"))
                || !same(req.str("areaCode"), row.get("districtId")) || !oneOf(req.any("placeCodeOr", "placeCode"), row.get("areaId"))) {
            return false;
        }
        String school = req.str("schoolId");
        if (school != null) {
            JSONObject s = db.find("schools", "id", school);
            if (s == null || !s.getJSONArray("communityIds").contains(row.getInteger("communityId"))) {
                return false;
            }
        }
        if (req.str("subwayLineId") != null && (com == null || !same(req.str("subwayLineId"), com.get("subwayLineId")))) {
            return false;
        }
        if (!oneOf(req.any("subwayStationIdOr", "subwayStationId"), com == null ? null : com.get("subwayStationId"))) {
            return false;
        }
        Double lat = req.number("latitude");
        Double lng = req.number("longitude");
        Double radius = req.number("distance");
        if (radius != null && lat != null && lng != null
                && distance(lat, lng, row.getDoubleValue("lat"), row.getDoubleValue("lng")) > (radius <= 50 ? radius * 1000 : radius)) {
            return false;
        }
        if (!inBounds(row, req)) {
            return false;
        }
        Double rate = req.number("firstRate");
        double price = row.getDoubleValue("salePrice") * (rate == null ? 1 : rate);
        if (!inRanges(price, req.str("priceTags")) || !inRanges(row.getDoubleValue("buildingArea"), req.str("areaTags"))
                || !ofAge(row.getDouble("houseAge"), req.str("houseAges"))) {
            return false;
        }
        String rooms = req.str("rooms");
        if (rooms != null) {
            boolean any = false;
            for (String r : split(rooms)) {
                int n = (int) number(r, -1);
                any |= n >= 6 ? row.getIntValue("room") >= 6 : row.getIntValue("room") == n;
            }
            if (!any) {
                return false;
            }
        }
        if (!oneOf(req.str("forwards"), row.get("orientationId")) || !oneOf(req.str("fitments"), row.get("fitmentId"))
                || !oneOf(req.str("floors"), row.get("floor")) || !oneOf(req.str("propertyTypes"), row.get("propertyTypeId"))
                || !same(req.str("hasElevator"), row.get("hasElevator"))
                || !oneOf(req.str("layoutTypes"), com == null ? null : com.get("buildingStructureId"))) {
            return false;
        }
        String exclusion = req.str("exclusion");
        if (exclusion != null && !exclusion.contains("@") && ("1".equals(exclusion) != (row.getIntValue("exclusive") == 1))) {
            return false;
        }
        String tags = req.str("tags");
        if (tags != null) {
            List<String> names = split(row.getString("tags"));
            List<String> ids = split(row.getString("tagIds"));
            for (String tag : split(tags)) {
                if (!names.contains(tag) && !ids.contains(tag)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Sorted by the list's sort code: 1/2 total price up/down, 3/4 unit price, 5/6 size, 7 newest. */
    static List<JSONObject> sort(List<JSONObject> rows, String code) {
        final String field;
        final boolean down;
        switch (code == null ? "0" : code) {
            case "1": field = "salePrice"; down = false; break;
            case "2": field = "salePrice"; down = true; break;
            case "3": field = "saleUnitPrice"; down = false; break;
            case "4": field = "saleUnitPrice"; down = true; break;
            case "5": field = "buildingArea"; down = false; break;
            case "6": field = "buildingArea"; down = true; break;
            case "7": field = "lupDate"; down = true; break;
            default: return rows;
        }
        return sortBy(rows, field, down);
    }

    static List<JSONObject> sortBy(List<JSONObject> rows, final String field, boolean down) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        Comparator<JSONObject> order = new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(a.getDoubleValue(field), b.getDoubleValue(field));
            }
        };
        Collections.sort(sorted, down ? Collections.reverseOrder(order) : order);
        return sorted;
    }

    // ---- map ----

    /** esf/queryEsfMapHouse: the filtered homes inside the bounds, grouped by district (level 1), area (2), community (3) or station (4). */
    private JSONObject mapHouse(Request req) {
        int level = req.intParam("level", 1);
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject row : homes(req)) {
            JSONObject com = community(row.get("communityId"));
            String key = level == 1 ? row.getString("districtId") : level == 2 ? row.getString("areaId")
                    : level == 4 ? com.getString("subwayStationId") : row.getString("communityId");
            if (level == 4 && com.getIntValue("subwayStationId") == 0) {
                continue;
            }
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<JSONObject>());
            }
            groups.get(key).add(row);
        }
        JSONArray markers = new JSONArray();
        int total = 0;
        for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
            List<JSONObject> members = group.getValue();
            JSONObject first = members.get(0);
            JSONObject com = community(first.get("communityId"));
            JSONObject marker = new JSONObject(true);
            marker.put("targetId", Integer.valueOf(group.getKey()));
            marker.put("type", level == 1 ? 1 : level == 2 ? 2 : level == 4 ? 3 : 4);
            marker.put("name", level == 1 ? first.getString("areaName") : level == 2 ? first.getString("placeName")
                    : level == 4 ? com.getString("stationName") : com.getString("name"));
            marker.put("houseTotal", members.size());
            marker.put("avgPrice", level == 3 ? com.getDoubleValue("avgPrice") : Math.round(average(members, "saleUnitPrice")));
            marker.put("latitude", level == 3 ? com.getDoubleValue("lat") : average(members, "lat"));
            marker.put("longitude", level == 3 ? com.getDoubleValue("lng") : average(members, "lng"));
            for (String field : new String[]{"cityCode", "cityName", "areaCode", "areaName", "placeCode", "placeName"}) {
                marker.put(field, first.get(field));
            }
            marker.put("cover", com.getString("imageUrl"));
            if (level == 3) {
                JSONObject attributes = new JSONObject();
                attributes.put("communityDetail", xqEntity(com));
                marker.put("attributes", attributes);
            }
            markers.add(marker);
            total += members.size();
        }
        JSONObject data = new JSONObject(true);
        data.put("houseMaps", markers);
        data.put("total", total);
        return ok(data);
    }

    /** esf/queryEsfMapList: the homes of the map's community or bounds, a page of them. */
    private JSONObject mapList(Request req) {
        List<JSONObject> rows = sort(homes(req), req.str("orderField"));
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("esfList", entities(slice(rows, req)));
        return paged(data, rows.size(), req);
    }

    // ---- detail ----

    /** esf/queryEsfDetailV2: the home by houseId with its community, agents, price history and layout scores. */
    private JSONObject detail(Request req) {
        JSONObject row = required(house("esf", req.any("houseId", "id")), "房源不存在或已下架");
        JSONObject com = community(row.get("communityId"));
        JSONObject data = new JSONObject(true);
        JSONObject entity = esfEntity(row);
        entity.put("collected", collected(req, row));
        data.put("esf", entity);
        data.put("guidePriceBidSwitch", 1);
        data.put("communityHouseAmount", db.where("esf", "communityId", com.get("id")).size());
        data.put("community", xqEntity(com));
        JSONObject expert = agent(row.get("agentId"));
        data.put("expert", expert);
        List<JSONObject> follows = db.where("esfFollows", "houseId", row.get("id"));
        if (!follows.isEmpty()) {
            data.put("followFeedback", followAgent(follows.get(follows.size() - 1)));
        }
        data.put("followFeedbackCount", String.valueOf(follows.size()));
        JSONArray agents = new JSONArray();
        agents.add(expert);
        if (!same(com.getString("agentId"), row.get("agentId"))) {
            agents.add(agent(com.get("agentId")));
        }
        data.put("agents", agents);
        JSONArray highlights = new JSONArray();
        highlights.add(highlight("核心卖点", row.getString("remark")));
        highlights.add(highlight("交通出行", row.getString("nearbyTraffic")));
        highlights.add(highlight("小区介绍", com.getString("introduction")));
        data.put("houseHighlights", highlights);
        JSONArray timeLine = new JSONArray();
        JSONArray history = row.getJSONArray("priceHistory");
        for (int i = 0; i < history.size(); i++) {
            JSONObject change = history.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("type", i == 0 ? 1 : 2);
            item.put("desc", (i == 0 ? "挂牌 " : "调价 ") + change.getString("price") + "万");
            item.put("operateTime", time(change.getString("date")));
            timeLine.add(item);
        }
        data.put("timeLine", timeLine);
        data.put("referencePrice", com.getDoubleValue("avgPrice"));
        data.put("zhidaoJia", com.getDoubleValue("avgPrice"));
        List<JSONObject> deals = transactions(com.get("id"));
        double unitSum = 0;
        double max = 0;
        for (JSONObject deal : deals) {
            unitSum += deal.getDoubleValue("cjPrice") * 10000 / deal.getDoubleValue("buildArea");
            max = Math.max(max, deal.getDoubleValue("cjPrice"));
        }
        data.put("chengjiaoJunjia", deals.isEmpty() ? 0 : Math.round(unitSum / deals.size()));
        data.put("maxChengjiaoPrice", max);
        data.put("lastMonth", deals.isEmpty() ? 0 : Integer.parseInt(deals.get(0).getString("cjDate").substring(5, 7)));
        JSONObject layout = db.find("layouts", "id", row.get("layoutId"));
        if (layout != null) {
            data.put("layoutAnalysisScore", scores(layout));
        }
        data.put("rankStr", "近30天带看" + row.getIntValue("thirtyDayDkCount") + "次");
        data.put("buildingTrafficStr", com.getString("managerCompany") + " | " + row.getString("nearbyTraffic"));
        return ok(data);
    }

    /** esf/queryEsfDetailV2Extend: the extras of the home's community (layouts, schools, questions, price chart). */
    private JSONObject detailExtend(Request req) {
        JSONObject row = required(house("esf", req.any("houseId", "id")), "房源不存在或已下架");
        return ok(CommunityPaths.extras(this, community(row.get("communityId"))));
    }

    /** Homes of the same city like the given one: same community first, then same district, then the rest. */
    List<JSONObject> alike(JSONObject row) {
        List<JSONObject> first = new ArrayList<>();
        List<JSONObject> second = new ArrayList<>();
        List<JSONObject> rest = new ArrayList<>();
        for (JSONObject other : db.rows(houses("esf", row.get("id")))) {
            if (same(other.getString("id"), row.get("id")) || !same(other.getString("cityCode"), row.get("cityCode"))) {
                continue;
            }
            (same(other.getString("communityId"), row.get("communityId")) ? first
                    : same(other.getString("districtId"), row.get("districtId")) ? second : rest).add(other);
        }
        first.addAll(second);
        first.addAll(rest);
        return first;
    }

    /** esf/queryEsfDetailRecommend, esf/houseLookerLike ("看了还看"): homes like the one sent, under data.result (and data.esfList, as ESFDetailHouseLookDataResult reads them). */
    private JSONObject lookedAlsoLooked(Request req) {
        JSONObject row = required(house("esf", req.any("houseId", "id")), "房源不存在或已下架");
        JSONObject data = new JSONObject();
        data.put("result", entities(alike(row)));
        data.put("esfList", data.get("result"));
        return ok(data);
    }

    /** esf/getQa: the questions and answers of the home's community (or the community sent). */
    private JSONObject questions(Request req) {
        JSONObject row = house("esf", req.str("houseId"));
        Object comId = row != null ? row.get("communityId") : req.str("comId");
        if (community(comId) == null) {
            return fail("房源不存在或已下架");
        }
        JSONObject hot = CommunityPaths.hotQuestion(this, comId);
        // EsfWendaResult reads the same questions as esfQuestionListVOS (content, answerNum)
        JSONArray list = new JSONArray();
        for (Object item : hot.getJSONArray("answers")) {
            JSONObject answer = (JSONObject) item;
            JSONObject question = new JSONObject(true);
            question.put("qId", answer.get("qId"));
            question.put("aId", answer.get("aId"));
            question.put("content", answer.get("question"));
            question.put("answer", answer.get("answer"));
            question.put("answerNum", answer.get("ansCountNum"));
            list.add(question);
        }
        hot.put("esfQuestionListVOS", list);
        return ok(hot);
    }

    /** esf/queryRecommendEsfList: a page of homes like the one sent, under data.esfs. */
    private JSONObject recommendList(Request req) {
        JSONObject row = house("esf", req.str("houseId"));
        List<JSONObject> rows = row == null ? db.rows("esf") : alike(row);
        return paged(wrap("esfs", pageOf(entities(slice(rows, req)), rows.size(), req)), rows.size(), req);
    }

    /** esf/queryCommunityGuessLike: homes near the community (same district), and its bargains (below the community's average). */
    private JSONObject communityGuessLike(Request req) {
        JSONObject com = required(community(req.str("comId")), "小区不存在");
        List<JSONObject> near = new ArrayList<>();
        List<JSONObject> bargains = new ArrayList<>();
        for (JSONObject row : db.rows("esf")) {
            if (same(row.getString("districtId"), com.get("districtId")) && !same(row.getString("communityId"), com.get("id"))) {
                near.add(row);
            }
            if (same(row.getString("communityId"), com.get("id")) && row.getDoubleValue("saleUnitPrice") < com.getDoubleValue("avgPrice")) {
                bargains.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("result", entities(near));
        data.put("jianlouResult", entities(sortBy(bargains, "saleUnitPrice", false)));
        data.put("jianlouUrl", "{host}/wap/esf/jianlou?comId=" + com.getString("id"));
        return ok(data);
    }

    /** esf/queryPlaceGuessLike: homes of the district and area sent. */
    private JSONObject placeGuessLike(Request req) {
        return ok(wrap("result", entities(sortBy(homes(req), "collectionCount", true))));
    }

    /** esf/queryRankingList: dataType 1 bargains (unit price against the community), 2 urgent, 3 most viewed, 4 newest. */
    private JSONObject ranking(Request req) {
        List<JSONObject> rows = homes(cityOnly(req));
        String type = req.str("dataType", "1");
        if ("1".equals(type)) {
            List<JSONObject> ratios = new ArrayList<>();
            for (JSONObject row : rows) {
                JSONObject copy = copy(row);
                copy.put("bargainRatio", row.getDoubleValue("saleUnitPrice") / community(row.get("communityId")).getDoubleValue("avgPrice"));
                ratios.add(copy);
            }
            rows = sortBy(ratios, "bargainRatio", false);
        } else if ("2".equals(type)) {
            List<JSONObject> urgent = new ArrayList<>();
            for (JSONObject row : rows) {
                if (row.getBooleanValue("urgent")) {
                    urgent.add(row);
                }
            }
            rows = urgent;
        } else {
            rows = sortBy(rows, "3".equals(type) ? "thirtyDayDkCount" : "lupDate", true);
        }
        JSONObject data = new JSONObject(true);
        data.put("showStatus", !rows.isEmpty());
        data.put("result", entities(rows.subList(0, Math.min(rows.size(), req.intParam("limit", 5)))));
        return ok(data);
    }

    /** esf/esfMgs: homes tagged 满五唯一; a strip (sourceType 1: a plain list) or a page (sourceType 2: esfList.data). */
    private JSONObject fiveYearsOnly(Request req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : homes(without(req, "tags"))) {
            if (split(row.getString("tags")).contains("满五唯一")) {
                rows.add(row);
            }
        }
        JSONObject data = new JSONObject();
        if ("2".equals(req.str("sourceType"))) {
            data.put("esfList", pageOf(entities(slice(rows, req)), rows.size(), req));
            return paged(data, rows.size(), req);
        }
        data.put("esfList", entities(slice(rows, req)));
        return ok(data);
    }

    /** esf/recentCutPrice: homes whose asking price came down, the largest cut first. */
    private JSONObject recentCutPrice(Request req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : homes(req)) {
            double cut = row.getDoubleValue("originalPrice") - row.getDoubleValue("salePrice");
            if (cut > 0) {
                JSONObject copy = copy(row);
                copy.put("cut", cut);
                rows.add(copy);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject row : sortBy(rows, "cut", true)) {
            JSONObject entity = esfEntity(row);
            entity.getJSONObject("attributes").put("recentCutPriceStr", "降价" + text(row.getDoubleValue("cut")) + "万");
            list.add(entity);
        }
        return ok(wrap("esfList", list));
    }

    /** esf/highIntentHouses: the most viewed homes (viewings in 30 days). */
    private JSONObject highIntent(Request req) {
        return ok(wrap("esfList", entities(sortBy(homes(req), "thirtyDayDkCount", true))));
    }

    /** esf/urgentHouse (esfList) and esf/ownerUrgentSale (result): the homes their owners sell urgently. */
    private JSONObject urgent(Request req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : homes(req)) {
            if (row.getBooleanValue("urgent")) {
                rows.add(row);
            }
        }
        return ok(wrap(req.path.endsWith("urgentHouse") ? "esfList" : "result", entities(rows)));
    }

    /** esf/queryPlaceAgentInfo: the area's figures (average price, homes for sale and rent) and its agent. */
    private JSONObject placeAgentInfo(Request req) {
        String place = req.str("placeCode");
        List<JSONObject> rows = db.where("esf", "areaId", place);
        List<JSONObject> coms = db.where("communities", "areaId", place);
        if (coms.isEmpty()) {
            return fail("暂无该商圈数据");
        }
        JSONObject data = new JSONObject(true);
        data.put("placeName", coms.get(0).getString("placeName"));
        data.put("placeId", Integer.valueOf(place));
        data.put("areaName", coms.get(0).getString("areaName"));
        data.put("placeAvgPrice", Math.round(average(coms, "avgPrice")));
        data.put("sellCount", rows.size());
        data.put("rentCount", db.where("zf", "areaId", place).size());
        data.put("imageUrl", coms.get(0).getString("imageUrl"));
        data.put("agentInfo", agent(coms.get(0).get("agentId")));
        return ok(data);
    }

    // ---- agents' follow-ups ----

    /** esf/followFeedback: a page of the agents' viewing feedback on the home. */
    private JSONObject followFeedback(Request req) {
        if (house("esf", req.str("houseId")) == null) {
            return fail("房源不存在或已下架");
        }
        List<JSONObject> follows = sortBy(db.where("esfFollows", "houseId", req.str("houseId")), "followDate", true);
        JSONArray list = new JSONArray();
        for (JSONObject follow : slice(follows, req)) {
            list.add(followAgent(follow));
        }
        JSONObject data = pageOf(list, follows.size(), req);
        return paged(data, follows.size(), req);
    }

    /** esf/followLikeUpdate: oper 1 likes a feedback, anything else takes the like back. */
    private JSONObject followLike(Request req) {
        JSONObject follow = required(db.find("esfFollows", "id", req.str("followId")), "反馈不存在");
        boolean like = "1".equals(req.str("oper"));
        synchronized (follow) {
            follow.put("likeCount", Math.max(0, follow.getIntValue("likeCount") + (like ? 1 : -1)));
            follow.put("likeStatus", like ? "1" : "0");
        }
        return ok(wrap("likeCount", follow.getIntValue("likeCount")));
    }

    private JSONObject followAgent(JSONObject follow) {
        JSONObject agent = agent(follow.get("agentId"));
        agent.put("comment", follow.getString("comment"));
        agent.put("followDate", follow.getLongValue("followDate"));
        agent.put("followFeedId", follow.getString("id"));
        agent.put("likeCount", follow.getIntValue("likeCount"));
        agent.put("likeStatus", follow.getString("likeStatus") == null ? "0" : follow.getString("likeStatus"));
        return agent;
    }

    // ---- surroundings ----

    /** esf/queryNearbySchoolNew: the schools within 3 km of the point sent, nearest first. */
    private JSONObject nearbySchools(Request req) {
        Double lat = req.number("latitude");
        Double lng = req.number("longitude");
        JSONObject row = house("esf", req.str("id"));
        if (lat == null || lng == null) {
            if (row == null) {
                return fail("缺少位置");
            }
            lat = row.getDouble("lat");
            lng = row.getDouble("lng");
        }
        List<JSONObject> schools = new ArrayList<>();
        for (JSONObject school : db.rows("schools")) {
            int metres = (int) distance(lat, lng, school.getDoubleValue("lat"), school.getDoubleValue("lng"));
            if (metres <= 3000) {
                JSONObject item = new JSONObject(true);
                for (String field : new String[]{"id", "name", "imageUrl", "level", "natureType", "rank", "type"}) {
                    item.put(field, school.get(field));
                }
                item.put("address", school.getString("addr"));
                item.put("latitude", school.getDoubleValue("lat"));
                item.put("longitude", school.getDoubleValue("lng"));
                item.put("distance", metres);
                schools.add(item);
            }
        }
        return ok(wrap("schools", sortBy(schools, "distance", false)));
    }

    /** esf/querySubwayPlanning: the planned lines through the home's area. */
    private JSONObject subwayPlanning(Request req) {
        JSONObject row = required(house("esf", req.str("houseId")), "房源不存在或已下架");
        JSONArray list = new JSONArray();
        StringBuilder names = new StringBuilder();
        for (JSONObject plan : db.rows("subwayPlans")) {
            if (plan.getJSONArray("areaIds").contains(row.getInteger("areaId"))) {
                JSONObject item = copy(plan);
                item.put("cityName", row.getString("cityName"));
                item.put("city", row.getString("cityCode"));
                list.add(item);
                names.append(names.length() == 0 ? "" : "、").append(plan.getString("name"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("buildingSubway", names.toString());
        data.put("esf", esfEntity(row));
        data.put("list", list);
        return ok(data);
    }

    // ---- search ----

    /**
     * house/queryKeywordRelationV2 (and the shop/office search): the districts (type 1), areas (2),
     * stations (4) and communities (5) whose names match the typed text; new-home projects (6) for
     * type 3, schools (7) for type 5.
     */
    private JSONObject keywordTips(Request req) {
        String keyword = req.str("keyword");
        String type = req.str("type", "2");
        List<JSONObject> tips = new ArrayList<>();
        if (keyword != null && req.str("propertyType") == null) {
            if ("3".equals(type)) {
                for (JSONObject xf : db.rows("xf")) {
                    if (named(xf, keyword)) {
                        JSONObject tip = tip(6, xf.getIntValue("id"), xf.getString("name"), xf);
                        tip.put("saleStatus", xf.getIntValue("saleStatus"));
                        tip.put("avgPrice", xf.getDoubleValue("avgPrice"));
                        tip.put("addr", xf.getString("address"));
                        tips.add(tip);
                    }
                }
            } else if ("5".equals(type)) {
                for (JSONObject school : db.rows("schools")) {
                    if (named(school, keyword)) {
                        JSONObject tip = tip(7, school.getIntValue("id"), school.getString("name"), school);
                        tip.put("addr", school.getString("addr"));
                        tips.add(tip);
                    }
                }
            } else {
                tips = placeTips(keyword);
            }
        }
        return ok(wrap("searchArray", tips.subList(0, Math.min(tips.size(), req.intParam("limit", 20)))));
    }

    /** Districts, areas, stations and communities of the data set that match the keyword. */
    private List<JSONObject> placeTips(String keyword) {
        List<JSONObject> tips = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<JSONObject> coms = db.rows("communities");
        for (JSONObject com : coms) {
            String[][] places = {{"1", "districtId", "areaName"}, {"2", "areaId", "placeName"}, {"4", "subwayStationId", "stationName"}};
            for (String[] place : places) {
                String name = com.getString(place[2]);
                String key = place[0] + ":" + com.getString(place[1]);
                if (name != null && !name.isEmpty() && name.contains(keyword) && !seen.contains(key)) {
                    seen.add(key);
                    JSONObject tip = tip(Integer.parseInt(place[0]), com.getIntValue(place[1]), name, com);
                    int count = 0;
                    for (JSONObject other : coms) {
                        if (same(other.getString(place[1]), com.get(place[1]))) {
                            count += db.where("esf", "communityId", other.get("id")).size();
                        }
                    }
                    tip.put("count", count);
                    tip.put("saleCount", count);
                    if ("4".equals(place[0])) {
                        tip.put("subwayLineId", com.getString("subwayLineId"));
                        tip.put("subwayStationId", com.getIntValue("subwayStationId"));
                    }
                    tips.add(tip);
                }
            }
        }
        for (JSONObject com : coms) {
            if (named(com, keyword)) {
                JSONObject tip = tip(5, com.getIntValue("id"), com.getString("name"), com);
                tip.put("addr", com.getString("address"));
                tip.put("avgPrice", com.getFloatValue("avgPrice"));
                tips.add(tip);
            }
        }
        return tips;
    }

    private boolean named(JSONObject row, String keyword) {
        String spell = row.getString("nameSpell");
        return matches(row, keyword, "name", "alias") || (spell != null && spell.startsWith(keyword.toLowerCase()));
    }

    private JSONObject tip(int type, int id, String name, JSONObject row) {
        JSONObject tip = new JSONObject(true);
        tip.put("type", type);
        tip.put("id", id);
        tip.put("name", name);
        tip.put("alias", type >= 5 ? row.getString("alias") : null);
        for (String field : new String[]{"cityCode", "cityName", "areaCode", "areaName", "placeCode", "placeName"}) {
            tip.put(field, row.get(field));
        }
        if (type == 5) {
            tip.put("count", db.where("esf", "communityId", id).size());
            tip.put("saleCount", db.where("esf", "communityId", id).size());
            tip.put("rentCount", db.where("zf", "communityId", id).size());
        }
        return tip;
    }

    /** house/queryKeywordRelation (map search): the same matches under data.keywordRelationResult. */
    private JSONObject mapKeywordTips(Request req) {
        JSONArray found = new JSONArray();
        if (req.str("keyword") != null) {
            for (JSONObject tip : placeTips(req.str("keyword"))) {
                tip.put("id", tip.getString("id"));
                tip.put("value", tip.getString("name"));
                tip.put("subwayLineId", tip.getIntValue("subwayLineId"));
                found.add(tip);
            }
        }
        return ok(wrap("keywordRelationResult", found.subList(0, Math.min(found.size(), req.intParam("limit", 50)))));
    }

    /** house/queryComboBoxInfo: the communities (and for type 5 the schools) matching the keyword. */
    private JSONObject comboBox(Request req) {
        String keyword = req.str("keyword");
        String type = req.str("type", "2");
        JSONArray boxes = new JSONArray();
        for (JSONObject row : db.rows("5".equals(type) ? "schools" : "communities")) {
            if (keyword != null && named(row, keyword)) {
                JSONObject box = new JSONObject(true);
                box.put("id", row.getString("id"));
                box.put("name", row.getString("name"));
                box.put("areaName", row.getString("areaName"));
                box.put("saleCount", db.where("esf", "communityId", row.get("id")).size());
                box.put("rentCount", db.where("zf", "communityId", row.get("id")).size());
                box.put("type", Integer.valueOf(type));
                boxes.add(box);
            }
        }
        return ok(wrap("comboBoxes", boxes.subList(0, Math.min(boxes.size(), req.intParam("limit", 50)))));
    }

    /** house/guessULike: the city's most collected homes, with the city's rentals and new homes of the other parts' tables. */
    private JSONObject guessULike(Request req) {
        int limit = req.intParam("limit", 10);
        List<JSONObject> rows = sortBy(homes(cityOnly(req)), "collectionCount", true);
        JSONObject data = new JSONObject(true);
        data.put("esfs", entities(rows.subList(0, Math.min(limit, rows.size()))));
        for (String[] table : new String[][]{{"zfs", "zf"}, {"xfs", "xf"}}) {
            List<JSONObject> others = new ArrayList<>();
            for (JSONObject row : db.rows(table[1])) {
                if (same(req.str("cityCode"), row.get("cityCode"))) {
                    others.add(row);
                }
            }
            data.put(table[0], others.subList(0, Math.min(limit, others.size())));
        }
        return ok(data);
    }

    /** house/queryHouseComment: the agents' comments on the home (rsType 1: a rental, its agents' viewing notes "viewingFollows"). */
    private JSONObject houseComments(Request req) {
        JSONArray comments = new JSONArray();
        for (JSONObject follow : db.where("1".equals(req.str("rsType")) ? "viewingFollows" : "esfFollows", "houseId", req.str("houseId"))) {
            JSONObject comment = new JSONObject(true);
            comment.put("title", "带看反馈");
            comment.put("content", follow.getString("comment"));
            comment.put("agent", agent(follow.get("agentId")));
            comments.add(comment);
        }
        return ok(wrap("houseComments", comments.subList(0, Math.min(comments.size(), req.intParam("amount", 50)))));
    }

    /** Names of a home's photos, in the order of its images; each name is a photo type of its own (2 on). */
    private static final String[] ROOM_PHOTOS = {"客厅", "卧室", "厨房", "卫生间", "阳台"};

    /**
     * house/queryHouseImage: the photos of the home (houseType 1: a rental of table zf, else a home
     * of table esf), its layout plan (type 1, from its layout) and, where it is marked so, its VR
     * (vrHouse, vrUrl) and video (videoHouse, videoUrl).
     */
    private JSONObject houseImages(Request req) {
        JSONObject row = required(house("1".equals(req.str("houseType")) ? "zf" : "esf", req.str("houseId")), "房源不存在或已下架");
        JSONArray images = new JSONArray();
        JSONArray paths = row.getJSONArray("images");
        if (paths == null && row.getString("imageUrl") != null) {
            paths = new JSONArray(Collections.<Object>singletonList(row.getString("imageUrl")));
        }
        for (int i = 0; paths != null && i < paths.size(); i++) {
            JSONObject image = new JSONObject(true);
            image.put("imagePath", paths.getString(i));
            image.put("type", 2 + i % ROOM_PHOTOS.length);
            image.put("typeString", ROOM_PHOTOS[i % ROOM_PHOTOS.length]);
            images.add(image);
        }
        JSONObject layout = row.get("layoutId") == null ? null : db.find("layouts", "id", row.get("layoutId"));
        for (int i = 0; layout != null && layout.getJSONArray("images") != null && i < layout.getJSONArray("images").size(); i++) {
            JSONObject image = new JSONObject(true);
            image.put("imagePath", layout.getJSONArray("images").getString(i));
            image.put("type", 1);
            image.put("typeString", "户型图");
            images.add(image);
        }
        JSONObject data = wrap("houseImageList", images);
        String cover = row.getString("imageUrl");
        if (row.getBooleanValue("vrHouse") && row.getString("vrUrl") != null) {
            JSONObject vr = new JSONObject(true);
            vr.put("imageUrl", cover);
            vr.put("vrUrl", row.getString("vrUrl"));
            vr.put("status", 1);
            vr.put("type", 1);
            data.put("houseVr", vr);
        }
        if (row.getBooleanValue("videoHouse") && row.getString("videoUrl") != null) {
            JSONObject video = new JSONObject(true);
            video.put("videoUrl", row.getString("videoUrl"));
            video.put("imageUrl", cover);
            video.put("type", "1");
            video.put("updateDate", row.get("lupDate") == null ? null : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(row.getLongValue("lupDate"))));
            data.put("houseVideo", video);
        }
        return ok(data);
    }

    // ---- layout ----

    /** layout/queryLayoutAnalysis: the home's layout scores and comments. */
    private JSONObject layoutAnalysis(Request req) {
        JSONObject row = house("esf", req.str("houseId"));
        JSONObject layout = required(row == null ? null : db.find("layouts", "id", row.get("layoutId")), "暂无户型测评");
        JSONObject analysis = new JSONObject(true);
        analysis.put("homeAnalysis", homeAnalysis(layout));
        analysis.put("comment", layout.getString("comment"));
        analysis.put("totalScore", layout.getDoubleValue("totalScore"));
        JSONArray labels = new JSONArray();
        for (Object text : layout.getJSONArray("advantages")) {
            JSONObject label = new JSONObject();
            label.put("flag", true);
            label.put("text", text);
            labels.add(label);
        }
        JSONObject result = new JSONObject(true);
        result.put("layoutAnalysisScore", scores(layout));
        result.put("analysisResult", analysis);
        result.put("buildArea", row.getIntValue("buildingArea"));
        result.put("indoorArea", row.getIntValue("indoorArea"));
        result.put("layoutImageUrl", layout.getJSONArray("images").getString(0));
        result.put("advantageLabel", labels);
        JSONObject data = new JSONObject(true);
        data.put("agent", agent(row.get("agentId")));
        data.put("result", result);
        return ok(data);
    }

    static JSONObject scores(JSONObject layout) {
        JSONObject scores = new JSONObject(true);
        for (String field : new String[]{"functionScore", "layoutScore", "lightingScore", "spaceScore"}) {
            scores.put(field, layout.getDoubleValue(field));
        }
        return scores;
    }

    static JSONObject homeAnalysis(JSONObject layout) {
        JSONArray details = new JSONArray();
        for (Object detail : layout.getJSONArray("details")) {
            JSONObject item = copy((JSONObject) detail);
            item.put("pic", layout.getJSONArray("images").getString(0));
            details.add(item);
        }
        return wrap("details", details);
    }

    // ---- records as the app's classes read them ----

    JSONObject community(Object id) {
        return db.find("communities", "id", id);
    }

    /** A home as ESFEntity reads it: the record plus the figures taken from its community. */
    JSONObject esfEntity(JSONObject row) {
        JSONObject entity = copy(row);
        JSONObject com = community(row.get("communityId"));
        double avg = com.getDoubleValue("avgPrice");
        entity.remove("priceHistory");
        entity.put("presentCommunityAveragePrice", avg);
        entity.put("referenceUnitPrice", avg);
        entity.put("compareWithCommunity", Math.round((row.getDoubleValue("saleUnitPrice") - avg) * 1000 / avg) / 10.0);
        entity.put("comAddress", com.getString("address"));
        entity.put("downPaymentsStr", "首付" + text(Math.round(row.getDoubleValue("salePrice") * 0.3)) + "万");
        entity.put("hasAlbum", true);
        entity.put("only", split(row.getString("tags")).contains("满五唯一"));
        entity.put("xqf", split(row.getString("tags")).contains("学区房"));
        entity.put("attributes", attributes(row));
        entity.put("managerUseStr", row.getString("propertyType"));
        return entity;
    }

    /** A home's attributes as a list row reads them: its followers (collectionCount) and community name. */
    static JSONObject attributes(JSONObject row) {
        JSONObject attributes = new JSONObject(true);
        attributes.put("followerCount", row.getIntValue("collectionCount"));
        attributes.put("collCount", row.getIntValue("collectionCount"));
        attributes.put("searchComName", row.getString("comName"));
        return attributes;
    }

    JSONArray entities(List<JSONObject> rows) {
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            list.add(esfEntity(row));
        }
        return list;
    }

    /** A community as XQEntity reads it, with its counts of homes for sale, rentals and deals. */
    JSONObject xqEntity(JSONObject com) {
        JSONObject entity = copy(com);
        entity.put("sellCount", db.where("esf", "communityId", com.get("id")).size());
        entity.put("rentCount", db.where("zf", "communityId", com.get("id")).size());
        entity.put("soldCount", transactions(com.get("id")).size());
        entity.put("dgCount", db.where("layouts", "communityId", com.get("id")).size());
        entity.put("completionDate", completionDate(com));
        entity.put("tags", String.join("@", com.getJSONArray("tags").toJavaList(String.class)));
        if (com.getIntValue("metroDistance") > 0) {
            entity.put("metroDistanceShowValue", "距" + com.getString("stationName") + "站" + com.getIntValue("metroDistance") + "米");
        }
        JSONObject school = nearestSchool(com);
        if (school != null) {
            entity.put("schoolDistanceShowValue", "距" + school.getString("name")
                    + (int) distance(com.getDoubleValue("lat"), com.getDoubleValue("lng"), school.getDoubleValue("lat"), school.getDoubleValue("lng")) + "米");
        }
        JSONArray albums = new JSONArray();
        for (Object image : com.getJSONArray("images")) {
            JSONObject album = new JSONObject();
            album.put("syPath", image);
            album.put("imageUrl", image);
            albums.add(album);
        }
        entity.put("albums", albums);
        return entity;
    }

    /** The school the community belongs to. */
    JSONObject nearestSchool(JSONObject com) {
        for (JSONObject school : db.rows("schools")) {
            if (school.getJSONArray("communityIds").contains(com.getInteger("id"))) {
                return school;
            }
        }
        return null;
    }

    /**
     * An agent as AgentEntity reads it: the record of the agents table (data/agent.json) when
     * present, else the name, photo, phone and IM account carried on the homes of that agent.
     * workerNo is the IM account, workerId the agent's id.
     */
    JSONObject agent(Object id) {
        JSONObject row = db.find("agents", "id", id);
        JSONObject agent = row == null ? new JSONObject(true) : copy(row);
        JSONObject home = db.find("esf", "agentId", id);
        putAbsent(agent, "name", row != null ? row.getString("name") : home == null ? null : home.getString("agentName"));
        putAbsent(agent, "portrait", row != null ? row.getString("photo") : home == null ? null : home.getString("agentPhoto"));
        putAbsent(agent, "mobile", home == null ? null : home.getString("agentMobile"));
        putAbsent(agent, "workerNo", row != null ? row.getString("imAccount") : home == null ? null : home.getString("agentImAccount"));
        agent.put("workerId", String.valueOf(id));
        putAbsent(agent, "score", 4.8);
        return agent;
    }

    private static void putAbsent(JSONObject object, String field, Object value) {
        if (object.get(field) == null && value != null) {
            object.put(field, value);
        }
    }

    /** The deals of a community, newest first: its transactions, and the sales of table deals (data/deal.json) of its homes. */
    List<JSONObject> transactions(Object comId) {
        List<JSONObject> deals = new ArrayList<>(db.where("transactions", "communityId", comId));
        for (JSONObject deal : db.rows("deals")) {
            JSONObject home = db.find("esf", "id", deal.get("houseId"));
            String type = String.valueOf(deal.get("houseType")).toLowerCase();
            if (home != null && same(home.getString("communityId"), comId) && !type.contains("zf") && !type.contains("rent")) {
                JSONObject item = new JSONObject(true);
                item.put("id", deal.get("id"));
                item.put("communityId", comId);
                item.put("houseId", home.get("id"));
                item.put("room", home.get("room"));
                item.put("hall", home.get("parlor"));
                item.put("toilet", home.get("toilet"));
                item.put("buildArea", deal.getDoubleValue("jzmj"));
                item.put("cjPrice", deal.get("cjj"));
                item.put("cjDate", deal.getString("cjrqStr"));
                item.put("agentId", deal.get("agentId"));
                item.put("floorStr", home.get("floorStr"));
                item.put("forwordName", home.get("orientation"));
                item.put("fitmentName", home.get("fitment"));
                item.put("cjDays", 30);
                deals.add(item);
            }
        }
        Collections.sort(deals, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("cjDate").compareTo(a.getString("cjDate"));
            }
        });
        return deals;
    }

    private boolean collected(Request req, JSONObject row) {
        JSONObject user = req.user();
        if (user == null) {
            return false;
        }
        for (JSONObject favourite : db.rows("favourites")) {
            if (same(favourite.getString("houseId"), row.get("id")) && (same(favourite.getString("userId"), user.get("id"))
                    || same(favourite.getString("mobile"), user.get("mobile")))) {
                return true;
            }
        }
        return false;
    }

    // ---- small helpers shared by the esf and community path classes ----

    private static JSONObject highlight(String title, String content) {
        JSONObject item = new JSONObject(true);
        item.put("title", title);
        item.put("content", content);
        return item;
    }

    /** The same request with only its city (rankings, guesses): every home of the city. */
    Request cityOnly(Request req) {
        Map<String, String> params = new LinkedHashMap<>();
        if (req.str("cityCode") != null) {
            params.put("cityCode", req.str("cityCode"));
        }
        return with(req, params);
    }

    Request without(Request req, String name) {
        Map<String, String> params = new LinkedHashMap<>(req.params);
        params.remove(name);
        return with(req, params);
    }

    /** The request with other parameters (same caller, path and headers). */
    Request with(Request req, Map<String, String> params) {
        return new Request(req.method, req.path, params, req.headers, req.files, req.body, db);
    }

    static double average(List<JSONObject> rows, String field) {
        double sum = 0;
        for (JSONObject row : rows) {
            sum += row.getDoubleValue(field);
        }
        return rows.isEmpty() ? 0 : sum / rows.size();
    }

    /** A filter that is absent or equals the value (as text). */
    static boolean same(String filter, Object value) {
        return filter == null || Db.same(filter, value);
    }

    /** A filter that is absent or lists the value among its "@" separated values. */
    static boolean oneOf(String filter, Object value) {
        return filter == null || split(filter).contains(String.valueOf(value));
    }

    /** Whether the value lies in one of the ranges "a-b@c-d" (an empty or zero upper bound is open); no ranges: true. */
    static boolean inRanges(double value, String ranges) {
        if (ranges == null) {
            return true;
        }
        boolean any = false;
        for (String range : split(ranges)) {
            String[] ends = range.split("-", -1);
            double low = number(ends[0], 0);
            double high = ends.length > 1 ? number(ends[1], 0) : low;
            if (value >= low && (high <= 0 || value <= high)) {
                return true;
            }
            any |= ends.length > 1;
        }
        return !any;
    }

    /** The most years of the 更多 panels' 房龄 boxes 1-5 (2年以内 ... 20年以内); box 6, 20年以上, is more than the last. */
    private static final int[] AGE_BOXES = {2, 5, 10, 15, 20};

    /**
     * Whether the house age meets houseAges: ranges "a-b" (the quick tags) or the positions of the
     * 房龄 boxes ticked ("1@3"); no condition: true; an unknown age meets none.
     */
    static boolean ofAge(Double age, String ages) {
        if (ages == null) {
            return true;
        }
        for (String value : split(ages)) {
            int box = value.contains("-") ? 0 : (int) number(value, 0);
            boolean met;
            if (box >= 1 && box <= AGE_BOXES.length) {
                met = age != null && age <= AGE_BOXES[box - 1];
            } else if (box == AGE_BOXES.length + 1) {
                met = age != null && age > AGE_BOXES[AGE_BOXES.length - 1];
            } else {
                met = age != null && inRanges(age, value);
            }
            if (met) {
                return true;
            }
        }
        return false;
    }

    static double number(String text, double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The day a community was completed (the first of its buildYear), as completionDate is read. */
    static long completionDate(JSONObject com) {
        return time(com.getString("buildYear") + "-01-01");
    }

    /** Milliseconds of a date "yyyy-MM-dd" (China time). */
    static long time(String date) {
        return java.time.LocalDate.parse(date).atStartOfDay(java.time.ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }

    /** A number as the app shows it (no ".0", at most two decimals). */
    static String text(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0);
    }
}
