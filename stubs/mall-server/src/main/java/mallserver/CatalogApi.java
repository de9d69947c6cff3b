// Stand-in for the mall backend (the replacement mall server, see MallServer.java and stubs/mall-server/README.md).
package mallserver;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Req;
import mallserver.Store.Category;
import mallserver.Store.Goods;
import mallserver.Store.Review;
import mallserver.Store.Sku;
import mallserver.Store.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static mallserver.Store.first;
import static mallserver.Store.list;
import static mallserver.Store.m;
import static mallserver.Store.money;

/** Goods, categories, the DIY page templates, reviews, documents, notices and help topics. */
final class CatalogApi {

    private CatalogApi() {
    }

    static void register(MallServer s) {
        s.on("index/tpl-index", false, CatalogApi::tplIndex);
        s.on("default/goods-list", false, r -> {
            List<Object> all = goodsList(r.s, r.p);
            return Store.listData(Store.page(all, r), all.size());
        });
        s.on("cat/list", false, r -> m("list", cats(r.s, r.s.categories)));
        s.on("goods/hot-search", false, r -> {
            List<Object> list = new ArrayList<>();
            for (int id : r.s.config.hot_search) {
                list.add(goodsItem(r.s, r.s.goodsOrFail(id)));
            }
            return m("list", list);
        });
        s.on("goods/detail", false, CatalogApi::detail);
        s.on("goods/recent-sell", false, CatalogApi::recentSell);
        s.on("plugin/miaosha/goods/detail", false, CatalogApi::flashDetail);
        s.on("goods/comments", false, r -> {
            List<Review> all = reviews(r.s, r.i("goods_id"));
            List<Object> list = new ArrayList<>();
            for (Review c : Store.page(all, r)) {
                list.add(review(r.s, c));
            }
            return m("comments", list, "comment_counts", reviewCounts(all), "pagination", m("total_count", all.size()));
        });
        s.on("default/notice", false, r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Notice n : r.s.notices) {
                list.add(m("title", n.title, "content", n.content, "created_at", n.created_at));
            }
            return m("list", list);
        });
        s.on("default/privacy", false, r -> document(r.s, "privacy", "隐私政策"));
        s.on("default/document", false, r -> document(r.s, r.s("name").isEmpty() ? "user" : r.s("name"), "用户协议"));
        s.on("default/about-us", false, r -> document(r.s, "aboutus", "关于我们"));
        s.on("topic/type", false, r -> {
            List<Object> list = new ArrayList<>();
            for (Store.TopicType t : r.s.topic_types) {
                list.add(m("id", t.id, "name", t.name));
            }
            return m("list", list);
        });
        s.on("topic/list", false, r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Topic t : r.s.topics) {
                if (r.i("type") == 0 || t.type == r.i("type")) {
                    list.add(m("id", t.id, "title", t.title, "cover_pic", r.s.img(t.cover.isEmpty() ? "topic" + t.id : t.cover),
                            "read_count", t.read_count));
                }
            }
            return Store.listData(Store.page(list, r), list.size());
        });
        s.on("topic/detail", false, r -> {
            for (Store.Topic t : r.s.topics) {
                if (t.id == r.i("id")) {
                    t.read_count++;
                    return m("id", t.id, "title", t.title, "content", t.content, "read_count", t.read_count,
                            "cover_pic", r.s.img("topic" + t.id));
                }
            }
            throw new Fail("文章不存在");
        });
    }

    private static Object document(Store s, String name, String title) {
        String html = s.documents.get(name);
        if (html == null) {
            throw new Fail("文档不存在");
        }
        return m("title", title, "content", html);
    }

    // ---------- goods ----------

    static BigDecimal minPrice(Goods g) {
        BigDecimal min = null;
        for (Sku k : g.skus) {
            min = min == null || k.price.compareTo(min) < 0 ? k.price : min;
        }
        return min;
    }

    static BigDecimal maxPrice(Goods g) {
        BigDecimal max = Store.ZERO;
        for (Sku k : g.skus) {
            max = k.price.max(max);
        }
        return max;
    }

    static int stock(Goods g) {
        int n = 0;
        for (Sku k : g.skus) {
            n += k.stock;
        }
        return n;
    }

    /** The goods as lists and templates show it. */
    static Map<String, Object> goodsItem(Store s, Goods g) {
        List<Object> services = new ArrayList<>();
        for (String name : g.services) {
            services.add(m("name", name, "color", "#ff4544", "bg_color", "#fff0f0"));
        }
        Store.GroupRule gr = g.group;
        Map<String, Object> item = m("id", g.id, "name", g.name, "cover_pic", s.img("g" + g.id),
                "price", money(minPrice(g)), "original_price", money(g.original_price), "sales", String.valueOf(g.sales),
                "price_content", "￥" + money(minPrice(g)), "sign", g.sign, "status", g.status, "unit", g.unit,
                "goods_stock", stock(g), "mch_id", g.mch_id,
                "is_group_buying", gr == null ? "0" : "1", "is_clerk", String.valueOf(g.is_clerk),
                "group_buying_show_type", gr == null ? "0" : gr.show_type, "buyer_limit", gr == null ? 0 : gr.buyer_limit,
                "reward_money", gr == null ? "0.00" : money(gr.reward), "forehead_integral", money(g.forehead_integral),
                "forehead_integral_type", g.forehead_integral_type, "services", services,
                "rule_num", s.pick != null && g.pick ? String.valueOf(s.pick.rule_num) : "0",
                "rule_price", s.pick != null && g.pick ? money(s.pick.rule_price) : "0.00");
        return item;
    }

    /** On-shelf goods matching cat_id (with sub-categories), keyword, coupon_id, ids and pick. */
    static List<Object> goodsList(Store s, Map<String, String> p) {
        int catId = Store.num(p.get("cat_id"));
        Set<Integer> cats = catId > 0 ? s.catTree(catId) : null;
        String keyword = p.get("keyword") == null ? "" : p.get("keyword").trim();
        Store.Coupon coupon = s.coupon(Store.num(p.get("coupon_id")));
        List<String> ids = p.get("ids") == null ? null : java.util.Arrays.asList(p.get("ids").split(","));
        List<Object> out = new ArrayList<>();
        for (Goods g : s.goods) {
            if (g.status == 1 && (cats == null || cats.contains(g.cat_id)) && g.name.contains(keyword)
                    && (coupon == null || CouponIntegralApi.applies(s, coupon, g))
                    && (ids == null || ids.contains(String.valueOf(g.id)))
                    && (!"1".equals(p.get("pick")) || g.pick)) {
                out.add(goodsItem(s, g));
            }
        }
        return out;
    }

    private static Object detail(Req r) {
        Goods g = r.s.goodsOrFail(r.i("id"));
        List<Review> all = reviews(r.s, g.id);
        List<Object> shown = new ArrayList<>();
        for (Review c : all.subList(0, Math.min(3, all.size()))) {
            shown.add(review(r.s, c));
        }
        return m("goods", goods(r, g), "comment_count", all.size(), "comment_counts", reviewCounts(all), "comments", shown);
    }

    /** The goods as the detail pages read it (goods/detail "goods", the flash-sale page's "detail"). */
    private static Map<String, Object> goods(Req r, Goods g) {
        if (g.status != 1) {
            throw new Fail("商品已下架");
        }
        User u = r.u();
        List<Object> attrs = new ArrayList<>();
        for (Sku k : g.skus) {
            attrs.add(m("id", k.id, "price", money(k.price), "group_buying_price", money(g.group == null ? k.price : g.group.price),
                    "stock", k.stock, "pic_url", r.s.img("g" + g.id), "attr_list", k.attrs));
        }
        List<Object> pics = new ArrayList<>();
        for (String suffix : new String[]{"", "-2", "-3"}) {
            pics.add(m("pic_url", r.s.img("g" + g.id + suffix)));
        }
        List<Object> services = new ArrayList<>();
        for (String name : g.services) {
            services.add(m("name", name, "pic", r.s.img("service"), "remark", "本商品支持" + name + "服务"));
        }
        List<Object> coupons = new ArrayList<>();
        for (Store.Coupon c : r.s.coupons) {
            if (c.integral == 0 && CouponIntegralApi.applies(r.s, c, g)) {
                coupons.add(CouponIntegralApi.couponItem(r.s, c, u));
            }
        }
        Store.GroupRule gr = g.group;
        return m("id", g.id, "name", g.name, "price", money(minPrice(g)),
                "price_min", minPrice(g).doubleValue(), "price_max", maxPrice(g).doubleValue(),
                "original_price", money(g.original_price), "sales", String.valueOf(g.sales), "sign", g.sign,
                "cover_pic", r.s.img("g" + g.id), "video_url", g.video.isEmpty() ? "" : r.s.base + "media/" + g.video + ".mp4",
                "detail", g.detail, "status", g.status, "favorite", u != null && u.favorites.contains(g.id),
                "is_group_buying", gr == null ? 0 : 1, "is_clerk", g.is_clerk,
                "group_buying_reward", gr == null ? "0.00" : money(gr.reward),
                "group_buying_price_min", gr == null ? "0.00" : money(gr.price),
                "group_buying_show_type", gr == null ? "0" : gr.show_type,
                "group_buying_buyer_limit", gr == null ? "0" : String.valueOf(gr.buyer_limit),
                "express", g.is_clerk == 1 ? "到店核销" : "快递包邮", "services", services, "pic_url", pics,
                "forehead_integral", money(g.forehead_integral), "forehead_integral_type", g.forehead_integral_type,
                "unit", g.unit, "goods_stock", stock(g), "mch_id", g.mch_id, "goods_coupon_center", coupons, "attr", attrs);
    }

    /** The flash-sale page's goods: a goods on flash sale at its flash price, stock, SKUs and times; any other as it is. */
    @SuppressWarnings("unchecked")
    private static Object flashDetail(Req r) {
        Goods g = r.s.goodsOrFail(r.i("id"));
        Map<String, Object> d = goods(r, g);
        for (Store.Flash f : r.s.miaosha) {
            if (f.goods_id == g.id) {
                d.putAll(flash(r.s, f));
                d.put("price_min", f.price.doubleValue());
                d.put("price_max", f.price.doubleValue());
                List<Object> attrs = (List<Object>) d.get("attr");
                for (int i = 0; i < attrs.size(); i++) {
                    Sku k = f.skus.get(i);
                    ((Map<String, Object>) attrs.get(i)).putAll(m("id", k.id, "price", money(k.price), "stock", k.stock));
                }
            }
        }
        return m("detail", d);
    }

    /** What a flash sale sets on its goods: the flash price against the normal one, its stock and times. */
    private static Map<String, Object> flash(Store s, Store.Flash f) {
        Goods g = s.goods(f.goods_id);
        int stock = 0;
        for (Sku k : f.skus) {
            stock += k.stock;
        }
        return m("price", money(f.price), "price_content", "￥" + money(f.price), "original_price", money(minPrice(g)),
                "goods_stock", stock, "sales_count", f.sales_count, "start_time", Store.time(f.start), "end_time", Store.time(f.end),
                "page_url", "plugin/miaosha/goods/detail?id=" + g.id);
    }

    /** The goods on flash sale, as the flash modules list them. */
    private static List<Object> flashList(Store s) {
        List<Object> out = new ArrayList<>();
        for (Store.Flash f : s.miaosha) {
            Map<String, Object> item = goodsItem(s, s.goods(f.goods_id));
            item.putAll(flash(s, f));
            out.add(item);
        }
        return out;
    }

    /** Reviews of a goods, newest first. */
    static List<Review> reviews(Store s, int goodsId) {
        List<Review> out = new ArrayList<>();
        for (Review c : s.comments) {
            if (c.goods_id == goodsId) {
                out.add(c);
            }
        }
        out.sort((a, b) -> Long.compare(b.created, a.created));
        return out;
    }

    private static List<Object> reviewCounts(List<Review> all) {
        int good = 0;
        int mid = 0;
        int pics = 0;
        for (Review c : all) {
            good += c.score == 3 ? 1 : 0;
            mid += c.score == 2 ? 1 : 0;
            pics += c.pics.isEmpty() ? 0 : 1;
        }
        return list(m("name", "全部", "count", all.size()), m("name", "好评", "count", good),
                m("name", "中评", "count", mid), m("name", "差评", "count", all.size() - good - mid),
                m("name", "有图", "count", pics));
    }

    private static Map<String, Object> review(Store s, Review c) {
        User u = s.user(c.user_id);
        List<String> pics = new ArrayList<>();
        for (String p : c.pics) {
            pics.add(s.img(p));
        }
        return m("nickname", u == null ? "匿名用户" : u.nickname, "avatar", s.img(u == null ? "avatar" : u.avatar),
                "content", c.content, "pic_url", pics, "time", Store.time(c.created), "score", c.score);
    }

    /**
     * Latest buyers of this goods, then of other goods, repeated to 20 rows: the goods page rolls through them
     * four at a time up to row 19.
     */
    private static Object recentSell(Req r) {
        List<Store.Sale> sales = new ArrayList<>(r.s.sales);
        sales.sort((a, b) -> {
            int own = Boolean.compare(b.goods_id == r.i("id"), a.goods_id == r.i("id"));
            return own != 0 ? own : Long.compare(b.time, a.time);
        });
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < 20 && !sales.isEmpty(); i++) {
            Store.Sale x = sales.get(i % sales.size());
            User u = r.s.user(x.user_id);
            Goods g = r.s.goods(x.goods_id);
            out.add(m("user_nickname", u == null ? "用户" : u.nickname, "user_avatar", r.s.img(u == null ? "avatar" : u.avatar),
                    "goods_name", g == null ? "" : g.name, "order_date", Store.time(x.time)));
        }
        return out;
    }

    private static List<Object> cats(Store s, List<Category> list) {
        List<Object> out = new ArrayList<>();
        for (Category c : list) {
            out.add(m("id", c.id, "name", c.name, "pic_url", s.img("cat" + c.id), "child", cats(s, c.children)));
        }
        return out;
    }

    // ---------- DIY pages ----------

    private static Object tplIndex(Req r) {
        for (Store.Page page : r.s.pages) {
            boolean byId = !r.s("page_id").isEmpty() && page.page_id == r.i("page_id");
            boolean byCode = r.s("page_id").isEmpty() && !page.code.isEmpty() && page.code.equals(r.s("code"));
            if (byId || byCode) {
                List<Object> navs = new ArrayList<>();
                for (Store.Nav nav : page.navs) {
                    List<Object> modules = new ArrayList<>();
                    for (Map<String, Object> spec : nav.modules) {
                        modules.add(module(r.s, spec));
                    }
                    navs.add(m("name", nav.name, "template", m("data", modules)));
                }
                return m("home_pages", m("title", page.title, "navs", navs));
            }
        }
        throw new Fail("页面不存在");
    }

    /**
     * One template module: its "data" as written in mall-data.json ("img:NAME" strings become image
     * URLs), plus goods taken from the state: "goods" (a goods-list filter) fills data.list and
     * data.page_url; "cats" (category ids) fills data.catList ("cat-goods", "cat-pages") or data.cats with
     * each category's children as labels ("cat-sort"); "pintuan" and "super-group" goods get their
     * group price and the key names those modules read; "flash-sale", "miaosha-goods" and "miaosha" (one
     * time slot) list the goods on flash sale; "group-activity" shows the first open group; "pick"
     * fills the bundle rule and goods.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> module(Store s, Map<String, Object> spec) {
        String id = (String) spec.get("id");
        Map<String, Object> data = (Map<String, Object>) images(s, spec.get("data") == null ? new HashMap<>() : spec.get("data"));
        if (spec.get("goods") instanceof Map) {
            Map<String, String> filter = new LinkedHashMap<>();
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) spec.get("goods")).entrySet()) {
                String v = e.getValue() instanceof Double ? String.valueOf(((Double) e.getValue()).intValue()) : String.valueOf(e.getValue());
                filter.put(e.getKey(), v);
                query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(v);
            }
            List<Object> all = goodsList(s, filter);
            int limit = Store.num(filter.get("limit"));
            data.put("list", limit > 0 ? first(all, limit) : all);
            data.put("page_url", "default/goods-list?" + query);
        }
        if ("cat-sort".equals(id)) {
            List<Object> cats = new ArrayList<>();
            for (Object o : (List<Object>) spec.get("cats")) {
                Category c = s.category(s.categories, ((Double) o).intValue());
                List<Object> labels = new ArrayList<>();
                for (Category k : c.children) {
                    labels.add(m("label", k.name, "page_url", "default/goods-list?cat_id=" + k.id));
                }
                cats.add(m("name", c.name, "page_url", "default/goods-list?cat_id=" + c.id, "is_children", labels));
            }
            data.put("cats", cats);
        } else if (spec.get("cats") != null) {
            List<Object> catList = new ArrayList<>();
            for (Object o : (List<Object>) spec.get("cats")) {
                Category c = s.category(s.categories, ((Double) o).intValue());
                Map<String, String> filter = Collections.singletonMap("cat_id", String.valueOf(c.id));
                List<Object> goods = goodsList(s, filter);
                catList.add(m("name", c.name, "menuName", c.name, "getting_data_goods", "default/goods-list?cat_id=" + c.id + "&limit=6",
                        "goodsList", first(goods, 6)));
            }
            data.put("catList", catList);
        }
        if ("pintuan".equals(id) || "super-group".equals(id)) {
            for (Object o : (List<Object>) data.get("list")) {
                Map<String, Object> item = (Map<String, Object>) o;
                item.putAll(m("picUrl", item.get("cover_pic"), "originalPrice", item.get("original_price"),
                        "price", money(s.goods((Integer) item.get("id")).group.price)));
            }
        }
        if (("flash-sale".equals(id) || "miaosha-goods".equals(id)) && !s.miaosha.isEmpty()) {
            data.put("list", flashList(s));
            data.put("end_time", Store.time(s.miaosha.get(0).end));
        }
        if ("miaosha".equals(id) && !s.miaosha.isEmpty()) {
            String hour = new SimpleDateFormat("H").format(new Date(s.miaosha.get(0).start));
            data.put("list", list(list(m("cat", "限时秒杀", "open_time", hour, "list", flashList(s)))));
        }
        if ("group-activity".equals(id)) {
            for (Store.GroupActivity a : s.group_activities) {
                if (a.status == 0) {
                    List<Object> avatars = new ArrayList<>();
                    for (int u : a.users) {
                        avatars.add(s.img(s.user(u) == null ? "avatar" : s.user(u).avatar));
                    }
                    data.putAll(m("goods_id", a.goods_id, "pic_url", s.img("g" + a.goods_id), "avatars", avatars));
                    break;
                }
            }
        }
        if ("pick".equals(id) && s.pick != null) {
            data.put("list", list(m("rule_num", String.valueOf(s.pick.rule_num),
                    "rule_price", money(s.pick.rule_price), "title", s.pick.title)));
            data.put("picksSelect", list(m("title", s.pick.title,
                    "activity", "任选" + s.pick.rule_num + "件", "pickGoods", goodsList(s, Collections.singletonMap("pick", "1")))));
        }
        return m("id", id, "data", data);
    }

    @SuppressWarnings("unchecked")
    private static Object images(Store s, Object v) {
        if (v instanceof String && ((String) v).startsWith("img:")) {
            return s.img(((String) v).substring(4));
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return ((Double) v).intValue();
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                out.put(e.getKey(), images(s, e.getValue()));
            }
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) v) {
                out.add(images(s, o));
            }
            return out;
        }
        return v;
    }
}
