/*
 * Tests that the main activity starts with the right drawer, first page and remote config, and
 * that the region menu saves a country used by a page title. They also check that a search result
 * plays in the panel, that back steps out of an opened playlist and then asks before exiting, that
 * opening a link does not end the screen, and that the countdown service ticks until it unbinds.
 * setUp starts only the server; each test calls start() itself to bind the countdown service and
 * bring the activity to visible. tearDown relies on start() having run.
 */
package ping.topmusic.tubeplayer.pagemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.fragment.PlaybackQueue;
import ping.topmusic.tubeplayer.fragment.VideoChartFragment;
import ping.topmusic.tubeplayer.model.SearchKeyword;
import ping.topmusic.tubeplayer.playback.MySerPro1;
import ping.topmusic.tubeplayer.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TopMusicTubeMainTest {
    private StubServer server;
    private ServiceController<MySerPro1> countdown;
    private ActivityController<TopMusicTubeMain> controller;
    private TopMusicTubeMain main;

    @Before
    public void setUp() throws Exception {
        // Only the server starts here; every test calls start() for the activity and service.
        server = AppTestSupport.startServer();
    }

    private void start() {
        countdown = AppTestSupport.bindCountdownService();
        controller = Robolectric.buildActivity(TopMusicTubeMain.class);
        main = controller.create().start().resume().visible().get();
    }

    @After
    public void tearDown() {
        // Assumes start() ran, because the controller and countdown fields are set only there.
        controller.pause().stop().destroy();
        countdown.destroy();
        server.stop();
    }

    private ListView drawer() {
        return (ListView) main.findViewById(R.id.listview_drawer);
    }

    private static String text(ListAdapter adapter, int position, int id) {
        // Builds a fresh row view and reads the text of the child with the given id, which must be
        // a TextView.
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    private static void click(AdapterView<?> list, int position) {
        // The position is passed as the id as well, so listeners reading the id see the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void startShowsDrawerFirstPageAndRemoteConfig() throws Exception {
        start();
        ListAdapter rows = drawer().getAdapter();
        // Fourteen rows, with section headers at 0 and 7; row 1, Playlists, is checked on start.
        assertEquals(14, rows.getCount());
        assertEquals("My Music", text(rows, 0, R.id.drawer_header_title));
        assertEquals("Playlists", text(rows, 1, R.id.drawer_entry_label));
        assertEquals("Explorer", text(rows, 7, R.id.drawer_header_title));
        assertEquals(1, drawer().getCheckedItemPosition());
        assertEquals("TubePlayer", main.titleView.getText().toString());
        assertSame(TopMusicTubeMain.myMusicPage, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));

        // The first page creates the default playlists and shows the user's one.
        final ListAdapter playlists = (ListAdapter) ((AdapterView<?>) main.findViewById(R.id.playlistGridView)).getAdapter();
        // Of the playlists the first page keeps, only the user's one appears in the grid.
        AppTestSupport.await(() -> playlists.getCount() == 1);
        // The remote config's "a2003" entry is applied.
        AppTestSupport.await(() -> "a2003".equals(TubeBaseActivity.currentItem.getKey()));
        assertEquals("stand-in-key", AppKeys.youtubeApiKey);
    }

    @Test
    public void regionMenuSavesCountryUsedByDrawerPageTitles() throws Exception {
        start();
        // Row 1 of the region dialog is the country saved as "GB", with YouTube support turned on.
        shadowOf(main).clickMenuItem(R.id.actionSelectNationTop);
        Dialog regions = ShadowDialog.getLatestDialog();
        ListView list = (ListView) regions.findViewById(R.id.regionListView);
        list.getAdapter().getView(1, null, list).performClick();

        assertEquals("GB", PreferenceStore.getInstance(main).getCountry().getCode());
        assertTrue(PreferenceStore.getInstance(main).getYoutubeSupport());
        assertEquals("Region saved", ShadowToast.getTextOfLatestToast());

        // Drawer row 9 opens the new-videos page, whose title uses the saved country's name.
        click(drawer(), 9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("New videos in United Kingdom", main.titleView.getText().toString());
        assertEquals(11, VideoChartFragment.requestType);
        assertSame(TopMusicTubeMain.newVideosPage, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        assertEquals(9, drawer().getCheckedItemPosition());
    }

    @Test
    public void searchResultPlaysInPanelAndBackMinimizesIt() throws Exception {
        start();
        main.searchView.setQuery("Northern", true);
        AppTestSupport.await(() -> main.searchResults.size() > 0);
        assertTrue(main.songListDialog.isShowing());
        // Submitting the query also stores it as a suggestion, found again by its prefix.
        assertEquals("Northern", AppDatabase.getInstance(main).getSuggestions("Nor").get(0).getValue());

        click((AdapterView<?>) main.songListDialog.findViewById(R.id.songOnlineVideoListView), 0);
        AppTestSupport.await(() -> main.findViewById(R.id.draggable_panel).getVisibility() == View.VISIBLE);
        // The panel plays the very object from the search results, not a copy.
        assertSame(main.searchResults.get(0), PlaybackQueue.currentTrack);
        assertFalse(main.songListDialog.isShowing());

        // With fullscreen set, back only leaves fullscreen.
        TopMusicTubeMain.isFullScreen = true;
        main.onBackPressed();
        assertFalse(TopMusicTubeMain.isFullScreen);
    }

    @Test
    public void backLeavesOpenedPlaylistThenAsksToExit() throws Exception {
        start();
        final AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.playlistGridView);
        AppTestSupport.await(() -> grid.getAdapter().getCount() == 1);
        Intent update = new Intent("ping.topmusic.tubeplayer.ACTION_UPDATE_PLAYLIST_SONG_PING_TOPMUSIC");
        // Receivers for the update action are counted before the playlist is opened, then compared
        // after returning.
        int receivers = shadowOf(main.getApplication()).getReceiversForIntent(update).size();
        click(grid, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Opening a playlist shows a fragment tagged "detail".
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("detail").isVisible());

        main.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(TopMusicTubeMain.myMusicPage, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        // The page's view is made again with its own update receiver, which replaces the old one.
        assertEquals(receivers, shadowOf(main.getApplication()).getReceiversForIntent(update).size());

        // On the first page, back shows a confirmation dialog and does not finish the activity.
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void linkNoAppOpensLeavesTheScreenUp() throws Exception {
        start();
        // With activity checking on, starting an activity that nothing resolves throws, so this
        // checks that openUrl copes without finishing the screen.
        shadowOf(main.getApplication()).checkActivities(true);
        main.openUrl("");
        assertFalse(main.isFinishing());
    }

    @Test
    public void countdownServiceTicksUntilItIsStopped() throws Exception {
        start();
        // The remote config sets the period; the countdown starts once the activity is bound.
        AppTestSupport.await(() -> "a2003".equals(TubeBaseActivity.currentItem.getKey()));
        // The counter is static and other tests tick it too: from 3 a tick would reset it.
        TopMusicTubeMain.playbackCounter = 0;
        // The service counts 2, 1, 0, -1 at a 2-unit interval, so the test ends after a few ticks.
        MySerPro1.countdown = 2;
        AppSettings.tickInterval = 2;
        AppSettings.sessionTimeout = 0;
        AppSettings.cacheMaxAge = 20;
        // Set false so the assertion below shows that a tick turned it back on.
        AppSettings.showThumbnails = false;
        try {
            countdown.create();
            // Ticks 1, 0, -1: 0 counts a playback tick, -1 unbinds and stops the service.
            AppTestSupport.await(() -> !main.isBound);
            // Only the tick at 0 adds to the counter, so it goes from 0 to 1.
            assertEquals(1, TopMusicTubeMain.playbackCounter);
            assertTrue(AppSettings.showThumbnails);
            assertEquals(MySerPro1.class.getName(),
                    shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        } finally {
            // Restored even on failure, so later tests see these settings at their usual values.
            AppSettings.tickInterval = 60;
            AppSettings.sessionTimeout = 1000;
        }
    }
}
