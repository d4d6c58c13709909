/*
 * FragmentPagerAdapter that keeps two parallel lists, titles and fragments, filled in constructor
 * order, so page i shows fragments[i] under titles[i].
 */
package com.bramero.android.aijiazhusou.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Pages of fragments with their tab titles, in the order given.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    List<String> titles = new ArrayList<String>();

    List<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * titles[i] is the title of fragments[i].
     */
    public ViewPagerFragmentAdapter(FragmentManager fm, String[] titles, Fragment... fragments) {
        super(fm);
        // Both arrays are taken as given; if titles is shorter than fragments, getPageTitle throws
        // for the later pages.
        this.titles.addAll(Arrays.asList(titles));
        this.fragments.addAll(Arrays.asList(fragments));
    }

    /**
     * Each map holds a page's title and fragment.
     */
    public ViewPagerFragmentAdapter(FragmentManager fm, ArrayList<Map<String, Fragment>> pages) {
        super(fm);
        // Every entry of every map becomes one page. A map with several entries adds several pages
        // in its own iteration order, which a HashMap does not fix.
        for (Map<String, Fragment> page : pages) {
            for (Map.Entry<String, Fragment> entry : page.entrySet()) {
                titles.add(entry.getKey());
                fragments.add(entry.getValue());
            }
        }
    }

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
