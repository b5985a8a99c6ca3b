package com.obletro.oldmen.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.obletro.oldmen.server.StandInServer.fail;
import static com.obletro.oldmen.server.StandInServer.head;
import static com.obletro.oldmen.server.StandInServer.ok;
import static com.obletro.oldmen.server.Store.*;

/**
 * Stand-in actions for the services: life services (lifeServeItem, lifeServeRecord, serviceEvaluation),
 * community activities (activityService), volunteers (nurseServiceItem, volunteerServiceRecord), nurses
 * (nurse, nurseJudge). Order states: 0 待服务, 1 服务中, 2 已服务, 3 申请取消, 4 已取消; payState 0 unpaid, 1 paid.
 */
final class Services {

    private Services() {
    }

    static void register(Map<String, StandInServer.Action> m) {
        m.put("lifeServeItem/list", Services::lifeItems);
        m.put("lifeServeItem/findByParentId", r -> ok(array(categories(r.p("parentId"), false))));
        m.put("lifeServeRecord/save", Services::saveLifeOrder);
        m.put("lifeServeRecord/list", r -> ok(array(orders("lifeOrders", r))));
        // the life-service order screens (LifeServiceActivity's 已取消 tab, AddedServiceHistoryAdapter) take 3 as cancelled
        m.put("lifeServeRecord/cancelById", r -> cancel("lifeOrders", r.p("id"), "3"));
        m.put("lifeServeRecord/callBack", r -> paid("lifeOrders", r));
        m.put("serviceEvaluation/getEvaluation", Services::lifeGrade);
        m.put("serviceEvaluation/save", Services::saveLifeGrade);
        m.put("activityService/getActivityServiceList", r -> ok(array(page(activities(r.p("userId"), null), r.i("pageNo", 1), 10))));
        m.put("activityService/getListByPjId", r -> ok(array(page(activities(r.p("userId"), r), r.i("pageNo", 1), 10))));
        m.put("activityService/save", Services::enrol);
        m.put("activityService/cancel", Services::unenrol);
        m.put("activityService/personSign", Services::sign);
        m.put("nurseServiceItem/list", r -> ok(array(page(where("volunteerItems", o -> true), r.i("pageNo", 1), 10))));
        m.put("volunteerServiceRecord/save", Services::applyVolunteer);
        m.put("volunteerServiceRecord/getApplyVolunteer", r -> ok(array(orders("volunteerOrders", r))));
        m.put("volunteerServiceRecord/cancelById", r -> cancel("volunteerOrders", r.p("id")));
        m.put("nurse/getNurse", r -> ok(array(page(where("nurses", o -> true), r.i("pageNo", 1), 10))));
        m.put("nurse/getFreeNurseDetail", r -> ok(array(where("nurses", "id", r.p("nurseId")))));
        m.put("nurse/submitNurseReserve", Services::reserveNurse);
        m.put("nurse/submitPlayFinish", r -> paid("nurseOrders", r));
        m.put("nurse/getNurseReserves", r -> ok(array(orders("nurseOrders", r))));
        m.put("nurseReserve/save", Services::reserveNurse);
        m.put("nurse/cancelNurseReserve", r -> cancel("nurseOrders", r.p("id")));
        m.put("nurse/getNurseJudgeNorm", r -> ok(table("nurseNorms")));
        m.put("nurseJudge/getEvaluation", Services::nurseGrade);
        m.put("nurseJudge/save", Services::saveNurseGrade);
    }

    // ---- orders shared by life services, volunteers and nurses ----

    /** The user's orders in a state, newest first, 10 a page; 3 and 4 both ask for the cancelled ones. */
    private static List<JsonObject> orders(String table, StandInServer.Req r) {
        String q = r.p("orderState");
        List<JsonObject> l = where(table, o -> r.p("userId").equals(s(o, "userId"))
                && (q.equals(s(o, "orderState")) || (q.matches("[34]") && s(o, "orderState", "").matches("[34]"))));
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "createDate", "")).reversed());
        return page(l, r.i("pageNo", 1), 10);
    }

    private static JsonObject cancel(String table, String id) {
        return cancel(table, id, "4");
    }

    private static JsonObject cancel(String table, String id, String cancelled) {
        JsonObject o = byId(table, id);
        if (o == null) {
            return fail("订单不存在");
        }
        if (!"0".equals(s(o, "orderState"))) {
            return fail("该订单不能取消");
        }
        o.addProperty("orderState", cancelled);
        return ok("取消成功");
    }

    /** A payment notify: out_trade_no is the order id. */
    private static JsonObject paid(String table, StandInServer.Req r) {
        JsonObject o = byId(table, r.p("out_trade_no"));
        if (o == null) {
            return fail("订单不存在");
        }
        o.addProperty("payState", "1");
        o.addProperty("payDate", now());
        return ok("支付成功");
    }

    private static JsonObject newOrder(String table, String userId) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("orderState", "0");
        o.addProperty("payState", "0");
        o.addProperty("createDate", now());
        o.addProperty("evaluate", false);
        return insert(table, o);
    }

    private static void copyNurse(JsonObject o, String nurseId) {
        JsonObject n = byId("nurses", nurseId);
        o.addProperty("nurseId", nurseId == null ? "" : nurseId);
        for (String k : List.of("nurseNm", "nurseImgThumb", "nurseImgOri", "officeName")) {
            o.addProperty(k, n == null ? "" : s(n, k, ""));
        }
    }

    // ---- life services ----

    /** Items under parentId of itemType (0 the top groups, 1 the package categories, 2 the items, 10 a page). */
    private static JsonObject lifeItems(StandInServer.Req r) {
        String type = r.p("itemType");
        if (type.equals("1")) {
            return ok(array(categories(r.p("parentId"), true)));
        }
        List<JsonObject> l = where("lifeItems", o -> r.p("parentId").equals(s(o, "parentId")) && type.equals(s(o, "itemType")));
        return ok(array(type.equals("2") ? page(l, r.i("pageNo", 1), 10) : l));
    }

    /** The categories under a group (packages or not), each with num = its number of items. */
    private static List<JsonObject> categories(String parentId, boolean packages) {
        List<JsonObject> out = where("lifeItems", o -> parentId.equals(s(o, "parentId")) && "1".equals(s(o, "itemType"))
                && packages == "1".equals(s(o, "isPackage")));
        for (int i = 0; i < out.size(); i++) {
            JsonObject c = copy(out.get(i));
            c.addProperty("num", where("lifeItems", "parentId", s(c, "id")).size());
            out.set(i, c);
        }
        return out;
    }

    private static JsonObject saveLifeOrder(StandInServer.Req r) {
        JsonObject item = byId("lifeItems", r.p("itemId"));
        if (user(r.p("userId")) == null || item == null) {
            return fail("预约失败");
        }
        JsonObject o = newOrder("lifeOrders", r.p("userId"));
        o.addProperty("itemId", s(item, "id"));
        o.addProperty("itemName", s(item, "name"));
        o.addProperty("officeName", s(item, "officeName", ""));
        int num = Math.max(1, r.i("num", 1));
        o.addProperty("num", String.valueOf(num));
        o.addProperty("money", r.has("money") ? r.p("money") : String.valueOf(num(item, "money") * num));
        o.addProperty("payType", r.p("payType"));
        o.addProperty("startDate", r.p("startDate"));
        o.addProperty("endDate", r.p("endDate"));
        o.addProperty("remarks", r.p("remarks"));
        JsonObject addr = byId("addresses", r.p("addressId"));
        o.addProperty("addressId", r.p("addressId"));
        o.addProperty("address", addr == null ? "" : Shop.fullAddress(addr));
        JsonObject w = byId("workers", s(item, "serviceUserId"));
        o.addProperty("serviceUserId", w == null ? "" : s(w, "id"));
        o.addProperty("serviceUserName", w == null ? "" : s(w, "name"));
        o.addProperty("jobNumber", w == null ? "" : s(w, "jobNumber"));
        o.addProperty("serviceUserMobile", w == null ? "" : s(w, "mobile"));
        o.addProperty("imgOri", w == null ? "" : s(w, "imgOri"));
        JsonObject d = new JsonObject();
        d.addProperty("id", s(o, "id"));
        JsonObject out = ok(d, "预订成功");
        // ShenghuoyudingActivity reads the order id from head
        out.getAsJsonObject("head").addProperty("orderId", s(o, "id"));
        return out;
    }

    /** Top-level data: the grade, "" when none (CommitCommentActivity reads the raw body). */
    private static JsonObject lifeGrade(StandInServer.Req r) {
        JsonObject o = byId("lifeOrders", r.p("orderId"));
        JsonObject out = new JsonObject();
        out.add("head", head(0, "成功"));
        out.addProperty("data", o == null ? "" : s(o, "grade", ""));
        return out;
    }

    /** Answered with a top-level ret, as CommitCommentActivity reads it. */
    private static JsonObject saveLifeGrade(StandInServer.Req r) {
        JsonObject o = byId("lifeOrders", r.p("orderId"));
        JsonObject out = o == null ? fail("订单不存在") : ok("评价成功");
        if (o != null) {
            o.addProperty("grade", r.p("evaluatingIndicator"));
            o.addProperty("evaluate", true);
        }
        out.add("ret", out.getAsJsonObject("head").get("ret"));
        out.add("msg", out.getAsJsonObject("head").get("msg"));
        return out;
    }

    // ---- activities ----

    /** Activities (all, or a project's when r is given), current before expired, with this user's isEnroll and isSign. */
    private static List<JsonObject> activities(String userId, StandInServer.Req r) {
        String now = now();
        List<JsonObject> l = where("activities", o -> r == null || (r.p("projectId").equals(s(o, "projectId"))
                && (!r.has("communityId") || r.p("communityId").equals(s(o, "communityId")))));
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "edate", "").compareTo(now) < 0)
                .thenComparing(o -> s(o, "adate", "")));
        for (int i = 0; i < l.size(); i++) {
            JsonObject c = copy(l.get(i));
            JsonObject e = enrolment(userId, s(c, "id"));
            c.addProperty("isEnroll", e == null ? 0 : 1);
            c.addProperty("isSign", e == null ? 0 : (int) num(e, "isSign"));
            l.set(i, c);
        }
        return l;
    }

    private static JsonObject enrolment(String userId, String activityId) {
        List<JsonObject> l = where("enrolments", o -> s(o, "userId", "").equals(userId) && s(o, "activityId", "").equals(activityId));
        return l.isEmpty() ? null : l.get(0);
    }

    private static JsonObject enrol(StandInServer.Req r) {
        JsonObject a = byId("activities", r.p("activityId"));
        if (a == null || user(r.p("userId")) == null) {
            return fail("活动不存在");
        }
        if (enrolment(r.p("userId"), r.p("activityId")) != null) {
            return fail("您已报名该活动");
        }
        if (now().compareTo(s(a, "closeDate", s(a, "edate", ""))) > 0) {
            return fail("报名已截止");
        }
        JsonObject e = new JsonObject();
        e.addProperty("userId", r.p("userId"));
        e.addProperty("activityId", r.p("activityId"));
        e.addProperty("chargeAmount", r.p("chargeAmount"));
        e.addProperty("isSign", 0);
        insert("enrolments", e);
        return ok("报名成功");
    }

    private static JsonObject unenrol(StandInServer.Req r) {
        JsonObject e = enrolment(r.p("userId"), r.p("activityId"));
        if (e == null) {
            return fail("您还没有报名该活动");
        }
        remove("enrolments", e);
        return ok("取消报名成功");
    }

    /** Check-in: activityId is the text of the activity's QR code. */
    private static JsonObject sign(StandInServer.Req r) {
        if (byId("activities", r.p("activityId")) == null) {
            return fail("无效的签到二维码");
        }
        JsonObject e = enrolment(r.p("userId"), r.p("activityId"));
        if (e == null) {
            return fail("您还没有报名该活动");
        }
        if (num(e, "isSign") == 1) {
            return fail("您已经签到");
        }
        e.addProperty("isSign", 1);
        return ok("签到成功");
    }

    // ---- volunteers ----

    private static JsonObject applyVolunteer(StandInServer.Req r) {
        JsonObject item = byId("volunteerItems", r.p("itemId"));
        if (user(r.p("userId")) == null || item == null) {
            return fail("请选择服务项目");
        }
        JsonObject o = newOrder("volunteerOrders", r.p("userId"));
        o.addProperty("itemId", s(item, "id"));
        o.addProperty("itemName", s(item, "name"));
        copyNurse(o, s(item, "nurseId"));
        o.addProperty("officeName", s(item, "officeName", ""));
        o.addProperty("startDate", r.has("startDate") ? r.p("startDate") : now().substring(0, 16));
        o.addProperty("endDate", r.p("endDate"));
        JsonObject addr = byId("addresses", r.p("addressId"));
        o.addProperty("addressId", r.p("addressId"));
        o.addProperty("address", addr == null ? "" : Shop.fullAddress(addr));
        o.addProperty("payType", r.p("payType"));
        return ok("预约成功");
    }

    // ---- nurses ----

    private static JsonObject reserveNurse(StandInServer.Req r) {
        JsonObject n = byId("nurses", r.p("nurseId"));
        if (user(r.p("userId")) == null || n == null) {
            return fail("护老员不存在");
        }
        JsonObject o = newOrder("nurseOrders", r.p("userId"));
        copyNurse(o, s(n, "id"));
        o.addProperty("officeId", r.p("officeId"));
        o.addProperty("beginDate", r.p("beginDate"));
        o.addProperty("startDate", r.p("beginDate"));
        o.addProperty("endDate", r.p("endDate"));
        o.addProperty("price", r.d("price"));
        o.addProperty("days", r.p("days"));
        o.addProperty("payType", r.p("payType"));
        o.addProperty("isJudge", "N");
        JsonObject d = new JsonObject();
        d.addProperty("id", s(o, "id"));
        return ok(d, "预约成功");
    }

    private static JsonObject judgement(StandInServer.Req r) {
        List<JsonObject> l = where("judges", o -> r.p("userId").equals(s(o, "userId")) && r.p("reserveId").equals(s(o, "reserveId")));
        return l.isEmpty() ? null : l.get(0);
    }

    /** The grade as a top-level data string, "" when none. */
    private static JsonObject nurseGrade(StandInServer.Req r) {
        JsonObject j = judgement(r);
        JsonObject out = new JsonObject();
        out.add("head", head(0, "成功"));
        out.addProperty("data", j == null ? "" : s(j, "judgeGrade", ""));
        return out;
    }

    /** The option ids of the rating criteria; a picked one is sent as the grade. */
    private static List<String> normOptions() {
        List<String> ids = new ArrayList<>();
        for (JsonObject n : where("nurseNorms", o -> true)) {
            for (JsonElement e : n.getAsJsonArray("normOption")) {
                ids.add(s(e.getAsJsonObject(), "optionId"));
            }
        }
        return ids;
    }

    private static JsonObject saveNurseGrade(StandInServer.Req r) {
        JsonObject order = byId("nurseOrders", r.p("reserveId"));
        if (order == null) {
            order = byId("volunteerOrders", r.p("reserveId"));
        }
        if (order == null) {
            return fail("订单不存在");
        }
        if (!r.p("judgeGrade").matches("[123]") && !normOptions().contains(r.p("judgeGrade"))) {
            return fail("请选择评价");
        }
        JsonObject j = judgement(r);
        if (j == null) {
            j = insert("judges", new JsonObject());
        }
        for (String k : List.of("userId", "nurseId", "reserveId", "itemId", "judgeGrade")) {
            j.addProperty(k, r.p(k));
        }
        order.addProperty("evaluate", true);
        order.addProperty("isJudge", "Y");
        order.addProperty("judgeGrade", r.p("judgeGrade"));
        return ok("评价成功");
    }
}
