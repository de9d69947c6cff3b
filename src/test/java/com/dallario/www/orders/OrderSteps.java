package com.dallario.www.orders;

import com.dallario.www.constant.Api;

import org.json.JSONObject;

import static com.dallario.www.testing.MallTestCase.call;
import static com.dallario.www.testing.MallTestCase.data;

/**
 * Server-side steps the order screens start from, made with the app's own calls as the signed-in
 * user: a paid order (checkout's submit, then balance pay), and the merchant's shipping.
 */
public final class OrderSteps {

    private OrderSteps() {
    }

    /** Buys one 黄油曲奇饼干 (39.90) to the default address and pays it from the balance; returns the order id. */
    public static String paidOrder() {
        return paidOrder("{\"list\":[{\"mch_id\":0,\"goods_list\":[{\"id\":6,\"num\":1}]}]}");
    }

    /** Buys one 黄油曲奇饼干 (39.90) to be picked up in store 1 (clerk 13800000003) and pays it from the balance; returns the order id. */
    public static String paidInStoreOrder() {
        return paidOrder("{\"sign\":\"clerk\",\"list\":[{\"mch_id\":0,\"send_type\":\"offline\",\"store_id\":1,\"clerk_id\":3,"
                + "\"goods_list\":[{\"id\":6,\"num\":1}]}]}");
    }

    /** Submits this form_data as checkout does and pays it from the balance; returns the (first) order id. */
    public static String paidOrder(String formData) {
        JSONObject submitted = data(Api.ORDER_SUBMIT, "form_data", formData);
        JSONObject payment = data(Api.ORDER_PAY_DATA, "token", submitted.optString("token"), "queue_id", submitted.optString("queue_id"));
        call("payment/pay-by-balance", "id", payment.optString("id"));
        return payment.optJSONArray("order_id").optString(0);
    }

    /** The merchant ships the order (admin/ship); returns the tracking number. */
    static String ship(String orderId) {
        return data("admin/ship", "id", orderId).optString("express_no");
    }

    /** The order as order/detail answers. */
    public static JSONObject detail(String orderId) {
        return data(Api.ORDER_DETAIL, "id", orderId).optJSONObject("detail");
    }
}
