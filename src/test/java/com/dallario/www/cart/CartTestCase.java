package com.dallario.www.cart;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.CreateOrderActivity;
import com.dallario.www.home.ui.activity.PayOrderActivity;
import com.dallario.www.testing.MainScreenTestCase;

/** Cart, checkout and pay tests: the cart and the order screens. */
abstract class CartTestCase extends MainScreenTestCase {

    protected static void addToCart(int goodsId, int skuId, int num) {
        call("cart/add", "goods_id", "" + goodsId, "attr", "" + skuId, "num", "" + num, "mch_id", "0");
    }

    /** The order screen as "buy now" opens it for one goods (form_data as the buy sheet builds it). */
    protected static CreateOrderActivity buyNow(String type, int goodsId, int skuId) {
        return buyNow(type, goodsId, skuId, "");
    }

    /** extra: more form_data members, e.g. the points flag the buy sheet sets for goods with points. */
    protected static CreateOrderActivity buyNow(String type, int goodsId, int skuId, String extra) {
        String json = "{\"list\":[{\"mch_id\":0,\"goods_list\":[{\"id\":" + goodsId + ",\"num\":1,\"goods_attr_id\":" + skuId
                + ",\"attrs\":[]}],\"distance\":0,\"remark\":\"0\",\"send_type\":\"express\",\"user_coupon_id\":\"0\","
                + "\"order_forms\":[]" + extra + "}],\"address_id\":0" + (type.equals("only") ? ",\"sign\":\"clerk\"" : "") + "}";
        ARouter.getInstance().build("/home/createorder").withString("json", json).withString("type", type).navigation();
        return previewed(nextActivity(CreateOrderActivity.class));
    }

    protected static CreateOrderActivity previewed(CreateOrderActivity order) {
        waitFor("the order preview", () -> text(order, R.id.home_create_order_goods_pay).length() > 0);
        return order;
    }

    /** Submits the order and follows to the pay screen, once it shows the amount and the ways to pay. */
    protected static PayOrderActivity submit(CreateOrderActivity order) {
        click(order, R.id.home_craete_order_goods_commit);
        waitFor("the order to be created", order::isFinishing);
        PayOrderActivity pay = nextActivity(PayOrderActivity.class);
        waitFor("the amount", () -> ((ViewGroup) pay.findViewById(R.id.home_pay_order_rv)).getChildCount() > 0);
        return pay;
    }

    /** Taps the pay screen's row of a way to pay. */
    protected static void choose(PayOrderActivity pay, String way) {
        ViewGroup rows = pay.findViewById(R.id.home_pay_order_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text(row, R.id.pay_order_title).equals(way)) {
                click(row.findViewById(R.id.pay_order_select));
                return;
            }
        }
        throw new AssertionError("no way to pay " + way);
    }
}
