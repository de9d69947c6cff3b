/*
 * Drives the order confirmation screen: choosing a non-default address, a coupon, turning points
 * off, and the cross-border buyer details. Each test starts from `buyNow`, which opens
 * `CreateOrderActivity` with a preview. It works the screen through taps, sheets and dialogs, then
 * either checks the preview's texts or submits and checks the stored order through the order
 * detail API. Waits are needed wherever a tap triggers a new preview request, because the totals
 * update only when the answer arrives.
 */
package com.dallario.www.cart;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dallario.www.R;
import com.dallario.www.home.ui.activity.CreateOrderActivity;
import com.dallario.www.home.ui.activity.PayOrderActivity;
import com.dallario.www.mine.ui.activity.MineAddressActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order screen: address, coupon, points, the cross-border ID and its checks. */
public class CheckoutTest extends CartTestCase {

    @Test
    public void checkingOutWithAChosenAddressAndACoupon() {
        // A new account with one added address, so the preview starts with that address and a
        // single item at ￥59.00.
        loginNewUser();
        addAddress();
        CreateOrderActivity order = buyNow("buy", 1, 101);
        assertEquals("小王", text(order, R.id.home_create_order_address_name));
        assertEquals("￥59.00", text(order, R.id.home_create_order_goods_pay));

        click(order, R.id.home_order_linear_address);
        MineAddressActivity addresses = nextActivity(MineAddressActivity.class);
        click(addresses, R.id.mine_address_add);
        View form = addresses.findViewById(R.id.mine_address_form);
        type(form, R.id.mine_address_name, "李四");
        type(form, R.id.mine_address_mobile, "13922223333");
        type(form, R.id.mine_address_province, "浙江省");
        type(form, R.id.mine_address_city, "杭州市");
        type(form, R.id.mine_address_district, "上城区");
        type(form, R.id.mine_address_detail, "解放路2号");
        // Saving adds a second row to the address list, and the new row is the second child, which
        // is tapped to choose it.
        click(addresses, R.id.mine_address_save);
        ViewGroup list = addresses.findViewById(R.id.mine_address_rv);
        waitFor("the new address", () -> list.getChildCount() == 2);
        click(list.getChildAt(1));
        // Sends the chosen address back to the order screen as the address screen's result.
        returnResult(order, addresses);
        // a new preview (another quantity) keeps the chosen address, not the default one
        click(order, R.id.home_create_order_goods_plus);
        // The plus button raises the quantity to two, and the new preview doubles the price: 2 ×
        // 59.00 = 118.00.
        waitFor("the preview of two", () -> text(order, R.id.home_create_order_goods_pay).equals("￥118.00"));
        assertEquals("李四", text(order, R.id.home_create_order_address_name));
        assertEquals("地址: 浙江省杭州市上城区解放路2号", text(order, R.id.home_create_order_address_place));

        click(order, R.id.home_create_order_goods_coupon_linear);
        // The coupon sheet is the fragment tagged "create"; its pager's first page lists the
        // coupons usable for this order.
        ViewPager tabs = sheet(order, "create").findViewById(R.id.goods_coupon_list_vp);
        Fragment usable = ((androidx.fragment.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
        ViewGroup coupons = usable.requireView().findViewById(R.id.coupon_enable_rv);
        waitFor("the usable coupons", () -> coupons.getChildCount() == 1);
        assertEquals("满50.00可用", text(coupons.getChildAt(0), R.id.enable_coupon_price_tv));
        click(coupons.getChildAt(0));
        // The coupon is a 10 off on orders of 50 or more, so the total becomes 118.00 − 10.00 =
        // 108.00, and the chosen address survives this preview too.
        waitFor("the coupon's preview", () -> text(order, R.id.home_create_order_coupon_msg).equals("- ￥10.0"));
        assertEquals("￥108.00", text(order, R.id.home_create_order_goods_pay));
        assertEquals("李四", text(order, R.id.home_create_order_address_name));

        // The pay screen and the stored order both carry the discounted total, the coupon amount
        // and the chosen address.
        PayOrderActivity pay = submit(order);
        assertEquals("￥108.00", text(pay, R.id.home_pay_order_price));
        String orderId = "" + pay.getIntent().getIntegerArrayListExtra("order_list").get(0);
        JSONObject detail = data("order/detail", "id", orderId).optJSONObject("detail");
        assertEquals("10.00", detail.optString("coupon_discount_price"));
        assertEquals("李四", detail.optString("name"));
        assertEquals("浙江省杭州市上城区解放路2号", detail.optString("address"));
    }

    @Test
    public void submittingWithoutAnAddressAsksForOne() {
        loginNewUser();
        CreateOrderActivity order = buyNow("buy", 1, 101);
        click(order, R.id.home_craete_order_goods_commit);
        // Without an address the submit is refused with a toast and the order screen stays open.
        assertEquals("请先选择收货地址", latestToast());
        assertFalse(order.isFinishing());
    }

    @Test
    public void pointsTakeTheirShareOffUntilTurnedOff() {
        loginAs("13800000001");
        // The extra argument adds `use_integral` to the preview request so the account's points
        // are applied.
        CreateOrderActivity order = buyNow("buy", 1, 101, ",\"use_integral\":1");
        assertEquals("500积分抵用5.00元", text(order, R.id.home_create_order_integral_freight));
        // 500 points are worth 5.00, so the 59.00 item shows as 500 points plus 59.00 − 5.00 =
        // 54.00.
        assertEquals("500积分+54.00元", text(order, R.id.home_create_order_goods_pay));

        click(order, R.id.home_create_order_goods_integral_linear);
        // The option picked in the "type" sheet turns points off, and the new preview returns to
        // the full price.
        click(sheet(order, "type").findViewById(R.id.use_integral_get_linear));
        waitFor("the preview without points", () -> text(order, R.id.home_create_order_goods_pay).equals("￥59.00"));
        assertEquals("不使用", text(order, R.id.home_create_order_integral_freight));
    }

    @Test
    public void crossBorderGoodsNeedTheBuyersNameAndAValidIdNumber() {
        loginAs("13800000001");
        // This goods shows the cross-border layout, and submitting without the buyer's name is
        // refused.
        CreateOrderActivity order = buyNow("buy", 8, 801);
        assertEquals(View.VISIBLE, order.findViewById(R.id.home_create_order_cross_layout).getVisibility());
        click(order, R.id.home_craete_order_goods_commit);
        assertEquals("跨境商品需要填写姓名", latestToast());
        // The submit opens a loading dialog; the check must close it again, or the screen would
        // stay blocked.
        assertFalse("the submit's loading dialog is closed again", latestDialog().isShowing());

        click(order, R.id.home_create_order_cross_layout);
        Dialog info = latestDialog();
        type(info, R.id.cross_input_name, "张三");
        type(info, R.id.cross_input_idcard, "110105194912310021");
        click(info, R.id.common_dialog_commit);
        // The first ID number fails the app's format check, so a toast appears and the dialog
        // stays open for a correction.
        assertEquals("身份证号码不符合规范", latestToast());
        assertTrue(info.isShowing());

        // This number differs only in its last character and passes, so the dialog closes.
        type(info, R.id.cross_input_idcard, "11010519491231002X");
        click(info, R.id.common_dialog_commit);
        assertFalse(info.isShowing());
        // The screen shows the name and a masked number: the first four and last four of the 18
        // characters, with ten asterisks between.
        assertEquals("张三  1101**********002X", text(order, R.id.home_create_order_cross_userinfo));
        // With name and ID filled, the submit now reaches the pay screen.
        submit(order);
    }
}
