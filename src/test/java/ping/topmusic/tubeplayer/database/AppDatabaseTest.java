/*
 * Runs the app database against a fresh Robolectric application for each test. The tests pin
 * behaviours callers rely on. Inserts return -1 for a duplicate key or an unknown row. Playlist,
 * cache and search results keep the order they were given rather than sorting by id or title.
 * Following an artist twice updates the stored row. Clearing history keeps favourites, and an
 * upgrade leaves no transaction open. Each test begins by resetting the static singletons, so no
 * state carries over between tests.
 */
package ping.topmusic.tubeplayer.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ping.topmusic.tubeplayer.database.dao.ArtistYoutubeDao;
import ping.topmusic.tubeplayer.model.YoutubeArtist;
import ping.topmusic.tubeplayer.model.CacheEntry;
import ping.topmusic.tubeplayer.model.Playlist;
import ping.topmusic.tubeplayer.model.SearchKeyword;
import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private Context context;
    private AppDatabase db;

    @Before
    public void freshDatabase() throws Exception {
        // Both singletons hold the previous test's application.
        for (Class<?> c : new Class<?>[]{DatabaseManager.class, AppDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            // With the static field set to null, the next getInstance call builds an instance on
            // this test's application.
            f.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        db = AppDatabase.getInstance(context);
    }

    private static Song song(String id, String title) {
        Song s = new Song();
        s.setSongId(id);
        s.setSongTitle(title);
        return s;
    }

    /**
     * The title goes into songId, not a title field. The assertions below read it back from there,
     * or as a song title.
     */
    private static TrackInfo track(String videoId, String title, int kind) {
        TrackInfo t = new TrackInfo();
        t.setAlbumId(videoId);
        t.setSongId(title);
        t.setKind(kind);
        return t;
    }

    private static List<String> titles(List<Song> songs) {
        List<String> out = new ArrayList<>();
        for (Song s : songs) {
            out.add(s.getSongTitle());
        }
        return out;
    }

    @Test
    public void playlistIsCreatedRenamedFilledAndDeleted() {
        // The third argument is the value that getPlaylists and getPlaylistsByType filter on
        // below: 3 for this one, 5 for the other.
        Playlist mix = new Playlist("p1", "Mix", 3, 0, 0, "");
        Playlist videos = new Playlist("p2", "Videos", 5, 0, 0, "");
        assertTrue(db.insertPlaylist(mix) > 0);
        assertTrue(db.insertPlaylist(videos) > 0);
        // The id is the key: a second playlist with it is refused.
        assertEquals(-1, db.insertPlaylist(new Playlist("p1", "Other", 3, 0, 0, "")));
        // Renaming a playlist that was never stored changes nothing.
        assertEquals(-1, db.updatePlaylist(new Playlist("nope", "Ghost", 3, 0, 0, "")));

        mix.setName("Road trip");
        // A stored playlist updates exactly one row.
        assertEquals(1, db.updatePlaylist(mix));
        assertEquals("Road trip", db.getPlaylists(3).get(0).getName());
        assertEquals("Videos", db.getPlaylistsByType(2).get(0).getName());

        List<Song> songs = Arrays.asList(song("s3", "Zebra"), song("s1", "Apple"), song("s2", "Moon"));
        assertTrue(db.insertSongs(songs) > 0);
        assertTrue(db.getSongKeys().containsKey("s1"));
        // The songs must be stored first; they are then linked to the playlist in list order.
        assertTrue(db.addSongsToPlaylist(songs, mix) > 0);
        // Listed in the order they were added, not by id or title.
        assertEquals(Arrays.asList("Zebra", "Apple", "Moon"), titles(db.getPlaylistSongs("p1")));
        // The count is taken from the linked songs, so it reads 3 here.
        assertEquals(3, db.getPlaylists().get(0).getSongCount());

        // Returns the number of links removed, one per song.
        assertEquals(3, db.deletePlaylistSongs("p1"));
        assertEquals(1, db.deletePlaylist("p1"));
        assertEquals(0, db.getPlaylistSongs("p1").size());
        assertEquals(1, db.getPlaylists().size());
        // The songs stay in the library.
        assertEquals(3, db.getAllSongs().size());
    }

    @Test
    public void tracksGoIntoPlaylistsAndFavourites() {
        Playlist videos = new Playlist("p2", "Videos", 5, 0, 0, "");
        db.insertPlaylist(videos);
        assertTrue(db.addTracksToPlaylist(new ArrayList<>(Arrays.asList(
                track("v9", "Last", 0), track("v1", "First", 0))), videos) > 0);
        List<TrackInfo> listed = db.getPlaylistTracks("p2");
        assertEquals("v9", listed.get(0).getAlbumId());
        assertEquals("First", listed.get(1).getSongId());
        // Removes the single link for video v9 from playlist p2.
        assertEquals(1, db.removeFromList("p2", "v9"));
        assertEquals(1, db.getPlaylistTracks("p2").size());

        TrackInfo fav = track("v5", "Loved", 1);
        fav.setYoutubeChannelId("UC5");
        db.saveTrack(fav);
        db.saveTrack(track("v6", "Also loved", 1));
        db.saveTrack(track("v7", "Watched", 0));
        // The marked list returns the video id as songId and the stored title as the song title.
        // v6, saved after v5, comes first.
        assertEquals(Arrays.asList("Also loved", "Loved"), titles(db.getMarkedSongs(1)));
        assertEquals("v5", db.getMarkedSongs(1).get(1).getSongId());

        // Clearing the history leaves the favourites.
        assertTrue(db.clearHistory(0) > 0);
        assertEquals(2, db.getMarkedSongs(1).size());
        // getAllTracks is empty here, even though the two marked entries remain.
        assertEquals(0, db.getAllTracks().size());
    }

    @Test
    public void artistIsFollowedUpdatedAndListed() {
        YoutubeArtist first = new YoutubeArtist();
        first.setArtistId("a1");
        first.setChannelId("UC1");
        first.setName("Old name");
        YoutubeArtist second = new YoutubeArtist();
        second.setArtistId("a2");
        second.setChannelId("UC2");
        second.setName("Second");
        assertTrue(db.insertArtist(first) > 0);
        assertTrue(db.insertArtist(second) > 0);

        // Following again updates the stored artist instead of adding one.
        first.setName("New name");
        // Both counts exceed Integer.MAX_VALUE, so reading them back checks they are stored as
        // longs without truncation.
        first.setSubscriberCount(4200000000L);
        first.setViewCount(3000000000L);
        // 1 is the number of rows updated, not a new row id.
        assertEquals(1, db.insertArtist(first));
        second.setName("Second again");
        assertEquals(1, db.insertArtist(second));

        // Still two artists after the second round of inserts, so no duplicates were added.
        List<YoutubeArtist> followed = new ArtistYoutubeDao(context).findAllByType(0);
        assertEquals(2, followed.size());
        YoutubeArtist stored = new ArtistYoutubeDao(context).findByArtistId("a1");
        assertEquals("New name", stored.getName());
        assertEquals(4200000000L, stored.getSubscriberCount());
        assertEquals(3000000000L, stored.getViewCount());
    }

    @Test
    public void searchFindsEachSongOfASharedTitle() {
        Song first = song("s1", "Hello");
        first.setArtist("Adele");
        Song second = song("s2", "Hello");
        second.setArtist("Lionel Richie");
        db.insertSongs(Arrays.asList(first, second, song("s3", "Other")));
        // The lower-case query finds both "Hello" songs, so matching ignores case and keeps songs
        // with the same title.
        assertEquals(2, db.searchSongs("hello").size());
    }

    @Test
    public void anUpgradeLeavesNoTransactionOpen() {
        SQLiteDatabase sqlite = DatabaseManager.getInstance(context).getWritableDatabase();
        // Runs the upgrade directly on the open writable database so its transaction state can be
        // checked right after.
        DatabaseManager.getInstance(context).onUpgrade(sqlite, 2, 3);
        assertFalse(sqlite.inTransaction());
    }

    @Test
    public void keywordsAreFoundByPart() {
        db.saveKeyword(new SearchKeyword("linkin park", "1", 0));
        db.saveKeyword(new SearchKeyword("adele", "2", 0));
        db.saveKeyword(new SearchKeyword("Park Hyo Shin", "3", 0));
        // A repeated keyword replaces the earlier one; the date it keeps is "4".
        db.saveKeyword(new SearchKeyword("linkin park", "4", 0));

        List<SearchKeyword> found = db.getSuggestions("park");
        // "park" matches inside "linkin park" and at the start of "Park Hyo Shin", whatever the
        // case; "adele" does not match.
        assertEquals(2, found.size());
        assertEquals("linkin park", found.get(0).getValue());
        assertEquals("4", found.get(0).getDate());
        assertEquals("Park Hyo Shin", found.get(1).getValue());
        // An empty query returns no suggestions at all.
        assertEquals(0, db.getSuggestions("").size());
    }

    @Test
    public void cachedSongsAreRecordedAndListed() {
        Song a = song("c1", "Cached one");
        a.setKind(2);
        a.setCategoryName("PL1");
        a.setAlbumUri("1700000000000");
        Song b = song("c2", "Cached two");
        b.setKind(2);
        b.setCategoryName("PL1");
        Song other = song("c3", "Elsewhere");
        other.setKind(2);
        other.setCategoryName("PL2");
        assertTrue(db.saveSongs(Arrays.asList(a, b, other)) > 0);

        // Filters by both kind and category name, so c3 in PL2 is left out.
        ArrayList<Song> cached = db.getCachedSongs(2, "PL1");
        assertEquals(Arrays.asList("Cached one", "Cached two"), titles(cached));
        // Read back into the fields they were written from.
        assertEquals("PL1", cached.get(0).getCategoryName());
        assertEquals("1700000000000", cached.get(0).getAlbumUri());
        // The cached-id map covers every cached song, whatever its category.
        assertTrue(db.getCachedIds().containsKey("c3"));

        // The search cache keeps the ranking it was given.
        Song x = song("x1", "Second hit");
        x.setKind(1);
        Song y = song("y1", "First hit");
        y.setKind(1);
        db.saveSongs(Arrays.asList(x, y));
        // Rank 0 goes to y1, which was saved second, so order comes from the rank and not from
        // save order.
        db.saveCacheEntries(Arrays.asList(new CacheEntry("y1", 0, "us", "hits"), new CacheEntry("x1", 1, "us", "hits")));
        assertEquals(Arrays.asList("First hit", "Second hit"), titles(db.getSearchCache("us", "hits")));
        // Returns the number of cache rows removed for that region and query.
        assertEquals(2, db.clearSearchCache("us", "hits"));
        assertEquals(0, db.getSearchCache("us", "hits").size());
    }
}
