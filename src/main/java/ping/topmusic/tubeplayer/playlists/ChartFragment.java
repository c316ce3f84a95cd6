/*
 * Loads the whole library through a FetchTask. onStart shows a loading dialog, onRun may scan the
 * device and then reads every stored song, and onFinish swaps the new list into the adapter and
 * closes the dialog. A scan sets the store's first-scan flag, so later openings only read the
 * library until refresh is chosen.
 */
package ping.topmusic.tubeplayer.playlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.MediaManager;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.fragment.MediaListFragment;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.task.ActionCallbacks;
import ping.topmusic.tubeplayer.task.FetchTask;
import ping.topmusic.tubeplayer.ui.adapters.SearchAdapter;

/**
 * The music on the device (type 0): every song of the library, in a grid. The first display scans
 * the device into the library, and the page's refresh scans it again. A tap plays the list from
 * that song.
 */
public class ChartFragment extends MediaListFragment {

    private ArrayList<Song> deviceSongs = new ArrayList<>();
    private SearchAdapter songAdapter;

    public static ChartFragment newInstance(int type) {
        return withType(new ChartFragment(), type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // listSource comes from the "typeLibSelected" argument, defaults to 0, and is passed
            // to the adapter as its list type.
            listSource = getArguments().getInt("typeLibSelected", 0);
        }
        // Without this call, the menu_device items, refresh among them, would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Source type -1 hides the row's more button.
        songAdapter = new SearchAdapter(activity, listSource, deviceSongs, null, -1);
        return inflateGrid(inflater, container, songAdapter, songClickListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the stored first-scan flag is false the first load scans; once a scan has set the
        // flag, opening the page only reads the library.
        loadSongs(!PreferenceStore.getInstance(activity).getFirstScanMusic());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_device, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionRefresh) {
            // Refresh always rescans, whatever the first-scan flag says.
            loadSongs(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadSongs(final boolean scan) {
        new FetchTask(new ActionCallbacks() {
            private ArrayList<Song> loaded;

            @Override
            public void onStart() {
                DialogHelper.showLoading(activity);
            }

            @Override
            public void onRun() {
                if (scan) {
                    new MediaManager(activity).scanSongs(activity);
                    // The flag is set only after scanSongs returns, so if the scan throws, this
                    // line is skipped and the flag stays as it was.
                    PreferenceStore.getInstance(activity).setFirstScanMusic(true);
                }
                // The cast requires getAllSongs to return an ArrayList; any other List type throws
                // ClassCastException here.
                loaded = (ArrayList<Song>) AppDatabase.getInstance(activity).getAllSongs();
            }

            @Override
            public void onFinish() {
                // A new list each load: a queue handed to the player keeps the songs it was given.
                deviceSongs = loaded;
                // The adapter was built with the old list, so it only sees the new one through
                // setItems, and it redraws on notifyDataSetChanged.
                songAdapter.setItems(deviceSongs);
                songAdapter.notifyDataSetChanged();
                DialogHelper.dismissLoading();
                if (scan) {
                    // The toast appears only after a scan, not after a plain read.
                    ToastUtil.showCustomToastRes(activity, R.string.phktr154vuyli0o51y928joq8tce882fxb7jmq4n2);
                }
            }
        }).execute();
    }

    private AdapterView.OnItemClickListener songClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click reads deviceSongs at tap time, so it plays the list loaded last, starting
            // at the tapped position.
            playSongList(deviceSongs, position);
        }
    };
}
