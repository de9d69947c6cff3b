/*
 * Exercises the goods detail page against the test server. It checks the loaded fields, a chosen
 * SKU going into the cart, a favourite appearing in and leaving My Collection, receiving a coupon,
 * bottom sheets surviving a recreate, sharing, the full-screen banner viewer, the comments screen
 * and the recent-buyers list that turns over four at a time. Each test opens the page through
 * openGoods or goodsPage, which wait for the goods name. Server state is checked by reading it
 * back with data or call rather than trusting the UI alone.
 */
package com.dallario.www.goods;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallario.www.R;
import com.dallario.www.home.adapter.GoodsDetailLatelyBuyAdapter;
import com.dallario.www.home.ui.activity.GoodsCommentActivity;
import com.dallario.www.home.ui.activity.GoodsDetailActivity;
import com.dallario.www.home.ui.activity.ImageListActivity;
import com.dallario.www.mine.ui.activity.GoodsCollectionActivity;
import com.dallario.www.util.ClickUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods page and what the user does there. */
public class GoodsDetailTest extends GoodsTesting {

    @Test
    public void showsTheServersGoods() {
        // openGoods returns only once the name has text, so the other fields are read from the
        // loaded goods and not from placeholders.
        GoodsDetailActivity page = openGoods("1");
        assertEquals("纯棉短袖T恤", text(page, R.id.goods_commodity_name));
        assertEquals("￥59.00", text(page, R.id.goods_commodity_price));
        assertEquals("已售120件", text(page, R.id.goods_commodity_buy_count));
        assertEquals("七天无理由·包邮", text(page, R.id.goods_detail_hite_tv));
    }

    @Test
    public void chosenSkuGoesIntoTheCart() {
        loginNewUser();
        GoodsDetailActivity page = openGoods("1");
        click(page, R.id.goods_linear_buycar);
        Dialog sku = latestDialog();
        assertEquals("加入购物车", text(sku, R.id.btn_submit));
        click(find(sku.getWindow().getDecorView(), "黑色"));
        click(find(sku.getWindow().getDecorView(), "L"));
        // The quantity starts at 1, so one press of plus makes the line's num 2, which is checked
        // below.
        click(sku, R.id.btn_sku_quantity_plus);
        click(sku, R.id.btn_submit);
        waitFor("the cart's answer", () -> !sku.isShowing());
        assertEquals("加入购物车成功", latestToast());
        // Reads the server's cart back: the first shop group's first goods line, which for a
        // freshly created user can only be this test's line.
        JSONObject line = data("cart/list").optJSONArray("list").optJSONObject(0).optJSONArray("goods_list").optJSONObject(0);
        // 104 is the attribute id of the 黑色 + L combination, so this proves the chosen SKU and not
        // the default one was sent.
        assertEquals(104, line.optInt("attr_id"));
        assertEquals(2, line.optInt("num"));
    }

    @Test
    public void favouriteShowsInMyCollection() {
        loginNewUser();
        GoodsDetailActivity page = openGoods("2");
        // Goods 2 starts out not favourited for the new user, so the click below must flip the
        // label to 已收藏.
        assertEquals("收藏", text(page, R.id.joe_good_collect));
        click(page, R.id.joe_good_collect);
        waitFor("the favourite", () -> text(page, R.id.joe_good_collect).equals("已收藏"));

        ARouter.getInstance().build("/mine/collect").navigation();
        GoodsCollectionActivity collection = nextActivity(GoodsCollectionActivity.class);
        RecyclerView list = collection.findViewById(R.id.goods_collect_rv);
        // The collection loads asynchronously; waiting for any item first keeps the exact count of
        // 1 from racing the load.
        waitFor("my favourites", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(find(list, "碎花连衣裙"));

        // removing it empties the list; a new favourite elsewhere shows in the list again
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        // The long press opens a confirm dialog; its OK removes the favourite.
        list.getChildAt(0).performLongClick();
        click(latestDialog(), R.id.btn_alert_tv_ok);
        // An empty collection hides the RecyclerView (GONE) rather than showing zero rows.
        waitFor("the empty list", () -> list.getVisibility() == View.GONE);
        GoodsDetailActivity other = openGoods("3");
        click(other, R.id.joe_good_collect);
        // The collection screen is still alive from earlier, so this checks that it picks up a
        // favourite made on another goods page without being reopened.
        waitFor("the new favourite", () -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void couponIsReceivedFromTheGoodsPage() {
        loginNewUser();
        GoodsDetailActivity page = openGoods("1");
        click(page, R.id.goods_receive_layout);
        RecyclerView coupons = sheet(page, "create").findViewById(R.id.bottomsheet_detail_rv);
        // The row is kept so that the same coupon's button text can be checked after the receipt.
        View row = item(find(coupons, "服饰满100减20"));
        click(find(row, "立即领取"));
        waitFor("the coupon", () -> "领取成功".equals(latestToast()));
        assertEquals("服饰满100减20", text(latestDialog(), R.id.get_coupon_name));
        assertEquals("已领取", text(row, R.id.enable_coupon_btn_get));
        // Status "1" asks the server for the user's coupons of that status; the coupon's name must
        // appear there, not only in the UI.
        assertTrue(data("coupon/user-coupon", "status", "1").toString().contains("服饰满100减20"));
    }

    @Test
    public void itsSheetsComeBackAfterARotation() {
        // The controller, not just the activity, is needed so the page can be recreated below.
        ActivityController<GoodsDetailActivity> page = goodsPage("1");
        click(page.get(), R.id.goods_detail_hite_linear);
        // The services count is captured before the recreate so the restored sheet can be compared
        // against it.
        int services = ((RecyclerView) sheet(page.get(), "hite_fm").findViewById(R.id.bottom_hite_rv)).getAdapter().getItemCount();
        click(page.get(), R.id.goods_receive_layout);

        // recreate runs a configuration-change style teardown and rebuild; idling the main looper
        // lets the restored sheets attach and bind before they are read.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(services, ((RecyclerView) sheet(page.get(), "hite_fm").findViewById(R.id.bottom_hite_rv)).getAdapter().getItemCount());
        // The coupon sheet opened after the services sheet must also come back with its coupon
        // listed.
        assertNotNull(find(sheet(page.get(), "create").findViewById(R.id.bottomsheet_detail_rv), "服饰满100减20"));
    }

    @Test
    public void shareOpensTheShareSheetWithTheGoodsLink() {
        GoodsDetailActivity page = openGoods("1");
        click(page, R.id.toolbar_share);
        Dialog share = latestDialog();
        assertEquals("纯棉短袖T恤", text(share, R.id.share_goods_name));
        click(share, R.id.share_wechat_layout);
        // The share channel starts a system chooser, so the real send intent is the one wrapped in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must carry the goods detail path and goods_id=1, so that a link opened
        // elsewhere returns to this goods.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("path=goods_detail&goods_id=1"));
        // Choosing a channel also dismisses the share sheet.
        assertFalse(share.isShowing());
    }

    @Test
    public void bannerImageOpensFullScreen() {
        GoodsDetailActivity page = openGoods("1");
        ViewGroup banner = page.findViewById(R.id.joe_good_top_banner);
        // The banner view holds its pages in a nested RecyclerView, which findRecycler digs out.
        RecyclerView pages = findRecycler(banner);
        waitFor("the banner pages", () -> pages.getChildCount() > 0);
        click(pages.getChildAt(0));
        ImageListActivity viewer = nextActivity(ImageListActivity.class);
        ViewPager pager = viewer.findViewById(R.id.img_list_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The index label is 1-based as "current/total", so the first image of three reads 1/3 and
        // item 2 reads 3/3.
        assertEquals("1/3", text(viewer, R.id.img_list_index));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(viewer, R.id.img_list_index));
    }

    @Test
    public void theCommentCardOpensTheGoodsReviews() {
        GoodsDetailActivity page = openGoods("1");
        click(page, R.id.goods_check_comment);
        GoodsCommentActivity comments = nextActivity(GoodsCommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.goods_comment_rv);
        // The expected comment is fetched straight from the server's first page, so the test
        // follows whatever the server returns first.
        JSONObject latest = data("goods/comments", "goods_id", "1", "page", "1").optJSONArray("comments").optJSONObject(0);
        waitFor("the comments", () -> list.getChildCount() > 0);
        assertEquals(latest.optString("content"), text(list.getChildAt(0), R.id.goods_comments_content));
    }

    @Test
    public void recentBuyersTurnOverFourAtATime() {
        // The full recent-sell list is fetched from the server so the rows can be compared against
        // known entries by position.
        JSONArray buyers = call("goods/recent-sell", "id", "1").optJSONArray("data");
        ActivityController<GoodsDetailActivity> controller = goodsPage("1");
        GoodsDetailActivity page = controller.get();
        RecyclerView rows = page.findViewById(R.id.goods_detail_lately_rv);
        // the timer's first tick, at once, turns the first four over to the next four
        waitFor("the recent buyers", () -> rows.getChildCount() == 4);
        // After the first, immediate tick the first row shows entry 4, the start of the second
        // group of four (entries 4 to 7).
        assertEquals(buyers.optJSONObject(4).optString("order_date"), text(rows.getChildAt(0), R.id.item_goods_detail_lately_minite));
        // Idling 4.5 s lets exactly one more turn happen, so the window moves from entry 4 to
        // entry 8.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(buyers.optJSONObject(8).optString("order_date"), text(rows.getChildAt(0), R.id.item_goods_detail_lately_minite));

        // a pull to refresh builds the list again, and the old list stops turning over; leaving the page stops the new one
        GoodsDetailLatelyBuyAdapter old = (GoodsDetailLatelyBuyAdapter) rows.getAdapter();
        // The refresh layout's refresh method is called reflectively, the same as a pull gesture.
        ReflectionHelpers.callInstanceMethod(page.findViewById(R.id.refresh_layout_base), "refresh");
        waitFor("the list built again", () -> rows.getAdapter() != old);
        GoodsDetailLatelyBuyAdapter last = (GoodsDetailLatelyBuyAdapter) rows.getAdapter();
        // The list object each adapter shows is captured; assertSame below proves that no later
        // turn replaced it.
        List<?> oldShown = old.getList();
        // Destroying the page must stop the new adapter's timer as well.
        controller.pause().stop().destroy();
        List<?> lastShown = last.getList();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertSame(oldShown, old.getList());
        assertSame(lastShown, last.getList());

        // a goods page while nobody has bought yet
        List<Object> sales = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "sales");
        // The server's sales are copied before clearing so the finally block can put them back for
        // other tests sharing the server.
        List<Object> kept = new ArrayList<>(sales);
        sales.clear();
        try {
            RecyclerView none = openGoods("2").findViewById(R.id.goods_detail_lately_rv);
            // Even with no buyers the page still sets an adapter, so its existence marks the load
            // as finished.
            waitFor("the empty list", () -> none.getAdapter() != null);
            // Idling past a tick shows the timer neither adds rows nor fails on an empty list.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
            assertEquals(0, none.getAdapter().getItemCount());
        } finally {
            sales.addAll(kept);
        }
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView found, or null when
     * the subtree has none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
