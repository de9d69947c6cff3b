/*
 * Covers the points mall: exchanging points for a coupon, the spending ledger, and the list of
 * orders paid with points. `openMall` waits for the exchangeable coupons. `points` parses the
 * balance text on the mall screen, and `exchangeFirst` taps and confirms the first row still
 * offered for exchange, then returns that row's price. The tests compare the balance before and
 * after, read the ledger's spending tab, and submit an order with points through the API so that
 * the exchanges screen has a row. They then switch its tab to the goods that take points.
 */
package com.dallario.www.coupons;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.dallario.www.R;
import com.dallario.www.integral.IntegralConversionActivity;
import com.dallario.www.integral.IntegralDetailActivity;
import com.dallario.www.integral.IntegralHomeActivity;
import com.dallario.www.integral.adapter.IntegralGoodsAdapter;
import com.dallario.www.mine.ui.activity.order.OrderDetailActivity;
import com.dallario.www.testing.MallTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The points mall (/mine/integral): exchanging points for a coupon, its ledger, and my exchanges. */
public class IntegralMallTest extends MallTestCase {

    private static IntegralHomeActivity openMall() {
        ARouter.getInstance().build("/mine/integral").navigation();
        IntegralHomeActivity mall = nextActivity(IntegralHomeActivity.class);
        RecyclerView coupons = mall.findViewById(R.id.integral_coupon_rv);
        waitFor("the coupons to exchange", () -> coupons.getChildCount() > 0);
        return mall;
    }

    private static int points(IntegralHomeActivity mall) {
        // Parses the balance text as a whole number; any other text makes `parseInt` throw.
        return Integer.parseInt(text(mall, R.id.integral_count));
    }

    /** Taps the first coupon row still to be exchanged, confirms, and returns its price in points. */
    private static int exchangeFirst(IntegralHomeActivity mall) {
        RecyclerView coupons = mall.findViewById(R.id.integral_coupon_rv);
        for (int i = 0; i < coupons.getChildCount(); i++) {
            View row = coupons.getChildAt(i);
            TextView button = row.findViewById(R.id.goods_gourp_btn_top);
            // Only rows whose button still reads as exchangeable are used; rows already exchanged
            // are skipped.
            if ("立即兑换".contentEquals(button.getText())) {
                // The price is read before the tap, since the row may change once the exchange
                // succeeds.
                String price = text(row, R.id.item_integral_coupon_count);
                click(button);
                click(latestDialog(), R.id.btn_alert_tv_ok);
                // The price text is a number followed by a fixed suffix, e.g. "500积分兑换" gives 500.
                return Integer.parseInt(price.replace("积分兑换", ""));
            }
        }
        // Every loaded row was already exchanged, or the list had no rows.
        throw new AssertionError("no coupon left to exchange");
    }

    @Test
    public void exchangingACouponLowersThePointsAndAddsALedgerLine() {
        loginAs("13800000001");
        IntegralHomeActivity mall = openMall();
        waitFor("the points", () -> points(mall) > 0);
        int before = points(mall);
        int price = exchangeFirst(mall);
        // The exchange is asynchronous, so the wait ends only when the balance equals the old
        // balance minus the price, e.g. 1000 − 500 = 500.
        waitFor("the points after the exchange", () -> points(mall) == before - price);
        assertEquals("兑换成功", latestToast());

        click(mall, R.id.integral_exchange);
        IntegralDetailActivity ledger = nextActivity(IntegralDetailActivity.class);
        TabLayout tabs = ledger.findViewById(R.id.integral_list_tab);
        // The ledger's second tab lists spending; its newest line is the exchange, with a minus
        // sign and the same price.
        tabs.getTabAt(1).select();
        RecyclerView lines = ledger.findViewById(R.id.integral_list_rv);
        waitFor("the spending lines", () -> lines.getChildCount() > 0);
        View first = lines.getChildAt(0);
        assertEquals("积分兑换优惠券", text(first, R.id.item_integral_title));
        assertEquals("- ", text(first, R.id.item_integral_add_or_delete));
        assertEquals(price + "积分", text(first, R.id.item_integral_content));
    }

    @Test
    public void tooFewPointsIsRefusedAndNothingIsTaken() {
        loginNewUser();
        IntegralHomeActivity mall = openMall();
        // Clears old toasts so only this exchange's answer can end the wait.
        ShadowToast.reset();
        exchangeFirst(mall);
        waitFor("the refusal", () -> "领取失败".equals(latestToast()));
        // A new account has no points; the refused exchange leaves the balance at 0.
        assertEquals(0, points(mall));
    }

    @Test
    public void myExchangesListTheOrdersPaidWithPointsAndTheGoodsThatTakePoints() {
        loginAs("13800000001");
        // Checkout form for one item of goods 1 with attribute 101, sent by express with points on
        // and no address or coupon.
        String form = "{\"list\":[{\"mch_id\":0,\"goods_list\":[{\"id\":1,\"num\":1,\"goods_attr_id\":101,\"attrs\":[]}],"
                + "\"distance\":0,\"remark\":\"0\",\"send_type\":\"express\",\"user_coupon_id\":\"0\",\"order_forms\":[],"
                + "\"use_integral\":1}],\"address_id\":0}";
        // The submit answer holds a `queue_id` when the order was accepted for processing.
        assertTrue(request("order/submit", "form_data", form).contains("queue_id"));

        IntegralHomeActivity mall = openMall();
        click(mall, R.id.integral_mine_exchange);
        IntegralConversionActivity mine = nextActivity(IntegralConversionActivity.class);
        RecyclerView rows = mine.findViewById(R.id.integral_list_rv);
        waitFor("the orders paid with points", () -> rows.getChildCount() > 0);
        View first = rows.getChildAt(0);
        assertEquals("纯棉短袖T恤", text(first, R.id.item_integral_convet_title));
        // The exchanges list shows the order's mixed price, the same 500 points plus 54.00 as the
        // checkout preview.
        assertEquals("500积分+54.00元", text(first, R.id.item_integral_convet_content));
        click(first);
        nextActivity(OrderDetailActivity.class);

        ((TabLayout) mine.findViewById(R.id.integral_list_tab)).getTabAt(1).select();
        // Switching tabs replaces the list's adapter, so the wait also checks the adapter type;
        // otherwise the old rows could satisfy the count.
        waitFor("the goods that take points", () -> rows.getAdapter() instanceof IntegralGoodsAdapter && rows.getChildCount() == 2);
        assertEquals("纯棉短袖T恤", text(rows.getChildAt(0), R.id.integral_goods_title));
        assertEquals("500积分", text(rows.getChildAt(0), R.id.integral_goods_price));
    }
}
