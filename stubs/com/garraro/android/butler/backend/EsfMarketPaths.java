// Part of the stand-in for the app's backend server (see BackendServer): market data (deals, prices by month) and price estimates, the market/*, fjhq/* and gujia/* paths of EsfArea.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * Market data computed from the deals of the data set (table transactions and the sales of table
 * deals): average prices per community, area and city, deal counts, history by month and week; and the
 * price estimate (gujia/priceValuate), kept in table estimates.
 */
class EsfMarketPaths extends Area {

    private final EsfArea esf;

    EsfMarketPaths(EsfArea esf) {
        super(esf.server);
        this.esf = esf;
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        routes.put(FEATURE + "/market/queryAll3MarketInfo", this::marketInfo);
        routes.put(FEATURE + "/market/queryCjhqListPageInfo", this::deals);
        routes.put(FEATURE + "/market/queryDetail", this::deal);
        routes.put(FEATURE + "/market/queryEsfCjHistory", this::dealHistory);
        routes.put(FEATURE + "/fjhq/queryFjhqInfo", this::placeMarket);
        routes.put(FEATURE + "/gujia/priceValuate", this::estimate);
    }

    // ---- price estimate ----

    /** gujia/priceValuate: the community's average price per ㎡ times the size sent, kept as an estimate of the user. */
    private JSONObject estimate(Request req) {
        JSONObject com = required(esf.community(req.str("comId")), "请选择小区");
        double area = EsfArea.number(req.str("buildArea", ""), 0);
        if (area <= 0) {
            return fail("请填写正确的面积");
        }
        double avg = com.getDoubleValue("avgPrice");
        double price = Math.round(avg * area);
        JSONObject estimate = new JSONObject(true);
        estimate.put("id", db.nextId("estimates", "id"));
        JSONObject user = req.user();
        estimate.put("userId", user != null ? user.getIntValue("id") : 0);
        estimate.put("comId", com.getIntValue("id"));
        estimate.put("comName", com.getString("name"));
        for (String field : new String[]{"cityCode", "cityName", "areaCode", "areaName", "placeCode", "placeName"}) {
            estimate.put(field, com.getString(field));
        }
        estimate.put("buildArea", (int) Math.round(area));
        estimate.put("room", req.intParam("room", 0));
        estimate.put("orientation", req.intParam("orientation", 0));
        estimate.put("fitment", req.intParam("fitment", 0));
        estimate.put("layer", req.intParam("layer", 0));
        estimate.put("layerTotal", req.intParam("layerTotal", 0));
        estimate.put("price", price);
        estimate.put("priceW", Math.round(price / 100) / 100.0);
        estimate.put("priceAvg", avg);
        estimate.put("createTime", System.currentTimeMillis());
        estimate.put("updateTime", estimate.getLongValue("createTime"));
        db.insert("estimates", estimate);
        return ok(wrap("fangEsfGuJia", estimate));
    }

    /**
     * market/queryAll3MarketInfo: with id, the estimate kept under that id (fangEsfGuJia) and its
     * markets; with comId, the deals by month of the city, the community's area and the community.
     */
    private JSONObject marketInfo(Request req) {
        JSONObject data = new JSONObject(true);
        String comId = req.str("comId");
        if (req.str("id") != null) {
            JSONObject estimate = required(db.find("estimates", "id", req.str("id")), "估价记录不存在");
            data.put("fangEsfGuJia", estimate);
            comId = estimate.getString("comId");
        }
        JSONObject com = required(esf.community(comId), "小区不存在");
        List<String> months = months(esf);
        List<JSONObject> city = new ArrayList<>();
        List<JSONObject> place = new ArrayList<>();
        for (JSONObject other : db.rows("communities")) {
            if (Db.same(other.get("cityCode"), com.get("cityCode"))) {
                city.addAll(esf.transactions(other.get("id")));
            }
            if (Db.same(other.get("areaId"), com.get("areaId"))) {
                place.addAll(esf.transactions(other.get("id")));
            }
        }
        data.put("sysTime", System.currentTimeMillis());
        data.put("cityMarket", market(months, city, com));
        data.put("placeMarket", market(months, place, com));
        data.put("lpMarket", market(months, esf.transactions(com.get("id")), com));
        return ok(data);
    }

    /** PriceEntity of each month: the deals and their average unit price. */
    private static JSONArray market(List<String> months, List<JSONObject> deals, JSONObject com) {
        List<Integer> prices = monthly(months, deals, com.getDoubleValue("avgPrice"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < months.size(); i++) {
            int count = 0;
            for (JSONObject deal : deals) {
                count += deal.getString("cjDate").startsWith(months.get(i)) ? 1 : 0;
            }
            JSONObject item = new JSONObject(true);
            item.put("comId", com.getIntValue("id"));
            item.put("cjMonth", months.get(i));
            item.put("cjCount", count);
            item.put("cjAvgPrice", String.valueOf(prices.get(i)));
            list.add(item);
        }
        return list;
    }

    /** The months ("yyyy-MM") in which the data set has deals, oldest first. */
    static List<String> months(EsfArea esf) {
        return periods(esf, EsfMarketPaths::monthOf);
    }

    /** The weeks (their Mondays, "yyyy-MM-dd") in which the data set has deals, oldest first. */
    static List<String> weeks(EsfArea esf) {
        return periods(esf, EsfMarketPaths::weekOf);
    }

    private static List<String> periods(EsfArea esf, Function<String, String> periodOf) {
        TreeSet<String> periods = new TreeSet<>();
        for (JSONObject com : esf.db.rows("communities")) {
            for (JSONObject deal : esf.transactions(com.get("id"))) {
                periods.add(periodOf.apply(deal.getString("cjDate")));
            }
        }
        return new ArrayList<>(periods);
    }

    static String monthOf(String date) {
        return date.substring(0, 7);
    }

    static String weekOf(String date) {
        return LocalDate.parse(date.substring(0, 10)).with(DayOfWeek.MONDAY).toString();
    }

    /**
     * The average unit price (元/㎡) of the deals in each month; a month without deals takes the
     * month before (the first deal's for the months before it), and no deals at all the fallback.
     */
    static List<Integer> monthly(List<String> months, List<JSONObject> deals, double fallback) {
        return byPeriod(months, deals, fallback, EsfMarketPaths::monthOf);
    }

    /** As monthly, for the periods that periodOf gives a deal's date. */
    static List<Integer> byPeriod(List<String> periods, List<JSONObject> deals, double fallback, Function<String, String> periodOf) {
        List<Integer> prices = new ArrayList<>();
        Integer last = null;
        for (String period : periods) {
            double sum = 0;
            int count = 0;
            for (JSONObject deal : deals) {
                if (periodOf.apply(deal.getString("cjDate")).equals(period)) {
                    sum += unitPrice(deal);
                    count++;
                }
            }
            last = count > 0 ? Integer.valueOf((int) Math.round(sum / count)) : last;
            prices.add(last);
        }
        Integer first = null;
        for (Integer price : prices) {
            first = first == null ? price : first;
        }
        for (int i = 0; i < prices.size(); i++) {
            if (prices.get(i) == null) {
                prices.set(i, first == null ? (int) Math.round(fallback) : first);
            }
        }
        return prices;
    }

    static double unitPrice(JSONObject deal) {
        return deal.getDoubleValue("cjPrice") * 10000 / deal.getDoubleValue("buildArea");
    }

    // ---- deals ----

    /** market/queryCjhqListPageInfo: the filtered deals, newest first (or by sortType), a page under esfCjhqPageInfo. */
    private JSONObject deals(Request req) {
        List<JSONObject> rows = new ArrayList<>();
        String keyword = req.any("context", "keyword");
        for (JSONObject com : db.rows("communities")) {
            if (!EsfArea.same(req.str("lpId"), com.get("id")) || !EsfArea.same(req.str("cityCode"), com.get("cityCode")) || !EsfArea.same(req.str("areaCode"), com.get("districtId"))
                    || !EsfArea.oneOf(req.any("placeCode", "placeCodeOr"), com.get("areaId"))
                    || keyword != null && !matches(com, keyword, "name", "alias", "areaName", "placeName")) {
                continue;
            }
            for (JSONObject deal : esf.transactions(com.get("id"))) {
                if (EsfArea.inRanges(deal.getDoubleValue("cjPrice"), req.str("priceTags"))
                        && EsfArea.inRanges(deal.getDoubleValue("buildArea"), req.str("areaTags"))
                        && (req.str("room") == null || split(req.str("room")).contains(deal.getString("room"))
                        || split(req.str("room")).contains("6") && deal.getIntValue("room") >= 6)) {
                    rows.add(cjEntity(deal, com));
                }
            }
        }
        String sort = req.str("sortType", "1");
        if (!"1".equals(sort) && !"0".equals(sort)) {
            boolean byPrice = "2".equals(sort) || "3".equals(sort);
            rows = EsfArea.sortBy(rows, byPrice ? "cjPrice" : "buildArea", "3".equals(sort) || "5".equals(sort));
        } else {
            rows = EsfArea.sortBy(rows, "cjDate", true);
        }
        JSONObject data = new JSONObject(true);
        data.put("esfCjhqPageInfo", pageOf(rows, req));
        data.put("isLogin", req.user() != null);
        return paged(data, rows.size(), req);
    }

    /** A deal as CJEntity reads it. */
    private JSONObject cjEntity(JSONObject deal, JSONObject com) {
        JSONObject cj = new JSONObject(true);
        double unit = Math.round(unitPrice(deal));
        cj.put("id", deal.getIntValue("id"));
        cj.put("cjId", deal.getString("id"));
        cj.put("lpId", com.getIntValue("id"));
        cj.put("lpName", com.getString("name"));
        cj.put("lpNameFull", com.getString("name"));
        cj.put("title", com.getString("name") + " " + deal.getIntValue("room") + "室" + deal.getIntValue("hall") + "厅 " + EsfArea.text(deal.getDoubleValue("buildArea")) + "㎡");
        cj.put("room", deal.getIntValue("room"));
        cj.put("hall", deal.getIntValue("hall"));
        cj.put("toilet", deal.getIntValue("toilet"));
        cj.put("buildArea", deal.getDoubleValue("buildArea"));
        cj.put("cjPrice", deal.getDoubleValue("cjPrice"));
        cj.put("cjPriceShow", EsfArea.text(deal.getDoubleValue("cjPrice")));
        cj.put("cjUnitPrice", unit);
        cj.put("cjUnitPriceShow", EsfArea.text(unit));
        cj.put("cjDate", EsfArea.time(deal.getString("cjDate")));
        cj.put("cjDateStr", deal.getString("cjDate"));
        cj.put("cjDays", deal.getIntValue("cjDays"));
        cj.put("cjType", "买卖");
        JSONObject agent = esf.agent(deal.get("agentId"));
        cj.put("cjWId", agent.getString("workerId"));
        cj.put("cjWName", agent.getString("name"));
        cj.put("cjWPhone", agent.getString("mobile"));
        for (String[] pair : new String[][]{{"cityCode", "cityCode"}, {"cityName", "cityName"}, {"areaCode", "areaCode"}, {"areaName", "areaName"},
                {"placeCode", "placeCode"}, {"placeName", "placeName"}, {"comAddr", "address"}, {"imgUrl", "imageUrl"},
                {"houseBuildYear", "buildYear"}, {"houseBuildTime", "buildYear"}, {"lpNameSpell", "nameSpell"}}) {
            cj.put(pair[0], com.get(pair[1]));
        }
        cj.put("comLat", com.getDoubleValue("lat"));
        cj.put("comLng", com.getDoubleValue("lng"));
        cj.put("floorStr", deal.getString("floorStr"));
        cj.put("forwordName", deal.getString("forwordName"));
        cj.put("fitmentName", deal.getString("fitmentName"));
        cj.put("fhId", deal.getIntValue("houseId") > 0 ? deal.getString("houseId") : null);
        cj.put("isDitie", com.getIntValue("metroDistance") > 0 ? "1" : "0");
        return cj;
    }

    /** market/queryDetail: one deal by id, with the viewings its community's homes had. */
    private JSONObject deal(Request req) {
        for (JSONObject com : db.rows("communities")) {
            for (JSONObject deal : esf.transactions(com.get("id"))) {
                if (Db.same(deal.get("id"), req.str("id"))) {
                    JSONObject data = new JSONObject(true);
                    data.put("hqEsfCjHouseInfo", cjEntity(deal, com));
                    int seen = 0;
                    for (JSONObject home : db.where("esf", "communityId", com.get("id"))) {
                        seen += home.getIntValue("thirtyDayDkCount");
                    }
                    data.put("seeCount", seen);
                    return ok(data);
                }
            }
        }
        return fail("成交记录不存在");
    }

    /** market/queryEsfCjHistory: the deals of the community (of the home fhId when sent), newest first. */
    private JSONObject dealHistory(Request req) {
        JSONObject com = required(esf.community(req.str("comId")), "小区不存在");
        JSONArray list = new JSONArray();
        for (JSONObject deal : esf.transactions(com.get("id"))) {
            if (req.str("fhId") != null && !Db.same(deal.get("houseId"), req.str("fhId"))) {
                continue;
            }
            JSONObject agent = esf.agent(deal.get("agentId"));
            JSONObject item = new JSONObject(true);
            item.put("comName", com.getString("name"));
            item.put("buildingArea", deal.getDoubleValue("buildArea"));
            item.put("buildArea", deal.getDoubleValue("buildArea"));
            item.put("room", deal.getIntValue("room"));
            item.put("hall", deal.getIntValue("hall"));
            item.put("cjPrice", deal.getDoubleValue("cjPrice") * 10000);
            item.put("cjPriceShow", EsfArea.text(deal.getDoubleValue("cjPrice")));
            item.put("cjDate", EsfArea.time(deal.getString("cjDate")));
            item.put("dealDate", EsfArea.time(deal.getString("cjDate")));
            item.put("cjDateStr", deal.getString("cjDate"));
            item.put("cjWId", agent.getString("workerId"));
            item.put("cjWName", agent.getString("name"));
            item.put("agentState", 1);
            list.add(item);
        }
        JSONObject records = new JSONObject(true);
        records.put("totalRecord", list.size());
        records.put("data", list);
        return ok(wrap("esfTransactionRecords", records));
    }

    // ---- area markets ----

    /** fjhq/queryFjhqInfo: the market of a district (deep 2) or area (deep 3): average prices, change, homes, prices by month. */
    private JSONObject placeMarket(Request req) {
        String deep = req.str("deep", "2");
        String field = "2".equals(deep) ? "districtId" : "3".equals(deep) ? "areaId" : "id";
        List<JSONObject> coms = db.where("communities", field, req.str("code"));
        if (coms.isEmpty()) {
            return fail("暂无该区域行情");
        }
        JSONObject first = coms.get(0);
        double now = EsfArea.average(coms, "avgPrice");
        double last = EsfArea.average(coms, "lastMonthAvgPrice");
        List<JSONObject> deals = new ArrayList<>();
        List<Integer> houseIds = new ArrayList<>();
        for (JSONObject com : coms) {
            deals.addAll(esf.transactions(com.get("id")));
            for (JSONObject home : db.where("esf", "communityId", com.get("id"))) {
                houseIds.add(home.getIntValue("id"));
            }
        }
        List<String> months = months(esf);
        List<Integer> prices = monthly(months, deals, now);
        List<String> weeks = weeks(esf);
        List<Integer> weekPrices = byPeriod(weeks, deals, now, EsfMarketPaths::weekOf);
        JSONObject info = new JSONObject(true);
        info.put("code", req.str("code"));
        info.put("parentCode", "2".equals(deep) ? first.getString("cityCode") : first.getString("districtId"));
        info.put("order", "1");
        info.put("levelAmount", String.valueOf(houseIds.size()));
        info.put("lastMonthAvgPrice", String.valueOf(Math.round(now)));
        info.put("lastWeekAvgPrice", String.valueOf(Math.round(now)));
        info.put("monthRate", EsfArea.text(Math.round((now - last) * 10000 / last) / 100.0));
        info.put("weekRate", EsfArea.text(weekRate(weekPrices, now)));
        info.put("yearRate", EsfArea.text(Math.round((now - prices.get(0)) * 10000 / prices.get(0)) / 100.0));
        info.put("customRate", info.getString("monthRate"));
        info.put("houseIds", houseIds);
        JSONArray zs = counts(req.str("code"), months, prices, deals, EsfMarketPaths::monthOf, 1);
        info.put("monthZsData", JSON.toJSONString(zs));
        info.put("weekZsData", JSON.toJSONString(counts(req.str("code"), weeks, weekPrices, deals, EsfMarketPaths::weekOf, 7)));
        info.put("customZsData", JSON.toJSONString(zs));
        info.put("echatMonthInfo", JSON.toJSONString(chart(months, prices)));
        info.put("echatWeekInfo", JSON.toJSONString(chart(weeks, weekPrices)));
        JSONObject data = new JSONObject(true);
        data.put("codeName", "2".equals(deep) ? first.getString("areaName") : "3".equals(deep) ? first.getString("placeName") : first.getString("name"));
        data.put("beginTime", months.isEmpty() ? "" : months.get(0));
        data.put("endTime", months.isEmpty() ? "" : months.get(months.size() - 1));
        data.put("agentInfo", esf.agent(first.get("agentId")));
        data.put("fjhqInfo", info);
        return ok(data);
    }

    /** The change (%) of the last week's price from the week before (from now when there is one week only). */
    static double weekRate(List<Integer> weekPrices, double now) {
        int lastWeek = weekPrices.size() > 1 ? weekPrices.get(weekPrices.size() - 2) : (int) Math.round(now);
        return Math.round((weekPrices.get(weekPrices.size() - 1) - lastWeek) * 10000.0 / lastWeek) / 100.0;
    }

    /** The average price and number of deals of each period (dateLength: its days, or 1 for a month) of the code. */
    private static JSONArray counts(String code, List<String> periods, List<Integer> prices, List<JSONObject> deals,
                                    Function<String, String> periodOf, int dateLength) {
        JSONArray zs = new JSONArray();
        for (int i = 0; i < periods.size(); i++) {
            JSONObject item = new JSONObject(true);
            item.put("code", code);
            item.put("countDate", periods.get(i));
            item.put("dateLength", dateLength);
            item.put("avgSalePrice", prices.get(i));
            int count = 0;
            for (JSONObject deal : deals) {
                count += periodOf.apply(deal.getString("cjDate")).equals(periods.get(i)) ? 1 : 0;
            }
            item.put("houseCount", count);
            zs.add(item);
        }
        return zs;
    }

    /** The price chart of the periods. */
    static JSONObject chart(List<String> periods, List<Integer> prices) {
        JSONObject chart = new JSONObject(true);
        chart.put("xData", periods);
        chart.put("yData", prices);
        chart.put("minValue", prices.isEmpty() ? 0 : java.util.Collections.min(prices));
        chart.put("maxValue", prices.isEmpty() ? 0 : java.util.Collections.max(prices));
        return chart;
    }
}
