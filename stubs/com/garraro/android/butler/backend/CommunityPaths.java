// Part of the stand-in for the app's backend server (see BackendServer): communities and schools, the community/* and school/* paths of EsfArea.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/** The community/* and school/* paths, over the tables of data/esf.json (see EsfArea). */
class CommunityPaths extends Area {

    private final EsfArea esf;

    CommunityPaths(EsfArea esf) {
        super(esf.server);
        this.esf = esf;
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        String com = FEATURE + "/community/";
        routes.put(com + "queryList", this::list);
        routes.put(com + "queryDetailBase", this::detail);
        routes.put(com + "queryDetailExtend", this::extend);
        routes.put(com + "queryDetailLayout", this::layout);
        routes.put(com + "queryLayoutEvaluation", this::layoutEvaluation);
        routes.put(com + "communityTimeLine", this::timeLine);
        routes.put(com + "queryCommentList", this::comments);
        routes.put(com + "likeCommentUpdate", this::likeComment);
        routes.put(com + "queryAgents", this::agents);
        routes.put(com + "queryVideoList", this::videos);
        routes.put(com + "sendStrategyCardMsg", this::sendStrategyCard);
        routes.put(com + "queryHotCommunity", this::hot);
        routes.put(com + "comRankingList", this::placeRanking);
        routes.put(com + "queryRankingList", this::ranking);
        routes.put(com + "queryCommunityTransaction", this::transaction);
        routes.put(FEATURE + "/school/querySchoolList", this::schools);
        routes.put(FEATURE + "/school/querySchoolDetail", this::school);
    }

    // ---- list ----

    /** community/queryList: the filtered, sorted page under data.communities; the hot ones when nothing matches. */
    private JSONObject list(Request req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject com : db.rows("communities")) {
            if (passes(com, req)) {
                rows.add(com);
            }
        }
        String sort = req.str("sortAvgPrice");
        if ("1".equals(sort) || "2".equals(sort)) {
            rows = EsfArea.sortBy(rows, "avgPrice", "1".equals(sort));
        } else if ("3".equals(sort)) {
            rows = bySaleCount(rows);
        }
        JSONObject data = new JSONObject(true);
        data.put("communities", pageOf(xqEntities(slice(rows, req)), rows.size(), req));
        if (rows.isEmpty()) {
            List<JSONObject> hot = EsfArea.sortBy(db.where("communities", "cityCode", req.str("cityCode", "000002")), "followerCount", true);
            data.put("hotCommunities", xqEntities(hot));
            JSONObject agent = esf.agent(hot.get(0).get("agentId"));
            agent.put("type", 2);
            data.put("recommendedAgent", agent);
        }
        return paged(data, rows.size(), req);
    }

    private boolean passes(JSONObject com, Request req) {
        String keyword = req.str("keyword");
        String spell = com.getString("nameSpell");
        if (keyword != null && !matches(com, keyword, "name", "alias", "address", "areaName", "placeName")
                && !spell.startsWith(keyword.toLowerCase())) {
            return false;
        }
        String school = req.str("schoolId");
        if (school != null) {
            JSONObject s = db.find("schools", "id", school);
            if (s == null || !s.getJSONArray("communityIds").contains(com.getInteger("id"))) {
                return false;
            }
        }
        if (!EsfArea.same(req.str("cityCode"), com.get("cityCode")) || !EsfArea.same(req.str("areaCode"), com.get("districtId"))
                || !EsfArea.oneOf(req.any("morePlaceCode", "placeCode"), com.get("areaId"))
                || !EsfArea.same(req.str("subwayLineId"), com.get("subwayLineId"))
                || !EsfArea.oneOf(req.any("moreSubwayStationId", "subwayStationId"), com.get("subwayStationId"))
                || !EsfArea.inRanges(com.getDoubleValue("avgPrice"), req.str("priceTags"))
                || !EsfArea.ofAge(com.getDouble("houseAge"), req.str("houseAges"))
                || !EsfArea.oneOf(req.str("propertyTypes"), com.get("propertyTypeId"))) {
            return false;
        }
        Double low = req.number("avgPriceStart");
        Double high = req.number("avgPriceEnd");
        if ((low != null || high != null) && !between(com, "avgPrice", low, high == null || high <= 0 ? null : high)) {
            return false;
        }
        List<String> tags = com.getJSONArray("tags").toJavaList(String.class);
        List<String> ids = com.getJSONArray("tagIds").toJavaList(String.class);
        for (String tag : split(req.str("tags"))) {
            if (!tags.contains(tag) && !ids.contains(tag)) {
                return false;
            }
        }
        return true;
    }

    private List<JSONObject> bySaleCount(List<JSONObject> rows) {
        List<JSONObject> counted = new ArrayList<>();
        for (JSONObject com : rows) {
            JSONObject copy = copy(com);
            copy.put("saleCount", db.where("esf", "communityId", com.get("id")).size());
            counted.add(copy);
        }
        return EsfArea.sortBy(counted, "saleCount", true);
    }

    private JSONArray xqEntities(List<JSONObject> rows) {
        JSONArray list = new JSONArray();
        for (JSONObject com : rows) {
            list.add(esf.xqEntity(com));
        }
        return list;
    }

    // ---- detail ----

    /** community/queryDetailBase: the community by comId, its agents, traffic, newest homes and deals, videos. */
    private JSONObject detail(Request req) {
        JSONObject com = required(esf.community(req.str("comId")), "小区不存在");
        Object id = com.get("id");
        JSONObject data = new JSONObject(true);
        data.put("collected", followed(req, id));
        data.put("agentInfo", esf.agent(com.get("agentId")));
        data.put("agentInfoList", agentsOf(com));
        data.put("community", bean(com));
        JSONArray traffic = new JSONArray();
        if (com.getIntValue("metroDistance") > 0) {
            JSONObject item = new JSONObject(true);
            item.put("station", com.getString("subwayLineName") + com.getString("stationName") + "站");
            item.put("type", "地铁");
            item.put("distance", com.getIntValue("metroDistance") + "米");
            traffic.add(item);
        }
        data.put("trafficInfos", traffic);
        JSONArray fresh = new JSONArray();
        for (JSONObject home : EsfArea.sortBy(db.where("esf", "communityId", id), "lupDate", true)) {
            JSONObject item = new JSONObject(true);
            item.put("houseId", home.getIntValue("id"));
            item.put("image", home.getString("imageUrl"));
            item.put("vrHouse", home.getBooleanValue("vrHouse"));
            item.put("avgPrice", home.getIntValue("saleUnitPrice") + "元/㎡");
            item.put("desc", home.getIntValue("room") + "室" + home.getIntValue("parlor") + "厅 " + EsfArea.text(home.getDoubleValue("buildingArea")) + "㎡ " + home.getString("orientation"));
            item.put("date", home.getJSONArray("priceHistory").getJSONObject(0).getString("date"));
            item.put("totalPriceNum", home.getDoubleValue("salePrice"));
            item.put("cardInfo", card(com, home));
            fresh.add(item);
        }
        data.put("freshHouses", fresh);
        JSONArray deals = new JSONArray();
        for (JSONObject deal : esf.transactions(id)) {
            JSONObject item = new JSONObject(true);
            item.put("date", deal.getString("cjDate"));
            item.put("price", EsfArea.text(deal.getDoubleValue("cjPrice")) + "万");
            item.put("desc", deal.getIntValue("room") + "室" + deal.getIntValue("hall") + "厅 " + EsfArea.text(deal.getDoubleValue("buildArea")) + "㎡");
            deals.add(item);
        }
        data.put("freshDeals", deals);
        JSONArray videos = new JSONArray();
        for (JSONObject video : db.where("communityVideos", "communityId", id)) {
            JSONObject item = new JSONObject(true);
            item.put("type", video.getIntValue("type"));
            item.put("typeStr", video.getString("typeStr"));
            item.put("desc", video.getString("title"));
            item.put("count", db.where("communityVideos", "communityId", id).size());
            item.put("video", video.getString("video"));
            item.put("image", video.getString("image"));
            videos.add(item);
        }
        data.put("videos", videos);
        return ok(data);
    }

    /** The community as XQDetailsResult.CommunityBean reads it. */
    private JSONObject bean(JSONObject com) {
        Object id = com.get("id");
        JSONObject bean = new JSONObject(true);
        bean.put("comId", com.getIntValue("id"));
        for (String field : new String[]{"name", "alias", "cityName", "cityCode", "areaCode", "placeCode", "areaName", "placeName",
                "imageUrl", "longitude", "latitude", "rightType", "buildYear", "buildingStructure", "managerFee", "developer",
                "managerCompany", "followerCount"}) {
            bean.put(field, com.get(field));
        }
        bean.put("strategyUrl", "{host}/wap/xq/strategy?comId=" + id);
        bean.put("addrDesc", com.getString("address"));
        bean.put("comDesc", com.getString("introduction"));
        bean.put("totalHouse", com.getString("totalHouse") + "户");
        bean.put("avgPriceNum", com.getIntValue("avgPrice"));
        bean.put("avgPriceDesc", com.getIntValue("avgPrice") + "元/㎡");
        bean.put("compareLast", compareLast(com));
        bean.put("saleCountNum", db.where("esf", "communityId", id).size());
        bean.put("rentCountNum", db.where("zf", "communityId", id).size());
        bean.put("dealCountNum", esf.transactions(id).size());
        bean.put("greenRate", Math.round(com.getDoubleValue("greenRate") * 100) + "%");
        bean.put("buildingArea", EsfArea.text(com.getDoubleValue("buildingArea") / 10000) + "万㎡");
        bean.put("cubageRate", EsfArea.text(com.getDoubleValue("cubageRate")));
        bean.put("parkingCount", com.getString("parkingCount") + "个");
        bean.put("rankingShowValue", rankText(com, "2"));
        JSONArray images = new JSONArray();
        for (Object image : com.getJSONArray("images")) {
            JSONObject item = new JSONObject(true);
            item.put("syPath", image);
            item.put("type", images.isEmpty() ? 1 : 2);
            item.put("typeString", images.isEmpty() ? "外景图" : "实景图");
            images.add(item);
        }
        bean.put("images", images);
        bean.put("tags", com.getJSONArray("tags"));
        bean.put("cardInfo", card(com, null));
        bean.put("recentCjAmount", esf.transactions(id).size());
        bean.put("recentDeployAmount", db.where("esf", "communityId", id).size());
        List<JSONObject> events = events(com);
        if (!events.isEmpty()) {
            bean.put("timeLine", events.get(0));
        }
        bean.put("hasAirLook", false);
        return bean;
    }

    /** This month's average against last month's: positive 1 when it rose, with the change in percent. */
    private static JSONObject compareLast(JSONObject com) {
        double now = com.getDoubleValue("avgPrice");
        double last = com.getDoubleValue("lastMonthAvgPrice");
        JSONObject compare = new JSONObject(true);
        compare.put("positive", now >= last ? 1 : 0);
        compare.put("value", EsfArea.text(Math.abs(now - last) * 100 / last) + "%");
        return compare;
    }

    /** HouseCardInfoEntity of the community, or of one of its homes. */
    private JSONObject card(JSONObject com, JSONObject home) {
        JSONObject card = new JSONObject(true);
        card.put("comId", com.getIntValue("id"));
        card.put("avgPriceNum", com.getDoubleValue("avgPrice"));
        card.put("areaName", com.getString("areaName"));
        card.put("placeName", com.getString("placeName"));
        card.put("houseTypeNum", db.where("layouts", "communityId", com.get("id")).size());
        card.put("workerNo", esf.agent(com.get("agentId")).getString("workerNo"));
        card.put("strategyUrl", "{host}/wap/xq/strategy?comId=" + com.get("id"));
        if (home == null) {
            card.put("title", com.getString("name"));
            card.put("image", com.getString("imageUrl"));
            card.put("helloWords", "您好，我想了解一下" + com.getString("name"));
        } else {
            card.put("houseId", home.getIntValue("id"));
            card.put("title", home.getString("title"));
            card.put("image", home.getString("imageUrl"));
            card.put("priceNum", home.getDoubleValue("salePrice"));
            card.put("roomNum", home.getIntValue("room"));
            card.put("hallNum", home.getIntValue("parlor"));
            card.put("areaNum", home.getDoubleValue("buildingArea"));
            card.put("fitment", home.getString("fitment"));
            card.put("forward", home.getString("orientation"));
            card.put("helloWords", "您好，我想了解一下" + home.getString("title"));
        }
        return card;
    }

    private JSONArray agentsOf(JSONObject com) {
        List<String> ids = new ArrayList<>();
        ids.add(com.getString("agentId"));
        for (JSONObject home : db.where("esf", "communityId", com.get("id"))) {
            if (!ids.contains(home.getString("agentId"))) {
                ids.add(home.getString("agentId"));
            }
        }
        JSONArray agents = new JSONArray();
        for (String id : ids) {
            agents.add(esf.agent(id));
        }
        return agents;
    }

    /** community/queryDetailExtend: the community's layouts, sales, rentals, questions, schools and price chart. */
    private JSONObject extend(Request req) {
        JSONObject com = esf.community(req.str("comId"));
        return com == null ? fail("小区不存在") : ok(extras(esf, com));
    }

    /** XQDetailExtrasResult.XQDetailExtras of the community. */
    static JSONObject extras(EsfArea esf, JSONObject com) {
        Db db = esf.db;
        Object id = com.get("id");
        List<JSONObject> homes = db.where("esf", "communityId", id);
        List<JSONObject> deals = esf.transactions(id);
        JSONObject extras = new JSONObject(true);
        TreeMap<Integer, int[]> byRooms = new TreeMap<>();
        for (JSONObject home : homes) {
            counts(byRooms, home.getIntValue("room"))[0]++;
        }
        for (JSONObject deal : deals) {
            counts(byRooms, deal.getIntValue("room"))[1]++;
        }
        JSONObject chart = new JSONObject(true);
        List<String> types = new ArrayList<>();
        List<Integer> sale = new ArrayList<>();
        List<Integer> dealt = new ArrayList<>();
        int max = 0;
        for (Map.Entry<Integer, int[]> entry : byRooms.entrySet()) {
            types.add(entry.getKey() + "室");
            sale.add(entry.getValue()[0]);
            dealt.add(entry.getValue()[1]);
            max = Math.max(max, Math.max(entry.getValue()[0], entry.getValue()[1]));
        }
        chart.put("type", types);
        chart.put("saleValue", sale);
        chart.put("dealValue", dealt);
        chart.put("maxValue", max);
        extras.put("layoutChart", chart);
        List<JSONObject> comments = db.where("communityComments", "communityId", id);
        extras.put("commentCount", comments.size());
        if (!comments.isEmpty()) {
            extras.put("commentInfo", comment(esf, comments.get(comments.size() - 1), null));
        }
        JSONObject saleEsf = new JSONObject(true);
        JSONArray esfs = new JSONArray();
        for (JSONObject home : homes) {
            JSONObject item = new JSONObject(true);
            item.put("houseId", home.getIntValue("id"));
            item.put("image", home.getString("imageUrl"));
            item.put("desc", home.getIntValue("room") + "室" + home.getIntValue("parlor") + "厅 " + EsfArea.text(home.getDoubleValue("buildingArea")) + "㎡");
            item.put("totalPriceNum", home.getDoubleValue("salePrice"));
            item.put("unitPrice", home.getIntValue("saleUnitPrice") + "元/㎡");
            esfs.add(item);
        }
        saleEsf.put("countNum", homes.size());
        saleEsf.put("esfs", esfs);
        extras.put("saleEsf", saleEsf);
        JSONObject rentZf = new JSONObject(true);
        JSONArray zfs = new JSONArray();
        for (JSONObject zf : db.where("zf", "communityId", id)) {
            JSONObject item = new JSONObject(true);
            item.put("houseId", zf.getIntValue("id"));
            item.put("image", zf.getString("imageUrl"));
            item.put("desc", zf.getString("title"));
            item.put("zfPriceNum", zf.getDoubleValue(zf.containsKey("rentPrice") ? "rentPrice" : "price"));
            zfs.add(item);
        }
        rentZf.put("countNum", zfs.size());
        rentZf.put("zfs", zfs);
        extras.put("rentZf", rentZf);
        extras.put("hotQuestion", hotQuestion(esf, id));
        List<JSONObject> area = new ArrayList<>();
        for (JSONObject home : db.rows("esf")) {
            if (!Db.same(home.get("communityId"), id) && Db.same(home.get("districtId"), com.get("districtId"))) {
                area.add(home);
            }
        }
        extras.put("areaEsfs", esf.entities(area));
        JSONArray schools = new JSONArray();
        for (JSONObject school : db.rows("schools")) {
            if (school.getJSONArray("communityIds").contains(com.getInteger("id"))) {
                JSONObject item = new JSONObject(true);
                item.put("id", school.getIntValue("id"));
                item.put("name", school.getString("name"));
                item.put("image", school.getString("imageUrl"));
                item.put("desc", school.getString("natureType") + " " + school.getString("rank"));
                item.put("distance", (int) distance(com.getDoubleValue("lat"), com.getDoubleValue("lng"),
                        school.getDoubleValue("lat"), school.getDoubleValue("lng")) + "米");
                schools.add(item);
            }
        }
        extras.put("schools", schools);
        extras.put("layoutInfos", layoutInfos(db, com));
        JSONObject price = new JSONObject(true);
        List<String> months = EsfMarketPaths.months(esf);
        price.put("month", months);
        price.put("xqValue", EsfMarketPaths.monthly(months, deals, com.getDoubleValue("avgPrice")));
        List<JSONObject> placeDeals = new ArrayList<>();
        for (JSONObject other : db.where("communities", "areaId", com.get("areaId"))) {
            placeDeals.addAll(esf.transactions(other.get("id")));
        }
        price.put("placeValue", EsfMarketPaths.monthly(months, placeDeals, com.getDoubleValue("avgPrice")));
        extras.put("priceChart", price);
        return extras;
    }

    private static int[] counts(TreeMap<Integer, int[]> map, int key) {
        if (!map.containsKey(key)) {
            map.put(key, new int[2]);
        }
        return map.get(key);
    }

    /** HotQuestionBean of the community: its questions with the agents' answers. */
    static JSONObject hotQuestion(EsfArea esf, Object comId) {
        JSONObject hot = new JSONObject(true);
        JSONArray answers = new JSONArray();
        JSONArray heads = new JSONArray();
        for (JSONObject question : esf.db.where("communityQuestions", "communityId", comId)) {
            JSONObject item = new JSONObject(true);
            item.put("qId", question.getIntValue("id"));
            item.put("aId", question.getIntValue("id") * 10 + 1);
            item.put("question", question.getString("question"));
            item.put("answer", question.getString("answer"));
            item.put("ansCountNum", 1);
            answers.add(item);
            String head = esf.agent(question.get("agentId")).getString("portrait");
            if (head != null && !heads.contains(head)) {
                heads.add(head);
            }
        }
        hot.put("totalNum", answers.size());
        hot.put("expertHeads", heads);
        hot.put("answers", answers);
        return hot;
    }

    /** The community's layouts grouped by rooms (LayoutInfoBean), priced at the community's average. */
    static JSONArray layoutInfos(Db db, JSONObject com) {
        TreeMap<Integer, JSONObject> groups = new TreeMap<>();
        double avg = com.getDoubleValue("avgPrice");
        for (JSONObject layout : db.where("layouts", "communityId", com.get("id"))) {
            int rooms = layout.getIntValue("room");
            JSONObject group = groups.get(rooms);
            if (group == null) {
                group = new JSONObject(true);
                group.put("type", rooms + "室");
                group.put("typeNum", rooms);
                group.put("layouts", new JSONArray());
                groups.put(rooms, group);
            }
            JSONObject item = new JSONObject(true);
            item.put("id", layout.getIntValue("id"));
            item.put("images", layout.getJSONArray("images"));
            item.put("desc", layoutTitle(layout));
            item.put("helloWords", "您好，我想了解一下" + com.getString("name") + layoutTitle(layout) + "的户型");
            item.put("totalPriceNum", Math.round(avg * layout.getDoubleValue("buildArea") / 10000));
            item.put("unitPrice", Math.round(avg) + "元/㎡");
            group.getJSONArray("layouts").add(item);
            group.put("countNum", group.getJSONArray("layouts").size());
        }
        return new JSONArray(new ArrayList<Object>(groups.values()));
    }

    // ---- layouts ----

    /** community/queryDetailLayout: one layout with its community, the community's other layouts, deals and homes of its size. */
    private JSONObject layout(Request req) {
        JSONObject layout = required(db.find("layouts", "id", req.str("layoutId")), "户型不存在");
        JSONObject com = esf.community(layout.get("communityId"));
        JSONObject data = new JSONObject(true);
        JSONObject info = new JSONObject(true);
        info.put("id", layout.getIntValue("id"));
        info.put("comId", com.getIntValue("id"));
        info.put("type", layout.getIntValue("room") + "室");
        info.put("title", layoutTitle(layout));
        info.put("dg", layoutTitle(layout));
        info.put("areaBuild", EsfArea.text(layout.getDoubleValue("buildArea")) + "㎡");
        info.put("orientation", layout.getString("orientation"));
        info.put("kitchen", layout.getIntValue("kitchen") + "厨");
        info.put("balcony", layout.getIntValue("balcony") + "阳台");
        info.put("usefulRate", layout.getString("usefulRate"));
        info.put("tags", layout.getJSONArray("tags"));
        info.put("images", layout.getJSONArray("images"));
        info.put("avgPriceNum", com.getDoubleValue("avgPrice"));
        info.put("totalPriceNum", Math.round(com.getDoubleValue("avgPrice") * layout.getDoubleValue("buildArea") / 10000));
        info.put("evaluationScore", EsfArea.text(layout.getDoubleValue("totalScore")));
        info.put("comDesc", com.getString("name"));
        List<JSONObject> sameSize = new ArrayList<>();
        for (JSONObject home : db.where("esf", "communityId", com.get("id"))) {
            if (home.getIntValue("room") == layout.getIntValue("room")) {
                sameSize.add(home);
            }
        }
        info.put("saleCountNum", sameSize.size());
        data.put("layoutInfo", info);
        data.put("communityInfo", communityInfo(com));
        data.put("agentInfo", esf.agent(com.get("agentId")));
        data.put("cardInfo", card(com, null));
        data.put("layoutInfos", layoutInfos(db, com));
        JSONArray features = new JSONArray();
        JSONObject feature = new JSONObject(true);
        feature.put("type", 1);
        feature.put("desc", layout.getString("comment"));
        JSONArray rooms = new JSONArray();
        for (Object detail : layout.getJSONArray("details")) {
            JSONObject room = new JSONObject(true);
            room.put("desc", ((JSONObject) detail).getString("comment"));
            room.put("typeStr", "亮点");
            room.put("tags", layout.getJSONArray("advantages"));
            rooms.add(room);
        }
        feature.put("list", rooms);
        features.add(feature);
        data.put("layoutFeature", features);
        JSONArray deals = new JSONArray();
        for (JSONObject deal : esf.transactions(com.get("id"))) {
            if (deal.getIntValue("room") == layout.getIntValue("room")) {
                JSONObject item = new JSONObject(true);
                item.put("id", deal.getIntValue("id"));
                item.put("desc", deal.getString("cjDate") + " " + EsfArea.text(deal.getDoubleValue("buildArea")) + "㎡");
                item.put("price", EsfArea.text(deal.getDoubleValue("cjPrice")) + "万");
                deals.add(item);
            }
        }
        data.put("makeDeal", deals);
        List<JSONObject> rentals = new ArrayList<>();
        for (JSONObject zf : db.where("zf", "communityId", com.get("id"))) {
            if (zf.getIntValue("room") == layout.getIntValue("room")) {
                rentals.add(zf);
            }
        }
        data.put("rentZf", rentals);
        data.put("saleEsf", esf.entities(sameSize));
        return ok(data);
    }

    /** community/queryLayoutEvaluation: the layout's scores, analysis and advice. */
    private JSONObject layoutEvaluation(Request req) {
        JSONObject layout = required(db.find("layouts", "id", req.str("layoutId")), "户型不存在");
        JSONObject com = esf.community(layout.get("communityId"));
        JSONObject evaluation = new JSONObject(true);
        evaluation.put("homeAnalysis", EsfArea.homeAnalysis(layout));
        JSONObject fengshui = new JSONObject(true);
        fengshui.put("score", Math.round(layout.getDoubleValue("lightingScore") * 10));
        JSONArray advice = new JSONArray();
        JSONObject item = new JSONObject(true);
        item.put("rule", "采光通风");
        item.put("comment", layout.getString("orientation") + "朝向，采光评分" + EsfArea.text(layout.getDoubleValue("lightingScore")));
        item.put("suggestion", "客厅宜保持通透，少做隔断");
        advice.add(item);
        fengshui.put("details", advice);
        evaluation.put("fengshuiResult", fengshui);
        evaluation.put("totalScore", layout.getIntValue("totalScore"));
        evaluation.put("comment", layout.getString("comment"));
        JSONObject info = new JSONObject(true);
        info.put("comId", com.getIntValue("id"));
        info.put("comName", com.getString("name"));
        info.put("desc", layoutTitle(layout));
        info.put("images", layout.getJSONArray("images"));
        JSONObject data = new JSONObject(true);
        data.put("evaluation", evaluation);
        data.put("layoutInfo", info);
        data.put("communityInfo", communityInfo(com));
        data.put("agentInfo", esf.agent(com.get("agentId")));
        data.put("cardInfo", card(com, null));
        return ok(data);
    }

    private static String layoutTitle(JSONObject layout) {
        return layout.getIntValue("room") + "室" + layout.getIntValue("parlor") + "厅" + layout.getIntValue("toilet") + "卫 "
                + EsfArea.text(layout.getDoubleValue("buildArea")) + "㎡";
    }

    private JSONObject communityInfo(JSONObject com) {
        JSONObject info = new JSONObject(true);
        info.put("comId", com.getIntValue("id"));
        info.put("name", com.getString("name"));
        info.put("avgPriceNum", com.getIntValue("avgPrice"));
        info.put("imageUrl", com.getString("imageUrl"));
        info.put("cityCode", com.getString("cityCode"));
        info.put("cityName", com.getString("cityName"));
        info.put("areaCode", com.getString("areaCode"));
        info.put("placeCode", com.getString("placeCode"));
        info.put("comDesc", com.getString("areaName") + " " + com.getString("placeName") + " " + com.getString("buildYear") + "年建");
        info.put("countDesc", "在售" + db.where("esf", "communityId", com.get("id")).size() + "套");
        return info;
    }

    // ---- timeline, comments, agents, videos ----

    /** community/communityTimeLine: the community's listings, price changes and deals, newest first, a page of them. */
    private JSONObject timeLine(Request req) {
        JSONObject com = required(esf.community(req.str("comId")), "小区不存在");
        List<JSONObject> events = events(com);
        JSONObject data = new JSONObject(true);
        data.put("esfTimeLine", slice(events, req));
        data.put("total", events.size());
        data.put("totalPage", (events.size() + req.pageSize() - 1) / req.pageSize());
        return paged(data, events.size(), req);
    }

    /** XQTimeLineEntity of each listing (type 2), price change (4 up, 5 down) and deal (1), newest first. */
    private List<JSONObject> events(JSONObject com) {
        List<JSONObject> events = new ArrayList<>();
        for (JSONObject home : db.where("esf", "communityId", com.get("id"))) {
            JSONArray history = home.getJSONArray("priceHistory");
            for (int i = 0; i < history.size(); i++) {
                double change = i == 0 ? 0 : history.getJSONObject(i).getDoubleValue("price") - history.getJSONObject(i - 1).getDoubleValue("price");
                JSONObject event = new JSONObject(true);
                event.put("time", history.getJSONObject(i).getString("date"));
                event.put("type", i == 0 ? 2 : change > 0 ? 4 : 5);
                event.put("descParam", Math.abs(change));
                event.put("dataType", 3);
                event.put("houseId", home.getIntValue("id"));
                event.put("data", esf.esfEntity(home));
                events.add(event);
            }
        }
        for (JSONObject deal : esf.transactions(com.get("id"))) {
            JSONObject event = new JSONObject(true);
            event.put("time", deal.getString("cjDate"));
            event.put("type", 1);
            event.put("dataType", 1);
            event.put("cjId", deal.getString("id"));
            event.put("cjPrice", deal.getDoubleValue("cjPrice"));
            event.put("cjPriceDouble", deal.getDoubleValue("cjPrice"));
            double unit = Math.round(deal.getDoubleValue("cjPrice") * 10000 / deal.getDoubleValue("buildArea"));
            event.put("cjUnitPrice", unit);
            event.put("cjUnitPriceDouble", unit);
            event.put("houseId", deal.getIntValue("houseId"));
            JSONObject data = new JSONObject(true);
            data.put("title", com.getString("name") + " " + deal.getIntValue("room") + "室成交");
            data.put("room", deal.getIntValue("room"));
            data.put("parlor", deal.getIntValue("hall"));
            data.put("buildingArea", deal.getDoubleValue("buildArea"));
            data.put("orientation", deal.getString("forwordName"));
            data.put("comName", com.getString("name"));
            data.put("cityCode", com.getString("cityCode"));
            data.put("imageUrl", com.getString("imageUrl"));
            event.put("data", data);
            events.add(event);
        }
        java.util.Collections.sort(events, (a, b) -> b.getString("time").compareTo(a.getString("time")));
        return events;
    }

    /** community/queryCommentList: a page of the agents' comments (讲解) on the community. */
    private JSONObject comments(Request req) {
        if (esf.community(req.str("comId")) == null) {
            return fail("小区不存在");
        }
        List<JSONObject> rows = EsfArea.sortBy(db.where("communityComments", "communityId", req.str("comId")), "createTime", true);
        JSONArray list = new JSONArray();
        for (JSONObject row : slice(rows, req)) {
            list.add(comment(esf, row, req.user()));
        }
        return paged(wrap("commentList", pageOf(list, rows.size(), req)), rows.size(), req);
    }

    /** XQJiangjieEntity of a comment; likeStatus 1 when the user liked it. */
    private static JSONObject comment(EsfArea esf, JSONObject row, JSONObject user) {
        JSONObject item = new JSONObject(true);
        item.put("id", row.getIntValue("id"));
        item.put("comId", row.getString("communityId"));
        item.put("workerId", row.getString("agentId"));
        item.put("score", row.getDoubleValue("score"));
        item.put("likeCount", row.getIntValue("likeCount"));
        JSONArray likers = row.getJSONArray("likers");
        item.put("likeStatus", user != null && likers != null && likers.contains(user.getString("id")) ? 1 : 0);
        item.put("status", 1);
        item.put("createTime", row.getLongValue("createTime"));
        item.put("updateTime", row.getLongValue("createTime"));
        item.put("sellCount", esf.db.where("esf", "agentId", row.get("agentId")).size());
        item.put("agent", esf.agent(row.get("agentId")));
        JSONArray subs = new JSONArray();
        JSONObject sub = new JSONObject(true);
        sub.put("cId", row.getIntValue("id"));
        sub.put("type", 1);
        sub.put("typeName", "小区讲解");
        sub.put("desc", row.getString("content"));
        sub.put("status", 1);
        subs.add(sub);
        item.put("subInfoList", subs);
        return item;
    }

    /** community/likeCommentUpdate: status 1 likes the comment for the signed-in user, 0 takes the like back. */
    private JSONObject likeComment(Request req) {
        JSONObject user = signedIn(req);
        JSONObject row = required(db.find("communityComments", "id", req.str("id")), "讲解不存在");
        boolean like = !"0".equals(req.str("status"));
        synchronized (row) {
            JSONArray likers = row.getJSONArray("likers");
            if (likers == null) {
                likers = new JSONArray();
                row.put("likers", likers);
            }
            String id = user.getString("id");
            if (like && !likers.contains(id)) {
                likers.add(id);
                row.put("likeCount", row.getIntValue("likeCount") + 1);
            } else if (!like && likers.remove(id)) {
                row.put("likeCount", row.getIntValue("likeCount") - 1);
            }
        }
        return ok(wrap("likeCount", row.getIntValue("likeCount")));
    }

    /** community/queryAgents: the agents of the community and of its homes. */
    private JSONObject agents(Request req) {
        JSONObject com = required(esf.community(req.str("comId")), "小区不存在");
        JSONObject data = new JSONObject(true);
        data.put("agents", agentsOf(com));
        data.put("agentExclusiveHomeVOS", new JSONArray());
        return ok(data);
    }

    /** community/queryVideoList: the community's videos grouped by kind. */
    private JSONObject videos(Request req) {
        Map<Integer, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject video : db.where("communityVideos", "communityId", req.str("comId"))) {
            JSONObject group = groups.get(video.getInteger("type"));
            if (group == null) {
                group = new JSONObject(true);
                group.put("type", video.getIntValue("type"));
                group.put("typeStr", video.getString("typeStr"));
                group.put("list", new JSONArray());
                groups.put(video.getInteger("type"), group);
            }
            JSONObject item = new JSONObject(true);
            item.put("title", video.getString("title"));
            item.put("image", video.getString("image"));
            item.put("video", video.getString("video"));
            item.put("agent", esf.agent(video.get("agentId")));
            group.getJSONArray("list").add(item);
            group.put("count", group.getJSONArray("list").size());
        }
        return ok(wrap("videos", new ArrayList<>(groups.values())));
    }

    /** community/sendStrategyCardMsg: keeps the community's guide card sent to the agent's chat. */
    private JSONObject sendStrategyCard(Request req) {
        JSONObject com = required(esf.community(req.str("comId")), "小区不存在");
        JSONObject card = new JSONObject(true);
        card.put("id", db.nextId("strategyCards", "id"));
        card.put("comId", com.get("id"));
        card.put("workerNo", req.str("workerNo"));
        card.put("phone", req.any("phone", "mobile"));
        card.put("url", "{host}/wap/xq/strategy?comId=" + com.get("id"));
        db.insert("strategyCards", card);
        return ok(null);
    }

    // ---- hot and rankings ----

    /** community/queryHotCommunity: the city's most followed communities with homes of the kind asked (1 rentals, else sales). */
    private JSONObject hot(Request req) {
        String kind = req.str("houseType", "2");
        JSONArray list = new JSONArray();
        for (JSONObject com : EsfArea.sortBy(db.where("communities", "cityCode", req.str("cityCode", "000002")), "followerCount", true)) {
            if (!db.where("1".equals(kind) ? "zf" : "esf", "communityId", com.get("id")).isEmpty()) {
                JSONObject item = new JSONObject(true);
                item.put("comId", com.getIntValue("id"));
                item.put("comName", com.getString("name"));
                item.put("houseType", Integer.valueOf(kind));
                list.add(item);
            }
        }
        return ok(wrap("communities", list));
    }

    /** community/comRankingList: the communities of the district (deep 2) or area (deep 3), by deals (source 1) or followers (2). */
    private JSONObject placeRanking(Request req) {
        String field = "2".equals(req.str("deep")) ? "districtId" : "areaId";
        List<JSONObject> coms = db.where("communities", field, req.str("code"));
        if (coms.isEmpty()) {
            return fail("暂无该区域的小区");
        }
        JSONObject data = new JSONObject(true);
        data.put("placeName", coms.get(0).getString("2".equals(req.str("deep")) ? "areaName" : "placeName"));
        data.put("rankingList", ranked(coms, req.str("source", "1")));
        return ok(data);
    }

    /** community/queryRankingList: the city's communities by deals (dataType 1) or followers (2). */
    private JSONObject ranking(Request req) {
        List<JSONObject> coms = new ArrayList<>();
        for (JSONObject com : db.rows("communities")) {
            if (EsfArea.same(req.str("cityCode"), com.get("cityCode"))) {
                coms.add(com);
            }
        }
        JSONArray ranked = ranked(coms, req.str("dataType", "1"));
        JSONObject data = new JSONObject(true);
        data.put("showStatus", !ranked.isEmpty());
        data.put("result", ranked.subList(0, Math.min(ranked.size(), req.intParam("limit", 5))));
        return ok(data);
    }

    private JSONArray ranked(List<JSONObject> coms, String kind) {
        List<JSONObject> counted = new ArrayList<>();
        for (JSONObject com : coms) {
            JSONObject copy = copy(com);
            copy.put("rankValue", "1".equals(kind) ? esf.transactions(com.get("id")).size() : com.getIntValue("followerCount"));
            counted.add(copy);
        }
        JSONArray list = new JSONArray();
        for (JSONObject com : EsfArea.sortBy(counted, "rankValue", true)) {
            JSONObject entity = esf.xqEntity(esf.community(com.get("id")));
            entity.put("rankingShowValue", rankText(com, kind));
            list.add(entity);
        }
        return list;
    }

    private String rankText(JSONObject com, String kind) {
        return "1".equals(kind) ? "成交" + esf.transactions(com.get("id")).size() + "套" : com.getIntValue("followerCount") + "人关注";
    }

    /** community/queryCommunityTransaction: the community's market block (CJHQEntity): prices against its area, counts, agent, whether the user follows it. */
    private JSONObject transaction(Request req) {
        JSONObject com = required(esf.community(req.str("comId")), "小区不存在");
        List<JSONObject> place = db.where("communities", "areaId", com.get("areaId"));
        double placeNow = EsfArea.average(place, "avgPrice");
        double placeLast = EsfArea.average(place, "lastMonthAvgPrice");
        double now = com.getDoubleValue("avgPrice");
        double last = com.getDoubleValue("lastMonthAvgPrice");
        JSONObject data = new JSONObject(true);
        data.put("comName", com.getString("name"));
        data.put("xqAvgPrice", now);
        data.put("xqProportion", Math.round(Math.abs(now - last) * 10000 / last) / 100.0);
        data.put("xqTrend", now >= last ? 1 : 2);
        data.put("placeName", com.getString("placeName"));
        data.put("placeId", com.getIntValue("areaId"));
        data.put("placeAvgPrice", Math.round(placeNow));
        data.put("placeProportion", Math.round(Math.abs(placeNow - placeLast) * 10000 / placeLast) / 100.0);
        data.put("placeTrend", placeNow >= placeLast ? 1 : 2);
        data.put("sellCount", db.where("esf", "communityId", com.get("id")).size());
        data.put("rentCount", db.where("zf", "communityId", com.get("id")).size());
        List<JSONObject> deals = esf.transactions(com.get("id"));
        data.put("prevMonth", deals.isEmpty() ? 0 : Integer.parseInt(deals.get(0).getString("cjDate").substring(5, 7)));
        data.put("imageUrl", com.getString("imageUrl"));
        data.put("areaName", com.getString("areaName"));
        data.put("completionDate", EsfArea.completionDate(com));
        data.put("buildingStructure", com.getString("buildingStructure"));
        data.put("tobeReleasedCount", 0);
        data.put("agentInfo", esf.agent(com.get("agentId")));
        data.put("collected", followed(req, com.get("id")));
        return ok(data);
    }

    /** Whether the signed-in user follows the community (a favourite of it). */
    private boolean followed(Request req, Object id) {
        JSONObject user = req.user();
        for (JSONObject favourite : db.rows("favourites")) {
            if (user != null && Db.same(favourite.get("comId") != null ? favourite.get("comId") : favourite.get("houseId"), id)
                    && (Db.same(favourite.get("userId"), user.get("id")) || Db.same(favourite.get("mobile"), user.get("mobile")))) {
                return true;
            }
        }
        return false;
    }

    // ---- schools ----

    /**
     * school/querySchoolList: the filtered page of schools with the figures of the homes in their
     * communities. The filters send ids, which the school holds: type (553 小学, 554 初中) as typeId,
     * rank (799 省一级, 800 市一级, 801 区一级, 820 其他) as rankId, natureType (561 公办, 562 民办) as
     * natureTypeId, system (803-819) as systemId and feature (558-817, every one sent) in featureIds.
     */
    private JSONObject schools(Request req) {
        List<JSONObject> rows = new ArrayList<>();
        String keyword = req.str("keyword");
        for (JSONObject school : db.rows("schools")) {
            if ((keyword == null || matches(school, keyword, "name", "alias", "addr", "areaName", "placeName"))
                    && EsfArea.same(req.str("cityCode"), school.get("cityCode")) && EsfArea.same(req.str("schoolId"), school.get("id"))
                    && EsfArea.same(req.str("areaCode"), school.get("districtId")) && EsfArea.oneOf(req.str("type"), school.get("typeId"))
                    && EsfArea.oneOf(req.str("rank"), school.get("rankId")) && EsfArea.oneOf(req.str("natureType"), school.get("natureTypeId"))
                    && EsfArea.oneOf(req.str("system"), school.get("systemId")) && RentArea.allOf(school, "featureIds", req.str("feature"))) {
                rows.add(figures(school));
            }
        }
        String order = req.str("orderField", "0");
        if (!"0".equals(order)) {
            rows = EsfArea.sortBy(rows, "1".equals(order) || "2".equals(order) ? "unitPrice" : "saleCount", !"1".equals(order));
        }
        return paged(wrap("schoolList", pageOf(rows, req)), rows.size(), req);
    }

    /** The school as XXEntity reads it: homes for sale in its communities, their average prices, the communities' price range. */
    private JSONObject figures(JSONObject school) {
        JSONObject entity = copy(school);
        List<JSONObject> homes = homesOf(school);
        entity.put("saleCount", homes.size());
        entity.put("salePrice", Math.round(EsfArea.average(homes, "salePrice")));
        entity.put("unitPrice", Math.round(EsfArea.average(homes, "saleUnitPrice")));
        List<JSONObject> coms = communitiesOf(school);
        entity.put("schoolXqCount", coms.size());
        TreeSet<Integer> prices = new TreeSet<>();
        for (JSONObject com : coms) {
            prices.add(com.getIntValue("avgPrice"));
        }
        entity.put("xqMaxMinAvgPrice", prices.isEmpty() ? "" : prices.last() + "/" + prices.first() + "/" + Math.round(EsfArea.average(coms, "avgPrice")));
        entity.put("level", school.getIntValue("level"));
        return entity;
    }

    private List<JSONObject> communitiesOf(JSONObject school) {
        List<JSONObject> coms = new ArrayList<>();
        for (Object id : school.getJSONArray("communityIds")) {
            JSONObject com = esf.community(id);
            if (com != null) {
                coms.add(com);
            }
        }
        return coms;
    }

    private List<JSONObject> homesOf(JSONObject school) {
        List<JSONObject> homes = new ArrayList<>();
        for (Object id : school.getJSONArray("communityIds")) {
            homes.addAll(db.where("esf", "communityId", id));
        }
        return homes;
    }

    /** school/querySchoolDetail: the school by schoolId with its communities, their homes and agents. */
    private JSONObject school(Request req) {
        JSONObject school = required(db.find("schools", "id", req.str("schoolId")), "学校不存在");
        JSONObject data = new JSONObject(true);
        JSONObject detail = figures(school);
        detail.put("lat", school.getDoubleValue("lat"));
        detail.put("lng", school.getDoubleValue("lng"));
        detail.put("schoolAreaName", school.getString("placeName"));
        JSONObject city = db.find("cities", "code", school.getString("cityCode"));
        detail.put("cityNameSpell", city == null ? null : city.getString("fullPinyin"));
        data.put("schoolDetailVo", detail);
        data.put("esfs", esf.entities(homesOf(school)));
        data.put("communityList", xqEntities(communitiesOf(school)));
        JSONArray agents = new JSONArray();
        for (JSONObject com : communitiesOf(school)) {
            agents.add(esf.agent(com.get("agentId")));
        }
        data.put("agentList", agents);
        data.put("recommendAgent", agents.isEmpty() ? null : agents.get(0));
        JSONObject image = new JSONObject(true);
        image.put("id", school.getIntValue("id"));
        image.put("schoolId", school.getIntValue("id"));
        image.put("name", school.getString("name"));
        image.put("syPath", school.getString("imageUrl"));
        image.put("cover", 1);
        image.put("status", 1);
        image.put("type", 1);
        data.put("infoImage", image);
        JSONArray album = new JSONArray();
        album.add(image);
        data.put("detailImage", album);
        return ok(data);
    }
}
