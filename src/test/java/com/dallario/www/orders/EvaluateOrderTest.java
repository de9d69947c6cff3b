package com.dallario.www.orders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.mine.ui.activity.order.EvaluateOrderActivity;
import com.dallario.www.mine.ui.adapter.ReleaseTheDynamicAdapter;
import com.dallario.www.testing.MallTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EvaluateOrderTest extends MallTestCase {

    private static EvaluateOrderActivity openReview(String orderId, JSONObject line) {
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

    @Test
    public void aReceivedOrderIsReviewedWithAPhoto() throws IOException {
        loginAs("13800000001");
        String orderId = OrderSteps.paidOrder();
        OrderSteps.ship(orderId);
        call("order/confirm", "id", orderId);
        View card = OrderListTest.firstCard(OrderListTest.openOrders("待评价"));
        click(card.findViewById(R.id.goods_order_evaluate));
        EvaluateOrderActivity review = nextActivity(EvaluateOrderActivity.class);
        assertEquals("39.90", text(review, R.id.evaluate_price));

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
        waitFor("the uploaded photo", () -> grid.getPicImageList().get(0).getPhotoUrl() != null);

        type(review, R.id.evaluate_et, "饼干很香");
        click(review, R.id.evaluate_submit);
        waitFor("the review", review::isFinishing);
        assertEquals("评价成功", latestToast());
        assertEquals(1, OrderSteps.detail(orderId).optInt("is_comment"));
    }

    @Test
    public void anEmptyReviewIsRefused() {
        loginAs("13800000001");
        String orderId = OrderSteps.paidOrder();
        EvaluateOrderActivity review = openReview(orderId,
                OrderSteps.detail(orderId).optJSONArray("detail").optJSONObject(0));

        click(review, R.id.evaluate_submit);
        assertEquals("评论内容不能为空", latestToast());
        assertTrue(!review.isFinishing());
    }
}
