// Stand-in for the app's backend server: a loopback HTTP server that does the server's work from a small data set (data/*.json) held in memory, one area class per part of the app.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's backend on this machine. Api.HOST (and the image, wap and shundou hosts) point at
 * {@link #url()}; the statistics client's AppConfig.mBaseUrl / mBaseApi may point at url() + "/".
 * <ul>
 * <li>Each path of the app is answered by the area that registered it (CoreArea, UserArea,
 * EsfArea, RentArea, AgentArea, DealArea, ConsultArea), computed from the request and the tables
 * of {@link Db}, which loads data/*.json. The text "{host}" in an answer becomes url(), so that
 * image fields of the data set point at this server.</li>
 * <li>rules across the areas: a signed-out user is listed the city's tickets (status 0); the
 * tickets granted to users not registered (grantUsers 1) are for the users this server
 * registered in this run (register, or a new mobile's first SMS sign-in), not for the data set's,
 * in the list, the claim and the ticket push alike. A video viewing room is found by its id or its
 * chat id (cid). A VR viewing order goes to the own agent of the home it names, else to the
 * agent of the city sent with the fewest orders. 房龄 (houseAges) is ranges "a-b" or the
 * positions of the 更多 panels' boxes 1-6: 2, 5, 10, 15, 20 years at most, more than 20; 楼层
 * (floors) positions 1-3 (低, 中, 高) are the rows' floor values. Look-alikes stay in the home's
 * city.</li>
 * <li>/stewardnew/common/queryAppInitData: success, with the domain_* hosts set to url() and
 * every other setting at its neutral value (0, false or absent).</li>
 * <li>.../2.gif, .../3.gif and .../analysis/marquee/saveAppMarqueeMetrics: the report (path and
 * parameters) is kept in memory, see {@link #reports()}; .../analysis/data/queryAppMarqueeMetricsData
 * counts the kept event reports by day: those on the page pid (marIndexType 2) or clicks on the
 * element eid (marIndexType 1; also its position and text where enablePosition / enableText is 1).</li>
 * <li>files stored by {@link #storeFile} (uploads) are served back under /files/.</li>
 * <li>POST /files/ (multipart: token, key, file) is the cloud store's upload, as the app's store SDK
 * stand-in (stubs/com/qiniu) sends it: with a token that a token path handed out ({@link #keepUploadToken})
 * the file is kept under the key sent, else under a key named here, and the answer is {"key": key};
 * any other token answers 401 {"error": ...}.</li>
 * <li>a mini app's package (its record's currPackage): a zip made here from the record, see
 * {@link #miniAppPackage}.</li>
 * <li>any other image path: a small solid PNG made here, its colour taken from the path.</li>
 * <li>any other path outside the API's folders (pages of the app's web views, built on the page
 * hosts): a small HTML page naming the page and the parameters it was given.</li>
 * <li>an API path (under /stewardnew/ or /happyTicket/) that no area answers: 404 with success
 * false (errorCode NOT_FOUND).</li>
 * </ul>
 */
public class BackendServer {

    public static final String APP_INIT_PATH = "/stewardnew/common/queryAppInitData";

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
    private final Db db = new Db();
    private final Map<String, Area.Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final java.util.Set<String> uploadTokens = ConcurrentHashMap.newKeySet();
    private final UserArea users;
    private final EsfArea esf;
    private final RentArea rent;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() {
        users = new UserArea(this);
        esf = new EsfArea(this);
        rent = new RentArea(this);
        for (Area area : new Area[]{new CoreArea(this), users, esf, rent,
                new AgentArea(this), new DealArea(this), new ConsultArea(this)}) {
            area.register(routes);
        }
    }

    /** The server's tables. */
    public Db db() {
        return db;
    }

    /** The second-hand and community paths, whose community rows other areas' lists show too. */
    EsfArea esf() {
        return esf;
    }

    /** The new-home paths, whose list rows other areas' lists show too. */
    RentNewHomePaths newHomes() {
        return rent.newHomes;
    }

    /** The last SMS code made for the mobile (the stand-in of the SMS gateway), or null. */
    public String lastCode(String mobile) {
        return users.lastCode(mobile);
    }

    /** Keeps an uploaded file and answers the URL at which this server serves it. */
    public String storeFile(String name, byte[] bytes) {
        String key = files.size() + 1 + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, bytes);
        return url() + "/files/" + key;
    }

    /** Keeps an upload token that a token path hands out, so that the upload path takes it; answers it. */
    public String keepUploadToken(String token) {
        uploadTokens.add(token);
        return token;
    }

    /** The cloud store's upload (POST /files/): keeps the file under the key sent or one named here, for a token handed out. */
    private void storeUpload(HttpExchange exchange, Request request) throws IOException {
        String token = request.str("token");
        if (token == null || !uploadTokens.contains(token)) {
            sendJson(exchange, 401, Area.wrap("error", "bad token"));
            return;
        }
        if (request.files.isEmpty()) {
            sendJson(exchange, 400, Area.wrap("error", "file not specified"));
            return;
        }
        Request.Upload upload = request.files.get(0);
        String key = request.str("key");
        if (key == null) {
            String url = storeFile(upload.fileName == null || upload.fileName.isEmpty() ? "upload" : upload.fileName, upload.bytes);
            key = url.substring(url.indexOf("/files/") + 7);
        } else {
            files.put(key, upload.bytes);
        }
        sendJson(exchange, Area.wrap("key", key));
    }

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

    /** The day-by-day counts of the event reports that the marquee metric asked for matches. */
    private JSONObject marqueeMetrics(Request request) {
        boolean page = "2".equals(request.str("marIndexType"));
        Map<String, Integer> counts = new TreeMap<>();
        for (Report report : reports()) {
            Map<String, String> event = report.params;
            boolean matches = report.path.endsWith("/2.gif") && sameText(event.get("page"), request.str("pid"))
                    && (page || sameText(event.get("eid"), request.str("eid"))
                    && (!"1".equals(request.str("enablePosition")) || sameText(event.get("position"), request.str("position")))
                    && (!"1".equals(request.str("enableText")) || sameText(event.get("obj"), request.str("obj"))));
            if (matches && event.get("time") != null) {
                String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(event.get("time"))));
                counts.put(day, counts.getOrDefault(day, 0) + 1);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> day : counts.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("DAY", Area.wrap("value", day.getKey()));
            row.put("PV", Area.wrap("value", String.valueOf(day.getValue())));
            list.add(row);
        }
        return Area.wrap("list", list);
    }

    /** Equal texts, an absent one counting as empty. */
    private static boolean sameText(String kept, String sent) {
        return (kept == null ? "" : kept).equals(sent == null ? "" : sent);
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
            String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            requestPaths.add(path);
            System.out.println("[backend] " + exchange.getRequestMethod() + " " + path);
            Request request = read(exchange, path);

            Area.Handler handler = routes.get(path);
            // a path that ends in an id (.../live/8101) goes to the handler registered for its folder (.../live/)
            for (int cut = path.lastIndexOf('/'); handler == null && cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
                handler = routes.get(path.substring(0, cut + 1));
            }
            JSONObject miniApp = path.startsWith("/files/") ? db.find("miniApps", "currPackage", "{host}" + path) : null;
            if (path.endsWith("/2.gif") || path.endsWith("/3.gif")) {
                reports.add(new Report(path, request.params));
                exchange.sendResponseHeaders(200, -1);
            } else if (path.endsWith("/analysis/marquee/saveAppMarqueeMetrics")) {
                reports.add(new Report(path, request.params));
                sendJson(exchange, Area.ok(null));
            } else if (path.endsWith("/analysis/data/queryAppMarqueeMetricsData")) {
                sendJson(exchange, Area.ok(marqueeMetrics(request)));
            } else if (APP_INIT_PATH.equals(path)) {
                sendJson(exchange, Area.ok(appInitData()));
            } else if (handler != null) {
                JSONObject result;
                try {
                    result = handler.handle(request);
                } catch (Area.Refused e) {
                    result = e.answer;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = Area.fail("服务器开小差了");
                }
                sendJson(exchange, result);
            } else if ("/files/".equals(path) && "POST".equals(request.method)) {
                storeUpload(exchange, request);
            } else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                send(exchange, "application/octet-stream", files.get(path.substring(7)));
            } else if (miniApp != null) {
                send(exchange, "application/zip", miniAppPackage(miniApp));
            } else if (path.matches("(?i).*\\.(jpg|jpeg|png|gif|webp|bmp)$")) {
                send(exchange, "image/png", placeholderPng(path));
            } else if (isPage(path)) {
                send(exchange, "text/html;charset=UTF-8", page(path, request.params).getBytes(StandardCharsets.UTF_8));
            } else {
                JSONObject result = Area.fail("no such path: " + path);
                result.put("errorCode", "NOT_FOUND");
                sendJson(exchange, 404, result);
            }
        } finally {
            exchange.close();
        }
    }

    /** Reads the query, and a form, multipart or JSON body, into a Request. */
    private Request read(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().isEmpty() ? "" : header.getValue().get(0));
        }
        List<Request.Upload> uploads = new ArrayList<>();
        JSONObject json = null;
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = headers.get("content-type") == null ? "" : headers.get("content-type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/") && type.contains("boundary=")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, uploads);
        } else if (text.trim().startsWith("{")) {
            try {
                json = JSON.parseObject(text.trim());
                for (Map.Entry<String, Object> entry : json.entrySet()) {
                    if (entry.getValue() != null && !(entry.getValue() instanceof Map) && !(entry.getValue() instanceof List)) {
                        params.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            } catch (RuntimeException e) {
                json = null;
            }
        } else {
            parseForm(text, params);
        }
        return new Request(exchange.getRequestMethod(), path, params, headers, uploads, json, db);
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, List<Request.Upload> uploads) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                uploads.add(new Request.Upload(name.group(1), file.group(1), bytes));
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Whether the path is a page of the app's web views: the app builds its pages on the page hosts
     * (WAPS_HOST and its siblings, which are this server), at any path outside the API's folders.
     */
    private static boolean isPage(String path) {
        return !path.startsWith(Area.FEATURE + "/") && !path.startsWith("/happyTicket/") && !path.startsWith("/files/");
    }

    /** The page of a web view: its name and the parameters given. */
    private static String page(String path, Map<String, String> params) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(path)).append("</title></head><body><h1>").append(escape(path)).append("</h1><ul>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            html.append("<li>").append(escape(entry.getKey())).append(" = ").append(escape(entry.getValue())).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /**
     * A mini app's package: a zip of index.html and of each page of the record's "pages" (the pages
     * that the app's callers name in minAppPage), each naming the mini app, its id, its version and
     * the page, and showing the parameters the page is opened with.
     */
    static byte[] miniAppPackage(JSONObject app) throws IOException {
        List<String> pages = new ArrayList<>(Collections.singletonList("index.html"));
        if (app.getJSONArray("pages") != null) {
            pages.addAll(app.getJSONArray("pages").toJavaList(String.class));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String page : pages) {
                String name = escape(app.getString("name"));
                zip.putNextEntry(new ZipEntry(page));
                zip.write(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                        + "</h1><p>" + escape("小程序 " + app.getString("id") + " 版本 " + app.getString("currVersion") + " " + page)
                        + "</p><p id=\"params\"></p><script>document.getElementById('params').textContent = decodeURIComponent(location.search.substring(1));</script>"
                        + "</body></html>").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 48x48 PNG of one colour, the colour taken from the path. */
    static byte[] placeholderPng(String path) throws IOException {
        int size = 48;
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream header = new DataOutputStream(ihdr);
        header.writeInt(size);
        header.writeInt(size);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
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

    private void sendJson(HttpExchange exchange, JSONObject result) throws IOException {
        sendJson(exchange, 200, result);
    }

    private void sendJson(HttpExchange exchange, int status, JSONObject result) throws IOException {
        String text = JSON.toJSONString(result, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        send(exchange, status, "application/json;charset=UTF-8", text.replace("{host}", url()).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        send(exchange, 200, type, body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Reads key=value&... (URL-encoded) into params. */
    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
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
        System.out.println("[backend] listening at " + backend.url() + ", tables " + backend.db.counts());
    }
}
