package com.dallario.www.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.dallario.www.base.BaseApp;
import com.dallario.www.testing.host.MallHost;
import com.dallario.www.util.CommonSP;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app runs under Robolectric against the replacement mall server, and
 * each test starts with a fresh install (the app's singletons that outlive a test are reset here).
 */
@RunWith(MallTestRunner.class)
public abstract class MallTestCase {
    protected final MallServer server = MallHost.server();

    @After
    public void resetAppStatics() {
        ARouter.getInstance().destroy();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(CommonSP.class, "instance", null);
        Glide.tearDown();
    }

    /** Runs the main looper (where Retrofit answers arrive) until the condition holds, at most 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the app started last, as Android would start it (asserting its class). */
    protected static <T extends Activity> T nextActivity(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started; expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static BaseApp app() {
        return (BaseApp) RuntimeEnvironment.getApplication();
    }
}
