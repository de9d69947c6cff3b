package com.dallario.www;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dallario.www.login.ui.activity.LoginActivity;
import com.dallario.www.testing.MallTestCase;
import com.dallario.www.util.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A fresh install: consent, guide, SMS login, the main screen; the next run goes straight to the main screen. */
public class StartLoginTest extends MallTestCase {

    private static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void freshInstallLogsInBySmsAndTheNextRunOpensTheMainScreen() {
        launch();
        click(latestDialog(), R.id.common_dialog_right_btn);
        GuideActivity guide = nextActivity(GuideActivity.class);
        click(guide, R.id.guide_experience);
        LoginActivity login = nextActivity(LoginActivity.class);

        String mobile = "13800000001";
        click(login, R.id.login_select_linear);
        ((EditText) login.findViewById(R.id.login_input_phone)).setText(mobile);
        click(login, R.id.login_get_code);
        waitFor("the SMS code", () -> "验证码已发送".equals(latestToast()));
        ((EditText) login.findViewById(R.id.login_input_code_or_pws)).setText(server.lastSmsCode(mobile));
        click(login, R.id.login_login_btn);
        waitFor("the login", login::isFinishing);
        assertEquals("登陆成功", latestToast());
        nextActivity(MainActivity.class);
        assertFalse(SharedUtils.getValue(login, "config", "token", "").isEmpty());

        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = nextActivity(MainActivity.class);
        // The home page (tab 0) comes up at once from the page kept by the first run, which ends the
        // main screen's loading state.
        assertFalse(MainActivity.isVpLoading);
        assertEquals(main, MainActivity.viewpager.getContext());
    }
}
