/*
 * Ships a paid order and opens its logistics screen from the first card on the "待收货" tab. It then
 * checks that the trace loads and that the status title reads "运输中". The express line must join
 * the courier name from the order detail, a full-width colon and a space, and the tracking number
 * that OrderSteps.ship returned.
 */
package com.dallario.www.orders;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.mine.ui.activity.order.LogisticsActivity;
import com.dallario.www.testing.MallTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LogisticsTest extends MallTestCase {

    @Test
    public void aShippedOrderShowsItsParcelTrace() {
        loginAs("13800000001");
        String orderId = OrderSteps.paidOrder();
        String expressNo = OrderSteps.ship(orderId);

        // On this tab, the card's goods_order_evaluate button is the one that opens the logistics
        // screen.
        click(OrderListTest.firstCard(OrderListTest.openOrders("待收货")).findViewById(R.id.goods_order_evaluate));
        LogisticsActivity logistics = nextActivity(LogisticsActivity.class);
        RecyclerView trace = logistics.findViewById(R.id.express_rv);
        waitFor("the trace", () -> trace.getAdapter().getItemCount() > 0);

        assertEquals("运输中", text(logistics, R.id.logistics_detail_status_title));
        TextView number = logistics.findViewById(R.id.logistics_express_order);
        assertEquals(OrderSteps.detail(orderId).optJSONArray("detailExpress").optJSONObject(0).optString("express")
                + "： " + expressNo, number.getText().toString());
    }
}
