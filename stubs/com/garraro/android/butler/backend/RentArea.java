// Part of the stand-in for the app's backend server (see BackendServer): rentals, new homes, commute search, viewings, live, articles, loans and the AI assistant.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rental and new-home paths, over data/rent.json. This class answers the rental paths
 * (zf/*) and the commute search; the new homes (RentNewHomePaths), the viewings, live, articles
 * and loans (RentServicePaths) and the AI assistant (RentAssistantPaths) have their own classes.
 * Rentals are table "zf": the fields of the app's ZFEntity plus the shared cross-reference fields
 * (id, communityId, districtId, areaId, agentId, lat, lng) and the codes the filters match
 * (orientationId, fitmentId, tagIds, rentalWay, floors, stationIds ...).
 */
class RentArea extends Area {

    private static final String ZF = FEATURE + "/zf/";

    /** The new-home paths (FavouritePaths lists a followed new home as their list does). */
    final RentNewHomePaths newHomes = new RentNewHomePaths(server, this);

    RentArea(BackendServer server) {
        super(server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        routes.put(ZF + "queryZfList", this::list);
        routes.put(ZF + "queryZfShopList", this::shopList);
        routes.put(ZF + "conditionAmount", this::conditionAmount);
        routes.put(ZF + "queryZfDetailV2", this::detail);
        routes.put(ZF + "querySameXqZfHouseV2", this::sameCommunity);
        routes.put(ZF + "queryNearByXqZf", this::nearby);
        routes.put(ZF + "queryZfDetailRecommend", this::detailRecommend);
        routes.put(ZF + "queryRecommendZfList", this::recommendList);
        routes.put(ZF + "queryPlaceAgentInfo", this::placeAgentInfo);
        routes.put(ZF + "queryNearbyPlaceAndCommunity", this::nearbyPlaceAndCommunity);
        routes.put(ZF + "queryZfMapHouse", request -> ok(mapGroups(rentals(request), request, "rentPrice", "comName", "comId")));
        routes.put(ZF + "queryZfMapList", this::mapList);
        routes.put(FEATURE + "/commute/list", this::commute);
        newHomes.register(routes);
        new RentServicePaths(server, this).register(routes);
        new RentAssistantPaths(server, this).register(routes);
    }

    // ---------------------------------------------------------------- rental list and filters

    /** The rental list: the records the filter bar's parameters select, sorted and paged. */
    private JSONObject list(Request request) {
        List<JSONObject> rows = rentals(request);
        JSONObject zfList = pageOf(rows, request);
        JSONObject data = new JSONObject(true);
        data.put("areaCode", request.str("areaCode"));
        data.put("placeCode", request.str("placeCodeOr"));
        data.put("comId", request.str("comId"));
        data.put("zfList", zfList);
        return ok(data);
    }

    /**
     * Shops and offices for rent (table zfShops, apart from the homes; the detail and the paths it
     * asks next find them too, see Area.house): those the filter bar's parameters select
     * (propertyTypes 4 shops, 6 offices), sorted and paged.
     */
    private JSONObject shopList(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.rows("zfShops")) {
            if (matchesRental(row, request)) {
                rows.add(view(row, request.user()));
            }
        }
        sortRentals(rows, request.str("orderField"));
        return ok(wrap("zfList", pageOf(rows, request)));
    }

    /** How many rentals the saved conditions select. */
    private JSONObject conditionAmount(Request request) {
        int amount = rentals(request).size();
        JSONObject data = new JSONObject(true);
        data.put("amount", amount);
        data.put("amountStr", amount + "套");
        data.put("type", amount > 0 ? 1 : 0);
        return ok(data);
    }

    /** The rentals that match every condition of the request, in the requested order. */
    List<JSONObject> rentals(Request request) {
        List<JSONObject> found = new ArrayList<>();
        JSONObject user = request.user();
        for (JSONObject row : db.rows("zf")) {
            if (matchesRental(row, request)) {
                found.add(view(row, user));
            }
        }
        sortRentals(found, request.str("orderField"));
        return found;
    }

    private boolean matchesRental(JSONObject row, Request request) {
        String city = request.str("cityCode");
        if (city != null && !city.equals(row.getString("cityCode"))) {
            return false;
        }
        if (!matches(row, request.str("keyword"), "title", "comName", "comAddress", "placeName", "areaName")) {
            return false;
        }
        String comId = request.any("comId", "communityId");
        if (comId != null && !Db.same(row.get("comId"), comId)) {
            return false;
        }
        String workerId = request.str("workerId");
        if (workerId != null && !Db.same(row.get("agentId"), workerId)) {
            return false;
        }
        if (!placeMatches(row, request.str("areaCode"), request.any("placeCodeOr", "placeCode"))
                || !subwayMatches(row, request.str("subwayLineId"), request.any("subwayStationIdOr", "subwayStationId"))) {
            return false;
        }
        Double distance = request.number("distance");
        Double lat = request.number("latitude");
        Double lng = request.number("longitude");
        if (distance != null && lat != null && lng != null
                && distance(lat, lng, row.getDoubleValue("lat"), row.getDoubleValue("lng")) > distance) {
            return false;
        }
        return inRanges(row.getDouble("rentPrice"), request.str("priceTags"))
                && inRanges(row.getDouble("buildingArea"), request.str("areaTags"))
                && EsfArea.ofAge(row.getDouble("houseAge"), request.str("houseAges"))
                && roomsMatch(row.getIntValue("room"), request.str("rooms"))
                && oneOf(row, "orientationId", request.str("forwards"))
                && oneOf(row, "fitmentId", request.str("fitments"))
                && oneOf(row, "floors", request.str("floors"))
                && oneOf(row, "rentalWay", request.str("rentalWay"))
                && oneOf(row, "propertyTypeId", request.str("propertyTypes"))
                && oneOf(row, "layoutTypeId", request.str("layoutTypes"))
                && oneOf(row, "hasElevator", request.str("hasElevator"))
                && allOf(row, "tagIds", request.str("tags"));
    }

    /** Sort codes of the rental sort view: 1 rent up, 2 rent down, 3 size up, 4 size down; else (7) newest first. */
    private static void sortRentals(List<JSONObject> rows, String order) {
        Comparator<JSONObject> byRent = Comparator.comparingDouble(row -> row.getDoubleValue("rentPrice"));
        Comparator<JSONObject> bySize = Comparator.comparingDouble(row -> row.getDoubleValue("buildingArea"));
        if ("1".equals(order)) {
            rows.sort(byRent);
        } else if ("2".equals(order)) {
            rows.sort(byRent.reversed());
        } else if ("3".equals(order)) {
            rows.sort(bySize);
        } else if ("4".equals(order)) {
            rows.sort(bySize.reversed());
        } else {
            rows.sort(Comparator.comparingLong((JSONObject row) -> row.getLongValue("lupDate")).reversed());
        }
    }

    /**
     * Whether the record lies in the district and one of the places ("@"-joined) sent. A code is
     * the record's own code, or the code of the district or area in the city tables.
     */
    boolean placeMatches(JSONObject row, String areaCode, String placeCodes) {
        if (areaCode != null && !codeMatches(row, "areaCode", "districtId", "districts", areaCode)) {
            return false;
        }
        if (placeCodes == null) {
            return true;
        }
        for (String code : split(placeCodes)) {
            if (codeMatches(row, "placeCode", "areaId", "areas", code)) {
                return true;
            }
        }
        return false;
    }

    private boolean codeMatches(JSONObject row, String codeField, String idField, String table, String code) {
        if (Db.same(row.get(codeField), code) || Db.same(row.get(idField), code)) {
            return true;
        }
        JSONObject place = db.find(table, "code", code);
        return place != null && Db.same(row.get(idField), place.get("id"));
    }

    /** Whether the record is near the subway line and one of the stations ("@"-joined) sent. */
    static boolean subwayMatches(JSONObject row, String lineId, String stationIds) {
        if (lineId != null && !listed(row, "subwayLineIds", lineId)) {
            return false;
        }
        if (stationIds == null) {
            return true;
        }
        for (String station : split(stationIds)) {
            if (listed(row, "stationIds", station)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- rental detail

    /** The detail of one rental with its community, agent, highlights and the community's deals. */
    private JSONObject detail(Request request) {
        JSONObject row = required(house("zf", request.any("houseId", "id")), "房源不存在或已下架");
        JSONObject zf = view(row, request.user());
        double min = Double.MAX_VALUE;
        double max = 0;
        List<JSONObject> sameCommunity = db.where(houses("zf", row.get("id")), "comId", row.get("comId"));
        for (JSONObject other : sameCommunity) {
            min = Math.min(min, other.getDoubleValue("rentPrice"));
            max = Math.max(max, other.getDoubleValue("rentPrice"));
        }
        zf.put("sameComMinPrice", min);
        zf.put("sameComMaxPrice", max);
        JSONObject data = new JSONObject(true);
        data.put("zf", zf);
        data.put("community", community(row, sameCommunity.size()));
        JSONObject agent = agent(row.get("agentId"), row);
        data.put("agent", agent);
        data.put("agents", new JSONArray(Arrays.<Object>asList(agent)));
        data.put("houseHighlights", row.get("houseHighlights"));
        List<Object> deals = new ArrayList<>();
        for (JSONObject deal : db.rows("deals")) {
            JSONObject dealt = db.find("zf", "id", deal.get("houseId"));
            if (dealt != null && Db.same(dealt.get("comId"), row.get("comId"))) {
                JSONObject record = new JSONObject(true);
                record.put("comName", dealt.getString("comName"));
                record.put("room", dealt.getIntValue("room"));
                record.put("hall", dealt.getIntValue("parlor"));
                record.put("buildingArea", dealt.getDoubleValue("buildingArea"));
                record.put("cjPrice", dealt.getDoubleValue("rentPrice"));
                record.put("dealPriceStr", String.valueOf(dealt.getIntValue("rentPrice")));
                deals.add(record);
            }
        }
        data.put("dealList", deals);
        data.put("cjCount", deals.size());
        int viewings = 0;
        for (JSONObject viewing : db.where("viewings", "houseId", row.get("id"))) {
            viewings += viewing.getIntValue("houseType") == 1 ? 1 : 0;
        }
        data.put("dkCountSevenDay", viewings);
        JSONObject shop = agentRecord(row.get("agentId")) == null ? null
                : db.find("shops", "id", agentRecord(row.get("agentId")).get("shopId"));
        if (shop != null) {
            JSONObject branch = new JSONObject(true);
            branch.put("name", shop.getString("name"));
            data.put("branchCertificates", branch);
        }
        return ok(data);
    }

    /** The community of a rental, as the app's XQEntity: from the communities table when there. */
    private JSONObject community(JSONObject rental, int rentCount) {
        JSONObject found = db.find("communities", "id", rental.get("comId"));
        JSONObject community = found == null ? new JSONObject(true) : copy(found);
        community.put("id", rental.getIntValue("comId"));
        community.put("name", rental.getString("comName"));
        community.put("address", rental.getString("comAddress"));
        for (String field : new String[]{"cityCode", "cityName", "areaCode", "areaName", "placeCode", "placeName"}) {
            community.put(field, rental.getString(field));
        }
        if (found != null) {
            community.put("latitude", found.getDoubleValue("lat"));
            community.put("longitude", found.getDoubleValue("lng"));
        }
        community.put("rentCount", rentCount);
        return community;
    }

    /** Other rentals of the same community, one group for each room count. */
    private JSONObject sameCommunity(Request request) {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        int count = 0;
        for (JSONObject row : db.where("zf", "comId", request.str("comId"))) {
            if (!Db.same(row.get("id"), request.str("houseId"))) {
                groups.computeIfAbsent(row.getString("room"), key -> new ArrayList<>()).add(view(row));
                count++;
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
            list.add(group(group.getKey(), count, group.getValue()));
        }
        return ok(wrap("zfList", list));
    }

    /** Rentals of other communities within 10 km of the rental, one group a community, nearest first. */
    private JSONObject nearby(Request request) {
        JSONObject house = required(house("zf", request.str("houseId")), "房源不存在或已下架");
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject row : db.rows("zf")) {
            if (!Db.same(row.get("comId"), house.get("comId")) && metres(house, row) <= 10000) {
                near.add(row);
            }
        }
        near.sort(Comparator.comparingDouble(row -> metres(house, row)));
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject row : near) {
            groups.computeIfAbsent(row.getString("comName"), key -> new ArrayList<>()).add(view(row));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
            JSONObject item = group(group.getKey(), group.getValue().size(), group.getValue());
            item.put("description", String.format("距本房源约%.1f公里", metres(house, group.getValue().get(0)) / 1000));
            list.add(item);
        }
        return ok(wrap("zfList", list));
    }

    private static JSONObject group(String name, int count, List<JSONObject> rows) {
        JSONObject group = new JSONObject(true);
        group.put("count", count);
        group.put("name", name);
        group.put("zfList", rows);
        return group;
    }

    /** "You may like" on the detail: the other rentals, most alike first, up to limit. */
    private JSONObject detailRecommend(Request request) {
        List<JSONObject> alike = alike(request.str("houseId"));
        if (alike == null) {
            return fail("房源不存在或已下架");
        }
        return ok(wrap("result", alike.subList(0, Math.min(alike.size(), request.intParam("limit", 10)))));
    }

    /** The full list of rentals like one rental, paged, as the liked-houses screen reads it. */
    private JSONObject recommendList(Request request) {
        List<JSONObject> alike = alike(request.str("houseId"));
        if (alike == null) {
            return fail("房源不存在或已下架");
        }
        return ok(wrap("zfs", pageOf(alike, request)));
    }

    /** The other rentals of the city ordered by likeness: same district first, then the nearest rent. */
    private List<JSONObject> alike(String houseId) {
        JSONObject house = house("zf", houseId);
        if (house == null) {
            return null;
        }
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject row : db.rows(houses("zf", houseId))) {
            if (!Db.same(row.get("id"), houseId) && Db.same(row.get("cityCode"), house.get("cityCode"))) {
                JSONObject item = view(row);
                item.put("isRecommendHouse", true);
                item.put("recommendReasons", Db.same(row.get("districtId"), house.get("districtId"))
                        ? "同在" + row.getString("areaName") : "租金相近");
                others.add(item);
            }
        }
        double rent = house.getDoubleValue("rentPrice");
        others.sort(Comparator.comparingInt((JSONObject row) -> Db.same(row.get("districtId"), house.get("districtId")) ? 0 : 1)
                .thenComparingDouble(row -> Math.abs(row.getDoubleValue("rentPrice") - rent)));
        return others;
    }

    /** The header of a place: its name, rentals and average rent, and the agent with most rentals there. */
    private JSONObject placeAgentInfo(Request request) {
        String code = request.str("placeCode");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.rows("zf")) {
            if (code != null && placeMatches(row, null, code)) {
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return fail("该板块暂无租房");
        }
        Map<Object, Integer> byAgent = new LinkedHashMap<>();
        double unit = 0;
        for (JSONObject row : rows) {
            byAgent.merge(row.get("agentId"), 1, Integer::sum);
            unit += row.getDoubleValue("rentUnitPrice");
        }
        Object top = byAgent.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
        JSONObject first = rows.get(0);
        JSONObject data = new JSONObject(true);
        data.put("placeName", first.getString("placeName"));
        data.put("placeId", first.getIntValue("areaId"));
        data.put("areaName", first.getString("areaName"));
        data.put("rentCount", rows.size());
        data.put("sellCount", db.where("esf", "areaId", first.get("areaId")).size());
        data.put("placeAvgPrice", Math.round(unit / rows.size() * 30));
        for (JSONObject row : rows) {
            if (Db.same(row.get("agentId"), top)) {
                data.put("agentInfo", agent(top, row));
                break;
            }
        }
        return ok(data);
    }

    /** Places and communities with rentals within 5 km of the point sent, nearest first. */
    private JSONObject nearbyPlaceAndCommunity(Request request) {
        Double lat = request.number("latitude");
        Double lng = request.number("longitude");
        if (lat == null || lng == null) {
            return fail("缺少位置");
        }
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject row : db.rows("zf")) {
            if (distance(lat, lng, row.getDoubleValue("lat"), row.getDoubleValue("lng")) <= 5000) {
                near.add(row);
            }
        }
        near.sort(Comparator.comparingDouble(row -> distance(lat, lng, row.getDoubleValue("lat"), row.getDoubleValue("lng"))));
        Map<String, JSONObject> places = new LinkedHashMap<>();
        Map<String, JSONObject> communities = new LinkedHashMap<>();
        for (JSONObject row : near) {
            places.computeIfAbsent(row.getString("placeCode"), code -> tip(code, row.getString("placeName"), 1, row.getString("areaCode")));
            communities.computeIfAbsent(row.getString("comId"), id -> tip(id, row.getString("comName"), 3, row.getString("placeCode")));
        }
        List<Object> result = new ArrayList<>(places.values());
        result.addAll(communities.values());
        return ok(wrap("result", result));
    }

    private static JSONObject tip(String id, String name, int type, String parent) {
        JSONObject tip = new JSONObject(true);
        tip.put("id", id);
        tip.put("name", name);
        tip.put("type", type);
        tip.put("parent", parent);
        return tip;
    }

    // ---------------------------------------------------------------- map and commute

    /**
     * Map markers: the filtered records inside the bounds sent, grouped by district (level 1),
     * place (level 2), community (level 3) or subway station (level 4), each at the middle of its
     * records with their count and average price.
     */
    JSONObject mapGroups(List<JSONObject> rows, Request request, String priceField, String nameField, String idField) {
        int level = request.intParam("level", 1);
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        int total = 0;
        for (JSONObject row : rows) {
            if (!inBounds(row, request)) {
                continue;
            }
            total++;
            if (level == 4) {
                for (Object station : row.getJSONArray("stationIds")) {
                    groups.computeIfAbsent("4:" + station, key -> new ArrayList<>()).add(row);
                }
            } else {
                String key = row.getString(level == 1 ? "areaCode" : level == 2 ? "placeCode" : idField);
                groups.computeIfAbsent(level + ":" + key, k -> new ArrayList<>()).add(row);
            }
        }
        List<Object> markers = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
            List<JSONObject> members = group.getValue();
            JSONObject first = members.get(0);
            String key = group.getKey().substring(2);
            JSONObject marker = new JSONObject(true);
            JSONObject station = level == 4 ? db.find("subwayStations", "id", key) : null;
            marker.put("name", level == 1 ? first.getString("areaName") : level == 2 ? first.getString("placeName")
                    : level == 3 ? first.getString(nameField)
                    : station != null ? station.getString("name") : key);
            marker.put("targetId", Integer.parseInt(key));
            double lat = 0;
            double lng = 0;
            double price = 0;
            for (JSONObject row : members) {
                lat += row.getDoubleValue("lat");
                lng += row.getDoubleValue("lng");
                price += row.getDoubleValue(priceField);
            }
            marker.put("latitude", lat / members.size());
            marker.put("longitude", lng / members.size());
            marker.put("houseTotal", members.size());
            marker.put("avgPrice", Math.round(price / members.size()));
            for (String field : new String[]{"cityCode", "cityName", "areaCode", "areaName", "placeCode", "placeName"}) {
                marker.put(field, first.getString(field));
            }
            marker.put("type", level);
            markers.add(marker);
        }
        JSONObject data = new JSONObject(true);
        data.put("houseMaps", markers);
        data.put("total", total);
        return data;
    }

    /** The rentals under a map marker (its community, place or district) inside the bounds, paged. */
    private JSONObject mapList(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : rentals(request)) {
            if (inBounds(row, request)) {
                rows.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("zfList", slice(rows, request));
        return ok(data);
    }

    /** Commute modes of the app (1 bus, 2 car, 3 bike, 4 walk): label and metres a minute. */
    private static final String[] COMMUTE_NAMES = {"公交", "驾车", "骑行", "步行"};
    private static final double[] COMMUTE_SPEEDS = {300, 500, 250, 80};

    /**
     * Rentals within the commute time (minutes) or distance (metres) sent from the place sent, by
     * the chosen mode: the straight line at the mode's speed, as the map's route search measures it.
     */
    private JSONObject commute(Request request) {
        Double lat = request.number("latitude");
        Double lng = request.number("longitude");
        if (lat == null || lng == null || (lat == 0 && lng == 0)) {
            return fail("请选择公司地址");
        }
        int mode = Math.max(1, Math.min(4, request.intParam("commuteType", 1))) - 1;
        int minutes = request.intParam("commuteTime", 0);
        Double within = request.number("distance");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : rentals(request)) {
            double road = distance(lat, lng, row.getDoubleValue("lat"), row.getDoubleValue("lng"));
            int duration = (int) Math.ceil(road / COMMUTE_SPEEDS[mode]);
            if ((minutes > 0 && duration > minutes) || (within != null && road > within)) {
                continue;
            }
            JSONObject attributes = new JSONObject(true);
            attributes.put("companyDistance", Math.round(road / 100) / 10.0);
            attributes.put("duration", duration);
            attributes.put("commuteType", COMMUTE_NAMES[mode]);
            row.put("attributes", attributes);
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt(row -> row.getJSONObject("attributes").getIntValue("duration")));
        return ok(pageOf(rows, request));
    }

    // ---------------------------------------------------------------- shared helpers

    /** A rental as the app reads it: a copy, collected when the user keeps it among the favourites. */
    private JSONObject view(JSONObject row, JSONObject user) {
        JSONObject item = copy(row);
        item.put("collected", collected(user, row.get("id")));
        return item;
    }

    private JSONObject view(JSONObject row) {
        return view(row, null);
    }

    /** Whether the user's favourites (table "favourites": userId, houseId) hold the house. */
    boolean collected(JSONObject user, Object houseId) {
        if (user != null) {
            for (JSONObject favourite : db.where("favourites", "houseId", houseId)) {
                if (Db.same(favourite.get("userId"), user.get("id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The agents table's record of the agent (data/agent.json), or null. */
    JSONObject agentRecord(Object agentId) {
        return db.find("agents", "id", agentId);
    }

    /** An agent as the app's AgentEntity: from the agents table (workerNo its IM account), else from the names on the record. */
    JSONObject agent(Object agentId, JSONObject record) {
        JSONObject found = agentRecord(agentId);
        JSONObject agent = found == null ? new JSONObject(true) : copy(found);
        agent.put("workerId", String.valueOf(agentId));
        if (found == null) {
            agent.put("workerNo", String.valueOf(agentId));
            agent.put("name", record.getString("agentName"));
            agent.put("mobile", record.getString("agentMobile"));
        }
        if (agent.getString("portrait") == null) {
            agent.put("portrait", found != null && found.getString("photo") != null ? found.getString("photo") : "{host}/img/agent/" + agentId + ".jpg");
        }
        if (agent.getDoubleValue("score") == 0) {
            agent.put("score", 4.9);
        }
        return agent;
    }

    static double metres(JSONObject a, JSONObject b) {
        return distance(a.getDoubleValue("lat"), a.getDoubleValue("lng"), b.getDoubleValue("lat"), b.getDoubleValue("lng"));
    }

    /** Whether the value lies in one of the "min-max" ranges ("@"-joined); no ranges: true. */
    static boolean inRanges(Double value, String ranges) {
        if (ranges == null) {
            return true;
        }
        for (String range : split(ranges)) {
            String[] ends = range.split("-");
            try {
                double min = ends[0].isEmpty() ? 0 : Double.parseDouble(ends[0]);
                double max = ends.length < 2 || ends[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(ends[1]);
                if (value != null && value >= min && value <= max) {
                    return true;
                }
            } catch (NumberFormatException e) {
                // not a range: ignored
            }
        }
        return false;
    }

    /** Room counts of the rooms filter ("@"-joined); 6 stands for more than five rooms. */
    static boolean roomsMatch(int room, String rooms) {
        if (rooms == null) {
            return true;
        }
        for (String value : split(rooms)) {
            if (value.equals(String.valueOf(room)) || ("6".equals(value) && room > 5)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the record's field is one of the values sent (no values: true). */
    static boolean oneOf(JSONObject row, String field, String values) {
        return values == null || split(values).contains(row.getString(field));
    }

    /** Whether the record's list field holds every value sent (no values: true). */
    static boolean allOf(JSONObject row, String field, String values) {
        if (values == null) {
            return true;
        }
        for (String value : split(values)) {
            if (!listed(row, field, value)) {
                return false;
            }
        }
        return true;
    }

    static boolean listed(JSONObject row, String field, String value) {
        JSONArray list = row.getJSONArray(field);
        return list != null && list.contains(value);
    }
}
