package com.dallario.www.testing;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.SplashActivity;
import com.dallario.www.constant.Api;
import com.dallario.www.http.HttpManager;
import com.dallario.www.testing.host.MallHost;
import com.dallario.www.util.CommonSP;
import com.dallario.www.util.SharedUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Tests that start from the main screen, as a later run of the app opens it, and set state up on the server. */
public abstract class MainScreenTestCase extends MallTestCase {
    /** The launcher on a later run (consent given, guide seen): the main screen after the splash's 3 s. */
    protected static MainActivity openMain() {
        CommonSP.getInstance().saveFirst(false);
        SharedUtils.putValue(app(), "guide", "main", true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return nextActivity(MainActivity.class);
    }

    /** Taps the bottom tab with this title. */
    protected static void openTab(MainActivity main, String title) {
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if (title.equals(((TextView) tab.findViewById(R.id.main_tab_title)).getText().toString())) {
                click(tab);
                return;
            }
        }
        fail("no tab " + title);
    }

    /** Calls the mall server with the app's headers (so as the signed-in user); answers the reply, checked for code 0. */
    protected static JSONObject call(String path, String... keysAndValues) {
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        try {
            JSONObject reply = new JSONObject(http.initRetrofit().getMessagelist(path, http.getHttpHeader(), params).execute().body());
            assertEquals(path + ": " + reply.optString("msg"), 0, reply.getInt("code"));
            return reply;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new user by SMS through the app's login call and keeps the token as the login screen does. */
    protected static void signUpNewUser() {
        String mobile = String.format("139%08d", ThreadLocalRandom.current().nextInt(100_000_000));
        int codeId = call(Api.PASSPORT_SMS_CAPTCHA, "mobile", mobile).optJSONObject("data").optInt("validate_code_id");
        HttpManager http = HttpManager.getInstants();
        Map<String, String> params = new HashMap<>();
        params.put("type", "captcha");
        params.put("mobile", mobile);
        params.put("captcha", MallHost.server().lastSmsCode(mobile));
        params.put("validate_code_id", "" + codeId);
        try {
            JSONObject reply = new JSONObject(http.initRetrofit().login(Api.PASSPORT_LOGIN, http.getHttpHeader(), params).execute().body());
            SharedUtils.putValue(app(), "config", "token", reply.getJSONObject("data").getString("access_token"));
            SharedUtils.putValue(app(), "config", "isLogin", true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
