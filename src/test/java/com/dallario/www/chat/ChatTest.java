package com.dallario.www.chat;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.GoodsDetailActivity;
import com.dallario.www.orders.OrderSteps;
import com.dallario.www.testing.MainScreenTestCase;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Customer service: opened from a goods page with its card, from Mine with the order sheet, and refused logged out. */
public class ChatTest extends MainScreenTestCase {

    @Before
    public void freshChatLogin() {
        // a fresh install is not logged in to the chat service; the splash screen sets the chat UI up
        ReflectionHelpers.setField(ChatClient.getInstance(), "user", null);
        UIProvider.getInstance().init(app());
    }

    private static GoodsDetailActivity openGoods() {
        ARouter.getInstance().build("/home/home/goodsDetail").withString("id", "1").withString("type", "").navigation();
        GoodsDetailActivity page = nextActivity(GoodsDetailActivity.class);
        waitFor("the goods detail", () -> page.findViewById(R.id.goods_commodity_name) != null
                && text(page, R.id.goods_commodity_name).length() > 0);
        page.onWindowFocusChanged(true); // the page's service button is wired when its window gets focus
        return page;
    }

    @Test
    public void theGoodsPageOpensServiceWithTheGoodsCard() {
        loginNewUser();
        click(openGoods(), R.id.goods_linear_service);
        ChatActivity chat = nextActivity(ChatActivity.class);
        assertEquals("纯棉短袖T恤", text(chat, R.id.chat_goods_name));
        assertEquals("已售120", text(chat, R.id.chat_goods_sale));
    }

    @Test
    public void theOrderSheetSendsTheUsersPaidOrderWithItsPrice() {
        loginAs("13800000001");
        String orderNo = OrderSteps.detail(OrderSteps.paidOrder()).optString("order_no");
        tapService("我的客服");
        ChatActivity chat = nextActivity(ChatActivity.class);

        RecyclerView options = chat.findViewById(R.id.chat_options);
        click(options.getChildAt(0).findViewById(R.id.option_order_item)); // 发送订单
        RecyclerView orders = sheet(chat, "order_list").findViewById(R.id.bottom_sheet_rv);
        // the list's last row is its footer, there before the orders arrive
        waitFor("the user's orders", () -> orders.getChildCount() > 1);
        assertEquals("订单号:  " + orderNo, text(orders.getChildAt(0), R.id.goods_order_no));
        String price = text(orders.getChildAt(0), R.id.goods_order_info_good_price);
        click(orders.getChildAt(0).findViewById(R.id.goods_order_option_send));

        TextView sent = (TextView) ((LinearLayout) chat.findViewById(R.id.chat_messages)).getChildAt(0);
        assertTrue(sent.getText().toString(), sent.getText().toString().contains("  " + price + " x")); // the sheet's ￥ price, one sign
    }

    @Test
    public void loggedOutTheGoodsPageAsksToLogInFirst() {
        click(openGoods(), R.id.goods_linear_service);
        assertEquals("登录之后才可联系客服", latestToast());
        waitFor("the login prompt", () -> latestDialog() != null && latestDialog().isShowing());
        assertEquals("暂未登陆，请先登录", text(latestDialog(), R.id.common_dialog_msg));
    }
}
