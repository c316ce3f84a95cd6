package ping.topmusic.tubeplayer.fragment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.model.Song;

@RunWith(RobolectricTestRunner.class)
public class MediaListFragmentTest {

    private static Song song(String title, long added) {
        Song song = new Song();
        song.setSongTitle(title);
        song.setCoverUrl(String.valueOf(added));
        return song;
    }

    /** The date sort puts the newest first, also for stamps months apart (beyond the int range). */
    @Test
    public void dateSortPutsNewestFirst() {
        long day = 24L * 60 * 60 * 1000;
        ArrayList<Song> songs = new ArrayList<>();
        songs.add(song("old", 1400000000000L));
        songs.add(song("new", 1400000000000L + 90 * day));
        songs.add(song("mid", 1400000000000L + 30 * day));

        new MediaListFragment().sortSongs(songs, 1);

        assertEquals("new", songs.get(0).getSongTitle());
        assertEquals("mid", songs.get(1).getSongTitle());
        assertEquals("old", songs.get(2).getSongTitle());
    }
}
