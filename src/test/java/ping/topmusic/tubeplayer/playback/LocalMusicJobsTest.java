/*
 * Tests device music from the scan through playback: the MediaStore scan and its refresh, genres
 * and deletes, the player screen, the now-playing bar, notification buttons, audio focus and
 * shuffle. MediaRows answers MediaStore queries from static lists, and ShadowMediaPlayer is given
 * each song's length. Because the service is built directly, deliver() hands it the intents the
 * app started, looping until none remain. ActionOnlyServices lets action-only service intents
 * through. The static PlaylistState and MusicPlaybackService fields are reset before each test,
 * and the main screen is built only by tests that need it.
 */
package ping.topmusic.tubeplayer.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.dialogs.DialogHelper;
import ping.topmusic.tubeplayer.dialogs.MediaManager;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.fragment.PlaylistState;
import ping.topmusic.tubeplayer.model.Channel;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.pagemain.AppTestSupport;
import ping.topmusic.tubeplayer.pagemain.MusicPlayerPage;
import ping.topmusic.tubeplayer.pagemain.TopMusicTubeMain;
import ping.topmusic.tubeplayer.playlists.ChartFragment;
import ping.topmusic.tubeplayer.stub.StubServer;

/** Device music: the scan, the playback service and the player screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalMusicJobsTest.ActionOnlyServices.class)
public class LocalMusicJobsTest {
    /**
     * Command intents are this prefix plus a name; "PLAY" gives the action ending in
     * "action.PLAY".
     */
    private static final String ACTION = "ping.topmusic.tubeplayer.musicplayer.action.";
    /**
     * The drawable ids the play button shows while playing and while paused, compared with the
     * resource each drawable was created from.
     */
    private static final int PAUSE_ICON = R.drawable.vbai36i5wzmi29g9thq6j7fiaq97mt2pyuoyj0i3x;
    private static final int PLAY_ICON = R.drawable.vuhodlhs_yqw172rn4h_zzt_azqc38a2lqs2sssug;
    private StubServer server;
    private Application app;
    private MusicPlaybackService service;
    private ServiceController<MySerPro1> countdown;
    private ActivityController<TopMusicTubeMain> controller;
    private TopMusicTubeMain main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // The queue, index and collapse flag are static, so they are reset before each test.
        PlaylistState.songList = new ArrayList<Song>();
        PlaylistState.currentIndex = 0;
        PlaylistState.isCollapsed = false;
        MusicPlaybackService.mediaPlayer = null;
        // The service is created before any screen, so its own PreferenceStore must read settings.
        MusicPlaybackService.state = MusicPlaybackService.PlayerState.Retrieving;
        service = Robolectric.buildService(MusicPlaybackService.class).create().get();
        AppTestSupport.await(() -> MusicPlaybackService.state == MusicPlaybackService.PlayerState.Stopped);
    }

    @After
    public void tearDown() {
        // Only tests that open the main screen set the controller and countdown fields.
        if (controller != null) {
            controller.pause().stop().destroy();
            countdown.destroy();
        }
        // The service was built only with create(), so its destroy step is called directly.
        service.onDestroy();
        server.stop();
    }

    /** Device songs (order 100) the shadow player knows, each one minute long. */
    private static void queue(String... titles) {
        // Even indexes get year 1 and odd ones year 0, so songs 0 and 2 count as having a known
        // stream.
        for (int i = 0; i < titles.length; i++) {
            Song song = new Song();
            song.setSongTitle(titles[i]);
            song.setArtist("Artist");
            song.setUri("/music/" + titles[i] + ".mp3");
            song.setOrder(100);
            song.setYear(i % 2 == 0 ? 1 : 0);
            // One minute long with no preparation delay, so prepare finishes at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getUri()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            PlaylistState.songList.add(song);
        }
    }

    /** Hands the intents the app started to the service, as the system would. */
    private void deliver() {
        // Idling first runs posted work that may start services; handling one intent can start
        // another, so the loop runs until no intent is left.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.onStartCommand(intent, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void command(String action) {
        // An intent with only an action, as the app's controls send, which the shadow below
        // allows.
        app.startService(new Intent(ACTION + action));
        deliver();
    }

    private static String title() {
        // The song the service is playing; it is null until something has played.
        return MusicPlaybackService.currentSong.getSongTitle();
    }

    /** Opens My Music's second row on the main screen and waits for its load. */
    private AdapterView<?> openDeviceSongs() throws Exception {
        // Only on the first call: MediaStore queries are routed to MediaRows, and the device-songs
        // page is replaced before the activity is created.
        if (main == null) {
            Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
            TopMusicTubeMain.deviceSongsPage = ChartFragment.newInstance(0);
            countdown = AppTestSupport.bindCountdownService();
            controller = Robolectric.buildActivity(TopMusicTubeMain.class).setup();
            main = controller.get();
        }
        // Drawer row 2 opens the device songs page; the progress dialog is cleared once its load
        // ends.
        openRow(2);
        AppTestSupport.await(() -> DialogHelper.progressDialog == null);
        return (AdapterView<?>) main.findViewById(R.id.playlistGridView);
    }

    private void openRow(int row) {
        ListView drawer = (ListView) main.findViewById(R.id.listview_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String row(AdapterView<?> grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.titleYoutubeTxt)).getText().toString();
    }

    /** The device's songs as MediaStore lists them: an audiobook, a row without a title and one without an album among them. */
    private static void deviceSongs(String... titles) {
        // Clears the rows, genres and members; memberCursors is cleared separately where a test
        // counts it.
        MediaRows.clear();
        for (int i = 0; i < titles.length; i++) {
            String path = "/music/" + titles[i] + ".mp3";
            // Ids start at 1, and every song is 60000 ms long.
            MediaRows.add(String.valueOf(i + 1), path, "Artist", "Album", "60000", titles[i]);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The audiobook, the blank title and the null album are rows the scan is expected to leave
        // out.
        MediaRows.add("8", "/music/book.mp3", "Reader", "Book", "900000", "Chapter 1");
        MediaRows.add("9", "/music/blank.mp3", "Nobody", "Album", "100000", " ");
        MediaRows.add("7", "/music/single.mp3", "Nobody", null, "100000", "Single");
        MediaRows.genre("11", "Audiobook", "/music/book.mp3");
    }

    @Test
    public void deviceSongsAreScannedOnFirstDisplayAndAgainOnRefresh() throws Exception {
        deviceSongs("Song A", "Song B");
        // Rock holds both songs, so Rock's member query later returns two rows.
        MediaRows.genre("10", "Rock", "/music/Song A.mp3", "/music/Song B.mp3");
        AdapterView<?> grid = openDeviceSongs();
        assertEquals(2, grid.getAdapter().getCount());
        // The audiobook and the rows without a title or an album are left out; durations become seconds.
        assertEquals("Song A", row(grid, 0));
        assertEquals("Song B", row(grid, 1));
        List<Song> songs = AppDatabase.getInstance(app).getAllSongs();
        // 60000 ms is stored as 60 seconds.
        assertEquals(60, songs.get(0).getTrackNumber());

        // Shown again, the page lists the library without a scan; its refresh scans again.
        MediaRows.add("3", "/music/c.mp3", "Cat", "Album", "120000", "Song C");
        openRow(1);
        grid = openDeviceSongs();
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(main).clickMenuItem(R.id.actionRefresh);
        AppTestSupport.await(() -> DialogHelper.progressDialog == null);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(app.getString(R.string.phktr154vuyli0o51y928joq8tce882fxb7jmq4n2), ShadowToast.getTextOfLatestToast());

        // Cleared so only the member cursors opened by getChannels are counted.
        MediaRows.memberCursors.clear();
        ArrayList<Channel> genres = MediaManager.getChannels(app);
        // Each genre's song cursor is closed once its songs are read.
        assertEquals(2, MediaRows.memberCursors.size());
        for (Cursor members : MediaRows.memberCursors) {
            assertTrue(members.isClosed());
        }
        // Audiobook was added first, so Rock comes second; its total time is 60 + 60 = 120
        // seconds.
        assertEquals("Rock", genres.get(1).getName());
        assertEquals(2, genres.get(1).getSongCount());
        assertEquals(120, genres.get(1).getTotalTime());
        // Each delete removes one provider row, matched on the column named before '=' in its
        // selection.
        assertEquals(1, MediaManager.deleteGenre(app, genres.get(0)));
        assertEquals(1, MediaManager.deleteSongFile(app, songs.get(1)));
        // Only Rock is left, and its member query now matches only the song whose media row
        // remains.
        genres = MediaManager.getChannels(app);
        assertEquals(1, genres.size());
        assertEquals(1, genres.get(0).getSongCount());
    }

    @Test
    public void aTappedDeviceSongPlaysInThePlayerScreenAndTheNowPlayingBar() throws Exception {
        deviceSongs("Alpha", "Bravo", "Charlie");
        // The audiobook and the row without a title are left out.
        AdapterView<?> grid = openDeviceSongs();
        // Three rows are listed.
        assertEquals(3, grid.getAdapter().getCount());
        // Cleared so the next started activity is the one the tap opens.
        shadowOf(app).clearNextStartedActivities();
        // Position 1 is Bravo; the view argument is null since only the position is used here.
        grid.performItemClick(null, 1, 1);
        // The service is stopped: the tap sets the queue and opens the player screen on the song.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicPlayerPage.class.getName(), intent.getComponent().getClassName());
        // The main screen is paused while the player screen comes to the front, and resumed later.
        controller.pause();
        MusicPlayerPage page = Robolectric.buildActivity(MusicPlayerPage.class, intent).setup().get();
        // Passes the play intent from the player screen to the service.
        deliver();
        assertEquals("Bravo", ((TextView) page.findViewById(R.id.nameSongTxt)).getText().toString());
        assertEquals(3, ((ListView) page.findViewById(R.id.songDragListView)).getAdapter().getCount());
        assertTrue(MusicPlaybackService.mediaPlayer.isPlaying());
        ImageButton play = (ImageButton) page.findViewById(R.id.playBtn);
        // While a song plays, the button shows the pause icon.
        assertEquals(PAUSE_ICON, shadowOf(play.getDrawable()).getCreatedFromResId());

        SeekBar bar = (SeekBar) page.findViewById(R.id.progressSeekBar);
        // The seek bar's range is the song length in milliseconds.
        assertEquals(60000, bar.getMax());
        // A user seek to 30000 ms moves the player there and shows 00:30.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, MusicPlaybackService.mediaPlayer.getCurrentPosition());
        assertEquals("00:30", ((TextView) page.findViewById(R.id.currentTimeTxt)).getText().toString());

        // While playing, the play button pauses.
        play.performClick();
        deliver();
        assertEquals(MusicPlaybackService.PlayerState.Paused, MusicPlaybackService.state);
        assertEquals(PLAY_ICON, shadowOf(play.getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.nextBtn).performClick();
        deliver();
        assertEquals("Charlie", ((TextView) page.findViewById(R.id.nameSongTxt)).getText().toString());
        assertTrue(MusicPlaybackService.mediaPlayer.isPlaying());
        // At the end of the song the complete status shows its length again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("01:00", ((TextView) page.findViewById(R.id.durationSongTxt)).getText().toString());

        // One tap on repeat gives this repeat mode in the store, and one on shuffle turns shuffle
        // on.
        page.findViewById(R.id.shuffleBtn).performClick();
        page.findViewById(R.id.repeatBtn).performClick();
        assertTrue(PreferenceStore.getInstance(app).getShuffle());
        assertEquals(MediaManager.MODE_GENRE, PreferenceStore.getInstance(app).getRepeat());

        // Collapse keeps the songs whose stream is known (year 1, as a cached song), then brings the rest back.
        PlaylistState.songList.get(0).setYear(1);
        PlaylistState.songList.get(2).setYear(1);
        shadowOf(page).clickMenuItem(R.id.actionCollapse);
        assertEquals(2, ((ListView) page.findViewById(R.id.songDragListView)).getAdapter().getCount());
        shadowOf(page).clickMenuItem(R.id.actionCollapse);
        assertEquals(3, ((ListView) page.findViewById(R.id.songDragListView)).getAdapter().getCount());

        // Back on the main screen, the now-playing bar names the song, resumes and pauses it.
        controller.resume();
        View nowPlaying = main.findViewById(R.id.nowplaying);
        assertEquals(View.VISIBLE, nowPlaying.getVisibility());
        assertEquals("Charlie", ((TextView) nowPlaying.findViewById(R.id.title)).getText().toString());
        // The bar's button toggles: the first tap resumes, the second pauses.
        nowPlaying.findViewById(R.id.playNowBtn).performClick();
        deliver();
        assertTrue(MusicPlaybackService.mediaPlayer.isPlaying());
        nowPlaying.findViewById(R.id.playNowBtn).performClick();
        deliver();
        assertEquals(MusicPlaybackService.PlayerState.Paused, MusicPlaybackService.state);

        // An empty queue is refused with a message.
        PlaylistState.songList.clear();
        MusicPlaybackService.state = MusicPlaybackService.PlayerState.Stopped;
        play.performClick();
        assertEquals(app.getString(R.string.cyg0yjetvaxm1nllaxxrozn0cehuntqbbaj47vpic), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationControlsDriveTheService() throws Exception {
        queue("One", "Two");
        // Playing posts the notification whose buttons the click(int) helper below taps.
        command("PLAY");
        click(R.id.nextNowBtn);
        assertEquals("Two", title());
        click(R.id.playNowBtn);
        assertEquals(MusicPlaybackService.PlayerState.Paused, MusicPlaybackService.state);
        click(R.id.playNowBtn);
        assertTrue(MusicPlaybackService.mediaPlayer.isPlaying());
        click(R.id.prevNowBtn);
        assertEquals("One", title());
        click(R.id.stopNowBtn);
        assertEquals(MusicPlaybackService.PlayerState.Stopped, MusicPlaybackService.state);
        // Stop removes the notification.
        assertNull(notification());
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's notification uses the id AppSettings.appId; the result is null once it has
        // been cancelled.
        return shadowOf(manager).getNotification(AppSettings.appId);
    }

    /** Taps a button of the notification's own layout. */
    private void click(int id) {
        FrameLayout parent = new FrameLayout(app);
        // The notification's RemoteViews are inflated into real views so a button can be clicked;
        // deliver() then passes any started intent to the service.
        notification().contentView.apply(app, parent).findViewById(id).performClick();
        deliver();
    }

    @Test
    public void audioFocusOnTheMusicStreamDucksThenPauses() throws Exception {
        queue("One", "Two");
        command("PLAY");
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Playing asks for audio focus on the music stream.
        ShadowAudioManager.AudioFocusRequest request = shadowOf(audio).getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_MUSIC, request.streamType);

        // A duckable loss keeps playing at volume 0.1.
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertTrue(MusicPlaybackService.mediaPlayer.isPlaying());
        assertEquals(0.1f, shadowOf(MusicPlaybackService.mediaPlayer).getLeftVolume(), 0.001f);
        // A full loss pauses.
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(MusicPlaybackService.mediaPlayer.isPlaying());
        assertEquals(MusicPlaybackService.PlayerState.Paused, MusicPlaybackService.state);
    }

    @Test
    public void shuffleSavedInPreferencesPicksAnySong() throws Exception {
        queue("One", "Two", "Three");
        // Set on the singleton store that the service reads.
        PreferenceStore.INSTANCE.setShuffle(true);
        command("PLAY");
        Set<String> moves = new HashSet<String>();
        // Each of 30 skips records a move as "from>to".
        for (int i = 0; i < 30; i++) {
            int from = PlaylistState.currentIndex;
            command("SKIP");
            moves.add(from + ">" + PlaylistState.currentIndex);
        }
        // In order, only 0>1, 1>2 and 2>0 could occur.
        moves.removeAll(java.util.Arrays.asList("0>1", "1>2", "2>0"));
        assertFalse(moves.isEmpty());
    }

    /**
     * The app targets SDK 20, where the platform starts a service by its action alone (the player
     * controls and the notification do); Robolectric refuses such intents for every target.
     */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ActionOnlyServices extends ShadowContextImpl {
        /**
         * Accepts every intent, including those with only an action.
         */
        @Override
        protected void validateServiceIntent(Intent service) {
        }
    }

    /** MediaStore's audio tables as the device would hold them. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static tables shared by every provider instance and the tests; the keys are MediaStore
         * column names.
         */
        static final List<Map<String, String>> media = new ArrayList<Map<String, String>>();
        static final List<Map<String, String>> genres = new ArrayList<Map<String, String>>();
        static final Map<String, List<String>> members = new HashMap<String, List<String>>();
        static final List<Cursor> memberCursors = new ArrayList<Cursor>();

        static void clear() {
            media.clear();
            genres.clear();
            members.clear();
        }

        static void add(String id, String data, String artist, String album, String duration, String title) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("_id", id);
            row.put("_data", data);
            row.put("artist", artist);
            row.put("album", album);
            row.put("duration", duration);
            row.put("title", title);
            row.put("_display_name", title);
            row.put("date_added", "1400000000");
            media.add(row);
        }

        static void genre(String id, String name, String... paths) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("_id", id);
            row.put("name", name);
            genres.add(row);
            members.put(id, java.util.Arrays.asList(paths));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // For .../audio/genres the segments are [external, audio, genres], three of them, so
            // the genre table is read; for .../genres/10/members the media rows listed under genre
            // "10" are returned.
            List<String> path = uri.getPathSegments();
            List<Map<String, String>> rows = "genres".equals(path.get(2)) && path.size() == 3 ? genres : media;
            // The cursor has exactly the requested columns; a column a row lacks comes back null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, String> row : rows) {
                // Members are matched by file path, so a media row deleted later drops out of its
                // genre.
                if (path.size() == 3 || members.get(path.get(3)).contains(row.get("_data"))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            // Member cursors are kept so a test can check they were closed.
            if (path.size() > 3) {
                memberCursors.add(cursor);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<Map<String, String>> rows = uri.getPathSegments().contains("genres") ? genres : media;
            // Takes the column from the selection, so "_id=?" gives "_id", and removes every row
            // whose value equals the first argument.
            String column = selection.substring(0, selection.indexOf('='));
            int before = rows.size();
            // Iterates over a copy, since rows are removed from the list during the loop.
            for (Map<String, String> row : new ArrayList<Map<String, String>>(rows)) {
                if (args[0].equals(row.get(column))) {
                    rows.remove(row);
                }
            }
            // The count of rows removed.
            return before - rows.size();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
