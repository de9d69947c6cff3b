/*
 * Tests after-sales for a shipped order: asking for a return from the order detail, finding it in
 * the after-sale list, and filling in the return shipment form. It also checks how that form
 * handles a missing tracking number and a refund the server doesn't know. Orders are set up
 * through OrderSteps, and each screen is reached by route or by tapping through. The server's
 * order detail is read back to confirm what each step saved.
 */
package com.dallario.www.orders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.mine.ui.activity.AfterSaleActivity;
import com.dallario.www.mine.ui.activity.order.OrderDetailActivity;
import com.dallario.www.mine.ui.activity.order.OrderRefundActivity;
import com.dallario.www.mine.ui.activity.order.RefundDetailActivity;
import com.dallario.www.mine.ui.activity.order.RefundReasonActivity;
import com.dallario.www.mine.ui.activity.order.UserLogisticsActivity;
import com.dallario.www.testing.MallTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AfterSaleTest extends MallTestCase {

    @Test
    public void aReturnIsAskedForSeenInAfterSalesAndShippedBack() {
        loginAs("13800000001");
        // A paid order that has been shipped is the state in which the detail offers an after-sale
        // button.
        String orderId = OrderSteps.paidOrder();
        OrderSteps.ship(orderId);

        ARouter.getInstance().build("/mine/order_detail").withString("order_id", orderId).navigation();
        OrderDetailActivity order = nextActivity(OrderDetailActivity.class);
        TextView afterSaleButton = order.findViewById(R.id.order_detail_after_sale);
        // The detail loads asynchronously; once the commit button reads "确认收货", the after-sale
        // button's text can be checked.
        waitFor("the order", () -> "确认收货".contentEquals(((TextView) order.findViewById(R.id.order_detail_commit)).getText()));
        assertEquals("申请售后", afterSaleButton.getText().toString());
        click(afterSaleButton);
        OrderRefundActivity chooser = nextActivity(OrderRefundActivity.class);
        RecyclerView goods = chooser.findViewById(R.id.order_refund_goods_rv);
        // The order has one goods line, and the chooser must list it before its goods row is
        // tapped.
        waitFor("the order's goods", () -> goods.getAdapter().getItemCount() == 1);
        click(chooser, R.id.order_refund_goods);
        RefundReasonActivity reason = nextActivity(RefundReasonActivity.class);
        // The reason screen is treated as ready once its private have_confirm_list field is set
        // and the total price label is filled.
        waitFor("the reasons", () -> ReflectionHelpers.getField(reason, "have_confirm_list") != null
                && ((TextView) reason.findViewById(R.id.refund_reason_total_price)).length() > 0);
        click(reason, R.id.refund_reason_content_linear);
        // The first sheet is picked with 0 for both view ids; the cause sheet is picked with its
        // list and commit ids.
        RefundTest.pickInSheet(reason, "type", 0, 0);
        click(reason, R.id.refund_reason_cause_linear);
        RefundTest.pickInSheet(reason, "select", R.id.refund_select_rv, R.id.refund_select_commit);
        click(reason, R.id.refund_reason_commit);
        waitFor("the request", reason::isFinishing);
        JSONObject refund = OrderSteps.detail(orderId).optJSONArray("detail").optJSONObject(0).optJSONObject("refund");
        assertEquals(2, refund.optInt("type"));
        assertEquals(1, refund.optInt("status"));

        ARouter.getInstance().build("/mine/service_after_sale").navigation();
        AfterSaleActivity afterSale = nextActivity(AfterSaleActivity.class);
        RecyclerView cases = afterSale.findViewById(R.id.after_sale_rv);
        // The child count is polled, rather than the adapter count, so the first row's view exists
        // before it is read.
        waitFor("the after-sale list", () -> cases.getChildCount() > 0);
        View first = cases.getChildAt(0);
        // The label has two spaces after the colon, as on the order list cards.
        assertEquals("订单号:  " + OrderSteps.detail(orderId).optString("order_no"),
                text(first, R.id.goods_order_no));
        assertEquals("退款申请中", text(first, R.id.goods_order_state));

        click(first.findViewById(R.id.goods_order_linear));
        RefundDetailActivity detail = nextActivity(RefundDetailActivity.class);
        View send = detail.findViewById(R.id.refund_detail_send);
        // The send-back button only becomes visible once the refund has loaded.
        waitFor("the refund", () -> send.getVisibility() == View.VISIBLE);
        click(send);
        UserLogisticsActivity form = nextActivity(UserLogisticsActivity.class);
        type(form, R.id.refund_logistics_danorder, "YT20260001");
        type(form, R.id.refund_logistics_phone, "13800000001");
        type(form, R.id.refund_logistics_remark, "圆通速递");
        click(form, R.id.refund_logistics_commit);
        waitFor("the return shipment", () -> {
            // Each poll advances the main looper by 500 ms, so delayed work can run before the
            // form finishes.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return form.isFinishing();
        });
        // The form must finish with result code 951, which returnResult later hands to the refund
        // detail.
        assertEquals(951, shadowOf(form).getResultCode());
        refund = OrderSteps.detail(orderId).optJSONArray("detail").optJSONObject(0).optJSONObject("refund");
        // The tracking number, remark and phone are saved as express_no, express and customer_name
        // respectively.
        assertEquals("YT20260001", refund.optString("express_no"));
        assertEquals("圆通速递", refund.optString("express"));
        assertEquals("13800000001", refund.optString("customer_name"));

        returnResult(detail, form);
        // After the result, the detail reloads and hides the send button.
        waitFor("the reload", () -> send.getVisibility() == View.GONE);
    }

    @Test
    public void aReturnShipmentNeedsATrackingNumber() {
        loginAs("13800000001");
        ARouter.getInstance().build("/mine/refund_logistics").withString("id", "1").navigation();
        UserLogisticsActivity form = nextActivity(UserLogisticsActivity.class);
        type(form, R.id.refund_logistics_phone, "13800000001");
        type(form, R.id.refund_logistics_remark, "圆通速递");

        click(form, R.id.refund_logistics_commit);
        // With no tracking number, the form refuses before any request is sent.
        assertEquals("请填写物流单号", latestToast());
        assertTrue(!form.isFinishing());

        // There is no refund 1: the server refuses, and the form stays open with its message.
        type(form, R.id.refund_logistics_danorder, "YT20260001");
        click(form, R.id.refund_logistics_commit);
        waitFor("the refusal", () -> "订单不存在".equals(latestToast()));
        // Three seconds of looper time pass after the refusal, so any delayed finish would have
        // run before the form is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!form.isFinishing());
    }
}
