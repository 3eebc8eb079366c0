/*
 * Supplies page titles for a fragment pager whose pages come from the shared PagerAdapter base;
 * titles are indexed by page position, so the array needs an entry for every fragment.
 */
package com.lenovo.lenovoservice.hometab.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lenovo.lenovoservice.adapter.PagerAdapter;

import java.util.List;

/**
 * The card pages (warranty, membership, coupons) with their titles.
 */
public class CardVoucherAdapter extends PagerAdapter {
    private final String[] titles;

    public CardVoucherAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
