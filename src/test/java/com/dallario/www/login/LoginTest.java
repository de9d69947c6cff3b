/*
 * Exercises the login screens through the app's own HTTP client and routes. openLogin navigates to
 * the login path and takes the LoginActivity it starts. userInfo calls the user-info endpoint
 * directly with a given token, so a test can check what the server stored. Tests type into fields,
 * tap buttons and compare the latest toast, then read the saved token to tell whether anyone ended
 * up logged in.
 */
package com.dallario.www.login;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.WeChatUserBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.login.ui.activity.BindInvateCodeActivity;
import com.dallario.www.login.ui.activity.BindPhoneActivity;
import com.dallario.www.login.ui.activity.ForgetPasswordActivity;
import com.dallario.www.login.ui.activity.LoginActivity;
import com.dallario.www.testing.MallTestCase;
import com.dallario.www.util.SharedUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screens (/login/aKeyLogin and what it leads to) against the replacement server. */
public class LoginTest extends MallTestCase {

    /** The login screen as every caller opens it. */
    private static LoginActivity openLogin() {
        // Navigates by the route path, as the app does, and expects it to start LoginActivity.
        ARouter.getInstance().build("/login/aKeyLogin").navigation();
        return nextActivity(LoginActivity.class);
    }

    private static String userInfo(String token) throws IOException {
        HashMap<String, String> header = HttpManager.getInstants().getHttpHeader();
        // Puts the given token into the client's header map under x-access-token, so this request
        // is made as that user.
        header.put("x-access-token", token);
        // execute blocks until the answer arrives; body is the raw response text, which tests
        // search with contains.
        return HttpManager.getInstants().initRetrofit().getUserInfo(Api.USER_USER_INFO, header).execute().body();
    }

    @Test
    public void passwordLoginOpensTheMainScreen() {
        LoginActivity login = openLogin();
        // The first tap gives consent, and the second switches to password mode, which shows the
        // forgot-password link.
        click(login, R.id.login_select_linear);
        click(login, R.id.login_switch_type);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_forget_pws).getVisibility());
        type(login, R.id.login_input_phone, "13800000005");
        type(login, R.id.login_input_code_or_pws, "123456");
        click(login, R.id.login_login_btn);
        // The screen finishes only once the login has succeeded.
        waitFor("the login", login::isFinishing);
        nextActivity(MainActivity.class);
        // A non-empty saved token means the login stored one.
        assertFalse(token().isEmpty());
    }

    @Test
    public void loginChecksConsentPhoneAndCode() {
        LoginActivity login = openLogin();
        type(login, R.id.login_input_phone, "13800000001");
        click(login, R.id.login_login_btn);
        // Consent is checked before the phone.
        assertEquals("请先同意用户协议及隐私政策", latestToast());

        click(login, R.id.login_select_linear);
        type(login, R.id.login_input_phone, "");
        click(login, R.id.login_get_code);
        // With an empty phone, both getting a code and logging in stop at the phone check.
        assertEquals("请输入手机号", latestToast());
        click(login, R.id.login_login_btn);
        assertEquals("请输入手机号", latestToast());

        type(login, R.id.login_input_phone, "13800000001");
        click(login, R.id.login_login_btn);
        // In code mode, the picture code is asked for first and then the SMS code.
        assertEquals("请输入验证码", latestToast());
        type(login, R.id.login_input_pic_verity, "ab12");
        click(login, R.id.login_login_btn);
        assertEquals("请输入短信验证码", latestToast());
        click(login, R.id.login_switch_type);
        click(login, R.id.login_login_btn);
        // Password mode skips the code checks and asks for the password.
        assertEquals("请输入密码", latestToast());
        // None of the refused attempts started a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        LoginActivity login = openLogin();
        click(login, R.id.login_select_linear);
        // A fresh mobile, so the account has no earlier state.
        String mobile = freshMobile();
        type(login, R.id.login_input_phone, mobile);
        String code = smsCode(login, R.id.login_get_code, mobile);
        // Picks a code that surely differs from the sent one: 000000, or 111111 when the sent code
        // is 000000.
        type(login, R.id.login_input_code_or_pws, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_login_btn);
        waitFor("the answer", () -> "验证码错误".equals(latestToast()));
        assertFalse(login.isFinishing());
        assertTrue(token().isEmpty());
    }

    @Test
    public void newUserSeesTheCouponAndBindsAnInviter() throws IOException {
        // An SMS login with a fresh mobile makes a new user, and it leads to the invite-binding
        // screen.
        logInBySms(openLogin(), freshMobile());
        BindInvateCodeActivity bind = nextActivity(BindInvateCodeActivity.class);
        TextView coupon = bind.findViewById(R.id.bind_code_coupon);
        assertEquals(View.VISIBLE, coupon.getVisibility());
        assertTrue(coupon.getText().toString().contains("元优惠券"));

        click(bind, R.id.bind_code_btn);
        assertEquals("请输入邀请码", latestToast());
        // Binding with this code must succeed, finish the screen and return to the main screen.
        type(bind, R.id.bind_code_input, "M0002");
        click(bind, R.id.bind_code_btn);
        waitFor("the binding", bind::isFinishing);
        assertEquals("绑定成功", latestToast());
        nextActivity(MainActivity.class);
        String info = userInfo(token());
        // The user-info JSON must show is_bind_share as 1 and contain 推广达人; passing info as the
        // message shows the whole answer if this fails.
        assertTrue(info, info.contains("\"is_bind_share\":1") && info.contains("推广达人"));
    }

    @Test
    public void forgottenPasswordIsReset() throws IOException {
        String mobile = freshMobile();
        // Registers the mobile first, so the reset has an account to change.
        logInBySms(openLogin(), mobile);

        LoginActivity login = openLogin();
        // Password mode must be on for the forgot-password link to be shown.
        click(login, R.id.login_switch_type);
        click(login, R.id.login_forget_pws);
        ForgetPasswordActivity forget = nextActivity(ForgetPasswordActivity.class);
        click(forget, R.id.login_forget_password_btn);
        assertEquals("手机号不能为空", latestToast());
        type(forget, R.id.login_forget_input_phone, mobile);
        // The SMS code sent for this mobile goes into the reset screen's verify field.
        type(forget, R.id.login_forget_input_pic_verity, smsCode(forget, R.id.login_forget_get_verity_getCode, mobile));
        type(forget, R.id.login_forget_input_new_password, "newpass1");
        click(forget, R.id.login_forget_password_btn);
        waitFor("the reset", forget::isFinishing);
        assertEquals("设置密码成功", latestToast());

        // Back on the login screen, which is still open and still in password mode; consent is
        // given and the new password logs in.
        click(login, R.id.login_select_linear);
        type(login, R.id.login_input_phone, mobile);
        type(login, R.id.login_input_code_or_pws, "newpass1");
        click(login, R.id.login_login_btn);
        waitFor("the login", login::isFinishing);
        assertFalse(token().isEmpty());
    }

    @Test
    public void thirdPartySignInNeedsConsentAndACancelledOneLogsNobodyIn() {
        LoginActivity login = openLogin();
        click(login, R.id.login_qq);
        // Without consent, the third-party button only shows the consent toast.
        assertEquals("请先同意用户协议及隐私政策", latestToast());
        click(login, R.id.login_select_linear);
        click(login, R.id.login_qq);
        // With consent, this sign-in ends as cancelled and the app shows its cancel toast.
        assertEquals("QQ授权取消", latestToast());
        click(login, R.id.login_alipay);
        // This answer arrives later, so it is waited for instead of read at once.
        waitFor("the Alipay answer", () -> "授权取消".equals(latestToast()));
        assertFalse(login.isFinishing());
        assertTrue(token().isEmpty());
    }

    @Test
    public void unknownWeChatAccountBindsAPhone() throws IOException {
        WeChatUserBean bean = new WeChatUserBean();
        // A fresh openid, so the server knows no account for this sign-in.
        bean.setOpenid("wx_" + freshMobile());
        bean.setUnionid("");
        bean.setNickname("微信用户");
        bean.setHeadimgurl("");
        // Opens the bind-phone screen directly with the bean and the type, as a third-party
        // sign-in would.
        ARouter.getInstance().build("/login/bindphone").withSerializable("bean", bean).withString("type", "wechat").navigation();
        BindPhoneActivity bind = nextActivity(BindPhoneActivity.class);
        click(bind, R.id.bind_phone_btn);
        assertEquals("请输入手机号", latestToast());
        String mobile = freshMobile();
        type(bind, R.id.bind_phone_input_phone, mobile);
        type(bind, R.id.bind_phone_input_code, smsCode(bind, R.id.bind_phone_get_code, mobile));
        click(bind, R.id.bind_phone_btn);
        waitFor("the binding", bind::isFinishing);
        // Once the phone is bound, the flow goes on to invite binding.
        nextActivity(BindInvateCodeActivity.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "wechat");
        params.put("openid", bean.getOpenid());
        HttpManager http = HttpManager.getInstants();
        // Signs in by the same openid through the auth endpoint; code 0 in the answer shows the
        // account is now known.
        String auth = http.initRetrofit().thirdLoginAuth("passport/auth", http.getHttpHeader(), params).execute().body();
        assertTrue(auth, auth.contains("\"code\":0"));
        // The logged-in user's info holds the bound phone.
        assertTrue(userInfo(token()).contains(mobile));
    }

    @Test
    public void anExpiredSessionAsksToLogInAgain() {
        // A token the server does not know, while isLogin says the app is logged in.
        SharedUtils.putValue(app(), "config", "token", "expired");
        SharedUtils.putValue(app(), "config", "isLogin", true);
        ARouter.getInstance().build("/login/bindCode").navigation();
        BindInvateCodeActivity bind = nextActivity(BindInvateCodeActivity.class);
        type(bind, R.id.bind_code_input, "M0002");
        click(bind, R.id.bind_code_btn);
        // The refused request answers with a login prompt dialog; latestDialog can be null before
        // it shows.
        waitFor("the login prompt", () -> latestDialog() != null && latestDialog().isShowing());
        Dialog prompt = latestDialog();
        assertEquals("暂未登陆，请先登录", text(prompt, R.id.common_dialog_msg));
        // The right button leads to the login screen.
        click(prompt, R.id.common_dialog_right_btn);
        LoginActivity login = nextActivity(LoginActivity.class);
        // The login screen is started with a from extra whose value is "from".
        assertEquals("from", login.getIntent().getStringExtra("from"));
    }
}
