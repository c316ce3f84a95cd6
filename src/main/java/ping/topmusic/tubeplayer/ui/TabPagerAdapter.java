/*
 * Supplies two tabs, the playlists page and the library page, and takes their titles from TITLES.
 */
package ping.topmusic.tubeplayer.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ping.topmusic.tubeplayer.library.LibraryActivity.LibraryFragment;
import ping.topmusic.tubeplayer.playlists.PlaylistFragment;

/**
 * The tabs of the music pager: the user's playlists and all saved tracks (library value "1002").
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Its length sets the tab count, so positions are 0 and 1.
     */
    private static final String[] TITLES = {"Playlists", "Songs"};

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the playlists tab; every other position, in practice 1, is the library
        // tab.
        if (position == 0) {
            return PlaylistFragment.newInstance(2);
        }
        return LibraryFragment.newInstance(2, "1002");
    }

    @Override
    public int getCount() {
        // Returns 2, the length of TITLES, so getItem and getPageTitle only see positions 0 and 1.
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
