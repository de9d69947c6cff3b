package com.dallario.www.home;

import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.home.ui.activity.nav.NavsGoodsActivity;
import com.dallario.www.testing.MainScreenTestCase;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home tab: the server's templated page, and a DIY page opened from it. */
public class HomeTest extends MainScreenTestCase {

    @Test
    public void homeTabShowsTheServersTemplatedPage() {
        MainActivity main = openMain();
        TabLayout tabs = main.findViewById(R.id.mall_home_list_tablayout);
        assertEquals(4, tabs.getTabCount());
        for (String title : new String[]{"推荐", "服饰", "食品", "家居"}) {
            shown(main, title);
        }
        // The first tab's modules: the nav icons and the first goods of the goods list.
        shown(main, "凑单专区");
        shown(main, "线下专区");
        shown(main, "纯棉短袖T恤");
        shown(main, "碎花连衣裙");
        assertTrue(MainActivity.viewpager.isShown());
    }

    @Test
    public void aDiyLinkOpensItsPage() {
        MainActivity main = openMain();
        click(item(shown(main, "线下专区")));
        NavsGoodsActivity page = nextActivity(NavsGoodsActivity.class);
        waitShown(page, "门店咖啡兑换券");
        assertEquals("线下专区", text(page, R.id.home_nav_toobar_title));
        shown(page, "人民路门店");
        shown(page, "门店咖啡兑换券");
        shown(page, "进口挂耳咖啡");
        // The offline page greets with its notice.
        assertNotNull(latestDialog());
        assertTrue(latestDialog().isShowing());
    }
}
