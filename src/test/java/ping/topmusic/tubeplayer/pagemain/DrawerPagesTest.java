/*
 * Opens TopMusicTubeMain with the country set to the United Kingdom and drives its drawer. Each
 * online row is opened by position, its title is checked, and its list is awaited until the
 * StubServer's items arrive. Static page fields of TopMusicTubeMain are replaced with fresh
 * fragment instances before the rows are opened. Lists with id songYoutubeLoadMoreListView hold no
 * header row, while songYoutubeTopListView lists have one at position 0, which is why titles reads
 * from position 1. Playing is judged by the draggable panel becoming visible and by PlaybackQueue
 * holding the tapped track and the whole list.
 */
package ping.topmusic.tubeplayer.pagemain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.fragment.PlaybackQueue;
import ping.topmusic.tubeplayer.model.Country;
import ping.topmusic.tubeplayer.playback.MySerPro1;
import ping.topmusic.tubeplayer.playlists.NewMusicFragment;
import ping.topmusic.tubeplayer.playlists.NewVideosFragment;
import ping.topmusic.tubeplayer.playlists.RegionVideosFragment;
import ping.topmusic.tubeplayer.playlists.TopVideosFragment;
import ping.topmusic.tubeplayer.stub.StubServer;

/**
 * The drawer's online pages, run from TopMusicTubeMain against the stand-in server: each lists its
 * items for the chosen region, and a tapped item plays from that list.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {
    private StubServer server;
    private ServiceController<MySerPro1> countdown;
    private ActivityController<TopMusicTubeMain> controller;
    private TopMusicTubeMain main;

    @Before
    public void setUp() throws Exception {
        // The server must be running and the singletons cleared before the service and activity
        // exist, since both are set up against this test's application.
        server = AppTestSupport.startServer();
        // Registered before the activity is built, so the activity's binding finds the binder.
        countdown = AppTestSupport.bindCountdownService();
        controller = Robolectric.buildActivity(TopMusicTubeMain.class);
        main = controller.create().start().resume().visible().get();
        // The country is stored after the activity is up. The drawer titles later read "United
        // Kingdom", so the pages opened afterwards pick it up from PreferenceStore.
        PreferenceStore.getInstance(main).setCountry(new Country("GB", "United Kingdom", "English", "gb", true));
    }

    @After
    public void tearDown() {
        // Teardown runs in the reverse order of setup: first the activity, then the service it is
        // bound to, then the server.
        controller.pause().stop().destroy();
        countdown.destroy();
        server.stop();
    }

    private ListView openRow(int row, String title, int listId) throws Exception {
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer);
        // The row's view comes from the drawer's adapter, so the item click carries a real view,
        // and both position and id are the row number. The idle that follows runs the page change
        // and title update the click posted.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, main.titleView.getText().toString());
        final ListView list = (ListView) main.findViewById(listId);
        // The adapter may still be null when the row opens, so the wait checks for it before
        // counting rows.
        AppTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String title(ListView list, int position) {
        // getView builds a fresh row for the position, and the title is read from its
        // titleYoutubeTxt view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.titleYoutubeTxt)).getText().toString();
    }

    private void tapAndAwaitPlaying(ListView list, int position, String videoId) throws Exception {
        // A null view is passed because the item click handler is expected to use only the
        // position.
        list.performItemClick(null, position, position);
        AppTestSupport.await(() -> main.findViewById(R.id.draggable_panel).getVisibility() == View.VISIBLE);
        // The tapped track's getAlbumId carries the video id. The queue holds every row of the
        // list, so its size equals the adapter count.
        assertEquals(videoId, PlaybackQueue.currentTrack.getAlbumId());
        assertEquals(list.getAdapter().getCount(), PlaybackQueue.trackQueue.size());
    }

    @Test
    public void topAndNewVideosListTheRegionsChartAndNewestAndPlayATappedOne() throws Exception {
        // Fresh instances for rows 8 and 9, replacing whatever a previous test left in the static
        // fields.
        TopMusicTubeMain.topVideosPage = TopVideosFragment.newInstance(13);
        TopMusicTubeMain.newVideosPage = NewVideosFragment.newInstance(11);
        // The region's music videos, most viewed first
        ListView top = openRow(8, "Top videos in United Kingdom", R.id.songYoutubeLoadMoreListView);
        // Three videos and no header row: position 0 is the first title and position 2 the last.
        assertEquals(3, top.getAdapter().getCount());
        assertEquals("Northern Lights Band - Winter Road (Official Music Video)", title(top, 0));
        assertEquals("Northern Lights Band - Ember (Official Music Video)", title(top, 2));

        // The same region's music videos, newest first
        ListView newest = openRow(9, "New videos in United Kingdom", R.id.songYoutubeLoadMoreListView);
        assertEquals(3, newest.getAdapter().getCount());
        assertEquals("Northern Lights Band - Ember (Official Music Video)", title(newest, 0));
        // Position 1 of the newest list is its second video, whose id is vidNL000002.
        tapAndAwaitPlaying(newest, 1, "vidNL000002");
    }

    /** The titles below the header row, once the list holds that many. */
    private static List<String> titles(final ListView list, final int count) throws Exception {
        // The header row adds one, so two songs mean an adapter count of 3. Titles are then read
        // from positions 1 through count.
        AppTestSupport.await(() -> list.getAdapter().getCount() == count + 1);
        List<String> titles = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            titles.add(title(list, i));
        }
        return titles;
    }

    @Test
    public void newMusicAndRegionVideosListTheChosenRegionsItemsAndPlayATappedOne() throws Exception {
        // Rows 12 and 13 get fresh pages, as in the other test.
        TopMusicTubeMain.newMusicPage = NewMusicFragment.newInstance(25);
        TopMusicTubeMain.regionVideosPage = RegionVideosFragment.newInstance();
        // The region's new music playlist, then the songs of the region's store
        assertEquals(Arrays.asList("Northern Lights Band - Ember (Official Music Video)", "Northern Lights Band - Paper Boats (Live)"),
                titles(openRow(12, "New music in United Kingdom", R.id.songYoutubeTopListView), 2));
        assertEquals(Arrays.asList("Winter Road", "Paper Boats", "Ember"),
                titles(openRow(13, "Videos in United Kingdom", R.id.songYoutubeTopListView), 3));

        // Another region picked in the menu: both rows list its items; the playlist leaves out
        // what can't be watched there.
        AppTestSupport.pickRegion(main, 0);
        // Position 0 of the region dialog is the United States, as the titles show. The new-music
        // list now holds three songs where the United Kingdom had two.
        assertEquals(Arrays.asList("Maria Sol - Corazon de Verano (Official Music Video)", "Maria Sol - Mar Abierto (Official Music Video)",
                "Northern Lights Band - Paper Boats (Live)"), titles(openRow(12, "New music in United States", R.id.songYoutubeTopListView), 3));
        ListView songs = openRow(13, "Videos in United States", R.id.songYoutubeTopListView);
        assertEquals(Arrays.asList("Winter Road", "Paper Boats", "Corazon de Verano", "Luna Llena", "Mar Abierto"), titles(songs, 5));
        // Position 3 is the third song, "Corazon de Verano", because the header row takes position
        // 0.
        songs.performItemClick(null, 3, 3);
        AppTestSupport.await(() -> main.findViewById(R.id.draggable_panel).getVisibility() == View.VISIBLE);
        assertEquals("Corazon de Verano", PlaybackQueue.currentTrack.getTitle());

        // A region whose store holds nothing says so.
        AppTestSupport.pickRegion(main, 2);
        // Position 2 is Canada. openRow's wait is met by the header row alone, and the "No songs"
        // text shows once the empty result is in.
        openRow(12, "New music in Canada", R.id.songYoutubeTopListView);
        openRow(13, "Videos in Canada", R.id.songYoutubeTopListView);
        final TextView none = (TextView) main.findViewById(R.id.noSongTxt);
        AppTestSupport.await(() -> "No songs".equals(none.getText().toString()) && none.getVisibility() == View.VISIBLE);
    }
}
