/*
 * Gives a view pager one page for each entry in fragments, in list order. The list must be
 * assigned before the pager asks for a count or a page.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    protected SectionsPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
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
}
