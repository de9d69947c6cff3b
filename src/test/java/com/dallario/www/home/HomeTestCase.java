package com.dallario.www.home;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.MainActivity;
import com.dallario.www.testing.MallTestCase;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;

/** What the home area's tests share: the main screen as the app opens it, and finding what is shown. */
abstract class HomeTestCase extends MallTestCase {

    /** The main screen, opened by its route as the start screen opens it, once its home page has come. */
    static MainActivity openMain() {
        ARouter.getInstance().build("/home/home/main").navigation();
        waitFor("the main screen", () -> true);
        MainActivity main = nextActivity(MainActivity.class);
        waitFor("the home page", () -> find(main.getWindow().getDecorView(), "推荐") != null);
        return main;
    }

    /** The first shown text view under root whose text is the given one, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView shown(Activity activity, String text) {
        TextView view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text, view);
        return view;
    }

    /** Every path the app asks ARouter to build from now on (a path-replacing service that only listens). */
    static List<String> routesAsked() throws ClassNotFoundException {
        List<String> paths = new ArrayList<>();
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
        ReflectionHelpers.<Map<String, RouteMeta>>getStaticField(warehouse, "providersIndex").put(PathReplaceService.class.getName(), meta);
        ReflectionHelpers.<Map<String, RouteMeta>>getStaticField(warehouse, "routes").put("/test/routes", meta);
        ReflectionHelpers.<Map<Class<?>, Object>>getStaticField(warehouse, "providers").put(recorder.getClass(), recorder);
        return paths;
    }
}
