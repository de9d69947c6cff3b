package com.dallario.www;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dallario.www.home.ui.activity.GoodsDetailActivity;
import com.dallario.www.home.ui.activity.GoodsSeckillDetailActivity;
import com.dallario.www.login.ui.activity.LoginActivity;
import com.dallario.www.mine.ui.activity.agreement.UserArgeementActivity;
import com.dallario.www.testing.MallTestCase;
import com.dallario.www.util.CommonSP;
import com.dallario.www.util.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start, as the launcher starts it: consent, guide, the delayed start of later runs, and shared links. */
public class SplashActivityTest extends MallTestCase {

    /** The launcher's start with the link the app was opened from. */
    private static SplashActivity launch(Uri link) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setData(link);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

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
        nextActivity(LoginActivity.class);
    }

    @Test
    public void aSharedGoodsLinkOpensTheGoodsPageAtOnce() {
        CommonSP.getInstance().saveFirst(false);
        Intent link = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setData(Uri.parse("https://mall.example/open?path=goods_detail&goods_id=3"));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, link).setup();
        assertTrue(splash.get().isFinishing());
        GoodsDetailActivity goods = nextActivity(GoodsDetailActivity.class);
        assertEquals("3", goods.getIntent().getStringExtra("id"));
        assertEquals("from_scheme", goods.getIntent().getStringExtra("from_scheme"));
        // the finished splash goes away (as the system destroys it), and its delayed start with it
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eachLinkPathOpensItsScreen() {
        CommonSP.getInstance().saveFirst(false);
        launch(Uri.parse("https://mall.example/open?path=flash&goods_id=2"));
        Intent flash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsSeckillDetailActivity.class.getName(), flash.getComponent().getClassName());
        assertEquals("flash", flash.getStringExtra("goods_type"));

        launch(Uri.parse("https://mall.example/open?path=miaosha&goods_id=2"));
        assertEquals("miaosha", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("goods_type"));

        launch(Uri.parse("https://mall.example/open?path=group_buy&goods_id=3&activity_id=1"));
        Intent group = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("1", group.getStringExtra("activity_id"));

        SplashActivity unknown = launch(Uri.parse("https://mall.example/open?path=somewhere"));
        assertFalse(unknown.isFinishing());
    }
}
