/*
 * Supplies the two pager pages: position 0 builds an AdAppListFragment and position 1 an
 * AppGridFragment, a fresh instance each time FragmentStatePagerAdapter asks.
 */
package com;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class MainPagerAdapter extends FragmentStatePagerAdapter {
    int pageCount = 2;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        // Positions past pageCount return null, and the pager does not request them while getCount
        // returns 2.
        switch (position) {
            case 0:
                return new AdAppListFragment();
            case 1:
                return new AppGridFragment();
            default:
                return null;
        }
    }

    @Override
    public final int getCount() {
        return this.pageCount;
    }
}
