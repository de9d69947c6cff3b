// Stand-in for the mall backend (the replacement mall server, see MallServer.java and stubs/mall-server/README.md).
package mallserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the mall backend the app talks to: a small HTTP server on 127.0.0.1 with all its
 * state in memory, seeded from mall-data.json. Every API path lives under /api/v2/, answers GET
 * and POST alike, and reads query, urlencoded-form and multipart parameters merged. Replies are
 * {code, msg, data}: 0 ok, 1 an error whose msg the app shows, -1 "not logged in" (any path
 * marked [auth] without a valid x-access-token header). Requests run one at a time.
 *
 * Paths (relative to /api/v2/):
 *   passport/: login (type username|captcha|alipay|wechat|qq; a third type or "setting" with mobile,
 *     captcha, validate_code_id binds that phone), sms-captcha (the code is printed as
 *     "[sms] mobile -> code"), pic-captcha (JSON {url} with refresh=..., else the PNG itself),
 *     forget-password, auth, alipay-auth-info, alipay-user-info
 *   user/ [auth]: user-info, config (no auth; also the withdraw pay_type list), update-password, pay-password,
 *     bind-share-code, bind-invate-code (share_code, no SMS, only while no inviter), bind-mobile (mobile,
 *     sms_captcha, validate_code_id), cancel,
 *     wechat|qq|alipay?type=bind|unbind, my-favorite-goods, favorite-add, favorite-remove,
 *     bankcard, bankcard-bind (bank_name, bank_number, name), bankcard-unbind (id),
 *     address-list, address-detail (id), address-save (id=0 adds; name, mobile, province, city,
 *     district, detail, is_default), address-delete (id), avatar-upload (avatar = url or data: URI),
 *     update-info (nickname, avatar), logout, bind-push (pid), messages (payload at top level),
 *     msg-list (type order|express|notice|promotion|share|clerk or "" for all, page, limit; also
 *     the message-type list screens), msg (id: marks read, returns the message), msg-read, msg-delete (id);
 *     qrcode/share [auth]
 *   catalogue: index/tpl-index (page_id | code), default/goods-list (cat_id, keyword, coupon_id,
 *     ids, pick, page, limit|page_size), cat/list, goods/hot-search, goods/detail (id),
 *     goods/recent-sell (id), goods/comments (goods_id, page), default/notice, default/privacy,
 *     default/document (name=user), default/about-us, topic/type, topic/list (type, page),
 *     topic/detail (id)
 *   cart/ [auth]: list, add, edit, delete; order/ [auth]: preview, usable-coupon-list, submit,
 *     pay-data, list (status 0 all, 1 unpaid, 2 to ship, 3 to receive, 9 to review, 5 after-sale,
 *     20 all), detail, cancel (unpaid: cancelled at once; paid: a cancel application), cancel-apply
 *     (withdraw the application), confirm, refund-submit, refund-detail, cancel-refund
 *     (refund_id = the order id the after-sale list shows), refund-send, cancel-cause-list,
 *     express-detail, address, appraise, order-clerk; plugin/miaosha/order/preview [auth];
 *     attachment/upload (multipart, no auth; data.url serves the file back)
 *   payment/ [auth]: list-pay-data (id = order id), get-payments, pay-data (wechat/alipay
 *     stand-ins, never paid), pay-by-balance (id = payment id)
 *   plugin/group-buying/ [auth except goods-activities]: activity/goods-activities, activity/activity,
 *     activity/status, activity/detail, activity/mine, order/list (groups waiting for members)
 *   coupon/ [auth except list]: list, receive, user-coupon; balance/ [auth]: index, logs,
 *     withdraw (price, pay_password, type); integral/logs [auth] (type 0 all, 1 in, 2 out);
 *     plugin/integral_mall/ [auth]: index/index, coupon/index, coupon-order/order-submit,
 *     coupon-order/order-pay-data, goods/index (goods bought partly with points; sort = the points
 *     they take), order/list (the user's orders that spent points)
 *   plugin/dynamic/: dynamic/list (flag 1 all, 2 followed, 3 liked; user_id; content = list of danmaku
 *     texts), dynamic/detail (id; goods = list), ucenter/list (user_id: an author's posts), dynamic/comment-list,
 *     dynamic/like-or-cancel-like [auth], dynamic/submit-comment [auth], ucenter/focus [auth],
 *     ucenter/index (user_id)
 *   share/ [auth]: index, brokerage, order-count (date t|y|w|m), share-order, team
 *   clerk: plugin/clerk/order/clerk, plugin/clerk/order/clerk-info, store/clerk-face
 *     (database = the photo as a data: URI; clerk_id) [auth], a plain stand-in for face recognition
 *   plugin/pick/ [auth]: cart/list, cart/add, cart/edit, cart/delete, pick-order/order-preview,
 *     pick-order/order-submit
 *   admin/ship (id): ships a paid order (express company, number and trace); admin/refund-agree
 *     (id): grants an order's pending cancel or refund and returns the money to the balance;
 *     admin/recharge (id = user id, price): tops up a user's balance; admin/group-fail (id = activity
 *     id): ends an open group as running out of time does.
 * Files outside /api/v2/: /img/NAME.png (a solid PNG coloured from NAME), /media/NAME.mp4 (a
 * short file, never decoded), /upload/ID (uploaded files).
 * Template modules (index/tpl-index, navs[].template.data[] = {id, data}; the ids and shapes the app's
 * HomeTabRvAdapter reads): "banner" {list[{pic_url, link}]}, "nav" {color, list[{name, icon_url,
 * openType, app_url, app_params}]}, "offline" {list[{pic_url, bottom_text, link}]}, "goods" {list,
 * page_url, listStyle, fill, goodsStyle, show* flags}, "cat-goods" {catList[{name, menuName,
 * getting_data_goods, goodsList}], catStyle, ...}, "pick" {list[{rule_num, rule_price}], picksSelect,
 * BannerImg, ...}, "app-nav-bar" {backgroundColor, color, tagText, link}, "image" {list[{pic_url,
 * link}]}, "tags" {list[{name, icon, backgroundColor, textColor}]}, "background" {backgroundColor,
 * backgroundPicUrl}, "cat-pages" (as "cat-goods"), "cat-sort" {cats[{name, page_url, is_children[{label,
 * page_url}]}], colours, ...}, "flash-sale" {list, listStyle, end_time}, "miaosha-goods" {list},
 * "miaosha" {list[time slots[{cat, open_time, list}]]}, "pintuan", "super-group", "bargain", "mch"
 * {list}, "group-activity" {goods_id, pic_url, avatars}; links are {open_type, app_url, app_params}.
 * Goods on flash sale ("miaosha" in mall-data.json) are listed at their flash price with stock,
 * start_time and end_time, and plugin/miaosha/goods/detail answers them so; their SKUs (id + 50) sell
 * at that price. Page 0 is home, page 2 (code "pick") the bundle page, page 3 the offline
 * page; codes recommended_mine, recommended_car and Integral_mall are single-nav pages.
 * Order flow: submit -> unpaid (auto-cancelled after config.auto_cancel_minutes) -> pay -> to ship
 * (group orders wait for their group first; clerk orders wait for the clerk's write-off) ->
 * admin/ship -> to receive -> confirm -> to review -> appraise -> done. Stock, coupon and points are
 * taken at submit and given back on cancel; config.integral_rate points make 1 yuan. The inviter
 * (config.share_rate_1 %) and the inviter's inviter (share_rate_2 %) get brokerage records at submit,
 * pending from payment, added to their brokerage at receipt.
 */
public final class MallServer {

    interface Handler {
        Object handle(Req r);
    }

    /** A business error: code 1 (shown by the app) or -1 (not logged in). */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(1, msg);
        }
    }

    /** A success whose msg is not "ok", a payload sent at the top level, or raw bytes. */
    static final class Reply {
        String msg = "ok";
        Object data;
        Map<String, Object> top;
        byte[] bytes;
        String type;

        static Reply msg(String msg, Object data) {
            Reply r = new Reply();
            r.msg = msg;
            r.data = data;
            return r;
        }

        static Reply top(Map<String, Object> top) {
            Reply r = new Reply();
            r.top = top;
            return r;
        }

        static Reply raw(String type, byte[] bytes) {
            Reply r = new Reply();
            r.type = type;
            r.bytes = bytes;
            return r;
        }
    }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileTypes = new HashMap<>();
        final Store s;
        Store.User user;

        Req(Store s) {
            this.s = s;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            return Store.num(s(k));
        }

        Store.User u() {
            return user;
        }
    }

    private static final class Route {
        final boolean auth;
        final Handler h;

        Route(boolean auth, Handler h) {
            this.auth = auth;
            this.h = h;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService worker;
    final Store store;

    private MallServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = Store.load("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "mall-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(worker);
        http.createContext("/", this::serve);
        PassportApi.register(this);
        UserApi.register(this);
        CatalogApi.register(this);
        CartOrderApi.register(this);
        PayApi.register(this);
        CouponIntegralApi.register(this);
        LookApi.register(this);
        MessageApi.register(this);
        ShareClerkApi.register(this);
        PickApi.register(this);
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static MallServer start(int port) throws IOException {
        MallServer s = new MallServer(port);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return store.base + "api/v2/";
    }

    /** The last SMS code sent to this mobile (what the console shows), or null. */
    public String lastSmsCode(String mobile) {
        return store.lastSms.get(mobile);
    }

    public void stop() {
        http.stop(0);
        worker.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("mall.port", 8080);
        System.out.println("mall server at " + start(port).baseUrl());
    }

    void on(String path, boolean auth, Handler h) {
        routes.put(path, new Route(auth, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Reply reply;
            if (path.startsWith("/api/v2/")) {
                reply = api(ex, path.substring("/api/v2/".length()));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                reply = Reply.raw("image/png", png(path.substring(5, path.length() - 4)));
            } else if (path.startsWith("/media/")) {
                reply = Reply.raw("video/mp4", media(path.substring(7)));
            } else if (path.startsWith("/upload/") && store.uploads.containsKey(path.substring(8))) {
                String id = path.substring(8);
                reply = Reply.raw(store.uploadTypes.get(id), store.uploads.get(id));
            } else {
                reply = Reply.raw("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                ex.sendResponseHeaders(404, reply.bytes.length);
                write(ex, reply.bytes);
                return;
            }
            byte[] body = reply.bytes;
            String type = reply.type;
            if (body == null) {
                Map<String, Object> env = new LinkedHashMap<>();
                env.put("code", 0);
                env.put("msg", reply.msg);
                if (reply.top != null) {
                    env.putAll(reply.top);
                } else {
                    env.put("data", reply.data);
                }
                body = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            write(ex, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void write(HttpExchange ex, byte[] body) throws IOException {
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Reply api(HttpExchange ex, String path) throws IOException {
        Req r = new Req(store);
        parse(r, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        if (ctype != null && ctype.startsWith("multipart/")) {
            multipart(r, body, ctype.substring(ctype.indexOf("boundary=") + 9));
        } else if (body.length > 0) {
            parse(r, new String(body, StandardCharsets.UTF_8));
        }
        String token = ex.getRequestHeaders().getFirst("x-access-token");
        store.tick();
        r.user = token == null ? null : store.userByToken(token);
        Route route = routes.get(path);
        Map<String, Object> fail = new LinkedHashMap<>();
        try {
            if (route == null) {
                throw new Fail("接口不存在: " + path);
            }
            if (route.auth && r.user == null) {
                throw new Fail(-1, "请先登录");
            }
            Object out = route.h.handle(r);
            return out instanceof Reply ? (Reply) out : Reply.msg("ok", out);
        } catch (Fail f) {
            fail.put("code", f.code);
            fail.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            fail.put("code", 1);
            fail.put("msg", "服务器错误: " + e);
        }
        return Reply.raw("application/json; charset=utf-8", GSON.toJson(fail).getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(Req r, String form) throws UnsupportedEncodingException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) {
                continue;
            }
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body: parts with a filename become files, the others parameters. */
    private static void multipart(Req r, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attr(head, "name");
            if (head.contains("filename=")) {
                r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                String lower = head.toLowerCase();
                r.fileTypes.put(name, lower.contains(".jpg") || lower.contains(".jpeg") ? "image/jpeg" : "image/png");
            } else {
                r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(key + "=\"");
        return i < 0 ? "" : head.substring(i + key.length() + 2, head.indexOf('"', i + key.length() + 2));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A 96x96 PNG of one colour taken from the name's hash (kept light enough to read text on). */
    static byte[] png(String name) {
        int rgb = name.hashCode();
        int w = 96;
        byte[] raw = new byte[w * (w * 3 + 1)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (w * 3 + 1) + 1 + x * 3;
                raw[o] = (byte) (96 + ((rgb >> 16) & 0x9f));
                raw[o + 1] = (byte) (96 + ((rgb >> 8) & 0x9f));
                raw[o + 2] = (byte) (96 + (rgb & 0x9f));
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** A short MP4-like file (an "ftyp" box and some filler) named after the video. */
    static byte[] media(String name) {
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        byte[] tail = ("stand-in video " + name).getBytes(StandardCharsets.US_ASCII);
        byte[] out = java.util.Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, out, head.length, tail.length);
        return out;
    }
}
