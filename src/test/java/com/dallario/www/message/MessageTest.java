/*
 * Exercises the message tab and related message screens under Robolectric against the test server
 * reached through call. newUserWithOrderMessages makes a fresh user whose unread messages come
 * from placing and cancelling orders. unread counts unread messages straight from the server, and
 * messageTab opens the tab and waits for its category rows. Tests compare the badge, category
 * rows, typed notification list and detail page with what the server reports, and check that
 * reading, deleting and clearing change the server's unread count.
 */
package com.dallario.www.message;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.HomeMessageActivity;
import com.dallario.www.message.ui.activity.MessageDetailActivity;
import com.dallario.www.message.ui.activity.MessageNoticeActivity;
import com.dallario.www.message.ui.activity.MessageTypeActivity;
import com.dallario.www.testing.MainScreenTestCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message tab: unread badge, categories, typed notifications, clearing unread. */
public class MessageTest extends MainScreenTestCase {

    /**
     * A new user whose only unread messages are n order messages (an order placed, then cancelled,
     * n/2 times); answers the last order's id.
     */
    private static int newUserWithOrderMessages(int n) throws Exception {
        // msg-read runs before any order exists, so nothing it marks as read can be one of the
        // order messages made below.
        loginNewUser();
        call("user/msg-read");
        addAddress();
        int orderId = 0;
        // Each pass yields two messages, the placement and the cancellation, so n/2 passes give n
        // messages; an odd n rounds down, so n = 3 makes one order and two messages, and n = 100
        // makes fifty orders.
        for (int i = 0; i < n / 2; i++) {
            call("order/submit", "form_data", "{\"goods_list\":[{\"id\":1,\"num\":1}]}");
            // The list is newest first, so page 1 with limit 1 is the placement notice just
            // created, and its ext.order_id is the order to cancel next.
            orderId = call("user/msg-list", "type", "order", "status", "", "page", "1", "limit", "1")
                    .getJSONObject("data").getJSONArray("list").getJSONObject(0).getJSONObject("ext").getInt("order_id");
            call("order/cancel", "id", "" + orderId);
        }
        // With n below 2 the loop never runs and 0 comes back.
        return orderId;
    }

    /**
     * Counts unread messages of every type (status 0) as the list length, so any total above the
     * 200-item page limit would read as 200.
     */
    private static int unread() {
        return call("user/msg-list", "type", "", "status", "0", "page", "1", "limit", "200")
                .optJSONObject("data").optJSONArray("list").length();
    }

    /**
     * Opens the tab by its label and blocks until at least four category rows are laid out, since
     * the rows appear asynchronously.
     */
    private static RecyclerView messageTab(MainActivity main) {
        openTab(main, "消息");
        RecyclerView list = main.findViewById(R.id.message_tab_rv);
        waitFor("the message categories", () -> list.getChildCount() >= 4);
        return list;
    }

    @Test
    public void twoUnreadMessagesShowOnTheBadgeAndTheList() throws Exception {
        newUserWithOrderMessages(2);
        MainActivity main = openMain();
        RecyclerView list = messageTab(main);

        // The badge is a static view on MainActivity and pads the count with a space on each side.
        assertEquals(View.VISIBLE, MainActivity.home_Tab_Message_count.getVisibility());
        assertEquals(" 2 ", MainActivity.home_Tab_Message_count.getText().toString());
        assertEquals("(2)", text(main, R.id.message_total_count));
        // The first row is the order category; it shows the newest message, the cancellation
        // notice, and counts both unread messages.
        View orders = list.getChildAt(0);
        assertEquals("交易信息", text(orders, R.id.message_tab_item_title));
        assertEquals("订单取消通知", text(orders, R.id.message_tab_item_content));
        assertEquals("2", text(orders, R.id.message_tab_item_count));
    }

    @Test
    public void aClerksMessageTabHasTheClerkRow() throws Exception {
        String mobile = loginNewUser();
        // Reaches into the test server's private store by reflection and sets is_clerk on the user
        // found by mobile, so the flag is already set when the main screen loads.
        Object store = ReflectionHelpers.getField(server, "store");
        ReflectionHelpers.setField(ReflectionHelpers.callInstanceMethod(store, "userByMobile",
                ReflectionHelpers.ClassParameter.from(String.class, mobile)), "is_clerk", 1);
        RecyclerView list = messageTab(openMain());
        // Counts adapter items rather than laid-out children, so the two extra rows count even if
        // they fall below the visible area.
        waitFor("the share and clerk rows", () -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void aTypedNotificationOpensItsOrder() throws Exception {
        int orderId = newUserWithOrderMessages(2);
        MainActivity main = openMain();
        click(messageTab(main).getChildAt(0));
        MessageTypeActivity notices = nextActivity(MessageTypeActivity.class);
        RecyclerView list = notices.findViewById(R.id.message_type_rv);
        // Exactly two rows, newest first: the cancellation at position 0 and the placement at
        // position 1.
        waitFor("the order messages", () -> list.getChildCount() == 2);
        assertEquals("交易信息", text(notices, R.id.message_type_title));
        View placed = list.getChildAt(1);
        assertEquals("下单成功通知", text(placed, R.id.message_type_notice));

        click(placed.findViewById(R.id.message_type_goods_linear));
        // The tap is checked through the shadow's record of the started intent, whose order_id
        // extra is a string matching the returned id.
        Intent order = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.dallario.www.mine.ui.activity.order.OrderDetailActivity", order.getComponent().getClassName());
        assertEquals("" + orderId, order.getStringExtra("order_id"));
        // Opening the placement notice marks it read, leaving the cancellation as the single
        // unread message.
        waitFor("the tapped message read", () -> unread() == 1);
        assertEquals("订单取消通知", call("user/msg-list", "type", "", "status", "0", "page", "1", "limit", "200")
                .optJSONObject("data").optJSONArray("list").optJSONObject(0).optString("title"));
    }

    @Test
    public void aDeletedNotificationStaysGone() throws Exception {
        newUserWithOrderMessages(2);
        MainActivity main = openMain();
        click(messageTab(main).getChildAt(0));
        RecyclerView list = nextActivity(MessageTypeActivity.class).findViewById(R.id.message_type_rv);
        waitFor("the order messages", () -> list.getChildCount() == 2);

        // Deletes the cancellation row at position 0 and confirms the dialog, leaving the
        // placement notice.
        click(list.getChildAt(0).findViewById(R.id.btn_delete));
        click(latestDialog(), R.id.btn_alert_tv_ok);
        waitFor("the deletion", () -> list.getChildCount() == 1);
        assertEquals("下单成功通知", text(list.getChildAt(0), R.id.message_type_notice));

        // Reopening from the tab loads the list anew, so a deletion kept only in the adapter would
        // show two rows again.
        click(messageTab(main).getChildAt(0));
        RecyclerView reopened = nextActivity(MessageTypeActivity.class).findViewById(R.id.message_type_rv);
        waitFor("the reopened list", () -> reopened.getChildCount() == 1);
        assertEquals("下单成功通知", text(reopened.getChildAt(0), R.id.message_type_notice));
    }

    @Test
    public void clearingUnreadEmptiesTheBadge() throws Exception {
        newUserWithOrderMessages(2);
        MainActivity main = openMain();
        messageTab(main);
        assertEquals(View.VISIBLE, MainActivity.home_Tab_Message_count.getVisibility());

        // Clearing must hide the badge in the app and also leave the server with no unread
        // messages.
        click(main, R.id.message_total_count_clear);
        waitFor("the cleared badge", () -> MainActivity.home_Tab_Message_count.getVisibility() == View.GONE);
        assertEquals("清除成功", latestToast());
        assertEquals(0, unread());
    }

    @Test
    public void theBadgeStopsAt99() throws Exception {
        // One hundred unread messages, more than 99, so the badge shows 99+ instead of the count.
        newUserWithOrderMessages(100);
        MainActivity main = openMain();
        messageTab(main);
        assertEquals("99+", MainActivity.home_Tab_Message_count.getText().toString());
    }

    @Test
    public void theHomeBellsMessageCentreShowsThePlatformNotices() throws Exception {
        // A seeded account; the message centre is reached by its route rather than by a tap.
        loginAs("13800000005");
        ARouter.getInstance().build("/home/message_list").navigation();
        HomeMessageActivity centre = nextActivity(HomeMessageActivity.class);
        RecyclerView categories = centre.findViewById(R.id.home_message_tab_rv);
        waitFor("the message categories", () -> categories.getChildCount() == 5);

        click(centre, R.id.home_message_system_layout);
        MessageNoticeActivity notices = nextActivity(MessageNoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.message_notice_rv);
        // The expected notices come from the same server endpoint, so the list is compared with
        // the server's answer rather than fixed text.
        JSONArray expected = call("default/notice").getJSONObject("data").getJSONArray("list");
        waitFor("the notices", () -> list.getChildCount() == expected.length());
        assertEquals(expected.getJSONObject(0).getString("title"), text(list.getChildAt(0), R.id.message_notice_title));
    }

    @Test
    public void theMinePagesLatestMessageOpensAndIsRead() throws Exception {
        newUserWithOrderMessages(2);
        // The newest order message is the cancellation notice; the detail screen is opened by
        // route with its id as a string extra.
        JSONObject latest = call("user/msg-list", "type", "order", "status", "", "page", "1", "limit", "1")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        ARouter.getInstance().build("/message/notice_detail").withString("message_id", latest.getString("id")).navigation();
        MessageDetailActivity detail = nextActivity(MessageDetailActivity.class);

        TextView title = detail.findViewById(R.id.message_detail_title);
        // The title is filled asynchronously, so the test waits for it; viewing the message also
        // marks it read, leaving one unread.
        waitFor("the message", () -> title.getText().length() > 0);
        assertEquals(latest.getString("title"), title.getText().toString());
        assertEquals(latest.getString("msg"), text(detail, R.id.message_detail_content));
        assertEquals(1, unread());
    }
}
