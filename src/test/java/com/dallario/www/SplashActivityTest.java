/*
 * Drives SplashActivity under Robolectric the way a launcher or a browser starts it, then checks
 * which activity it starts next, what it saves and when. CommonSP's first-run flag chooses the
 * path. While it is true, the consent dialog shows. Tests that set it false skip consent and get
 * either the delayed start or, for a share link, a goods screen at once. Delays are advanced on
 * the main looper's clock with idleFor, not waited out in real time.
 */
package com.dallario.www;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

    /** A shared link as a browser hands it over: the VIEW intent, started on the screen the system resolves it to. */
    private static ActivityController<SplashActivity> open(String link) {
        // The link is resolved through the manifest's intent filters, with the BROWSABLE category
        // a browser adds. The assert below fails if the splash stops declaring a matching filter.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
        // setClassName pins the resolved component, so buildActivity receives the Intent the
        // system would deliver, data URI included.
        return Robolectric.buildActivity(SplashActivity.class, view.setClassName(app(), target.activityInfo.name)).setup();
    }

    @Test
    public void agreeingSavesTheChoiceAndOpensTheGuide() {
        SplashActivity splash = launch();
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());

        // Opening the agreement text leaves the dialog showing, so the same consent dialog is
        // clicked again below.
        click(consent, R.id.agreement);
        nextActivity(UserArgeementActivity.class);

        click(consent, R.id.common_dialog_right_btn);
        // getFirst becomes false only after agreeing. The disagree test checks that it stays true.
        assertFalse(CommonSP.getInstance().getFirst());
        assertTrue(splash.isFinishing());
        nextActivity(GuideActivity.class);
    }

    @Test
    public void disagreeingQuitsWithoutSavingTheChoice() {
        launch();
        // The previous security manager is saved here and restored in finally, so later tests in
        // the same JVM can exit and check permissions as before.
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Records the status and then throws, so System.exit never ends the test JVM. The
                // exception comes out of click and is caught below.
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }

            // Allowing every other permission keeps the test's own work, such as restoring the
            // manager, from being blocked.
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
        // exitStatus stays at -1 unless exit was called, so this proves that exit was called, with
        // status 0.
        assertEquals(0, exitStatus[0]);
        assertTrue(CommonSP.getInstance().getFirst());
    }

    @Test
    public void laterRunsOpenTheGuideAfterThreeSeconds() {
        CommonSP.getInstance().saveFirst(false);
        SplashActivity splash = launch();
        // 2900 ms is just short of the three-second delay, so nothing may have started yet.
        // Another 200 ms brings the total to 3100 ms, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        GuideActivity guide = nextActivity(GuideActivity.class);

        click(guide, R.id.guide_experience);
        // Tapping through the guide stores true under main in the guide preference file, which is
        // read here with a default of false.
        assertTrue(SharedUtils.getValue(guide, "guide", "main", false));
        assertTrue(guide.isFinishing());
        nextActivity(LoginActivity.class);
    }

    @Test
    public void aSharedGoodsLinkOpensTheGoodsPageAtOnce() {
        CommonSP.getInstance().saveFirst(false);
        // With the first-run flag false, a goods_detail link skips both consent and the delay. The
        // splash finishes, and the goods screen receives goods_id as its id extra.
        ActivityController<SplashActivity> splash = open("https://mall.example/h5/share.html?path=goods_detail&goods_id=3");
        assertTrue(splash.get().isFinishing());
        GoodsDetailActivity goods = nextActivity(GoodsDetailActivity.class);
        assertEquals("3", goods.getIntent().getStringExtra("id"));
        assertEquals("from_scheme", goods.getIntent().getStringExtra("from_scheme"));
        // the finished splash goes away (as the system destroys it), and its delayed start with it
        splash.pause().stop().destroy();
        // Four seconds is past the three-second delay. No newly started activity shows that
        // destroying the splash dropped its pending start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eachLinkPathOpensItsScreen() {
        CommonSP.getInstance().saveFirst(false);
        // Each started Intent is taken right after its own link is opened, so every link's start
        // is read in order.
        open("https://mall.example/h5/share.html?path=flash&goods_id=2");
        Intent flash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsSeckillDetailActivity.class.getName(), flash.getComponent().getClassName());
        assertEquals("flash", flash.getStringExtra("goods_type"));

        // A different host with path miaosha still reaches the splash, and the path value is
        // passed through as goods_type.
        open("https://shop.example/h5/share.html?path=miaosha&goods_id=2");
        assertEquals("miaosha", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("goods_type"));

        // group_buy opens the ordinary goods page, with activity_id carried over from the query
        // even though it comes first.
        open("https://mall.example/h5/share.html?activity_id=1&path=group_buy&goods_id=3");
        Intent group = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("1", group.getStringExtra("activity_id"));

        // An unknown path, or a link with no path at all, starts nothing at once and leaves the
        // splash running.
        SplashActivity unknown = open("https://mall.example/h5/share.html?path=somewhere").get();
        assertFalse(unknown.isFinishing());
        assertFalse(open("https://mall.example/h5/share.html?goods_id=3").get().isFinishing());
    }
}
