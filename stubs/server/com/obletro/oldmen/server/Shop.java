package com.obletro.oldmen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.obletro.oldmen.server.StandInServer.fail;
import static com.obletro.oldmen.server.StandInServer.ok;
import static com.obletro.oldmen.server.Store.*;

/**
 * Stand-in actions for the store: goods and their classes, the user's addresses, goods orders
 * (handleState 0 待处理 / 1 已处理; state 0 unpaid, 1 paid) and their payment notify.
 */
final class Shop {

    private Shop() {
    }

    static void register(Map<String, StandInServer.Action> m) {
        m.put("elderlyGoodsClass/getGoodsClass", r -> ok(table("goodsClasses")));
        m.put("elderlyGoods/getGoods", r -> ok(array(page(where("goods", o -> !r.has("classId")
                || r.p("classId").equals(s(o, "classId"))), r.i("pageNo", 1), r.i("pageSize", 10)))));
        m.put("elderlyGoods/getGoodsDetail", r -> ok(array(where("goods", "id", r.p("id")))));
        m.put("elderlyGoods/submitGoodsOrder", r -> submitOrder(r, null));
        m.put("elderlyGoods/submitSRGoodsOrderPay", r -> submitOrder(r, r.p("payUserId")));
        m.put("elderlyGoods/orderNotify", r -> pay(r));
        m.put("elderlyGoods/getGoodsOrder", Shop::orders);
        m.put("elderlyGoods/getGoodsOrderDetail", r -> ok(array(where("goodsOrders", o -> r.p("orderCode").equals(s(o, "orderCode"))))));
        m.put("elderlyGoodsCollection/collection", Shop::collect);
        m.put("userAddress/find", r -> ok(array(where("addresses", "userId", r.p("userId")))));
        m.put("userAddress/save", Shop::saveAddress);
    }

    // ---- addresses ----

    private static JsonObject saveAddress(StandInServer.Req r) {
        if (user(r.p("userId")) == null) {
            return fail("请先登录");
        }
        if (!r.has("takeName") || !r.has("mobile") || !r.has("address")) {
            return fail("收货人、手机号和地址不能为空");
        }
        JsonObject a = r.has("id") ? byId("addresses", r.p("id")) : null;
        if (a == null) {
            a = insert("addresses", new JsonObject());
        }
        for (String k : List.of("userId", "takeName", "mobile", "phone", "address", "province", "city", "area", "street")) {
            a.addProperty(k, r.p(k));
        }
        a.addProperty("provinceStr", placeName("areas", r.p("province")));
        a.addProperty("cityStr", placeName("areas", r.p("city")));
        a.addProperty("areaStr", placeName("areas", r.p("area")));
        a.addProperty("streetStr", placeName("streets", r.p("street")));
        return ok("保存成功");
    }

    static String fullAddress(JsonObject a) {
        return s(a, "provinceStr", "") + s(a, "cityStr", "") + s(a, "areaStr", "") + s(a, "streetStr", "") + s(a, "address", "");
    }

    // ---- orders ----

    /** An order of the goods in orderDetail ([{goodsId, quantity, price, message}]); a child pays it when payUserId is given. */
    private static JsonObject submitOrder(StandInServer.Req r, String payUserId) {
        JsonObject u = user(r.p("user.id"));
        if (u == null) {
            return fail("请先登录");
        }
        JsonArray lines = new JsonArray();
        double sum = 0;
        for (JsonElement e : JsonParser.parseString(r.has("orderDetail") ? r.p("orderDetail") : "[]").getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            JsonObject g = byId("goods", s(in, "goodsId"));
            if (g == null) {
                return fail("商品不存在");
            }
            int qty = (int) num(in, "quantity");
            JsonObject line = new JsonObject();
            for (String k : List.of("goodsNm", "model", "imgUrl", "spec", "brandNm", "factoryNm", "remarks")) {
                line.addProperty(k, s(g, k, ""));
            }
            line.addProperty("goodsId", s(g, "id"));
            line.addProperty("price", num(g, "price"));
            line.addProperty("quantity", String.valueOf(qty));
            line.addProperty("totalAmt", num(g, "price") * qty);
            line.addProperty("summaryAmt", num(g, "price") * qty);
            line.addProperty("message", s(in, "message", ""));
            lines.add(line);
            sum += num(g, "price") * qty;
        }
        if (lines.size() == 0) {
            return fail("请选择商品");
        }
        JsonObject o = new JsonObject();
        String id = newId();
        o.addProperty("id", id);
        o.addProperty("orderCode", "GO" + id);
        o.addProperty("userId", s(u, "id"));
        o.addProperty("payUserId", payUserId == null ? "" : payUserId);
        o.addProperty("officeId", r.p("officeId"));
        o.addProperty("handleState", payUserId != null ? "0" : r.p("handleState"));
        o.addProperty("payType", r.p("payType"));
        o.addProperty("summaryAmt", sum);
        JsonObject addr = byId("addresses", r.p("addressId"));
        o.addProperty("addressId", r.p("addressId"));
        o.addProperty("fullNm", r.p("fullNm"));
        o.addProperty("tel", r.p("tel"));
        o.addProperty("address", addr == null ? "" : fullAddress(addr));
        o.addProperty("orderTime", now());
        o.add("orderDetail", lines);
        setState(o, "0");
        insert("goodsOrders", o);
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("orderCode", s(o, "orderCode"));
        return ok(d, payUserId != null ? "申请代付成功" : "下单成功");
    }

    private static void setState(JsonObject o, String state) {
        o.addProperty("state", state);
        o.addProperty("stateName", state.equals("1") ? "已支付" : "未支付");
    }

    /** The payment notify: out_trade_no is the order id. */
    private static JsonObject pay(StandInServer.Req r) {
        JsonObject o = byId("goodsOrders", r.p("out_trade_no"));
        if (o == null) {
            return fail("订单不存在");
        }
        setState(o, "1");
        o.addProperty("handleState", "1");
        return ok("支付成功");
    }

    private static JsonObject orders(StandInServer.Req r) {
        List<JsonObject> l = where("goodsOrders", o -> r.p("userId").equals(s(o, "userId"))
                && r.p("handleState").equals(s(o, "handleState")));
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "orderTime", "")).reversed());
        return ok(array(page(l, r.i("pageNo", 1), 10)));
    }

    private static JsonObject collect(StandInServer.Req r) {
        if (byId("goods", r.p("goodsId")) == null) {
            return fail("商品不存在");
        }
        if (where("collections", o -> r.p("userId").equals(s(o, "userId")) && r.p("goodsId").equals(s(o, "goodsId"))).isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("userId", r.p("userId"));
            c.addProperty("goodsId", r.p("goodsId"));
            insert("collections", c);
        }
        return ok("收藏成功");
    }
}
