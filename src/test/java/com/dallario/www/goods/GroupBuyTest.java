/*
 * Covers group buying in two tests. The first joins an open group from goods 3, after checking
 * that a pull to refresh leaves the open groups polled exactly once per 13 s. It then goes through
 * the join dialog and SKU sheet to an order preview of type join_group_buy. The second builds
 * three outcomes with two funded buyers. It makes a full group on goods 3, an open one on goods 5
 * and a failed one on goods 5. It then checks the balance and the tabs of My Group Buys. newBuyer,
 * groupBuy and rows set up and read this state.
 */
package com.dallario.www.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.constant.Api;
import com.dallario.www.home.ui.activity.CreateOrderActivity;
import com.dallario.www.home.ui.activity.GoodsDetailActivity;
import com.dallario.www.mine.ui.activity.order.GroupBuyOrderActivity;
import com.dallario.www.orders.OrderSteps;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group buying: joining an open group from the goods page, and my group buys filed by how they ended. */
public class GroupBuyTest extends GoodsTesting {

    @Test
    public void joiningAnOpenGroupGoesToTheOrderPreview() throws InterruptedException {
        loginNewUser();
        GoodsDetailActivity page = openGoods("3");
        assertEquals("普通拼单", text(page, R.id.goods_good_buy));
        RecyclerView groups = page.findViewById(R.id.goods_pindan_auto_roll_rv);
        // The open groups arrive asynchronously; the 去拼单 button marks them as shown.
        waitFor("the open groups", () -> find(groups, "去拼单") != null);

        // after a pull to refresh the open groups are asked for again every 13 s, once
        RecyclerView.Adapter<?> before = groups.getAdapter();
        // The refresh rebuilds the open-groups adapter, so a new adapter instance shows that the
        // refresh completed.
        ReflectionHelpers.callInstanceMethod(page.findViewById(R.id.refresh_layout_base), "refresh");
        waitFor("the open groups again", () -> groups.getAdapter() != before);
        AtomicInteger asked = new AtomicInteger();
        // countRequests returns the runnable that undoes the counting, and the finally block runs
        // it.
        Runnable restore = countRequests(Api.GROUP_BYING_ACTIVITY, asked);
        try {
            RecyclerView.Adapter<?> shown = groups.getAdapter();
            // Advancing exactly 13 s triggers one poll, seen as yet another adapter.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
            waitFor("the next ask", () -> groups.getAdapter() != shown);
            // The short real sleep gives any extra request time to arrive before the count is
            // read, so a count of 1 rules out the old poll still running next to the new one.
            Thread.sleep(300);
            assertEquals(1, asked.get());
        } finally {
            restore.run();
        }
        click(find(groups, "去拼单"));
        // The join dialog only appears once the group's details have loaded, so the test waits for
        // its commit button.
        waitFor("the group", () -> latestDialog() != null && latestDialog().findViewById(R.id.join_group_commit) != null);
        Dialog join = latestDialog();
        assertEquals("参与 推广达人 的拼单", text(join, R.id.join_group_title));
        click(join, R.id.join_group_commit);
        Dialog sku = latestDialog();
        // The default SKU is submitted as-is.
        click(sku, R.id.btn_submit);
        waitFor("the order preview", () -> !sku.isShowing());
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("join_group_buy", preview.getStringExtra("type"));
        // The activity id is a quoted string "1" in the preview JSON.
        assertTrue(preview.getStringExtra("json").contains("\"group_buying_activity_id\":\"1\""));
    }

    /** A new user with an address and 300.00 in the balance. */
    private static void newBuyer() {
        loginNewUser();
        addAddress();
        // The recharge is keyed by the user id taken from the user info, so it credits the buyer
        // just logged in.
        call("admin/recharge", "id", data(Api.USER_USER_INFO).optString("id"), "price", "300");
    }

    /** Buys the goods as a group buy (joining the activity, or 0 to start one) and pays; returns the activity id. */
    private static String groupBuy(int goodsId, String activityId) {
        // An activity id of 0 starts a new group and any other joins that group. It is spliced in
        // unquoted, so it must be numeric text.
        String orderId = OrderSteps.paidOrder("{\"sign\":\"group_buying\",\"list\":[{\"mch_id\":0,\"group_buying_activity_id\":"
                + activityId + ",\"goods_list\":[{\"id\":" + goodsId + ",\"num\":1}]}]}");
        // The activity id is read from the paid order's detail, so a later buyer can join it.
        return OrderSteps.detail(orderId).optJSONObject("group_buying_activity").optString("activity_id");
    }

    /** The rows of tab i of my group buys, once they have come. */
    private static RecyclerView rows(GroupBuyOrderActivity mine, int tab, int count) {
        RecyclerView rows = page(mine, R.id.group_buy_view_pager, tab).findViewById(R.id.mine_group_rv);
        // The tab's rows load asynchronously, so the test waits for the exact count before
        // returning.
        waitFor("tab " + tab, () -> rows.getChildCount() == count);
        return rows;
    }

    @Test
    public void myGroupBuysAreFiledByTheirOutcome() {
        newBuyer();
        // The first buyer opens a group on goods 3; the second buyer joins it below, which gives
        // the won outcome.
        String full = groupBuy(3, "0");
        newBuyer();
        groupBuy(3, full);
        // This goods 5 group is left open; the next one is failed through the admin call, which
        // refunds it and pays the reward.
        groupBuy(5, "0");
        call("admin/group-fail", "id", groupBuy(5, "0"));
        // 300 - 79.00 - 68.00 - 68.00, then the failed group's 68.00 back and its 3.00 reward.
        assertEquals("156.00", data(Api.USER_USER_INFO).optString("balance"));

        ARouter.getInstance().build("/mine/order_group_buying").navigation();
        GroupBuyOrderActivity mine = nextActivity(GroupBuyOrderActivity.class);
        View open = rows(mine, 0, 1).getChildAt(0);
        assertEquals("进行中", text(open, R.id.group_goods_order_state));
        // On an open row this button shows the reward dialog instead of logistics.
        click(open.findViewById(R.id.group_goods_order_logistics));
        assertEquals("拼不中平台现金奖励至少3.00元", text(latestDialog(), R.id.show_group_reward_num));
        View won = rows(mine, 1, 1).getChildAt(0);
        assertEquals("已拼中", text(won, R.id.group_goods_order_state));
        // A won group shows no reward line.
        assertFalse(won.findViewById(R.id.group_goods_order_reward).isShown());
        View lost = rows(mine, 2, 1).getChildAt(0);
        assertEquals("未拼中，已退款", text(lost, R.id.group_goods_order_state));
        assertEquals("支付金额￥68.00已原路返回", text(lost, R.id.group_goods_order_logistics));
        assertEquals("奖励金额 ￥3.00", text(lost, R.id.group_goods_order_reward));
        // Only the count of two rows is checked on tab 3.
        rows(mine, 3, 2);
    }
}
