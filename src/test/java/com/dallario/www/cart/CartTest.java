/*
 * Tests the cart tab of the main screen against the test server's cart. cartOfTwo adds two lines
 * through cart/add, opens the tab and waits for both rows. Each test then taps rows or buttons and
 * compares the shown texts, the tab badge, the toasts and the server's cart/list data. Row 0 is
 * the T-shirt and row 1 the cookies, as the title and total checks confirm.
 */
package com.dallario.www.cart;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.CreateOrderActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab: its lines, quantities, deletion, selection and total, and settling the selection. */
public class CartTest extends CartTestCase {

    /** A new user with T-shirt (白色 M, 59.00) x1 and cookies (39.90) x1 in the cart, on the cart tab. */
    private MainActivity cartOfTwo() {
        // Goods 1 with sku 101 and goods 6 with sku 601, one of each.
        loginNewUser();
        addToCart(1, 101, 1);
        addToCart(6, 601, 1);
        MainActivity main = openMain();
        openTab(main, "购物车");
        waitFor("the cart", () -> lines(main).getChildCount() == 2);
        return main;
    }

    private static ViewGroup lines(MainActivity main) {
        return main.findViewById(R.id.buy_car_rv);
    }

    private static View line(MainActivity main, int position, int id) {
        return lines(main).getChildAt(position).findViewById(id);
    }

    /**
     * The server groups cart lines, and only the first group is read. An empty group list gives an
     * empty array rather than a lookup on a missing group.
     */
    private static JSONArray serverCart() {
        JSONArray groups = data("cart/list").optJSONArray("list");
        return groups.length() == 0 ? new JSONArray() : groups.optJSONObject(0).optJSONArray("goods_list");
    }

    @Test
    public void listingChangingAQuantityAndDeletingALine() {
        MainActivity main = cartOfTwo();
        assertEquals("共2件宝贝", text(main, R.id.buy_car_goods_num));
        // The badge text carries one space on each side of the count.
        assertEquals(" 2 ", MainActivity.home_Tab_Buycar_count.getText().toString());
        assertEquals("纯棉短袖T恤", text(lines(main).getChildAt(0), R.id.item_shopping_trolley_title));
        waitFor("the recommended goods", () -> ((ViewGroup) main.findViewById(R.id.buy_car_goods_rv)).getChildCount() > 0);
        // Loading more (the refresh layout's pull-up step) appends the next 4 recommended goods;
        // the cart below still reloads after it.
        RecyclerView recommended = ((ViewGroup) main.findViewById(R.id.buy_car_goods_rv)).getChildAt(0).findViewById(R.id.home_tab_module_rv);
        // Three getParent calls climb from the cart's RecyclerView to the view whose loadMore is
        // called by reflection. Changing the layout nesting breaks this line.
        ReflectionHelpers.callInstanceMethod(lines(main).getParent().getParent().getParent(), "loadMore");
        // 8 is the first 4 recommended goods plus the next 4.
        waitFor("the next recommended goods", () -> recommended.getAdapter().getItemCount() == 8);

        click(line(main, 0, R.id.item_shopping_trolley_add));
        waitFor("the new quantity", () -> text(lines(main).getChildAt(0), R.id.item_shopping_trolley_num).equals("2"));
        // The server's line must also say 2, not only the shown number.
        assertEquals(2, serverCart().optJSONObject(0).optInt("num"));

        // Deletes row 1, the cookies, leaving one line on the server and " 1 " on the badge.
        click(line(main, 1, R.id.btn_delete));
        waitFor("the deletion", () -> "删除成功".equals(latestToast()) && lines(main).getChildCount() == 1);
        assertEquals(1, serverCart().length());
        waitFor("the badge", () -> MainActivity.home_Tab_Buycar_count.getText().toString().equals(" 1 "));
    }

    @Test
    public void theTotalFollowsTheSelection() {
        MainActivity main = cartOfTwo();
        // With nothing selected the total reads 0.0, while after deselecting everything it reads
        // 0.00 at the end. The asserts pin both formats.
        assertEquals("合计: ￥0.0", text(main, R.id.buy_car_all_money));
        click(line(main, 1, R.id.item_shopping_trolley_select_lin));
        // Only the cookies are selected: 39.90.
        assertEquals("合计: ￥39.90", text(main, R.id.buy_car_all_money));

        click(main, R.id.buy_car_check_all_iv);
        // Selecting all: 59.00 + 39.90 = 98.90.
        assertEquals("合计: ￥98.90", text(main, R.id.buy_car_all_money));
        click(line(main, 0, R.id.item_shopping_trolley_select_lin));
        // Deselecting the T-shirt leaves 39.90. Deselecting the cookies as well leaves 0.00, and
        // settling then only shows a toast.
        assertEquals("合计: ￥39.90", text(main, R.id.buy_car_all_money));
        click(line(main, 1, R.id.item_shopping_trolley_select_lin));
        assertEquals("合计: ￥0.00", text(main, R.id.buy_car_all_money));
        click(main, R.id.buy_car_commit);
        assertEquals("请选中商品", latestToast());
    }

    @Test
    public void settlingOpensTheOrderOfTheSelectedLines() {
        MainActivity main = cartOfTwo();
        click(main, R.id.buy_car_check_all_iv);
        click(main, R.id.buy_car_commit);
        // Committing starts the next screen only after a server reply, so the test waits until a
        // start is queued before taking it.
        waitFor("the preview", () -> shadowOf(app()).peekNextStartedActivity() != null);
        CreateOrderActivity order = previewed(nextActivity(CreateOrderActivity.class));
        ViewGroup goods = order.findViewById(R.id.home_create_order_goods_rv);
        waitFor("the goods", () -> goods.getChildCount() == 2);
        // The preview's total matches the cart total of 98.90 for both lines.
        assertEquals("￥98.90", text(order, R.id.home_create_order_total_pay));
    }
}
