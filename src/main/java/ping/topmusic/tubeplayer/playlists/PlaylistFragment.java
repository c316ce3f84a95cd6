/*
 * Shows the user's playlists in a staggered grid and lets the user create, open, play, rename and
 * delete them. A FetchTask driven by loadListener reads every playlist from AppDatabase and splits
 * them by type into three lists. Only the type-5 list, userPlaylists, is handed to the adapter and
 * indexed by the grid's click handlers. On the first run a separate task, initialLoadListener,
 * inserts four default playlists and then reloads, and a broadcast receiver registered with the
 * view triggers the same reload whenever it fires. Click handlers first store the chosen playlist,
 * its id and mode numbers in fields inherited from MediaListFragment (playlistItem, selectedValue,
 * mode, subMode, listSource), and the dialog or menu callbacks they open read those fields later,
 * so each handler must set them before showing its menu.
 */
package ping.topmusic.tubeplayer.playlists;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.fragment.MediaListFragment;
import ping.topmusic.tubeplayer.fragment.PlaylistState;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateCallback;
import ping.topmusic.tubeplayer.receiver.PlaylistUpdateReceiver;
import ping.topmusic.tubeplayer.listener.EmptyActionListener;
import ping.topmusic.tubeplayer.listener.PlaylistActionListener;
import ping.topmusic.tubeplayer.listener.PlaylistEditCallback;
import ping.topmusic.tubeplayer.listener.SongActionListener;
import ping.topmusic.tubeplayer.task.ActionCallbacks;
import ping.topmusic.tubeplayer.task.FetchTask;
import ping.topmusic.tubeplayer.library.LibraryActivity.LibraryFragment;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.pagemain.ApiUrls;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.pagemain.MusicDetailPage;
import ping.topmusic.tubeplayer.ui.adapters.SuggestionAdapter;
import com.etsy.android.grid.StaggeredGridView;

/**
 * Handles scroll events of its own grid and clicks on the add-playlist row; onClick tells sources
 * apart by view id.
 */
public class PlaylistFragment extends MediaListFragment implements
        View.OnClickListener, AbsListView.OnScrollListener {

    View headerView;
    /**
     * Static, so one value is shared by every instance. Each onCreate overwrites it from its
     * arguments, and userMenuClickListener passes it to showArtistMenu.
     */
    public static int libType = 2;

    private View rootView;
    private FetchTask playlistsTask;
    /**
     * Guards onScroll so one trip to the end of the grid starts one load; it is set back to false
     * only in loadListener.onFinish.
     */
    private boolean loadingMore;
    private LinearLayout addPlaylistLayout;
    private TextView noSongText;
    /**
     * Built over userPlaylists, but loadListener.onRun swaps that field for a new list object, so
     * each load must hand the new list over through setItems.
     */
    private SuggestionAdapter playlistAdapter;
    private PlaylistUpdateReceiver updateReceiver;
    private StaggeredGridView playlistGrid;
    private FetchTask initLoadTask;
    /**
     * Null until onViewCreated; loadListener.onRun and createPlaylistFromName both read it, so
     * neither may run before the view exists.
     */
    AppDatabase playlistDb = null;

    /**
     * Filled together with the next two lists from one database read in loadListener.onRun; each
     * playlist in playlistItems lands in exactly one of the three.
     */
    private ArrayList<Playlist> libraryPlaylists = new ArrayList<>();
    private ArrayList<Playlist> userPlaylists = new ArrayList<>();
    private ArrayList<Playlist> otherPlaylists = new ArrayList<>();

    /**
     * The type travels in the arguments bundle under "typeLibSelected", which onCreate reads back;
     * arguments are kept when the system recreates a fragment, unlike constructor parameters.
     */
    public static PlaylistFragment newInstance(int type) {
        PlaylistFragment playlistFragment = new PlaylistFragment();
        Bundle args = new Bundle();

        args.putInt("typeLibSelected", type);
        playlistFragment.setArguments(args);
        return playlistFragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so values are
     * passed with newInstance instead.
     */
    public PlaylistFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Arguments are null when the fragment was built with the plain constructor; libType then
        // keeps the value the static field already held. With arguments but no key, it becomes 2.
        if (args != null) {
            libType = args.getInt("typeLibSelected", 2);
        }


    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!loadingMore) {
            // Fires once the last item is visible. For example, first 10, visible 6, total 16
            // gives 16 >= 16. An empty grid (0 + 0 >= 0) also fires at once.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                loadingMore = true;
                loadMore();
            }
        }
    }

    private void loadMore() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A default title, overwritten by userItemClickListener and otherItemClickListener with
        // the chosen playlist's name.
        libraryName = activity.getString(R.string.f4ay2v51vd9xyj4_vrgrc041sl75lioq924xuower);
        this.inflater = inflater;

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.a1p4as7r67fc64zj8g_dn1r4e37akk5j6_wdhy_qn, container, false);

        headerView = inflater.inflate(R.layout.hcqjz3h8wdi41p7huhfs9kqk2f_50h3tu58el4pyl, null);

        addPlaylistLayout = (LinearLayout) rootView.findViewById(R.id.addNewPlaylistLayout);
        addPlaylistLayout.setOnClickListener(this);
        noSongText = (TextView) rootView.findViewById(R.id.noSongTxt);
        playlistGrid = (StaggeredGridView) rootView.findViewById(R.id.playlistGridView);
        playlistGrid.setOnScrollListener(this);
        // Grid taps go to userItemClickListener, which reads positions as indexes into
        // userPlaylists.
        playlistGrid.setOnItemClickListener(userItemClickListener);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // userPlaylists is still empty at this point; loadListener.onFinish fills the grid after
        // the first load. Taps on the adapter's empty slot go to emptyClickListener, which does
        // nothing.
        playlistAdapter = new SuggestionAdapter(activity, userPlaylists, emptyClickListener, userMenuClickListener, secondaryClickListener, false, 5);
        playlistGrid.setAdapter(playlistAdapter);

        // The view with id android.R.id.empty is shown in place of the grid while the adapter
        // holds no items.
        playlistGrid.setEmptyView(view.findViewById(android.R.id.empty));

        updateReceiver = new PlaylistUpdateReceiver(new PlaylistUpdateCallback() {
            @Override
            public void onAction(String result) {
                // The broadcast's result string is ignored; any update simply reloads all
                // playlists from the database.
                reloadPlaylists();
            }
        });

        if (activity != null) {
            try {
                // If registering throws, the receiver is unregistered and registered once more. An
                // exception from that second attempt is not caught here.
                activity.registerReceiver(updateReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_UPDATE_PLAYLIST_SONG_PING_TOPMUSIC"));
            } catch (Exception e) {
                activity.unregisterReceiver(updateReceiver);
                activity.registerReceiver(updateReceiver, new IntentFilter("ping.topmusic.tubeplayer.ACTION_UPDATE_PLAYLIST_SONG_PING_TOPMUSIC"));
            }
        }

        playlistDb = new AppDatabase(activity);

        // First run takes the default-playlist path. That path also reloads at its end, so both
        // branches finish with loadListener filling the grid.
        if (!PreferenceStore.getInstance(activity).getFirstInsertPlaylist()) {
            initLoadTask = new FetchTask(initialLoadListener);
            initLoadTask.execute();
        } else {
            reloadPlaylists();
        }
    }

    private void reloadPlaylists() {
        // Each call starts a new task; playlistsTask keeps only the latest one.
        playlistsTask = new FetchTask(loadListener);
        playlistsTask.execute();
    }

    private ActionCallbacks loadListener = new ActionCallbacks() {
        @Override
        public void onStart() {

        }

        @Override
        public void onRun() {
            // Replaces the inherited playlistItems with a fresh read. The three lists are
            // recreated rather than cleared, so the adapter keeps its old list until onFinish.
            playlistItems = playlistDb.getPlaylists();
            libraryPlaylists = new ArrayList<>();
            userPlaylists = new ArrayList<>();
            otherPlaylists = new ArrayList<>();

            // Type 5 goes to the user playlists, type 4 to the others, everything else to the library
            for (Playlist playlist : playlistItems) {
                // Example: stored types 0, 5, 4, 2 give library [0, 2], user [5] and others [4].
                if (playlist.getType() != 5 && playlist.getType() != 4) {
                    libraryPlaylists.add(playlist);
                } else {
                    if (playlist.getType() == 5) {
                        userPlaylists.add(playlist);
                    } else {
                        otherPlaylists.add(playlist);
                    }
                }
            }
        }

        @Override
        public void onFinish() {
            // Resets the inherited playlistTypeId to 2, the value the user-grid click handler also
            // uses.
            playlistTypeId = 2;

            // The adapter is given userPlaylists again because onRun built a new list, off the
            // main thread, while the grid kept drawing the old one.
            playlistAdapter.setItems(userPlaylists);
            playlistAdapter.notifyDataSetChanged();

            // Re-arms onScroll; until a load finishes, reaching the end of the grid starts nothing
            // more.
            loadingMore = false;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The receiver is registered in onViewCreated, so it goes with the view: a view made again
        // (Back from a playlist's page) registers a new one.
        if (activity != null && updateReceiver != null) {
            activity.unregisterReceiver(updateReceiver);
        }
        super.onDestroyView();

    }

    @Override
    public void onClick(View v) {
        // Only the add-playlist row is handled; clicks from any other view id fall through the
        // switch and do nothing.
        switch (v.getId()) {
            case R.id.addNewPlaylistLayout:
                showAddPlaylistDialog();
                break;
        }
    }

    private void showAddPlaylistDialog() {
        DialogHelper.showCreatePlaylist(activity, new PlaylistEditCallback() {
            @Override
            public void onSave(String name, int type) {
                // The dialog reports a choice, which createPlaylistFromName maps to a stored
                // playlist type.
                createPlaylistFromName(name, type);
            }
        }, 2);
    }

    private void createPlaylistFromName(String name, int type) {
        Playlist playlist = new Playlist();
        // The id is the current time in milliseconds as a string, so two playlists made within the
        // same millisecond would share an id.
        playlist.setId(String.valueOf(System.currentTimeMillis()));
        playlist.setName(name);

        // Mapping: 0 becomes 3 (library list on the next load), 1 becomes 4 (others), and 2
        // becomes 5 (user grid). Any other value leaves the type new Playlist() starts with.
        if (type == 0) {
            playlist.setType(3);
        } else if (type == 1) {
            playlist.setType(4);
        } else if (type == 2) {
            playlist.setType(5);
        }

        long res = playlistDb.insertPlaylist(playlist);
        // Only a non-negative insert result of the user type (5) adds the playlist to the grid,
        // as a reload would.
        if (res > -1 && playlist.getType() == 5) {
            userPlaylists.add(playlist);
            playlistAdapter.setItems(userPlaylists);
            playlistAdapter.notifyDataSetChanged();
        }

        ToastUtil.showToastIf(activity, res, activity.getString(R.string.m3j03u86s6tbw3pm8z195s06v9sqth8dfmi14bn71),
                activity.getString(R.string.mpasjpzde17nugk7lxb1vw95l6gfruk2b5ottpnzh));
        // The create dialog is closed whether the insert succeeded or not.
        DialogHelper.dismissPlaylistEditDialog();
    }

    private OnClickListener emptyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private OnItemClickListener detailItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            playlistTypeId = 2;
            mode = 0;

            // Indexes playlistItems, the full unsplit list, so i must be a position in that list,
            // not in userPlaylists. The playlist's stored type goes to MusicDetailPage as
            // "type_playlist".
            Playlist item = playlistItems.get(i);
            Bundle bundle = createBundle(playlistTypeId, item.getName(), item.getId(), 0);
            bundle.putInt("type_playlist", item.getType());
            startPage(activity, MusicDetailPage.class, bundle);
        }
    };

    private OnItemClickListener userItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            playlistTypeId = 2;

            // Position i is used directly as an index into userPlaylists, the adapter's list.
            playlistItem = userPlaylists.get(i);
            selectedValue = playlistItem.getId();
            libraryName = playlistItem.getName();

            // The detail fragment replaces this one in content_frame under the tag "detail". The
            // back-stack entry lets Back rebuild this view, which runs onDestroyView and then
            // onViewCreated again.
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, LibraryFragment.newInstance(2, selectedValue), "detail")
                    .addToBackStack(null)
                    .commit();
        }
    };

    private OnClickListener userMenuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must hold an Integer index into userPlaylists, or the cast throws.
            selectedIndex = (Integer) v.getTag();
            playlistItem = userPlaylists.get(selectedIndex);
            selectedValue = playlistItem.getId();
            // These mode and source values (6) are stored before the menu opens because
            // playlistMenuListener's actions and songActionListener read them afterwards.
            subMode = 6;
            mode = 2;
            playlistName = playlistItem.getName();
            playlistTypeId = 6;
            listSource = 6;

            showArtistMenu(v, libType, playlistMenuListener);
        }
    };

    private OnItemClickListener otherItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            // Positions are shifted past the library playlists. For example, with 3 library
            // playlists, i = 0 reads playlistItems.get(3).
            playlistItem = playlistItems.get(i + libraryPlaylists.size());
            selectedValue = playlistItem.getId();
            libraryName = playlistItem.getName();

            // With no libraryListener set, the tap only updates the selection fields.
            if (libraryListener != null) {
                libraryListener.onSelect(selectedValue);
            }
        }
    };

    private OnClickListener libraryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Here the tag indexes libraryPlaylists. Source 2 sends songActionListener's play
            // actions down their database-playback branch.
            selectedIndex = (Integer) v.getTag();
            playlistItem = libraryPlaylists.get(selectedIndex);
            selectedValue = playlistItem.getId();
            subMode = 2;
            mode = 0;
            listSource = 2;

            DialogHelper.showItemActions(activity, selectedValue, subMode, songActionListener);
        }
    };

    private SongActionListener songActionListener = new SongActionListener() {
        @Override
        public void onViewAlbum() {
            // The title is built from a string resource with the playlist name filled in.
            pageTitle = activity.getString(R.string.inaykv78xhkr93r0160_128nmn7oqrkkhwc_aqzx5, playlistItem.getName());
            openAlbumPage();
        }

        @Override
        public void onViewArtist() {
            pageTitle = activity.getString(R.string.k8qdwou1joyrjwop9xnpygokgxsdw2aeow0ifn_zb, playlistItem.getName());
            openArtistPage();
        }

        @Override
        public void onRename() {
            renamePlaylist(false);
        }

        @Override
        public void onDelete() {
            // Confirmation goes through deletePlaylistCallback; the prompt texts are string
            // resources.
            showTextPrompt(deletePlaylistCallback, activity.getString(R.string.ge02vqett172kocu1gj53xd77rl48s2mae6bz0ihi),
                    activity.getString(R.string.ul1zza4id27ei0x497qv1fv7t9btwvovkejm_xv3i));
        }

        @Override
        public void onAddToPlaylist() {
            loadPlaylists();
        }

        @Override
        public void onPlayVideo() {
            DialogHelper.dismissSongMenu();
            // listSource 6 comes from userMenuClickListener and opens the detail page. Any other
            // source loads the songs and plays them here.
            if (listSource == 6) {
                openPlaylistDetail();
            } else {
                ArrayList<Song> songList = (ArrayList) AppDatabase.getInstance(activity).getPlaylistSongs(selectedValue);
                // An empty playlist only shows a toast, and no playback state is changed.
                if (songList.size() > 0) {
                    PlaylistState.isVideoMode = false;
                    PlaylistState.isSongListMode = true;

                    playSongsChecked(songList, selectedIndex, listSource, playlistItem.getName(), selectedValue, false);
                } else {
                    ToastUtil.showCustomToastRes(activity, R.string.b6qzgwsgreig2u3h7tveawhuig02mzo6tr1p_na08);
                }
            }
        }

        @Override
        public void onPlayAudio() {
            DialogHelper.dismissSongMenu();
            if (listSource == 6) {
                // Shuffle is stored in PreferenceStore rather than passed along, so it stays set
                // for whatever plays next.
                PreferenceStore.getInstance(activity).setShuffle(true);
                openPlaylistDetail();
            } else {
                ArrayList<Song> songList = (ArrayList) AppDatabase.getInstance(activity).getPlaylistSongs(selectedValue);
                if (songList.size() > 0) {
                    PlaylistState.isVideoMode = false;
                    // Unlike onPlayVideo, this turns queue mode off and passes true as the last
                    // argument.
                    PlaylistState.isSongListMode = false;

                    playSongsChecked(songList, selectedIndex, listSource, playlistItem.getName(), selectedValue, true);
                } else {
                    ToastUtil.showCustomToastRes(activity, R.string.b6qzgwsgreig2u3h7tveawhuig02mzo6tr1p_na08);
                }
            }
        }

        @Override
        public void onFavorite() {
        }

        @Override
        public void onResetScore() {
        }

        @Override
        public void onProperties() {
        }

        @Override
        public void onMoreSongs() {
        }
    };

    private OnClickListener otherClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag indexes otherPlaylists. The value 30 stored in subMode and listSource is
            // what playlistActionListener's play calls pass on.
            selectedIndex = (Integer) v.getTag();
            playlistItem = otherPlaylists.get(selectedIndex);
            selectedValue = playlistItem.getId();
            subMode = 30;
            mode = 1;
            listSource = 30;

            DialogHelper.showPlaylistOptions(activity, playlistItem.getName(), subMode, playlistActionListener);
        }
    };

    private PlaylistActionListener playlistActionListener = new PlaylistActionListener() {
        @Override
        public void onShuffle() {
            // Queue mode off and shuffle on, then the whole playlist plays.
            PlaylistState.isSongListMode = false;
            listSource = 30;
            pageTitle = playlistItem.getName();
            selectedValue = playlistItem.getId();

            PreferenceStore.getInstance(activity).setShuffle(true);
            playPlaylist(playlistItem);
        }

        @Override
        public void onCached() {
        }

        @Override
        public void onRename() {
            renamePlaylist(false);
        }

        @Override
        public void onAddToSubscribe() {
        }

        @Override
        public void onAddToPlaylist() {
            loadPlaylists();
        }

        @Override
        public void onDelete() {
            deletePlaylist(false);
        }

        @Override
        public void onShare() {
            // The link is built from the inherited selectedTrack's album id, not from
            // playlistItem.
            String shareUrl = ApiUrls.youtubeWatchUrl(selectedTrack.getAlbumId());
            showMessage(activity.getString(R.string.y2hkzimzwdrr1_d9af5etyfdyem94wvrgrmi53rzo), shareUrl);
            DialogHelper.dismissSongMenu();
        }

        @Override
        public void onAddToPlayNext() {
            // true adds the playlist's songs to play next; onAddToQueue passes false to append
            // them.
            playPlaylistSongs(playlistItem, true);
        }

        @Override
        public void onAddToQueue() {
            playPlaylistSongs(playlistItem, false);
        }

        @Override
        public void onPlayVideo() {
            DialogHelper.dismissSongMenu();

            // Songs come from getSongsByPlaylistAlt, unlike songActionListener, which uses
            // getPlaylistSongs. This path sets video mode on.
            ArrayList<Song> songList = (ArrayList) AppDatabase.getInstance(activity).getSongsByPlaylistAlt(selectedValue);
            if (songList.size() > 0) {
                PlaylistState.isVideoMode = true;
                PlaylistState.isSongListMode = true;

                playSongsChecked(songList, selectedIndex, listSource, playlistItem.getName(), selectedValue, false);
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.b6qzgwsgreig2u3h7tveawhuig02mzo6tr1p_na08);
            }
        }

        @Override
        public void onGotoArtist() {
        }
    };

    EmptyActionListener emptyActionListener = new EmptyActionListener() {
    };

    private OnClickListener libraryDetailClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedIndex = (Integer) v.getTag();
            // The tag indexes playlistItems, the unsplit list, and the type is recorded as 3
            // before the detail page opens.
            playlistItem = playlistItems.get(selectedIndex);
            playlistType = 3;
            selectedValue = playlistItem.getId();
            playlistName = playlistItem.getName();

            openPlaylistDetail();
        }
    };

    private OnClickListener secondaryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is an index into userPlaylists, the adapter's list.
            selectedIndex = (Integer) v.getTag();
            playlistItem = userPlaylists.get(selectedIndex);
            selectedValue = playlistItem.getId();
            playlistName = playlistItem.getName();
            // Type 5 is recorded so openPlaylistDetail treats the entry as a user playlist.
            playlistType = 5;

            openPlaylistDetail();
        }
    };

    protected PopupMenu.OnMenuItemClickListener playlistMenuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.addToPlaylistMenu:
                    loadPlaylists();
                    break;
                case R.id.renamePlaylistMenu:
                    renamePlaylist(false);
                    break;
                case R.id.deleteMenu:
                    showTextPrompt(deletePlaylistCallback, getString(R.string.ge02vqett172kocu1gj53xd77rl48s2mae6bz0ihi),
                            getString(R.string.ul1zza4id27ei0x497qv1fv7t9btwvovkejm_xv3i));
                    break;
            }
            // Returns true for every item, so the click is consumed even for ids the switch does
            // not match.
            return true;
        }
    };

    private DialogInterface.OnClickListener deleteConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Both deletes always run. Success needs only one result above -1: for example, -1 for
            // the playlist and 0 for its songs still shows the success toast and reloads.
            long playlistRows = AppDatabase.getInstance(activity).deletePlaylist(playlistItem.getId());
            long songRows = AppDatabase.getInstance(activity).deletePlaylistSongs(playlistItem.getId());

            if (playlistRows > -1 || songRows > -1) {
                ToastUtil.showCustomToastRes(activity, R.string.gfkvvmukzwkwp59rwx6f8ntfdrlzl7bql69wilg6n);

                playlistsTask = new FetchTask(loadListener);
                playlistsTask.execute();
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.gxzlmsm70bsukjril2bd47av8kgh8jootqc4icwvz);
            }

            DialogHelper.dismissSongMenu();
        }
    };

    private ActionCallbacks initialLoadListener = new ActionCallbacks() {
        @Override
        public void onStart() {
            DialogHelper.showLoading(activity);
        }

        @Override
        public void onRun() {
            // The flag is set before any insert, so views created from now on take the plain
            // reload path.
            PreferenceStore.getInstance(activity).setFirstInsertPlaylist(true);
            createDefaultPlaylists();
        }

        @Override
        public void onFinish() {
            DialogHelper.dismissLoading();
        }
    };

    private void createDefaultPlaylists() {
        int favoriteRate = AppSettings.refreshMinutes;
        // The three defaults with fixed ids 1000, 1001 and 1002 have types 0, 1 and 2 and land in
        // the library list. Only the fourth, type 5 with a time-based id, appears in the grid.
        Playlist playlist = new Playlist("1000", activity.getString(R.string.q8qvfsvwk_pj31tgf1nay7w4li_dgwse3ngfbkoc1),
                0, 100, 0, "");
        AppDatabase.getInstance(activity).insertPlaylist(playlist);

        Playlist playlist2 = new Playlist("1001", activity.getString(R.string.liej3sgulwjrz6adred5vdt1974huiws9mrqngrfu),
                1, 100, 0, "");
        AppDatabase.getInstance(activity).insertPlaylist(playlist2);

        Playlist playlist3 = new Playlist("1002", activity.getString(R.string.y5q0jzsqrd8gk9vvjsa0mfn5lqkytszhzcgl1zzrx),
                2, 0, 0, "");
        AppDatabase.getInstance(activity).insertPlaylist(playlist3);

        Playlist playlist4 = new Playlist(String.valueOf(System.currentTimeMillis()), activity.getString(R.string.al_n63abandsqr8jf1m3rex8ip3o8z5zrd8ojfa5z),
                5, 0, 0, "");
        AppDatabase.getInstance(activity).insertPlaylist(playlist4);

        PreferenceStore.getInstance(activity).setFirstInsertPlaylist(true);

        // The reload is started from here so the grid shows the new defaults;
        // initialLoadListener.onFinish only dismisses the loading dialog.
        reloadPlaylists();
    }

}
