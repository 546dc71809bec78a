/*
 * Supplies the two tabs: a ContactFragment at position 0 and a CustomDialPadFragment at position
 * 1, with titles from string resources.
 */
package com.obratec.apps.android.vomozflex.ui.call;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obratec.apps.android.vomozflex.R;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by page position, so its length must match getCount.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.tab_contacts, R.string.tab_dial_pad};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // A new ContactFragment is built with the argument 1.
                return ContactFragment.newInstance(1);

            case 1:
                return new CustomDialPadFragment();
            default:
                // Positions other than 0 and 1 also get a dial pad fragment.
                return new CustomDialPadFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position of 2 or more would throw ArrayIndexOutOfBoundsException, so titles depend on
        // getCount staying at 2.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }
}
