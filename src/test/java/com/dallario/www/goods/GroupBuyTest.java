package com.dallario.www.goods;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.CreateOrderActivity;
import com.dallario.www.home.ui.activity.GoodsDetailActivity;
import com.dallario.www.mine.ui.activity.order.GroupBuyOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group buying: joining an open group from the goods page, and the list of my group buys. */
public class GroupBuyTest extends GoodsTesting {

    @Test
    public void joiningAnOpenGroupGoesToTheOrderPreview() {
        loginNewUser();
        GoodsDetailActivity page = openGoods("3");
        assertEquals("普通拼单", text(page, R.id.goods_good_buy));
        RecyclerView groups = page.findViewById(R.id.goods_pindan_auto_roll_rv);
        waitFor("the open groups", () -> find(groups, "去拼单") != null);
        click(find(groups, "去拼单"));
        waitFor("the group", () -> latestDialog() != null && latestDialog().findViewById(R.id.join_group_commit) != null);
        Dialog join = latestDialog();
        assertEquals("参与 推广达人 的拼单", text(join, R.id.join_group_title));
        click(join, R.id.join_group_commit);
        Dialog sku = latestDialog();
        click(sku, R.id.btn_submit);
        waitFor("the order preview", () -> !sku.isShowing());
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("join_group_buy", preview.getStringExtra("type"));
        assertTrue(preview.getStringExtra("json").contains("\"group_buying_activity_id\":\"1\""));
    }

    @Test
    public void myGroupBuysAskTheServerPerTab() {
        loginNewUser();
        ARouter.getInstance().build("/mine/order_group_buying").navigation();
        GroupBuyOrderActivity mine = nextActivity(GroupBuyOrderActivity.class);
        View empty = mine.findViewById(R.id.no_data_linear);
        waitFor("my group buys", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(4, ((com.google.android.material.tabs.TabLayout) mine.findViewById(R.id.group_buy_tab_layout)).getTabCount());
    }
}
