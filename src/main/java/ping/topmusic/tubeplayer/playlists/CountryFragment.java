/*
 * Shows the followed artists in a grid and keeps it in step with the database. onViewCreated
 * registers a receiver for the following-update action and starts the first load. Each load reads
 * the artists in a FetchTask background step, then refills the shared list on the main thread. The
 * click listeners set the inherited artistItem and selectedIndex before they open the detail page
 * or the subscribe menu, and onDelete later reads artistItem to know which artist to remove. The
 * receiver lives from onViewCreated to onDestroyView.
 */
package ping.topmusic.tubeplayer.playlists;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.fragment.MediaListFragment;
import ping.topmusic.tubeplayer.listener.SubscribeMenuCallback;
import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.pagemain.MusicDetailPage;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateCallback;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateReceiver;
import ping.topmusic.tubeplayer.task.ActionCallbacks;
import ping.topmusic.tubeplayer.task.FetchTask;
import ping.topmusic.tubeplayer.ui.adapters.HistoryAdapter;

/**
 * The followed artists (type 18): the channels stored with type 0 by the follow actions, in a grid.
 * A tap opens the artist's videos (the "following" list, type 30, by the artist id); the more
 * button opens the subscribe menu, whose delete row unfollows. Any following broadcast reloads the
 * grid.
 */
public class CountryFragment extends MediaListFragment implements SubscribeMenuCallback {

    /**
     * Starts at 18 and stays 18 when there are no arguments or the key is missing. The same value
     * goes to the adapter and to the subscribe menu.
     */
    private int type = 18;
    /**
     * The adapter is built over this same list object, so loads refill it in place rather than
     * assign a new list. Positions from clicks index into it.
     */
    private ArrayList<YoutubeArtist> artists = new ArrayList<>();
    private HistoryAdapter artistAdapter;
    private PlaylistUpdateReceiver updateReceiver;

    public static CountryFragment newInstance(int type) {
        return withType(new CountryFragment(), type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("typeLibSelected", 18);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Built with each new view, over the current artists list, with the more listener for the
        // rows and the artist listener for the grid taps.
        artistAdapter = new HistoryAdapter(activity, artists, null, moreClickListener, type);
        return inflateGrid(inflater, container, artistAdapter, artistClickListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One receiver per view: onDestroyView removes it, so a recreated view registers a fresh
        // one. The action string it passes is ignored; every broadcast simply reloads.
        updateReceiver = new PlaylistUpdateReceiver(new PlaylistUpdateCallback() {
            @Override
            public void onAction(String result) {
                loadArtists();
            }
        });
        activity.registerReceiver(updateReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_UPDATE_FOLLOWING_PING_TOPMUSIC"));
        // The first load; every later load comes from a broadcast.
        loadArtists();
    }

    @Override
    public void onDestroyView() {
        // Removed before super.onDestroyView, so no broadcast starts a reload for a view being
        // torn down. Unregistering needs the registration made in onViewCreated.
        activity.unregisterReceiver(updateReceiver);
        super.onDestroyView();
    }

    /**
     * The database read runs in onRun, off the main thread; the swap into artists and the adapter
     * refresh run in onFinish, on the main thread. If two broadcasts start overlapping loads, each
     * replaces the whole list, so the last one to finish wins.
     */
    private void loadArtists() {
        new FetchTask(new ActionCallbacks() {
            private ArrayList<YoutubeArtist> loaded;

            @Override
            public void onStart() {
            }

            @Override
            public void onRun() {
                // Kept in a field of the callbacks object, because onRun returns nothing and
                // onFinish runs later on the main thread.
                loaded = AppDatabase.getInstance(activity).getFollowedArtists();
            }

            @Override
            public void onFinish() {
                // clear then addAll, not a new list, so the list the adapter holds stays the same
                // object.
                artists.clear();
                artists.addAll(loaded);
                artistAdapter.notifyDataSetChanged();
            }
        }).execute();
    }

    private AdapterView.OnItemClickListener artistClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The following page's menu reads the artist from artistItem.
            artistItem = artists.get(position);
            // Opens type 30 with the artist's name and id. For example, tapping the third cell
            // passes position 2 along with that artist.
            startPage(activity, MusicDetailPage.class, createBundle(30, artistItem.getName(), artistItem.getArtistId(), position));
        }
    };

    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // HistoryAdapter tags the button "type,position".
            selectedIndex = Integer.valueOf(((String) v.getTag()).split(",")[1]);
            artistItem = artists.get(selectedIndex);
            // The artistItem set just above is the one onDelete reads if the delete row is chosen.
            DialogHelper.showSubscribeMenu(activity, artistItem.getName(), type, CountryFragment.this);
        }
    };

    @Override
    public void onDelete() {
        // Deletes by the id of the artist whose menu was last opened; the local list is left as it
        // is.
        long result = AppDatabase.getInstance(activity).deleteFollowedArtist(artistItem.getArtistId());
        ToastUtil.showToastIfRes(activity, result, R.string.ki6sqm1_px70slu8pbkruz2_za6i6xiighb2_2ly6,
                R.string.uc6kzhzmy0xl9ewbpj6nyxiy7ojozy0l_z5b0xyvg);
        // The menu closes after the delete whatever the result.
        DialogHelper.dismissSongMenu();
        // The grid is not edited here; it changes only when a following broadcast reaches
        // updateReceiver and triggers loadArtists.
        sendFollowingUpdate();
    }

    @Override
    public void onAddToSubscribe() {
    }

    @Override
    public void onProperties() {
    }

    @Override
    public void onShare() {
    }
}
