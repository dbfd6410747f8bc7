// Part of the stand-in for the app's backend server (see BackendServer): agents and shops, ratings, house cards, favourites, entrusts and reports.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.avchat.AVChatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The agent paths, over data/agent.json: agent/* (profiles,
 * batches, evaluation lists, "my agents", concern), nearbybranch/* (shops by distance), comment/*
 * and evaluate/* (ratings), videochat/*, qa/* and report/*. Favourites, entrusts and house cards
 * are answered by {@link FavouritePaths}.
 * <p>
 * Tables: agents (id, workerId, workerNo = IM account, shopId ...), shops, evaluations (one rating
 * of an agent: workerId, userId, scores, content), commentSlots (the rating a chat invites: userId,
 * workerId, evaluationId once rated), agentConcerns (userId, workerId), reports, questions,
 * complaints, suggestions, codes (cities and banks of the payout form), videoChatRooms. An agent's
 * score, rating count and listed homes are computed at request time from evaluations and the
 * tables "esf" and "zf" (by agentId).
 */
class AgentArea extends Area {

    /** Reports one user may file in a day. */
    static final int REPORTS_PER_DAY = 3;
    /**
     * Milliseconds in 24 hours (86,400,000). The report limits use it as a rolling window back
     * from now, not as a calendar day, so a report filed at 23:00 still counts at 22:00 the next
     * day.
     */
    static final long DAY = 24L * 3600 * 1000;
    /** The report screen's reasons, whose positions (from 1) are the codes that 我的举报 reads in a report's reasons. */
    static final List<String> REASONS = java.util.Arrays.asList("房源不存在或已售/已租", "价格不真实", "图片或视频不真实", "其他");

    /**
     * Hands the server to Area. register and the helpers below work through the inherited db,
     * server and FEATURE.
     */
    AgentArea(BackendServer server) {
        super(server);
    }

    /**
     * Fills the path table with one Handler per path. Map.put replaces an earlier entry, so if
     * registerReports, FavouritePaths or HouseCardPaths puts a path again after these, their
     * handler wins; the order of the three calls at the end therefore matters when paths collide.
     */
    @Override
    protected void register(Map<String, Handler> routes) {
        // Asks req.any for workerId before workerNo, while the next path asks the other way round.
        // Either value then goes through agent(), which tries workerId, workerNo, id and imAccount
        // in turn; no match gives the 经纪人不存在 answer.
        routes.put(FEATURE + "/agent/queryAgentShopAgentInfo", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject agent = agent(req.any("workerId", "workerNo"));
                return agent == null ? fail("经纪人不存在") : ok(wrap("agent", agentView(agent, req)));
            }
        });
        routes.put(FEATURE + "/agent/queryAgentInfoByWorkerNo", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject agent = agent(req.any("workerNo", "workerId"));
                return agent == null ? fail("经纪人不存在") : ok(wrap("agent", agentView(agent, req)));
            }
        });
        routes.put(FEATURE + "/agent/queryAgentInfoBatch", new Handler() {
            public JSONObject handle(Request req) {
                JSONArray agents = new JSONArray();
                // Takes a list such as "W1@W2,W3", split on each @ or comma and trimmed. Keys that
                // match no agent are dropped without error, duplicates give duplicate entries, and
                // a missing list gives an empty agents array.
                String list = req.any("workerNos", "workerIds");
                for (String key : list == null ? new String[0] : list.split("[@,]")) {
                    JSONObject agent = agent(key.trim());
                    if (agent != null) {
                        agents.add(agentView(agent, req));
                    }
                }
                return ok(wrap("agents", agents));
            }
        });
        routes.put(FEATURE + "/agent/queryAgentEvaList", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject agent = required(agent(req.any("workerId", "workerNo")), "经纪人不存在");
                // Ratings are sorted newest first and paged with pageOf, but paged gets the full
                // count, so the total covers every rating, not just the page. The agent view is
                // sent beside the page.
                List<JSONObject> rows = newestFirst(db.where("evaluations", "workerId", agent.get("workerId")), "evaluationTime");
                JSONObject data = wrap("agentEvaluations", pageOf(rows, req));
                data.put("agent", agentView(agent, req));
                return paged(data, rows.size(), req);
            }
        });
        routes.put(FEATURE + "/agent/queryImInfo", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject agent = required(agent(req.any("workerNo", "workerId")), "经纪人不存在");
                JSONObject view = agentView(agent, req);
                JSONObject data = new JSONObject(true);
                data.put("name", view.getString("name"));
                data.put("desc", view.getString("desc"));
                // Copies agentView into the text fields this path sends. round has already cut
                // score to one decimal, so "%.1f" only fixes the digits (4 gives "4.0"). dealCount
                // is the stored record count plus the agent's rows in deals.
                data.put("score", String.format("%.1f", view.getDoubleValue("score")));
                data.put("entryYear", view.getString("workerYearShow"));
                data.put("imRate", view.getString("imRate"));
                data.put("dealCount", String.valueOf(view.getIntValue("historyTotalRecord")));
                data.put("mainArea", view.getString("serviceArea"));
                data.put("schoolName", view.getString("schoolName"));
                data.put("serverCustomers", String.valueOf(view.getIntValue("servicePersonCount")));
                return ok(data);
            }
        });
        routes.put(FEATURE + "/agent/getBrokerBusinessCard", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject agent = required(agent(req.any("workerId", "workerNo")), "经纪人不存在");
                JSONObject view = agentView(agent, req);
                JSONObject extend = new JSONObject(true);
                extend.put("workerId", view.get("workerId"));
                extend.put("entryYear", view.getIntValue("workerYear"));
                // houseCount adds the two listing counts, e.g. 3 in esf and 2 in zf give 5.
                // seeCount and workerYear are read from the agent record as stored.
                extend.put("houseCount", view.getIntValue("esfCount") + view.getIntValue("zfCount"));
                extend.put("dkCount", view.getIntValue("seeCount"));
                extend.put("cjCount", view.getIntValue("historyTotalRecord"));
                extend.put("servicePersonCount", view.getIntValue("servicePersonCount"));
                JSONObject data = wrap("agentInfo", view);
                data.put("agentExtend", extend);
                data.put("areaName", view.getString("serviceArea"));
                return ok(data);
            }
        });
        routes.put(FEATURE + "/agent/recommend985Agents", new Handler() {
            public JSONObject handle(Request req) {
                // Picks the single best-scored agent of the city sent. An agent whose shop is
                // missing is kept whatever the city, and with no cityCode every agent takes part.
                // The strict > keeps the first agent met on a tie; with no agent at all the answer
                // carries agent null.
                JSONObject best = null;
                for (JSONObject agent : db.rows("agents")) {
                    JSONObject shop = db.find("shops", "id", agent.get("shopId"));
                    String city = req.str("cityCode");
                    if (city != null && shop != null && !city.equals(shop.getString("cityCode"))) {
                        continue;
                    }
                    JSONObject view = agentView(agent, req);
                    if (best == null || view.getDoubleValue("score") > best.getDoubleValue("score")) {
                        best = view;
                    }
                }
                return ok(wrap("agent", best));
            }
        });
        routes.put(FEATURE + "/agent/queryMyAgnetList", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                // Collects agent keys in this order: deals matched by the user's mobile, then
                // entrusts and follows matched by user id. Deals and entrusts hold agentId while
                // follows hold workerId. agentList resolves both through agent() and keeps each
                // agent once, at its first place.
                List<Object> ids = new ArrayList<>();
                for (JSONObject deal : db.where("deals", "userMobile", user.get("mobile"))) {
                    ids.add(deal.get("agentId"));
                }
                for (JSONObject entrust : db.where("entrusts", "userId", user.get("id"))) {
                    ids.add(entrust.get("agentId"));
                }
                for (JSONObject concern : db.where("agentConcerns", "userId", user.get("id"))) {
                    ids.add(concern.get("workerId"));
                }
                return ok(agentList(ids, req));
            }
        });
        routes.put(FEATURE + "/agent/queryMyConcernAgent", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                List<Object> ids = new ArrayList<>();
                // Same answer shape as above, but only followed agents, ordered by when they were
                // followed, newest first.
                for (JSONObject concern : newestFirst(db.where("agentConcerns", "userId", user.get("id")), "createTime")) {
                    ids.add(concern.get("workerId"));
                }
                return ok(agentList(ids, req));
            }
        });
        routes.put(FEATURE + "/agent/queryUserConcernAgent", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                JSONObject agent = required(agent(req.str("workerId")), "经纪人不存在");
                return ok(wrap("concernStatus", concern(user, agent) != null ? 1 : 0));
            }
        });
        routes.put(FEATURE + "/agent/updateConcernAgent", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                JSONObject agent = required(agent(req.str("workerId")), "经纪人不存在");
                JSONObject concern = concern(user, agent);
                // status "1" follows and "2" unfollows, and both are idempotent: following twice
                // keeps one row, and unfollowing an agent not followed still answers updateSuccess
                // true. Any other status, or none, fails with 参数错误 before anything changes.
                if ("1".equals(req.str("status"))) {
                    if (concern == null) {
                        concern = new JSONObject(true);
                        concern.put("userId", user.get("id"));
                        concern.put("workerId", agent.get("workerId"));
                        concern.put("createTime", System.currentTimeMillis());
                        db.insert("agentConcerns", concern);
                    }
                } else if ("2".equals(req.str("status"))) {
                    if (concern != null) {
                        db.delete("agentConcerns", concern);
                    }
                } else {
                    return fail("参数错误");
                }
                return ok(wrap("updateSuccess", true));
            }
        });
        // One handler serves the four paths in the loop below. It only records the act in
        // agentActions, naming it by the last segment of the path, e.g. .../agent/understandMe
        // gives "understandMe"; teaseId is stored as sent, possibly null.
        Handler keep = new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                JSONObject agent = required(agent(req.any("workerNo", "workerId")), "经纪人不存在");
                JSONObject row = new JSONObject(true);
                row.put("userId", user.get("id"));
                row.put("workerId", agent.get("workerId"));
                row.put("action", req.path.substring(req.path.lastIndexOf('/') + 1));
                row.put("teaseId", req.str("teaseId"));
                row.put("createTime", System.currentTimeMillis());
                db.insert("agentActions", row);
                return ok(wrap("result", true));
            }
        };
        for (String path : new String[]{"understandMe", "rejectUnderstandMe", "agreePublicMobile", "userAccessNotification"}) {
            routes.put(FEATURE + "/agent/" + path, keep);
        }

        routes.put(FEATURE + "/nearbybranch/queryNearbyBranch", new Handler() {
            public JSONObject handle(Request req) {
                Double radius = req.number("distance");
                List<JSONObject> shops = new ArrayList<>();
                for (JSONObject shop : shops(req)) {
                    // With no radius, or one of zero or less, every shop of the city is sent. When
                    // no point was sent each distance is -1, which any positive radius admits, so
                    // the filter then lets all shops through.
                    if (radius == null || radius <= 0 || shop.getDoubleValue("distance") <= radius) {
                        shops.add(shopView(shop, false));
                    }
                }
                return ok(wrap("branchs", shops));
            }
        });
        routes.put(FEATURE + "/nearbybranch/queryNearbyBranchByKeyword", new Handler() {
            public JSONObject handle(Request req) {
                List<JSONObject> shops = new ArrayList<>();
                for (JSONObject shop : shops(req)) {
                    // Filters the nearest-first shops by keyword over name, address, place and
                    // area; the result keeps the distance order.
                    if (matches(shop, req.str("keyword"), "name", "address", "place", "area")) {
                        shops.add(shopView(shop, false));
                    }
                }
                return ok(wrap("branchs", shops));
            }
        });
        routes.put(FEATURE + "/nearbybranch/queryBranchList", new Handler() {
            public JSONObject handle(Request req) {
                List<JSONObject> shops = new ArrayList<>();
                for (JSONObject shop : shops(req)) {
                    if (matches(shop, req.str("keyword"), "name", "address", "place", "area")) {
                        JSONObject view = shopView(shop, true);
                        // The manager is found by the shop's managerId against agents.id, and
                        // agent is null when there is none. The total passed to paged counts every
                        // match before paging.
                        JSONObject manager = db.find("agents", "id", shop.get("managerId"));
                        view.put("agent", manager == null ? null : agentView(manager, req));
                        shops.add(view);
                    }
                }
                return paged(wrap("branchs", pageOf(shops, req)), shops.size(), req);
            }
        });
        routes.put(FEATURE + "/nearbybranch/queryBranchDetail", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject found = required(db.find("shops", "id", req.str("id")), "门店不存在");
                JSONObject shop = copy(found);
                // The distance is put on the value copy returns, not on found. The shop's agents
                // are every row of agents whose shopId equals the shop's id, unpaged.
                shop.put("distance", distanceFrom(req, shop));
                JSONArray agents = new JSONArray();
                for (JSONObject agent : db.where("agents", "shopId", shop.get("id"))) {
                    agents.add(agentView(agent, req));
                }
                JSONObject data = wrap("branch", shopView(shop, false));
                data.put("branchAgents", agents);
                return ok(data);
            }
        });

        routes.put(FEATURE + "/comment/saveCustomerComment", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                JSONObject agent = required(agent(req.str("workerId")), "经纪人不存在");
                // Each of the three scores must be 1 to 5. A missing one defaults to 0, so the
                // whole request fails.
                int[] scores = {req.intParam("professScore", 0), req.intParam("knowScore", 0), req.intParam("serviceScore", 0)};
                for (int score : scores) {
                    if (score < 1 || score > 5) {
                        return fail("请为每一项打分");
                    }
                }
                String orderId = req.str("orderId");
                String orderType = req.str("orderType", "0");
                // A second rating is refused only when orderId, orderType and user all match an
                // earlier rating; without an orderId no such check is made.
                if (orderId != null) {
                    for (JSONObject old : db.where("evaluations", "orderId", orderId)) {
                        if (Db.same(old.get("orderType"), orderType) && Db.same(old.get("userId"), user.get("id"))) {
                            return fail("您已经评价过了");
                        }
                    }
                }
                // The overall score is the mean of the three parts, e.g. 5, 4 and 4 give 13/3.0 =
                // 4.333, which evaluation rounds to 4.3. The parts are kept so agentView can
                // average each one separately.
                JSONObject evaluation = evaluation(user, agent, (scores[0] + scores[1] + scores[2]) / 3.0, req.str("content"), req.str("tags"));
                evaluation.put("professScore", scores[0]);
                evaluation.put("knowScore", scores[1]);
                evaluation.put("serviceScore", scores[2]);
                evaluation.put("orderId", orderId);
                evaluation.put("orderType", orderType);
                db.insert("evaluations", evaluation);
                // For orderType "2" the orderId names an entrust. If that entrust belongs to the
                // user, its operateState is set to 3 on the row db.find returned.
                if ("2".equals(orderType)) {
                    JSONObject entrust = db.find("entrusts", "id", orderId);
                    if (entrust != null && Db.same(entrust.get("userId"), user.get("id"))) {
                        entrust.put("operateState", 3);
                    }
                }
                return ok(wrap("id", evaluation.get("id")));
            }
        });
        routes.put(FEATURE + "/evaluate/selectCustomerCommentId", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                JSONObject agent = required(agent(req.any("workerNo", "workerId")), "经纪人不存在");
                JSONObject slot = null;
                // When several slots match this user and agent, the loop keeps the last. A new
                // slot is made only when none exists, so asking again returns the same id, even
                // after it has been rated.
                for (JSONObject row : db.where("commentSlots", "userId", user.get("id"))) {
                    if (Db.same(row.get("workerId"), agent.get("workerId"))) {
                        slot = row;
                    }
                }
                if (slot == null) {
                    slot = new JSONObject(true);
                    // The slot id is stored as text; checkCommentStatus and the save path below
                    // look the slot up by the id the app sends back.
                    slot.put("id", String.valueOf(db.nextId("commentSlots", "id")));
                    slot.put("userId", user.get("id"));
                    slot.put("workerId", agent.get("workerId"));
                    slot.put("evaluationId", null);
                    db.insert("commentSlots", slot);
                }
                return ok(wrap("result", wrap("data", slot.getString("id"))));
            }
        });
        routes.put(FEATURE + "/evaluate/checkCommentStatus", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                JSONObject slot = db.find("commentSlots", "id", req.str("id"));
                JSONObject result = new JSONObject(true);
                // Three answers are possible. A missing slot or another user's slot means nothing
                // to rate, a slot with an evaluationId has been rated already, and any other slot
                // gives success with errorInfo null.
                if (slot == null || !Db.same(slot.get("userId"), user.get("id"))) {
                    result.put("success", false);
                    result.put("errorInfo", "暂无可评价的服务");
                } else if (slot.get("evaluationId") != null) {
                    result.put("success", false);
                    result.put("errorInfo", "您已经评价过了");
                } else {
                    result.put("success", true);
                    result.put("errorInfo", null);
                }
                return ok(wrap("result", result));
            }
        });
        routes.put(FEATURE + "/evaluate/saveCustomerComment", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                String text = req.str("referCommentModel");
                // referCommentModel is JSON text. Its id names the comment slot, and its
                // commentModelList holds the items of the rating form.
                JSONObject model = text == null ? null : JSON.parseObject(text);
                JSONObject slot = model == null ? null : db.find("commentSlots", "id", model.getString("id"));
                if (slot == null || !Db.same(slot.get("userId"), user.get("id"))) {
                    return fail("暂无可评价的服务");
                }
                if (slot.get("evaluationId") != null) {
                    return fail("您已经评价过了");
                }
                double score = 0;
                int rated = 0;
                StringBuilder content = new StringBuilder();
                StringBuilder tags = new StringBuilder();
                JSONArray modes = model.getJSONArray("commentModelList");
                for (Object item : modes == null ? new JSONArray() : modes) {
                    JSONObject mode = (JSONObject) item;
                    String start = mode.getString("start");
                    // An item with typeRule 0 and a non-empty start is a star score, parsed with
                    // Double.parseDouble; text that is not a number throws NumberFormatException.
                    // A typeRule 2 item adds its remark to the content with no separator.
                    if (mode.getIntValue("typeRule") == 0 && start != null && !start.isEmpty()) {
                        score += Double.parseDouble(start);
                        rated++;
                    } else if (mode.getIntValue("typeRule") == 2 && mode.getString("evaluateRemark") != null) {
                        content.append(mode.getString("evaluateRemark"));
                    }
                    if (mode.getString("tagNames") != null && !mode.getString("tagNames").isEmpty()) {
                        // Tag names are joined with @, and commas inside one item become @ too,
                        // e.g. "快,准" and "热情" give "快@准@热情".
                        tags.append(tags.length() > 0 ? "@" : "").append(mode.getString("tagNames").replace(",", "@"));
                    }
                }
                // At least one star score is needed. The score is the mean of all star scores,
                // e.g. starts "5" and "4" give 4.5.
                if (rated == 0) {
                    return fail("请先选择满意度");
                }
                // Ratings saved here carry no professScore, knowScore or serviceScore. agentView
                // counts them in score and pjCount but not in the three part averages.
                JSONObject evaluation = evaluation(user, agent(slot.getString("workerId")), score / rated,
                        content.length() > 0 ? content.toString() : null, tags.length() > 0 ? tags.toString() : null);
                db.insert("evaluations", evaluation);
                // Marking the slot with the new rating id makes a second save, and
                // checkCommentStatus, answer 您已经评价过了.
                slot.put("evaluationId", evaluation.get("id"));
                return ok(wrap("id", evaluation.get("id")));
            }
        });

        routes.put(FEATURE + "/videochat/queryVideoChatInfo", new Handler() {
            public JSONObject handle(Request req) {
                // the app names the room by its id or by its chat id (the team link's chatId, the VR tip's roomId)
                JSONObject room = db.find("videoChatRooms", "roomId", req.str("roomId"));
                room = required(room != null ? room : db.find("videoChatRooms", "cid", req.str("roomId")), "带看房间不存在");
                JSONObject status = new JSONObject(true);
                JSONObject members = new JSONObject(true);
                JSONArray accids = room.getJSONArray("members");
                // the room of the viewing is there with its members for those who join it
                for (int i = 0; accids != null && i < accids.size(); i++) {
                    // Each member accid is passed to AVChatManager.serverJoin with the room's
                    // roomId and cid on every query of this path, not only the first.
                    AVChatManager.getInstance().serverJoin(room.getString("roomId"), room.getLongValue("cid"), accids.getString(i));
                }
                // These status fields are copied as stored, so a field the room lacks is sent as
                // null. total is the member count, 0 when the room has no members array.
                for (String field : new String[]{"mode", "cname", "createtime", "destroytime", "stats", "cid", "accid"}) {
                    status.put(field, room.get(field));
                }
                status.put("total", accids == null ? 0 : accids.size());
                members.put("total", status.get("total"));
                members.put("cid", room.get("cid"));
                members.put("cname", room.get("cname"));
                // members goes out as the JSON text of the accid array, or "" when there is none.
                // The kicked accids go out as an array, empty when the room has none.
                members.put("members", accids == null ? "" : accids.toJSONString());
                JSONObject data = wrap("roomStatusInfo", status);
                data.put("roomEmpInfo", members);
                data.put("roomKillEmp", wrap("accids", room.getJSONArray("kicked") == null ? new JSONArray() : room.getJSONArray("kicked")));
                return ok(data);
            }
        });

        routes.put(FEATURE + "/qa/question/add", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                // Only content is required; comId, cityCode and type are stored as sent, null when
                // absent.
                if (req.str("content") == null) {
                    return fail("请输入问题内容");
                }
                JSONObject question = new JSONObject(true);
                question.put("id", db.nextId("questions", "id"));
                question.put("userId", user.get("id"));
                question.put("comId", req.str("comId"));
                question.put("cityCode", req.str("cityCode"));
                question.put("type", req.str("type"));
                question.put("content", req.str("content"));
                question.put("createTime", System.currentTimeMillis());
                db.insert("questions", question);
                return ok(wrap("msg", "提问成功，专家回答后会第一时间通知您"));
            }
        });
        registerReports(routes);
        new FavouritePaths(server, this).register(routes);
        new HouseCardPaths(server, this).register(routes);
    }

    /** report/*: house reports with their limits, payouts and reminders, complaints, feedback and the code lists. */
    private void registerReports(Map<String, Handler> routes) {
        routes.put(FEATURE + "/report/queryActualHouseReportCountLimit", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                // Lets the app ask before it shows the form. The same reportRefused check runs
                // again when the report is sent, so a yes here does not hold the slot.
                String refused = reportRefused(user, req.str("sourceNo"));
                return refused == null ? ok(wrap("allowed", true)) : fail(refused);
            }
        });
        routes.put(FEATURE + "/report/reportActualHouse", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                String source = req.str("sourceNo");
                // The listing (sourceNo) and the reason text are both checked before the limit, so
                // an incomplete request fails with the reason message first.
                if (source == null || req.str("reason") == null) {
                    return fail("请选择举报原因");
                }
                String refused = reportRefused(user, source);
                if (refused != null) {
                    return fail(refused);
                }
                JSONObject report = new JSONObject(true);
                report.put("infoId", db.nextId("reports", "infoId"));
                report.put("userId", user.get("id"));
                report.put("mobile", user.get("mobile"));
                report.put("sourceNo", source);
                // A sourceNo starting with Z gives rsType 1 and the zf table; any other gives
                // rsType 2 and esf. The listing id is sourceNo without its first character, e.g.
                // "Z123" looks up id "123" in zf.
                report.put("rsType", source.startsWith("Z") ? 1 : 2);
                // Every non-digit is replaced by 0 before parsing, so "Z123" becomes "0123" and
                // gives 123. A result above 2147483647 makes Integer.parseInt throw
                // NumberFormatException.
                report.put("fhId", Integer.parseInt(source.replaceAll("\\D", "0")));
                JSONObject home = db.find(source.startsWith("Z") ? "zf" : "esf", "id", source.substring(1));
                // Community id and name come from the listing when it is found, otherwise they are
                // null.
                report.put("comId", home == null ? null : home.getString("communityId"));
                report.put("comName", home == null ? null : home.getString("comName"));
                report.put("reasons", reasonCodes(req.str("reason")));
                report.put("reportMsg", "举报已提交，等待核实");
                report.put("imageUrls", req.str("imageUrls"));
                // A new report starts at status 1 with flag 0; compensateApply later sets flag to
                // 1, and urgeDo fills lastRemindTime.
                report.put("status", 1);
                report.put("flag", 0);
                long now = System.currentTimeMillis();
                report.put("createTime", now);
                // createTimeStr formats the same instant with SimpleDateFormat in the JVM's
                // default time zone.
                report.put("createTimeStr", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(now)));
                report.put("lastRemindTime", null);
                report.put("accoutModel", null);
                db.insert("reports", report);
                return ok(wrap("infoId", report.get("infoId")));
            }
        });
        routes.put(FEATURE + "/report/queryReportActualList", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                // Every report of the user, newest first and unpaged, under reportList.list.
                List<JSONObject> rows = newestFirst(db.where("reports", "userId", user.get("id")), "createTime");
                return ok(wrap("reportList", wrap("list", rows)));
            }
        });
        routes.put(FEATURE + "/report/urgeDo", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject report = ownReport(req);
                Long last = report.getLong("lastRemindTime");
                long now = System.currentTimeMillis();
                // Allows one reminder per 24 hours from the last one. After a reminder at 10:00, a
                // try at 09:00 the next day (23 hours later) is refused and one at 10:00 passes.
                // The first reminder always passes, since lastRemindTime starts null.
                if (last != null && now - last < DAY) {
                    return fail("今天已经催办过了，请耐心等待");
                }
                report.put("lastRemindTime", now);
                return ok(wrap("lastRemindTime", now));
            }
        });
        routes.put(FEATURE + "/report/compensateApply", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject report = ownReport(req);
                // Account holder and card number are required; bank name, province and city are
                // stored as sent, possibly null. A later application replaces accoutModel.
                if (req.str("accountName") == null || req.str("accountBankNumber") == null) {
                    return fail("请填写收款账户");
                }
                JSONObject account = new JSONObject(true);
                for (String field : new String[]{"accountName", "accountBankName", "accountProvince", "accountCity", "accountBankNumber"}) {
                    account.put(field, req.str(field));
                }
                account.put("infoId", report.get("infoId"));
                report.put("accoutModel", account);
                report.put("flag", 1);
                return ok(wrap("infoId", report.get("infoId")));
            }
        });
        routes.put(FEATURE + "/report/queryReportUploadToken", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject data = new JSONObject(true);
                // The token is built from "upload-" and System.nanoTime and passed through
                // server.keepUploadToken, and what that returns is sent. uploadImageUrl is the
                // fixed text shown.
                data.put("uploadToken", server.keepUploadToken("upload-" + System.nanoTime()));
                data.put("uploadImageUrl", "{host}/files/");
                return ok(data);
            }
        });
        routes.put(FEATURE + "/report/searchCode", new Handler() {
            public JSONObject handle(Request req) {
                List<JSONObject> rows = new ArrayList<>();
                // Codes of the requested type ("1" when none is sent), matched by keyword against
                // name and explain1.
                for (JSONObject code : db.where("codes", "type", req.str("type", "1"))) {
                    if (matches(code, req.str("keyword"), "name", "explain1")) {
                        rows.add(code);
                    }
                }
                return ok(wrap("result", rows));
            }
        });
        routes.put(FEATURE + "/report/saveCustomerComplain", new Handler() {
            public JSONObject handle(Request req) {
                JSONObject user = signedIn(req);
                // Either content or tags is enough; the other fields are stored as sent.
                if (req.str("content") == null && req.str("tags") == null) {
                    return fail("请输入反馈内容");
                }
                JSONObject row = new JSONObject(true);
                row.put("id", db.nextId("complaints", "id"));
                row.put("userId", user.get("id"));
                for (String field : new String[]{"orderId", "orderType", "workerId", "workerName", "userTel", "content", "tags"}) {
                    row.put(field, req.str(field));
                }
                row.put("createTime", System.currentTimeMillis());
                db.insert("complaints", row);
                return ok(wrap("id", row.get("id")));
            }
        });
        routes.put(FEATURE + "/report/suggest", new Handler() {
            public JSONObject handle(Request req) {
                if (req.str("content") == null) {
                    return fail("请输入反馈内容");
                }
                // Feedback needs no sign-in. req.user() may be null, and then userId is stored as
                // null.
                JSONObject user = req.user();
                JSONObject row = new JSONObject(true);
                row.put("id", db.nextId("suggestions", "id"));
                row.put("userId", user == null ? null : user.get("id"));
                for (String field : new String[]{"subject", "content", "mobile", "secondSource", "value", "filesPath"}) {
                    row.put(field, req.str(field));
                }
                row.put("createTime", System.currentTimeMillis());
                db.insert("suggestions", row);
                return ok(wrap("id", row.get("id")));
            }
        });
    }

    /** The codes ("1,2") of the reasons that the report's text names, each ended by ";" before the words. */
    private static String reasonCodes(String reason) {
        List<String> codes = new ArrayList<>();
        // reason must be non-null; reportActualHouse checks this first. Limit -1 keeps empty
        // trailing parts, and the loop skips the last part, the free words after the final ";".
        // E.g. "价格不真实;其他;补充说明" gives codes "2,4", and text with no ";" gives "". Unknown reasons
        // are skipped, and a repeated one repeats its code.
        String[] parts = reason.split(";", -1);
        for (int i = 0; i < parts.length - 1; i++) {
            if (REASONS.contains(parts[i])) {
                codes.add(String.valueOf(REASONS.indexOf(parts[i]) + 1));
            }
        }
        return String.join(",", codes);
    }

    /** Why the user may not report the listing now (null: allowed): once a listing, REPORTS_PER_DAY a day. */
    private String reportRefused(JSONObject user, String source) {
        int today = 0;
        // Any earlier report of the same listing refuses at once, however old. Otherwise reports
        // of the last 24 hours are counted, so with REPORTS_PER_DAY at 3 the fourth within 24
        // hours is refused. A null source skips the same-listing check.
        for (JSONObject report : db.where("reports", "userId", user.get("id"))) {
            if (source != null && source.equals(report.getString("sourceNo"))) {
                return "您已举报过该房源，请耐心等待核实结果";
            }
            if (System.currentTimeMillis() - report.getLongValue("createTime") < DAY) {
                today++;
            }
        }
        return today >= REPORTS_PER_DAY ? "今日举报次数已达上限，请明天再试" : null;
    }

    /** The signed-in user's report of the infoId sent (refused when signed out or not the user's). */
    private JSONObject ownReport(Request req) {
        JSONObject user = signedIn(req);
        JSONObject report = db.find("reports", "infoId", req.str("infoId"));
        // A missing report and another user's report give the same 举报不存在 answer.
        return required(report == null || !Db.same(report.get("userId"), user.get("id")) ? null : report, "举报不存在");
    }

    /** The agent by its id, workerId or workerNo (its IM account). */
    JSONObject agent(String key) {
        // A null key finds nothing. Otherwise the first field that matches wins, in the order
        // workerId, workerNo, id, imAccount, so a key equal to one agent's workerNo and another's
        // id gives the first agent.
        if (key == null) {
            return null;
        }
        for (String field : new String[]{"workerId", "workerNo", "id", "imAccount"}) {
            JSONObject agent = db.find("agents", field, key);
            if (agent != null) {
                return agent;
            }
        }
        return null;
    }

    /**
     * The agent as the app's agent classes read it: the record, its shop, its ratings from the
     * table "evaluations", the homes it lists in "esf" and "zf", its deals, and (signed in) whether
     * the user follows it.
     */
    JSONObject agentView(JSONObject agent, Request req) {
        JSONObject view = copy(agent);
        JSONObject shop = db.find("shops", "id", agent.get("shopId"));
        // Shop fields are added only when the shop exists; deptName and storePlace both take the
        // shop name.
        if (shop != null) {
            view.put("deptId", shop.getString("id"));
            view.put("deptName", shop.getString("name"));
            view.put("storePlace", shop.getString("name"));
        }
        // Ratings are matched by workerId, while listings and deals below are counted by the
        // agent's id, so an agent row needs both keys to be counted fully.
        List<JSONObject> ratings = db.where("evaluations", "workerId", agent.get("workerId"));
        double sum = 0, profess = 0, know = 0, service = 0;
        int detailed = 0;
        // score averages every rating, but the three part averages use only ratings saved with
        // professScore. E.g. ratings 4.0 (parts 5, 4, 3) and 5.0 (no parts) give score 4.5,
        // pjCount 2 and part averages 5, 4 and 3. An agent with no ratings gets 0 in each.
        for (JSONObject rating : ratings) {
            sum += rating.getDoubleValue("score");
            if (rating.containsKey("professScore")) {
                profess += rating.getDoubleValue("professScore");
                know += rating.getDoubleValue("knowScore");
                service += rating.getDoubleValue("serviceScore");
                detailed++;
            }
        }
        view.put("score", ratings.isEmpty() ? 0 : round(sum / ratings.size()));
        view.put("pjCount", ratings.size());
        view.put("profressAverage", detailed == 0 ? 0 : round(profess / detailed));
        view.put("knowAverage", detailed == 0 ? 0 : round(know / detailed));
        view.put("serviceAverage", detailed == 0 ? 0 : round(service / detailed));
        int esf = db.where("esf", "agentId", agent.get("id")).size();
        int zf = db.where("zf", "agentId", agent.get("id")).size();
        view.put("esfCount", esf);
        view.put("zfCount", zf);
        view.put("historyTotalRecord", agent.getIntValue("historyTotalRecord") + db.where("deals", "agentId", agent.get("id")).size());
        // req may be null. The follow fields are set only for a signed-in user: tag is 关注 or null,
        // and followDate is the follow's createTime or null.
        JSONObject user = req == null ? null : req.user();
        if (user != null) {
            JSONObject concern = concern(user, agent);
            view.put("tag", concern == null ? null : "关注");
            view.put("followDate", concern == null ? null : concern.get("createTime"));
        }
        return view;
    }

    /**
     * Resolves each id through agent() and drops unknown ones. Each agent is kept once by
     * workerId, at its first place, and the same array is sent under both agentExclusiveHomeVOS
     * and agents.
     */
    private JSONObject agentList(List<Object> ids, Request req) {
        JSONArray agents = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (Object id : ids) {
            JSONObject agent = agent(id == null ? null : String.valueOf(id));
            if (agent != null && !seen.contains(agent.getString("workerId"))) {
                seen.add(agent.getString("workerId"));
                agents.add(agentView(agent, req));
            }
        }
        JSONObject data = wrap("agentExclusiveHomeVOS", agents);
        data.put("agents", agents);
        return data;
    }

    private JSONObject concern(JSONObject user, JSONObject agent) {
        // Returns the user's first follow row whose workerId matches the agent's, or null.
        for (JSONObject concern : db.where("agentConcerns", "userId", user.get("id"))) {
            if (Db.same(concern.get("workerId"), agent.get("workerId"))) {
                return concern;
            }
        }
        return null;
    }

    /**
     * Builds a rating row without inserting it; callers add fields and insert it. The nickName is
     * cut to its first character plus "**", e.g. "Abc" gives "A**", and a missing or empty one
     * gives 匿名用户; substring(0, 1) takes a single UTF-16 unit.
     */
    private JSONObject evaluation(JSONObject user, JSONObject agent, double score, String content, String tags) {
        JSONObject evaluation = new JSONObject(true);
        evaluation.put("id", db.nextId("evaluations", "id"));
        evaluation.put("workerId", agent.get("workerId"));
        evaluation.put("userId", user.get("id"));
        String name = user.getString("nickName");
        evaluation.put("peopleName", name == null || name.isEmpty() ? "匿名用户" : name.substring(0, 1) + "**");
        evaluation.put("userType", "已看房客户");
        evaluation.put("score", round(score));
        evaluation.put("content", content == null ? "用户未填写评价内容" : content);
        evaluation.put("tags", tags);
        evaluation.put("evaluationTime", System.currentTimeMillis());
        return evaluation;
    }

    /** The shops of the city sent (every shop when none), each with its distance from the point sent, nearest first. */
    private List<JSONObject> shops(Request req) {
        List<JSONObject> shops = new ArrayList<>();
        for (JSONObject row : db.rows("shops")) {
            if (req.str("cityCode") == null || req.str("cityCode").equals(row.getString("cityCode"))) {
                // Each listed shop is a copy carrying its distance. Collections.sort is stable, so
                // when no point was sent all distances are -1 and the table order stays.
                JSONObject shop = copy(row);
                shop.put("distance", distanceFrom(req, shop));
                shops.add(shop);
            }
        }
        Collections.sort(shops, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
            }
        });
        return shops;
    }

    /** Metres from the lat/lng sent to the shop, or -1 when no point was sent (0, 0 or absent). */
    private static long distanceFrom(Request req, JSONObject shop) {
        Double lat = req.number("lat"), lng = req.number("lng");
        // A coordinate of exactly 0 counts as not sent, so a point on the equator or the prime
        // meridian also gives -1. The distance is rounded to a whole number as a long.
        if (lat == null || lng == null || lat == 0 || lng == 0) {
            return -1;
        }
        return Math.round(distance(lat, lng, shop.getDoubleValue("lat"), shop.getDoubleValue("lng")));
    }

    /** The shop as NearbyShopEntity (coordinates as numbers, distance as text) or NearbyShopListEntity reads it. */
    private static JSONObject shopView(JSONObject shop, boolean listEntity) {
        JSONObject view = copy(shop);
        view.put("deptName", shop.getString("name"));
        view.put("addr", shop.getString("address"));
        // Reads the distance that shops() or queryBranchDetail put on the shop. The list form
        // sends it as a number; the other form sends text, with -1 shown as "", and 1234 as
        // "1234".
        long distance = shop.getLongValue("distance");
        if (listEntity) {
            // The list form turns lat and lng into text; the other form keeps them as copied.
            view.put("lat", shop.getString("lat"));
            view.put("lng", shop.getString("lng"));
            view.put("distance", distance);
        } else {
            view.put("distance", distance < 0 ? "" : String.valueOf(distance));
        }
        return view;
    }

    static List<JSONObject> newestFirst(List<JSONObject> rows, final String field) {
        // Sorts a new list, so the caller's order is left alone. Rows are ordered by the field
        // read as a long, largest first; rows without the field read 0 and go last.
        List<JSONObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue(field), a.getLongValue(field));
            }
        });
        return sorted;
    }

    private static double round(double value) {
        // Rounds to one decimal, halves upward: 4.25 gives 42.5, rounded to 43, so 4.3; 4.333
        // gives 4.3.
        return Math.round(value * 10) / 10.0;
    }
}
