package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.host.AppHost;
import com.garraro.android.butler.host.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A deal answers only its owner: another signed-in user asking for its id gets an error, and no one's deals but their own. */
public class DealAreaTest {

    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        backend = new BackendServer().start(0);
        SignedInUser.user(backend, 7001, "owner-token").put("mobile", "13800000001");
        SignedInUser.user(backend, 7002, "other-token").put("mobile", "13800000002");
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
        return JSON.parseObject(AppHost.post(backend, path, form, token));
    }
}
