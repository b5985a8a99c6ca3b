package com.obletro.oldmen.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stand-in's memory: named tables of JSON records, seeded from one data file
 * (stubs/server/data.json, or the file the system property "standin.data" names).
 */
public final class Store {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Uploaded files by name, served back under /communityhealthNew/upload/. */
    static final Map<String, byte[]> uploads = new HashMap<>();
    private static JsonObject db = new JsonObject();
    private static long nextId = 10000;

    private Store() {
    }

    static Path dataFile() {
        String p = System.getProperty("standin.data");
        if (p != null) {
            return Paths.get(p);
        }
        Path dir = Paths.get("").toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            Path f = d.resolve("stubs/server/data.json");
            if (Files.exists(f)) {
                return f;
            }
        }
        return dir.resolve("stubs/server/data.json");
    }

    /** (Re)loads the seed data, dropping everything submitted since. */
    public static synchronized void load() {
        try {
            db = JsonParser.parseString(new String(Files.readAllBytes(dataFile()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        uploads.clear();
    }

    /** The whole store, for a test's own set-up (e.g. a newer "app" version, an order's state). */
    public static synchronized JsonObject data() {
        return db;
    }

    static JsonArray table(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    static JsonObject obj(String name) {
        return db.has(name) ? db.getAsJsonObject(name) : new JsonObject();
    }

    static List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static List<JsonObject> where(String table, String key, String value) {
        return where(table, o -> value != null && value.equals(s(o, key)));
    }

    static JsonObject first(String table, String key, String value) {
        List<JsonObject> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonObject byId(String table, String id) {
        return first(table, "id", id);
    }

    static String newId() {
        return String.valueOf(nextId++);
    }

    /** Adds the record, giving it a new id when it has none. */
    static JsonObject insert(String table, JsonObject o) {
        if (s(o, "id") == null) {
            o.addProperty("id", newId());
        }
        table(table).add(o);
        return o;
    }

    static void remove(String table, JsonObject o) {
        table(table).remove(o);
    }

    /** The value as a string, or null when absent or JSON null. */
    static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonObject o, String key, String def) {
        String v = s(o, key);
        return v == null ? def : v;
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    /** Page pageNo (from 1) of size rows. */
    static List<JsonObject> page(List<JsonObject> list, int pageNo, int size) {
        int from = Math.max(0, (pageNo - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user named by a user id, or by the id of the user's health archive (some screens send that). */
    static JsonObject user(String id) {
        JsonObject u = byId("users", id);
        if (u == null) {
            JsonObject a = byId("archives", id);
            if (a != null) {
                u = byId("users", s(a, "userId"));
            }
        }
        return u;
    }

    /** The name of the area, street or community with this id ("" when none). */
    static String placeName(String table, String id) {
        JsonObject o = byId(table, id);
        return o == null ? "" : s(o, "name", "");
    }
}
