package com.dallario.www.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.constant.Api;
import com.dallario.www.home.ui.activity.CreateOrderActivity;
import com.dallario.www.home.ui.activity.PayOrderActivity;
import com.dallario.www.http.ApiService;
import com.dallario.www.http.HttpManager;
import com.dallario.www.testing.MallTestCase;
import com.dallario.www.util.SharedUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;

import static org.junit.Assert.assertNotNull;

/** Cart, checkout and pay tests: users, the server's state through the app's own client, the order screens. */
abstract class CartTestCase extends MallTestCase {
    private static int users;

    protected static ApiService api() {
        return HttpManager.getInstants().initRetrofit();
    }

    protected static HashMap<String, String> header() {
        return HttpManager.getInstants().getHttpHeader();
    }

    protected static HashMap<String, String> params(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The reply of a call made now, on this thread. */
    protected static JSONObject call(Call<String> call) {
        try {
            return new JSONObject(call.execute().body());
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The data of a server path, as the signed-in user. */
    protected static JSONObject get(String path, String... keyValues) {
        return call(api().getPayments(path, header(), params(keyValues))).optJSONObject("data");
    }

    /** A new account (SMS login with a new number registers it: no address, no balance, the new-user coupon). */
    protected void signUpNewUser() {
        String mobile = String.format("1390%07d", (System.nanoTime() / 1000 + ++users) % 10_000_000);
        JSONObject sent = call(api().getPhoneCode(Api.PASSPORT_SMS_CAPTCHA, header(), params("mobile", mobile, "pic_captcha", "x")));
        JSONObject login = call(api().login(Api.PASSPORT_LOGIN, header(), params("type", "captcha", "mobile", mobile,
                "captcha", server.lastSmsCode(mobile), "validate_code_id", sent.optJSONObject("data").optString("validate_code_id"))));
        SharedUtils.putValue(app(), "config", "token", login.optJSONObject("data").optString("access_token"));
        SharedUtils.putValue(app(), "config", "isLogin", true);
    }

    protected static void addAddress() {
        call(api().InsertAddress("user/address-save", header(), params("id", "0", "name", "小王", "mobile", "13911112222",
                "province", "浙江省", "city", "杭州市", "district", "西湖区", "detail", "文二路1号", "is_default", "1")));
    }

    protected static void addToCart(int goodsId, int skuId, int num) {
        call(api().addGoodToCar("cart/add", header(), params("goods_id", "" + goodsId, "attr", "" + skuId, "num", "" + num, "mch_id", "0")));
    }

    /** The order screen as "buy now" opens it for one goods (form_data as the buy sheet builds it). */
    protected static CreateOrderActivity buyNow(String type, int goodsId, int skuId) {
        return buyNow(type, goodsId, skuId, "");
    }

    /** extra: more form_data members, e.g. the points flag the buy sheet sets for goods with points. */
    protected static CreateOrderActivity buyNow(String type, int goodsId, int skuId, String extra) {
        String json = "{\"list\":[{\"mch_id\":0,\"goods_list\":[{\"id\":" + goodsId + ",\"num\":1,\"goods_attr_id\":" + skuId
                + ",\"attrs\":[]}],\"distance\":0,\"remark\":\"0\",\"send_type\":\"express\",\"user_coupon_id\":\"0\","
                + "\"order_forms\":[]" + extra + "}],\"address_id\":0" + (type.equals("only") ? ",\"sign\":\"clerk\"" : "") + "}";
        ARouter.getInstance().build("/home/createorder").withString("json", json).withString("type", type).navigation();
        return previewed(nextActivity(CreateOrderActivity.class));
    }

    protected static CreateOrderActivity previewed(CreateOrderActivity order) {
        waitFor("the order preview", () -> text(order, R.id.home_create_order_goods_pay).length() > 0);
        return order;
    }

    /** Submits the order and follows to the pay screen, once it shows the amount and the ways to pay. */
    protected static PayOrderActivity submit(CreateOrderActivity order) {
        click(order, R.id.home_craete_order_goods_commit);
        waitFor("the order to be created", order::isFinishing);
        PayOrderActivity pay = nextActivity(PayOrderActivity.class);
        waitFor("the amount", () -> ((ViewGroup) pay.findViewById(R.id.home_pay_order_rv)).getChildCount() > 0);
        return pay;
    }

    /** Taps the pay screen's row of a way to pay. */
    protected static void choose(PayOrderActivity pay, String way) {
        ViewGroup rows = pay.findViewById(R.id.home_pay_order_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.pay_order_title)).getText().toString().equals(way)) {
                click(row.findViewById(R.id.pay_order_select));
                return;
            }
        }
        throw new AssertionError("no way to pay " + way);
    }

    protected static String text(android.app.Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }
}
