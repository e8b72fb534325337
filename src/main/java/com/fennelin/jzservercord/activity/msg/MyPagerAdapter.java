/*
 * FragmentPagerAdapter that serves a prebuilt list of fragments and a parallel array of titles. It
 * keeps both as the caller's own references, with no copy.
 */
package com.fennelin.jzservercord.activity.msg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;
    private String[] mt;

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] arr) {
        super(fm);
        this.mFragments = fragments;
        this.mt = arr;
    }

    /**
     * The page count follows the fragment list, so getPageTitle needs mt to have at least that
     * many entries or the array index fails.
     */
    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mt[position];
    }

    /**
     * Returns the existing instance at that index instead of creating a new one; the base class
     * decides when to call this.
     */
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
