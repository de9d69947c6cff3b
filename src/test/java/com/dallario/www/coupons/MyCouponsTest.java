/*
 * Tests the my-coupons screen, where the user's coupons are split into pager tabs by state. `tab`
 * selects a page, waits until its list holds exactly the expected number of rows and returns their
 * titles. It reuses `CouponCenterTest`'s helpers to receive coupons and to find rows. One test
 * receives two coupons in the centre and sees them unused. Another receives a coupon by API,
 * follows it to the goods it applies to, buys with it and sees it move to used. The last opens the
 * sign-up gift dialog and lands on my coupons with the new-user coupon. Each screen change waits
 * for its list before reading it.
 */
package com.dallario.www.coupons;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.CreateOrderActivity;
import com.dallario.www.home.ui.activity.GoodsDetailActivity;
import com.dallario.www.home.ui.activity.PayOrderActivity;
import com.dallario.www.home.ui.activity.SearchDetailActivity;
import com.dallario.www.login.ui.activity.BindInvateCodeActivity;
import com.dallario.www.mine.ui.activity.CouponCenterActivity;
import com.dallario.www.mine.ui.activity.MyCouponsActivity;
import com.dallario.www.testing.MallTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.dallario.www.coupons.CouponCenterTest.openCenter;
import static com.dallario.www.coupons.CouponCenterTest.receiveButton;
import static com.dallario.www.coupons.CouponCenterTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My coupons (/mine/my_coupons): what the user received, by tab. */
public class MyCouponsTest extends MallTestCase {

    /** The coupon names a tab of my coupons lists (0 unused, 1 used, 2 expired), once loaded. */
    static List<String> tab(MyCouponsActivity mine, int index, int expected) {
        RecyclerView list = pagerList(mine, index);
        // The count must match exactly, so a tab that loads more or fewer rows makes the test wait
        // and then fail.
        waitFor("the coupon tab", () -> list.getChildCount() == expected);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.coupon_item_title));
        }
        return names;
    }

    private static RecyclerView pagerList(MyCouponsActivity mine, int index) {
        ViewPager pager = mine.findViewById(R.id.coupon_view_pager);
        // Selecting the page first makes sure its fragment has a view before `requireView` reads
        // it.
        pager.setCurrentItem(index);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).requireView().findViewById(R.id.coupons_rv);
    }

    @Test
    public void receivedCouponsShowUnderUnused() {
        loginNewUser();
        CouponCenterActivity center = openCenter();
        click(receiveButton(center, "服饰满100减20"));
        // Receiving shows a dialog naming the coupon; it is closed before the second coupon is
        // received.
        waitFor("the received dialog", () -> latestDialog() != null && latestDialog().isShowing());
        assertEquals("服饰满100减20", text(latestDialog(), R.id.get_coupon_name));
        click(latestDialog(), R.id.user_coupon_close);

        click(receiveButton(center, "坚果专享券"));
        // The wait also checks the name, so the earlier dialog cannot satisfy it.
        waitFor("the second received dialog", () -> latestDialog().isShowing()
                && "坚果专享券".equals(text(latestDialog(), R.id.get_coupon_name)));
        // The row's button turns to the received label once the centre reloads.
        waitFor("the list shows it received", () -> "已领取".contentEquals(receiveButton(center, "坚果专享券").getText()));
        // This dialog button leads on to the my-coupons screen.
        click(latestDialog(), R.id.get_coupon_btn);

        MyCouponsActivity mine = nextActivity(MyCouponsActivity.class);
        // Three unused rows: the two just received and one more the new account holds.
        List<String> unused = tab(mine, 0, 3);
        assertTrue(unused.toString(), unused.contains("服饰满100减20") && unused.contains("坚果专享券"));
    }

    @Test
    public void aCouponUsedAtCheckoutMovesToUsed() {
        loginNewUser();
        addAddress();
        // Receives coupon 3 through the API, leaving two unused coupons to wait for.
        call("coupon/receive", "coupon_id", "3");

        ARouter.getInstance().build("/mine/my_coupons").navigation();
        MyCouponsActivity mine = nextActivity(MyCouponsActivity.class);
        tab(mine, 0, 2);
        RecyclerView unused = pagerList(mine, 0);
        // On my coupons, the row's button opens a search for the goods the coupon applies to, with
        // one result.
        click(row(unused, "坚果专享券").findViewById(R.id.enable_coupon_btn_get));

        SearchDetailActivity goodsForCoupon = nextActivity(SearchDetailActivity.class);
        RecyclerView results = goodsForCoupon.findViewById(R.id.search_detail_rv);
        waitFor("the goods the coupon is for", () -> results.getChildCount() == 1);
        click(results.getChildAt(0));
        GoodsDetailActivity goods = nextActivity(GoodsDetailActivity.class);
        waitFor("the goods page", () -> goods.findViewById(R.id.goods_commodity_name) != null
                && "每日坚果礼盒".contentEquals(((TextView) goods.findViewById(R.id.goods_commodity_name)).getText()));
        // Buying opens the spec dialog; submitting it closes the dialog and opens the order
        // preview.
        click(goods, R.id.goods_good_buy_linear);
        Dialog sku = latestDialog();
        click(sku, R.id.btn_submit);
        waitFor("the order preview", () -> !sku.isShowing());

        CreateOrderActivity order = nextActivity(CreateOrderActivity.class);
        TextView pay = order.findViewById(R.id.home_create_order_goods_pay);
        // The coupon sheet is opened only after the preview has loaded its total.
        waitFor("the order's total", () -> pay.length() > 0);
        click(order, R.id.home_create_order_goods_coupon_linear);
        ViewPager sheet = ((DialogFragment) order.getSupportFragmentManager().findFragmentByTag("create"))
                .requireView().findViewById(R.id.goods_coupon_list_vp);
        ViewGroup usable = ((FragmentPagerAdapter) sheet.getAdapter()).getItem(0).requireView().findViewById(R.id.coupon_enable_rv);
        waitFor("the usable coupons", () -> usable.getChildCount() > 0);
        click(row(usable, "坚果专享券"));
        // The coupon takes 8.0 off this order, and submitting then finishes the order screen and
        // opens the pay screen.
        waitFor("the coupon's discount", () -> "- ￥8.0".contentEquals(((TextView) order.findViewById(R.id.home_create_order_coupon_msg)).getText()));
        click(order, R.id.home_craete_order_goods_commit);
        waitFor("the order", order::isFinishing);
        nextActivity(PayOrderActivity.class);

        ARouter.getInstance().build("/mine/my_coupons").navigation();
        mine = nextActivity(MyCouponsActivity.class);
        // After the order, the coupon is on the used tab, and the unused tab is down to one row.
        assertTrue(tab(mine, 1, 1).contains("坚果专享券"));
        assertFalse(tab(mine, 0, 1).contains("坚果专享券"));
    }

    @Test
    public void theNewUserCouponShownAfterSignUpOpensMyCoupons() {
        loginNewUser();
        // The route's "coupon" extra is the gift amount the screen shows on arrival.
        ARouter.getInstance().build("/login/bindCode").withString("coupon", "10.00").withString("from", "").navigation();
        nextActivity(BindInvateCodeActivity.class);
        Dialog gift = latestDialog();
        assertTrue(gift.isShowing());
        assertEquals("￥10.00", text(gift, R.id.new_user_coupon_dialog_price));
        // The gift dialog's button closes it and opens my coupons.
        click(gift, R.id.new_user_coupon_dialog_get);
        assertFalse(gift.isShowing());
        MyCouponsActivity mine = nextActivity(MyCouponsActivity.class);
        // The unused tab then lists exactly the new-user coupon.
        assertEquals("[新人专享券]", tab(mine, 0, 1).toString());
    }
}
