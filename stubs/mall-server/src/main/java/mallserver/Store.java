// Stand-in for the mall backend (the replacement mall server, see MallServer.java and stubs/mall-server/README.md).
package mallserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The mall's state. Gson fills the seed fields straight from mall-data.json (field names are its
 * keys); the transient fields are what the server builds up while running.
 */
final class Store {

    static final BigDecimal ZERO = BigDecimal.ZERO;

    // ---------- seed-shaped records ----------

    static final class Config {
        int integral_rate = 100;
        BigDecimal share_rate_1 = ZERO;
        BigDecimal share_rate_2 = ZERO;
        BigDecimal clerk_reward = ZERO;
        int auto_cancel_minutes = 15;
        int group_hours = 24;
        int new_user_coupon_id;
        List<String> express_companies;
        List<String> express_trace;
        List<String> cancel_causes;
        List<String> refund_confirm;
        List<String> refund_not_confirm;
        List<String> refund_reasons;
        List<Integer> hot_search;
    }

    static final class User {
        int id;
        String mobile;
        String password = "";
        String pay_password = "";
        String nickname;
        String avatar = "avatar";
        String code;
        String level_name = "普通会员";
        String push_id = "";
        int parent_id;
        int bind_share;
        int is_clerk;
        int store_id;
        int integral;
        BigDecimal balance = ZERO;
        BigDecimal brokerage = ZERO;
        List<Address> addresses = new ArrayList<>();
        List<BankCard> bank_cards = new ArrayList<>();
        Map<String, Third> third = new HashMap<>();
        transient Set<Integer> favorites = new HashSet<>();
        transient Set<Integer> follows = new HashSet<>();
        transient int newCoupon;
        transient long created = System.currentTimeMillis();
    }

    static final class Third {
        String openid;
        String nickname;
        String avatar;
    }

    static final class Address {
        int id;
        String name;
        String mobile;
        String province = "";
        String city = "";
        String district = "";
        String detail = "";
        int is_default;

        String full() {
            return province + city + district + detail;
        }
    }

    static final class BankCard {
        int id;
        String bank_name;
        String bank_number;
        String name = "";
    }

    static final class Shop {
        int id;
        String name;
        String address;
        List<Integer> clerk_ids = new ArrayList<>();
    }

    static final class Category {
        int id;
        String name;
        List<Category> children = new ArrayList<>();
    }

    static final class AttrGroup {
        String name;
        List<String> values;
    }

    static final class GroupRule {
        BigDecimal price;
        BigDecimal reward = ZERO;
        int buyer_limit = 2;
        String show_type = "1";
    }

    static final class Goods {
        int id;
        String name;
        int cat_id;
        BigDecimal price;
        BigDecimal original_price;
        int sales;
        int stock = 100;
        int status = 1;
        int is_clerk;
        int mch_id;
        int forehead_integral_type;
        BigDecimal forehead_integral = ZERO;
        String sign = "";
        String detail = "";
        String unit = "件";
        String video = "";
        boolean pick;
        List<String> services = new ArrayList<>();
        List<AttrGroup> attr_groups = new ArrayList<>();
        Map<String, BigDecimal> sku_prices = new HashMap<>();
        GroupRule group;
        transient List<Sku> skus = new ArrayList<>();
    }

    /** One purchasable combination of a goods' attribute values. */
    static final class Sku {
        int id;
        Goods goods;
        BigDecimal price;
        int stock;
        final List<Map<String, Object>> attrs = new ArrayList<>();
    }

    static final class Coupon {
        int id;
        String name;
        BigDecimal sub_price;
        BigDecimal min_price = ZERO;
        int appoint_type = 3;
        List<Integer> cat_ids = new ArrayList<>();
        List<Integer> goods_ids = new ArrayList<>();
        int total_count = 100;
        int expire_day = 7;
        int integral;
        transient int received;
    }

    static final class GroupActivity {
        int id;
        int goods_id;
        int leader_id;
        int buyer_limit;
        List<Integer> users = new ArrayList<>();
        int status;
        long start;
        long end;
    }

    static final class Video {
        int id;
        int user_id;
        int goods_id;
        int like;
        int share_num;
        String title;
        String content;
        transient Set<Integer> likers = new HashSet<>();
        transient List<VComment> comments = new ArrayList<>();
        transient long created = System.currentTimeMillis();
    }

    static final class VComment {
        int id;
        int user_id;
        int pid;
        int floor_id;
        int target_user;
        String content;
        long created;
    }

    static final class Review {
        int goods_id;
        int user_id;
        int score = 3;
        String content;
        List<String> pics = new ArrayList<>();
        int ago;
        transient long created;
    }

    static final class Sale {
        int user_id;
        int goods_id;
        int ago;
        transient long time;
    }

    static final class TopicType {
        int id;
        String name;
    }

    static final class Topic {
        int id;
        int type;
        int read_count;
        String title;
        String cover = "";
        String content;
    }

    static final class Notice {
        String title;
        String content;
        String created_at;
    }

    static final class PickRule {
        int id;
        String title;
        int rule_num;
        BigDecimal rule_price;
    }

    /** A flash sale of a goods for `hours` from the start: copies of its SKUs (id + 50) at the flash price and stock. */
    static final class Flash {
        int goods_id;
        BigDecimal price;
        int stock;
        int sales_count;
        int hours;
        transient long start;
        transient long end;
        transient List<Sku> skus = new ArrayList<>();
    }

    static final class Page {
        int page_id = -1;
        String code = "";
        String title = "";
        List<Nav> navs = new ArrayList<>();
    }

    static final class Nav {
        String name;
        List<Map<String, Object>> modules = new ArrayList<>();
    }

    // ---------- records made while running ----------

    static final class CartLine {
        int id;
        int user_id;
        int goods_id;
        int sku_id;
        int num;
    }

    static final class Order {
        int id;
        int user_id;
        String order_no;
        String sign = "";
        String send_type = "express";
        String name = "";
        String mobile = "";
        String address = "";
        String remark = "";
        String c_name = "";
        String c_code = "";
        String express = "";
        String express_no = "";
        String clerk_face_url = "";
        String cancel_cause = "";
        List<Line> lines = new ArrayList<>();
        BigDecimal goods_price = ZERO;
        BigDecimal total_price = ZERO;
        BigDecimal coupon_discount = ZERO;
        BigDecimal integral_deduction = ZERO;
        BigDecimal pick_discount = ZERO;
        BigDecimal refund_price = ZERO;
        int use_integral_num;
        int user_coupon_id;
        int group_id;
        int clerk_id;
        int store_id;
        int payment_id;
        int cancel_status;
        boolean paid;
        boolean sent;
        boolean confirmed;
        boolean commented;
        long created;
        long pay_time;
        long send_time;
        long confirm_time;
        long cancel_time;
        long auto_cancel;
    }

    static final class Line {
        int id;
        int goods_id;
        int sku_id;
        int num;
        String name;
        String pic;
        BigDecimal unit_price;
        BigDecimal total_price;
        BigDecimal original_price;
        List<Map<String, Object>> attrs;
        Refund refund;
    }

    static final class Refund {
        int id;
        int type;
        int status = 1;
        BigDecimal price;
        String remark;
        String mobile;
        String cause;
        String goods_status;
        List<String> pics = new ArrayList<>();
        String express = "";
        String express_no = "";
        String customer_name = "";
        long created;
    }

    static final class Payment {
        int id;
        int user_id;
        List<Integer> order_ids = new ArrayList<>();
        BigDecimal amount = ZERO;
        int integral;
        int coupon_id;
        boolean paid;
        String token;
        String queue_id;
    }

    static final class UserCoupon {
        int id;
        int user_id;
        int coupon_id;
        int status = 1;
        long start;
        long end;
    }

    static final class Message {
        int id;
        int user_id;
        int order_id;
        String type;
        String title;
        String msg;
        String cover = "";
        int is_read;
        long created;
    }

    static final class Log {
        int user_id;
        int type;
        BigDecimal money;
        int integral;
        String desc;
        String order_no;
        long created;
    }

    static final class ShareRecord {
        int order_id;
        int user_id;
        int buyer_id;
        BigDecimal money;
        int status;
    }

    // ---------- seed ----------

    Config config = new Config();
    List<User> users = new ArrayList<>();
    List<Shop> stores = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Goods> goods = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<GroupActivity> group_activities = new ArrayList<>();
    List<Video> videos = new ArrayList<>();
    List<Review> comments = new ArrayList<>();
    List<Sale> sales = new ArrayList<>();
    List<TopicType> topic_types = new ArrayList<>();
    List<Topic> topics = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    List<Notice> promotions = new ArrayList<>();
    Map<String, String> documents = new HashMap<>();
    List<Page> pages = new ArrayList<>();
    PickRule pick;
    List<Flash> miaosha = new ArrayList<>();

    // ---------- running state ----------

    transient String base;
    transient int seq = 1000;
    transient final Random random = new Random();
    transient final Map<String, Integer> tokens = new HashMap<>();
    transient final Map<String, String> lastSms = new HashMap<>();
    transient final Map<Integer, String[]> smsCodes = new HashMap<>();
    transient final Map<Integer, Sku> skuIndex = new HashMap<>();
    transient final List<CartLine> cart = new ArrayList<>();
    transient final List<CartLine> pickCart = new ArrayList<>();
    transient final List<Order> orders = new ArrayList<>();
    transient final List<Payment> payments = new ArrayList<>();
    transient final List<UserCoupon> userCoupons = new ArrayList<>();
    transient final List<Message> messages = new ArrayList<>();
    transient final List<Log> balanceLogs = new ArrayList<>();
    transient final List<Log> integralLogs = new ArrayList<>();
    transient final List<ShareRecord> shares = new ArrayList<>();
    transient final Map<String, byte[]> uploads = new HashMap<>();
    transient final Map<String, String> uploadTypes = new HashMap<>();

    static Store load(String base) {
        Reader in = new InputStreamReader(Store.class.getResourceAsStream("/mall-data.json"), StandardCharsets.UTF_8);
        Store s = new Gson().fromJson(in, Store.class);
        s.base = base;
        long now = System.currentTimeMillis();
        for (Goods g : s.goods) {
            s.buildSkus(g);
        }
        for (Flash f : s.miaosha) {
            f.start = now;
            f.end = now + f.hours * 3_600_000L;
            for (Sku k : s.goods(f.goods_id).skus) {
                Sku x = new Sku();
                x.id = k.id + 50;
                x.goods = k.goods;
                x.price = f.price;
                x.stock = f.stock;
                x.attrs.addAll(k.attrs);
                f.skus.add(x);
                s.skuIndex.put(x.id, x);
            }
        }
        for (Review r : s.comments) {
            r.created = now - r.ago * 60_000L;
        }
        for (Sale x : s.sales) {
            x.time = now - x.ago * 60_000L;
        }
        for (GroupActivity a : s.group_activities) {
            a.start = now;
            a.end = now + s.config.group_hours * 3_600_000L;
        }
        for (User u : s.users) {
            s.welcome(u);
            if (u.balance.signum() > 0) {
                s.balanceLogs.add(log(u, 1, u.balance, 0, "余额充值", ""));
            }
        }
        return s;
    }

    /** Builds the goods' SKUs: every combination of its attribute values (last group varies fastest). */
    private void buildSkus(Goods g) {
        if (g.attr_groups.isEmpty()) {
            AttrGroup only = new AttrGroup();
            only.name = "规格";
            only.values = java.util.Collections.singletonList("默认");
            g.attr_groups.add(only);
        }
        int count = 1;
        for (AttrGroup a : g.attr_groups) {
            count *= a.values.size();
        }
        for (int k = 0; k < count; k++) {
            Sku sku = new Sku();
            sku.id = g.id * 100 + k + 1;
            sku.goods = g;
            sku.price = g.price;
            sku.stock = g.stock;
            int rest = k;
            for (int gi = g.attr_groups.size() - 1; gi >= 0; gi--) {
                AttrGroup a = g.attr_groups.get(gi);
                int vi = rest % a.values.size();
                rest /= a.values.size();
                String value = a.values.get(vi);
                int groupId = g.id * 10 + gi + 1;
                sku.attrs.add(0, m("attr_id", groupId * 10 + vi + 1, "attr_group_id", groupId,
                        "attr_group_name", a.name, "attr_name", value));
                if (g.sku_prices.containsKey(value)) {
                    sku.price = g.sku_prices.get(value);
                }
            }
            g.skus.add(sku);
            skuIndex.put(sku.id, sku);
        }
    }

    /** Gives a user the broadcast notices and promotions as unread messages. */
    private void welcome(User u) {
        for (Notice n : notices) {
            message(u, "notice", n.title, n.content, null);
        }
        for (Notice n : promotions) {
            message(u, "promotion", n.title, n.content, null);
        }
    }

    // ---------- helpers ----------

    int nextId() {
        return ++seq;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** A plain ArrayList (Gson cannot write the JDK's immutable and view lists on newer JDKs). */
    static List<Object> list(Object... items) {
        return new ArrayList<>(java.util.Arrays.asList(items));
    }

    static <T> List<T> first(List<T> all, int n) {
        return new ArrayList<>(all.subList(0, Math.min(n, all.size())));
    }

    static String money(BigDecimal v) {
        return (v == null ? ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal dec(String s) {
        try {
            return s == null || s.trim().isEmpty() ? ZERO : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return ZERO;
        }
    }

    static int num(String s) {
        return dec(s).intValue();
    }

    static String time(long ms) {
        return ms == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    String img(String name) {
        return name.startsWith("http") ? name : base + "img/" + name + ".png";
    }

    static <T> List<T> page(List<T> all, MallServer.Req r) {
        int limit = r.i("limit") > 0 ? r.i("limit") : r.i("page_size") > 0 ? r.i("page_size") : 10;
        int from = (Math.max(r.i("page"), 1) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static Map<String, Object> listData(List<?> list, int total) {
        return m("list", list, "pagination", m("total_count", total));
    }

    User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : user(id);
    }

    String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    /** Creates an account for a new mobile (SMS login or a third-party bind). */
    User register(String mobile) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.code = "M" + u.id;
        users.add(u);
        welcome(u);
        Coupon gift = coupon(config.new_user_coupon_id);
        if (gift != null) {
            grantCoupon(u, gift);
            u.newCoupon = gift.id;
        }
        return u;
    }

    Goods goods(int id) {
        for (Goods g : goods) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    Goods goodsOrFail(int id) {
        Goods g = goods(id);
        if (g == null) {
            throw new MallServer.Fail("商品不存在");
        }
        return g;
    }

    Coupon coupon(int id) {
        for (Coupon c : coupons) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Order order(User u, int id) {
        for (Order o : orders) {
            if (o.id == id && (u == null || o.user_id == u.id)) {
                return o;
            }
        }
        throw new MallServer.Fail("订单不存在");
    }

    GroupActivity activity(int id) {
        for (GroupActivity a : group_activities) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Category category(List<Category> list, int id) {
        for (Category c : list) {
            Category hit = c.id == id ? c : category(c.children, id);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** The category and all its descendants' ids. */
    Set<Integer> catTree(int id) {
        Set<Integer> ids = new HashSet<>();
        Category c = category(categories, id);
        if (c != null) {
            collect(c, ids);
        }
        return ids;
    }

    private static void collect(Category c, Set<Integer> ids) {
        ids.add(c.id);
        for (Category k : c.children) {
            collect(k, ids);
        }
    }

    UserCoupon grantCoupon(User u, Coupon c) {
        UserCoupon uc = new UserCoupon();
        uc.id = nextId();
        uc.user_id = u.id;
        uc.coupon_id = c.id;
        uc.start = System.currentTimeMillis();
        uc.end = uc.start + c.expire_day * 86_400_000L;
        c.received++;
        userCoupons.add(uc);
        return uc;
    }

    Message message(User u, String type, String title, String text, Order o) {
        Message msg = new Message();
        msg.id = nextId();
        msg.user_id = u.id;
        msg.type = type;
        msg.title = title;
        msg.msg = text;
        msg.created = System.currentTimeMillis();
        if (o != null) {
            msg.order_id = o.id;
            msg.cover = o.lines.get(0).pic;
        }
        messages.add(msg);
        return msg;
    }

    /** Changes the balance (positive = income) and writes the ledger line. */
    void balance(User u, BigDecimal delta, String desc, String orderNo) {
        u.balance = u.balance.add(delta);
        balanceLogs.add(log(u, delta.signum() >= 0 ? 1 : 2, delta.abs(), 0, desc, orderNo));
    }

    /** Changes the points (positive = income) and writes the points log line. */
    void points(User u, int delta, String desc, String orderNo) {
        u.integral += delta;
        integralLogs.add(log(u, delta >= 0 ? 1 : 2, ZERO, Math.abs(delta), desc, orderNo));
    }

    private static Log log(User u, int type, BigDecimal money, int integral, String desc, String orderNo) {
        Log l = new Log();
        l.user_id = u.id;
        l.type = type;
        l.money = money;
        l.integral = integral;
        l.desc = desc;
        l.order_no = orderNo == null ? "" : orderNo;
        l.created = System.currentTimeMillis();
        return l;
    }

    /** Time-driven changes: unpaid orders past their deadline, groups past their end, old coupons. */
    void tick() {
        long now = System.currentTimeMillis();
        for (Order o : orders) {
            if (!o.paid && o.cancel_status == 0 && o.auto_cancel < now) {
                CartOrderApi.cancelUnpaid(this, o, "订单超时未支付，已自动取消");
            }
        }
        for (GroupActivity a : group_activities) {
            if (a.status == 0 && a.end < now) {
                PayApi.failGroup(this, a);
            }
        }
        for (UserCoupon uc : userCoupons) {
            if (uc.status == 1 && uc.end < now) {
                uc.status = 3;
            }
        }
    }
}
