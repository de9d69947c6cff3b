package com.dallario.www.home.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of titled fragment pages: page i shows fragments[i] under titles[i].
 */
public class HomeTabFragmentAdapter extends FragmentPagerAdapter {
    /** Page sets made so far; each adapter numbers its pages from its own first id. */
    private static long pageSets;
    private final long firstId = ++pageSets << 16;
    private List<String> titleList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public HomeTabFragmentAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setTitleList(List<String> titleList, List<Fragment> fragments) {
        this.titleList = titleList;
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * The pager re-attaches the fragment it finds in the fragment manager under a page's id, so the
     * page set of a refresh (a new adapter) takes new ids: with the position as id it would show the
     * last set's fragments again.
     */
    @Override
    public long getItemId(int position) {
        return firstId + position;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
