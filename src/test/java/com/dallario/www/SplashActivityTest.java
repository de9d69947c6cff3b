package com.dallario.www;

import android.app.Dialog;
import android.os.Looper;

import com.dallario.www.mine.ui.activity.agreement.UserArgeementActivity;
import com.dallario.www.testing.MallTestCase;
import com.dallario.www.util.CommonSP;
import com.dallario.www.util.SharedUtils;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, as the launcher starts it: consent, guide, and the delayed start of later runs. */
public class SplashActivityTest extends MallTestCase {

    @Test
    public void agreeingSavesTheChoiceAndOpensTheGuide() {
        SplashActivity splash = launch();
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());

        click(consent, R.id.agreement);
        nextActivity(UserArgeementActivity.class);

        click(consent, R.id.common_dialog_right_btn);
        assertFalse(CommonSP.getInstance().getFirst());
        assertTrue(splash.isFinishing());
        nextActivity(GuideActivity.class);
    }

    @Test
    public void disagreeingQuitsWithoutSavingTheChoice() {
        launch();
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            click(latestDialog(), R.id.common_dialog_left_btn);
        } catch (SecurityException expected) {
            // System.exit was called
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(CommonSP.getInstance().getFirst());
    }

    @Test
    public void laterRunsOpenTheGuideAfterThreeSeconds() {
        CommonSP.getInstance().saveFirst(false);
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        GuideActivity guide = nextActivity(GuideActivity.class);

        click(guide, R.id.guide_experience);
        assertTrue(SharedUtils.getValue(guide, "guide", "main", false));
        assertTrue(guide.isFinishing());
    }
}
