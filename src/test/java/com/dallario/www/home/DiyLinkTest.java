/*
 * Records every path that DiyARouterControl asks ARouter for by planting a listening
 * PathReplaceService in ARouter's Warehouse maps. It then fires each server link kind and the
 * goods-detail helper and compares the ordered list of paths. A logged-out my_coupon only toasts,
 * and an unknown kind asks for nothing.
 */
package com.dallario.www.home;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.dallario.www.constant.DiyARouterControl;
import com.dallario.www.testing.MallTestCase;
import com.dallario.www.util.SharedUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Server-configured links: each kind of link asks for its screen's route. */
public class DiyLinkTest extends MallTestCase {

    /** Every path the app asks ARouter to build from now on (a path-replacing service that only listens). */
    private static List<String> routesAsked() throws ClassNotFoundException {
        List<String> paths = new ArrayList<>();
        // The recorder returns each path and Uri unchanged, so navigation goes on as before; it
        // only appends to the shared list.
        PathReplaceService recorder = new PathReplaceService() {
            @Override
            public String forString(String path) {
                paths.add(path);
                return path;
            }

            @Override
            public Uri forUri(Uri uri) {
                return uri;
            }

            @Override
            public void init(Context context) {
            }
        };
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, recorder.getClass(), "/test/routes", "test", null, -1, Integer.MIN_VALUE);
        // Keyed by the service interface name, so ARouter's lookup of PathReplaceService resolves
        // to this meta.
        ReflectionHelpers.<Map<String, RouteMeta>>getStaticField(warehouse, "providersIndex").put(PathReplaceService.class.getName(), meta);
        ReflectionHelpers.<Map<String, RouteMeta>>getStaticField(warehouse, "routes").put("/test/routes", meta);
        // Putting the instance in providers makes the lookup return this very recorder, whose list
        // the test holds.
        ReflectionHelpers.<Map<Class<?>, Object>>getStaticField(warehouse, "providers").put(recorder.getClass(), recorder);
        return paths;
    }

    private static void tap(String appUrl, String params) throws JSONException {
        // org.json accepts unquoted keys and values, so the link is written leniently; appUrl and
        // params are spliced in as-is.
        JSONObject link = new JSONObject("{open_type: navigate, app_url: " + appUrl + ", app_params: " + params + "}");
        View view = new View(app());
        // setRouters wires the link onto the fresh view, so the click below runs its navigation.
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
        // Setting the shared isLogin flag to true lets the second my_coupon link through.
        SharedUtils.putValue(app(), "config", "isLogin", true);
        tap("my_coupon", "{}");
        tap("unknown", "{}");
        // flash_sale and miaosha both map to the seckill route, and an empty type maps to the
        // plain goods route.
        DiyARouterControl.getInstants().setGoodsDetailIntent(app(), "flash_sale", "1");
        DiyARouterControl.getInstants().setGoodsDetailIntent(app(), "miaosha", "1");
        DiyARouterControl.getInstants().setGoodsDetailIntent(app(), "", "1");
        // In order: coupon_center, invate, diy, article_list, article_detail, the logged-in
        // my_coupon and the three goods calls. The logged-out my_coupon and the unknown kind add
        // nothing.
        assertEquals(Arrays.asList("/mine/coupons_center", "/mine/show_invate_friend", "/home/navs_goods", "/mine/setting_question",
                "/mine/type_acticle", "/mine/my_coupons", "/home/home/goodsmiaoshaDetail", "/home/home/goodsmiaoshaDetail",
                "/home/home/goodsDetail"), routes);
    }
}
