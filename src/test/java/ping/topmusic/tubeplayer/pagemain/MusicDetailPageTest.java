/*
 * Opens MusicDetailPage with extras for a search or a top-videos list, waits until the
 * StubServer's rows fill its list, and checks that the fetched songs were written to AppDatabase.
 * The list holds a header row at position 0, so the song count is the adapter count minus one and
 * song n sits at position n.
 */
package ping.topmusic.tubeplayer.pagemain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ping.topmusic.tubeplayer.R;
import ping.topmusic.tubeplayer.database.AppDatabase;
import ping.topmusic.tubeplayer.fragment.PlaybackQueue;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MusicDetailPageTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The value extra also serves as the page name, which becomes the bar title; type_playlist is
     * 3 in every call here.
     */
    private static MusicDetailPage open(int type, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicDetailPage.class)
                .putExtra("type_lib", type).putExtra("value_lib_selected", value)
                .putExtra("value_name_lib", value).putExtra("type_playlist", 3);
        return Robolectric.buildActivity(MusicDetailPage.class, intent).setup().get();
    }

    @Test
    public void searchListIsFetchedCachedAndPlaysInThePanel() throws Exception {
        MusicDetailPage page = open(33, "Northern");
        final ListView list = (ListView) page.findViewById(R.id.songYoutubeTopListView);
        // One header row above the songs.
        AppTestSupport.await(() -> list.getAdapter().getCount() > 1);
        // Search results are cached under the region code "US" and the query, one entry per song
        // row.
        List<Song> cached = AppDatabase.getInstance(page).getSearchCache("US", "Northern");
        assertEquals(list.getAdapter().getCount() - 1, cached.size());
        assertEquals("Northern", page.titleView.getText().toString());

        // Position 2 is the second song, cached index 1. The queue's current track takes that
        // song's getSongTitle value as both its id and its title.
        list.performItemClick(null, 2, 2);
        assertEquals(cached.get(1).getSongTitle(), PlaybackQueue.currentTrack.getSongId());
        assertEquals(cached.get(1).getSongTitle(), PlaybackQueue.currentTrack.getTitle());
        // The play broadcast is the second-to-last one sent, so it is read at the list size minus
        // two.
        Intent play = shadowOf(page.getApplication()).getBroadcastIntents().get(
                shadowOf(page.getApplication()).getBroadcastIntents().size() - 2);
        assertEquals("ping.topmusic.tubeplayer.DATA_YOUTUBE_PLAY_PING_TOPMUSIC",
                play.getStringExtra("ping.topmusic.tubeplayer.VALUE_STATUS_YOUTUBE_PLAYING_PING_TOPMUSIC"));
    }

    @Test
    public void topVideosAreFetchedAndSavedWhenNoneAreCached() throws Exception {
        // With nothing cached, the fetched top videos are saved as songs of type 1, as many as the
        // list shows below its header.
        MusicDetailPage page = open(20, "0");
        final ListView list = (ListView) page.findViewById(R.id.songYoutubeTopListView);
        AppTestSupport.await(() -> list.getAdapter().getCount() > 1);
        assertEquals(list.getAdapter().getCount() - 1, AppDatabase.getInstance(page).getCachedSongsByType(1).size());
    }
}
