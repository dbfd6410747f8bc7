// Part of the stand-in for the app's backend server (see BackendServer): favourites, entrusts and house cards of the agents area.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * collection/*, entrustNew/* and housecard/* for {@link AgentArea}.
 * <ul>
 * <li>favourites (userId, houseType, houseId, layoutId, remark, createTime): houseType 1 rental
 * ("zf"), 2 second-hand ("esf"), 3 new home ("xf"), 4 community ("communities"), 5 a layout of a
 * new home (houseId = the project, layoutId = one of its "layouts"). Lists show the home records as
 * they are now, with the favourite's remark; a followed new home lists its followed layouts.</li>
 * <li>entrusts (EntrustEntity's fields, userId, agentId): applying keeps one (or resubmits the
 * user's own by id) with the agent who lists homes in that community, else the first agent.</li>
 * <li>houseCards (HelpMeFindHouseRemoteEntity's fields, object = the owner's mobile or device
 * uuid, objectType): the homes of a card are the records of "esf" (buy) or "zf" (rent) within its
 * price and area ranges; submitHouseCard keeps the card an agent sent for the user.</li>
 * </ul>
 */
class FavouritePaths extends Area {

    /** houseType -> the table of its home records. */
    private static final String[] TABLES = {null, "zf", "esf", "xf", "communities", "xf"};
    /** houseType -> the list's field in the answer. */
    private static final String[] LISTS = {null, "zfs", "esfs", "xfs", "xqs", "xfs"};
    /** houseType -> the field of its home record that counts the home's followers (the lists and details read it). */
    private static final String[] COUNTS = {null, "followerCount", "collectionCount", "followerCount", "followerCount", null};
    /** "No upper limit" of a house card's price or area. */
    private static final int UNLIMITED = 999999;

    private final AgentArea agents;

    FavouritePaths(BackendServer server, AgentArea agents) {
        super(server);
        this.agents = agents;
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        routes.put(FEATURE + "/collection/saveHouseCollectionV2", new Handler() {
            public JSONObject handle(Request req) {
                return save(req, req.intParam("houseType", 0), req.str("houseId"), null);
            }
        });
        routes.put(FEATURE + "/collection/saveCommunityCollection", new Handler() {
            public JSONObject handle(Request req) {
                return save(req, 4, req.str("comId"), null);
            }
        });
        routes.put(FEATURE + "/collection/saveLayoutCollection", new Handler() {
            public JSONObject handle(Request req) {
                if ("0".equals(req.str("status"))) {
                    return remove(req, 5, req.str("houseId"), req.str("layoutId"));
                }
                return save(req, 5, req.str("houseId"), req.str("layoutId"));
            }
        });
        routes.put(FEATURE + "/collection/deleteHouseCollection", new Handler() {
            public JSONObject handle(Request req) {
                return remove(req, req.intParam("houseType", 0), req.str("houseId"), null);
            }
        });
        routes.put(FEATURE + "/collection/deleteCommunityCollection", new Handler() {
            public JSONObject handle(Request req) {
                return remove(req, 4, req.str("comId"), null);
            }
        });
        routes.put(FEATURE + "/collection/deleteHouseCollectionBatch", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                String ids = req.str("houseIds");
                int removed = 0;
                for (String id : ids == null ? new String[0] : ids.split(",")) {
                    JSONObject favourite = favourite(user, req.intParam("houseType", 0), id.trim(), null);
                    if (favourite != null && db.delete("favourites", favourite)) {
                        count(favourite, -1);
                        removed++;
                    }
                }
                return removed == 0 ? fail("请选择一个项目") : ok(wrap("count", removed));
            }
        });
        routes.put(FEATURE + "/collection/queryCommunityWhetherCollected", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                return ok(wrap("collected", favourite(user, 4, req.str("comId"), null) != null));
            }
        });
        routes.put(FEATURE + "/collection/updateHouseRemark", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                JSONObject favourite = required(favourite(user, req.intParam("houseType", 0), req.str("houseId"), null), "请先关注该房源");
                String remark = req.str("remark");
                if (remark != null && remark.length() > 200) {
                    return fail("备注不能超过200字");
                }
                favourite.put("remark", remark);
                return ok(wrap("remark", remark));
            }
        });
        routes.put(FEATURE + "/collection/saveUserTipView", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                JSONObject tip = new JSONObject(true);
                tip.put("userId", user.get("id"));
                tip.put("type", req.str("type"));
                tip.put("createTime", System.currentTimeMillis());
                db.insert("tipViews", tip);
                return ok(wrap("type", req.str("type")));
            }
        });
        Handler list = new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                int type = req.intParam("houseType", 2);
                if (type < 1 || type > 4) {
                    return fail("参数错误");
                }
                List<JSONObject> homes = homes(user, type);
                JSONObject data = new JSONObject(true);
                data.put(LISTS[type], page(homes, req));
                for (String count : new String[]{"comFreshHouse", "comSunPan", "xfDiscount", "zfRecentCutPrice", "esfRecentCutPrice", "esfLessThanLast"}) {
                    data.put(count, 0);
                }
                return paged(data, homes.size(), req);
            }
        };
        routes.put(FEATURE + "/collection/queryMyHouseCollection", list);
        routes.put(FEATURE + "/collection/queryMyHouseCollectionNew", list);
        routes.put(FEATURE + "/collection/queryMyCommunityCollection", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                List<JSONObject> homes = homes(user, 4);
                return paged(wrap("communities", page(homes, req)), homes.size(), req);
            }
        });

        routes.put(FEATURE + "/entrustNew/applyEntrust", new Handler() {
            public JSONObject handle(Request req) {
                return applyEntrust(req);
            }
        });
        routes.put(FEATURE + "/entrustNew/queryEntrustList", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject entrust : AgentArea.newestFirst(db.where("entrusts", "userId", user.get("id")), "createTime")) {
                    rows.add(entrustView(entrust, req));
                }
                return paged(wrap("entrusts", page(rows, req)), rows.size(), req);
            }
        });

        Handler cards = new Handler() {
            public JSONObject handle(Request req) {
                JSONArray list = new JSONArray();
                for (JSONObject card : cards(req.any("object", "mobile", "ssId"))) {
                    if (req.str("cityCode") == null || req.str("cityCode").equals(card.getString("cityCode"))) {
                        list.add(card);
                    }
                }
                return ok(list.toJSONString());
            }
        };
        routes.put(FEATURE + "/housecard", cards);
        routes.put(FEATURE + "/housecard/queryHouseCardList", cards);
        routes.put(FEATURE + "/housecard/submitHouseCard", new Handler() {
            public JSONObject handle(Request req) {
                String owner = req.str("object");
                JSONObject card = db.find("houseCards", "cardId", req.str("cardId"));
                if (card == null) {
                    card = db.find("houseCards", "launchId", req.str("launchId"));
                }
                if (owner == null) {
                    return fail("请先登录");
                }
                if (card == null) {
                    return fail("找房卡不存在");
                }
                if (card.getString("object") != null && !owner.equals(card.getString("object"))) {
                    return fail("该找房卡已被确认");
                }
                card.put("object", owner);
                card.put("objectType", req.str("objectType"));
                card.put("workerNo", req.str("workerNo", card.getString("workerNo")));
                card.put("status", 1);
                card.put("updateTime", String.valueOf(System.currentTimeMillis()));
                return ok(card.toJSONString());
            }
        });
        routes.put(FEATURE + "/housecard/queryHouseCardIncludeHouse", new Handler() {
            public JSONObject handle(Request req) {
                String type = req.str("type", "1");
                JSONObject card = null;
                for (String owner : new String[]{req.str("mobile"), req.str("ssId")}) {
                    for (JSONObject candidate : cards(owner)) {
                        if (card == null && type.equals(candidate.getString("type"))) {
                            card = candidate;
                        }
                    }
                }
                if (card == null) {
                    return fail("暂无找房卡");
                }
                boolean buy = "1".equals(type);
                JSONObject user = req.user();
                JSONArray homes = new JSONArray();
                for (JSONObject home : db.rows(buy ? "esf" : "zf")) {
                    if (within(home, buy ? "salePrice" : "rentPrice", card.getIntValue("minPrice"), card.getIntValue("maxPrice"))
                            && within(home, "buildingArea", card.getIntValue("minHouseArea"), card.getIntValue("maxHouseArea"))) {
                        JSONObject view = homeView(home, null);
                        view.put("collected", user != null && favourite(user, buy ? 2 : 1, view.getString("houseId"), null) != null);
                        homes.add(view);
                    }
                }
                JSONObject data = wrap(buy ? "esfList" : "zfList", homes);
                data.put("updateTime", card.getString("updateTime"));
                return ok(data);
            }
        });
    }

    private JSONObject save(Request req, int type, String houseId, String layoutId) {
        JSONObject user = signedIn(req);
        if (type < 1 || type > 5 || home(type, houseId) == null) {
            return fail(type == 4 ? "小区不存在" : "房源不存在");
        }
        if (favourite(user, type, houseId, layoutId) == null) {
            JSONObject favourite = new JSONObject(true);
            favourite.put("id", db.nextId("favourites", "id"));
            favourite.put("userId", user.get("id"));
            favourite.put("houseType", type);
            favourite.put("houseId", houseId);
            favourite.put("layoutId", layoutId);
            favourite.put("remark", null);
            favourite.put("createTime", System.currentTimeMillis());
            db.insert("favourites", favourite);
            count(favourite, 1);
        }
        return ok(wrap("collected", true));
    }

    private JSONObject remove(Request req, int type, String houseId, String layoutId) {
        JSONObject user = signedIn(req);
        JSONObject favourite = required(favourite(user, type, houseId, layoutId), "您还没有关注该房源");
        db.delete("favourites", favourite);
        count(favourite, -1);
        return ok(wrap("collected", false));
    }

    /** Adds step to the followers that the favourite's home record counts. */
    private void count(JSONObject favourite, int step) {
        int type = favourite.getIntValue("houseType");
        JSONObject home = home(type, favourite.getString("houseId"));
        if (home != null && COUNTS[type] != null) {
            home.put(COUNTS[type], home.getIntValue(COUNTS[type]) + step);
        }
    }

    private JSONObject favourite(JSONObject user, int type, String houseId, String layoutId) {
        for (JSONObject favourite : db.where("favourites", "userId", user.get("id"))) {
            if (favourite.getIntValue("houseType") == type && Db.same(favourite.get("houseId"), houseId)
                    && (layoutId == null || Db.same(favourite.get("layoutId"), layoutId))) {
                return favourite;
            }
        }
        return null;
    }

    /** The home record of the type by its id (or houseId). */
    private JSONObject home(int type, String id) {
        if (type < 1 || type >= TABLES.length || id == null) {
            return null;
        }
        JSONObject home = db.find(TABLES[type], "id", id);
        return home != null ? home : db.find(TABLES[type], "houseId", id);
    }

    /**
     * The user's favourite homes of the type, newest first, as the list entities read them; new
     * homes carry their favourite layouts in xfLayoutList.
     */
    private List<JSONObject> homes(JSONObject user, int type) {
        List<JSONObject> homes = new ArrayList<>();
        List<JSONObject> favourites = AgentArea.newestFirst(db.where("favourites", "userId", user.get("id")), "createTime");
        List<String> projects = new ArrayList<>();
        for (JSONObject favourite : favourites) {
            int kind = favourite.getIntValue("houseType");
            boolean layout = type == 3 && kind == 5;
            if (kind != type && !layout || projects.contains(favourite.getString("houseId"))) {
                continue;
            }
            JSONObject home = home(kind, favourite.getString("houseId"));
            if (home == null) {
                continue;
            }
            JSONObject view = homeView(home, favourite);
            if (kind == 2) {
                view.put("attributes", EsfArea.attributes(home));
            } else if (kind == 1) {
                view.put("attributes", wrap("followerCount", home.get("followerCount")));
            } else if (kind == 4) {
                view.putAll(server.esf().xqEntity(home));
                JSONObject attributes = wrap("followerCount", home.get("followerCount"));
                attributes.put("esfHouseInfo", communityHomes("esf", home));
                attributes.put("zfHouseInfo", communityHomes("zf", home));
                view.put("attributes", attributes);
            } else if (kind == 3) {
                JSONObject row = server.newHomes().view(home);
                row.getJSONObject("attributes").put("remark", favourite.get("remark"));
                view.put("attributes", row.get("attributes"));
                view.put("discount", row.get("discount"));
            }
            if (type == 3) {
                projects.add(favourite.getString("houseId"));
                view.put("xfLayoutList", layouts(user, home));
            }
            homes.add(view);
        }
        return homes;
    }

    /** The community's homes of the table ("esf" for sale, "zf" to rent), newest first, as XQEntity.EsfsBean / ZfsBean read them. */
    private JSONArray communityHomes(String table, JSONObject com) {
        JSONArray homes = new JSONArray();
        for (JSONObject home : EsfArea.sortBy(db.where(table, "communityId", com.get("id")), "lupDate", true)) {
            homes.add(homeView(home, null));
        }
        return homes;
    }

    /** The layouts of the project that the user follows, as XFLayoutEntity reads them (from the project's "layouts"). */
    private JSONArray layouts(JSONObject user, JSONObject project) {
        JSONArray layouts = new JSONArray();
        JSONArray all = project.getJSONArray("layouts");
        for (JSONObject favourite : db.where("favourites", "userId", user.get("id"))) {
            if (favourite.getIntValue("houseType") != 5 || !Db.same(favourite.get("houseId"), project.get("id"))) {
                continue;
            }
            JSONObject view = wrap("prodId", favourite.get("layoutId"));
            for (Object item : all == null ? new JSONArray() : all) {
                JSONObject layout = (JSONObject) item;
                if (Db.same(layout.get("id"), favourite.get("layoutId"))) {
                    JSONArray images = layout.getJSONArray("imageList");
                    view.put("houseName", layout.getString("structure"));
                    view.put("room", layout.getIntValue("rooms"));
                    view.put("buildArea", number(layout.getString("buildArea")));
                    view.put("forwardStr", layout.getString("forwardStr"));
                    view.put("imageList", images);
                    view.put("layoutUrl", images == null || images.isEmpty() ? null : images.getString(0));
                }
            }
            layouts.add(view);
        }
        return layouts;
    }

    /** The number at the start of a text such as "89" or "约783万" (0 when none). */
    private static double number(String text) {
        java.util.regex.Matcher number = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(text == null ? "" : text);
        return number.find() ? Double.parseDouble(number.group()) : 0;
    }

    /** A home record as the list entities read it: houseId, on sale, and the favourite's state. */
    private static JSONObject homeView(JSONObject home, JSONObject favourite) {
        JSONObject view = copy(home);
        if (!view.containsKey("houseId")) {
            view.put("houseId", home.get("id"));
        }
        if (!view.containsKey("saleStatus")) {
            view.put("saleStatus", 1);
        }
        if (!view.containsKey("state")) {
            view.put("state", 1);
        }
        if (favourite != null) {
            view.put("collected", true);
            view.put("collectioned", 1);
            view.put("remark", favourite.get("remark"));
            view.put("collectTime", favourite.get("createTime"));
        }
        return view;
    }

    private JSONObject applyEntrust(Request req) {
        JSONObject user = signedIn(req);
        int houseType = req.intParam("houseType", 0);
        if (req.str("comName") == null || req.str("fhName") == null) {
            return fail("请选择小区和房号");
        }
        if (req.str("userName") == null) {
            return fail("请输入您的称呼");
        }
        Double sale = req.number("salePrice"), rent = req.number("rentPrice");
        if (houseType < 1 || houseType > 3 || houseType != 1 && (sale == null || sale <= 0) || houseType != 2 && (rent == null || rent <= 0)) {
            return fail("请输入期望价格");
        }
        JSONObject entrust;
        if (req.str("id") != null) {
            entrust = db.find("entrusts", "id", req.str("id"));
            if (entrust == null || !Db.same(entrust.get("userId"), user.get("id"))) {
                return fail("委托不存在");
            }
        } else {
            entrust = new JSONObject(true);
            entrust.put("id", db.nextId("entrusts", "id"));
            entrust.put("userId", user.get("id"));
            db.insert("entrusts", entrust);
        }
        for (String field : new String[]{"cityCode", "cityName", "comName", "dgName", "layerName", "fhName", "userName", "userPhone", "telQh"}) {
            entrust.put(field, req.str(field));
        }
        for (String field : new String[]{"comId", "dgId", "layerId", "fhId", "sex", "entrustType"}) {
            entrust.put(field, req.intParam(field, 0));
        }
        entrust.put("type", houseType);
        entrust.put("houseType", houseType);
        entrust.put("salePrice", houseType == 1 ? 0 : sale);
        entrust.put("rentPrice", houseType == 2 ? 0 : rent);
        entrust.put("houseId", req.intParam("houseInfoId", 0));
        entrust.put("operateState", 0);
        entrust.put("cancelMessage", null);
        entrust.put("createTime", System.currentTimeMillis());
        entrust.put("agentId", entrustAgent(entrust.getString("comId")));
        JSONObject result = copy(entrust);
        JSONObject agent = db.find("agents", "id", entrust.get("agentId"));
        result.put("workerId", agent == null ? null : agent.getString("workerId"));
        result.put("fhId", entrust.getIntValue("fhId") > 0 ? entrust.getString("fhId") : null);
        result.put("status", 0);
        return ok(wrap("result", result));
    }

    /** The agent who lists homes in the community, else the first agent. */
    private Object entrustAgent(String comId) {
        for (String table : new String[]{"esf", "zf"}) {
            for (JSONObject home : db.where(table, "communityId", comId)) {
                if (home.get("agentId") != null) {
                    return home.get("agentId");
                }
            }
        }
        List<JSONObject> all = db.rows("agents");
        return all.isEmpty() ? null : all.get(0).get("id");
    }

    /** An entrust as EntrustEntity reads it: with its agent and the rating the user gave for it. */
    private JSONObject entrustView(JSONObject entrust, Request req) {
        JSONObject view = copy(entrust);
        JSONObject agent = db.find("agents", "id", entrust.get("agentId"));
        view.put("agent", agent == null ? null : agents.agentView(agent, req));
        JSONObject community = db.find("communities", "id", entrust.get("comId"));
        if (community != null && view.get("imageUrl") == null) {
            view.put("imageUrl", community.get("imageUrl"));
        }
        JSONObject comment = null;
        for (JSONObject evaluation : db.where("evaluations", "orderId", entrust.get("id"))) {
            if ("2".equals(evaluation.getString("orderType"))) {
                comment = evaluation;
            }
        }
        view.put("customerComment", comment);
        return view;
    }

    private List<JSONObject> cards(String owner) {
        return owner == null ? new ArrayList<JSONObject>() : AgentArea.newestFirst(db.where("houseCards", "object", owner), "updateTime");
    }

    private static boolean within(JSONObject home, String field, int min, int max) {
        Double low = min <= 0 ? null : (double) min, high = max <= 0 || max >= UNLIMITED ? null : (double) max;
        return low == null && high == null || between(home, field, low, high);
    }
}
