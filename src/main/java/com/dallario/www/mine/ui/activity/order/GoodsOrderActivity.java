/*
 * Builds a tabbed pager of order lists, one OrderFragment per status title in TABS, and opens it
 * on the tab the caller named. Each title is both the tab label and the value its fragment
 * receives.
 */
package com.dallario.www.mine.ui.activity.order;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.home.adapter.HomeTabViewAdapter;
import com.dallario.www.mine.ui.fragment.OrderFragment;
import com.dallario.www.util.OldStatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My orders: one OrderFragment tab per status, opened on the tab named by the "mode" extra (全部 when
 * it is absent or unknown).
 */
@Route(path = "/mine/goods_orders")
public class GoodsOrderActivity extends BaseActivity {
    /**
     * Order and spelling matter: the "mode" extra is matched against these strings exactly to pick
     * the starting tab.
     */
    private static final List<String> TABS = Arrays.asList("全部", "待付款", "待分享", "待发货", "待收货", "待评价");
    private ImageView goods_order_back;
    private TabLayout goods_order_tab_layout;
    private ViewPager goods_order_view_pager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_order;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        goods_order_back = findViewById(R.id.goods_order_back);
        goods_order_tab_layout = findViewById(R.id.goods_order_tab_layout);
        goods_order_view_pager = findViewById(R.id.goods_order_view_pager);
    }

    @Override
    public void initData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (String tab : TABS) {
            fragments.add(new OrderFragment(tab));
        }
        // With a limit of six, every tab's page stays attached, so switching tabs does not
        // recreate the fragments.
        goods_order_view_pager.setOffscreenPageLimit(TABS.size());
        goods_order_view_pager.setAdapter(new HomeTabViewAdapter(getSupportFragmentManager(), TABS, fragments));
        goods_order_tab_layout.setupWithViewPager(goods_order_view_pager);
        // indexOf returns -1 for a null or unknown mode, and max turns that into 0. For example,
        // mode "待发货" opens index 3.
        goods_order_view_pager.setCurrentItem(Math.max(0, TABS.indexOf(getIntent().getStringExtra("mode"))));
    }

    @Override
    public void initListener() {
        goods_order_back.setOnClickListener(v -> finish());
    }
}
