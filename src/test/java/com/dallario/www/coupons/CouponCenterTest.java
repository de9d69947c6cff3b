package com.dallario.www.coupons;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.activity.CouponCenterActivity;
import com.dallario.www.testing.MallTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

/** The coupon centre (/mine/coupons_center): receiving coupons and what it refuses. */
public class CouponCenterTest extends MallTestCase {

    static CouponCenterActivity openCenter() {
        ARouter.getInstance().build("/mine/coupons_center").navigation();
        CouponCenterActivity center = nextActivity(CouponCenterActivity.class);
        RecyclerView list = center.findViewById(R.id.coupon_center_rv);
        waitFor("the coupon list", () -> list.getChildCount() > 0);
        return center;
    }

    /** The receive button of the coupon row with this name. */
    static TextView receiveButton(CouponCenterActivity center, String name) {
        RecyclerView list = center.findViewById(R.id.coupon_center_rv);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.coupon_item_title)).getText().toString())) {
                return row.findViewById(R.id.enable_coupon_btn_get);
            }
        }
        throw new AssertionError("no coupon " + name);
    }

    /** The signed-in user's unused coupons (coupon/user-coupon status 1), as the server holds them. */
    static String unusedCoupons() {
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "1");
        try {
            return http.initRetrofit().getCouponsList("coupon/user-coupon", http.getHttpHeader(), params).execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void receivingLoggedOutOrRefusedGrantsNothingAndAsksForALogin() {
        CouponCenterActivity center = openCenter();
        click(receiveButton(center, "服饰满100减20"));
        waitFor("the login prompt", () -> "登陆之后即可领取".equals(latestToast()));

        // two other users take the last of a coupon limited to two
        HashMap<String, String> last = new HashMap<>();
        last.put("coupon_id", "4");
        for (int i = 0; i < 2; i++) {
            loginNewUser();
            try {
                HttpManager.getInstants().initRetrofit().receiveCoupon("coupon/receive", HttpManager.getInstants().getHttpHeader(), last).execute();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        loginNewUser();
        ShadowToast.reset();
        center = openCenter();
        click(receiveButton(center, "全场满200减30"));
        waitFor("the refusal", () -> "登陆之后即可领取".equals(latestToast()));
        assertFalse(unusedCoupons().contains("全场满200减30"));
    }
}
