package com.dallario.www;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.buycar.ui.fragment.BuyCarFragment;
import com.dallario.www.event.HomeRefreshEvent;
import com.dallario.www.home.adapter.HomeTabViewAdapter;
import com.dallario.www.home.ui.fragment.HomeFragment;
import com.dallario.www.look.ui.fragment.LookFragment;
import com.dallario.www.message.ui.fragment.MessageFragment;
import com.dallario.www.mine.ui.fragment.MineFragment;
import com.dallario.www.widget.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a pager of the tab pages over the bottom tab bar. Page 0 is the home page, which hides
 * loadingDialog once its first page is laid out; the cart and message pages set their tab's badge.
 */
@Route(path = "/home/home/main")
public class MainActivity extends BaseActivity {

    public static ViewPager viewpager;
    public static TextView home_Tab_Buycar_count;
    public static TextView home_Tab_Message_count;
    public static LoadingDialog loadingDialog;
    /** True until the home page has shown its first load. */
    public static boolean isVpLoading;

    private static final int NO_BADGE = 0;
    private static final int CART_BADGE = 1;
    private static final int MESSAGE_BADGE = 2;

    private LinearLayout main_tab_bar;

    /** One bottom tab: title, icon (a selector with a selected state), page, and the badge it carries. */
    private static class Tab {
        final String title;
        final int icon;
        final Fragment page;
        final int badge;

        Tab(String title, int icon, Fragment page, int badge) {
            this.title = title;
            this.icon = icon;
            this.page = page;
            this.badge = badge;
        }
    }

    /**
     * The tabs in bar order, one line each: 首页 HomeFragment (page 0), 发现 LookFragment, 购物车 BuyCarFragment
     * (CART_BADGE), 消息 MessageFragment (MESSAGE_BADGE), 我的 MineFragment, e.g.
     * tabs.add(new Tab("购物车", R.drawable.main_tab_icon, new BuyCarFragment(), CART_BADGE));
     */
    private List<Tab> tabs() {
        List<Tab> tabs = new ArrayList<>();
        tabs.add(new Tab("首页", R.drawable.main_tab_icon, new HomeFragment(), NO_BADGE));
        tabs.add(new Tab("发现", R.drawable.main_tab_icon, new LookFragment(), NO_BADGE));
        tabs.add(new Tab("购物车", R.drawable.main_tab_icon, new BuyCarFragment(), CART_BADGE));
        tabs.add(new Tab("消息", R.drawable.main_tab_icon, new MessageFragment(), MESSAGE_BADGE));
        tabs.add(new Tab("我的", R.drawable.main_tab_icon, new MineFragment(), NO_BADGE));
        return tabs;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        viewpager = findViewById(R.id.main_viewpager);
        main_tab_bar = findViewById(R.id.main_tab_bar);
        List<Tab> tabs = tabs();
        List<String> titles = new ArrayList<>();
        List<Fragment> pages = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            View item = getLayoutInflater().inflate(R.layout.main_tab_item, main_tab_bar, false);
            ((ImageView) item.findViewById(R.id.main_tab_icon)).setImageResource(tab.icon);
            ((TextView) item.findViewById(R.id.main_tab_title)).setText(tab.title);
            TextView badge = item.findViewById(R.id.main_tab_badge);
            if (tab.badge == CART_BADGE) {
                home_Tab_Buycar_count = badge;
            } else if (tab.badge == MESSAGE_BADGE) {
                home_Tab_Message_count = badge;
            }
            final int page = i;
            item.setOnClickListener(v -> {
                // A tap on the home tab while it shows goes back to the home page's first category.
                if (page == 0 && viewpager.getCurrentItem() == 0) {
                    EventBus.getDefault().post(new HomeRefreshEvent("hometab"));
                }
                viewpager.setCurrentItem(page, false);
            });
            main_tab_bar.addView(item);
            titles.add(tab.title);
            pages.add(tab.page);
        }
        viewpager.setOffscreenPageLimit(Math.max(1, pages.size()));
        viewpager.setAdapter(new HomeTabViewAdapter(getSupportFragmentManager(), titles, pages));
        select(0);
    }

    @Override
    public void initData() {
        isVpLoading = true;
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    @Override
    public void initListener() {
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < main_tab_bar.getChildCount(); i++) {
            main_tab_bar.getChildAt(i).setSelected(i == position);
        }
    }
}
