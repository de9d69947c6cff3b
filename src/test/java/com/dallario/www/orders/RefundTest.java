package com.dallario.www.orders;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.mine.ui.activity.order.RefundReasonActivity;
import com.dallario.www.testing.MallTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RefundTest extends MallTestCase {

    /** Picks the first entry of the bottom sheet the screen showed under this tag, and confirms it if asked. */
    static void pickInSheet(FragmentActivity screen, String tag, int list, int confirm) {
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        View view = sheet.getView();
        RecyclerView rows = view.findViewById(list);
        click(list == 0 ? view.findViewById(R.id.refund_type_received) : rows.getChildAt(0));
        if (confirm != 0) {
            click(view.findViewById(confirm));
        }
    }

    private static RefundReasonActivity openCancelRefund(String orderId) {
        ARouter.getInstance().build("/mine/order_refund_reason").withString("refund_mode", "2")
                .withString("type", "1").withString("order_id", orderId).navigation();
        RefundReasonActivity reason = nextActivity(RefundReasonActivity.class);
        TextView price = reason.findViewById(R.id.refund_reason_total_price);
        waitFor("the order's goods", () -> price.getText().length() > 0);
        return reason;
    }

    @Test
    public void aRefundNeedsAReason() {
        loginAs("13800000001");
        RefundReasonActivity reason = openCancelRefund(OrderSteps.paidOrder());

        click(reason, R.id.refund_reason_commit);
        assertEquals("请选择退款原因", latestToast());
        assertEquals(0, OrderSteps.detail(reason.getIntent().getStringExtra("order_id")).get("cancel_status").getAsInt());
    }
}
