/*
 * Tests leaving the account from settings and the pages found there. Logout and deletion both save
 * the token first, wait for the stored token to empty, then write the old token back so account()
 * asks the server with it and must get null. Deletion is first refused through serverRefuses,
 * which must leave the token in place. About us and the user agreement are checked against the
 * server's documents.
 */
package com.dallario.www.mine;

import android.app.Dialog;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.constant.Api;
import com.dallario.www.mine.ui.activity.SettingActivity;
import com.dallario.www.mine.ui.activity.UserAccountActivity;
import com.dallario.www.mine.ui.activity.UserCancelActivity;
import com.dallario.www.mine.ui.activity.agreement.AboutUsActivity;
import com.dallario.www.mine.ui.activity.agreement.UserArgeementActivity;
import com.dallario.www.util.SharedUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the Mine tab: logging out, deleting the account from the account hub, about us. */
public class SettingsTest extends MineTestCase {

    @Test
    public void logsOut() {
        loginNewUser();
        // The token is kept so the server can be asked about it after the app has dropped it.
        String token = token();
        MainActivity main = openMine();
        click(main, R.id.mine_user_setting);
        SettingActivity settings = nextActivity(SettingActivity.class);
        click(settings, R.id.setting_loginout);
        click(latestDialog(), R.id.btn_alert_tv_ok);

        waitFor("the logout", () -> token().isEmpty());
        assertFalse(SharedUtils.getValue(app(), "config", "isLogin", false));
        waitFor("Mine logged out", () -> main.findViewById(R.id.mine_user_no_login_rela).isShown());
        // Writing the old token back makes account() send it, and a null answer shows the server
        // ended that sign-in.
        SharedUtils.putValue(app(), "config", "token", token);
        assertNull("the server still knows the old sign-in", account());
    }

    @Test
    public void deletesTheAccount() {
        loginNewUser();
        String token = token();
        assertNotNull(account());
        MainActivity main = openMine();
        click(main, R.id.mine_user_setting);
        click(nextActivity(SettingActivity.class), R.id.setting_account_linear);
        click(nextActivity(UserAccountActivity.class), R.id.acocount_remove_user_linear);
        UserCancelActivity cancel = nextActivity(UserCancelActivity.class);
        Runnable restore = serverRefuses(Api.USER_SURE_TO_CANCLE, "有未完成的订单");
        try {
            click(cancel, R.id.user_cancle_commit);
            click(latestDialog(), R.id.btn_alert_tv_ok);
            // The toast is matched only at its end, so text placed before the refusal message does
            // not matter; String.valueOf turns a null toast into text so endsWith cannot throw.
            waitFor("the refusal", () -> String.valueOf(latestToast()).endsWith("有未完成的订单"));
        } finally {
            restore.run();
        }
        assertEquals("a refused deletion keeps the sign-in", token, token());

        click(cancel, R.id.user_cancle_commit);
        click(latestDialog(), R.id.btn_alert_tv_ok);
        // With the refusal lifted the same taps go through, the stored token empties and the app
        // returns to MainActivity.
        waitFor("the deletion", () -> token().isEmpty());
        assertEquals("账号已注销", latestToast());
        nextActivity(MainActivity.class);
        SharedUtils.putValue(app(), "config", "token", token);
        assertNull("the account is still there", account());
    }

    @Test
    public void aboutUsShowsTheServersPage() {
        loginAs("13800000002");
        click(openMine(), R.id.mine_user_setting);
        click(nextActivity(SettingActivity.class), R.id.setting_about_linear);
        AboutUsActivity about = nextActivity(AboutUsActivity.class);
        // The expected page is fetched from the same endpoint; the WebView's loaded data need only
        // end with its content, so markup placed before it is allowed.
        JSONObject page = data("default/about-us", "name", "aboutus");
        waitFor("the page", () -> text(about, R.id.about_base_title).equals(page.optString("title")));
        WebView web = about.findViewById(R.id.web_detail);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith(page.optString("content")));
    }

    @Test
    public void aMissingUserAgreementClosesTheLoadingDialog() {
        // Removes the user agreement from the test server's private document map by reflection, so
        // the screen's request finds nothing; the document is put back in finally.
        Map<String, String> documents = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "documents");
        String user = documents.remove("user");
        try {
            ARouter.getInstance().build("/mine/user_agreement").navigation();
            nextActivity(UserArgeementActivity.class);
            Dialog loading = latestDialog();
            // The loading dialog must close even though no agreement comes back.
            waitFor("the reply", () -> !loading.isShowing());
        } finally {
            documents.put("user", user);
        }
    }
}
