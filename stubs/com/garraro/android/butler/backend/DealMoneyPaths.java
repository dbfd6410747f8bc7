// Part of the stand-in for the app's backend server (see BackendServer): the money of the user's deals (funds, payments, receipts, invoices, bills).
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static com.garraro.android.butler.backend.Area.fail;
import static com.garraro.android.butler.backend.Area.ok;
import static com.garraro.android.butler.backend.Area.wrap;
import static com.garraro.android.butler.backend.DealArea.text;

/**
 * The money paths of {@link DealArea}. A deal's funds (table "dealFunds": what is owed by fund
 * type, 1 commission, 2 service fee, 3 deposit, 4 guarantee) are paid by its payments (table
 * "dealTrades": status 1 received, 2 bank transfer waiting to be checked). Orders (table
 * "dealOrders") are made for the payment services; the payment itself happens outside, so an
 * order stays unpaid (payStatus 0) until a transfer is reported. Invoices (table "invoices") can be
 * applied for up to the commission and service fee received, less the invoices applied for.
 */
class DealMoneyPaths {

    private static final List<Integer> VOID_INVOICE = Arrays.asList(4, 5, 6, 8, 9, 11, 12, 13);

    private final DealArea area;
    private final Db db;

    DealMoneyPaths(DealArea area, BackendServer server) {
        this.area = area;
        this.db = server.db();
    }

    void register(Map<String, Area.Handler> routes) {
        area.put(routes, "queryCjDetailZfByCjIdAndTel", this::funds);
        area.put(routes, "queryTradeListSy", this::trades);
        area.put(routes, "createEleReceiptSy", this::receipt);
        area.put(routes, "createOrderSy", this::createOrder);
        area.put(routes, "queryBasicAccount", this::account);
        area.put(routes, "saveBankCardDeposit", this::bankDeposit);
        area.put(routes, "queryPayStatus", this::payStatus);
        area.put(routes, "getKfpInfoByPeopleId", this::invoiceInfo);
        area.put(routes, "addOrReAddFpsqByParams", this::applyInvoice);
        area.put(routes, "getKpHisByParams", this::invoiceHistory);
        area.put(routes, "getCjFpDetailById", this::invoiceDetail);
        area.put(routes, "sendFpEmail", this::sendInvoice);
        area.put(routes, "getMyBill", this::bills);
    }

    /** The deal's funds (DealPayFund) with what is paid and what is still to pay. */
    List<JSONObject> funds(JSONObject deal) {
        List<JSONObject> funds = new ArrayList<>();
        for (JSONObject fund : db.where("dealFunds", "dealId", deal.get("id"))) {
            double paid = 0;
            for (JSONObject trade : db.where("dealTrades", "dealId", deal.get("id"))) {
                if (trade.getIntValue("status") == 1 && fund.getString("fundName").equals(trade.getString("fundName"))) {
                    paid += trade.getDoubleValue("amount");
                }
            }
            JSONObject row = Area.copy(fund);
            row.put("prepaid", round(paid));
            row.put("unpaid", round(Math.max(0, fund.getDoubleValue("payable") - fund.getDoubleValue("discount") - paid)));
            funds.add(row);
        }
        return funds;
    }

    double total(JSONObject deal, String field) {
        double sum = 0;
        for (JSONObject fund : funds(deal)) {
            sum += fund.getDoubleValue(field);
        }
        return round(sum);
    }

    double unpaid(JSONObject deal, int fundType) {
        double sum = 0;
        for (JSONObject fund : funds(deal)) {
            if (fund.getIntValue("fundType") == fundType) {
                sum += fund.getDoubleValue("unpaid");
            }
        }
        return round(sum);
    }

    /** Commission and service fee received, less the invoices applied for (and not void). */
    double invoiceable(JSONObject deal) {
        double sum = 0;
        for (JSONObject fund : funds(deal)) {
            if (fund.getIntValue("fundType") <= 2) {
                sum += fund.getDoubleValue("prepaid");
            }
        }
        for (JSONObject invoice : db.where("invoices", "dealId", deal.get("id"))) {
            if (!VOID_INVOICE.contains(invoice.getIntValue("spzt"))) {
                sum -= invoice.getDoubleValue("kpje");
            }
        }
        return round(sum);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String time(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(time));
    }

    private JSONObject funds(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject fund : funds(area.deal(request, "id", request.str("cjId")))) {
            if (request.str("fundType") == null || Db.same(request.str("fundType"), fund.get("fundType"))) {
                rows.add(fund);
            }
        }
        return ok(text(rows));
    }

    private JSONObject trades(Request request) {
        JSONObject deal = area.deal(request, "gzdh", request.str("tradeNumber"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject trade : db.where("dealTrades", "dealId", deal.get("id"))) {
            if (request.str("payerType") == null || Db.same(request.str("payerType"), trade.get("payerType"))) {
                rows.add(trade);
            }
        }
        rows.sort(Comparator.comparing((JSONObject trade) -> trade.getLongValue("payDate")).reversed());
        return ok(text(rows));
    }

    /** The payment of the user's deal with that receipt id, or refused. */
    private JSONObject trade(Request request, String pjId) {
        JSONObject trade = db.find("dealTrades", "pjId", pjId);
        if (trade == null) {
            throw new Area.Refused(fail("支付记录不存在"));
        }
        area.deal(request, "id", trade.get("dealId"));
        return trade;
    }

    /** Makes the electronic receipt of a payment: from now on it is viewed instead of made. */
    private JSONObject receipt(Request request) {
        JSONObject trade = trade(request, request.str("pjId"));
        if (!trade.getBooleanValue("openEleReceipt")) {
            return fail("该笔支付不能开具收据");
        }
        trade.put("openEleReceipt", false);
        trade.put("eleViewUrl", "{host}/img/deal/receipt-" + trade.getString("pjId") + ".png");
        trade.put("receiptTime", System.currentTimeMillis());
        return ok(text(trade.getString("eleViewUrl")));
    }

    /** An order for the funds chosen (subTradesJson), each no more than is still to pay. */
    private JSONObject createOrder(Request request) {
        JSONObject deal = area.deal(request, "gzdh", request.str("tradeNumber"));
        Double amount = request.number("amount");
        int payMode = request.intParam("payMode", 0);
        if (amount == null || amount <= 0) {
            return fail("支付金额必须大于0");
        }
        if (payMode != 1 && payMode != 2 && payMode != 5) {
            return fail("请选择支付方式");
        }
        JSONArray subTrades = JSON.parseArray(request.str("subTradesJson", "[]"));
        double sum = 0;
        for (Object item : subTrades) {
            JSONObject subTrade = (JSONObject) item;
            JSONObject fund = null;
            for (JSONObject row : funds(deal)) {
                if (row.getString("fundName").equals(subTrade.getString("fundItemName"))) {
                    fund = row;
                }
            }
            if (fund == null || subTrade.getDoubleValue("amount") > fund.getDoubleValue("unpaid")) {
                return fail(subTrade.getString("fundItemName") + "支付金额超过待支付金额");
            }
            sum += subTrade.getDoubleValue("amount");
        }
        if (subTrades.isEmpty() || Math.abs(sum - amount) > 0.005) {
            return fail("支付金额与收费项不符");
        }
        long time = System.currentTimeMillis();
        String paymentOrder = "PO" + deal.getString("gzdh") + "-" + (db.rows("dealOrders").size() + 1);
        JSONObject order = new JSONObject(true);
        order.put("paymentOrder", paymentOrder);
        order.put("dealId", deal.get("id"));
        order.put("payerType", request.intParam("payerType", deal.getIntValue("payerType")));
        order.put("payMode", payMode);
        order.put("amount", String.format("%.2f", amount));
        order.put("subTrades", subTrades);
        order.put("payStatus", 0);
        order.put("insertTime", time);
        if (payMode == 1) {
            JSONObject payUrl = new JSONObject(true);
            payUrl.put("orderId", paymentOrder);
            payUrl.put("txnTime", String.valueOf(time));
            payUrl.put("tradeType", "APP");
            payUrl.put("cmbOrderId", paymentOrder);
            payUrl.put("encryptedCmbOrderId", paymentOrder);
            payUrl.put("encryptedTradeInfo", order.getString("amount"));
            payUrl.put("merId", deal.getString("companyId"));
            payUrl.put("cmbMiniAppId", "pay" + deal.getString("companyId"));
            order.put("payUrl", payUrl.toJSONString());
        } else if (payMode == 2) {
            order.put("payUrl", "{host}/wap/pay/alipay?paymentOrder=" + paymentOrder);
        }
        db.insert("dealOrders", order);
        JSONObject answer = new JSONObject(true);
        answer.put("paymentOrder", paymentOrder);
        answer.put("payUrl", order.getString("payUrl"));
        return ok(text(answer));
    }

    /** The order of one of the user's deals, or refused. */
    private JSONObject order(Request request) {
        JSONObject order = db.find("dealOrders", "paymentOrder", request.str("paymentOrder"));
        if (order == null) {
            throw new Area.Refused(fail("订单不存在"));
        }
        area.deal(request, "id", order.get("dealId"));
        return order;
    }

    private JSONObject account(Request request) {
        area.mobile(request);
        JSONObject account = db.find("dealAccounts", "companyId", request.str("companyId"));
        return account == null ? fail("未查询到收款账户") : ok(text(account));
    }

    /** The user reports a bank transfer of a transfer order: a payment waiting to be checked. */
    private JSONObject bankDeposit(Request request) {
        JSONObject order = order(request);
        if (order.getIntValue("payMode") != 5) {
            return fail("该订单不是转账订单");
        }
        if (order.getBooleanValue("transferReported")) {
            return fail("转账已提交，请勿重复提交");
        }
        long time = System.currentTimeMillis();
        for (Object item : order.getJSONArray("subTrades")) {
            JSONObject subTrade = (JSONObject) item;
            JSONObject trade = new JSONObject(true);
            trade.put("pjId", "PJ" + order.get("dealId") + String.format("%02d", db.where("dealTrades", "dealId", order.get("dealId")).size() + 1));
            trade.put("dealId", order.get("dealId"));
            trade.put("payerType", order.get("payerType"));
            trade.put("fundName", subTrade.getString("fundItemName"));
            trade.put("amount", String.format("%.2f", subTrade.getDoubleValue("amount")));
            trade.put("status", 2);
            trade.put("payDate", time);
            trade.put("payMode", 5);
            trade.put("openEleReceipt", false);
            trade.put("eleViewUrl", null);
            trade.put("paymentOrder", order.getString("paymentOrder"));
            trade.put("otherName", "1".equals(request.str("payOther")) ? request.str("otherName", "") : "");
            db.insert("dealTrades", trade);
        }
        order.put("transferReported", true);
        return ok(text("true"));
    }

    private JSONObject payStatus(Request request) {
        JSONObject order = order(request);
        JSONObject status = new JSONObject(true);
        for (String field : new String[]{"paymentOrder", "payStatus", "payMode", "amount"}) {
            status.put(field, order.get(field));
        }
        return ok(text(status));
    }

    private static List<JSONObject> invoiceTypes(JSONObject deal) {
        List<JSONObject> types = new ArrayList<>();
        String[] names = {"增值税专用发票", "增值税普通发票", "电子普通发票"};
        for (int fplx = 3; fplx >= 1; fplx--) {
            if (fplx > 1 || deal.getIntValue("ppYzkhLx") == 2) {
                JSONObject type = new JSONObject(true);
                type.put("fplx", fplx);
                type.put("desc", names[fplx - 1]);
                types.add(type);
            }
        }
        return types;
    }

    /** What may be invoiced for the deal of the party (InvoiceBasicInfo), or the agent to call. */
    private JSONObject invoiceInfo(Request request) {
        JSONObject deal = area.deal(request, "peopleId", request.str("peopleId"));
        double fpje = invoiceable(deal);
        if (fpje <= 0) {
            JSONObject answer = fail("暂无可开票金额，如有疑问请联系经纪人");
            answer.put("data", text(JSON.toJSONString(Collections.singletonMap("yxgdrDh", deal.getString("workerTel")))));
            return answer;
        }
        JSONObject info = new JSONObject(true);
        info.put("fpje", fpje);
        info.put("fplxs", invoiceTypes(deal));
        for (String field : new String[]{"kjnrlx", "kjnrlxStr", "ppName", "ppYzkhLx", "ppYzkhLxStr", "nsrsbh", "khh", "khzh", "companyAdd", "companyTel"}) {
            info.put(field, deal.get(field));
        }
        info.put("yxgdrDh", deal.getString("workerTel"));
        return ok(wrap("resultJSON", info.toJSONString()));
    }

    /** Applies for an invoice of the party's deal, or applies again for a refused one (id). */
    private JSONObject applyInvoice(Request request) {
        JSONObject old = request.str("id") == null ? null : invoice(request, request.str("id"));
        JSONObject deal = old != null ? area.deal(request, "id", old.get("dealId")) : area.deal(request, "peopleId", request.str("peopleId"));
        if (old != null && !old.getBooleanValue("canReStart")) {
            return fail("该发票不能重新申请");
        }
        int fplx = request.intParam("fplx", 0);
        Double kpje = request.number("kpje");
        double available = invoiceable(deal) + (old == null ? 0 : old.getDoubleValue("kpje"));
        if (fplx < 1 || fplx > 3) {
            return fail("请选择发票类型");
        }
        if (kpje == null || kpje <= 0) {
            return fail("发票金额必须大于0");
        }
        if (kpje > available + 0.005) {
            return fail("发票金额不能大于可开票金额");
        }
        if (deal.getIntValue("ppYzkhLx") == 2 && request.str("nsrsbh") == null) {
            return fail("请输入税号");
        }
        if (fplx == 3 ? request.str("email") == null
                : request.str("kdjsr") == null || request.str("kdjsrdh") == null || request.str("kddz") == null) {
            return fail(fplx == 3 ? "邮箱地址不能为空" : "请填写收件人信息");
        }
        long time = System.currentTimeMillis();
        JSONObject invoice = old != null ? old : new JSONObject(true);
        if (old == null) {
            invoice.put("id", String.valueOf(Math.max(92001, db.nextId("invoices", "id"))));
            invoice.put("insertTime", time);
        }
        invoice.put("dealId", deal.get("id"));
        invoice.put("peopleId", deal.getString("peopleId"));
        invoice.put("cjId", deal.getString("id"));
        invoice.put("gzdh", deal.getString("gzdh"));
        invoice.put("fplx", fplx);
        invoice.put("fplxStr", invoiceTypeName(fplx));
        invoice.put("fpttlx", deal.get("ppYzkhLx"));
        invoice.put("fpttlxStr", deal.get("ppYzkhLxStr"));
        invoice.put("fptt", deal.get("ppName"));
        invoice.put("kjnrlx", deal.get("kjnrlx"));
        invoice.put("kjnrlxStr", deal.get("kjnrlxStr"));
        invoice.put("kpje", String.format("%.2f", kpje));
        for (String field : new String[]{"nsrsbh", "khh", "khzh", "companyAdd", "companyTel", "bz", "email", "kdjsr", "kdjsrdh", "kddz"}) {
            invoice.put(field, request.str(field, ""));
        }
        invoice.put("spzt", 1);
        invoice.put("fpzt", "0");
        invoice.put("fpztStr", "开票中");
        invoice.put("kpSuccess", false);
        invoice.put("canReStart", false);
        invoice.put("reason", "");
        invoice.put("updateTime", time);
        invoice.put("dzfpUrl", null);
        invoice.put("xmmc", deal.getString("wymc"));
        invoice.put("yxgdrDh", deal.getString("workerTel"));
        if (old == null) {
            db.insert("invoices", invoice);
        }
        return ok(wrap("resultJSON", invoice.getString("id")));
    }

    private static String invoiceTypeName(int fplx) {
        return fplx == 1 ? "增值税专用发票" : fplx == 2 ? "增值税普通发票" : "电子普通发票";
    }

    /** The invoice of one of the user's deals, or refused. */
    private JSONObject invoice(Request request, String id) {
        JSONObject invoice = db.find("invoices", "id", id);
        if (invoice == null) {
            throw new Area.Refused(fail("发票不存在"));
        }
        area.deal(request, "id", invoice.get("dealId"));
        return invoice;
    }

    /** The invoices of the party's deal, the newest first (HistoryInvoice). */
    private JSONObject invoiceHistory(Request request) {
        JSONObject deal = area.deal(request, "peopleId", request.str("peopleId"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject invoice : db.where("invoices", "peopleId", deal.getString("peopleId"))) {
            JSONObject row = new JSONObject(true);
            for (String field : new String[]{"id", "dzfpUrl", "insertTime", "fpzt", "fpztStr"}) {
                row.put(field, invoice.get(field));
            }
            row.put("kpje", invoice.getDoubleValue("kpje"));
            row.put("fptt", deal.getString("wymc") + " " + invoice.getString("fptt"));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JSONObject row) -> row.getLongValue("insertTime")).reversed());
        return DealArea.resultPage(rows, request);
    }

    private JSONObject invoiceDetail(Request request) {
        JSONObject invoice = Area.copy(invoice(request, request.str("id")));
        invoice.put("fplxs", invoiceTypes(db.find("deals", "id", invoice.get("dealId"))));
        return ok(wrap("resultJSON", invoice.toJSONString()));
    }

    /** Sends an issued electronic invoice again, to the address given. */
    private JSONObject sendInvoice(Request request) {
        JSONObject invoice = invoice(request, request.str("id"));
        if (!invoice.getBooleanValue("kpSuccess") || invoice.getString("dzfpUrl") == null) {
            return fail("发票尚未开具，暂不能发送");
        }
        if (request.str("email") == null || !request.str("email").contains("@")) {
            return fail("请输入正确的邮箱");
        }
        invoice.put("email", request.str("email"));
        invoice.put("emailTime", System.currentTimeMillis());
        return ok(null);
    }

    /** The user's bills: receipts made, contracts signed and invoices applied for. */
    private JSONObject bills(Request request) {
        String mobile = area.mobile(request);
        List<JSONObject> receipts = new ArrayList<>();
        List<JSONObject> contracts = new ArrayList<>();
        List<JSONObject> invoices = new ArrayList<>();
        for (JSONObject deal : db.where("deals", "userMobile", mobile)) {
            for (JSONObject trade : db.where("dealTrades", "dealId", deal.get("id"))) {
                if (trade.getString("eleViewUrl") != null) {
                    receipts.add(bill(trade.getString("pjId"), 2, trade.getString("fundName") + "收据", deal, trade.getString("eleViewUrl"), time(trade.getLongValue("payDate"))));
                }
            }
            for (JSONObject contract : db.where("dealContracts", "dealId", deal.get("id"))) {
                if (contract.getIntValue("signStatus") == 8) {
                    contracts.add(bill(contract.getString("htId"), 1, contract.getString("htmc"), deal, contract.getString("viewUrl"), contract.getString("signTime")));
                }
            }
            for (JSONObject invoice : db.where("invoices", "dealId", deal.get("id"))) {
                invoices.add(bill(invoice.getString("id"), 3, invoice.getString("fplxStr"), deal, invoice.getString("dzfpUrl"), time(invoice.getLongValue("insertTime"))));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("receipt", receipts);
        data.put("contract", contracts);
        data.put("fpListByParams", invoices);
        return ok(data);
    }

    private static JSONObject bill(String id, int billType, String name, JSONObject deal, String url, String createTime) {
        JSONObject bill = new JSONObject(true);
        bill.put("id", id);
        bill.put("billType", billType);
        bill.put("name", name);
        bill.put("houseInfo", deal.getString("wymc"));
        bill.put("url", url);
        bill.put("createTime", createTime);
        return bill;
    }
}
