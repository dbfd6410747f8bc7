package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the agents area that the screens' job tests don't reach: sign-in, one rating per chat, report limits, following. */
public class AgentAreaTest {

    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        backend = new BackendServer().start(0);
        JSONObject user = SignedInUser.user(backend, 7001, "t7001");
        user.putIfAbsent("mobile", "13800000001");
        user.putIfAbsent("nickName", "李先生");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void userPathsFailForSignedOutCallers() throws IOException {
        for (String path : new String[]{"/collection/queryMyHouseCollectionNew", "/collection/saveHouseCollectionV2",
                "/entrustNew/queryEntrustList", "/agent/queryMyAgnetList", "/comment/saveCustomerComment", "/report/queryReportActualList"}) {
            JSONObject answer = post(path, "houseType=2&houseId=2001", null);
            assertEquals(path, "NOT_LOGIN", answer.getString("errorCode"));
        }
        assertTrue(post("/report/suggest", "content=" + URLEncoder.encode("列表太慢", "UTF-8"), null).getBooleanValue("success"));
    }

    @Test
    public void chatRatingIsTakenOnceAndListed() throws IOException {
        String id = post("/evaluate/selectCustomerCommentId", "workerNo=agent5002", "t7001").getJSONObject("data").getJSONObject("result").getString("data");
        assertTrue(post("/evaluate/checkCommentStatus", "id=" + id, "t7001").getJSONObject("data").getJSONObject("result").getBooleanValue("success"));
        String model = URLEncoder.encode("{\"id\":\"" + id + "\",\"commentModelList\":[{\"typeRule\":0,\"start\":\"4\",\"tagNames\":\"回复及时\"},"
                + "{\"typeRule\":2,\"evaluateRemark\":\"讲得很清楚\"}]}", "UTF-8");
        assertTrue(post("/evaluate/saveCustomerComment", "referCommentModel=" + model, "t7001").getBooleanValue("success"));

        JSONObject status = post("/evaluate/checkCommentStatus", "id=" + id, "t7001").getJSONObject("data").getJSONObject("result");
        assertFalse(status.getBooleanValue("success"));
        assertEquals("您已经评价过了", status.getString("errorInfo"));
        assertFalse(post("/evaluate/saveCustomerComment", "referCommentModel=" + model, "t7001").getBooleanValue("success"));
        JSONObject list = post("/agent/queryAgentEvaList", "workerId=5002", null).getJSONObject("data");
        assertEquals("讲得很清楚", list.getJSONObject("agentEvaluations").getJSONArray("data").getJSONObject(0).getString("content"));
        assertEquals(4.0, list.getJSONObject("agent").getDoubleValue("score"), 0.01);
    }

    @Test
    public void aListingIsReportedOnceAndUrgedOnceADay() throws IOException {
        assertFalse("already reported in the data set", post("/report/queryActualHouseReportCountLimit", "sourceNo=Z3002", "t7001").getBooleanValue("success"));
        assertTrue(post("/report/queryActualHouseReportCountLimit", "sourceNo=Z3001", "t7001").getBooleanValue("success"));
        JSONObject report = post("/report/reportActualHouse", "sourceNo=Z3001&reason=" + URLEncoder.encode("价格不实", "UTF-8"), "t7001");
        assertTrue(report.getBooleanValue("success"));
        assertFalse(post("/report/reportActualHouse", "sourceNo=Z3001&reason=x", "t7001").getBooleanValue("success"));
        String infoId = report.getJSONObject("data").getString("infoId");
        assertTrue(post("/report/urgeDo", "infoId=" + infoId, "t7001").getBooleanValue("success"));
        assertFalse(post("/report/urgeDo", "infoId=" + infoId, "t7001").getBooleanValue("success"));
    }

    @Test
    public void followingAnAgentPutsItInMyAgents() throws IOException {
        assertEquals(0, post("/agent/queryUserConcernAgent", "workerId=5002", "t7001").getJSONObject("data").getIntValue("concernStatus"));
        assertTrue(post("/agent/updateConcernAgent", "workerId=5002&status=1", "t7001").getJSONObject("data").getBooleanValue("updateSuccess"));
        assertEquals(1, post("/agent/queryUserConcernAgent", "workerId=5002", "t7001").getJSONObject("data").getIntValue("concernStatus"));
        assertTrue(post("/agent/queryMyConcernAgent", "", "t7001").getJSONObject("data").getJSONArray("agentExclusiveHomeVOS").toJSONString().contains("李娜"));
        post("/agent/updateConcernAgent", "workerId=5002&status=2", "t7001");
        assertEquals(0, post("/agent/queryUserConcernAgent", "workerId=5002", "t7001").getJSONObject("data").getIntValue("concernStatus"));
    }

    private JSONObject post(String path, String form, String token) throws IOException {
        return JSON.parseObject(AppHost.post(backend, "/stewardnew" + path, form, token));
    }
}
