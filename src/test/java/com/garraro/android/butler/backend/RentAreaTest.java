package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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
            JSONObject user = server.db().find("users", "id", id);
            if (user == null) {
                user = new JSONObject();
                user.put("id", id);
                server.db().insert("users", user);
            }
            user.put("token", "token-" + id);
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
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/stewardnew/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        }
    }
}
