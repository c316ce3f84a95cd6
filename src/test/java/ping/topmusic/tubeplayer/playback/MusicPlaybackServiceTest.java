/*
 * Drives the playback service with start intents and reads the outcome back from its static state,
 * player and current song and from the status broadcasts it sends. setUp starts the test server,
 * empties the static playlist and waits for the service's library load to reach Stopped; each test
 * then queues songs in PlaylistState before its first PLAY. Local songs are given media info in
 * ShadowMediaPlayer so they prepare at once and run for a minute of looper time, while online
 * songs get their stream URL from the server's search. The last two tests check that countdown
 * services keep messaging a live client after a dead one.
 */
package ping.topmusic.tubeplayer.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ping.topmusic.tubeplayer.dialogs.MediaManager;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.fragment.PlaylistState;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.pagemain.AppSettings;
import ping.topmusic.tubeplayer.pagemain.AppTestSupport;
import ping.topmusic.tubeplayer.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MusicPlaybackServiceTest {
    /**
     * Prefix of every command action; command() appends names such as PLAY, SKIP or STOP.
     */
    private static final String ACTION = "ping.topmusic.tubeplayer.musicplayer.action.";
    private StubServer server;
    private Application app;
    private MusicPlaybackService service;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(app);
        // A new list per test, since the playlist is static and earlier tests leave songs in it.
        PlaylistState.songList = new ArrayList<Song>();
        PlaylistState.currentIndex = 0;
        // The library load ends in Stopped; commands wait for it.
        MusicPlaybackService.state = MusicPlaybackService.PlayerState.Retrieving;
        service = Robolectric.buildService(MusicPlaybackService.class).create().get();
        // Because state was forced to Retrieving above, this wait only passes once this service's
        // own load ends in Stopped, not on a Stopped left by an earlier test.
        AppTestSupport.await(() -> MusicPlaybackService.state == MusicPlaybackService.PlayerState.Stopped);
    }

    @After
    public void tearDown() {
        // The service was built without keeping its controller, so it is destroyed directly to
        // release its player before the next test.
        service.onDestroy();
        server.stop();
    }

    private static void idle() {
        // Runs every main-looper task already due; commands and player callbacks post work there,
        // so assertions only hold after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A song on the device (order 100): played from its own file. */
    private static Song localSong(String title, String path) {
        Song song = new Song();
        song.setSongTitle(title);
        song.setArtist("Artist");
        song.setUri(path);
        song.setOrder(100);
        // Media info of 60000 ms with no preparation delay, so the shadow player prepares the path
        // at once and completes after 60 seconds of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return song;
    }

    private void command(String action) {
        // The service is called directly with flags 0 and start id 1 rather than through
        // startService.
        service.onStartCommand(new Intent(ACTION + action), 0, 1);
        idle();
    }

    private List<String> statuses() {
        List<String> statuses = new ArrayList<String>();
        // Keeps status broadcasts in send order and strips prefix and suffix, so
        // "ping.topmusic.tubeplayer.DATA_SONG_PLAY_PING_TOPMUSIC" becomes "PLAY".
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("ping.topmusic.tubeplayer.ACTION_STATUS_SONG_PLAYING_PING_TOPMUSIC".equals(intent.getAction())) {
                statuses.add(intent.getStringExtra("ping.topmusic.tubeplayer.VALUE_STATUS_SONG_PLAYING_PING_TOPMUSIC")
                        .replace("ping.topmusic.tubeplayer.DATA_SONG_", "").replace("_PING_TOPMUSIC", ""));
            }
        }
        return statuses;
    }

    @Test
    public void commandsDriveThePlayerAndReportTheirStatus() {
        PlaylistState.songList.add(localSong("One", "/music/one.mp3"));
        PlaylistState.songList.add(localSong("Two", "/music/two.mp3"));

        command("PLAY");
        assertEquals(MusicPlaybackService.PlayerState.Playing, MusicPlaybackService.state);
        assertTrue(MusicPlaybackService.mediaPlayer.isPlaying());
        assertEquals("One", MusicPlaybackService.currentSong.getSongTitle());
        command("SKIP");
        assertEquals("Two", MusicPlaybackService.currentSong.getSongTitle());
        command("PAUSE");
        assertEquals(MusicPlaybackService.PlayerState.Paused, MusicPlaybackService.state);
        // Pausing gave up the audio focus; the previous song takes it back.
        command("PREV");
        assertEquals("One", MusicPlaybackService.currentSong.getSongTitle());
        assertTrue(MusicPlaybackService.mediaPlayer.isPlaying());
        command("PAUSE");
        command("RESUME");
        assertTrue(MusicPlaybackService.mediaPlayer.isPlaying());
        command("STOP");
        assertEquals(MusicPlaybackService.PlayerState.Stopped, MusicPlaybackService.state);
        // STOP releases the player and leaves the static field null.
        assertNull(MusicPlaybackService.mediaPlayer);
        // Eight statuses for seven commands: SKIP and PREV each report PLAY for the song they
        // start, and RESUME reports PLAY followed by RESUME.
        assertEquals("[PLAY, PLAY, PAUSE, PLAY, PAUSE, PLAY, RESUME, STOP]", statuses().toString());
    }

    @Test
    public void completionMovesOnByTheRepeatMode() {
        PlaylistState.songList.add(localSong("One", "/music/one.mp3"));
        PlaylistState.songList.add(localSong("Two", "/music/two.mp3"));
        // Starts on the last of two songs so completion has to wrap around.
        PlaylistState.currentIndex = 1;

        // Repeat by genre wraps from the last song to the first.
        PreferenceStore.getInstance(app).setRepeatMode(MediaManager.MODE_GENRE);
        command("PLAY");
        // 61 seconds outlasts the 60-second media, so the player completes and the service's
        // completion handling picks the next song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, PlaylistState.currentIndex);
        assertEquals("One", MusicPlaybackService.currentSong.getSongTitle());
        assertTrue(MusicPlaybackService.mediaPlayer.isPlaying());

        // Repeat of the playlist plays the same song again.
        PreferenceStore.getInstance(app).setRepeatMode(MediaManager.MODE_PLAYLIST);
        // The mode is changed while song One plays and is read at the next completion, so the
        // index stays at 0 and the song restarts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, PlaylistState.currentIndex);
        assertTrue(MusicPlaybackService.mediaPlayer.isPlaying());
        // Statuses pile up across both completions; at least one of them is COMPLETE.
        assertTrue(statuses().contains("COMPLETE"));
    }

    /** Queues the store's song "Winter Road" under the given artist and plays it. */
    private Song playWinterRoad(String artist) throws Exception {
        Song song = new Song();
        song.setSongTitle("Winter Road");
        song.setArtist(artist);
        PlaylistState.songList.add(song);
        // Registers media info for the URL the server's search is expected to give, so the player
        // can prepare that stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/preview/9100001.m4a"), new ShadowMediaPlayer.MediaInfo(30000, 0));

        command("PLAY");
        // Polled rather than idled, since finding the stream takes a request to the server before
        // the player can start.
        AppTestSupport.await(() -> MusicPlaybackService.state == MusicPlaybackService.PlayerState.Playing);
        // The found stream URL is written into the queued song itself.
        assertEquals(server.url() + "/preview/9100001.m4a", song.getUri());
        return song;
    }

    @Test
    public void onlineSongGetsItsStreamFromTheMusicSearch() throws Exception {
        // Besides the URL, the search result's track number is copied onto the song.
        assertEquals(253, playWinterRoad("Northern Lights Band").getTrackNumber());
    }

    @Test
    public void songFoundByTitleAloneIsPreparedOnce() throws Exception {
        playWinterRoad("Another Band");
        // A single PLAY status shows that with the artist not matching, the title-only match still
        // led to just one prepare.
        assertEquals("[PLAY]", statuses().toString());
    }

    @Test
    public void songFoundNowhereFailsInsteadOfSearchingAgain() throws Exception {
        Song song = new Song();
        song.setSongTitle("Unheard Tune");
        song.setArtist("Nobody Known");
        PlaylistState.songList.add(song);

        command("PLAY");
        // Each try fails and skips on, until too many songs in a row have failed.
        AppTestSupport.await(() -> ShadowToast.showedToast("Too many songs failed to play"));
        assertTrue(ShadowToast.showedToast("No stream found for Unheard Tune"));
        // After giving up, the service rests in Stopped.
        assertEquals(MusicPlaybackService.PlayerState.Stopped, MusicPlaybackService.state);
    }

    @Test
    public void regainedFocusRestoresTheVolumeAndResumes() {
        PlaylistState.songList.add(localSong("One", "/music/one.mp3"));
        command("PLAY");
        ShadowMediaPlayer player = shadowOf(MusicPlaybackService.mediaPlayer);

        // Ducking lowers the left volume to exactly 0.1 (delta 0) and a regained focus restores
        // 1.0.
        service.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, player.getLeftVolume(), 0f);
        service.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1.0f, player.getLeftVolume(), 0f);

        // A transient loss pauses instead of ducking, and the next gain resumes playback.
        service.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(MusicPlaybackService.PlayerState.Paused, MusicPlaybackService.state);
        service.audioFocusHelper.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(MusicPlaybackService.PlayerState.Playing, MusicPlaybackService.state);
        assertTrue(MusicPlaybackService.mediaPlayer.isPlaying());
    }

    /**
     * Registers with a countdown service a client whose process has died, then a live one, creates
     * the service and returns the values the live one gets.
     */
    private static List<Integer> countdownAfterDeadClient(ServiceController<? extends Service> countdown) throws Exception {
        // Collects arg1 of each message with what 3 that reaches the live client.
        final List<Integer> values = new ArrayList<Integer>();
        // Every transaction on this binder throws DeadObjectException, so sending to it fails like
        // a client whose process has died.
        Messenger dead = new Messenger(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new DeadObjectException();
            }
        });
        // Handled on the main looper, so values only arrive while the looper runs during the wait.
        Messenger live = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 3) values.add(msg.arg1);
            }
        });
        // onBind is called with a null intent before the service is created.
        Messenger service = new Messenger(countdown.get().onBind(null));
        // The dead client registers first, so the service meets the failure before it reaches the
        // live one.
        for (Messenger client : new Messenger[]{dead, live}) {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = client;
            service.send(msg);
        }
        // Delivers both registration messages before create starts the countdown.
        idle();
        countdown.create();
        try {
            AppTestSupport.await(() -> !values.isEmpty());
        } finally {
            // Destroyed in finally so the countdown does not keep running into later tests if the
            // wait fails.
            countdown.destroy();
        }
        return values;
    }

    @Test
    public void countdownReachesClientsAfterADeadOne() throws Exception {
        // Starting from 5, the first value the live client gets is 4.
        MySerPro1.countdown = 5;
        try {
            assertEquals(4, (int) countdownAfterDeadClient(Robolectric.buildService(MySerPro1.class)).get(0));
        } finally {
            // Reset in finally so later tests never see the value 5 left in the static field.
            MySerPro1.countdown = AppSettings.minSupportedVersion;
        }
    }

    @Test
    public void secondsCountdownReachesClientsAfterADeadOne() throws Exception {
        MySerPro2.countdown = 0;
        // Starting from 0, the first value is -1: the count goes below zero.
        assertEquals(-1, (int) countdownAfterDeadClient(Robolectric.buildService(MySerPro2.class)).get(0));
    }
}
