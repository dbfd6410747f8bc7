/*
 * Serves a list of fragments as ViewPager pages, with titles from a parallel array. The page count
 * comes from listTitle, so fragmentList needs at least as many entries as there are titles, since
 * getItem indexes it by page position.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private String[] listTitle;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] listTitle) {
        super(fm);
        this.fragmentList = fragmentList;
        this.listTitle = listTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return listTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the array, e.g. position 5 with 3 titles reads title
        // 2.
        return listTitle[position % listTitle.length];
    }
}
