// Part of the stand-in for the app's backend server (see BackendServer): the signed-in user's deals, progress, documents, invoices, bills and payments.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The deal paths (cj/*), over data/deal.json: the deals (table "deals"), their
 * progress steps, contracts, document sorts and uploaded documents, and the after-sales links.
 * Money (funds, payments, receipts, invoices, bills) is in {@link DealMoneyPaths}. Every deal
 * path answers only the deals of the signed-in user: the phone the app sends must be the user's,
 * and another user's deal answers an error.
 */
class DealArea extends Area {

    static final String CJ = FEATURE + "/cj/";

    private final DealMoneyPaths money;

    DealArea(BackendServer server) {
        super(server);
        money = new DealMoneyPaths(this, server);
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        put(routes, "queryCjMainInfoByParams", this::mainInfo);
        put(routes, "getAfterSalesParamDubboList", this::afterSales);
        put(routes, "queryCjDetailByCjIdAndTel", this::detail);
        put(routes, "queryJyjdByCjId", request -> ok(progress(deal(request, "id", request.str("cjId")))));
        put(routes, "queryJyjdByCjIdAndTel", request -> ok(text(progress(deal(request, "id", request.str("cjId"))))));
        put(routes, "queryCommonHtSchedule", request -> ok(text(contracts(deal(request, "id", request.str("cjId"))))));
        put(routes, "queryFileSortByCjIdAndPhone", this::fileSorts);
        put(routes, "queryImgListByCjIdAndDhhm", this::files);
        put(routes, "addFileForRdsqView", this::addFile);
        money.register(routes);
    }

    /** Registers a path of /cj/: the fields of a "paramsInJSON" parameter become parameters (its pageNum the page). */
    void put(Map<String, Handler> routes, String name, final Handler handler) {
        routes.put(CJ + name, request -> handler.handle(withJsonParams(request)));
    }

    private Request withJsonParams(Request request) {
        Map<String, String> params = new LinkedHashMap<>(request.params);
        if (request.str("paramsInJSON") != null) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(request.str("paramsInJSON")).entrySet()) {
                params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        if (params.get("pageNum") != null && params.get("pageNo") == null) {
            params.put("pageNo", params.get("pageNum"));
        }
        return new Request(request.method, request.path, params, request.headers, request.files, request.body, db);
    }

    /** The signed-in user's mobile; a phone that the app sends must be that one. */
    String mobile(Request request) {
        String mobile = signedIn(request).getString("mobile");
        String sent = request.any("tel", "tnum", "mobile", "phone");
        if (sent != null && !sent.equals(mobile)) {
            throw new Refused(fail("手机号与登录账号不一致"));
        }
        return mobile;
    }

    /** The deal whose field has the value, when it is the signed-in user's. */
    JSONObject deal(Request request, String field, Object value) {
        String mobile = mobile(request);
        JSONObject deal = db.find("deals", field, value);
        if (deal == null) {
            throw new Refused(fail("交易不存在"));
        }
        if (!mobile.equals(deal.getString("userMobile"))) {
            throw new Refused(fail("无权查看该交易"));
        }
        return deal;
    }

    /** The app reads these answers as JSON text inside data: {"data": "..."}. */
    static JSONObject text(Object value) {
        return wrap("data", value instanceof String ? value : JSON.toJSONString(value));
    }

    /** A page of rows as JSON text under data.resultJSON, with the totals. */
    static JSONObject resultPage(List<JSONObject> rows, Request request) {
        return paged(wrap("resultJSON", JSON.toJSONString(slice(rows, request))), rows.size(), request);
    }

    private JSONObject mainInfo(Request request) {
        String mobile = mobile(request);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject deal : db.where("deals", "userMobile", mobile)) {
            if (sameOrAbsent(request, "cjlx", deal) && sameOrAbsent(request, "peopleType", deal)) {
                rows.add(listRow(deal));
            }
        }
        rows.sort(Comparator.comparing((JSONObject row) -> row.getString("cjrqStr")).reversed());
        return resultPage(rows, request);
    }

    private static boolean sameOrAbsent(Request request, String name, JSONObject row) {
        return request.str(name) == null || Db.same(request.str(name), row.get(name));
    }

    /** A deal as the deal lists read it (InvoiceList). */
    private JSONObject listRow(JSONObject deal) {
        JSONObject row = copy(deal);
        JSONObject current = currentStep(deal);
        row.put("cjId", deal.getString("id"));
        row.put("btns", buttons(deal));
        row.put("curYwjd", current);
        row.put("dqywjd", current == null ? "" : current.getString("taskName"));
        row.put("payable", money.total(deal, "payable"));
        row.put("prepaid", money.total(deal, "prepaid"));
        row.put("unpaid", money.total(deal, "unpaid"));
        row.put("yhze", money.total(deal, "discount"));
        row.put("discount", String.valueOf(money.total(deal, "discount")));
        return row;
    }

    /** The actions the deal offers now (InvoiceBtn), from its funds, contracts, payments and invoices. */
    private JSONObject buttons(JSONObject deal) {
        JSONObject btns = new JSONObject(true);
        btns.put("zfyjBtn", money.unpaid(deal, 1) > 0);
        btns.put("zffwfBtn", money.unpaid(deal, 2) > 0);
        btns.put("zfdjBtn", money.unpaid(deal, 3) > 0);
        btns.put("jfbzjBtn", money.unpaid(deal, 4) > 0);
        List<JSONObject> contracts = contracts(deal);
        btns.put("htBtn", !contracts.isEmpty());
        for (JSONObject contract : contracts) {
            if (contract.getIntValue("signStatus") == 8) {
                btns.put("htPdfUrl", contract.getString("pdfUrl"));
                btns.put("htImgUrls", contract.getString("imgUrls"));
                btns.put("htCertifyUrl", contract.getString("htCertifyUrl"));
                break;
            }
        }
        btns.put("zfjlBtn", !db.where("dealTrades", "dealId", deal.get("id")).isEmpty());
        btns.put("kfpBtn", money.invoiceable(deal) > 0);
        btns.put("kplsBtn", !db.where("invoices", "dealId", deal.get("id")).isEmpty());
        btns.put("jyjdBtn", !steps(deal).isEmpty());
        List<String> receipts = new ArrayList<>();
        for (JSONObject trade : db.where("dealTrades", "dealId", deal.get("id"))) {
            if (trade.getString("eleViewUrl") != null) {
                receipts.add(trade.getString("eleViewUrl"));
            }
        }
        btns.put("sjBtn", !receipts.isEmpty());
        btns.put("sjUrls", receipts);
        return btns;
    }

    /** The progress steps of the deal, the last step first (as the progress lists show them). */
    private List<JSONObject> steps(JSONObject deal) {
        List<JSONObject> steps = new ArrayList<>();
        for (JSONObject step : db.where("dealProgress", "dealId", deal.get("id"))) {
            steps.add(copy(step));
        }
        steps.sort(Comparator.comparing((JSONObject step) -> step.getIntValue("seq")).reversed());
        return steps;
    }

    /** The step in progress, else the last one done. */
    private JSONObject currentStep(JSONObject deal) {
        JSONObject done = null;
        for (JSONObject step : steps(deal)) {
            if (step.getIntValue("jdzt") == 1) {
                return step;
            }
            if (step.getIntValue("jdzt") == 2 && done == null) {
                done = step;
            }
        }
        return done;
    }

    /** DealProgressAllBean: the deal (cjInfo) and its steps. */
    private JSONObject progress(JSONObject deal) {
        JSONObject cjInfo = new JSONObject(true);
        JSONObject current = currentStep(deal);
        cjInfo.put("id", deal.getString("id"));
        cjInfo.put("gzdh", deal.getString("gzdh"));
        cjInfo.put("wyMc", deal.getString("wymc"));
        cjInfo.put("cjlx", deal.get("cjlx"));
        cjInfo.put("picPath", deal.getString("picPath"));
        cjInfo.put("cjrqStr", deal.getString("cjrqStr"));
        cjInfo.put("cjj", deal.get("cjj"));
        cjInfo.put("jzmj", deal.get("jzmj"));
        cjInfo.put("cityId", deal.getString("cityId"));
        cjInfo.put("version", deal.get("version"));
        cjInfo.put("currYwjd", current == null ? "" : current.getString("taskName"));
        JSONObject data = new JSONObject(true);
        data.put("cjInfo", cjInfo);
        data.put("resultList", steps(deal));
        if (current != null) {
            data.put("currYwjdKeyName", current.getString("taskName"));
            data.put("currYwjdTaskKey", current.getString("taskKey"));
            data.put("currBlrName", current.getString("blrname"));
        }
        return data;
    }

    /** The deal's detail (HtDetailInfo) as JSON text. */
    private JSONObject detail(Request request) {
        JSONObject deal = deal(request, "id", request.str("cjId"));
        JSONObject current = currentStep(deal);
        JSONObject detail = new JSONObject(true);
        for (String field : new String[]{"wymc", "workerName", "workerId", "companyName", "companyId", "cjjDw", "cjlxStr",
                "hxStr", "cusPhone", "cusIdCard", "cusName", "payerType", "picPath", "projectType"}) {
            detail.put(field, deal.get(field));
        }
        detail.put("tradeNumber", deal.getString("gzdh"));
        detail.put("cjj", deal.getString("cjj"));
        detail.put("zlhtQx", deal.getString("zlhtqx"));
        detail.put("dqywjd", current == null ? "" : current.getString("taskName"));
        detail.put("payable", money.total(deal, "payable"));
        detail.put("prepaid", money.total(deal, "prepaid"));
        detail.put("unpaid", money.total(deal, "unpaid"));
        detail.put("discount", money.total(deal, "discount"));
        detail.put("unpaidYj", money.unpaid(deal, 1));
        detail.put("unpaidFwf", money.unpaid(deal, 2));
        detail.put("unpaidTgdj", money.unpaid(deal, 3));
        detail.put("unpaidJfbzj", money.unpaid(deal, 4));
        detail.put("zfyjBtn", money.unpaid(deal, 1) > 0);
        detail.put("zffwfBtn", money.unpaid(deal, 2) > 0);
        detail.put("zfdjBtn", money.unpaid(deal, 3) > 0);
        detail.put("jfbzjBtn", money.unpaid(deal, 4) > 0);
        detail.put("htzlListBtn", !contracts(deal).isEmpty());
        return ok(text(detail));
    }

    /** The deal's contracts and their signing state (HtSchedule). */
    private List<JSONObject> contracts(JSONObject deal) {
        return db.where("dealContracts", "dealId", deal.get("id"));
    }

    private JSONObject afterSales(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : db.rows("afterSalesParams")) {
            if (sameOrAbsent(request, "type", row)) {
                rows.add(row);
            }
        }
        return ok(text(rows));
    }

    /** The kinds of document under a parent sort that the deal asks for (DealDataSelectionBean). */
    private JSONObject fileSorts(Request request) {
        deal(request, "id", request.str("cjId"));
        return ok(wrap("resultJSON", db.where("dealFileSorts", "pid", request.str("parentId"))));
    }

    /** The documents uploaded for the deal (DealDataBean). */
    private JSONObject files(Request request) {
        JSONObject deal = deal(request, "id", request.str("cjId"));
        return ok(wrap("jsonArray", db.where("dealFiles", "dealId", deal.get("id"))));
    }

    /** Keeps an uploaded document of the deal (by its trade number) under the sort chosen. */
    private JSONObject addFile(Request request) {
        JSONObject deal = deal(request, "gzdh", request.str("gzdh"));
        JSONObject sort = null;
        for (JSONObject row : db.where("dealFileSorts", "pid", request.str("fileTypeId"))) {
            if (row.getString("fileSortNameStr").equals(request.str("daFileName"))) {
                sort = row;
            }
        }
        if (sort == null) {
            return fail("请先选择证件类型");
        }
        if (request.str("savePath") == null || "fail".equals(request.str("savePath"))) {
            return fail("请先选取证件照片");
        }
        for (JSONObject file : db.where("dealFiles", "dealId", deal.get("id"))) {
            if (Db.same(file.get("fileArchiveId"), sort.get("id"))) {
                return fail("证件已上传过，请勿重复提交");
            }
        }
        JSONObject file = new JSONObject(true);
        file.put("id", db.nextId("dealFiles", "id"));
        file.put("dealId", deal.get("id"));
        file.put("fileSortId", sort.get("id"));
        file.put("fileArchiveId", sort.get("id"));
        file.put("fileSortName", sort.getString("fileSortNameStr"));
        file.put("archiveName", request.str("daFileName"));
        file.put("archivePath", request.str("savePath"));
        file.put("archiveLevel", request.intParam("fileLevel", sort.getIntValue("fileLevel")));
        file.put("insertDate", System.currentTimeMillis());
        file.put("rdStatus", 0);
        file.put("rdStatusStr", "待认定");
        db.insert("dealFiles", file);
        return ok(file);
    }
}
