// Stand-in for the mall backend (the replacement mall server, see MallServer.java and stubs/mall-server/README.md).
package mallserver;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Reply;
import mallserver.MallServer.Req;
import mallserver.Store.Coupon;
import mallserver.Store.Goods;
import mallserver.Store.Line;
import mallserver.Store.Log;
import mallserver.Store.User;
import mallserver.Store.UserCoupon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static mallserver.Store.m;
import static mallserver.Store.money;

/** Coupons, the points mall, the wallet (balance) and the points ledger. */
final class CouponIntegralApi {

    private CouponIntegralApi() {
    }

    static void register(MallServer s) {
        s.on("coupon/list", false, r -> {
            List<Object> list = new ArrayList<>();
            for (Coupon c : r.s.coupons) {
                if (c.integral == 0) {
                    list.add(couponItem(r.s, c, r.u()));
                }
            }
            return Store.listData(Store.page(list, r), list.size());
        });
        s.on("coupon/receive", true, r -> {
            Coupon c = r.s.coupon(r.i("coupon_id"));
            if (c == null || c.integral > 0) {
                throw new Fail("优惠券不存在");
            }
            if (held(r.s, c, r.u()) > 0) {
                throw new Fail("您已领取过该优惠券");
            }
            if (c.received >= c.total_count) {
                throw new Fail("优惠券已领完");
            }
            r.s.grantCoupon(r.u(), c);
            return Reply.msg("领取成功", m("name", c.name));
        });
        s.on("coupon/user-coupon", true, r -> {
            List<Object> list = new ArrayList<>();
            for (UserCoupon uc : r.s.userCoupons) {
                if (uc.user_id == r.u().id && uc.status == Math.max(1, r.i("status"))) {
                    Coupon c = r.s.coupon(uc.coupon_id);
                    list.add(m("id", uc.id, "status", uc.status, "sub_price", money(c.sub_price),
                            "start_time", Store.time(uc.start), "end_time", Store.time(uc.end),
                            "coupon", m("id", c.id, "name", c.name, "min_price", money(c.min_price), "sub_price", money(c.sub_price),
                                    "appoint_type", String.valueOf(c.appoint_type), "cat", cats(r.s, c), "goods", goods(r.s, c))));
                }
            }
            return Store.listData(Store.page(list, r), list.size());
        });
        s.on("plugin/integral_mall/index/index", true, r -> m("userInfo", m("integral", r.u().integral,
                "nickname", r.u().nickname, "avatar", r.s.img(r.u().avatar))));
        s.on("plugin/integral_mall/coupon/index", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Coupon c : r.s.coupons) {
                if (c.integral > 0) {
                    list.add(m("id", c.id, "send_count", c.integral, "is_receive", held(r.s, c, r.u()) > 0 ? "1" : "0",
                            "coupon", m("name", c.name, "min_price", money(c.min_price), "sub_price", money(c.sub_price))));
                }
            }
            return m("list", list);
        });
        s.on("plugin/integral_mall/coupon-order/order-submit", true, r -> {
            Coupon c = r.s.coupon(r.i("id"));
            if (c == null || c.integral == 0) {
                throw new Fail("优惠券不存在");
            }
            if (r.u().integral < c.integral) {
                throw new Fail("积分不足");
            }
            Store.Payment p = PayApi.payment(r.s, r.u(), Collections.emptyList(), Store.ZERO);
            p.integral = c.integral;
            p.coupon_id = c.id;
            return m("token", p.token, "queue_id", p.queue_id);
        });
        s.on("plugin/integral_mall/coupon-order/order-pay-data", true, r -> {
            for (Store.Payment p : r.s.payments) {
                if (p.user_id == r.u().id && r.s("token").equals(p.token) && r.s("queue_id").equals(p.queue_id)) {
                    return m("id", p.id, "order_id", p.order_ids);
                }
            }
            throw new Fail("兑换单不存在");
        });
        s.on("plugin/integral_mall/goods/index", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Goods g : r.s.goods) {
                if (g.status == 1 && g.forehead_integral.signum() > 0) {
                    BigDecimal yuan = g.forehead_integral_type == 2
                            ? CatalogApi.minPrice(g).multiply(g.forehead_integral).divide(BigDecimal.valueOf(100)) : g.forehead_integral;
                    Map<String, Object> item = CatalogApi.goodsItem(r.s, g);
                    item.put("sort", yuan.multiply(BigDecimal.valueOf(r.s.config.integral_rate)).intValue());
                    list.add(item);
                }
            }
            return Store.listData(Store.page(list, r), list.size());
        });
        s.on("plugin/integral_mall/order/list", true, r -> {
            List<Object> list = new ArrayList<>();
            for (int i = r.s.orders.size() - 1; i >= 0; i--) {
                Store.Order o = r.s.orders.get(i);
                if (o.user_id == r.u().id && o.use_integral_num > 0 && o.cancel_status != 1) {
                    list.add(CartOrderApi.orderJson(r.s, o, false));
                }
            }
            return Store.listData(Store.page(list, r), list.size());
        });
        s.on("balance/index", true, r -> {
            BigDecimal income = Store.ZERO;
            BigDecimal withdrawn = Store.ZERO;
            for (Log l : r.s.balanceLogs) {
                if (l.user_id == r.u().id) {
                    income = l.type == 1 ? income.add(l.money) : income;
                    withdrawn = l.type == 2 && l.desc.startsWith("提现到") ? withdrawn.add(l.money) : withdrawn;
                }
            }
            BigDecimal unpaid = Store.ZERO;
            for (Store.Order o : r.s.orders) {
                unpaid = o.user_id == r.u().id && !o.paid && o.cancel_status == 0 ? unpaid.add(o.total_price) : unpaid;
            }
            return m("balance", money(r.u().balance), "total_balance", money(income), "balance_unpay", money(unpaid),
                    "balance_payed", money(withdrawn));
        });
        s.on("balance/logs", true, r -> logs(r, r.s.balanceLogs, true));
        s.on("integral/logs", true, r -> logs(r, r.s.integralLogs, false));
        s.on("balance/withdraw", true, r -> {
            User u = r.u();
            BigDecimal price = Store.dec(r.s("price"));
            if (u.pay_password.isEmpty()) {
                throw new Fail("请先设置支付密码");
            }
            if (!u.pay_password.equals(r.s("pay_password"))) {
                throw new Fail("支付密码错误");
            }
            if (price.signum() <= 0 || price.compareTo(u.balance) > 0) {
                throw new Fail("提现金额超出可提现余额");
            }
            String to = r.s("type").isEmpty() ? "bank" : r.s("type");
            r.s.balance(u, price.negate(), "提现到" + (to.equals("wechat") ? "微信" : to.equals("alipay") ? "支付宝" : "银行卡"), "");
            return Reply.msg("提现申请已提交", m("balance", money(u.balance)));
        });
    }

    private static Object logs(Req r, List<Log> all, boolean money) {
        List<Object> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Log l = all.get(i);
            if (l.user_id == r.u().id && (r.i("type") == 0 || r.i("type") == l.type)) {
                list.add(money ? m("type", l.type, "money", money(l.money), "desc", l.desc, "order_no", l.order_no,
                        "created_at", Store.time(l.created))
                        : m("type", l.type, "integral", l.integral, "desc", l.desc, "order_no", l.order_no,
                        "created_at", Store.time(l.created)));
            }
        }
        return Store.listData(Store.page(list, r), list.size());
    }

    private static int held(Store s, Coupon c, User u) {
        int n = 0;
        for (UserCoupon uc : s.userCoupons) {
            n += u != null && uc.user_id == u.id && uc.coupon_id == c.id ? 1 : 0;
        }
        return n;
    }

    /** A coupon as the coupon centre and the goods page list it. */
    static Map<String, Object> couponItem(Store s, Coupon c, User u) {
        int held = held(s, c, u);
        return m("id", c.id, "name", c.name, "sub_price", money(c.sub_price), "min_price", money(c.min_price),
                "appoint_type", String.valueOf(c.appoint_type), "cat", cats(s, c), "goods", goods(s, c),
                "is_receive", held > 0 ? "1" : "0", "count", String.valueOf(c.total_count - c.received),
                "total_count", String.valueOf(c.total_count), "can_receive_count", held > 0 ? "0" : "1",
                "user_coupon_count", String.valueOf(held), "expire_day", String.valueOf(c.expire_day));
    }

    private static List<Object> cats(Store s, Coupon c) {
        List<Object> out = new ArrayList<>();
        for (int id : c.cat_ids) {
            out.add(m("id", String.valueOf(id), "name", s.category(s.categories, id).name));
        }
        return out;
    }

    private static List<Object> goods(Store s, Coupon c) {
        List<Object> out = new ArrayList<>();
        for (int id : c.goods_ids) {
            out.add(m("id", String.valueOf(id), "name", s.goodsOrFail(id).name));
        }
        return out;
    }

    /** Whether the coupon may be spent on this goods (type 1 categories, 2 goods, 3 anything). */
    static boolean applies(Store s, Coupon c, Goods g) {
        if (c.appoint_type == 1) {
            for (int id : c.cat_ids) {
                if (s.catTree(id).contains(g.cat_id)) {
                    return true;
                }
            }
            return false;
        }
        return c.appoint_type == 2 ? c.goods_ids.contains(g.id) : c.appoint_type == 3;
    }

    /** Whether the lines the coupon applies to reach its minimum. */
    static boolean usable(Store s, Coupon c, List<Line> lines) {
        BigDecimal sum = Store.ZERO;
        boolean any = false;
        for (Line l : lines) {
            if (applies(s, c, s.goods(l.goods_id))) {
                sum = sum.add(l.total_price);
                any = true;
            }
        }
        return any && sum.compareTo(c.min_price) >= 0;
    }

    /** The user's unused coupon with this id, or null. */
    static UserCoupon userCoupon(Store s, User u, int id) {
        for (UserCoupon uc : s.userCoupons) {
            if (uc.id == id && uc.user_id == u.id && uc.status == 1) {
                return uc;
            }
        }
        return null;
    }

    /** Unused coupons that fit the previewed goods (is_cant_use_list=0) or do not (=1). */
    static Object usableCoupons(Req r, CartOrderApi.Calc c) {
        boolean wantUnusable = r.i("is_cant_use_list") == 1;
        List<Object> list = new ArrayList<>();
        for (UserCoupon uc : r.s.userCoupons) {
            Coupon coupon = r.s.coupon(uc.coupon_id);
            if (uc.user_id == r.u().id && uc.status == 1 && usable(r.s, coupon, c.lines) != wantUnusable) {
                list.add(m("id", uc.id, "sub_price", money(coupon.sub_price), "coupon_min_price", money(coupon.min_price),
                        "start_time", Store.time(uc.start), "end_time", Store.time(uc.end),
                        "coupon_data", m("name", coupon.name, "appoint_type", String.valueOf(coupon.appoint_type),
                                "cat", cats(r.s, coupon), "goods", goods(r.s, coupon))));
            }
        }
        return m("list", list);
    }
}
