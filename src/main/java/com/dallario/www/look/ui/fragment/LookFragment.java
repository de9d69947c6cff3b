/*
 * Top-level screen with three swipeable tabs, 推荐, 关注 and 喜欢, each backed by its own fragment.
 * initData builds the fragment and title lists in the same order, hands them to the pager adapter
 * and links the TabLayout. It then gives each tab a custom view whose text size and underline mark
 * the selected tab. When a tab loses selection, its text is posted as a sticky VideoPlayEvent so
 * listeners learn which tab was left.
 */
package com.dallario.www.look.ui.fragment;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dallario.www.R;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.event.VideoPlayEvent;
import com.dallario.www.home.adapter.HomeTabFragmentAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LookFragment extends BaseFragment {
    private TabLayout mall_look_tab;
    private ViewPager mall_look_vp;
    private ImageView mall_look_select;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_look;
    }

    @Override
    public void initView(View view) {
        mall_look_tab = view.findViewById(R.id.mall_look_tab);
        mall_look_vp = view.findViewById(R.id.mall_look_vp);
        mall_look_select = view.findViewById(R.id.mall_look_select);

        FrameLayout look_control= view.findViewById(R.id.look_control);
        // Moves the control overlay above its siblings so it draws on top of the pager.
        look_control.bringToFront();
    }

    @Override
    public void initData() {
        // Fragments and titles are matched by index, so both lists must keep the same order.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new RecommendVideoFragment("推荐"));
        fragments.add(new AttentionVideoFragment("关注"));
        fragments.add(new LikeActionFragment("喜欢"));

        ArrayList<String> mTitle = new ArrayList<>();
        mTitle.add("推荐");
        mTitle.add("关注");
        mTitle.add("喜欢");
        // With this behavior only the visible page is resumed, so a page's onResume runs when it
        // is shown, not when the page is created.
        HomeTabFragmentAdapter adapter = new HomeTabFragmentAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.setTitleList(mTitle, fragments);
        mall_look_vp.setAdapter(adapter);
        mall_look_tab.setupWithViewPager(mall_look_vp);
        // A limit of 3 covers the two other pages, so all three fragments stay attached while
        // switching.
        mall_look_vp.setOffscreenPageLimit(3);

        // Custom views are set after setupWithViewPager, which creates the tabs that getTabAt
        // returns.
        for (int i = 0; i < mall_look_tab.getTabCount(); i++) {
            TabLayout.Tab tab = mall_look_tab.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i, mTitle.get(i)));
            }
        }

        //设置与TabLayout结合的ViewPager的当前项
        mall_look_vp.setCurrentItem(0);

        // A selected tab grows to 18dip and shows the underline; an unselected tab shrinks to
        // 16dip without it, matching the starting look from getTabView.
        mall_look_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mall_look_vp.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tab_item_textview = view.findViewById(R.id.tab_item_textview);
                    View tab_bottom_line = view.findViewById(R.id.tab_item_line);
                    tab_item_textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    tab_bottom_line.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tab_item_textview = view.findViewById(R.id.tab_item_textview);
                    View tab_bottom_line = view.findViewById(R.id.tab_item_line);
                    tab_item_textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tab_bottom_line.setVisibility(View.GONE);
                }
                //通知离开的Tab
                String s = tab.getText().toString();
                // Posted sticky, so a subscriber that registers later still receives the last tab
                // that was left.
                EventBus.getDefault().postSticky(new VideoPlayEvent(s));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    @Override
    public void initListener() {

    }

    private View getTabView(int position, String title) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.look_layout_tab, null);
        TextView tab_item_textview = view.findViewById(R.id.tab_item_textview);
        View tab_bottom_line = view.findViewById(R.id.tab_item_line);
        // Only the first tab starts in the selected style, matching setCurrentItem(0); the colour
        // is white either way.
        if (position == 0) {
            tab_bottom_line.setVisibility(View.VISIBLE);
            tab_item_textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tab_item_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else {
            tab_bottom_line.setVisibility(View.GONE);
            tab_item_textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tab_item_textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
        tab_item_textview.setText(title);
        return view;
    }


}
