/*
 * Pays a submitted order on the pay screen with each of three methods and checks the order's
 * `is_pay` flag afterwards. The helpers read the order id from the pay screen's intent and fetch
 * the balance and order detail from the API. A balance payment finishes the screen, opens the
 * order detail and lowers the balance. Each failure case leaves the order unpaid: too little
 * balance, a WeChat answer of user-cancel delivered through the SDK's message channel, and Alipay.
 */
package com.dallario.www.cart;

import android.os.Bundle;
import android.view.KeyEvent;

import com.dallario.www.R;
import com.dallario.www.home.ui.activity.PayOrderActivity;
import com.dallario.www.mine.ui.activity.order.OrderDetailActivity;
import com.dallario.www.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying an order from the pay screen: by balance, WeChat Pay and Alipay. */
public class PayTest extends CartTestCase {

    private static int orderOf(PayOrderActivity pay) {
        // The first id in the "order_list" extra, unboxed; the tests only use one-order checkouts.
        return pay.getIntent().getIntegerArrayListExtra("order_list").get(0);
    }

    private static BigDecimal balance() {
        // `BigDecimal` keeps the balance exact; `assertEquals` compares it with `equals`, which
        // checks scale as well as value.
        return new BigDecimal(data("user/user-info").optString("balance"));
    }

    private static JSONObject order(int id) {
        return data("order/detail", "id", "" + id).optJSONObject("detail");
    }

    @Test
    public void payingByBalanceMarksTheOrderPaidAndLowersTheBalance() {
        loginAs("13800000001");
        BigDecimal before = balance();
        // Goods 6 costs ￥39.90, and the balance after paying must be exactly that much lower.
        PayOrderActivity pay = submit(buyNow("buy", 6, 601));
        assertEquals("￥39.90", text(pay, R.id.home_pay_order_price));

        choose(pay, "余额支付");
        click(pay, R.id.home_pay_order_commit);
        // On success the pay screen finishes and opens the order's detail, whose title shows the
        // paid, awaiting-shipment state.
        waitFor("the payment", pay::isFinishing);

        OrderDetailActivity detail = nextActivity(OrderDetailActivity.class);
        waitFor("the order", () -> text(detail, R.id.order_detail_title).equals("待发货"));
        assertEquals(1, order(orderOf(pay)).optInt("is_pay"));
        assertEquals(before.subtract(new BigDecimal("39.90")), balance());
    }

    @Test
    public void balanceBelowTheAmountIsRefused() {
        loginNewUser();
        addAddress();
        // A new account's balance cannot cover ￥39.90, so the payment is refused with a toast and
        // the screen stays open.
        PayOrderActivity pay = submit(buyNow("buy", 6, 601));
        choose(pay, "余额支付");
        click(pay, R.id.home_pay_order_commit);
        waitFor("the answer", () -> "余额不足".equals(latestToast()));

        assertFalse(pay.isFinishing());
        assertEquals(0, order(orderOf(pay)).optInt("is_pay"));

        // The back key asks first; the screen stays until the user answers.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Activity handles the back key on its release, so both key events are sent before the
        // confirmation dialog is checked.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(latestDialog().isShowing());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void weChatPayEndsUnpaidWhenWeChatAnswersCancelled() {
        loginAs("13800000001");
        PayOrderActivity pay = submit(buyNow("buy", 6, 601));
        choose(pay, "微信支付");
        click(pay, R.id.home_pay_order_commit);
        // The loading dialog closes once the pay request has been made, and only then can WeChat's
        // answer arrive.
        waitFor("the pay request", () -> !latestDialog().isShowing());

        // WeChat answers through its SDK channel to the app's pay entry.
        PayResp resp = new PayResp();
        // A user-cancel response, serialised into the bundle the way the SDK sends it.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        WXPayEntryActivity entry = nextActivity(WXPayEntryActivity.class);

        // The entry screen finishes once it has handled the answer, while the pay screen and the
        // unpaid order remain.
        assertTrue(entry.isFinishing());
        assertFalse(pay.isFinishing());
        assertEquals(0, order(orderOf(pay)).optInt("is_pay"));
    }

    @Test
    public void alipayEndsUnpaid() {
        loginAs("13800000001");
        PayOrderActivity pay = submit(buyNow("buy", 6, 601));
        choose(pay, "支付宝支付");
        click(pay, R.id.home_pay_order_commit);
        // Under test the Alipay attempt fails: the pay screen finishes, a failure toast is shown,
        // and the order stays unpaid.
        waitFor("Alipay's answer", pay::isFinishing);

        assertEquals("支付失败", latestToast());
        assertEquals(0, order(orderOf(pay)).optInt("is_pay"));
    }
}
