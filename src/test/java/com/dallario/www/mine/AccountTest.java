/*
 * Tests the account hub, which openAccountHub reaches from the Mine tab by tapping the settings
 * entry and then the account row. One test changes the bound phone through a dialog, typing the
 * SMS code the test server last sent to the new number. The other cancels QQ and Alipay sign-ins
 * and checks that the server records neither binding.
 */
package com.dallario.www.mine;

import android.app.Dialog;
import android.widget.TextView;

import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.mine.ui.activity.BindPhoneActivity;
import com.dallario.www.mine.ui.activity.SettingActivity;
import com.dallario.www.mine.ui.activity.ThirdUserBindActivity;
import com.dallario.www.mine.ui.activity.UserAccountActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The account hub (settings → 账户与安全): the bound phone and the third-party accounts. */
public class AccountTest extends MineTestCase {

    private static UserAccountActivity openAccountHub() {
        MainActivity main = openMine();
        click(main, R.id.mine_user_setting);
        click(nextActivity(SettingActivity.class), R.id.setting_account_linear);
        return nextActivity(UserAccountActivity.class);
    }

    @Test
    public void changesTheBoundPhone() {
        loginNewUser();
        click(openAccountHub(), R.id.acocount_phone_bind_linear);
        BindPhoneActivity phone = nextActivity(BindPhoneActivity.class);
        click(phone, R.id.bind_phone_change);
        Dialog dialog = latestDialog();
        String mobile = freshMobile();
        type(dialog, R.id.unbind_dialog_et_phone, mobile);
        click(dialog, R.id.unbind_getcode);
        // Waiting for the sent toast means the request has been handled before lastSmsCode is read
        // for the new number.
        waitFor("the SMS code", () -> "验证码已发送".equals(latestToast()));
        type(dialog, R.id.unbind_dialog_vertry_phone, server.lastSmsCode(mobile));
        click(dialog, R.id.input_dialog_right_btn);

        TextView shown = phone.findViewById(R.id.bind_phone_mobile);
        waitFor("the new phone", () -> shown.getText().toString().equals(mobile));
        // The new number must appear both on screen and in the server's account.
        assertEquals(mobile, account().getMobile());
    }

    @Test
    public void cancelledThirdPartySignInsBindNothing() {
        loginNewUser();
        click(openAccountHub(), R.id.acocount_third_bind_linear);
        ThirdUserBindActivity bind = nextActivity(ThirdUserBindActivity.class);
        assertEquals("未绑定", text(bind, R.id.bind_third_qq_content));

        click(bind, R.id.bind_third_qq_linear);
        // The QQ cancellation toast is checked at once, while the Alipay one arrives later and is
        // waited for.
        assertEquals("QQ授权取消", latestToast());
        click(bind, R.id.bind_third_alipay_linear);
        waitFor("the Alipay answer", () -> "授权取消".equals(latestToast()));
        assertEquals(0, account().getIs_bind_alipay() + account().getIs_bind_qq());
    }
}
