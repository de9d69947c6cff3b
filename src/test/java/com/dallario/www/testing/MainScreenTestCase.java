package com.dallario.www.testing;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.widget.view.LoadingDialog;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.fail;

/** Tests that start from the main screen and its tabs. */
public abstract class MainScreenTestCase extends MallTestCase {
    /** The main screen, opened by its route as the start and login screens open it, once its home page has come. */
    protected static MainActivity openMain() {
        ARouter.getInstance().build("/home/home/main").navigation();
        MainActivity main = nextActivity(MainActivity.class);
        waitFor("the home page", () -> !MainActivity.isVpLoading);
        waitShown(main, "推荐");
        return main;
    }

    /** Taps the bottom tab with this title. */
    protected static void openTab(MainActivity main, String title) {
        ViewGroup bar = main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (title.equals(text(bar.getChildAt(i), R.id.main_tab_title))) {
                click(bar.getChildAt(i));
                return;
            }
        }
        fail("no tab " + title);
    }

    /** The main screen on its Mine tab, once the account (and, signed in, the service grid) has loaded. */
    protected static MainActivity openMine() {
        MainActivity main = openMain();
        openTab(main, "我的");
        RecyclerView services = main.findViewById(R.id.mine_user_main_rv);
        View loggedOut = main.findViewById(R.id.mine_user_no_login_rela);
        waitFor("the Mine tab", () -> services.getChildCount() > 0 || loggedOut.isShown()
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
        return main;
    }

    /** The Mine tab's service entry with this name, or null. */
    protected static View service(MainActivity main, String name) {
        RecyclerView services = main.findViewById(R.id.mine_user_main_rv);
        for (int i = 0; i < services.getChildCount(); i++) {
            if (text(services.getChildAt(i), R.id.user_service_tab_name).equals(name)) {
                return services.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the Mine tab and taps its service entry with this name. */
    protected static void tapService(String name) {
        View entry = service(openMine(), name);
        if (entry == null) {
            fail("no service " + name);
        }
        click(entry);
    }
}
