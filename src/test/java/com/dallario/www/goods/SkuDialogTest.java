/*
 * Checks the SKU sheet's own rules. The quantity stays between one and the chosen SKU's stock,
 * with minus and plus enabled to match. A failing cart-add or order-preview request leaves the
 * sheet open with a toast. With no complete SKU chosen, quantity is disabled, submit is refused
 * and the cart stays empty.
 */
package com.dallario.www.goods;

import android.app.Dialog;
import android.view.View;

import com.dallario.www.R;
import com.dallario.www.constant.Api;
import com.dallario.www.home.ui.activity.GoodsDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SKU sheet's own checks: quantity against one piece and the chosen SKU's stock, and no SKU chosen. */
public class SkuDialogTest extends GoodsTesting {

    @Test
    public void quantityStaysBetweenOneAndTheStock() {
        GoodsDetailActivity page = openGoods("11");
        click(page, R.id.goods_good_car_linear);
        Dialog sku = latestDialog();
        View minus = sku.findViewById(R.id.btn_sku_quantity_minus);
        View plus = sku.findViewById(R.id.btn_sku_quantity_plus);
        // The quantity starts at 1 with minus disabled; pressing it anyway only gives the
        // at-least-one toast.
        assertEquals("1", text(sku, R.id.et_sku_quantity_input));
        assertFalse(minus.isEnabled());
        assertTrue(plus.isEnabled());
        click(minus);
        assertEquals("商品数量至少为一件哦", latestToast());
        assertEquals("1", text(sku, R.id.et_sku_quantity_input));
        type(sku, R.id.et_sku_quantity_input, "3");
        click(minus);
        // Minus works from a typed value too: 3 becomes 2.
        assertEquals("minus counts down from the typed quantity", "2", text(sku, R.id.et_sku_quantity_input));

        String stockText = text(sku, R.id.tv_sku_quantity);
        // Every non-digit is stripped from the stock label, so a label such as "库存12件" gives 12.
        int stock = Integer.parseInt(stockText.replaceAll("\\D", ""));
        // Starting from 2, stock−2 presses reach the stock, e.g. stock 12 takes 10 presses from 2
        // to 12.
        for (int i = 2; i < stock; i++) {
            click(plus);
        }
        assertEquals(String.valueOf(stock), text(sku, R.id.et_sku_quantity_input));
        click(plus);
        assertEquals("plus adds nothing past the stock", String.valueOf(stock), text(sku, R.id.et_sku_quantity_input));
        assertFalse(plus.isEnabled());
        click(minus);
        assertTrue("minus gives plus back", plus.isEnabled());
        click(plus);
        // Deselecting and reselecting 默认 recomputes the limits, yet plus stays disabled at the
        // stock.
        click(find(sku.getWindow().getDecorView(), "默认"));
        click(find(sku.getWindow().getDecorView(), "默认"));
        assertFalse("plus stops at the stock", plus.isEnabled());
        assertTrue(minus.isEnabled());
    }

    @Test
    public void aFailingServerKeepsTheSheetOpenWithAToast() {
        loginNewUser();
        GoodsDetailActivity page = openGoods("1");
        // Each serverErrorOn returns the runnable that restores the endpoint, and the finally
        // block runs it.
        Runnable cart = serverErrorOn("cart/add");
        Runnable preview = serverErrorOn(Api.ORDER_PREVIEW);
        try {
            // The first sheet is dismissed so that latestDialog in the second call finds the new
            // sheet. The expected toasts differ only in the comma, full-width versus ASCII.
            submitBlackL(page, R.id.goods_linear_buycar, "网络异常，请检查网络连接").dismiss();
            submitBlackL(page, R.id.goods_linear_join_buy, "网络异常,请检查网络连接");
        } finally {
            cart.run();
            preview.run();
        }
    }

    /** Opens the sheet with this button, submits 黑色 L, waits for this toast; the sheet stays open. */
    private static Dialog submitBlackL(GoodsDetailActivity page, int button, String toast) {
        click(page, button);
        Dialog sku = latestDialog();
        click(find(sku.getWindow().getDecorView(), "黑色"));
        click(find(sku.getWindow().getDecorView(), "L"));
        click(sku, R.id.btn_submit);
        // The request is asynchronous, so the test polls for the toast before checking that the
        // sheet stayed open.
        waitFor(toast, () -> toast.equals(latestToast()));
        assertTrue(sku.isShowing());
        return sku;
    }

    @Test
    public void noChosenSkuIsRefused() {
        loginNewUser();
        GoodsDetailActivity page = openGoods("1");
        click(page, R.id.goods_linear_buycar);
        Dialog sku = latestDialog();
        // The sheet opens with 白色 and M preselected; clicking 白色 again deselects it, leaving no
        // complete SKU.
        assertEquals("已选：\"白色\"，\"M\"", text(sku, R.id.tv_sku_info));
        click(find(sku.getWindow().getDecorView(), "白色"));
        assertEquals("请选择：颜色", text(sku, R.id.tv_sku_info));
        assertFalse(sku.findViewById(R.id.btn_sku_quantity_plus).isEnabled());
        assertFalse(sku.findViewById(R.id.et_sku_quantity_input).isEnabled());
        click(sku, R.id.btn_submit);
        assertEquals("商品暂无库存", latestToast());
        assertTrue(sku.isShowing());
        // Nothing may reach the server's cart for a refused submit.
        assertEquals(0, data("cart/list").optJSONArray("list").length());
    }
}
