package com.dallario.www.goods;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dallario.www.R;
import com.dallario.www.constant.Api;
import com.dallario.www.home.ui.activity.GoodsDetailActivity;
import com.dallario.www.http.HttpManager;
import com.dallario.www.testing.MallTestCase;
import com.dallario.www.testing.host.MallHost;
import com.dallario.www.util.SharedUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** What the goods tests share: a new user, the goods page, the server's answers, views found by text. */
abstract class GoodsTesting extends MallTestCase {
    private static final AtomicInteger nextMobile = new AtomicInteger((int) (System.nanoTime() % 10_000_000));

    /** Registers a new user by SMS code (the server's "sent" code) and keeps the token as the app does. */
    static void signUpNewUser() {
        String mobile = String.format("137%08d", nextMobile.incrementAndGet());
        HashMap<String, String> sms = new HashMap<>();
        sms.put("mobile", mobile);
        String id = data(call(HttpManager.getInstants().initRetrofit().getPhoneCode(Api.PASSPORT_SMS_CAPTCHA,
                HttpManager.getInstants().getHttpHeader(), sms))).get("validate_code_id").getAsString();
        HashMap<String, String> login = new HashMap<>();
        login.put("type", "captcha");
        login.put("mobile", mobile);
        login.put("validate_code_id", id);
        login.put("captcha", MallHost.server().lastSmsCode(mobile));
        String token = data(call(HttpManager.getInstants().initRetrofit().login(Api.PASSPORT_LOGIN,
                HttpManager.getInstants().getHttpHeader(), login))).get("access_token").getAsString();
        SharedUtils.putValue(app(), "config", "token", token);
        SharedUtils.putValue(app(), "config", "isLogin", true);
    }

    /** The signed-in user's view of a server path: the reply's data. */
    static JsonObject serverData(String path, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return data(call(HttpManager.getInstants().initRetrofit().getHomeListData(path, HttpManager.getInstants().getHttpHeader(), params)));
    }

    private static String call(retrofit2.Call<String> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject data(String body) {
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    /** Opens the goods page by its route, as the app's goods lists do, and waits for its data. */
    static GoodsDetailActivity openGoods(String id) {
        ARouter.getInstance().build("/home/home/goodsDetail").withString("id", id).withString("type", "").navigation();
        GoodsDetailActivity page = nextActivity(GoodsDetailActivity.class);
        // The loading placeholder stands in for the page's body until the goods arrive.
        waitFor("the goods detail", () -> page.findViewById(R.id.goods_commodity_name) != null
                && text(page, R.id.goods_commodity_name).length() > 0);
        return page;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root that shows this text (e.g. a SKU value or a list row's button). */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
