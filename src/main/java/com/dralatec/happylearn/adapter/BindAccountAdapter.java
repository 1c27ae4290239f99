/*
 * Serves the fragments of a list the caller passes in as pager pages, page i being element i; the
 * list is kept by reference, so its current size sets the page count.
 */
package com.dralatec.happylearn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 绑定账号页的两页：绑定已有账号、绑定新账号
 */
public class BindAccountAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public BindAccountAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
