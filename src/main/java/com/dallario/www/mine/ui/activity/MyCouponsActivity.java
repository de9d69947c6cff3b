/*
 * Shows the user's coupons in three tabs: unused, used and expired. Each tab label becomes both
 * the tab's title and the argument to its CouponsFragment, and one ViewPager adapter is paired
 * with the TabLayout. initData builds the labels and then calls initTabAdapter, which needs the
 * pager found in initView.
 */
package com.dallario.www.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.home.adapter.HomeTabViewAdapter;
import com.dallario.www.mine.ui.fragment.CouponsFragment;
import com.dallario.www.util.OldStatusBarUtil;

import java.util.ArrayList;

@Route(path = "/mine/my_coupons")
public class MyCouponsActivity extends BaseActivity {

    private ImageView coupons_insert_retrun;
    private TabLayout coupon_tab_layout;
    private ViewPager coupon_view_pager;
    private ArrayList<String> stringList;
    private ArrayList<Fragment> fragments;

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true,R.color.white);
        coupons_insert_retrun = (ImageView) findViewById(R.id.coupons_insert_retrun);
        coupon_tab_layout = (TabLayout) findViewById(R.id.coupon_tab_layout);
        coupon_view_pager = (ViewPager) findViewById(R.id.coupon_view_pager);
        // With three pages, a limit of 3 keeps every coupon page alive, so switching tabs does not
        // rebuild the fragments.
        coupon_view_pager.setOffscreenPageLimit(3);

    }

    @Override
    public void initData() {
        // The labels in this order decide the tab order, and each label is also handed to its
        // fragment's constructor.
        stringList = new ArrayList<>();
        stringList.add("未使用");
        stringList.add("已使用");
        stringList.add("已失效");
        fragments = new ArrayList<>();
        initTabAdapter();
    }

    private void initTabAdapter() {
        // Adds one fragment per label in the same order, so page i belongs to label i.
        for (String s : stringList) {
            fragments.add(new CouponsFragment(s));
        }
        HomeTabViewAdapter homeTabViewAdapter = new HomeTabViewAdapter(getSupportFragmentManager(), stringList, fragments);
        coupon_view_pager.setAdapter(homeTabViewAdapter);
        // Called after setAdapter, because the TabLayout builds its tabs from the pager's adapter.
        coupon_tab_layout.setupWithViewPager(coupon_view_pager);
    }

    @Override
    public void initListener() {
        coupons_insert_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupons;
    }
}
