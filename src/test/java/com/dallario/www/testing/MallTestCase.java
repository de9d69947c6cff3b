package com.dallario.www.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.LoginBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.testing.host.MallHost;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.CommonSP;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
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

    static {
        // Retrofit delivers answers on the main looper (as on a device) only on the platform it
        // picks for a VM named Dalvik; the JVM under Robolectric has another name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @After
    public void resetAppStatics() {
        ARouter.getInstance().destroy();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(CommonSP.class, "instance", null);
        // Its receivers (each screen's "not logged in" prompt) belong to this test's screens.
        ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        Glide.tearDown();
    }

    /**
     * Signs a seed user in (password 123456) through the app's own login call, and keeps the token
     * as the login screen does.
     */
    protected static void loginAs(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "username");
        params.put("mobile", mobile);
        params.put("password", "123456");
        signIn(params);
    }

    /**
     * Registers a new user (a fresh mobile) through the app's SMS login call and signs it in, for a test
     * that changes a user's state.
     */
    protected void loginNewUser() {
        String mobile = String.format("139%08d", Math.floorMod(System.nanoTime(), 100_000_000L));
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> sms = new HashMap<>();
        sms.put("mobile", mobile);
        Map<String, String> params = new HashMap<>();
        params.put("type", "captcha");
        params.put("mobile", mobile);
        try {
            String sent = http.initRetrofit().getPhoneCode(Api.PASSPORT_SMS_CAPTCHA, http.getHttpHeader(), sms).execute().body();
            params.put("validate_code_id", new JSONObject(sent).getJSONObject("data").getString("validate_code_id"));
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
        params.put("captcha", server.lastSmsCode(mobile));
        signIn(params);
    }

    private static void signIn(Map<String, String> params) {
        HttpManager http = HttpManager.getInstants();
        try {
            String body = http.initRetrofit().login(Api.PASSPORT_LOGIN, http.getHttpHeader(), params).execute().body();
            LoginBean bean = new Gson().fromJson(body, LoginBean.class);
            SharedUtils.putValue(app(), "config", "token", bean.getData().access_token);
            SharedUtils.putValue(app(), "config", "isLogin", true);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (where Retrofit answers arrive) until the condition holds, at most 30 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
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
        click(view);
    }

    protected static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /** A user's tap, after a pause long enough for the app's double-tap guards (ClickUtils). */
    protected static void click(View view) {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastLikeClickTime", 0L);
        view.performClick();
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
