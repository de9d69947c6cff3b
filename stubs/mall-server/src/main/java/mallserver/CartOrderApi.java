// Stand-in for the mall backend (the replacement mall server, see MallServer.java and stubs/mall-server/README.md).
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import mallserver.MallServer.Fail;
import mallserver.MallServer.Reply;
import mallserver.MallServer.Req;
import mallserver.Store.Address;
import mallserver.Store.CartLine;
import mallserver.Store.Goods;
import mallserver.Store.GroupActivity;
import mallserver.Store.Line;
import mallserver.Store.Order;
import mallserver.Store.Refund;
import mallserver.Store.Sku;
import mallserver.Store.User;
import mallserver.Store.UserCoupon;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static mallserver.Store.list;
import static mallserver.Store.m;
import static mallserver.Store.money;

/** The cart, order preview/submit and everything done to an order afterwards. */
final class CartOrderApi {

    private CartOrderApi() {
    }

    static void register(MallServer s) {
        s.on("cart/list", true, r -> cartList(r, r.s.cart));
        s.on("cart/add", true, r -> {
            addLine(r, r.s.cart, r.i("goods_id"), r.i("attr"), r.i("num"));
            return Reply.msg("加入购物车成功", null);
        });
        s.on("cart/edit", true, r -> {
            editLines(r, r.s.cart);
            return null;
        });
        s.on("cart/delete", true, r -> {
            deleteLines(r, r.s.cart);
            return Reply.msg("删除成功", null);
        });
        s.on("order/preview", true, r -> preview(calc(r, r.s("form_data"), false)));
        s.on("plugin/miaosha/order/preview", true, r -> preview(calc(r, r.s("form_data"), false)));
        s.on("order/usable-coupon-list", true, r -> CouponIntegralApi.usableCoupons(r, calc(r, r.s("form_data"), false)));
        s.on("order/submit", true, r -> submit(r, calc(r, r.s("form_data"), false)));
        s.on("order/pay-data", true, r -> {
            for (Store.Payment p : r.s.payments) {
                if (p.user_id == r.u().id && r.s("token").equals(p.token) && r.s("queue_id").equals(p.queue_id)) {
                    return m("id", p.id, "order_id", p.order_ids);
                }
            }
            throw new Fail("订单不存在");
        });
        s.on("order/list", true, CartOrderApi::orderList);
        s.on("plugin/group-buying/order/list", true, CartOrderApi::orderList);
        s.on("order/detail", true, r -> m("detail", orderJson(r.s, r.s.order(r.u(), r.i("id")), true)));
        s.on("order/cancel", true, CartOrderApi::cancel);
        s.on("order/cancel-apply", true, r -> {
            Order o = r.s.order(r.u(), r.i("id"));
            if (o.cancel_status != 2) {
                throw new Fail("没有待处理的取消申请");
            }
            o.cancel_status = 0;
            r.s.message(r.u(), "order", "退款进度通知", "您已撤销订单" + o.order_no + "的取消申请", o);
            return Reply.msg("已撤销申请", null);
        });
        s.on("order/confirm", true, r -> {
            Order o = r.s.order(r.u(), r.i("id"));
            if (!o.sent || o.confirmed) {
                throw new Fail("订单当前不能确认收货");
            }
            confirm(r.s, o);
            return Reply.msg("确认收货成功", null);
        });
        s.on("order/refund-submit", true, CartOrderApi::refundSubmit);
        s.on("order/cancel-refund", true, r -> {
            Order o = r.s.order(r.u(), r.i("refund_id"));
            boolean done = o.cancel_status == 2;
            o.cancel_status = done ? 0 : o.cancel_status;
            for (Line l : o.lines) {
                if (l.refund != null && l.refund.status == 1) {
                    l.refund = null;
                    done = true;
                }
            }
            if (!done) {
                throw new Fail("没有可撤销的售后申请");
            }
            return Reply.msg("已撤销售后申请", null);
        });
        s.on("order/refund-send", true, r -> {
            Order o = orderOf(r, r.i("id"));
            for (Line l : o.lines) {
                if (l.refund != null && l.refund.status == 1) {
                    l.refund.express = r.s("express");
                    l.refund.express_no = r.s("express_no");
                    l.refund.customer_name = r.s("customer_name");
                }
            }
            return Reply.msg("提交成功", null);
        });
        s.on("order/cancel-cause-list", true, r -> m("list", r.s.config.cancel_causes));
        s.on("order/refund-detail", true, r -> m("list", m("refund_list", m("confirm_list", r.s.config.refund_not_confirm,
                "not_confirm_list", r.s.config.refund_confirm), "refund_list_2", r.s.config.refund_reasons)));
        s.on("order/express-detail", true, CartOrderApi::express);
        s.on("order/address", true, r -> {
            Order o = r.s.order(r.u(), r.i("id"));
            if (o.sent) {
                throw new Fail("订单已发货，不能修改地址");
            }
            o.name = r.s("name");
            o.mobile = r.s("mobile");
            o.address = r.s("address");
            return Reply.msg("地址已修改", null);
        });
        s.on("order/appraise", true, CartOrderApi::appraise);
        s.on("attachment/upload", false, r -> {
            if (r.files.isEmpty()) {
                throw new Fail("上传失败");
            }
            String name = r.files.keySet().iterator().next();
            String id = "f" + r.s.nextId();
            r.s.uploads.put(id, r.files.get(name));
            r.s.uploadTypes.put(id, r.fileTypes.get(name));
            return Reply.msg("上传成功", m("url", r.s.base + "upload/" + id));
        });
        s.on("admin/ship", false, r -> {
            Order o = r.s.order(null, r.i("id"));
            if (!o.paid || o.sent || o.cancel_status != 0 || o.sign.equals("clerk") || statusCode(r.s, o) != 2) {
                throw new Fail("订单当前不能发货");
            }
            List<String> companies = r.s.config.express_companies;
            o.express = companies.get(o.id % companies.size());
            o.express_no = "SF" + (1_000_000_000L + o.id * 7919L);
            o.sent = true;
            o.send_time = System.currentTimeMillis();
            r.s.message(r.s.user(o.user_id), "express", "发货通知", "您的订单" + o.order_no + "已由" + o.express + "发出", o);
            return m("express", o.express, "express_no", o.express_no);
        });
        s.on("admin/refund-agree", false, r -> {
            Order o = r.s.order(null, r.i("id"));
            User u = r.s.user(o.user_id);
            BigDecimal back = Store.ZERO;
            if (o.cancel_status == 2) {
                back = o.total_price;
                o.cancel_status = 1;
                o.cancel_time = System.currentTimeMillis();
                restock(r.s, o);
                dropShares(r.s, o);
            }
            for (Line l : o.lines) {
                if (l.refund != null && l.refund.status == 1) {
                    l.refund.status = 2;
                    back = back.add(l.refund.price);
                }
            }
            if (back.signum() == 0 && o.cancel_status != 1) {
                throw new Fail("没有待处理的申请");
            }
            o.refund_price = o.refund_price.add(back);
            r.s.balance(u, back, "订单退款", o.order_no);
            r.s.message(u, "order", "退款进度通知", "订单" + o.order_no + "已退款￥" + money(back), o);
            return m("refund_price", money(back));
        });
    }

    // ---------- cart (also the pick pool) ----------

    static Object cartList(Req r, List<CartLine> lines) {
        List<Object> goods = new ArrayList<>();
        for (CartLine c : lines) {
            Sku k = r.s.skuIndex.get(c.sku_id);
            if (c.user_id == r.u().id && k != null) {
                Goods g = k.goods;
                goods.add(m("id", c.id, "goods_id", g.id, "mch_id", g.mch_id, "num", c.num, "attr_id", k.id, "sign", g.sign,
                        "is_delete", g.status == 1 ? 0 : 1,
                        "goods", m("id", g.id, "name", g.name, "cover_pic", r.s.img("g" + g.id), "price", money(k.price), "status", g.status),
                        "attrs", m("id", k.id, "price", money(k.price), "attr", k.attrs)));
            }
        }
        return m("list", goods.isEmpty() ? list() : list(m("mch_id", 0, "mch", m("id", 0, "name", "自营"), "goods_list", goods)));
    }

    static void addLine(Req r, List<CartLine> lines, int goodsId, int skuId, int num) {
        Goods g = r.s.goodsOrFail(goodsId);
        Sku k = r.s.skuIndex.get(skuId);
        if (g.status != 1) {
            throw new Fail("商品已下架");
        }
        if (k == null || k.goods != g) {
            throw new Fail("请先选择商品规格");
        }
        if (num < 1) {
            throw new Fail("商品数量至少为一件");
        }
        CartLine line = null;
        for (CartLine c : lines) {
            line = c.user_id == r.u().id && c.sku_id == skuId ? c : line;
        }
        int total = num + (line == null ? 0 : line.num);
        if (total > k.stock) {
            throw new Fail("库存不足");
        }
        if (line == null) {
            line = new CartLine();
            line.id = r.s.nextId();
            line.user_id = r.u().id;
            line.goods_id = goodsId;
            line.sku_id = skuId;
            lines.add(line);
        }
        line.num = total;
    }

    /**
     * Sets quantities from list = [{goods_id, attr, num}] (the cart screen sends the line's id as
     * goods_id); a quantity below 1 removes the line.
     */
    static void editLines(Req r, List<CartLine> lines) {
        for (JsonElement e : JsonParser.parseString(r.s("list").isEmpty() ? "[]" : r.s("list")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            for (CartLine c : new ArrayList<>(lines)) {
                if (c.user_id == r.u().id && (c.goods_id == ji(o, "goods_id") || c.id == ji(o, "goods_id"))
                        && c.sku_id == ji(o, "attr", "attr_id")) {
                    Sku k = r.s.skuIndex.get(c.sku_id);
                    c.num = Math.min(ji(o, "num"), k.stock);
                    if (c.num < 1) {
                        lines.remove(c);
                    }
                }
            }
        }
    }

    /** cart_id_list arrives as "[12, 34]" or as a JSON array; every number in it is a line id. */
    static void deleteLines(Req r, List<CartLine> lines) {
        Matcher m = Pattern.compile("\\d+").matcher(r.s("cart_id_list"));
        List<Integer> ids = new ArrayList<>();
        while (m.find()) {
            ids.add(Integer.parseInt(m.group()));
        }
        lines.removeIf(c -> c.user_id == r.u().id && ids.contains(c.id));
    }

    // ---------- preview / submit ----------

    /** Everything an order preview computes from form_data; submit turns it into an order. */
    static final class Calc {
        Store s;
        User user;
        JsonObject form;
        JsonObject mch;
        final List<Line> lines = new ArrayList<>();
        BigDecimal goodsTotal = Store.ZERO;
        BigDecimal original = Store.ZERO;
        BigDecimal pickDiscount = Store.ZERO;
        BigDecimal couponDiscount = Store.ZERO;
        BigDecimal deduction = Store.ZERO;
        BigDecimal total;
        UserCoupon coupon;
        int integralNum;
        boolean integralUse;
        String sign;
        GroupActivity join;
        boolean group;
        boolean pick;
        Address address;
    }

    static Calc calc(Req r, String formJson, boolean pick) {
        Store s = r.s;
        Calc c = new Calc();
        c.s = s;
        c.user = r.u();
        c.pick = pick;
        try {
            c.form = JsonParser.parseString(formJson).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("请先选择商品");
        }
        JsonArray mchs = ja(c.form, "list", "orderBeanList", "mch_list");
        if (c.form.has("goods_list")) {
            mchs = new JsonArray();
            mchs.add(c.form);
        }
        c.mch = mchs != null && mchs.size() > 0 ? mchs.get(0).getAsJsonObject() : new JsonObject();
        JsonArray goods = ja(c.mch, "goods_list", "list");
        if (goods == null || goods.size() == 0) {
            throw new Fail("请先选择商品");
        }
        c.sign = js(c.form, "sign");
        c.group = c.sign.equals("group_buying");
        for (JsonElement e : goods) {
            JsonObject item = e.getAsJsonObject();
            Goods g = s.goodsOrFail(ji(item, "id", "goods_id"));
            Sku k = s.skuIndex.get(ji(item, "goods_attr_id", "attr"));
            int num = ji(item, "num");
            if (g.status != 1) {
                throw new Fail("商品已下架");
            }
            if (k == null || k.goods != g) {
                k = g.skus.get(0);
            }
            if (num < 1) {
                throw new Fail("商品数量至少为一件");
            }
            if (num > k.stock) {
                throw new Fail(g.name + " 库存不足");
            }
            if (c.group && g.group == null) {
                throw new Fail("该商品不支持拼单");
            }
            for (Store.Flash f : s.miaosha) {
                long now = System.currentTimeMillis();
                if (f.skus.contains(k) && (now < f.start || now > f.end)) {
                    throw new Fail(now < f.start ? "秒杀活动未开始" : "秒杀活动已结束");
                }
            }
            Line l = new Line();
            l.goods_id = g.id;
            l.sku_id = k.id;
            l.num = num;
            l.name = g.name;
            l.pic = s.img("g" + g.id);
            l.attrs = k.attrs;
            l.unit_price = c.group ? g.group.price : k.price;
            l.total_price = l.unit_price.multiply(BigDecimal.valueOf(num));
            l.original_price = g.original_price.multiply(BigDecimal.valueOf(num));
            c.lines.add(l);
            c.goodsTotal = c.goodsTotal.add(l.total_price);
            c.original = c.original.add(l.original_price);
        }
        if (c.group) {
            groupChecks(s, c, ji(c.mch, "group_buying_activity_id"));
        }
        if (pick) {
            c.pickDiscount = PickApi.discount(s, c.lines);
        }
        BigDecimal rest = c.goodsTotal.subtract(c.pickDiscount);
        UserCoupon uc = CouponIntegralApi.userCoupon(s, c.user, ji(c.mch, "user_coupon_id"));
        if (!pick && uc != null && CouponIntegralApi.usable(s, s.coupon(uc.coupon_id), c.lines)) {
            c.coupon = uc;
            c.couponDiscount = s.coupon(uc.coupon_id).sub_price.min(rest);
            rest = rest.subtract(c.couponDiscount);
        }
        BigDecimal cap = Store.ZERO;
        for (Line l : c.lines) {
            Goods g = s.goods(l.goods_id);
            cap = cap.add(g.forehead_integral_type == 2
                    ? l.total_price.multiply(g.forehead_integral).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN)
                    : g.forehead_integral.multiply(BigDecimal.valueOf(l.num)));
        }
        int rate = s.config.integral_rate;
        c.integralNum = Math.min(c.user.integral, cap.min(rest).multiply(BigDecimal.valueOf(rate)).intValue());
        c.integralUse = c.integralNum > 0 && !c.group && ji(c.mch, "use_integral", "user_integral") == 1;
        c.deduction = BigDecimal.valueOf(c.integralNum).divide(BigDecimal.valueOf(rate), 2, RoundingMode.DOWN);
        c.total = c.integralUse ? rest.subtract(c.deduction) : rest;
        int addressId = ji(c.form, "address_id");
        for (Address a : c.user.addresses) {
            c.address = a.id == addressId ? a : c.address;
        }
        c.address = c.address == null ? UserApi.defaultAddress(c.user) : c.address;
        return c;
    }

    /** Joining an existing group: it must still be open and the user not in it yet. */
    private static void groupChecks(Store s, Calc c, int activityId) {
        if (activityId == 0) {
            return;
        }
        c.join = s.activity(activityId);
        if (c.join != null && c.join.users.contains(c.user.id)) {
            throw new Fail("group_buying_activity_payed");
        }
        if (c.join == null || c.join.status != 0) {
            throw new Fail("group_buying_activity_end");
        }
        for (Order o : s.orders) {
            if (o.user_id == c.user.id && !o.paid && o.cancel_status == 0 && o.group_id == activityId) {
                throw new Fail("group_buying_activity_paying");
            }
        }
    }

    static Map<String, Object> preview(Calc c) {
        Store s = c.s;
        List<Object> goods = new ArrayList<>();
        for (Line l : c.lines) {
            goods.add(m("id", l.goods_id, "name", l.name, "num", l.num, "cover_pic", l.pic, "goods_attr_id", l.sku_id,
                    "unit_price", money(l.unit_price), "total_price", money(l.total_price),
                    "total_original_price", money(l.original_price), "sign", s.goods(l.goods_id).sign, "attr_list", l.attrs));
        }
        Map<String, Object> mch = m("mch_id", 0, "goods_list", goods, "total_goods_price", money(c.goodsTotal),
                "total_goods_original_price", money(c.original), "total_price", money(c.total),
                "pick_discount", money(c.pickDiscount),
                "integral", m("use", c.integralUse, "can_use", c.integralNum > 0 && !c.group, "use_num", c.integralNum,
                        "deduction_price", money(c.deduction)),
                "coupon", m("coupon_discount", c.couponDiscount.doubleValue(), "use", c.coupon != null ? "true" : "false",
                        "user_coupon_id", c.coupon == null ? "0" : String.valueOf(c.coupon.id)),
                "form_data", c.mch);
        if (c.group) {
            List<Integer> ids = c.join == null ? Collections.singletonList(c.user.id) : c.join.users;
            List<Object> users = new ArrayList<>();
            for (int id : ids) {
                users.add(m("user_avatar", s.img(s.user(id) == null ? "avatar" : s.user(id).avatar)));
            }
            int need = c.join == null ? s.goods(c.lines.get(0).goods_id).group.buyer_limit - 1
                    : c.join.buyer_limit - c.join.users.size() - 1;
            mch.put("group_buying_activity", m("activity_desc", need > 0 ? "还差" + need + "人拼单成功，快邀请好友参团吧" : "支付后即拼单成功",
                    "activity_need", need, "users", users));
        }
        return m("total_price", money(c.total), "address", c.address == null ? null : UserApi.address(c.address),
                "mch_list", list(mch));
    }

    /** Creates the order from a preview: stock, coupon and points are taken now, the money at payment. */
    static Object submit(Req r, Calc c) {
        Store s = r.s;
        User u = r.u();
        String sendType = js(c.mch, "send_type").isEmpty() ? "express" : js(c.mch, "send_type");
        Order o = new Order();
        if (c.sign.equals("clerk") || sendType.equals("offline")) {
            User clerk = s.user(ji(c.mch, "clerk_id"));
            if (clerk == null || clerk.is_clerk != 1 || clerk.store_id != ji(c.mch, "store_id")) {
                throw new Fail("请选择核销员");
            }
            o.clerk_id = clerk.id;
            o.store_id = clerk.store_id;
            o.clerk_face_url = js(c.mch, "clerk_face_url");
            o.name = u.nickname;
            o.mobile = u.mobile;
            o.address = shop(s, clerk.store_id).address;
            sendType = "offline";
        } else if (c.address == null) {
            throw new Fail("请先选择收货地址");
        } else {
            o.name = c.address.name;
            o.mobile = c.address.mobile;
            o.address = c.address.full();
        }
        for (Line l : c.lines) {
            if (s.goods(l.goods_id).sign.equals("cborder") && (js(c.form, "c_name").isEmpty() || js(c.form, "c_code").isEmpty())) {
                throw new Fail("跨境商品需要填写姓名/身份证号码");
            }
        }
        long now = System.currentTimeMillis();
        o.id = s.nextId();
        o.user_id = u.id;
        o.order_no = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(now)) + o.id;
        o.sign = c.sign.equals("clerk") || c.group ? c.sign : c.pick ? "pick" : s.goods(c.lines.get(0).goods_id).sign;
        o.send_type = sendType;
        o.remark = js(c.mch, "remark");
        o.c_name = js(c.form, "c_name");
        o.c_code = js(c.form, "c_code");
        o.group_id = c.join == null ? 0 : c.join.id;
        o.created = now;
        o.auto_cancel = now + s.config.auto_cancel_minutes * 60_000L;
        o.goods_price = c.goodsTotal;
        o.total_price = c.total;
        o.pick_discount = c.pickDiscount;
        o.coupon_discount = c.couponDiscount;
        for (Line l : c.lines) {
            l.id = s.nextId();
            o.lines.add(l);
            s.skuIndex.get(l.sku_id).stock -= l.num;
            s.cart.removeIf(x -> x.user_id == u.id && x.sku_id == l.sku_id);
            if (c.pick) {
                s.pickCart.removeIf(x -> x.user_id == u.id && x.sku_id == l.sku_id);
            }
        }
        if (c.coupon != null) {
            c.coupon.status = 2;
            o.user_coupon_id = c.coupon.id;
        }
        if (c.integralUse) {
            o.use_integral_num = c.integralNum;
            o.integral_deduction = c.deduction;
            s.points(u, -c.integralNum, "下单抵扣", o.order_no);
        }
        s.orders.add(o);
        ShareClerkApi.recordShares(s, o);
        s.message(u, "order", "下单成功通知", "订单" + o.order_no + "已提交，请尽快付款", o);
        Store.Payment p = PayApi.payment(s, u, Collections.singletonList(o.id), o.total_price);
        o.payment_id = p.id;
        return Reply.msg("提交成功", m("token", p.token, "queue_id", p.queue_id));
    }

    static Store.Shop shop(Store s, int id) {
        for (Store.Shop shop : s.stores) {
            if (shop.id == id) {
                return shop;
            }
        }
        throw new Fail("门店不存在");
    }

    // ---------- order state ----------

    /** 1 unpaid, 2 to ship (or to write off), 3 to receive, 9 to review, 4 done, 11 cancelled, 12 cancel applied, 21 group waiting. */
    static int statusCode(Store s, Order o) {
        if (o.cancel_status == 1) {
            return 11;
        }
        if (!o.paid) {
            return 1;
        }
        if (o.cancel_status == 2) {
            return 12;
        }
        GroupActivity a = s.activity(o.group_id);
        if (a != null && a.status != 1) {
            return 21;
        }
        return !o.sent ? 2 : !o.confirmed ? 3 : !o.commented ? 9 : 4;
    }

    static String statusText(Store s, Order o) {
        switch (statusCode(s, o)) {
            case 1:
                return "待付款";
            case 2:
                return o.sign.equals("clerk") ? "待核销" : "待发货";
            case 3:
                return "待收货";
            case 9:
                return "待评价";
            case 4:
                return "已完成";
            case 11:
                return !o.paid ? "待付款 已取消" : o.group_id > 0 ? "待成团 已取消" : "待发货 已取消";
            case 12:
                return "申请退款中";
            default:
                return "待成团";
        }
    }

    /** The after-sale state: 0 none, 1 applied, 2 refunded, 3 refused. */
    static int afterSaleStatus(Order o) {
        if (o.cancel_status == 2) {
            return 1;
        }
        int status = o.paid && o.cancel_status == 1 ? 2 : 0;
        for (Line l : o.lines) {
            status = l.refund == null ? status : l.refund.status == 1 ? 1 : Math.max(status, l.refund.status);
        }
        return status;
    }

    static boolean inAfterSale(Order o) {
        return afterSaleStatus(o) > 0;
    }

    static void cancelUnpaid(Store s, Order o, String why) {
        o.cancel_status = 1;
        o.cancel_time = System.currentTimeMillis();
        restock(s, o);
        for (UserCoupon uc : s.userCoupons) {
            uc.status = uc.id == o.user_coupon_id && uc.status == 2 ? 1 : uc.status;
        }
        User u = s.user(o.user_id);
        if (u != null && o.use_integral_num > 0) {
            s.points(u, o.use_integral_num, "订单取消退回", o.order_no);
        }
        dropShares(s, o);
        if (u != null) {
            s.message(u, "order", "订单取消通知", why, o);
        }
    }

    private static void restock(Store s, Order o) {
        for (Line l : o.lines) {
            s.skuIndex.get(l.sku_id).stock += l.num;
        }
    }

    private static void dropShares(Store s, Order o) {
        s.shares.removeIf(x -> x.order_id == o.id);
    }

    static void confirm(Store s, Order o) {
        o.confirmed = true;
        o.confirm_time = System.currentTimeMillis();
        ShareClerkApi.settleShares(s, o);
    }

    /** An order by its id or by the id of one of its lines (refund screens send either). */
    private static Order orderOf(Req r, int id) {
        for (Order o : r.s.orders) {
            for (Line l : o.lines) {
                if (o.user_id == r.u().id && (o.id == id || l.id == id)) {
                    return o;
                }
            }
        }
        throw new Fail("订单不存在");
    }

    private static Object cancel(Req r) {
        Order o = orderOf(r, r.i("id"));
        if (o.cancel_status == 1) {
            throw new Fail("订单已取消");
        }
        if (!o.paid) {
            cancelUnpaid(r.s, o, "订单" + o.order_no + "已取消");
            return Reply.msg("订单已取消", null);
        }
        if (o.sent || o.cancel_status == 2) {
            throw new Fail("订单当前不能取消");
        }
        o.cancel_status = 2;
        o.cancel_cause = r.s("cause").isEmpty() ? r.s("goods_status") : r.s("cause");
        r.s.message(r.u(), "order", "退款进度通知", "订单" + o.order_no + "的取消申请已提交，等待商家处理", o);
        return Reply.msg("申请已提交", null);
    }

    private static Object refundSubmit(Req r) {
        Order o = orderOf(r, r.i("id"));
        if (!o.paid || o.cancel_status != 0) {
            throw new Fail("订单当前不能申请售后");
        }
        List<Line> lines = new ArrayList<>();
        for (Line l : o.lines) {
            if (o.id == r.i("id") || l.id == r.i("id")) {
                lines.add(l);
            }
        }
        BigDecimal asked = Store.dec(r.s("refund_price"));
        for (Line l : lines) {
            if (l.refund != null && l.refund.status != 3) {
                throw new Fail("已申请过售后");
            }
            Refund f = new Refund();
            f.id = r.s.nextId();
            f.type = r.i("type");
            f.price = lines.size() == 1 && asked.signum() > 0 ? asked.min(l.total_price) : l.total_price;
            f.remark = r.s("remark");
            f.mobile = r.s("mobile");
            f.cause = r.s("cause").isEmpty() ? r.s("goods_status") : r.s("cause");
            f.goods_status = r.s("goods_status");
            f.pics = new com.google.gson.Gson().fromJson(r.s("pic_list").isEmpty() ? "[]" : r.s("pic_list"),
                    new com.google.gson.reflect.TypeToken<List<String>>() { }.getType());
            f.created = System.currentTimeMillis();
            l.refund = f;
        }
        r.s.message(r.u(), "order", "退款进度通知", "订单" + o.order_no + "的售后申请已提交，等待商家处理", o);
        return Reply.msg("申请已提交", null);
    }

    private static Object appraise(Req r) {
        Order o = r.s.order(r.u(), r.i("order_id"));
        if (!o.confirmed || o.commented) {
            throw new Fail("订单当前不能评价");
        }
        JsonArray items = JsonParser.parseString(r.s("appraiseData").isEmpty() ? "[]" : r.s("appraiseData")).getAsJsonArray();
        if (items.size() == 0) {
            throw new Fail("评论内容不能为空");
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            Store.Review c = new Store.Review();
            int id = ji(item, "id", "goods_id");
            c.goods_id = o.lines.get(0).goods_id;
            for (Line l : o.lines) {
                c.goods_id = l.id == id ? l.goods_id : c.goods_id;
            }
            c.user_id = r.u().id;
            c.content = js(item, "content");
            // The score is the app's grade id: 1 差评, 2 中评, 3 好评 (the default when none is chosen).
            for (JsonElement g : ja(item, "grade") == null ? new JsonArray() : ja(item, "grade")) {
                JsonObject grade = g.getAsJsonObject();
                c.score = js(grade, "active").equals("true") ? ji(grade, "id") : c.score;
            }
            for (JsonElement pic : ja(item, "pic_list") == null ? new JsonArray() : ja(item, "pic_list")) {
                c.pics.add(pic.getAsString());
            }
            c.created = System.currentTimeMillis();
            r.s.comments.add(c);
        }
        o.commented = true;
        return Reply.msg("评价成功", null);
    }

    private static Object express(Req r) {
        for (Order o : r.s.orders) {
            if (o.user_id == r.u().id && o.sent && !o.express_no.isEmpty() && o.express_no.equals(r.s("express_no"))) {
                List<String> steps = r.s.config.express_trace;
                long now = System.currentTimeMillis();
                int reached = o.confirmed ? steps.size() : Math.min(steps.size(), 1 + (int) ((now - o.send_time) / 3_600_000L));
                List<Object> list = new ArrayList<>();
                for (int i = reached - 1; i >= 0; i--) {
                    list.add(m("desc", steps.get(i), "datetime", Store.time(o.send_time + i * 3_600_000L)));
                }
                return m("express", m("status_text", o.confirmed ? "已签收" : "运输中", "list", list),
                        "order", m("express", o.express, "express_no", o.express_no));
            }
        }
        throw new Fail("查询失败");
    }

    // ---------- order lists and JSON ----------

    private static Object orderList(Req r) {
        int status = r.i("status");
        boolean groups = r.s("sign").equals("group_buying");
        List<Object> out = new ArrayList<>();
        for (int i = r.s.orders.size() - 1; i >= 0; i--) {
            Order o = r.s.orders.get(i);
            int code = statusCode(r.s, o);
            boolean hit = groups ? code == 21 : status == 5 ? inAfterSale(o) : status == 0 || status == 20 || status == code;
            if (o.user_id == r.u().id && hit) {
                Map<String, Object> json = orderJson(r.s, o, false);
                if (status == 5) {
                    int as = afterSaleStatus(o);
                    json.put("status", as);
                    json.put("status_text", as == 1 ? "退款申请中" : as == 2 ? "退款成功" : "商家已拒绝");
                }
                out.add(json);
            }
        }
        return Store.listData(Store.page(out, r), out.size());
    }

    static Map<String, Object> lineJson(Store s, Order o, Line l) {
        Goods g = s.goods(l.goods_id);
        Map<String, Object> json = m("id", l.id, "order_id", o.id, "goods_id", l.goods_id, "num", l.num,
                "unit_price", money(l.unit_price), "total_price", money(l.total_price), "sign", g == null ? "" : g.sign,
                "refund_status", l.refund == null ? "0" : "1",
                "goods", m("give_integral", "0", "give_integral_type", "1"),
                "order", m("name", o.name, "mobile", o.mobile),
                "goods_info", m("name", l.name, "num", l.num, "pic_url", l.pic, "total_price", money(l.total_price),
                        "total_original_price", money(l.original_price), "attr_list", l.attrs,
                        "goods_attr", m("goods_id", l.goods_id, "name", l.name, "cover_pic", l.pic, "price", money(l.unit_price))));
        Refund f = l.refund;
        if (f != null) {
            json.put("refund", m("id", f.id, "type", f.type, "refund_price", money(f.price), "remark", f.remark, "created_at", Store.time(f.created),
                    "status", f.status, "status_text", f.status == 1 ? "退款申请中" : f.status == 2 ? "退款成功" : "商家已拒绝",
                    "pic_list", new com.google.gson.Gson().toJson(f.pics),
                    "refund_data", new com.google.gson.Gson().toJson(m("cause", f.cause)),
                    "express", f.express, "express_no", f.express_no, "customer_name", f.customer_name));
        }
        return json;
    }

    static Map<String, Object> orderJson(Store s, Order o, boolean detail) {
        List<Object> lines = new ArrayList<>();
        int goodsNum = 0;
        for (Line l : o.lines) {
            lines.add(lineJson(s, o, l));
            goodsNum += l.num;
        }
        int code = statusCode(s, o);
        Map<String, Object> plugin = m();
        GroupActivity a = s.activity(o.group_id);
        if (a != null && o.paid) {
            List<Object> buyers = new ArrayList<>();
            for (int id : a.users) {
                buyers.add(m("avatar", s.img(s.user(id) == null ? "avatar" : s.user(id).avatar)));
            }
            plugin.put("group_buying", m("status", a.status, "activity_id", a.id, "buyer_limit", a.buyer_limit,
                    "buyer_success", a.users.size(), "reward", s.goods(a.goods_id).group.reward.doubleValue(), "buyer_list", buyers));
        }
        User clerk = s.user(o.clerk_id);
        if (clerk != null) {
            plugin.put("clerk_user", m("avatar", s.img(clerk.avatar), "nick_name", clerk.nickname));
        }
        // is_sale: only a shipped order's granted refund (the detail's is_sale branch offers 查看物流); a cancelled
        // order that never shipped has the detail's own cancel branch.
        Map<String, Object> json = m("id", o.id, "user_id", o.user_id, "order_no", o.order_no, "name", o.name,
                "mobile", o.mobile, "address", o.address, "total_price", money(o.total_price),
                "total_goods_price", money(o.goods_price), "status_code", code, "status", code,
                "status_text", statusText(s, o), "sign", o.sign, "send_type", o.send_type,
                "is_pay", o.paid ? 1 : 0, "is_send", o.sent ? 1 : 0, "is_confirm", o.confirmed ? 1 : 0,
                "is_comment", o.commented ? 1 : 0, "is_sale", o.sent && afterSaleStatus(o) == 2 ? 1 : 0, "is_offline", 0,
                "cancel_status", o.cancel_status, "sale_status", afterSaleStatus(o) == 1 ? 1 : 0,
                "auto_cancel_time", Store.time(o.auto_cancel), "use_integral_num", o.use_integral_num,
                "created_at", Store.time(o.created), "pay_time", Store.time(o.pay_time),
                "detailExpress", o.sent && !o.express_no.isEmpty()
                        ? list(m("express", o.express, "express_no", o.express_no)) : list(),
                "plugin_data", plugin, "detail", lines);
        if (detail) {
            json.put("goods_num", String.valueOf(goodsNum));
            json.put("send_time", Store.time(o.send_time));
            json.put("cancel_time", Store.time(o.cancel_time));
            json.put("allow_edit_address", !o.sent && o.cancel_status == 0 && o.send_type.equals("express") ? 1 : 0);
            json.put("coupon_discount_price", money(o.coupon_discount));
            json.put("integral_deduction_price", money(o.integral_deduction));
            json.put("refund_price_text", "￥" + money(o.paid && o.cancel_status == 1 ? o.total_price : o.refund_price));
            json.put("remark", o.remark);
            if (a != null && o.paid) {
                List<Object> users = new ArrayList<>();
                for (int id : a.users) {
                    users.add(m("user_avatar", s.img(s.user(id) == null ? "avatar" : s.user(id).avatar)));
                }
                BigDecimal reward = s.goods(a.goods_id).group.reward;
                json.put("group_buying_activity", m("activity_id", a.id, "status", a.status, "buyer_limit", a.buyer_limit,
                        "buyer_success", a.users.size(), "end_at", Store.time(a.end), "reward", money(reward),
                        "desc", a.status == 1 ? "拼单成功" : "还差" + (a.buyer_limit - a.users.size()) + "人",
                        "users", users, "buyer_info", m("is_reward", a.status == 2 ? 1 : 0, "reward", money(reward))));
            }
        }
        return json;
    }

    // ---------- helpers for form_data ----------

    static JsonArray ja(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && o.get(k).isJsonArray()) {
                return o.getAsJsonArray(k);
            }
        }
        return null;
    }

    static String js(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && o.get(k).isJsonPrimitive()) {
                return o.get(k).getAsString();
            }
        }
        return "";
    }

    static int ji(JsonObject o, String... keys) {
        return Store.num(js(o, keys));
    }
}
