// Stand-in for the mall backend (the replacement mall server, see MallServer.java and stubs/mall-server/README.md).
package mallserver;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Reply;
import mallserver.MallServer.Req;
import mallserver.Store.User;

import static mallserver.Store.m;

/** Sign-in: passwords, SMS codes (printed on the console), the picture captcha, third-party logins. */
final class PassportApi {

    private PassportApi() {
    }

    static void register(MallServer s) {
        s.on("passport/sms-captcha", false, PassportApi::smsCaptcha);
        s.on("passport/pic-captcha", false, r -> r.p.containsKey("refresh")
                ? Reply.top(m("url", r.s.base + "api/v2/passport/pic-captcha?_mall_id=1"))
                : Reply.raw("image/png", MallServer.png("captcha")));
        s.on("passport/login", false, PassportApi::login);
        s.on("passport/forget-password", false, r -> {
            User u = r.s.userByMobile(r.s("mobile"));
            checkSms(r, r.s("sms_captcha"));
            if (u == null) {
                throw new Fail("该手机号未注册");
            }
            if (r.s("new_password").isEmpty()) {
                throw new Fail("请输入新密码");
            }
            u.password = r.s("new_password");
            return Reply.msg("设置密码成功", null);
        });
        s.on("passport/auth", false, r -> m("access_token", r.s.login(byThird(r, r.s("type"), r.s("openid")))));
        s.on("passport/alipay-auth-info", false, r -> {
            // Alipay's app login expects a signed authInfo string with sign and sign_type fields.
            // This one has neither, and its target_id is just the store's next id.
            String info = "apiname=com.alipay.account.auth&app_id=stand-in&scope=kuaijie&target_id=" + r.s.nextId();
            return m("authInfo", info, "auth_info", info);
        });
        s.on("passport/alipay-user-info", false, r -> {
            if (r.s("auth_code").isEmpty()) {
                throw new Fail("授权失败");
            }
            return m("openid", "ali_" + r.s("auth_code"), "nickname", "支付宝用户", "avatar", r.s.img("alipay"),
                    "city", "", "gender", 0);
        });
    }

    private static Object smsCaptcha(Req r) {
        String mobile = r.s("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        int id = r.s.nextId();
        String code = String.format("%06d", r.s.random.nextInt(1_000_000));
        r.s.smsCodes.put(id, new String[]{mobile, code});
        r.s.lastSms.put(mobile, code);
        System.out.println("[sms] " + mobile + " -> " + code);
        return Reply.msg("验证码已发送", m("validate_code_id", id));
    }

    /** Checks an SMS code against the validate_code_id it was sent under and the request's mobile. */
    static void checkSms(Req r, String code) {
        String[] sent = r.s.smsCodes.get(r.i("validate_code_id"));
        if (sent == null || !sent[0].equals(r.s("mobile")) || !sent[1].equals(code)) {
            throw new Fail("验证码错误");
        }
    }

    private static Object login(Req r) {
        String type = r.s("type");
        User u;
        if (type.equals("captcha")) {
            checkSms(r, r.s("captcha"));
            u = r.s.userByMobile(r.s("mobile"));
            if (u == null) {
                u = r.s.register(r.s("mobile"));
            }
        } else if (type.equals("username")) {
            u = r.s.userByMobile(r.s("mobile"));
            if (u == null || !u.password.equals(r.s("password"))) {
                throw new Fail("账号或密码错误");
            }
        } else if (!r.s("mobile").isEmpty()) {
            u = bindPhone(r, type);
        } else {
            u = byThird(r, type, r.s("openid"));
        }
        return Reply.msg("登录成功", m("access_token", r.s.login(u)));
    }

    /**
     * The bind-phone screen: after an SMS check, type "setting" gives the signed-in user this mobile; a
     * third-party type joins that account to the mobile's user (registered when new).
     */
    private static User bindPhone(Req r, String type) {
        checkSms(r, r.s("captcha"));
        User u = r.s.userByMobile(r.s("mobile"));
        if (type.equals("setting")) {
            if (r.u() == null) {
                throw new Fail(-1, "请先登录");
            }
            if (u != null && u != r.u()) {
                throw new Fail("该手机号已被绑定");
            }
            r.u().mobile = r.s("mobile");
            return r.u();
        }
        if (r.s("openid").isEmpty()) {
            throw new Fail("授权信息不完整");
        }
        u = u == null ? r.s.register(r.s("mobile")) : u;
        Store.Third t = new Store.Third();
        t.openid = r.s("openid");
        t.nickname = r.s("nickname");
        t.avatar = r.s("avatar");
        u.third.put(type, t);
        return u;
    }

    /** The user bound to a third-party account; unknown accounts must first bind a phone. */
    private static User byThird(Req r, String type, String openid) {
        for (User u : r.s.users) {
            Store.Third t = u.third.get(type);
            if (t != null && !openid.isEmpty() && t.openid.equals(openid)) {
                return u;
            }
        }
        throw new Fail("该账号未绑定手机号");
    }
}
