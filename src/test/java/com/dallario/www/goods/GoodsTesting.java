package com.dallario.www.goods;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.GoodsDetailActivity;
import com.dallario.www.testing.MallTestCase;

import org.robolectric.android.controller.ActivityController;

/** What the goods tests share: the goods page. */
abstract class GoodsTesting extends MallTestCase {

    /** Opens the goods page by its route, as the app's goods lists do, and waits for its data. */
    static GoodsDetailActivity openGoods(String id) {
        return goodsPage(id).get();
    }

    /** The same, with the page's controller. */
    static ActivityController<GoodsDetailActivity> goodsPage(String id) {
        ARouter.getInstance().build("/home/home/goodsDetail").withString("id", id).withString("type", "").navigation();
        ActivityController<GoodsDetailActivity> controller = nextActivityController(GoodsDetailActivity.class);
        GoodsDetailActivity page = controller.get();
        // The loading placeholder stands in for the page's body until the goods arrive.
        waitFor("the goods detail", () -> page.findViewById(R.id.goods_commodity_name) != null
                && text(page, R.id.goods_commodity_name).length() > 0);
        return controller;
    }
}
