/*
 * Drives the refund flow on the order screens against the mall server. Each test signs in seed
 * user 13800000001 and gets a paid order through OrderSteps. It then opens screens by their
 * ARouter routes and takes each started screen with nextActivity. The first test asks for a refund
 * from the order detail and withdraws it from the order list's card, reading cancel_status through
 * order/detail after each step (2 while pending, 0 after the withdrawal). The second test checks
 * the refusal when no reason is chosen, that the reason sheet survives a recreate, and what the
 * detail shows after the merchant grants the refund.
 */
package com.dallario.www.orders;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.mine.ui.activity.order.GoodsOrderActivity;
import com.dallario.www.mine.ui.activity.order.OrderDetailActivity;
import com.dallario.www.mine.ui.activity.order.RefundReasonActivity;
import com.dallario.www.testing.MallTestCase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RefundTest extends MallTestCase {

    /** Picks the first entry of the bottom sheet the screen showed under this tag, and confirms it if asked. */
    static void pickInSheet(FragmentActivity screen, String tag, int list, int confirm) {
        // sheet() looks the dialog fragment up by tag, so the screen must already be showing it
        // when this runs.
        View view = sheet(screen, tag);
        RecyclerView rows = view.findViewById(list);
        // A list id of 0 marks the refund-type sheet: its refund_type_received option is tapped
        // instead of a row. Otherwise the first laid-out row of the list is tapped.
        click(list == 0 ? view.findViewById(R.id.refund_type_received) : rows.getChildAt(0));
        // A confirm id of 0 means the tap on the entry is the whole choice, and no confirm button
        // is tapped.
        if (confirm != 0) {
            click(view.findViewById(confirm));
        }
    }

    /**
     * Opens the reason screen straight by route with the app's extras, and returns the controller
     * rather than the activity so a test can recreate the screen.
     */
    private static ActivityController<RefundReasonActivity> openCancelRefund(String orderId) {
        ARouter.getInstance().build("/mine/order_refund_reason").withString("refund_mode", "2")
                .withString("type", "1").withString("order_id", orderId).navigation();
        ActivityController<RefundReasonActivity> screen = nextActivityController(RefundReasonActivity.class);
        TextView price = screen.get().findViewById(R.id.refund_reason_total_price);
        // The total price stays empty until the screen's goods have loaded, so the screen is
        // returned only once it is filled.
        waitFor("the order's goods", () -> price.getText().length() > 0);
        return screen;
    }

    @Test
    public void aRefundIsAskedForFromTheDetailAndWithdrawn() {
        loginAs("13800000001");
        String orderId = OrderSteps.paidOrder();
        ARouter.getInstance().build("/mine/order_detail").withString("order_id", orderId).navigation();
        OrderDetailActivity detail = nextActivity(OrderDetailActivity.class);
        TextView afterSale = detail.findViewById(R.id.order_detail_after_sale);
        // The after-sale button reads 申请退款 only after the order has loaded; waitFor runs the main
        // looper, where replies arrive.
        waitFor("the order", () -> "申请退款".contentEquals(afterSale.getText()));

        click(afterSale);
        RefundReasonActivity reason = nextActivity(RefundReasonActivity.class);
        // Reads the screen's confirm_list field by reflection. Both it and the price must be
        // present before the cause row is tapped, so the tap acts on loaded data.
        waitFor("the reasons", () -> ReflectionHelpers.getField(reason, "confirm_list") != null
                && ((TextView) reason.findViewById(R.id.refund_reason_total_price)).length() > 0);
        click(reason, R.id.refund_reason_cause_linear);
        // Chooses the first reason and confirms it with the sheet's commit button.
        pickInSheet(reason, "select", R.id.refund_select_rv, R.id.refund_select_commit);
        click(reason, R.id.refund_reason_commit);
        // The screen finishes once the request went through. The toast and the server's
        // cancel_status of 2 then confirm it.
        waitFor("the request", reason::isFinishing);
        assertEquals("申请已提交", latestToast());
        assertEquals(2, OrderSteps.detail(orderId).optInt("cancel_status"));

        // After submitting, the app starts the order list, and the test expects the order just
        // paid as the first card.
        View card = OrderListTest.firstCard(nextActivity(GoodsOrderActivity.class));
        assertEquals("申请退款中", text(card, R.id.goods_order_state));
        click(card.findViewById(R.id.goods_order_linear));
        OrderDetailActivity pending = nextActivity(OrderDetailActivity.class);
        TextView withdraw = pending.findViewById(R.id.order_detail_after_sale);
        waitFor("the pending refund", () -> "取消退款".contentEquals(withdraw.getText()));
        click(withdraw);
        // Withdrawing asks for confirmation in a dialog, and only its OK button sends the request.
        click(latestDialog(), R.id.btn_alert_tv_ok);
        waitFor("the withdrawal", pending::isFinishing);
        assertEquals("已撤销申请", latestToast());
        assertEquals(0, OrderSteps.detail(orderId).optInt("cancel_status"));
    }

    @Test
    public void aRefundNeedsAReasonAndOnceGrantedTheDetailShowsTheCancelledOrder() {
        loginAs("13800000001");
        String orderId = OrderSteps.paidOrder();
        ActivityController<RefundReasonActivity> screen = openCancelRefund(orderId);
        RefundReasonActivity first = screen.get();

        // Submitting before any reason is chosen is refused with a toast, and the next line checks
        // that the server's order is untouched.
        click(first, R.id.refund_reason_commit);
        assertEquals("请选择退款原因", latestToast());
        assertEquals(0, OrderSteps.detail(orderId).optInt("cancel_status"));

        // a rotation while the reasons are shown: they come back with the screen
        waitFor("the reasons", () -> ReflectionHelpers.getField(first, "confirm_list") != null);
        click(first, R.id.refund_reason_cause_linear);
        // Counts the reasons in the open sheet so that the sheet restored after the recreate can
        // be compared with it.
        int reasons = ((RecyclerView) sheet(first, "select").findViewById(R.id.refund_select_rv)).getAdapter().getItemCount();
        // recreate() rebuilds the activity as a rotation does. From here screen.get() answers the
        // new instance, and first belongs to the old one.
        screen.recreate();
        RefundReasonActivity reason = screen.get();
        // Idling lets the restored dialog fragment come back and lay out before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消原因", text(sheet(reason, "select"), R.id.refund_select_dialog_title));
        assertEquals(reasons, ((RecyclerView) sheet(reason, "select").findViewById(R.id.refund_select_rv)).getAdapter().getItemCount());
        ((DialogFragment) reason.getSupportFragmentManager().findFragmentByTag("select")).dismiss();

        // The new instance loads its reasons and price again, so the wait is repeated on it before
        // the row is tapped.
        waitFor("the reasons", () -> ReflectionHelpers.getField(reason, "confirm_list") != null
                && ((TextView) reason.findViewById(R.id.refund_reason_total_price)).length() > 0);
        click(reason, R.id.refund_reason_cause_linear);
        pickInSheet(reason, "select", R.id.refund_select_rv, R.id.refund_select_commit);
        click(reason, R.id.refund_reason_commit);
        waitFor("the request", reason::isFinishing);
        // Grants the refund server-side as the merchant; call() asserts that the reply's code is
        // 0.
        call("admin/refund-agree", "id", orderId);
        ARouter.getInstance().build("/mine/order_detail").withString("order_id", orderId).navigation();
        OrderDetailActivity detail = nextActivity(OrderDetailActivity.class);
        TextView title = detail.findViewById(R.id.order_detail_title);
        waitFor("the cancelled order", () -> "订单取消成功、已退款".contentEquals(title.getText()));
        // The refunded total equals the 39.90 paid for the one biscuit.
        assertEquals("￥39.90", text(detail, R.id.order_detail_refund_total_price));
        // It never shipped: no 查看物流 (whose tap reads the first express record).
        assertFalse(detail.findViewById(R.id.order_detail_logistics).isShown());
    }
}
