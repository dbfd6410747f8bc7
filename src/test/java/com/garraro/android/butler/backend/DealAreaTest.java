package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A deal answers only its owner: another signed-in user asking for its id gets an error, and no one's deals but their own. */
public class DealAreaTest {

    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        backend = new BackendServer().start(0);
        for (String[] user : new String[][]{{"7001", "13800000001", "owner-token"}, {"7002", "13800000002", "other-token"}}) {
            JSONObject row = backend.db().find("users", "id", user[0]);
            if (row == null) {
                row = new JSONObject();
                backend.db().insert("users", row);
            }
            row.put("id", user[0]);
            row.put("mobile", user[1]);
            row.put("token", user[2]);
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void anotherUsersDealIdAnswersAnError() throws IOException {
        JSONObject detail = post("/stewardnew/cj/queryCjDetailByCjIdAndTel", "other-token", "cjId=9001&tel=13800000002");
        assertFalse(detail.getBooleanValue("success"));
        assertEquals("无权查看该交易", detail.getString("errorMsg"));
        JSONObject history = post("/stewardnew/cj/getKpHisByParams", "other-token", "paramsInJSON={\"peopleId\":\"90021\",\"tnum\":\"13800000002\"}");
        assertEquals("无权查看该交易", history.getString("errorMsg"));
        JSONObject list = post("/stewardnew/cj/queryCjMainInfoByParams", "other-token", "paramsInJSON={\"tnum\":\"13800000002\"}");
        assertEquals("[]", list.getJSONObject("data").getString("resultJSON"));

        assertTrue(post("/stewardnew/cj/queryCjDetailByCjIdAndTel", "owner-token", "cjId=9001&tel=13800000001").getBooleanValue("success"));
    }

    private JSONObject post(String path, String token, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("token", token);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream(); Scanner body = new Scanner(in, "UTF-8")) {
            return JSON.parseObject(body.useDelimiter("\\A").next());
        }
    }
}
