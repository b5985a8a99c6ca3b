package com.obletro.oldmen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.obletro.oldmen.server.StandInServer.fail;
import static com.obletro.oldmen.server.StandInServer.head;
import static com.obletro.oldmen.server.StandInServer.ok;
import static com.obletro.oldmen.server.Store.*;

/**
 * Stand-in actions for accounts and the health archive: user/*, healthArchives/*, area/*,
 * hmGeneticHistory/*, the bound children, the upload servlet, app/requestApp, electronGpsData/save.
 */
final class Accounts {

    /** Where uploaded files are served from (the upload host the app posts to). */
    static final String WEBSITE = "https://api.health-portal.example:8085/communityhealthNew";

    private Accounts() {
    }

    static void register(Map<String, StandInServer.Action> m) {
        m.put("user/sysLogin", Accounts::sysLogin);
        m.put("user/jyLogin", Accounts::jyLogin);
        m.put("user/getOffice", r -> ok(places("communities", null, null)));
        m.put("user/ylRegisters", Accounts::register);
        m.put("user/forgotPwd", Accounts::forgotPwd);
        m.put("user/updatePwdByIOSCode", Accounts::updatePwdByCode);
        m.put("user/updatePwd", Accounts::updatePwd);
        m.put("user/getCommunity", r -> ok(places("communities", "streetId", r.p("streetId"))));
        m.put("user/getElderBindUser", r -> ok(array(where("children", "userId", r.p("userId")))));
        m.put("user/bindChild", Accounts::bindChild);
        m.put("user/updateElderBindUser", Accounts::updateChild);
        m.put("user/cancleBindUser", Accounts::cancelChild);
        m.put("healthArchives/getHealthArchives", Accounts::getArchives);
        m.put("healthArchives/getAppMark", Accounts::appMark);
        m.put("healthArchives/submitHealthArchives", Accounts::submitArchive);
        m.put("healthArchives/validateIdcard", r -> idCardTaken(r.p("idCard"), null) ? fail("该身份证号已存在") : ok("身份证号可用"));
        m.put("healthArchives/updatePhoto", Accounts::updatePhoto);
        m.put("healthArchives/checkState", Accounts::checkState);
        m.put("area/getProvinceArea", r -> ok(places("areas", "parentId", "0")));
        m.put("area/getCityArea", r -> ok(places("areas", "parentId", r.p("provinceId"))));
        m.put("area/getDistrictArea", r -> ok(places("areas", "parentId", r.p("cityId"))));
        m.put("area/getStreet", r -> ok(places("streets", "areaId", r.p("areaId"))));
        m.put("hmGeneticHistory/findAllDiseaseHistoryCode", r -> inHead(obj("diseaseCodes")));
        m.put("hmGeneticHistory/findAllDiseaseHistory", Accounts::diseaseHistory);
        m.put("hmGeneticHistory/submitAllDiseaseHistory", Accounts::submitDiseases);
        m.put("uploadAndroidServlet", Accounts::upload);
        m.put("app/requestApp", r -> ok(obj("app")));
        m.put("electronGpsData/save", Accounts::saveGps);
    }

    // ---- login, register, passwords ----

    /** The user whose login name, ID number or mobile this is. */
    static JsonObject byLoginName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (JsonObject u : where("users", o -> true)) {
            if (name.equals(s(u, "loginName")) || name.equalsIgnoreCase(s(u, "idCard", "")) || name.equals(s(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject sysLogin(StandInServer.Req r) {
        JsonObject in = r.has("data") ? JsonParser.parseString(r.p("data")).getAsJsonObject() : new JsonObject();
        JsonObject u = byLoginName(s(in, "loginName"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (!s(u, "password", "").equals(s(in, "password"))) {
            return fail("密码错误");
        }
        u.addProperty("tokenid", UUID.randomUUID().toString().replace("-", ""));
        JsonObject d = new JsonObject();
        d.addProperty("userId", s(u, "id"));
        d.addProperty("tokenid", s(u, "tokenid"));
        d.addProperty("photo", s(u, "photo", ""));
        d.addProperty("rongToken", s(u, "rongToken", "rong-" + s(u, "id")));
        d.addProperty("officeId", s(u, "officeId", ""));
        return ok(d, "登录成功");
    }

    /** The login handed over by another app (and the demo login): answers the user's ids. */
    private static JsonObject jyLogin(StandInServer.Req r) {
        JsonObject u = byLoginName(r.p("loginName"));
        if (u == null) {
            JsonObject o = new JsonObject();
            o.add("head", head(1, "用户不存在"));
            o.add("data", null);
            return o;
        }
        u.addProperty("tokenid", UUID.randomUUID().toString().replace("-", ""));
        JsonObject d = new JsonObject();
        d.addProperty("userId", s(u, "id"));
        d.addProperty("tokenid", s(u, "tokenid"));
        d.addProperty("officeId", s(u, "officeId", ""));
        d.addProperty("roleId", s(u, "roleId", "oldman"));
        d.addProperty("state", "1");
        return ok(d, "登录成功");
    }

    private static JsonObject register(StandInServer.Req r) {
        if (!r.has("idCard") || !r.has("password")) {
            return fail("身份证号和密码不能为空");
        }
        if (byLoginName(r.p("idCard")) != null || idCardTaken(r.p("idCard"), null)) {
            return fail("该身份证号已注册");
        }
        JsonObject u = new JsonObject();
        u.addProperty("idCard", r.p("idCard"));
        u.addProperty("password", r.p("password"));
        u.addProperty("mobile", r.p("mobile"));
        u.addProperty("officeId", r.p("officeId"));
        u.addProperty("roleId", "oldman");
        insert("users", u);
        // the new user's archive: no mobile until one is given in it
        JsonObject a = new JsonObject();
        a.addProperty("userId", s(u, "id"));
        a.addProperty("idCard", r.p("idCard"));
        a.addProperty("officeId", r.p("officeId"));
        insert("archives", a);
        JsonObject d = new JsonObject();
        d.addProperty("userId", s(u, "id"));
        return ok(d, "注册成功");
    }

    private static JsonObject forgotPwd(StandInServer.Req r) {
        JsonObject u = byLoginName(r.p("loginName"));
        if (u == null) {
            return fail("该身份证号未注册");
        }
        if (s(u, "mobile", "").isEmpty()) {
            return fail("该账号未绑定手机号");
        }
        JsonObject d = new JsonObject();
        d.addProperty("mobile", s(u, "mobile"));
        return ok(d);
    }

    /** New password after the SMS code was checked on the phone (the code must be there). */
    private static JsonObject updatePwdByCode(StandInServer.Req r) {
        JsonObject u = byLoginName(r.p("loginName"));
        if (u == null) {
            return fail("该身份证号未注册");
        }
        if (!r.has("validateCode")) {
            return fail("验证码不能为空");
        }
        if (!r.has("newPassword")) {
            return fail("新密码不能为空");
        }
        u.addProperty("password", r.p("newPassword"));
        return ok("密码重置成功，请重新登录");
    }

    private static JsonObject updatePwd(StandInServer.Req r) {
        JsonObject u = byLoginName(r.p("loginName"));
        if (u == null) {
            return fail("用户不存在");
        }
        if (!s(u, "password", "").equals(r.p("oldPassword"))) {
            return fail("原密码错误");
        }
        if (!r.has("newPassword")) {
            return fail("新密码不能为空");
        }
        u.addProperty("password", r.p("newPassword"));
        return ok("修改成功");
    }

    // ---- health archive ----

    static JsonObject archiveOf(String userId) {
        JsonObject u = user(userId);
        return u == null ? null : first("archives", "userId", s(u, "id"));
    }

    static boolean idCardTaken(String idCard, String userId) {
        for (JsonObject a : where("archives", "idCard", idCard)) {
            if (!s(a, "userId", "").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject getArchives(StandInServer.Req r) {
        JsonArray out = new JsonArray();
        JsonObject a = archiveOf(r.p("userId"));
        if (a != null) {
            JsonObject c = copy(a);
            c.addProperty("age", age(s(a, "birthDate"), s(a, "idCard")));
            out.add(c);
        }
        return ok(out);
    }

    /** Whole years from the birth date (yyyy-M-d) or else from the ID number's; "" when neither. */
    static String age(String birth, String idCard) {
        try {
            LocalDate b;
            if (birth != null && birth.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
                String[] p = birth.split("[- ]");
                b = LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            } else if (idCard != null && idCard.length() == 18) {
                b = LocalDate.of(Integer.parseInt(idCard.substring(6, 10)), Integer.parseInt(idCard.substring(10, 12)),
                        Integer.parseInt(idCard.substring(12, 14)));
            } else {
                return "";
            }
            return String.valueOf(Period.between(b, LocalDate.now()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static JsonObject appMark(StandInServer.Req r) {
        JsonObject u = user(r.p("userId"));
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("appMark", s(u, "appMark", ""));
        return ok(d);
    }

    /** A new archive, or the one with the id sent, or the user's own; the place names are filled from the ids. */
    private static JsonObject submitArchive(StandInServer.Req r) {
        JsonObject a = r.has("id") ? byId("archives", r.p("id")) : null;
        if (a == null && r.has("userId")) {
            a = archiveOf(r.p("userId"));
        }
        String userId = a != null ? s(a, "userId") : r.p("userId");
        if (user(userId) == null) {
            return fail("用户不存在");
        }
        if (r.has("idCard") && idCardTaken(r.p("idCard"), s(user(userId), "id"))) {
            return fail("该身份证号已被其他档案使用");
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("userId", s(user(userId), "id"));
            insert("archives", a);
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("userId") && !e.getValue().isEmpty()) {
                a.addProperty(e.getKey(), e.getValue());
            }
        }
        a.addProperty("provinceNm", placeName("areas", s(a, "province")));
        a.addProperty("cityNm", placeName("areas", s(a, "city")));
        a.addProperty("districtNm", placeName("areas", s(a, "district")));
        a.addProperty("streetName", placeName("streets", s(a, "streetId")));
        a.addProperty("communityName", placeName("communities", s(a, "communityId")));
        if (r.has("photo")) {
            setUserPhoto(user(userId), r.p("photo"));
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", s(a, "id"));
        return ok(d, "保存成功");
    }

    private static void setUserPhoto(JsonObject u, String photo) {
        u.addProperty("photo", photo.startsWith("http") ? photo : WEBSITE + photo);
    }

    private static JsonObject updatePhoto(StandInServer.Req r) {
        JsonObject u = user(r.p("userId"));
        if (u == null || !r.has("photo")) {
            return fail("更新头像失败");
        }
        JsonObject a = archiveOf(s(u, "id"));
        if (a != null) {
            a.addProperty("photo", r.p("photo"));
        }
        setUserPhoto(u, r.p("photo"));
        return ok("更新头像成功");
    }

    /** Whether the user's archive is still to be made (none, or without a mobile, as the login judges). */
    private static JsonObject checkState(StandInServer.Req r) {
        JsonObject a = archiveOf(r.p("userId"));
        JsonObject d = new JsonObject();
        d.addProperty("isNew", a == null || s(a, "mobile", "").isEmpty());
        return ok(d);
    }

    private static JsonObject upload(StandInServer.Req r) {
        if (r.files.isEmpty()) {
            return fail("没有上传文件");
        }
        String name = newId() + ".png";
        uploads.put(name, r.files.values().iterator().next());
        JsonObject d = new JsonObject();
        d.addProperty("audioUrl", "/upload/" + name);
        d.addProperty("website", WEBSITE);
        return ok(d, "上传成功");
    }

    // ---- places ----

    /** [{id, name}] of the table's rows whose key has the value (all rows when key is null). */
    static JsonArray places(String table, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject o : key == null ? where(table, x -> true) : where(table, key, value)) {
            JsonObject p = new JsonObject();
            p.addProperty("id", s(o, "id"));
            p.addProperty("name", s(o, "name"));
            out.add(p);
        }
        return out;
    }

    // ---- disease history (answered inside head, as DiseaseFragment reads it) ----

    private static JsonObject inHead(JsonObject lists) {
        JsonObject h = head(0, "成功");
        for (Map.Entry<String, JsonElement> e : lists.entrySet()) {
            h.add(e.getKey(), e.getValue());
        }
        JsonObject o = new JsonObject();
        o.add("head", h);
        return o;
    }

    private static final String[] DISEASE_LISTS = {"anamnesisList", "familyDiseaseList", "geneticHistoryList", "allergyHistoryList"};

    private static JsonObject diseaseHistory(StandInServer.Req r) {
        JsonObject u = user(r.p("userId"));
        JsonObject h = u == null ? null : first("diseaseHistory", "userId", s(u, "id"));
        JsonObject lists = new JsonObject();
        for (String k : DISEASE_LISTS) {
            lists.add(k, h != null && h.has(k) ? h.get(k) : new JsonArray());
        }
        return inHead(lists);
    }

    private static JsonObject submitDiseases(StandInServer.Req r) {
        JsonObject u = user(r.p("userId"));
        if (u == null) {
            return fail("用户不存在");
        }
        JsonObject h = first("diseaseHistory", "userId", s(u, "id"));
        if (h == null) {
            h = new JsonObject();
            h.addProperty("userId", s(u, "id"));
            insert("diseaseHistory", h);
        }
        h.add("anamnesisList", named(r.p("anamnesisDiseasesNm")));
        h.add("geneticHistoryList", named(r.p("geneticDiseasesNm")));
        h.add("allergyHistoryList", named(r.p("allergyDiseasesNm")));
        JsonArray family = new JsonArray();
        if (r.p("familyDiseasesNm").startsWith("{")) {
            for (JsonElement e : JsonParser.parseString(r.p("familyDiseasesNm")).getAsJsonObject().getAsJsonArray("diseasesNm")) {
                JsonObject c = e.getAsJsonObject();
                JsonArray values = new JsonArray();
                for (JsonElement v : c.getAsJsonArray("diseasesNm")) {
                    if (!"无".equals(s(v.getAsJsonObject(), "value"))) {
                        values.add(v);
                    }
                }
                JsonObject k = new JsonObject();
                k.addProperty("diseasesClass", s(c, "diseasesClass"));
                k.add("diseasesNm", values);
                family.add(k);
            }
        }
        h.add("familyDiseaseList", family);
        return ok("保存成功");
    }

    /** [{"diseasesNm":"X"},...] without the "无" placeholder. */
    private static JsonArray named(String json) {
        JsonArray out = new JsonArray();
        if (json.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                if (!"无".equals(s(e.getAsJsonObject(), "diseasesNm"))) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    // ---- bound children ----

    private static JsonObject bindChild(StandInServer.Req r) {
        if (user(r.p("userId")) == null) {
            return fail("用户不存在");
        }
        if (!r.has("fullNm") || !r.has("idCard") || !r.has("mobile")) {
            return fail("姓名、身份证号和手机号不能为空");
        }
        for (JsonObject c : where("children", "userId", r.p("userId"))) {
            if (r.p("idCard").equalsIgnoreCase(s(c, "idCard"))) {
                return fail("该子女已绑定");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", r.p("userId"));
        c.addProperty("childId", newId());
        c.addProperty("childNm", r.p("fullNm"));
        c.addProperty("idCard", r.p("idCard"));
        c.addProperty("mobile", r.p("mobile"));
        insert("children", c);
        return ok("绑定成功");
    }

    /** Sent with userId = the child's childId. */
    private static JsonObject updateChild(StandInServer.Req r) {
        JsonObject c = first("children", "childId", r.p("userId"));
        if (c == null) {
            return fail("未找到该子女");
        }
        if (!r.has("fullNm") || !r.has("idCard") || !r.has("mobile")) {
            return fail("姓名、身份证号和手机号不能为空");
        }
        c.addProperty("childNm", r.p("fullNm"));
        c.addProperty("idCard", r.p("idCard"));
        c.addProperty("mobile", r.p("mobile"));
        return ok("修改成功");
    }

    private static JsonObject cancelChild(StandInServer.Req r) {
        JsonObject c = byId("children", r.p("id"));
        if (c == null) {
            return fail("未找到该绑定");
        }
        remove("children", c);
        return ok("删除成功");
    }

    // ---- positions ----

    private static JsonObject saveGps(StandInServer.Req r) {
        JsonObject g = new JsonObject();
        for (String k : List.of("userId", "role", "gpsLat", "gpsLong")) {
            g.addProperty(k, r.p(k));
        }
        g.addProperty("createDate", now());
        insert("gpsData", g);
        return ok("保存成功");
    }
}
