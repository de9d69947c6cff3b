/*
 * Checks the Mine tab for a seeded user against the server's own account record, covering
 * nickname, balance, points, coupons, invite code, the values stored under the IM preferences and
 * the copy to the clipboard. It also checks that a server error on the user-info request yields a
 * toast. Signed out, each tapped entry must show a login prompt and the login row must open
 * LoginActivity.
 */
package com.dallario.www.mine;

import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.MineUserInfoBean;
import com.dallario.www.login.ui.activity.LoginActivity;
import com.dallario.www.util.SharedUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The Mine tab: the signed-in user's account at a glance; logged out, every entry asks for a login. */
public class MineDashboardTest extends MineTestCase {

    @Test
    public void showsTheUsersBalancePointsAndCouponsAndCopiesTheInviteCode() {
        loginAs("13800000001");
        MineUserInfoBean.DataBean me = account();
        MainActivity main = openMine();

        assertEquals("小明", text(main, R.id.mine_user_nickname));
        assertEquals("小明", SharedUtils.getValue(main, "IM", "nickname", ""));
        assertEquals("13800000001", SharedUtils.getValue(main, "IM", "userPhoto", ""));
        // Expected numbers come from account(), so the test does not depend on the seeded values;
        // the points and coupon counts carry a unit suffix.
        assertEquals(me.getOptions().getBalance(), text(main, R.id.mine_user_wallet_price));
        assertEquals(me.getOptions().getIntegral() + "个", text(main, R.id.mine_user_goodtabs_integral_num));
        assertEquals(me.getCoupon() + "张", text(main, R.id.mine_user_goodtabs_money_num));
        assertEquals("M0001", text(main, R.id.mine_user_invate_code));
        RecyclerView goods = main.findViewById(R.id.mine_user_goods_rv);
        waitFor("the recommended goods", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);

        click(main, R.id.mine_user_copy_invatecode);
        assertEquals("内容已复制", latestToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("M0001", clipboard.getText().toString());
    }

    @Test
    public void aFailingUserInfoShowsAToast() {
        loginAs("13800000001");
        // The returned restore Runnable is run in finally, whether or not the toast appears.
        Runnable restore = serverErrorOn(Api.USER_USER_INFO);
        try {
            openMine();
            waitFor("the toast", () -> "用户信息获取异常".equals(latestToast()));
        } finally {
            restore.run();
        }
    }

    @Test
    public void loggedOutEveryEntryAsksForALogin() {
        MainActivity main = openMine();
        assertFalse(main.findViewById(R.id.mine_user_userinfo_rela).isShown());

        click(main, R.id.mine_user_wallet_rela);
        assertEquals("登录之后才可查看", latestToast());
        click(main, R.id.mine_user_goodtabs_integral_rela);
        assertEquals("请先登录", latestToast());
        click(main, R.id.mine_user_setting);
        assertEquals("请先登录", latestToast());
        // Both grids come from the shop's configuration, signed out too.
        RecyclerView orders = main.findViewById(R.id.mine_user_order_rv);
        // Both grids fill asynchronously, so the wait covers five order cells and the service
        // entry labelled 我的拼单.
        waitFor("the order and service grids", () -> orders.getChildCount() == 5 && service(main, "我的拼单") != null);
        click(orders.getChildAt(0));
        // The order grid's prompt is spelled differently from the other entries' prompts, so each
        // text is asserted as it stands.
        assertEquals("请先登陆", latestToast());
        click(service(main, "我的拼单"));
        assertEquals("请先登录", latestToast());

        click(main, R.id.mine_user_no_login_rela);
        nextActivity(LoginActivity.class);
    }
}
