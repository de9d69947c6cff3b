// Stand-in for the mall backend (the replacement mall server, see MallServer.java and stubs/mall-server/README.md).
package mallserver;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Reply;
import mallserver.MallServer.Req;
import mallserver.Store.Line;
import mallserver.Store.Order;
import mallserver.Store.ShareRecord;
import mallserver.Store.User;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static mallserver.Store.m;
import static mallserver.Store.money;

/**
 * Distribution (brokerage for the inviter and the inviter's inviter: recorded at submit, pending
 * once paid, settled into the brokerage at receipt) and the store clerks' write-off of offline orders.
 */
final class ShareClerkApi {

    private static final String[] SHARE_STATUS = {"未付款", "已付款", "已结束"};

    private ShareClerkApi() {
    }

    static void register(MallServer s) {
        s.on("share/index", true, r -> m("list", m("first_count", team(r.s, r.u(), 1).size(),
                "second_count", team(r.s, r.u(), 2).size())));
        s.on("share/brokerage", true, ShareClerkApi::brokerage);
        s.on("share/order-count", true, r -> {
            long[] range = period(r.s("date"));
            int count = 0;
            BigDecimal sum = Store.ZERO;
            for (ShareRecord x : r.s.shares) {
                Order o = r.s.order(null, x.order_id);
                if (x.user_id == r.u().id && x.status > 0 && o.pay_time >= range[0] && o.pay_time < range[1]) {
                    count++;
                    sum = sum.add(x.money);
                }
            }
            return m("count", count, "money", money(sum));
        });
        s.on("share/share-order", true, r -> {
            List<Object> list = new ArrayList<>();
            for (int i = r.s.shares.size() - 1; i >= 0; i--) {
                ShareRecord x = r.s.shares.get(i);
                if (x.user_id != r.u().id || r.i("status") != 0 && r.i("status") != x.status + 1) {
                    continue;
                }
                Order o = r.s.order(null, x.order_id);
                User buyer = r.s.user(x.buyer_id);
                List<Object> lines = new ArrayList<>();
                for (Line l : o.lines) {
                    lines.add(CartOrderApi.lineJson(r.s, o, l));
                }
                list.add(m("nickname", buyer == null ? "" : buyer.nickname, "avatar", r.s.img(buyer == null ? "avatar" : buyer.avatar),
                        "order_no", o.order_no, "pay_time", Store.time(o.pay_time), "total_pay_price", money(o.total_price),
                        "share_money", money(x.money), "share_status", SHARE_STATUS[x.status], "sign", o.sign, "detail", lines));
            }
            return Store.listData(Store.page(list, r), list.size());
        });
        s.on("share/team", true, r -> {
            List<Object> list = new ArrayList<>();
            for (User member : team(r.s, r.u(), Math.max(1, r.i("status")))) {
                BigDecimal spent = Store.ZERO;
                for (Order o : r.s.orders) {
                    spent = o.user_id == member.id && o.paid && o.cancel_status != 1 ? spent.add(o.total_price) : spent;
                }
                list.add(m("nickname", member.nickname, "avatar", r.s.img(member.avatar), "orderPrice", money(spent),
                        "peopleCount", String.valueOf(team(r.s, member, 1).size())));
            }
            return Store.listData(Store.page(list, r), list.size());
        });
        s.on("plugin/clerk/order/clerk", true, r -> {
            User clerk = clerk(r);
            List<Object> list = new ArrayList<>();
            for (int i = r.s.orders.size() - 1; i >= 0; i--) {
                Order o = r.s.orders.get(i);
                boolean done = o.sent;
                if (o.store_id == clerk.store_id && o.paid && o.cancel_status == 0 && (r.i("status") == 3) == done) {
                    List<Object> lines = new ArrayList<>();
                    for (Line l : o.lines) {
                        lines.add(CartOrderApi.lineJson(r.s, o, l));
                    }
                    list.add(m("id", o.id, "order_no", o.order_no, "sign", o.sign, "created_at", Store.time(o.created),
                            "clerk_reward", money(r.s.config.clerk_reward), "name", o.name, "mobile", o.mobile, "detail", lines));
                }
            }
            return Store.listData(Store.page(list, r), list.size());
        });
        s.on("plugin/clerk/order/clerk-info", true, ShareClerkApi::clerkInfo);
        s.on("admin/recharge", false, r -> {
            User u = r.s.user(r.i("id"));
            r.s.balance(u, new BigDecimal(r.s("price")), "充值", "");
            return m("balance", money(u.balance));
        });
        s.on("order/order-clerk", true, r -> {
            User clerk = clerk(r);
            Order o = r.s.order(null, r.i("id"));
            if (o.store_id != clerk.store_id || !o.paid || o.sent || o.cancel_status != 0) {
                throw new Fail("该订单不能核销");
            }
            o.sent = true;
            o.send_time = System.currentTimeMillis();
            o.clerk_id = clerk.id;
            o.remark = r.s("clerk_remark");
            CartOrderApi.confirm(r.s, o);
            r.s.balance(clerk, r.s.config.clerk_reward, "核销奖励", o.order_no);
            r.s.message(r.s.user(o.user_id), "order", "核销订单确认核销提醒", "订单" + o.order_no + "已核销", o);
            r.s.message(clerk, "clerk", "核销订单奖励到账提醒", "核销奖励￥" + money(r.s.config.clerk_reward) + "已到账", o);
            return Reply.msg("订单已核销", null);
        });
        // A plain stand-in for face recognition: no face is matched. Any readable photo answers the first clerk
        // (of clerk_id, if sent); an empty or unreadable photo fails as a failed match does.
        s.on("store/clerk-face", true, r -> {
            if (!readable(r.s("database"))) {
                throw new Fail("核销员不存在");
            }
            String photo = UserApi.storeImage(r.s, r.s("database"));
            for (Store.Shop shop : r.s.stores) {
                for (int id : shop.clerk_ids) {
                    User clerk = r.s.user(id);
                    if (clerk != null && clerk.is_clerk == 1 && (r.i("clerk_id") == 0 || r.i("clerk_id") == id)) {
                        return m("clerk_id", clerk.id, "store_id", shop.id, "nickname", clerk.nickname,
                                "avatar", r.s.img(clerk.avatar), "store_name", shop.name, "clerk_face_url", photo);
                    }
                }
            }
            throw new Fail("核销员不存在");
        });
    }

    /** Whether the photo (a data: URI) holds a picture the JDK can read. */
    private static boolean readable(String photo) {
        try {
            byte[] bytes = Base64.getDecoder().decode(photo.substring(photo.indexOf(',') + 1));
            return ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Members the user invited (level 1) or whom those members invited (level 2). */
    static List<User> team(Store s, User u, int level) {
        List<User> out = new ArrayList<>();
        for (User x : s.users) {
            User parent = s.user(x.parent_id);
            if (level == 1 ? x.parent_id == u.id : parent != null && parent.parent_id == u.id) {
                out.add(x);
            }
        }
        return out;
    }

    static void recordShares(Store s, Order o) {
        User parent = s.user(s.user(o.user_id).parent_id);
        BigDecimal[] rates = {s.config.share_rate_1, s.config.share_rate_2};
        for (int level = 0; level < 2 && parent != null; level++) {
            BigDecimal money = o.total_price.multiply(rates[level]).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN);
            if (money.signum() > 0) {
                ShareRecord x = new ShareRecord();
                x.order_id = o.id;
                x.user_id = parent.id;
                x.buyer_id = o.user_id;
                x.money = money;
                s.shares.add(x);
            }
            parent = s.user(parent.parent_id);
        }
    }

    static void sharesPaid(Store s, Order o) {
        for (ShareRecord x : s.shares) {
            if (x.order_id == o.id && x.status == 0) {
                x.status = 1;
                s.message(s.user(x.user_id), "share", "预计佣金提醒", "好友下单，预计佣金￥" + money(x.money), o);
            }
        }
    }

    static void settleShares(Store s, Order o) {
        for (ShareRecord x : s.shares) {
            if (x.order_id == o.id && x.status == 1 && s.user(x.user_id) != null) {
                x.status = 2;
                s.user(x.user_id).brokerage = s.user(x.user_id).brokerage.add(x.money);
            }
        }
    }

    private static Object brokerage(Req r) {
        BigDecimal[] byStatus = {Store.ZERO, Store.ZERO, Store.ZERO};
        long[] month = period("m");
        long[] lastMonth = period("lm");
        BigDecimal thisMonth = Store.ZERO;
        BigDecimal prevMonth = Store.ZERO;
        for (ShareRecord x : r.s.shares) {
            if (x.user_id == r.u().id) {
                byStatus[x.status] = byStatus[x.status].add(x.money);
                long paid = r.s.order(null, x.order_id).pay_time;
                thisMonth = x.status > 0 && paid >= month[0] ? thisMonth.add(x.money) : thisMonth;
                prevMonth = x.status > 0 && paid >= lastMonth[0] && paid < lastMonth[1] ? prevMonth.add(x.money) : prevMonth;
            }
        }
        return m("money", money(r.u().brokerage), "un_pay", money(byStatus[0]), "un_issue", money(byStatus[1]),
                "current_month_money", money(thisMonth), "last_month_money", money(prevMonth), "cash_money", "0.00",
                "total_money", money(byStatus[1].add(byStatus[2])), "total_cash", "0.00");
    }

    private static User clerk(Req r) {
        if (r.u().is_clerk != 1) {
            throw new Fail("您还不是核销员");
        }
        return r.u();
    }

    private static Object clerkInfo(Req r) {
        User clerk = r.u();
        Map<String, Object> data = m("is_clerk", clerk.is_clerk == 1, "is_mall", false);
        String[][] periods = {{"total", "all"}, {"today", "t"}, {"yesterday", "y"}, {"current_month", "m"}, {"last_month", "lm"}};
        for (String[] p : periods) {
            long[] range = period(p[1]);
            int count = 0;
            for (Order o : r.s.orders) {
                count += o.clerk_id == clerk.id && o.sent && o.send_time >= range[0] && o.send_time < range[1] ? 1 : 0;
            }
            data.put(p[0] + "_reward", money(r.s.config.clerk_reward.multiply(BigDecimal.valueOf(count))));
            data.put(p[0] + "_order_count", String.valueOf(count));
        }
        return data;
    }

    /** [from, to) in ms: t today, y yesterday, w the last 7 days, m this month, lm last month, else all time. */
    static long[] period(String key) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        c.set(Calendar.DAY_OF_MONTH, 1);
        long month = c.getTimeInMillis();
        c.add(Calendar.MONTH, -1);
        long day = 86_400_000L;
        switch (key) {
            case "t":
                return new long[]{today, Long.MAX_VALUE};
            case "y":
                return new long[]{today - day, today};
            case "w":
                return new long[]{today - 6 * day, Long.MAX_VALUE};
            case "m":
                return new long[]{month, Long.MAX_VALUE};
            case "lm":
                return new long[]{c.getTimeInMillis(), month};
            default:
                return new long[]{0, Long.MAX_VALUE};
        }
    }
}
