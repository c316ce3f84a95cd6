/*
 * Runs the caching service on one song and checks its three visible effects: a cache-update
 * broadcast, the playlist entry for that song marked and pointed at a file under TubePlayer, and
 * the song id listed in the database's cached ids. The test polls for the broadcast before
 * asserting, so the later checks only run once the service has announced its work.
 */
package ping.topmusic.tubeplayer.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.fragment.PlaylistState;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.pagemain.AppTestSupport;
import ping.topmusic.tubeplayer.utilbase.cache.MusicDownloadService;

@RunWith(RobolectricTestRunner.class)
public class MusicDownloadServiceTest {

    /**
     * Each call builds a new Song, so the playlist entry and the intent extra are separate objects
     * sharing only id and title; the assertions therefore show the service updating the queued
     * entry, not the object it was handed.
     */
    private static Song song() {
        Song song = new Song();
        song.setSongId("9100001");
        song.setSongTitle("Winter Road");
        return song;
    }

    @Test
    public void cachedSongIsStoredUnderItsCachePathAndAnnounced() throws Exception {
        AppTestSupport.freshProcess();
        final Application app = RuntimeEnvironment.getApplication();
        // The service updates the matching song in the static playlist, so the queue must be
        // filled before onStartCommand runs.
        PlaylistState.songList = new ArrayList<Song>();
        PlaylistState.songList.add(song());
        PlaylistState.currentIndex = 0;

        MusicDownloadService service = Robolectric.buildService(MusicDownloadService.class).create().get();
        service.onStartCommand(new Intent().putExtra("mp3info", song()), 0, 1);
        AppTestSupport.await(() -> {
            // Iterates over a copy so a broadcast sent while the poll loops cannot disturb the
            // iteration.
            for (Intent intent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if ("ping.topmusic.tubeplayer.ACTION_UPDATE_CACHE_PING_TOPMUSIC".equals(intent.getAction())) {
                    return true;
                }
            }
            return false;
        });
        Song playing = PlaylistState.songList.get(0);
        // The cached entry is marked through its year field, here expected to be 1.
        assertEquals(1, playing.getYear());
        // Only the path's end is checked: the TubePlayer folder and a file named after the title
        // with an mp3 extension.
        assertTrue(playing.getUri().endsWith("/TubePlayer/Winter Road.mp3"));
        assertTrue(AppDatabase.getInstance(app).getCachedIds().containsKey("9100001"));
    }
}
