/*
 * Pager adapter whose pages and tab titles come from two parallel lists filled by addFrag;
 * getItem, getCount and getPageTitle read them by the same index.
 */
package com.solrobex.buildvariants.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments added in page order, each with the title its tab shows.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerFragmentAdapter(FragmentManager manager) {
        super(manager);
    }

    /**
     * Adding to both lists together keeps index i of each in step; pages added after the pager is
     * set need a notifyDataSetChanged to appear.
     */
    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
