/*
 * Shows an order list split into four tabs inside a ViewPager linked to a TabLayout, each tab a
 * ShareOrderFragment built from its tab title. The title string is the only thing each fragment
 * receives, and it decides which order status that fragment requests, so these titles must match
 * the ones ShareOrderFragment switches on. The back image finishes the activity.
 */
package com.dallario.www.mine.ui.activity.share;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.home.adapter.HomeTabViewAdapter;
import com.dallario.www.mine.ui.activity.share.fragment.ShareOrderFragment;
import com.dallario.www.util.OldStatusBarUtil;

import java.util.ArrayList;

@Route(path = "/mine/service_share_order_list")
public class Share_Detail_Activity extends BaseActivity {

    private ImageView share_base_retrun;
    private TabLayout share_all_order_tab;
    private ViewPager share_all_order_vp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_detail;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this,true,R.color.white);
        share_base_retrun=findViewById(R.id.share_base_retrun);
        share_all_order_tab=findViewById(R.id.share_all_order_tab);
        share_all_order_vp=findViewById(R.id.share_all_order_vp);
        // A limit of 4 pages on each side of the current one covers all four tabs, so no
        // fragment's view is torn down while swiping and each keeps its loaded list.
        share_all_order_vp.setOffscreenPageLimit(4);

    }


    @Override
    public void initData() {
        ArrayList<String> titles=new ArrayList<>();
        ArrayList<Fragment> fragments=new ArrayList<>();

        titles.add("全部");
        titles.add("未付款");
        titles.add("已付款");
        titles.add("已结束");


        // Creates one fragment per title in the same order, keeping titles and fragments aligned
        // by index for the adapter.
        for (String title:titles){
            ShareOrderFragment shareOrderFragment=new ShareOrderFragment(title);
            fragments.add(shareOrderFragment);
        }

        HomeTabViewAdapter tabViewAdapter=new HomeTabViewAdapter(getSupportFragmentManager(),titles,fragments);
        share_all_order_vp.setAdapter(tabViewAdapter);
        share_all_order_tab.setupWithViewPager(share_all_order_vp);
        share_all_order_vp.setOffscreenPageLimit(4);

    }

    @Override
    public void initListener() {
        share_base_retrun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
