// Part of the stand-in for the app's backend server (see BackendServer): the owners' own homes, their contracts and the bids on homes, the userHouse/*, owner/* and bid/* paths of EsfArea.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's homes (table userHouses: added, updated and removed through the app's
 * forms, with the reference price of their community), the quick-sale contracts of those homes
 * (table ownerContracts), and the bids on second-hand homes (table bids).
 */
class EsfOwnerPaths extends Area {

    private static final String[] FITMENTS = {"", "毛坯", "简装", "精装", "豪装"};
    private static final String[] ORIENTATIONS = {"", "东", "南", "西", "北", "南北"};

    private final EsfArea esf;

    EsfOwnerPaths(EsfArea esf) {
        super(esf.server);
        this.esf = esf;
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        String house = FEATURE + "/userHouse/";
        routes.put(house + "houseList", this::houseList);
        routes.put(house + "houseAndEntrustList", this::houseAndEntrustList);
        routes.put(house + "houseDetail", this::houseDetail);
        routes.put(house + "saveAndUpdate", this::save);
        routes.put(house + "remove", this::remove);
        routes.put(house + "referencePrice", this::referencePrice);
        routes.put(house + "exceptSalePrice", this::expectedPrice);
        String owner = FEATURE + "/owner/";
        routes.put(owner + "queryMyHouses", this::myHouses);
        routes.put(owner + "getAuthenticationInfo", this::authenticationInfo);
        routes.put(owner + "queryAuthentication", this::houseAuthentication);
        routes.put(owner + "getQuicklyHt", this::contract);
        routes.put(owner + "saveQuicklyHt", this::saveContract);
        routes.put(owner + "updateQuicklyHt", this::saveContract);
        routes.put(owner + "transferImg", this::transferImages);
        routes.put(owner + "queryOwnerRecommend", this::ownerRecommend);
        String bid = FEATURE + "/bid/";
        routes.put(bid + "getMyBidRecord", this::myBids);
        routes.put(bid + "insert", this::bid);
        routes.put(bid + "myHouseMsg", this::bidNews);
        routes.put(bid + "saveFangUserBidWant", this::bidWant);
    }

    // ---- the user's homes ----

    private List<JSONObject> homesOf(JSONObject user) {
        return db.where("userHouses", "userId", user.get("id"));
    }

    /** A home of the user as MyAddHouseEntity reads it, priced at its community's average. */
    private JSONObject addHouse(JSONObject row) {
        JSONObject entity = copy(row);
        JSONObject com = esf.community(row.get("communityId"));
        double avg = com == null ? 0 : com.getDoubleValue("avgPrice");
        entity.put("houseName", row.getString("comName") + " " + row.getString("dgName") + row.getString("fhName"));
        entity.put("roomName", row.getIntValue("room") + "室" + (row.getIntValue("parlor") > 0 ? row.getIntValue("parlor") + "厅" : ""));
        entity.put("fitmentName", name(FITMENTS, row.getIntValue("fitment")));
        entity.put("orientationName", name(ORIENTATIONS, row.getIntValue("orientation")));
        entity.put("assessPrice", Math.round(avg * row.getDoubleValue("buildArea") / 100) / 100.0);
        entity.put("referencePrice", entity.get("assessPrice"));
        entity.put("cover", com == null ? null : com.getString("imageUrl"));
        return entity;
    }

    private static String name(String[] names, int id) {
        return id > 0 && id < names.length ? names[id] : "";
    }

    /** userHouse/houseList: the signed-in user's homes. */
    private JSONObject houseList(Request req) {
        JSONObject user = signedIn(req);
        return ok(wrap("houseInfoList", addHouses(homesOf(user))));
    }

    private JSONArray addHouses(List<JSONObject> rows) {
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            list.add(addHouse(row));
        }
        return list;
    }

    /**
     * userHouse/houseAndEntrustList: the user's homes and the entrusts (table entrusts) the user made,
     * as MyHouseEntity reads them (texts of orientation and fitment under *String; gpState 2 while
     * the entrust runs, 3 dealt, 1 cancelled or deleted).
     */
    private JSONObject houseAndEntrustList(Request req) {
        JSONObject user = signedIn(req);
        JSONArray entrusts = new JSONArray();
        for (JSONObject entrust : db.rows("entrusts")) {
            if (Db.same(entrust.get("userId"), user.get("id")) || Db.same(entrust.get("mobile"), user.get("mobile"))
                    || Db.same(entrust.get("userMobile"), user.get("mobile"))) {
                JSONObject view = copy(entrust);
                view.put("orientationString", view.remove("orientation"));
                view.put("fitmentString", view.remove("fitment"));
                view.put("entrustId", entrust.get("id"));
                view.put("rsType", entrust.get("entrustType"));
                view.put("buildArea", entrust.get("area"));
                view.put("cover", entrust.get("imageUrl"));
                view.put("updateTime", entrust.get("createTime"));
                int state = entrust.getIntValue("operateState");
                view.put("gpState", state == 3 ? 3 : state >= 4 ? 2 : 1);
                view.put("agent", db.find("agents", "id", entrust.get("agentId")));
                entrusts.add(view);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("entrustList", entrusts);
        data.put("houseInfoList", addHouses(homesOf(user)));
        return ok(data);
    }

    /** userHouse/houseDetail: one of the user's homes with its community's market, homes, rentals and latest deal. */
    private JSONObject houseDetail(Request req) {
        JSONObject user = signedIn(req);
        JSONObject row = db.find("userHouses", "id", req.str("id"));
        if (row == null || !Db.same(row.get("userId"), user.get("id"))) {
            return fail("房屋不存在");
        }
        JSONObject com = esf.community(row.get("communityId"));
        JSONObject data = new JSONObject(true);
        data.put("houseInfo", addHouse(row));
        data.put("agent", esf.agent(com.get("agentId")));
        List<String> months = EsfMarketPaths.months(esf);
        List<JSONObject> placeDeals = new ArrayList<>();
        for (JSONObject other : db.where("communities", "areaId", com.get("areaId"))) {
            placeDeals.addAll(esf.transactions(other.get("id")));
        }
        List<JSONObject> deals = esf.transactions(com.get("id"));
        List<Integer> place = EsfMarketPaths.monthly(months, placeDeals, com.getDoubleValue("avgPrice"));
        List<Integer> own = EsfMarketPaths.monthly(months, deals, com.getDoubleValue("avgPrice"));
        List<String> weeks = EsfMarketPaths.weeks(esf);
        List<Integer> placeWeeks = EsfMarketPaths.byPeriod(weeks, placeDeals, com.getDoubleValue("avgPrice"), EsfMarketPaths::weekOf);
        List<Integer> ownWeeks = EsfMarketPaths.byPeriod(weeks, deals, com.getDoubleValue("avgPrice"), EsfMarketPaths::weekOf);
        JSONObject market = new JSONObject(true);
        market.put("code", com.getString("placeCode"));
        market.put("codeName", com.getString("placeName"));
        market.put("parentCode", com.getString("areaCode"));
        market.put("lastMonthAvgPrice", com.getDoubleValue("avgPrice"));
        market.put("lastWeekAvgPrice", placeWeeks.get(placeWeeks.size() - 1));
        market.put("weekRate", EsfMarketPaths.weekRate(placeWeeks, com.getDoubleValue("avgPrice")));
        double last = com.getDoubleValue("lastMonthAvgPrice");
        market.put("monthRate", Math.round((com.getDoubleValue("avgPrice") - last) * 10000 / last) / 100.0);
        market.put("yearRate", place.isEmpty() ? 0 : Math.round((place.get(place.size() - 1) - place.get(0)) * 10000.0 / place.get(0)) / 100.0);
        market.put("levelAmount", db.where("esf", "areaId", com.get("areaId")).size());
        market.put("echatMonthInfo", EsfMarketPaths.chart(months, place));
        market.put("echatWeekInfo", EsfMarketPaths.chart(weeks, placeWeeks));
        data.put("placeFjHqRes", market);
        data.put("fjHqMonthChartData", chart(months, place, own));
        data.put("fjHqWeekChartData", chart(weeks, placeWeeks, ownWeeks));
        data.put("cjHistoryCount", deals.size());
        if (!deals.isEmpty()) {
            JSONObject deal = deals.get(0);
            JSONObject agent = esf.agent(deal.get("agentId"));
            JSONObject history = new JSONObject(true);
            history.put("id", deal.getIntValue("id"));
            history.put("lpName", com.getString("name"));
            history.put("buildArea", deal.getDoubleValue("buildArea"));
            history.put("room", deal.getIntValue("room"));
            history.put("hall", deal.getIntValue("hall"));
            history.put("toilet", deal.getIntValue("toilet"));
            history.put("cjDate", EsfArea.time(deal.getString("cjDate")));
            history.put("cjPrice", deal.getDoubleValue("cjPrice"));
            history.put("cjUnitPrice", Math.round(EsfMarketPaths.unitPrice(deal)));
            history.put("cjPriceString", EsfArea.text(deal.getDoubleValue("cjPrice")) + "万");
            history.put("cjWId", agent.getString("workerId"));
            history.put("cjWName", agent.getString("name"));
            history.put("cjType", 1);
            data.put("cjHistory", history);
        }
        data.put("esfList", esf.entities(db.where("esf", "communityId", com.get("id"))));
        data.put("zfList", db.where("zf", "communityId", com.get("id")));
        return ok(data);
    }

    /** The prices of the area and of the community in each period, as the owner's chart reads them. */
    private static JSONObject chart(List<String> periods, List<Integer> place, List<Integer> own) {
        JSONObject chart = new JSONObject(true);
        chart.put("month", periods);
        chart.put("placeValue", place);
        chart.put("xqValue", own);
        List<Integer> all = new ArrayList<>(place);
        all.addAll(own);
        chart.put("minValue", all.isEmpty() ? 0 : java.util.Collections.min(all));
        chart.put("maxValue", all.isEmpty() ? 0 : java.util.Collections.max(all));
        return chart;
    }

    /** userHouse/saveAndUpdate: adds a home to the user's (no id) or updates the user's home of that id. */
    private JSONObject save(Request req) {
        JSONObject user = signedIn(req);
        JSONObject com = required(esf.community(req.str("comId")), "请选择小区");
        if (EsfArea.number(req.str("buildArea", ""), 0) <= 0) {
            return fail("请填写建筑面积");
        }
        JSONObject row;
        if (req.str("id") != null) {
            row = db.find("userHouses", "id", req.str("id"));
            if (row == null || !Db.same(row.get("userId"), user.get("id"))) {
                return fail("房屋不存在");
            }
        } else {
            row = new JSONObject(true);
            row.put("id", db.nextId("userHouses", "id"));
            row.put("userId", user.getIntValue("id"));
            row.put("status", 1);
            row.put("isEntrust", 0);
            row.put("createDate", java.time.LocalDate.now().toString());
        }
        synchronized (row) {
            row.put("communityId", com.getIntValue("id"));
            row.put("comId", com.getString("id"));
            row.put("comName", com.getString("name"));
            row.put("cityCode", com.getString("cityCode"));
            row.put("cityName", com.getString("cityName"));
            for (String field : new String[]{"dgName", "fhName", "layerName"}) {
                row.put(field, req.str(field, ""));
            }
            for (String field : new String[]{"dgId", "fhId", "layerId", "room", "fitment", "orientation", "layerTotal"}) {
                row.put(field, req.intParam(field, 0));
            }
            row.put("buildArea", EsfArea.number(req.str("buildArea"), 0));
            row.put("updateDate", System.currentTimeMillis());
        }
        if (req.str("id") == null) {
            db.insert("userHouses", row);
        }
        return ok(wrap("id", row.getString("id")));
    }

    /** userHouse/remove: removes the user's home of that id. */
    private JSONObject remove(Request req) {
        JSONObject user = signedIn(req);
        JSONObject row = db.find("userHouses", "id", req.str("id"));
        if (row == null || !Db.same(row.get("userId"), user.get("id"))) {
            return fail("房屋不存在");
        }
        db.delete("userHouses", row);
        return ok(wrap("id", row.getString("id")));
    }

    /** userHouse/referencePrice: the community's reference price per ㎡, and for a size sent the total (万). */
    private JSONObject referencePrice(Request req) {
        JSONObject com = required(esf.community(req.str("comId")), "请选择小区");
        double avg = com.getDoubleValue("avgPrice");
        JSONObject data = new JSONObject(true);
        data.put("referencePrice", avg);
        double area = EsfArea.number(req.str("buildArea", ""), 0);
        data.put("referenceTotalPrice", Math.round(avg * area / 100) / 100.0);
        return ok(data);
    }

    /** userHouse/exceptSalePrice: the community's average dealt and asking prices per ㎡. */
    private JSONObject expectedPrice(Request req) {
        JSONObject com = required(esf.community(req.str("comId")), "小区不存在");
        double sum = 0;
        List<JSONObject> deals = esf.transactions(com.get("id"));
        for (JSONObject deal : deals) {
            sum += EsfMarketPaths.unitPrice(deal);
        }
        List<JSONObject> homes = db.where("esf", "communityId", com.get("id"));
        JSONObject data = new JSONObject(true);
        data.put("avgCjPrice", deals.isEmpty() ? com.getDoubleValue("avgPrice") : Math.round(sum / deals.size()));
        data.put("avgSalePrice", homes.isEmpty() ? com.getDoubleValue("avgPrice") : Math.round(EsfArea.average(homes, "saleUnitPrice")));
        return ok(data);
    }

    /** owner/queryMyHouses: the user's homes as MyHouseEntity, a page of them under myHouses. */
    private JSONObject myHouses(Request req) {
        JSONObject user = signedIn(req);
        List<JSONObject> rows = homesOf(user);
        JSONArray list = new JSONArray();
        for (JSONObject row : slice(rows, req)) {
            JSONObject com = esf.community(row.get("communityId"));
            JSONObject house = new JSONObject(true);
            house.put("houseId", row.getIntValue("id"));
            house.put("comId", row.getIntValue("communityId"));
            house.put("comName", row.getString("comName"));
            for (String field : new String[]{"dgId", "dgName", "fhName", "buildArea", "room", "parlor", "fitment", "orientation", "cityCode"}) {
                house.put(field, row.get(field));
            }
            house.put("fitmentString", name(FITMENTS, row.getIntValue("fitment")));
            house.put("orientationString", name(ORIENTATIONS, row.getIntValue("orientation")));
            house.put("avgPrice", com.getDoubleValue("avgPrice"));
            house.put("salePrice", Math.round(com.getDoubleValue("avgPrice") * row.getDoubleValue("buildArea") / 10000));
            house.put("cover", com.getString("imageUrl"));
            house.put("rsType", 2);
            house.put("time", row.getLongValue("updateDate"));
            house.put("updateTime", row.getLongValue("updateDate"));
            house.put("agent", esf.agent(com.get("agentId")));
            list.add(house);
        }
        return paged(wrap("myHouses", pageOf(list, rows.size(), req)), rows.size(), req);
    }

    // ---- authentication and the quick-sale contract ----

    /** owner/getAuthenticationInfo: the user's real-name authentication (table ownerAuthentications), none until made. */
    private JSONObject authenticationInfo(Request req) {
        JSONObject user = signedIn(req);
        JSONObject data = new JSONObject(true);
        data.put("authenticationInfo", db.find("ownerAuthentications", "customerId", user.get("id")));
        data.put("certificationUrl", "{host}/wap/owner/certification.html?userId=" + user.get("id"));
        data.put("entrustUser", !homesOf(user).isEmpty());
        return ok(data);
    }

    /** owner/queryAuthentication: the property-right check of the home fhId/houseId: status 0 until its contract is saved, then 1 (in review). */
    private JSONObject houseAuthentication(Request req) {
        JSONObject user = signedIn(req);
        String fhId = req.any("houseId", "fhId");
        JSONObject contract = contractOf(user, fhId);
        JSONObject result = new JSONObject(true);
        result.put("fhId", fhId);
        result.put("status", contract == null ? 0 : 1);
        result.put("reason", contract == null ? "未提交产权信息" : "审核中");
        result.put("certificateNo", contract == null ? null : contract.getString("certificateNo"));
        result.put("certificateImgs", contract == null ? null : contract.getString("cqImgs"));
        return ok(wrap("result", result));
    }

    private JSONObject contractOf(JSONObject user, String fhId) {
        for (JSONObject contract : db.where("ownerContracts", "fhId", fhId)) {
            if (Db.same(contract.get("userId"), user.get("id"))) {
                return contract;
            }
        }
        return null;
    }

    /** owner/getQuicklyHt: the saved contract of the home fhId, else one filled from the user's home of that room number. */
    private JSONObject contract(Request req) {
        JSONObject user = signedIn(req);
        String fhId = req.str("fhId");
        JSONObject model = new JSONObject(true);
        JSONObject home = null;
        for (JSONObject row : homesOf(user)) {
            if (Db.same(row.get("fhId"), fhId) || Db.same(row.get("id"), fhId)) {
                home = row;
            }
        }
        JSONObject contract = contractOf(user, fhId);
        if (home == null && contract == null) {
            return fail("房屋不存在");
        }
        if (home != null) {
            model.put("buildArea", home.getString("buildArea"));
            model.put("comName", home.getString("comName"));
            model.put("dgName", home.getString("dgName"));
            model.put("fhName", home.getString("fhName"));
            model.put("workerId", esf.agent(esf.community(home.get("communityId")).get("agentId")).getString("workerId"));
        }
        model.put("certificateStatus", contract == null ? 1 : 2);
        model.put("sign", contract != null);
        model.put("isSign", contract != null);
        if (contract != null) {
            model.put("purchaseYear", contract.getInteger("purchaseYear"));
            model.put("isOnly", contract.getInteger("isOnly"));
            model.put("certificateNo", contract.getString("certificateNo"));
            model.put("rightType", contract.getInteger("rightType"));
            model.put("buildArea", contract.getString("buildArea"));
            model.put("quicklyHt", contract);
        }
        return ok(wrap("quicklyHtModel", model));
    }

    /** owner/saveQuicklyHt and owner/updateQuicklyHt: keeps the contract form of the home fhId; answers its page. */
    private JSONObject saveContract(Request req) {
        JSONObject user = signedIn(req);
        String fhId = req.str("fhId");
        if (fhId == null) {
            return fail("缺少房屋信息");
        }
        JSONObject contract = contractOf(user, fhId);
        if (contract == null) {
            contract = new JSONObject(true);
            long id = db.nextId("ownerContracts", "id");
            contract.put("id", id);
            contract.put("userId", user.get("id"));
            contract.put("htbh", req.str("htbh") != null ? req.str("htbh") : "HT" + id);
            db.insert("ownerContracts", contract);
        }
        synchronized (contract) {
            for (Map.Entry<String, String> param : req.params.entrySet()) {
                // the token and user id of the request name the signer, not the contract
                if ("token".equals(param.getKey()) || "userId".equals(param.getKey())) {
                    continue;
                }
                if (!"htbh".equals(param.getKey()) || contract.get("htbh") == null) {
                    contract.put(param.getKey(), param.getValue());
                }
            }
            contract.put("updateTime", System.currentTimeMillis());
        }
        JSONObject data = new JSONObject(true);
        data.put("url", "{host}/wap/owner/contract.html?htbh=" + contract.getString("htbh"));
        data.put("result", "success");
        return ok(data);
    }

    /** owner/transferImg: the uploaded image URLs sent, kept as the platform's (joined with ","). */
    private JSONObject transferImages(Request req) {
        List<String> urls = split(req.str("imageUrls"));
        if (urls.isEmpty()) {
            return fail("请上传图片");
        }
        JSONObject pic = new JSONObject();
        pic.put("data", String.join(",", urls));
        return ok(wrap("result", pic));
    }

    /** owner/queryOwnerRecommend: the owner's own words and photos of the home (rsType 1: a rental of table zf, else a home of table esf). */
    private JSONObject ownerRecommend(Request req) {
        JSONObject row = required(house("1".equals(req.str("rsType")) ? "zf" : "esf", req.str("houseId")), "房源不存在或已下架");
        JSONObject data = new JSONObject();
        String content = row.getString("remark") != null ? row.getString("remark") : row.getString("description");
        if (content != null) {
            JSONArray images = row.getJSONArray("images");
            JSONObject review = new JSONObject(true);
            review.put("content", content);
            String pictures = images == null ? row.getString("imageUrl") : String.join(",", images.toJavaList(String.class));
            review.put("picturesPath", pictures);
            review.put("originPicturePath", pictures);
            review.put("updateTime", row.getLongValue("lupDate"));
            data.put("recommendBySelf", review);
        }
        return ok(data);
    }

    // ---- bids ----

    /** bid/getMyBidRecord: the signed-in user's bids on the home, the latest first, with the home's agent. */
    private JSONObject myBids(Request req) {
        JSONObject home = required(house("esf", req.str("houseId")), "房源不存在或已下架");
        JSONObject user = req.user();
        List<JSONObject> bids = new ArrayList<>();
        for (JSONObject bid : db.where("bids", "houseId", home.get("id"))) {
            if (user != null && Db.same(bid.get("userId"), user.get("id"))) {
                bids.add(bid);
            }
        }
        bids = EsfArea.sortBy(bids, "createDate", true);
        JSONObject data = new JSONObject(true);
        data.put("agent", esf.agent(home.get("agentId")));
        data.put("times", bids.size());
        data.put("bidPrice", bids.isEmpty() ? 0 : bids.get(0).getDoubleValue("bidPrice"));
        data.put("bidList", bids);
        if (!bids.isEmpty() && bids.get(0).get("userWant") != null) {
            data.put("userWant", bids.get(0).get("userWant"));
        }
        return ok(data);
    }

    /** bid/insert: the signed-in user's bid (万) on the home. */
    private JSONObject bid(Request req) {
        JSONObject user = signedIn(req);
        JSONObject home = required(house("esf", req.str("houseId")), "房源不存在或已下架");
        double price = EsfArea.number(req.str("price", ""), 0);
        if (price <= 0) {
            return fail("请输入出价金额");
        }
        long now = System.currentTimeMillis();
        JSONObject bid = new JSONObject(true);
        bid.put("id", db.nextId("bids", "id"));
        bid.put("houseId", home.getIntValue("id"));
        bid.put("houseType", req.intParam("houseType", 2));
        bid.put("userId", user.getIntValue("id"));
        bid.put("mobile", user.getString("mobile"));
        bid.put("workerId", req.str("workerId", home.getString("agentId")));
        bid.put("bidPrice", price);
        bid.put("hidePrice", text(price));
        bid.put("priceStatus", price >= home.getDoubleValue("salePrice") ? 1 : 0);
        bid.put("dkStatus", 0);
        bid.put("createDate", now);
        bid.put("updateDate", now);
        db.insert("bids", bid);
        return ok(wrap("businessId", bid.getIntValue("id")));
    }

    private static String text(double price) {
        return EsfArea.text(price) + "万";
    }

    /** bid/myHouseMsg: the bids the user made and the bids on the user's homes, newest first, a page under bidList. */
    private JSONObject bidNews(Request req) {
        JSONObject user = signedIn(req);
        List<JSONObject> bids = new ArrayList<>();
        for (JSONObject bid : db.rows("bids")) {
            if (Db.same(bid.get("userId"), user.get("id"))) {
                bids.add(bid);
            }
        }
        bids = EsfArea.sortBy(bids, "createDate", true);
        JSONArray list = new JSONArray();
        for (JSONObject bid : slice(bids, req)) {
            JSONObject home = db.find("esf", "id", bid.get("houseId"));
            JSONObject item = new JSONObject(true);
            item.put("id", bid.getIntValue("id"));
            item.put("bidId", bid.getIntValue("id"));
            item.put("bidPrice", bid.getDoubleValue("bidPrice"));
            item.put("houseId", bid.getString("houseId"));
            item.put("userId", bid.getString("userId"));
            item.put("workerId", bid.getIntValue("workerId"));
            item.put("createDate", bid.getLongValue("createDate"));
            item.put("updateDate", bid.getLongValue("updateDate"));
            item.put("status", bid.getIntValue("priceStatus"));
            item.put("rsType", 2);
            if (home != null) {
                item.put("comName", home.getString("comName"));
                item.put("houseName", home.getString("title"));
                item.put("salePrice", home.getDoubleValue("salePrice"));
                item.put("floor", home.getString("floorStr"));
                item.put("bidAgent", esf.agent(bid.get("workerId")));
                item.put("yzAgent", esf.agent(home.get("agentId")));
            }
            JSONObject want = bid.getJSONObject("userWant");
            if (want != null) {
                item.put("payType", want.getIntValue("payType"));
                item.put("firstPayTime", want.getIntValue("firstPayTime"));
                item.put("seeHouseTime", want.getIntValue("seeHouseTime"));
            }
            list.add(item);
        }
        return paged(wrap("bidList", pageOf(list, bids.size(), req)), bids.size(), req);
    }

    /** bid/saveFangUserBidWant: keeps the buyer's payment and viewing wishes with the bid. */
    private JSONObject bidWant(Request req) {
        JSONObject user = signedIn(req);
        JSONObject bid = db.find("bids", "id", req.str("bidId"));
        if (bid == null || !Db.same(bid.get("userId"), user.get("id"))) {
            return fail("出价记录不存在");
        }
        JSONObject want = new JSONObject(true);
        want.put("id", bid.getIntValue("id"));
        want.put("bidId", bid.getIntValue("id"));
        want.put("userId", user.getIntValue("id"));
        want.put("workerId", req.str("workerId", bid.getString("workerId")));
        want.put("payType", req.intParam("payType", 0));
        want.put("firstPayTime", req.intParam("firstPayTime", 0));
        want.put("seeHouseTime", req.intParam("seeHouseTime", 0));
        want.put("status", 1);
        want.put("createDate", java.time.LocalDate.now().toString());
        synchronized (bid) {
            if (req.number("bidPrice") != null) {
                bid.put("bidPrice", req.number("bidPrice"));
            }
            bid.put("userWant", want);
        }
        return ok("已保存");
    }
}
