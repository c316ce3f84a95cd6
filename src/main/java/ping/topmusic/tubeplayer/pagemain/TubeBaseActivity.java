/*
 * Base activity for the player's screens: it holds state shared through static fields (action bar,
 * remote config entries, search query, library title) and the listeners and helpers that
 * subclasses reuse. A search runs through showSearchResults, which opens the result dialog and
 * records the keyword; tapping a result fills PlaybackQueue, sets the playback position and sends
 * playing broadcasts. A row's "more" button opens the song popup menu, and adding to a playlist
 * runs a FetchTask whose syncListener loads the playlists and opens a picker, whose item listener
 * writes the tracks and broadcasts the change. Remote config comes from the cached copy through
 * loadConfigFromStorage, or else from the server, and then goes through applyConfig,
 * showUpdateDialog and filterRelatedEntries in that order. Nearly every helper goes through the
 * activity field, which onCreate sets and onResume restores.
 */
package ping.topmusic.tubeplayer.pagemain;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.widget.SearchView;
import com.google.android.gms.plus.PlusShare;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.callback.DataCallback;
import ping.topmusic.tubeplayer.listener.PlayerCallback;
import ping.topmusic.tubeplayer.listener.PlaylistEditCallback;
import ping.topmusic.tubeplayer.data.convert.SongConverter;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.model.Album;
import ping.topmusic.tubeplayer.model.Artist;
import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.model.ConfigEntry;
import ping.topmusic.tubeplayer.model.Country;
import ping.topmusic.tubeplayer.data.model.Genre;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.SearchKeyword;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.MediaManager;
import ping.topmusic.tubeplayer.dialogs.ParserUtil;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.dialogs.RemoteFetcher;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.fragment.MediaListFragment;
import ping.topmusic.tubeplayer.fragment.PlaybackQueue;
import ping.topmusic.tubeplayer.library.PlaybackState;
import ping.topmusic.tubeplayer.task.ActionCallbacks;
import ping.topmusic.tubeplayer.task.FetchTask;
import ping.topmusic.tubeplayer.ui.CommentDialog;
import ping.topmusic.tubeplayer.ui.LoadingDialog;
import ping.topmusic.tubeplayer.ui.OnlineVideoDialog;
import ping.topmusic.tubeplayer.ui.ShareAdapter;
import ping.topmusic.tubeplayer.ui.SuggestionAdapter;
import ping.topmusic.tubeplayer.utilbase.DalvikGcHelper;
import ping.topmusic.tubeplayer.utilbase.Logger;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;

/**
 * Static fields are shared by every screen that extends this class, so a value one screen writes
 * is what the next screen reads.
 */
public class TubeBaseActivity extends SherlockFragmentActivity {

    /**
     * Set by setupActionBar and setupActionBarAlt; the screen that called one of them last owns
     * the value.
     */
    public static ActionBar actionBar;
    /**
     * Replaced as a whole by both config loaders and then narrowed by filterRelatedEntries;
     * configEntryClickListener indexes it by tapped position.
     */
    public static ArrayList<ConfigEntry> configEntries = new ArrayList<>();
    /**
     * The entry applyConfig found under key "a2003". Until such an entry is found it stays a
     * freshly built ConfigEntry, and the update and promo dialogs read their texts and links from
     * it.
     */
    public static ConfigEntry currentItem = new ConfigEntry();
    /**
     * This class only reads it, passing it to setDateLastPlay after a successful server config
     * load.
     */
    public static int lastPlaylistId = 0;
    /**
     * Written by showSearchResults and sent to the playback screen as "value_query_search".
     */
    public static String searchQuery = "";
    /**
     * Starts as the app title and is overwritten by setHeaderTitle; the song and search listeners
     * pass it on as the library name.
     */
    public static String libraryName = AppSettings.appTitle;
    public static boolean pendingUpdate = false;
    public static boolean isBusy = false;
    public static String tempText = "";
    /**
     * Holds the simple class name of the screen created most recently and serves only as the log
     * tag in freeMemory.
     */
    protected static String activityName = "";
    /**
     * The index of the last tapped song as a string, sent as "value_lib_selected".
     */
    private static String selectedLibValue = "0";
    /**
     * This class passes it unchanged to openPlaylistScreen and setPlaybackState and never
     * reassigns it; the same holds for playlistType.
     */
    private static int libraryType = 5;
    private static int playlistType = 3;
    private static int spareIndex = 0;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected View actionBarView;
    protected TextView titleView;
    protected PreferenceStore settingsManager;
    protected ArrayList<Country> regionList = new ArrayList<>();
    protected SuggestionAdapter suggestionAdapter;
    protected SearchView searchView;
    protected OnlineVideoDialog songListDialog;
    protected TrackInfo menuSong;
    protected CommentDialog commentDialog;
    protected FetchTask syncTask;
    /**
     * Self reference used for every database, toast, dialog and broadcast call; it is null until
     * onCreate or onResume runs.
     */
    protected TubeBaseActivity activity;
    protected ArrayList<Song> songEntries = new ArrayList<>();
    protected int selectedIndex = 0;
    protected Song selectedSong = new Song();
    protected Song tempSong = new Song();
    protected Playlist selectedPlaylist = new Playlist();
    protected Artist selectedArtist = new Artist();
    protected Album selectedAlbum = new Album();
    protected Genre selectedGenre = new Genre();
    /**
     * Chooses which tracks the playlist picker copies: 6 copies every track of selectedPlaylist,
     * and any other value copies currentSong alone.
     */
    protected int sourceType = 0;
    protected int sourceIndex = 0;
    protected TrackInfo currentSong = new TrackInfo();
    protected ArrayList<Playlist> playlistEntries = new ArrayList<>();
    protected Bundle pendingArgs = null;
    /**
     * Passed to showPlaylistDialog; the more button, syncListener and the playlist listener all
     * set it back to 2.
     */
    protected int actionMode = 2;
    protected boolean isFirstLoad = true;
    private boolean initialized = false;
    private LoadingDialog loadingDialog = null;
    /**
     * The search result list handed to the result dialog. searchResultListener and
     * moreClickListener index it by row, so it must line up with the rows the dialog shows.
     */
    protected ArrayList<TrackInfo> searchResults = new ArrayList<>();
    /**
     * The tapped view's tag must be an Integer index into songEntries; a tag of any other type
     * makes the cast throw.
     */
    private View.OnClickListener songClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedIndex = (Integer) v.getTag();
            selectedSong = songEntries.get(selectedIndex);
            selectedLibValue = String.valueOf(selectedIndex);
            // Opens the playback screen, which gets selectedIndex as its playing order through
            // createLibraryArgs.
            openPlaylistScreen(libraryType, libraryName, selectedLibValue, playlistType);
        }
    };
    private int spareCount = 0;
    /**
     * Each tap writes tracks into the tapped playlist, shows a success or failure toast, closes
     * the picker and sends a playlist update broadcast.
     */
    protected AdapterView.OnItemClickListener playlistItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
            // position indexes playlistEntries, the list syncListener loaded and handed to the
            // picker.
            Playlist currentPlaylist = playlistEntries.get(position);
            // The mode is reset here, so the last branch (adding tracks) is the one taken
            actionMode = 2;
            long result;
            if (actionMode != 2 && actionMode != 1) {
                ArrayList<Song> tempEntries = new ArrayList<>();
                // sourceType decides the source: tracks from the database by artist, playlist or
                // album, channel songs by genre id, or tempSong alone for 0, 5 and any other
                // value.
                switch (sourceType) {
                    case 0:
                        tempEntries.add(tempSong);
                        break;
                    case 1:
                        tempEntries = (ArrayList<Song>) AppDatabase.getInstance(activity).getSongsByArtist(selectedArtist.getName());
                        break;
                    case 2:
                        tempEntries = (ArrayList<Song>) AppDatabase.getInstance(activity).getPlaylistSongs(selectedPlaylist.getId());
                        break;
                    case 3:
                        tempEntries = (ArrayList<Song>) AppDatabase.getInstance(activity).getSongsByAlbum(selectedAlbum.getName());
                        break;
                    case 4:
                        long genreId = Long.valueOf(selectedGenre.getId()).longValue();
                        tempEntries = MediaManager.getChannelSongs(activity, genreId);
                        break;
                    case 5:
                        tempEntries.add(tempSong);
                        break;
                    default:
                        tempEntries.add(tempSong);
                        break;
                }
                result = AppDatabase.getInstance(activity).addSongsToPlaylist(tempEntries, currentPlaylist);
            } else if (actionMode == 1) {
                // Converts the current TrackInfo to a Song so that it fits the Song-based
                // addSongsToPlaylist.
                tempSong = SongConverter.fromTrack(currentSong);
                ArrayList<Song> tempEntries = new ArrayList<>();
                tempEntries.add(tempSong);
                result = AppDatabase.getInstance(activity).addSongsToPlaylist(tempEntries, currentPlaylist);
            } else {
                // With sourceType 6, every track of selectedPlaylist is copied. Any other source adds
                // only currentSong.
                ArrayList<TrackInfo> tempPlaylist = new ArrayList<>();
                if (sourceType == 6) {
                    tempPlaylist = (ArrayList<TrackInfo>) AppDatabase.getInstance(activity).getPlaylistTracks(selectedPlaylist.getId());
                } else {
                    tempPlaylist.add(currentSong);
                }
                result = AppDatabase.getInstance(activity).addTracksToPlaylist(tempPlaylist, currentPlaylist);
            }
            // -1 is the failure value of both insert calls; any other result counts as success.
            if (result != -1) {
                ToastUtil.showCustomToastRes(activity, R.string.frtucky5dsx_5e77owpxjvmypxxszhedqr27a3ma_);
                // For sourceType 2 or 6 a successful insert sends the playlist broadcast here as
                // well as after the picker closes, so receivers get it twice; other cases get it
                // once.
                if (sourceType == 2 || sourceType == 6) {
                    TubeBaseActivity.this.sendPlaylistUpdateBroadcast();
                }
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.vxbiyz8xzc4d3rzgo0azvcm6aucc5898he0ph_iwa);
            }
            DialogHelper.closePlaylistDialog();
            TubeBaseActivity.this.sendPlaylistUpdateBroadcast();
        }
    };
    /**
     * Every tap opens the entry's link through openUrl, whatever its link type.
     */
    protected AdapterView.OnItemClickListener configEntryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            ConfigEntry entry = configEntries.get(position);
            if (entry.getLinkType() == 0) {
                openUrl(entry.getLink());
            } else {
                openUrl(entry.getLink());
            }
        }
    };
    /**
     * The tag is an index into regionList. Clearing every selection first leaves exactly one
     * region marked, and that region is then saved in PreferenceStore along with the first-display
     * flag set to true.
     */
    protected View.OnClickListener regionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            DialogHelper.dismissPopup();
            clearRegionSelection();
            regionList.get(index).setSelected(true);
            PreferenceStore.getInstance(activity).setCountry(regionList.get(index));
            PreferenceStore.getInstance(activity).setFirstDisplayTopYoutube(true);
        }
    };
    private AdapterView.OnItemClickListener searchResultListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
            // The queue has to be filled before setPlaybackState, which reads PlaybackQueue.trackQueue
            // to set PlaybackQueue.currentTrack. That in turn gates the status broadcast below.
            setPlaybackQueue(searchResults, null);
            setPlaybackState(libraryType, libraryName, selectedLibValue, position, playlistType);
            // The status broadcast goes out only when the new current track has a non-empty album
            // id; the UI broadcast always goes out.
            TubeBaseActivity.this.sendPlayingStatusBroadcast("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC");
            TubeBaseActivity.this.sendPlayingUiBroadcast("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC");
            songListDialog.dismiss();
        }
    };
    /**
     * The tag is a comma-separated string whose second field is the row index: a tag "x,3" selects
     * searchResults.get(3). A null tag, a missing field, a non-numeric field or an index out of
     * range is caught and logged, and then no menu opens.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String tag = (String) v.getTag();
                String[] infos = tag.split(",");
                selectedIndex = Integer.valueOf(infos[1]);
                menuSong = searchResults.get(selectedIndex);
                // menuSong and currentSong point to the same track, so songMenuListener (which
                // reads currentSong) and songActionListener (which reads menuSong) both act on the
                // tapped row.
                currentSong = menuSong;
                actionMode = 2;
                // Mode 3 hides the delete entry and shows the comment and following entries.
                showSongMenu(v, 3, songMenuListener);
            } catch (Exception e) {
                Logger.error("Error more function youtube: " + e.toString());
            }
        }
    };
    /**
     * Callback-style counterpart of the popup menu. It works on menuSong and routes favorite and
     * review marks through markSelectedFavorite and markSelectedFollowing.
     */
    private PlayerCallback songActionListener = new PlayerCallback() {
        @Override
        public void onDelete() {

        }

        @Override
        public void onAddToPlaylist() {
            addToPlaylist();
        }

        @Override
        public void onShare() {
            // Builds the share link straight from the album id, with no server lookup as shareSong
            // makes.
            String link = ShareLinkBuilder.build(menuSong.getAlbumId());
            showShareDialog(getString(R.string.y2hkzimzwdrr1_d9af5etyfdyem94wvrgrmi53rzo), link);
            DialogHelper.dismissLoading();
        }

        @Override
        public void onFavorite() {
            markSelectedFavorite();
        }

        @Override
        public void onMarkReview() {
            markSelectedFollowing();
        }

        @Override
        public void onFollowing() {
            addToFollowing();
        }

        @Override
        public void onProperties() {
            viewComment(menuSong);
        }
    };
    /**
     * Routes popup choices to the helpers that act on currentSong. It returns true for every item,
     * unknown ids included, so the menu always treats the click as handled.
     */
    protected PopupMenu.OnMenuItemClickListener songMenuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.addToPlaylistMenu:
                    TubeBaseActivity.this.addToPlaylist();
                    break;
                case R.id.addToFollowingMenu:
                    addToFollowing();
                    break;
                case R.id.addToFavoriteMenu:
                    addToFavorites();
                    break;
                case R.id.shareSongMenu:
                    shareSong(currentSong);
                    break;
                case R.id.viewComment:
                    viewComment(currentSong);
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    /**
     * The key strings here must match those the opened screen reads; openPlaylistScreen adds
     * "type_playlist" and "value_query_search" to the same bundle.
     */
    protected Bundle createLibraryArgs(int libType, String libName, String libValue, int playingIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("type_lib", libType);
        bundle.putString("value_lib_selected", libValue);
        bundle.putString("value_name_lib", libName);
        bundle.putInt("order_song_playing", playingIndex);
        return bundle;
    }

    /**
     * This writes shared static state in MediaListFragment and PlaybackQueue, which every screen
     * sees. PlaybackQueue.currentTrack changes only when playingIndex is below the queue size;
     * otherwise the previous track stays current.
     */
    protected void setPlaybackState(int libType, String libTitle, String libValue, int playingIndex, int playlistType) {
        MediaListFragment.libraryType = libType;
        MediaListFragment.selectedValue = libValue;
        MediaListFragment.playingIndex = playingIndex;
        MediaListFragment.libraryName = libTitle;
        MediaListFragment.playlistType = playlistType;
        // Copies the index so that PlaybackQueue and MediaListFragment agree on the playing
        // position.
        PlaybackQueue.currentIndex = MediaListFragment.playingIndex;
        if (PlaybackQueue.currentIndex < PlaybackQueue.trackQueue.size()) {
            PlaybackQueue.currentTrack = PlaybackQueue.trackQueue.get(PlaybackQueue.currentIndex);
        }
    }

    /**
     * Clears the shared queue and then copies tracks into it in order. If tracks is the queue list
     * itself, the clear empties it first and the queue ends up empty.
     */
    protected void setPlaybackQueue(ArrayList<TrackInfo> tracks, HashMap<String, String> playingQueue) {
        PlaybackQueue.trackQueue.clear();
        for (TrackInfo track : tracks) {
            PlaybackQueue.trackQueue.add(track);
        }
    }

    /**
     * Kind 1 is the value this class stores for favorites. When currentSong is null nothing is
     * saved and no toast shows, but the loading dialog is still dismissed; unlike
     * markSelectedFavorite, no favorite broadcast is sent.
     */
    protected void addToFavorites() {
        long result = -1;
        if (currentSong != null) {
            currentSong.setKind(1);
            result = AppDatabase.getInstance(activity).saveTrack(currentSong);
            if (result != -1) {
                ToastUtil.showCustomToastRes(activity, R.string.y79a4gp0pgq7_nil07c_h7j1oa7utc3m0gr67do45);
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.ovlkio_tnx5kivfhpr6ddawa6ligo70hp3c2lu4ur);
            }
        }
        DialogHelper.dismissLoading();
    }

    protected void shareSong(TrackInfo singleSong) {
        // This link is the request argument for fetchTracks; the dialog shares a different link,
        // built from the album id of the first track parsed from the response.
        String link = MediaUtils.buildShareLink(singleSong);
        RemoteFetcher.fetchTracks(activity, 0, "", "", new DataCallback() {
            @Override
            public void onSuccess(String response) {
                ArrayList<TrackInfo> data = ParserUtil.parseTracks(response);
                // An empty parse shows nothing and leaves the loading dialog as it is.
                if (data.size() > 0) {
                    DialogHelper.dismissLoading();
                    String link = ShareLinkBuilder.build(data.get(0).getAlbumId());
                    showShareDialog(getString(R.string.y2hkzimzwdrr1_d9af5etyfdyem94wvrgrmi53rzo), link);
                }
            }

            @Override
            public void onError(int code) {
                ToastUtil.showCustomToastRes(activity, R.string.ub92a3qngs3suqhvwj5d9tr6r_w5fqr04xzapj03n);
                DialogHelper.dismissLoading();
            }
        }, link, 0, 2);
    }

    /**
     * FetchTask drives syncListener, which shows the loading dialog, loads the playlists and opens
     * the picker; createPlaylist starts the same task again to refresh the picker.
     */
    protected void addToPlaylist() {
        syncTask = new FetchTask(syncListener);
        syncTask.execute(new String[0]);
    }

    protected ActionCallbacks syncListener = new ActionCallbacks() {
        @Override
        public void onRun() {
            actionMode = 2;
            // Runs inside the task and replaces playlistEntries, which the picker and
            // playlistItemListener then share.
            playlistEntries = AppDatabase.getInstance(activity).getPlaylists(5);
        }

        @Override
        public void onFinish() {
            // The picker gets playlistItemListener for choosing a playlist and an edit callback
            // that sends a new name and type to createPlaylist.
            DialogHelper.showPlaylistDialog(activity, playlistEntries, playlistItemListener, new PlaylistEditCallback() {
                @Override
                public void onSave(String name, int type) {
                    createPlaylist(name, type);
                }
            }, actionMode, "");
            // Closes any open playlist-edit dialog, so after creating a playlist the user is back
            // at the refreshed picker.
            DialogHelper.dismissPlaylistEditDialog();
            DialogHelper.dismissLoading();
        }

        @Override
        public void onStart() {
            DialogHelper.showLoading(activity);
        }
    };

    /**
     * The playing order sent is the selectedIndex field, not an argument, so it must be set before
     * the call, as songClickListener does.
     */
    protected void openPlaylistScreen(int libType, String libName, String libValue, int playListType) {
        DialogHelper.dismissLoading();
        Bundle bundle = createLibraryArgs(libType, libName, libValue, selectedIndex);
        bundle.putInt("type_playlist", playListType);
        bundle.putString("value_query_search", searchQuery);
        openActivityWithExtras(activity, PlaybackState.class, bundle);
    }

    /**
     * The id is the current time in milliseconds as a string. The picker's type maps 0 to 3 and 1
     * to 4, and any other value to 5. On a successful insert (result above -1) the sync task
     * reruns so the picker lists the new playlist, and showToastIf picks the success or failure
     * text from the result.
     */
    protected void createPlaylist(String playlistName, int type) {
        Playlist newPlaylist = new Playlist();
        newPlaylist.setId(String.valueOf(System.currentTimeMillis()));
        newPlaylist.setName(playlistName);
        if (type == 0) {
            newPlaylist.setType(3);
        } else if (type == 1) {
            newPlaylist.setType(4);
        } else {
            newPlaylist.setType(5);
        }
        long result = AppDatabase.getInstance(activity).insertPlaylist(newPlaylist);
        if (result > -1) {
            syncTask = new FetchTask(syncListener);
            syncTask.execute(new String[0]);
        }
        ToastUtil.showToastIf(activity, result, getString(R.string.m3j03u86s6tbw3pm8z195s06v9sqth8dfmi14bn71), getString(R.string.mpasjpzde17nugk7lxb1vw95l6gfruk2b5ottpnzh));
        DialogHelper.dismissPlaylistEditDialog();
    }

    /**
     * Needs the activity field, which onCreate sets, for the background color. The custom view
     * shows the action bar's own title in titleView, which setHeaderTitle later changes.
     */
    protected void setupActionBar() {
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBarView = LayoutInflater.from(this).inflate(R.layout.xfyuntmd8kxi4sntcn9oj4h5z8n9a3gohzl1_dm0m, null);
        titleView = (TextView) actionBarView.findViewById(R.id.titleTextView);
        titleView.setText(actionBar.getTitle());
        // The selected state lets the title scroll as a marquee if the layout sets marquee
        // ellipsizing.
        titleView.setSelected(true);
        actionBar.setCustomView(actionBarView);
        ColorDrawable colorDrawable = new ColorDrawable(activity.getResources().getColor(R.color.color_background_tab_pager));
        actionBar.setBackgroundDrawable(colorDrawable);
    }

    /**
     * Builds the same custom bar and background as setupActionBar.
     */
    protected void setupActionBarAlt() {
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBarView = LayoutInflater.from(this).inflate(R.layout.xfyuntmd8kxi4sntcn9oj4h5z8n9a3gohzl1_dm0m, null);
        titleView = (TextView) actionBarView.findViewById(R.id.titleTextView);
        titleView.setText(actionBar.getTitle());
        titleView.setSelected(true);
        actionBar.setCustomView(actionBarView);
        final ColorDrawable bg = new ColorDrawable(activity.getResources().getColor(R.color.color_background_tab_pager));
        actionBar.setBackgroundDrawable(bg);
    }

    /**
     * Needs titleView from one of the action bar setups. It also writes the static libraryName, so
     * later song and search taps carry this title.
     */
    protected void setHeaderTitle(String libTitle) {
        TubeBaseActivity.libraryName = libTitle;
        titleView.setText(libTitle);
    }

    @Override
    protected void onResume() {
        // Restores the self reference before super.onResume, so the helpers have it whatever order
        // the lifecycle calls come in.
        if (activity == null) {
            activity = this;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Requests a collection on every pause, before the framework's own pause handling.
        freeMemory();
        super.onPause();
    }

    /**
     * Every call inserts a new row stamped with the current time in milliseconds. The return value
     * is the id from saveKeyword, where -1 means failure.
     */
    public long insertSearchKeyword(String kw) {
        String time = String.valueOf(System.currentTimeMillis());
        SearchKeyword searchKeyword = new SearchKeyword(kw, time, 0);
        return AppDatabase.getInstance(activity).saveKeyword(searchKeyword);
    }

    /**
     * Builds a cursor with one row per stored keyword matching txt, each holding its list index
     * and the keyword: ["a","ab"] becomes rows ("0","a") and ("1","ab"). A new adapter is made on
     * each call, and searchView must already be set by the subclass.
     */
    public void showSearchSuggestions(String txt) {
        ArrayList<SearchKeyword> keywords = (ArrayList<SearchKeyword>) AppDatabase.getInstance(activity).getSuggestions(txt);
        MatrixCursor c = new MatrixCursor(SuggestionAdapter.COLUMNS);
        for (int i = 0; i < keywords.size(); i++) {
            c.addRow(new String[]{String.valueOf(i), keywords.get(i).getValue()});
        }
        suggestionAdapter = new SuggestionAdapter(getSupportActionBar().getThemedContext(), c);
        searchView.setSuggestionsAdapter(suggestionAdapter);

    }

    /**
     * The result list is cleared and the dialog opened before the keyword is saved; a repeated
     * query still stores a new row.
     */
    public void showSearchResults(String query) {
        TubeBaseActivity.searchQuery = query;
        searchResults.clear();
        showSongListDialog(query, searchResults, null, searchResultListener);
        insertSearchKeyword(query);
    }

    /**
     * At most one result dialog is open at a time, because any earlier one is dismissed first. Row
     * buttons always use moreClickListener.
     */
    private void showSongListDialog(String title, ArrayList<TrackInfo> tracks, View.OnClickListener clickListener,
            AdapterView.OnItemClickListener itemClickListener) {
        if (songListDialog != null) {
            songListDialog.dismiss();
        }
        songListDialog = new OnlineVideoDialog(activity, title, tracks, itemClickListener, moreClickListener);
        songListDialog.show();
    }

    // menuMode selects which entries of the song menu are shown
    protected void showSongMenu(View view, int menuMode, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_song, popupMenu.getMenu());
        MenuItem addToPlaylistItem = popupMenu.getMenu().findItem(R.id.addToPlaylistMenu);
        MenuItem addToFavoriteItem = popupMenu.getMenu().findItem(R.id.addToFavoriteMenu);
        MenuItem addToFollowingItem = popupMenu.getMenu().findItem(R.id.addToFollowingMenu);
        MenuItem viewAlbumItem = popupMenu.getMenu().findItem(R.id.viewAlbumRelateMenu);
        MenuItem viewArtistItem = popupMenu.getMenu().findItem(R.id.viewArtistRelateMenu);
        MenuItem deleteItem = popupMenu.getMenu().findItem(R.id.deleteSongMenu);
        MenuItem shareItem = popupMenu.getMenu().findItem(R.id.shareSongMenu);
        MenuItem downloadItem = popupMenu.getMenu().findItem(R.id.downloadITunesMenu);
        MenuItem moreItem = popupMenu.getMenu().findItem(R.id.moreSongMenu);
        popupMenu.getMenu().findItem(R.id.saveNowListMenu);
        MenuItem viewCommentItem = popupMenu.getMenu().findItem(R.id.viewComment);
        // Each mode adjusts the entries in its own way: mode 0 hides favorite and gives delete one
        // title, mode 1 shows favorite and following with another delete title, modes 2 and 5
        // retitle add-to-playlist, and modes 3 and 4 hide delete.
        switch (menuMode) {
            case 0:
                addToFavoriteItem.setVisible(false);
                deleteItem.setTitle(activity.getString(R.string.sucaeggaupvmtzzqs_6yfvdbyvgkuxix4vlfgmitl));
                break;
            case 1:
                addToFavoriteItem.setVisible(true);
                deleteItem.setTitle(activity.getString(R.string.s1kw31b9vj0x09v2lre0pvaghxch7m27z4686__zm));
                addToFollowingItem.setVisible(true);
                break;
            case 2:
                addToPlaylistItem.setTitle(activity.getString(R.string.ewexyyfte9it3ix3m04axhcj_9xs10u2hf_y9cqio));
                deleteItem.setVisible(false);
                break;
            case 3:
                deleteItem.setVisible(false);
                viewCommentItem.setVisible(true);
                addToFollowingItem.setVisible(true);
                break;
            case 4:
                deleteItem.setVisible(false);
                break;
            case 5:
                addToPlaylistItem.setTitle(activity.getString(R.string.ewexyyfte9it3ix3m04axhcj_9xs10u2hf_y9cqio));
                break;
            case 7:
                moreItem.setVisible(true);
                viewArtistItem.setVisible(true);
                break;
            default:
                break;
        }
        // These lines run after the switch, so for these entries they override whatever the mode
        // set.
        viewAlbumItem.setVisible(false);
        viewArtistItem.setVisible(false);
        downloadItem.setVisible(false);
        moreItem.setVisible(false);
        viewArtistItem.setVisible(false);
        shareItem.setVisible(false);
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
    }

    /**
     * The artist code is read from the current track's comment field. A parsed artist with an
     * empty name is not stored, and then no toast or following broadcast appears.
     */
    protected void addToFollowing() {
        String artistID = currentSong.getComment();
        RemoteFetcher.fetchArtistByCode(activity, new DataCallback() {
            @Override
            public void onSuccess(String response) {
                YoutubeArtist artist = ParserUtil.parseArtist(response);
                if (!artist.getName().equalsIgnoreCase("")) {
                    // Type 0 is the artist type stored for follows made from this menu.
                    artist.setTypeArtist(0);
                    long result = AppDatabase.getInstance(activity).insertArtist(artist);
                    ToastUtil.showToastIf(activity, result, activity.getString(R.string.iomis6olgtke9rbea35rri2j_uz47jmlkz25xglln), activity.getString(R.string.wsaqfuxuekb4zow1ssfzpjjo7ypsxsi0b39x5mxro));
                    sendFollowingUpdateBroadcast();
                }
            }

            @Override
            public void onError(int code) {
                ToastUtil.showDebugToast(activity, activity.getString(R.string.wsaqfuxuekb4zow1ssfzpjjo7ypsxsi0b39x5mxro));
            }
        }, artistID);
        // This runs after the request has been started, regardless of its result; the update
        // broadcast goes out once the artist is stored.
        DialogHelper.dismissLoading();
    }

    /**
     * Stores menuSong with kind 1, as addToFavorites does for currentSong. The favorite broadcast
     * goes out even when the save fails or menuSong is null.
     */
    private void markSelectedFavorite() {
        if (menuSong != null) {
            menuSong.setKind(1);
            if (AppDatabase.getInstance(activity).saveTrack(menuSong) != -1) {
                ToastUtil.showCustomToastRes(activity, R.string.y79a4gp0pgq7_nil07c_h7j1oa7utc3m0gr67do45);
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.ovlkio_tnx5kivfhpr6ddawa6ligo70hp3c2lu4ur);
            }
        }
        DialogHelper.dismissLoading();
        sendFavoriteUpdateBroadcast();
    }

    /**
     * Kind 3 is the value stored for this mark; no broadcast follows.
     */
    private void markSelectedFollowing() {
        if (menuSong != null) {
            menuSong.setKind(3);
            if (AppDatabase.getInstance(activity).saveTrack(menuSong) != -1) {
                ToastUtil.showCustomToastRes(activity, R.string.sj9z_s4m3grwgrdd_s_y65m4x31iihnzhxke7ydp2);
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.czowiydzu2h2ix2efz_bfnurokqau9siatn2ckub6);
            }
        }
        DialogHelper.dismissLoading();
    }

    private void viewComment(TrackInfo song) {
        // Only a null song or an empty song id is rejected; a null id passes this check.
        if (song != null && !"".equals(song.getSongId())) {
            showCommentDialog(song);
            DialogHelper.dismissLoading();
        } else {
            ToastUtil.showCustomToastRes(activity, R.string.jqghejqvons7rva4eqo5ox_jmy9md5ziiuht_ns3c);
        }
    }

    /**
     * Replaces any open comment dialog so that only one is shown.
     */
    private void showCommentDialog(TrackInfo song) {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
        commentDialog = new CommentDialog(activity, song);
        commentDialog.show();
    }

    /**
     * The message/rfc822 type narrows the chooser to apps that send mail. Recipient and subject
     * come from string resources and the body is empty; when no app can take the intent, a toast
     * shows instead.
     */
    protected void sendFeedbackEmail() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        String[] recipients = new String[]{getString(R.string.k0jbk_c139hx2c42nnmj4d60m9d22fkprnb3xoebk)};
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.px66u81c8qm3ela432xyto2l30tk4cd_6mkx94jgh));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } catch (android.content.ActivityNotFoundException ex) {
            ToastUtil.showCustomToastRes(activity, R.string.wwgtrlasqyioyt3fxthfl_0b4_912tszd62xzltag);
        }
    }

    protected void openMarketPage() {
        // The package id comes from a string resource; without an app that handles market: URIs
        // the catch shows a toast.
        Uri uri = Uri.parse("market://details?id=" + getString(R.string.j0lgfx090q52j7et14nzhrpxgbwpm5eg5ie2_vw9_));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showCustomToastRes(activity, R.string.uezii1z6t1m18d1kfgjjygcc96ji72h1v_z_jtbdh);
        }
    }

    protected void openMarketApp(String appId) {
        Uri uri = Uri.parse("market://details?id=" + appId);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showCustomToastRes(activity, R.string.uezii1z6t1m18d1kfgjjygcc96ji72h1v_z_jtbdh);
        }
    }

    /**
     * Same as openMarketApp; the update and promo dialogs open their links through this one.
     */
    protected void openMarketAppAlt(String appId) {
        Uri uri = Uri.parse("market://details?id=" + appId);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showCustomToastRes(activity, R.string.uezii1z6t1m18d1kfgjjygcc96ji72h1v_z_jtbdh);
        }
    }


    protected void showRatingPrompt() {
        DialogHelper.showHelp(activity);
    }

    /**
     * Replaces any previous loading dialog, so this method keeps at most one open per activity.
     */
    protected void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    /**
     * On success the raw response is cached with setQueryServer so that loadConfigFromStorage can
     * parse it later. The callbacks run in a fixed order because showUpdateDialog and
     * filterRelatedEntries read what applyConfig set. An error leaves configEntries and the
     * settings as they were.
     */
    protected void loadConfigFromServer() {
        RemoteFetcher.fetchConfig(activity, new DataCallback() {
            @Override
            public void onSuccess(String response) {
                PreferenceStore.getInstance(activity).setDateLastPlay(lastPlaylistId);
                PreferenceStore.getInstance(activity).setQueryServer(response);
                configEntries = ParserUtil.parseConfigEntries(response);
                applyConfig();
                showUpdateDialog();
                filterRelatedEntries();
                showPromoDialog();
            }

            @Override
            public void onError(int code) {
            }
        });
    }

    /**
     * Uses the cached server response; an empty parse falls back to the network. The cached path
     * skips showPromoDialog.
     */
    protected void loadConfigFromStorage() {
        String response = PreferenceStore.getInstance(activity).getQueryServer();
        configEntries = ParserUtil.parseConfigEntries(response);
        if (configEntries.size() > 0) {
            applyConfig();
            showUpdateDialog();
            filterRelatedEntries();
        } else {
            loadConfigFromServer();
        }
    }

    // Applies the settings carried by the config entry with key "a2003"
    protected void applyConfig() {
        if (configEntries.size() > 0) {
            // Stops at the first entry with the key. With none, currentItem and every AppSettings
            // and AppKeys value keep their previous values. Each flag is true only for 1, so 0 or
            // 2 both give false.
            for (int i = 0; i < configEntries.size(); i++) {
                if (configEntries.get(i).getKey().equalsIgnoreCase("a2003")) {
                    currentItem = configEntries.get(i);
                    if (currentItem.getNotifications() == 1) {
                        AppSettings.notificationsEnabled = true;
                    } else {
                        AppSettings.notificationsEnabled = false;
                    }
                    if (currentItem.getShuffle() == 1) {
                        AppSettings.shuffleEnabled = true;
                    } else {
                        AppSettings.shuffleEnabled = false;
                    }
                    if (currentItem.getCache() == 1) {
                        AppSettings.cacheEnabled = true;
                    } else {
                        AppSettings.cacheEnabled = false;
                    }
                    if (currentItem.getDebugLogging() == 1) {
                        AppSettings.debugLogging = true;
                    } else {
                        AppSettings.debugLogging = false;
                    }
                    if (currentItem.getKeepScreenOn() == 1) {
                        AppSettings.keepScreenOn = true;
                    } else {
                        AppSettings.keepScreenOn = false;
                    }
                    AppSettings.repeatMode = currentItem.getRepeatMode();
                    // Numeric limits change only when positive: a cacheMaxAge of 0 keeps the
                    // previous value, while 30 replaces it.
                    if (currentItem.getCacheMaxAge() > 0) {
                        AppSettings.cacheMaxAge = currentItem.getCacheMaxAge();
                    }
                    if (currentItem.getPageLimit() > 0) {
                        AppSettings.pageLimit = currentItem.getPageLimit();
                    }
                    if (currentItem.getPageSizeSmall() > 0) {
                        AppSettings.pageSizeSmall = currentItem.getPageSizeSmall();
                    }
                    if (currentItem.getDefaultPage() > 0) {
                        AppSettings.defaultPage = currentItem.getDefaultPage();
                    }
                    if (currentItem.getDarkTheme() == 1) {
                        AppSettings.darkTheme = true;
                    } else {
                        AppSettings.darkTheme = false;
                    }
                    // An empty config version leaves premiumUnlocked as it was. Otherwise the flag
                    // is set when the config version differs, ignoring case, from the installed
                    // versionName: config "2.1" against installed "2.0" gives true. If the package
                    // lookup fails, the comparison is against "1.0".
                    if (currentItem.getVersion().length() > 0) {
                        String version = "1.0";
                        try {
                            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(
                                    getPackageName(), 0);
                            version = pInfo.versionName;
                        } catch (Exception e) {

                        }
                        if (!currentItem.getVersion().equalsIgnoreCase(version)) {
                            AppSettings.premiumUnlocked = true;
                        } else {
                            AppSettings.premiumUnlocked = false;
                        }
                    }
                    // String settings and keys change only when the config value is non-empty.
                    if (currentItem.getAnalyticsId().length() > 0) {
                        AppKeys.analyticsId = currentItem.getAnalyticsId();
                    }
                    if (currentItem.getAdUnitId().length() > 0) {
                        AppKeys.adUnitId = currentItem.getAdUnitId();
                    }
                    if (currentItem.getYoutubeApiKey().length() > 0) {
                        AppKeys.youtubeApiKey = currentItem.getYoutubeApiKey();
                    }
                    if (currentItem.getOfflineMode() == 1) {
                        AppSettings.offlineMode = true;
                    } else {
                        AppSettings.offlineMode = false;
                    }
                    if (currentItem.getLastQuery().length() > 0) {
                        AppSettings.lastQuery = currentItem.getLastQuery();
                    }
                    if (currentItem.getLastRegion().length() > 0) {
                        AppSettings.lastRegion = currentItem.getLastRegion();
                    }
                    AppSettings.startIndex = currentItem.getStartIndex();
                    break;
                }
            }
        }
    }

    protected void showUpdateDialog() {
        // Shown only when applyConfig set premiumUnlocked. darkTheme inverts the boolean passed to
        // the dialog, and the button opens the market page named by currentItem's market id.
        if (AppSettings.premiumUnlocked) {
            boolean firstButton = AppSettings.darkTheme ? false : true;
            DialogHelper.showConfirmDialog(activity, activity.getString(R.string.yhja5d96ovc9u33rghejh998q3clhhtdy3xg3hl4c), currentItem.getMessage(), firstButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openMarketAppAlt(currentItem.getMarketId());
                }
            });
        }
    }

    protected void showPromoDialog() {
        // Shown only when offlineMode is set. The message is currentItem's last region, and the
        // button opens currentItem's last query as a package id or calls showNoLink when that
        // query is empty.
        if (AppSettings.offlineMode) {
            DialogHelper.showOptionalDialog(activity, activity.getString(R.string.ss4svfigjcdrtdtadqwu2kx5os57ja7ua3vi2q5am), currentItem.getLastRegion(), true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (currentItem.getLastQuery().length() > 0) {
                        openMarketAppAlt(currentItem.getLastQuery());
                    } else {
                        DialogHelper.showNoLink();
                    }
                }
            });
        }
    }

    /**
     * This must run after applyConfig, because it reads repeatMode and currentItem from there.
     * Mode 1 keeps the entries in the same group as currentItem. Mode 2 keeps the entries whose
     * key is listed in currentItem's ";"-separated keys. Both modes drop currentItem itself, and
     * any other mode leaves configEntries as it is.
     */
    protected void filterRelatedEntries() {
        if (AppSettings.repeatMode == 1) {
            ArrayList<ConfigEntry> items = new ArrayList<>();
            for (ConfigEntry item : configEntries) {
                if (item.getGroup().equalsIgnoreCase(currentItem.getGroup()) && !item.getKey().equalsIgnoreCase(currentItem.getKey())) {
                    items.add(item);
                }
            }
            configEntries = items;
        } else if (AppSettings.repeatMode == 2) {
            // Keys "a;b" keep only the entries whose key is exactly "a" or "b"; this match is
            // case-sensitive, while mode 1 compares groups ignoring case. An empty keys string
            // splits into one empty key.
            String[] keysList = currentItem.getKeys().split(";");
            HashMap<String, String> keysMap = new HashMap<>();
            for (int i = 0; i < keysList.length; i++) {
                keysMap.put(keysList[i], keysList[i]);
            }
            ArrayList<ConfigEntry> items = new ArrayList<>();
            for (ConfigEntry item : configEntries) {
                if (keysMap.containsKey(item.getKey()) && !item.getKey().equalsIgnoreCase(currentItem.getKey())) {
                    items.add(item);
                }
            }
            configEntries = items;
        }
    }


    /**
     * Compares ignoring case against the supported-region array; a null region throws on the first
     * comparison.
     */
    protected boolean isYoutubeRegionSupported(String region) {
        boolean result = false;
        String[] codeList = activity.getResources().getStringArray(R.array.region_code_youtube_support);
        for (int i = 0; i < codeList.length; i++) {
            if (region.equalsIgnoreCase(codeList[i])) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * The name, code and flag arrays must have the same length. Otherwise regionList is returned
     * unchanged, without being cleared or rebuilt. The selected region is the one whose code
     * equals the stored country code exactly.
     */
    protected ArrayList<Country> loadRegions() {
        String[] regionNames = getResources().getStringArray(R.array.region_name);
        String[] regionListCode = getResources().getStringArray(R.array.region_code);
        String[] regionListFlag = getResources().getStringArray(R.array.region_flag);
        if (regionNames.length == regionListCode.length && regionListFlag.length == regionListCode.length) {
            regionList.clear();
            String currentRegionCode = PreferenceStore.getInstance(activity).getCountry().getCode();
            for (int i = 0; i < regionNames.length; i++) {
                Country region = new Country();
                region.setName(regionNames[i]);
                region.setCode(regionListCode[i]);
                region.setFlag(regionListFlag[i]);
                if (regionListCode[i].equals(currentRegionCode)) {
                    region.setSelected(true);
                } else {
                    region.setSelected(false);
                }
                regionList.add(region);
            }
        }
        return regionList;
    }

    /**
     * This local list shadows the regionList field. On a length mismatch the result is empty, and
     * the selection follows getCountryOrDefault rather than getCountry.
     */
    protected ArrayList<Country> loadYoutubeRegions() {
        ArrayList<Country> regionList = new ArrayList<>();
        String[] regionArray = getResources().getStringArray(R.array.region_name_youtube_support);
        String[] regionArrayCode = getResources().getStringArray(R.array.region_code_youtube_support);
        if (regionArray.length == regionArrayCode.length) {
            regionList.clear();
            String currentRegionCode = PreferenceStore.getInstance(activity).getCountryOrDefault().getCode();
            for (int i = 0; i < regionArray.length; i++) {
                Country region = new Country();
                region.setName(regionArray[i]);
                region.setCode(regionArrayCode[i]);
                if (regionArrayCode[i].equals(currentRegionCode)) {
                    region.setSelected(true);
                } else {
                    region.setSelected(false);
                }
                regionList.add(region);
            }
        }
        return regionList;
    }

    /**
     * Rebuilds the list on each call so that the marks follow the stored country;
     * regionClickListener relies on regionList indexes matching the dialog rows.
     */
    private void showRegionPicker(View.OnClickListener l) {
        regionList = loadRegions();
        DialogHelper.showRegionDialog(activity, getString(R.string.hiuz1ts3nb4yamj8jng2_w4xfmwtdwjj_qg4rvhme), regionList, l);
    }

    protected void clearRegionSelection(){
        for (Country region : regionList) {
            region.setSelected(false);
        }
    }

    protected void shareText(final String title, final String link) {
        showShareDialog(title, link);
    }

    /**
     * Lists every activity that accepts a text/plain ACTION_SEND. The adapter holds ResolveInfo
     * objects, so a tapped position gives back the chosen app's activity.
     */
    protected void showShareDialog(final String title, final String link) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        final PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
        final ShareAdapter adapter = new ShareAdapter(activity, R.layout.a2_60ki4ouam83xtmpd9e8cefepapabhs88pa43_2, matches.toArray());
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                ResolveInfo info = (ResolveInfo) adapter.getItem(item);
                String selectedPackage = info.activityInfo.packageName;

                // Two package-name checks route to special share paths; every other target gets a
                // plain text intent.
                if (info.activityInfo.packageName.contains("facebook")) {
                    shareToFacebook(link);
                } else if (info.activityInfo.packageName.contains("com.google.android.apps.plus")) {
                    Intent shareIntent = new PlusShare.Builder(activity)
                            .setType("text/plain")
                            .setText("Share by #" + activity.getString(R.string.ss4svfigjcdrtdtadqwu2kx5os57ja7ua3vi2q5am) + " \n")
                            .setContentUrl(Uri.parse(link))
                            .getIntent();
                    // Request code 0; onActivityResult only hands results to super.
                    startActivityForResult(shareIntent, 0);
                } else {
                    Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
                    // Setting the class name sends the intent straight to the tapped activity,
                    // with no second system chooser.
                    txtIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    txtIntent.setType("text/plain");
                    // The subject is a formatted string resource filled with the app-name
                    // resource.
                    txtIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.x7zlw74cfr_x2umn78yg0p8st7xk_b6ux1_76e49s, getString(R.string.ss4svfigjcdrtdtadqwu2kx5os57ja7ua3vi2q5am)));
                    txtIntent.putExtra(Intent.EXTRA_TEXT, link);
                    startActivity(txtIntent);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void shareToFacebook(final String link) {
    }

    protected void showRegionPickerDialog(View.OnClickListener l) {
        showRegionPicker(l);
    }

    /**
     * The push animations pair with the pop animations that finish applies, so opening and closing
     * screens animate in mirror image.
     */
    public void openActivity(Context ctx, Class<?> cls) {
        startActivity(new Intent(ctx, cls));
        overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }

    public void openActivityWithExtras(Context ctx, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(ctx, cls);
        intent.putExtras(extras);
        startActivity(intent);
        overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }

    protected void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // An empty link or one no installed app opens throws ActivityNotFoundException.
        try {
            startActivity(intent);
            overridePendingTransition(R.anim.push_in, R.anim.push_out);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Static, so it also works without an instance. It runs soft-reference collection and
     * finalization in three rounds and then asks the runtime to collect, which the VM is free to
     * ignore. It runs on every pause and destroy.
     */
    public static void freeMemory() {
        Logger.debug(activityName, "freeMem");
        DalvikGcHelper gcHelper = DalvikGcHelper.getInstance();
        gcHelper.gcSoftRefs();
        gcHelper.runFinalization();
        gcHelper.gcSoftRefs();
        gcHelper.runFinalization();
        gcHelper.gcSoftRefs();
        gcHelper.runFinalization();
        java.lang.Runtime.getRuntime().runFinalization();
        java.lang.Runtime.getRuntime().gc();
        java.lang.Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Walks the tree depth first and clears each background's callback so that drawables stop
     * referring to their views. Children are removed from every group except AdapterView, whose
     * removeAllViews throws UnsupportedOperationException.
     */
    protected void recycleViewTree(View view) {
        Drawable cb = view.getBackground();
        if (cb != null) {
            cb.setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                recycleViewTree(((ViewGroup) view).getChildAt(i));
            if (!(view instanceof AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }

    }

    /**
     * The broadcast helpers send through the activity field with action strings that receivers
     * must register exactly; none of them carries extras except the playing and drag ones.
     */
    protected void sendPlaylistUpdateBroadcast() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_UPDATE_PLAYLIST_SONG_PING_TOPMUSIC");
        activity.sendBroadcast(intent);
    }

    public void sendSearchKeyUpdateBroadcast() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_UPDATE_KEY_SEARCH_PING_TOPMUSIC");
        activity.sendBroadcast(intent);
    }

    protected void sendFavoriteUpdateBroadcast() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_UPDATE_FAVORITE_YOUTUBE_PING_TOPMUSIC");
        activity.sendBroadcast(intent);
    }

    public void sendFollowingUpdateBroadcast() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_UPDATE_FOLLOWING_PING_TOPMUSIC");
        activity.sendBroadcast(intent);
    }

    protected void sendPlayingStatusBroadcast(String status) {
        // Skipped when there is no current track or its album id is empty, so callers must set
        // PlaybackQueue.currentTrack first.
        if (PlaybackQueue.currentTrack != null && PlaybackQueue.currentTrack.getAlbumId().length() > 0) {
            Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_STATUS_YOUTUBE_PLAYING_PING_TOPMUSIC");
            intent.putExtra("ping.topmusic.tubeplayer.VALUE_STATUS_YOUTUBE_PLAYING_PING_TOPMUSIC", status);
            activity.sendBroadcast(intent);
        }
    }

    protected void sendPlayingUiBroadcast(String status) {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_STATUS_YOUTUBE_PLAYING_UI_PING_TOPMUSIC");
        intent.putExtra("ping.topmusic.tubeplayer.VALUE_STATUS_YOUTUBE_PLAYING_UI_PING_TOPMUSIC", status);
        activity.sendBroadcast(intent);
    }

    protected void sendDragPlayBroadcast(String status) {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_VIEW_DRAG_PLAY_TUBE_PING_TOPMUSIC");
        intent.putExtra("ping.topmusic.tubeplayer.VALUE_VIEW_DRAG_PLAY_TUBE_PING_TOPMUSIC", status);
        activity.sendBroadcast(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The content view tree is released before super.onDestroy, while the window still holds
        // it.
        final View root = getWindow().getDecorView().findViewById(android.R.id.content);
        recycleViewTree(root);
        freeMemory();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish so that the pop animation replaces the default exit transition.
        overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks every subclass screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Set before settingsManager and activityName, which both read it.
        activity = this;
        settingsManager = PreferenceStore.getInstance(activity);
        activityName = activity.getClass().getSimpleName();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        StrictModeHelper.disableStrictMode();
    }
}
