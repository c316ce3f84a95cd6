/*
 * Shows the app's main tabbed screen and keeps its now-playing bar in step with playback.
 * onCreateView builds a ViewPager filled by a TabPagerAdapter on the child fragment manager and
 * links it to a PagerSlidingTabStrip. onViewCreated registers a SongStatusReceiver on the
 * activity, and onDestroyView unregisters it. Each song-status broadcast, and each onResume, asks
 * MusicPlaybackService to refresh the now-playing view through this fragment; a stop status also
 * hides that view. onCreateOptionsMenu restyles a SearchView and installs it as the action view of
 * the search menu item.
 */
package ping.topmusic.tubeplayer.fragment;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.widget.SearchView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateCallback;
import ping.topmusic.tubeplayer.receiver.SongStatusReceiver;
import com.astuetz.PagerSlidingTabStrip;
import ping.topmusic.tubeplayer.playback.MusicPlaybackService;
import ping.topmusic.tubeplayer.ui.TabPagerAdapter;

public class MusicPagerFragment extends MediaListFragment implements ServiceConnection {
    /**
     * These public static flags and the queue below belong to the class, not to one instance, so
     * any code in the process can read or change them; this file never touches them.
     */
    public static boolean isYouTubeShown = false;
    public static boolean isSongShown = false;
    public static boolean isQueueShown = false;
    public static boolean isSearchShown = false;
    public static boolean isNowPlayingShown = false;
    /**
     * Created once when the class loads and shared by every instance; recreating the fragment does
     * not clear it.
     */
    public static ArrayList<TrackInfo> songQueue = new ArrayList<TrackInfo>();
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private LinearLayout nowPlayingLayout;
    private SongStatusReceiver songStatusReceiver;

    private TabPagerAdapter pagerAdapter;


    public MusicPagerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // inflater and container are fields inherited from MediaListFragment, so other code in the
        // base class can inflate views later with the same parent.
        this.inflater = inflater;
        this.container = container;

        View rootView = inflater.inflate(R.layout.ixjqx5k9z4ahb_aol6wk1msfuxexxmw8_ibf6lnlo, container, false);

        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        pager = (ViewPager) rootView.findViewById(R.id.pager);

        // The pages are nested fragments inside this one, so they get this fragment's child
        // manager rather than the activity's manager.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        pager.setAdapter(pagerAdapter);

        // Converts 4 dp to pixels for the current screen; at a density of 2.0 this gives 8 px, and
        // the cast truncates any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // The strip builds its tabs from the pager's adapter, so the adapter is set on the pager
        // before the strip is linked.
        tabs.setViewPager(pager);
        tabs.setIndicatorColorResource(R.color.color_tab_pager);
        nowPlayingLayout = (LinearLayout) rootView.findViewById(R.id.nowplaying);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the support library's cached child fragment manager after detaching
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each received action goes to onSongStatus on this instance.
        songStatusReceiver = new SongStatusReceiver(new PlaylistUpdateCallback() {
            @Override
            public void onAction(String actionName) {
                onSongStatus(actionName);
            }


        });

        // The receiver is registered only when activity is set. onDestroyView unregisters it under
        // the same check and on the same activity.
        if (activity != null) {
            // If the first registration throws, the catch unregisters the receiver and registers
            // it again with the same filter; an exception in that retry is not caught here.
            try {
                IntentFilter commandFilter = new IntentFilter("ping.topmusic.tubeplayer.ACTION_STATUS_SONG_PLAYING_PING_TOPMUSIC");
                activity.registerReceiver(songStatusReceiver, commandFilter);
            } catch (Exception e) {
                activity.unregisterReceiver(songStatusReceiver);
                IntentFilter commandFilter = new IntentFilter("ping.topmusic.tubeplayer.ACTION_STATUS_SONG_PLAYING_PING_TOPMUSIC");
                activity.registerReceiver(songStatusReceiver, commandFilter);
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //** update status now playing
        MusicPlaybackService.updateNowPlayingFragment(MusicPagerFragment.this);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        if (activity != null && songStatusReceiver != null) {
            activity.unregisterReceiver(songStatusReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity must be attached here, because every lookup below goes through it.
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);

        searchView = new SearchView(activity);
        searchView.setQueryHint(getString(R.string.smp5g26e8c9tzdux7dx006l74jny_0ht3cf2qiqei));
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnSuggestionListener(suggestionListener);


        //TextView Color
        int searchResourceTextId = searchView.getContext().getResources()
                .getIdentifier(activity.getString(R.string.ykqkkrxs_34wu47gmm9ovx70yyesvwgvk10atcv3r), null, null);
        TextView searchText = (TextView) searchView.findViewById(searchResourceTextId);
        searchText.setTextColor(activity.getResources().getColor(R.color.bg_white_light));
        searchText.setHintTextColor(activity.getResources().getColor(R.color.text_gray_light));

        //SearchView icon
        int searchResourceIconId = searchView.getContext().getResources()
                .getIdentifier(activity.getString(R.string.omo6tnvftkmw9j3hwts6db3oz41evwhz8r836kq3w), null, null);
        ImageView searchIcon = (ImageView) searchView.findViewById(searchResourceIconId);
        searchIcon.setImageResource(R.drawable.gut6nrkophh01tl3b8661_67536451wucy_xef_xg);


        // The menu must already hold an item with the actionSearch id, inflated elsewhere, or
        // findItem returns null.
        menu.findItem(R.id.actionSearch)
                .setActionView(searchView);
    }


    /**
     * Both service callbacks are empty; binding this fragment to a service has no effect here.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
    }


    /**
     * Refreshes the now-playing view for every action; only the exact stop action also hides the
     * layout, and every other action leaves its visibility to the refresh.
     */
    private void onSongStatus(String actionName) {
        MusicPlaybackService.updateNowPlayingFragment(this);

        if (actionName != null && actionName.equals("ping.topmusic.tubeplayer.DATA_SONG_STOP_PING_TOPMUSIC")) {
            nowPlayingLayout.setVisibility(View.GONE);
        }
    }


}
