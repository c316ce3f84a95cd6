/*
 * Drives the caching jobs of the Trending page end to end. setUp starts the local StubServer,
 * binds the countdown service and opens the main activity, then taps drawer row 10 and waits until
 * the page's list has loaded. A test asks the page to cache a playlist, an artist, an album, a
 * group or one song, confirms the dialog, and then calls finishLoop, which steps the main-looper
 * clock until the queue loop ends. runCacheServices then runs every MusicDownloadService start
 * that was queued and reads the cached titles back from OnlineSongDao. Meanwhile a data set
 * observer on the list counts refreshes. AppSettings.adFreeMode is read throughout as the flag
 * that is true while the loop runs.
 */
package ping.topmusic.tubeplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.database.dao.OnlineSongDao;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.model.OnlineAlbum;
import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.pagemain.ApiUrls;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.pagemain.AppTestSupport;
import ping.topmusic.tubeplayer.pagemain.TopMusicTubeMain;
import ping.topmusic.tubeplayer.playback.MySerPro1;
import ping.topmusic.tubeplayer.playlists.TrendingFragment;
import ping.topmusic.tubeplayer.stub.StubServer;
import ping.topmusic.tubeplayer.ui.TopSongsDialog;
import ping.topmusic.tubeplayer.utilbase.cache.MusicDownloadService;
import ping.topmusic.tubeplayer.utilbase.cache.StoragePaths;

/**
 * The caching jobs on the main screen's Trending page (a MediaListFragment with a cache receiver):
 * the queue loop looks each song up on the stand-in server and hands it to MusicDownloadService,
 * which is run here as the system would run a started service.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheJobsTest {
    private StubServer server;
    private ServiceController<MySerPro1> countdown;
    private ActivityController<TopMusicTubeMain> controller;
    private MediaListFragment page;
    private Application app;
    /**
     * Counts onChanged calls on the song list's adapter; the observer is registered after the
     * first load, so only later refreshes are counted.
     */
    private int refreshed;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // Static state is reset before the activity is built: the loop flag is cleared, the shared
        // song list emptied, any confirm dialog closed, and a new TrendingFragment put in the
        // static slot that is read back as page after the drawer tap.
        AppSettings.adFreeMode = false;
        PlaylistState.songList = new ArrayList<>();
        DialogHelper.dismissConfirmDialog();
        TopMusicTubeMain.trendingPage = TrendingFragment.newInstance(20);
        countdown = AppTestSupport.bindCountdownService();
        controller = Robolectric.buildActivity(TopMusicTubeMain.class).create().start().resume().visible();
        ListView drawer = (ListView) controller.get().findViewById(R.id.listview_drawer);
        // Clicks drawer position and id 10 with a freshly made row view; idling the looper then
        // runs whatever that click posted.
        drawer.performItemClick(drawer.getAdapter().getView(10, null, drawer), 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        page = TopMusicTubeMain.trendingPage;
        final ListView list = (ListView) controller.get().findViewById(R.id.songYoutubeTopListView);
        // Tests start only once the list has more than one row, so the page holds its data first.
        AppTestSupport.await(() -> list.getAdapter().getCount() > 1);
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed++;
            }
        });
    }

    @After
    public void tearDown() {
        // Tears down in the reverse order of setUp: activity, then countdown service, then server.
        controller.pause().stop().destroy();
        countdown.destroy();
        server.stop();
    }

    private static Song song(String id, String title, String artist) {
        Song song = new Song(0);
        song.setSongId(id);
        song.setSongTitle(title);
        song.setArtist(artist);
        // Category 7100001 is the same value the album test passes as album id and the group test
        // passes to promptPendingGroup.
        song.setCategoryName("7100001");
        return song;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Lets the loop's steps (on the clock) and its lookups (on the stand-in) run to the loop's end. */
    private static void finishLoop() throws Exception {
        // Waits first for the loop to start (flag true), then keeps moving the clock ahead 500 ms
        // at a time, so the loop's scheduled steps fire, until the flag drops.
        AppTestSupport.await(() -> AppSettings.adFreeMode);
        AppTestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return !AppSettings.adFreeMode;
        });
    }

    /**
     * Runs each MusicDownloadService start the app asked for, one after another as the loop's
     * pace would, and returns the cached list's titles.
     */
    private ArrayList<String> runCacheServices() throws Exception {
        // getNextStartedService removes one queued start at a time; starts for other services are
        // taken and ignored.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (MusicDownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                // Each start is created and run with start id 1, then the loop waits for exactly
                // one more update-cache broadcast, so the next download begins only after the
                // previous one has reported; with two songs the count goes 0 to 1, then 1 to 2.
                final int updates = cacheUpdates();
                Robolectric.buildService(MusicDownloadService.class, intent).create().startCommand(0, 1);
                AppTestSupport.await(() -> cacheUpdates() == updates + 1);
            }
        }
        ArrayList<String> titles = new ArrayList<>();
        for (Song song : new OnlineSongDao(app).getCachedSongs()) {
            titles.add(song.getSongTitle());
        }
        // Sorting makes the assertions independent of the order in which songs were cached.
        Collections.sort(titles);
        return titles;
    }

    private int cacheUpdates() {
        int count = 0;
        // Counts update-cache broadcasts in a copy of all broadcasts sent so far; the total only
        // grows, so callers compare it with an earlier count.
        for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            count += "ping.topmusic.tubeplayer.ACTION_UPDATE_CACHE_PING_TOPMUSIC".equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void playlistSongsAreLookedUpOneByOneCachedAndTheListRefreshed() throws Exception {
        AppDatabase db = AppDatabase.getInstance(app);
        Playlist playlist = new Playlist("p1", "Road trip", 0, 0, 0, "");
        db.insertPlaylist(playlist);
        List<Song> songs = Arrays.asList(song("1", "Winter Road", "Northern Lights Band"),
                song("2", "Luna Llena", "Maria Sol"));
        db.insertSongs(songs);
        db.addSongsToPlaylist(songs, playlist);

        page.confirmDownloadPlaylist(playlist);
        confirm();
        finishLoop();
        assertTrue(ShadowToast.showedToast("Downloading Winter Road"));
        assertTrue(ShadowToast.showedToast("Downloads finished"));

        // Both playlist songs end up cached, one service run each.
        assertEquals(Arrays.asList("Luna Llena", "Winter Road"), runCacheServices());
        Song cached = new OnlineSongDao(app).getSongById("1");
        // The cached uri is the music cache path plus "/", the title and ".mp3", here ".../Winter
        // Road.mp3".
        assertEquals(StoragePaths.getMusicCachePath() + "/Winter Road.mp3", cached.getUri());
        // The page's cache receiver refreshes its list for each cached song.
        AppTestSupport.await(() -> refreshed == 2);
    }

    @Test
    public void artistSongsFromTheStoreAreCachedOnceThenFoundCached() throws Exception {
        YoutubeArtist artist = new YoutubeArtist();
        artist.setArtistId("5200001");
        page.confirmDownloadArtist(artist);
        confirm();
        finishLoop();
        // Artist 5200001 gives three songs, and all three are cached.
        assertEquals(Arrays.asList("Corazon de Verano", "Luna Llena", "Mar Abierto"), runCacheServices());

        // Asked again: the stored songs are marked cached, so no loop starts.
        page.confirmDownloadArtist(artist);
        confirm();
        // No loop starts, and the service runs still leave exactly the three cached songs.
        assertFalse(AppSettings.adFreeMode);
        assertEquals(3, runCacheServices().size());
    }

    @Test
    public void askingAgainWhileTheAlbumLoopRunsStopsIt() throws Exception {
        AppDatabase.getInstance(app).saveSongs(Arrays.asList(song("9100001", "Winter Road", "Northern Lights Band"),
                song("9100002", "Paper Boats", "Northern Lights Band")));
        OnlineAlbum album = new OnlineAlbum();
        album.setAlbumId("7100001");
        page.confirmDownloadAlbum(album);
        confirm();
        shadowOf(Looper.getMainLooper()).idle();
        // One idle starts the loop, and moving the clock by bufferMillis lets its first step run
        // before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppSettings.bufferMillis));
        AppTestSupport.await(() -> ShadowToast.showedToast("Downloading Paper Boats"));

        page.confirmDownloadAlbum(album);
        // The second request stops the running loop without a confirm dialog, so the flag is
        // already false here.
        assertFalse(AppSettings.adFreeMode);
        // Ten more seconds of clock bring no toast for the other song, and only Paper Boats
        // reaches the cache.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(ShadowToast.showedToast("Downloading Winter Road"));
        assertEquals(Arrays.asList("Paper Boats"), runCacheServices());
    }

    @Test
    public void groupPromptCachesTheGroupItNames() throws Exception {
        AppDatabase.getInstance(app).saveSongs(Arrays.asList(song("9100001", "Winter Road", "Northern Lights Band")));
        // The group name matches the category of the one saved song, so exactly that song is
        // cached.
        page.promptPendingGroup("7100001");
        confirm();
        finishLoop();
        assertEquals(Arrays.asList("Winter Road"), runCacheServices());
    }

    @Test
    public void cachedSongIsNotQueuedAgainFailedLookupEndsLoopAndDeleteRemovesFile() throws Exception {
        Song winter = song("1", "Winter Road", "Northern Lights Band");
        page.downloadSong(winter);
        finishLoop();
        assertEquals(Arrays.asList("Winter Road"), runCacheServices());
        // After a successful lookup the song's year reads 1; a failed lookup leaves it at 0, as
        // the Luna Llena check shows.
        assertEquals(1, winter.getYear());

        // A cached song opens its related songs instead of being queued again.
        page.downloadSong(winter);
        assertFalse(AppSettings.adFreeMode);
        assertTrue(ShadowDialog.getLatestDialog() instanceof TopSongsDialog);

        // Without the server the lookup fails: the loop goes past the song and ends.
        ApiUrls.baseUrl = "http://127.0.0.1:1";
        Song luna = song("2", "Luna Llena", "Maria Sol");
        page.downloadSong(luna);
        finishLoop();
        // The count stays at one: the song whose lookup failed was never handed to the download
        // service.
        assertEquals(1, runCacheServices().size());
        assertEquals(0, luna.getYear());

        File file = new File(winter.getUri());
        // A real file is created at the cached uri, so the delete has a file to remove.
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        page.deleteSongFromLibrary(winter);
        assertFalse(file.exists());
        assertTrue(ShadowToast.showedToast("File deleted"));
        // Two list refreshes are expected by the end of this test.
        AppTestSupport.await(() -> refreshed == 2);
    }

    @Test
    public void autoCacheSettingComesFromPreferencesAndMenuTurnsItOff() {
        // The setting starts on, as read from preferences, and clicking the auto-cache menu item
        // turns it off.
        assertTrue(AppSettings.autoCacheSongs);
        shadowOf(controller.get()).clickMenuItem(R.id.actionAutoCachePlaying);
        assertFalse(AppSettings.autoCacheSongs);
    }
}
