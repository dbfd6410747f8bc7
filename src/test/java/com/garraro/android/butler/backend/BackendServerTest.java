package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.belrario.common.entity.Result;
import com.garraro.android.butler.ui.home.entity.AppInitResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BackendServerTest {

    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        backend = new BackendServer().start(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void initPointsAtItselfAndUnknownListAnswersNoData() throws IOException {
        AppInitResult init = JSON.parseObject(post(BackendServer.APP_INIT_PATH, "mobileType=1"), AppInitResult.class);
        assertTrue(init.success);
        assertEquals(backend.url(), init.data.domain_app_https);
        assertEquals(backend.url(), init.data.domain_image_https);
        assertEquals(0, init.data.jyLoginType);

        Result list = JSON.parseObject(post("/stewardnew/esf/queryNoSuchList", "pageNo=1&pageSize=20"), Result.class);
        assertTrue(list.success);
        assertNull(list.data);
        assertEquals(1, list.pageNo);
        assertEquals(0, list.totalPage);
        assertEquals(0, list.totalRecord);
        assertTrue(backend.requestPaths().contains("/stewardnew/esf/queryNoSuchList"));
    }

    private String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        in.close();
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }
}
