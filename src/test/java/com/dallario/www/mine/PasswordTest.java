/*
 * Covers the login password and the pay password. The first test resets the password by SMS from
 * the forgot screen opened off the change screen, changes it there, and uses signInCode to check
 * that the server accepts the new password and refuses the old one. The second checks that
 * mismatched new passwords are refused and the old one still works. The third sets a pay password
 * after a too-short one is refused.
 */
package com.dallario.www.mine;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.ExitLoginBean;
import com.dallario.www.mine.ui.activity.PayPasswordActivity;
import com.dallario.www.mine.ui.activity.UpdatePswActivity;
import com.dallario.www.mine.ui.activity.UserForgetPswActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Login password (reset by SMS, then changed) and the pay password. */
public class PasswordTest extends MineTestCase {

    /**
     * Signs in through the passport login request with the username type and returns the reply's
     * code, which the tests read as 0 for accepted and 1 for refused.
     */
    private static int signInCode(String mobile, String password) {
        return new Gson().fromJson(request(Api.PASSPORT_LOGIN, "type", "username", "mobile", mobile, "password", password),
                ExitLoginBean.class).getCode();
    }

    @Test
    public void resetsThenChangesTheLoginPasswordAndSignsInWithTheNewOne() {
        String mobile = loginNewUser();
        ARouter.getInstance().build("/mine/user_update_psw").navigation();
        UpdatePswActivity update = nextActivity(UpdatePswActivity.class);

        click(update, R.id.update_psw_forget);
        UserForgetPswActivity forget = nextActivity(UserForgetPswActivity.class);
        type(forget, R.id.user_forget_psw_input_mobile, mobile);
        click(forget, R.id.user_forget_psw_get_code);
        waitFor("the SMS code", () -> "验证码已发送,请注意查收".equals(latestToast()));
        type(forget, R.id.user_forget_psw_input_vertry, server.lastSmsCode(mobile));
        type(forget, R.id.user_forget_psw_input_psw, "abc123");
        click(forget, R.id.user_forget_psw_commit);
        waitFor("the reset", forget::isFinishing);

        // The change screen stays underneath the finished forgot screen, so its old-password field
        // takes the freshly reset abc123.
        type(update, R.id.update_psw_input_old_password, "abc123");
        type(update, R.id.update_psw_input_new_password, "xyz789");
        type(update, R.id.update_psw_input_sure_psw, "xyz789");
        click(update, R.id.update_psw_commit);
        waitFor("the change", update::isFinishing);

        assertEquals(0, signInCode(mobile, "xyz789"));
        assertEquals(1, signInCode(mobile, "abc123"));
    }

    @Test
    public void mismatchedNewPasswordsAreRefused() {
        loginAs("13800000005");
        ARouter.getInstance().build("/mine/user_update_psw").navigation();
        UpdatePswActivity update = nextActivity(UpdatePswActivity.class);
        type(update, R.id.update_psw_input_old_password, "123456");
        type(update, R.id.update_psw_input_new_password, "654321");
        type(update, R.id.update_psw_input_sure_psw, "654322");
        click(update, R.id.update_psw_commit);

        waitFor("the refusal", () -> "两次输入的密码不一致".equals(latestToast()));
        assertFalse(update.isFinishing());
        // Signing in with the seeded password still returns 0, so the refused change left the
        // account untouched.
        assertEquals(0, signInCode("13800000005", "123456"));
    }

    @Test
    public void setsThePayPassword() {
        String mobile = loginNewUser();
        ARouter.getInstance().build("/mine/paypassword").navigation();
        PayPasswordActivity screen = nextActivity(PayPasswordActivity.class);
        click(screen, R.id.update_pay_psw_getcode);
        waitFor("the SMS code", () -> "验证码已发送".equals(latestToast()));
        type(screen, R.id.update_pay_psw_vertiry, server.lastSmsCode(mobile));

        type(screen, R.id.update_pay_psw_new_code, "1357");
        click(screen, R.id.update_invate_commit);
        // Four digits are refused at once with a toast; six digits are accepted, and the server's
        // is_pay_password flag confirms it afterwards.
        assertEquals("支付密码必须是6位", latestToast());

        type(screen, R.id.update_pay_psw_new_code, "135790");
        click(screen, R.id.update_invate_commit);
        waitFor("the saved pay password", screen::isFinishing);
        assertEquals(1, account().getIs_pay_password());
    }
}
