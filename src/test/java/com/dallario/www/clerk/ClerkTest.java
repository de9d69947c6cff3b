/*
 * Runs the in-store verification flow across two accounts. The customer creates and pays an
 * in-store order through `OrderSteps`; the clerk account opens the verification screen from the
 * service entries and confirms the order. The order's row moves from the to-verify tab to the
 * verified tab, and the tab title's count drops. `row` scans one tab's list for the order number
 * and returns null when the row is absent, so it serves both for waiting for a row and for
 * checking that it left. The customer then sees the order awaiting review, and a plain customer
 * has no verification entry.
 */
package com.dallario.www.clerk;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.mine.ui.activity.clerk.ClerkListEditActivity;
import com.dallario.www.mine.ui.activity.order.OrderDetailActivity;
import com.dallario.www.orders.OrderSteps;
import com.dallario.www.testing.MainScreenTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The store clerk (seed 13800000003 of store 1) verifies a customer's in-store order. */
public class ClerkTest extends MainScreenTestCase {

    /** The row of this order in the clerk screen's tab (0 to verify, 1 verified), or null. */
    private static View row(ClerkListEditActivity screen, int tab, String orderNo) {
        // `page` yields the view of the given pager tab; only rows already laid out in its list
        // are searched.
        RecyclerView rows = page(screen, R.id.mine_clerk_list_vp, tab).findViewById(R.id.clear_fm_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Row labels carry the order number right after the colon, with no space.
            if (text(rows.getChildAt(i), R.id.goods_order_no).equals("订单号:" + orderNo)) {
                return rows.getChildAt(i);
            }
        }
        // Null while the list is still loading, or after the order has moved to the other tab.
        return null;
    }

    @Test
    public void theClerkVerifiesAPaidInStoreOrderAndTheCustomerSeesItDone() {
        loginAs("13800000001");
        // Created while logged in as the customer, who owns the order.
        String orderId = OrderSteps.paidInStoreOrder();
        String orderNo = OrderSteps.detail(orderId).optString("order_no");

        loginAs("13800000003");
        tapService("核销管理");
        ClerkListEditActivity clerk = nextActivity(ClerkListEditActivity.class);
        waitFor("the order to verify", () -> row(clerk, 0, orderNo) != null);
        assertEquals("黄油曲奇饼干", text(row(clerk, 0, orderNo), R.id.goods_order_info_good_name));
        TabLayout tabs = clerk.findViewById(R.id.mine_clerk_list_tab);
        // Strips every non-digit from the tab title, e.g. "待核销 (3)" becomes 3, to get the count
        // before verifying.
        int before = Integer.parseInt(tabs.getTabAt(0).getText().toString().replaceAll("\\D", ""));

        // The row's logistics button is the verify action here; it first asks for confirmation in
        // a dialog.
        click(row(clerk, 0, orderNo).findViewById(R.id.goods_order_logistics));
        assertEquals("确认要核销该订单吗", text(latestDialog(), R.id.tv_alert_tv_content));
        click(latestDialog(), R.id.btn_alert_tv_ok);
        waitFor("the verification", () -> "订单已核销".equals(latestToast()));
        waitFor("the verified order", () -> row(clerk, 1, orderNo) != null);
        assertNull(row(clerk, 0, orderNo));
        // After one verification the title reads the old count minus one, e.g. 3 becomes "待核销
        // (2)".
        waitFor("the new count", () -> tabs.getTabAt(0).getText().toString().equals("待核销 (" + (before - 1) + ")"));

        loginAs("13800000001");
        ARouter.getInstance().build("/mine/order_detail").withString("order_id", orderId).navigation();
        OrderDetailActivity detail = nextActivity(OrderDetailActivity.class);
        TextView title = detail.findViewById(R.id.order_detail_title);
        waitFor("the order", () -> title.getText().length() > 0);
        // Back as the customer, the verified order is in the review state and its main button
        // offers a review.
        assertEquals("待评价", title.getText().toString());
        assertEquals("去评价", text(detail, R.id.order_detail_commit));
    }

    @Test
    public void onlyAClerkHasTheVerificationEntry() {
        loginAs("13800000001");
        MainActivity main = openMine();
        // The customer account sees the distribution entry but not the verification one.
        assertNotNull(service(main, "分销管理"));
        assertNull(service(main, "核销管理"));
    }
}
