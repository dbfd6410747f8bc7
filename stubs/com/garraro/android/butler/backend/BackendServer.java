// Stand-in for the app's backend server: a loopback HTTP server that answers the app's calls with "no data", points the init call's hosts at itself, keeps the statistics reports it receives and declines sign-in.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend on this machine. Api.HOST (and the image, wap and shundou hosts) point at
 * {@link #url()}; the statistics client's AppConfig.mBaseUrl / mBaseApi may point at url() + "/".
 * <ul>
 * <li>/stewardnew/common/queryAppInitData: success, with the domain_* hosts set to url() and
 * every other setting at its neutral value (0, false or absent).</li>
 * <li>.../2.gif, .../3.gif and .../analysis/marquee/saveAppMarqueeMetrics: the report (path and
 * parameters) is kept in memory, see {@link #reports()}.</li>
 * <li>sign-in paths (login, verification codes, captcha, register, passwords, WeChat binding):
 * success=false, sign-in is a service not rebuilt here.</li>
 * <li>image files: 404, there are none.</li>
 * <li>every other path: success with no data (data null, pageNo 1, totalPage 0, totalRecord 0).
 * data is null rather than [] because null is the one value fastjson reads into every result
 * class (JSONObject, bean, List or String data).</li>
 * </ul>
 */
public class BackendServer {

    public static final String APP_INIT_PATH = "/stewardnew/common/queryAppInitData";

    static final String SIGN_IN_NOT_AVAILABLE = "sign-in is not available on this server";

    /** Sign-in, verification codes, captcha, register, passwords, WeChat binding: not rebuilt here. */
    private static final Set<String> SIGN_IN_PATHS = new HashSet<>(Arrays.asList(
            "/stewardnew/user/login",
            "/stewardnew/user/oneLoginCheck",
            "/stewardnew/user/register",
            "/stewardnew/user/checkRegistered",
            "/stewardnew/user/queryKeyPair",
            "/stewardnew/user/queryCaptchaMsg",
            "/stewardnew/user/checkCaptcha",
            "/stewardnew/captcha/queryCaptchaImage",
            "/stewardnew/user/findPassword",
            "/stewardnew/user/resetPassword",
            "/stewardnew/user/updatePassword",
            "/stewardnew/user/bindUserWeixin",
            "/stewardnew/user/queryByOpenId",
            "/stewardnew/user/queryMobileByOpenId",
            "/stewardnew/weixin/queryAppAccessToken"));

    /** One statistics report as received: its path and its parameters (query and form). */
    public static class Report {
        public final String path;
        public final Map<String, String> params;

        Report(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());
    private final List<String> requestPaths = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private ExecutorService executor;

    /** Starts on 127.0.0.1 at the given port (0 = any free port). */
    public synchronized BackendServer start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started at " + url());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** Base URL without a trailing "/", as Api.HOST wants it. */
    public synchronized String url() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The statistics reports received so far, oldest first. */
    public List<Report> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /** The paths of every request answered so far, oldest first. */
    public List<String> requestPaths() {
        synchronized (requestPaths) {
            return new ArrayList<>(requestPaths);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            requestPaths.add(path);
            System.out.println("[backend] " + exchange.getRequestMethod() + " " + path);
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);

            if (path.endsWith("/2.gif") || path.endsWith("/3.gif")) {
                reports.add(new Report(path, params));
                exchange.sendResponseHeaders(200, -1);
            } else if (path.endsWith("/analysis/marquee/saveAppMarqueeMetrics")) {
                reports.add(new Report(path, params));
                sendJson(exchange, envelope(true, null));
            } else if (path.endsWith("/analysis/data/queryAppMarqueeMetricsData")) {
                JSONObject data = new JSONObject();
                data.put("list", new ArrayList<Object>());
                sendJson(exchange, envelope(true, data));
            } else if (APP_INIT_PATH.equals(path)) {
                sendJson(exchange, envelope(true, appInitData()));
            } else if (SIGN_IN_PATHS.contains(path)) {
                JSONObject result = envelope(false, null);
                result.put("errorCode", "SIGN_IN_NOT_AVAILABLE");
                result.put("errorMsg", SIGN_IN_NOT_AVAILABLE);
                sendJson(exchange, result);
            } else if (path.matches("(?i).*\\.(jpg|jpeg|png|gif|webp|bmp)$")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                JSONObject result = envelope(true, null);
                result.put("pageSize", intParam(params, "pageSize"));
                sendJson(exchange, result);
            }
        } finally {
            exchange.close();
        }
    }

    /** The init settings: every host is this server, the rest stay neutral. */
    private JSONObject appInitData() {
        String self = url();
        JSONObject data = new JSONObject(true);
        data.put("domain_app_https", self);
        data.put("domain_image_https", self);
        data.put("domain_wap_https", self);
        data.put("shunDouShangCheng", self);
        data.put("switch2Consult", false);
        data.put("guidePriceBidSwitch", 0);
        data.put("guidePriceButtonSwitch", 0);
        data.put("giftBag", 0);
        data.put("bangwozhaofang", 0);
        data.put("analyticsSwitch", 0);
        data.put("jyLoginType", 0);
        data.put("switch2Jy", 0);
        return data;
    }

    private static JSONObject envelope(boolean success, Object data) {
        JSONObject result = new JSONObject(true);
        result.put("success", success);
        result.put("errorCode", null);
        result.put("errorMsg", null);
        result.put("data", data);
        result.put("pageNo", 1);
        result.put("totalPage", 0);
        result.put("pageSize", 0);
        result.put("totalRecord", 0);
        return result;
    }

    private static int intParam(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void sendJson(HttpExchange exchange, JSONObject result) throws IOException {
        byte[] body = JSON.toJSONString(result, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Reads key=value&... (URL-encoded) into params; other bodies (multipart, JSON) are skipped. */
    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty() || text.startsWith("{") || text.startsWith("--")) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException e) {
                params.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Standalone run: java ... BackendServer [port] (default 8089, the app's default host). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer backend = new BackendServer().start(port);
        System.out.println("[backend] listening at " + backend.url());
    }
}
