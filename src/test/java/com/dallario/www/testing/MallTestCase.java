package com.dallario.www.testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.SplashActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.http.HttpManager;
import com.dallario.www.testing.host.MallHost;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.CommonSP;
import com.dallario.www.util.SharedUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import mallserver.MallServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app runs under Robolectric against the replacement mall server, and
 * each test starts with a fresh install (the app's singletons that outlive a test are reset here).
 */
@RunWith(MallTestRunner.class)
public abstract class MallTestCase {
    protected final MallServer server = MallHost.server();
    private static final AtomicInteger mobiles = new AtomicInteger((int) (System.nanoTime() % 100_000_000));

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

    /** Starts the app as the launcher does: its splash screen. */
    protected static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Signs a seed user in (password 123456) by the login call, and keeps the token as the login screen does. */
    protected static void loginAs(String mobile) {
        signIn("type", "username", "mobile", mobile, "password", "123456");
    }

    /** A mobile number no test has used yet. */
    protected static String freshMobile() {
        return String.format("139%08d", Math.floorMod(mobiles.incrementAndGet(), 100_000_000));
    }

    /** Registers a fresh mobile by SMS-code login and signs it in (kept as the app keeps a signed-in user); answers the mobile. */
    protected static String loginNewUser() {
        String mobile = freshMobile();
        String codeId = data(Api.PASSPORT_SMS_CAPTCHA, "mobile", mobile).optString("validate_code_id");
        signIn("type", "captcha", "mobile", mobile, "validate_code_id", codeId, "captcha", MallHost.server().lastSmsCode(mobile));
        SharedUtils.putValue(app(), "IM", "mobile", mobile);
        return mobile;
    }

    /** Asks for an SMS code with the screen's button; answers the code the server sent. */
    protected static String smsCode(Activity screen, int button, String mobile) {
        click(screen, button);
        waitFor("the SMS code", () -> latestToast() != null && latestToast().startsWith("验证码已发送"));
        return MallHost.server().lastSmsCode(mobile);
    }

    /** Logs the mobile in on the login screen as a user does (terms, number, SMS code) and waits for the screen to close. */
    protected static void logInBySms(Activity login, String mobile) {
        click(login, R.id.login_select_linear);
        type(login, R.id.login_input_phone, mobile);
        type(login, R.id.login_input_code_or_pws, smsCode(login, R.id.login_get_code, mobile));
        click(login, R.id.login_login_btn);
        waitFor("the login", login::isFinishing);
    }

    private static void signIn(String... params) {
        SharedUtils.putValue(app(), "config", "token", data(Api.PASSPORT_LOGIN, params).optString("access_token"));
        SharedUtils.putValue(app(), "config", "isLogin", true);
    }

    /** Gives the signed-in user a default delivery address. */
    protected static void addAddress() {
        call("user/address-save", "id", "0", "name", "小王", "mobile", "13911112222", "province", "浙江省",
                "city", "杭州市", "district", "西湖区", "detail", "文二路1号", "is_default", "1");
    }

    /** The signed-in user's token, as the app keeps it. */
    protected static String token() {
        return SharedUtils.getValue(app(), "config", "token", "");
    }

    /** Calls the server now as the signed-in user (the app's client and headers, a form POST); answers the reply's body. */
    public static String request(String path, String... keysAndValues) {
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        try {
            return http.initRetrofit().preOrderCommit(path, http.getHttpHeader(), params).execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The reply of {@link #request}, checked for code 0. */
    public static JSONObject call(String path, String... keysAndValues) {
        try {
            JSONObject reply = new JSONObject(request(path, keysAndValues));
            assertEquals(path + ": " + reply.optString("msg"), 0, reply.getInt("code"));
            return reply;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The data object of {@link #call}'s reply. */
    public static JSONObject data(String path, String... keysAndValues) {
        return call(path, keysAndValues).optJSONObject("data");
    }

    /**
     * Makes the server answer this path with HTTP 500 and no body, as a failing backend does, until
     * the returned step runs: its handler answers data (a class) that the server cannot write as JSON.
     */
    protected Runnable serverErrorOn(String path) {
        return answerOn(path, (proxy, method, args) -> Class.class);
    }

    /** Makes the server refuse this path with code 1 and a message naming the reason, until the returned step runs. */
    protected Runnable serverRefuses(String path, String reason) {
        return answerOn(path, (proxy, method, args) -> {
            throw new IllegalStateException(reason);
        });
    }

    /** Counts in asked the requests this path gets, answered as before, until the returned step runs. */
    protected Runnable countRequests(String path, AtomicInteger asked) {
        Object handler = ReflectionHelpers.getField(ReflectionHelpers.<Map<String, Object>>getField(server, "routes").get(path), "h");
        return answerOn(path, (proxy, method, args) -> {
            asked.incrementAndGet();
            method.setAccessible(true);
            try {
                return method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    private Runnable answerOn(String path, InvocationHandler answer) {
        Object route = ReflectionHelpers.<Map<String, Object>>getField(server, "routes").get(path);
        Object handler = ReflectionHelpers.getField(route, "h");
        Class<?> type = handler.getClass().getInterfaces()[0];
        ReflectionHelpers.setField(route, "h", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, answer));
        return () -> ReflectionHelpers.setField(route, "h", handler);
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
        return nextActivityController(expected).get();
    }

    /** The same screen's controller, to turn the screen (recreate) as a rotation does. */
    protected static <T extends Activity> ActivityController<T> nextActivityController(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started; expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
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

    /** Hands the finished screen's result to the screen that started it for a result, as Android does. */
    protected static void returnResult(Activity caller, Activity called) {
        assertTrue(called.isFinishing());
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    /** The text of the text view with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the text view with this id on the screen. */
    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the text view with this id in the dialog. */
    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Types the text into the edit field with this id under root. */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Types the text into the edit field with this id on the screen. */
    protected static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /** Types the text into the edit field with this id in the dialog. */
    protected static void type(Dialog dialog, int id, String text) {
        type(dialog.getWindow().getDecorView(), id, text);
    }

    /** The first shown text view under root whose text is this one, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view with this text on the screen (asserting there is one). */
    protected static TextView shown(Activity screen, String text) {
        TextView view = find(screen.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text, view);
        return view;
    }

    /** Waits (letting frames pass, so changed lists are laid out) until the screen shows the text. */
    protected static TextView waitShown(Activity screen, String text) {
        waitFor(text, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return find(screen.getWindow().getDecorView(), text) != null;
        });
        return shown(screen, text);
    }

    /** The list item the view is in (what the lists' click listeners are on). */
    protected static View item(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view of the sheet (a dialog fragment) the screen shows under this tag. */
    protected static View sheet(FragmentActivity screen, String tag) {
        return screen.getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    /** The root view of page i of the screen's view pager. */
    protected static View page(FragmentActivity screen, int pager, int i) {
        return ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(pager)).getAdapter()).getItem(i).requireView();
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
