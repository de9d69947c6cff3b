// Stand-in for the mall backend (the replacement mall server, see MallServer.java and stubs/mall-server/README.md).
package mallserver;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Reply;
import mallserver.MallServer.Req;
import mallserver.Store.Address;
import mallserver.Store.BankCard;
import mallserver.Store.Order;
import mallserver.Store.User;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static mallserver.Store.m;
import static mallserver.Store.money;

/** The account: profile, passwords, inviter, bindings, favourites, bank cards and addresses. */
final class UserApi {

    private UserApi() {
    }

    static void register(MallServer s) {
        s.on("user/user-info", true, r -> info(r.s, r.u()));
        s.on("user/config", false, UserApi::config);
        s.on("user/update-password", true, r -> {
            if (!r.u().password.equals(r.s("old_password"))) {
                throw new Fail("旧密码错误");
            }
            if (r.s("new_password").isEmpty() || !r.s("new_password").equals(r.s("again_password"))) {
                throw new Fail("两次输入的密码不一致");
            }
            r.u().password = r.s("new_password");
            return Reply.msg("密码修改成功", null);
        });
        s.on("user/pay-password", true, r -> {
            PassportApi.checkSms(r, r.s("sms_captcha"));
            if (!r.s("pay_password").matches("\\d{6}")) {
                throw new Fail("支付密码必须是6位数字");
            }
            r.u().pay_password = r.s("pay_password");
            return Reply.msg("支付密码设置成功", null);
        });
        s.on("user/bind-share-code", true, r -> {
            PassportApi.checkSms(r, r.s("sms_captcha"));
            return bindShareCode(r);
        });
        s.on("user/bind-invate-code", true, r -> {
            if (isBound(r.u())) {
                throw new Fail("已绑定邀请人");
            }
            return bindShareCode(r);
        });
        s.on("user/bind-mobile", true, r -> {
            PassportApi.checkSms(r, r.s("sms_captcha"));
            if (r.s.userByMobile(r.s("mobile")) != null) {
                throw new Fail("该手机号已被绑定");
            }
            r.u().mobile = r.s("mobile");
            return Reply.msg("手机号已更换", null);
        });
        s.on("user/cancel", true, r -> {
            r.s.users.remove(r.u());
            r.s.tokens.values().removeIf(id -> id == r.u().id);
            return Reply.msg("账号已注销", null);
        });
        s.on("user/logout", true, r -> {
            r.s.tokens.values().removeIf(id -> id == r.u().id);
            return Reply.msg("已退出登录", null);
        });
        for (String type : new String[]{"wechat", "qq", "alipay"}) {
            s.on("user/" + type, true, r -> bindThird(r, type));
        }
        s.on("user/my-favorite-goods", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Goods g : r.s.goods) {
                if (r.u().favorites.contains(g.id)) {
                    list.add(CatalogApi.goodsItem(r.s, g));
                }
            }
            return Store.listData(Store.page(list, r), list.size());
        });
        s.on("user/favorite-add", true, r -> {
            r.u().favorites.add(r.s.goodsOrFail(r.i("goods_id")).id);
            return Reply.msg("收藏成功", null);
        });
        s.on("user/favorite-remove", true, r -> {
            r.u().favorites.remove(r.i("goods_id"));
            return Reply.msg("取消收藏成功", null);
        });
        s.on("user/bankcard", true, r -> {
            List<Object> list = new ArrayList<>();
            for (BankCard c : r.u().bank_cards) {
                list.add(m("id", c.id, "bank_name", c.bank_name, "bank_number", c.bank_number, "name", c.name));
            }
            return m("data", m("list", list));
        });
        s.on("user/bankcard-bind", true, r -> {
            if (!r.s("bank_number").matches("\\d{12,19}") || r.s("bank_name").isEmpty()) {
                throw new Fail("请填写正确的银行卡信息");
            }
            BankCard c = new BankCard();
            c.id = r.s.nextId();
            c.bank_name = r.s("bank_name");
            c.bank_number = r.s("bank_number");
            c.name = r.s("name");
            r.u().bank_cards.add(c);
            return Reply.msg("绑定成功", m("id", c.id));
        });
        s.on("user/bankcard-unbind", true, r -> {
            if (!r.u().bank_cards.removeIf(c -> c.id == r.i("id"))) {
                throw new Fail("银行卡不存在");
            }
            return Reply.msg("解绑成功", null);
        });
        s.on("user/address-list", true, r -> {
            List<Object> list = new ArrayList<>();
            for (Address a : r.u().addresses) {
                list.add(address(a));
            }
            return Store.listData(list, list.size());
        });
        s.on("user/address-detail", true, r -> m("detail", address(findAddress(r))));
        s.on("user/address-save", true, UserApi::saveAddress);
        s.on("user/address-delete", true, r -> {
            r.u().addresses.remove(findAddress(r));
            return Reply.msg("删除成功", null);
        });
        s.on("user/avatar-upload", true, r -> {
            r.u().avatar = storeImage(r.s, r.s("avatar"));
            return Reply.msg("头像已更新", m("avatar", r.s.img(r.u().avatar)));
        });
        s.on("user/update-info", true, r -> {
            if (!r.s("nickname").isEmpty()) {
                r.u().nickname = r.s("nickname");
            }
            if (!r.s("avatar").isEmpty()) {
                r.u().avatar = storeImage(r.s, r.s("avatar"));
            }
            return Reply.msg("保存成功", info(r.s, r.u()));
        });
        s.on("user/bind-push", true, r -> {
            r.u().push_id = r.s("pid");
            return null;
        });
        s.on("qrcode/share", true, r -> {
            List<String> posters = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                posters.add(r.s.img("poster-" + r.u().code + "-" + i));
            }
            return m("pic_url", posters.get(0), "user", m("img", posters));
        });
    }

    static Map<String, Object> info(Store s, User u) {
        int coupons = 0;
        for (Store.UserCoupon uc : s.userCoupons) {
            coupons += uc.user_id == u.id && uc.status == 1 ? 1 : 0;
        }
        User parent = s.user(u.parent_id);
        Map<String, Object> data = m("id", u.id, "nickname", u.nickname, "mobile", u.mobile, "avatar", s.img(u.avatar),
                "integral", u.integral, "balance", money(u.balance), "share_code", u.code,
                "favorite", String.valueOf(u.favorites.size()), "coupon", String.valueOf(coupons), "footprint", "0",
                "options", m("id", u.id, "user_id", u.id, "code", u.code, "avatar", s.img(u.avatar), "integral", u.integral,
                        "balance", money(u.balance), "parent_id", u.parent_id),
                "identity", m("level_name", u.level_name, "is_clerk", u.is_clerk, "is_bind_share", isBound(u) ? 1 : 0,
                        "parent_id", u.parent_id, "parent_name", parent == null ? "" : parent.nickname),
                "is_bind_mobile", 1, "is_pay_password", u.pay_password.isEmpty() ? 0 : 1);
        for (String type : new String[]{"wechat", "qq", "alipay"}) {
            Store.Third t = u.third.get(type);
            data.put("is_bind_" + type, t == null ? 0 : 1);
            if (t != null) {
                data.put(type + "_info", m("nickname", t.nickname, "avatar", t.avatar));
            }
        }
        Store.Coupon gift = s.coupon(u.newCoupon);
        if (gift != null && !isBound(u)) {
            data.put("register", m("coupon_list", Store.list(
                    m("name", gift.name, "sub_price", money(gift.sub_price)))));
        }
        return data;
    }

    static boolean isBound(User u) {
        return u.parent_id > 0 || u.bind_share == 1;
    }

    /** The shop's configuration, so also without a token (the Mine tab builds its grids from it); the counts are the user's. */
    private static Object config(Req r) {
        int[] counts = new int[6];
        for (Order o : r.s.orders) {
            if (r.u() == null || o.user_id != r.u().id) {
                continue;
            }
            int code = CartOrderApi.statusCode(r.s, o);
            counts[0] += code == 1 ? 1 : 0;
            counts[1] += code == 2 ? 1 : 0;
            counts[2] += code == 3 ? 1 : 0;
            counts[3] += code == 9 ? 1 : 0;
            counts[4] += CartOrderApi.inAfterSale(o) ? 1 : 0;
            counts[5] += code == 21 ? 1 : 0;
        }
        String[] names = {"待付款", "待发货", "待收货", "已完成", "售后", "待分享"};
        List<Object> bar = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            bar.add(m("name", names[i], "num", String.valueOf(counts[i])));
        }
        return m("config", m("user_center", m("order_bar", bar), "pay_type", Store.list("wechat", "alipay", "bank")));
    }

    /** Makes the owner of share_code the user's inviter (user/bind-share-code after its SMS check; the first-login screen). */
    private static Object bindShareCode(Req r) {
        User inviter = null;
        for (User u : r.s.users) {
            if (u.code.equalsIgnoreCase(r.s("share_code"))) {
                inviter = u;
            }
        }
        if (inviter == null) {
            throw new Fail("邀请码不存在");
        }
        for (User up = inviter; up != null; up = r.s.user(up.parent_id)) {
            if (up == r.u()) {
                throw new Fail("不能绑定自己或下级的邀请码");
            }
        }
        r.u().parent_id = inviter.id;
        r.u().bind_share = 1;
        return Reply.msg("绑定成功", null);
    }

    private static Object bindThird(Req r, String type) {
        if (r.s("type").equals("unbind")) {
            r.u().third.remove(type);
            return Reply.msg("解绑成功", null);
        }
        if (r.s("openid").isEmpty()) {
            throw new Fail("授权信息不完整");
        }
        for (User u : r.s.users) {
            Store.Third t = u.third.get(type);
            if (u != r.u() && t != null && t.openid.equals(r.s("openid"))) {
                throw new Fail("该账号已被其他用户绑定");
            }
        }
        Store.Third t = new Store.Third();
        t.openid = r.s("openid");
        t.nickname = r.s("nickname");
        t.avatar = r.s("avatar");
        r.u().third.put(type, t);
        return Reply.msg("绑定成功", null);
    }

    static Map<String, Object> address(Address a) {
        return m("id", a.id, "name", a.name, "mobile", a.mobile, "province", a.province, "city", a.city,
                "district", a.district, "detail", a.detail, "address", a.full(), "is_default", String.valueOf(a.is_default));
    }

    private static Address findAddress(Req r) {
        for (Address a : r.u().addresses) {
            if (a.id == r.i("id")) {
                return a;
            }
        }
        throw new Fail("地址不存在");
    }

    private static Object saveAddress(Req r) {
        if (r.s("name").isEmpty() || !r.s("mobile").matches("1\\d{10}") || r.s("detail").isEmpty()) {
            throw new Fail("请填写完整的收货人、手机号和详细地址");
        }
        Address a = r.i("id") > 0 ? findAddress(r) : new Address();
        if (a.id == 0) {
            a.id = r.s.nextId();
            r.u().addresses.add(a);
        }
        a.name = r.s("name");
        a.mobile = r.s("mobile");
        a.province = r.s("province");
        a.city = r.s("city");
        a.district = r.s("district");
        a.detail = r.s("detail");
        a.is_default = r.i("is_default") == 1 || r.u().addresses.size() == 1 ? 1 : 0;
        if (a.is_default == 1) {
            for (Address other : r.u().addresses) {
                other.is_default = other == a ? 1 : 0;
            }
        }
        return Reply.msg("保存成功", m("id", a.id));
    }

    /** Keeps a data: URI as an upload; any other value is taken as an image URL or name. */
    static String storeImage(Store s, String value) {
        if (!value.startsWith("data:")) {
            return value;
        }
        String id = "u" + s.nextId();
        s.uploads.put(id, Base64.getDecoder().decode(value.substring(value.indexOf(',') + 1)));
        s.uploadTypes.put(id, value.substring(5, value.indexOf(';')));
        return s.base + "upload/" + id;
    }

    /** The user's default address, else the first, else null. */
    static Address defaultAddress(User u) {
        for (Address a : u.addresses) {
            if (a.is_default == 1) {
                return a;
            }
        }
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }
}
