package com.dallario.www.home;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.MainActivity;
import com.dallario.www.testing.MallTestCase;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the home area's tests share: the main screen as the app opens it, and finding what is shown. */
abstract class HomeTestCase extends MallTestCase {

    /** The main screen, opened by its route as the start screen opens it, once its home page has come. */
    static MainActivity openMain() {
        ARouter.getInstance().build("/home/home/main").navigation();
        waitFor("the main screen", () -> true);
        MainActivity main = nextActivity(MainActivity.class);
        waitShown(main, "推荐");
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

    /** The list item the view is in (what the lists' click listeners are on). */
    static View item(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Waits (letting frames pass, so changed lists are laid out) until the text is shown. */
    static TextView waitShown(Activity activity, String text) {
        waitFor(text, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return find(activity.getWindow().getDecorView(), text) != null;
        });
        return shown(activity, text);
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
