/*
 * Tests reviewing a received order. A five-star review with an uploaded photo and a one-star
 * review must both show on goods 6's detail and comment screens, and an empty review must be
 * refused. receivedOrder pays for, ships and confirms an order. openReview routes to the review
 * screen with fields taken from one line of the order's detail. count reads the server's comment
 * counts before and after the reviews, so the checks compare differences rather than fixed totals.
 */
package com.dallario.www.orders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.GoodsCommentActivity;
import com.dallario.www.home.ui.activity.GoodsDetailActivity;
import com.dallario.www.mine.ui.activity.order.EvaluateOrderActivity;
import com.dallario.www.mine.ui.adapter.ReleaseTheDynamicAdapter;
import com.dallario.www.testing.MallTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvaluateOrderTest extends MallTestCase {

    private static EvaluateOrderActivity openReview(String orderId, JSONObject line) {
        // Every extra comes from one line of the order's "detail" array; the name and picture come
        // from its "goods_info".
        ARouter.getInstance().build("/mine/order_evaluate")
                .withString("order_id", orderId)
                .withString("goods_id", line.optString("id"))
                .withString("goods_url", line.optJSONObject("goods_info").optString("pic_url"))
                .withString("goods_name", line.optJSONObject("goods_info").optString("name"))
                .withString("goods_num", line.optString("num"))
                .withString("goods_price", line.optString("total_price"))
                .navigation();
        return nextActivity(EvaluateOrderActivity.class);
    }

    /** A received 黄油曲奇饼干 (goods 6); returns the order id. */
    private static String receivedOrder() {
        String orderId = OrderSteps.paidOrder();
        OrderSteps.ship(orderId);
        call("order/confirm", "id", orderId);
        return orderId;
    }

    /** Taps the review's star bar at its left end (one star) or its right end (five stars). */
    private static void tapStars(EvaluateOrderActivity review, boolean five) {
        View bar = review.findViewById(R.id.evaluate_goods_star);
        // The bar must be laid out, because the tap's x position is computed from its width.
        assertTrue(bar.getWidth() > 0);
        // Only ACTION_DOWN is sent, at y 1 and x 1 or width - 1; on a 500 px bar, the five-star
        // tap lands at x 499.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, five ? bar.getWidth() - 1 : 1, 1, 0));
    }

    /** The 好评 (1) or 差评 (3) count of goods 6's comments. */
    private static int count(int grade) {
        // The grade is used as an index into "comment_counts".
        return data("goods/comments", "goods_id", "6").optJSONArray("comment_counts").optJSONObject(grade).optInt("count");
    }

    private static float stars(RecyclerView comments, int row) {
        // Reads the private "star" field of the row's rating view.
        return ReflectionHelpers.getField(comments.getChildAt(row).findViewById(R.id.comment_goods_star), "star");
    }

    @Test
    public void aFiveStarReviewWithAPhotoAndAOneStarReviewShowOnTheGoods() throws IOException {
        loginAs("13800000001");
        // Both counts are taken before any review is made, so later checks expect one more.
        int good = count(1);
        int bad = count(3);
        String orderId = receivedOrder();
        View card = OrderListTest.firstCard(OrderListTest.openOrders("待评价"));
        click(card.findViewById(R.id.goods_order_evaluate));
        EvaluateOrderActivity review = nextActivity(EvaluateOrderActivity.class);
        assertEquals("39.90", text(review, R.id.evaluate_price));

        // Permissions are granted first, and tapping the grid's first cell must then start a
        // content picker.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        RecyclerView photos = review.findViewById(R.id.evaluate_rv);
        click(photos.getChildAt(0));
        ShadowActivity shadow = shadowOf(review);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picked = new File(review.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ReleaseTheDynamicAdapter grid = (ReleaseTheDynamicAdapter) photos.getAdapter();
        // The first image has a photo URL only after its upload. The grid must then hold that
        // photo plus an add cell.
        waitFor("the uploaded photo", () -> grid.getPicImageList().get(0).getPhotoUrl() != null);
        assertEquals("a second photo can still be added", 2, grid.getItemCount());
        assertTrue(grid.getPicImageList().get(1).isAddImage());

        tapStars(review, true);
        type(review, R.id.evaluate_et, "饼干很香");
        click(review, R.id.evaluate_submit);
        waitFor("the review", review::isFinishing);
        assertEquals("评价成功", latestToast());
        assertEquals(1, OrderSteps.detail(orderId).optInt("is_comment"));

        // A second received order of the same goods is opened directly through openReview and
        // given one star.
        String other = receivedOrder();
        EvaluateOrderActivity oneStar = openReview(other, OrderSteps.detail(other).optJSONArray("detail").optJSONObject(0));
        tapStars(oneStar, false);
        type(oneStar, R.id.evaluate_et, "碎了一半");
        click(oneStar, R.id.evaluate_submit);
        waitFor("the one-star review", oneStar::isFinishing);
        // Only the grade 3 count is checked here; grade 1 is checked through the goods detail
        // header below.
        assertEquals(bad + 1, count(3));

        ARouter.getInstance().build("/home/home/goodsDetail").withString("id", "6").withString("type", "").navigation();
        GoodsDetailActivity goods = nextActivity(GoodsDetailActivity.class);
        TextView chosen = goods.findViewById(R.id.comments_count);
        waitFor("the goods' comments", () -> chosen.length() > 0);
        // The header must show the grade 1 count, one more than before the five-star review.
        assertEquals("精选点评(" + (good + 1) + ")", chosen.getText().toString());
        click(goods, R.id.goods_check_comment);
        RecyclerView comments = nextActivity(GoodsCommentActivity.class).findViewById(R.id.goods_comment_rv);
        waitFor("the comments", () -> comments.getChildCount() > 1);
        // The first two rows must hold exactly 2 and 5 stars, with a delta of 0.
        assertEquals(2f, stars(comments, 0), 0);
        assertEquals(5f, stars(comments, 1), 0);
    }

    @Test
    public void anEmptyReviewIsRefused() {
        loginAs("13800000001");
        // A paid order is enough here, since the empty text is refused before any request is sent.
        String orderId = OrderSteps.paidOrder();
        EvaluateOrderActivity review = openReview(orderId,
                OrderSteps.detail(orderId).optJSONArray("detail").optJSONObject(0));

        click(review, R.id.evaluate_submit);
        assertEquals("评论内容不能为空", latestToast());
        assertTrue(!review.isFinishing());
    }
}
