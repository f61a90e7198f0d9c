/*
 * Stand-in server, layer 4 of 5: the shop. Product series and pictures, cart, coupons, orders
 * priced with coupons and coins (a WeChat Pay part is never settled, WeChat Pay not being here),
 * buyer reviews (SERIES_COMMENT among them) and after-sales. A simulated merchant ships paid
 * orders, has them signed, and handles refunds merchant_delay_seconds after each step; unpaid
 * orders are cancelled after unpaid_minutes. Only orders and refunds made while running move.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

abstract class Shop extends Feed {
    static final List<String> OPEN_REFUND = Arrays.asList("NEW", "AUDITED", "FILL_EXP_NUM", "REFUNDING");
    static final Map<String, String> COURIERS = Map.of("SF", "顺丰速运", "YTO", "圆通速递", "ZTO", "中通快递");

    /** Fills prices, deductions and the address copy of seeded orders. */
    void prepareOrders() {
        for (JsonObject od : tab("orders").values()) {
            priceOrder(od);
            JsonObject ad = tab("addresses").get(s(od, "addr_id"));
            if (ad != null) od.add("address", ad.deepCopy());
        }
    }

    JsonObject product(String pid) {
        JsonObject pr = products.get(pid);
        if (pr == null) throw fail("商品不存在或已下架");
        return pr;
    }

    JsonObject seriesOf(JsonObject pr) { return tab("series").get(s(pr, "series_id")); }

    /* ---------- series ---------- */

    JsonArray seriesPics(JsonObject se) {
        JsonArray r = new JsonArray();
        List<String> l = strs(a(se, "pics"));
        for (int n = 0; n < l.size(); n++)
            r.add(o("url", l.get(n), "id", s(se, "series_id") + "-" + n, "series_id", s(se, "series_id"), "name", s(se, "name")));
        return r;
    }

    JsonObject seriesDetail() {
        JsonObject se = row("series", ps("series_id"), "商品");
        int[] pr = priceRange(se);
        JsonArray ps = new JsonArray();
        for (JsonElement e : a(se, "products")) {
            JsonObject x = e.getAsJsonObject();
            ps.add(o("product_id", s(x, "product_id"), "series_id", s(se, "series_id"), "prop", s(x, "prop"), "bar_code", s(x, "bar_code"),
                    "price", i(x, "price"), "partner_id", s(se, "partner_id"), "partner_name", s(se, "partner_name"),
                    "series_name", s(se, "name"), "first_pic", s(x, "first_pic").isEmpty() ? s(se, "first_pic") : s(x, "first_pic"),
                    "stocks", Collections.singletonList(o("ware_house", "SH01", "logical_stock", i(x, "stock"), "real_stock", i(x, "stock")))));
        }
        return with(copy(se, "series_id", "name", "cate_name", "brand_name", "partner_id", "partner_name", "first_pic", "promotion", "remark"),
                "price_min", pr[0], "price_max", pr[1], "pics", seriesPics(se), "products", ps);
    }

    JsonObject seriesPicList() { return o("pics", seriesPics(row("series", ps("series_id"), "商品"))); }

    /* ---------- cart ---------- */

    static String propValues(String prop) {
        StringBuilder b = new StringBuilder();
        for (String kv : prop.split("&")) b.append(b.length() == 0 ? "" : " ").append(kv.substring(kv.indexOf(':') + 1));
        return b.toString();
    }

    JsonObject cartItem(String id) {
        for (JsonElement e : a(me, "cart")) if (s(e.getAsJsonObject(), "buycart_item_id").equals(id)) return e.getAsJsonObject();
        throw fail("购物车商品不存在");
    }

    void checkStock(JsonObject pr, int amount) {
        if (amount < 1) throw fail("数量不正确");
        if (amount > i(pr, "stock")) throw fail("库存不足，仅剩" + i(pr, "stock") + "件");
    }

    JsonObject cartAdd() {
        JsonObject pr = product(ps("product_id"));
        int amount = Math.max(1, pi("amount"));
        for (JsonElement e : a(me, "cart")) {
            JsonObject it = e.getAsJsonObject();
            if (s(it, "product_id").equals(s(pr, "product_id"))) {
                checkStock(pr, i(it, "amount") + amount);
                it.addProperty("amount", i(it, "amount") + amount);
                return o();
            }
        }
        checkStock(pr, amount);
        a(me, "cart").add(o("buycart_item_id", nid(), "product_id", s(pr, "product_id"), "amount", amount, "add_price", i(pr, "price"),
                "relate_content", p.get("relate_content")));
        return o();
    }

    JsonObject cartList() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : a(me, "cart")) {
            JsonObject it = e.getAsJsonObject(), pr = products.get(s(it, "product_id")), se = pr == null ? null : seriesOf(pr);
            r.add(o("buycart_item_id", s(it, "buycart_item_id"), "product_id", s(it, "product_id"), "bar_code", s(pr, "bar_code"),
                    "product_prop", s(pr, "prop"), "tag", propValues(s(pr, "prop")), "amount", i(it, "amount"), "price", i(pr, "price"),
                    "add_price", i(it, "add_price"), "first_pic", s(se, "first_pic"), "category", s(se, "cate_name"),
                    "partner_id", s(se, "partner_id"), "partner_name", s(se, "partner_name"), "series_id", s(se, "series_id"),
                    "series_name", s(se, "name"), "relate_content", it.get("relate_content"), "series_exist", se != null, "product_exist", pr != null));
        }
        return o("buycart_product", r, "show_shop_bag", true);
    }

    JsonObject cartDelete() {
        List<String> ids = strs(pa("buycart_item_ids"));
        if (ids.isEmpty()) throw fail("请选择要删除的商品");
        JsonArray cart = a(me, "cart");
        for (int n = cart.size() - 1; n >= 0; n--) if (ids.contains(s(cart.get(n).getAsJsonObject(), "buycart_item_id"))) cart.remove(n);
        return o();
    }

    JsonObject cartUpdate() {
        JsonObject it = cartItem(ps("buycart_item_id"));
        JsonObject pr = product(ps("product_id").isEmpty() ? s(it, "product_id") : ps("product_id"));
        checkStock(pr, pi("amount"));
        with(it, "product_id", s(pr, "product_id"), "amount", pi("amount"));
        return o();
    }

    /* ---------- coupons ---------- */

    int couponState(JsonObject uc) { return i(uc, "state") == 1 ? 1 : ms(s(uc, "expire_time")) < now() ? 2 : 0; }

    /** Deduction in fen for an order total, or -1 when the coupon does not apply. */
    int deduction(JsonObject uc, int total) {
        JsonObject t = tab("coupon_templates").get(s(uc, "coupon_id"));
        int money = i(t, "money"), lim = i(t, "limited_amount");
        switch (s(t, "coupon_type")) {
            case "CASH": return Math.min(money, total);
            case "FULL_REDUCTION": return total >= lim ? Math.min(money, total) : -1;
            default: int d = total * (100 - money) / 100; return lim > 0 ? Math.min(d, lim) : d;
        }
    }

    JsonObject couponView(JsonObject uc) {
        JsonObject t = tab("coupon_templates").get(s(uc, "coupon_id"));
        return o("user_coupon_id", s(uc, "user_coupon_id"), "coupon_name", s(t, "coupon_name"), "title", s(t, "coupon_name"),
                "coupon_type", s(t, "coupon_type"), "money", i(t, "money"), "limited_amount", i(t, "limited_amount"),
                "expire_time", s(uc, "expire_time"), "state", couponState(uc), "use_flag", couponState(uc) == 1 ? 1 : 0);
    }

    List<JsonObject> myCoupons(boolean usable) {
        List<JsonObject> r = rows("user_coupons", uc -> s(uc, "user_id").equals(uid()) && (couponState(uc) == 0) == usable);
        r.sort(Comparator.comparing((JsonObject uc) -> s(uc, "expire_time")));
        if (!usable) Collections.reverse(r);
        return r;
    }

    JsonObject couponList(boolean usable) {
        return with(page("user_history_coupon_list", map(myCoupons(usable), this::couponView)), "has_history", !myCoupons(false).isEmpty());
    }

    int listTotal(JsonArray list) {
        int total = 0;
        for (JsonElement e : list) total += i(product(s(e.getAsJsonObject(), "product_id")), "price") * Math.max(1, i(e.getAsJsonObject(), "amount"));
        return total;
    }

    JsonObject orderCoupons() {
        int total = listTotal(pa("product_list"));
        List<JsonObject> ok = new ArrayList<>(), no = new ArrayList<>();
        int best = 0;
        for (JsonObject uc : myCoupons(true)) {
            int d = deduction(uc, total);
            (d > 0 ? ok : no).add(couponView(uc));
            best = Math.max(best, d);
        }
        return o("available_coupon_list", ok, "unavailable_coupon_list", no, "can_use", !ok.isEmpty(), "deductible_amount", best);
    }

    JsonObject couponCheck() {
        JsonObject r = orderCoupons();
        JsonObject uc = tab("user_coupons").get(ps("user_coupon_id"));
        int d = uc == null || !s(uc, "user_id").equals(uid()) || couponState(uc) != 0 ? -1 : deduction(uc, listTotal(pa("product_list")));
        r.addProperty("can_use", d > 0);
        r.addProperty("deductible_amount", Math.max(0, d));
        return r;
    }

    /* ---------- orders ---------- */

    /** Item prices from the catalogue; the coupon and coin deductions are shared out by item fee. */
    void priceOrder(JsonObject od) {
        JsonArray items = a(od, "items");
        int fee = 0;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            if (!it.has("price")) it.addProperty("price", i(product(s(it, "product_id")), "price"));
            fee += i(it, "price") * i(it, "amount");
        }
        JsonObject uc = tab("user_coupons").get(s(od, "user_coupon_id"));
        int coupon = uc == null ? 0 : Math.max(0, deduction(uc, fee)), coinFen = i(od, "coin_part") / 100;
        int couponLeft = coupon, coinLeft = coinFen;
        for (int n = 0; n < items.size(); n++) {
            JsonObject it = items.get(n).getAsJsonObject();
            int f = i(it, "price") * i(it, "amount"), last = n == items.size() - 1 ? 1 : 0;
            int cp = last == 1 ? couponLeft : (fee == 0 ? 0 : coupon * f / fee), cn = last == 1 ? coinLeft : (fee == 0 ? 0 : coinFen * f / fee);
            couponLeft -= cp;
            coinLeft -= cn;
            with(it, "coupon_part_deduction", cp, "coin_part_deduction", cn * 100, "product_part_fee", f - cp - cn);
        }
        with(od, "product_fee", fee, "coupon_deduction", coupon, "post_fee", i(cfg, "post_fee"), "total_fee", fee - coupon - coinFen + i(cfg, "post_fee"));
    }

    List<JsonObject> myOrders() {
        List<JsonObject> r = rows("orders", od -> s(od, "user_id").equals(uid()));
        r.sort(Comparator.comparing((JsonObject od) -> s(od, "create_time")).reversed());
        return r;
    }

    JsonObject myOrder(String pid, String sid) {
        for (JsonObject od : myOrders())
            if (s(od, "preprocess_order_id").equals(pid) || (!sid.isEmpty() && itemOf(od, sid) != null)) return od;
        throw fail("订单不存在");
    }

    JsonObject itemOf(JsonObject od, String sid) {
        for (JsonElement e : a(od, "items")) if (s(e.getAsJsonObject(), "single_order_id").equals(sid)) return e.getAsJsonObject();
        return null;
    }

    String refundStatus(JsonObject it) {
        JsonObject rf = tab("refunds").get(s(it, "refund_order_id"));
        return rf == null ? "ERR_ORDER_REFUND_STATUS" : s(rf, "status");
    }

    JsonObject itemView(JsonObject od, JsonObject it) {
        JsonObject pr = product(s(it, "product_id")), se = seriesOf(pr);
        return o("id", s(it, "single_order_id"), "single_order_id", s(it, "single_order_id"), "preprocess_order_id", s(od, "preprocess_order_id"),
                "product_id", s(pr, "product_id"), "series_id", s(se, "series_id"), "series_name", s(se, "name"), "series_pic", s(se, "first_pic"),
                "first_pic", s(se, "first_pic"), "product_prop", s(pr, "prop"), "tags", propValues(s(pr, "prop")), "bar_code", s(pr, "bar_code"),
                "price", i(it, "price"), "amount", i(it, "amount"), "count", i(it, "amount"), "product_amount", i(it, "amount"),
                "product_part_fee", i(it, "product_part_fee"), "coin_part_deduction", i(it, "coin_part_deduction"),
                "coupon_part_deduction", i(it, "coupon_part_deduction"), "create_time", s(od, "create_time"),
                "relate_content", it.get("relate_content"), "refund_order_id", s(it, "refund_order_id"), "status", refundStatus(it));
    }

    /** One list row: the whole order while unpaid (single_order_id "0"), one product per row once paid. */
    JsonObject orderView(JsonObject od, JsonObject it) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : a(od, "items")) if (it == null || e == it) items.add(itemView(od, e.getAsJsonObject()));
        return with(copy(od, "preprocess_order_id", "create_time", "pay_time", "consign_time", "sign_time", "cancel_time", "pay_id"),
                "single_order_id", it == null ? "0" : s(it, "single_order_id"), "order_id", it == null ? s(od, "preprocess_order_id") : s(it, "single_order_id"),
                "comment_time", it == null ? "" : s(it, "comment_time"), "products", items, "total_fee", it == null ? i(od, "total_fee") : i(it, "product_part_fee"),
                "refund_order_id", it == null ? "" : s(it, "refund_order_id"), "refund_order_status", it == null ? "ERR_ORDER_REFUND_STATUS" : refundStatus(it),
                "has_refund", it != null && !s(it, "refund_order_id").isEmpty(), "server_time", nowIso(), "zy_id", s(me, "zy_id"), "zy_app_scope", "ycp",
                "extra_info", o("buyer_nick", s(me, "nick"), "buyer_remark", "", "seller_remark", "", "deal_consign_time", "", "platform", "android"));
    }

    List<JsonObject> entries(JsonObject od) {
        List<JsonObject> r = new ArrayList<>();
        if (s(od, "pay_time").isEmpty()) r.add(orderView(od, null));
        else for (JsonElement e : a(od, "items")) r.add(orderView(od, e.getAsJsonObject()));
        return r;
    }

    JsonObject orderList() {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject od : myOrders()) r.addAll(entries(od));
        return page("orders", r);
    }

    JsonObject detailOf(JsonObject od, JsonObject it) {
        JsonObject bill = o("product_fee", it == null ? i(od, "product_fee") : i(it, "price") * i(it, "amount"),
                "coin_deduction", it == null ? i(od, "coin_part") : i(it, "coin_part_deduction"),
                "coupon_deduction", it == null ? i(od, "coupon_deduction") : i(it, "coupon_part_deduction"),
                "post_fee", i(od, "post_fee"), "pay_time", s(od, "pay_time"), "pay_id", s(od, "pay_id"), "order_id", s(od, "preprocess_order_id"));
        JsonArray packs = new JsonArray();
        if (!s(od, "consign_time").isEmpty())
            packs.add(o("exp_com", s(od, "exp_com"), "exp_com_zh", COURIERS.getOrDefault(s(od, "exp_com"), s(od, "exp_com")),
                    "exp_nu", s(od, "exp_nu"), "waybill", waybill(od)));
        return o("address", od.has("address") ? od.get("address") : new JsonObject(), "order", orderView(od, it), "pay_bill", bill, "packs", packs);
    }

    JsonObject orderDetail() {
        String sid = ps("single_order_id");
        JsonObject od = myOrder(ps("preprocess_order_id"), sid);
        return detailOf(od, sid.isEmpty() || "0".equals(sid) || s(od, "pay_time").isEmpty() ? null : itemOf(od, sid));
    }

    JsonObject latestOrder() {
        List<JsonObject> l = myOrders();
        if (l.isEmpty()) throw fail("暂无订单");
        JsonObject od = l.get(0);
        return detailOf(od, s(od, "pay_time").isEmpty() ? null : a(od, "items").get(0).getAsJsonObject());
    }

    JsonObject createOrder() {
        JsonArray list = pa("products");
        if (list.size() == 0) throw fail("请选择商品");
        JsonObject ad = tab("addresses").get(ps("addr_id"));
        if (ad == null || !s(ad, "user_id").equals(uid())) throw fail("请选择收货地址");
        String pid = "P" + nid();
        JsonArray items = new JsonArray();
        Map<String, Integer> need = new HashMap<>();
        for (JsonElement e : list) {
            JsonObject x = e.getAsJsonObject(), pr = product(s(x, "product_id"));
            int amount = Math.max(1, i(x, "amount"));
            need.merge(s(pr, "product_id"), amount, Integer::sum);
            checkStock(pr, need.get(s(pr, "product_id")));
            items.add(o("single_order_id", "S" + nid(), "product_id", s(pr, "product_id"), "amount", amount, "relate_content", x.get("relate_content")));
        }
        String ucId = ps("user_coupon_id");
        JsonObject uc = ucId.isEmpty() ? null : tab("user_coupons").get(ucId);
        if (!ucId.isEmpty() && (uc == null || !s(uc, "user_id").equals(uid()) || couponState(uc) != 0)) throw fail("优惠券不可用");
        int coin = pi("coin_part");
        JsonObject od = o("preprocess_order_id", pid, "user_id", uid(), "addr_id", s(ad, "addr_id"), "address", ad.deepCopy(),
                "create_time", nowIso(), "items", items, "user_coupon_id", ucId, "coin_part", coin, "live", true);
        priceOrder(od);
        int fee = i(od, "product_fee");
        if (uc != null && deduction(uc, fee) <= 0) throw fail("优惠券不满足使用条件");
        if (coin < 0 || coin % 100 != 0) throw fail("金币数量不正确");
        // The app offers coins up to the full price; they pay no more than the coupon leaves owing.
        if (coin / 100 > fee - i(od, "coupon_deduction")) { coin = (fee - i(od, "coupon_deduction")) * 100; od.addProperty("coin_part", coin); priceOrder(od); }
        if (coin > i(me, "coins")) throw fail("金币不足");
        if (!right(me, "reader") && coin > fee * 100 / 2) throw fail("金币最多抵扣订单金额的一半");
        for (Map.Entry<String, Integer> e : need.entrySet()) { JsonObject pr = products.get(e.getKey()); pr.addProperty("stock", i(pr, "stock") - e.getValue()); }
        if (uc != null) { uc.addProperty("state", 1); uc.addProperty("order_id", pid); }
        JsonArray cart = a(me, "cart");
        for (int n = cart.size() - 1; n >= 0; n--) if (need.containsKey(s(cart.get(n).getAsJsonObject(), "product_id"))) cart.remove(n);
        tab("orders").put(pid, od);
        return o("order_id", pid, "preprocess_order_id", pid);
    }

    /**
     * An order that coins cover is paid here. One with a WeChat part gets its prepay data and stays
     * unpaid, coins untaken: WeChat Pay is not here, so no payment of that part ever arrives.
     */
    JsonObject pay() {
        JsonObject od = myOrder(ps("preprocess_order_id"), "");
        if (!s(od, "cancel_time").isEmpty()) throw fail("订单已取消");
        if (!s(od, "pay_time").isEmpty()) throw fail("订单已支付");
        int coin = i(od, "coin_part");
        if (coin > i(me, "coins")) throw fail("金币不足");
        // The prepay data holds the fixed partner id "stub-partner" and the fixed sign
        // "stub-sign". Real WeChat Pay prepay data holds the merchant's partner id and a signature
        // computed over these fields. A WeChat client cannot complete a payment from the fixed
        // values here.
        if (i(od, "total_fee") > 0)
            return o("pay_type", coin > 0 ? "COIN_AND_RMB" : "ONLY_RMB", "prepay_json", o("appid", s(cfg, "wx_app_id"), "partnerid", "stub-partner",
                    "prepayid", "wx" + nid(), "package", "Sign=WXPay", "noncestr", Long.toHexString(rnd.nextLong()),
                    "timestamp", String.valueOf(now() / 1000), "sign", "stub-sign").toString());
        if (coin > 0) coins(me, -coin, "consum", "订单金币抵扣", s(od, "preprocess_order_id"), null);
        with(od, "pay_time", nowIso(), "pay_id", "PAY" + nid(), "live", true);
        for (JsonElement e : a(od, "items")) {
            JsonObject se = seriesOf(product(s(e.getAsJsonObject(), "product_id")));
            se.addProperty("sold_num", i(se, "sold_num") + i(e.getAsJsonObject(), "amount"));
        }
        count(me, "ORDER_EVENT");
        return o("pay_type", "ONLY_COIN", "prepay_json", "");
    }

    void cancel(JsonObject od) {
        od.addProperty("cancel_time", nowIso());
        for (JsonElement e : a(od, "items")) {
            JsonObject pr = products.get(s(e.getAsJsonObject(), "product_id"));
            if (pr != null) pr.addProperty("stock", i(pr, "stock") + i(e.getAsJsonObject(), "amount"));
        }
        JsonObject uc = tab("user_coupons").get(s(od, "user_coupon_id"));
        if (uc != null) { uc.addProperty("state", 0); uc.remove("order_id"); }
    }

    JsonObject cancelOrder() {
        JsonObject od = myOrder(ps("preprocess_order_id"), "");
        if (!s(od, "cancel_time").isEmpty()) throw fail("订单已取消");
        if (!s(od, "pay_time").isEmpty()) throw fail("订单已支付，请申请售后");
        cancel(od);
        return o();
    }

    JsonObject firstOrderGift() {
        boolean paid = myOrders().stream().anyMatch(od -> !s(od, "pay_time").isEmpty());
        if (!paid || b(me, "first_order_gift_taken")) return o("gift_coin", 0);
        me.addProperty("first_order_gift_taken", true);
        coins(me, i(cfg, "first_order_gift"), "gift", "首单奖励", "", null);
        return o("gift_coin", i(cfg, "first_order_gift"));
    }

    /** Courier traces carry the courier's local time ("yyyy-MM-dd HH:mm:ss", China time), not the API's UTC. */
    static String courierTime(long ms) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(ms));
    }

    JsonObject waybill(JsonObject od) {
        long c = ms(s(od, "consign_time")), sg = ms(s(od, "sign_time"));
        List<JsonObject> tr = new ArrayList<>();
        if (sg > 0) tr.add(o("time", courierTime(sg), "context", "已签收，签收人：本人", "status", 3));
        long mid = sg > 0 ? (c + sg) / 2 : Math.min(now(), c + 6 * 3600000L);
        if (mid > c) tr.add(o("time", courierTime(mid), "context", "运输中，已到达【上海转运中心】", "status", 0));
        tr.add(o("time", courierTime(c), "context", "【上海仓】已揽收", "status", 0));
        return o("com", s(od, "exp_com"), "company_zh", COURIERS.getOrDefault(s(od, "exp_com"), s(od, "exp_com")), "exp_nu", s(od, "exp_nu"),
                "state", sg > 0 ? "3" : "0", "traces", tr);
    }

    JsonObject waybillDetail() {
        for (JsonObject od : myOrders()) if (!s(od, "exp_nu").isEmpty() && s(od, "exp_nu").equals(ps("exp_nu"))) return waybill(od);
        throw fail("暂无物流信息");
    }

    /* ---------- reviews ---------- */

    JsonObject reviewView(JsonObject rv) {
        JsonObject u = user(s(rv, "user_id")), pr = products.get(s(rv, "product_id")), se = tab("series").get(s(rv, "series_id"));
        JsonArray pics = new JsonArray();
        for (String url : strs(a(rv, "pics"))) pics.add(o("id", s(rv, "id") + "-" + pics.size(), "first_pic", url, "comment_id", s(rv, "id")));
        JsonObject rp = rv.get("reply") instanceof JsonObject ? rv.getAsJsonObject("reply") : null;
        return o("id", s(rv, "id"), "product_id", s(rv, "product_id"), "single_order_id", s(rv, "single_order_id"), "comment", s(rv, "comment"),
                "avatar_url", s(u, "avatar_url"), "nick", s(u, "nick"), "zy_id", s(u, "zy_id"), "score", i(rv, "score"), "level", i(rv, "level"),
                "created_at", s(rv, "created_at"), "upvote", a(rv, "upvotes").size(), "is_upvote", has(a(rv, "upvotes"), uid()),
                "comment_pics", pics, "product_name", s(pr, "prop"), "series_id", s(rv, "series_id"), "series_name", s(se, "name"),
                "product_pic", s(se, "first_pic"), "price", i(pr, "price"), "commentator_type", "USER",
                "customer_service_reply", rp == null ? null : o("id", s(rp, "id"), "comment", s(rp, "comment"), "created_at", s(rp, "created_at"),
                        "comment_id", s(rv, "id"), "nick", "官方客服", "avatar_url", base + "img/service.png",
                        "upvote", a(rp, "upvotes").size(), "is_upvote", has(a(rp, "upvotes"), uid())));
    }

    JsonObject seriesReviews() {
        List<JsonObject> l = rows("reviews", rv -> s(rv, "series_id").equals(ps("series_id")));
        l.sort(Comparator.comparing((JsonObject rv) -> s(rv, "created_at")).reversed());
        return page("user_comment_list", map(l, this::reviewView));
    }

    @Override
    JsonObject review(String text) {
        JsonObject od = myOrder("", need("single_order_id", "订单不存在")), it = itemOf(od, ps("single_order_id"));
        if (s(od, "sign_time").isEmpty()) throw fail("确认收货后才能评价");
        if (!s(it, "comment_time").isEmpty()) throw fail("该商品已评价");
        int score = Math.max(pi("score"), pi("level")) <= 0 ? 5 : Math.min(5, Math.max(pi("score"), pi("level")));
        JsonArray pics = new JsonArray();
        for (JsonElement e : pa("comment_pics")) pics.add(e.isJsonObject() ? s(e.getAsJsonObject(), "url") : e.getAsString());
        String id = nid();
        JsonObject pr = product(s(it, "product_id"));
        tab("reviews").put(id, o("id", id, "series_id", s(pr, "series_id"), "product_id", s(pr, "product_id"), "single_order_id", s(it, "single_order_id"),
                "user_id", uid(), "score", score, "level", score, "comment", text, "created_at", nowIso(), "pics", pics, "upvotes", new JsonArray()));
        it.addProperty("comment_time", nowIso());
        return o("comment_id", id, "id", id, "comment_type", "SERIES_COMMENT", "series_id", s(pr, "series_id"), "content_id", ps("content_id"), "comment", text,
                "created_at", nowIso(), "from_nick", s(me, "nick"), "from_avatar", s(me, "avatar_url"), "from_author_id", s(me, "author_id"), "user_type", "BUYER");
    }

    /** Likes a review, or the shop's reply to one. */
    JsonObject upvote() {
        String id = ps("comment_id");
        for (JsonObject rv : tab("reviews").values()) {
            JsonObject rp = rv.get("reply") instanceof JsonObject ? rv.getAsJsonObject("reply") : null;
            JsonObject target = s(rv, "id").equals(id) ? rv : rp != null && s(rp, "id").equals(id) ? rp : null;
            if (target == null) continue;
            if (pb("upvote")) addU(a(target, "upvotes"), uid()); else rem(a(target, "upvotes"), uid());
            return o();
        }
        throw fail("评论不存在");
    }

    JsonObject myReview() {
        for (JsonObject rv : tab("reviews").values())
            if (s(rv, "id").equals(ps("comment_id")) || (!ps("single_order_id").isEmpty() && s(rv, "single_order_id").equals(ps("single_order_id"))))
                return reviewView(rv);
        throw fail("评价不存在");
    }

    /* ---------- after-sales ---------- */

    JsonObject refund(String id) {
        JsonObject rf = tab("refunds").get(id);
        if (rf == null || !s(rf, "user_id").equals(uid())) throw fail("售后单不存在");
        return rf;
    }

    JsonObject refundView(JsonObject rf) {
        JsonObject od = myOrder("", s(rf, "single_order_id")), it = itemOf(od, s(rf, "single_order_id"));
        JsonObject pr = product(s(it, "product_id")), se = seriesOf(pr);
        return with(copy(rf, "id", "status", "type", "refund_reason", "refund_description", "remark", "pic_list", "product_amount",
                "product_part_fee", "coin_part_deduction", "single_order_id", "create_time", "update_time", "refund_time", "exp_com",
                "exp_number", "refuse_reason", "return_description"), "product_id", s(pr, "product_id"), "product_prop", s(pr, "prop"),
                "series_id", s(se, "series_id"), "series_name", s(se, "name"), "series_pic", s(se, "first_pic"),
                "rmb_unit_fee", i(it, "product_part_fee") / Math.max(1, i(it, "amount")), "assets_unit_fee", i(it, "coin_part_deduction") / Math.max(1, i(it, "amount")),
                "send_back_info", "RETURN".equals(s(rf, "type")) ? cfg.get("return_address").toString() : "", "buyer_nick", s(me, "nick"),
                "buyer_phone", s(me, "phone"), "zy_id", s(me, "zy_id"), "app_scope", "ycp", "platform", "android",
                "refund_pay_type", i(rf, "coin_part_deduction") > 0 ? "COIN_AND_RMB" : "ONLY_RMB", "refund_pay_channel", "WECHAT_APP");
    }

    JsonObject unitPrice() {
        JsonObject od = myOrder("", ps("single_order_id")), it = itemOf(od, ps("single_order_id"));
        JsonObject pr = product(s(it, "product_id")), se = seriesOf(pr);
        return o("product_id", s(pr, "product_id"), "single_order_id", s(it, "single_order_id"), "product_amount", i(it, "amount"),
                "rmb_unit_fee", i(it, "product_part_fee") / i(it, "amount"), "assets_unit_fee", i(it, "coin_part_deduction") / i(it, "amount"),
                "product_part_fee", i(it, "product_part_fee"), "coin_part_deduction", i(it, "coin_part_deduction"), "product_prop", s(pr, "prop"),
                "series_id", s(se, "series_id"), "series_name", s(se, "name"), "series_pic", s(se, "first_pic"));
    }

    JsonObject createRefund() {
        JsonObject od = myOrder("", need("single_order_id", "订单不存在")), it = itemOf(od, ps("single_order_id"));
        if (s(od, "pay_time").isEmpty() || !s(od, "cancel_time").isEmpty()) throw fail("订单未支付，无需售后");
        if (OPEN_REFUND.contains(refundStatus(it)) || "REFUND_SUCCESS".equals(refundStatus(it))) throw fail("该商品已申请售后");
        int amount = pi("product_amount") <= 0 ? i(it, "amount") : pi("product_amount");
        if (amount > i(it, "amount")) throw fail("退货数量超过购买数量");
        need("refund_reason", "请选择退款原因");
        String id = "R" + nid();
        JsonObject rf = o("id", id, "single_order_id", s(it, "single_order_id"), "user_id", uid(), "type", s(od, "consign_time").isEmpty() ? "ONLY_REFUND" : "RETURN",
                "status", "NEW", "refund_reason", ps("refund_reason"), "refund_description", ps("refund_description"), "remark", ps("remark"),
                "pic_list", pa("pic_list"), "product_amount", amount, "product_part_fee", i(it, "product_part_fee") * amount / i(it, "amount"),
                "coin_part_deduction", i(it, "coin_part_deduction") * amount / i(it, "amount"), "create_time", nowIso(), "update_time", nowIso(), "live", true);
        tab("refunds").put(id, rf);
        it.addProperty("refund_order_id", id);
        return refundView(rf);
    }

    JsonObject refundDetail() { return refundView(refund(ps("id"))); }

    JsonObject cancelRefund() {
        JsonObject rf = refund(ps("id"));
        if (!OPEN_REFUND.contains(s(rf, "status"))) throw fail("当前状态不能取消");
        with(rf, "status", "CANCEL_REFUND", "update_time", nowIso());
        return o();
    }

    JsonObject fillReturnWaybill() {
        JsonObject rf = refund(ps("refund_order_id"));
        if (!"AUDITED".equals(s(rf, "status"))) throw fail("商家同意退货后才能填写运单号");
        with(rf, "exp_com", need("exp_com", "请选择物流公司"), "exp_number", need("exp_nu", "请填写运单号"), "status", "FILL_EXP_NUM",
                "live", true, "update_time", nowIso());
        if (!ps("remark").isEmpty()) rf.addProperty("remark", ps("remark"));
        return o();
    }

    JsonObject refundList() {
        List<JsonObject> l = rows("refunds", rf -> s(rf, "user_id").equals(uid()));
        l.sort(Comparator.comparing((JsonObject rf) -> s(rf, "create_time")).reversed());
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject rf : l) {
            JsonObject od = myOrder("", s(rf, "single_order_id"));
            r.add(with(itemView(od, itemOf(od, s(rf, "single_order_id"))), "id", s(rf, "id"), "refund_order_id", s(rf, "id"), "status", s(rf, "status"),
                    "product_part_fee", i(rf, "product_part_fee"), "product_amount", i(rf, "product_amount"), "create_time", s(rf, "create_time")));
        }
        return page("refund_order_list", r);
    }

    /* ---------- the simulated merchant ---------- */

    void refundDone(JsonObject rf) {
        with(rf, "status", "REFUND_SUCCESS", "refund_time", nowIso(), "update_time", nowIso());
        JsonObject u = user(s(rf, "user_id"));
        if (i(rf, "coin_part_deduction") > 0) coins(u, i(rf, "coin_part_deduction"), "refund", "售后退回金币", s(rf, "id"), null);
        for (JsonObject od : tab("orders").values()) {
            JsonObject it = itemOf(od, s(rf, "single_order_id"));
            JsonObject pr = it == null ? null : products.get(s(it, "product_id"));
            if (pr != null) pr.addProperty("stock", i(pr, "stock") + i(rf, "product_amount"));
        }
    }

    void tick() {
        long t = now(), d = i(cfg, "merchant_delay_seconds") * 1000L, unpaid = i(cfg, "unpaid_minutes") * 60000L;
        for (JsonObject od : tab("orders").values()) {
            if (!b(od, "live") || !s(od, "cancel_time").isEmpty()) continue;
            if (s(od, "pay_time").isEmpty()) { if (t - ms(s(od, "create_time")) > unpaid) cancel(od); continue; }
            if (s(od, "consign_time").isEmpty() && t - ms(s(od, "pay_time")) > d) {
                with(od, "consign_time", iso(ms(s(od, "pay_time")) + d), "exp_com", "SF", "exp_nu", "SF" + nid());
            } else if (!s(od, "consign_time").isEmpty() && s(od, "sign_time").isEmpty() && t - ms(s(od, "consign_time")) > d)
                od.addProperty("sign_time", iso(ms(s(od, "consign_time")) + d));
        }
        for (JsonObject rf : tab("refunds").values()) {
            if (!b(rf, "live") || t - ms(s(rf, "update_time")) <= d) continue;
            if ("NEW".equals(s(rf, "status"))) {
                if ("ONLY_REFUND".equals(s(rf, "type"))) refundDone(rf);
                else { rf.addProperty("status", "AUDITED"); rf.addProperty("update_time", nowIso()); }
            } else if ("FILL_EXP_NUM".equals(s(rf, "status"))) refundDone(rf);
        }
    }
}
