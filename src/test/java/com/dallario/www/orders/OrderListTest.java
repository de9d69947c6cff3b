/*
 * Tests the order list screen: paging and refreshing without repeated orders, a paid order's card
 * and detail, confirming receipt from a card, and an in-store order with no logistics. openOrders
 * routes to the screen on a mode tab. firstCard returns the first card of the current tab's list
 * once it has loaded; both are static so other order tests reuse them. Paging is driven by calling
 * the refresh layout's loadMore and refresh methods by reflection and waiting for item counts.
 */
package com.dallario.www.orders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.constant.Api;
import com.dallario.www.mine.ui.activity.order.GoodsOrderActivity;
import com.dallario.www.mine.ui.activity.order.OrderDetailActivity;
import com.dallario.www.mine.ui.fragment.OrderFragment;
import com.dallario.www.testing.MallTestCase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

public class OrderListTest extends MallTestCase {

    /** The newest order card on the tab the orders screen opened on. */
    static View firstCard(GoodsOrderActivity orders) {
        ViewPager pager = orders.findViewById(R.id.goods_order_view_pager);
        // The current page's fragment is taken from the pager adapter's getItem, and that
        // fragment's view holds the list.
        OrderFragment tab = (OrderFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        RecyclerView list = tab.getView().findViewById(R.id.order_fragment_rv);
        waitFor("the orders", () -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    static GoodsOrderActivity openOrders(String mode) {
        ARouter.getInstance().build("/mine/goods_orders").withString("mode", mode).navigation();
        return nextActivity(GoodsOrderActivity.class);
    }

    @Test
    public void loadingMoreAfterARefreshOrAtTheEndRepeatsNoOrder() {
        loginNewUser();
        addAddress();
        // Fifteen orders of goods 6 are submitted: one page of ten plus five.
        for (int i = 0; i < 15; i++) {
            data(Api.ORDER_SUBMIT, "form_data", "{\"list\":[{\"mch_id\":0,\"goods_list\":[{\"id\":6,\"num\":1}]}]}");
        }
        GoodsOrderActivity orders = openOrders("待付款");
        View card = firstCard(orders);
        // The card's parent is the list, and the list's parent is the refresh layout whose methods
        // are called.
        RecyclerView list = (RecyclerView) card.getParent();
        View layout = (View) list.getParent();
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        // The list must hold 15 after loadMore, 10 after refresh and 15 again after another
        // loadMore, so a refresh restarts the paging.
        pull(layout, "loadMore", list, 15);
        pull(layout, "refresh", list, 10);
        pull(layout, "loadMore", list, 15);
        for (int end = 0; end < 2; end++) {
            // The toast record is cleared before each pull past the end, so each wait needs a new
            // end toast; the count must stay at 15 both times.
            ShadowToast.reset();
            ReflectionHelpers.callInstanceMethod(layout, "loadMore");
            waitFor("the end of the list", () -> "没有更多了".equals(latestToast()));
            assertEquals(15, list.getAdapter().getItemCount());
        }

        // an order cancelled on the 全部 tab: this tab, two pages in, reloads what it shows, and goes on after it
        RecyclerView all = page(orders, R.id.goods_order_view_pager, 0).findViewById(R.id.order_fragment_rv);
        waitFor("the 全部 tab", () -> all.getChildCount() > 0);
        click(all.getChildAt(0).findViewById(R.id.goods_order_evaluate));
        click(latestDialog(), R.id.btn_alert_tv_ok);
        // 14 means this tab reloaded the two pages it showed, without the cancelled order.
        waitFor("the reload without the cancelled order", () -> list.getAdapter().getItemCount() == 14);
        ShadowToast.reset();
        ReflectionHelpers.callInstanceMethod(layout, "loadMore");
        // The wait ends on the end toast or on any change in count, and the count must still be
        // 14, so the next load adds no repeated order.
        waitFor("the load-more", () -> "没有更多了".equals(latestToast()) || list.getAdapter().getItemCount() != 14);
        assertEquals(14, list.getAdapter().getItemCount());
    }

    /** Starts the refresh layout's step (as the user's pull does) and waits for the list to hold this many orders. */
    private static void pull(View layout, String step, RecyclerView list, int orders) {
        ReflectionHelpers.callInstanceMethod(layout, step);
        waitFor(step + " to " + orders + " orders", () -> list.getAdapter().getItemCount() == orders);
    }

    @Test
    public void aPaidOrderIsListedAsToShipAndOpensItsDetail() {
        loginAs("13800000001");
        String orderId = OrderSteps.paidOrder();
        String orderNo = OrderSteps.detail(orderId).optString("order_no");

        ARouter.getInstance().build("/mine/goods_orders").withString("mode", "待发货").navigation();
        // A controller is kept so the screen can be recreated below.
        ActivityController<GoodsOrderActivity> orders = nextActivityController(GoodsOrderActivity.class);
        View card = firstCard(orders.get());
        assertEquals("订单号:  " + orderNo, text(card, R.id.goods_order_no));
        assertEquals("待发货", text(card, R.id.goods_order_state));
        assertEquals("申请退款", text(card, R.id.goods_order_tuikuan));

        click(card.findViewById(R.id.goods_order_linear));
        OrderDetailActivity detail = nextActivity(OrderDetailActivity.class);
        waitFor("the order", () -> text(detail, R.id.order_detail_order_no).length() > 0);
        assertEquals(orderNo, text(detail, R.id.order_detail_order_no));
        assertEquals("待发货", text(detail, R.id.order_detail_title));
        assertEquals("申请退款", text(detail, R.id.order_detail_after_sale));

        // a rotation: each tab comes back with its title, and so with its orders
        orders.recreate();
        // The order number must show again after recreation.
        waitShown(orders.get(), "订单号:  " + orderNo);
    }

    @Test
    public void aShippedOrderIsConfirmedAsReceivedFromTheList() {
        loginAs("13800000001");
        String orderId = OrderSteps.paidOrder();
        OrderSteps.ship(orderId);

        View card = firstCard(openOrders("待收货"));
        assertEquals("待收货", text(card, R.id.goods_order_state));
        click(card.findViewById(R.id.goods_order_logistics));
        // The dialog's bottom button confirms receipt, after which the server's detail must have
        // is_confirm set to 1.
        click(latestDialog(), R.id.sure_goods_get_bottom_sure);
        waitFor("the confirmation", () -> "确认收货成功".equals(latestToast()));
        assertEquals(1, OrderSteps.detail(orderId).optInt("is_confirm"));
    }

    @Test
    public void aVerifiedAndReviewedInStoreOrderHasNoLogisticsToOpen() {
        loginAs("13800000001");
        // The order is verified while logged in as another account, then reviewed by the buyer
        // through order/appraise, so it is never shipped.
        String orderId = OrderSteps.paidInStoreOrder();
        loginAs("13800000003");
        call("order/order-clerk", "id", orderId);
        loginAs("13800000001");
        String line = OrderSteps.detail(orderId).optJSONArray("detail").optJSONObject(0).optString("id");
        call("order/appraise", "order_id", orderId, "appraiseData", "[{\"id\":" + line + ",\"content\":\"好\"}]");

        click(firstCard(openOrders("全部")).findViewById(R.id.goods_order_logistics));
        // With no shipment, tapping the card's logistics button must only show the "无物流信息" toast.
        assertEquals("无物流信息", latestToast());
    }
}
