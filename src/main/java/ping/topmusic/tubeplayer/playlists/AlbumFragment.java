/*
 * The grid adapter shares a single list, albums, so every load replaces that list's contents in
 * place and then notifies the adapter. Loading captures the region code and requestType once and
 * asks the store through a FetchTask. Only on an empty result does it go to the network, store the
 * parsed albums and show what the store then returns. The more button records the tapped album in
 * the inherited albumItem before the menu opens, and every menu callback reads that album.
 */
package ping.topmusic.tubeplayer.playlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.callback.DataCallback;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.ParserUtil;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.dialogs.RemoteFetcher;
import ping.topmusic.tubeplayer.fragment.MediaListFragment;
import ping.topmusic.tubeplayer.fragment.VideoCategoryFragment;
import ping.topmusic.tubeplayer.listener.PlaylistActionListener;
import ping.topmusic.tubeplayer.model.OnlineAlbum;
import ping.topmusic.tubeplayer.pagemain.MusicDetailPage;
import ping.topmusic.tubeplayer.task.ActionCallbacks;
import ping.topmusic.tubeplayer.task.FetchTask;
import ping.topmusic.tubeplayer.ui.adapters.PlaylistAdapter;

/**
 * The albums of the chosen region (type 15), in a grid. The drawer writes the album type into
 * VideoCategoryFragment.requestType before it shows the page; the region's albums of that type come
 * from the store, and when none are stored they are fetched, stored and read back. A tap opens the
 * album's songs (the album list, type 34, by the album id); the more button opens the album menu:
 * shuffle plays it, play next and add to queue queue it, go to artist, subscribe follows the album,
 * the cached row saves it for offline.
 */
public class AlbumFragment extends MediaListFragment implements PlaylistActionListener {

    /**
     * type starts at 15 and is replaced by the "typeLibSelected" argument. It goes to the adapter
     * and to the album menu, while the albums themselves load by
     * VideoCategoryFragment.requestType.
     */
    protected int type = 15;
    private ArrayList<OnlineAlbum> albums = new ArrayList<>();
    private PlaylistAdapter albumAdapter;

    public static AlbumFragment newInstance(int type) {
        return withType(new AlbumFragment(), type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("typeLibSelected", type);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The adapter holds a reference to albums, so showAlbums has to change that same list
        // rather than assign a new one for the grid to see the rows; it is built here, before
        // onViewCreated starts the load.
        albumAdapter = new PlaylistAdapter(activity, albums, null, moreClickListener, type);
        return inflateGrid(inflater, container, albumAdapter, albumClickListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAlbums();
    }

    protected void loadAlbums() {
        // Both values are read once here, so a later change of region or requestType does not
        // affect this load, and its results are stored under the captured values.
        final String region = PreferenceStore.getInstance(activity).getCountry().getCode();
        final int albumType = VideoCategoryFragment.requestType;
        new FetchTask(new ActionCallbacks() {
            private ArrayList<OnlineAlbum> loaded;

            @Override
            public void onStart() {
            }

            @Override
            public void onRun() {
                loaded = AppDatabase.getInstance(activity).getRegionAlbums(region, albumType);
            }

            @Override
            public void onFinish() {
                // An empty stored list is the only trigger for a network fetch, so once a region
                // and type have rows, this page does not fetch them again.
                if (loaded.isEmpty()) {
                    fetchAlbums(region, albumType);
                } else {
                    showAlbums(loaded);
                }
            }
        }).execute();
    }

    private void fetchAlbums(final String region, final int albumType) {
        RemoteFetcher.fetchAlbums(activity, region, new DataCallback() {
            @Override
            public void onSuccess(String response) {
                AppDatabase db = AppDatabase.getInstance(activity);
                // The page shows the rows read back after the insert, not the parsed list, so the
                // grid matches what a later load from the store would return.
                db.insertRegionAlbums(region, albumType, ParserUtil.parseAlbums(response));
                showAlbums(db.getRegionAlbums(region, albumType));
            }

            // A failed fetch changes nothing: the grid keeps whatever it showed and no message
            // appears.
            @Override
            public void onError(int code) {
            }
        });
    }

    protected void showAlbums(ArrayList<OnlineAlbum> loaded) {
        albums.clear();
        albums.addAll(loaded);
        albumAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener albumClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OnlineAlbum album = albums.get(position);
            // The album's name becomes the page title and its id the value for list type 34, and
            // the position is passed along as well.
            startPage(activity, MusicDetailPage.class, createBundle(34, album.getAlbumName(), album.getAlbumId(), position));
        }
    };

    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // PlaylistAdapter tags the button "type,position".
            selectedIndex = Integer.valueOf(((String) v.getTag()).split(",")[1]);
            // For a tag "15,3" the split gives "3", so albumItem becomes albums.get(3); a tag
            // without a comma throws ArrayIndexOutOfBoundsException.
            albumItem = albums.get(selectedIndex);
            showAlbumMenu(v);
        }
    };

    protected void showAlbumMenu(View v) {
        DialogHelper.showPlaylistOptions(activity, albumItem.getAlbumName(), type, this);
    }

    @Override
    public void onShuffle() {
        DialogHelper.dismissSongMenu();
        // These three are set before playAlbum, so the inherited state describes this album's list
        // (type 34, by album id) when playback starts.
        listSource = 34;
        pageTitle = albumItem.getAlbumName();
        selectedValue = albumItem.getAlbumId();
        playAlbum(albumItem);
    }

    @Override
    public void onAddToPlayNext() {
        DialogHelper.dismissSongMenu();
        // true places the album's songs next in the queue and false appends them; both use the
        // album chosen by the more button.
        queueAlbumSongs(albumItem, true);
    }

    @Override
    public void onAddToQueue() {
        DialogHelper.dismissSongMenu();
        queueAlbumSongs(albumItem, false);
    }

    @Override
    public void onGotoArtist() {
        DialogHelper.dismissSongMenu();
        pageTitle = activity.getString(R.string.k8qdwou1joyrjwop9xnpygokgxsdw2aeow0ifn_zb, albumItem.getAlbumName());
        openArtistPageFromItem(albumItem);
    }

    @Override
    public void onAddToSubscribe() {
        DialogHelper.dismissSongMenu();
        followAlbumById(albumItem.getAlbumId());
    }

    @Override
    public void onCached() {
        DialogHelper.dismissSongMenu();
        confirmDownloadAlbum(albumItem);
    }

    /**
     * These menu actions do nothing for an album, and unlike the others they do not dismiss the
     * menu.
     */
    @Override
    public void onAddToPlaylist() {
    }

    @Override
    public void onRename() {
    }

    @Override
    public void onDelete() {
    }

    @Override
    public void onShare() {
    }

    @Override
    public void onPlayVideo() {
    }
}
