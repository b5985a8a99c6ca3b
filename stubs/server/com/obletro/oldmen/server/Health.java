package com.obletro.oldmen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.obletro.oldmen.server.StandInServer.fail;
import static com.obletro.oldmen.server.StandInServer.ok;
import static com.obletro.oldmen.server.Store.*;

/**
 * Stand-in actions for the health measures (monitorBp, monitorGi, monitorTemperature, monitorWeight,
 * monitor/latestMonitorData), the device settings (devIdcard) and the follow-up records (flupData/info).
 * Readings are kept per user in the tables bp, gi, temperature and weight, with "date" yyyy-MM-dd HH:mm:ss.
 */
final class Health {

    private static final int PAGE_SIZE = 10;

    private Health() {
    }

    static void register(Map<String, StandInServer.Action> m) {
        m.put("monitorBp/getMonitorBpLatest", r -> latest("bp", r, o -> true));
        m.put("monitorBp/sumbitMonitorBp", r -> submit("bp", r, "hbp", "lbp", "heart"));
        m.put("monitorBp/getMonitorBpHistory", r -> history("bp", r, o -> true));
        m.put("monitorBp/getHbpNormalRange", r -> range("hbp"));
        m.put("monitorBp/getLbpNormalRange", r -> range("lbp"));
        m.put("monitorBp/getHeartNormalRange", r -> range("heart"));
        m.put("monitorGi/getMonitorGiLatest", Health::latestGi);
        m.put("monitorGi/sumbitMonitorGi", r -> submit("gi", r, "gi", "fgi", "sgi"));
        m.put("monitorGi/getMonitorGiHistory", r -> history("gi", r, o -> num(o, "gi") > 0));
        m.put("monitorGi/getMonitorFGiHistory", r -> history("gi", r, o -> num(o, "fgi") > 0));
        m.put("monitorGi/getGiNormalRange", r -> range("gi"));
        m.put("monitorGi/getFGiNormalRange", r -> range("fgi"));
        m.put("monitorTemperature/getMonitorTemperatureLatest", r -> latest("temperature", r, o -> true));
        m.put("monitorTemperature/submitMonitorTemperature", r -> submit("temperature", r, "temperature"));
        m.put("monitorTemperature/getMonitorTemperatureHistory", r -> history("temperature", r, o -> true));
        m.put("monitorTemperature/getTemperatureNormalRange", r -> range("temperature"));
        m.put("monitorWeight/getMonitorWeightLatest", r -> latest("weight", r, o -> true));
        m.put("monitorWeight/submitMonitorWeight", r -> submit("weight", r, "weight", "height", "bmi", "water", "muscle", "bone", "fat", "cal"));
        m.put("monitorWeight/getMonitorWeightHistory", r -> history("weight", r, o -> true));
        m.put("monitor/latestMonitorData", Health::latestAll);
        m.put("devIdcard/getDevIdcard", r -> ok(array(where("devices", o -> r.p("userId").equals(s(o, "userId"))
                && r.p("devType").equals(s(o, "devType"))))));
        m.put("devIdcard/save", Health::saveDevice);
        m.put("flupData/info", Health::followUps);
    }

    // ---- readings ----

    /** The user's readings of the table passing the test, newest first (the later saved first within one second). */
    private static List<JsonObject> readings(String table, String userId, Predicate<JsonObject> test) {
        JsonObject u = user(userId);
        List<JsonObject> l = u == null ? new ArrayList<>() : where(table, o -> s(u, "id").equals(s(o, "userId")) && test.test(o));
        Collections.reverse(l);
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "date", "")).reversed());
        return l;
    }

    private static JsonObject submit(String table, StandInServer.Req r, String... keys) {
        JsonObject u = user(r.p("userId"));
        if (u == null) {
            return fail("请先登录");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", s(u, "id"));
        o.addProperty("date", now());
        for (String k : keys) {
            if (k.equals("temperature")) {
                o.addProperty(k, r.p(k));
            } else {
                o.addProperty(k, r.d(k));
            }
        }
        if (table.equals("weight") && num(o, "bmi") == 0 && num(o, "height") > 0) {
            double h = num(o, "height") / 100;
            o.addProperty("bmi", Math.round(num(o, "weight") / (h * h) * 10) / 10.0);
        }
        insert(table, o);
        return ok("保存成功");
    }

    /** A reading as the history models read it: gatherDateStr yyyy-MM-dd, gatherTime HH:mm and the levels. */
    private static JsonObject shown(String table, JsonObject o) {
        JsonObject c = copy(o);
        String date = s(o, "date", "");
        c.addProperty("gatherDateStr", date.length() >= 10 ? date.substring(0, 10) : date);
        c.addProperty("gatherTime", date.length() >= 16 ? date.substring(11, 16) : "");
        switch (table) {
            case "bp":
                c.addProperty("hbpLevel", level("hbp", num(o, "hbp")));
                c.addProperty("lbpLevel", level("lbp", num(o, "lbp")));
                c.addProperty("heartLevel", level("heart", num(o, "heart")));
                break;
            case "gi":
                c.addProperty("giLevel", num(o, "gi") > 0 ? level("gi", num(o, "gi")) : "");
                c.addProperty("fgiLevel", num(o, "fgi") > 0 ? level("fgi", num(o, "fgi")) : "");
                c.addProperty("sgiLevel", "");
                break;
            case "temperature":
                c.addProperty("temperatureLevel", level("temperature", num(o, "temperature")));
                break;
            default:
                double bmi = num(o, "bmi");
                c.addProperty("bmiLevel", bmi <= 0 ? "" : bmi < 18.5 ? "偏瘦" : bmi < 24 ? "健康" : bmi < 28 ? "超重" : "肥胖");
                c.addProperty("weightLevel", s(c, "bmiLevel"));
        }
        return c;
    }

    private static String level(String key, double v) {
        JsonArray r = obj("normalRanges").getAsJsonArray(key);
        return v < r.get(0).getAsDouble() ? "偏低" : v > r.get(1).getAsDouble() ? "偏高" : "正常";
    }

    private static JsonObject latest(String table, StandInServer.Req r, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        List<JsonObject> l = readings(table, r.p("userId"), test);
        if (!l.isEmpty()) {
            out.add(shown(table, l.get(0)));
        }
        return ok(out);
    }

    /** The latest before-meal and after-meal values joined in one record. */
    private static JsonObject latestGi(StandInServer.Req r) {
        List<JsonObject> before = readings("gi", r.p("userId"), o -> num(o, "gi") > 0);
        List<JsonObject> after = readings("gi", r.p("userId"), o -> num(o, "fgi") > 0);
        JsonArray out = new JsonArray();
        if (!before.isEmpty() || !after.isEmpty()) {
            JsonObject c = copy(before.isEmpty() ? after.get(0) : before.get(0));
            c.addProperty("gi", before.isEmpty() ? 0 : num(before.get(0), "gi"));
            c.addProperty("fgi", after.isEmpty() ? 0 : num(after.get(0), "fgi"));
            out.add(shown("gi", c));
        }
        return ok(out);
    }

    /**
     * The period of 7, 30, 90 or 365 days ending today, its readings newest first by pages of PAGE_SIZE:
     * every page lies within begDate..endDate, as the report screens append the pages on one chart.
     */
    private static JsonObject history(String table, StandInServer.Req r, Predicate<JsonObject> test) {
        int days = new int[]{7, 7, 30, 90, 365}[Math.max(0, Math.min(4, r.i("statType", 1)))];
        int pageNo = Math.max(1, r.i("pageNo", 1));
        LocalDate end = LocalDate.now();
        LocalDate beg = end.minusDays(days - 1);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : readings(table, r.p("userId"), test)) {
            String d = s(o, "date").substring(0, 10);
            if (d.compareTo(beg.toString()) >= 0 && d.compareTo(end.toString()) <= 0) {
                all.add(o);
            }
        }
        int totalPage = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray rows = new JsonArray();
        for (JsonObject o : page(all, pageNo, PAGE_SIZE)) {
            rows.add(shown(table, o));
        }
        JsonObject out = ok(rows);
        // the paging is read next to the result; it is given both in head and at the top level
        for (JsonObject o : new JsonObject[]{out, out.getAsJsonObject("head")}) {
            o.addProperty("totalPage", totalPage);
            o.addProperty("begDate", beg.toString());
            o.addProperty("endDate", end.toString());
        }
        return out;
    }

    /** Normal range at the top level, as the screens read it. */
    private static JsonObject range(String key) {
        JsonArray r = obj("normalRanges").getAsJsonArray(key);
        JsonObject d = new JsonObject();
        d.add("normScopeBeg", r.get(0));
        d.add("normScopeEnd", r.get(1));
        JsonObject out = ok(d);
        out.add("normScopeBeg", r.get(0));
        out.add("normScopeEnd", r.get(1));
        return out;
    }

    /** The home screen's latest values: hbp, lbp and heart as integers. */
    private static JsonObject latestAll(StandInServer.Req r) {
        String userId = r.p("userId");
        JsonObject d = new JsonObject();
        List<JsonObject> bp = readings("bp", userId, o -> true);
        d.addProperty("hbp", bp.isEmpty() ? 0 : Math.round(num(bp.get(0), "hbp")));
        d.addProperty("lbp", bp.isEmpty() ? 0 : Math.round(num(bp.get(0), "lbp")));
        d.addProperty("heart", bp.isEmpty() ? 0 : Math.round(num(bp.get(0), "heart")));
        List<JsonObject> gi = readings("gi", userId, o -> num(o, "gi") > 0);
        List<JsonObject> fgi = readings("gi", userId, o -> num(o, "fgi") > 0);
        d.addProperty("gi", gi.isEmpty() ? 0 : num(gi.get(0), "gi"));
        d.addProperty("fgi", fgi.isEmpty() ? 0 : num(fgi.get(0), "fgi"));
        List<JsonObject> t = readings("temperature", userId, o -> true);
        d.addProperty("temperature", t.isEmpty() ? 0 : num(t.get(0), "temperature"));
        List<JsonObject> w = readings("weight", userId, o -> true);
        d.addProperty("weight", w.isEmpty() ? 0 : num(w.get(0), "weight"));
        return ok(d);
    }

    // ---- device settings ----

    /** The device code with its two holders' ID numbers (userMark 1 and 2) replaces the user's former one of that type. */
    private static JsonObject saveDevice(StandInServer.Req r) {
        if (user(r.p("userId")) == null) {
            return fail("请先登录");
        }
        if (!r.has("devId")) {
            return fail("设备编码不能为空");
        }
        for (JsonObject o : where("devices", o -> r.p("userId").equals(s(o, "userId")) && r.p("devType").equals(s(o, "devType")))) {
            remove("devices", o);
        }
        String[] cards = {r.p("idCard1"), r.p("idCard2")};
        for (int i = 0; i < 2; i++) {
            if (!cards[i].isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", r.p("userId"));
                o.addProperty("devId", r.p("devId"));
                o.addProperty("devType", r.p("devType"));
                o.addProperty("idCard", cards[i]);
                o.addProperty("userMark", i + 1);
                o.addProperty("createDate", System.currentTimeMillis());
                insert("devices", o);
            }
        }
        return ok("保存成功");
    }

    // ---- follow-up records ----

    /**
     * The user's follow-up records of one type (1 blood pressure ... 11 waist-hip ratio), newest first, by pages of pageSize:
     * the data file's "followUps" plus, for types 1, 2 and 5, the readings the measure screens stored.
     */
    private static JsonObject followUps(StandInServer.Req r) {
        JsonObject u = user(r.p("userId"));
        String type = r.p("type");
        List<JsonObject> rows = u == null ? new ArrayList<>()
                : where("followUps", o -> s(u, "id").equals(s(o, "userId")) && type.equals(s(o, "type")));
        if (u != null) {
            String table = type.equals("1") ? "bp" : type.equals("2") ? "gi" : type.equals("5") ? "temperature" : null;
            for (JsonObject o : table == null ? new ArrayList<JsonObject>() : readings(table, s(u, "id"), x -> true)) {
                rows.add(fromReading(table, o));
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> (long) num(o, "measureTime")).reversed());
        return ok(array(page(rows, r.i("pageNo", 1), r.i("pageSize", 20))));
    }

    /** A stored reading in the follow-up shape: values, result (-1 low, 0 normal, 1 high) and measureTime (epoch ms). */
    private static JsonObject fromReading(String table, JsonObject o) {
        JsonObject f = new JsonObject();
        String key;
        double v;
        if (table.equals("bp")) {
            f.addProperty("hbp", fmt(num(o, "hbp")));
            f.addProperty("lbp", fmt(num(o, "lbp")));
            f.addProperty("heart", fmt(num(o, "heart")));
            key = "hbp";
            v = num(o, "hbp");
        } else if (table.equals("gi")) {
            boolean before = num(o, "gi") > 0;
            key = before ? "gi" : "fgi";
            v = num(o, key);
            f.addProperty("bloodSugar", fmt(v));
            f.addProperty("bloodSugarType", before ? "餐前" : "餐后");
        } else {
            key = "temperature";
            v = num(o, key);
            f.addProperty("temperature", fmt(v));
        }
        String level = level(key, v);
        f.addProperty("result", level.equals("偏低") ? "-1" : level.equals("偏高") ? "1" : "0");
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s(o, "date"));
            f.addProperty("measureTime", String.valueOf(d.getTime()));
        } catch (java.text.ParseException e) {
            f.addProperty("measureTime", "0");
        }
        return f;
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
