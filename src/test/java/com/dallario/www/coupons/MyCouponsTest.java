package com.dallario.www.coupons;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallario.www.R;
import com.dallario.www.mine.ui.activity.CouponCenterActivity;
import com.dallario.www.mine.ui.activity.MyCouponsActivity;
import com.dallario.www.testing.MallTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.dallario.www.coupons.CouponCenterTest.openCenter;
import static com.dallario.www.coupons.CouponCenterTest.receiveButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My coupons (/mine/my_coupons): what the user received, by tab. */
public class MyCouponsTest extends MallTestCase {

    /** The coupon names a tab of my coupons lists (0 unused, 1 used, 2 expired), once loaded. */
    static List<String> tab(MyCouponsActivity mine, int index, int expected) {
        ViewPager pager = mine.findViewById(R.id.coupon_view_pager);
        pager.setCurrentItem(index);
        RecyclerView list = ((com.dallario.www.home.adapter.HomeTabFragmentAdapter) pager.getAdapter())
                .getItem(index).getView().findViewById(R.id.coupons_rv);
        waitFor("the coupon tab", () -> list.getChildCount() == expected);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.coupon_item_title)).getText().toString());
        }
        return names;
    }

    @Test
    public void receivedCouponsShowUnderUnused() {
        loginNewUser();
        CouponCenterActivity center = openCenter();
        click(receiveButton(center, "服饰满100减20"));
        waitFor("the received dialog", () -> latestDialog() != null && latestDialog().isShowing());
        assertEquals("服饰满100减20", ((TextView) latestDialog().findViewById(R.id.get_coupon_name)).getText().toString());
        click(latestDialog(), R.id.user_coupon_close);

        TextView second = receiveButton(center, "坚果专享券");
        click(second);
        waitFor("the second received dialog", () -> latestDialog().isShowing()
                && "坚果专享券".equals(((TextView) latestDialog().findViewById(R.id.get_coupon_name)).getText().toString()));
        waitFor("the list shows it received", () -> "已领取".contentEquals(receiveButton(center, "坚果专享券").getText()));
        click(latestDialog(), R.id.get_coupon_btn);

        MyCouponsActivity mine = nextActivity(MyCouponsActivity.class);
        List<String> unused = tab(mine, 0, 3);
        assertTrue(unused.toString(), unused.contains("服饰满100减20") && unused.contains("坚果专享券"));
    }
}
