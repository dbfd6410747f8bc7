// Part of the stand-in for the app's backend server (see BackendServer): cities, filters, the home page, messages, versions, uploads and the common chat paths.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The core paths (common/*, redirect/*, miniapp/*), over data/core.json: the open city with its
 * districts, areas and subway, filters and city settings, the home page, house-price search, the
 * version check, mini apps and the buildings of a community. Messages, tickets, uploads and the
 * chat paths are in {@link CoreMessages}.
 */
class CoreArea extends Area {

    CoreArea(BackendServer server) {
        super(server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        routes.put(FEATURE + "/common/queryAllOpenCities", this::openCities);
        routes.put(FEATURE + "/common/queryAllCityAndArea", this::cityAndAreas);
        routes.put(FEATURE + "/common/queryAllSubwayStations", this::subway);
        routes.put(FEATURE + "/common/queryCityConfigInfo", this::cityConfig);
        routes.put(FEATURE + "/common/queryFilters", this::filters);
        routes.put(FEATURE + "/common/queryHomePageInfoV2", this::homePage);
        routes.put(FEATURE + "/common/recommendHouses", this::rankings);
        routes.put(FEATURE + "/common/queryInlineCommunity", this::inlineCommunities);
        routes.put(FEATURE + "/common/popUpsAgentInfo", this::houseAgent);
        routes.put(FEATURE + "/common/getDgByComId", this::buildings);
        routes.put(FEATURE + "/common/getLayerByDgId", this::layers);
        routes.put(FEATURE + "/common/getFhBylayerId", this::rooms);
        routes.put(FEATURE + "/redirect/BDMapPrice", this::mapPrices);
        routes.put(FEATURE + "/redirect/BDQueryKeyWord", this::priceKeyword);
        routes.put(FEATURE + "/redirect/queryVersion", this::version);
        routes.put(FEATURE + "/redirect/queryForInfoId", this::miniApp);
        routes.put(FEATURE + "/miniapp/getMiniWxCodeUrlLive", this::liveCode);
        new CoreMessages(server).register(routes);
    }

    /** The city asked for ("" or absent: every open city). */
    private List<JSONObject> cities(Request req) {
        String code = req.str("cityCode");
        return code == null ? db.rows("cities") : db.where("cities", "code", code);
    }

    private JSONObject openCities(Request req) {
        JSONArray cities = new JSONArray();
        for (JSONObject city : cities(req)) {
            JSONObject record = copy(city);
            record.remove("aroundCodes");
            cities.add(record);
        }
        return ok(wrap("cities", cities));
    }

    /** City -> districts (childRegions, fatherCode = city code) -> areas (fatherCode = district code). */
    private JSONObject cityAndAreas(Request req) {
        JSONArray regions = new JSONArray();
        for (JSONObject city : cities(req)) {
            JSONObject record = region(city, city.getString("code"), "0");
            JSONArray districts = new JSONArray();
            for (JSONObject district : db.where("districts", "cityCode", city.get("code"))) {
                JSONObject districtRecord = region(district, district.getString("id"), city.getString("code"));
                JSONArray areas = new JSONArray();
                for (JSONObject area : db.where("areas", "districtId", district.get("id"))) {
                    areas.add(region(area, area.getString("id"), district.getString("id")));
                }
                districtRecord.put("childRegions", areas);
                districts.add(districtRecord);
            }
            record.put("childRegions", districts);
            record.put("aroundCodes", city.getString("aroundCodes"));
            regions.add(record);
        }
        if (regions.isEmpty()) {
            return fail("该城市暂未开通");
        }
        return ok(wrap("allRegions", regions));
    }

    private static JSONObject region(JSONObject row, String code, String fatherCode) {
        JSONObject record = new JSONObject(true);
        record.put("id", row.get("id"));
        record.put("name", row.get("name"));
        record.put("code", code);
        record.put("fatherCode", fatherCode);
        record.put("pinyin", row.get("pinyin"));
        record.put("latitude", row.get("lat"));
        record.put("longitude", row.get("lng"));
        return record;
    }

    private JSONObject subway(Request req) {
        JSONArray lines = new JSONArray();
        for (JSONObject line : db.rows("subwayLines")) {
            if (req.str("cityCode") != null && !Db.same(line.get("cityCode"), req.str("cityCode"))) {
                continue;
            }
            JSONObject record = copy(line);
            JSONArray stations = new JSONArray();
            for (JSONObject station : db.where("subwayStations", "lineId", line.get("id"))) {
                JSONObject stationRecord = new JSONObject(true);
                stationRecord.put("id", station.get("id"));
                stationRecord.put("name", station.get("name"));
                stationRecord.put("lineId", line.get("id"));
                stationRecord.put("latitude", station.get("lat"));
                stationRecord.put("longitude", station.get("lng"));
                stationRecord.put("state", 1);
                stations.add(stationRecord);
            }
            record.put("subwayStations", stations);
            lines.add(record);
        }
        return ok(wrap("subwayLines", lines));
    }

    private JSONObject cityConfig(Request req) {
        JSONObject config = required(db.find("cityConfigs", "cityCode", req.str("cityCode")), "该城市暂未开通");
        return ok(wrap("cityConfigInfo", copy(config)));
    }

    private JSONObject filters(Request req) {
        JSONObject data = new JSONObject(true);
        for (String type : new String[]{"esf", "zf", "xf", "xq"}) {
            JSONArray list = new JSONArray();
            for (JSONObject filter : db.where("filters", "cityCode", req.str("cityCode"))) {
                if (type.equals(filter.getString("houseType"))) {
                    JSONObject entry = copy(filter);
                    entry.remove("cityCode");
                    entry.remove("houseType");
                    list.add(entry);
                }
            }
            data.put(type + "Filters", list);
        }
        return ok(data);
    }

    /** The switch maps of the home page info, kept in the city's config record. */
    private static final String[] SWITCHES = {"zfListSwitchs", "esfListSwitchs", "xfListSwitchs", "xqListSwitchs", "searchListSwitchs", "homePageSwitchs"};

    /** The home page of the city: banners by place, menus by place, the price summary, the city's news and its switches (each map present, empty where the city sets none). */
    private JSONObject homePage(Request req) {
        String city = req.str("cityCode", "000002");
        if (db.find("cities", "code", city) == null) {
            return fail("该城市暂未开通");
        }
        JSONObject data = new JSONObject(true);
        for (String place : new String[]{"head", "qdgg", "esfBanner", "xqBanner", "zfBanner", "xfBanner"}) {
            data.put(place, placed("banners", city, place, "weight", true));
        }
        for (String place : new String[]{"buttons", "grZxListButtons", "esfListButtons", "zfListButtons", "xfListButtons"}) {
            data.put(place, placed("menus", city, place, "sort", false));
        }
        data.put("housePrice", housePrice(req));
        JSONArray news = new JSONArray();
        for (JSONObject article : slice(db.where("articles", "cityCode", city), 3)) {
            JSONObject item = new JSONObject(true);
            item.put("id", article.get("id"));
            item.put("title", article.get("title"));
            item.put("outline", article.get("outline") != null ? article.get("outline") : article.get("summary"));
            item.put("releaseTime", article.get("releaseTime"));
            news.add(item);
        }
        data.put("zxInfoList", news);
        JSONObject config = db.find("cityConfigs", "cityCode", city);
        for (String switches : SWITCHES) {
            JSONObject map = config == null ? null : config.getJSONObject(switches);
            data.put(switches, map == null ? new JSONObject() : map);
        }
        return ok(data);
    }

    /** The published rows of a place in the city (state 1 when the row has one), ordered by the field. */
    private JSONArray placed(String table, String city, String place, final String order, final boolean descending) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.where(table, "place", place)) {
            if (Db.same(row.get("cityCode"), city) && (row.get("state") == null || row.getIntValue("state") == 1)) {
                JSONObject item = copy(row);
                item.remove("place");
                item.remove("cityCode");
                rows.add(item);
            }
        }
        rows.sort(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int byOrder = Integer.compare(a.getIntValue(order), b.getIntValue(order));
                return descending ? -byOrder : byOrder;
            }
        });
        return new JSONArray(new ArrayList<Object>(rows));
    }

    /**
     * The city's average price over its communities, its change from their last month's average (%)
     * and the number of its communities' deals, or null without communities.
     */
    private JSONObject housePrice(Request req) {
        List<JSONObject> communities = inCity(CoreHouses.communities(db), req);
        double sum = 0;
        double lastSum = 0;
        int priced = 0;
        int deals = 0;
        for (JSONObject community : communities) {
            if (community.getDoubleValue("avgPrice") > 0) {
                sum += community.getDoubleValue("avgPrice");
                lastSum += community.getDoubleValue("lastMonthAvgPrice");
                priced++;
            }
            deals += db.where("transactions", "communityId", community.get("id")).size();
        }
        if (priced == 0) {
            return null;
        }
        String month = new SimpleDateFormat("M月").format(new Date());
        JSONObject price = new JSONObject(true);
        price.put("cjPrice", String.valueOf(Math.round(sum / priced)));
        price.put("priceMonth", month);
        price.put("cjCT", String.valueOf(deals));
        price.put("CTMonth", month);
        price.put("rate", lastSum > 0 ? Math.round((sum - lastSum) * 10000 / lastSum) / 100.0 : 0);
        return price;
    }

    private static List<JSONObject> slice(List<JSONObject> rows, int limit) {
        return new ArrayList<>(rows.subList(0, Math.min(limit, rows.size())));
    }

    /**
     * The home page's ranking lists, computed from the houses of the city sent: second-hand homes
     * newest first (新上), cheapest first (急售), priced under their community's average (捡漏); new
     * homes newest first; communities by the number of homes on sale (人气).
     */
    private JSONObject rankings(Request req) {
        List<JSONObject> esf = inCity(CoreHouses.esf(db), req);
        JSONObject data = new JSONObject(true);

        List<JSONObject> newest = new ArrayList<>(esf);
        newest.sort(Comparator.comparing((JSONObject card) -> card.getString("listed") == null ? "" : card.getString("listed")).reversed()
                .thenComparing(card -> -card.getLongValue("houseId")));
        data.put("xsEsfRanking", slice(newest, 10));

        List<JSONObject> cheapest = new ArrayList<>(esf);
        cheapest.sort(Comparator.comparingDouble(card -> card.getDoubleValue("salePrice")));
        data.put("jsEsfRanking", slice(cheapest, 10));

        List<JSONObject> bargains = new ArrayList<>();
        for (JSONObject card : esf) {
            JSONObject community = CoreHouses.community(db, card.get("comId"));
            if (community != null && card.getDoubleValue("saleUnitPrice") > 0
                    && card.getDoubleValue("saleUnitPrice") < community.getDoubleValue("avgPrice")) {
                bargains.add(card);
            }
        }
        data.put("jlEsfRanking", bargains);

        List<JSONObject> projects = inCity(CoreHouses.xf(db), req);
        projects.sort(Comparator.comparingLong(card -> -card.getLongValue("id")));
        data.put("zxXfRanking", slice(projects, 10));

        List<JSONObject> popular = new ArrayList<>();
        for (JSONObject community : inCity(CoreHouses.communities(db), req)) {
            JSONObject card = copy(community);
            int onSale = 0;
            for (JSONObject house : esf) {
                if (Db.same(house.get("comId"), community.get("id"))) {
                    onSale++;
                }
            }
            card.put("sellCount", onSale);
            card.put("attentionString", "在售" + onSale + "套");
            card.put("latitude", community.get("lat"));
            card.put("longitude", community.get("lng"));
            popular.add(card);
        }
        popular.sort(Comparator.comparingInt(card -> -card.getIntValue("sellCount")));
        data.put("hotComRanking", slice(popular, 10));
        return ok(data);
    }

    /** The rows of the city sent (none sent: every row). */
    static List<JSONObject> inCity(List<JSONObject> rows, Request req) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows) {
            if (req.str("cityCode") == null || Db.same(row.get("cityCode"), req.str("cityCode"))) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * The search box's suggestions: communities with homes of the asked type (2 second-hand, 3
     * rentals, absent: any), most homes first, at most limit.
     */
    private JSONObject inlineCommunities(Request req) {
        String type = req.str("houseType");
        List<JSONObject> houses = new ArrayList<>();
        if (!"3".equals(type)) {
            houses.addAll(inCity(CoreHouses.esf(db), req));
        }
        if (!"2".equals(type)) {
            houses.addAll(inCity(CoreHouses.zf(db), req));
        }
        final Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject house : houses) {
            counts.merge(String.valueOf(house.get("comId")), 1, Integer::sum);
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject community : CoreHouses.communities(db)) {
            if (counts.containsKey(String.valueOf(community.get("id")))) {
                JSONObject item = new JSONObject(true);
                item.put("id", community.get("id"));
                item.put("name", community.get("name"));
                item.put("houseType", req.intParam("houseType", 2));
                found.add(item);
            }
        }
        found.sort(Comparator.comparingInt(item -> -counts.get(item.getString("id"))));
        return ok(wrap("communities", slice(found, req.intParam("limit", 5))));
    }

    /** The agent of a house (houseId, houseType 1 rental / 2 second-hand) or of a community's first house on sale. */
    private JSONObject houseAgent(Request req) {
        JSONObject house = null;
        if (req.str("houseId") != null) {
            house = CoreHouses.house(db, req.intParam("houseType", 2), req.str("houseId"));
        } else {
            for (JSONObject card : CoreHouses.esf(db)) {
                if (Db.same(card.get("comId"), req.any("comId", "communityId"))) {
                    house = card;
                    break;
                }
            }
        }
        JSONObject agent = required(house == null ? null : db.find("agents", "id", house.get("agentId")), "暂无经纪人");
        // the community detail's pop-up (XQPopDialogAgentResult) reads the agent under agentInfo
        JSONObject data = copy(agent);
        data.put("agentInfo", copy(agent));
        return ok(data);
    }

    private JSONObject buildings(Request req) {
        JSONArray list = new JSONArray();
        for (JSONObject building : db.where("buildings", "comId", req.str("comId"))) {
            JSONObject item = new JSONObject(true);
            item.put("id", building.get("id"));
            item.put("name", building.get("name"));
            item.put("comId", building.getString("comId"));
            list.add(item);
        }
        return ok(wrap("communityDgVos", list));
    }

    /** Floors 1..floors of the building; a floor's id is building id * 100 + floor. */
    private JSONObject layers(Request req) {
        JSONObject building = required(db.find("buildings", "id", req.str("dgId")), "楼栋不存在");
        JSONArray list = new JSONArray();
        for (int floor = 1; floor <= building.getIntValue("floors"); floor++) {
            JSONObject item = new JSONObject(true);
            item.put("id", building.getIntValue("id") * 100 + floor);
            item.put("layerNum", floor);
            item.put("dgId", building.getString("id"));
            list.add(item);
        }
        return ok(wrap("layers", list));
    }

    /** Rooms of a floor: "<floor>0<n>", id floor id * 100 + n. */
    private JSONObject rooms(Request req) {
        int layerId = req.intParam("layerId", 0);
        JSONObject building = db.find("buildings", "id", layerId / 100);
        int floor = layerId % 100;
        if (building == null || floor < 1 || floor > building.getIntValue("floors")) {
            return fail("楼层不存在");
        }
        JSONArray list = new JSONArray();
        for (int room = 1; room <= building.getIntValue("roomsPerFloor"); room++) {
            JSONObject item = new JSONObject(true);
            item.put("id", layerId * 100 + room);
            item.put("name", floor + "0" + room);
            item.put("layerId", layerId);
            list.add(item);
        }
        return ok(wrap("fangHouseIdVos", list));
    }

    /** Communities within radius (metres) of lat/lng with their average price; the list is the answer's "datas". */
    private JSONObject mapPrices(Request req) {
        Double lat = req.number("lat");
        Double lng = req.number("lng");
        double radius = req.number("radius") == null ? 3000 : req.number("radius");
        if (lat == null || lng == null) {
            return fail("缺少位置");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject community : CoreHouses.communities(db)) {
            double metres = distance(lat, lng, community.getDoubleValue("lat"), community.getDoubleValue("lng"));
            if (metres <= radius) {
                JSONObject item = new JSONObject(true);
                item.put("lpId", community.get("id"));
                item.put("lpName", community.get("name"));
                item.put("cjPrice", community.get("avgPrice"));
                item.put("cjCT", db.where("deals", "communityId", community.get("id")).size());
                item.put("lat", community.get("lat"));
                item.put("lng", community.get("lng"));
                item.put("distance", Math.round(metres));
                found.add(item);
            }
        }
        found.sort(Comparator.comparingDouble(item -> item.getDoubleValue("distance")));
        JSONObject result = ok(null);
        result.put("datas", found);
        return result;
    }

    /** Districts (type 1), areas (type 2) and communities (type 3) whose name holds the keyword; the list is "datas". */
    private JSONObject priceKeyword(Request req) {
        String keyword = req.str("keyWord");
        JSONArray found = new JSONArray();
        int type = 1;
        for (List<JSONObject> rows : Arrays.asList(db.rows("districts"), db.rows("areas"), CoreHouses.communities(db))) {
            for (JSONObject row : rows) {
                if (keyword != null && matches(row, keyword, "name", "pinyin")) {
                    JSONObject item = new JSONObject(true);
                    item.put("name", row.get("name"));
                    item.put("type", type);
                    item.put("id", row.getString("id"));
                    item.put("lat", row.get("lat"));
                    item.put("lng", row.get("lng"));
                    found.add(item);
                }
            }
            type++;
        }
        JSONObject result = ok(null);
        result.put("datas", found);
        return result;
    }

    /** tip 1 when the newest version of the app is newer than the one sent, else 0 (the app is up to date). */
    private JSONObject version(Request req) {
        JSONObject newest = null;
        for (JSONObject row : db.where("versions", "appId", req.str("appId", "3"))) {
            if (Db.same(row.get("terminalType"), req.str("terminalType", "2"))
                    && (newest == null || compareVersions(row.getString("versionName"), newest.getString("versionName")) > 0)) {
                newest = row;
            }
        }
        if (newest == null) {
            return fail("没有版本信息");
        }
        JSONObject data = copy(newest);
        data.remove("appId");
        data.remove("terminalType");
        data.put("tip", compareVersions(newest.getString("versionName"), req.str("version", "0")) > 0 ? 1 : 0);
        return ok(data);
    }

    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int x = i < left.length ? Integer.parseInt(left[i].replaceAll("\\D", "0")) : 0;
            int y = i < right.length ? Integer.parseInt(right[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private JSONObject miniApp(Request req) {
        JSONObject app = db.find("miniApps", "id", req.str("id"));
        return app == null ? fail("小程序不存在") : ok(copy(app));
    }

    /** The mini-program code of a live room: an image on this server named after the room and type. */
    private JSONObject liveCode(Request req) {
        String live = req.str("liveId");
        if (live == null) {
            return fail("直播间不存在");
        }
        return ok(wrap("imageUrl", "{host}/img/miniapp/live-" + live.replaceAll("\\W", "") + "-" + req.str("type", "1") + ".png"));
    }
}
