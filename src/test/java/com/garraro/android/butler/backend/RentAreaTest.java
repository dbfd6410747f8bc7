package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the rentals' part that its screens' job tests don't reach: kept subscriptions, cancelled viewings, the commute reach. */
public class RentAreaTest {

    private static BackendServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new BackendServer().start(0);
        for (long id : new long[]{7001, 7002}) {
            SignedInUser.user(server, id, "token-" + id);
        }
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void aSubscriptionIsKeptForItsUserUntilCancelled() throws Exception {
        assertFalse(post("xf/subscribeXfNotice", null, "xfId=4001&type=1&status=1").getBooleanValue("success"));
        assertTrue(post("xf/subscribeXfNotice", "token-7001", "xfId=4001&type=1&status=1").getBooleanValue("success"));
        JSONObject mine = post("xf/queryXfDetailV2", "token-7001", "houseId=4001&type=3").getJSONObject("data").getJSONObject("privateInfo");
        assertTrue(mine.getBooleanValue("openNotice"));
        assertFalse(mine.getBooleanValue("changeNotice"));
        assertFalse(post("xf/queryXfDetailV2", "token-7002", "houseId=4001").getJSONObject("data").getJSONObject("privateInfo").getBooleanValue("openNotice"));
        post("xf/subscribeXfNotice", "token-7001", "xfId=4001&type=1&status=0");
        assertFalse(post("xf/queryXfDetailV2", "token-7001", "houseId=4001").getJSONObject("data").getJSONObject("privateInfo").getBooleanValue("openNotice"));
    }

    @Test
    public void aCancelledViewingLeavesItsListAndOnlyItsUserMayCancelIt() throws Exception {
        assertTrue(orders(1).contains("\"id\":7101"));
        assertFalse(post("kfang/cancelOrder", "token-7002", "orderId=7101&cancelReason=x").getBooleanValue("success"));
        assertTrue(post("kfang/cancelOrder", "token-7001", "orderId=7101&cancelReason=" + URLEncoder.encode("行程有变", "UTF-8")).getBooleanValue("success"));
        assertFalse(orders(1).contains("\"id\":7101"));
        JSONObject order = post("kfang/queryOrderDetail", "token-7001", "orderId=7101").getJSONObject("data").getJSONObject("orderInfo");
        assertEquals(1, order.getIntValue("cancelFlag"));
        assertEquals("行程有变", order.getString("cancelRemark"));
        assertFalse(post("kfang/cancelOrder", "token-7001", "orderId=7101").getBooleanValue("success"));
    }

    @Test
    public void theCommuteKeepsTheRentalsTheModeReachesInTime() throws Exception {
        String from = "latitude=22.5405&longitude=113.9545&commuteTime=20&commuteType=";
        JSONObject walking = post("commute/list", null, from + "4").getJSONObject("data");
        assertEquals(2, walking.getIntValue("totalRecord"));
        assertTrue(walking.getJSONArray("data").toJSONString().contains("\"commuteType\":\"步行\""));
        assertEquals(3, post("commute/list", null, from + "2").getJSONObject("data").getIntValue("totalRecord"));
    }

    private static String orders(int state) throws Exception {
        return post("kfang/queryOrderInfoList", "token-7001", "operateState=" + state).getJSONObject("data").toJSONString();
    }

    private static JSONObject post(String path, String token, String form) throws Exception {
        return JSON.parseObject(AppHost.post(server, "/stewardnew/" + path, form, token));
    }
}
