// Part of the stand-in for the app's backend server (see BackendServer): its database, the data set under data/ held in memory.
package com.garraro.android.butler.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server's tables, loaded from every data/*.json beside this class. Each file is one JSON
 * object whose keys are table names and whose values are arrays of records; each part of the
 * server has its own file and its own tables. Records are kept as JSONObjects and changed in
 * place; a new server starts from the files again. A date that must stay near the day the server
 * runs is written "{today+N}" or "{today-N}": N days from today (China's), as yyyy-MM-dd.
 */
public class Db {

    private static final Pattern TODAY = Pattern.compile("\\{today([+-]\\d+)\\}");

    private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();

    Db() {
        for (String file : dataFiles()) {
            JSONObject content = JSON.parseObject(dated(read(file)), Feature.OrderedField);
            for (Map.Entry<String, Object> entry : content.entrySet()) {
                List<JSONObject> rows = table(entry.getKey());
                for (Object row : (JSONArray) entry.getValue()) {
                    rows.add((JSONObject) row);
                }
            }
        }
    }

    /** The live rows of a table (created empty when new). Iterate inside synchronized (rows). */
    public List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            tables.putIfAbsent(name, Collections.synchronizedList(new ArrayList<JSONObject>()));
            rows = tables.get(name);
        }
        return rows;
    }

    /** A copy of the rows, safe to filter and sort. */
    public List<JSONObject> rows(String name) {
        List<JSONObject> rows = table(name);
        synchronized (rows) {
            return new ArrayList<>(rows);
        }
    }

    /** The first row whose field equals the value (compared as text, so 7 matches "7"). */
    public JSONObject find(String table, String field, Object value) {
        if (value == null) {
            return null;
        }
        for (JSONObject row : rows(table)) {
            if (same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field equals the value. */
    public List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (value != null && same(row.get(field), value)) {
                found.add(row);
            }
        }
        return found;
    }

    public void insert(String table, JSONObject row) {
        table(table).add(row);
    }

    public boolean delete(String table, JSONObject row) {
        return table(table).remove(row);
    }

    /** One more than the largest numeric value of the field in the table (1 for an empty table). */
    public long nextId(String table, String field) {
        long max = 0;
        for (JSONObject row : rows(table)) {
            try {
                max = Math.max(max, Long.parseLong(String.valueOf(row.get(field))));
            } catch (NumberFormatException e) {
                // not a number: ignored
            }
        }
        return max + 1;
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static List<String> dataFiles() {
        TreeSet<String> names = new TreeSet<>();
        URL url = Db.class.getResource("data");
        if (url == null) {
            return new ArrayList<>();
        }
        try {
            if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                String prefix = connection.getEntryName() + "/";
                Enumeration<JarEntry> entries = connection.getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(prefix) && name.endsWith(".json") && name.indexOf('/', prefix.length()) < 0) {
                        names.add(name.substring(prefix.length()));
                    }
                }
            } else {
                File[] files = new File(url.toURI()).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    if (file.getName().endsWith(".json")) {
                        names.add(file.getName());
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("cannot list the data set at " + url, e);
        }
        return new ArrayList<>(names);
    }

    private static String read(String file) {
        try (InputStream in = Db.class.getResourceAsStream("data/" + file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read data/" + file, e);
        }
    }

    /** Today in China, the day of the app's users and of its server. */
    static LocalDate today() {
        return LocalDate.now(ZoneId.of("Asia/Shanghai"));
    }

    private static String dated(String text) {
        LocalDate today = today();
        Matcher matcher = TODAY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(out, today.plusDays(Long.parseLong(matcher.group(1))).toString());
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /** Table name to row count, for the server's start line. */
    Map<String, Integer> counts() {
        Map<String, Integer> counts = new TreeMap<>();
        for (Map.Entry<String, List<JSONObject>> entry : tables.entrySet()) {
            counts.put(entry.getKey(), entry.getValue().size());
        }
        return counts;
    }
}
