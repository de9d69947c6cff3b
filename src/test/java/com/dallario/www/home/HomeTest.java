/*
 * Drives the home tab of the main screen under Robolectric and checks that each kind of module
 * shows the server's data and opens the right screen. The private helpers build on one another.
 * modules finds the list of the resumed tab fragment. module scrolls a position into view and
 * waits for its view holder. openHomeTab selects a tab by title and waits until its list has rows.
 * opens taps a view and reads the id extra of the intent it starts. Some tests change the server's
 * store by reflection and put the old value back in a finally block, so later tests see the
 * original data.
 */
package com.dallario.www.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.CreateOrderActivity;
import com.dallario.www.home.ui.activity.GoodsDetailActivity;
import com.dallario.www.home.ui.activity.GoodsSeckillDetailActivity;
import com.dallario.www.home.ui.activity.nav.NavsGoodsActivity;
import com.dallario.www.home.ui.activity.sort.TypeSortActivity;
import com.dallario.www.home.ui.fragment.HomeFragment;
import com.dallario.www.mine.ui.activity.CouponCenterActivity;
import com.dallario.www.testing.MainScreenTestCase;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: the server's templated page and each kind of module on it, and a DIY page opened from it. */
public class HomeTest extends MainScreenTestCase {

    /** The list of modules of the home page's shown tab. */
    private static RecyclerView modules(MainActivity main) {
        // Walks the activity's fragments to the HomeFragment and then to its child fragments;
        // other children may exist, but only the resumed one is taken as the tab on screen.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (home instanceof HomeFragment) {
                for (Fragment tab : home.getChildFragmentManager().getFragments()) {
                    if (tab.isResumed()) {
                        return tab.requireView().findViewById(R.id.home_tab_rv);
                    }
                }
            }
        }
        // Reached when there is no HomeFragment or none of its children is resumed; the
        // AssertionError fails the test with this message.
        throw new AssertionError("no home tab shown");
    }

    /** Waits, letting frames pass (so changed lists are laid out), until the condition holds. */
    private static void waitLaidOut(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            // Each check first idles the main looper by 20 ms of simulated time, so posted layout
            // passes and scroll runnables run before the condition is read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The row of the shown tab's module at this position, scrolled into view. */
    private static View module(MainActivity main, int position) {
        RecyclerView rows = modules(main);
        // scrollToPosition only requests the scroll; the view holder exists only after a later
        // layout pass, which is why the wait follows.
        rows.scrollToPosition(position);
        waitLaidOut("module " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        // Looked up again rather than kept from the lambda; the finished wait guarantees the
        // holder is non-null here.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Selects the home page's tab with this title. */
    private static void openHomeTab(MainActivity main, String title) {
        TabLayout tabs = main.findViewById(R.id.mall_home_list_tablayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // contentEquals compares the title with the tab's CharSequence text without converting
            // it first.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                // Selecting only switches pages; the wait covers the new tab's modules loading and
                // the list adding children.
                waitFor("the tab " + title, () -> modules(main).getChildCount() > 0);
                return;
            }
        }
        // Only reached when no tab title matched; fail throws, so the method does not return
        // normally in that case.
        fail("no home tab " + title);
    }

    /** Taps the view; answers the goods id the screen it starts (of this class) is given. */
    private static String opens(View view, Class<?> screen) {
        click(view);
        // getNextStartedActivity takes a recorded start intent off the queue, so a start left over
        // from an earlier step would be read here instead.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing opened; expected " + screen.getSimpleName(), next);
        // Compares full class names, so a screen with the same simple name in another package does
        // not pass.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Null when the started screen got no "id" string extra; tests that only check which
        // screen opened ignore the answer.
        return next.getStringExtra("id");
    }

    @Test
    public void homeTabShowsTheServersTemplatedPage() {
        MainActivity main = openMain();
        TabLayout tabs = main.findViewById(R.id.mall_home_list_tablayout);
        // Five tabs are expected from the server's template; the loop then checks that each title
        // is on screen.
        assertEquals(5, tabs.getTabCount());
        for (String title : new String[]{"推荐", "服饰", "食品", "家居", "活动"}) {
            shown(main, title);
        }
        // The first tab's modules: the nav icons and the first goods of the goods list.
        shown(main, "凑单专区");
        // Shown only if the nav module has bound its icons.
        shown(main, "线下专区");
        // Position 3 of the first tab is the goods-list row; module scrolls it in before find
        // searches its subviews.
        View goods = module(main, 3);
        assertNotNull(find(goods, "纯棉短袖T恤"));
        assertNotNull(find(goods, "碎花连衣裙"));
        // A static field on MainActivity; it must still be shown after the checks scrolled the
        // list.
        assertTrue(MainActivity.viewpager.isShown());
    }

    @Test
    public void aDiyLinkOpensItsPage() {
        MainActivity main = openMain();
        // Tapping the item holding the DIY link's title is expected to start NavsGoodsActivity.
        click(item(shown(main, "线下专区")));
        NavsGoodsActivity page = nextActivity(NavsGoodsActivity.class);
        // Waits for a goods name that the page loads itself, so the checks below run after its
        // request has answered.
        waitShown(page, "门店咖啡兑换券");
        assertEquals("线下专区", text(page, R.id.home_nav_toobar_title));
        shown(page, "人民路门店");
        shown(page, "门店咖啡兑换券");
        shown(page, "进口挂耳咖啡");
        // The offline page greets with its notice.
        assertNotNull(latestDialog());
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void flashSaleGoodsSellAtTheirFlashPriceWhileTheSaleRuns() {
        // Sets up a logged-in user with an address before the flash-sale flow reaches the order
        // preview later in this test.
        loginNewUser();
        addAddress();
        MainActivity main = openMain();
        // Position 2 of the first tab is the flash-sale module; while the sale runs, its title
        // starts with the countdown prefix.
        View flash = module(main, 2);
        assertTrue(text(flash, R.id.home_tab_module_title).startsWith("距结束 "));
        View tea = item(find(flash, "明前龙井"));
        // Flash price and original price come from the server with two decimals after the currency
        // sign: 128.00 against 168.00.
        assertEquals("￥128.00", text(tea, R.id.mall_home_flash_one_price));
        assertEquals("￥168.00", text(tea, R.id.mall_home_flash_orgin_price));
        assertTrue(text(tea, R.id.goods_detail_flash_time).startsWith("剩余"));
        assertNotNull(find(flash, "陶瓷餐具套装"));
        // Its page: the flash price against the normal one and the flash stock; bought at the flash price.
        click(tea);
        GoodsSeckillDetailActivity page = nextActivity(GoodsSeckillDetailActivity.class);
        // The page fills its name from a request, and an empty name means the request has not
        // answered yet.
        waitFor("the flash-sale goods", () -> text(page, R.id.seckill_name).length() > 0);
        assertEquals("￥128.00", text(page, R.id.seckill_price));
        assertEquals("￥168.00", text(page, R.id.seckill_origin_price));
        assertEquals("仅剩5件", text(page, R.id.seckill_stock));
        click(page, R.id.seckill_buy);
        // The buy button opens the spec dialog; submitting it leads on to the order preview.
        Dialog sku = latestDialog();
        click(sku, R.id.btn_submit);
        // Waiting for the dialog to close makes sure the submit went through before the next
        // screen is read.
        waitFor("the order preview", () -> !sku.isShowing());
        CreateOrderActivity preview = nextActivity(CreateOrderActivity.class);
        // The preview must carry the flash price, not the normal 168.00.
        waitFor("the flash price", () -> "￥128.00".equals(text(preview, R.id.home_create_order_goods_price)));
        // The 活动 tab's miaosha block (time slot, category, flash rows) and flash goods row open the same page.
        openHomeTab(main, "活动");
        // Position 4 of the 活动 tab is the miaosha block.
        View miaosha = module(main, 4);
        // The first time-slot tab must read as digits followed by 点, for example "10点".
        assertTrue(((TabLayout) miaosha.findViewById(R.id.home_tab_miaosha_goods)).getTabAt(0).getText().toString().matches("\\d+点"));
        assertNotNull(find(miaosha, "限时秒杀"));
        // The leading spaces are part of the text shown in this row, so find needs them to match.
        View row = item(find(miaosha, "        明前龙井"));
        assertEquals("秒杀价￥128.00", text(row, R.id.mall_home_flash_price));
        assertEquals("15人已抢", text(row, R.id.mall_home_flash_sale));
        // Both kinds of flash row pass their goods id to the detail page: 13 for this row and 10
        // for the second flash goods item.
        assertEquals("13", opens(row, GoodsSeckillDetailActivity.class));
        // getChildAt(1) is the second laid-out child, which is the second item only while this
        // nested list is unscrolled.
        RecyclerView flashGoods = module(main, 5).findViewById(R.id.home_tab_module_rv);
        assertEquals("￥29.90", text(flashGoods.getChildAt(1), R.id.mall_home_goods_price));
        assertEquals("10", opens(flashGoods.getChildAt(1), GoodsSeckillDetailActivity.class));
        // The sale ends while the order screen is open: neither its submit nor the page's buy goes through.
        Object sale = ReflectionHelpers.<List<?>>getField(ReflectionHelpers.getField(server, "store"), "miaosha").get(0);
        long end = ReflectionHelpers.getField(sale, "end");
        // Moves the end one second into the past, so the sale counts as over without waiting for
        // it.
        ReflectionHelpers.setField(sale, "end", System.currentTimeMillis() - 1000);
        try {
            // This preview was opened while the sale ran, and now its submit must be refused.
            click(preview, R.id.home_craete_order_goods_commit);
            waitFor("the refused order", () -> "订单创建异常".equals(latestToast()));
            click(page, R.id.seckill_buy);
            click(latestDialog(), R.id.btn_submit);
            waitFor("the server's message", () -> "秒杀活动已结束".equals(latestToast()));
            // After the refused buy, the spec dialog stays open.
            assertTrue(latestDialog().isShowing());
            // No order of status 0 exists, so neither refused attempt made one.
            assertEquals(0, data("order/list", "status", "0").optJSONArray("list").length());
        } finally {
            // Restores the end even when an assertion above failed, so other tests still see a
            // running sale.
            ReflectionHelpers.setField(sale, "end", end);
        }
    }

    @Test
    public void pictureNavTagBargainAndShopModulesShowTheirData() {
        MainActivity main = openMain();
        openHomeTab(main, "活动");
        // The list's parent must have this fully opaque ARGB colour (alpha ff); the cast fails if
        // its background is not a plain colour drawable.
        assertEquals(0xfffff5f5, ((ColorDrawable) ((View) modules(main).getParent()).getBackground()).getColor());
        // The first child of module 1's nested list must open the coupon centre.
        opens(((ViewGroup) module(main, 1).findViewById(R.id.home_tab_module_rv)).getChildAt(0), CouponCenterActivity.class);
        View nav = module(main, 2);
        assertNotNull(find(nav, "女装"));
        // A nav icon opens the category sort screen.
        opens(item(find(nav, "厨房")), TypeSortActivity.class);
        View tags = module(main, 3);
        assertNotNull(find(tags, "热销"));
        assertNotNull(find(tags, "新品"));
        // Module 9 is the bargain module; the sold text is 已送出 followed by the count.
        View bargain = item(find(module(main, 9), "不粘炒锅"));
        assertEquals("已送出150", text(bargain, R.id.home_nav_bargain_sale_num));
        RecyclerView shops = module(main, 10).findViewById(R.id.home_tab_module_rv);
        // The first shop row's own nested list must hold three items.
        assertEquals(3, ((RecyclerView) shops.getChildAt(0).findViewById(R.id.mall_home_mch_user_rv)).getAdapter().getItemCount());
    }

    @Test
    public void groupBuyModulesShowTheirGroupsAndOpenTheirGoods() {
        MainActivity main = openMain();
        openHomeTab(main, "食品");
        // Searches the whole module list rather than a single position.
        View nuts = item(find(modules(main), "每日坚果礼盒"));
        assertEquals("3人团", text(nuts, R.id.mall_home_pingtuan_person));
        assertEquals("返3.00", text(nuts, R.id.mall_home_pingtuan_reward));
        // The sold count varies, so only digits are required.
        assertTrue(text(nuts, R.id.mall_home_pingtuan_sale_num).matches("\\d+"));
        openHomeTab(main, "活动");
        View shirt = item(find(module(main, 6), "牛津纺衬衫"));
        assertEquals("2人团", text(shirt, R.id.mall_home_pingtuan_group_count));
        assertEquals("￥79.00", text(shirt, R.id.mall_home_pingtuan_price));
        // 3 is the shirt's goods id; tapping the whole group module at position 8 must give the
        // same id.
        assertEquals("3", opens(shirt, GoodsDetailActivity.class));
        // Second child of the super-group module's nested list.
        View superGroup = ((ViewGroup) module(main, 7).findViewById(R.id.home_tab_module_rv)).getChildAt(1);
        assertEquals("￥68.00", text(superGroup, R.id.item_super_group_tv));
        assertEquals("3.00", text(superGroup, R.id.item_super_group_price_retrun));
        // The card view inside the item is tapped, not the item root.
        assertEquals("5", opens(superGroup.findViewById(R.id.item_super_group_card), GoodsDetailActivity.class));
        View group = module(main, 8);
        assertEquals("3", opens(group, GoodsDetailActivity.class));
    }

    @Test
    public void categoryModulesListEachCategorysGoods() {
        MainActivity main = openMain();
        openHomeTab(main, "活动");
        RecyclerView sort = module(main, 11).findViewById(R.id.home_tab_module_rv);
        // The first label's goods load after the row binds, so frames are run until they appear.
        waitLaidOut("the first label's goods", () -> find(sort, "碎花连衣裙") != null);
        assertNotNull(find(sort, "服饰"));
        assertNotNull(find(sort, "家居"));
        View pages = module(main, 12);
        assertNotNull(find(pages, "饮品"));
        assertNotNull(find(pages, "清洁"));
        // The first page's goods come in after the labels, so they are waited for separately.
        waitLaidOut("the first page's goods", () -> find(pages, "门店咖啡兑换券") != null);
        assertEquals("7", opens(item(find(pages, "门店咖啡兑换券")), GoodsDetailActivity.class));
        // Scrolled away and back, the cat-sort row is built again with its goods; a label tap still changes them.
        module(main, 0);
        RecyclerView again = module(main, 11).findViewById(R.id.home_tab_module_rv);
        waitLaidOut("the first label's goods again", () -> find(again, "碎花连衣裙") != null);
        ((TabLayout) again.findViewById(R.id.home_tab_sort_secound_labels)).getTabAt(1).select();
        // After label 1 is selected, the goods of the second label must replace the first label's
        // goods.
        waitLaidOut("the second label's goods", () -> find(again, "牛津纺衬衫") != null);
        assertEquals("3", opens(item(find(again, "牛津纺衬衫")), GoodsDetailActivity.class));
    }

    @Test
    public void pullingTheHomePageDownShowsTheServersNewPage() {
        MainActivity main = openMain();
        // The first goods entry in the server's store; renaming it shows whether the refresh
        // fetched the page again.
        Object tShirt = ReflectionHelpers.<List<?>>getField(ReflectionHelpers.getField(server, "store"), "goods").get(0);
        ReflectionHelpers.setField(tShirt, "name", "新款短袖T恤");
        try {
            // The drag goes to the list's parent, the layout that handles pulling down.
            pullDown((View) modules(main).getParent());
            // module is called again on each poll, because the refresh can rebuild the list.
            waitFor("the new page", () -> find(module(main, 3), "新款短袖T恤") != null);
        } finally {
            // Restores the name even on failure, so other tests still find the original T-shirt.
            ReflectionHelpers.setField(tShirt, "name", "纯棉短袖T恤");
        }
    }

    /** A finger drags the layout down from its top, well past its header, and lets go. */
    private static void pullDown(View layout) {
        // One timestamp serves as both down time and event time for every event.
        long now = SystemClock.uptimeMillis();
        // y runs 10, 110, … 1510, which makes 16 events: a DOWN, 14 MOVEs and an UP at 1510, a
        // drag of 1500 pixels.
        for (int y = 10; y <= 1510; y += 100) {
            MotionEvent e = MotionEvent.obtain(now, now, y == 10 ? MotionEvent.ACTION_DOWN
                    : y < 1510 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 100, y, 0);
            layout.dispatchTouchEvent(e);
            // Events obtained from the pool are given back once they are dispatched.
            e.recycle();
        }
    }
}
