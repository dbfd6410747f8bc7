// Part of the stand-in for the app's backend server (see BackendServer): the consult hand-over: it picks an agent, tells the app through the IM service and sends the agent's first message.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.impl.LocalIM;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;

/**
 * common/startConsult and the hand-over of a consulting chat to an agent. The app asks to consult
 * on a house (type 1 rental, 2 second-hand, 3 community, 4 new home; fhId, lpId) and then sends
 * the house card to the service account; the service account answers with a ConsultationSuccess
 * message naming the agent: the house's own agent where it has one, else an agent of a house of
 * the community, else the first agent. The agent then opens the new conversation with a firstAgent
 * message: a greeting naming the house, whose last four characters call the agent's phone, and
 * the 男士 / 女士 choice (the app posts the choice to common/postSendCustomerMsg, which delivers it
 * to the agent). The service account's name is its record in "users" (imid), given to the IM
 * service for the conversation lists.
 */
class ConsultArea extends Area implements LocalIM.Server {

    /** The IM account of the consult service, to which the app sends the house card. */
    static final String SERVICE_ACCOUNT = "service000001";

    ConsultArea(BackendServer server) {
        super(server);
        JSONObject service = db.find("users", "imid", SERVICE_ACCOUNT);
        if (service != null) {
            LocalIM.setUserName(SERVICE_ACCOUNT, service.getString("nickName"));
        }
    }

    @Override
    protected void register(Map<String, Handler> routes) {
        routes.put(FEATURE + "/common/startConsult", new Handler() {
            @Override
            public JSONObject handle(Request req) {
                return startConsult(req);
            }
        });
    }

    private JSONObject startConsult(Request req) {
        if (req.str("userYxid") == null) {
            return notSignedIn();
        }
        JSONObject agent = pick(req.str("type"), req.str("fhId"), req.str("lpId"));
        if (agent == null) {
            JSONObject result = fail("暂无经纪人响应咨询，请稍后再试");
            result.put("errorCode", "0001");
            return result;
        }
        // The service account's messages come to this server from now on.
        LocalIM.setServer(this);
        JSONObject data = new JSONObject(true);
        data.put("state", 1);
        data.put("workerNo", agent.getString("imAccount"));
        return ok(data);
    }

    /** A house card sent to the service account: the chat is handed to the house's agent. */
    @Override
    public void onMessage(String fromAccount, IMMessage message) {
        if (!SERVICE_ACCOUNT.equals(message.getSessionId()) || message.getMsgType() != MsgTypeEnum.custom || message.getAttachment() == null) {
            return;
        }
        JSONObject card = JSON.parseObject(message.getAttachment().toJson(false));
        JSONObject house = card.getJSONObject("data");
        if (!"5".equals(card.getString("type")) || house == null) {
            return;
        }
        String type = house.getString("houseType");
        String houseId = house.getString("houseId");
        // A community card names the community as its house; a new-home card has its own lpId.
        String lpId = "3".equals(type) ? houseId : house.getString("lpId");
        String fhId = "3".equals(type) ? null : houseId;
        JSONObject agent = pick(type, fhId, lpId);
        if (agent == null) {
            return;
        }
        JSONObject success = new JSONObject(true);
        success.put("workId", agent.getString("id"));
        success.put("workNo", agent.getString("imAccount"));
        success.put("brokerName", agent.getString("name"));
        success.put("brokerPortrait", agent.getString("photo"));
        success.put("teamId", "");
        success.put("fhId", fhId);
        success.put("lpId", lpId);
        JSONObject attachment = new JSONObject(true);
        attachment.put("type", "ConsultationSuccess");
        attachment.put("data", success);
        LocalIM.get().deliverCustom(SERVICE_ACCOUNT, SERVICE_ACCOUNT, SessionTypeEnum.P2P, "[咨询成功]", attachment.toJSONString());

        String title = house.getString("title");
        JSONObject first = new JSONObject(true);
        first.put("text", "您好，我是" + agent.getString("name") + "，" + (title == null ? "这套房" : "「" + title + "」")
                + "由我为您服务。请问您是男士还是女士？着急可直接拨打电话");
        first.put("phone", agent.getString("mobile"));
        JSONObject greeting = new JSONObject(true);
        greeting.put("type", "firstAgent");
        greeting.put("data", first);
        String account = agent.getString("imAccount");
        LocalIM.get().deliverCustom(account, account, SessionTypeEnum.P2P, first.getString("text"), greeting.toJSONString());
    }

    /** The agent for a house: its own (rental, second-hand), one of its community's, or the first. */
    private JSONObject pick(String type, String fhId, String lpId) {
        JSONObject house = null;
        if ("1".equals(type)) {
            house = db.find("zf", "id", fhId);
        } else if ("2".equals(type)) {
            house = db.find("esf", "id", fhId);
        }
        if (house == null && lpId != null) {
            List<JSONObject> inCommunity = db.where("esf", "communityId", lpId);
            inCommunity.addAll(db.where("zf", "communityId", lpId));
            house = inCommunity.isEmpty() ? null : inCommunity.get(0);
        }
        JSONObject agent = house == null ? null : db.find("agents", "id", house.get("agentId"));
        if (agent == null) {
            List<JSONObject> agents = db.rows("agents");
            agent = agents.isEmpty() ? null : agents.get(0);
        }
        return agent;
    }
}
