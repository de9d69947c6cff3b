/*
 * Shows group-buy orders in four tabs, each a GroupBuyFragment built from its own title, which is
 * also the tab label. Unlike the goods order screen, the starting tab comes from a numeric index
 * in the status extra rather than a title.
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
import com.dallario.www.mine.ui.fragment.GroupBuyFragment;
import com.dallario.www.util.OldStatusBarUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * My group buys, one GroupBuyFragment per state tab; the "status" extra picks the first tab shown.
 */
@Route(path = "/mine/order_group_buying")
public class GroupBuyOrderActivity extends BaseActivity {
    private ImageView group_buy_back;
    private TabLayout group_buy_tab_layout;
    private ViewPager group_buy_view_pager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_buy_order;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        group_buy_back = findViewById(R.id.group_buy_back);
        group_buy_tab_layout = findViewById(R.id.group_buy_tab_layout);
        group_buy_view_pager = findViewById(R.id.group_buy_view_pager);
        // A limit of 4 covers all four tabs, so no page is torn down when switching between them.
        group_buy_view_pager.setOffscreenPageLimit(4);
    }

    @Override
    public void initData() {
        // The order of this list fixes the tab indexes that the status extra refers to.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList("进行中", "已拼中", "未拼中", "已结束"));
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (String title : titles) {
            fragments.add(new GroupBuyFragment(title));
        }
        group_buy_view_pager.setAdapter(new HomeTabViewAdapter(getSupportFragmentManager(), titles, fragments));
        group_buy_tab_layout.setupWithViewPager(group_buy_view_pager);
        // status is read as a numeric index into titles: "2" opens 未拼中, and an absent extra leaves
        // the first tab selected.
        String status = getIntent().getStringExtra("status");
        if (status != null) {
            // parseInt needs a plain integer string such as "0" to "3" to land on an existing tab.
            group_buy_view_pager.setCurrentItem(Integer.parseInt(status));
        }
    }

    @Override
    public void initListener() {
        group_buy_back.setOnClickListener(v -> finish());
    }
}
