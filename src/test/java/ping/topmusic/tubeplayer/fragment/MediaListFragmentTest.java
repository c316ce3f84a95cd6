/*
 * Tests the date sort of MediaListFragment and the PlaylistState player screen hosted by
 * PlaybackState. Most tests store songs in AppDatabase with library and open the screen with
 * openPlayer. openPlayer first sets PlaylistState's static queue, its mode flags and the playback
 * service state, then finds the screen fragment in android.R.id.content. Tests then click views or
 * call screen methods, and read results from PlaylistState's static fields, the database, or
 * Robolectric's records of started services and registered receivers. Each test begins with
 * AppTestSupport.freshProcess, and tearDown closes any player screen that was opened.
 */
package ping.topmusic.tubeplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.dialogs.MediaManager;
import ping.topmusic.tubeplayer.dialogs.PreferenceStore;
import ping.topmusic.tubeplayer.library.PlaybackState;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.pagemain.AppTestSupport;
import ping.topmusic.tubeplayer.playback.LocalMusicJobsTest;
import ping.topmusic.tubeplayer.playback.MusicPlaybackService;

@RunWith(RobolectricTestRunner.class)
public class MediaListFragmentTest {
    /**
     * Stays null in tests that open no screen, hence the guard in tearDown.
     */
    private ActivityController<PlaybackState> player;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess();
    }

    @After
    public void tearDown() {
        if (player != null) {
            player.pause().stop().destroy();
        }
    }

    private static Song song(String title, long added) {
        Song song = new Song();
        song.setSongTitle(title);
        // The added time is stored as a decimal string in the cover URL field; the test relies on
        // the date sort reading it from there.
        song.setCoverUrl(String.valueOf(added));
        return song;
    }

    /** The date sort puts the newest first, also for stamps months apart (beyond the int range). */
    @Test
    public void dateSortPutsNewestFirst() {
        // 90 days is 7,776,000,000 ms and 30 days is 2,592,000,000 ms, both above
        // Integer.MAX_VALUE (2,147,483,647), so a difference cut to int would wrap and break the
        // order.
        long day = 24L * 60 * 60 * 1000;
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(song("old", 1400000000000L));
        songs.add(song("new", 1400000000000L + 90 * day));
        songs.add(song("mid", 1400000000000L + 30 * day));

        // Sort key 1 picks the date order; the list is sorted in place.
        new MediaListFragment().sortSongs(songs, 1);

        assertEquals("new", songs.get(0).getSongTitle());
        assertEquals("mid", songs.get(1).getSongTitle());
        assertEquals("old", songs.get(2).getSongTitle());
    }

    /** Device songs stored in the library; the first ones make the queue the player screen opens with. */
    private static List<Song> library(String... titles) {
        List<Song> songs = new ArrayList<>();
        for (String title : titles) {
            Song song = new Song();
            // Id and uri are built from the title, so each song is distinct; "One" becomes id-One
            // with /music/One.mp3.
            song.setSongId("id-" + title);
            song.setSongTitle(title);
            song.setArtist("Artist");
            song.setUri("/music/" + title + ".mp3");
            songs.add(song);
        }
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).insertSongs(songs);
        return songs;
    }

    /** Opens the player screen on the queue, as a library row opens it. */
    private PlaylistState openPlayer(List<Song> queue) {
        // The static queue and flags are set before the activity is built, so the screen starts on
        // this queue in audio mode with the list shown and playback stopped.
        PlaylistState.songList = new ArrayList<>(queue);
        PlaylistState.isVideoMode = false;
        PlaylistState.isListVisible = true;
        PlaylistState.playerState = MediaManager.SORT_DURATION;
        MusicPlaybackService.state = MusicPlaybackService.PlayerState.Stopped;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaybackState.class)
                .putExtra("type_lib", 20).putExtra("value_lib_selected", "0")
                .putExtra("value_name_lib", "Queue").putExtra("order_song_playing", 0);
        player = Robolectric.buildActivity(PlaybackState.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen fragment sits in the activity's content container and is cast to
        // PlaylistState.
        return (PlaylistState) player.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The "more" button of a row of the screen's plain song list. */
    private void rowMenu(int position) {
        ListView list = (ListView) player.get().findViewById(R.id.songListView);
        // Builds a fresh row view from the adapter, so no layout pass is needed before its more
        // button is clicked.
        list.getAdapter().getView(position, null, list).findViewById(R.id.moreFunctionLayout).performClick();
    }

    @Test
    public void repeatAllWithoutShuffleMovesToTheNextSongAndWrapsAtTheEnd() throws Exception {
        PlaylistState screen = openPlayer(library("One", "Two", "Three"));
        PreferenceStore.getInstance(player.get()).setRepeatMode(MediaManager.MODE_GENRE);
        PreferenceStore.getInstance(player.get()).setShuffle(false);
        // With MODE_GENRE and shuffle off, next from index 0 is 1; from index 2, the last of three
        // songs, it wraps to 0.
        screen.moveToNextIndex();
        assertEquals(1, PlaylistState.currentIndex);
        PlaylistState.currentIndex = 2;
        screen.moveToNextIndex();
        assertEquals(0, PlaylistState.currentIndex);
    }

    @Test
    public void jumpArrowsHideAndShowThePlayerControls() throws Exception {
        openPlayer(library("One"));
        player.get().findViewById(R.id.upToTopBtn).performClick();
        // The up arrow hides both the play info and the media buttons; the down arrow shows the
        // buttons again.
        assertEquals(View.GONE, player.get().findViewById(R.id.playinfoLayout).getVisibility());
        assertEquals(View.GONE, player.get().findViewById(R.id.playerMediaButtonsFrame).getVisibility());
        player.get().findViewById(R.id.downToButtomBtn).performClick();
        assertEquals(View.VISIBLE, player.get().findViewById(R.id.playerMediaButtonsFrame).getVisibility());
    }

    @Test
    @Config(shadows = LocalMusicJobsTest.ActionOnlyServices.class)
    public void switchingToVideoLeavesPausedAudioPaused() throws Exception {
        openPlayer(library("One"));
        Application app = RuntimeEnvironment.getApplication();
        MusicPlaybackService.state = MusicPlaybackService.PlayerState.Paused;
        // Drains the service starts made while the screen opened, so the final check sees only
        // starts caused by the video button.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        player.get().findViewById(R.id.videoPlayBtn).performClick();
        assertTrue(PlaylistState.isVideoMode);
        // With audio paused, switching to video must start no service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void shuffleFromASongMenuLoadsTheWholeLibrary() throws Exception {
        List<Song> all = library("One", "Two", "Three");
        // The queue holds one song, yet shuffle from the row menu loads all three library songs.
        openPlayer(all.subList(0, 1));
        rowMenu(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.playAudioLayout).performClick();
        AppTestSupport.settle();
        assertEquals(3, PlaylistState.songList.size());
    }

    @Test
    public void movingASongWithTheCopyOptionRemovesItFromTheLibrary() throws Exception {
        List<Song> all = library("One", "Two");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "One.mp3");
        // createNewFile returns false when the file already exists; either way the file must be
        // present.
        assertTrue(file.createNewFile() || file.exists());
        all.get(0).setUri(file.getPath());
        openPlayer(all);
        rowMenu(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteLayout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((CheckBox) confirm.findViewById(R.id.deleteFileCheckBox)).setChecked(true);
        confirm.findViewById(R.id.confirmDeleteBtn).performClick();
        assertEquals(1, PlaylistState.songList.size());
        List<Song> left = AppDatabase.getInstance(player.get()).getAllSongs();
        assertEquals(1, left.size());
        assertEquals("Two", left.get(0).getSongTitle());
    }

    @Test
    public void searchResultRowFillsTheShownQueue() throws Exception {
        library("Road One", "Road Two", "Other");
        PlaylistState screen = openPlayer(Arrays.asList(new Song()));
        screen.searchSubmit("Road");
        ListView results = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.songListView);
        // Taps result position 1 with no view; the drag list then holds both results, Road Two
        // second.
        results.performItemClick(null, 1, 1);
        ListView queue = (ListView) player.get().findViewById(R.id.songDragListView);
        assertEquals(2, queue.getAdapter().getCount());
        assertEquals("Road Two", ((android.widget.TextView) queue.getAdapter().getView(1, null, queue)
                .findViewById(R.id.titleYoutubeTxt)).getText().toString());
    }

    /**
     * Counts registered receivers whose filter includes the song-status action.
     */
    private int songStatusReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            count += wrapper.getIntentFilter().hasAction("ping.topmusic.tubeplayer.ACTION_STATUS_SONG_PLAYING_PING_TOPMUSIC") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void musicPagerListensOnceAfterItsViewIsMadeAgain() throws Exception {
        openPlayer(library("One"));
        // The baseline includes the screen's own receivers; after add, detach and attach the pager
        // must have added exactly one, so re-creating its view does not register a second.
        int others = songStatusReceivers();
        MusicPagerFragment pager = new MusicPagerFragment();
        FragmentManager manager = player.get().getSupportFragmentManager();
        manager.beginTransaction().add(android.R.id.content, pager).commit();
        shadowOf(Looper.getMainLooper()).idle();
        manager.beginTransaction().detach(pager).commit();
        shadowOf(Looper.getMainLooper()).idle();
        manager.beginTransaction().attach(pager).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(others + 1, songStatusReceivers());
    }
}
