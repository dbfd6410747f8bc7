package com.belrario.mobile.okhttp;

import android.app.Application;
import android.os.Looper;

import com.belrario.mobile.okhttp.callback.Callback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpUtilsTest {

    private HttpServer server;
    private String baseUrl;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the form body and the "token" header; /login answers 460 like an expired session.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                String reply = exchange.getRequestMethod() + "|" + body + "|" + exchange.getRequestHeaders().getFirst("token");
                int code = exchange.getRequestURI().getPath().equals("/login") ? 460 : 200;
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postSendsParamsAndHeadersAndDeliversOnMainThread() {
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", "0571");
        Map<String, String> headers = new HashMap<>();
        headers.put("token", "t1");
        RecordingCallback callback = new RecordingCallback();

        OkHttpUtils.post().url(baseUrl + "/list").tag("/list").params(params).headers(headers).build().execute(callback);

        waitFor(callback);
        assertEquals("POST|cityCode=0571|t1", callback.result.get());
        assertTrue(callback.onMainThread);
    }

    @Test
    public void nonSuccessStatusStillReachesParser() {
        RecordingCallback callback = new RecordingCallback();

        OkHttpUtils.get().url(baseUrl + "/login").build().execute(callback);

        waitFor(callback);
        assertEquals(Integer.valueOf(460), callback.code.get());
    }

    private static void waitFor(RecordingCallback callback) {
        long end = System.currentTimeMillis() + 10000;
        while (!callback.done && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("no callback", callback.done);
        assertNotNull(callback.result.get());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static class RecordingCallback extends Callback<String> {
        final AtomicReference<String> result = new AtomicReference<>();
        final AtomicReference<Integer> code = new AtomicReference<>();
        volatile boolean done;
        volatile boolean onMainThread;

        @Override
        public String parseNetworkResponse(Response response) throws Exception {
            code.set(response.code());
            return response.body().string();
        }

        @Override
        public void onError(Call call, Exception e, String errorMsg) {
            result.set("error:" + errorMsg);
            done = true;
        }

        @Override
        public void onResponse(String response) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            result.set(response);
            done = true;
        }
    }
}
