package com.dallario.www.mine;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.MainActivity;
import com.dallario.www.R;

import com.google.gson.Gson;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.CodeVerityBean;
import com.dallario.www.enitry.LoginBean;
import com.dallario.www.enitry.MineUserInfoBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.testing.MallTestCase;
import com.dallario.www.util.SharedUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import org.robolectric.shadows.ShadowActivity;

import retrofit2.Call;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine tests: a fresh user for a test that changes the account, and the account as the server keeps it. */
abstract class MineTestCase extends MallTestCase {

    /** Registers a new mobile by SMS login (the app's calls) and keeps it signed in as the login screen does. */
    String signInFreshUser() {
        String mobile = String.format("139%08d", new Random().nextInt(100_000_000));
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "captcha");
        params.put("mobile", mobile);
        params.put("validate_code_id", sendSms(mobile));
        params.put("captcha", server.lastSmsCode(mobile));
        HttpManager http = HttpManager.getInstants();
        LoginBean bean = new Gson().fromJson(call(http.initRetrofit().login(Api.PASSPORT_LOGIN, http.getHttpHeader(), params)),
                LoginBean.class);
        SharedUtils.putValue(app(), "config", "token", bean.getData().access_token);
        SharedUtils.putValue(app(), "config", "isLogin", true);
        SharedUtils.putValue(app(), "IM", "mobile", mobile);
        return mobile;
    }

    /** Has the server text a code to the mobile; returns its validate_code_id. */
    static String sendSms(String mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpManager http = HttpManager.getInstants();
        return new Gson().fromJson(call(http.initRetrofit().getPhoneCode(Api.PASSPORT_SMS_CAPTCHA, http.getHttpHeader(), params)),
                CodeVerityBean.class).getData().validate_code_id;
    }

    /** The signed-in user as user/user-info answers. */
    static MineUserInfoBean.DataBean account() {
        HttpManager http = HttpManager.getInstants();
        return new Gson().fromJson(call(http.initRetrofit().getUserInfo(Api.USER_USER_INFO, http.getHttpHeader())),
                MineUserInfoBean.class).getData();
    }

    /** The main screen as the start screen opens it, on its Mine tab once the account has loaded. */
    static MainActivity openMine() {
        ARouter.getInstance().build("/home/home/main").navigation();
        waitFor("the main screen", () -> true);
        MainActivity main = nextActivity(MainActivity.class);
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("我的".contentEquals(((TextView) bar.getChildAt(i).findViewById(R.id.main_tab_title)).getText())) {
                click(bar.getChildAt(i));
            }
        }
        waitFor("the Mine page", () -> main.findViewById(R.id.mine_user_userinfo_rela).isShown()
                || main.findViewById(R.id.mine_user_no_login_rela).isShown());
        return main;
    }

    /** Hands what the called screen set back to its caller, as Android does when it finishes. */
    static void returnResult(Activity caller, ShadowActivity.IntentForResult request, Activity called) {
        assertTrue(called.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String call(Call<String> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
