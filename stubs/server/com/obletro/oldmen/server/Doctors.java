package com.obletro.oldmen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.obletro.oldmen.server.StandInServer.fail;
import static com.obletro.oldmen.server.StandInServer.ok;
import static com.obletro.oldmen.server.Store.*;

/**
 * Stand-in actions for the doctors: allotted doctors and their advice (healthSuggest), the VIP doctors,
 * their teams and bookings (doctor, doctorReserve). A booking becomes the user's VIP doctor once paid,
 * for 30, 90, 180 or 360 days (chargeStandard 1 to 4).
 */
final class Doctors {

    private static final int[] DAYS = {30, 30, 90, 180, 360};

    private Doctors() {
    }

    static void register(Map<String, StandInServer.Action> m) {
        m.put("healthSuggest/getAllotDoctorList", r -> ok(array(page(allotted(r.p("userId")), r.i("pageNo", 1), 10))));
        m.put("healthSuggest/getDoctorList", Doctors::markRead);
        m.put("healthSuggest/getHealthSuggest", Doctors::advice);
        m.put("doctor/getDoctorTypes", r -> ok(table("doctorTeams")));
        m.put("doctor/getVipDoctors", r -> ok(array(page(where("doctors", o -> !r.has("doctorTypeId")
                || r.p("doctorTypeId").equals(s(o, "doctorTypeId"))), r.i("pageNo", 1), 10))));
        m.put("doctor/getVipDoctorDetail", r -> ok(array(where("doctors", "id", r.p("doctorId")))));
        m.put("doctor/getDoctorByUserId", Doctors::byUserId);
        m.put("doctorReserve/submitDoctorReserve", r -> reserve(r, null));
        m.put("doctorReserve/submitDoctorReservePay", r -> reserve(r, r.p("payUserId")));
        m.put("doctorReserve/doctorReserveNotify", Doctors::paid);
        m.put("doctorReserve/getVipDoctor", Doctors::myVipDoctors);
    }

    /** A doctor by its id or by its own user id (the chat's id). */
    private static JsonObject doctor(String id) {
        JsonObject d = byId("doctors", id);
        return d != null ? d : first("doctors", "userId", id);
    }

    /** The user's allotted doctors: id and userId are the doctor's, with the count of unread advice. */
    private static List<JsonObject> allotted(String userId) {
        JsonObject u = user(userId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : u == null ? new ArrayList<JsonObject>() : where("allots", "userId", s(u, "id"))) {
            JsonObject d = doctor(s(a, "doctorId"));
            if (d != null) {
                JsonObject c = new JsonObject();
                c.addProperty("id", s(d, "id"));
                c.addProperty("userId", s(d, "userId"));
                c.addProperty("doctorNm", s(d, "userName"));
                c.addProperty("doctorType", s(d, "doctorTypeName"));
                c.addProperty("title", s(d, "doctorTitleName"));
                c.addProperty("thumbImg", s(d, "thumbImg"));
                c.addProperty("noReadNum", where("suggests", o -> s(u, "id").equals(s(o, "userId"))
                        && s(d, "id").equals(s(o, "doctorId")) && !"1".equals(s(o, "isRead"))).size());
                out.add(c);
            }
        }
        return out;
    }

    /** Marks the doctor's advice to the user read (userId may be the archive id) and answers the allotted list. */
    private static JsonObject markRead(StandInServer.Req r) {
        JsonObject u = user(r.p("userId"));
        JsonObject d = doctor(r.p("doctorId"));
        if (u != null && d != null) {
            for (JsonObject o : where("suggests", o -> s(u, "id").equals(s(o, "userId")) && s(d, "id").equals(s(o, "doctorId")))) {
                o.addProperty("isRead", "1");
            }
        }
        return ok(array(u == null ? new ArrayList<>() : allotted(s(u, "id"))));
    }

    /** The doctor's advice to the user, newest first, 10 a page. */
    private static JsonObject advice(StandInServer.Req r) {
        JsonObject u = user(r.p("userId"));
        JsonObject d = doctor(r.p("doctorId"));
        if (u == null || d == null) {
            return ok(new JsonArray());
        }
        List<JsonObject> l = where("suggests", o -> s(u, "id").equals(s(o, "userId")) && s(d, "id").equals(s(o, "doctorId")));
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "createDate", "")).reversed());
        List<JsonObject> out = page(l, r.i("pageNo", 1), 10);
        for (int i = 0; i < out.size(); i++) {
            out.set(i, copy(out.get(i)));
            out.get(i).addProperty("doctorNm", s(d, "userName"));
        }
        return ok(array(out));
    }

    private static JsonObject byUserId(StandInServer.Req r) {
        JsonObject d = doctor(r.p("userId"));
        if (d == null) {
            // no data: IMAppContext reads it without looking at ret
            JsonObject o = fail("医生不存在");
            o.remove("data");
            return o;
        }
        return ok(vip(d, null));
    }

    /** The doctor as VipDoctorModel reads it (doctorId, doctorNm, doctorType, title, thumbImg, imgUrl, surplusDay). */
    private static JsonObject vip(JsonObject d, String surplusDay) {
        JsonObject c = new JsonObject();
        c.addProperty("doctorId", s(d, "id"));
        c.addProperty("userId", s(d, "userId"));
        c.addProperty("doctorNm", s(d, "userName"));
        c.addProperty("doctorType", s(d, "doctorTypeName"));
        c.addProperty("title", s(d, "doctorTitleName"));
        c.addProperty("thumbImg", s(d, "thumbImg"));
        c.addProperty("imgUrl", s(d, "imgUrl"));
        c.addProperty("surplusDay", surplusDay == null ? "" : surplusDay);
        return c;
    }

    private static JsonObject reserve(StandInServer.Req r, String payUserId) {
        JsonObject d = doctor(r.p("doctorId"));
        if (user(r.p("userId")) == null || d == null) {
            return fail("医生不存在");
        }
        int std = r.i("chargeStandard", 0);
        if (std < 1 || std > 4) {
            return fail("请选择服务时长");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", r.p("userId"));
        o.addProperty("doctorId", s(d, "id"));
        o.addProperty("payUserId", payUserId == null ? "" : payUserId);
        o.addProperty("money", r.p("money"));
        o.addProperty("chargeStandard", String.valueOf(std));
        o.addProperty("days", DAYS[std]);
        o.addProperty("payState", "0");
        o.addProperty("createDate", now());
        insert("doctorReserves", o);
        JsonObject data = new JsonObject();
        data.addProperty("id", s(o, "id"));
        return ok(data, payUserId == null ? "预约成功" : "成功申请代付");
    }

    /** The payment notify: out_trade_no is the booking id; the service runs from today. */
    private static JsonObject paid(StandInServer.Req r) {
        JsonObject o = byId("doctorReserves", r.p("out_trade_no"));
        if (o == null) {
            return fail("订单不存在");
        }
        o.addProperty("payState", "1");
        o.addProperty("beginDate", LocalDate.now().toString());
        o.addProperty("endDate", LocalDate.now().plusDays((long) num(o, "days")).toString());
        return ok("支付成功");
    }

    /** The doctors of the user's paid bookings still running, with the days left. */
    private static JsonObject myVipDoctors(StandInServer.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : where("doctorReserves", o -> r.p("userId").equals(s(o, "userId")) && "1".equals(s(o, "payState")))) {
            long left = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(s(o, "endDate")));
            JsonObject d = doctor(s(o, "doctorId"));
            if (left > 0 && d != null) {
                out.add(vip(d, String.valueOf(left)));
            }
        }
        return ok(array(page(out, r.i("pageNo", 1), 10)));
    }
}
