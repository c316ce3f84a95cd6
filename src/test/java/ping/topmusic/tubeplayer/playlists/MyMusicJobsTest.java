/*
 * Runs the app's main screen under Robolectric through whole user flows: playlists, favourites,
 * history, followed channels and the detail song lists. Each test checks both what the views show
 * and what AppDatabase stores. Every test gets a new StubServer, a bound MySerPro1 service and a
 * fresh TopMusicTubeMain driven to visible, and setUp swaps in a new static first page before the
 * activity is built so no page state carries over. Helpers build adapter rows on demand with
 * getView, tap a row's "more" button and then a popup item, and pump the main looper through
 * settle, idle or AppTestSupport.await, because most results appear only after queued work runs.
 * tearDown restores the shared page size and releases everything in reverse order.
 */
package ping.topmusic.tubeplayer.playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ping.topmusic.tubeplayer.pagemain.AppTestSupport.settle;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.actionbarsherlock.widget.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.database.dao.ArtistYoutubeDao;
import ping.topmusic.tubeplayer.detail.SongListPage;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.fragment.PlaybackQueue;
import ping.topmusic.tubeplayer.fragment.PlaylistState;
import ping.topmusic.tubeplayer.lib.loadmore.LoadMoreListView;
import ping.topmusic.tubeplayer.library.LibraryActivity.LibraryFragment;
import ping.topmusic.tubeplayer.library.PlaybackState;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.pagemain.ArtistDetailPage;
import ping.topmusic.tubeplayer.pagemain.AppTestSupport;
import ping.topmusic.tubeplayer.pagemain.MusicDetailPage;
import ping.topmusic.tubeplayer.pagemain.MusicPlayerPage;
import ping.topmusic.tubeplayer.pagemain.TopMusicTubeMain;
import ping.topmusic.tubeplayer.pagemain.TubeBaseActivity;
import ping.topmusic.tubeplayer.playback.MySerPro1;
import ping.topmusic.tubeplayer.stub.StubServer;

/** The "My Music" jobs, each run from the main screen's first page against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicJobsTest {
    /**
     * Started first in setUp and stopped last in tearDown; one test stops it early so later loads
     * must come from stored data.
     */
    private StubServer server;
    /**
     * Bound before the activity is built and destroyed only after the activity, so the service
     * outlives every screen the test drives.
     */
    private ServiceController<MySerPro1> countdown;
    /**
     * Kept so tearDown can walk the activity back through pause, stop and destroy.
     */
    private ActivityController<TopMusicTubeMain> controller;
    private TopMusicTubeMain main;
    /**
     * Obtained from getInstance(main); tests seed it directly and assert on it alongside the
     * views.
     */
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        // Started before the activity exists so the first page's initial load can already reach
        // it.
        server = AppTestSupport.startServer();
        // The first page is a static fragment: each test starts with a fresh one.
        TopMusicTubeMain.myMusicPage = PlaylistFragment.newInstance(2);
        // Bound before the activity is created, so the service is already running when the
        // activity starts.
        countdown = AppTestSupport.bindCountdownService();
        // The full lifecycle up to visible attaches the views, so findViewById returns them and
        // their clicks are dispatched.
        controller = Robolectric.buildActivity(TopMusicTubeMain.class).create().start().resume().visible();
        main = controller.get();
        db = AppDatabase.getInstance(main);
    }

    @After
    public void tearDown() {
        // listPageSize is static and one test lowers it to 3; putting 20 back here, after every
        // test even a failing one, keeps later tests on full pages.
        AppSettings.listPageSize = 20;
        // The activity goes first, then the service and the server: the reverse of setUp.
        controller.pause().stop().destroy();
        countdown.destroy();
        server.stop();
    }

    /**
     * Runs only the main-looper tasks already due, without moving the clock; it is used after
     * dialog confirms whose work is posted rather than run at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Looked up on every call, so callers always read the adapter currently attached to the grid.
     */
    private AdapterView<?> grid() {
        return (AdapterView<?>) main.findViewById(R.id.playlistGridView);
    }

    /**
     * Each row is built fresh with a null convertView, so the names come from the adapter's data
     * in adapter order, not from whatever rows happen to be laid out.
     */
    private List<String> gridNames() {
        List<String> names = new ArrayList<>();
        // grid() is called on every pass, so the count and the rows reflect the adapter at the
        // moment of the call.
        for (int i = 0; i < grid().getAdapter().getCount(); i++) {
            View row = grid().getAdapter().getView(i, null, grid());
            names.add(((TextView) row.findViewById(R.id.titleYoutubeTxt)).getText().toString());
        }
        return names;
    }

    /** Taps the row's "more" button, then the item of the menu it shows. */
    private static void menu(AdapterView<?> list, int position, int item) {
        // The click works only because getView wires the button's listener for this position.
        list.getAdapter().getView(position, null, list).findViewById(R.id.moreFunctionLayout).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(item).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * In the detail lists position 0 is the header row, so the first song is read with position 1.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.titleYoutubeTxt)).getText().toString();
    }

    /**
     * Needs the fragment's view to exist already; a page not yet created or not found makes this
     * throw.
     */
    private ListView list(Fragment page, int id) {
        return (ListView) page.getView().findViewById(id);
    }

    /** Picks a row of the add-to-playlist dialog the menu opened. */
    private static void pickPlaylist(int position) throws Exception {
        AppTestSupport.await(() -> DialogHelper.playlistPickerDialog != null && DialogHelper.playlistPickerDialog.isShowing());
        ((AdapterView<?>) DialogHelper.playlistPickerDialog.findViewById(R.id.songListView)).performItemClick(null, position, position);
        // Lets the copy into the picked playlist finish before the caller queries the database.
        settle();
    }

    /**
     * With an empty name the dialog stays open and shows a toast, so the same dialog can be saved
     * again, as the first test does.
     */
    private static void save(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.namePlaylistTxt)).setText(name);
        dialog.findViewById(R.id.savePlaylistBtn).performClick();
    }

    /**
     * The video id goes into the album id, and the title into both song id and title. Tests match
     * the playback queue through getAlbumId and the history through getSongId.
     */
    private static TrackInfo track(String videoId, String title) {
        TrackInfo t = new TrackInfo();
        t.setAlbumId(videoId);
        t.setSongId(title);
        t.setTitle(title);
        return t;
    }

    @Test
    public void playlistsAreCreatedCopiedRenamedAndDeletedFromTheGrid() throws Exception {
        // Only the one playlist present on a fresh start is shown before anything is created.
        AppTestSupport.await(() -> grid().getAdapter().getCount() == 1);
        main.findViewById(R.id.addNewPlaylistLayout).performClick();
        // An empty name is rejected; the next save reuses the same
        // DialogHelper.playlistEditDialog.
        save(DialogHelper.playlistEditDialog, "");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        save(DialogHelper.playlistEditDialog, "Road");
        main.findViewById(R.id.addNewPlaylistLayout).performClick();
        save(DialogHelper.playlistEditDialog, "Night");
        // The two new playlists follow the one that was already there.
        assertEquals(Arrays.asList("My playlist", "Road", "Night"), gridNames());

        // The first playlist holds two videos: its menu copies them into the one picked ("Road").
        List<Playlist> stored = db.getPlaylists(5);
        // The id is kept so later checks follow this playlist by id, whichever grid row it sits
        // in.
        String road = stored.get(2).getId();
        // Seeds the first playlist directly in the database, so its grid menu has two tracks to
        // copy.
        db.addTracksToPlaylist(Arrays.asList(track("v1", "One"), track("v2", "Two")), stored.get(0));
        menu(grid(), 0, R.id.addToPlaylistMenu);
        // Row 2 of the picker is the playlist whose id was kept above, so the copied tracks can be
        // counted by that id.
        pickPlaylist(2);
        assertEquals(2, db.getPlaylistTracks(road).size());

        menu(grid(), 1, R.id.renamePlaylistMenu);
        save(DialogHelper.playlistEditDialog, "Trip");
        // Lets the grid reload after the rename before its names are read.
        settle();
        assertEquals(Arrays.asList("My playlist", "Road", "Trip"), gridNames());
        // Under each name, the count of the videos it holds.
        View roadRow = grid().getAdapter().getView(1, null, grid());
        // The row's second text field holds the track count: the two copied tracks give "2".
        assertEquals("2", ((TextView) roadRow.findViewById(R.id.authorYoutubeTxt)).getText().toString());

        menu(grid(), 1, R.id.deleteMenu);
        // Only the confirm dialog's positive button deletes; the settle below lets the grid
        // reload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Arrays.asList("My playlist", "Trip"), gridNames());
        // Deleting the playlist also drops its tracks, checked through the kept id.
        assertEquals(0, db.getPlaylistTracks(road).size());
    }

    @Test
    public void openedPlaylistListsSortsPlaysAndEditsItsVideos() throws Exception {
        AppTestSupport.await(() -> grid().getAdapter().getCount() == 1);
        Playlist mine = db.getPlaylists(5).get(0);
        TrackInfo zulu = track("v1", "Zulu");
        // Credits "2" and "1" decide the second sort: with choice 1, Zulu (credit "2") lists
        // before Alpha (credit "1").
        zulu.setCredit("2");
        TrackInfo alpha = track("v2", "Alpha");
        alpha.setCredit("1");
        db.addTracksToPlaylist(Arrays.asList(zulu, alpha), mine);
        // Sort choice 0 is set first so the page opens in title order, with Alpha on row 1.
        PreferenceStore.getInstance(main).setSongSort(0);

        grid().performItemClick(null, 0, 0);
        // Settled twice so that work queued during the first pass also runs before the page is
        // looked up.
        settle();
        settle();
        // The opened playlist page is registered under the tag "detail".
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("detail");
        ListView songs = list(page, R.id.songYoutubeListView);
        // A header row, then the videos by title.
        assertEquals(3, songs.getAdapter().getCount());
        assertEquals("Alpha", row(songs, 1));

        // The spinner's second choice sorts newest first and is kept.
        Spinner sort = (Spinner) songs.getAdapter().getView(0, null, songs).findViewById(R.id.sortSpinner);
        // Calls the spinner's listener with position 1, as a user's choice would.
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 1, 1);
        assertEquals(1, PreferenceStore.getInstance(main).getSongSort());
        assertEquals("Zulu", row(songs, 1));

        // The header row (count and sort) is no song: a tap on it is no click.
        assertFalse(songs.getAdapter().isEnabled(0));
        // After the second sort, row 1 is Zulu and row 2 is Alpha, so this tap plays v2.
        songs.performItemClick(null, 2, 2);
        assertEquals("v2", PlaybackQueue.currentTrack.getAlbumId());
        // Playback shows the draggable panel only after queued work runs, hence the wait.
        AppTestSupport.await(() -> main.findViewById(R.id.draggable_panel).getVisibility() == View.VISIBLE);

        // Row 1 is Zulu after the sort; getMarkedSongs(1) then lists it first.
        menu(songs, 1, R.id.addToFavoriteMenu);
        assertEquals("Zulu", db.getMarkedSongs(1).get(0).getSongTitle());

        // The delete asks for confirmation in a custom dialog rather than an alert.
        menu(songs, 1, R.id.deleteSongMenu);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmDeleteBtn).performClick();
        // Three rows become two: the header and Alpha, now on row 1, with one track left in the
        // database.
        assertEquals(2, songs.getAdapter().getCount());
        assertEquals("Alpha", row(songs, 1));
        assertEquals(1, db.getPlaylistTracks(mine.getId()).size());
    }

    /** Waits until the panel's video plays (it may start late on a busy machine), then lets it end. */
    private static void playToTheEnd() throws Exception {
        AppTestSupport.await(() -> PlaybackState.isPlaying);
        // Moving the clock three minutes runs every timed task posted in that span, taking the
        // video through its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        settle();
    }

    /**
     * The fragment is tagged with its own value, so findFragmentByTag(value) returns exactly the
     * page just shown.
     */
    private Fragment show(String value) throws Exception {
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, LibraryFragment.newInstance(2, value), value).commit();
        // Settled twice so the transaction and the load it starts both finish before the lookup.
        settle();
        settle();
        return main.getSupportFragmentManager().findFragmentByTag(value);
    }

    @Test
    public void builtInListsLoadMoreKeepWhatWasPlayedAndClear() throws Exception {
        // "1000": the remote chart of the region (5 videos in US), 3 a page; reaching the end of the list asks for the next.
        AppSettings.listPageSize = 3;
        // With 5 videos at 3 a page, the first load shows 3 rows and the second brings the total
        // to 5.
        final ListView chart = list(show("1000"), R.id.songYoutubeLoadMoreListView);
        AppTestSupport.await(() -> chart.getAdapter().getCount() == 3);
        LoadMoreListView more = (LoadMoreListView) chart;
        // Marks a user scroll before reporting the scroll itself.
        more.onScrollStateChanged(more, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible 0, 3 visible, 3 in total: the last row is on screen, which asks for the
        // next page.
        more.onScroll(more, 0, 3, 3);
        AppTestSupport.await(() -> chart.getAdapter().getCount() == 5);
        // The row menu follows the video's artist.
        menu(chart, 0, R.id.addToFollowingMenu);
        AppTestSupport.await(() -> db.getFollowedArtists().size() == 1);

        // A video played to its end is kept in "1002", which lists it and clears after the confirm.
        chart.performItemClick(null, 1, 1);
        String played = PlaybackQueue.currentTrack.getSongId();
        playToTheEnd();
        final ListView history = list(show("1002"), R.id.songYoutubeListView);
        // The count must pass 1 because the header row is always there.
        AppTestSupport.await(() -> history.getAdapter() != null && history.getAdapter().getCount() > 1);
        // The played video is the first and only stored track.
        assertEquals(played, db.getAllTracks().get(0).getSongId());

        // The clear button sits in the header row, built fresh here like any other row.
        history.getAdapter().getView(0, null, history).findViewById(R.id.cleanSongLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clear runs as posted work, so the looper is idled before the toast and the rows are
        // checked.
        idle();
        assertEquals("Cleared", ShadowToast.getTextOfLatestToast());
        // Only the header row is left, and the database holds no tracks.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(0, db.getAllTracks().size());
    }

    /**
     * The tag joins type and value, so 31 and "5100001" give "315100001". Types below 20 use
     * songYoutubeListView and the rest songYoutubeTopListView; 2 takes the first and 25 the
     * second.
     */
    private ListView detail(int type, String value) throws Exception {
        String tag = type + value;
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, MusicDetailPage.MusicListFragment.newInstance(type, value), tag).commit();
        settle();
        return list(main.getSupportFragmentManager().findFragmentByTag(tag), type < 20 ? R.id.songYoutubeListView : R.id.songYoutubeTopListView);
    }

    @Test
    public void detailListsLoadEachTypeFromTheServerOrTheStore() throws Exception {
        // One header row above the songs of each list.
        final ListView artist = detail(31, "5100001");
        // Four rows are one header and three songs.
        AppTestSupport.await(() -> artist.getAdapter().getCount() == 4);
        // The artist page a song row's "view artist" opens (type 35, the song's artist id).
        final ListView songsOfArtist = detail(35, "5100001");
        AppTestSupport.await(() -> songsOfArtist.getAdapter().getCount() == 4);
        final ListView album = detail(34, "7200001");
        AppTestSupport.await(() -> album.getAdapter().getCount() == 4);
        final ListView playlist = detail(25, "PLstandinTop01");
        AppTestSupport.await(() -> playlist.getAdapter().getCount() == 4);
        // Kept: opened again, the artist and the playlist come from the store.
        server.stop();
        assertEquals(4, detail(31, "5100001").getAdapter().getCount());
        assertEquals(4, detail(25, "PLstandinTop01").getAdapter().getCount());
        // A followed channel lists the videos kept under its id.
        assertEquals(4, detail(30, "UCstandin0000000000000002").getAdapter().getCount());
        // A list that can be neither read nor fetched says so.
        ListView none = detail(25, "PLnone");
        // The empty message lives beside the list in its parent view, not in the list itself.
        AppTestSupport.await(() -> "No songs".equals(((TextView) ((View) none.getParent()).findViewById(R.id.noSongTxt)).getText().toString()));
    }

    /**
     * The third argument is stored through setCoverUrl. With sort choice 1, the song given "2"
     * lists before the one given "1".
     */
    private static Song song(String id, String title, String date) {
        Song song = new Song();
        song.setSongId(id);
        song.setSongTitle(title);
        song.setArtist("Northern Lights Band");
        song.setCoverUrl(date);
        return song;
    }

    @Test
    public void detailListSortsPlaysAndActsOnItsSongs() throws Exception {
        // The device library as the scan stores it.
        db.insertSongs(Arrays.asList(song("s1", "Winter Road", "2"), song("s2", "Ember", "1")));
        PreferenceStore.getInstance(main).setSongSort(0);
        // A search page (as the player's search opens it) lists the songs of its keyword.
        Intent search = new Intent(main, SongListPage.class).putExtra("type_lib", 5).putExtra("value_name_lib", "Ember")
                .putExtra("type_playlist", 3).putExtra("value_query_search", "Ember");
        // setup drives the page through its whole lifecycle so its list view exists.
        ListView found = (ListView) Robolectric.buildActivity(SongListPage.class, search).setup().get()
                .findViewById(R.id.songYoutubeListView);
        settle();
        // One header row plus the single song whose title matches the keyword.
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("Ember", row(found, 1));

        ListView local = detail(2, "Northern Lights Band");
        // Sort 0 is title order, so Ember comes before Winter Road.
        assertEquals("Ember", row(local, 1));
        Spinner sort = (Spinner) local.getAdapter().getView(0, null, local).findViewById(R.id.sortSpinner);
        sort.getOnItemSelectedListener().onItemSelected(sort, null, 1, 1);
        assertEquals(1, PreferenceStore.getInstance(main).getSongSort());
        // After choice 1, the song given "2" moves to row 1.
        assertEquals("Winter Road", row(local, 1));

        assertFalse(local.getAdapter().isEnabled(0));
        // Row 2 is Ember. It is the second song, so the player is started with order 1 (row 2
        // minus the header), and PlaylistState.songList holds Ember at index 1.
        local.performItemClick(null, 2, 2);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayerPage.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("order_song_playing", -1));
        assertEquals("Ember", PlaylistState.songList.get(1).getSongTitle());

        // The row's dialog: favourite, view artist, delete.
        local.getAdapter().getView(1, null, local).findViewById(R.id.moreFunctionLayout).performClick();
        DialogHelper.songMenuDialog.findViewById(R.id.favoriteLayout).performClick();
        assertEquals("Winter Road", db.getMarkedSongs(1).get(0).getSongTitle());
        DialogHelper.songMenuDialog.findViewById(R.id.viewArtistRelateLayout).performClick();
        // View artist starts a new activity of type 35 and leaves the dialog reachable for the
        // delete that follows.
        assertEquals(35, shadowOf(main).getNextStartedActivity().getIntExtra("type_lib", 0));
        DialogHelper.songMenuDialog.findViewById(R.id.deleteLayout).performClick();
        // The delete is confirmed in an alert, and idle runs the posted removal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, local.getAdapter().getCount());
        // Three rows become two and one song of the artist remains stored.
        assertEquals(1, db.getSongsByArtist("Northern Lights Band").size());

        // An online list: a tap plays the video in the panel, the row menu adds it to a playlist.
        final ListView videos = detail(25, "PLstandinTop01");
        AppTestSupport.await(() -> videos.getAdapter().getCount() == 4);
        assertFalse(videos.getAdapter().isEnabled(0));
        // Row 2 is the second video, played in the panel rather than in a new activity.
        videos.performItemClick(null, 2, 2);
        AppTestSupport.await(() -> main.findViewById(R.id.draggable_panel).getVisibility() == View.VISIBLE);
        // The played video's album id is captured so the copy added below can be compared with it.
        String second = PlaybackQueue.currentTrack.getAlbumId();
        menu(videos, 2, R.id.addToPlaylistMenu);
        // Picker row 0 is the first stored playlist, which the check below reads.
        pickPlaylist(0);
        assertEquals(second, db.getPlaylistTracks(db.getPlaylists(5).get(0).getId()).get(0).getAlbumId());
    }

    /** Searches the box for "Official": four videos of two channels. */
    private ListView searchOfficial() throws Exception {
        // searchView is private in TubeBaseActivity, so reflection is needed to reach the box.
        Field box = TubeBaseActivity.class.getDeclaredField("searchView");
        box.setAccessible(true);
        ((SearchView) box.get(main)).setQuery("Official", true);
        // The dialog may appear only after the search finishes, so it is polled before the list is
        // read.
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.songOnlineVideoListView) != null);
        final ListView found = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.songOnlineVideoListView);
        AppTestSupport.await(() -> found.getAdapter().getCount() == 4);
        return found;
    }

    @Test
    public void songFoundInTheLibraryIsAddedToAPlaylistFromItsMenu() throws Exception {
        Song song = new Song();
        song.setSongId("9100001");
        song.setSongTitle("Winter Road");
        song.setArtist("Northern Lights Band");
        db.insertSongs(Arrays.asList(song));
        db.insertPlaylist(new Playlist("p9", "Road videos", 5, 0, 0, ""));
        // Searches the static first page directly; the results dialog lists the stored song
        // matching "Winter".
        TopMusicTubeMain.myMusicPage.searchSubmit("Winter");
        ListView found = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.songListView);
        found.getAdapter().getView(0, null, found).findViewById(R.id.moreFunctionLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addToPlaylistLayout).performClick();
        // The add-to-playlist dialog is told apart from earlier dialogs by its add-new button.
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.addNewPlaylistLayout) != null);
        ListView lists = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.songListView);
        // The playlist is found by its title rather than a fixed row.
        for (int i = 0; i < lists.getAdapter().getCount(); i++) {
            if ("Road videos".equals(row(lists, i))) {
                lists.performItemClick(null, i, i);
            }
        }
        List<TrackInfo> stored = db.getPlaylistTracks("p9");
        assertEquals(1, stored.size());
        // The stored song's id becomes the track's album id.
        assertEquals("9100001", stored.get(0).getAlbumId());
    }

    @Test
    public void artistsOfFoundVideosAreFollowed() throws Exception {
        ListView found = searchOfficial();
        // Four videos of two channels: following a channel again keeps it once.
        ArtistYoutubeDao artists = new ArtistYoutubeDao(main);
        // Each row is followed once; two channels appear twice, yet only two artists end up
        // stored.
        for (int i = 0; i < 4; i++) {
            menu(found, i, R.id.addToFollowingMenu);
            settle();
        }
        AppTestSupport.await(() -> artists.findAllByType(0).size() == 2);
        assertEquals("Maria Sol", artists.findByArtistId("UCstandin0000000000000002").getName());

        // The "Following" drawer page lists them, newest first; a tap opens the artist's videos,
        // the menu's delete row unfollows.
        TopMusicTubeMain.followedArtistsPage = CountryFragment.newInstance(18);
        openRow(5);
        AppTestSupport.await(() -> grid().getAdapter().getCount() == 2);
        // Newest first, so row 1 is the channel followed earlier; its tap opens type 30 with that
        // channel's id.
        grid().performItemClick(null, 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(30, open.getIntExtra("type_lib", 0));
        assertEquals("UCstandin0000000000000001", open.getStringExtra("value_lib_selected"));
        // Row 0, the newest, is removed through the row dialog's delete entry.
        grid().getAdapter().getView(0, null, grid()).findViewById(R.id.moreFunctionLayout).performClick();
        DialogHelper.songMenuDialog.findViewById(R.id.deleteLayout).performClick();
        settle();
        assertEquals(Arrays.asList("Northern Lights Band"), gridNames());
        // One grid row and one stored artist remain.
        assertEquals(1, artists.findAllByType(0).size());
    }

    private void openRow(int row) throws Exception {
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer);
        // The built row view is passed as the clicked view together with its position.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        settle();
    }

    @Test
    public void favouritesAndHistoryPagesListTheirVideosAndClearAfterTheConfirm() throws Exception {
        // Two found videos are marked favourite and a third is added to a playlist; a song of an
        // artist's list is marked favourite too.
        ListView found = searchOfficial();
        // The titles are read before the menus act, to compare with the favourites page later.
        List<String> videos = Arrays.asList(row(found, 0), row(found, 1));
        menu(found, 0, R.id.addToFavoriteMenu);
        menu(found, 1, R.id.addToFavoriteMenu);
        String listed = row(found, 2);
        menu(found, 2, R.id.addToPlaylistMenu);
        // The third video is copied into the first playlist without being played.
        pickPlaylist(0);
        final ListView artist = detail(31, "5100001");
        AppTestSupport.await(() -> artist.getAdapter().getCount() == 4);
        String song = row(artist, 1);
        menu(artist, 1, R.id.addToFavoriteMenu);

        // Nothing was played: the history lists nothing, not even the playlist's video.
        openRow(4);
        final ListView history = (ListView) main.findViewById(R.id.songYoutubeListView);
        AppTestSupport.await(() -> history.getAdapter() != null);
        assertEquals(1, history.getAdapter().getCount());

        // Newest first, each under its title.
        openRow(3);
        ListView favourites = (ListView) main.findViewById(R.id.songYoutubeListView);
        assertEquals(Arrays.asList(song, videos.get(1), videos.get(0)),
                Arrays.asList(row(favourites, 1), row(favourites, 2), row(favourites, 3)));
        // "View artist" on the song opens the page that lists that artist's songs.
        favourites.getAdapter().getView(1, null, favourites).findViewById(R.id.moreFunctionLayout).performClick();
        DialogHelper.songMenuDialog.findViewById(R.id.viewArtistRelateLayout).performClick();
        // The started intent is kept and used at the end of the test to open the artist page.
        Intent artistPage = shadowOf(main).getNextStartedActivity();

        main.findViewById(R.id.cleanHistoryLayout).performClick();
        // The shared header button's label shows that it now clears favourites.
        assertEquals("Clear favourites", ((TextView) main.findViewById(R.id.cleanHistoryTxt)).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The confirm empties the favourites only.
        assertEquals(0, db.getMarkedSongs(1).size());

        // The first found video, played to its end, is the only one kept in the history, which
        // clears after the confirm and leaves the playlist whole.
        found.performItemClick(null, 0, 0);
        playToTheEnd();
        openRow(4);
        final ListView played = (ListView) main.findViewById(R.id.songYoutubeListView);
        // Two rows: the header and the played video.
        AppTestSupport.await(() -> played.getAdapter() != null && played.getAdapter().getCount() == 2);
        assertEquals(videos.get(0), row(played, 1));
        main.findViewById(R.id.cleanHistoryLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Clearing the history leaves the playlist's copied video in place, checked by its song
        // id.
        assertEquals(0, db.getMarkedSongs(0).size());
        assertEquals(listed, db.getPlaylistTracks(db.getPlaylists(5).get(0).getId()).get(0).getSongId());

        // The intent captured from view artist opens the artist's page, which lists three songs
        // under its header.
        final ListView ofArtist = (ListView) Robolectric.buildActivity(ArtistDetailPage.class, artistPage).setup().get()
                .findViewById(R.id.songYoutubeTopListView);
        AppTestSupport.await(() -> ofArtist.getAdapter().getCount() == 4);
    }
}
