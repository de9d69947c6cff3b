package com.dallario.www.orders;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dallario.www.constant.Api;
import com.dallario.www.http.HttpManager;

import java.io.IOException;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/**
 * Server-side steps the order screens start from, made with the app's own calls as the signed-in
 * user: a paid order (checkout's submit, then balance pay), and the merchant's shipping.
 */
public final class OrderSteps {

    private OrderSteps() {
    }

    /** Buys one 黄油曲奇饼干 (39.90) to the default address and pays it from the balance; returns the order id. */
    static String paidOrder() {
        return paidOrder("{\"list\":[{\"mch_id\":0,\"goods_list\":[{\"id\":6,\"num\":1}]}]}");
    }

    /** Buys one 黄油曲奇饼干 (39.90) to be picked up in store 1 (clerk 13800000003) and pays it from the balance; returns the order id. */
    public static String paidInStoreOrder() {
        return paidOrder("{\"sign\":\"clerk\",\"list\":[{\"mch_id\":0,\"send_type\":\"offline\",\"store_id\":1,\"clerk_id\":3,"
                + "\"goods_list\":[{\"id\":6,\"num\":1}]}]}");
    }

    private static String paidOrder(String formData) {
        JsonObject submitted = call(Api.ORDER_SUBMIT, "form_data", formData);
        JsonObject payment = call(Api.ORDER_PAY_DATA, "token", submitted.get("token").getAsString(),
                "queue_id", submitted.get("queue_id").getAsString());
        call("payment/pay-by-balance", "id", payment.get("id").getAsString());
        return payment.getAsJsonArray("order_id").get(0).getAsString();
    }

    /** The merchant ships the order (admin/ship); returns the tracking number. */
    static String ship(String orderId) {
        return call("admin/ship", "id", orderId).get("express_no").getAsString();
    }

    public static JsonObject detail(String orderId) {
        return call(Api.ORDER_DETAIL, "id", orderId).getAsJsonObject("detail");
    }

    /** Posts one call and returns its data, failing on any code but 0. */
    public static JsonObject call(String path, String... keysAndValues) {
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        try {
            String body = http.initRetrofit().preOrderCommit(path, http.getHttpHeader(), params).execute().body();
            JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
            assertEquals(body, 0, reply.get("code").getAsInt());
            return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
