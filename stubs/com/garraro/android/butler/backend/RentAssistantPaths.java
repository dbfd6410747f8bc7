// Part of the stand-in for the app's backend server (see BackendServer): the AI assistant (smalle/*, commend/*) of RentArea.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The AI assistant: its features ("aiFeatures") and suggested questions ("aiQuestions"), answers
 * found by the keywords of a small table ("aiAnswers": id, title, keywords, answer), agents and
 * houses it recommends, and the find-house guide ("aiConfig", second-hand homes of table "esf").
 */
class RentAssistantPaths extends Area {

    private static final int HOUSES_A_PAGE = 3;

    private final RentArea rent;

    RentAssistantPaths(BackendServer server, RentArea rent) {
        super(server);
        this.rent = rent;
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        routes.put(FEATURE + "/smalle/recommendFeaturesAndQuestion", this::featuresAndQuestions);
        routes.put(FEATURE + "/smalle/suggestAnswer", this::suggestAnswer);
        routes.put(FEATURE + "/smalle/recommendAgents", this::recommendAgents);
        routes.put(FEATURE + "/smalle/recommendHouseInfoNoRule", this::recommendHouses);
        routes.put(FEATURE + "/commend/getConfig", request -> db.rows("aiConfig").isEmpty() ? fail("暂无配置") : ok(db.rows("aiConfig").get(0)));
        routes.put(FEATURE + "/commend/queryHouseInfoList", this::findHouses);
    }

    private JSONObject featuresAndQuestions(Request request) {
        List<String> questions = new ArrayList<>();
        for (JSONObject row : db.rows("aiQuestions")) {
            questions.add(row.getString("question"));
        }
        JSONObject data = new JSONObject(true);
        data.put("question", questions);
        data.put("features", db.rows("aiFeatures"));
        return ok(data);
    }

    /**
     * The answers whose keywords the question contains, best first: one answer when a record's
     * keywords are all there (or its title is the question), else up to topNum candidates to pick
     * from; none when no keyword is there (the assistant then says it has no answer).
     */
    private JSONObject suggestAnswer(Request request) {
        String question = request.str("question");
        if (question == null) {
            return fail("请输入您的问题");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : db.rows("aiAnswers")) {
            JSONArray keywords = row.getJSONArray("keywords");
            int hits = 0;
            for (Object keyword : keywords) {
                hits += question.contains(String.valueOf(keyword)) ? 1 : 0;
            }
            int similarity = question.equals(row.getString("title")) ? 100 : hits * 100 / Math.max(1, keywords.size());
            if (similarity > 0) {
                JSONObject answer = copy(row);
                answer.remove("keywords");
                String text = row.getString("answer");
                answer.put("preview", text.length() > 40 ? text.substring(0, 40) + "…" : text);
                answer.put("similarity", similarity);
                found.add(answer);
            }
        }
        found.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("similarity")).reversed());
        int count = !found.isEmpty() && found.get(0).getIntValue("similarity") == 100 ? 1 : request.intParam("topNum", 3);
        return ok(wrap("result", found.subList(0, Math.min(count, found.size()))));
    }

    /** The agents with rentals in the district sent, those with most rentals first. */
    private JSONObject recommendAgents(Request request) {
        List<Object> ids = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject row : db.rows("zf")) {
            if (rent.placeMatches(row, request.str("areaCode"), null)) {
                int index = ids.indexOf(row.get("agentId"));
                if (index < 0) {
                    ids.add(row.get("agentId"));
                    counts.add(1);
                    records.add(row);
                } else {
                    counts.set(index, counts.get(index) + 1);
                }
            }
        }
        List<JSONObject> agents = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            JSONObject agent = rent.agent(ids.get(i), records.get(i));
            JSONObject item = new JSONObject(true);
            item.put("workerId", agent.getString("workerId"));
            item.put("workerNo", agent.getString("workerNo"));
            item.put("workerName", agent.getString("name"));
            item.put("headPic", agent.getString("portrait"));
            item.put("mobile", agent.getString("mobile"));
            item.put("score", agent.getDoubleValue("score"));
            item.put("workYear", Math.max(1, agent.getIntValue("workerYear")));
            item.put("workerState", 1);
            item.put("houseCount", counts.get(i));
            agents.add(item);
        }
        agents.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("houseCount")).reversed());
        return ok(wrap("result", agents));
    }

    /**
     * Good houses of the city sent (cityCode): its rentals (type 1, per month) and second-hand
     * homes (type 2, in 万 with their unit price) in turn, three a page (pageNum), starting over
     * after the last.
     */
    private JSONObject recommendHouses(Request request) {
        String city = request.str("cityCode");
        List<JSONObject> rentals = new ArrayList<>();
        for (JSONObject row : db.rows("zf")) {
            if (EsfArea.same(city, row.get("cityCode"))) {
                rentals.add(house(row, 1, row.getDoubleValue("rentPrice"), null));
            }
        }
        List<JSONObject> sales = new ArrayList<>();
        for (JSONObject row : db.rows("esf")) {
            if (EsfArea.same(city, row.get("cityCode"))) {
                sales.add(house(row, 2, row.getDoubleValue("salePrice"), row.getString("saleUnitPrice")));
            }
        }
        List<JSONObject> houses = new ArrayList<>();
        for (int i = 0; i < Math.max(rentals.size(), sales.size()); i++) {
            if (i < rentals.size()) {
                houses.add(rentals.get(i));
            }
            if (i < sales.size()) {
                houses.add(sales.get(i));
            }
        }
        JSONObject data = new JSONObject(true);
        int pages = (houses.size() + HOUSES_A_PAGE - 1) / HOUSES_A_PAGE;
        int page = pages == 0 ? 0 : (Math.max(1, request.intParam("pageNum", 1)) - 1) % pages;
        data.put("result", houses.subList(page * HOUSES_A_PAGE, Math.min(houses.size(), (page + 1) * HOUSES_A_PAGE)));
        data.put("pageNum", page + 1);
        return ok(data);
    }

    private static JSONObject house(JSONObject row, int type, double price, String unitPrice) {
        JSONObject house = new JSONObject(true);
        house.put("houseId", row.getLongValue("id"));
        house.put("type", type);
        house.put("imageUrl", row.getString("imageUrl"));
        house.put("title", row.getString("title"));
        house.put("areaName", row.getString("areaName"));
        house.put("placeName", row.getString("placeName"));
        house.put("price", price);
        house.put("room", row.getIntValue("room"));
        house.put("parlor", row.getIntValue("parlor"));
        house.put("tags", row.getString("tags"));
        house.put("comName", row.getString("comName"));
        house.put("unitPrice", unitPrice);
        // a percentage, as the cards print it (匹配度：90 %)
        house.put("matchingRate", 90f);
        return house;
    }

    /**
     * The guide's search (hfjzDatas: tags 预算价格 "min-max万", 区域位置 "areaCode-placeCode",
     * 户型 room codes, 喜好 as likes reads them): second-hand homes scored by the share of the
     * conditions they meet; type "1" with those that meet them all, else type "0" with the best
     * of the rest.
     */
    private JSONObject findHouses(Request request) {
        JSONArray tags;
        try {
            tags = JSON.parseArray(request.str("hfjzDatas", "[]"));
        } catch (RuntimeException e) {
            return fail("找房条件有误");
        }
        List<JSONObject> houses = new ArrayList<>();
        for (JSONObject row : db.rows("esf")) {
            int met = 0;
            int asked = 0;
            boolean district = false;
            boolean districtAsked = false;
            boolean room = false;
            boolean roomAsked = false;
            for (Object item : tags) {
                JSONObject tag = (JSONObject) item;
                String name = tag.getString("tagName");
                String key = tag.getString("tagKey");
                if ("预算价格".equals(name)) {
                    asked++;
                    met += RentArea.inRanges(row.getDouble("salePrice"), tag.getString("tagValue").replace("万", "")) ? 1 : 0;
                } else if ("区域位置".equals(name) && key != null) {
                    String[] codes = key.split("-");
                    districtAsked = true;
                    district |= rent.placeMatches(row, codes[0], codes.length > 1 && !"000000".equals(codes[1]) ? codes[1] : null);
                } else if ("户型".equals(name)) {
                    roomAsked = true;
                    room |= RentArea.roomsMatch(row.getIntValue("room"), key);
                } else if ("喜好".equals(name)) {
                    asked++;
                    met += likes(row, tag.getString("tagValue")) ? 1 : 0;
                }
            }
            asked += (districtAsked ? 1 : 0) + (roomAsked ? 1 : 0);
            met += (district ? 1 : 0) + (room ? 1 : 0);
            JSONObject house = copy(row);
            house.put("houseId", row.getLongValue("id"));
            house.put("score", asked == 0 ? 100.0 : met * 100.0 / asked);
            houses.add(house);
        }
        houses.sort(Comparator.comparingDouble((JSONObject row) -> row.getDoubleValue("score")).reversed());
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject house : houses) {
            if (house.getDoubleValue("score") >= 100) {
                all.add(house);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("type", all.isEmpty() ? "0" : "1");
        data.put("houseInfoList", all.isEmpty() ? houses.subList(0, Math.min(houses.size(), 5)) : all);
        return ok(data);
    }

    /** A 喜好 met by the home: 精装修 by its fitment 精装, 南北通透 by its orientation 南北, 近学校 by its tag 学区房, any other by the tag of its name. */
    private static boolean likes(JSONObject row, String like) {
        switch (like) {
            case "精装修":
                return "精装".equals(row.getString("fitment"));
            case "南北通透":
                return "南北".equals(row.getString("orientation"));
            case "近学校":
                return split(row.getString("tags")).contains("学区房");
            default:
                return split(row.getString("tags")).contains(like);
        }
    }
}
