// Stand-in for the mall backend (the replacement mall server, see MallServer.java and stubs/mall-server/README.md).
package mallserver;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Reply;
import mallserver.MallServer.Req;
import mallserver.Store.GroupActivity;
import mallserver.Store.Line;
import mallserver.Store.Order;
import mallserver.Store.Payment;
import mallserver.Store.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static mallserver.Store.m;
import static mallserver.Store.money;

/** Payments (only the balance really pays) and the group-buying activities that payment drives. */
final class PayApi {

    private PayApi() {
    }

    static void register(MallServer s) {
        s.on("payment/list-pay-data", true, r -> {
            Order o = r.s.order(r.u(), r.i("id"));
            if (o.paid || o.cancel_status != 0) {
                throw new Fail(o.paid ? "订单已支付" : "订单已取消");
            }
            Payment p = find(r, o.payment_id);
            if (p == null || p.paid || p.order_ids.size() > 1) {
                p = payment(r.s, r.u(), Collections.singletonList(o.id), o.total_price);
                o.payment_id = p.id;
            }
            return m("id", p.id, "order_id", p.order_ids);
        });
        s.on("payment/get-payments", true, r -> {
            Payment p = own(r);
            List<Object> list = new ArrayList<>();
            if (p.amount.signum() > 0) {
                // WeChat first: the pay screen marks the first row chosen and starts with key "wechat".
                list.add(m("name", "微信支付", "icon", r.s.img("pay-wechat"), "key", "wechat"));
                list.add(m("name", "支付宝支付", "icon", r.s.img("pay-alipay"), "key", "alipay"));
                list.add(m("name", "余额支付", "icon", r.s.img("pay-balance"), "key", "balance"));
            }
            return m("amount", money(p.amount), "list", list);
        });
        s.on("payment/pay-data", true, r -> {
            Payment p = own(r);
            String ref = "stand-in-" + p.id;
            // The Alipay order string and the WeChat parameters have no sign field and use a fixed
            // app id. Real Alipay and WeChat Pay app payments need a server-side signature in
            // these parameters before their clients will pay.
            return m("alipay", "app_id=stand-in&biz_content=" + ref + "&total_amount=" + money(p.amount),
                    "wechat", m("appId", "stand-in", "partnerid", "stand-in", "prepayid", ref, "nonceStr", ref,
                            "package", "Sign=WXPay", "timeStamp", String.valueOf(System.currentTimeMillis() / 1000)));
        });
        s.on("payment/pay-by-balance", true, PayApi::payByBalance);
        s.on("plugin/group-buying/activity/goods-activities", false, r -> {
            List<Object> list = new ArrayList<>();
            for (GroupActivity a : r.s.group_activities) {
                if (a.goods_id == r.i("goods_id") && a.status == 0) {
                    list.add(activity(r.s, a));
                }
            }
            return list;
        });
        s.on("plugin/group-buying/activity/activity", true, r -> {
            GroupActivity a = r.s.activity(r.i("ac_id"));
            if (a == null) {
                throw new Fail("拼单活动不存在");
            }
            return activity(r.s, a);
        });
        s.on("plugin/group-buying/activity/status", true, r -> {
            Payment p = own(r);
            boolean group = !p.order_ids.isEmpty() && r.s.order(r.u(), p.order_ids.get(0)).sign.equals("group_buying");
            return m("is_group_buying", group ? 1 : 0, "paid", p.paid);
        });
        s.on("plugin/group-buying/activity/detail", true, r -> {
            Order o = r.s.order(r.u(), r.i("order_id"));
            GroupActivity a = o.paid ? r.s.activity(o.group_id) : null;
            if (a == null) {
                throw new Fail("该订单不是拼单订单");
            }
            List<Object> users = new ArrayList<>();
            for (int id : a.users) {
                User u = r.s.user(id);
                users.add(m("avatar", r.s.img(u == null ? "avatar" : u.avatar), "nickname", u == null ? "" : u.nickname));
            }
            return m("activity_status", a.status, "activity_users", users, "buyer_limit", a.buyer_limit);
        });
        s.on("plugin/group-buying/activity/mine", true, PayApi::mine);
        s.on("admin/group-fail", false, r -> {
            GroupActivity a = r.s.activity(r.i("id"));
            if (a == null || a.status != 0) {
                throw new Fail("拼单活动不存在");
            }
            failGroup(r.s, a);
            return null;
        });
    }

    static Payment payment(Store s, User u, List<Integer> orderIds, BigDecimal amount) {
        Payment p = new Payment();
        p.id = s.nextId();
        p.user_id = u.id;
        p.order_ids = new ArrayList<>(orderIds);
        p.amount = amount;
        p.token = UUID.randomUUID().toString().replace("-", "");
        p.queue_id = String.valueOf(s.nextId());
        s.payments.add(p);
        return p;
    }

    private static Payment find(Req r, int id) {
        for (Payment p : r.s.payments) {
            if (p.id == id && p.user_id == r.u().id) {
                return p;
            }
        }
        return null;
    }

    private static Payment own(Req r) {
        Payment p = find(r, r.i("id"));
        if (p == null) {
            throw new Fail("支付单不存在");
        }
        return p;
    }

    private static Object payByBalance(Req r) {
        Store s = r.s;
        User u = r.u();
        Payment p = own(r);
        if (p.paid) {
            throw new Fail("订单已支付");
        }
        List<Order> orders = new ArrayList<>();
        for (int id : p.order_ids) {
            Order o = s.order(u, id);
            if (o.cancel_status != 0) {
                throw new Fail("订单已取消");
            }
            GroupActivity a = s.activity(o.group_id);
            if (a != null && (a.status != 0 || a.users.size() >= a.buyer_limit)) {
                throw new Fail("当前拼单活动已结束");
            }
            orders.add(o);
        }
        if (u.balance.compareTo(p.amount) < 0) {
            throw new Fail("余额不足");
        }
        if (u.integral < p.integral) {
            throw new Fail("积分不足");
        }
        p.paid = true;
        String no = orders.isEmpty() ? "" : orders.get(0).order_no;
        if (p.amount.signum() > 0) {
            s.balance(u, p.amount.negate(), "订单支付", no);
        }
        if (p.integral > 0) {
            s.points(u, -p.integral, "积分兑换优惠券", no);
        }
        if (p.coupon_id > 0) {
            s.grantCoupon(u, s.coupon(p.coupon_id));
        }
        for (Order o : orders) {
            paid(s, u, o);
        }
        return Reply.msg(p.coupon_id > 0 ? "兑换成功" : "支付成功", null);
    }

    private static void paid(Store s, User u, Order o) {
        long now = System.currentTimeMillis();
        o.paid = true;
        o.pay_time = now;
        for (Line l : o.lines) {
            s.goods(l.goods_id).sales += l.num;
            Store.Sale sale = new Store.Sale();
            sale.user_id = u.id;
            sale.goods_id = l.goods_id;
            sale.time = now;
            s.sales.add(sale);
        }
        if (o.sign.equals("group_buying")) {
            joinGroup(s, u, o);
        }
        ShareClerkApi.sharesPaid(s, o);
        User clerk = s.user(o.clerk_id);
        if (clerk != null) {
            s.message(clerk, "clerk", "待核销订单提醒", "顾客" + u.nickname + "的订单" + o.order_no + "待核销", o);
        }
    }

    private static void joinGroup(Store s, User u, Order o) {
        GroupActivity a = s.activity(o.group_id);
        if (a == null) {
            a = new GroupActivity();
            a.id = s.nextId();
            a.goods_id = o.lines.get(0).goods_id;
            a.leader_id = u.id;
            a.buyer_limit = s.goods(a.goods_id).group.buyer_limit;
            a.start = System.currentTimeMillis();
            a.end = a.start + s.config.group_hours * 3_600_000L;
            s.group_activities.add(a);
            o.group_id = a.id;
            s.message(u, "order", "拼单发起成功提醒", "拼单已发起，还差" + (a.buyer_limit - 1) + "人", o);
        } else {
            s.message(u, "order", "拼单参与成功提醒", "您已成功参与拼单", o);
        }
        a.users.add(u.id);
        if (a.users.size() >= a.buyer_limit) {
            a.status = 1;
            for (int id : a.users) {
                if (s.user(id) != null) {
                    s.message(s.user(id), "order", "参与拼单变更提醒", "拼单成功，商家将尽快发货", o);
                }
            }
        }
    }

    /**
     * A group that ran out of time: every paid member's order is cancelled and refunded to the balance, and
     * the member gets the goods' reward ("拼不中" cash, as the app's invite promises).
     */
    static void failGroup(Store s, GroupActivity a) {
        a.status = 2;
        BigDecimal reward = s.goods(a.goods_id).group.reward;
        for (Order o : s.orders) {
            User u = s.user(o.user_id);
            if (o.group_id == a.id && o.paid && o.cancel_status == 0 && u != null) {
                o.cancel_status = 1;
                o.cancel_time = System.currentTimeMillis();
                o.refund_price = o.total_price;
                for (Line l : o.lines) {
                    s.skuIndex.get(l.sku_id).stock += l.num;
                }
                s.shares.removeIf(x -> x.order_id == o.id);
                s.balance(u, o.total_price, "拼单失败退款", o.order_no);
                if (reward.signum() > 0) {
                    s.balance(u, reward, "拼单奖励", o.order_no);
                }
                s.message(u, "order", "拼单失败提醒", "拼单未成功，已退款￥" + money(o.total_price), o);
            }
        }
    }

    private static Map<String, Object> activity(Store s, GroupActivity a) {
        List<Object> users = new ArrayList<>();
        for (int id : a.users) {
            User u = s.user(id);
            users.add(m("user_nickname", u == null ? "" : u.nickname, "user_avatar", s.img(u == null ? "avatar" : u.avatar)));
        }
        return m("activity_id", String.valueOf(a.id), "goods_id", a.goods_id, "activity_end", Store.time(a.end),
                "activity_need", a.buyer_limit - a.users.size(), "activity_status", a.status, "users", users);
    }

    /**
     * My groups by the app's type: 1 succeeded (已拼中), 2 failed, refunded and rewarded (未拼中, is_reward 1),
     * 3 ongoing; type 4 (已结束) lists both ended kinds.
     */
    private static Object mine(Req r) {
        Store s = r.s;
        List<Object> list = new ArrayList<>();
        for (Order o : s.orders) {
            GroupActivity a = s.activity(o.group_id);
            if (o.user_id != r.u().id || a == null || !o.paid) {
                continue;
            }
            int type = a.status == 1 ? 1 : a.status == 0 ? 3 : 2;
            if (r.i("type") != 0 && r.i("type") != type && (r.i("type") != 4 || type == 3)) {
                continue;
            }
            Store.Goods g = s.goods(a.goods_id);
            List<Object> users = new ArrayList<>();
            for (int id : a.users) {
                User u = s.user(id);
                users.add(m("avatar", s.img(u == null ? "avatar" : u.avatar), "nickname", u == null ? "" : u.nickname));
            }
            boolean failed = type == 2;
            list.add(m("activity_id", a.id, "goods_id", g.id, "goods_name", g.name, "goods_cover", s.img("g" + g.id),
                    "goods_price", money(g.group.price), "goods_sales", g.sales, "order_id", o.id, "order_no", o.order_no,
                    "order_price", money(o.total_price), "reward", money(g.group.reward),
                    "reward_status", failed ? 1 : 0, "is_reward", failed ? 1 : 0, "is_pay", 1,
                    "is_confirm", o.confirmed ? 1 : 0, "buyer_limit", a.buyer_limit, "buyer_success", a.users.size(),
                    "activity_start_at", Store.time(a.start), "activity_users", users));
        }
        return Store.listData(Store.page(list, r), list.size());
    }
}
