/*
 * Backs a fragment pager with a caller-supplied list, so page i is list element i and the page
 * count is the list's current size.
 */
package com.draberia.psb.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of MainActivity's ViewPager: the tabs MainActivity lists, in its order.
 */
public class MainAdatper extends FragmentPagerAdapter {
    private ArrayList<Fragment> list;

    public MainAdatper(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored Fragment instance itself rather than building a new one, so each page
        // keeps the object the caller put in the list.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
