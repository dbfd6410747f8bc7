// Part of the stand-in for the app's backend server (see BackendServer): the find-home card's homes and the favourites map of the agents area.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * houseCard/* and collectionMap/* for {@link AgentArea}: paths the app calls without FEATURE.
 * <ul>
 * <li>houseCard/query{Esf,Zf,Xf}ByHouseCard: the homes of "esf", "zf" or "xf" within the budget
 * sent (exceptPriceLow/High: 万 for sale, 元 a month for rent; or exceptFirstPayLow/High with
 * firstPayRate in tenths), in the district (areasCode) and places (placeCode) sent; the city's
 * other homes as likelist; the agent of the user's card of that kind; the score grows with each
 * condition given; subscribed when the user keeps a subscription of that card type.</li>
 * <li>houseCard/subscribeCard: keeps (status 1) or drops (2) the user's subscription of a card type
 * (table "cardSubscriptions": userId, cityCode, cardType).</li>
 * <li>houseCard/resembleHouse: homes like the one sent (fhId) in its district: type 1 second-hand
 * homes priced within 30%, type 2 new-home projects.</li>
 * <li>collectionMap/{esf,zf,xf,com}CollectionMap: the user's favourites of the type by city
 * (firstData) and by community or project (secondData, its homes as JSON texts in data); deep is
 * the level the map starts at (1 for several cities, else 2).</li>
 * </ul>
 */
class HouseCardPaths extends Area {

    private static final String CARD = "/houseCard/";
    private static final String MAP = "/collectionMap/";
    /** "No upper limit" of a budget. */
    private static final int UNLIMITED = 999999;

    private final AgentArea agents;

    HouseCardPaths(BackendServer server, AgentArea agents) {
        super(server);
        this.agents = agents;
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        routes.put(CARD + "queryEsfByHouseCard", request -> cardHomes(request, "esf", "salePrice", "1", "1"));
        routes.put(CARD + "queryZfByHouseCard", request -> cardHomes(request, "zf", "rentPrice", "2", "3"));
        routes.put(CARD + "queryXfByHouseCard", request -> cardHomes(request, "xf", null, "1", "2"));
        routes.put(CARD + "subscribeCard", this::subscribe);
        routes.put(CARD + "resembleHouse", this::resemble);
        routes.put(MAP + "esfCollectionMap", request -> favouriteMap(request, 2));
        routes.put(MAP + "zfCollectionMap", request -> favouriteMap(request, 1));
        routes.put(MAP + "xfCollectionMap", request -> favouriteMap(request, 3));
        routes.put(MAP + "comCollectionMap", request -> favouriteMap(request, 4));
    }

    private JSONObject cardHomes(Request request, String table, String priceField, String cardKind, String cardType) {
        double rate = EsfArea.number(request.str("firstPayRate"), 10) / 10;
        boolean firstPay = request.str("exceptFirstPayLow") != null || request.str("exceptFirstPayHigh") != null;
        double low = EsfArea.number(request.any("exceptFirstPayLow", "exceptPriceLow"), 0) / (firstPay && rate > 0 ? rate : 1);
        double high = EsfArea.number(request.any("exceptFirstPayHigh", "exceptPriceHigh"), UNLIMITED);
        high = high >= UNLIMITED || high <= 0 ? Double.MAX_VALUE : high / (firstPay && rate > 0 ? rate : 1);
        JSONArray found = new JSONArray();
        JSONArray others = new JSONArray();
        for (JSONObject home : db.rows(table)) {
            double min = priceField == null ? home.getDoubleValue("minAllPrice") : home.getDoubleValue(priceField);
            double max = priceField == null ? home.getDoubleValue("maxAllPrice") : min;
            boolean fits = max >= low && min <= high && EsfArea.same(request.str("areasCode"), home.get("areaCode"))
                    && EsfArea.oneOf(request.str("placeCode"), home.get("placeCode"));
            if (EsfArea.same(request.str("cityCode"), home.get("cityCode"))) {
                (fits ? found : others).add(homeView(home));
            }
        }
        int score = 60;
        for (String condition : new String[]{"areasCode", "placeCode", "roomNum", "exceptAreaCode", "preference", "purposes"}) {
            score += request.str(condition) == null ? 0 : 10;
        }
        JSONObject user = request.user();
        JSONObject data = new JSONObject(true);
        data.put(table + "Score", Math.min(score, 100));
        data.put("updateDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        data.put("isSubscrible", user != null && subscription(user, request.str("cityCode"), cardType) != null);
        JSONObject agent = null;
        for (JSONObject card : user == null ? new ArrayList<JSONObject>() : db.where("houseCards", "object", user.get("mobile"))) {
            if (cardKind.equals(card.getString("type"))) {
                agent = agents.agent(card.getString("workerNo"));
            }
        }
        data.put("agent", copy(agent));
        data.put("zf".equals(table) ? "zfList" : table + "list", found);
        data.put("likelist", others);
        return ok(data);
    }

    private JSONObject subscribe(Request request) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        JSONObject kept = subscription(user, request.str("cityCode"), request.str("cardType"));
        if ("2".equals(request.str("status"))) {
            if (kept != null) {
                db.delete("cardSubscriptions", kept);
            }
        } else if (kept == null) {
            JSONObject subscription = new JSONObject(true);
            subscription.put("userId", user.get("id"));
            subscription.put("cityCode", request.str("cityCode"));
            subscription.put("cardType", request.str("cardType"));
            db.insert("cardSubscriptions", subscription);
        }
        return ok(null);
    }

    private JSONObject subscription(JSONObject user, String cityCode, String cardType) {
        for (JSONObject row : db.where("cardSubscriptions", "userId", user.get("id"))) {
            if (Db.same(row.get("cardType"), cardType) && EsfArea.same(cityCode, row.get("cityCode"))) {
                return row;
            }
        }
        return null;
    }

    private JSONObject resemble(Request request) {
        boolean newHomes = "2".equals(request.str("type"));
        String table = newHomes ? "xf" : "esf";
        JSONObject home = db.find(table, "id", request.str("fhId"));
        if (home == null) {
            return fail("房源不存在");
        }
        JSONArray like = new JSONArray();
        double price = home.getDoubleValue("salePrice");
        for (JSONObject other : db.rows(table)) {
            if (other != home && Db.same(other.get("areaCode"), home.get("areaCode"))
                    && (newHomes || Math.abs(other.getDoubleValue("salePrice") - price) <= price * 0.3)) {
                like.add(homeView(other));
            }
        }
        return ok(AgentArea.wrap(newHomes ? "resembleXfHouseList" : "resembleEsfHouseList", like));
    }

    /** houseType: 1 rental, 2 second-hand, 3 new home (with its followed layouts), 4 community. */
    private JSONObject favouriteMap(Request request, int type) {
        JSONObject user = request.user();
        if (user == null) {
            return notSignedIn();
        }
        Map<String, JSONObject> cities = new LinkedHashMap<>();
        Map<String, JSONObject> places = new LinkedHashMap<>();
        for (JSONObject favourite : AgentArea.newestFirst(db.where("favourites", "userId", user.get("id")), "createTime")) {
            int kind = favourite.getIntValue("houseType");
            if (kind != type && !(type == 3 && kind == 5)) {
                continue;
            }
            JSONObject home = db.find(new String[]{null, "zf", "esf", "xf", "communities"}[type], "id", favourite.get("houseId"));
            if (home == null) {
                continue;
            }
            JSONObject place = type >= 3 ? home : db.find("communities", "id", home.get("communityId"));
            String placeId = place == null ? "0" : place.getString("id");
            JSONObject entry = places.get(placeId);
            if (entry == null) {
                entry = mapEntry(place == null ? home : place, type);
                entry.put("comId", place == null ? 0 : place.get("id"));
                entry.put("comName", place == null ? home.getString("comName") : place.getString("name"));
                entry.put("data", new JSONArray());
                entry.put("sellCount", type == 3 || place == null ? 0 : db.where(type == 1 ? "zf" : "esf", "communityId", place.get("id")).size());
                double avg = (place == null ? home : place).getDoubleValue("avgPrice");
                entry.put("avgUnitPrice", avg > 0 ? EsfArea.text(avg) + "元/㎡" : null);
                places.put(placeId, entry);
            }
            JSONArray homes = entry.getJSONArray("data");
            if (!homes.contains(JSONObject.toJSONString(homeView(home)))) {
                homes.add(JSONObject.toJSONString(homeView(home)));
                entry.put("amount", homes.size());
                String cityCode = home.getString("cityCode");
                JSONObject city = cities.get(cityCode);
                if (city == null) {
                    JSONObject record = db.find("cities", "code", cityCode);
                    city = mapEntry(record == null ? home : record, type);
                    cities.put(cityCode, city);
                }
                city.put("amount", city.getIntValue("amount") + 1);
            }
        }
        if (places.isEmpty()) {
            return ok(null);
        }
        JSONObject data = new JSONObject(true);
        data.put("deep", cities.size() > 1 ? 1 : 2);
        data.put("firstData", new ArrayList<>(cities.values()));
        data.put("secondData", new ArrayList<>(places.values()));
        return ok(data);
    }

    /** One marker of the favourites map: where it is and which city it belongs to. */
    private static JSONObject mapEntry(JSONObject record, int type) {
        JSONObject entry = new JSONObject(true);
        entry.put("houseType", type);
        entry.put("cityCode", record.containsKey("code") ? record.get("code") : record.get("cityCode"));
        entry.put("cityName", record.containsKey("code") ? record.get("name") : record.get("cityName"));
        entry.put("lat", record.getDoubleValue("lat"));
        entry.put("lng", record.getDoubleValue("lng"));
        entry.put("amount", 0);
        return entry;
    }

    /** A home record as the list entities read it: houseId and on sale. */
    private static JSONObject homeView(JSONObject home) {
        JSONObject view = copy(home);
        view.putIfAbsent("houseId", home.get("id"));
        view.putIfAbsent("state", 1);
        view.putIfAbsent("saleStatus", 1);
        return view;
    }
}
