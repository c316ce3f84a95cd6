/*
 * Tests that drive the main activity through search, the results dialog, the draggable video panel
 * with its playback queue, and the popup menu on each result. Each test starts the server, clears
 * the static PlaybackQueue fields and TopMusicTubeMain.isFullScreen, binds the countdown service
 * and brings the activity up to visible. Teardown undoes the same steps in reverse order. Some
 * helpers read private fields by reflection: the YouTubeFragment's player, that player's videoId
 * and the panel's topFragmentHeight. Asynchronous loads are awaited with AppTestSupport.await,
 * main-looper work with idle(), and AsyncTask pool work with settle().
 */
package ping.topmusic.tubeplayer.pagemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.github.pedrovgs.DraggablePanel;
import com.google.android.youtube.player.YouTubePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.database.dao.ArtistYoutubeDao;
import ping.topmusic.tubeplayer.dialogs.MediaManager;
import ping.topmusic.tubeplayer.fragment.PlaybackQueue;
import ping.topmusic.tubeplayer.fragment.YouTubeFragment;
import ping.topmusic.tubeplayer.library.PlaybackState;
import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;
import ping.topmusic.tubeplayer.playback.MySerPro1;
import ping.topmusic.tubeplayer.stub.StubServer;
import ping.topmusic.tubeplayer.ui.CommentDialog;

/**
 * The search box, the results dialog, the video panel with its queue and the results' "more" menu,
 * from the main screen against the stand-in server and player.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchVideoJobsTest {
    /**
     * Created fresh in setUp for every test and released in tearDown in the reverse order.
     */
    private StubServer server;
    private ServiceController<MySerPro1> countdown;
    private ActivityController<TopMusicTubeMain> controller;
    private TopMusicTubeMain main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The queue lives in static fields, so without this reset the tracks, index and position
        // left by an earlier test would carry into this one.
        PlaybackQueue.trackQueue.clear();
        PlaybackQueue.currentTrack = null;
        PlaybackQueue.currentIndex = 0;
        PlaybackQueue.currentPosition = 0;
        // Also static, and panel tests flip it, so each test starts from the non-fullscreen state.
        TopMusicTubeMain.isFullScreen = false;
        countdown = AppTestSupport.bindCountdownService();
        // Runs the full create, start, resume, visible sequence so views are attached and laid out
        // before any test touches them.
        controller = Robolectric.buildActivity(TopMusicTubeMain.class).create().start().resume().visible();
        main = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is torn down before the service and server it depends on.
        controller.pause().stop().destroy();
        countdown.destroy();
        server.stop();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the background tasks (AsyncTask), which share the database with the test. */
    private static void settle() throws Exception {
        // Checking only active threads could pass while a task sits queued and not yet picked up,
        // so the queue must be empty as well.
        final ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppTestSupport.await(() -> background.getActiveCount() == 0 && background.getQueue().isEmpty());
    }

    private static void click(AdapterView<?> list, int position) {
        // The row view is built fresh from the adapter, and the position is also passed as the id,
        // so a listener reading the id sees the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** "music" finds 7 videos: the first 5, then the rest once the list is scrolled to its end. */
    private ListView searchMusic() throws Exception {
        // Passing true submits the query, which opens the results dialog and starts the first page
        // load.
        main.searchView.setQuery("music", true);
        AppTestSupport.await(() -> main.searchResults.size() == 5);
        ListView list = (ListView) main.songListDialog.findViewById(R.id.songOnlineVideoListView);
        // A finger drag from y=300 to y=100 over 60 ms scrolls the list to its end, which triggers
        // the second page and takes the results from 5 to 7.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 50, 100, 0));
        AppTestSupport.await(() -> main.searchResults.size() == 7);
        return list;
    }

    private YouTubePlayer player() throws Exception {
        // Returns the first YouTubeFragment's player, or null while no such fragment exists yet,
        // which is why callers await player() != null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof YouTubeFragment) {
                Field field = YouTubeFragment.class.getDeclaredField("youTubePlayer");
                field.setAccessible(true);
                return (YouTubePlayer) field.get(f);
            }
        }
        return null;
    }

    /** The video the stand-in player has loaded. */
    private String playingVideo() throws Exception {
        Object player = player();
        // Reads the field from the player's runtime class, so that class must declare a videoId
        // field.
        Field field = player.getClass().getDeclaredField("videoId");
        field.setAccessible(true);
        return (String) field.get(player);
    }

    private String lastExtra(String action, String key) {
        String value = null;
        // Every matching broadcast overwrites value, so the extra of the latest one is returned;
        // if none matches, the result is null.
        for (Intent intent : shadowOf(main.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                value = intent.getStringExtra(key);
            }
        }
        return value;
    }

    private PopupMenu moreMenu(ListView results, int position) {
        // Clicks the moreFunctionLayout of a freshly built row; the shadow then returns the popup
        // that this click just showed.
        results.getAdapter().getView(position, null, results).findViewById(R.id.moreFunctionLayout).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void pick(PopupMenu menu, int id) {
        // Calls the menu's click listener directly with the item found by id, instead of going
        // through a menu view.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
    }

    @Test
    public void searchBoxSuggestsStoredKeywordsAndIgnoresAnEmptyQuery() throws Exception {
        // An empty submitted query must not even create the results dialog.
        main.searchView.setQuery("", true);
        assertNull(main.songListDialog);

        searchMusic();
        assertTrue(main.songListDialog.isShowing());
        // "musical" has no results, so the dialog shows its no-result text instead of rows.
        main.searchView.setQuery("musical", true);
        AppTestSupport.await(() -> main.songListDialog.findViewById(R.id.noResultTxt).getVisibility() == View.VISIBLE);

        // Not submitted, so it only filters suggestions, and both stored keywords, "music" and
        // "musical", match "MUS"; column 1 of a suggestion row holds the keyword.
        main.searchView.setQuery("MUS", false);
        assertEquals(2, main.suggestionAdapter.getCount());
        Cursor row = (Cursor) main.suggestionAdapter.getItem(0);
        assertEquals("music", row.getString(1));
        // Picking a suggestion sets the static search query and runs the search again, so the
        // first page of 5 reloads.
        main.suggestionListener.onSuggestionClick(0);
        assertEquals("music", TubeBaseActivity.searchQuery);
        AppTestSupport.await(() -> main.searchResults.size() == 5);
    }

    @Test
    public void resultPlaysInThePanelAndTheQueueMovesOn() throws Exception {
        ListView results = searchMusic();
        // A copy, so later changes to searchResults cannot shift the indexes used below.
        final ArrayList<TrackInfo> found = new ArrayList<>(main.searchResults);
        click(results, 2);
        // Waits until the player exists and has loaded the third result's video id.
        AppTestSupport.await(() -> player() != null && found.get(2).getAlbumId().equals(playingVideo()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.draggable_panel).getVisibility());
        ListView queue = null;
        // The queue's list is the first child of the PlaybackQueue fragment's root view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlaybackQueue) {
                queue = (ListView) ((ViewGroup) f.getView()).getChildAt(0);
            }
        }
        // The queue holds every result found, both pages.
        assertEquals(7, queue.getAdapter().getCount());
        // Its rows are drawn on the panel's own background, not over the page behind it.
        assertEquals(PixelFormat.OPAQUE, queue.getBackground().getOpacity());

        // A row of the queue panel plays that track; the end of a video plays the next one.
        click(queue, 0);
        idle();
        assertEquals(found.get(0).getAlbumId(), playingVideo());
        assertTrue(PlaybackState.isPlaying);
        // Pausing the player leaves this static player state; the test only compares against the
        // MediaManager constant.
        player().pause();
        assertEquals(MediaManager.SORT_ALBUM, YouTubeFragment.playerState);
        player().play();
        // Moving the main looper's clock three minutes lets the playing video end; the queue then
        // advances from index 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        idle();
        assertEquals(1, PlaybackQueue.currentIndex);
        assertEquals(found.get(1).getAlbumId(), playingVideo());
        // The video that ended is kept in the history, written in the background.
        settle();
        // Exactly one history row, the track that ended, written by a pool task, which is why
        // settle() ran first.
        List<TrackInfo> history = AppDatabase.getInstance(main).getAllTracks();
        assertEquals(1, history.size());
        assertEquals(found.get(0).getAlbumId(), history.get(0).getAlbumId());
    }

    @Test
    public void panelMinimizesMaximizesGoesFullScreenAndCloses() throws Exception {
        click(searchMusic(), 0);
        AppTestSupport.await(() -> player() != null && PlaybackState.isPlaying);
        DraggablePanel panel = (DraggablePanel) main.findViewById(R.id.draggable_panel);
        // The action and the extra key of the broadcast the panel sends on every drag state
        // change.
        String drag = "ping.topmusic.tubeplayer.ACTION_VIEW_DRAG_PLAY_TUBE_PING_TOPMUSIC";
        String dragValue = "ping.topmusic.tubeplayer.VALUE_VIEW_DRAG_PLAY_TUBE_PING_TOPMUSIC";
        // Minimize clears isFullScreen and broadcasts the minimize value; maximize sets it and
        // broadcasts the maximize value.
        panel.minimize();
        assertFalse(TopMusicTubeMain.isFullScreen);
        assertEquals("ping.topmusic.tubeplayer.DATA_VIEW_MINIMIZE_PING_TOPMUSIC", lastExtra(drag, dragValue));
        panel.maximize();
        assertTrue(TopMusicTubeMain.isFullScreen);
        assertEquals("ping.topmusic.tubeplayer.DATA_VIEW_MAXIMIZE_PING_TOPMUSIC", lastExtra(drag, dragValue));

        // The panel keeps its top part's height in a private field, so the test reads it by
        // reflection.
        Field height = DraggablePanel.class.getDeclaredField("topFragmentHeight");
        height.setAccessible(true);
        player().setFullscreen(true);
        idle();
        // In fullscreen the top part takes the whole display height.
        assertEquals(main.getWindowManager().getDefaultDisplay().getHeight(), height.get(panel));
        player().setFullscreen(false);
        idle();
        // Leaving fullscreen restores 200 dp in pixels: density 1.0 gives 200, density 2.0 gives
        // 400.
        assertEquals((int) (200 * main.getResources().getDisplayMetrics().density), height.get(panel));

        // Swiping the minimized panel away stops the video.
        panel.minimize();
        // The panel is minimized first, then swiped off to the left.
        panel.closeToLeft();
        idle();
        assertFalse(PlaybackState.isPlaying);
        assertEquals(MediaManager.SORT_ALBUM, YouTubeFragment.playerState);
    }

    @Test
    public void moreMenuAddsResultsToANewPlaylist() throws Exception {
        ListView results = searchMusic();
        // A search result's menu offers following and comments but hides delete.
        PopupMenu menu = moreMenu(results, 0);
        Menu items = menu.getMenu();
        assertTrue(items.findItem(R.id.addToFollowingMenu).isVisible());
        assertTrue(items.findItem(R.id.viewComment).isVisible());
        assertFalse(items.findItem(R.id.deleteSongMenu).isVisible());

        // New playlist from the add-to-playlist dialog, then the track is added to it.
        pick(menu, R.id.addToPlaylistMenu);
        // The add-to-playlist dialog may appear only after its list loads, so the test waits for
        // its new-playlist row.
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.addNewPlaylistLayout) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.addNewPlaylistLayout).performClick();
        // Clicking the new-playlist row opened a further dialog, which is now the latest one.
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.namePlaylistTxt)).setText("Road videos");
        create.findViewById(R.id.savePlaylistBtn).performClick();
        // Saving closes the name dialog and returns to a dialog with the playlist list.
        AppTestSupport.await(() -> !create.isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.songListView) != null);
        // Two playlists: one that already existed, and the new one at index 1.
        final List<Playlist> videoLists = AppDatabase.getInstance(main).getPlaylists(5);
        assertEquals(2, videoLists.size());
        assertEquals("Road videos", videoLists.get(1).getName());
        // Row 1 is the new playlist, so result 0 is added to it.
        click((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.songListView), 1);
        // Result 3 goes through the same dialog into the same playlist.
        pick(moreMenu(results, 3), R.id.addToPlaylistMenu);
        AppTestSupport.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.songListView) != null);
        click((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.songListView), 1);
        List<TrackInfo> stored = AppDatabase.getInstance(main).getPlaylistTracks(videoLists.get(1).getId());
        // Tracks are listed in the order they were added, so result 3 comes second.
        assertEquals(2, stored.size());
        assertEquals(main.searchResults.get(3).getAlbumId(), stored.get(1).getAlbumId());
    }

    @Test
    public void moreMenuFavouritesFollowsArtistsAndShowsComments() throws Exception {
        ListView results = searchMusic();
        pick(moreMenu(results, 0), R.id.addToFavoriteMenu);
        pick(moreMenu(results, 3), R.id.addToFavoriteMenu);
        // Both results tapped as favourites are stored as marked songs.
        List<Song> favourites = AppDatabase.getInstance(main).getMarkedSongs(1);
        assertEquals(2, favourites.size());

        // Each follow fetches its artist on a pool thread: the second starts once the first is
        // stored, so the list's newest-first order is known.
        pick(moreMenu(results, 0), R.id.addToFollowingMenu);
        AppTestSupport.await(() -> new ArtistYoutubeDao(main).findAllByType(0).size() == 1);
        pick(moreMenu(results, 3), R.id.addToFollowingMenu);
        AppTestSupport.await(() -> new ArtistYoutubeDao(main).findAllByType(0).size() == 2);
        List<YoutubeArtist> artists = new ArtistYoutubeDao(main).findAllByType(0);
        // Newest first: the artist of result 3, followed second, comes before the artist of result
        // 0.
        assertEquals("Maria Sol", artists.get(0).getName());
        assertEquals("Northern Lights Band", artists.get(1).getName());

        pick(moreMenu(results, 0), R.id.viewComment);
        final Dialog comments = ShadowDialog.getLatestDialog();
        assertTrue(comments instanceof CommentDialog);
        final ListView list = (ListView) comments.findViewById(R.id.commentListView);
        // Header rows are subtracted so that only the comment rows are counted.
        AppTestSupport.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 3);
    }
}
