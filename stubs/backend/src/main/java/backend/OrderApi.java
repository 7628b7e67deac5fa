// Stands in for the app's backend (https://api.service.example/): mall orders (submit from the cart
// or one SKU, list, detail, logistics, cancel, confirm, delete, closing time), evaluations,
// after-sale requests and the mall pay sign. A checkout makes one order per store, all under one
// orderSn that is paid and cancelled as a whole. Payment is not rebuilt: orders stay unpaid (status 0)
// and close by themselves when their time runs out.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Req.*;
import static java.util.stream.Collectors.toList;

/**
 * Handles the mall's order, after-sale and payment requests by reading and changing in-memory
 * tables: orders, returns, messages, memberCoupons and cart. submit prices the chosen SKUs through
 * MallApi.settle, takes the quantities from SKU stock and adds them to product sales. It then
 * marks the used coupons and writes one order row per store, all under one orderSn; together and
 * whole treat those rows as one checkout for cancelling, the closing countdown and payment. cancel
 * puts stock, sales and coupons back and sets status 40, whether a user cancels or sweep runs when
 * the order list is read. confirmReceipt moves status 20 to 30, but no handler here sets status 20
 * or marks an order paid, so goPay only issues a sign and checkPayStatus keeps reporting unpaid.
 * Only orders with status 20 or 30 can get after-sale requests, and only orders with status 30 can
 * be evaluated.
 */
final class OrderApi {
    private OrderApi() {
    }

    private static final int UNPAID = 0, SHIPPED = 20, DONE = 30, CANCELLED = 40;

    static void register(BackendServer s) {
        s.on("mall/order/addOrder", OrderApi::submit);
        s.on("mall/order/orderList", r -> {
            sweep(r);
            return r.page(r.st.where("orders", x -> str(x, "userId").equals(r.uid()) && !x.get("deleted").getAsBoolean()
                            && (!r.has("status") || num(x, "status") == r.i("status", -1))).stream()
                    .sorted(Comparator.comparing((JsonObject x) -> str(x, "createTime")).thenComparing(x -> num(x, "orderId")).reversed()).map(x -> view(r, x)).collect(toList()), "orderList");
        });
        s.on("mall/order/orderInfo", r -> {
            JsonObject x = MallApi.order(r);
            return pick(view(r, x), x, "note", "paymentTime", "payTypeName", "couponAmount", "payAmount", "freightAmount",
                    "receiverName", "receiverPhone", "receiverProvince", "receiverCity", "receiverRegion", "receiverDetailAddressBean");
        });
        s.on("mall/order/expressInfo", r -> {
            JsonObject x = MallApi.order(r), e = x.getAsJsonObject("express");
            if (e == null) fail("暂无物流信息");
            JsonArray steps = new JsonArray();
            YogaApi.rows(e.getAsJsonArray("list")).stream().sorted(Comparator.comparing((JsonObject t) -> str(t, "time")).reversed())
                    .forEach(t -> steps.add(o("context", str(t, "context"), "time", str(t, "time"),
                            "time1", str(t, "time").substring(11, 16), "time2", str(t, "time").substring(5, 10))));
            return pick(pick(o("expressList", steps, "receiverDetailAddress", str(x, "receiverDetailAddressBean")), e,
                    "expressNo", "logoUrl", "expressCorpName", "state"), x, "receiverProvince", "receiverCity", "receiverRegion");
        });
        s.on("mall/order/cancelOrder", r -> {
            JsonObject x = MallApi.order(r);
            List<JsonObject> xs = r.has("orderId") ? List.of(x) : together(r, x);
            if (xs.stream().anyMatch(t -> num(t, "status") != UNPAID)) fail("该订单不能取消");
            xs.forEach(t -> cancel(r, t));
            return o();
        });
        s.on("mall/order/deleteOrder", r -> {
            JsonObject x = MallApi.order(r);
            if (num(x, "status") != DONE && num(x, "status") != CANCELLED) fail("该订单不能删除");
            x.addProperty("deleted", true);
            return o();
        });
        s.on("mall/order/confirmReceipt", r -> {
            JsonObject x = MallApi.order(r);
            if (num(x, "status") != SHIPPED) fail("该订单不能确认收货");
            x.addProperty("status", DONE);
            message(r, "订单已完成", "您的订单" + str(x, "orderSn") + "已确认收货，欢迎评价");
            return o();
        });
        s.on("mall/order/checkChildOrder", r -> {
            JsonObject x = MallApi.order(r);
            JsonArray stores = new JsonArray();
            together(r, x).forEach(t -> byStore(r, t).forEach((id, items) -> stores.add(o("storeName", str(r.st.find("stores", "storeId", id), "storeName"),
                    "productNum", String.valueOf(items.stream().mapToInt(i -> num(i, "quantity")).sum()),
                    "price", money(items.stream().mapToDouble(i -> dbl(i, "price") * num(i, "quantity")).sum())))));
            return o("isRelation", stores.size() > 1, "orderSn", str(x, "orderSn"), "storeList", stores);
        });
        s.on("mall/order/getOrderCloseTime", r -> {
            JsonObject x = MallApi.order(r);
            if (num(x, "status") != UNPAID) fail("订单已关闭");
            return o("time", Math.max(0, MallApi.secondsLeft(x, closeMinutes(r))), "amount", str(whole(r, x), "amount"));
        });
        s.on("mall/order/saveEvaluate", r -> {
            JsonObject[] oi = item(r);
            JsonObject x = oi[0], i = oi[1];
            if (num(x, "status") != DONE) fail("订单完成后才能评价");
            if (i.get("isEvaluate").getAsBoolean()) fail("该商品已评价");
            int level = r.i("level", 0);
            if (level < 1 || level > 5) fail("请选择评分");
            if (r.s("content").isBlank()) fail("请输入评价内容");
            JsonObject k = MallApi.sku(r.st, str(i, "skuId")), p = MallApi.product(r.st, str(k, "productId")), u = r.user();
            JsonArray imgs = new JsonArray();
            for (String img : r.s("contentImgs").split(",")) if (!img.isBlank()) imgs.add(img.trim());
            p.getAsJsonArray("evaluations").add(pick(o("memberName", str(u, "name"), "imgUrl", str(u, "imgUrl"), "level", level,
                    "content", r.s("content"), "contentImgList", imgs, "operateTime", now(), "productName", str(p, "productName")),
                    k, "skuId", "sp1_name", "sp1_value", "sp2_name", "sp2_value"));
            i.addProperty("isEvaluate", true);
            return o();
        });
        // after-sale
        s.on("mall/return/list", r -> {
            int type = r.i("queryType", 1);
            List<JsonObject> out = new ArrayList<>();
            if (type == 1) {
                for (JsonObject x : afterSaleOrders(r)) {
                    if (r.has("orderSn") && !str(x, "orderSn").equals(r.s("orderSn"))) continue;
                    for (JsonObject i : YogaApi.rows(x.getAsJsonArray("items"))) {
                        if (returnOf(r, i) == null) out.add(afterSale(r, i, "申请售后", 1));
                    }
                }
            } else {
                r.st.where("returns", t -> str(t, "userId").equals(r.uid()) && (type == 3 || str(t, "status").equals("0"))).stream()
                        .sorted(Comparator.comparing((JsonObject t) -> str(t, "createTime")).reversed())
                        .forEach(t -> out.add(afterSale(r, item(r, str(t, "itemId"))[1], str(t, "status").equals("0") ? "处理中" : "已完成", 2)));
            }
            return r.page(out, "dataList");
        });
        s.on("mall/return/itemInfo", r -> {
            JsonObject i = item(r)[1], t = returnOf(r, i);
            return t == null ? afterSale(r, i, "申请售后", 1) : afterSale(r, i, "处理中", 2);
        });
        s.on("mall/return/addReturn", r -> {
            JsonObject[] oi = item(r);
            if (!afterSaleOrders(r).contains(oi[0])) fail("该订单不能申请售后");
            if (returnOf(r, oi[1]) != null) fail("该商品已申请售后");
            if (r.s("reason").isBlank()) fail("请填写售后原因");
            r.st.t("returns").add(o("returnId", r.st.id(), "itemId", str(oi[1], "itemId"), "orderSn", str(oi[0], "orderSn"),
                    "userId", r.uid(), "reason", r.s("reason"), "proofPics", r.s("proofPics"), "returnType", r.i("returnType", 1),
                    "status", "0", "createTime", now()));
            return o();
        });
        // pay
        s.on("mall/pay/list", YogaApi::payList);
        s.on("mall/pay/goPay", r -> {
            JsonObject x = MallApi.order(r);
            if (num(x, "status") != UNPAID) fail("订单已关闭");
            Object sign = YogaApi.paySign(r, whole(r, x));
            together(r, x).forEach(t -> t.addProperty("payType", r.s("payType")));
            return sign;
        });
        s.on("mall/pay/checkPayStatus", r -> YogaApi.payStatus(whole(r, MallApi.order(r))));
    }

    private static Object submit(Req r) {
        JsonObject a = r.has("addrId") ? MallApi.address(r, r.s("addrId")) : null;
        if (a == null) fail("请选择收货地址");
        List<JsonObject> lines = new ArrayList<>();
        Map<String, String> notes = new LinkedHashMap<>();
        for (JsonElement e : r.arr("orderItemList")) {
            JsonObject l = e.getAsJsonObject();
            lines.add(o("skuId", str(l, "skuId"), "num", num(l, "productQuantity")));
            if (!str(l, "note").isEmpty()) notes.put(str(l, "storeId"), str(l, "note"));
        }
        if (lines.isEmpty()) fail("请选择要购买的商品");
        JsonObject bill = MallApi.settle(r, lines, r.arr("useCouponList"));
        Map<String, JsonArray> items = new LinkedHashMap<>(), coupons = new LinkedHashMap<>();
        for (JsonObject l : lines) {
            JsonObject k = MallApi.sku(r.st, str(l, "skuId")), p = MallApi.product(r.st, str(k, "productId"));
            k.addProperty("stock", num(k, "stock") - num(l, "num"));
            p.addProperty("sales", num(p, "sales") + num(l, "num"));
            items.computeIfAbsent(str(p, "storeId"), x -> new JsonArray()).add(o("itemId", r.st.id(), "skuId", str(k, "skuId"), "quantity", num(l, "num"), "price", str(k, "price"), "isEvaluate", false));
            if (r.i("operationType", 1) == 1) {
                r.st.where("cart", c -> str(c, "userId").equals(r.uid()) && str(c, "skuId").equals(str(k, "skuId")))
                        .forEach(c -> r.st.remove("cart", c));
            }
        }
        for (JsonElement m : bill.getAsJsonArray("usedCoupons")) {
            JsonObject mc = r.st.find("memberCoupons", "memberCouponId", m.getAsString());
            mc.addProperty("useStatus", "1");
            mc.addProperty("useTime", now());
            coupons.computeIfAbsent(str(MallApi.coupon(r.st, mc), "storeId"), c -> new JsonArray()).add(m);
        }
        String orderSn = "M" + System.currentTimeMillis() + r.st.id();
        for (JsonObject st : YogaApi.rows(bill.getAsJsonArray("storeList"))) {
            String store = str(st, "storeId");
            double total = dbl(st, "price") + dbl(st, "freightPrice"), cut = dbl(st, "couponPrice");
            r.st.t("orders").add(o("orderId", Integer.parseInt(r.st.id()), "orderSn", orderSn, "userId", r.uid(),
                    "status", UNPAID, "createTime", now(), "paymentTime", "", "payTypeName", "", "paid", false, "deleted", false,
                    "items", items.get(store), "coupons", coupons.getOrDefault(store, new JsonArray()), "note", notes.getOrDefault(store, ""),
                    "totalAmount", money(total), "payAmount", money(total - cut), "amount", money(total - cut),
                    "couponAmount", money(cut), "freightAmount", str(st, "freightPrice"), "shareMemberId", r.s("shareMemberId"),
                    "receiverName", str(a, "name"), "receiverPhone", str(a, "phoneNumber"), "receiverProvince", str(a, "province"),
                    "receiverCity", str(a, "city"), "receiverRegion", str(a, "region"), "receiverDetailAddressBean", str(a, "detailAddress")));
        }
        message(r, "订单已提交", "您的订单" + orderSn + "已提交，请在" + closeMinutes(r) + "分钟内完成支付");
        return o("orderSn", orderSn);
    }

    /** The caller's orders placed in the same checkout as x: all that share its orderSn. */
    private static List<JsonObject> together(Req r, JsonObject x) {
        return r.st.where("orders", t -> str(t, "userId").equals(r.uid()) && !t.get("deleted").getAsBoolean()
                && str(t, "orderSn").equals(str(x, "orderSn")));
    }

    /** A checkout's orders as one payment: their summed amount, paid once all of them are. */
    private static JsonObject whole(Req r, JsonObject x) {
        List<JsonObject> xs = together(r, x);
        return pick(o("amount", money(xs.stream().mapToDouble(t -> dbl(t, "payAmount")).sum()),
                "paid", xs.stream().allMatch(t -> t.get("paid").getAsBoolean())), x, "orderId", "orderSn", "paymentTime", "payTypeName");
    }

    private static int closeMinutes(Req r) {
        return num(r.st.setting("mallSettings"), "closeMinutes");
    }

    /** Closes the caller's unpaid orders whose paying time has run out. */
    static void sweep(Req r) {
        for (JsonObject x : r.st.where("orders", x -> str(x, "userId").equals(r.uid()) && num(x, "status") == UNPAID)) {
            if (MallApi.secondsLeft(x, closeMinutes(r)) <= 0) cancel(r, x);
        }
    }

    /** Cancels an unpaid order: the stock and the coupons come back. */
    private static void cancel(Req r, JsonObject x) {
        for (JsonObject i : YogaApi.rows(x.getAsJsonArray("items"))) {
            JsonObject k = MallApi.sku(r.st, str(i, "skuId")), p = MallApi.product(r.st, str(k, "productId"));
            k.addProperty("stock", num(k, "stock") + num(i, "quantity"));
            p.addProperty("sales", Math.max(0, num(p, "sales") - num(i, "quantity")));
        }
        for (JsonElement m : x.getAsJsonArray("coupons")) {
            JsonObject mc = r.st.find("memberCoupons", "memberCouponId", m.getAsString());
            if (mc != null) {
                mc.addProperty("useStatus", "0");
                mc.addProperty("useTime", "");
            }
        }
        x.addProperty("status", CANCELLED);
    }

    private static void message(Req r, String title, String content) {
        r.st.t("messages").add(o("messageId", r.st.id(), "userId", r.uid(), "title", title, "content", content,
                "time", now(), "type", "2", "status", "1"));
    }

    private static Map<String, List<JsonObject>> byStore(Req r, JsonObject x) {
        Map<String, List<JsonObject>> m = new LinkedHashMap<>();
        for (JsonObject i : YogaApi.rows(x.getAsJsonArray("items"))) {
            String store = str(MallApi.product(r.st, str(MallApi.sku(r.st, str(i, "skuId")), "productId")), "storeId");
            m.computeIfAbsent(store, k -> new ArrayList<>()).add(i);
        }
        return m;
    }

    /** An order line as OrderProductInfoBean reads it. */
    private static JsonObject line(Req r, JsonObject i) {
        JsonObject k = MallApi.sku(r.st, str(i, "skuId")), p = MallApi.product(r.st, str(k, "productId"));
        return o("itemId", num(i, "itemId"), "productId", num(p, "productId"), "skuId", str(k, "skuId"), "productName", str(p, "productName"),
                "productPic", str(k, "imgUrl").isEmpty() ? MallApi.img(p) : str(k, "imgUrl"), "productPrice", str(i, "price"),
                "productQuantity", num(i, "quantity"), "sp1Name", str(k, "sp1_name"), "sp1Value", str(k, "sp1_value"),
                "sp2Name", str(k, "sp2_name"), "sp2Value", str(k, "sp2_value"), "isEvaluate", i.get("isEvaluate").getAsBoolean(),
                "storeId", num(p, "storeId"), "storeName", str(r.st.find("stores", "storeId", str(p, "storeId")), "storeName"));
    }

    /** An order as OrderInfoBean reads it, with the buttons its status allows. */
    private static JsonObject view(Req r, JsonObject x) {
        JsonArray stores = new JsonArray();
        byStore(r, x).forEach((id, items) -> {
            JsonObject st = r.st.find("stores", "storeId", id);
            stores.add(o("orderChildsn", str(x, "orderSn") + "-" + id, "storeName", str(st, "storeName"), "storeId", num(st, "storeId"),
                    "imNo", str(st, "imNo"), "itemList", list(items.stream().map(i -> line(r, i)).collect(toList()))));
        });
        int status = num(x, "status");
        boolean toEvaluate = YogaApi.rows(x.getAsJsonArray("items")).stream().anyMatch(i -> !i.get("isEvaluate").getAsBoolean());
        JsonArray buttons = new JsonArray();
        Object[] b = status == UNPAID ? new Object[]{"取消订单", 2, "付款", 1}
                : status == SHIPPED ? new Object[]{"查看物流", 4, "确认收货", 5}
                : status == DONE && toEvaluate ? new Object[]{"删除订单", 6, "售后", 3, "再次购买", 8, "评价", 7}
                : status == DONE ? new Object[]{"删除订单", 6, "售后", 3, "再次购买", 8}
                : status == CANCELLED ? new Object[]{"删除订单", 6, "再次购买", 8}
                : new Object[]{"联系客服", 9, "售后", 3};
        for (int n = 0; n < b.length; n += 2) buttons.add(o("name", b[n], "type", b[n + 1]));
        return pick(o("totalNum", YogaApi.rows(x.getAsJsonArray("items")).stream().mapToInt(i -> num(i, "quantity")).sum(),
                "storeList", stores, "buttonList", buttons), x, "totalAmount", "orderId", "orderSn", "createTime", "status");
    }

    private static List<JsonObject> afterSaleOrders(Req r) {
        return r.st.where("orders", x -> str(x, "userId").equals(r.uid()) && !x.get("deleted").getAsBoolean()
                && num(x, "status") > UNPAID && num(x, "status") <= DONE);
    }

    private static JsonObject[] item(Req r) {
        return item(r, r.s("itemId"));
    }

    private static JsonObject[] item(Req r, String itemId) {
        for (JsonObject x : r.st.where("orders", x -> str(x, "userId").equals(r.uid()))) {
            for (JsonObject i : YogaApi.rows(x.getAsJsonArray("items"))) {
                if (str(i, "itemId").equals(itemId)) return new JsonObject[]{x, i};
            }
        }
        throw new BackendServer.Fail(1, "订单商品不存在");
    }

    private static JsonObject returnOf(Req r, JsonObject i) {
        return r.st.where("returns", t -> str(t, "itemId").equals(str(i, "itemId"))).stream().findFirst().orElse(null);
    }

    /** An order line as AfterSaleBean reads it. */
    private static JsonObject afterSale(Req r, JsonObject i, String button, int type) {
        JsonObject j = line(r, i);
        j.remove("isEvaluate");
        JsonArray buttons = new JsonArray();
        buttons.add(o("name", button, "type", type));
        j.add("buttonList", buttons);
        return j;
    }
}
