/*
 * Pages one GameListFragment per chart, in list order, and uses each chart's name as the page
 * title. Each fragment that getItem builds is kept by position, so callers can reach the created
 * pages through getFragments.
 */
package com.pelvedex.imotracking.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvedex.imotracking.fragment.GameListFragment;
import com.pelvedex.imotracking.model.Chart;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartFragmentAdapter extends FragmentPagerAdapter {
    private List<Chart> mCharts;
    private Map<Integer, Fragment> mFragments;

    public ChartFragmentAdapter(FragmentManager fm, List<Chart> charts) {
        super(fm);
        mCharts = charts;
        mFragments = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mCharts.size();
    }

    public Collection<Fragment> getFragments() {
        return mFragments.values();
    }

    @Override
    public Fragment getItem(int position) {
        Chart chart = mCharts.get(position);
        Fragment fragment = GameListFragment.newInstance(chart);
        // A later getItem for the same position replaces the stored entry, so the map keeps at
        // most one fragment per position.
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCharts.get(position).getName();
    }
}
