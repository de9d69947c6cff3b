/*
 * Drives a flash-sale purchase from start to the order preview. A new user opens goods 4 through
 * the seckill route with goods_type "flash" and waits for the name to load. The user then opens
 * the buy sheet, picks 藏青 and confirms. The test checks that the next started activity is
 * CreateOrderActivity, with type "flash" and an order JSON that carries goods_attr_id 402.
 */
package com.dallario.www.goods;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.CreateOrderActivity;
import com.dallario.www.home.ui.activity.GoodsSeckillDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The flash-sale page, opened by the route the home modules and deep links build. */
public class FlashSaleTest extends GoodsTesting {

    @Test
    public void flashSaleGoodsAreBoughtThroughTheSeckillSheet() {
        loginNewUser();
        ARouter.getInstance().build("/home/home/goodsmiaoshaDetail").withString("id", "4").withString("goods_type", "flash").navigation();
        GoodsSeckillDetailActivity page = nextActivity(GoodsSeckillDetailActivity.class);
        // The goods arrive asynchronously, so the name is polled until it is non-empty before its
        // exact text is compared.
        waitFor("the flash-sale goods", () -> text(page, R.id.seckill_name).length() > 0);
        assertEquals("加绒连帽卫衣", text(page, R.id.seckill_name));
        click(page, R.id.seckill_buy);
        Dialog sku = latestDialog();
        assertEquals("确认", text(sku, R.id.btn_submit));
        click(find(sku.getWindow().getDecorView(), "藏青"));
        click(sku, R.id.btn_submit);
        // The sheet closing marks the submit as handled, so only after this is the started
        // activity read.
        waitFor("the order preview", () -> !sku.isShowing());
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("flash", preview.getStringExtra("type"));
        // 402 is the attribute id that the server's order JSON gives for the 藏青 choice, so this
        // ties the chosen option to the order.
        assertEquals(true, preview.getStringExtra("json").contains("\"goods_attr_id\":402"));
    }
}
