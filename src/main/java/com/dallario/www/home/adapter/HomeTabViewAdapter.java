package com.dallario.www.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The titled fragment pager with its pages given at construction; only the current page is resumed.
 */
public class HomeTabViewAdapter extends HomeTabFragmentAdapter {

    public HomeTabViewAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        setTitleList(titleList, fragments);
    }
}
