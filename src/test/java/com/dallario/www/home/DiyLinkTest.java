package com.dallario.www.home;

import android.view.View;

import com.dallario.www.constant.DiyARouterControl;
import com.dallario.www.util.SharedUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Server-configured links: each kind of link asks for its screen's route. */
public class DiyLinkTest extends HomeTestCase {

    private static void tap(String appUrl, String params) throws JSONException {
        JSONObject link = new JSONObject("{open_type: navigate, app_url: " + appUrl + ", app_params: " + params + "}");
        View view = new View(app());
        DiyARouterControl.getInstants().setRouters(link, view, app());
        click(view);
    }

    @Test
    public void eachLinkKindOpensItsRoute() throws Exception {
        List<String> routes = routesAsked();
        tap("coupon_center", "{}");
        tap("invate", "{}");
        tap("diy", "{page_id: '3'}");
        tap("article_list", "{}");
        tap("article_detail", "{id: '2'}");
        tap("my_coupon", "{}");
        assertEquals("登录之后才可查看", latestToast());
        SharedUtils.putValue(app(), "config", "isLogin", true);
        tap("my_coupon", "{}");
        tap("unknown", "{}");
        DiyARouterControl.getInstants().setGoodsDetailIntent(app(), "flash_sale", "1");
        DiyARouterControl.getInstants().setGoodsDetailIntent(app(), "miaosha", "1");
        DiyARouterControl.getInstants().setGoodsDetailIntent(app(), "", "1");
        assertEquals(Arrays.asList("/mine/coupons_center", "/mine/show_invate_friend", "/home/navs_goods", "/mine/setting_question",
                "/mine/type_acticle", "/mine/my_coupons", "/home/home/goodsmiaoshaDetail", "/home/home/goodsmiaoshaDetail",
                "/home/home/goodsDetail"), routes);
    }
}
