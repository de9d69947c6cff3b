/*
 * Checks what an inviter's distribution centre shows after an invited friend bought one biscuit.
 * aFriendBought builds this state mostly through server calls: it signs in a new user A and a new
 * user B. B binds A's share code on the bind screen, is recharged with 39.90 and pays an in-store
 * order, and then A's token is written back as the signed-in one. openCentre goes through the Mine
 * tab's 分销管理 entry and waits until the figures leave 0.00. The tests read the centre's totals and
 * its yesterday tab, the team screen's member list, and the referral orders across the four pages
 * of the view pager.
 */
package com.dallario.www.share;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.constant.Api;
import com.dallario.www.login.ui.activity.BindInvateCodeActivity;
import com.dallario.www.mine.ui.activity.share.ShareBrokerActivity;
import com.dallario.www.mine.ui.activity.share.ShareListEditActivity;
import com.dallario.www.mine.ui.activity.share.ShareTeamActivity;
import com.dallario.www.mine.ui.activity.share.Share_Detail_Activity;
import com.dallario.www.orders.OrderSteps;
import com.dallario.www.testing.MainScreenTestCase;
import com.dallario.www.util.SharedUtils;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A new user's friend binds the user's invite code and buys a 39.90 biscuit: the inviter's brokerage
 * (10 %), team and referral orders.
 */
public class DistributionTest extends MainScreenTestCase {

    /**
     * Signs in a new user A; a new user B binds A's code on the first-login screen, gets money and buys
     * (paid from the balance); A is signed in again. Returns B's nickname.
     */
    private String aFriendBought() {
        loginNewUser();
        // A's token is kept now, because the second loginNewUser replaces the stored token with
        // B's.
        String inviter = token();
        String code = data(Api.USER_USER_INFO).optString("share_code");
        loginNewUser();
        // Opens the bind screen by route, with the from extra the screen is started with.
        ARouter.getInstance().build("/login/bindCode").withString("from", "from").navigation();
        BindInvateCodeActivity bind = nextActivity(BindInvateCodeActivity.class);
        type(bind, R.id.bind_code_input, code);
        click(bind, R.id.bind_code_btn);
        waitFor("the binding", bind::isFinishing);
        JSONObject friend = data(Api.USER_USER_INFO);
        // The recharge gives B exactly the 39.90 that the balance payment needs.
        call("admin/recharge", "id", friend.optString("id"), "price", "39.90");
        // OrderSteps calls as the signed-in user, which at this point is B.
        OrderSteps.paidInStoreOrder();
        // Writing A's token back switches the app to A without a login call.
        SharedUtils.putValue(app(), "config", "token", inviter);
        return friend.optString("nickname");
    }

    private static ShareListEditActivity openCentre() {
        tapService("分销管理");
        ShareListEditActivity centre = nextActivity(ShareListEditActivity.class);
        View root = centre.getWindow().getDecorView();
        // Both figures read 0.00 until the centre's data has loaded.
        waitFor("the figures", () -> !text(root, R.id.share_order_jsygsr).equals("0.00")
                && !text(root, R.id.share_currert_getmoney).equals("0.00"));
        return centre;
    }

    @Test
    public void theDistributionCentreShowsTheBrokerageOfAFriendsOrder() {
        aFriendBought();
        ShareListEditActivity centre = openCentre();
        View root = centre.getWindow().getDecorView();
        // 3.99 is 10 % of the friend's 39.90 order.
        assertEquals("3.99", text(root, R.id.share_account_no_money));
        assertEquals("3.99", text(root, R.id.share_currert_getmoney));
        assertEquals("1", text(root, R.id.share_order_fkdd));
        assertEquals("￥3.99", text(root, R.id.share_order_jsygsr));

        click(centre, R.id.share_list_tab_yesterday);
        // The order was placed during the test, so the yesterday tab shows no orders.
        waitFor("yesterday's figures", () -> text(root, R.id.share_order_fkdd).equals("0"));
        assertEquals("￥0.00", text(root, R.id.share_order_jsygsr));

        // Tapping the brokerage not yet withdrawn opens the brokerage screen.
        click(centre, R.id.share_account_no_money);
        nextActivity(ShareBrokerActivity.class);
    }

    @Test
    public void theTeamListsTheInvitedFriend() {
        String friend = aFriendBought();
        click(openCentre(), R.id.share_list_team);
        ShareTeamActivity team = nextActivity(ShareTeamActivity.class);
        View root = team.getWindow().getDecorView();
        // B is counted as a direct member and no one at the next level.
        waitFor("the counts", () -> text(root, R.id.share_team_b_num).equals("1人"));
        assertEquals("0人", text(root, R.id.share_team_c_num));
        // Members are read from page 0 of the team screen's view pager.
        RecyclerView first = page(team, R.id.share_member_vp, 0).findViewById(R.id.grade_b_rv);
        waitFor("the members", () -> first.getChildCount() == 1);
        assertEquals(friend, text(first.getChildAt(0), R.id.item_my_junior_member_name));
        // The member's amount is B's paid 39.90.
        assertEquals("39.90", text(first.getChildAt(0), R.id.item_my_junior_member_money));
    }

    @Test
    public void theReferralOrdersShowTheFriendsPaidOrder() {
        String friend = aFriendBought();
        click(openCentre(), R.id.share_list_water);
        Share_Detail_Activity orders = nextActivity(Share_Detail_Activity.class);
        // Page 0 of the pager lists all referral orders.
        RecyclerView all = page(orders, R.id.share_all_order_vp, 0).findViewById(R.id.share_order_rv);
        waitFor("the orders", () -> all.getChildCount() == 1);
        View row = all.getChildAt(0);
        assertEquals(friend, text(row, R.id.share_order_nickname));
        assertEquals("已付款", text(row, R.id.share_order_push_money));
        assertEquals("￥39.90", text(row, R.id.share_order_pay_money));
        assertEquals("￥3.99", text(row, R.id.share_order_revenue));
        RecyclerView goods = row.findViewById(R.id.share_order_detail_rv);
        // Each order row carries its own goods list, with the biscuit as its first item.
        assertEquals("黄油曲奇饼干", text(goods.getChildAt(0), R.id.home_create_order_goods_name));

        // Page 1 (unpaid) shows its empty view, since B's only order is paid.
        View unpaid = page(orders, R.id.share_all_order_vp, 1);
        waitFor("the unpaid tab", () -> unpaid.findViewById(R.id.order_no_list).getVisibility() == View.VISIBLE);
        // Page 2 (paid) lists B's order.
        RecyclerView paid = page(orders, R.id.share_all_order_vp, 2).findViewById(R.id.share_order_rv);
        waitFor("the paid tab", () -> paid.getChildCount() == 1);
        // Page 3 shows its empty view as well.
        View ended = page(orders, R.id.share_all_order_vp, 3);
        waitFor("the ended tab", () -> ended.findViewById(R.id.order_no_list).getVisibility() == View.VISIBLE);
    }
}
