/*
 * Opens the coupon centre by route and checks which receive attempts are refused. `row` finds a
 * coupon row by title in any coupon RecyclerView by scrolling through every adapter position, and
 * `MyCouponsTest` reuses it together with `openCenter` and `receiveButton`. The test shows that a
 * logged-out tap and a tap on a fully taken coupon both end in the login toast and the login
 * screen, and that the coupon is not added to the user's list.
 */
package com.dallario.www.coupons;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.login.ui.activity.LoginActivity;
import com.dallario.www.mine.ui.activity.CouponCenterActivity;
import com.dallario.www.testing.MallTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupon centre (/mine/coupons_center): receiving coupons and what it refuses. */
public class CouponCenterTest extends MallTestCase {

    static CouponCenterActivity openCenter() {
        ARouter.getInstance().build("/mine/coupons_center").navigation();
        CouponCenterActivity center = nextActivity(CouponCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.coupon_center_rv);
        // The list is filled asynchronously; returning before a row exists would make `row` miss
        // it.
        waitFor("the coupon list", () -> list.getChildCount() > 0);
        return center;
    }

    /** The row of a coupon list (any of the app's coupon item layouts) whose title is this name, scrolled into view. */
    static View row(ViewGroup list, String name) {
        // Only RecyclerViews are supported; other lists fail the cast.
        RecyclerView rv = (RecyclerView) list;
        for (int position = 0; position < rv.getAdapter().getItemCount(); position++) {
            // Scrolling each position into view makes RecyclerView bind rows that are off screen,
            // and idling the main looper lets that layout happen before the children are read.
            rv.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // `name` comes first, so a row whose title reads back as null simply does not
                // match.
                if (name.equals(text(row, R.id.coupon_item_title))) {
                    return row;
                }
            }
        }
        // Reached after every position has been tried with no title equal to the name.
        throw new AssertionError("no coupon " + name);
    }

    /** The receive button of the coupon row with this name. */
    static TextView receiveButton(CouponCenterActivity center, String name) {
        return row(center.findViewById(R.id.coupon_center_rv), name).findViewById(R.id.enable_coupon_btn_get);
    }

    @Test
    public void receivingLoggedOutOrRefusedGrantsNothingAndAsksForALogin() {
        CouponCenterActivity center = openCenter();
        click(receiveButton(center, "服饰满100减20"));
        // Logged out, the receive tap shows the login toast and opens the login screen.
        waitFor("the login prompt", () -> "登陆之后即可领取".equals(latestToast()));
        nextActivity(LoginActivity.class);

        // two other users take the last of a coupon limited to two
        for (int i = 0; i < 2; i++) {
            loginNewUser();
            call("coupon/receive", "coupon_id", "4");
        }
        loginNewUser();
        // Clears earlier toasts so the same login toast seen before cannot satisfy the next wait.
        ShadowToast.reset();
        center = openCenter();
        View taken = row(center.findViewById(R.id.coupon_center_rv), "全场满200减30");
        assertTrue(taken.findViewById(R.id.coupon_get_count).isShown());
        // A fully taken coupon shows its taken share as 100%.
        assertEquals("券已领100%", text(taken, R.id.coupon_get_count));
        click(receiveButton(center, "全场满200减30"));
        waitFor("the refusal", () -> "登陆之后即可领取".equals(latestToast()));
        nextActivity(LoginActivity.class);
        // The coupon is absent from the user's coupons with status "1".
        assertFalse(request("coupon/user-coupon", "status", "1").contains("全场满200减30"));
    }
}
