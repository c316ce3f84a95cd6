/*
 * Turns menu, dialog and search events into database writes, network lookups, playback-state
 * changes and broadcast intents for song, track, album, artist and playlist pages. Most actions
 * run through shared fields: a click handler stores the chosen item in selectedSong, selectedTrack
 * or a static item field, opens a dialog, and a callback later reads that field back, so the field
 * must still hold the item when the dialog answers. Playback goes through the static PlaylistState
 * and PlaybackQueue holders, then either a service start intent or the player page. Downloads run
 * as a chain on a DelayHandler, one remote lookup per song, and AppSettings.adFreeMode stays true
 * while that chain runs. Changes are announced with fixed broadcast actions.
 */
package ping.topmusic.tubeplayer.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.widget.SearchView;
import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.callback.DataCallback;
import ping.topmusic.tubeplayer.data.convert.SongConverter;
import ping.topmusic.tubeplayer.data.convert.TrackConverter;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.model.Album;
import ping.topmusic.tubeplayer.model.OnlineAlbum;
import ping.topmusic.tubeplayer.model.Artist;
import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.model.Channel;
import ping.topmusic.tubeplayer.model.Country;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.SearchKeyword;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.detail.SongListPage;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.MediaManager;
import ping.topmusic.tubeplayer.dialogs.ParserUtil;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.dialogs.RemoteFetcher;
import ping.topmusic.tubeplayer.dialogs.ToastUtil;
import ping.topmusic.tubeplayer.listener.ConfirmListener;
import ping.topmusic.tubeplayer.listener.LibraryListener;
import ping.topmusic.tubeplayer.listener.PlayerCallback;
import ping.topmusic.tubeplayer.listener.PlaylistEditCallback;
import ping.topmusic.tubeplayer.listener.RenameCallback;
import ping.topmusic.tubeplayer.listener.RetryCallback;
import ping.topmusic.tubeplayer.listener.SongActionListener;
import ping.topmusic.tubeplayer.listener.SongOptionsCallback;
import ping.topmusic.tubeplayer.pagemain.ApiUrls;
import ping.topmusic.tubeplayer.pagemain.AppKeys;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.pagemain.ArtistDetailPage;
import ping.topmusic.tubeplayer.pagemain.DelayHandler;
import ping.topmusic.tubeplayer.pagemain.MusicDetailPage;
import ping.topmusic.tubeplayer.pagemain.MusicPlayerPage;
import ping.topmusic.tubeplayer.pagemain.StrictModeHelper;
import ping.topmusic.tubeplayer.playback.MusicPlaybackService;
import ping.topmusic.tubeplayer.task.FetchTask;
import ping.topmusic.tubeplayer.task.ActionCallbacks;
import ping.topmusic.tubeplayer.ui.CommentDialog;
import ping.topmusic.tubeplayer.ui.LoadingDialog;
import ping.topmusic.tubeplayer.ui.OnlineVideoDialog;
import ping.topmusic.tubeplayer.ui.SuggestionAdapter;
import ping.topmusic.tubeplayer.ui.TopSongsDialog;
import ping.topmusic.tubeplayer.utilbase.DalvikGcHelper;
import ping.topmusic.tubeplayer.utilbase.Logger;
import ping.topmusic.tubeplayer.utilbase.MediaUtils;
import ping.topmusic.tubeplayer.utilbase.SongDownloader;

/**
 * Static fields here are shared by every instance, so a value one page writes, such as
 * playlistItem or libraryType, is what the next page reads. withType accepts any subclass and
 * gives it the type argument its onCreate reads back.
 */
public class MediaListFragment extends SherlockFragment {

    /**
     * Static, like the fields down to playingIndex, so all instances share one value.
     * openArtistPage, openAlbumPage and playSongList pass it as the bundle title, and
     * songOptionCallback rewrites it right before opening a page.
     */
    public static String pageTitle = AppSettings.appTitle;
    /**
     * The selection value that setPlaybackState and setArtistPlaybackState write;
     * openPlaylistDetail and playSongList send it on as value_lib_selected, and albumItemClick
     * passes it back in unchanged.
     */
    public static String selectedValue = "0";
    public static String libraryName = AppSettings.appTitle;
    /**
     * libraryType, playlistType and playingIndex are overwritten together by setPlaybackState;
     * albumItemClick replays the stored type, name and value with only the position changed to the
     * clicked row.
     */
    public static int libraryType = 7;
    public static int playlistType = 3;
    public static int playingIndex = 0;
    /**
     * albumItem, artistItem and playlistItem hold the item a confirm dialog acts on. The
     * confirmDownload methods set them before the dialog opens; playlistItem is also read by the
     * rename, delete and copy paths, so whichever call set it last decides which playlist those
     * change.
     */
    protected static OnlineAlbum albumItem = new OnlineAlbum();
    protected static YoutubeArtist artistItem = new YoutubeArtist();
    protected static Playlist playlistItem = new Playlist();
    /**
     * One list shared by every instance. searchLocalSongs replaces it, playSongNow clears it in
     * place, and the click handlers index into it with positions taken from the dialogs that
     * display it.
     */
    public static ArrayList<Song> songs = new ArrayList<>();
    /**
     * The count line; the summary methods set its text, while onCreateView hides it.
     */
    protected TextView numberSongText;
    /**
     * Replaced on each loadPlaylists, loadSongPlaylists or successful createPlaylistFromName call;
     * every run goes through loadCallback.
     */
    protected FetchTask loadTask;
    /**
     * The single online results dialog; showOnlineVideoDialog dismisses the previous one before
     * making a new one, and albumItemClick dismisses it after starting playback.
     */
    protected OnlineVideoDialog moreDialog;
    protected LibraryListener libraryListener;
    protected View titleView;
    protected TextView titleText;
    protected ActionBar actionBar;
    /**
     * Kept so playSongNow can dismiss the earlier dialog before making a new one and songItemClick
     * can close it after a pick.
     */
    private TopSongsDialog dialogSongs;
    private boolean selectMode;
    private CommentDialog detailDialog;
    protected TextView durationText;
    protected TextView cleanSongText;
    protected TextView layoutAlignText;
    protected LinearLayout cleanSongLayout;
    protected ImageView cleanImage;
    protected View contentView;
    protected Spinner sortSpinner;
    public FragmentActivity activity;
    protected PreferenceStore preferences;
    protected LayoutInflater inflater;
    protected ViewGroup container;
    public View view;
    protected SearchView searchView;
    protected SuggestionAdapter suggestionAdapter;
    public TextView statusText = null;
    /**
     * Simple name of the runtime class, so the freeMemory log line carries the subclass name
     * rather than this one.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * Chooses the branch in playlistItemClick; loadCallback.onRun and the click handler set it to
     * 2, while searchMoreClick sets it to 0.
     */
    protected int mode = 0;
    /**
     * In the mode 2 branch of playlistItemClick, 6 copies every track of playlistItem and any
     * other value copies only selectedTrack. searchMoreClick resets it to 0 and passes it to the
     * item actions dialog.
     */
    protected int subMode = 0;
    /**
     * Last query from searchSubmit or searchKeyword; deleteHistoryCallback searches it again after
     * a delete and openSearchPage forwards it as value_query_search.
     */
    protected String searchKeyword = "";
    protected Song currentSong = new Song();
    protected Playlist playlistDraft = new Playlist();
    protected Artist artistDraft = new Artist();
    protected Album albumDraft = new Album();
    protected Channel channelDraft = new Channel();
    protected Song songContext = new Song();
    protected Song songTemp = new Song();
    protected String defaultValue = "0";
    /**
     * Passed as the type in playSongList's bundle and playback state; the value 50 makes
     * loadCallback add an extra message string to the playlist dialog, and searchMoreClick resets
     * it to 0.
     */
    protected int listSource = 20;
    /**
     * Index parsed from a row tag by the more-click handlers. The same index picks the song in
     * songOptionCallback.onPlayVideo and is the start position for openPlaylistDetailAtSelection,
     * openArtistPage, openAlbumPage and openSearchPage.
     */
    protected int selectedIndex = 0;
    protected int playlistTypeId = 37;
    protected String playlistName = "";
    protected Song songSelection = new Song();
    protected Artist artistSelection = new Artist();
    protected Channel channelSelection = new Channel();
    protected Album albumSelection = new Album();
    /**
     * Track that the playlist copy, favorite, follow and detail actions act on. moreClick sets it
     * from trackList; loadSongPlaylists and toggleSongFavorite convert a song into it.
     */
    protected TrackInfo selectedTrack = new TrackInfo();
    /**
     * Song the option dialogs act on, set from the shared songs list by songMoreClick and
     * searchMoreClick at the parsed tag index.
     */
    protected Song selectedSong = new Song();
    protected Song songTarget = new Song();
    /**
     * Stored by saveTargetArtist with artist type 0 and a fresh update stamp.
     */
    protected YoutubeArtist targetArtist = new YoutubeArtist();
    protected String pendingName = "";
    protected String pendingGroup = "";
    /**
     * A new AppDatabase made by loadPlaylists and loadSongPlaylists before their task runs.
     * loadCallback.onRun and createPlaylistFromName use it, so both need one of those loaders to
     * have run first.
     */
    protected AppDatabase dataStore = null;
    /**
     * Filled by loadCallback.onRun; playlistItemClick indexes it with the clicked dialog position,
     * so it must still be the list the dialog shows when the click arrives.
     */
    protected ArrayList<Playlist> playlistItems = new ArrayList<>();
    /**
     * Set by renamePlaylist and deletePlaylist; when true, a successful rename or delete also
     * finishes the host activity.
     */
    private boolean finishOnDone = false;
    /**
     * Online results list; searchKeyword clears it and hands it to the online dialog, and
     * moreClick and albumItemClick read it by row position.
     */
    protected ArrayList<TrackInfo> trackList = new ArrayList<>();
    /**
     * Three steps run by FetchTask: onStart shows the loading dialog, onRun reads playlists into
     * playlistItems, and onFinish shows them. onFinish needs onRun's list; it wires
     * playlistItemClick for rows and a save callback that creates a playlist and reruns this same
     * task.
     */
    private ActionCallbacks loadCallback = new ActionCallbacks() {
        @Override
        public void onStart() {
            DialogHelper.showLoading(activity);
        }

        @Override
        public void onRun() {
            mode = 2;
            playlistItems = dataStore.getPlaylists(5);
        }

        @Override
        public void onFinish() {
            // Only a listSource of 50 gets the extra string; every other source passes an empty
            // message.
            String message = listSource == 50
                    ? activity.getString(R.string.f1i7h7qhl97_ablf9yl6vp2tdnrg_gxtbo9bjxxlw)
                    : "";
            DialogHelper.showPlaylistDialog(activity, playlistItems, playlistItemClick,
                    new PlaylistEditCallback() {
                        @Override
                        public void onSave(String name, int type) {
                            createPlaylistFromName(name, type);
                        }
                    }, mode, message);
            // The edit dialog and the loading dialog close after the list is shown, so a reload
            // started by createPlaylistFromName also closes the edit dialog.
            DialogHelper.dismissPlaylistEditDialog();
            DialogHelper.dismissLoading();
        }
    };
    /**
     * Adds the current selection to the playlist at the clicked position and reports through
     * onPlaylistSaved. result starts at -1, so a path that writes nothing reports failure.
     */
    private AdapterView.OnItemClickListener playlistItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            long result = -1L;
            Playlist playlist = playlistItems.get(position);
            ArrayList<Song> songList = new ArrayList<>();
            mode = 2;
            if (mode == 0) {
                if (listSource == 0) {
                    selectedSong.setLastPlayed(System.currentTimeMillis());
                    songList.clear();
                    if (!"".equalsIgnoreCase(selectedSong.getSongTitle())) {
                        songList.add(selectedSong);
                        long inserted = insertNewSongs(songList);
                        if (inserted < 0L) {
                            onPlaylistSaved(inserted);
                            return;
                        }
                        result = AppDatabase.getInstance(activity).addSongsToPlaylist(songList, playlist);
                    }
                } else if (listSource == 1) {
                    songList = (ArrayList<Song>) AppDatabase.getInstance(activity)
                            .getSongsByArtist(artistSelection.getName());
                    if (songList.size() > 0) {
                        result = AppDatabase.getInstance(activity).addSongsToPlaylist(songList, playlist);
                    }
                } else if (listSource == 3) {
                    songList = (ArrayList<Song>) AppDatabase.getInstance(activity)
                            .getSongsByAlbum(albumSelection.getName());
                    if (songList.size() > 0) {
                        result = AppDatabase.getInstance(activity).addSongsToPlaylist(songList, playlist);
                    }
                } else if (listSource == 4) {
                    songList = MediaManager.getChannelSongs(activity,
                            Long.valueOf(channelSelection.getId()).longValue());
                    if (songList.size() > 0) {
                        result = AppDatabase.getInstance(activity).addSongsToPlaylist(songList, playlist);
                    }
                } else if (listSource == 2) {
                    songList = (ArrayList<Song>) dataStore.getPlaylistSongs(playlistItem.getId());
                    if (songList.size() > 0) {
                        result = AppDatabase.getInstance(activity).addSongsToPlaylist(songList, playlist);
                    }
                }
            }
            if (mode == 1) {
                selectedSong = SongConverter.fromTrack(selectedTrack);
                if (listSource != 20 && listSource != 21 && listSource != 27 && listSource != 22
                        && listSource != 37 && listSource != 38 && listSource != 25 && listSource != 33
                        && listSource != 0) {
                    if (listSource == 8) {
                        ArrayList<Song> artistSongs = (ArrayList<Song>) AppDatabase.getInstance(activity)
                                .getSongsByArtist(artistSelection.getName());
                        if (artistSongs.size() > 0) {
                            result = AppDatabase.getInstance(activity).addSongsToPlaylist(artistSongs, playlist);
                        }
                    } else if (listSource == 30) {
                        ArrayList<Song> playlistSongs = new ArrayList<>();
                        if (subMode == 30) {
                            playlistSongs = (ArrayList<Song>) AppDatabase.getInstance(activity)
                                    .getPlaylistSongs(playlistItem.getId());
                        } else {
                            playlistSongs.add(selectedSong);
                        }
                        result = AppDatabase.getInstance(activity).addSongsToPlaylist(playlistSongs, playlist);
                    } else {
                        ToastUtil.showNotSupported(activity);
                    }
                } else {
                    selectedSong.setLastPlayed(System.currentTimeMillis());
                    songList.clear();
                    if (!"".equalsIgnoreCase(selectedSong.getSongTitle())) {
                        songList.add(selectedSong);
                        long inserted = insertNewSongs(songList);
                        if (inserted < 0L) {
                            onPlaylistSaved(inserted);
                            return;
                        }
                        result = AppDatabase.getInstance(activity).addSongsToPlaylist(songList, playlist);
                    }
                }
            } else if (mode == 2) {
                ArrayList<TrackInfo> tracks = new ArrayList<>();
                // Stamps the track with the current time in milliseconds; sortTracks orders by
                // this credit read as a number, largest first, so the newest addition sorts first.
                selectedTrack.setCredit(String.valueOf(System.currentTimeMillis()));
                // subMode 6 copies the whole of playlistItem into the chosen playlist, for example
                // all 12 tracks of the open playlist; otherwise the single selectedTrack is added.
                if (subMode == 6) {
                    tracks = (ArrayList<TrackInfo>) AppDatabase.getInstance(activity)
                            .getPlaylistTracks(playlistItem.getId());
                } else {
                    tracks.add(selectedTrack);
                }
                result = AppDatabase.getInstance(activity).addTracksToPlaylist(tracks, playlist);
            }
            // Reached by every branch that did not return early; only a result of exactly -1 is
            // reported as failure there.
            onPlaylistSaved(result);
        }
    };
    protected RenameCallback renameCallback = new RenameCallback() {
        @Override
        public void onRename(String name) {
            applyPlaylistName(name);
        }
    };
    /**
     * Runs when the delete confirm dialog answers. With deleteFiles set, each song of playlistItem
     * has its file deleted and its row reset first, because the song list is read through the
     * playlist link rows that are deleted below.
     */
    protected ConfirmListener deletePlaylistCallback = new ConfirmListener() {
        @Override
        public void onConfirm(boolean deleteFiles) {
            if (deleteFiles) {
                for (Song song : (ArrayList<Song>) AppDatabase.getInstance(activity)
                        .getPlaylistSongs(playlistItem.getId())) {
                    long fileResult = MediaManager.deleteSongFile(activity, song);
                    long songResult = AppDatabase.getInstance(activity).resetSong(song);
                }
            }
            // Type 3 playlists, the type createPlaylistFromName gives for dialog type 0, are also
            // removed through MediaManager.removeSystemPlaylist.
            if (playlistItem.getType() == 3) {
                MediaManager.removeSystemPlaylist(activity, playlistItem);
            }
            long playlistResult = AppDatabase.getInstance(activity).deletePlaylist(playlistItem.getId());
            long songsResult = AppDatabase.getInstance(activity).deletePlaylistSongs(playlistItem.getId());
            // Failure is reported only when both deletes return -1 or less; if either works, the
            // success toast, the playlist broadcast and the optional finish follow.
            if (playlistResult <= -1L && songsResult <= -1L) {
                ToastUtil.showCustomToastRes(activity, R.string.uc6kzhzmy0xl9ewbpj6nyxiy7ojozy0l_z5b0xyvg);
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.gfkvvmukzwkwp59rwx6f8ntfdrlzl7bql69wilg6n);
                sendPlaylistUpdate();
                if (finishOnDone) {
                    activity.finish();
                }
            }
            // Both dialogs close whatever the outcome.
            DialogHelper.dismissConfirmDialog();
            DialogHelper.dismissLoading();
        }
    };
    /**
     * These handlers read the static item, pendingName or pendingGroup at click time, not when the
     * dialog was built. The value must not change while the dialog is open.
     */
    protected DialogInterface.OnClickListener confirmAlbumClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            downloadAlbum(albumItem);
        }
    };
    protected DialogInterface.OnClickListener confirmNameClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            downloadAlbumByKey(pendingName);
        }
    };
    protected DialogInterface.OnClickListener confirmGroupClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            downloadAlbumByKey(pendingGroup);
        }
    };
    protected DialogInterface.OnClickListener confirmArtistClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            downloadArtist(artistItem);
        }
    };
    protected DialogInterface.OnClickListener confirmPlaylistClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            downloadPlaylist(playlistItem);
        }
    };
    /**
     * Songs waiting in the download chain; startDownloadQueue refills it and loadNextSong reads it
     * at queueIndex.
     */
    private ArrayList<Song> queueSongs = new ArrayList<>();
    /**
     * Next position to look up. loadNextSong's callbacks raise it on success and on error alike,
     * so a song whose lookup fails is skipped, not retried.
     */
    private int queueIndex = 0;
    /**
     * Plays the shared songs list from the clicked row with type 39, using songContext's title as
     * both list name and library value; songContext is the song playSongNow last opened the dialog
     * for.
     */
    private AdapterView.OnItemClickListener songItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            playSongsWithState(songs, position, 39, songContext.getSongTitle(), songContext.getSongTitle());
            // Tells listeners the queue changed, then closes the dialog the click came from.
            sendPlayingStatus("ping.topmusic.tubeplayer.DATA_UPDATE_QUEUE_PING_TOPMUSIC");
            if (dialogSongs != null) {
                dialogSongs.dismiss();
            }
        }
    };
    /**
     * Row tags hold comma-separated fields and only the second is used: a tag such as x,4 gives
     * index 4 into songs. A tag without a number there throws from Integer.valueOf, as this
     * handler has no try block, unlike moreClick.
     */
    private View.OnClickListener songMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String[] parts = ((String) v.getTag()).split(",");
            selectedIndex = Integer.valueOf(parts[1]);
            selectedSong = songs.get(selectedIndex);
            // Option type 6, with songMenuCallback answering the picks made in that dialog.
            DialogHelper.showSongOptions(activity, selectedSong, 6, songMenuCallback);
        }
    };
    /**
     * Answers the song options dialog opened by songMoreClick; each handler uses selectedSong as
     * it stands when the pick is made.
     */
    private SongOptionsCallback songMenuCallback = new SongOptionsCallback() {
        @Override
        public void onAddToPlaylist() {
            // Every add-to-playlist entry takes the track path (mode 2), so the chosen song goes
            // in as the selected track.
            loadSongPlaylists(selectedSong);
        }

        @Override
        public void onFavorite() {
            toggleSongFavorite(selectedSong);
        }

        @Override
        public void onAddToPlayNext() {
        }

        @Override
        public void onAddToQueue() {
        }

        @Override
        public void onShare() {
        }

        @Override
        public void onDelete() {
        }

        @Override
        public void onFollowing() {
            lookUpSongLink(selectedSong);
        }

        @Override
        public void onViewAlbum() {
        }

        @Override
        public void onViewArtist() {
        }

        @Override
        public void onCached() {
            downloadSong(selectedSong);
        }

        @Override
        public void onMoreSongs() {
            showRelated(selectedSong);
        }

        // Opens the song's tag value as a link through openSongLink, which toasts instead when the
        // tag is empty.
        @Override
        public void onDownloadOnITunes() {
            DialogHelper.dismissLoading();
            openSongLink(selectedSong);
        }

        @Override
        public void onViewLyrics() {
        }

        @Override
        public void onPlayVideo() {
        }
    };
    /**
     * Drives the download chain; startQueueLoop, stopQueueLoop and loadNextSong's two callbacks
     * are the only places that post or remove queueRunnable.
     */
    private DelayHandler handler = new DelayHandler();
    /**
     * One step of the download loop. While songs remain, it looks up queueSongs at queueIndex. When
     * the lookup answers, loadNextSong posts this runnable again, so each step waits for the previous lookup
     * to answer. With 3 songs the steps run at index 0, 1 and 2. The fourth run sees 3 == 3, stops
     * the loop and shows the finished toast, which only appears when the index lands exactly on
     * the size.
     */
    private Runnable queueRunnable = new Runnable() {
        @Override
        public void run() {
            if (queueSongs.size() > 0 && queueIndex < queueSongs.size()) {
                loadNextSong(queueIndex, AppSettings.queueStepDelay);
            } else {
                stopQueueLoop();
                if (queueIndex == queueSongs.size()) {
                    ToastUtil.showMessage(activity,
                            activity.getString(R.string.bamxsprj4e0fkl0mlm4qmbffplcc4gk73rjnpi04q));
                }
            }
        }
    };
    /**
     * For the online search box: a submit opens the online results dialog, stores the keyword and
     * broadcasts that the keyword list changed. Returning true marks the submit as handled;
     * returning false from a text change lets SearchView show suggestions.
     */
    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            searchKeyword(query);
            sendSearchKeyUpdate();
            return true;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            updateSuggestions(query);
            return false;
        }
    };
    /**
     * Same suggestion handling as queryListener, but a submit searches the local song table
     * through searchSubmit and sends no broadcast.
     */
    SearchView.OnQueryTextListener submitListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            searchSubmit(query);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String query) {
            updateSuggestions(query);
            return false;
        }
    };
    /**
     * Selecting a suggestion by keyboard adds nothing; clicking one copies its text into the box
     * and submits it.
     */
    SearchView.OnSuggestionListener suggestionListener = new SearchView.OnSuggestionListener() {

        @Override
        public boolean onSuggestionSelect(int position) {
            return false;
        }

        @Override
        public boolean onSuggestionClick(int position) {
            // The adapter row is read as a Cursor, so this needs the adapter built by
            // updateSuggestions, whose columns must include suggest_text_1; getColumnIndex returns
            // -1 for a missing name.
            Cursor cursor = (Cursor) suggestionAdapter.getItem(position);
            String selection = cursor.getString(cursor.getColumnIndex("suggest_text_1"));
            // Passing true submits the query, which runs onQueryTextSubmit of whichever listener
            // searchView carries.
            searchView.setQuery(selection, true);
            return true;
        }
    };
    /**
     * Handles the overflow button on an online result row. The tag follows the same comma format
     * as songMoreClick; a bad tag or an index outside trackList is caught and logged, and no menu
     * opens.
     */
    private View.OnClickListener moreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                final String[] parts = ((String) v.getTag()).split(",");
                selectedIndex = Integer.valueOf(parts[1]);

                selectedTrack = trackList.get(selectedIndex);
                // Menu type 3 hides delete and more songs and shows the comment and following
                // items; its picks go to popupMenuListener.
                showSongMenu(v, 3, popupMenuListener);
            } catch (Exception e) {
                Logger.error("Error more function youtube: " + e.toString());
            }
        }
    };
    /**
     * Maps popup menu ids to actions on selectedTrack; returning true for every id, including
     * unlisted ones, tells PopupMenu the click was consumed.
     */
    protected PopupMenu.OnMenuItemClickListener popupMenuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.addToPlaylistMenu:
                    loadPlaylists();
                    break;
                case R.id.addToFavoriteMenu:
                    markTrackFavorite();
                    break;
                case R.id.shareSongMenu:
                    showTrackVideoLink(selectedTrack);
                    break;
                case R.id.viewComment:
                    showTrackOptions(selectedTrack);
                    break;
                case R.id.addToFollowingMenu:
                    followTrackAction();
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    /**
     * Plays the clicked online result. Order matters: setTrackQueue fills PlaybackQueue.trackQueue
     * before setPlaybackState picks currentTrack from it, and sendYoutubePlaying then reads that
     * currentTrack.
     */
    private AdapterView.OnItemClickListener albumItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            setTrackQueue(trackList, null);
            // Keeps the stored static type, name, value and playlist type and changes only the
            // position to the clicked row.
            setPlaybackState(libraryType, libraryName, selectedValue, position, playlistType);
            // The first broadcast goes out only when currentTrack has a non-empty album id; the UI
            // broadcast is always sent.
            sendYoutubePlaying("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC");
            sendYoutubePlayingUi("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC");
            if (moreDialog != null) {
                moreDialog.dismiss();
            }
        }
    };
    /**
     * Answers the player's track menu, acting on selectedTrack. onFavorite goes through
     * markTrackFavoriteAction, which sends the favorite broadcast even when the save fails.
     */
    private PlayerCallback trackMenuCallback = new PlayerCallback() {
        @Override
        public void onFavorite() {
            markTrackFavoriteAction();
        }

        @Override
        public void onFollowing() {
            followTrackAction();
        }

        @Override
        public void onMarkReview() {
            showTrackOptions(selectedTrack);
        }

        @Override
        public void onShare() {
        }

        @Override
        public void onAddToPlaylist() {
            loadPlaylists();
        }

        @Override
        public void onProperties() {
            // Same link as showTrackInfo: the watch URL built from the track's album id, shown
            // through showMessage.
            String infoUrl = ApiUrls.youtubeWatchUrl(selectedTrack.getAlbumId());
            showMessage(getString(R.string.y2hkzimzwdrr1_d9af5etyfdyem94wvrgrmi53rzo), infoUrl);
            DialogHelper.dismissLoading();
        }

        @Override
        public void onDelete() {
        }
    };
    /**
     * The search dialog's list has no header row, so the position indexes songs directly. With
     * shuffle false, that index is kept as given.
     */
    private AdapterView.OnItemClickListener searchSongClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            PlaylistState.isSongListMode = false;
            playSongsChecked(songs, position, 0, libraryName, selectedValue, false);
        }
    };
    /**
     * Opens item actions for a local search result. It sets selectedSong from the shared songs
     * list by the tag index and resets mode, subMode and listSource to 0 before the dialog opens.
     */
    private View.OnClickListener searchMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String[] parts = ((String) v.getTag()).split(",");
            selectedIndex = Integer.valueOf(parts[1]);
            selectedSong = songs.get(selectedIndex);
            playlistName = getString(R.string.z3hb1zu7bnol82o71trdcm7gqs_o9vh7zkq0vqtxo);
            subMode = 0;
            mode = 0;
            listSource = 0;
            DialogHelper.showItemActions(activity, selectedSong.getSongTitle(), subMode, songOptionCallback);
        }
    };
    /**
     * Answers the item actions dialog from searchMoreClick; each handler reads selectedSong or
     * selectedIndex as searchMoreClick left them.
     */
    private SongActionListener songOptionCallback = new SongActionListener() {
        @Override
        public void onProperties() {
            openQueuePage();
        }

        @Override
        public void onPlayVideo() {
            DialogHelper.dismissLoading();
            // isVideoMode makes playSongsChecked open the player page even when playback is
            // already running.
            PlaylistState.isVideoMode = true;
            playSongsChecked(songs, selectedIndex, 0, libraryName, selectedValue, false);
        }

        @Override
        public void onDelete() {
            // Delete goes through a prompt whose answer runs deleteHistoryCallback.
            showTextPrompt(deleteHistoryCallback,
                    getString(R.string.n_1f77v0b40k0ktbjk2mfvcdix3x9glz1gx33tu9h),
                    getString(R.string.y5wdnntr3t7cn9ie6a27ezq4qj1uf1ugds60junie));
        }

        @Override
        public void onAddToPlaylist() {
            loadSongPlaylists(selectedSong);
        }

        @Override
        public void onFavorite() {
            toggleSongFavorite(selectedSong);
        }

        @Override
        public void onMoreSongs() {
            DialogHelper.dismissLoading();
            showRelated(selectedSong);
        }

        @Override
        public void onViewArtist() {
            // pageTitle is static and openArtistPage copies it into the bundle, so it must be
            // written first; the format string takes the song title as its argument.
            pageTitle = activity.getString(R.string.k8qdwou1joyrjwop9xnpygokgxsdw2aeow0ifn_zb,
                    selectedSong.getSongTitle());
            openArtistPage();
        }

        @Override
        public void onViewAlbum() {
            // Same order as onViewArtist: the title first, then the page, which takes its album
            // key from getCategoryName.
            pageTitle = activity.getString(R.string.inaykv78xhkr93r0160_128nmn7oqrkkhwc_aqzx5,
                    selectedSong.getSongTitle());
            openAlbumPage();
        }

        @Override
        public void onRename() {
        }

        @Override
        public void onPlayAudio() {
        }

        @Override
        public void onResetScore() {
        }
    };
    /**
     * Deletes selectedSong's row after the prompt. With deleteFiles true, its file is removed and
     * the row reset first.
     */
    protected ConfirmListener deleteHistoryCallback = new ConfirmListener() {
        @Override
        public void onConfirm(boolean deleteFiles) {
            if (deleteFiles) {
                long fileResult = MediaManager.deleteSongFile(activity, selectedSong);
                long songResult = AppDatabase.getInstance(activity).resetSong(selectedSong);
            }
            long result = AppDatabase.getInstance(activity).deleteSong(selectedSong);
            // On success the last keyword is searched again, which rebuilds songs and shows the
            // results dialog without the deleted row; searchSubmit also saves the keyword once
            // more.
            if (result > -1L) {
                searchSubmit(searchKeyword);
            }
            if (result > -1L) {
                ToastUtil.showCustomToastRes(activity, R.string.ki6sqm1_px70slu8pbkruz2_za6i6xiighb2_2ly6);
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.uc6kzhzmy0xl9ewbpj6nyxiy7ojozy0l_z5b0xyvg);
            }
            DialogHelper.dismissConfirmDialog();
            DialogHelper.dismissLoading();
        }
    };
    protected ArrayList<Country> itemList = new ArrayList<>();
    /**
     * Only showLoadingDialog uses it, dismissing the old dialog before showing a new one.
     */
    private LoadingDialog loadingDialog = null;

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * A subclass that overrides it receives a title and a link string from showTrackInfo,
     * showSongLink, both video-link lookups and trackMenuCallback.onProperties.
     */
    protected void showMessage(String title, String text) {
        // No-op by default.
    }

    /**
     * Stores the activity, inflater and preference store that most methods below rely on, applies
     * the minimum heap setting, and wires the summary row and sort spinner of the inflated content
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        this.inflater = inflater;
        preferences = PreferenceStore.getInstance(activity);
        setupMemoryLimit();

        contentView = inflater.inflate(R.layout.xsq027n2fcmbpasr6fpy81t26kjpdrh8e19piy50j, null);
        numberSongText = (TextView) contentView.findViewById(R.id.numberSongTxt);
        durationText = (TextView) contentView.findViewById(R.id.durationTxt);
        layoutAlignText = (TextView) contentView.findViewById(R.id.layoutAlign);
        // Both stay hidden here; the summary methods set the count's text, and only
        // updateSongSummary and its track variants change the duration's visibility, showing it
        // when the total is positive.
        numberSongText.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        cleanSongText = (TextView) contentView.findViewById(R.id.cleanSongTxt);
        cleanSongLayout = (LinearLayout) contentView.findViewById(R.id.cleanSongLayout);
        cleanImage = (ImageView) contentView.findViewById(R.id.cleanImg);

        sortSpinner = (Spinner) contentView.findViewById(R.id.sortSpinner);
        // Create an ArrayAdapter using the string array and a default spinner
        // layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                activity, R.array.sort_song,
                android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        sortSpinner.setAdapter(adapter);
        StrictModeHelper.disableStrictMode();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Replaces the action bar's title with a custom view that holds the current title text, with
     * home-as-up enabled and the bar coloured from the tab pager colour.
     */
    protected void setupActionBar() {
        actionBar = getSherlockActivity().getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        titleView = LayoutInflater.from(activity).inflate(R.layout.xfyuntmd8kxi4sntcn9oj4h5z8n9a3gohzl1_dm0m, null);
        titleText = (TextView) titleView.findViewById(R.id.titleTextView);
        titleText.setText(actionBar.getTitle());
        // A TextView runs a marquee only while selected, so this lets a long title scroll when the
        // layout sets marquee ellipsizing.
        titleText.setSelected(true);
        actionBar.setCustomView(titleView);
        ColorDrawable colorDrawable = new ColorDrawable(activity.getResources().getColor(R.color.color_tab_pager));
        actionBar.setBackgroundDrawable(colorDrawable);
    }

    /**
     * Shows the song count and a total built from each song's getTrackNumber, multiplied by 1000
     * before formatDuration. For values 200 and 100 it formats 300000; a total of 0 or less hides
     * the duration line. It also makes the content view visible.
     */
    protected void updateSongSummary(ArrayList<Song> songList) {
        numberSongText.setText(MediaUtils.songCountText(songList.size()));

        int duration = 0;
        for (Song songItem : songList) {
            duration = songItem.getTrackNumber() + duration;
        }
        if (duration <= 0) {
            durationText.setVisibility(View.GONE);
        } else {
            durationText.setText(MediaUtils.formatDuration(duration * 1000));
            durationText.setVisibility(View.VISIBLE);
        }

        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Same as updateSongSummary for tracks, summing getYear instead: tracks with 180 and 240 pass
     * 420000 to formatDuration.
     */
    protected void updateTrackSummary(ListView listView, ArrayList<TrackInfo> songList) {
        numberSongText.setText(MediaUtils.songCountText(songList.size()));

        int duration = 0;
        for (TrackInfo songItem : songList) {
            duration = songItem.getYear() + duration;
        }
        if (duration <= 0) {
            durationText.setVisibility(View.GONE);
        } else {
            durationText.setText(MediaUtils.formatDuration(duration * 1000));
            durationText.setVisibility(View.VISIBLE);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * The same getYear sum as updateTrackSummary, for album track lists.
     */
    protected void updateAlbumSummary(ArrayList<TrackInfo> songList) {

        numberSongText.setText(MediaUtils.songCountText(songList.size()));

        int duration = 0;
        for (TrackInfo songItem : songList) {
            duration = songItem.getYear() + duration;
        }
        if (duration <= 0) {
            durationText.setVisibility(View.GONE);
        } else {
            durationText.setText(MediaUtils.formatDuration(duration * 1000));
            durationText.setVisibility(View.VISIBLE);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the four extras each page launch here carries: type_lib, value_lib_selected,
     * value_name_lib and order_song_playing. Callers add type_playlist, type_id_nation or
     * value_query_search where needed.
     */
    protected Bundle createBundle(int type, String name, String value, int itemPosition) {
        Bundle bundle = new Bundle();
        bundle.putInt("type_lib", type);
        bundle.putString("value_lib_selected", value);
        bundle.putString("value_name_lib", name);
        bundle.putInt("order_song_playing", itemPosition);
        return bundle;
    }

    /**
     * A grid page made with its type, which its onCreate reads back from "typeLibSelected".
     */
    protected static <T extends MediaListFragment> T withType(T page, int type) {
        Bundle args = new Bundle();
        args.putInt("typeLibSelected", type);
        page.setArguments(args);
        return page;
    }

    /**
     * The playlists grid layout without its new-playlist row, showing the adapter's items.
     */
    protected View inflateGrid(LayoutInflater inflater, ViewGroup container, ListAdapter adapter,
                               AdapterView.OnItemClickListener clickListener) {
        View rootView = inflater.inflate(R.layout.a1p4as7r67fc64zj8g_dn1r4e37akk5j6_wdhy_qn, container, false);
        rootView.findViewById(R.id.addNewPlaylistLayout).setVisibility(View.GONE);
        StaggeredGridView grid = (StaggeredGridView) rootView.findViewById(R.id.playlistGridView);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(clickListener);
        return rootView;
    }

    /**
     * Writes the static library fields and mirrors the position into PlaybackQueue. currentTrack
     * moves only when the position lies inside trackQueue: with 4 tracks, position 3 picks the
     * last one, while position 4 leaves the previous currentTrack in place.
     */
    protected void setPlaybackState(int type, String name, String value, int itemPosition, int playlistType) {
        libraryType = type;
        selectedValue = value;
        playingIndex = itemPosition;
        libraryName = name;
        MediaListFragment.playlistType = playlistType;
        PlaybackQueue.currentIndex = playingIndex;
        if (PlaybackQueue.currentIndex < PlaybackQueue.trackQueue.size()) {
            PlaybackQueue.currentTrack = PlaybackQueue.trackQueue.get(PlaybackQueue.currentIndex);
        }
    }

    /**
     * Same static writes as setPlaybackState, but the track comes from PlaybackQueue.sourceTracks
     * converted with TrackConverter.fromSong, and an in-range position also resets currentPosition
     * to 0.
     */
    protected void setArtistPlaybackState(int type, String name, String value, int itemPosition, int playlistType) {
        libraryType = type;
        selectedValue = value;
        playingIndex = itemPosition;
        libraryName = name;
        MediaListFragment.playlistType = playlistType;
        PlaybackQueue.currentIndex = playingIndex;
        if (PlaybackQueue.currentIndex < PlaybackQueue.sourceTracks.size()) {
            PlaybackQueue.currentTrack = TrackConverter.fromSong(
                    PlaybackQueue.sourceTracks.get(PlaybackQueue.currentIndex));
            PlaybackQueue.currentPosition = 0;
        }
    }

    /**
     * dataStore is created before the task starts because loadCallback.onRun reads it;
     * selectedTrack is used as already set, for example by moreClick.
     */
    protected void loadPlaylists() {
        dataStore = new AppDatabase(activity);
        loadTask = new FetchTask(loadCallback);
        loadTask.execute(new String[0]);
    }

    /**
     * Outside debug mode the song is converted into selectedTrack so the track branch of
     * playlistItemClick adds it; in debug mode selectedTrack keeps whatever it held before.
     */
    protected void loadSongPlaylists(Song song) {
        if (!AppKeys.debugMode) {
            selectedTrack = TrackConverter.fromSong(song);
        }

        dataStore = new AppDatabase(activity);
        loadTask = new FetchTask(loadCallback);
        loadTask.execute(new String[0]);
    }

    /**
     * Stores targetArtist as a type 0 artist stamped with the current time, toasts the result and
     * broadcasts a following change on success. The loading dialog closes even when targetArtist
     * is null.
     */
    protected void saveTargetArtist() {
        if (targetArtist != null) {
            targetArtist.setTypeArtist(0);
            targetArtist.setDateUpdate(String.valueOf(System.currentTimeMillis()));

            if (AppDatabase.getInstance(activity).insertArtist(targetArtist) != -1L) {
                ToastUtil.showCustomToastRes(activity, R.string.iomis6olgtke9rbea35rri2j_uz47jmlkz25xglln);
                sendFollowingUpdate();
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.wsaqfuxuekb4zow1ssfzpjjo7ypsxsi0b39x5mxro);
            }
        }
        DialogHelper.dismissLoading();
    }

    protected void showArtistDialog(YoutubeArtist item) {
        DialogHelper.showArtistInfo(activity, item);
        DialogHelper.dismissLoading();
    }

    /**
     * The two confirm dialogs differ only in their string resources; the caller's listener gets
     * the answer.
     */
    protected void showFirstConfirm(ConfirmListener callback) {
        DialogHelper.showConfirmDialog(activity, getString(R.string.i63eea34_ggor_6e9cdq9rymxr249yvf7ujmr_vwf)
                , getString(R.string.qn1wv3pbnh6o13zqsoixads9h6kr_v6dsq4ku2493), callback);
    }

    protected void showSecondConfirm(ConfirmListener callback) {
        DialogHelper.showConfirmDialog(activity, getString(R.string.sj36f8z5xgc61jvqjojri17vkhhp4s4mq1rccb3nv)
                , getString(R.string.ndfajpfihyjoprxu8uh7hcd4i5xste4aojvecmtbt), callback);
    }

    /**
     * Builds the watch URL from selectedTrack's album id and hands it to showMessage.
     */
    protected void showTrackInfo() {
        String infoUrl = ApiUrls.youtubeWatchUrl(selectedTrack.getAlbumId());
        showMessage(getString(R.string.y2hkzimzwdrr1_d9af5etyfdyem94wvrgrmi53rzo),
                infoUrl);
        DialogHelper.dismissLoading();
    }

    /**
     * Saves selectedTrack with kind 1; the favorite broadcast follows only a successful save, and
     * the loading dialog closes on every path.
     */
    protected void markTrackFavorite() {
        if (selectedTrack != null) {
            selectedTrack.setKind(1);
            if (AppDatabase.getInstance(activity).saveTrack(selectedTrack) != -1L) {
                ToastUtil.showCustomToastRes(activity, R.string.y79a4gp0pgq7_nil07c_h7j1oa7utc3m0gr67do45);
                sendFavoriteYoutubeUpdate();
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.ovlkio_tnx5kivfhpr6ddawa6ligo70hp3c2lu4ur);
            }
        }
        DialogHelper.dismissLoading();
    }

    /**
     * Saves selectedTrack with kind 3 and a credit stamp of the current time, the value sortTracks
     * orders by; no broadcast is sent.
     */
    protected void markTrackFollowing() {
        if (selectedTrack != null) {
            selectedTrack.setKind(3);
            selectedTrack.setCredit(String.valueOf(System.currentTimeMillis()));
            if (AppDatabase.getInstance(activity).saveTrack(selectedTrack) != -1L) {
                ToastUtil.showCustomToastRes(activity, R.string.sj9z_s4m3grwgrdd_s_y65m4x31iihnzhxke7ydp2);
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.czowiydzu2h2ix2efz_bfnurokqau9siatn2ckub6);
            }
        }
        DialogHelper.dismissLoading();
    }

    /**
     * Looks the artist up by selectedTrack's comment and stores it as a type 0 artist with a fresh
     * stamp. A parsed artist with an empty id is dropped without a toast. dismissLoading runs as
     * soon as fetchArtistByCode returns, not from the callback.
     */
    protected void followTrackArtist() {
        String queryMeta = selectedTrack.getComment();
        RemoteFetcher.fetchArtistByCode(activity, new DataCallback() {
                    @Override
                    public void onSuccess(String jsonResponse) {
                        YoutubeArtist artist = ParserUtil.parseArtist(jsonResponse);
                        if (!artist.getArtistId().equalsIgnoreCase("")) {
                            artist.setTypeArtist(0);
                            artist.setDateUpdate(String.valueOf(System.currentTimeMillis()));
                            long result = AppDatabase.getInstance(activity).insertArtist(artist);
                            ToastUtil.showToastIf(activity, result, activity.getString(R.string.iomis6olgtke9rbea35rri2j_uz47jmlkz25xglln)
                                    , activity.getString(R.string.wsaqfuxuekb4zow1ssfzpjjo7ypsxsi0b39x5mxro));
                            sendFollowingUpdate();
                        }
                    }

                    @Override
                    public void onError(int error) {
                        ToastUtil.showLongCustomToast(activity, activity.getString(R.string.wsaqfuxuekb4zow1ssfzpjjo7ypsxsi0b39x5mxro));
                    }
                }, queryMeta
        );
        DialogHelper.dismissLoading();
    }

    protected void showTrackDialog(TrackInfo track) {
        showTrackDetailDialog(track);
        DialogHelper.dismissLoading();
    }

    /**
     * At most one CommentDialog is tracked; the previous one is dismissed before a new one is
     * built for the track.
     */
    protected void showTrackDetailDialog(TrackInfo track) {
        if (detailDialog != null) {
            detailDialog.dismiss();
        }
        detailDialog = new CommentDialog(activity, track);
        detailDialog.show();
    }

    protected void showRemoveConfirm(ConfirmListener callback) {
        DialogHelper.showConfirmDialog(activity, getString(R.string.n_1f77v0b40k0ktbjk2mfvcdix3x9glz1gx33tu9h)
                , getString(R.string.y5wdnntr3t7cn9ie6a27ezq4qj1uf1ugds60junie), callback);
    }

    protected void refreshSong(Song song) {
        DialogHelper.dismissLoading();
    }

    /**
     * Debug mode updates the song row itself with position 1 and a last-played stamp; a song with
     * an empty title is not written and reports failure. Otherwise the song is converted into
     * selectedTrack and saved as a kind 1 track through markTrackFavorite.
     */
    protected void toggleSongFavorite(Song song) {
        if (AppKeys.debugMode) {
            if (song != null) {
                song.setPosition(1);
                song.setLastPlayed(System.currentTimeMillis());
                long result = -1L;
                if (!"".equalsIgnoreCase(song.getSongTitle())) {
                    result = AppDatabase.getInstance(activity).updateSong(song);
                }
                if (result != -1L) {
                    ToastUtil.showCustomToastRes(activity, R.string.y79a4gp0pgq7_nil07c_h7j1oa7utc3m0gr67do45);
                    sendFavoriteUpdate();
                } else {
                    ToastUtil.showCustomToastRes(activity, R.string.ovlkio_tnx5kivfhpr6ddawa6ligo70hp3c2lu4ur);
                }
            }
        } else {
            selectedTrack = TrackConverter.fromSong(song);
            markTrackFavorite();
        }
        DialogHelper.dismissLoading();
    }

    /**
     * Opens the playlist page at position 0 with playlistTypeId as type;
     * openPlaylistDetailAtSelection differs only in starting at selectedIndex.
     */
    protected void openPlaylistDetail() {
        DialogHelper.dismissLoading();
        Bundle bundle = createBundle(playlistTypeId, playlistName, selectedValue, 0);
        bundle.putInt("type_playlist", playlistType);
        startPage(activity, SongListPage.class, bundle);
    }

    protected void openPlaylistDetailAtSelection() {
        DialogHelper.dismissLoading();
        Bundle bundle = createBundle(playlistTypeId, playlistName, selectedValue, selectedIndex);
        bundle.putInt("type_playlist", playlistType);
        startPage(activity, SongListPage.class, bundle);
    }

    /**
     * Sets the shuffle preference from MediaManager.SCAN_ENABLED before the page starts, then
     * opens PlaylistState as the target activity at position 0.
     */
    protected void openLibraryPage(int type, String title, String categoryId) {
        DialogHelper.dismissLoading();
        Bundle bundle = createBundle(type, title, categoryId, 0);
        PreferenceStore.getInstance(activity).setShuffle(Boolean.valueOf(MediaManager.SCAN_ENABLED));
        startPage(activity, PlaylistState.class, bundle);
    }

    /**
     * Links selectedSong's id into playlistItem; any result above -1 counts as success.
     */
    protected void addSongToPlaylist() {
        DialogHelper.dismissLoading();
        if (AppDatabase.getInstance(activity).addSongToPlaylist(playlistItem.getId(), selectedSong.getSongId()) > -1L) {
            ToastUtil.showCustomToastRes(activity, R.string.vtzzx1n4ml4fen8mq9vjc8gro15uf3zuz00_risal);
        } else {
            ToastUtil.showCustomToastRes(activity, R.string.dh7shq1zbgzuc013lcmdo_wtnzhxxljbbgs7hjwpp);
        }
    }

    protected void showTextConfirm(ConfirmListener callback, String title, String summary) {
        DialogHelper.showConfirmDialog(activity, title, summary, callback);
    }

    protected void showTextPrompt(ConfirmListener callback, String title, String summary) {
        DialogHelper.showPromptDialog(activity, title, summary, callback);
    }

    protected void showInputDialog(RetryCallback callback, String title, String summary) {
        DialogHelper.showRetryDialog(activity, title, summary, callback);
    }

    protected void openQueuePage() {
        DialogHelper.dismissLoading();
        DialogHelper.showSongInfo(activity, selectedSong);
    }

    /**
     * Sorts the given list in place and returns the same object. Type 0 orders by title ignoring
     * case; any other type orders by getCoverUrl read as a number.
     */
    protected ArrayList<Song> sortSongs(ArrayList<Song> songs, int sortType) {
        if (sortType == 0) {
            Collections.sort(songs, new Comparator() {

                @Override
                public int compare(Object value1, Object value2) {
                    return (compareByTitle((Song) value1, (Song) value2));
                }

                public int compareByTitle(Song song1, Song song2) {
                    return song1.getSongTitle().compareToIgnoreCase(song2.getSongTitle());
                }
            });

        } else {
            Collections.sort(songs, new Comparator() {

                @Override
                public int compare(Object value1, Object value2) {
                    return (compareByDate((Song) value1, (Song) value2));
                }

                // The sign of the difference orders them: 1500 against 1000 puts the second song
                // first (largest value first). A value that is not a number throws inside the try
                // and counts as equal.
                public int compareByDate(Song song1, Song song2) {
                    int result = 0;
                    try {
                        result = Long.signum(Long.valueOf(song2.getCoverUrl()) - Long.valueOf(song1.getCoverUrl()));
                    } catch (Exception e) {
                    }
                    return result;
                }
            });
        }
        return songs;
    }

    /**
     * Type 0 orders by getSongId ignoring case. Any other type orders by credit read as a number,
     * largest first, as in sortSongs.
     */
    protected ArrayList<TrackInfo> sortTracks(ArrayList<TrackInfo> songs, int sortType) {
        if (sortType == 0) {
            Collections.sort(songs, new Comparator() {

                @Override
                public int compare(Object value1, Object value2) {
                    return (compareByTitle((TrackInfo) value1, (TrackInfo) value2));
                }

                public int compareByTitle(TrackInfo song1, TrackInfo song2) {
                    return song1.getSongId().compareToIgnoreCase(song2.getSongId());
                }
            });

        } else {
            Collections.sort(songs, new Comparator() {

                @Override
                public int compare(Object value1, Object value2) {
                    return (compareByDate((TrackInfo) value1, (TrackInfo) value2));
                }

                public int compareByDate(TrackInfo song1, TrackInfo song2) {
                    int result = 0;
                    try {
                        result = Long.signum(Long.valueOf(song2.getCredit()) - Long.valueOf(song1.getCredit()));
                    } catch (Exception e) {
                    }
                    return result;
                }
            });
        }
        return songs;
    }

    /**
     * Type 0 orders by name ignoring case; any other type orders by id read as a number, largest
     * first, with ids that are not numbers counted as equal. The list is sorted in place and
     * returned.
     */
    protected ArrayList<YoutubeArtist> sortYoutubeArtists(ArrayList<YoutubeArtist> artists, int sortType) {
        if (sortType == 0) {
            Collections.sort(artists, new Comparator() {

                @Override
                public int compare(Object value1, Object value2) {
                    return (compareByName((YoutubeArtist) value1, (YoutubeArtist) value2));
                }

                public int compareByName(YoutubeArtist item1, YoutubeArtist item2) {
                    return item1.getName().compareToIgnoreCase(item2.getName());
                }
            });
        } else {
            Collections.sort(artists, new Comparator() {
                @Override
                public int compare(Object value1, Object value2) {
                    return (compareByDate((YoutubeArtist) value1, (YoutubeArtist) value2));
                }

                public int compareByDate(YoutubeArtist item1, YoutubeArtist item2) {
                    int result = 0;
                    try {
                        result = Long.signum(Long.valueOf(item2.getId()) - Long.valueOf(item1.getId()));
                    } catch (Exception e) {
                    }
                    return result;
                }
            });

        }
        return artists;
    }

    /**
     * Type 0 orders by name. Any other type orders by updatedTime, largest first. updatedTime is
     * the stamp that updateAlbumTime writes.
     */
    protected ArrayList<OnlineAlbum> sortOnlineAlbums(ArrayList<OnlineAlbum> albums, int sortType) {
        if (sortType == 0) {
            Collections.sort(albums, new Comparator() {

                @Override
                public int compare(Object value1, Object value2) {
                    return (compareByName((OnlineAlbum) value1, (OnlineAlbum) value2));
                }

                public int compareByName(OnlineAlbum item1, OnlineAlbum item2) {
                    return item1.getAlbumName().compareToIgnoreCase(item2.getAlbumName());
                }
            });
        } else {
            Collections.sort(albums, new Comparator() {

                @Override
                public int compare(Object value1, Object value2) {
                    return (compareByDate((OnlineAlbum) value1, (OnlineAlbum) value2));
                }

                public int compareByDate(OnlineAlbum item1, OnlineAlbum item2) {
                    int result = 0;
                    try {
                        result = Long.signum(Long.valueOf(item2.getDateAdded())
                                        - Long.valueOf(item1.getDateAdded()));
                    } catch (Exception e) {
                    }
                    return result;
                }
            });

        }
        return albums;
    }

    /**
     * Makes a playlist whose id is the current time in milliseconds. Dialog types 0, 1 and 2 map
     * to stored types 3, 4 and 5; any other value leaves setType uncalled.
     */
    private void createPlaylistFromName(String name, int type) {
        Playlist playlist = new Playlist();
        playlist.setId(String.valueOf(System.currentTimeMillis()));
        playlist.setName(name);

        if (type == 0) {
            playlist.setType(3);
        } else if (type == 1) {
            playlist.setType(4);
        } else if (type == 2) {
            playlist.setType(5);
        }

        long result = dataStore.insertPlaylist(playlist);

        // On success the playlist task runs again so the dialog lists the new playlist; its
        // onFinish also closes the edit dialog.
        if (result > -1L) {
            loadTask = new FetchTask(loadCallback);
            loadTask.execute(new String[0]);
        }
        ToastUtil.showToastIf(activity, result, getString(R.string.m3j03u86s6tbw3pm8z195s06v9sqth8dfmi14bn71)
                , getString(R.string.mpasjpzde17nugk7lxb1vw95l6gfruk2b5ottpnzh));
        DialogHelper.dismissPlaylistEditDialog();
    }

    /**
     * Only exactly -1 is failure: 0 or a row id counts as success and sends the playlist
     * broadcast. The playlist dialog closes either way.
     */
    private void onPlaylistSaved(long result) {
        if (result != -1L) {
            ToastUtil.showCustomToastRes(activity, R.string.frtucky5dsx_5e77owpxjvmypxxszhedqr27a3ma_);
            sendPlaylistUpdate();
        } else {
            ToastUtil.showCustomToastRes(activity, R.string.vxbiyz8xzc4d3rzgo0azvcm6aucc5898he0ph_iwa);
        }
        DialogHelper.closePlaylistDialog();
    }

    /**
     * Shows genreId as the link when it is set, otherwise the song's uri.
     */
    private void showSongLink(Song song) {
        String genreId = song.getGenreId();
        String link = genreId.length() == 0 ? song.getUri() : genreId;
        showMessage(getString(R.string.lriipjtfk78277wv5t65ps72g7mpa3devl2msj1bj), link);
        DialogHelper.dismissLoading();
    }

    /**
     * With a genreId present the link shows at once. Otherwise it searches by title and artist
     * joined with a space, copies uri, genreId and trackNumber from the first result into the
     * given song, and shows the link; an empty result or an error shows nothing.
     */
    protected void lookUpSongLink(final Song song) {
        if (!"".equalsIgnoreCase(song.getGenreId())) {
            showSongLink(song);
        } else {
            String queryInfo = song.getSongTitle() + " " + song.getArtist();
            RemoteFetcher.fetchSongInfo(activity, queryInfo, new DataCallback() {
                        @Override
                        public void onSuccess(String jsonResponse) {
                            ArrayList<Song> songsList = ParserUtil.parseSongs(jsonResponse);
                            if (songsList.size() > 0) {
                                song.setUri(songsList.get(0).getUri());
                                song.setGenreId(songsList.get(0).getGenreId());
                                song.setTrackNumber(songsList.get(0).getTrackNumber());
                                showSongLink(song);
                            }
                        }

                        @Override
                        public void onError(int error) {
                        }
                    }
            );
        }
    }

    /**
     * Only the first result's album id is used. The search type comes from AppSettings, while
     * showTrackVideoLink fixes it at 2.
     */
    protected void showSongVideoLink(Song song) {
        String queryMeta = MediaUtils.songSearchText(song);
        RemoteFetcher.fetchTracks(activity,
                0, "", "", new DataCallback() {
                    @Override
                    public void onSuccess(String jsonResponse) {
                        ArrayList<TrackInfo> albumArray = ParserUtil.parseTracks(jsonResponse);
                        if (albumArray.size() > 0) {
                            DialogHelper.dismissLoading();
                            String infoUrl = ApiUrls.youtubeWatchUrl(albumArray.get(0).getAlbumId());
                            showMessage(getString(R.string.y2hkzimzwdrr1_d9af5etyfdyem94wvrgrmi53rzo),
                                    infoUrl);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        ToastUtil.showCustomToastRes(activity, R.string.ub92a3qngs3suqhvwj5d9tr6r_w5fqr04xzapj03n);
                        DialogHelper.dismissLoading();
                    }
                }, queryMeta, 0, AppSettings.defaultSearchType);
    }

    /**
     * Same lookup as showSongVideoLink, built from the track's search text with the search type
     * fixed at 2.
     */
    protected void showTrackVideoLink(TrackInfo track) {
        String queryMeta = MediaUtils.trackSearchText(track);
        RemoteFetcher.fetchTracks(activity,
                0, "", "", new DataCallback() {
                    @Override
                    public void onSuccess(String jsonResponse) {
                        ArrayList<TrackInfo> albumArray = ParserUtil.parseTracks(jsonResponse);
                        if (albumArray.size() > 0) {
                            DialogHelper.dismissLoading();
                            String infoUrl = ApiUrls.youtubeWatchUrl(albumArray.get(0).getAlbumId());
                            showMessage(getString(R.string.y2hkzimzwdrr1_d9af5etyfdyem94wvrgrmi53rzo),
                                    infoUrl);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        ToastUtil.showCustomToastRes(activity, R.string.ub92a3qngs3suqhvwj5d9tr6r_w5fqr04xzapj03n);
                        DialogHelper.dismissLoading();
                    }
                }, queryMeta, 0, 2);
    }

    /**
     * Inserts only songs whose id is not yet a key in the stored song-key map: of 3 songs with one
     * already stored, 2 go to insertSongs. The insert's result is returned unchanged.
     */
    private long insertNewSongs(ArrayList<Song> songList) {
        HashMap<String, String> savedKeys = AppDatabase.getInstance(activity).getSongKeys();
        ArrayList<Song> newSongs = new ArrayList<>();
        for (Song song : songList) {
            if (!savedKeys.containsKey(song.getSongId())) {
                newSongs.add(song);
            }
        }
        return AppDatabase.getInstance(activity).insertSongs(newSongs);
    }

    /**
     * Opens the rename dialog on playlistItem's current name; renameCallback applies the answer,
     * and finish decides whether the activity ends after success.
     */
    protected void renamePlaylist(boolean finish) {
        this.finishOnDone = finish;
        DialogHelper.showRenameDialog(activity, playlistItem.getName(), renameCallback);
    }

    /**
     * finish is stored before the confirm dialog opens because deletePlaylistCallback reads
     * finishOnDone only when the answer comes.
     */
    protected void deletePlaylist(boolean finish) {
        this.finishOnDone = finish;
        showTextConfirm(deletePlaylistCallback, getString(R.string.ge02vqett172kocu1gj53xd77rl48s2mae6bz0ihi),
                getString(R.string.ul1zza4id27ei0x497qv1fv7t9btwvovkejm_xv3i));
    }

    /**
     * An empty name only toasts and leaves the edit dialog open. A non-empty name is written into
     * playlistItem and saved, and the edit dialog closes after either outcome of the update.
     */
    protected void applyPlaylistName(String name) {
        if (!"".equals(name)) {
            playlistItem.setName(name);
            if (AppDatabase.getInstance(activity).updatePlaylist(playlistItem) > -1L) {
                ToastUtil.showCustomToastRes(activity, R.string.ghoro8vx3l9sxw5lmat_f_cxqiuydzsvu9usg_vcj);
                DialogHelper.dismissLoading();
                sendPlaylistUpdate();
                if (finishOnDone) {
                    activity.finish();
                }
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.m18_8njez9_ffoi_sempfi0uynuv_v6sqbkom1wu1);
            }
            DialogHelper.dismissPlaylistEditDialog();
        } else {
            ToastUtil.showCustomToastRes(activity, R.string.o9vkk6fe1s_uw30o7h4dtec2iyg1y3ezgfn74uamq);
        }
    }

    /**
     * Opens the artist page with type 35, selectedSong.getRank() as the artist key and the stored
     * country code; followSongArtist sends the same field as an artist id.
     */
    protected void openArtistPage() {
        if (selectedSong != null) {
            String nation = PreferenceStore.getInstance(activity).getCountry().getCode();
            Bundle bundle = createBundle(35, pageTitle, selectedSong.getRank(), selectedIndex);
            bundle.putString("type_id_nation", nation);
            startPage(activity, ArtistDetailPage.class, bundle);
        }
        DialogHelper.dismissLoading();
    }

    /**
     * Same page as openArtistPage, keyed by the album item's artist id.
     */
    protected void openArtistPageFromItem(OnlineAlbum item) {
        if (item != null) {
            String nation = PreferenceStore.getInstance(activity).getCountry().getCode();
            Bundle bundle = createBundle(35, pageTitle, item.getArtistId(), selectedIndex);
            bundle.putString("type_id_nation", nation);
            startPage(activity, ArtistDetailPage.class, bundle);
        }
        DialogHelper.dismissLoading();
    }

    /**
     * Type 28 page keyed by selectedSong's category name, the same field followSongAlbum sends as
     * an album id.
     */
    protected void openAlbumPage() {
        if (selectedSong != null) {
            String nation = PreferenceStore.getInstance(activity).getCountry().getCode();
            Bundle bundle = createBundle(28, pageTitle, selectedSong.getCategoryName(), selectedIndex);
            bundle.putString("type_id_nation", nation);
            startPage(activity, MusicDetailPage.class, bundle);
        }
        DialogHelper.dismissLoading();
    }

    protected void followSongArtist(Song song) {
        followArtistById(song.getRank());
    }

    protected void followSongAlbum(Song song) {
        followAlbumById(song.getCategoryName());
    }

    protected void followAlbumArtist(OnlineAlbum item) {
        followArtistById(item.getArtistId());
    }

    /**
     * Writes the current time into the album's dateAdded, the value sortOnlineAlbums orders by in
     * its non-zero sort type, and broadcasts a following change when the update works.
     */
    protected void updateAlbumTime(OnlineAlbum item) {
        if (item != null) {
            item.setDateAdded(String.valueOf(System.currentTimeMillis()));
            if (AppDatabase.getInstance(activity).updateAlbum(item) != -1L) {
                ToastUtil.showCustomToastRes(activity, R.string.fkxpuss3343mnlum7ai1mc5uc7cmtf5vo738npxev);
                sendFollowingUpdate();
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.sfc32fpttb9cq3up1a7_l4hyh65yk794665v14vjx);
            }
        }

        DialogHelper.dismissLoading();
    }

    /**
     * Fetches the artist, stores it and toasts by the insert result; the loading dialog closes and
     * the following broadcast goes out whether or not the insert worked.
     */
    protected void followArtistById(String id) {
        RemoteFetcher.fetchFollowArtist(activity, id, new DataCallback() {

                    @Override
                    public void onSuccess(String jsonResponse) {
                        YoutubeArtist artist = ParserUtil.parseArtist(jsonResponse);
                        long result = AppDatabase.getInstance(activity).insertArtist(artist);
                        ToastUtil.showToastIfRes(activity, result, R.string.l7zmo0ydj59_netxocq18sdfk__6cqxaz0nmsz13m, R.string.g9y9e1x2j8pep7qo_p9du_tt614b2hgyzlbn6wxvk);
                        DialogHelper.dismissLoading();
                        sendFollowingUpdate();
                    }

                    @Override
                    public void onError(int error) {
                        ToastUtil.showCustomToastRes(activity, R.string.g9y9e1x2j8pep7qo_p9du_tt614b2hgyzlbn6wxvk);
                        DialogHelper.dismissLoading();
                    }
                }
        );
    }

    /**
     * The fetched album is stored as a followed one.
     */
    protected void followAlbumById(String id) {
        RemoteFetcher.fetchAlbumInfo(activity, id, new DataCallback() {

                    @Override
                    public void onSuccess(String jsonResponse) {
                        OnlineAlbum album = ParserUtil.parseAlbum(jsonResponse);
                        long result = AppDatabase.getInstance(activity).insertAlbum(album);
                        ToastUtil.showToastIfRes(activity, result, R.string.l7zmo0ydj59_netxocq18sdfk__6cqxaz0nmsz13m, R.string.g9y9e1x2j8pep7qo_p9du_tt614b2hgyzlbn6wxvk);
                        DialogHelper.dismissLoading();
                        sendFollowingUpdate();
                    }

                    @Override
                    public void onError(int error) {
                        ToastUtil.showCustomToastRes(activity, R.string.g9y9e1x2j8pep7qo_p9du_tt614b2hgyzlbn6wxvk);
                        DialogHelper.dismissLoading();
                    }
                }
        );
    }

    /**
     * Appends to the running song list. If the list was empty, playback starts from the new song
     * at index 0. A null list adds nothing, yet the added toast still shows.
     */
    protected void addSongToQueueEnd(Song song) {
        if (PlaylistState.songList != null) {
            int oldCount = PlaylistState.songList.size();

            PlaylistState.songList.add(song);

            if (oldCount == 0) {
                startPlayback(PlaylistState.songList, 0);
            }
            sendPlayingStatus("ping.topmusic.tubeplayer.DATA_UPDATE_QUEUE_PING_TOPMUSIC");
        }
        ToastUtil.showCustomToastRes(activity, R.string.fogseelkamxvyacua77fq04ze7ft1vvl3ubj4i6ws);
        DialogHelper.dismissLoading();
    }

    /**
     * Inserts right after PlaylistState.currentIndex: with current index 2, the song lands at 3.
     * currentIndex + 1 must not exceed the list size, or add throws IndexOutOfBoundsException. An
     * empty list instead takes the song and starts playing it.
     */
    protected void addSongAfterCurrent(Song song) {
        if (PlaylistState.songList != null) {
            if (PlaylistState.songList.size() > 0) {
                PlaylistState.songList.add(PlaylistState.currentIndex + 1, song);
            } else {
                PlaylistState.songList.add(song);
                startPlayback(PlaylistState.songList, 0);
            }
            sendPlayingStatus("ping.topmusic.tubeplayer.DATA_UPDATE_QUEUE_PING_TOPMUSIC");
        }
        ToastUtil.showCustomToastRes(activity, R.string.fogseelkamxvyacua77fq04ze7ft1vvl3ubj4i6ws);
        DialogHelper.dismissLoading();
    }

    /**
     * Appends all songs in order and starts playback at 0 only when the list was empty before.
     */
    protected void addSongsToQueueEnd(ArrayList<Song> songs) {
        if (PlaylistState.songList != null) {
            int oldCount = PlaylistState.songList.size();

            for (Song song : songs) {
                PlaylistState.songList.add(song);
            }
            if (oldCount == 0) {
                startPlayback(PlaylistState.songList, 0);
            }
            sendPlayingStatus("ping.topmusic.tubeplayer.DATA_UPDATE_QUEUE_PING_TOPMUSIC");
        }
        ToastUtil.showCustomToastRes(activity, R.string.fogseelkamxvyacua77fq04ze7ft1vvl3ubj4i6ws);
        DialogHelper.dismissLoading();
    }

    /**
     * Each song goes to currentIndex + offset + 1, which keeps their order: with current index 1,
     * songs A and B land at 2 and 3. An empty list takes them from index 0 and starts playing the
     * first.
     */
    protected void addSongsAfterCurrent(ArrayList<Song> songs) {
        if (PlaylistState.songList != null) {
            int oldCount = PlaylistState.songList.size();

            if (PlaylistState.songList.size() > 0) {
                for (int index = 0; index < songs.size(); index++) {
                    PlaylistState.songList.add(PlaylistState.currentIndex + index + 1, songs.get(index));
                }
            } else {
                for (int index = 0; index < songs.size(); index++) {
                    PlaylistState.songList.add(index, songs.get(index));
                }
                if (oldCount == 0) {
                    startPlayback(PlaylistState.songList, 0);
                }
            }
            sendPlayingStatus("ping.topmusic.tubeplayer.DATA_UPDATE_QUEUE_PING_TOPMUSIC");
        }
        ToastUtil.showCustomToastRes(activity, R.string.fogseelkamxvyacua77fq04ze7ft1vvl3ubj4i6ws);
        DialogHelper.dismissLoading();
    }

    /**
     * Uses the album's locally stored songs when any exist; otherwise it fetches them by album id
     * and queues the result the same way. playNext inserts after the current song instead of
     * appending.
     */
    protected void queueAlbumSongs(OnlineAlbum item, boolean playNext) {
        String key = item.getAlbumId();
        ArrayList<Song> songList = AppDatabase.getInstance(activity).getSongsByAlbumId(key);
        if (songList.size() == 0) {
            fetchAndQueueAlbum(key, playNext);
        } else if (playNext) {
            addSongsAfterCurrent(songList);
        } else {
            addSongsToQueueEnd(songList);
        }
    }

    /**
     * Queues a stored playlist; an empty one only toasts and leaves the queue alone.
     */
    protected void playPlaylistSongs(Playlist item, boolean playNext) {
        ArrayList<Song> songList = (ArrayList<Song>) AppDatabase.getInstance(activity).getPlaylistSongs(item.getId());
        if (songList.size() == 0) {
            ToastUtil.showCustomToastRes(activity, R.string.b6qzgwsgreig2u3h7tveawhuig02mzo6tr1p_na08);
        } else if (playNext) {
            addSongsAfterCurrent(songList);
        } else {
            addSongsToQueueEnd(songList);
        }
    }

    /**
     * Searches songs by the album key and the stored country code, keeps those parseSongsByAlbum
     * matches to that key, and queues them; nothing found or a request error shows a debug message
     * and closes the loading dialog.
     */
    private void fetchAndQueueAlbum(final String name, final boolean playNext) {
        String nation = PreferenceStore.getInstance(activity).getCountry().getCode();
        RemoteFetcher.fetchSearchSongs(activity, name, nation, new DataCallback() {
                    @Override
                    public void onSuccess(String jsonResponse) {
                        ArrayList<Song> songList = ParserUtil.parseSongsByAlbum(jsonResponse, name);
                        if (songList.size() == 0) {
                            ToastUtil.showDebugMessage(activity, R.string.ko3z1sbj473t1v15nlvkbk8qdsft8_ch_uucjf8t9);
                            DialogHelper.dismissLoading();
                        } else if (playNext) {
                            addSongsAfterCurrent(songList);
                        } else {
                            addSongsToQueueEnd(songList);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        ToastUtil.showDebugMessage(activity, R.string.p1rsy0nbuv0hw36jpf8zkova8kwpo15mk2m_s3r9y);
                        DialogHelper.dismissLoading();
                    }
                }
        );
    }

    /**
     * Starts a stored playlist at a random index from MediaUtils.randomIndex of its size.
     */
    protected void playPlaylist(Playlist item) {
        ArrayList<Song> songList = (ArrayList<Song>) AppDatabase.getInstance(activity).getPlaylistSongs(item.getId());
        if (songList.size() == 0) {
            ToastUtil.showCustomToastRes(activity, R.string.b6qzgwsgreig2u3h7tveawhuig02mzo6tr1p_na08);
        } else {
            playSongList(songList, MediaUtils.randomIndex(songList.size()));
        }
    }

    protected void playAlbum(OnlineAlbum item) {
        playAlbumById(item.getAlbumId());
    }

    /**
     * Plays stored songs of artist type 6 for the id when there are any; otherwise loadSearchSongs
     * fetches them first. Either way the start index is random.
     */
    protected void playSearchResult(String id) {
        ArrayList<Song> songList = AppDatabase.getInstance(activity).getSongsByArtistType(6, id);
        if (songList.size() == 0) {
            loadSearchSongs(id);
        } else {
            playSongList(songList, MediaUtils.randomIndex(songList.size()));
        }
    }

    /**
     * Local album songs first; the remote album search runs only when none are stored.
     */
    protected void playAlbumById(String id) {
        ArrayList<Song> songList = AppDatabase.getInstance(activity).getSongsByAlbumId(id);
        if (songList.size() == 0) {
            fetchAndPlayAlbum(id);
        } else {
            playSongList(songList, MediaUtils.randomIndex(songList.size()));
        }
    }

    /**
     * When the service is stopped, the list goes through PlaylistState.songList and the player page
     * starts at index. Otherwise the running playback state is replaced in place.
     */
    protected void playSongList(ArrayList<Song> songList, int index) {
        if (MusicPlaybackService.state != MusicPlaybackService.PlayerState.Stopped) {
            playSongsWithState(songList, index, listSource, pageTitle, selectedValue);
        } else {
            Bundle bundle = createBundle(listSource, pageTitle, selectedValue, index);
            bundle.putInt("type_playlist", playlistType);
            PlaylistState.songList = songList;
            startPage(activity, MusicPlayerPage.class, bundle);
        }
        DialogHelper.dismissLoading();
    }

    /**
     * Same search and filter as fetchAndQueueAlbum, but the result plays from a random index
     * instead of being queued.
     */
    private void fetchAndPlayAlbum(final String name) {
        String nation = PreferenceStore.getInstance(activity).getCountry().getCode();
        RemoteFetcher.fetchSearchSongs(activity, name, nation, new DataCallback() {
                    @Override
                    public void onSuccess(String jsonResponse) {
                        ArrayList<Song> songList = ParserUtil.parseSongsByAlbum(jsonResponse, name);
                        if (songList.size() == 0) {
                            ToastUtil.showDebugMessage(activity, R.string.ko3z1sbj473t1v15nlvkbk8qdsft8_ch_uucjf8t9);
                            DialogHelper.dismissLoading();
                        } else {
                            playSongList(songList, MediaUtils.randomIndex(songList.size()));
                        }
                    }

                    @Override
                    public void onError(int error) {
                        ToastUtil.showDebugMessage(activity, R.string.qlgusfo5qmno2sxj2j49bwv6e26pe8vtg93jcylhu);
                        DialogHelper.dismissLoading();
                    }
                }
        );
    }

    /**
     * Fetches suggestions for the id, parses them as lookup songs tagged with the id and type 6,
     * and plays them from a random index; empty results or errors end with a debug message.
     */
    private void loadSearchSongs(final String id) {
        RemoteFetcher.fetchSongSuggestions(activity, id, new DataCallback() {
                    @Override
                    public void onSuccess(String jsonResponse) {
                        ToastUtil.showDebugMessage(activity, R.string.k6s0nwkgw48xja5oa3_vcb7rsoaa51xxqgwgjdxou);
                        ArrayList<Song> songList = ParserUtil.parseLookupSongs(jsonResponse,
                                id, 6, false);
                        if (songList.size() == 0) {
                            ToastUtil.showDebugMessage(activity, R.string.a9u9_qadqaar26wx_qnkwautrhwjmt5q9ch2z0pst);
                            DialogHelper.dismissLoading();
                        } else {
                            playSongList(songList, MediaUtils.randomIndex(songList.size()));
                        }
                    }

                    @Override
                    public void onError(int error) {
                        ToastUtil.showDebugMessage(activity, R.string.fde459q7_2pt7_vskygasps3ktqfsidpx6t1kb5f6);
                        DialogHelper.dismissLoading();
                    }
                }
        );
    }

    /**
     * While no download chain runs, the playlist goes into playlistItem and a confirm dialog
     * naming AppSettings.maxHistory opens; confirmPlaylistClick then downloads it. While a chain
     * runs, adFreeMode is true and this call stops the chain instead.
     */
    protected void confirmDownloadPlaylist(Playlist item) {
        if (!AppSettings.adFreeMode) {
            playlistItem = item;
            DialogHelper.showOptionDialog(activity, activity.getString(R.string.v19i356_wm1tpxp0rlmlk1kzs7ghqzgq884fr80ec)
                    , activity.getString(R.string.edzogery_i_phhyahqwcnrr5_wodtyqfuoy33yhp2, String.valueOf(AppSettings.maxHistory)), true, confirmPlaylistClick);
        } else {
            stopDownloads();
        }
    }

    /**
     * Same check as confirmDownloadPlaylist, storing the artist in artistItem for
     * confirmArtistClick.
     */
    protected void confirmDownloadArtist(YoutubeArtist item) {
        if (!AppSettings.adFreeMode) {
            artistItem = item;
            DialogHelper.showOptionDialog(activity, activity.getString(R.string.muj56iz9kl8gdf96ubmlgk8y6awjjhauwnyo2fs1h)
                    , activity.getString(R.string.edzogery_i_phhyahqwcnrr5_wodtyqfuoy33yhp2, String.valueOf(AppSettings.maxHistory)), true, confirmArtistClick);
        } else {
            stopDownloads();
        }
    }

    /**
     * Same check, storing the album in albumItem for confirmAlbumClick.
     */
    protected void confirmDownloadAlbum(OnlineAlbum item) {
        if (!AppSettings.adFreeMode) {
            albumItem = item;
            DialogHelper.showOptionDialog(activity, activity.getString(R.string.zbip11g3l8gjf4r6uvbqsk8mg24b_k81hkvrta6o6)
                    , activity.getString(R.string.edzogery_i_phhyahqwcnrr5_wodtyqfuoy33yhp2, String.valueOf(AppSettings.maxHistory)), true, confirmAlbumClick);
        } else {
            stopDownloads();
        }
    }

    /**
     * Stores the key in pendingName and opens the album download dialog whether or not a chain
     * runs; confirming downloads by pendingName.
     */
    protected void promptPendingName(String name) {
        pendingName = name;
        DialogHelper.showOptionDialog(activity, activity.getString(R.string.zbip11g3l8gjf4r6uvbqsk8mg24b_k81hkvrta6o6)
                , activity.getString(R.string.edzogery_i_phhyahqwcnrr5_wodtyqfuoy33yhp2, String.valueOf(AppSettings.maxHistory)), true, confirmNameClick);
    }

    /**
     * Same as promptPendingName, with pendingGroup and confirmGroupClick.
     */
    protected void promptPendingGroup(String name) {
        pendingGroup = name;
        DialogHelper.showOptionDialog(activity, activity.getString(R.string.zbip11g3l8gjf4r6uvbqsk8mg24b_k81hkvrta6o6)
                , activity.getString(R.string.edzogery_i_phhyahqwcnrr5_wodtyqfuoy33yhp2, String.valueOf(AppSettings.maxHistory)), true, confirmGroupClick);
    }

    /**
     * Reads playlistItem's songs when the dialog is confirmed; an empty playlist only toasts.
     */
    private void downloadPlaylist(Playlist item) {
        ArrayList<Song> songList = (ArrayList<Song>) AppDatabase.getInstance(activity).getPlaylistSongs(item.getId());
        if (songList.size() == 0) {
            ToastUtil.showCustomToastRes(activity, R.string.b6qzgwsgreig2u3h7tveawhuig02mzo6tr1p_na08);
        } else {
            startDownloadQueue(songList);
        }
    }

    /**
     * Checks adFreeMode again at confirm time, since a chain may have started while the dialog was
     * open; stored artist-type 6 songs are used first, and fetched only when none exist.
     */
    private void downloadArtist(YoutubeArtist item) {
        if (!AppSettings.adFreeMode) {
            String artistId = item.getArtistId();
            ArrayList<Song> songList = AppDatabase.getInstance(activity).getSongsByArtistType(6, artistId);
            if (songList.size() == 0) {
                fetchAndDownloadSearch(artistId);
            } else {
                startDownloadQueue(songList);
            }
        } else {
            stopDownloads();
        }
    }

    /**
     * Debug mode opens the top songs dialog for the song; otherwise it runs an online search with
     * the song's search text.
     */
    protected void showRelated(Song song) {
        if (AppKeys.debugMode) {
            playSongNow(song);
        } else {
            searchKeyword(MediaUtils.songSearchText(song));
        }
    }

    protected void searchTrack(TrackInfo track) {
        searchKeyword(MediaUtils.trackSearchText(track));
    }

    /**
     * The song's tag is used as the URL; an empty tag gives a toast instead of an intent.
     */
    protected void openSongLink(Song song) {
        String playLink = song.getTag();
        if (playLink.length() > 0) {
            openUrl(playLink);
        } else {
            ToastUtil.showCustomToastRes(activity, R.string.o8y2ir9g9_0twtw1z5suml9ax3ntintg08bqcxk2z);
        }
    }

    private void downloadAlbum(OnlineAlbum item) {
        downloadAlbumByKey(item.getAlbumId());
    }

    /**
     * Local songs for the album key start the chain directly; with none stored,
     * fetchAndDownloadAlbum searches for them first.
     */
    private void downloadAlbumByKey(String key) {
        ArrayList<Song> songList = AppDatabase.getInstance(activity).getSongsByAlbumId(key);
        if (songList.size() == 0) {
            fetchAndDownloadAlbum(key);
        } else {
            startDownloadQueue(songList);
        }
    }

    /**
     * Same album search as fetchAndQueueAlbum, feeding the result into the download chain.
     */
    private void fetchAndDownloadAlbum(final String name) {
        String nation = PreferenceStore.getInstance(activity).getCountry().getCode();
        RemoteFetcher.fetchSearchSongs(activity, name, nation, new DataCallback() {
                    @Override
                    public void onSuccess(String jsonResponse) {
                        ArrayList<Song> songList = ParserUtil.parseSongsByAlbum(jsonResponse, name);
                        if (songList.size() == 0) {
                            ToastUtil.showDebugMessage(activity, R.string.ko3z1sbj473t1v15nlvkbk8qdsft8_ch_uucjf8t9);
                            DialogHelper.dismissLoading();
                        } else {
                            startDownloadQueue(songList);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        ToastUtil.showDebugMessage(activity, R.string.fde459q7_2pt7_vskygasps3ktqfsidpx6t1kb5f6);
                        DialogHelper.dismissLoading();
                    }
                }
        );
    }

    /**
     * Same suggestion lookup as loadSearchSongs, feeding the parsed songs into the download chain.
     */
    private void fetchAndDownloadSearch(final String id) {
        RemoteFetcher.fetchSongSuggestions(activity, id, new DataCallback() {
                    @Override
                    public void onSuccess(String jsonResponse) {
                        ToastUtil.showDebugMessage(activity, R.string.k6s0nwkgw48xja5oa3_vcb7rsoaa51xxqgwgjdxou);
                        ArrayList<Song> songList = ParserUtil.parseLookupSongs(jsonResponse,
                                id, 6, false);
                        if (songList.size() == 0) {
                            ToastUtil.showDebugMessage(activity, R.string.a9u9_qadqaar26wx_qnkwautrhwjmt5q9ch2z0pst);
                            DialogHelper.dismissLoading();
                        } else {
                            startDownloadQueue(songList);
                        }
                    }

                    @Override
                    public void onError(int error) {
                        ToastUtil.showDebugMessage(activity, R.string.fde459q7_2pt7_vskygasps3ktqfsidpx6t1kb5f6);
                        DialogHelper.dismissLoading();
                    }
                }
        );
    }

    /**
     * Only a song whose getYear is 0 is queued for download; any other value opens the top songs
     * dialog for it instead. A running chain is stopped rather than extended.
     */
    protected void downloadSong(Song song) {
        if (!AppSettings.adFreeMode) {
            if (song.getYear() == 0) {
                ArrayList<Song> songList = new ArrayList<>();
                songList.add(song);
                startDownloadQueue(songList);
            } else {
                playSongNow(song);
            }
        } else {
            stopDownloads();
        }
    }

    /**
     * Refills the chain from scratch: queueSongs is cleared and queueIndex reset, so a chain
     * already running is replaced. Songs with getYear 1 are left out, so 5 songs of which 2 have
     * year 1 give a chain of 3.
     */
    private void startDownloadQueue(ArrayList<Song> songs) {
        ToastUtil.showCustomToastRes(activity, R.string.y873atw12bqg6b1p66wgn7zt6q5fszpx61ez877s1);
        queueSongs.clear();
        queueIndex = 0;
        for (Song song : songs) {
            if (song.getYear() != 1) {
                queueSongs.add(song);
            }
        }
        // An empty filtered list shows a debug message and starts nothing; the loading dialog
        // closes in both cases.
        if (queueSongs.size() > 0) {
            startQueueLoop();
        } else {
            ToastUtil.showDebugMessage(activity, R.string.p507bjkfw8gs7_1568wd57auieelpa3zfxpgb05ph);
        }
        DialogHelper.dismissLoading();
    }

    /**
     * Looks up one chain song by title and artist joined with a space; both callbacks advance
     * queueIndex before reposting queueRunnable after AppSettings.adDelayMillis.
     */
    private void loadNextSong(int pos, int delay) {
        final Song song = queueSongs.get(pos);
        String queryInfo = song.getSongTitle() + " " + song.getArtist();
        RemoteFetcher.fetchSongInfo(activity, queryInfo, new DataCallback() {
                    @Override
                    public void onSuccess(String jsonResponse) {
                        ArrayList<Song> songsList = ParserUtil.parseSongs(jsonResponse);
                        queueIndex++;
                        // The first result's uri, genreId and trackNumber are copied onto the
                        // queued song before SongDownloader decides whether it can be downloaded.
                        if (songsList.size() > 0) {
                            song.setUri(songsList.get(0).getUri());
                            song.setGenreId(songsList.get(0).getGenreId());
                            song.setTrackNumber(songsList.get(0).getTrackNumber());
                            if (SongDownloader.getInstance(activity).canDownload(song)) {
                                SongDownloader.getInstance(activity).download(song);
                            }
                        }
                        // This toast shows the title whether or not a result was found or
                        // downloaded.
                        ToastUtil.showMessage(activity, activity.getString(R.string.a2pflzv_3psvq74ldimpg2o6id145o5y_x3p5m9ty, song.getSongTitle()));
                        handler.postDelayedTask(queueRunnable, AppSettings.adDelayMillis);
                    }

                    @Override
                    public void onError(int error) {
                        queueIndex++;
                        handler.postDelayedTask(queueRunnable, AppSettings.adDelayMillis);
                    }
                }
        );
    }

    /**
     * Removes the pending chain step, clears adFreeMode and closes the loading dialog.
     */
    protected void stopDownloads() {
        stopQueueLoop();
        DialogHelper.dismissLoading();
    }

    /**
     * Sets order 0 and updates the row before deleting the file at the song's uri; the cache
     * broadcast goes out only when the delete result is above 0.
     */
    protected void deleteSongFromLibrary(Song song) {
        song.setOrder(0);
        AppDatabase.getInstance(activity).updateSong(song);
        long result = MediaManager.deleteFile(activity, song.getUri());
        ToastUtil.showToastIfRes(activity, result,
                R.string.ezle8j_y5yat0cvn1k89puu02oaxxbigk54bbojan, R.string.i5cv783hdcgdxjm02iwnq0mrjvo4kmzrzar62_d91);
        if (result > 0L) {
            sendCacheUpdate();
        }
        DialogHelper.dismissLoading();
    }

    /**
     * songContext is stored for songItemClick. The shared songs list is cleared in place and
     * handed to the new dialog as that same object, so songItemClick and songMoreClick index the
     * list the dialog holds.
     */
    protected void playSongNow(Song song) {
        songContext = song;
        if (dialogSongs != null) {
            dialogSongs.dismiss();
        }
        songs.clear();
        dialogSongs = new TopSongsDialog(activity, songs, song, songItemClick, songMoreClick, 39);
        dialogSongs.show();
        saveSearchKeyword(MediaUtils.songSearchText(song));
        DialogHelper.dismissLoading();
    }

    /**
     * Builds the song popup from R.menu.menu_song and adjusts items per type; types not listed
     * keep the menu's own defaults. The hides after the switch run for every type, so album,
     * artist, iTunes and share items end hidden whatever a case set.
     */
    protected void showSongMenu(View v, int type, PopupMenu.OnMenuItemClickListener popupMenu) {
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_song, popup.getMenu());
        MenuItem addToPlaylistMenu = popup.getMenu().findItem(R.id.addToPlaylistMenu);
        MenuItem addToFavoriteMenu = popup.getMenu().findItem(R.id.addToFavoriteMenu);
        MenuItem addToFollowingMenu = popup.getMenu().findItem(R.id.addToFollowingMenu);
        MenuItem viewAlbumRelateMenu = popup.getMenu().findItem(R.id.viewAlbumRelateMenu);
        MenuItem viewArtistRelateMenu = popup.getMenu().findItem(R.id.viewArtistRelateMenu);
        MenuItem deleteSongMenu = popup.getMenu().findItem(R.id.deleteSongMenu);
        MenuItem shareSongMenu = popup.getMenu().findItem(R.id.shareSongMenu);
        MenuItem downloadITunesMenu = popup.getMenu().findItem(R.id.downloadITunesMenu);
        MenuItem moreSongMenuItem = popup.getMenu().findItem(R.id.moreSongMenu);
        popup.getMenu().findItem(R.id.saveNowListMenu);
        MenuItem viewComment = popup.getMenu().findItem(R.id.viewComment);

        switch (type) {
            case 0: {
                addToFavoriteMenu.setVisible(false);
                deleteSongMenu.setTitle(activity.getString(R.string.sucaeggaupvmtzzqs_6yfvdbyvgkuxix4vlfgmitl));

                break;
            }
            case 1: {
                addToFavoriteMenu.setVisible(true);
                moreSongMenuItem.setVisible(false);
                deleteSongMenu.setTitle(activity.getString(R.string.s1kw31b9vj0x09v2lre0pvaghxch7m27z4686__zm));
                addToFollowingMenu.setVisible(true);
                break;
            }
            case 2: {
                addToPlaylistMenu.setTitle(activity.getString(R.string.ewexyyfte9it3ix3m04axhcj_9xs10u2hf_y9cqio));
                deleteSongMenu.setVisible(false);
                break;
            }
            case 4: {
                deleteSongMenu.setVisible(false);
                break;
            }
            case 5: {
                addToPlaylistMenu.setTitle(activity.getString(R.string.ewexyyfte9it3ix3m04axhcj_9xs10u2hf_y9cqio));
                break;
            }
            case 7: {
                moreSongMenuItem.setVisible(true);
                viewArtistRelateMenu.setVisible(true);
                break;
            }

            case 3: {
                deleteSongMenu.setVisible(false);
                moreSongMenuItem.setVisible(false);
                viewComment.setVisible(true);
                addToFollowingMenu.setVisible(true);
                break;
            }
        }
        viewAlbumRelateMenu.setVisible(false);
        viewArtistRelateMenu.setVisible(false);
        downloadITunesMenu.setVisible(false);
        viewArtistRelateMenu.setVisible(false);
        shareSongMenu.setVisible(false);
        popup.setOnMenuItemClickListener(popupMenu);
        popup.show();
    }

    /**
     * Same menu, shaped by type, by selectedSong's kind and by removeFromQueue. After those
     * branches the following, album, artist, share and iTunes items are always hidden, so what
     * varies is the favorite and delete items; removeFromQueue true always hides delete.
     */
    protected void showSongMenuFlag(View v, int type, PopupMenu.OnMenuItemClickListener popupMenu, boolean removeFromQueue) {
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_song, popup.getMenu());
        popup.getMenu().findItem(R.id.addToPlaylistMenu);
        MenuItem addToFavoriteMenu = popup.getMenu().findItem(R.id.addToFavoriteMenu);
        MenuItem addToFollowingMenu = popup.getMenu().findItem(R.id.addToFollowingMenu);
        MenuItem viewAlbumRelateMenu = popup.getMenu().findItem(R.id.viewAlbumRelateMenu);
        MenuItem viewArtistRelateMenu = popup.getMenu().findItem(R.id.viewArtistRelateMenu);
        MenuItem deleteSongMenu = popup.getMenu().findItem(R.id.deleteSongMenu);
        MenuItem shareSongMenu = popup.getMenu().findItem(R.id.shareSongMenu);
        MenuItem downloadITunesMenu = popup.getMenu().findItem(R.id.downloadITunesMenu);
        popup.getMenu().findItem(R.id.moreSongMenu);

        addToFollowingMenu.setTitle(activity.getString(R.string.frh8to0b35qs382xr74aqguf6_51qrf964ewbukgk));

        switch (type) {
            case 0: {
                addToFavoriteMenu.setVisible(false);
                deleteSongMenu.setVisible(true);

                break;
            }
            case 1: {
                deleteSongMenu.setVisible(true);
                break;
            }
            case 2: {
                deleteSongMenu.setVisible(false);
                break;
            }

            case 3: {
                deleteSongMenu.setVisible(false);
                break;
            }

            case 6: {
                downloadITunesMenu.setVisible(false);
                deleteSongMenu.setVisible(false);
                break;
            }

            case 8: {
                shareSongMenu.setVisible(false);
                downloadITunesMenu.setVisible(false);
                deleteSongMenu.setVisible(true);
                break;
            }
        }

        // Kind 100 makes favorite visible even for type 0, which hid it above.
        if (selectedSong.getKind() == 100) {
            viewAlbumRelateMenu.setVisible(false);
            shareSongMenu.setVisible(false);
            downloadITunesMenu.setVisible(false);
            addToFollowingMenu.setVisible(false);
            addToFavoriteMenu.setVisible(true);

        } else {
            if (selectedSong.getKind() == 0) {
                downloadITunesMenu.setVisible(true);
            }
            if (type != 6) {
                viewAlbumRelateMenu.setVisible(true);
            }
        }
        addToFollowingMenu.setVisible(false);
        viewAlbumRelateMenu.setVisible(false);
        viewArtistRelateMenu.setVisible(false);
        if (removeFromQueue) {
            deleteSongMenu.setVisible(false);
        }
        shareSongMenu.setVisible(false);
        downloadITunesMenu.setVisible(false);
        popup.setOnMenuItemClickListener(popupMenu);
        popup.show();
    }

    /**
     * Starts with every item of R.menu.menu_artist hidden and shows only what the type asks for;
     * any type not listed leaves the menu with no visible items.
     */
    protected void showArtistMenu(View v, int type, PopupMenu.OnMenuItemClickListener popupMenu) {
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_artist, popup.getMenu());

        MenuItem addToPlaylistMenu = popup.getMenu().findItem(R.id.addToPlaylistMenu);
        MenuItem renamePlaylistMenu = popup.getMenu().findItem(R.id.renamePlaylistMenu);
        MenuItem addToFavoriteMenu = popup.getMenu().findItem(R.id.addToFavoriteMenu);
        MenuItem viewArtistRelateMenu = popup.getMenu().findItem(R.id.viewArtistRelateMenu);
        MenuItem deleteMenu = popup.getMenu().findItem(R.id.deleteMenu);
        MenuItem shareArtistMenu = popup.getMenu().findItem(R.id.shareArtistMenu);
        addToPlaylistMenu.setVisible(false);
        renamePlaylistMenu.setVisible(false);
        addToFavoriteMenu.setVisible(false);
        viewArtistRelateMenu.setVisible(false);
        deleteMenu.setVisible(false);
        shareArtistMenu.setVisible(false);

        if (type == 18) {
            deleteMenu.setVisible(true);
            deleteMenu.setTitle(activity.getString(R.string.ickx_hooc4os4swiensf5ili6t_rhj637zl9zwi5d));
        } else if (type == 32) {
            addToFavoriteMenu.setVisible(true);
        } else if (type == 35 || type == 15) {
            addToFavoriteMenu.setVisible(true);
        } else if (type == 36 || type == 38 || type == 34) {
            // These types keep every item hidden.
        } else if (type == 25) {
            addToFavoriteMenu.setVisible(true);
            addToFavoriteMenu.setTitle(activity.getString(R.string.frh8to0b35qs382xr74aqguf6_51qrf964ewbukgk));
        } else if (type == 26) {
            deleteMenu.setVisible(true);
            deleteMenu.setTitle(activity.getString(R.string.af83qipjmw44jkxkiudc5zc2omgq_c8o397vcl28s));
        } else if (type == 30 || type == 2) {
            deleteMenu.setTitle(activity.getString(R.string.ge02vqett172kocu1gj53xd77rl48s2mae6bz0ihi));
            addToPlaylistMenu.setTitle(activity.getString(R.string.ewexyyfte9it3ix3m04axhcj_9xs10u2hf_y9cqio));
            deleteMenu.setVisible(true);
            addToPlaylistMenu.setVisible(true);
            renamePlaylistMenu.setVisible(true);
        } else if (type == 33) {
            viewArtistRelateMenu.setVisible(true);
        }

        popup.setOnMenuItemClickListener(popupMenu);
        popup.show();
    }

    /**
     * Removes any pending step first so only one chain runs, then posts the first step after
     * AppSettings.bufferMillis and sets adFreeMode, which the confirmDownload methods,
     * downloadArtist and downloadSong read as a running chain.
     */
    private void startQueueLoop() {
        stopQueueLoop();
        if (handler != null) {
            handler.postDelayedTask(queueRunnable, AppSettings.bufferMillis);
            AppSettings.adFreeMode = true;
        }
    }

    /**
     * Cancels the pending step and clears adFreeMode; queueRunnable calls this when the index
     * reaches the end of the chain.
     */
    private void stopQueueLoop() {
        if (handler != null) {
            handler.removeCallbacks(queueRunnable);
            AppSettings.adFreeMode = false;
        }
    }

    /**
     * Broadcasts the playing-status action with the given action string as its value extra.
     */
    private void sendPlayingStatus(String action) {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_STATUS_SONG_PLAYING_PING_TOPMUSIC");
        intent.putExtra("ping.topmusic.tubeplayer.VALUE_STATUS_SONG_PLAYING_PING_TOPMUSIC", action);
        activity.sendBroadcast(intent);
    }

    /**
     * An empty list, or an index outside it, resets currentIndex to 0 and does not start the
     * service. For example, size 3 with index 3 becomes 0 and nothing plays. lastIndex is set
     * only if starting the service did not throw.
     */
    protected void startPlayback(ArrayList<Song> songList, int position) {
        PlaylistState.songList = songList;
        PlaylistState.currentIndex = position;
        if (PlaylistState.currentIndex >= PlaylistState.songList.size() || PlaylistState.songList.size() <= 0 || PlaylistState.currentIndex < 0) {
            PlaylistState.currentIndex = 0;
        } else {

            try {
                startPlaybackService();
                PlaylistState.lastIndex = PlaylistState.currentIndex;
            } catch (Exception e) {
                Logger.error(getString(R.string.wie3fc1n7q7cofsl7fosoxkjghtm6200gmxmf3yg9));
                ToastUtil.showCustomToastRes(activity, R.string.wie3fc1n7q7cofsl7fosoxkjghtm6200gmxmf3yg9);
            }
        }
    }

    /**
     * The list name, type and library value are stored before startPlayback so they describe the
     * list that starts playing.
     */
    protected void playSongsWithState(ArrayList<Song> songList, int index, int type, String source, String selection) {
        PlaylistState.listName = source;
        PlaylistState.listType = type;
        PlaylistState.libraryValue = selection;
        startPlayback(songList, index);
    }

    /**
     * Hands the list over through PlaylistState.songList and opens the player page with index in
     * the bundle; PlaylistState.currentIndex is left as it was.
     */
    protected void playSongsDirect(ArrayList<Song> songList, int index, int type, String title, String id) {
        Bundle bundle = createBundle(type, title, id, index);
        PlaylistState.songList = songList;
        startPage(activity, MusicPlayerPage.class, bundle);
    }

    /**
     * Shuffle stores the preference and replaces index with randomIndex of the list size. When the
     * service is stopped or isVideoMode is set, the player page opens instead of updating in
     * place.
     */
    protected void playSongsChecked(ArrayList<Song> songList, int index, int type, String title, String id, boolean shuffle) {
        if (shuffle) {
            PreferenceStore.getInstance(activity).setShuffle(Boolean.valueOf(shuffle));
            index = MediaUtils.randomIndex(songList.size());
        }
        if (MusicPlaybackService.state != MusicPlaybackService.PlayerState.Stopped && !PlaylistState.isVideoMode) {
            playSongsWithState(songList, index, type, title, id);
        } else {
            playSongsDirect(songList, index, type, title, id);
        }
    }

    /**
     * Local search: remembers the keyword, shows matching stored songs and saves the keyword to
     * history.
     */
    public void searchSubmit(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        searchLocalSongs(searchKeyword);
        saveSearchKeyword(searchKeyword);
    }

    /**
     * Online search: trackList is cleared and passed to a new online dialog with albumItemClick
     * for rows and moreClick for row buttons; the keyword is also saved to history.
     */
    public void searchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        trackList.clear();
        showOnlineVideoDialog(searchKeyword, trackList, null, albumItemClick);
        saveSearchKeyword(searchKeyword);
    }

    private void showOnlineVideoDialog(String query, ArrayList<TrackInfo> tracks, View.OnClickListener clickListener,
            AdapterView.OnItemClickListener itemClickListener) {
        if (moreDialog != null) {
            moreDialog.dismiss();
        }
        moreDialog = new OnlineVideoDialog(activity, query, tracks, itemClickListener, moreClick);
        moreDialog.show();
    }

    /**
     * Like markTrackFavorite it saves selectedTrack with kind 1, but the favorite broadcast is
     * sent after the loading dialog closes on every path, not only on success.
     */
    private void markTrackFavoriteAction() {
        if (selectedTrack != null) {
            selectedTrack.setKind(1);
            if (AppDatabase.getInstance(activity).saveTrack(selectedTrack) != -1L) {
                ToastUtil.showCustomToastRes(activity, R.string.y79a4gp0pgq7_nil07c_h7j1oa7utc3m0gr67do45);
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.ovlkio_tnx5kivfhpr6ddawa6ligo70hp3c2lu4ur);
            }
        }
        DialogHelper.dismissLoading();
        sendFavoriteYoutubeUpdate();
    }

    /**
     * Saves selectedTrack with kind 3; unlike markTrackFollowing it leaves the credit stamp
     * unchanged.
     */
    private void followTrackAction() {
        if (selectedTrack != null) {
            selectedTrack.setKind(3);
            if (AppDatabase.getInstance(activity).saveTrack(selectedTrack) != -1L) {
                ToastUtil.showCustomToastRes(activity, R.string.sj9z_s4m3grwgrdd_s_y65m4x31iihnzhxke7ydp2);
            } else {
                ToastUtil.showCustomToastRes(activity, R.string.czowiydzu2h2ix2efz_bfnurokqau9siatn2ckub6);
            }
        }
        DialogHelper.dismissLoading();
    }

    /**
     * Needs a track with a non-empty song id; otherwise only a toast shows.
     */
    protected void showTrackOptions(TrackInfo track) {
        if (track != null && !"".equals(track.getSongId())) {
            showTrackDetailDialog(track);
            DialogHelper.dismissLoading();
        } else {
            ToastUtil.showCustomToastRes(activity, R.string.jqghejqvons7rva4eqo5ox_jmy9md5ziiuht_ns3c);
        }
    }

    /**
     * Assigns a new list to the static songs field instead of refilling it, then shows it with
     * searchSongClick and searchMoreClick, which index songs by row position.
     */
    public void searchLocalSongs(String query) {
        songs = (ArrayList<Song>) AppDatabase.getInstance(activity).searchSongs(query);
        DialogHelper.showSearchResults(activity, songs, searchSongClick, searchMoreClick, null, true);
    }

    /**
     * Each player command shows the loading dialog, then starts the service with an action intent;
     * startPlayback catches an exception thrown by this start.
     */
    protected void startPlaybackService() {
        DialogHelper.showLoading(activity);
        activity.startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.PLAY"));
    }

    protected void skipNext() {
        DialogHelper.showLoading(activity);
        activity.startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.SKIP"));
    }

    protected void skipPrevious() {
        DialogHelper.showLoading(activity);
        activity.startService(new Intent("ping.topmusic.tubeplayer.musicplayer.action.PREV"));
    }

    /**
     * Each of these send methods broadcasts one fixed action with no extras.
     */
    public void sendPlaylistUpdate() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_UPDATE_PLAYLIST_SONG_PING_TOPMUSIC");
        activity.sendBroadcast(intent);
    }

    public void sendFollowingUpdate() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_UPDATE_FOLLOWING_PING_TOPMUSIC");
        activity.sendBroadcast(intent);
    }

    public void sendFavoriteUpdate() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_UPDATE_FAVORITE_PING_TOPMUSIC");
        activity.sendBroadcast(intent);
    }

    public void sendFavoriteYoutubeUpdate() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_UPDATE_FAVORITE_YOUTUBE_PING_TOPMUSIC");
        activity.sendBroadcast(intent);
    }

    public void sendCacheUpdate() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_UPDATE_CACHE_PING_TOPMUSIC");
        activity.sendBroadcast(intent);
    }

    public void sendSearchKeyUpdate() {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_UPDATE_KEY_SEARCH_PING_TOPMUSIC");
        activity.sendBroadcast(intent);
    }

    /**
     * Sent only when PlaybackQueue.currentTrack exists and has a non-empty album id.
     */
    protected void sendYoutubePlaying(String status) {
        if (PlaybackQueue.currentTrack != null && PlaybackQueue.currentTrack.getAlbumId().length() > 0) {
            Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_STATUS_YOUTUBE_PLAYING_PING_TOPMUSIC");
            intent.putExtra("ping.topmusic.tubeplayer.VALUE_STATUS_YOUTUBE_PLAYING_PING_TOPMUSIC", status);
            activity.sendBroadcast(intent);
        }
    }

    protected void sendYoutubePlayingUi(String status) {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_STATUS_YOUTUBE_PLAYING_UI_PING_TOPMUSIC");
        intent.putExtra("ping.topmusic.tubeplayer.VALUE_STATUS_YOUTUBE_PLAYING_UI_PING_TOPMUSIC", status);
        activity.sendBroadcast(intent);
    }

    protected void sendYoutubePlayPause(String status) {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_STATUS_YOUTUBE_PLAY_PAUSE_PING_TOPMUSIC");
        intent.putExtra("ping.topmusic.tubeplayer.VALUE_STATUS_YOUTUBE_PLAY_PAUSE_PING_TOPMUSIC", status);
        activity.sendBroadcast(intent);
    }

    protected void sendFullScreen(String status) {
        Intent intent = new Intent("ping.topmusic.tubeplayer.ACTION_FULL_SCREEN_PING_TOPMUSIC");
        intent.putExtra("ping.topmusic.tubeplayer.VALUE_FULL_SCREEN_PING_TOPMUSIC", status);
        activity.sendBroadcast(intent);
    }

    protected void showLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    /**
     * Stores the keyword with the current time in milliseconds and 0 as its third field, returning
     * the database result.
     */
    public long saveSearchKeyword(String searchKeyword) {
        SearchKeyword keyword = new SearchKeyword(searchKeyword, String.valueOf(System.currentTimeMillis()), 0);
        return AppDatabase.getInstance(activity).saveKeyword(keyword);
    }

    protected void openPlaylistPage(int type, String title, String categoryId, int listType) {
        DialogHelper.dismissLoading();
        Bundle bundle = createBundle(type, title, categoryId, 0);
        bundle.putInt("type_playlist", listType);
        startPage(activity, SongListPage.class, bundle);
    }

    /**
     * Like openPlaylistPage, but starts at selectedIndex and forwards the current searchKeyword as
     * value_query_search.
     */
    protected void openSearchPage(int type, String title, String categoryId, int listType) {
        DialogHelper.dismissLoading();
        Bundle bundle = createBundle(type, title, categoryId, selectedIndex);
        bundle.putInt("type_playlist", listType);
        bundle.putString("value_query_search", searchKeyword);
        startPage(activity, SongListPage.class, bundle);
    }

    /**
     * Clears PlaybackQueue.trackQueue and copies the tracks into it in order, so later adds or
     * removals on the source list do not change the queue.
     */
    protected void setTrackQueue(ArrayList<TrackInfo> tracks, HashMap<String, String> map) {
        PlaybackQueue.trackQueue.clear();
        for (TrackInfo track : tracks) {
            PlaybackQueue.trackQueue.add(track);
        }
    }

    /**
     * Builds a cursor of stored keywords matching the query, one row per keyword with its position
     * as the first value: keywords a and b give rows (0, a) and (1, b). searchView must be set
     * before this runs.
     */
    public void updateSuggestions(String query) {
        ArrayList<SearchKeyword> keywords = (ArrayList<SearchKeyword>) AppDatabase.getInstance(activity).getSuggestions(query);
        MatrixCursor cursor = new MatrixCursor(SuggestionAdapter.COLUMNS);
        for (int i = 0; i < keywords.size(); i++) {
            cursor.addRow(new String[]{String.valueOf(i), keywords.get(i).getValue()});
        }
        suggestionAdapter = new SuggestionAdapter(activity, cursor);
        searchView.setSuggestionsAdapter(suggestionAdapter);
    }

    /**
     * Opens the activity class with the bundle as extras, then applies the push animations.
     */
    public void startPage(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }

    /**
     * ACTION_VIEW on the parsed URL; if no app handles it, startActivity throws
     * ActivityNotFoundException.
     */
    protected void openUrl(String playUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playUrl));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }

    /**
     * Runs three rounds of soft-reference collection and finalization through DalvikGcHelper, then
     * the Runtime finalization and collection requests; onDestroyView and onDestroy both call it.
     */
    protected void freeMemory() {
        Logger.debug(tag, "freeMem");

        DalvikGcHelper gc = DalvikGcHelper.getInstance();
        gc.gcSoftRefs();
        gc.runFinalization();
        gc.gcSoftRefs();
        gc.runFinalization();
        gc.gcSoftRefs();
        gc.runFinalization();

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Apply memory policies at create
     */
    protected void setupMemoryLimit() {
        // 4 * 1024 * 1024 is 4194304 bytes, a 4 MiB minimum heap size.
        DalvikGcHelper.getInstance().setMinHeapSize(4 * 1024 * 1024L);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // freeMemory runs before the superclass tears the view down.
        freeMemory();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Both calls sit inside the try block, so an exception from either is logged instead of
        // thrown.
        try {
            freeMemory();
            super.onDestroy();
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

}
