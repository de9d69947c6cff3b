package com.dallario.www;

import android.os.Looper;

import com.dallario.www.login.ui.activity.LoginActivity;
import com.dallario.www.testing.MallTestCase;
import com.dallario.www.util.SharedUtils;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A fresh install: consent, guide, SMS login, the main screen; the next run goes straight to the main screen. */
public class StartLoginTest extends MallTestCase {

    @Test
    public void freshInstallLogsInBySmsAndTheNextRunOpensTheMainScreen() {
        launch();
        click(latestDialog(), R.id.common_dialog_right_btn);
        GuideActivity guide = nextActivity(GuideActivity.class);
        click(guide, R.id.guide_experience);
        LoginActivity login = nextActivity(LoginActivity.class);

        logInBySms(login, "13800000001");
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
