/*
 * Exercises the bundle pool against the mall server, on its DIY page and on a bundle goods page.
 * The helpers open page 2 by route and wait for its goods list, find a goods card by title, and
 * add goods through the card's button and the sku sheet. They also wait for the bottom bar's
 * right-hand text, and open the pool sheet once it lists a given number of lines. The first test
 * fills the pool to three pieces across both screens, removes a line and checks out. The second
 * covers the refusals: an empty pool, a quantity below one, a server refusal of an edit, and a
 * piece beyond the rule.
 */
package com.dallario.www.pick;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.CreateOrderActivity;
import com.dallario.www.home.ui.activity.GoodsPickDetailActivity;
import com.dallario.www.home.ui.activity.PayOrderActivity;
import com.dallario.www.home.ui.activity.nav.NavsGoodsActivity;
import com.dallario.www.testing.MallTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bundle pool ("99元任选3件") on its DIY page and a bundle goods page: the pool sheet, the bar's count and price, checkout. */
public class PickPoolTest extends MallTestCase {

    /** The DIY bundle page (page 2), as the home page's "凑单专区" link opens it, once its goods show. */
    static NavsGoodsActivity openPickPage() {
        // The page arrives through the router, so the started screen is taken with nextActivity.
        ARouter.getInstance().build("/home/navs_goods").withString("page_id", "2").navigation();
        NavsGoodsActivity page = nextActivity(NavsGoodsActivity.class);
        // The list view is looked up again on each pass and checked for null first, because it may
        // not exist until the page's data arrives.
        waitFor("the bundle goods", () -> page.findViewById(R.id.home_pick_goods_rv) != null
                && ((ViewGroup) page.findViewById(R.id.home_pick_goods_rv)).getChildCount() > 0);
        return page;
    }

    /** The bundle goods card with this name on the page. */
    static View card(NavsGoodsActivity page, String name) {
        // Only laid-out children of the recycler view are searched, so a card scrolled off screen
        // is not found.
        ViewGroup cards = page.findViewById(R.id.home_pick_goods_rv);
        for (int i = 0; i < cards.getChildCount(); i++) {
            // Titles are trimmed before comparing, so stray spaces around a card's title still
            // match.
            if (text(cards.getChildAt(i), R.id.mall_home_goods_title).trim().equals(name)) {
                return cards.getChildAt(i);
            }
        }
        // Failing with an AssertionError makes a missing goods item fail the test rather than
        // return null.
        throw new AssertionError("no bundle goods " + name);
    }

    /** Adds num of a single-sku bundle goods to the pool through its card's button and the sku sheet. */
    static void addToPool(NavsGoodsActivity page, String name, int num) {
        // Remembers the latest dialog before the tap, so the wait below can tell the new sku sheet
        // from any earlier one.
        Dialog before = latestDialog();
        click(card(page, name).findViewById(R.id.mall_home_goods_pick_btn));
        waitFor("the sku sheet", () -> latestDialog() != before && latestDialog().isShowing());
        Dialog sku = latestDialog();
        assertEquals("加入凑单池", text(sku, R.id.btn_submit));
        // Taps plus num - 1 times, taking the sheet's own count as the first piece: once for num
        // 2, never for num 1.
        for (int n = 1; n < num; n++) {
            click(sku, R.id.btn_sku_quantity_plus);
        }
        click(sku, R.id.btn_submit);
    }

    static void waitForBar(NavsGoodsActivity page, String right) {
        // The bar's right-hand text reads 已选N件 below the rule and 去结算 once the rule is met, as the
        // tests expect.
        waitFor("the bundle bar to show " + right, () -> right.equals(text(page, R.id.home_tab_pick_right_tv)));
    }

    /** The pool sheet the bar opens, once it lists the pool. */
    static View openPool(NavsGoodsActivity page, int lines) {
        // Tapping the bar opens the sheet under tag pick. The wait needs exactly lines rows, so 0
        // waits for an empty pool.
        click(page, R.id.home_tab_pick_bottom_linear);
        View sheet = sheet(page, "pick");
        ViewGroup list = sheet.findViewById(R.id.bottomsheet_detail_rv);
        waitFor("the pool's lines", () -> list.getChildCount() == lines);
        return sheet;
    }

    @Test
    public void fillingThePoolToTheRuleThenCheckingItOut() {
        loginNewUser();
        // Checkout needs a default address, which this test's fresh user does not have yet.
        addAddress();
        NavsGoodsActivity page = openPickPage();
        addToPool(page, "黄油曲奇饼干", 2);
        waitForBar(page, "已选2件");

        // Tapping the card's link area opens the goods page instead of adding to the pool.
        click(card(page, "陶瓷餐具套装").findViewById(R.id.mall_home_link_goods_rela));
        GoodsPickDetailActivity goods = nextActivity(GoodsPickDetailActivity.class);
        // The decor view holds the bottom bar, so the bar's texts are read through it.
        View bar = goods.getWindow().getDecorView();
        waitFor("the goods page", () -> "陶瓷餐具套装".equals(text(bar, R.id.goods_commodity_name)));
        // The goods page's bar already counts the two biscuits added on the DIY page.
        assertEquals("已选2件", text(bar, R.id.home_tab_pick_right_tv));
        click(goods, R.id.home_tab_pick_addto_pool);
        Dialog sku = latestDialog();
        assertEquals("加入凑单池", text(sku, R.id.btn_submit));
        click(sku, R.id.btn_submit);
        // The third piece meets the rule. The right-hand text turns to 去结算, the count moves to
        // right_count, and the price shows ￥99.0.
        waitFor("the pool to meet the rule", () -> "去结算".equals(text(bar, R.id.home_tab_pick_right_tv)));
        assertEquals("已选3件", text(bar, R.id.home_tab_pick_right_count));
        assertEquals("￥99.0", text(bar, R.id.home_tab_pick_bottom_price));

        click(goods, R.id.home_tab_pick_bottom_linear);
        View sheet = sheet(goods, "pick");
        ViewGroup list = sheet.findViewById(R.id.bottomsheet_detail_rv);
        // Two lines are expected: the biscuits at x2 and the tableware set.
        waitFor("the pool's lines", () -> list.getChildCount() == 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.item_shopping_trolley_title).equals("陶瓷餐具套装")) {
                click(list.getChildAt(i).findViewById(R.id.btn_delete));
            }
        }
        waitFor("the pool without it", () -> list.getChildCount() == 1);
        // Only the biscuits remain, still at their quantity of 2.
        assertEquals("x2", text(list.getChildAt(0), R.id.item_shopping_trolley_num));
        waitFor("the bar's count", () -> "已选2件".equals(text(bar, R.id.home_tab_pick_right_tv)));

        click(sheet.findViewById(R.id.home_pick_order_commit));
        // The order screen starts after a server reply. peekNextStartedActivity leaves the intent
        // in place for nextActivity to take.
        waitFor("the bundle's order screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        CreateOrderActivity order = nextActivity(CreateOrderActivity.class);
        assertEquals("pick", order.getIntent().getStringExtra("type"));
        TextView pay = order.findViewById(R.id.home_create_order_goods_pay);
        waitFor("the order's total", () -> pay.length() > 0);
        click(order, R.id.home_craete_order_goods_commit);
        waitFor("the order", order::isFinishing);
        nextActivity(PayOrderActivity.class);
        // Once ordered, the pool no longer lists the biscuits.
        assertFalse(request("plugin/pick/cart/list").contains("黄油曲奇饼干"));
    }

    @Test
    public void thePoolTakesNoMoreThanTheRuleAndChecksOutOnlyWithGoods() {
        loginNewUser();
        NavsGoodsActivity page = openPickPage();
        // A fresh user starts with an empty pool, so the bar shows 已选0件.
        waitForBar(page, "已选0件");
        click(card(page, "陶瓷餐具套装").findViewById(R.id.mall_home_link_goods_rela));
        View goods = nextActivity(GoodsPickDetailActivity.class).getWindow().getDecorView();
        waitFor("the goods page's bar", () -> "已选0件".equals(text(goods, R.id.home_tab_pick_right_tv)));
        // The pool is opened on the DIY page, which stays alive behind the goods page.
        View sheet = openPool(page, 0);
        click(sheet.findViewById(R.id.home_pick_order_commit));
        // Checking out an empty pool is refused with a toast.
        waitFor("the empty pool's refusal", () -> "请先选择商品".equals(latestToast()));
        click(sheet.findViewById(R.id.bottomsheet_detail_close));

        addToPool(page, "陶瓷餐具套装", 1);
        waitForBar(page, "已选1件");
        // Below the rule, the bar's right-hand part is not clickable.
        assertFalse(page.findViewById(R.id.home_tab_pick_right_linear).isClickable());
        sheet = openPool(page, 1);
        View line = ((ViewGroup) sheet.findViewById(R.id.bottomsheet_detail_rv)).getChildAt(0);
        // Lowering a quantity of 1 is refused locally with a toast.
        click(line.findViewById(R.id.item_shopping_trolley_minus));
        assertEquals("数量不能少于1件", latestToast());
        // Swaps the cart/edit route's handler for one that refuses. The finally block restores it
        // even if the wait fails, so later calls reach the real handler.
        Runnable restore = serverRefuses("plugin/pick/cart/edit", "库存不足");
        try {
            click(line.findViewById(R.id.item_shopping_trolley_add));
            // String.valueOf covers the case of no toast yet, and endsWith allows for text ahead
            // of the reason.
            waitFor("the refused edit", () -> String.valueOf(latestToast()).endsWith("库存不足"));
        } finally {
            restore.run();
        }
        // After the refusal, the line keeps its quantity of 1.
        assertEquals("x1", text(line, R.id.item_shopping_trolley_num));
        click(sheet.findViewById(R.id.bottomsheet_detail_close));

        addToPool(page, "黄油曲奇饼干", 2);
        // One set plus two biscuits makes three pieces, which meets the rule.
        waitForBar(page, "去结算");
        // Clearing the toasts keeps an earlier toast from satisfying the next wait.
        ShadowToast.reset();
        addToPool(page, "陶瓷餐具套装", 1);
        waitFor("the rule's refusal", () -> "凑单商品最多选择3件".equals(latestToast()));
        // After the refusal, the sku sheet stays open.
        assertTrue(latestDialog().isShowing());
        // the pool still holds 1 + 2
        assertTrue(request("plugin/pick/cart/list").contains("\"num\":1"));
    }
}
