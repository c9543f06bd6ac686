package com.app.appbase;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a fixed list of fragments, each with a title, in the order they were added. Only the
 * visible page is resumed.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        // Pages that are not shown stay at most STARTED, so onResume marks the page that became
        // visible.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Adds a page; call before the adapter is set on the ViewPager (or call notifyDataSetChanged).
     */
    public void addFragment(Fragment fragment, String title) {
        // Both lists grow together, so one position indexes the fragment and its title.
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when no fragment is kept for this position, so after a restore the pager may
        // show other instances than these.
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
