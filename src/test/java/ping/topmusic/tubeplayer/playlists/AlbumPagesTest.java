/*
 * Runs the main activity and checks the region albums page and the followed albums page through
 * real clicks: drawer rows open a page, grid rows are rebuilt through the adapter to read their
 * titles, and each album's more button opens a menu whose rows follow, play, queue, open the
 * artist or offer a download. Results are read from toasts, started intents, the static playlist
 * and the database. setUp gives each test new static pages, binds the countdown service, starts
 * the server and takes the activity to visible; tearDown undoes these in reverse order.
 */
package ping.topmusic.tubeplayer.playlists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.fragment.PlaylistState;
import ping.topmusic.tubeplayer.model.OnlineAlbum;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.pagemain.AppTestSupport;
import ping.topmusic.tubeplayer.pagemain.ArtistDetailPage;
import ping.topmusic.tubeplayer.pagemain.MusicDetailPage;
import ping.topmusic.tubeplayer.pagemain.MusicPlayerPage;
import ping.topmusic.tubeplayer.pagemain.TopMusicTubeMain;
import ping.topmusic.tubeplayer.playback.MusicPlaybackService;
import ping.topmusic.tubeplayer.playback.MySerPro1;
import ping.topmusic.tubeplayer.stub.StubServer;

/**
 * The album pages, run from the main screen against the stand-in server: the drawer's albums of the
 * chosen region (row 11) and My Music's followed albums (row 6).
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPagesTest {
    private StubServer server;
    private ServiceController<MySerPro1> countdown;
    private ActivityController<TopMusicTubeMain> controller;
    private TopMusicTubeMain main;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The drawer pages are static fragments: each test starts with fresh ones.
        TopMusicTubeMain.albumsPage = AlbumFragment.newInstance(15);
        TopMusicTubeMain.followedAlbumsPage = PopFragment.newInstance(26);
        // Bound before the activity starts and destroyed only after it in tearDown.
        countdown = AppTestSupport.bindCountdownService();
        // Taken through the full lifecycle so views exist, respond to clicks and pages can load.
        controller = Robolectric.buildActivity(TopMusicTubeMain.class).create().start().resume().visible();
        main = controller.get();
        // Uses the activity's context so rows the tests insert are the ones the pages read.
        db = AppDatabase.getInstance(main);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        countdown.destroy();
        server.stop();
    }

    /** Opens a drawer row and waits for the page's stored list. */
    private void openRow(int row) throws Exception {
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer);
        // Position and id are both the row number; settle then lets the page load its list.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        AppTestSupport.settle();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.titleTextView)).getText().toString();
    }

    private AdapterView<?> grid() {
        return (AdapterView<?>) main.findViewById(R.id.playlistGridView);
    }

    private List<String> gridNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid().getAdapter().getCount(); i++) {
            // Builds a new view for each position from the adapter instead of reading laid-out
            // children, so every entry is read whatever is on screen.
            View row = grid().getAdapter().getView(i, null, grid());
            names.add(((TextView) row.findViewById(R.id.titleYoutubeTxt)).getText().toString());
        }
        return names;
    }

    private void awaitNames(String... names) throws Exception {
        // Passes only on an exact, ordered match; with no arguments it waits for an empty grid.
        AppTestSupport.await(() -> gridNames().equals(Arrays.asList(names)));
    }

    private void more(int position) {
        // Clicks the more button inside a newly built row view for that position.
        grid().getAdapter().getView(position, null, grid()).findViewById(R.id.moreFunctionLayout).performClick();
    }

    /** Taps a row of the album menu that the "more" button of the album at position opens. */
    private void albumMenu(int position, int row) {
        more(position);
        // The menu is read from DialogHelper's static songMenuDialog, which holds the dialog the
        // last more click opened.
        DialogHelper.songMenuDialog.findViewById(row).performClick();
    }

    @Test
    public void regionAlbumsAreListedOpenedFollowedAndUnfollowed() throws Exception {
        openRow(11);
        assertEquals("Albums in United States", title());
        // Polled because the albums arrive from the server after the page opens.
        awaitNames("Paper Boats", "Mar Abierto");

        // A tap opens the album's songs.
        grid().performItemClick(null, 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        // The intent carries the page type 34 and the tapped album's id.
        assertEquals(34, open.getIntExtra("type_lib", 0));
        assertEquals("7200001", open.getStringExtra("value_lib_selected"));
        final ListView songs = (ListView) Robolectric.buildActivity(MusicDetailPage.class, open).setup().get()
                .findViewById(R.id.songYoutubeTopListView);
        // A header row above the three songs
        AppTestSupport.await(() -> songs.getAdapter().getCount() == 4);

        // The menu's subscribe row follows it; followed twice by mistake, it is listed once.
        albumMenu(1, R.id.addToSubscribeLayout);
        // Waited for because following completes after the click; the toasts are reset so the
        // second wait sees a new toast, not this one.
        AppTestSupport.await(() -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        albumMenu(1, R.id.addToSubscribeLayout);
        AppTestSupport.await(() -> "Followed".equals(ShadowToast.getTextOfLatestToast()));
        openRow(6);
        assertEquals("Followed albums", title());
        // Following twice still leaves a single entry.
        awaitNames("Mar Abierto");

        // The delete row of its menu unfollows it.
        more(0);
        // On the followed page the more button opens a popup menu, whose listener is called
        // directly with the delete item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.deleteMenu));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        awaitNames();

        // Another region lists its own albums; back to the first, they come from the store.
        AppTestSupport.pickRegion(main, 1);
        openRow(11);
        assertEquals("Albums in United Kingdom", title());
        awaitNames("Paper Boats", "Ember - Single");
        // With the server stopped, the albums read below can only come from the store.
        server.stop();
        AppTestSupport.pickRegion(main, 0);
        // Row 1 is opened in between so row 11 is opened anew rather than being the current page.
        openRow(1);
        openRow(11);
        // Compared once, without polling, right after the page has settled.
        assertEquals(Arrays.asList("Paper Boats", "Mar Abierto"), gridNames());
    }

    private static Song song(String id, String title) {
        // The category name is the album id 7200001, the album at grid position 1, so saved songs
        // belong to it.
        Song song = new Song(7);
        song.setSongId(id);
        song.setSongTitle(title);
        song.setCategoryName("7200001");
        return song;
    }

    @Test
    public void albumMenuPlaysQueuesOpensTheArtistAndAsksToSaveForOffline() throws Exception {
        // Stopped with one queued song, so queue changes below count from one entry at index 0.
        MusicPlaybackService.state = MusicPlaybackService.PlayerState.Stopped;
        PlaylistState.currentIndex = 0;
        PlaylistState.songList = new ArrayList<>(Arrays.asList(song("9200003", "Mar Abierto")));
        openRow(11);
        awaitNames("Paper Boats", "Mar Abierto");

        // The menu shows just the rows its listener acts on.
        more(0);
        // The menu rows are siblings under the shuffle row's parent; visible ids are collected in
        // layout order.
        ViewGroup rows = (ViewGroup) DialogHelper.songMenuDialog.findViewById(R.id.shuffleLayout).getParent();
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(rows.getChildAt(i).getId());
            }
        }
        assertEquals(Arrays.asList(R.id.addToSubscribeLayout, R.id.shuffleLayout, R.id.cachedLayout,
                R.id.addToPlayNextLayout, R.id.addToQueueLayout, R.id.gotoArtistLayout), shown);
        // An album not opened yet has no stored songs: the store brings them by the album id.
        DialogHelper.songMenuDialog.findViewById(R.id.addToQueueLayout).performClick();
        // From one to three: the album at position 0 brings two songs, appended after Mar Abierto.
        AppTestSupport.await(() -> PlaylistState.songList.size() == 3);
        assertEquals("Winter Road", PlaylistState.songList.get(1).getSongTitle());
        assertEquals("Paper Boats", PlaylistState.songList.get(2).getSongTitle());

        // The album's songs as its page stores them
        db.saveSongs(Arrays.asList(song("9200001", "Corazon de Verano"), song("9200002", "Luna Llena")));

        // Shuffle replaces the queue with the album's two saved songs and opens the player page.
        albumMenu(1, R.id.shuffleLayout);
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicPlayerPage.class.getName(), player.getComponent().getClassName());
        assertEquals(34, player.getIntExtra("type_lib", 0));
        assertEquals(2, PlaylistState.songList.size());
        // Play next inserts the two songs after index 0: 2 + 2 = 4, with Corazon de Verano at 1.
        albumMenu(1, R.id.addToPlayNextLayout);
        assertEquals(4, PlaylistState.songList.size());
        assertEquals("Corazon de Verano", PlaylistState.songList.get(1).getSongTitle());
        // Add to queue appends the two songs again: 4 + 2 = 6.
        albumMenu(1, R.id.addToQueueLayout);
        assertEquals(6, PlaylistState.songList.size());

        albumMenu(1, R.id.gotoArtistLayout);
        Intent artist = shadowOf(main).getNextStartedActivity();
        assertEquals(ArtistDetailPage.class.getName(), artist.getComponent().getClassName());
        // The artist page gets the artist id belonging to the album.
        assertEquals("5200001", artist.getStringExtra("value_lib_selected"));

        albumMenu(1, R.id.cachedLayout);
        // Only the dialog's title is checked; nothing is confirmed, so no download starts.
        assertEquals("Download album", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    private static OnlineAlbum followed(String id, String name, String date) {
        OnlineAlbum album = new OnlineAlbum();
        album.setAlbumId(id);
        album.setAlbumName(name);
        album.setDateAdded(date);
        return album;
    }

    @Test
    public void followedAlbumsAreOrderedByTheSavedSort() throws Exception {
        // The date strings 1, 3, 2 give the follow order Paper Boats, Ember - Single, Mar Abierto.
        db.insertAlbum(followed("7100001", "Paper Boats", "1"));
        db.insertAlbum(followed("7200001", "Mar Abierto", "3"));
        db.insertAlbum(followed("7100002", "Ember - Single", "2"));
        // 0: by name
        PreferenceStore.getInstance(main).setFavoriteAlbumSort(0);
        openRow(6);
        assertEquals(Arrays.asList("Ember - Single", "Mar Abierto", "Paper Boats"), gridNames());
        // any other: the latest followed first
        PreferenceStore.getInstance(main).setFavoriteAlbumSort(1);
        // Row 1 is opened first so row 6 reloads with the new sort.
        openRow(1);
        openRow(6);
        // Latest first by the stored dates 3, 2, 1.
        assertEquals(Arrays.asList("Mar Abierto", "Ember - Single", "Paper Boats"), gridNames());
    }
}
